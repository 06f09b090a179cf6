package com.mellalix.readsdk.download.download;

import android.content.Context;

/**
 * 整本下载: a whole online book (type 1) or magazine issue (type 2) saved chapter by chapter for
 * reading offline; EPubDownloadUtil does the work.
 */
public class EPubDownloadRequest extends DownloadRequest {
    private final Context context;
    private final int type;
    private final long resId;

    public EPubDownloadRequest(Context context, int type, long resId) {
        // No url, folder or name is given, because DownloadQueue never fetches this request
        // itself. resId becomes a boxed Long cancel id, so an Integer of the same value does not
        // match it.
        super(null, null, null, resId);
        this.context = context;
        this.type = type;
        this.resId = resId;
    }

    /**
     * Overridden to keep the narrower return type when calls are chained.
     */
    @Override
    public EPubDownloadRequest setCancelSign(Object cancelSign) {
        super.setCancelSign(cancelSign);
        return this;
    }

    public Context getContext() {
        return context;
    }

    public int getType() {
        return type;
    }

    public long getResId() {
        return resId;
    }
}
