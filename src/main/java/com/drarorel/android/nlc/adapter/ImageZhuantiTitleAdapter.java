/*
 * Feeds a banner carousel with subject pages that each show a rounded image from the bean's pic
 * field and its title. onCreateHolder inflates the banner_zhuanti_image_title layout into the
 * shared ImageTitleHolder, and onBindView loads the picture and sets the title for each position.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.SubjectListBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageZhuantiTitleAdapter extends BannerAdapter<SubjectListBean.SubjectBean, ImageTitleHolder> {

    /**
     * The context used for Glide requests, kept for the adapter's whole lifetime.
     */
    private Context context;

    public ImageZhuantiTitleAdapter(List<SubjectListBean.SubjectBean> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only provides layout parameters, and the list that
        // owns the holder attaches the view itself.
        return new ImageTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.banner_zhuanti_image_title, parent, false));
    }

    /**
     * The loading drawable is shown as a thumbnail until pic arrives, and the corners are rounded
     * with a radius of 10 pixels, the same as the home banner.
     */
    @Override
    public void onBindView(ImageTitleHolder holder, SubjectListBean.SubjectBean data, int position, int size) {
        //图片加载自己实现
        Glide.with(context)
                .load(data.pic)
                .thumbnail(Glide.with(holder.imageView).load(R.drawable.loading))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .into(holder.imageView);
        holder.title.setText(data.title);
    }
}
