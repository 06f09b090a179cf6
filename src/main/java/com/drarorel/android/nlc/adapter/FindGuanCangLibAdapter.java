/*
 * Binds library holding records into rows that show the name, the province, and the city joined to
 * the district. The web link view appears only when the record has a usable URL, and taps on it go
 * to the adapter's child click listener rather than being handled here.
 */
package com.drarorel.android.nlc.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.FindGuanCangLibBean;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import java.util.List;

public class FindGuanCangLibAdapter extends BaseQuickAdapter<FindGuanCangLibBean, BaseViewHolder> {


    public FindGuanCangLibAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FindGuanCangLibBean item) {
        LogSuperUtil.i("zzhtest", item.toString() + "");

        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_province, item.province);
        // City and district are joined by a single space.
        helper.setText(R.id.tv_city, item.city + " " + item.district);

        TextView tv = helper.getView(R.id.tv_web1);
        // The literal string "null" counts as an empty URL, so the link view is hidden for it as
        // well.
        if (!TextUtils.isEmpty(item.url) && !"null".equals(item.url)) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        // Taps on the link view reach the listener set on the adapter and carry this view's id.
        helper.addOnClickListener(R.id.tv_web1);

    }


}
