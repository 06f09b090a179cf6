package com.drarorel.android.nlc.bean;

import java.util.List;

/**
 * A page of media resources as the resource lists and searches receive it: {result, data}.
 */
public class RootMediaSourceBean {
    private boolean result;
    /**
     * Read data only when result is true.
     */
    private List<MediaSourceBean> data;

    public boolean isResult() {
        return result;
    }

    public List<MediaSourceBean> getData() {
        return data;
    }
}
