// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a download-only SDK not served here:
// told of the recognition dialog's results.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
