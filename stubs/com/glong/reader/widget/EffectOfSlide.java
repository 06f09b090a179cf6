// Stand-in for Glong ReaderView (com.glong.reader), a JitPack-only library not served here:
// the "Slide" page-turn effect, which here turns the page at once (see Effect).
package com.glong.reader.widget;

import android.content.Context;

public class EffectOfSlide extends Effect {
    public EffectOfSlide(Context context) {
        super(context);
    }
}
