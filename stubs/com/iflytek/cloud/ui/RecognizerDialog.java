// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a download-only SDK not served here:
// the SDK's own listening dialog. The app makes one but never shows it; with no engine here it
// holds nothing but its context.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;

public class RecognizerDialog {
    private final Context context;

    public RecognizerDialog(Context context, InitListener listener) {
        this.context = context;
    }
}
