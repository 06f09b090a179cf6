package com.drarorel.android.nlc.event;

/**
 * A scanned reading-SDK resource code: the resource id and type, and whether the scan came while the
 * app was in the background.
 */
public class LongQianScanEvent {
    private long resId;
    private int resType;
    private boolean backGround;

    public LongQianScanEvent(long resId, int resType, boolean backGround) {
        this.resId = resId;
        this.resType = resType;
        this.backGround = backGround;
    }

    /**
     * Despite the "is" prefix, isresId and isresType return the stored id and type, not booleans.
     */
    public long isresId() {
        return resId;
    }

    public int isresType() {
        return resType;
    }

    public boolean isBackGround() {
        return backGround;
    }
}
