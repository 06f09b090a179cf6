/*
 * Binds media items into rows that show the title beside an icon whose drawable resource id comes
 * from the item's small_icon field.
 */
package com.drarorel.android.nlc.adapter;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.MediaSourceBean;

import java.util.List;

public class GuanyuanAdapter2 extends BaseQuickAdapter<MediaSourceBean, BaseViewHolder> {


    public GuanyuanAdapter2(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MediaSourceBean item) {
        ImageFilterView iv = helper.getView(R.id.im);
        // small_icon must be a drawable resource id; it is set as the view's background, not as
        // its image source.
        iv.setBackgroundResource(item.small_icon);
        helper.setText(R.id.tv1, item.getTitle());
    }


}
