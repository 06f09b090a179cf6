// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a download-only SDK not served here:
// a speech recogniser. The engine is not available here: creating one reports
// ERROR_ENGINE_NOT_AVAILABLE to its InitListener after the call returns, and startListening returns
// that code without listening.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> parameters = new HashMap<>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.ERROR_ENGINE_NOT_AVAILABLE));
        }
        return new SpeechRecognizer();
    }

    /** Sets a parameter; PARAMS with an empty value clears them all. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && (value == null || value.isEmpty())) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        return ErrorCode.ERROR_ENGINE_NOT_AVAILABLE;
    }

    /**
     * Does nothing; the SDK's cancel ends a running session, which never starts here.
     */
    public void cancel() {
    }

    public boolean destroy() {
        parameters.clear();
        return true;
    }
}
