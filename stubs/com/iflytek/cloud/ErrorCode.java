// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a download-only SDK not served here:
// result codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** No speech engine can be reached on this machine. */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 21001;
}
