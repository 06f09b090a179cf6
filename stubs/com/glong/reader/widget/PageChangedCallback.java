// Stand-in for Glong ReaderView (com.glong.reader), a JitPack-only library not served here:
// when set on a ReaderView, a tap that turns the page goes through it instead of the manager.
package com.glong.reader.widget;

import com.glong.reader.TurnStatus;

public interface PageChangedCallback {
    TurnStatus toPrevPage();

    TurnStatus toNextPage();
}
