package com.bratevel.phone.adapter;

import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevel.phone.bean.OfflineMagSubBean;

import java.util.List;

/**
 * List adapter of downloaded magazines on the bookshelf: besides its rows it shows an empty-shelf
 * text, follows the read mode, and takes the download progress, state changes and errors of the
 * rows' download tasks (keyed by task tag).
 */
public abstract class OfflineSubBaseAdapter extends BaseAdapter {

    public abstract void changeNight();

    /**
     * emptyTv is the shelf's empty text, to show when itembeans has no rows.
     */
    public abstract void setData(List<OfflineMagSubBean> itembeans, TextView emptyTv);

    /**
     * position indexes the list given to setData.
     */
    public abstract void removeItem(int position);

    /**
     * The row is found by its task tag, not by position.
     */
    public abstract void handlerProgressValue(String tag, int progress, String progressSize, int totalSize);

    public abstract void changeStatus(String tag, int status);

    public abstract void showError(String tag, String errorMsg);
}
