/*
 * Checked exception that carries only a message string.
 */
package com.obdenix.epub.lectek.android.sfreader.net.exception;

public final class ServerErrException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServerErrException(String msg) {
        super(msg);
    }

}
