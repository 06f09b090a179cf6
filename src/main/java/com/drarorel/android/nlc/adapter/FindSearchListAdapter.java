/*
 * Binds book search results into rows and chooses one of two layouts for each item. An empty title
 * marks a collection search result, which uses tt, author and PUB and shows the collection marker.
 * Any other result uses title, author name and intro and shows the cover. Each branch sets the
 * visibility of every view it touches, so a recycled row does not carry over the other layout.
 */
package com.drarorel.android.nlc.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.FindBookSearchListBean;
import com.drarorel.android.nlc.utils.ImageLoad;

import java.util.List;

public class FindSearchListAdapter extends BaseQuickAdapter<FindBookSearchListBean, BaseViewHolder> {


    public FindSearchListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FindBookSearchListBean item) {

        // The branch depends on title alone, so an item with both title and tt set uses the second
        // layout.
        if (TextUtils.isEmpty(item.title)) {//馆藏的搜索
            helper.setText(R.id.tv_title, item.tt);
            helper.setText(R.id.tv_creator, item.author);
            helper.getView(R.id.tv_creator).setVisibility(View.VISIBLE);
            TextView publish = helper.getView(R.id.tv_publish);
            // When PUB is empty the publisher line is hidden rather than left blank.
            if (TextUtils.isEmpty(item.PUB)) {
                publish.setVisibility(View.GONE);
            } else {
                publish.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_publish, item.PUB);
            }
            TextView tv_guancang = helper.getView(R.id.tv_guancang);
            ImageView iv = helper.getView(R.id.iv_actbook);
            // Collection results hide the cover view.
            iv.setVisibility(View.GONE);
            ImageLoad.newInstance(mContext).displayImage(item.coverUrl, iv);
            tv_guancang.setVisibility(View.VISIBLE);
        } else {
            helper.setText(R.id.tv_title, item.title);
            TextView creator = helper.getView(R.id.tv_creator);
            if (!TextUtils.isEmpty(item.authorName)) {
                creator.setText("作者：" + item.authorName);
                creator.setVisibility(View.VISIBLE);
            } else {
                creator.setVisibility(View.GONE);
            }
            // The tv_publish view is reused here to hold the intro, with its own prefix.
            TextView intro = helper.getView(R.id.tv_publish);
            if (!TextUtils.isEmpty(item.intro)) {
                intro.setVisibility(View.VISIBLE);
                intro.setText("简介：" + item.intro);
            } else {
                intro.setVisibility(View.GONE);
            }
            ImageView iv = helper.getView(R.id.iv_actbook);
            iv.setVisibility(View.VISIBLE);
            ImageLoad.newInstance(mContext).displayImage(item.coverUrl, iv);
            TextView tv_guancang = helper.getView(R.id.tv_guancang);
            // The collection marker is hidden for these results.
            tv_guancang.setVisibility(View.GONE);
        }


    }


}
