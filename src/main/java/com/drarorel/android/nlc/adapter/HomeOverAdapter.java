/*
 * Binds home menu items into rows of a title and an icon, and picks the icon source from the
 * application-wide hasSkin flag. With a skin, the icon is loaded from the item's image URL.
 * Without one, it comes from the item's bundled drawable resource.
 */
package com.drarorel.android.nlc.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.entity.HomeItem;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;

import java.util.List;

public class HomeOverAdapter extends BaseQuickAdapter<HomeItem, BaseViewHolder> {
    public HomeOverAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeItem item) {
        if (CountryLibraryApplication.hasSkin) {
            helper.setText(R.id.text, item.getTitle());
            String url = item.getImageurl();
            // The magazine_home drawable is passed for both drawable arguments of the loader, and
            // null for the last argument.
            ImageLoaderFactory.builder(mContext).load(url, (ImageView) helper.getView(R.id.icon), R.drawable.magazine_home, R.drawable.magazine_home, null);
        } else {
            helper.setText(R.id.text, item.getTitle());
            helper.setImageResource(R.id.icon, item.getImageResource());
        }
    }
}
