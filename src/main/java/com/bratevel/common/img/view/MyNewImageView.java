/*
 * Draws one page bitmap scaled into zoomRect and lets the user pan it by scrolling the view's own
 * content. Pinch or double-tap zooms between 1 and 5 times the fitted size, and a release flings
 * within bounds. setBitmap fits the page to the view width and handlerLocal resets zoom and
 * centres it; changeRectF grows zoomRect and shifts the scroll so the zoom point stays put. The
 * overridden scrollTo clamps each scroll to the content, or centres an axis that fits. When a
 * mostly horizontal drag hits the left or right edge, the image reports it to its IRedraw parent.
 */
package com.bratevel.common.img.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ImageView;
import android.widget.Scroller;

public class MyNewImageView extends ImageView {
	private GestureDetector myGD;
	private Scroller scroller;
	/**
	 * Last touch position, which the parent can also set through setLastX; each drag step pans by
	 * the change from here.
	 */
	public float lastX, lastY;
	/**
	 * zoomRect is where the bitmap is drawn in scroll coordinates, from (0,0) to its current
	 * zoomed size.
	 */
	private Rect zoomRect, targtRect,tempRect;
	private int pageNumber;
	private Point mid;
	private float oldZoom;
	private Paint mPaint,tPaint;
	/**
	 * View size captured at setBitmap, used as the bound for centring and beyond-size checks.
	 */
	private int devicewidth, deviceheight;
	private IRedraw iredraw;
	private int offsetX,  offsetY;
	/**
	 * ratio is zoomRect width over pageRt width; targetRatio is the largest zoom allowed.
	 */
	private float ratio = 1.0f, targetRatio = 5.0f;
	private RectF pageRt;
	private Bitmap bitmap;
	private VelocityTracker velocityTracker;
	public MyNewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initComponent();
	}

	public MyNewImageView(Context context) {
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
		//设置文字大小
		tPaint.setTextSize(60);
	}
	
	public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			// Acts only on the release of the second tap.
			if (e.getAction() == MotionEvent.ACTION_UP) {
				ondoubleTouch(e);
				return true;
			}
			return super.onDoubleTapEvent(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}
	}

	/**
	 * A zoomed page resets; otherwise the page zooms to 1.9 times around the tap. A tall page at
	 * ratio 1 has isZoom set yet still zooms in.
	 */
	public void ondoubleTouch(MotionEvent e) {
		if (isZoom && ratio > 1.0001f) {// 在放大状态，
			handlerLocal();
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
	 * Locks on the view itself, as setSize and setBitmap do.
	 */
	public synchronized void setPage(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	private synchronized void setSize(RectF rectF, int devicewidth, int deviceHeight) {
		if(rectF != null) pageRt.set(rectF);
		this.devicewidth = devicewidth;
		this.deviceheight = deviceHeight;
		handlerLocal();
	}
	
	/**
	 * A null bitmap only clears the drawing and keeps the previous page rect and scroll.
	 */
	public synchronized void setBitmap(Bitmap bitmap){
		if(bitmap != null) setSize(getPageRectF(bitmap.getWidth(), bitmap.getHeight()), getWidth(), getHeight());
		this.bitmap = bitmap;
		invalidate();
	}
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}
	
	public RectF getPageRectF(int w,int h) {
		RectF rect = new RectF();
		Point point = getNormalSize(w, h);
		rect.set(0, 0, point.x, point.y);
		return rect;
	}

	/**
	 * Fits width only: a 1080 px wide view and a 2000 by 3000 bitmap give 1080 by 1620.
	 */
	private Point getNormalSize(int w,int h) {
		Point point = new Point();
		point.x = getWidth();
		float xs = (getWidth() * 1.0f) / w;// 缩放比例
		point.y = (int) (h * xs);
		return point;
	}

	public int getPage() {
		return pageNumber;
	}

	/**
	 * Inside the zoom range the new scroll is old * (1 + p) + mid * p, which keeps the content
	 * under mid fixed. At scroll 0 with p 0.9 and mid.x 500, that point moves to 950 and the
	 * scroll to 450, so it stays at 500 on screen. Outside the range the rect is rebuilt at the
	 * clamped scale without moving the scroll.
	 */
	public void changeRectF(float percl) {
		zoomRect.right *= (1 + percl);
		zoomRect.bottom *= (1 + percl);
		float scale = sacle(zoomRect.width(), pageRt.width());
		if (scale > 1.0001f && scale < targetRatio) {// 放大比较合适
			scrollTo((int) (getScrollX() * (1 + percl) + (int)(mid.x * percl)),
					(int) (getScrollY() * (1 + percl)) + (int)(mid.y * percl));
		} else {
			scale = Math.max(1, Math.min(targetRatio, scale));
			zoomRect.right = (int) (pageRt.right * scale);
			zoomRect.bottom = (int) (pageRt.bottom * scale);
		}
		ratio = scale;
		isZoom = true;
		postInvalidate();
	}
	
	private void drawNewNormalBmp(Canvas canvas){
		if(bitmap != null && zoomRect != null) canvas.drawBitmap(bitmap, null,zoomRect, mPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Limits drawing to the part of the content now in view, given in scroll coordinates.
		canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
		drawNewNormalBmp(canvas);
		super.onDraw(canvas);

	}

	/**
	 * Resets to zoom 1; isZoom stays true only for a page taller than the view, so it can still be
	 * panned. A negative scroll centres a smaller page: an 800 px tall page in a 1920 px view is
	 * scrolled to y -560, and a taller one starts at its top.
	 */
	private void handlerLocal() {
		if(pageRt == null) return;
		stopScroller();
		isZoom = pageRt.height() > deviceheight;
		tempRect.setEmpty();
		targtRect.setEmpty();
		ratio = 1;
		getRect(zoomRect, pageRt);// zoomRect默认放到全屏
		offsetX = (int) (devicewidth - pageRt.width()) / 2;
		offsetY = (int) (deviceheight - pageRt.height()) / 2;
		if (offsetY < 0)
			offsetY = 0;
		scrollTo(-offsetX, -offsetY);
	}

	private void getRect(Rect rect, RectF rectF) {
		rect.set((int) rectF.left, (int) rectF.top, (int) rectF.right,
				(int) rectF.bottom);
	}
	public RectF getPageRectF() {
		return pageRt;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	private boolean isZoom = false;
	/**
	 * Gesture mode: DRAG after the first finger, ZOOM once a second finger lands, NONE after
	 * release.
	 */
	private final int NONE = 0x10;
	private final int DRAG = 0x11;
	private final int ZOOM = 0x12;
	private int mode = NONE;

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(e);
		myGD.onTouchEvent(e);
		int action = e.getAction() & MotionEvent.ACTION_MASK;
		int dx = 0, dy = 0;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = e.getX();
			lastY = e.getY();
			mode = DRAG;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG && isZoom) {// isZoom 放大状态
				dx = (int) (lastX - e.getX());
				dy = (int) (lastY - e.getY());
				// An edge report needs the image at that edge, a move more horizontal than
				// vertical by over 10 px, and a direction out of the image; dx < 0 means the
				// finger moved right.
				if (!isCanMoveLeft() && Math.abs(dx) > Math.abs(dy) + 10 && dx < 0) {
					iredraw.moveLeft(dx);
				} else if (!isCanMoveRight() && Math.abs(dx) > Math.abs(dy) + 10 && dx > 0) {
					iredraw.moveRight(dx);
				} else {
					scrollBy(dx, dy);// Touch事件按照拖动一样处理
				}
				lastX = e.getX();
				lastY = e.getY();
			} else if (e.getPointerCount() == 2 && mode == ZOOM) {
				float newDist = spacing(e);
				// The ratio of new finger spacing to the last one, minus 1: 200 to 220 px gives
				// 0.1, growing the rect by 10 percent.
				float proportional = newDist / oldZoom - 1;// 大于零放大 小于零缩小
				changeRectF(proportional);
				oldZoom = newDist;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (e.getPointerCount() == 2) {
				midPoint(mid, e);
				oldZoom = spacing(e);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000);
			// Velocity is negated because scrolling moves content opposite to the finger. After a
			// zoom, a zero-velocity fling ends at the current position held within the limits.
			if (isBeyondHeight() || isBeyondWidth()) {
				int du = 0;
				if (mode != ZOOM) {
					du = 350;
					scroller.fling(getScrollX(), getScrollY(), (int) -velocityTracker.getXVelocity(), (int) -velocityTracker.getYVelocity(), 0,
							getRightLimit(), 0, getBottomLimit());
				} else {// 缩放
					scroller.fling(getScrollX(), getScrollY(), 0, 0, 0,
							getRightLimit(), 0, getBottomLimit());
				}
				scroller.extendDuration(du);
			}else if (ratio < 1.1f&&mode == ZOOM) {// 缩放比例过小时回到初始状态
				handlerLocal();
			}
			mode = NONE;
			velocityTracker.recycle();
			velocityTracker = null;
			postInvalidate();
			break;
		}
		return true;
	}

	/**
	 * Content can pan left while its scroll x is above 0; isCanMoveRight holds until its right
	 * edge meets the view's.
	 */
	public boolean isCanMoveLeft() {
		return getScrollX() > 0;
	}

	public boolean isCanMoveRight() {
		return getScrollX() < zoomRect.width() - getWidth();
	}

	/**
	 * Returns null so callers can assign the result over their reference.
	 */
	public Bitmap recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) bitmap.recycle();
		return null;
	}

	public boolean isZoom() {
		return isZoom;
	}

	private void stopScroller() {
		if (scroller != null && !scroller.isFinished())
			scroller.abortAnimation();
	}

	public float spacing(MotionEvent e) {
		float x = e.getX(0) - e.getX(1);
		float y = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Each sum is truncated before halving.
	 */
	public void midPoint(Point point, MotionEvent e) {
		float x = e.getX(0) + e.getX(1);
		float y = e.getY(0) + e.getY(1);
		point.set((int) x / 2, (int) y / 2);
	}

	public int getBottomLimit() {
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
	 * An axis larger than the view is clamped to 0 through its limit; an axis that fits is fixed
	 * at half its negative limit, which centres it: 800 px of content in a 1920 px view gives
	 * -1120 / 2 = -560. If neither axis exceeds the view, the position is used as given, which
	 * handlerLocal relies on.
	 */
	@Override
	public void scrollTo(int x, int y) {
		if (isBeyondWidth() && isBeyondHeight()) {
			super.scrollTo(Math.min(Math.max(x, 0), getRightLimit()), 
					Math.min(Math.max(y, 0), getBottomLimit()));
		} else if (isBeyondWidth()) {
			super.scrollTo(Math.min(Math.max(x, 0), getRightLimit()), getBottomLimit() / 2);
		} else if (isBeyondHeight()) {
			super.scrollTo(getRightLimit() / 2, Math.min(Math.max(y, 0), getBottomLimit()));
		} else {
			super.scrollTo(x, y);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private void onDestroy() {
		scroller = null;
		myGD = null;
		zoomRect = null;
		targtRect = null;
		tempRect = null;
		mid = null;
		mPaint = null;
		iredraw = null;
		velocityTracker = null;
		System.gc();
	}

	/**
	 * Lets the parent restart this view's drag from the event it passes on.
	 */
	public void setLastX(MotionEvent event) {
		lastX = event.getX();
		lastY = event.getY();
	}
	/**
	 * @param target(目标值)
	 * @param source(指定值)
	 * @return target与source的比值
	 */
	private float sacle(float target, float source) {
		return target / source;
	}
	
	/**
	 * Callbacks to the parent; moveLeft and moveRight report a drag past the left or right edge,
	 * with that step's dx.
	 */
	public static interface IRedraw {
		public void moveLeft(int dx);

		public void moveRight(int dx);

		public void showOrhideView();
	}

}
