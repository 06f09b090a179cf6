// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a download-only SDK not served here:
// told how starting the engine ended.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
