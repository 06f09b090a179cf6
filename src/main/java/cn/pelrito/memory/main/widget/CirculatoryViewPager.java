/*
 * Endless-looping image banner: a ViewPager whose pages are the images plus a copy of the last
 * image in front and a copy of the first image at the end, with dot indicators or a count label
 * and an optional title. setRegionAdData or setCirculationData loads URLs through setData, which
 * rebuilds the page ImageViews. The timer then starts; its task posts a message to mHandler, so
 * the page advances on the handler's thread. MyPageChangeListener turns an arrival on a copy page
 * into a silent jump to the matching real page, and keeps the dots, title and count in step.
 * Touches pause the timer, and destroy() stops it and clears pending messages.
 */
package cn.pelrito.memory.main.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.main.adapter.BannerPageAdapter;
import cn.pelrito.memory.main.adapter.BannerPointAdapter;
import cn.pelrito.memory.main.entity.BasePhotoEntity;

import com.lee.imagelib.image.ImageLoaderImpl;
import com.calvemex.library.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 自定义无线循环轮播
 *
 */
public class CirculatoryViewPager<T extends BasePhotoEntity> extends LinearLayout {
    private Context mContext;
    private TextView bannerTitleTv;
    private ViewPager bannerViewPage;
    private GridView pointGridview;
    private BannerPageAdapter pageAdapter;
    private BannerPointAdapter gridViewAdapter;
    /**
     * Static, so it holds the density set by whichever instance ran initView last; it is used only
     * to size the dots.
     */
    private static float density;
    /**
     * Set when a copy page is selected. The jump to currentItem waits until scrolling goes idle,
     * so the animation into the copy finishes first.
     */
    private boolean isChange = false;
    /**
     * Target page of that deferred jump. When there are several images, normal real-page
     * selections do not update it.
     */
    private int currentItem = 0;// 当前页面
    /**
     * 周期时间
     */
    private static final long DELAY_TIME = 4000L;
    /**
     * True while a finger is down, so a tick that was already queued posts nothing.
     */
    private boolean stopPlay = false;
    private ScheduledExecutorService executorService;
    private static final int CHANGE_PAGE = 1;
    private ImageLoaderImpl imageLoader;
    private static final int POINT_SPACE = 6;
    private ArrayList<String> imgUrls = new ArrayList<>();
    private PageClickListenner pageClickListenner;//旧使用
    private PageItemClickListenner pageItemClickListener;//新使用
    /**
     * Page views in pager order. initViews refills this list in place, so the list object passed
     * to BannerPageAdapter at setup still holds the current pages.
     */
    private ArrayList<ImageView> views = new ArrayList<>();
    private boolean autoPlay = true;// 默认自动播放
    private TextView numTv;
    private boolean isPoint = true;
    /**
     * Optional entities parallel to imgUrls; when set, they supply the titles, the click payloads
     * and the total in the count label.
     */
    private List<T> adRegionList;// 数据源

    /**
     * Created on the thread that builds the view, so CHANGE_PAGE messages, and with them page
     * changes, run there rather than on the timer thread.
     */
    private final Handler mHandler = new MyHandler(this);

    public CirculatoryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    public CirculatoryViewPager(Context context) {
        this(context, null);
    }

    /**
     * 初始化view
     */
    private void initView(AttributeSet attrs) {

        imageLoader = new ImageLoaderImpl();
        density = DensityUtil.getDensity(mContext.getApplicationContext());

        View view = LayoutInflater.from(mContext).inflate(R.layout.circulatory_viewpager_layout, null);
        bannerViewPage = (ViewPager) view.findViewById(R.id.bannerViewPage);
        pointGridview = (GridView) view.findViewById(R.id.pointGridview);

        bannerTitleTv = (TextView) view.findViewById(R.id.pointTv);
        numTv = (TextView) view.findViewById(R.id.num_tv);

        initBannerView();
        addView(view);
    }

    /**
     * 广告位信息设置
     *
     */
    public void setRegionAdData(List<T> adRegionList) {
        this.adRegionList = adRegionList;
        // The list is stored even when empty, but then nothing is loaded or started; a later
        // setData still reads it.
        if (adRegionList == null || adRegionList.size() == 0) {
            return;
        }

        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < adRegionList.size(); i++) {
            urls.add(adRegionList.get(i).getPhotoPath());
        }

        setData(urls);
        startCirculation();
    }

    /**
     * 设置是否显示数量提示框
     *
     * @param isPoint
     */
    public void setPoint(boolean isPoint) {
        this.isPoint = isPoint;
    }

    //设置图片
    public void setCirculationData(ArrayList<String> urls) {

        setData(urls);
        startCirculation();
    }

    public void setData(ArrayList<String> urls) {

        // Null or empty input leaves the current pages untouched.
        if (urls != null && urls.size() > 0) {
            imgUrls.clear();
            imgUrls.addAll(urls);

            initViews();
            pageAdapter.notifyDataSetChanged();
            // With N > 1 images, page 1 is the first real image and page 0 is the copy of the last
            // one.
            if (urls.size() > 1) {
                bannerViewPage.setCurrentItem(1);
            } else {
                bannerViewPage.setCurrentItem(0);
            }


            if (isPoint) {
                initPointGridView();
            } else {
                // The count label starts at "1 of N" to match the page selected above.
                numTv.setVisibility(View.VISIBLE);
                numTv.setText(mContext.getString(R.string.mm_num_total, 1, urls.size()));
            }
        }
    }

    /**
     * 轮播任务
     */
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            // Skips the tick while the view is touched or has no images. The page change itself
            // must run on mHandler's thread, not on this executor thread.
            if (0 == imgUrls.size() || stopPlay) {
                return;
            } else {
                mHandler.obtainMessage(CHANGE_PAGE).sendToTarget();
            }
        }

    }

    public void changePage() {
        // Advances one page with animation. Reaching page N+1, the copy of the first image, is
        // then redirected by onPageSelected.
        if (pageAdapter.getCount() > 1) {
            int item = bannerViewPage.getCurrentItem() + 1;
            bannerViewPage.setCurrentItem(item, true);
        }
    }

    private static class MyHandler extends Handler {

        /**
         * Weak reference, so a queued message does not keep a discarded banner alive; once the
         * banner is collected, messages are ignored.
         */
        private final WeakReference<CirculatoryViewPager> mCvp;

        public MyHandler(CirculatoryViewPager cvp) {
            mCvp = new WeakReference<CirculatoryViewPager>(cvp);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mCvp.get() != null) {
                mCvp.get().changePage();
            }
        }
    }

    /**
     * 初始化广告view
     */
    private void initBannerView() {
        pageAdapter = new BannerPageAdapter(mContext, views);
        bannerViewPage.setAdapter(pageAdapter);
        bannerViewPage.setOnPageChangeListener(new MyPageChangeListener());
        // Leaves a 15 px gap between pages.
        bannerViewPage.setPageMargin(15);
    }

    /**
     * 初始化点
     */
    private void initPointGridView() {
        pointGridview.setVisibility(View.VISIBLE);
        int pointNum = imgUrls.size();
        pointGridview.setNumColumns(pointNum);
        gridViewAdapter = new BannerPointAdapter(mContext, pointNum);
        gridViewAdapter.setPointType(2);
        pointGridview.setAdapter(gridViewAdapter);
        ViewGroup.LayoutParams params = pointGridview.getLayoutParams();
        // The width fits N dots of 8 dp, N-1 gaps of 6 dp and 8 dp extra. Example: 3 dots at
        // density 2 give 48 + 24 + 16 = 88 px.
        params.width = Math.round(8 * density * pointNum) + Math.round(POINT_SPACE * density * (pointNum - 1)) + Math.round(8 * density);
        pointGridview.setLayoutParams(params);

        // A single image needs no indicator.
        if (imgUrls.size() <= 1) {
            pointGridview.setVisibility(View.GONE);
        } else {
            pointGridview.setVisibility(VISIBLE);
        }

    }


    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (isChange) {
                    isChange = false;
                    // No animation, so the swap from a copy to the identical real page cannot be
                    // seen.
                    bannerViewPage.setCurrentItem(currentItem, false);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            int index = arg0;
            if (imgUrls.size() > 1) {
                // Example with 3 images (pages 0 to 4): page 0 shows image 3, so index becomes 3
                // and the pager later jumps to page 3; page 4 shows image 1 and jumps to page 1.
                if (arg0 < 1) { // 首位之前，跳转到末尾（N）
                    index = imgUrls.size();
                    currentItem = index;
                    isChange = true;
                } else if (arg0 > imgUrls.size()) { // 末位之后，跳转到首位（1）
                    index = 1;
                    currentItem = 1;
                    isChange = true;
                } else {
                    isChange = false;
                }
                if (gridViewAdapter != null) {
                    // The dots are 0-based, while index is the 1-based image number.
                    gridViewAdapter.setCurrentIndex(index - 1);
                    gridViewAdapter.notifyDataSetInvalidated();
                }

            } else {
                currentItem = arg0;
                isChange = false;
                // With one image there are no padding copies, so page 0 shows item 1.
                index = arg0 + 1;
            }

            // Guards against adRegionList being shorter than the image list.
            if (adRegionList != null && index - 1 < adRegionList.size()) {
                T t = adRegionList.get(index - 1);
                bannerTitleTv.setText(t.getDesc());
            }

            if (numTv.getVisibility() == VISIBLE) {
                // The total comes from the entity list when present, otherwise from the URL count.
                numTv.setText(mContext.getString(R.string.mm_num_total, index,
                        (adRegionList != null ? adRegionList.size() : imgUrls.size())));
            }

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press stops the timer and lifting or cancelling restarts it, so auto-advance
                // resumes a full DELAY_TIME after release.
                stopPlay = true;
                stopCirculation();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopPlay = false;
                startCirculation();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置是否自动播放
     *
     * @param autoPlay
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * 控制是否轮播
     *
     * @param stopPlay
     */
    public void setCirculation(boolean stopPlay) {
        if (stopPlay) {
            startCirculation();
        } else {
            stopCirculation();
        }
    }

    /**
     * 数据变化通知
     */
    public void notifyDataSetChanged() {
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 开始轮播
     */
    public void startCirculation() {
        // Stops any previous executor first, so at most one timer runs. A single image or autoPlay
        // false leaves the timer stopped.
        stopCirculation();
        if (autoPlay && imgUrls.size() > 1) {
            executorService = Executors.newSingleThreadScheduledExecutor();
            // The delay is measured from the end of each tick, and the first tick comes after 4 s.
            executorService.scheduleWithFixedDelay(new ViewPagerTask(), DELAY_TIME, DELAY_TIME, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 停止循环
     */
    public void stopCirculation() {
        if (executorService != null && !executorService.isShutdown()) {
            // The field stays set; under this executor's default shutdown policy no further
            // periodic runs occur.
            executorService.shutdown();
        }
    }


    public void setPageOnClick(PageClickListenner pageClickListenner) {
        this.pageClickListenner = pageClickListenner;
    }

    public void setPageItemClickListener(PageItemClickListenner pageItemClickListener) {
        this.pageItemClickListener = pageItemClickListener;
    }

    /**
     * 初始化页面
     */
    private ArrayList<ImageView> initViews() {

        ArrayList<ImageView> itemViews = null;

        if (imgUrls != null && imgUrls.size() != 0) {
            itemViews = new ArrayList<>();
            int size = imgUrls.size();
            // Adds two pages for the looping copies, so N images give N+2 pages.
            if (size > 1) {
                size = size + 2;
            }
            for (int i = 0; i < size; i++) {
                ImageView imageView = null;
                // Existing ImageViews are reused by index; new ones are created only past the
                // current count.
                if (views.size() <= i) {
                    ViewGroup.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView = new ImageView(mContext);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    itemViews.add(imageView);
                } else {
                    itemViews.add(views.get(i));
                }

                String url = null;
                // Data index of the image shown on page i, used by the click handler. For a copy
                // page it is the index of the image copied.
                final int position;
                if (size > 1) {
                    if (i == 0) {// 首位之前加一个末位，最后一个索引
                        url = imgUrls.get(imgUrls.size() - 1);
                        position = imgUrls.size() - 1;
                    } else if (i == size - 1) {// 末尾加一个“首位”，位数索引为0
                        url = imgUrls.get(0);
                        position = 0;
                    } else {
                        position = i - 1;
                        url = imgUrls.get(i - 1);
                    }
                } else {
                    url = imgUrls.get(i);
                    position = i;
                }
                int size2 = 0;
                if (adRegionList != null) {
                    size2 = adRegionList.size();
                }

                if (url != null) {
                    imageView = itemViews.get(i);//重复使用view，防止OOM
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    //提供的是默认图，不需要占位显示时不要设置
                    imageLoader.loadImage(mContext, url).into(imageView);

                }
                itemViews.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //新使用
                        if (pageItemClickListener != null && adRegionList != null && adRegionList.size() > position) {
                            T t = adRegionList.get(position);
                            pageItemClickListener.click(position, t);
                        }
                    }
                });
            }
            // Extra views left from a longer previous list are dropped here.
            views.clear();
            views.addAll(itemViews);
            return views;
        }
        return null;
    }

    /**
     * 点击事件，针对旧使用
     */
    public interface PageClickListenner {
        void click(int position);
    }

    /**
     * 点击事件，针对新使用
     *
     * @param <T>
     */
    public interface PageItemClickListenner<T> {
        void click(int position, T t);
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Drops queued page changes and interrupts the timer. Otherwise a running executor stops
        // only on touch or through stopCirculation.
        mHandler.removeCallbacksAndMessages(null);
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }
}
