/*
 * Binds NewGuideActivity_V2.SubjectItem entries to a single image per row, loaded with Glide using
 * the row view's own context. The item's showType decides which URL is used.
 */
package com.drarorel.android.nlc.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.NewGuideActivity_V2;

import java.util.List;

public class Adapter_newGuide_Tuijian2 extends BaseQuickAdapter<NewGuideActivity_V2.SubjectItem, BaseViewHolder> {


    public Adapter_newGuide_Tuijian2(int layoutResId, List<NewGuideActivity_V2.SubjectItem> data) {
        super(layoutResId, data);
    }

    public Adapter_newGuide_Tuijian2(List<NewGuideActivity_V2.SubjectItem> data) {
        super(data);
    }

    public Adapter_newGuide_Tuijian2(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewGuideActivity_V2.SubjectItem item) {
        // showType 0 loads the item's image field; every other value, for example 1, loads
        // subject_pic. Both go into the same image view.
        if (item.showType==0){
            Glide.with(helper.itemView.getContext()).load(item.image).into((ImageView) helper.getView(R.id.image_item_newguide));
        }else {
            Glide.with(helper.itemView.getContext()).load(item.subject_pic).into((ImageView) helper.getView(R.id.image_item_newguide));
        }
    }
}
