// Stand-in for FBReader (org.geometerplus), an e-book engine whose sources are not published as a
// library and which is not rebuilt here:
// a position in a text (named as a type only).
package org.geometerplus.zlibrary.text.view;

public abstract class ZLTextPosition {
}
