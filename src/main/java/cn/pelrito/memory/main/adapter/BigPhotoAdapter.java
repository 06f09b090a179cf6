/*
 * Shows a list of PhotoResource images as zoomable pages in a ViewPager. Each page is a new
 * PhotoView that the image loader fills from the resource's photo path. The view is added to the
 * container at full size and returned as the page key, then removed in destroyItem. setImageUrls
 * swaps the list, and because getItemPosition returns POSITION_NONE, every page is rebuilt.
 */
package cn.pelrito.memory.main.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrito.memory.main.entity.PhotoResource;

import com.github.chrisbanes.photoview.PhotoView;
import com.lee.imagelib.image.ImageLoaderImpl;

import java.util.List;

public class BigPhotoAdapter extends PagerAdapter {


    private List<PhotoResource> imageUrls;
    private Activity activity;
    ImageLoaderImpl imageLoader;
    public BigPhotoAdapter(Activity activity,List<PhotoResource> imageUrls){
        this.imageUrls = imageUrls;
        this.activity = activity;
        imageLoader = new ImageLoaderImpl();

    }

    public void setImageUrls(List<PhotoResource> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoResource imageUrl = imageUrls.get(position);
        PhotoView imageView = new PhotoView(activity);
        // Lets the user pinch out to half of the base scale.
        imageView.setMinimumScale(0.5f);
        imageLoader.loadImage(activity,imageUrl.getPhotoPath()).into(imageView);
        container.addView(imageView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public int getCount() {
        // A null list, as the constructor may receive, yields no pages.
        return imageUrls!=null?imageUrls.size():0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
