/*
 * Shows a horizontally paged reader that reuses three WebLayout children for any number of pages:
 * page n is drawn by child n mod 3, placed at x = (width + padding) * n. setInfo sets the current
 * page and total, then startLoadData asks the subclass, through openCurrPage and loadData, for the
 * current page and its neighbours. setTemplate and setData push a template or data into the view
 * for a page number. Swipes are tracked in onInterceptTouchEvent and onTouchEvent and end in
 * moveLeft, moveRigth or a snap back. After each page change the child leaving the window is
 * cleared and moved ahead to the newly adjacent page.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bratevel.mobileforcamera.reader.R;

/**
 * 3个webview切换scrollview（三个页面循环复用）
 */
public abstract class WebGroupView extends ViewGroup {
	
	public static int READ_FLAG = 0;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Compared against a velocity computed in pixels per second, so a release at 500 changes page
	 * while 200 snaps back to the current page.
	 */
	private static final int SNAP_VELOCITY = 300;
	/**
	 * x轴的偏移量
	 */
	private float mLastMotionX;
	/**
	 * Position of the last motion event.
	 */
	private float mLastX, mLastY;
	/**
	 * Scroller is used for scrolling.
	 */
	private Scroller mScroller;
	/**
	 * 当前页码
	 */
	private int mCurScreen = 0;
	/**
	 * Velocity of the active pointer. This is used to compute when a fling is
	 * valid. 跟踪标记 用于决定当前的手势操作是否是有效的手势操作
	 */
	private VelocityTracker mVelocityTracker;

	/**
	 * Current touch state.
	 */
	private int mTouchState = TOUCH_STATE_REST;
	/**
	 * Distance the finger must travel before onInterceptTouchEvent decides between a horizontal
	 * page drag and leaving the gesture to the child.
	 */
	private int mTouchSlop;
	/**
	 * Keys 0 to 2 hold the three children, and getView maps page n to key n mod 3, so pages n-1, n
	 * and n+1 land on three different children.
	 */
	private SparseArray<WebLayout> mapView = new SparseArray<WebLayout>();
	/**
	 * Stays 0 until setInfo, so layoutView gives every page zero size before then.
	 */
	private int mTotal = 0;
	/**
	 * Gap added to the page width in getTargetWidth, so neighbouring pages do not touch.
	 */
	private int padding = 2;

	public WebGroupView(Context context) {
		this(context, null);
	}

	public WebGroupView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		initviews();
	}

	/**
	 * 初始化数据
	 */
	private void initviews() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		WebLayout view1 = (WebLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.view_web_layout, null);
		WebLayout view2 = (WebLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.view_web_layout, null);
		WebLayout view3 = (WebLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.view_web_layout, null);
		mapView.put(0, view1);
		mapView.put(1, view2);
		mapView.put(2, view3);
		addView(mapView.get(0), params);
		addView(mapView.get(1), params);
		addView(mapView.get(2), params);
		setBackgroundColor(0xFF000000);
	}

	/**
	 * 初始化页数和总页数
	 * 
	 * @param curPage
	 *            当前页
	 * @param total
	 *            总页数
	 */
	public void setInfo(int curPage, int total) {
		this.mCurScreen = curPage;// 当前页
		this.mTotal = total; // 总数
		// Triggers onLayout, which places the three pages around the new current page and scrolls
		// to it.
		requestLayout();
		startLoadData();
	}

	/**
	 * 初始化数据
	 */
	public void startLoadData() {
		// 获取当前页模版
		openCurrPage(mCurScreen);
		// 获取当前页数据
		loadData(mCurScreen);
		// 获取左右两侧数据
		if ((mCurScreen - 1) > -1) {
			loadData(mCurScreen - 1);
		}
		// Neighbours are requested only inside 0..mTotal-1, so there is no request for page -1 or
		// mTotal.
		if ((mCurScreen + 1) < mTotal) {
			loadData(mCurScreen + 1);
		}
	}

	/**
	 * 设置模版
	 * 
	 * @param template
	 *            模版
	 * @param num
	 *            第几页
	 */
	public void setTemplate(String template, int num) {
		getView(num).loadDataWithBaseURL(template);
	}

	/**
	 * 设置资源文件数据
	 * 
	 * @param data
	 *            注入的数据
	 * @param page
	 *            标记页数
	 */
	public void setData(String data, final int page) {
		getView(page).setData(data);
		// The callback captures this page number, so a retry tap on the child reloads exactly the
		// page it was showing.
		getView(page).setReload(new Reload() {
			public void reload() {
				loadData(page);
			}
		});
		// Only non-empty data for the current page reveals it; the null passed by handlerNext and
		// handlerPrevious only puts the child back into its loading state.
		if (page == mCurScreen && !TextUtils.isEmpty(data)) {
			showCurrPage(page, true);
		}
	}

	public int getMyCurScreen() {
		return mCurScreen;
	}

	/**
	 * 右移方法
	 */
	public void moveRigth() {
		// On the last page the index stays put, but startAnimation still runs so a partial drag
		// springs back.
		if (mCurScreen < (mTotal - 1)) {
			mCurScreen++;
			handlerNext();
		}
		startAnimation(mCurScreen);
	}

	/**
	 * 左移方法
	 */
	public void moveLeft() {
		if (mCurScreen > 0) {
			mCurScreen--;
			handlerPrevious();
		}
		startAnimation(mCurScreen);
	}

	/**
	 * 滑动后复位前一页面
	 */
	private void handlerPrevious() {
		// Coming back from page 5 to page 4, page 6 is released; page 3 reuses that same child (6
		// mod 3 == 3 mod 3), so it is blanked, moved to page 3's slot and refilled.
		deprecatedData(mCurScreen + 2);
		setData(null, mCurScreen - 1);
		layoutView(mCurScreen - 1);
		if ((mCurScreen - 1) > -1) {
			loadData(mCurScreen - 1);
		}
		showCurrPage(mCurScreen, !isNull(mCurScreen));
		openCurrPage(mCurScreen);
	}

	/**
	 * 滑动后复位后一页面
	 */
	private void handlerNext() {
		// Going from page 4 to page 5, page 3 is released; page 6 reuses its child (3 mod 3 == 6
		// mod 3), so it is blanked, moved to page 6's slot and then loaded if page 6 exists.
		deprecatedData(mCurScreen - 2);
		setData(null, mCurScreen + 1);
		layoutView(mCurScreen + 1);
		if ((mCurScreen + 1) < mTotal) {
			loadData(mCurScreen + 1);
		}
		showCurrPage(mCurScreen, !isNull(mCurScreen));
		openCurrPage(mCurScreen);
	}

	public boolean isNull(int page) {
		return getView(page) == null;
	}

	/**
	 * 获取总页数
	 * 
	 * @return 返回总页数
	 */
	public int getTotalPage() {
		return mTotal;
	}

	/**
	 * 原地不动
	 */
	private void moveSelt() {
		startAnimation(mCurScreen);
	}

	private void startAnimation(int num) {
		// Scrolls from wherever the drag left off; with width 1080 and scrollX 3000, reaching page
		// 3 (3246) takes 246 px over 400 ms, driven frame by frame by computeScroll.
		int distance = getTargetWidth(num) - getScrollX();
		mScroller.startScroll(getScrollX(), 0, distance, 0, 400);
		postInvalidate();
	}

	/**
	 * 对初始化的view摆放
	 * 
	 * @param num
	 *            第几个view
	 */
	private void layoutView(int num) {
		// Out-of-range pages get zero-size bounds, so the child belonging to page -1 or page
		// mTotal shows nothing.
		if (num >= 0 && num < mTotal) {
			getView(num).layout(getTargetWidth(num), 0,
					getTargetWidth(num + 1), getHeight());
		} else {
			getView(num).layout(0, 0, 0, 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		// The sequential pass above puts children in child order, but page slots depend on n mod
		// 3, so the three pages around the current one are moved to their real offsets.
		layoutView(mCurScreen - 1);
		layoutView(mCurScreen);
		layoutView(mCurScreen + 1);
		scrollTo(getTargetWidth(mCurScreen), 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The page offset depends on getWidth, so after a resize the scroll position is recomputed
		// to keep the current page in view.
		scrollTo(getTargetWidth(mCurScreen), 0);
	}

	public interface Reload {
		public void reload();
	}

	private WebLayout getView(int num) {
		// Adding the size before the modulo keeps the index from going negative for the page
		// before the first, since (-1 + 3) % 3 = 2 selects the third child.
		num = (num + mapView.size()) % mapView.size();
		return mapView.get(num);
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {// 判断否已经滚动结束
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	public int getTargetWidth(int num) {
		// With width 1080 and padding 2, page 3 starts at 1082 * 3 = 3246.
		return (getWidth() + padding) * num;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {// 初始化手势跟踪器
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);// 添加事件到手势跟踪器
		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls the content right, so the page
			// follows the finger.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			scrollBy(deltaX, 0);// 每次滑动的偏移量
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000);// 算出当前的速率
			int velocityX = (int) velocityTracker.getXVelocity();
			// A positive X velocity means the finger was moving right, which reveals the previous
			// page.
			if (velocityX > SNAP_VELOCITY) {// 左移
				moveLeft();
			} else if (velocityX < -SNAP_VELOCITY) {// 右移
				moveRigth();
			} else {
				moveSelt();
			}
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();// Return a VelocityTracker object back
											// to be re-used by others.
				mVelocityTracker = null;
			}
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		// Consumes the event only while SCROLLING, a state set only by onInterceptTouchEvent.
		return mTouchState == TOUCH_STATE_REST ? false : true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Updated on every intercepted event, so when interception starts, the first drag delta in
		// onTouchEvent is measured from the last seen position and the page does not jump.
		mLastMotionX = ev.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mLastY = ev.getY();
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_MOVE:
			int disX = (int) Math.abs(mLastX - ev.getX());
			int disY = (int) Math.abs(mLastY - ev.getY());
			// A vertical move past the slop, or one larger than the horizontal move, leaves the
			// gesture to the child so it can scroll vertically.
			if (disY > mTouchSlop || disY > disX) {
				mTouchState = TOUCH_STATE_REST;
			} else if (disX > disY && disX > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			// A gesture the children kept still springs the pages back to the current one.
			moveSelt();
			break;
		}
		return mTouchState == TOUCH_STATE_REST ? false : true;
	}

	/**
	 * 获取页面模版
	 * 
	 * @param curScreen
	 *            第几页
	 */
	public abstract void openCurrPage(int curScreen);

	/**
	 * 获取数据
	 * 
	 * @param curScreen
	 *            第几页
	 */
	public abstract void loadData(int curScreen);

	/**
	 * 当前阅读页
	 * 
	 * @param curScreen
	 *            第几页
	 * @param haveData
	 *            是否有数据
	 */
	public abstract void showCurrPage(int curScreen, boolean haveData);

	/**
	 * 废弃不用的页面
	 * 
	 * @param curScreen
	 *            第几页
	 */
	public abstract void deprecatedData(int curScreen);
}
