/*
 * Supplies a ViewPager with a fixed list of views that already exist. instantiateItem adds the
 * view at a position to the container and returns that same view as the page key; destroyItem
 * removes it again. The page count follows the list's size.
 */
package com.mellalix.readsdk.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager适配器
 *
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> viewList = new ArrayList<>();

    public ViewPagerAdapter(List<View> list) {
        // The given list replaces the initial one as is, so a null list makes getCount throw.
        viewList = list;
    }

    // viewPager中的组件数量
    @Override
    public int getCount() {
        return viewList.size();
    }

    // 滑动切换的时候销毁当前的组件
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    // 每次滑动的时候生成的组件
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    // 判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself.
        return view == object;
    }


}
