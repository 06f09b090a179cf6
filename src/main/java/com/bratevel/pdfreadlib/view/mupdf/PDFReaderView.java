/*
 * A single-page PDF view that paints up to three bitmap layers: a low-resolution preview, a normal
 * bitmap stretched over the zoomed page rectangle, and high-definition tiles for the visible area.
 * Touch input is turned into taps (links, page-turn zones, UI toggle), double-tap and pinch zoom,
 * drag and fling scrolling. Zoom state lives in zoomRect and ratio, and the overridden scrollTo
 * keeps every scroll inside the zoomed page. Page turns, link opening, edge hand-off and tile
 * rendering are delegated to an IRedraw host, and setPage must supply a pageRt before any zooming
 * or drawing relies on it.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.artifex.mupdfdemo.LinkInfo;
import com.bratevel.pdfreadlib.handler.mupdf.PDFBitmapHolder;
import com.bratevel.pdfreadlib.handler.mupdf.PDFHDPageBean;
import com.bratevel.pdfreadlib.handler.mupdf.PDFPVPageBean;
import com.bratevel.pdfreadlib.utils.ConstantUtil;

import java.util.List;

public class PDFReaderView extends View {
    /**
     * Packed ARGB colour applied to tPaint when link rectangles are filled.
     */
    private static final int LINK_COLOR = -2136182235;

    /**
     * Gesture state: DRAG on the first finger down, ZOOM once a second finger lands, NONE again on
     * the last finger up.
     */
    private final int NONE = 0x0010;
    private final int DRAG = 0x0011;
    private final int ZOOM = 0x0012;

    public GestureDetector myGD;
    private Scroller scroller;
    private VelocityTracker velocityTracker;

    private int mode = NONE;

    /**
     * Last touch position; each drag move scrolls by its difference from this and then overwrites
     * it.
     */
    public float lastX, lastY;
    private RectF pageRt;
    /**
     * zoomRect is the page scaled by ratio in scroll coordinates; targtRect is the area covered by
     * the tiles now shown; tempRect is the area last requested through loadraw, empty when no
     * request is outstanding.
     */
    private Rect zoomRect, targtRect, tempRect;
    /**
     * Finger distance at the previous pinch step, so each step zooms incrementally.
     */
    private float oldZoom;
    private Point mid = new Point();

    /**
     * Zoom factor, zoomRect width over pageRt width; 1 when unzoomed and kept within [1,
     * targetRatio].
     */
    private float ratio = 1;
    private int offsetX = 0, offsetY = 0;

    private Paint mPaint, tPaint;
    private int devicewidth, deviceheight;

    /**
     * Page units to view pixels at ratio 1: the smaller of the width and height fits, so the whole
     * page fits the view; link rects are multiplied by this times ratio.
     */
    private float mSourceScale;

    /** 预览bitmap */
    private PDFPVPageBean previewPb;
    /** 普通bitmap的data */
    private PDFBitmapHolder normalPb;
    /** 高清bitmap的集合 */
    private List<PDFHDPageBean> hdLists;
    private LinkInfo[] mLinks;
    private boolean isdrawLink;

    private int pageNumber;
    private IRedraw iredraw;
    private boolean isZoom = false;

    private float targetRatio = 5.0f;

    /**
     * Select which layers onDraw paints; isLoad stays true until a normal bitmap is supplied.
     */
    private boolean isdrawPreviewBl = true, isdrawNormalBl = false,
            isdrawHdBl = false, isLoad = true;


    /**
     * Divides a width by the page width; with zoomRect width 1600 and pageRt width 800 it gives a
     * zoom factor of 2.
     */
    public float sacle(float ratio, float pageRtWidth) {
        return ratio / pageRtWidth;
    }

    public PDFReaderView(Context context) {
        super(context);
        initComponent();
    }

    private void initComponent() {
        myGD = new GestureDetector(getContext(), new MyGestureDetector());
        scroller = new Scroller(getContext());
        pageRt = new RectF();
        zoomRect = new Rect();

        targtRect = new Rect();
        tempRect = new Rect();
        mid = new Point();
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);

        tPaint = new Paint();
        tPaint.setTextSize(60);
    }

    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A hit link takes priority over the page-turn zones and the UI toggle.
            LinkInfo link = hitLink(e.getX(), e.getY());
            if (link == null) {
                if (iredraw != null) {
                    // Taps within 200 px of either side turn pages; with a width of 1080, x = 950
                    // is past 880 and calls nextPage.
                    if (ConstantUtil.PAGE_DIRECTION == ConstantUtil.PAGE_HORIZION) {
                        // 每翻一页距左右多出空间
                        if (e.getX() < 200) {
                            Log.i("nb", "left = " + e.getX() + " || width = " + getWidth());
                            iredraw.previousPage();
                        } else if (e.getX() > getWidth() - 200) {
                            Log.i("nb", "right =" + e.getX() + "|| width = " + getWidth());
                            iredraw.nextPage();
                        } else {
                            iredraw.showOrhideView();
                        }
                    } else {
                        iredraw.showOrhideView();
                    }
                }
            } else {
                if (iredraw != null) {
                    iredraw.openLinkInfo(link);
                }
            }
            // Runs after every confirmed single tap, link or not, whenever a host is set.
            if (iredraw != null) {
                iredraw.moveSelfViewGroup();
            }

            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Double-tap zoom is ignored until the normal bitmap is displayed.
            if (!isdrawNormalBl)
                return false;

            if (e.getAction() == MotionEvent.ACTION_UP) {
                // Acts on the second tap's ACTION_UP, so the toggle happens once per double tap.
                ondoubleTouch(e);
                return true;
            }
            Log.e("mg", "onDoubleTap:  ");

            if (iredraw != null) {
                iredraw.moveSelfViewGroup();
            }
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }
    }

    public LinkInfo hitLink(float x, float y) {
        LinkInfo[] pageLinks = mLinks;
        if (pageLinks == null)
            return null;
        // Converts a view touch into page units: add the scroll, then divide by the total scale;
        // with scale 2, scroll (100, 0) and a tap at (300, 50) the test point is (200, 25), and
        // the first containing link wins.
        float scale = (mSourceScale * ratio);
        x = (x + getScrollX()) / scale;
        y = (y + getScrollY()) / scale;
        for (LinkInfo l : pageLinks)
            if (l.rect.contains(x, y))
                return l;
        return null;
    }

    public void ondoubleTouch(MotionEvent e) {
        // Toggles the zoom: a zoomed view snaps back to fit and pending tile loads are cancelled;
        // otherwise it zooms 1.9x around the tap point.
        if (isZoom) {
            handlerLocal();
            if (iredraw != null)
                iredraw.cancelLoadHd();
        } else {
            mid.x = (int) e.getX();
            mid.y = (int) e.getY();
            changeRectF(0.9f);
        }
    }

    public void setIRedraw(IRedraw iredraw) {
        this.iredraw = iredraw;
    }

    /**
     * 添加空白页
     *
     * @param position
     */
    public void setEmptyPage(int position) {
        pageNumber = position;
        isdrawHdBl = false;
        isdrawNormalBl = false;
        isdrawPreviewBl = false;
        invalidate();
    }

    public synchronized void setPage(int pageNumber, RectF pageRt,
                                     PointF pageSize, int w, int h) {
        this.pageNumber = pageNumber;
        if (pageRt != null) {
            this.pageRt = pageRt;
            // The scale is recomputed only with a new rectangle; handlerLocal then reads pageRt,
            // so the first call needs a non-null one.
            mSourceScale = Math.min(w / pageSize.x, h / pageSize.y);
        }
        devicewidth = w;
        deviceheight = h;
        handlerLocal();

        Log.w("mg", "pageRt: " + this.pageRt + "w*h--->" + w + "*" + h);
    }

    /**
     * newRatio2 is relative growth: 0.1 enlarges by 10%, negative values shrink; only the right
     * and bottom edges move.
     */
    public void changeRectF(float newRatio2) {
        zoomRect.right = (int) (zoomRect.right * (1f + newRatio2));
        zoomRect.bottom = (int) (zoomRect.bottom * (1f + newRatio2));

        float ratio = sacle(zoomRect.width(), pageRt.width());
        // Outside (1.0001, targetRatio) the ratio is clamped and zoomRect is rebuilt from pageRt,
        // e.g. a computed 6 becomes 5; the scroll is not adjusted in that branch.
        if (!(ratio > 1.0001F && ratio < targetRatio)) {
            ratio = Math.max(1f, Math.min(targetRatio, ratio));
            zoomRect.right = (int) (pageRt.right * ratio);
            zoomRect.bottom = (int) (pageRt.bottom * ratio);
        } else {
            // 重绘高清视图时用
            isdrawHdBl = false;
            // Keeps the content under mid fixed: with scroll 100, mid 200 and growth 0.5, the
            // point at 300 moves to 450, and the new scroll 150 + 100 = 250 leaves it at 200 on
            // screen.
            scrollTo((int) (getScrollX() * (1f + newRatio2) + (int) (mid.x * newRatio2)),
                    (int) (getScrollY() * (1f + newRatio2)) + (int) (mid.y * newRatio2));
            // Existing tiles were rendered for the old size, so they are dropped and the HD layer
            // is hidden until new ones arrive.
            recycleLs(hdLists);
        }
        this.ratio = ratio;
        // Set even when the ratio was clamped to 1; releasing a pinch below 1.1 resets it through
        // handlerLocal.
        isZoom = true;
        postInvalidate();
    }

    /**
     * White page backdrop with the 1-based page number, painted under every bitmap layer and shown
     * alone for empty pages.
     */
    private void drawBlankRectF(Canvas canvas) {
        if (pageRt != null) {
            tPaint.setColor(Color.BLACK);
            canvas.drawRect(pageRt, mPaint);
            canvas.drawText((pageNumber + 1) + "", pageRt.centerX(),
                    pageRt.centerY(), tPaint);
        }
    }

    private void drawNewPreviewBmp(Canvas canvas) {
        if (previewPb != null && pageRt != null && !pageRt.isEmpty()) {
            // Landscape previews come as two halves whose rectangles previewPb derives from pageRt
            // when it reports they need it; a portrait preview fills pageRt.
            if (previewPb.isIslandscape()) {
                if (previewPb.getNeedHandler())
                    previewPb.handlerRectF(pageRt);

                if (previewPb.getLeftBh() != null)
                    canvas.drawBitmap(previewPb.getLeftBh(), null,
                            previewPb.getLeftRectF(), mPaint);
                if (previewPb.getRightBh() != null)
                    canvas.drawBitmap(previewPb.getRightBh(), null,
                            previewPb.getRightRectF(), mPaint);
            } else {
                if (previewPb.getLeftBh() != null) {
                    canvas.drawBitmap(previewPb.getLeftBh(), null, pageRt,
                            mPaint);
                }
            }

        }
    }

    private void drawNewNormalBmp(Canvas canvas) {
        if (normalPb != null && zoomRect != null && normalPb.getBitmap() != null) {
            // Stretched to zoomRect, so while zoomed it is shown enlarged until tiles cover it.
            canvas.drawBitmap(normalPb.getBitmap(), null, zoomRect, mPaint);
        }
    }

    private void drawNewHdBmp(Canvas canvas) {
        if (hdLists != null) {
            for (PDFHDPageBean hdPageb : hdLists) {
                if (hdPageb.getHdbmp() != null) {
                    // Each tile is drawn into its own rectangle on top of the normal bitmap.
                    canvas.drawBitmap(hdPageb.getHdbmp(), null,
                            hdPageb.getPageRt(), mPaint);
                }
            }
        }
    }

	/* 绘制link */

    private void drawNewLinkInfo(Canvas canvas) {
        if (mLinks != null) {
            tPaint.setColor(LINK_COLOR);
            // Link rects are in page units and are scaled into the same coordinates as zoomRect.
            float scale = mSourceScale * ratio;
            for (LinkInfo link : mLinks)
                canvas.drawRect(link.rect.left * scale, link.rect.top * scale,
                        link.rect.right * scale, link.rect.bottom * scale,
                        tPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clips to the viewport in scrolled coordinates; the preview takes precedence over the
        // normal and HD layers, and links are painted last.
        canvas.clipRect(getScrollX(), getScrollY(),
                getScrollX() + getWidth(), getScrollY() + getHeight());
        // 绘制空白页
        drawBlankRectF(canvas);

        if (isdrawPreviewBl) {
            drawNewPreviewBmp(canvas);
        } else if (isdrawNormalBl) {
            drawNewNormalBmp(canvas);
            if (isdrawHdBl)
                drawNewHdBmp(canvas);
        }

        if (isdrawLink) {
            drawNewLinkInfo(canvas);
        }
    }

    /**
     * Resets to the unzoomed, centred state used by setPage, double tap and a pinch released near
     * 1x.
     */
    private void handlerLocal() {
        // Shows the normal layer whenever a normal bitmap is loaded and then hides the preview;
        // otherwise the preview flag is left as it was.
        isdrawPreviewBl = (isdrawNormalBl = !isLoad) ? false : isdrawPreviewBl;
        isdrawHdBl = false;
        stopScroller();
        isZoom = false;
        tempRect.setEmpty();
        targtRect.setEmpty();
        ratio = 1;

        getRect(zoomRect, pageRt);
        // Centring offsets: a device 1080 wide and a page 800 wide give offsetX 140, and scrolling
        // to -140 shifts the page right by 140.
        offsetX = (int) (devicewidth - pageRt.width()) / 2;
        offsetY = (int) (deviceheight - pageRt.height()) / 2;

        // 这里加上一个判断如果是横屏的话 scrollTo(0，0) 设置在第一页
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && ConstantUtil.PAGE_DIRECTION == ConstantUtil.PAGE_VERTICAL) {
            // In landscape with vertical paging the page is pinned to the origin instead of
            // centred.
            scrollTo(0, 0);
        } else {
            scrollTo(-offsetX, -offsetY);
        }

        recycleLs(hdLists);
    }

    /**
     * Releases each tile's bitmap data through dropHDPageBean; the list object itself is left as
     * it is.
     */
    public void recycleLs(List<PDFHDPageBean> list) {
        if (list != null) {
            for (PDFHDPageBean hdb : list) {
                hdb.dropHDPageBean();
            }
        }
    }

    /**
     * Always returns null, recycling a non-null bitmap first; callers must assign the result back,
     * since nulling the parameter does not clear their reference.
     */
    public Bitmap recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        return bitmap;

    }

    private void getRect(Rect r, RectF rf) {
        // Casts truncate each edge toward zero.
        r.set((int) rf.left, (int) rf.top, (int) rf.right, (int) rf.bottom);
    }

    public synchronized void setPreviewPDFPVBmp(PDFPVPageBean previewPdfBmp) {
        Log.e("mg", "previewPdfBmp.....");
        this.previewPb = previewPdfBmp;
        // The preview is only shown while no normal bitmap is loaded.
        if (previewPb != null && isLoad) {
            isdrawPreviewBl = true;
        } else {
            isdrawPreviewBl = false;
        }
        invalidate();
    }

    public synchronized void setNormalPDFBp(PDFBitmapHolder pdfBh) {
        Log.e("mg", "normalPdfBp...");
        normalPb = pdfBh;
        // A normal bitmap replaces the preview; null falls back to the preview through
        // setPreviewPDFPVBmp.
        if (normalPb != null) {
            isdrawNormalBl = true;
            isdrawPreviewBl = false;
            isLoad = false;
        } else {
            isdrawNormalBl = false;
            isLoad = true;
            setPreviewPDFPVBmp(previewPb);
        }
        invalidate();
    }

    // 放大部分内容集合
    public void setHDPDFViewPage(List<PDFHDPageBean> hdLists, Rect rect) {
        // Tiles arriving mid-pinch are discarded, because the zoom they were rendered for is
        // changing.
        if (mode == ZOOM) {
            recycleLs(hdLists);
            targtRect.setEmpty();
        } else if (tempRect.equals(rect) && isZoom) {
            recycleLs(this.hdLists);
            this.hdLists = hdLists;

            targtRect.setEmpty();
            tempRect.setEmpty();

            if (rect != null) {
                targtRect.set(rect);
            }

            if (this.hdLists != null) {
                isdrawHdBl = true;
            } else {
                isdrawHdBl = false;
            }
            invalidate();
        } else {
            // A stale result, for an older request or after zoom was reset, is freed at once.
            recycleLs(hdLists);
        }

        // Once no gesture is active, another debounced load is scheduled in case the viewport has
        // moved past the new tiles.
        if (mode == NONE) {
            loadBitmap();
        }

    }

    public void setLinkInfos(LinkInfo[] linkInfos) {
        this.mLinks = linkInfos;
        // Passing null hides the link overlay.
        isdrawLink = mLinks != null;
        invalidate();
    }

    public RectF getPageRectF() {
        return pageRt;
    }

    // 滑动
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Goes through the overridden scrollTo, so fling positions are clamped to the page.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // The gesture detector sees every event before the mode switch, so taps and double taps
        // are detected alongside drag and pinch.
        myGD.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                // Flinging only happens when the zoomed page exceeds the device in some direction;
                // velocities are negated because the scroll moves opposite to the finger.
                if (isBeyondHeight() || isBeyondWidth()) {
                    int time = 0;
                    if (mode != ZOOM) {
                        // 对scroller进行扩展
                        scroller.fling(getScrollX(), getScrollY(),
                                (int) -velocityTracker.getXVelocity(),
                                (int) -velocityTracker.getYVelocity(), 0,
                                getRightLimit(), 0, getBottomLimit());
                        // extendDuration makes the fling run for this many ms from now; after a
                        // pinch the velocity and time are zero, so nothing coasts.
                        time = 350;
                    } else {
                        scroller.fling(getScrollX(), getScrollY(), 0, 0, 0,
                                getRightLimit(), 0, getBottomLimit());
                    }
                    scroller.extendDuration(time);

                } else if (ratio < 1.1f && mode == ZOOM) {
                    // A pinch that ends below 1.1x snaps back to the fitted page and cancels tile
                    // loading.
                    handlerLocal();
                    if (iredraw != null)
                        iredraw.cancelLoadHd();
                }
                if (isZoom) {
                    // Requests tiles unless a request is outstanding, tiles are shown and the
                    // requested area covers the current tile area.
                    if (tempRect.isEmpty() || !isdrawHdBl
                            || !tempRect.contains(targtRect)) {
                        loadBitmap();
                    }
                }
                mode = NONE;
                velocityTracker.recycle();
                velocityTracker = null;
                postInvalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only exactly two pointers start a pinch; the midpoint becomes the zoom centre.
                if (event.getPointerCount() == 2) {
                    midPoint(mid, event);
                    oldZoom = spacing(event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging scrolls only while zoomed; at an edge, a move mostly toward that edge
                // (by over 10 px) goes to the host instead, e.g. changeX -30 and changeY 5 at the
                // left edge call moveLeft.
                if (mode == DRAG && isZoom) {
                    int changeX = (int) (lastX - event.getX());
                    int changeY = (int) (lastY - event.getY());
                    if (!isCanMoveLeft() && Math.abs(changeX) > Math.abs(changeY) + 10 && changeX < 0) {
                        iredraw.moveLeft(changeX);
                    } else if (!isCanMoveRight() && Math.abs(changeX) > Math.abs(changeY) + 10 && changeX > 0) {
                        iredraw.moveRight(changeX);
                    } else if (!isCanMoveTop() && Math.abs(changeY) > Math.abs(changeX) + 10 && changeY < 0) {
                        iredraw.moveTop(changeY);
                    } else if (!isCanMoveBottom() && Math.abs(changeY) > Math.abs(changeX) + 10 && changeY > 0) {
                        iredraw.moveBottom(changeY);
                    } else {
                        scrollBy(changeX, changeY);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (event.getPointerCount() == 2 && mode == ZOOM
                        && isdrawNormalBl) {
                    float newZoom = spacing(event);
                    Log.e("mg", "newZoom:   " + (newZoom / oldZoom));
                    // Relative change in finger distance: 300 to 330 gives 0.1, growing zoomRect
                    // by 10%.
                    newZoom = newZoom / oldZoom - 1;
                    changeRectF(newZoom);
                    oldZoom = spacing(event);
                }
                break;
        }
        return true;
    }

    // 这里获取左边页面是否被突破
    public boolean isCanMoveLeft() {
        // True while the view is scrolled right of the content origin, so more page lies to the
        // left.
        return getScrollX() > 0;
    }

    // 这里获取上面的页面是否被突破
    public boolean isCanMoveTop() {
        if (getScrollY() > 0) {
            return true;
        }
        return false;
    }

    // 这里获取右边的页面是否被突破
    public boolean isCanMoveRight() {
        // Compares against the view width; at or past that limit the right edge of the zoomed page
        // is visible.
        if (getScrollX() < zoomRect.width() - getWidth()) {
            return true;
        } else {
            return false;
        }
    }

    // 这里获取是否可以在下面的页面是否被突破
    public boolean isCanMoveBottom() {
        if (getScrollY() < zoomRect.height() - getHeight()) {
            return true;
        } else {
            return false;
        }
    }

    // 两指放大
    public boolean isZoom() {
        return isZoom;
    }

    public void setZoom(boolean isZoom) {
        this.isZoom = isZoom;
    }

    private void stopScroller() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

    }

    /**
     * 计算两指移动的距离
     *
     * @param event
     * @return
     */
    public float spacing(MotionEvent event) {
        // Distance between pointers 0 and 1; the event must carry two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算缩放的中心点
     *
     * @param point
     * @param event
     */
    public void midPoint(Point point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // The cast applies before the halving, so a sum of 301.6 gives 301 / 2 = 150.
        point.set((int) x / 2, (int) y / 2);
    }

    public int getBottomLimit() {
        // Largest scrollY that keeps the page bottom at the view bottom; negative when the zoomed
        // page is shorter than the view.
        return zoomRect.bottom - getHeight();
    }

    public int getRightLimit() {
        return zoomRect.right - getWidth();
    }

    public boolean isBeyondWidth() {
        // Compares against the device size from setPage, not the view size.
        return zoomRect.width() - devicewidth > 0;
    }

    public boolean isBeyondHeight() {
        return zoomRect.height() - deviceheight > 0;
    }

    public float getRatio() {
        return this.ratio;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Each axis where the zoomed page exceeds the device is clamped to the page; the other
        // axis is fixed at half its limit.
        if (isBeyondWidth() && isBeyondHeight()) {
            x = Math.min(Math.max(x, 0), getRightLimit());
            y = Math.min(Math.max(y, 0), getBottomLimit());
            super.scrollTo(x, y);
        } else if (isBeyondWidth()) {
            x = Math.min(Math.max(x, 0), getRightLimit());
            // Half a negative limit centres the page: bottom 1500 in a 1920 view gives a limit of
            // -420 and y = -210, leaving 210 px above and below a page that starts at 0.
            super.scrollTo(x, getBottomLimit() / 2);
        } else if (isBeyondHeight()) {
            y = Math.min(Math.max(y, 0), getBottomLimit());
            super.scrollTo(getRightLimit() / 2, y);
        } else {
            // With neither axis exceeded the position passes unclamped, which allows the negative
            // centring offsets from handlerLocal.
            super.scrollTo(x, y);
        }

    }

    public interface IRedraw {
        /**
         * rect is the requested area in zoomed-page pixels and width and height are the full
         * zoomed page; setHDPDFViewPage only accepts results whose rect equals this one.
         */
        public void loadraw(Rect rect, int width, int height, int pageNumber);

        public void nextPage();

        public void previousPage();

        public void moveLeft(int x);

        public void moveRight(int x);

        public void moveTop(int y);

        public void moveBottom(int y);

        public void openLinkInfo(LinkInfo linkInfo);

        public void cancelLoadHd();

        public void showOrhideView();

        public void moveSelfViewGroup();
    }

    /**
     * Bound to the looper of the thread that builds the view; every message runs loadPartBitmap.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadPartBitmap();
        }
    };

    public void loadBitmap() {
        // Nothing is requested once the tiles already span the whole zoomed page.
        if (targtRect.equals(zoomRect)) {
            return;
        }
        // Debounces: each call cancels the pending message, so a burst of calls yields one load
        // 100 ms after the last.
        myHandler.removeMessages(0);
        myHandler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * 判断显示的部分是否在滚动中的范围内
     *
     * @return
     */
    public boolean ischeckContainsRect() {
        int x = getScrollX();
        int y = getScrollY();

        // Uses the device size as the viewport size.
        if (targtRect.contains(x, y, x + devicewidth, y + deviceheight)) {
            return true;
        } else {
            return false;
        }
    }

    public void loadPartBitmap() {
        if (scroller == null) {
            return;
        }

        // Uses where the scroller's last fling ends, so the request matches where the view
        // settles.
        int x = scroller.getFinalX();
        int y = scroller.getFinalY();

        if (iredraw != null && isZoom()) {

            // The current tiles already cover that viewport.
            if (targtRect.contains(x, y, x + devicewidth, y + deviceheight)) {
                if (hdLists != null) {
                    return;
                }
            }

            // A page narrower than the device is requested whole; otherwise a device-sized window
            // at the final scroll position.
            int cutx = zoomRect.width() < devicewidth ? 0 //
                    : (x - (devicewidth - devicewidth) / 2);
            int cuty = zoomRect.width() < devicewidth ? 0
                    : (y - (deviceheight - deviceheight) / 2);

            if (cutx < 0) {
                cutx = 0;
            }

            if (cuty < 0) {
                cuty = 0;
            }
            // Clamped to the page: zoomRect 2160x3840, device 1080x1920 and final (1500, 3000)
            // give (1500, 3000, 2160, 3840).
            int xx = cutx + devicewidth;
            int yy = cuty + deviceheight;
            if (xx > zoomRect.right) {
                xx = zoomRect.right;
            }
            if (yy > zoomRect.bottom) {
                yy = zoomRect.bottom;
            }

            if (zoomRect.width() < devicewidth) {
                tempRect.set(0, 0, zoomRect.right, zoomRect.bottom);
                iredraw.loadraw(tempRect, zoomRect.width(),
                        zoomRect.height(), pageNumber);
            } else {
                tempRect.set(cutx, cuty, xx, yy);
                Log.i("mg", "tempRect = " + tempRect.toString());
                iredraw.loadraw(tempRect, zoomRect.width(),
                        zoomRect.height(), pageNumber);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        onDestroy();
        super.onDetachedFromWindow();
    }

    private void onDestroy() {
        // Releases the helpers and the host reference on detach; System.gc only hints a
        // collection.
        scroller = null;
        myGD = null;
        pageRt = null;
        zoomRect = null;
        targtRect = null;
        tempRect = null;
        mid = null;
        mPaint = null;
        iredraw = null;
        velocityTracker = null;
        System.gc();
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setLastX(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
    }

    // ////////////////////////外部调用部分
    public PDFBitmapHolder getNormalPDFBitmapHolder() {
        return normalPb;
    }

    // //////////////清理部分
    /**
     * 清理普通图片
     */
    public void clearData(boolean isdrop) {
        // Returns to the waiting-for-load state: preview, tiles and links are dropped, and the
        // normal layer stays hidden until setNormalPDFBp runs again.
        if (previewPb != null) {
            previewPb.dropPVPageBean();
        }
        isLoad = true;
        isdrawPreviewBl = true;
        isdrawNormalBl = false;
        previewPb = null;
        recycleLs(hdLists);
        tempRect.setEmpty();
        isdrawLink = false;
        mLinks = null;
        // Also drops the normal bitmap and empties the page geometry, leaving only the blank layer
        // to draw.
        if (isdrop) {
            if (normalPb != null) {
                normalPb.dropBitmap();
            }
            isdrawNormalBl = false;
            isdrawPreviewBl = false;
            pageRt.setEmpty();
            zoomRect.setEmpty();
            normalPb = null;
            scrollTo(0, 0);
        }
        System.gc();
    }

    /**
     * 清理高清图片
     */
    public void recycleHdData() {
        // Clearing both areas stops loadBitmap from skipping the next request.
        recycleLs(hdLists);
        targtRect.setEmpty();
        tempRect.setEmpty();
        System.gc();
    }

    public void cancelTempRect() {
        // A later result for the previously requested non-empty area no longer matches and is
        // dropped.
        tempRect.setEmpty();
    }

}
