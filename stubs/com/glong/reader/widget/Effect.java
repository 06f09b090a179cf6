// Stand-in for Glong ReaderView (com.glong.reader), a JitPack-only library not served here:
// a page-turn effect. The animated page curls, covers and slides are drawing work that is not
// rebuilt here: every effect turns the page at once.
package com.glong.reader.widget;

import android.content.Context;

public abstract class Effect {
    protected final Context mContext;

    public Effect(Context context) {
        this.mContext = context;
    }
}
