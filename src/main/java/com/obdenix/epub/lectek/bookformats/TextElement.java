/*
 * Text span whose getText returns its whole range of the buffer, or an empty string before a
 * buffer is set.
 */
package com.obdenix.epub.lectek.bookformats;

public class TextElement extends ResElement {

    public TextElement() {
        super(TAG_TEXT);
    }

    public String getText() {
        if (contentSb == null) {
            return "";
        }
        return contentSb.substring(getStartIndex(), getEndIndex());
    }

    @Override
    public void releaseRes() {

    }

}
