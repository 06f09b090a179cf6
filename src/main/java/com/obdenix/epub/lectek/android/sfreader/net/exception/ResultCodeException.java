/*
 * Checked exception carrying a message plus a result code string that callers read back through
 * getResultCode.
 */
package com.obdenix.epub.lectek.android.sfreader.net.exception;

public final class ResultCodeException extends Exception {

    private static final long serialVersionUID = 1L;
    private String resultCode;

    public ResultCodeException(String msg, String resultCode) {
        super(msg);
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

}
