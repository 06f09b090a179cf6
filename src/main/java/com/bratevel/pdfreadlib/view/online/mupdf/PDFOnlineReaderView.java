/*
 * Displays one PDF page rendered through MuPDFCore and lets the user pan and pinch-zoom it.
 * Drawing uses one of three layers: a preview bitmap, a normal bitmap rendered at the page's base
 * size and stretched over the zoomed page rect, or that normal bitmap with high-resolution strips
 * on top for the visible part of the zoomed page. Drags and pinches move the scroll position or
 * resize the zoomed rect. After a gesture, a debounced handler message picks the region the HD
 * strips should cover, tells the IRedraw host and starts a background render; the result is kept
 * only if it still matches the pending request. When a zoomed drag reaches the page's left or
 * right edge, the horizontal motion goes to the host instead of scrolling.
 */
package com.bratevel.pdfreadlib.view.online.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.pdfreadlib.handler.mupdf.PDFBitmapHolder;
import com.bratevel.pdfreadlib.handler.mupdf.PDFHDPageBean;

import java.util.ArrayList;
import java.util.List;

public class PDFOnlineReaderView extends View {
    public GestureDetector myGD;
    private Scroller scroller;
    private RectF pageRt;
    /**
     * The page scaled by the current zoom, in scroll coordinates; the normal bitmap is stretched
     * into it, and HD strip rects use the same coordinates.
     */
    private Rect zoomRect;
    private int devicewidth, deviceheight;
    private Paint mPaint;
    private PDFBitmapHolder normalPb; //正确图
    private PDFBitmapHolder previewPb; //预览图
    private Rect targtRect; //高清图覆盖的区域
    /**
     * Region of the HD request currently pending; empty when none is outstanding.
     */
    private Rect tempRect;
    private boolean isZoom = false;
    /**
     * Always zoomRect width divided by pageRt width, kept between 1 and targetRatio.
     */
    private float ratio = 1f;//放大比例
    private static final float scaleVelocity = 0.25f;
    private int pageNumber;
    private int offsetX = 0, offsetY = 0;
    private Paint tPaint;
    private boolean isdrawPreviewBl = true, isdrawNormalBl = false, isdrawHdBl = false;
    /**
     * Upper zoom limit applied in changeRectF.
     */
    private float targetRatio = 5;
    /**
     * Pinch midpoint in view coordinates, captured when the second finger goes down.
     */
    private Point mid;
    /**
     * Finger spacing at the previous pinch step; each move scales by newSpacing / oldZoom.
     */
    private float oldZoom;

    public MuPDFCore mCore;
    private final int NONE = 0x000010, DRAG = 0x000011, ZOOM = 0x00012;
    private int mode = NONE;
    private IRedraw iredraw;
    private AsyncTask<Void, Void, List<PDFHDPageBean>> mDrawHdEntire;
    private List<PDFHDPageBean> hdLists;
    private VelocityTracker velocityTracker;
    private AsyncTask<Void, Void, PDFBitmapHolder> mDrawEntire;

    public PDFOnlineReaderView(Context context) {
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

    public void setMuPDFCore(MuPDFCore mCore) {
        this.mCore = mCore;
    }

    public void cancelNormalTask() {
        if (mDrawEntire != null) {
            mDrawEntire.cancel(true);
            mDrawEntire = null;
        }
    }

    public void cancelLoadHd() {
        if (mDrawHdEntire != null) {
            mDrawHdEntire.cancel(true);
            mDrawHdEntire = null;
        }
    }

    /**
     * Renders the page at its base size in the background and installs it as the normal bitmap.
     * Any earlier render is cancelled first, and nothing starts while the page rect is empty.
     */
    public void startLoadTask() {
        cancelNormalTask();
        if (getPageRectF().isEmpty()) return;
        mDrawEntire = new AsyncTask<Void, Void, PDFBitmapHolder>() {

            protected PDFBitmapHolder doInBackground(Void... params) {
                // Always renders page index 0 of the core.
                return drawPage(0, getPageRectF());
            }

            protected void onPostExecute(PDFBitmapHolder result) {
                if (isCancelled()) {
                    result.recycleBitmap();
                    return;
                }
                setNormalPDFBp(result);
            }
        };
        mDrawEntire.execute();
    }

    protected Bitmap drawPage(int pageNumber, int wid, int hit, int left, int top, int width, int height) {
        return mCore.drawPage(pageNumber, wid, hit, left, top, width, height, null);
    }

    /**
     * Renders the whole page at pgRect's size, truncated to ints, into a fresh holder.
     */
    protected PDFBitmapHolder drawPage(int index, RectF pgRect) {
        Bitmap bmp = drawPage(index, (int) pgRect.width(), (int) pgRect.height(), 0, 0, (int) pgRect.width(), (int) pgRect.height());
        PDFBitmapHolder pb = new PDFBitmapHolder();
        pb.setBitmap(bmp);
        return pb;
    }

    /**
     * Renders region r of a page scaled to zw×zh as two strips in the background. Any earlier HD
     * task is cancelled first.
     */
    public void startLoadHdTask(final int page, final Rect r, final int zw, final int zh) {
        cancelLoadHd();
        mDrawHdEntire = new AsyncTask<Void, Void, List<PDFHDPageBean>>() {
            private Rect tempRect = new Rect();

            protected List<PDFHDPageBean> doInBackground(Void... params) {
                // Snapshot of the request region. The caller passes the view's own pending rect,
                // which later requests overwrite, so the snapshot is what gets compared on
                // delivery.
                tempRect.set(r);
                // With num 2, the region is cut into an upper and a lower half, for example
                // (0,0,1080,1920) into (0,0,1080,960) and (0,960,1080,1920).
                Rect[] rects = getRect(r, 2);
                List<PDFHDPageBean> lsHDPageBeans = new ArrayList<PDFHDPageBean>();
                for (int i = 0; i < rects.length; i++) {
                    if (isCancelled()) {
                        break;
                    }
                    // Each strip is cut from the page drawn at the full zoomed size, offset by the
                    // strip's own origin.
                    Bitmap bm = drawPage(page, zw, zh, rects[i].left, rects[i].top, rects[i].width(), rects[i].height());
                    PDFHDPageBean p = new PDFHDPageBean();
                    PDFBitmapHolder pb = new PDFBitmapHolder();
                    pb.setBitmap(bm);
                    p.setPageRt(rects[i]);
                    p.setHdbmp(pb);
                    lsHDPageBeans.add(p);
                }

                return lsHDPageBeans;
            }

            protected void onPreExecute() {

            }

            protected void onPostExecute(List<PDFHDPageBean> result) {
                if (isCancelled() && tempRect.equals(r)) {
                    recycleLs(result);
                    cancelTempRect();
                    return;
                }
                // setHDPDFViewPage drops the strips unless this snapshot still equals the view's
                // pending region.
                setHDPDFViewPage(result, tempRect);
            }


        };
        mDrawHdEntire.execute();
    }

    public void setIRedraw(IRedraw redraw) {
        iredraw = redraw;
    }

    /**
     * Device size must be stored before handlerLocal, which centres the page using it. Re-applying
     * the current normal bitmap refreshes the layer flags.
     */
    public void setPage(int pageNumber, RectF pageSize, int width, int height) {
        this.pageNumber = pageNumber;
        if (pageSize != null) {
            this.pageRt = pageSize;
        }
        setNormalPDFBp(normalPb);
        this.devicewidth = width;
        this.deviceheight = height;
        handlerLocal();
    }

    /**
     * factor is the relative pinch change, for example 0.1 when the spacing grows from 200 to 220,
     * which widens zoomRect by 10%.
     */
    public void changeRectF(float factor) {
        zoomRect.right *= (1 + factor);
        zoomRect.bottom *= (1 + factor);
        float newRatio = sacle(zoomRect.width(), pageRt.width());

        // Inside the open range (1.05, 5), the scroll offset is scaled so the point under the
        // pinch midpoint stays put. The visible HD strips are hidden and dropped because they no
        // longer match the new scale.
        if (newRatio > 1.05f && newRatio < targetRatio) {
            isdrawHdBl = false;
            // Example: scrollX 100, factor 0.1, mid.x 500 gives 110 + 50 = 160.
            int newLeft = (int) (getScrollX() * (1 + factor) + (int) (factor * mid.x));
            int newTop = (int) (getScrollY() * (1 + factor)) + (int) (factor * mid.y);
            scrollTo(newLeft, newTop);
            recycleLs(hdLists);
        } else {
            // Outside that range the ratio is clamped to [1, 5] and zoomRect is rebuilt from
            // pageRt, so zoom snaps to a bound.
            newRatio = Math.max(1, Math.min(targetRatio, newRatio));
            zoomRect.right = (int) (pageRt.right * newRatio);
            zoomRect.bottom = (int) (pageRt.bottom * newRatio);
        }
        ratio = newRatio;
        isZoom = true;
        postInvalidate();
    }

    /**
     * Fallback when no bitmap is shown: a white page rect with the 1-based page number.
     */
    private void drawBlankRectF(Canvas canvas) {
        if (pageRt != null) {
            tPaint.setColor(Color.BLACK);
            canvas.drawRect(pageRt, mPaint);
            canvas.drawText((pageNumber + 1) + "", pageRt.centerX(), pageRt.centerY(), tPaint);
        }
    }

    private void drawNewPreviewBmp(Canvas canvas) {
        if (previewPb != null && pageRt != null && !pageRt.isEmpty()) {
            canvas.drawBitmap(previewPb.getBitmap(), null, pageRt, mPaint);
        }

    }

    private void drawNewNormalBmp(Canvas canvas) {
        if (normalPb != null && zoomRect != null) {
            canvas.drawBitmap(normalPb.getBitmap(), null, zoomRect, mPaint);
        }

    }

    /**
     * Strip rects are in zoomed-page coordinates, so they line up over the stretched normal
     * bitmap.
     */
    private void drawNewHdBmp(Canvas canvas) {
        if (hdLists != null) {
            for (PDFHDPageBean p : hdLists) {
                if (p.getHdbmp() != null) {
                    canvas.drawBitmap(p.getHdbmp(), null, p.getPageRt(), mPaint);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 限制绘画区域
        canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        if (isdrawPreviewBl) {
            drawNewPreviewBmp(canvas);
        } else if (isdrawNormalBl) { //如果有正确图就画正确图
            drawNewNormalBmp(canvas);
            if (isdrawHdBl) {
                drawNewHdBmp(canvas);
            }
        } else {
            drawBlankRectF(canvas);
        }
    }

    /**
     * Resets to unzoomed state: ratio 1, zoomRect equal to pageRt, no HD layer, no covered or
     * pending region, and the page centred. For example, a 900-wide page on a 1080-wide device
     * scrolls to x = -90.
     */
    private void handlerLocal() {
        isdrawNormalBl = normalPb != null ? true : false;
        isdrawPreviewBl = isdrawNormalBl ? false : isdrawPreviewBl;
        isdrawHdBl = false;
        stopScroller();
        isZoom = false;
        tempRect.setEmpty();
        targtRect.setEmpty();
        ratio = 1;
        getRect(zoomRect, pageRt);
        offsetX = (int) (devicewidth - pageRt.width()) / 2;
        offsetY = (int) (deviceheight - pageRt.height()) / 2;
        scrollTo(-offsetX, -offsetY);
        recycleLs(hdLists);
    }

    private void getRect(Rect r, RectF f) {
        r.set((int) f.left, (int) f.top, (int) f.right, (int) f.bottom);
    }

    /**
     * The preview is shown only while there is no normal bitmap.
     */
    public void setPerviewPDFBp(PDFBitmapHolder pb) {
        previewPb = pb;
        if (previewPb != null && normalPb == null) {
            isdrawPreviewBl = true;
        } else {
            isdrawPreviewBl = false;
        }
        invalidate();
        Log.w("mg", "phd： " + pb);
    }

    /**
     * Passing null falls back to the preview layer if a preview is present.
     */
    public void setNormalPDFBp(PDFBitmapHolder pb) {
        normalPb = pb;
        if (normalPb != null) {
            isdrawNormalBl = true;
            isdrawPreviewBl = false;
        } else {
            isdrawNormalBl = false;
            setPerviewPDFBp(previewPb);
        }
        invalidate();
    }

    /**
     * A result is accepted only while still zoomed and only if its region equals the pending one;
     * otherwise it is stale and its bitmaps are dropped. On acceptance the old strips are dropped,
     * targtRect becomes the region now covered and the pending region is cleared.
     */
    public void setHDPDFViewPage(List<PDFHDPageBean> lsp, Rect rect) {
        if (!tempRect.equals(rect) || !isZoom) {
            recycleLs(lsp);
        } else {
            recycleLs(hdLists);
            hdLists = lsp;
            targtRect.setEmpty();
            tempRect.setEmpty();
            if (rect != null) {
                targtRect.set(rect);
            }
            if (hdLists != null) {
                isdrawHdBl = true;
            } else {
                isdrawHdBl = false;
            }
            invalidate();
        }
//判断是否更新彻底，即targtRect包括zoomRect
        loadBitmap();
    }

    public RectF getPageRectF() {
        return pageRt;
    }

    /**
     * Advances a running fling; scrollTo clamps each step to the zoomed page.
     */
    public void computeScroll() {

        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();

        }
    }


    public boolean onTouchEvent(final MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
        myGD.onTouchEvent(e);
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                // dis_x is positive when the finger moves left, so scrolling follows the finger.
                if (mode == DRAG && isZoom) {
                    int dis_x = (int) (lastX - e.getX());
                    int dis_y = (int) (lastY - e.getY());
                    // A mostly horizontal drag, with |dx| more than |dy| + 10, that pushes past
                    // the left or right edge is handed to the host instead of scrolling.
                    if (!isCanMoveLeft() && (Math.abs(dis_x) > Math.abs(dis_y) + 10) && dis_x < 0) {
                        iredraw.moveLeft(dis_x);
                    } else if (!isCanMoveRight() && (Math.abs(dis_x) > Math.abs(dis_y) + 10) && dis_x > 0) {
                        iredraw.moveRight(dis_x);
                    } else {
                        // View.scrollBy goes through the overridden scrollTo, so the move is
                        // clamped.
                        scrollBy(dis_x, dis_y);
                    }
                    lastX = e.getX();
                    lastY = e.getY();
                } else if (e.getPointerCount() == 2 && mode == ZOOM && isdrawNormalBl) {
                    float newDist = spacing(e);
                    Log.e("mg", "newZoom:   " + newDist / oldZoom);
                    changeRectF(newDist / oldZoom - 1);
                    oldZoom = newDist;
                }
                break;
            case MotionEvent.ACTION_UP:

                // Velocity in pixels per second, negated below because scrolling runs opposite to
                // the finger.
                velocityTracker.computeCurrentVelocity(1000);
                if (isBeyondHeight() || isBeyondWidth()) {
                    scroller.fling(getScrollX(), getScrollY(), -(int) velocityTracker.getXVelocity(), -(int) velocityTracker.getYVelocity(), 0, getRightLimit(), 0, getBottomLimit());
                    scroller.extendDuration(300);
                } else if (ratio < 1.1f && mode == ZOOM) {// 超过规定的下限，还原
                    handlerLocal();
                    if (iredraw != null) {
                        iredraw.cancelLoadHd();
                    }
                }
                // An HD load is requested when nothing is pending, no strips are shown, or the
                // pending region does not contain the shown one.
                if (isZoom && (tempRect.isEmpty() || !isdrawHdBl || !tempRect.contains(targtRect))) {
                    loadBitmap();
                }
                mode = NONE;
                velocityTracker.recycle();
                velocityTracker = null;
                postInvalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (e.getPointerCount() == 2) {
                    midPoint(mid, e);
                    oldZoom = spacing(e);
                    mode = ZOOM;
                }
                break;
        }
        return true;
    }

    public boolean isCanMoveLeft() {
        return getScrollX() > 0;
    }

    public boolean isCanMoveRight() {
        // The right edge is reached once the scroll offset equals the zoomed width minus the view
        // width.
        return getScrollX() < (zoomRect.width() - getWidth());
    }


    public void recycleLs(List<PDFHDPageBean> ls) {
        if (ls != null) {
            for (PDFHDPageBean p : ls) {
                p.dropHDPageBean();
            }
        }
    }

    public Bitmap recycleBitmap(Bitmap bm) {
        if (bm != null) {
            bm.recycle();
        }
        return null;
    }

    public boolean isZoom() {
        return isZoom;
    }

    private void stopScroller() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    /**
     * 两个手指之间的距离
     */
    private float spacing(MotionEvent event) {
        // Uses only the first two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 获取两个手指的中心点
     */
    private void midPoint(Point point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set((int) x / 2, (int) y / 2);
    }

    public int getBottomLimit() {
        // Largest allowed scrollY; negative when the zoomed page is shorter than the view.
        return zoomRect.bottom - getHeight();
    }

    public int getRightLimit() {
        return zoomRect.right - getWidth();
    }

    public boolean isBeyondWidth() {
        return zoomRect.width() - devicewidth > 0;
    }

    public boolean isBeyondHeight() {
        return zoomRect.height() - deviceheight > 0;
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * On an axis where the zoomed page exceeds the device, the offset is clamped to [0, limit]. On
     * an axis where it fits, the offset is fixed at half the negative limit, which centres it. For
     * example, bottom 1500 in a 1920-high view gives limit -420 and scrollY -210. When both axes
     * fit, the offset is used as given, which lets handlerLocal centre with negative offsets.
     */
    public void scrollTo(int x, int y) {
        if (isBeyondWidth() && isBeyondHeight()) {
            super.scrollTo(Math.min(Math.max(x, 0), getRightLimit()), Math.min(Math.max(y, 0), getBottomLimit()));
        } else if (isBeyondWidth()) {
            super.scrollTo(Math.min(Math.max(x, 0), getRightLimit()), getBottomLimit() / 2);
        } else if (isBeyondHeight()) {
            super.scrollTo(getRightLimit() / 2, Math.min(Math.max(y, 0), getBottomLimit()));
        } else {
            super.scrollTo(x, y);
        }
    }

    /**
     * Touch position at the previous move, the reference for the next drag delta.
     */
    public float lastX, lastY;

    public float sacle(float a, float b) {
        return a / b;
    }

    public class MyGestureDetector extends android.view.GestureDetector.SimpleOnGestureListener {

        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (iredraw != null) {
                iredraw.showOrhideView();
            }
            return true;
        }

    }

    /**
     * Each message 0 computes and requests the HD region; loadBitmap posts it with a delay.
     */
    public Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            loadPartBitmap();
        }
    };

    /**
     * No request is made when the HD strips already cover the whole zoomed page. Otherwise any
     * pending message is removed first, so a burst of calls leads to one load 100 ms after the
     * last.
     */
    public void loadBitmap() {
        if (targtRect.equals(zoomRect)) return;
        myHandler.removeMessages(0);
        myHandler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Whether the HD region covers the current viewport.
     */
    public boolean ischeckContainsRect() {
        int x = getScrollX();
        int y = getScrollY();
        return targtRect.contains(x, y, x + devicewidth, y + deviceheight) ? true : false;
    }

    public void loadPartBitmap() {
        // Uses the end position held by the scroller, which after a fling is where the viewport
        // will come to rest.
        int curX = scroller.getFinalX();
        int curY = scroller.getFinalY();
        if (iredraw != null && isZoom()) {
            Log.e("mg", "left:  " + curX + "   top:" + curY);
            Log.e("mg", "targtRect:  " + targtRect);
            if (!targtRect.contains(curX, curY, curX + devicewidth, curY + deviceheight) || hdLists == null) {
                int patchWidth = 0;
                int patchHeight = 0;
                // When the zoomed page is narrower than the device, the whole zoomed page is
                // requested in one go.
                if (zoomRect.width() < devicewidth) {
                    tempRect.set(0, 0, zoomRect.right, zoomRect.bottom);
                    iredraw.loadraw(tempRect, zoomRect.width(), zoomRect.height(), pageNumber);
                } else {
                    patchWidth = devicewidth;
                    patchHeight = deviceheight;

                    // Patch size equals the device size, so both centring offsets are 0 and the
                    // patch starts at the viewport origin.
                    int temLeft = (patchWidth - devicewidth) / 2;
                    int temTop = (patchHeight - deviceheight) / 2;
                    int left = curX - temLeft;
                    if (left < 0) {
                        left = 0;
                    }
                    int top = curY - temTop;
                    if (top < 0) {
                        top = 0;
                    }
                    int right = left + patchWidth;
                    int bottom = top + patchHeight;
                    // Clipped to the zoomed page. For example, left 2000 with width 1080 and
                    // zoomRect.right 2700 gives right 2700.
                    if (right > zoomRect.right) {
                        right = zoomRect.right;
                    }
                    if (bottom > zoomRect.bottom) {
                        bottom = zoomRect.bottom;
                    }
                    tempRect.set(left, top, right, bottom);
                    iredraw.loadraw(tempRect, zoomRect.width(), zoomRect.height(), pageNumber);
                }
                // A clipped region can be empty; no render starts then.
                if (tempRect.width() > 0 && tempRect.height() > 0) {
                    startLoadHdTask(0, tempRect, zoomRect.width(), zoomRect.height());
                }
            }
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelNormalTask();
        cancelLoadHd();
        myHandler.removeMessages(0);
        onDestroy();
    }

    /**
     * The view can't be reused after this, because later calls dereference these now-null fields.
     */
    private void onDestroy() {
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
        System.gc();
        System.gc();
    }

    /**
     * True while the normal bitmap layer is active.
     */
    public boolean isEmp() {
        return isdrawNormalBl;
    }

    /**
     * Resets the drag reference point from an event, so the next move measures its delta from
     * there.
     */
    public void setLastX(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
    }

    /**
     * Always drops the bitmaps and the pending region. A complete recycle also hides both bitmap
     * layers, empties the page and zoomed rects and resets scrolling.
     */
    public void clearData(boolean isCompleteRecycle) {
        if (previewPb != null) {
            previewPb.recycleBitmap();
        }
        if (normalPb != null) {
            normalPb.recycleBitmap();
        }
        normalPb = null;
        previewPb = null;
        recycleLs(hdLists);
        tempRect.setEmpty();
        if (isCompleteRecycle) {
            isdrawNormalBl = false;
            isdrawPreviewBl = false;
            pageRt.setEmpty();
            zoomRect.setEmpty();
            scrollTo(0, 0);
        }
    }

    /**
     * Clearing both regions makes the next loadPartBitmap request a fresh HD region, because an
     * empty targtRect contains no viewport.
     */
    public void recycleHdData() {
        recycleLs(hdLists);
        targtRect.setEmpty();
        tempRect.setEmpty();
    }

    public interface IRedraw {
        void loadraw(Rect rect, int zw, int zh, int pagenumber);

        void cancelLoadHd();

        void moveLeft(int partX);

        void moveRight(int partX);

        void showOrhideView();
    }

    public void cancelTempRect() {
        tempRect.setEmpty();
    }

    /**
     * Splits rc into a grid of sqrt(num) columns by num/col rows, filled column by column. An odd
     * or non-positive num returns an array of nulls. Integer division drops remainder pixels: a
     * height of 1921 split into two rows gives strips that end at 1920.
     */
    public Rect[] getRect(Rect rc, int num) {
        Rect[] arr = new Rect[num];
        if (num % 2 != 0 || num <= 0) {
            return arr;
        }
        int col, row;
        col = (int) Math.sqrt(num);
        row = num / col;
        int startX = rc.left;
        int startY = rc.top;
        int w = (rc.right - rc.left) / col;
        int h = (rc.bottom - rc.top) / row;
        for (int i = 0; i < col; i++) {
            for (int j = 0; j < row; j++) {
                int left = startX + i * w;
                int top = startY + j * h;
                int right = startX + (i + 1) * w;
                int bottom = startY + (j + 1) * h;
                Rect rect = new Rect(left, top, right, bottom);
                arr[row * i + j] = rect;
            }
        }
        return arr;

    }

}
