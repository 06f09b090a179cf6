/*
 * Binds each item's title and image resource into the text and icon views of the row layout passed
 * in; BaseQuickAdapter calls convert once for each row it binds.
 */
package com.drarorel.android.nlc.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.ZtBean;

import java.util.List;

public class ZtAdapter extends BaseQuickAdapter<ZtBean, BaseViewHolder> {

    public ZtAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZtBean item) {
        helper.setText(R.id.text, item.getTitle()); // 设置文本
        helper.setImageResource(R.id.icon, item.getImageResource()); // 设置图片资源
    }

}
