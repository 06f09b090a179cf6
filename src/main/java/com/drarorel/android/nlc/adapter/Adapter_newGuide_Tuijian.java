/*
 * Binds NewGuideActivity.SubjectItem entries to rows with a title and an image. The image is
 * loaded by URL through the shared ImageLoaderUtil instance.
 */
package com.drarorel.android.nlc.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.NewGuideActivity;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.List;

public class Adapter_newGuide_Tuijian extends BaseQuickAdapter<NewGuideActivity.SubjectItem, BaseViewHolder> {


    public Adapter_newGuide_Tuijian(int layoutResId, List<NewGuideActivity.SubjectItem> data) {
        super(layoutResId, data);
    }

    public Adapter_newGuide_Tuijian(List<NewGuideActivity.SubjectItem> data) {
        super(data);
    }

    public Adapter_newGuide_Tuijian(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewGuideActivity.SubjectItem item) {
        helper.setText(R.id.title1,item.subject_title);
        // The subject_pic URL goes straight to the singleton loader, and the row's image1 view is
        // cast to ImageView.
        ImageLoaderUtil.getInstance().displayImage(item.subject_pic, (ImageView) helper.getView(R.id.image1));
    }
}
