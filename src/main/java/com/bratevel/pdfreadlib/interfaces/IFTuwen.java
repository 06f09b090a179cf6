/*
 * Reports whether the download for the item with a given id has finished.
 */
package com.bratevel.pdfreadlib.interfaces;

/**
 * 获得是否已经下载完成指定的图文
 */
public interface IFTuwen {

    boolean hasFinishDownload(String id);
}
