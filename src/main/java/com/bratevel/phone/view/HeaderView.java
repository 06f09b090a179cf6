/*
 * Stacks the banner pager under a bottom-centred row of dots inside a list header, and acts as the
 * pager's callback. setAdBeans hands the ads to the pager, sizes the dots and starts image loads
 * for the first two pages. loadPage fetches one page's image and pushes it into the pager at that
 * index. changePage moves the dot highlight, and onClick forwards a tapped ad to the IOnclick
 * listener. onMeasure fixes the height from the width and ratio.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.bratevel.phone.bean.AdBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Banner header of MyXListView: a MyBannerViewGroup of the ads with MyPointView dots under it.
 * A tap on a banner goes to IOnclick.openBanner; the header's height is its width times the ratio
 * given to setViewLayoutPl.
 */
public class HeaderView extends FrameLayout implements MyBannerViewGroup.IMyBannerGroupView {

    private final MyBannerViewGroup bannerGroup;
    private final MyPointView pointView;
    private List<AdBean> adBeans;
    private IOnclick ionclick;
    /**
     * Height-to-width factor: at 0.5, a 1080-pixel-wide header is 540 pixels tall.
     */
    private float ratio = 0.5f;

    public HeaderView(Context context) {
        super(context);
        // Uses list layout params, since the view is placed in a list as its header.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bannerGroup = new MyBannerViewGroup(context);
        bannerGroup.setIMyBannerGroupView(this);
        addView(bannerGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointView = new MyPointView(context);
        addView(pointView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setIOnclick(IOnclick ionclick) {
        this.ionclick = ionclick;
    }

    public void setAdBeans(List<AdBean> adBeans) {
        this.adBeans = adBeans;
        bannerGroup.setInfo(0, adBeans);
        pointView.setTotalCircle(adBeans == null ? 0 : adBeans.size());
        // The dots show only for two or more ads; with one ad or none they are hidden.
        pointView.setVisibility(adBeans != null && adBeans.size() > 1 ? View.VISIBLE : View.GONE);
        // Only pages 0 and 1 are fetched up front; later pages arrive through further loadPage
        // calls.
        loadPage(0);
        loadPage(1);
    }

    public void setViewLayoutPl(float num) {
        ratio = num;
        // Re-runs onMeasure so the new ratio takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a hidden header (no ads) takes no room in the list
        int height = getVisibility() == GONE ? 0 : (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio);
        // EXACTLY imposes the computed height whatever height spec the parent gave.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void loadPage(final int curpage) {
        // Out-of-range pages are ignored, so loadPage(1) does nothing with a single ad.
        if (adBeans == null || curpage < 0 || curpage >= adBeans.size()) {
            return;
        }
        ImageLoader.getInstance().loadImage(adBeans.get(curpage).url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A failed load leaves the page without an image. Because curpage is captured, the
                // bitmap goes to the page it was requested for even if the user has swiped on.
                if (loadedImage != null) {
                    bannerGroup.setImageBitmap(loadedImage, curpage);
                }
            }
        });
    }

    @Override
    public void changePage(int curpage) {
        pointView.setSelectId(curpage);
    }

    @Override
    public void onClick(AdBean adBean) {
        if (ionclick != null) {
            ionclick.openBanner(adBean);
        }
    }

    public interface IOnclick {
        void openLeft();

        void openRight();

        void openBanner(AdBean adBean);
    }
}
