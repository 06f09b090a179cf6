/*
 * Shows a paged PDF as a horizontal pager that reuses three PDFOnlineReaderView children, chosen
 * by page index modulo three, so the current page and its two neighbours each have a view. Each
 * view is placed at page index times view width, and the group scrolls to the current page's
 * offset. A page first gets a scaled preview bitmap decoded from the file path that getFilePath
 * supplies. After a 300 ms delay, the current page alone gets a MuPDFCore from getMuPDFCore, and
 * its view starts loading from it. Touch handling splits drags between paging and the child view,
 * using edge flags the child sets through IRedraw.
 */
package com.bratevel.pdfreadlib.view.online.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.pdfreadlib.handler.mupdf.PDFBitmapHolder;
import com.bratevel.pdfreadlib.handler.mupdf.PDFHDPageBean;

import java.util.List;
import java.util.WeakHashMap;

public abstract class PDFOnlineViewGroup extends ViewGroup implements PDFOnlineReaderView.IRedraw {
    /**
     * Fling threshold in pixels per second, because onTouchEvent computes velocity with
     * computeCurrentVelocity(1000).
     */
    private final int SNAP_VELOCITY = 100;
    /**
     * 手指上次滑动到的x位置
     */
    private int lastX;

    private VelocityTracker velocityTracker;
    /**
     * 当前加载页
     */
    private int mCurScreen = 0;
    private int total = 1;
    /**
     * Holds the three child views under keys 0 to 2; getView maps any page index onto one of them.
     */
    private SparseArray<View> mapView = new SparseArray<View>(3);
    /**
     * 上一次加载界面
     */
    private int oldPage = 0;
    /**
     * 是否向左拖动
     */
    private boolean isMoveLeft = false;
    /**
     * 是否允许向右拖动
     */
    private boolean isMoveRight = false;
    private WeakHashMap<Integer, PDFBitmapHolder> mBitmapCache = new WeakHashMap<Integer, PDFBitmapHolder>();
    /**
     * MuPDFCore per page index, filled by startLoadTask and pruned in clearData to pages within
     * one of the current page.
     */
    private SparseArray<MuPDFCore> mPDFLists = new SparseArray<MuPDFCore>();
    private Scroller mScroller;
    /**
     * 是否正在切换动画
     */
    private boolean animTask = false;
    /* 是否拦截 */
    private boolean isIntercept = false;
    /**
     * 是否处理
     */
    private boolean isNoHandler = false;
    /**
     * 是否设置上次定位位置
     */
    private boolean isSetLastX = false;
    /**
     * Runs the delayed load that loadNormalBitmap queues as what 0 with the page as obj.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //低清
                case 0: {
                    int page = (Integer) msg.obj;
                    // A page the user has already left by the time the message arrives is dropped.
                    // If isEmp() reports true on its view the load is skipped; otherwise it loads
                    // with that view's page rect.
                    if (page == mCurScreen) {
                        if (isCheckCurrPageViewIsEmp(page)) {
                            return;
                        } else {
                            startLoadTask(page, getRectF(page));
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Re-applies the preview bitmap for the page to its view.
     */
    public void notificationLoadComplete(int page) {
        setPreviewBmpToView(page);
    }

    /**
     * 判断页面是否是可有效加载位置
     *
     * @param index
     * @return
     */
    public synchronized boolean checkValidate(int index) {
        // True only for the current page and the pages directly before and after it. With
        // mCurScreen 4, indexes 3, 4 and 5 pass and 2 fails.
        return (Math.abs(mCurScreen - index) < 2) ? true : false;
    }

    /**
     * 检查当前页是否可以加载
     * 符合条件：1、必须是当前页  2、mCurScreen 不在加载行列中
     *
     * @param page
     * @return
     */
    public synchronized boolean checkCurrPage(int page) {
        // True when the page is current and has no MuPDFCore stored yet.
        return (page == mCurScreen && mPDFLists.get(page) == null) ? true : false;
    }

    /**
     * 是否允许新建页
     *
     * @param size
     * @return
     */
    private boolean checkPageOk(int size) {
        // Accepts page indexes 0 to total - 1; setPageSize uses this to skip neighbours before the
        // first page or after the last.
        if (size > -1 && size < total) {
            return true;
        }
        return false;
    }

    public PDFOnlineViewGroup(Context context) {
        super(context);
        init(context);
    }

    /**
     * Adds the three readers in order as children 0, 1 and 2 and registers this group as their
     * IRedraw, so they can report edges, taps and redraw requests.
     */
    private void init(Context context) {
        mScroller = new Scroller(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        PDFOnlineReaderView perViewOne = new PDFOnlineReaderView(context);
        PDFOnlineReaderView readerView = new PDFOnlineReaderView(context);
        PDFOnlineReaderView nextView = new PDFOnlineReaderView(context);
        addView(perViewOne, params);
        addView(readerView, params);
        addView(nextView, params);
        mapView.put(0, perViewOne);
        mapView.put(1, readerView);
        mapView.put(2, nextView);
        perViewOne.setIRedraw(this);
        readerView.setIRedraw(this);
        nextView.setIRedraw(this);
    }

    public void openPage(int page, int total) {
        // The fields are set before the cancels and clears so that those calls, which pick views
        // by mCurScreen, act on the views around the new page. requestLayout lets onLayout place
        // the views and scroll to the new offset before loadPage fills them.
        this.mCurScreen = page;
        this.total = total;
        this.cancelLoadNormal();
        this.cancelLoadHd();
        this.clearAllViewData();
        this.requestLayout();
        loadPage();
    }

    /**
     * 清空所有控件中bitmap 校对数据
     */
    public void clearAllViewData() {
        mBitmapCache.clear();
        // Every cached preview is dropped, and the three views around the current page are reset
        // along with their cores.
        this.clearData(mCurScreen, true);
        this.clearData(mCurScreen - 1, true);
        this.clearData(mCurScreen + 1, true);
    }

    public void loadPage() {
        // All three pages get previews, but only the current page queues the delayed full load.
        this.setPageSize(mCurScreen);
        this.loadNormalBitmap(mCurScreen);
        this.setPageSize(mCurScreen - 1);
        this.setPageSize(mCurScreen + 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        isIntercept = super.onInterceptTouchEvent(ev);
        // The gesture is taken from the child only on a move. That happens if the child has
        // already set an edge flag, or if the page is not zoomed and a single finger has travelled
        // more than 5 px since the last recorded x. Otherwise lastX follows the finger so that the
        // distance is measured from the latest point.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastX = (int) ev.getX();
                stopScroller();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                stopScroller();
                if (isMoveLeft || isMoveRight) {
                    isIntercept = true;
                } else if (!getZoom() && ev.getPointerCount() == 1 && Math.abs(ev.getX() - lastX) > 5) {
                    isIntercept = true;
                } else {
                    lastX = (int) ev.getX();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                isSetLastX = false;
                break;
            }
        }
        return isIntercept;
    }

    /**
     * 当前页是否处于放大状态
     *
     * @return
     */
    public boolean getZoom() {
        return ((PDFOnlineReaderView) getView(mCurScreen)).isZoom();
    }

    @Override
    public void scrollTo(int x, int y) {
        // The scroll is clamped to the range 0 to width*(total-1). With width 1000 and total 5, a
        // request of 4600 becomes 4000 and -50 becomes 0.
        int val = Math.min(x, getWidth() * (total - 1));
        val = Math.max(0, val);
        super.scrollTo(val, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // dx is positive when the finger moves left, which increases scrollX toward the
                // next page.
                float dx = lastX - event.getX();
                // With the left edge flag set, the group is first returned to the current page's
                // offset and not past it. The min caps the step at the remaining gap. Once
                // aligned, the event goes to the child view, and isNoHandler makes ACTION_UP snap
                // back instead of paging.
                if (isMoveLeft && dx > 0) {
                    if (isCanMoveLeft()) {
                        scrollBy((int) Math.min(dx, getLocalX() - getScrollX()), 0);
                        isNoHandler = false;
                    } else {
                        setViewLastX(event);
                        handlerTouch(event);
                        isNoHandler = true;
                    }
                } else if (isMoveRight && dx < 0) {
                    // This mirrors the branch above for the right edge. The max caps the negative
                    // step so the scroll stops at the current page's offset.
                    if (isCanMoveRight()) {
                        scrollBy((int) Math.max(dx, getLocalX() - getScrollX()), 0);
                        isNoHandler = false;
                    } else {
                        setViewLastX(event);
                        isNoHandler = true;
                        handlerTouch(event);
                    }
                } else {
                    // A free drag scrolls the pager by the finger delta. lastX advances only here,
                    // so the edge branches measure dx from the point where free dragging stopped.
                    if (!animTask) {
                        scrollBy((int) dx, 0);
                        lastX = (int) event.getX();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                // dis is how far the pager sits from the current page's offset. With width 1000, a
                // page turn needs a displacement over 200 px as well as more than 100 px/s.
                int dis = (int) Math.abs(getScrollX() - getLocalX());
                // When the child owned the drag, it gets the up event and the pager only snaps
                // back to the current page.
                if (isNoHandler) {
                    handlerTouch(event);
                    moveSelt();
                } else if (velocityX > SNAP_VELOCITY && dis > getWidth() / 5) {
                    moveLeft();
                    if (getZoom()) {
                        handlerTouch(event);
                    }
                } else if (velocityX < -SNAP_VELOCITY && dis > getWidth() / 5) {
                    moveRigth();
                    if (getZoom()) {
                        handlerTouch(event);
                    }
                } else {
                    moveSelt();
                    if (isMoveLeft || isMoveRight) {
                        handlerTouch(event);
                    }
                }
                // All per-gesture flags and the tracker are reset here, so that each new gesture
                // starts unflagged and obtains a fresh tracker.
                isNoHandler = false;
                isMoveLeft = false;
                isMoveRight = false;
                isSetLastX = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            }
        }
        return true;
    }

    public void setViewLastX(MotionEvent event) {
        PDFOnlineReaderView readerView = (PDFOnlineReaderView) getView(mCurScreen);
        // isSetLastX is cleared on ACTION_UP, which allows one sync per gesture.
        if (readerView != null && !isSetLastX) {
            readerView.setLastX(event);
            isSetLastX = true;
        }
    }

    public void handlerTouch(MotionEvent event) {
        // Forwards the event to the current page's view; the three children never see these events
        // through normal dispatch, because this group intercepts them.
        View view = getView(mCurScreen);
        if (view != null) {
            view.onTouchEvent(event);
        }
    }

    public int getMCurScreen() {
        return mCurScreen;
    }

    public int getLocalX() {
        // Scroll offset at which the current page fills the group exactly.
        return getWidth() * mCurScreen;
    }

    public boolean isCanMoveLeft() {
        int x = getScrollX();
        return x < getWidth() * mCurScreen ? true : false;
    }

    public boolean isCanMoveRight() {
        return getScrollX() > mCurScreen * getWidth() ? true : false;
    }

    /**
     * 向右切换
     */
    public void moveRigth() {
        // On the last page a toast reports the limit using total - 1. The page index is unchanged,
        // so the animation below just returns the pager to the current page.
        if (mCurScreen >= total - 1) {
            Toast.makeText(getContext(), "在线试读只能阅读" + (total - 1) + "页", Toast.LENGTH_SHORT).show();
        } else {
            mCurScreen++;
            handlerNext();
        }
        startAnimation(mCurScreen);
        showPage(mCurScreen);
    }

    /**
     * 向左切换
     */
    public void moveLeft() {
        // On the first page nothing changes except the snap back to page 0.
        if (mCurScreen > 0) {
            mCurScreen--;
            handlerPrevious();
        }
        startAnimation(mCurScreen);
        showPage(mCurScreen);
    }

    /**
     * 加载普清
     */
    public void loadNormalBitmap(int page) {
        // Debounces rapid page changes: the message still pending for the previous page is removed
        // before a new one is queued 300 ms ahead. The handler also ignores pages that are no
        // longer current.
        myHandler.removeMessages(0, oldPage);
        oldPage = page;
        final Message msg = myHandler.obtainMessage(0, page);
        myHandler.sendMessageDelayed(msg, 300);
    }

    private boolean isCheckCurrPageViewIsEmp(int page) {
        // The view is picked modulo three, so any page index maps to one of the reused readers.
        return ((PDFOnlineReaderView) getView(page)).isEmp();
    }

    /**
     * 向右移动 处理 左侧先清空View 再加载
     */
    private void handlerPrevious() {
        // After mCurScreen drops, the slot for the new previous page is the one that showed the
        // old next page. It is moved to its new offset, cleared and given a fresh preview.
        layoutView(mCurScreen - 1);
        clearData(mCurScreen - 1, false);
        setPageSize(mCurScreen - 1);
        loadNormalBitmap(mCurScreen);
        cancelLoadHd();
    }

    /**
     * 向左移动 处理 右侧先清空View 再加载
     */
    private void handlerNext() {
        // After mCurScreen rises, the slot for the new next page shares its modulo-three key with
        // the page two behind. Going from 3 to 4, page 5 reuses view 2, which held page 2.
        layoutView(mCurScreen + 1);
        clearData(mCurScreen + 1, false);
        setPageSize(mCurScreen + 1);
        loadNormalBitmap(mCurScreen);
        cancelLoadHd();
    }

    private void clearData(int screen, boolean isDown) {
        ((PDFOnlineReaderView) getView(screen)).clearData(isDown);
        recycleMuPDFCore(mPDFLists.get(screen));
        mPDFLists.remove(screen);
        // The loop runs backwards because removeAt shifts later entries. Any core more than one
        // page from current is released, which keeps at most three cores alive.
        for (int i = mPDFLists.size() - 1; i >= 0; i--) {
            if (!checkValidate(mPDFLists.keyAt(i))) {
                recycleMuPDFCore(mPDFLists.valueAt(i));
                mPDFLists.removeAt(i);
            }
        }
    }

    /**
     * 移回原位
     */
    private void moveSelt() {
        startAnimation(mCurScreen);
    }

    private void startAnimation(int screen) {
        // This skips the scroller when already aligned; otherwise it animates from the current
        // scroll to screen*width over 500 ms.
        if (getScrollX() != getWidth() * screen) {
            int dx = screen * getWidth() - getScrollX();
            mScroller.startScroll(getScrollX(), 0, dx, 0, 500);
            postInvalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's position through the clamped scrollTo and requests
        // another frame until the animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        if (getLocalX() == getScrollX()) {
            animTask = false;
        }
    }

    private void stopScroller() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    private void setPageSize(int screen) {
        if (!checkPageOk(screen)) {
            return;
        }
        // Out-of-range pages are skipped so that views beside the first or last page keep whatever
        // clearData left.
        this.setPreviewBmpToView(screen);
    }

    public PDFBitmapHolder getPDFBitmapHolder(int screen) {
        return mBitmapCache.get(screen);
    }

    public Bitmap getBitmap(int screen) {
        return (getPDFBitmapHolder(screen) == null) ? null : getPDFBitmapHolder(screen).getBitmap();
    }

    /**
     * Returns the bitmap size as a point, or null when there is no bitmap.
     */
    public PointF getPointF(Bitmap pdfBitmap) {
        PointF mPForPage = null;
        if (pdfBitmap != null) {
            float pageWidth = pdfBitmap.getWidth();
            float pageHeight = pdfBitmap.getHeight();
            mPForPage = new PointF(pageWidth, pageHeight);
        }
        return mPForPage;
    }

    private RectF getRectF(int screen) {
        return ((PDFOnlineReaderView) getView(screen)).getPageRectF();
    }

    /**
     * 预览低清图像
     *
     * @param screen
     */
    private void setPreviewBmpToView(int screen) {
        // A page missing from the cache is decoded from its file path. If neither source yields a
        // holder, the view is left unchanged.
        PDFBitmapHolder pdfBitmapHolder = getPDFBitmapHolder(screen);
        if (pdfBitmapHolder == null) {
            pdfBitmapHolder = decodePDFHolder(screen);
        }
        if (pdfBitmapHolder != null) {
            PointF mPForPage = getPointF(pdfBitmapHolder.getBitmap());
            RectF pageRectF = getPageRectF(mPForPage);
            ((PDFOnlineReaderView) getView(screen)).setPage(screen, pageRectF, getWidth(), getHeight());
            ((PDFOnlineReaderView) getView(screen)).setPerviewPDFBp(pdfBitmapHolder);
        }
    }

    private View getView(int screen) {
        // Adding the size first keeps the result non-negative, so page -1 maps to key 2. Page 4
        // maps to key 1.
        screen = (screen + mapView.size()) % mapView.size();
        return mapView.get(screen);
    }

    /**
     * 加载文件
     *
     * @param screenId  加载第几页
     * @param rectForBm 页面实际大小位置
     */
    public void startLoadTask(final int screenId,
                              final RectF rectForBm) {
        // The view's normal task is cancelled first. An empty page rect, which means the page has
        // not been sized yet, ends the call with nothing loaded.
        cancelLoadNormal();
        if (rectForBm.isEmpty()) {
            return;
        }
        MuPDFCore muPDFCore = mPDFLists.get(screenId);
        // One core is created per page and reused on later loads. If getMuPDFCore returns null,
        // the view is not started.
        if (muPDFCore == null) {
            muPDFCore = getMuPDFCore(screenId);
            mPDFLists.put(screenId, muPDFCore);
        }
        if (muPDFCore != null) {
            ((PDFOnlineReaderView) getView(screenId)).setMuPDFCore(muPDFCore);
            ((PDFOnlineReaderView) getView(screenId)).startLoadTask();
        }
    }

    protected PDFBitmapHolder decodePDFHolder(int index) {
        // Returns null when the subclass has no path or the file cannot be decoded.
        String path = getFilePath(index);
        if (path == null) {
            return null;
        }
        Bitmap bitmap = getBitmap(path);
        if (bitmap == null) {
            return null;
        }

        final PDFBitmapHolder pdfBitmapHolder = new PDFBitmapHolder();
        pdfBitmapHolder.setBitmap(bitmap);
        return pdfBitmapHolder;

    }

    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        // Error is caught so that a failed decode, such as running out of memory, yields a null
        // bitmap instead of ending the app.
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Error er) {
            er.printStackTrace();
        }
        return bitmap;
    }

    public abstract String getFilePath(int index);

    private void layoutView(int screen) {
        // Pages in range sit at their own offset. Pages outside it are laid out with zero size,
        // leaving the slot past either end blank.
        if (screen >= 0 && screen < total) {
            getView(screen).layout(screen * this.getWidth(), 0, this.getWidth()
                    + screen * this.getWidth(), getHeight());
        } else {
            getView(screen).layout(0, 0, 0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Each child is measured with the group's own specs, so every page view takes the full
            // size of the group.
            childView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Children are first laid out side by side in child order. The layoutView calls then move
        // the three slots to the pages around the current one, and the scroll is aligned to that
        // page.
        int left = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                int width = childView.getMeasuredWidth();
                childView.layout(left, 0, left + width, childView.getMeasuredHeight());
                left += width;
            }
        }
        layoutView(mCurScreen - 1);
        layoutView(mCurScreen);
        layoutView(mCurScreen + 1);
        scrollTo(mCurScreen * getWidth(), 0);
    }

    public RectF getPageRectF(PointF mPForPage) {
        RectF pageRectF = new RectF();
        Point afterPoint = getNormalSize(mPForPage);
        pageRectF.set(0, 0, afterPoint.x, afterPoint.y);
        return pageRectF;
    }

    /**
     * Scales the bitmap size to fit inside the group while keeping its aspect ratio. With a
     * 1080x1920 group and a 540x800 bitmap, the ratios are 2 and 2.4, the smaller one, 2, is used,
     * and the result is 1080x1600.
     */
    private Point getNormalSize(PointF mPForPage) {
        float pointW = getWidth();
        float pointH = getHeight();
        float x = mPForPage.x;
        float y = mPForPage.y;
        float rationW = pointW / x;
        float rationH = pointH / y;
        float ration = Math.min(rationW, rationH);
        float normalW = x * ration;
        float normalH = y * ration;
        Point pagePoint = new Point((int) normalW, (int) normalH);
        return pagePoint;
    }

    public abstract MuPDFCore getMuPDFCore(int index);

    /**
     * Called for each core removed from mPDFLists or released on detach.
     */
    public void recycleMuPDFCore(MuPDFCore core) {

    }


    @Override
    protected void onDetachedFromWindow() {
        // Pending loads are cancelled and every stored core is passed to recycleMuPDFCore before
        // the map is cleared.
        super.onDetachedFromWindow();
        cancelLoadNormal();
        cancelLoadHd();
        mBitmapCache.clear();
        for (int i = 0; i < mPDFLists.size(); i++) {
            recycleMuPDFCore(mPDFLists.valueAt(i));
        }
        mPDFLists.clear();
    }

    private void recyclePerviewOrNext(int currpage) {
        (((PDFOnlineReaderView) getView(currpage - 1))).recycleHdData();
        (((PDFOnlineReaderView) getView(currpage + 1))).recycleHdData();
    }

    /**
     * 取消高清加载并回收前后页的高清资源
     *
     * @param pageBoxRect
     */
    public void startLoadHdTask(int currpage, final Rect pageBoxRect, int screenW, int screenH) {
        // Cancels the current view's high-definition load and releases the high-definition data
        // held by both neighbour views.
        cancelLoadHd();
        recyclePerviewOrNext(currpage);
    }

    /**
     * 回收高清资源
     *
     * @param recycleList
     */

    public void recycleLs(List<PDFHDPageBean> recycleList) {
        // A null list is ignored; otherwise each bean's dropHDPageBean is called.
        if (recycleList == null) {
            return;
        }
        for (PDFHDPageBean hdPageBean : recycleList) {
            hdPageBean.dropHDPageBean();
        }
    }

    @Override
    public void loadraw(Rect frame, int sx, int sy, int currindex) {
        startLoadHdTask(currindex, frame, sx, sy);
    }

    @Override
    public void showOrhideView() {
        showOrHideMenu();
    }

    @Override
    public void moveLeft(int index) {
        // The child calls this to report it reached its edge. onTouchEvent reads the flag and
        // clears it on ACTION_UP.
        isMoveLeft = true;
    }

    @Override
    public void moveRight(int index) {
        isMoveRight = true;
    }

    public void cancelLoadNormal() {
        ((PDFOnlineReaderView) getView(mCurScreen)).cancelNormalTask();
    }

    @Override
    public void cancelLoadHd() {
        ((PDFOnlineReaderView) getView(mCurScreen)).cancelLoadHd();
    }


    public abstract void showOrHideMenu();

    public abstract void showPage(int page);
}
