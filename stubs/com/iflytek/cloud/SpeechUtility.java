// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a download-only SDK not served here:
// the SDK's set-up with the app's id. The engine it would start is not available here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
