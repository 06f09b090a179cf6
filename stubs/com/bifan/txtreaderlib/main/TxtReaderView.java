// Stand-in for TxtReader (com.bifan.txtreaderlib), a JitPack-only library not served here. The app
// only subclasses the view (nlc/view/MyReadView) and calls none of its reading methods, so it is a
// plain view.
package com.bifan.txtreaderlib.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TxtReaderView extends View {

    public TxtReaderView(Context context) {
        super(context);
    }

    public TxtReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
