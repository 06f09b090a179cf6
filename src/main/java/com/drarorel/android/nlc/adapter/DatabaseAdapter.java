/*
 * Binds HomeDbBean entries to rows that show the name as HTML text and an icon loaded from the
 * item's image URL. The magazine_home drawable is passed to the image loader for both of its
 * drawable arguments.
 */
package com.drarorel.android.nlc.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.HomeDbBean;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.imageloader.IImageLoader;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;

import java.util.List;

/**
 * 数据库 adapter
 */
public class DatabaseAdapter extends BaseQuickAdapter<HomeDbBean,BaseViewHolder> {


    public DatabaseAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDbBean item) {
        // Each "/br/" in the name becomes an HTML line break before parsing, so "A/br/B" shows on
        // two lines. name must not be null.
        helper.setText(R.id.text, Html.fromHtml(item.name.replace("/br/","<br>")));
        String url = item.image;
        // A loader is built for each bound row from the adapter's context.
        IImageLoader loader = ImageLoaderFactory.builder(mContext);
        LogSuperUtil.i("zzhtest","，栏目url="+url);
        loader.load(url, (ImageView)  helper.getView(R.id.icon), R.drawable.magazine_home, R.drawable.magazine_home, null);
    }
}
