/*
 * Binds plain strings into rows, writing each string into the title view as it is, so the list's
 * order and content are shown unchanged.
 */
package com.drarorel.android.nlc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;

import java.util.List;

public class GuanyuanTestAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public GuanyuanTestAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {

        helper.setText(R.id.title, item.toString());
    }


}
