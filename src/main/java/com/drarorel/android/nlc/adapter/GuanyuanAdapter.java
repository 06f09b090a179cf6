/*
 * Binds theme cards whose background is an image loaded by Glide and whose text rows list up to
 * three entry titles from the item's list. The number of entries decides which of the second and
 * third row containers are visible. Each filled title and the background area are registered for
 * child click callbacks.
 */
package com.drarorel.android.nlc.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.GuanyuanBean;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import java.util.List;

public class GuanyuanAdapter extends BaseQuickAdapter<GuanyuanBean, BaseViewHolder> {


    private static final int[] IMG_GC = {
            R.drawable.gc_bg1,
            R.drawable.gc_bg2,
            R.drawable.gc_bg3,
            R.drawable.gc_bg4,
            R.drawable.gc_bg5,
    };

    public GuanyuanAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GuanyuanBean item) {
        RelativeLayout rl_bg = helper.getView(R.id.rl_bg);
        LogSuperUtil.i("zzhtest", "bean==" + item.dramag);
        // A CustomTarget lets the loaded drawable become the layout's background instead of an
        // ImageView's content; the callback captures the layout reference.
        Glide.with(mContext).load(item.dramag).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                rl_bg.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
        helper.setText(R.id.tv_zt, item.title);
        // For a list of one to three entries exactly one of these branches runs, and each one sets
        // the visibility of both ll2 and ll3, so a recycled row matches its new entry count.
        if (item.list.size() == 3) {
            helper.setText(R.id.tv1, item.list.get(0).getTitle());
            helper.setText(R.id.tv2, item.list.get(1).getTitle());
            helper.setText(R.id.tv3, item.list.get(2).getTitle());
            // Each filled title reports taps by its own id through the adapter's child click
            // listener.
            helper.addOnClickListener(R.id.tv1);
            helper.addOnClickListener(R.id.tv2);
            helper.addOnClickListener(R.id.tv3);
            helper.getView(R.id.ll2).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll3).setVisibility(View.VISIBLE);
        }
        if (item.list.size() == 2) {
            helper.setText(R.id.tv1, item.list.get(0).getTitle());
            helper.setText(R.id.tv2, item.list.get(1).getTitle());
            helper.addOnClickListener(R.id.tv1);
            helper.addOnClickListener(R.id.tv2);
            // Containers for missing entries are hidden; a recycled row gets them shown again
            // when its item has more entries.
            helper.getView(R.id.ll2).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll3).setVisibility(View.GONE);
        }
        // With one entry only tv1 is filled and both extra rows are hidden.
        if (item.list.size() == 1) {
            helper.setText(R.id.tv1, item.list.get(0).getTitle());
            helper.addOnClickListener(R.id.tv1);
            helper.getView(R.id.ll2).setVisibility(View.GONE);
            helper.getView(R.id.ll3).setVisibility(View.GONE);
        }

        // The background area is also clickable, separately from the title rows.
        helper.addOnClickListener(R.id.rl_bg);


    }


}
