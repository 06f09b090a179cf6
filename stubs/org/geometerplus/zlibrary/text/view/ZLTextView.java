// Stand-in for FBReader (org.geometerplus), an e-book engine whose sources are not published as a
// library and which is not rebuilt here:
// the text engine's view, here only the colour it gives highlighted text.
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.util.ZLColor;

public abstract class ZLTextView {
    public abstract ZLColor getHighlightingBackgroundColor();
}
