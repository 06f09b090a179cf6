// Stand-in for FBReader (org.geometerplus), an e-book engine whose sources are not published as a
// library and which is not rebuilt here:
// the app's link to the reader's library service. There is no such service here: binding fails and
// the runnable given for a bound service never runs.
package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;

public class BookCollectionShadow {

    public synchronized boolean bindToService(Context context, Runnable onBindAction) {
        return false;
    }

    public synchronized void unbind() {
    }
}
