package com.drarorel.android.nlc.event;

/**
 * A scanned login QR code: its content, and whether the scan came while the app was in the background.
 */
public class ScanEvent {
    private String connect;
    private boolean backGround;

    /**
     * connect is the scanned content itself, and backGround is true when the scan arrived while
     * the app was not in front.
     */
    public ScanEvent(String connect, boolean backGround) {
        this.connect = connect;
        this.backGround = backGround;
    }

    /**
     * Despite its name, this returns the scanned content as a string, not a flag.
     */
    public String isConnect() {
        return connect;
    }

    public boolean isBackGround() {
        return backGround;
    }
}
