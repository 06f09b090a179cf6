// Stand-in for FBReader (org.geometerplus), an e-book engine whose sources are not published as a
// library and which is not rebuilt here:
// a highlighted stretch of text between two positions in a view, with its colours.
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.util.ZLColor;

public abstract class ZLTextSimpleHighlighting {
    protected final ZLTextView View;
    private final ZLTextPosition myStartPosition;
    private final ZLTextPosition myEndPosition;

    protected ZLTextSimpleHighlighting(ZLTextView view, ZLTextPosition start, ZLTextPosition end) {
        View = view;
        myStartPosition = start;
        myEndPosition = end;
    }

    public abstract ZLColor getBackgroundColor();

    public abstract ZLColor getForegroundColor();

    public abstract ZLColor getOutlineColor();
}
