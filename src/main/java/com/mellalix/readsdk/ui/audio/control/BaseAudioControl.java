/*
 * Package-private base holding the Context and resource id that its subclasses share.
 */
package com.mellalix.readsdk.ui.audio.control;

import android.content.Context;

abstract class BaseAudioControl {

    protected Context mContext;
    protected long resId;

    public BaseAudioControl(Context mContext, long resId) {
        this.mContext = mContext;
        this.resId = resId;
    }
}
