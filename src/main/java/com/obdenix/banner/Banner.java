/*
 * Shows a list of BannerEty items as a swipeable pager of images with a row of dots, and advances
 * one page every three seconds on the main-thread handler. Callers fill it through the chainable
 * setters and then call start, which builds a fresh adapter and one dot per item and schedules the
 * turning runnable. The pager's page listener keeps the white dot in step with the page, whether
 * it was swiped or turned by the timer. stopAutoPlay and detaching from the window both remove the
 * pending turn.
 */
package com.obdenix.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellalix.readsdk.ety.BannerEty;
import com.obdenix.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel of the channel homes: one page per {@link BannerEty} (its cover image), a row of
 * dots, turning every few seconds once started.
 */
public class Banner extends FrameLayout {

    public interface OnBannerListener {
        void onBannerClick(int position, BannerEty ety);
    }

    /** Indicator gravities, as the screens pass them. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private static final long DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BannerEty> bannerList = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;

    /**
     * Moves to the next page and wraps from the last back to 0 (with 3 items: 0, 1, 2, 0), then
     * reposts itself. With one item or none it neither turns nor reposts, so the loop ends there.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (bannerList.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % bannerList.size(), true);
                handler.postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * Copies the items into the banner's own list; null leaves it empty. The pager sees the change
     * only after start builds a new adapter.
     */
    public Banner setBannerList(List<BannerEty> list) {
        bannerList.clear();
        if (list != null) {
            bannerList.addAll(list);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        // LEFT maps to START and RIGHT to END; any other value, CENTER included, centres the dots.
        // Bottom gravity is kept in every case.
        int horizontal = gravity == LEFT ? Gravity.START : gravity == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        lp.gravity = Gravity.BOTTOM | horizontal;
        indicator.setLayoutParams(lp);
        return this;
    }

    /**
     * Returns the live internal list, not a copy, so the caller's changes reach the adapter.
     */
    public List<BannerEty> getBannerList() {
        return bannerList;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * Call this after setBannerList, because it builds the adapter and dots from the list as it
     * stands now. Removing any pending turn before posting keeps repeated calls from running two
     * timers.
     */
    public Banner start() {
        viewPager.setAdapter(new BannerAdapter());
        indicator.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        selectDot(0);
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, DELAY);
        return this;
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Each call gives every dot a new oval drawable, white at the given position and grey
            // elsewhere. A position past the last dot leaves every dot grey.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.GRAY);
            indicator.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels and rounds to the nearest whole number: 6dp at density 2.75 is
        // 16.5 + 0.5, which gives 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BannerEty ety = bannerList.get(position);
            // When a loader is set it builds the view (centre-crop in the base ImageLoader) and
            // loads the cover image into it. Without a loader the page is a plain, empty
            // ImageView.
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), ety.getCoverImg(), imageView);
            }
            // position and ety are captured for each page, so a click reports the item that page
            // was built for.
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClick(position, ety);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
