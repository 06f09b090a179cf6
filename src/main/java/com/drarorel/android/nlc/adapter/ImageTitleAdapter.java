/*
 * Feeds a banner carousel with pages that each show a rounded network image and a name from a
 * HomeViewPagerDataBean. onCreateHolder inflates the banner_image_title layout into an
 * ImageTitleHolder, and onBindView loads the image and sets the title for each position.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.HomeViewPagerDataBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageTitleAdapter extends BannerAdapter<HomeViewPagerDataBean, ImageTitleHolder> {

    /**
     * The context used for Glide requests, kept for the adapter's whole lifetime.
     */
    private Context context;

    public ImageTitleAdapter(List<HomeViewPagerDataBean> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only provides layout parameters, and the list that
        // owns the holder attaches the view itself.
        return new ImageTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.banner_image_title, parent, false));
    }

    /**
     * The loading drawable is shown as a thumbnail until netUrl arrives, and the corners are
     * rounded with a radius of 10 pixels.
     */
    @Override
    public void onBindView(ImageTitleHolder holder, HomeViewPagerDataBean data, int position, int size) {
        //图片加载自己实现
        Glide.with(context)
                .load(data.netUrl)
                .thumbnail(Glide.with(holder.imageView).load(R.drawable.loading))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .into(holder.imageView);
        holder.title.setText(data.name);
    }
}
