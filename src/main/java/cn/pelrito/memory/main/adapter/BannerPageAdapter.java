/*
 * Pages a supplied list of prebuilt ImageViews in a ViewPager. The view for a position is added to
 * the container when it is instantiated and removed when it is destroyed. The view itself serves
 * as the page key, so isViewFromObject is an identity check. A null list gives zero pages.
 */
package cn.pelrito.memory.main.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class BannerPageAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<ImageView> views;

    public BannerPageAdapter(Context context, ArrayList<ImageView> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        if (this.views == null) return 0;
        return this.views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
