/*
 * Shows a paged document as a strip of full-size pages that the user swipes through, one page per
 * width in horizontal mode or per height in vertical mode, using the static direction in
 * ConstantUtil. Only three child views exist; the child at index page mod 3 serves a page, so the
 * current page and its two neighbours each have a view. Page sizes and previews arrive through the
 * LoadPageSize and LoadPreviewBmp helpers. Normal renders are posted through a handler and run in
 * one AsyncTask at a time, and high-detail tiles and link lookup run in their own tasks.
 * setMuPDFCore must be called before openPage, and the shared core is released on detach only once
 * no render task is still running.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.artifex.mupdfdemo.LinkInfo;
import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.pdfreadlib.handler.mupdf.ILoadPageSize;
import com.bratevel.pdfreadlib.handler.mupdf.LoadPageSize;
import com.bratevel.pdfreadlib.handler.mupdf.LoadPreviewBmp;
import com.bratevel.pdfreadlib.handler.mupdf.PDFBitmapHolder;
import com.bratevel.pdfreadlib.handler.mupdf.PDFHDPageBean;
import com.bratevel.pdfreadlib.handler.mupdf.PDFPVPageBean;
import com.bratevel.pdfreadlib.utils.ConstantUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PDFViewGroup extends ViewGroup implements PDFReaderView.IRedraw {
	/**
	 * Compared with VelocityTracker output computed over 1000 ms, so the unit is pixels per
	 * second.
	 */
	private final int SNAP_VELOCITY = 100;
	private Scroller mScroller;
	private VelocityTracker velocityTracker;
	/**
	 * Index of the page shown; the settled scroll offset is always mCurScreen times the page width
	 * or height.
	 */
	private int mCurScreen = 0;

	private MuPDFCore core;
	private MuPDFCore.Cookie cookie;
	/**
	 * Stays 1 until openPage reads the page count from the core; it bounds scrollTo, paging and
	 * layoutView.
	 */
	private int total = 1;
	private LoadPreviewBmp lbmp;
	private AsyncTask<Void, Void, PDFBitmapHolder> mDrawEntire;
	private AsyncTask<Void, Void, List<PDFHDPageBean>> mDrawHdEntire;
	private AsyncTask<Void, Void, LinkInfo[]> mGetLinkInfo;
	protected LinkInfo[] mLinks;
	/**
	 * Keys 0 to 2 hold the three children; getView maps any page index onto these keys modulo 3.
	 */
	private SparseArray<View> mapView = new SparseArray<View>(3);
	private LoadPageSize lpage;
	/**
	 * Page of the last delayed render message, kept so the next call to loadNormalBitmap or
	 * removeMessage can remove it.
	 */
	private int oldPage = 0;
	private int lastX, lastY;
	private boolean isMoveLeft = false, isMoveRight = false, isMoveTop = false,
			isMoveBottom = false;
	private PageDirection pageDirection;
	private Rect tempRect = new Rect();
	/**
	 * 1 after moving to the previous page and 2 after moving to the next; it picks which neighbour
	 * is rendered once the current page is done.
	 */
	private int loadDirection = 0;
	/**
	 * Each flag is -1 while its render task is running and 0 once it has finished; onDestroy frees
	 * the core only when both are 0.
	 */
	private int normalThreadFlag = 0, hdThreadFlag = 0;
	private boolean isExit = false;
	/**
	 * Set by openPage and cleared when a normal render starts, so the first page-size result for
	 * the current page can trigger that render.
	 */
	private boolean isFrist = true;
	private boolean isIntercept = false;
	private boolean isNoHandler = false;
	private boolean isSetLastX = false;
	private long starT, endT;
	private int lastLoadPage = -100;

	/**
	 * Message 0 carries a page index. It is dropped if the user has moved to another page since it
	 * was posted. If the current view has not loaded its size yet, the neighbour in the last
	 * movement direction is tried instead.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int key = (Integer) msg.obj;
				if (key != mCurScreen)
					return;
				if (isCheckCurrPageViewIsEmp(key)) {
					if (loadDirection == 1) {
						loadNoramlPerviewBitmap(mCurScreen - 1);
					} else {
						loadNoramlPerviewBitmap(mCurScreen + 1);
					}
					return;
				}
				startLoadTask(key, getRectF(key));
				break;

			default:
				break;
			}
		}

	};

	public PageDirection getPageDirection() {
		return pageDirection;
	}

	public void setPageDirection(PageDirection pageDirection) {
		this.pageDirection = pageDirection;
		requestLayout();
	}

	public PDFViewGroup(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Must run before openPage, which clears data in lpage and lbmp. When a page size arrives for
	 * a page within one of the current page, the view gets its fitted rect and preview. On the
	 * first open, a result for the current page also posts its render.
	 */
	public void setMuPDFCore(final MuPDFCore core, LoadPreviewBmp lbmp) {
		this.core = core;
		this.lbmp = lbmp;
		lpage = new LoadPageSize(core, new ILoadPageSize() {

			public void notificationLoadComplete(int key, PointF point) {
				if (!checkValidate(key))
					return;
				RectF rect = getPageRectF(point);
				PDFReaderView childView = (PDFReaderView) getView(key);
				childView.setPage(key, rect, point, getWidth(), getHeight());
				setPreviewBmpToView(key);
				Log.e("mg", "--->key..." + key + "  " + isFrist);
				if (isFrist && key == getMCurScreen()) {
					Log.i("nbx", "first && position =" + key);
					loadNormalBitmap1(key);
				}
			}
		});

	}

	/**
	 * Callback for a finished preview bitmap, ignored for pages that no longer have a view.
	 */
	public void notificationLoadComplete(int key, PDFPVPageBean bp) {
		if (!checkValidate(key))
			return;
		((PDFReaderView) getView(key)).setPreviewPDFPVBmp(bp);
	}

	// 检查key与当前页的合法性
	private boolean checkValidate(int key) {
		// Only the current page and its two neighbours own a view; with current page 5, keys 4, 5
		// and 6 pass and key 7 is rejected.
		return Math.abs(mCurScreen - key) < 2;
	}

	private boolean checkPageOk(int page) {
		return page > -1 && page < total;
	}

	/**
	 * Defaults to horizontal and adds three match-parent children; each reports edges and redraw
	 * requests back through IRedraw.
	 */
	private void init(Context context) {
		pageDirection = PageDirection.Horizon;
		mScroller = new Scroller(context);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		PDFReaderView child1 = new PDFReaderView(context);
		PDFReaderView child2 = new PDFReaderView(context);
		PDFReaderView child3 = new PDFReaderView(context);
		addView(child1, layoutParams);
		addView(child2, layoutParams);
		addView(child3, layoutParams);
		mapView.append(0, child1);
		mapView.append(1, child2);
		mapView.append(2, child3);
		child1.setIRedraw(this);
		child2.setIRedraw(this);
		child3.setIRedraw(this);
	}

	/**
	 * Pending renders are cancelled before the views are cleared so a late result cannot land in a
	 * reset view. requestLayout then places the children and jumps the scroll to the new page
	 * before sizes and renders are requested.
	 */
	public void openPage(int curs) {
		isFrist = true;
		mCurScreen = curs;
		if (core != null)
			total = core.countPages();
		cancelLoadNormal();
		cancelLoadHd();
		clearAllViewData();
		requestLayout();
		loadPage();
	}

	/**
	 * Clears cached sizes and previews without a full release, then fully clears the three views
	 * around the current page.
	 */
	public void clearAllViewData() {
		lpage.clearData(false);
		lbmp.clearData(false);
		clearData(mCurScreen, true);
		clearData(mCurScreen - 1, true);
		clearData(mCurScreen + 1, true);
	}

	/**
	 * Requests sizes for the page and both neighbours, then posts an immediate render of the
	 * current page.
	 */
	public void loadPage() {
		setPageSize(mCurScreen);
		setPageSize(mCurScreen - 1);
		setPageSize(mCurScreen + 1);
		loadNormalBitmap1(mCurScreen);
	}

	/**
	 * Takes the gesture from the child when a child has reported reaching its edge, or when an
	 * unzoomed single-finger drag moves more than 5 px along the paging axis. Below the threshold
	 * lastX or lastY follows the finger, so the 5 px is measured from the previous move event
	 * rather than from the down point.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		isIntercept = super.onInterceptTouchEvent(ev);
		int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) ev.getX();
			lastY = (int) ev.getY();
			stopScroller();
			break;
		case MotionEvent.ACTION_MOVE:
			stopScroller();
			switch (ConstantUtil.PAGE_DIRECTION) {
			case ConstantUtil.PAGE_HORIZION: // horizontal paging
				if (isMoveLeft || isMoveRight) {
					isIntercept = true;
				} else if (!getZoom() && ev.getPointerCount() == 1
						&& Math.abs(ev.getX() - lastX) > 5) {
					isIntercept = true;
				} else
					lastX = (int) ev.getX();
				break;
			case ConstantUtil.PAGE_VERTICAL: // vertical paging
				if (isMoveTop || isMoveBottom) {
					isIntercept = true;
				} else if (!getZoom() && ev.getPointerCount() == 1
						&& Math.abs(ev.getY() - lastY) > 5) {
					isIntercept = true;
				} else
					lastY = (int) ev.getY();

				break;
			default:
				break;
			}

			break;
		case MotionEvent.ACTION_UP:
			isSetLastX = false;
			// A zoomed page may have moved the group partly off its page; lifting the finger snaps
			// it back.
			if (getZoom())
				moveSelt();
			break;
		}
		return isIntercept;
	}

	public boolean getZoom() {
		return ((PDFReaderView) getView(mCurScreen)).isZoom();
	}

	/**
	 * Clamps the offset to the first and last page; with 10 pages 1080 px wide, x is kept within 0
	 * to 9720.
	 */
	public void scrollTo(int x, int y) {
		switch (ConstantUtil.PAGE_DIRECTION) {
		case ConstantUtil.PAGE_HORIZION: // horizontal paging
			x = Math.max(0, Math.min(x, getWidth() * (total - 1)));
			super.scrollTo(x, y);
			break;
		case ConstantUtil.PAGE_VERTICAL: // vertical paging
			y = Math.max(0, Math.min(y, getHeight() * (total - 1)));
			super.scrollTo(x, y);
			break;
		}
	}

	/**
	 * Drags scroll the group directly. If a child flagged an edge and the group has been pulled
	 * away from the current page, scrolling toward it is capped so the group stops exactly at the
	 * current page's offset. After that, the rest of the gesture goes to the current child
	 * instead.
	 */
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
			// Positive diffX means the finger moved left, which increases the scroll offset toward
			// the next page.
			float diffX = lastX - event.getX();
			float diffY = lastY - event.getY();
			switch (ConstantUtil.PAGE_DIRECTION) {
			case ConstantUtil.PAGE_HORIZION: // horizontal paging
				if (isMoveLeft && diffX > 0) {
					if (isCanMoveLeft()) {
						int diff = (int) Math.min(diffX,
								getLocalX() - getScrollX());
						scrollBy(diff, 0);
						isNoHandler = false;
					} else {
						setViewLastX(event);
						handlerTouch(event);
						isNoHandler = true;
					}
				} else if (isMoveRight && diffX < 0) {
					if (isCanMoveRight()) {
						int diff = (int) Math.max(diffX,
								getLocalX() - getScrollX());
						scrollBy(diff, 0);
						isNoHandler = false;
					} else {
						setViewLastX(event);
						isNoHandler = true;
						handlerTouch(event);
					}
				} else {
					scrollBy((int) diffX, 0);
					lastX = (int) event.getX();
				}
				break;
			case ConstantUtil.PAGE_VERTICAL: // vertical paging
				if (isMoveTop && diffY > 0) {
					if (isCanMoveTop()) {
						int diff = (int) Math.min(diffY,
								getLocalY() - getScrollY());
						scrollBy(0, diff);
						isNoHandler = false;
					} else {
						setViewLastX(event);
						handlerTouch(event);
						isNoHandler = true;
					}
				} else if (isMoveBottom && diffY < 0) {
					if (isCanMoveBottom()) {
						int diff = (int) Math.max(diffY,
								getLocalY() - getScrollY());
						scrollBy(0, diff);
						isNoHandler = false;
					} else {
						setViewLastX(event);
						isNoHandler = true;
						handlerTouch(event);
					}
				} else {
					scrollBy(0, (int) diffY);
					lastY = (int) event.getY();
				}
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Velocity in pixels per second; a positive X velocity means a rightward fling, which
			// goes back a page.
			velocityTracker.computeCurrentVelocity(1000);
			switch (ConstantUtil.PAGE_DIRECTION) {
			case ConstantUtil.PAGE_HORIZION: // horizontal paging
				int velocityX = (int) velocityTracker.getXVelocity();
				int distanceX = Math.abs(getScrollX() - getLocalX());
				if (isNoHandler) {
					handlerTouch(event);
					moveSelt();
				} else {
					// A page change needs both a fling over 100 px/s and a drag over one twentieth
					// of the width, for example more than 54 px on a 1080 px view; anything less
					// snaps back.
					if (velocityX > SNAP_VELOCITY && distanceX > getWidth() / 20) {
						moveLeft();
						if (getZoom())
							handlerTouch(event);
					} else if (velocityX < -SNAP_VELOCITY
							&& distanceX > getWidth() / 20) {
						moveRight();
						if (getZoom())
							handlerTouch(event);
					} else {
						moveSelt();
						if (isMoveLeft || isMoveRight) {
							handlerTouch(event);
						}
					}

				}
				break;
			case ConstantUtil.PAGE_VERTICAL: // vertical paging
				int velocityY = (int) velocityTracker.getYVelocity();
				int distanceY = Math.abs(getScrollY() - getLocalY());
				if (isNoHandler) {
					handlerTouch(event);
					moveSelt();
				} else {
					if (velocityY > SNAP_VELOCITY && distanceY > getHeight() / 20) {
						moveTop();
						if (getZoom())
							handlerTouch(event);
					} else if (velocityY < -SNAP_VELOCITY
							&& distanceY > getHeight() / 20) {
						moveBottom();
						if (getZoom())
							handlerTouch(event);
					} else {
						moveSelt();
						if (isMoveTop || isMoveBottom) {
							handlerTouch(event);
						}
					}
				}
				break;
			}
			// Per-gesture state is reset here so edge flags from a child do not carry into the
			// next gesture.
			isNoHandler = false;
			isMoveLeft = false;
			isMoveRight = false;
			isMoveTop = false;
			isMoveBottom = false;
			isSetLastX = false;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	public void moveSelfViewGroup() {
		moveSelt();
	}

	/**
	 * Seeds the child's last-x only once per gesture; isSetLastX is cleared on ACTION_UP.
	 */
	public void setViewLastX(MotionEvent event) {
		PDFReaderView view = (PDFReaderView) getView(mCurScreen);
		if (view != null && !isSetLastX) {
			view.setLastX(event);
			isSetLastX = true;
		}
	}

	public void handlerTouch(MotionEvent event) {
		View view = getView(mCurScreen);
		if (view != null)
			view.onTouchEvent(event);

	}

	public int getMCurScreen() {
		return mCurScreen;
	}

	public int getLocalX() {
		return getWidth() * mCurScreen;
	}

	public int getLocalY() {
		return getHeight() * mCurScreen;
	}

	/**
	 * True while the group is scrolled back toward the previous page, short of the current page's
	 * offset.
	 */
	public boolean isCanMoveLeft() {
		return getScrollX() < getWidth() * mCurScreen;
	}

	/**
	 * True while the group is scrolled past the current page toward the next one.
	 */
	public boolean isCanMoveRight() {
		return getScrollX() > mCurScreen * getWidth();
	}

	public boolean isCanMoveTop() {
		return getScrollY() < getHeight() * mCurScreen;
	}

	public boolean isCanMoveBottom() {
		return getScrollY() > mCurScreen * getHeight();
	}

	/**
	 * At the last page the index stays put but the group still animates back; showPage is called
	 * either way.
	 */
	public void moveRight() {
		if (mCurScreen < total - 1) {
			mCurScreen++;
			handlerNext();
		}
		startAnimationX(mCurScreen);
		showPage(mCurScreen);
	}

	public void moveLeft() {
		if (mCurScreen > 0) {
			mCurScreen--;
			handlerPrevious();
		}
		startAnimationX(mCurScreen);
		showPage(mCurScreen);
	}

	public void moveTop() {
		if (mCurScreen > 0) {
			mCurScreen--;
			handlerPrevious();
		}
		startAnimationY(mCurScreen);
		showPage(mCurScreen);
	}

	public void moveBottom() {
		if (mCurScreen < total - 1) {
			mCurScreen++;
			handlerNext();
		}
		startAnimationY(mCurScreen);
		showPage(mCurScreen);
	}

	/**
	 * Removes only a message whose obj matches oldPage, the pending delayed render.
	 */
	public void removeMessage() {
		myHandler.removeMessages(0, oldPage);
	}

	/**
	 * Posts the render immediately without removing earlier messages; used for the first render
	 * after opening.
	 */
	public void loadNormalBitmap1(int page){
		Message msg = myHandler.obtainMessage(0, page);
		myHandler.sendMessage(msg);
	}
	
	/**
	 * Replaces any pending render with one delayed by 200 ms, so a quick run of page flips renders
	 * only the page where the user stops.
	 */
	public void loadNormalBitmap(int page) {
		myHandler.removeMessages(0, oldPage);
		oldPage = page;
		Message msg = myHandler.obtainMessage(0, page);
		myHandler.sendMessageDelayed(msg, 200);
	}

	/**
	 * Out-of-range pages and pages whose size is not yet known are skipped; otherwise a render
	 * starts and cancels any running one.
	 */
	public void loadNoramlPerviewBitmap(int page) {
		if (page < 0 || page > total - 1)
			return;
		if (isCheckCurrPageViewIsEmp(page) == true)
			return;
		startLoadTask(page, getRectF(page));
	}

	/**
	 * True when the page's view has not loaded, meaning it has no size to render at yet.
	 */
	private boolean isCheckCurrPageViewIsEmp(int page) {
		return !((PDFReaderView) getView(page)).isLoad();
	}

	// 选择上一页view
	private void handlerPrevious() {
		loadDirection = 1;
		layoutView(mCurScreen - 1);
		clearData(mCurScreen - 1, false);
		setPageSize(mCurScreen - 1);
		loadNormalBitmap(mCurScreen);
		cancelLoadHd();
	}

	// 选择下一页view
	private void handlerNext() {
		loadDirection = 2;
		layoutView(mCurScreen + 1);
		clearData(mCurScreen + 1, false);
		setPageSize(mCurScreen + 1);
		loadNormalBitmap(mCurScreen);
		cancelLoadHd();
	}

	private void clearData(int page, boolean allData) {
		((PDFReaderView) getView(page)).clearData(allData);
	}

	/**
	 * Animates back to the current page's offset along the paging axis.
	 */
	private void moveSelt() {
		switch (ConstantUtil.PAGE_DIRECTION) {
		case ConstantUtil.PAGE_HORIZION: // horizontal paging
			startAnimationX(mCurScreen);
			break;
		case ConstantUtil.PAGE_VERTICAL: // vertical paging
			startAnimationY(mCurScreen);
			break;
		}
	}

	/**
	 * Scrolls over 400 ms only when not already aligned; from scrollX 5000 to page 5 at width
	 * 1080, delta is 5400 - 5000 = 400.
	 */
	private void startAnimationX(int page) {
		if (getScrollX() != page * getWidth()) {
			int delta = page * getWidth() - getScrollX();
			mScroller.startScroll(getScrollX(), 0, delta, 0, 400);
			postInvalidate();
		}
	}

	private void startAnimationY(int page) {
		if (getScrollY() != page * getHeight()) {
			int delta = page * getHeight() - getScrollY();
			mScroller.startScroll(0, getScrollY(), 0, delta, 400);
			postInvalidate();
		}
	}

	/**
	 * Each animation step goes through the overridden scrollTo, so it stays clamped to the page
	 * range.
	 */
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	private void stopScroller() {
		if (!mScroller.isFinished())
			mScroller.abortAnimation();
	}

	/**
	 * Attaches the preview first. If the size is cached, the view gets its fitted rect now;
	 * otherwise the size is requested and the view shows an empty page until the LoadPageSize
	 * callback arrives.
	 */
	private void setPageSize(int page) {
		if (!checkPageOk(page))
			return;
		PointF point;
		setPreviewBmpToView(page);
		point = lpage.getPointFByIndex(page);
		if (point == null) {
			lpage.loadNormalPageSize(page);
			((PDFReaderView) getView(page)).setEmptyPage(page);
		} else {
			RectF rect = getPageRectF(point);
			((PDFReaderView) getView(page)).setPage(page, rect, point,
					getWidth(), getHeight());
		}
	}

	private RectF getRectF(int page) {
		return ((PDFReaderView) getView(page)).getPageRectF();
	}

	private void setPreviewBmpToView(int page) {
		PDFPVPageBean bp = lbmp.getBitmapByIndex(page, true);
		if (bp != null)
			((PDFReaderView) getView(page)).setPreviewPDFPVBmp(bp);
		else
			loadPreviewBmp(page);

	}

	/**
	 * Adding the size before the modulo lets page -1 map to key 2; any page from -3 upward maps
	 * into 0 to 2.
	 */
	private View getView(int page) {
		int key = (page + mapView.size()) % mapView.size();
		View target = mapView.get(key);
		return target;
	}

	/**
	 * Cancels the running normal render and returns early on an empty size. The background work
	 * locks on the group, as onDestroy does, so the core is not destroyed during a draw. The
	 * cookie is shared with the HD task.
	 */
	public void startLoadTask(final int page, final RectF pageSize) {
		cancelLoadNormal();
		if (pageSize == null || pageSize.isEmpty())
			return;

		isFrist = false;
		mDrawEntire = new AsyncTask<Void, Void, PDFBitmapHolder>() {

			@Override
			protected PDFBitmapHolder doInBackground(Void... params) {
				synchronized (PDFViewGroup.this) {
					PDFBitmapHolder normalPDFBitmapHolder = ((PDFReaderView) getView(page))
							.getNormalPDFBitmapHolder();
					// A new bitmap is drawn when there is none, or in single-page display when its
					// size differs from the target; for example a 1080x1400 bitmap for a 1080x1527
					// page is replaced.
					if (normalPDFBitmapHolder == null
							|| normalPDFBitmapHolder.getBitmap() == null
							|| (core.getDisplayPages() == 1
									&& normalPDFBitmapHolder != null && (normalPDFBitmapHolder
									.getBitmap().getHeight() != (int) pageSize
									.height() || normalPDFBitmapHolder
									.getBitmap().getWidth() != (int) pageSize
									.width()))) {
						return drawPage(page, pageSize, cookie);
					} else {
						// Otherwise the existing bitmap is redrawn in place, except in two-page
						// display for the first and last page or when the size differs.
						if (core.getDisplayPages() != 2)
							return drawPageBitmap(normalPDFBitmapHolder, page,
									pageSize, cookie);
						else {
							if (page == 0 || page == total - 1) {
								return drawPage(page, pageSize, cookie);
							} else {
								if (normalPDFBitmapHolder.getBitmap().getWidth() != pageSize
										.width()
										|| normalPDFBitmapHolder.getBitmap()
												.getHeight() != pageSize
												.height()) {
									return drawPage(page, pageSize, cookie);
								} else {
									return drawPageBitmap(
											normalPDFBitmapHolder, page,
											pageSize, cookie);
								}
							}

						}
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Marks the task as running so onDestroy keeps the core alive; the cookie is
				// fetched lazily on the UI thread.
				normalThreadFlag = -1;
				if (cookie == null && core != null) {
					cookie = core.getCookie();
				}
			}

			@Override
			protected void onPostExecute(PDFBitmapHolder result) {
				Log.w("mg", "--->onPostExecute()" + System.currentTimeMillis());
				normalThreadFlag = 0;
				// A cancelled result is recycled, and onDestroy runs in case the view was detached
				// while this task held the core.
				if (isCancelled()) {
					if (result != null) {
						result.recycleBitmap();
					}
					onDestroy();
					return;
				}
				hideEmpty();
				PDFReaderView view = (PDFReaderView) getView(page);
				view.setNormalPDFBp(result);
				// After the current page is done, the neighbour in the last movement direction is
				// rendered next.
				if (page != mCurScreen)
					return;
				if (loadDirection == 1) {
					loadNoramlPerviewBitmap(mCurScreen - 1);
				} else {
					loadNoramlPerviewBitmap(mCurScreen + 1);
				}
			}

			@Override
			protected void onCancelled(PDFBitmapHolder result) {
				onPostExecute(result);
			}

		};
		mDrawEntire.execute();
	}

	/**
	 * Renders the whole page as one patch at the fitted size into a new holder.
	 */
	protected PDFBitmapHolder drawPage(int page, RectF pageSize,
			MuPDFCore.Cookie cookie) {
		Bitmap bitmap;
		bitmap = drawPage(page, (int) pageSize.width(), (int) pageSize.height(),
				0, 0, (int) pageSize.width(), (int) pageSize.height(), cookie);
		PDFBitmapHolder bitmapHolder = new PDFBitmapHolder();
		bitmapHolder.setBitmap(bitmap);
		return bitmapHolder;
	}

	/**
	 * Redraws into the holder's existing bitmap and returns the same holder.
	 */
	protected PDFBitmapHolder drawPageBitmap(PDFBitmapHolder bitmapHolder,
			int page, RectF pageSize, MuPDFCore.Cookie cookie) {

		drawPageBitmap(bitmapHolder.getBitmap(), page, (int) pageSize.width(),
				(int) pageSize.height(), 0, 0, (int) pageSize.width(),
				(int) pageSize.height(), cookie);
		Log.e("msg", "drawBitmap... page..." + pageSize);
		return bitmapHolder;
	}

	/**
	 * Returns null once the core has been released.
	 */
	protected Bitmap drawPage(int page, int pageW, int pageH, int patchX,
			int patchY, int patchW, int patchH, MuPDFCore.Cookie cookie) {
		if (core == null)
			return null;
		return core.drawPage(page, pageW, pageH, patchX, patchY, patchW, patchH,
				cookie);
	}

	protected void drawPageBitmap(Bitmap bitmap, int page, int pageW, int pageH,
			int patchX, int patchY, int patchW, int patchH, MuPDFCore.Cookie cookie) {
		if (core == null)
			return;
		core.drawPageSynchrinized(page, bitmap, pageW, pageH, patchX, patchY,
				patchW, patchH, cookie);
	}

	/**
	 * Pages outside the document get a zero-size layout so the reused view shows nothing; others
	 * sit one page width or height times their index along the axis.
	 */
	private void layoutView(int key) {
		if (key < 0 || key >= total) {
			getView(key).layout(0, 0, 0, 0);
			return;
		}
		switch (ConstantUtil.PAGE_DIRECTION) {
		case ConstantUtil.PAGE_HORIZION: // horizontal paging
			getView(key).layout(getWidth() * key, 0, getWidth() * (key + 1),
					getHeight());
			break;
		case ConstantUtil.PAGE_VERTICAL: // vertical paging
			getView(key).layout(0, getHeight() * key, getWidth(),
					getHeight() * (key + 1));
			break;
		}

	}

	/**
	 * Children get the group's own measure specs, so each is page-sized.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 平移过度
		layoutView(mCurScreen - 1);
		layoutView(mCurScreen);
		layoutView(mCurScreen + 1);
		switch (ConstantUtil.PAGE_DIRECTION) {
		case ConstantUtil.PAGE_HORIZION: // horizontal paging
			scrollTo(mCurScreen * getWidth(), 0);
			break;
		case ConstantUtil.PAGE_VERTICAL: // vertical paging
			scrollTo(0, mCurScreen * getHeight());
			break;
		}
	}

	/**
	 * Returns a rect at the origin with the fitted page size.
	 */
	public RectF getPageRectF(PointF pointF) {
		RectF rect = new RectF();
		Point point = getNormalSize(pointF);
		rect.set(0, 0, point.x, point.y);
		return rect;
	}

	/**
	 * In vertical landscape mode the page fits the width and the current view is marked zoomed.
	 * Otherwise it fits inside the view; a 612x792 page in a 1080x1920 view scales by about 1.765
	 * to roughly 1080 by 1397.
	 */
	private Point getNormalSize(PointF size) {
		float scale;
		if (ConstantUtil.PAGE_DIRECTION == ConstantUtil.PAGE_VERTICAL
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			scale = getWidth() / size.x;
			((PDFReaderView) getView(mCurScreen)).setZoom(true);
		} else {
			scale = Math.min(getWidth() / size.x, getHeight() / size.y);
			((PDFReaderView) getView(mCurScreen)).setZoom(false);
		}

		return new Point((int) (size.x * scale), (int) (size.y * scale));
	}

	/**
	 * Cancels all work and sets isExit before onDestroy. If a task is still in flight, its
	 * cancelled onPostExecute calls onDestroy again and frees the core then.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (lbmp != null) {
			lbmp.cancelTask();
			lbmp.clearData(true);
		}
		if (lpage != null) {
			lpage.clearData(true);
		}
		removeMessage();
		cancelLoadHd();
		cancelLoadNormal();
		cancelGetLinks();
		isExit = true;
		onDestroy();
		Log.w("mg", "--->onDetachedFromWindow()" + System.currentTimeMillis());
	}

	/**
	 * Synchronized with the render work, and frees the core only when exiting and both task flags
	 * are 0.
	 */
	synchronized private void onDestroy() {
		try {
			if (lbmp != null)
				lbmp.cancelTask();
			if (isExit && normalThreadFlag == 0 && hdThreadFlag == 0) {
				if (core != null)
					core.onDestroy();
				core = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearMm() {
		clearAllViewData();
		cancelLoadNormal();
		cancelLoadHd();
		cancelGetLinks();
	}

	/**
	 * Frees the neighbours' HD tiles before the current page gets new ones.
	 */
	private void recyclePerviewOrNext(int page) {
		((PDFReaderView) getView(page - 1)).recycleHdData();
		((PDFReaderView) getView(page + 1)).recycleHdData();
	}

	/**
	 * Cancels the other renders, then draws the visible rect as a 2x2 grid of tiles at the display
	 * size. Cancellation is checked between tiles, so a cancelled task returns only the tiles
	 * already drawn. tempRect records the rect last requested.
	 */
	public void startLoadHdTask(final int page, final Rect size,
			final int displayW, final int displayH) {
		recyclePerviewOrNext(page);
		cancelLoadNormal();
		cancelLoadHd();
		mDrawHdEntire = new AsyncTask<Void, Void, List<PDFHDPageBean>>() {

			protected List<PDFHDPageBean> doInBackground(Void... params) {
				tempRect.set(size);
				Log.i("mg", "startLoadHD");
				starT = System.currentTimeMillis();
				Rect[] rects = getRect(size, 4);
				List<PDFHDPageBean> list = new ArrayList<PDFHDPageBean>();
				for (int i = 0; i < rects.length; i++) {
					if (isCancelled()) {
						return list;
					}
					Bitmap hdbitmap = drawPage(page, displayW, displayH,
							rects[i].left, rects[i].top, rects[i].width(),
							rects[i].height(), cookie);
					PDFHDPageBean hdpageBean = new PDFHDPageBean();
					PDFBitmapHolder hdbp = new PDFBitmapHolder();
					hdbp.setBitmap(hdbitmap);
					hdpageBean.setPageRt(rects[i]);
					hdpageBean.setHdbmp(hdbp);
					list.add(hdpageBean);
				}
				return list;
			}

			@Override
			protected void onPreExecute() {
				hdThreadFlag = -1;
				if (cookie == null && core != null) {
					cookie = core.getCookie();
				}
			}

			@Override
			protected void onPostExecute(List<PDFHDPageBean> result) {
				endT = System.currentTimeMillis();
				hdThreadFlag = 0;
				// When cancelled while exiting, only onDestroy matters. If tempRect still equals
				// this task's rect, the tiles are dropped and the view is told its pending rect is
				// void.
				if (isCancelled()) {
					onDestroy();
					if (isExit) {
						return;
					}
					if (!tempRect.isEmpty() && tempRect.equals(size)) {
						recycleLs(result);
						((PDFReaderView) getView(page)).cancelTempRect();
						return;
					}
				}
				// Tiles reach the view only if the user is still on the same page.
				if (page == mCurScreen)
					((PDFReaderView) getView(page)).setHDPDFViewPage(result,
							tempRect);
			}

			@Override
			protected void onCancelled(List<PDFHDPageBean> result) {
				onPostExecute(result);
			}
		};
		mDrawHdEntire.execute();
	}

	/**
	 * Drops every tile's bitmap; a null list is ignored.
	 */
	public void recycleLs(List<PDFHDPageBean> ls) {
		if (ls != null) {
			Iterator<PDFHDPageBean> iterator = ls.iterator();
			while (iterator.hasNext()) {
				iterator.next().dropHDPageBean();
			}
		}

	}

	/**
	 * The page is captured on the UI thread, and links are kept only if the user is still on that
	 * page when the lookup ends.
	 */
	public void startGetLinks() {
		cancelGetLinks();
		mGetLinkInfo = new AsyncTask<Void, Void, LinkInfo[]>() {
			private int page;

			@Override
			protected LinkInfo[] doInBackground(Void... params) {
				return getLinkInfo();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				page = mCurScreen;
			}

			@Override
			protected void onPostExecute(LinkInfo[] result) {
				if (mCurScreen != page) {
					return;
				}
				if (result != null) {
					mLinks = result;
					((PDFReaderView) getView(mCurScreen)).setLinkInfos(mLinks);
				}
			}
		}.execute();
	}

	/**
	 * Reads mCurScreen when the background work runs, not when the task was started.
	 */
	protected LinkInfo[] getLinkInfo() {
		return core.getPageLinks(getMCurScreen());
	}

	/**
	 * Callback from a child asking for high-detail tiles of its visible rect.
	 */
	public void loadraw(Rect mdiaplayRect, int displayWidth, int displayHeight,
			int mCurView) {
		startLoadHdTask(mCurView, mdiaplayRect, displayWidth, displayHeight);

	}

	public void showOrhideView() {
		showOrHideMenu();
	}

	/**
	 * Called by a child that cannot scroll further in this direction; the flag makes later drags
	 * page the group and is cleared on ACTION_UP. The diff is not used.
	 */
	public void moveLeft(int diff) {
		isMoveLeft = true;
	}

	public void moveRight(int diff) {
		isMoveRight = true;

	}

	public void moveTop(int diff) {
		isMoveTop = true;

	}

	public void moveBottom(int diff) {
		isMoveBottom = true;

	}

	/**
	 * Follows the static direction in ConstantUtil, not the pageDirection field.
	 */
	public void nextPage() {
		if (ConstantUtil.PAGE_DIRECTION == ConstantUtil.PAGE_VERTICAL)
			moveBottom();
		else
			moveRight();

	}

	public void previousPage() {
		if (ConstantUtil.PAGE_DIRECTION == ConstantUtil.PAGE_VERTICAL)
			moveTop();
		else
			moveLeft();

	}

	public void openLinkInfo(LinkInfo link) {
		getLinkInfo(link);

	}

	/**
	 * cancel(true) may interrupt the worker; the task still reaches onCancelled, which cleans up
	 * through onPostExecute.
	 */
	public void cancelLoadNormal() {
		if (mDrawEntire != null)
			mDrawEntire.cancel(true);
		mDrawEntire = null;
	}

	public void cancelGetLinks() {
		if (mGetLinkInfo != null)
			mGetLinkInfo.cancel(true);
		mGetLinkInfo = null;
	}

	public void cancelLoadHd() {
		if (mDrawHdEntire != null)
			mDrawHdEntire.cancel(true);
		mDrawHdEntire = null;
	}

	/**
	 * Subclass hooks: opening a link, loading a preview, toggling the menu, hiding the empty-page
	 * state and reacting to a page change.
	 */
	public abstract void getLinkInfo(LinkInfo link);

	public abstract void loadPreviewBmp(int key);

	public abstract void showOrHideMenu();

	public abstract void hideEmpty();

	public abstract void showPage(int page);

	public enum PageDirection {
		Vertical, Horizon;
	}

	// Splits the rectangle into a grid of `number` tiles (only for even, positive counts)
	public Rect[] getRect(Rect pageRect, int number) {
		// Odd counts, including 1, return an array of nulls. For 4 tiles x = y = 2, and rect
		// 0,0,1000,800 gives 500x400 tiles in column order, so rf[1] is 0,400,500,800; leftover
		// pixels from uneven division are left uncovered.
		Rect[] rf;
		rf = new Rect[number];
		if (number % 2 != 0)
			return rf;
		if (number <= 0) {
			return rf;
		}
		int x = (int) Math.sqrt(number);
		int y = number / x;
		int mctrlX = pageRect.left, mctrlY = pageRect.top;
		int mWidth = (pageRect.right - pageRect.left) / x;
		int mHeight = (pageRect.bottom - pageRect.top) / y;
		for (int i = 0; i < x; i++) {
			for (int j = 0; j < y; j++)
				rf[i * y + j] = new Rect(i * mWidth + mctrlX, j * mHeight
						+ mctrlY, (i + 1) * mWidth + mctrlX, (j + 1) * mHeight
						+ mctrlY);
		}
		return rf;
	}

	/**
	 * Re-runs layout to reposition the three views and re-align the scroll offset with the current
	 * page.
	 */
	public void flushUI() {
		onLayout(true, 0, 0, getRight(), getHeight());
	}
}
