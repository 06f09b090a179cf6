/*
 * Shows a run of pages as one horizontally scrolling strip, using only three child layouts that
 * are recycled as the current page moves. Page n sits at x = (width + padding) * n and is always
 * drawn by child n mod 3, so flipping forward hands the child from two pages behind to the page
 * one ahead. The strip takes touches from the child image only for unzoomed swipes, or after the
 * image reports a drag past its edge. On release the strip snaps to a neighbour, or back to its
 * own slot, with a 400 ms Scroller animation driven by computeScroll. Subclasses supply loading
 * and releasing of page data through the abstract hooks.
 */
package com.bratevel.common.img.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public abstract class MyImageViewGroup extends ViewGroup implements MyNewImageView.IRedraw {
	private Scroller mScroller;
	private final int SNAP_VELOCITY = 100;
	private int lastX;
	private VelocityTracker velocityTracker;
	/**
	 * mCurScreen is the page being shown and mTotal the page count; valid pages run from 0 to
	 * mTotal - 1.
	 */
	private int mCurScreen = 0,mTotal = 1;
	/**
	 * Keys 0 to 2 hold the three children; getView picks one by page number modulo 3.
	 */
	private SparseArray<MyRelativeLayout> mapView = new SparseArray<MyRelativeLayout>(3);
	/**
	 * 这两个变量用于标记是否是翻页操作
	 */
	private boolean isMoveLeft = false,isMoveRight = false;
	/**
	 * Gap in pixels between neighbouring page slots, included in every slot offset.
	 */
	private int padding = 10;
	/**
	 * 是否翻页，或者没有到边界
	 */
	private boolean isIntercept = false,isNoHandler = false;
	/**
	 * 给父对象设置横向放大参考点
	 */
	private boolean isSetLastX = false;
	public MyImageViewGroup(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		mScroller = new Scroller(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		MyRelativeLayout mr1 = new MyRelativeLayout(context);
		MyRelativeLayout mr2 = new MyRelativeLayout(context);
		MyRelativeLayout mr3 = new MyRelativeLayout(context);
		addView(mr1, params);
		addView(mr2, params );
		addView(mr3, params);
		mapView.put(0, mr1);
		mapView.put(1, mr2);
		mapView.put(2, mr3);
		mr1.setIRedraw(this);
		mr2.setIRedraw(this);
		mr3.setIRedraw(this);
		setBackgroundColor(Color.BLACK);
	}
	
	/**
	 * requestLayout lets onLayout move the children to the slots around the new current page,
	 * while loading starts at once.
	 */
	public void setInfo(int current,int mTotal){
		mCurScreen = current;
		this.mTotal = mTotal;
		requestLayout();
		startLoadData();
	}
	
	/**
	 * Opens the current page, then numbers and loads it and its two neighbours. A neighbour
	 * outside 0 to mTotal - 1 still has its page number set on a child but is not loaded.
	 */
	public void startLoadData(){
		openCurrPage(mCurScreen);
		setMPage(mCurScreen);
		loadData(mCurScreen);
		int pPage = mCurScreen - 1;
		setMPage(pPage);
		if (pPage > -1) {
			loadData(pPage);
		}
		int nPage = mCurScreen + 1;
		setMPage(nPage);
		if (nPage < mTotal) {
			loadData(nPage);
		}
	}
	
	/**
	 * This and the next two methods forward to whichever child the page number maps to modulo 3.
	 */
	public void setMPage(int page){
		getView(page).setMPage(page);
	}
	
	public void setBitmap(Bitmap mbm,int cluIndex){
		getView(cluIndex).setBitmap(mbm);
	}

	public void handlerLoadBar(int index,boolean show){
		getView(index).handlerLoadBar(show);
	}
	
	public int getMyCurScreen(){
		return mCurScreen;
	}
	
	/**
	 * loadData is called for each page entering the three-page window, deprecatedData for the page
	 * leaving it, and openCurrPage with the new current page.
	 */
	public abstract void loadData(int cluIndex);	
	
	public abstract void deprecatedData(int cluIndex);

	public abstract void showCurrPage(int cluIndex, boolean prePage);
	
	public abstract void openCurrPage(int cluIndex);
	
	/**
	 * The strip takes the gesture at once after the image has reported an edge drag, or for a
	 * one-finger move of more than 5 px on an unzoomed page. Otherwise lastX follows the finger,
	 * so the 5 px is measured from the previous event.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		isIntercept = super.onInterceptTouchEvent(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:// 第一个点按下的时候调用
			lastX = (int) ev.getX();
			// A new touch halts any snap animation so the strip stays where the finger caught it.
			stopScroller();
			break;
		case MotionEvent.ACTION_MOVE:// 移动屏幕的时候调用
			stopScroller();
			if (isMoveLeft || isMoveRight) {
				isIntercept = true;
				break;
			}
			if (!getZoom() && ev.getPointerCount() == 1 && Math.abs(ev.getX() - lastX) > 5) {// 未缩放
				isIntercept = true;
			}else{
				lastX = (int) ev.getX(); 
			}
			break;
		case MotionEvent.ACTION_UP:// 最后一个点移开的时候调用
			isSetLastX = false;
			// A zoomed page keeps its gestures, so on release the strip is only snapped back to
			// the current slot.
			if (getZoom()) {// 缩放
				moveSelt();
			}
			break;
		}
		return isIntercept;
	}
	
	public boolean getZoom(){
		return getView(mCurScreen).isZoom();
	}
	
	/**
	 * Clamps to the range from the first slot to the last; with width 1080, padding 10 and 5
	 * pages, x stays within 0 to 4360.
	 */
	public void scrollTo(int x,int y){
 		super.scrollTo(Math.max(0, Math.min(x, getTargetWidth(mTotal - 1))), y);
 	}
 	
	public int getTargetWidth(int cluIndex){
		return (getWidth() + padding)*cluIndex;
	}

	/**
	 * After an edge report, a drag back toward the image first returns the strip to the current
	 * slot, never past it, then hands further moves to the image. Plain drags just scroll.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = lastX - event.getX();
			if (isMoveLeft && dx > 0) {// 记录翻页操作
				if (isCanMoveLeft()) {
					isNoHandler = false;
					// Taking the min with the remaining distance stops the strip exactly at the
					// slot.
					scrollBy((int) Math.min(dx, getLocalX() - getScrollX()), 0);
				} else {// 只是翻页操作，需要将Touch事件传递到ImageView中
					// Seats the image's drag origin at this event once per gesture, so its first
					// pan step starts from here.
					setViewLastX(event);
					isNoHandler = true;
					handlerTouch(event);
				}
			} else if (isMoveRight && dx < 0) {// 记录翻页操作
				if (isCanMoveRight()) {
					isNoHandler = false;
					// 控制拖动不能滑动最右边
					scrollBy((int) Math.max(dx, getLocalX() - getScrollX()), 0);
				} else {
					setViewLastX(event);
					isNoHandler = true;
					handlerTouch(event);
				}
			} else {
				scrollBy((int) dx, 0);
				lastX = (int) event.getX();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP:
			// Velocity is in px per second; a positive x velocity means the finger moved right,
			// toward the previous page.
			velocityTracker.computeCurrentVelocity(1000);
			int xVelocity = (int) velocityTracker.getXVelocity();
			// distance is how far the strip sits from the current slot. A flip needs both more
			// than 100 px/s and more than a tenth of the width (108 px on a 1080 px view), or the
			// strip snaps back.
			int distance = Math.abs(getScrollX() - getLocalX());
			// When the image took part in this drag, it gets the release too and the strip returns
			// to its slot.
			if (isNoHandler) {// 不完全是翻页操作，还需要将触摸事件关闭
				handlerTouch(event);
				moveSelt();
			} else if (xVelocity > SNAP_VELOCITY && distance > getWidth() / 10) {// 速度大于100px/s并且拖动距离大于宽度的十分之一，翻到上一页
				moveLeft();
				if (getZoom()) {
					handlerTouch(event);
				}
			} else if (xVelocity < -SNAP_VELOCITY && distance > getWidth() / 10) {// 速度大于100px/s并且拖动距离大于宽度的十分之一，翻到下一页
				moveRigth();
				if (getZoom()) {
					handlerTouch(event);
				}
			} else {
				moveSelt();
				if (isMoveLeft || isMoveRight)
					handlerTouch(event);
			}
			// Edge flags and the tracker last for one gesture only.
			isNoHandler = false;
			isMoveLeft = false;
			isMoveRight = false;
			isSetLastX = false;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * isSetLastX limits this to once per gesture; it is cleared on release.
	 */
	public void setViewLastX(MotionEvent event) {
		MyNewImageView p = getView(mCurScreen).getMyNewImageView();
		if (p != null && (!isSetLastX)) {
			p.setLastX(event);
			isSetLastX = true;
		}
	}

	public void handlerTouch(MotionEvent event) {
		MyNewImageView p = getView(mCurScreen).getMyNewImageView();
		if (p != null)
			p.onTouchEvent(event);
	}

	public int getMCurScreen() {
		return mCurScreen;
	}

	public int getLocalX() {
		return getTargetWidth(mCurScreen);
	}

	/**
	 * True while the strip is scrolled left of the current slot, toward the previous page;
	 * isCanMoveRight is the mirror case.
	 */
	public boolean isCanMoveLeft() {
		return getScrollX() < getTargetWidth(mCurScreen);
	}

	public boolean isCanMoveRight() {
		return getScrollX() > getTargetWidth(mCurScreen);
	}

	/**
	 * Past the last page mCurScreen stays the same and the strip just animates back to its slot.
	 */
	public void moveRigth() {
		if (mCurScreen < mTotal - 1) {
			mCurScreen++;
			handlerNext();
		}
		startAnimation(mCurScreen);
	}

	public void moveLeft() {
		if (mCurScreen > 0) {
			mCurScreen--;
			handlerPrevious();
		}
		startAnimation(mCurScreen);
	}
	
	/**
	 * Mirror of handlerNext: the child of page c + 2 becomes page c - 1.
	 */
	private void handlerPrevious(){
		deprecatedData(mCurScreen + 2);
		setMPage(mCurScreen - 1);
		setBitmap(null, mCurScreen - 1);
		layoutView(mCurScreen - 1);
		loadData(mCurScreen-1);
		openCurrPage(mCurScreen);
	}
	
	/**
	 * With new current page c, the child that held page c - 2 is the one page c + 1 maps to modulo
	 * 3. That page is released, and its child is renumbered, cleared, placed at slot c + 1 and
	 * reloaded; moving from 4 to 5 frees page 3 and reuses its child for page 6.
	 */
	private void handlerNext(){
		deprecatedData(mCurScreen - 2);
		setMPage(mCurScreen + 1);
		setBitmap(null, mCurScreen + 1);
		layoutView(mCurScreen + 1);
		loadData(mCurScreen + 1);
		openCurrPage(mCurScreen);
	}

	private void moveSelt() {
		startAnimation(mCurScreen);
	}

	/**
	 * Scrolls from the current position to the slot of cluIndex over 400 ms; computeScroll applies
	 * each step and asks for the next frame until the Scroller finishes.
	 */
	private void startAnimation(int cluIndex) {
		int dx = getTargetWidth(cluIndex) - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, 400);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	private void stopScroller() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
	}
	
	/**
	 * Adding the size first maps -1 to child 2, so the neighbour before page 0 still resolves to a
	 * child.
	 */
	private MyRelativeLayout getView(int cluIndex){
		cluIndex = (cluIndex + mapView.size()) % mapView.size();
		return mapView.get(cluIndex);
	}
	
	/**
	 * A page outside 0 to mTotal - 1 gets a zero-size frame, so the slot before the first page or
	 * after the last shows nothing.
	 */
	private void layoutView(int cluIndex) {
		if (cluIndex >= 0 && cluIndex< mTotal) {	
			getView(cluIndex).layout(getTargetWidth(cluIndex), 0, getTargetWidth((cluIndex+1)), getHeight());
		}else{
			getView(cluIndex).layout(0, 0, 0, 0);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * The three layoutView calls cover all three children, because consecutive page numbers map to
	 * distinct children, so they set the final frames. The scroll then jumps to the current slot.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = getChildCount();
		int x = 0;
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				int childWidth = childView.getMeasuredWidth();
				childView.layout(x, 0, x + childWidth, childView.getMeasuredHeight());
				x += childWidth;
			}
		}
		layoutView(mCurScreen - 1);
		layoutView(mCurScreen);
		layoutView(mCurScreen + 1);
		scrollTo(getTargetWidth(mCurScreen), 0);
	}
	
	public RectF getPageRectF(int w,int h) {
		RectF rect = new RectF();
		Point point = getNormalSize(w, h);
		rect.set(0, 0, point.x, point.y);
		return rect;
	}

	/**
	 * Fits a w by h image inside the view keeping its aspect. In a 1080 by 1920 view, a 500 by
	 * 2000 image gives 480 by 1920 and a 1000 by 1000 image gives 1080 by 1080.
	 */
	private Point getNormalSize(int w,int h) {
		Point point = new Point();
		float scale = getWidth() * 1.0f / getHeight();
		if (scale > w * 1.0f / h) {// 两侧间隔
			float xs = getHeight() * 1.0f / h;
			point.x = (int) (w * xs);
			point.y = getHeight();
		} else {// 上下间隔
			point.x = getWidth();
			float xs = (getWidth() * 1.0f) / w;
			point.y = (int) (h * xs);
		}
		return point;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * IRedraw callback from the image when it is dragged past its left edge; the flag makes
	 * onInterceptTouchEvent take the rest of the gesture.
	 */
	@Override
	public void moveLeft(int dx) {
		isMoveLeft = true;
	}

	/**
	 * Right-edge counterpart of moveLeft.
	 */
	@Override
	public void moveRight(int dx) {
		isMoveRight = true;
	}
	
}
