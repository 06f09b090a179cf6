/*
 * Base for a tagged span of content. Each element records start and end indexes into a
 * StringBuilder supplied through setContentSb, and subclasses free their own resources in
 * releaseRes.
 */
package com.obdenix.epub.lectek.bookformats;

public abstract class ResElement {
    public static final String TAG_TEXT = "text";
    public static final String TAG_IMG = "image";
    public static final String TAG_PLACE = "place";

    /** 标签类型 **/
    protected String tag;
    /** 内容开始位置 **/
    private int startIndex;
    /** 内容结束位置 **/
    private int endIndex;

    /**
     * Set through setContentSb. getContent reads it directly, so it must be set before that call.
     */
    protected StringBuilder contentSb;
    /**
     * 创建一个新的实例 ResElement.
     *
     * @param tag
     */
    public ResElement(String tag) {
        this.tag = tag;
    }

    /**
     * @return the tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * 释放资源
     */
    public abstract void releaseRes();

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setContentSb(StringBuilder contentSb) {
        this.contentSb = contentSb;
    }

    /**
     * Returns the text from startPos to the end of the span, or null when the span lies outside
     * the buffer or startPos lies outside the span. With a 10-character buffer and a span from 2
     * to 6, startPos 3 gives characters 3 to 5, while startPos 6 gives null.
     */
    public String getContent(int startPos) {
        int stringBuilderLength = contentSb.length();
        if (startIndex < 0 || startIndex >= stringBuilderLength) {
            return null;
        }
        if (startIndex > endIndex || endIndex > stringBuilderLength) {
            return null;
        }
        if (startPos < 0) {
            return null;
        }
        if (startPos < startIndex || startPos >= endIndex) {
            return null;
        }
        return contentSb.substring(startPos, endIndex);
    }
}
