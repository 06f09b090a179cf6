// Stand-in for Glong ReaderView (com.glong.reader), a JitPack-only library not served here:
// the outcome of a page or chapter turn.
package com.glong.reader;

public enum TurnStatus {
    LOAD_SUCCESS,
    DOWNLOADING,
    NO_PREV_CHAPTER,
    NO_NEXT_CHAPTER
}
