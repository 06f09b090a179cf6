/*
 * Binds library list entries into rows that show the name, address and distance. The icon view is
 * registered for child click callbacks, which the adapter's owner handles.
 */
package com.drarorel.android.nlc.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.LibraryListBean;

import java.util.List;

public class FindLibraryListAdapter extends BaseQuickAdapter<LibraryListBean.LibraryBean, BaseViewHolder> {


    public FindLibraryListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LibraryListBean.LibraryBean item) {

        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_creator, item.address);
        ImageView iv = helper.getView(R.id.iv_dom);
        // Clicks on the icon reach the listener set on the adapter and carry this view's id.
        helper.addOnClickListener(R.id.iv_dom);
        TextView tv = helper.getView(R.id.tv_dom);
        if (!TextUtils.isEmpty(item.distance + "")) {
            // distance is divided by 1000 and shown with two decimals, treating it as meters: 1234
            // becomes 约1.23km.
            helper.setText(R.id.tv_dom, "约" + String.format("%.2f", item.distance / 1000f) + "km");
        } else {
            tv.setVisibility(View.GONE);
        }

    }


}
