/*
 * Callback contract that maps one string to a transformed string.
 */
package com.obdenix.epub.lectek.bookformats.ceb.resources;

/**
 * 描述：文本转换接口
 */
public interface ChangeStringInterface {
    public String changeString(String string);
}
