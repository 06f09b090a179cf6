// Stand-in for FBReader (org.geometerplus), an e-book engine whose sources are not published as a
// library and which is not rebuilt here:
// a book the engine opened. The engine and its rights check do not run here: a book is never in a
// readable state, and its rights error says reading was refused.
package org.geometerplus.fbreader.book;

public class Book {
    /** The rights error of a book whose reading rights were not granted. */
    public static final int RIGHTS_REFUSED = -1;

    public boolean bookIsOk() {
        return false;
    }

    public int getRightsErrorCode() {
        return RIGHTS_REFUSED;
    }
}
