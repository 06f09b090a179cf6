/*
 * Pages through pictures in a ViewPager, using page views the caller builds in advance and pairing
 * view i with file path i. Each page's image is loaded from its file with Glide. The page view
 * itself is the key returned from instantiateItem, which is why isViewFromObject compares by
 * identity.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.utils.imageloader.IImageLoader;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;

import java.io.File;
import java.util.List;

public class PicEditAdapter extends PagerAdapter {

    private List<String> mPathList;
    private List<View> mViewList;
    private IImageLoader mImageLoader;
    private Context mContext;

    public PicEditAdapter(Context context, List<String> pathList, List<View> viewList) {
        mPathList = pathList;
        mViewList = viewList;
        mImageLoader = ImageLoaderFactory.builder(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        // The page count follows the view list, so pathList needs at least as many entries.
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = mViewList.get(position);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_item_pic_edit);
        String path = mPathList.get(position);
        Uri uri = Uri.fromFile(new File(path));

        Glide.with(mContext).load(uri).into(imageView);
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // Removal is skipped when the position is past the end of the view list, so a list that
        // has shrunk does not throw here.
        if (position < mViewList.size()) {
            container.removeView(mViewList.get(position));
        }
    }
}
