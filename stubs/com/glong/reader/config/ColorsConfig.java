// Stand-in for Glong ReaderView (com.glong.reader), a JitPack-only library not served here:
// the colours of the body text and of the chapter title and status line.
package com.glong.reader.config;

public class ColorsConfig {
    private final int contentColor;
    private final int titleColor;

    public ColorsConfig(int contentColor, int titleColor) {
        this.contentColor = contentColor;
        this.titleColor = titleColor;
    }

    public int getContentColor() {
        return contentColor;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
