/*
 * Specialises BaseBookListAdapter for audio items of type ColumnResEty. Each row shows the
 * resource's name and cover. A tap outside edit mode opens the item's details through
 * LongQianSdkUtils. In edit mode, delect removes the chosen items from the list and from
 * AudioModel's data, then returns both the adapter and MyBookActivity1 to the normal state.
 */
package com.drarorel.android.nlc.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MyBookActivity1;
import com.drarorel.android.nlc.myinterface.book.audio.AudioModel;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;
import com.mellalix.readsdk.ety.ColumnResEty;

import java.util.ArrayList;
import java.util.List;

public class AudioBooklistAdapter extends BaseBookListAdapter<ColumnResEty> {

    public AudioBooklistAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    public void doView(BaseViewHolder helper, ColumnResEty item) {
        // getResourceInfo() is read without a null check, so every item must carry resource info.
        helper.setText(R.id.item_book_name, item.getResourceInfo().getName());
        ImageLoaderFactory
                .builder(mContext)
                .load(item.getResourceInfo().getCoverUrl(), (ImageView)helper.getView(R.id.item_book_cover), R.drawable.shelf_default_picture, R.drawable.shelf_default_picture);
    }

    @Override
    public void doClick( ColumnResEty item) {
        // The adapter's context is cast to Activity, so it must have been created from an
        // Activity.
        LongQianSdkUtils.gotoDetailsAct((Activity) mContext, item);
    }

    @Override
    public void loaddata() {

    }

    @Override
    public void delect() {
        // The items are collected before any removal because removing by position shifts later
        // items. With selected positions [0, 1], removing index 0 first would move the second item
        // to index 0, and index 1 would then pick the wrong one.
        List<ColumnResEty> delList=new ArrayList<>();
        for (int index:selectedList)
            delList.add(mData.get(index));
        for (ColumnResEty item:delList){
            mData.remove(item);
            AudioModel.delectData(item);
            AudioModel.delectNetColumuResEty(item);
        }
        // setNormalState clears selectedList and leaves edit mode, so stale positions are not kept
        // after the list has shrunk.
        setNormalState();
        ((MyBookActivity1)mContext).setNormalstate();
    }


}
