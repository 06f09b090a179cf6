/*
 * Shows MediaSourceBean entries as rows of three kinds, with layouts item_type1, item_type2 and
 * item_type3 chosen by the bean's item type. Each row gets a title and a cover image loaded by
 * Glide. Type 0 rows use a book placeholder for the empty, loading and failed cases. Type 1 rows
 * show it only on error, and type 2 rows have no fallback image.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.MediaSourceBean;

import java.util.List;

//多布局
public class BookMutAdapter extends BaseMultiItemQuickAdapter<MediaSourceBean, BaseViewHolder> {

    /**
     * It is static, so every instance shares it; the last instance built with a screen width sets
     * it for all of them.
     */
    private static int imagWidth = 0;

    private int screenWidth;

    private Context mContext;
    /**
     * This constructor keeps mContext but leaves screenWidth 0; the other one sets screenWidth but
     * leaves mContext null, and type 0 rows then load through the row view's context.
     */
    public BookMutAdapter(List<MediaSourceBean> data, Context mContext) {
        super(data);
        addItemType(0, R.layout.item_type1);
        addItemType(1, R.layout.item_type2);
        addItemType(2, R.layout.item_type3);
        this.mContext=mContext;
    }


    public BookMutAdapter(List<MediaSourceBean> data,int screenWidth) {
        super(data);
        addItemType(0, R.layout.item_type1);
        addItemType(1, R.layout.item_type2);
        addItemType(2,R.layout.item_type3);
        this.screenWidth=screenWidth;
        // For example, screenWidth 1080 gives (1080 − 12) / 3 = 356.
        imagWidth=(screenWidth-12)/3;
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaSourceBean mediaSourceBean) {
        switch (mediaSourceBean.getItemType()) {
            case 0:
                holder.setText(R.id.title, mediaSourceBean.getTitle());
                ImageView v = (ImageView) holder.getView(R.id.iv);
                // An empty cover URL becomes null so that Glide shows its fallback drawable
                // instead of trying to load an empty string.
                String url = !TextUtils.isEmpty(mediaSourceBean.getCoverUrl()) ? mediaSourceBean.getCoverUrl() : null;
                RequestBuilder<Drawable> fallback = Glide.with(mContext != null ? mContext : v.getContext()).load(url).error(R.drawable.gc_book).placeholder(R.drawable.gc_book).fallback(R.drawable.gc_book);
                fallback
                        .into((ImageView) holder.getView(R.id.iv));

                break;
            case 1:
                holder.setText(R.id.title, mediaSourceBean.getTitle());
                ImageView iv = (ImageView) holder.getView(R.id.iv);
                // Type 1 and type 2 rows load through the application context rather than the
                // row's context.
                Glide.with(CountryLibraryApplication.getContext())
                        .load(mediaSourceBean.getCoverUrl())
                        .error(R.drawable.gc_book)
                        .into((ImageView) holder.getView(R.id.iv));
                break;

            case 2:
                holder.setText(R.id.title, mediaSourceBean.getTitle());
                iv = (ImageView) holder.getView(R.id.iv);
                Glide.with(CountryLibraryApplication.getContext())
                        .load(mediaSourceBean.getCoverUrl())
                        .into((ImageView) holder.getView(R.id.iv));
                break;
        }
    }
}
