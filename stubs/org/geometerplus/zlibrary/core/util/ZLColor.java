// Stand-in for FBReader (org.geometerplus), an e-book engine whose sources are not published as a
// library and which is not rebuilt here:
// a colour of the text engine (named as a type only).
package org.geometerplus.zlibrary.core.util;

public class ZLColor {
}
