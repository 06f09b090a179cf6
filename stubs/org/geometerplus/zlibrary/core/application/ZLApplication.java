// Stand-in for FBReader (org.geometerplus), an e-book engine whose sources are not published as a
// library and which is not rebuilt here:
// the reader application, one per process. Instance() makes an FBReaderApp with no book open when
// no reader has been started.
package org.geometerplus.zlibrary.core.application;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public abstract class ZLApplication {
    private static ZLApplication ourInstance;

    protected ZLApplication() {
        ourInstance = this;
    }

    public static synchronized ZLApplication Instance() {
        if (ourInstance == null) {
            new FBReaderApp();
        }
        return ourInstance;
    }
}
