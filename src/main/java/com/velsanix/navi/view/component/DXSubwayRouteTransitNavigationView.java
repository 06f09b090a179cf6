/*
 * Builds and drives a bottom panel for subway transit routes. It holds a paging strip of route
 * cards with one dot per route, a scrollable route-detail view, and a button bar whose buttons
 * report navigation, simulation or exit to an OnSubwayRouteTransitListener. The constructors build
 * the whole view tree once through initailize; loadData then turns a list of SubwayPathInfo into
 * card layouts and dots and installs a wrap-around pager adapter. curPageIndex is the shared
 * state: onPageSelected moves it, and the click handlers, getRouteData and the route-step
 * callbacks read it to find the current route. Scrolling in the detail view restarts a timer that
 * later collapses the panel, and global layout passes recompute the scroll limits from the panel's
 * measured height.
 */
package com.velsanix.navi.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velsanix.foundation.utils.AndroidUtils;
import com.velsanix.foundation.utils.DXBitmapFactory;
import com.velsanix.foundation.utils.DXUIViewUtils;
import com.velsanix.map.interfaces.view.LoadingView;
import com.velsanix.navi.model.route.DXMapRoute;
import com.velsanix.wktlite.module.JBCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**=========================================================================
 *  地铁换乘路线导航视图：路线卡片翻页、路线详情及导航按钮。
=========================================================================*/
@SuppressLint("JavascriptInterface")
@SuppressWarnings("deprecation")
public class DXSubwayRouteTransitNavigationView extends RelativeLayout implements ViewPager.OnPageChangeListener,
		DXRouteDetailView.DXRouteDetailViewListener,DXRouteDetailView.DXScrollInterface {
	/**
	 * Spinner added by addLoadView on top of the panel; loadData and SetErrorText stop its
	 * animation and remove it.
	 */
	private LoadingView loadingView;

	/**
	 * Vertical scroll container for mNaviLayout. Its limits are set in initailize and later
	 * replaced from its measured height, and its scroll and intercept flags are toggled by the
	 * pager's touch listener and by onWebViewOverScrolled.
	 */
	DXScrollLayout 																					mRootLayout=null;
	/**
	 * Routes being shown; index i is card i, dot i, and the route passed to listener callbacks
	 * when curPageIndex is i. Reset swaps in an empty list instead of clearing this one, so a list
	 * handed to loadData earlier is not modified.
	 */
	List<DXSubwayRouteTransitListView.SubwayPathInfo> 								mSubwayinfolist = null;
	/**
	 * One wrapper layout per route, in list order, built by initData and read by MyAdapter with
	 * the pager position taken modulo its size.
	 */
	List<RelativeLayout> 																			mRouteLayoutArray = null;
	ContentViewPager 																				mviewPager=null;
	/**
	 * Holds one PointView per route; the child index equals the route index.
	 */
	LinearLayout 																						mPointsLayout=null;
	TextView 																								mErrorTextView=null;
	private ProgressBar 																				mProgressBar = null;
	private RelativeLayout 																			mNaviButtonLayout = null;
	private RelativeLayout 																			mNaviLayout = null;
	private RelativeLayout 																			mStartNaviLayout = null;
	private RelativeLayout 																			mSimulateLayout = null;
	private RelativeLayout 																			mRouteInfosWebViewContainer = null;


	/**
	 * Web-based detail view for the current route; it pulls its data through getRouteData and
	 * reports step taps, scrolls and over-scrolls back through the listener methods below. destory
	 * sets it to null.
	 */
	DXRouteDetailView 																				mRouteDetailView = null;
	private TextView 																					tv_route_info = null;
	private TextView 																					tv_simulate = null;

	private ImageView 																				img_route_info = null;
	/**
	 * Index of the shown route in mSubwayinfolist, not the raw pager position; -1 until initData
	 * sees a non-empty list, and not reset by Reset.
	 */
	int 																										curPageIndex = -1;
	/**
	 * Step index sent to the detail view as routeStepIndex and locator_stepIndex; -1 until
	 * selectRouteStep gets a non-negative value.
	 */
	int 																										mRouteStepIndex = -1;
	/**
	 * Chooses the state string in getRouteData: true gives "simulate", false gives "navigating".
	 * Set by the simulate and start buttons and by setIsSimulate.
	 */
	boolean 																								mIsSimulate = false;
	boolean 																								isInit = false;
	/**
	 * Pending collapse task from onRouteDetialViewScrolled; cancelled when the user opens the
	 * details or when the panel height changes.
	 */
	protected TimerTask 																			mTimerTask = null;
	/**
	 * Set to true by the collapse task just before it scrolls the panel back.
	 */
	protected boolean 																			isLockRouteDetailView = false;
	/**
	 * When true at construction, initailize opens the panel right away; the route-detail button
	 * sets it and the collapse task clears it.
	 */
	private boolean 																						isExpandDetailView = false;
	/**
	 * When false, the bar gets only an exit button, and mStartNaviLayout and tv_simulate stay
	 * null.
	 */
	private boolean 																						isShowNavigationButton = true;
	DXSubwayRouteTransitNavigationView.OnSubwayRouteTransitListener 	mStrategyListener = null;

	/**
	 * View ids that let RelativeLayout rules name siblings, for example the dots placed BELOW
	 * VIEW_PAGER and the scroll layout placed ABOVE BUTTONS_LAYOUT.
	 */
	private int 																							IMGVIEW_ROUTEINFO_ID = 1001;
	private int 																							IMGVIEW_START_ID = 1002;
	private int 																							START_LATOUT = 1003;
	private int 																							BUTTONS_LAYOUT = 1004;
	private int 																							ROUTEINFO_LAYOUT = 1005;
	private int 																							TRANSIT_VIEW_LAYOUT = 1006;
	private int																							LINE_LAYOUT = 1007;
	private int 																							POINT_LAYOUT = 1008;
	private int 																							VIEW_PAGER = 1009;

	/**
	 * Delay passed to AndroidUtils.timeOut before the detail panel collapses after its last
	 * scroll.
	 */
	protected int 																							PAUSE_TIME = 10000;
	/**
	 * Last measured height of mRootLayout seen by the global layout listener; it starts at 0, so
	 * the first non-zero measurement triggers a recompute.
	 */
	int 																										mSubwayRouteTransitViewHeight = 0;
	/**
	 * Master switch for both navigation buttons; when false, updateNavigationBarUI greys both
	 * regardless of mBeginNavigationBarEnable.
	 */
	boolean																								mNavigationBarEnable = true;

	/**
	 * Enables only the start-navigation button; its click handler also checks it, so a tap does
	 * nothing while it is false.
	 */
	boolean																								mBeginNavigationBarEnable = true;

	/**
	 * Receives taps on the error text; while null, those taps are ignored.
	 */
	protected DXSubwayRouteTransitNavigationView.OnEmptyViewClickListener mOnEmptyViewClickListener;

	private float mCurrentProgress=0;
	/**
	 * Passed to mRootLayout in initailize; every callback is empty, so scroll progress and edge
	 * events are not acted on here.
	 */
	private DXScrollLayout.OnScrollChangedListener mOnScrollChangedListener=new DXScrollLayout.OnScrollChangedListener() {
		@Override
		public void onScrollProgressChanged(float currentProgress) {
		}

		@Override
		public void onScroll2Top() {
		}

		@Override
		public void onScroll2Bottom() {
		}

		@Override
		public void onLoadMoreData() {
		}
	};
	/****************************************************************
	 * 函数功能说明 ： <br>getRouteButtonText:获取路线详情按钮的文字</br>
	 * @return 返回类型：String
	 ****************************************************************/
	final String getRouteButtonText() {
		return tv_route_info.getText().toString();
	}

	/****************************************************************
	 * 函数功能说明 ： <br>inRangeOfView:判断点是否在指定控件范围内</br>
	 * @param view 指定控件
	 * @param touchX 触摸点屏幕x坐标
	 * @param touchY 触摸点屏幕y坐标
	 * @return 返回类型：boolean
	 ****************************************************************/
	final boolean inRangeOfView(View view, float touchX,float touchY) {
		// 左上角位置，[0]为x，[1]为y
		int location[] = new int[2];
		// getLocationOnScreen fills location with the view's top-left corner in screen pixels, the
		// same space as the raw touch coordinates the caller passes.
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// Edges count as inside: for a view at (0,1000) sized 1080x600, a touch at y 1600 is
		// inside and one at y 1601 is outside.
		if ((touchX < x) || (touchX > (x + view.getWidth())) || (touchY < y)
				|| (touchY > (y + view.getHeight()))) {
			return false;
		}
		return true;
	}


	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
	}
	@Override public void onPageSelected(int position){
		// Pager positions run far past the route count, so they are folded back into range: with 3
		// routes, position 7 becomes route 1.
		int index = position%mRouteLayoutArray.size();
		// curPageIndex still holds the previous route here, so its dot is greyed before the new
		// one is highlighted.
		PointView lastPointView = (PointView)mPointsLayout.getChildAt(curPageIndex);
		lastPointView.setColor(DXUIViewUtils.normalColor);
		mPointsLayout.getChildAt(index).setEnabled(true);
		PointView currentPointView = (PointView)mPointsLayout.getChildAt(index);
		currentPointView.setColor(DXUIViewUtils.highlightColor);

		// The listener gets the new route first and the previous one second; the previous one is
		// still at curPageIndex because that index moves only after this call and updateData.
		if (mStrategyListener  != null) {
			mStrategyListener.OnSubwayRouteSelectChanged(mSubwayinfolist.get(index),mSubwayinfolist.get(curPageIndex));
		}
		mRouteDetailView.updateData();
		curPageIndex = index;
	}
	@Override public void onPageScrollStateChanged(int state){
	}

	/**
	 * Selects a route by list index; negative indexes and indexes at or past the route count are
	 * ignored.
	 */
	public void selectIndex(int index){

		if(index < 0){
			return;
		}
		if(index < mRouteLayoutArray.size()){
			// onPageSelected reads curPageIndex as the previous index and then moves it to the new one.
			// A page change reaches onPageSelected through the pager, so it is only called here
			// when the pager did not report it.
			mviewPager.setCurrentItem(index);
			if(curPageIndex != index){
				onPageSelected(index);
			}
		}
	}

	/**
	 * Stores the start-button flag and repaints the bar at once.
	 */
	public void setBeginNavigationButtonEnable(boolean enable) {
		mBeginNavigationBarEnable = enable;
		updateNavigationBarUI();
	}

	/**
	 * Re-applies the current route to the pager and runs onPageSelected again. That refreshes the
	 * dots, calls the listener with the same route as both current and previous, and reloads the
	 * detail view. Does nothing before a route is loaded.
	 */
	public void updateSelection() {
		if(curPageIndex < 0 || curPageIndex >= mRouteLayoutArray.size()){
			return;
		}
		mviewPager.setCurrentItem(curPageIndex);
		onPageSelected(curPageIndex);
	}

	/**
	 * Installs a fresh MyAdapter for the new card list. It must run after initData because the
	 * adapter reads mRouteLayoutArray, and skipping the empty case keeps MyAdapter from taking a
	 * position modulo zero.
	 */
	private void initAdapter() {
		// With no routes, the pager's previous adapter is removed and no new one is set.
		if(mSubwayinfolist.size() == 0){
			mviewPager.setAdapter(null);
			return;
		}
		// 创建自定义的adapter
		DXSubwayRouteTransitNavigationView.MyAdapter adapter = new DXSubwayRouteTransitNavigationView.MyAdapter(this);
		// 设置ViewPager的adapter
		mviewPager.setAdapter(adapter);
		// 通知adapter进行数据更新
		adapter.notifyDataSetChanged();
		// 默认显示View,从第0个开始
		mviewPager.setCurrentItem(0);
	}

	/**
	 * Derives the scroll limits from the container's measured height. At 2 px per dp, a 1200 px
	 * container gets a max offset of 1200-620 = 580 and an exit offset of 1200-340 = 860. The
	 * global layout listener in initailize repeats this whenever the height changes.
	 */
	final void setScrollTrueHeight() {
		int mRouteDetailViewHeight = mRootLayout.getMeasuredHeight();
		mRootLayout.setMinOffset(DXUIViewUtils.Dp2Px(0));
		mRootLayout.setTestMaxOffset(mRouteDetailViewHeight-DXUIViewUtils.Dp2Px(310));
		mRootLayout.setTestExitOffset(mRouteDetailViewHeight-DXUIViewUtils.Dp2Px(170));
	}

	@SuppressLint("UseValueOf")
	private void initData() {
		// 声明一个装载ViewPager界面的集合
		mRouteLayoutArray = new ArrayList<RelativeLayout>();
		for (int i = 0; i < mSubwayinfolist.size(); i++) {
			DXSubwayRouteTransitListView.SubwayPathInfo subwayinfo = mSubwayinfolist.get(i);

			RelativeLayout layout = new RelativeLayout(getContext());
			// createTransitView returns the card content; the wrapper layout is what the pager
			// adds and removes.
			View webLayout = createTransitView(subwayinfo);
			layout.addView(webLayout);

			LayoutParams webLrlp = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			webLrlp.addRule(RelativeLayout.ABOVE, LINE_LAYOUT);
			layout.setLayoutParams(webLrlp);
			// 将需要显示的布局加到集合中
			mRouteLayoutArray.add(layout);
		}
		// 创建底部的页码小点，每条路线一个
		int pointSize = DXUIViewUtils.Dp2Px(6);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize,
				pointSize);
		params.gravity = Gravity.CENTER;
		// 指定小点之间的间距
		params.leftMargin = pointSize;
		params.rightMargin = pointSize;
		for (int i = 0; i < mSubwayinfolist.size(); i++) {
			int pointColor = DXUIViewUtils.normalColor;
			// Only the first dot starts highlighted, and curPageIndex becomes 0 here only when the
			// list has at least one route.
			if(i == 0)
			{
				pointColor = DXUIViewUtils.highlightColor;
				curPageIndex = 0;
			}
			PointView pointView = new PointView(getContext(),pointColor);
			// 不能点击
			pointView.setEnabled(false);
			// 把创建好的点item加入到容器viewGroup中
			mPointsLayout.addView(pointView, params);
		}
	}


	/**
	 * Builds the view tree once per instance. It reads isExpandDetailView and
	 * isShowNavigationButton, so the second constructor sets both before calling it.
	 */
	private void initailize() {

		setGravity(Gravity.BOTTOM);


		// Error message view, 208 dp high at the bottom. It is added to the panel last, so it
		// covers the other children when visible.
		mErrorTextView = new TextView(getContext());
		LayoutParams errParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, DXUIViewUtils.Dp2Px(208));
		errParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		int padding = DXUIViewUtils.Dp2Px(15);
		mErrorTextView.setGravity(Gravity.CENTER);
		mErrorTextView.setVisibility(View.VISIBLE);
		mErrorTextView.setTextSize(16);
		mErrorTextView.setBackgroundColor(Color.WHITE);
		mErrorTextView.setTypeface(mErrorTextView.getTypeface(),Typeface.BOLD);
		mErrorTextView.setTextColor(DXUIViewUtils.highlightColor);
		// Taps are forwarded only when an OnEmptyViewClickListener is set.
		mErrorTextView.setOnClickListener(new DXSubwayRouteTransitNavigationView.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnEmptyViewClickListener != null) {
					mOnEmptyViewClickListener.onEmptyViewClick(v);
				}
			}
		});

		// Spinner height is 14 units of 3 dp, which is 42 dp.
		int progressUnit = DXUIViewUtils.Dp2Px(3);
		mProgressBar = new ProgressBar(getContext());
		LayoutParams proParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, progressUnit*14);
		proParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mProgressBar.setVisibility(View.VISIBLE);
		addView(mProgressBar,proParams);

		// Scroll container for the whole route panel; it starts in its exit state and sits above
		// the button bar.
		mRootLayout = new DXScrollLayout(getContext());
		mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
					}
				});
		// Initial limits in dp; setScrollTrueHeight and the layout listener later replace them
		// with values derived from the measured height.
		mRootLayout.setMinOffset(DXUIViewUtils.Dp2Px(0));
		mRootLayout.setMaxOffset(DXUIViewUtils.Dp2Px(310));
		mRootLayout.setExitOffset(DXUIViewUtils.Dp2Px(170));
		mRootLayout.setIsSupportExit(true);
		mRootLayout.setToExit();
		mRootLayout.setOnScrollChangedListener(mOnScrollChangedListener);
		mRootLayout.setId(TRANSIT_VIEW_LAYOUT);

		LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.ABOVE,BUTTONS_LAYOUT);
		addView(mRootLayout,rlp);

		mNaviLayout = new RelativeLayout(getContext());
		mNaviLayout.setBackgroundColor(Color.WHITE);
		mNaviLayout.setGravity(Gravity.BOTTOM);
		mNaviLayout.setVisibility(View.GONE);
		// Returning true consumes touches that reach the panel's background, so they do not pass
		// to views underneath.
		mNaviLayout.setOnTouchListener(new OnTouchListener() {
			//实现onTouch事件
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				return true;
			}
		});

		LayoutParams naviLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mRootLayout.addView(mNaviLayout,naviLayoutParams);

		int marginTop = DXUIViewUtils.Dp2Px(10);
		int marginBottom = DXUIViewUtils.Dp2Px(7);
		// The pager gets a back reference so its touch listener can hit-test and adjust
		// mRootLayout.
		mviewPager = new ContentViewPager(this,getContext());
		mviewPager.setId(VIEW_PAGER);
		mviewPager.setOnPageChangeListener(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT ,LayoutParams.WRAP_CONTENT);
		// Arguments are left, top, right and bottom: 10 dp on three sides and 7 dp below.
		params.setMargins(marginTop, marginTop, marginTop, marginBottom);
		mNaviLayout.addView(mviewPager, params);

		mPointsLayout = new LinearLayout(getContext());
		mPointsLayout.setId(POINT_LAYOUT);
		mPointsLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams linearParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearParams.setMargins(0, DXUIViewUtils.Dp2Px(0), 0, DXUIViewUtils.Dp2Px(7));

		linearParams.addRule(RelativeLayout.BELOW,VIEW_PAGER);
		mPointsLayout.setGravity(Gravity.CENTER);
		mNaviLayout.addView(mPointsLayout,linearParams);

		RelativeLayout seperator = new RelativeLayout(getContext());
		seperator.setBackgroundColor(Color.RED);
		seperator.setId(LINE_LAYOUT);
		LayoutParams txvParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		txvParams.addRule(RelativeLayout.BELOW,POINT_LAYOUT);
		seperator.setBackgroundColor(DXUIViewUtils.normalColor);
		mNaviLayout.addView(seperator,txvParams);

		// The detail view sits below the separator and fills the rest of mNaviLayout.
		mRouteInfosWebViewContainer = new RelativeLayout(getContext());
		mRouteInfosWebViewContainer.setId(ROUTEINFO_LAYOUT);
		LayoutParams webviewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webviewParams.addRule(RelativeLayout.BELOW,LINE_LAYOUT);
		mRouteDetailView = new DXRouteDetailView(getContext());
		mRouteDetailView.initWebView();
		mRouteDetailView.setFocusable(true);
		mRouteDetailView.setFocusableInTouchMode(true);

		mRouteDetailView.setRouteDetailViewListener(this);
		mRouteDetailView.setOnCustomScrollChangeListener(this);
		// This first update runs before any route exists; if it asks for data, getRouteData
		// answers "{}" because curPageIndex is still -1.
		mRouteDetailView.updateData();

		LayoutParams containerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mRouteInfosWebViewContainer.addView(mRouteDetailView, containerParams);

		mNaviLayout.addView(mRouteInfosWebViewContainer, webviewParams);

		mNaviButtonLayout = new RelativeLayout(getContext());
		mNaviButtonLayout.setId(BUTTONS_LAYOUT);
		mNaviButtonLayout.setBackgroundColor(0xffffffff);
		mNaviButtonLayout.setPadding(0,DXUIViewUtils.Dp2Px(4),0,DXUIViewUtils.Dp2Px(4));

		LayoutParams naviButtonWrapper = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		naviButtonWrapper.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Consumes touches on the bar's padding and gaps so they stay within the panel.
		mNaviButtonLayout.setOnTouchListener(new OnTouchListener() {
			//实现onTouch事件
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				return true;
			}
		});

		addView(mNaviButtonLayout,naviButtonWrapper);

		RelativeLayout routeInfoLayout= new RelativeLayout(getContext());
		routeInfoLayout.setGravity(Gravity.LEFT);
		routeInfoLayout.setClickable(true);
		LayoutParams routeInfoParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		routeInfoParam.setMargins(DXUIViewUtils.Dp2Px(13),DXUIViewUtils.Dp2Px(2),DXUIViewUtils.Dp2Px(3),DXUIViewUtils.Dp2Px(2));
		routeInfoParam.addRule(CENTER_VERTICAL);

		img_route_info = new ImageView(getContext());
		img_route_info.setId(IMGVIEW_ROUTEINFO_ID);
		img_route_info.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("route_detailed_3x.png"));
		LayoutParams imgRouteInfoLp = new LayoutParams
				(DXUIViewUtils.Dp2Px(16),DXUIViewUtils.Dp2Px(16));
		imgRouteInfoLp.setMargins(DXUIViewUtils.Dp2Px(10), 0, 0, 0);

		imgRouteInfoLp.addRule(CENTER_VERTICAL);
		routeInfoLayout.addView(img_route_info,imgRouteInfoLp);

		tv_route_info = new TextView(getContext());
		tv_route_info.setText("路线详情");
		tv_route_info.setTextSize(16);
		tv_route_info.setTextColor(DXUIViewUtils.dkGrayColor);
		LayoutParams txvParamsRouteInfo = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txvParamsRouteInfo.setMargins(20, DXUIViewUtils.Dp2Px(6), DXUIViewUtils.Dp2Px(10),DXUIViewUtils.Dp2Px(6));
		txvParamsRouteInfo.addRule(RelativeLayout.RIGHT_OF,IMGVIEW_ROUTEINFO_ID);
		txvParamsRouteInfo.addRule(CENTER_VERTICAL);
		routeInfoLayout.addView(tv_route_info,txvParamsRouteInfo);

		// Opening the details cancels any pending collapse, so the timer does not close the panel
		// again right away.
		routeInfoLayout.setOnClickListener(new DXSubwayRouteTransitNavigationView.OnClickListener() {
			@Override
			public void onClick(View v) {

				isExpandDetailView = true;
				mTimerTask = AndroidUtils.cancelTimer(mTimerTask);
				mRootLayout.scrollToOpen();
				updateNavigationBarUI();
			}
		});
		mNaviButtonLayout.addView(routeInfoLayout,routeInfoParam);
		RelativeLayout btnOpenNaviLayout;
		LayoutParams btnOpenNaviParams;
		// With buttons shown, the bar holds a simulate button to the left of a start button at the
		// right edge. Otherwise mSimulateLayout is reused as a single exit button at the right
		// edge.
		if(isShowNavigationButton){
			mSimulateLayout = new RelativeLayout(getContext());
			mSimulateLayout.setClickable(true);
			btnOpenNaviParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			btnOpenNaviParams.addRule(RelativeLayout.LEFT_OF,START_LATOUT);
			btnOpenNaviParams.addRule(RelativeLayout.CENTER_VERTICAL);
			btnOpenNaviParams.setMargins(DXUIViewUtils.Dp2Px(3),DXUIViewUtils.Dp2Px(2),DXUIViewUtils.Dp2Px(3),DXUIViewUtils.Dp2Px(2));
			GradientDrawable gd = DXUIViewUtils.createGradientDrawable(DXUIViewUtils.whiteColor,DXUIViewUtils.Dp2Px(20),1,DXUIViewUtils.lightBlueColor);
			mSimulateLayout.setBackground(gd);
			mSimulateLayout.setGravity(Gravity.CENTER);

			tv_simulate = new TextView(getContext());
			tv_simulate.setText("模拟导航");
			tv_simulate.setTextSize(16);
			tv_simulate.setTextColor(DXUIViewUtils.lightBlueColor);
			LayoutParams txvParamsSimulate = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			txvParamsSimulate.addRule(RelativeLayout.CENTER_VERTICAL);
			txvParamsSimulate.setMargins(DXUIViewUtils.Dp2Px(13), DXUIViewUtils.Dp2Px(6),DXUIViewUtils.Dp2Px(13),DXUIViewUtils.Dp2Px(6));
			mSimulateLayout.addView(tv_simulate,txvParamsSimulate);
			mSimulateLayout.setOnClickListener(new DXSubwayRouteTransitNavigationView.OnClickListener() {

				@Override public void onClick(View v) {
					if(mStrategyListener == null)
						return;
					// The flag is stored before the callback, so getRouteData reports "simulate"
					// from then on.
					mIsSimulate = true;
					// Uses the route of the current page; curPageIndex must be a valid index by
					// the time the bar is tapped.
					mStrategyListener.OnSubwayRouteStartSimulate(mSubwayinfolist.get(curPageIndex));
				}
			});
			mNaviButtonLayout.addView(mSimulateLayout, btnOpenNaviParams);

			mStartNaviLayout = new RelativeLayout(getContext());
			mStartNaviLayout.setId(START_LATOUT);
			mStartNaviLayout.setGravity(Gravity.RIGHT);
			mStartNaviLayout.setClickable(true);
			btnOpenNaviParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			btnOpenNaviParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnOpenNaviParams.addRule(RelativeLayout.CENTER_VERTICAL);
			btnOpenNaviParams.setMargins(DXUIViewUtils.Dp2Px(3),DXUIViewUtils.Dp2Px(2),DXUIViewUtils.Dp2Px(13),DXUIViewUtils.Dp2Px(2));
			gd = DXUIViewUtils.createGradientDrawable(DXUIViewUtils.lightBlueColor,DXUIViewUtils.Dp2Px(20));
			mStartNaviLayout.setBackground(gd);

			ImageView img = new ImageView(getContext());
			img.setId(IMGVIEW_START_ID);
			img.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("startNavi_3x.png"));
			LayoutParams lp = new LayoutParams
					(DXUIViewUtils.Dp2Px(18),DXUIViewUtils.Dp2Px(18));
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.setMargins(DXUIViewUtils.Dp2Px(13), DXUIViewUtils.Dp2Px(6),DXUIViewUtils.Dp2Px(2),DXUIViewUtils.Dp2Px(6));
			mStartNaviLayout.addView(img,lp);

			TextView tv_start = new TextView(getContext());
			tv_start.setText("开始导航");
			tv_start.setTextSize(16);
			tv_start.setTextColor(DXUIViewUtils.whiteColor);
			txvParamsRouteInfo = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			txvParamsRouteInfo.addRule(RelativeLayout.RIGHT_OF,IMGVIEW_START_ID);
			txvParamsRouteInfo.addRule(RelativeLayout.CENTER_VERTICAL);
			txvParamsRouteInfo.setMargins(DXUIViewUtils.Dp2Px(2), DXUIViewUtils.Dp2Px(6),DXUIViewUtils.Dp2Px(13),DXUIViewUtils.Dp2Px(6));

			mStartNaviLayout.addView(tv_start,txvParamsRouteInfo);
			mStartNaviLayout.setOnClickListener(new DXSubwayRouteTransitNavigationView.OnClickListener() {

				@Override public void onClick(View v) {
					if(mStrategyListener == null)
						return;
					// A tap while start navigation is disabled does nothing, even if the button is
					// still clickable.
					if(!mBeginNavigationBarEnable)return;
					mIsSimulate = false;
					// The second argument is always false here; simulation goes through
					// OnSubwayRouteStartSimulate instead.
					mStrategyListener.OnSubwayRouteStartNavigation(mSubwayinfolist.get(curPageIndex),false);
				}
			});
			btnOpenNaviLayout = mStartNaviLayout;
		}else{
			mSimulateLayout = new RelativeLayout(getContext());
			mSimulateLayout.setClickable(true);
			btnOpenNaviParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			btnOpenNaviParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnOpenNaviParams.addRule(RelativeLayout.CENTER_VERTICAL);
			btnOpenNaviParams.setMargins(DXUIViewUtils.Dp2Px(3),DXUIViewUtils.Dp2Px(2),DXUIViewUtils.Dp2Px(3),DXUIViewUtils.Dp2Px(2));
			GradientDrawable gd = DXUIViewUtils.createGradientDrawable(DXUIViewUtils.whiteColor,DXUIViewUtils.Dp2Px(20),1,DXUIViewUtils.lightBlueColor);
			mSimulateLayout.setBackground(gd);
			mSimulateLayout.setGravity(Gravity.CENTER);

			TextView tv_exit = new TextView(getContext());
			tv_exit.setText("退出导航");
			tv_exit.setTextSize(16);
			tv_exit.setTextColor(DXUIViewUtils.lightBlueColor);
			LayoutParams txvParamsExit = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			txvParamsExit.addRule(RelativeLayout.CENTER_VERTICAL);
			txvParamsExit.setMargins(DXUIViewUtils.Dp2Px(13), DXUIViewUtils.Dp2Px(6),DXUIViewUtils.Dp2Px(13),DXUIViewUtils.Dp2Px(6));
			mSimulateLayout.addView(tv_exit,txvParamsExit);


			mSimulateLayout.setOnClickListener(new DXSubwayRouteTransitNavigationView.OnClickListener() {
				@Override public void onClick(View v) {
					if(mStrategyListener == null)
						return;
					mStrategyListener.OnSubwayRouteNavigationExit();
				}
			});
			btnOpenNaviLayout = mSimulateLayout;
		}
		// Adds whichever button ended up in btnOpenNaviLayout: the start button or the exit
		// button.
		mNaviButtonLayout.addView(btnOpenNaviLayout, btnOpenNaviParams);

		addView(mErrorTextView,errParams);

		// Recomputes the scroll limits whenever the container height changes. Equal heights return
		// early, so ordinary layout passes neither cancel the collapse timer nor reset the limits.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi") @SuppressWarnings("deprecation")
			@Override public void onGlobalLayout(){
				int mRouteDetailViewHeight = mRootLayout.getMeasuredHeight();
				if(mRouteDetailViewHeight == mSubwayRouteTransitViewHeight)
				{
					return;
				}
				mSubwayRouteTransitViewHeight = mRouteDetailViewHeight;
				mTimerTask = AndroidUtils.cancelTimer(mTimerTask);
				mRootLayout.setMinOffset(DXUIViewUtils.Dp2Px(0));
				mRootLayout.setTestMaxOffset(mRouteDetailViewHeight-DXUIViewUtils.Dp2Px(310));
				mRootLayout.setTestExitOffset(mRouteDetailViewHeight-DXUIViewUtils.Dp2Px(170));
			}
		});
		// Opens the panel at once when the constructor asked for expanded details.
		if(isExpandDetailView){
			mRootLayout.scrollToOpen();
		}
	}

	/**
	 * Sets the route-detail button's label and its icon, which is loaded by file name through
	 * DXBitmapFactory.
	 */
	final void setRouteButton(String strbtnDetail, String imgName) {
		setRouteButtonText(strbtnDetail);
	   	setRouteButtonImg(imgName);
	}

	private void setRouteButtonImg(String imgName) {
		img_route_info.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale(imgName));
	}

	private void setRouteButtonText(final String text) {
		tv_route_info.setText(text);
	}


	@SuppressLint("NewApi")
	public void Reset() {
		if(mSubwayinfolist != null)
		{
			mSubwayinfolist = new ArrayList<DXSubwayRouteTransitListView.SubwayPathInfo>();
		}
		mProgressBar.setVisibility(View.VISIBLE);
		mNaviLayout.setVisibility(View.GONE);
		mErrorTextView.setVisibility(GONE);
		mErrorTextView.setText("");

		if(mRouteLayoutArray != null)
		{
			mRouteLayoutArray.clear();
			MyAdapter adapter = (MyAdapter) mviewPager.getAdapter();
		}
		// The dots must go before initData appends new ones, or each load would add another full
		// set.
		mPointsLayout.removeAllViewsInLayout();
	}

	public void loadData(List<DXSubwayRouteTransitListView.SubwayPathInfo> subwayinfolist) {
		// The steps run in this order because initData needs the empty dot row from Reset and
		// initAdapter needs the cards from initData. The panel is then scrolled to its exit
		// position and the cards are shown.
		Reset();
		if(loadingView!=null){
			loadingView.clearAnimation();
			removeView(loadingView);
		}
		mSubwayinfolist = subwayinfolist;
		initData();
		initAdapter();
		setScrollTrueHeight();
		mRootLayout.scrollToExitWithoutState();
		mErrorTextView.setVisibility(GONE);
		mProgressBar.setVisibility(GONE);
		mNaviLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a message instead of routes, hides the spinner, cards and loading view, and calls
	 * OnSubwayShowRouteDetail with 0.
	 */
	public void SetErrorText(String string) {
		mErrorTextView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mNaviLayout.setVisibility(View.GONE);
		mErrorTextView.setText(string);
		if(loadingView!=null){
			loadingView.clearAnimation();
			removeView(loadingView);
		}
		if (mStrategyListener != null) {
			mStrategyListener.OnSubwayShowRouteDetail(0);}
	}

	/*****************************************************************/
	@SuppressLint("ViewConstructor")
	class ContentViewPager extends ViewPager {
		/**
		 * True while the current drag counts as horizontal; reset on every ACTION_DOWN.
		 */
		private boolean IsScrolling = true;
		private float mLastX = 0;
		private float mLastY = 0;
		private DXSubwayRouteTransitNavigationView parentView = null;
		@SuppressLint("ClickableViewAccessibility") public ContentViewPager(
				final DXSubwayRouteTransitNavigationView parent, Context context) {
			super(context);
			this.parentView = parent;
			setOnTouchListener(new OnTouchListener() {
				//实现onTouch事件
				@Override public boolean onTouch(View v, MotionEvent ev){
					switch(ev.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							mLastX = ev.getX();
							mLastY = ev.getY();
							IsScrolling = false;
							// Touches outside mRootLayout on screen are not treated as paging;
							// returning false leaves them to the pager's normal handling.
							if(!parentView.inRangeOfView(parentView.mRootLayout, ev.getRawX(), ev.getRawY()))
							{
								IsScrolling = false;
								return false;
							}
							break;
						case MotionEvent.ACTION_UP:

							break;
						case MotionEvent.ACTION_CANCEL:
							break;
						case MotionEvent.ACTION_MOVE:
							// Offsets are measured from the ACTION_DOWN point, not the previous
							// move. With dx 30 and dy 10, 30 > 20 counts as horizontal; with dy 20
							// it does not.
							float dx = ev.getX() - mLastX;
							float dy = ev.getY() - mLastY;
							// 水平位移明显大于垂直位移时视为左右翻页
							IsScrolling = Math.abs(dx) > 2*Math.abs(dy);
							break;
					}
					// Nothing in this listener turns these flags back on; onWebViewOverScrolled
					// later re-enables interception and one scroll direction.
					if(IsScrolling){
						parentView.mRootLayout.setIsCanScrollUp(false);
						parentView.mRootLayout.setIsCanScrollDown(false);
						parentView.mRootLayout.requestDisallowInterceptTouchEvent(true);
						parentView.mRootLayout.setAllowPointerIntercepted(false);
						parentView.mRootLayout.setAllowScrollUp(false);
						parentView.mRootLayout.setAllowScrollDown(false);
						// Both paths return false, so ViewPager's own touch handling still
						// performs the page swipe.
						return false;
					}
					return false;
				}
			});

			// Returning true consumes long presses, so nothing further happens on a long press
			// over a card.
			OnLongClickListener onLongClickListener = new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			};
			setOnLongClickListener(onLongClickListener);
		}
		private boolean canScrollY = true;
		@Override
		public boolean canScrollVertically(int direction) {
			return canScrollY;
		}
		public void setCanScrollY(boolean canScrollY) {
			this.canScrollY = canScrollY;
		}
	}

	/*****************************************************************/
	protected class PointView extends View {
		protected int color = 0xFFFF0000;
		Paint paintfill = null;

		public PointView(Context context,int color)
		{
			super(context);
			this.color = color;
		}

		@Override public void onDraw(Canvas canvas)
		{
			// The radius is half the smaller side and the circle is centered at (r, r), which is
			// the view center for the square 6 dp dots made in initData.
			float r = (float) (Math.min(getWidth(), getHeight())/2.0);
			if(paintfill == null)
			{
				paintfill = new Paint();
				paintfill.setColor(color);
				paintfill.setStyle(Paint.Style.FILL);
			}
			paintfill.setColor(color);
			canvas.drawCircle(r, r, (float) (r), paintfill);

			return;
		}

		public void setColor(int color)
		{
			// Dropping the paint and invalidating makes the next onDraw use the new color.
			paintfill = null;
			this.color = color;
			invalidate();
		}
	}
	/*****************************************************************/
	class MyAdapter extends PagerAdapter {
		private DXSubwayRouteTransitNavigationView parentView = null;
		public MyAdapter(DXSubwayRouteTransitNavigationView context) {
			parentView = context;
		}
		// 页数设成最大，实现循环翻页，使用户看不到边界
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
		// 判断页面视图与对象是否为同一个
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		// 页面超出缓存范围时，从容器中移除
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			RelativeLayout layout = (RelativeLayout) object;
			// Removes the card from the pager so instantiateItem can add it again when its
			// position comes back into range.
			container.removeView(layout);
		}
		// 按位置循环取出路线页面，加入容器后返回
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// With 3 routes, positions 0, 3 and 6 all return card 0; initAdapter never installs
			// this adapter for an empty list.
			RelativeLayout layout = mRouteLayoutArray.get(position%mRouteLayoutArray.size());
			// 将layout添加到父容器中
			container.addView(layout, 0);
			return layout;
		}
	}

	/****************************************************************
	 * 函数功能说明 ： <br>updateNavigationBarUI:根据可用状态刷新模拟导航与开始导航按钮的样式</br>
	 * @return 返回类型：void
	 ****************************************************************/
	public void updateNavigationBarUI() {
		// Without navigation buttons, mStartNaviLayout and tv_simulate were never created, so
		// there is nothing to repaint.
		if(!isShowNavigationButton){
			return;
		}
		if(!mNavigationBarEnable){
			mStartNaviLayout.setClickable(false);
			GradientDrawable gd = DXUIViewUtils.createGradientDrawable(DXUIViewUtils.normalColor,DXUIViewUtils.Dp2Px(20));
			mStartNaviLayout.setBackground(gd);

			mSimulateLayout.setClickable(false);
			gd = DXUIViewUtils.createGradientDrawable(DXUIViewUtils.whiteColor,DXUIViewUtils.Dp2Px(20),1,DXUIViewUtils.normalColor);
			mSimulateLayout.setBackground(gd);
			tv_simulate.setTextColor(DXUIViewUtils.normalColor);
		}else{
			mSimulateLayout.setClickable(true);
			GradientDrawable gd = DXUIViewUtils.createGradientDrawable(DXUIViewUtils.whiteColor,DXUIViewUtils.Dp2Px(20),1,DXUIViewUtils.lightBlueColor);
			mSimulateLayout.setBackground(gd);
			tv_simulate.setTextColor(DXUIViewUtils.lightBlueColor);

			mStartNaviLayout.setClickable(mBeginNavigationBarEnable);
			gd = DXUIViewUtils.createGradientDrawable(mBeginNavigationBarEnable?DXUIViewUtils.lightBlueColor:DXUIViewUtils.normalColor,DXUIViewUtils.Dp2Px(20));
			mStartNaviLayout.setBackground(gd);
		}
	}

	/**
	 * Base listener with an empty callback; callers subclass it and override onEmptyViewClick.
	 */
	protected class OnEmptyViewClickListener {
		public void onEmptyViewClick(View v) {

		}
	}

	public void setOnEmptyViewClickListener(DXSubwayRouteTransitNavigationView.OnEmptyViewClickListener onEmptyViewClickListener) {
		this.mOnEmptyViewClickListener = onEmptyViewClickListener;
	}

	/****************************************************************
	 * 函数功能说明 ： <br>selectRouteStep:选中路线详情中的指定步骤</br>
	 * @param mRouteStepIndex 步骤序号 返回类型：void
	 ****************************************************************/
	public void selectRouteStep(int mRouteStepIndex) {
		// Negative steps are ignored; a valid step is stored for getRouteData and forwarded to the
		// detail view if that view still exists.
		if(mRouteStepIndex < 0){
			return;
		}
		this.mRouteStepIndex = mRouteStepIndex;
		if(mRouteDetailView!=null){
			mRouteDetailView.selectIndex(mRouteStepIndex);
		}
	}

	/****************************************************************
	 * 函数功能说明 ： <br>setIsSimulate:设置是否模拟导航</br>
	 *该方法的作用：
	 * @param isSimulate true表示模拟导航 返回类型：void
	 ****************************************************************/
	public void setIsSimulate(boolean isSimulate) {
		// Changes only the state reported by the next getRouteData call; the buttons are not
		// repainted.
		this.mIsSimulate = isSimulate;
	}

	public void setNavigationBarEnable(boolean enable) {
		// Stores the master switch and repaints the bar at once.
		mNavigationBarEnable = enable;
		updateNavigationBarUI();
	}

	/****************************************************************
	 * 函数功能说明 ： <br>destory:销毁当前view</br>
	 *该方法的作用：
	 *
	 *            返回类型：void
	 ****************************************************************/
	public void destory() {
		// Releases the detail view; afterwards the methods that check mRouteDetailView for null do
		// nothing.
		if(mRouteDetailView!=null){
			mRouteDetailView.destroy();
			mRouteDetailView = null;
		}
	}

	/**
	 * Stores the list but builds no cards, so loadData must still be called to show routes. The
	 * panel is not opened at start, and the navigation buttons are shown.
	 */
	@SuppressLint("ClickableViewAccessibility") public DXSubwayRouteTransitNavigationView(Context context, List<DXSubwayRouteTransitListView.SubwayPathInfo> subwayinfolist)
	{
		super(context);
		mSubwayinfolist = subwayinfolist;
		initailize();

	}

	public DXSubwayRouteTransitNavigationView(Context context, boolean isExpandDetailView, boolean isShowNavigationButton)
	{
		super(context);
		// The flags are assigned before initailize because it reads both while building the view
		// tree.
		this.isExpandDetailView = isExpandDetailView;
		this.isShowNavigationButton = isShowNavigationButton;
		initailize();
	}

	/**
	 * Adds a 208 dp loading view at the bottom, the same size and place as the error text, and
	 * starts it; loadData or SetErrorText removes it.
	 */
	public void addLoadView(){
		loadingView=new LoadingView(getContext());
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, DXUIViewUtils.Dp2Px(208));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		loadingView.setBackgroundColor(DXUIViewUtils.whiteColor);
		addView(loadingView,params);
		loadingView.start();
	}


	public void setSubwayRouteTransitListener(DXSubwayRouteTransitNavigationView.OnSubwayRouteTransitListener routeTransitListener) {
		mStrategyListener = routeTransitListener;
	}

	/**
	 * Callbacks from this panel: route changes come from onPageSelected; start, simulate and exit
	 * come from the bar buttons; OnSubwayShowRouteDetail(0) comes from SetErrorText; and step
	 * selection, map and navigation come from the detail view's step callbacks.
	 */
	public interface OnSubwayRouteTransitListener {
		public void 									OnSubwayRouteSelectChanged(DXSubwayRouteTransitListView.SubwayPathInfo curSubwayinfo, DXSubwayRouteTransitListView.SubwayPathInfo lastSubwayinfo);
		public void 									OnSubwayRouteTypeSelectChanged(Boolean bCur);
		public void 									OnSubwayRouteNavigationExit();
		public void 									OnSubwayShowRouteDetail(int pathtype);
		public void 									OnSubwayRouteStartNavigation(DXSubwayRouteTransitListView.SubwayPathInfo curSubwayinfo,boolean isSimulate);
		public void 									OnSubwayRouteStartSimulate(DXSubwayRouteTransitListView.SubwayPathInfo curSubwayinfo);
		public void 									OnSubwayRouteStepSelectChanged(DXSubwayRouteTransitListView.SubwayPathInfo curSubwayinfo, int step);
		public void 									OnSubwayRouteStepShowMap(DXSubwayRouteTransitListView.SubwayPathInfo curSubwayinfo, int step);
		public void 									OnSubwayRouteStepStartNavigation(DXSubwayRouteTransitListView.SubwayPathInfo curSubwayinfo, int step);
	}

	/**
	 * Builds one card: a header row with the bold title prefixed by "全程" and the route's labels,
	 * then a thin separator, the step row, and a single line of path details. A route with no
	 * steps gets an empty container.
	 */
	public View createTransitView(DXSubwayRouteTransitListView.SubwayPathInfo mSubwayinfo){
		ArrayList<DXSubwayRouteTransitListView.StepDecs> stepList=mSubwayinfo.StepDecs;
		LinearLayout relativeLayout = new LinearLayout(getContext());
		relativeLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams outouterParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		relativeLayout.setLayoutParams(outouterParams);
		if(stepList.size()<1){
			return relativeLayout;
		}
		Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);

		LinearLayout ll_label=new LinearLayout(getContext());
		ll_label.setOrientation(LinearLayout.HORIZONTAL);
		ll_label.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER_VERTICAL;
		int distance = DXUIViewUtils.Dp2Px(5);
		params1.setMargins(0,distance,0,distance);
		ll_label.setLayoutParams(params1);
		relativeLayout.addView(ll_label);
		{
			TextView relayTitle = new TextView(getContext());//标签：全程 + 路线标题
			// Two spaces separate the fixed prefix from the route's title.
			String title = "全程"+"  "+mSubwayinfo.PathTitle;
			String trueNametext = title;
			relayTitle.setText(trueNametext);
			relayTitle.setTextSize(17);
			relayTitle.setTypeface(typeface);
			relayTitle.setTextColor(Color.BLACK);
			relayTitle.setSingleLine(true);
			LinearLayout.LayoutParams fatParams = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			fatParams.gravity = Gravity.LEFT;
			fatParams.setMargins(DXUIViewUtils.Dp2Px(7), 0, DXUIViewUtils.Dp2Px(5), 0);
			ll_label.addView(relayTitle, fatParams);
		}
		{
			DXWarpLayout labelLayout = new DXWarpLayout(getContext());
			labelLayout.setGrivate(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			labelLayout.setPadding(DXUIViewUtils.Dp2Px(10),0,DXUIViewUtils.Dp2Px(10),0);
			// Each label becomes a small rounded tag, capped at 300 px wide and cut off with an
			// ellipsis at the end.
			for(int i = 0;i<mSubwayinfo.PathLabels.size();i++){
				DXSubwayRouteTransitListView.PathLabel label = mSubwayinfo.PathLabels.get(i);
				TextView tex_label = new TextView(getContext());
				tex_label.setText(label.getName());
				tex_label.setTextColor(label.getTextColor());
				tex_label.setTextSize(12);
				tex_label.setPadding(DXUIViewUtils.Dp2Px(5),0,DXUIViewUtils.Dp2Px(5),0);
				tex_label.setMaxWidth(300);
				tex_label.setSingleLine(true);
				tex_label.setEllipsize(TextUtils.TruncateAt.END);
				GradientDrawable gd = DXUIViewUtils.createGradientDrawable(label.getBgColor(),DXUIViewUtils.Dp2Px(3),1,label.getBorderColor());
				tex_label.setBackground(gd);
				labelLayout.addView(tex_label);
			}
			LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ll_label.addView(labelLayout, params3);

		}
		LinearLayout seperator1 = new LinearLayout(getContext());
		seperator1.setId(LINE_LAYOUT);
		seperator1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams outerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		seperator1.setBackgroundColor(DXUIViewUtils.seperatorColor);
		outerParams.setMargins(DXUIViewUtils.Dp2Px(7),DXUIViewUtils.Dp2Px(8),DXUIViewUtils.Dp2Px(7),DXUIViewUtils.Dp2Px(20));
		relativeLayout.addView(seperator1, outerParams);


		//step
		DXRouteStepWrapLayout stepWrap=new DXRouteStepWrapLayout(getContext());
		stepWrap.setPadding(DXUIViewUtils.Dp2Px(5), 0, DXUIViewUtils.Dp2Px(5), 0);
		stepWrap.setMinimumHeight(DXUIViewUtils.Dp2Px(30));
		// Step row filled from the route's step list, at least 30 dp high.
		stepWrap.loadData(stepList);
		relativeLayout.addView(stepWrap);

		TextView pathTags=new TextView(getContext());
		pathTags.setText(mSubwayinfo.PathDetails);
		pathTags.setTextSize(13);
		pathTags.setTextColor(DXUIViewUtils.midGrayColor);
		pathTags.setSingleLine(true);
		LinearLayout.LayoutParams layoutPathTag=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutPathTag.gravity = Gravity.CENTER;
		layoutPathTag.setMargins(DXUIViewUtils.Dp2Px(5), DXUIViewUtils.Dp2Px(5), DXUIViewUtils.Dp2Px(5), DXUIViewUtils.Dp2Px(5));
		relativeLayout.addView(pathTags,layoutPathTag);
		return relativeLayout;
	}


	/**
	 * Restarts the collapse countdown on each scroll, so the panel collapses only after PAUSE_TIME
	 * passes with no further scrolling.
	 */
	public void onRouteDetialViewScrolled()
	{

		if (mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
		// When the countdown ends, the details are marked collapsed and step 0 is selected. The
		// scroll of mRootLayout is posted to the UI thread because it changes views.
		mTimerTask = AndroidUtils.timeOut(new TimerTask() {
			@Override
			public void run() {
				setIsExpandDetailView(false);
				selectRouteStep(0);
				AndroidUtils.ApplicationContext.runOnUiThread(
						new Runnable() { @Override public void run()
						{
							isLockRouteDetailView = true;
							mRootLayout.scrollByProgress(0.8f);
						} }
				);
			}
		}, PAUSE_TIME);
	}

	@Override
	public void getRouteData(JBCallback routeDetailCallBack,JBCallback routeStepDetailCallBack) {
		// Answers the detail view's data request with the stored route JSON plus the step index,
		// the state and fixed locator values. An out-of-range curPageIndex, for example before
		// loading, yields "{}".
		if (curPageIndex >= 0 && curPageIndex < mSubwayinfolist.size()) {
			DXSubwayRouteTransitListView.SubwayPathInfo route = mSubwayinfolist.get(curPageIndex);
			String strJson = route.RouteDetailJsonString;
			JSONObject detailItemJson = new JSONObject();
			try {
				// If the stored string is not valid JSON, the exception fires before any key is
				// put, so the callback still receives "{}".
				detailItemJson.put("routeJson", new JSONObject(strJson));
				// routeStepIndex and locator_stepIndex both carry mRouteStepIndex, which is -1
				// until selectRouteStep sets a step.
				detailItemJson.put("routeStepIndex", mRouteStepIndex);
				detailItemJson.put("state", (mIsSimulate) ? "simulate":"navigating");
				detailItemJson.put("locator_stepIndex", mRouteStepIndex);
				detailItemJson.put("locator_stopIndex", 0);
				detailItemJson.put("locator_toNextMid", false);

			} catch(JSONException e){
				e.printStackTrace();
			}
			routeDetailCallBack.apply(detailItemJson.toString());
		}
		else{
			routeDetailCallBack.apply("{}");
		}
	}

	public void setIsExpandDetailView(boolean isExpandDetailView) {
		this.isExpandDetailView = isExpandDetailView;
	}

	@Override
	public void onRouteStepClick(int step) {
		// Each step callback forwards the step with the current route, and only when a route is
		// loaded and a listener is set.
		if (curPageIndex >= 0 && curPageIndex < mSubwayinfolist.size()){
			DXSubwayRouteTransitListView.SubwayPathInfo route = mSubwayinfolist.get(curPageIndex);
			if (mStrategyListener != null) mStrategyListener.OnSubwayRouteStepSelectChanged(route,step);
		}
	}

	@Override
	public void onRouteStepStartNavigation(int step) {
		if (curPageIndex >= 0 && curPageIndex < mSubwayinfolist.size()){
			DXSubwayRouteTransitListView.SubwayPathInfo route = mSubwayinfolist.get(curPageIndex);
			if (mStrategyListener != null) mStrategyListener.OnSubwayRouteStepStartNavigation(route,step);
		}
	}

	@Override
	public void onRouteStepShowMap(int step) {
		if (curPageIndex >= 0 && curPageIndex < mSubwayinfolist.size()){
			DXSubwayRouteTransitListView.SubwayPathInfo route = mSubwayinfolist.get(curPageIndex);
			if (mStrategyListener != null) mStrategyListener.OnSubwayRouteStepShowMap(route,step);
		}
	}

	public void selectByPathLabel(String pathLabel) {
		// Selects the route whose labels contain pathLabel. The loop keeps the last match, so if
		// routes 0 and 2 both match, route 2 is chosen. No match, or a match on the current route,
		// leaves the selection as it is.
		int selected = -1;
		int sz = mSubwayinfolist.size();
		for (int i = 0; i<sz; i++){
			DXSubwayRouteTransitListView.SubwayPathInfo pathinfo = mSubwayinfolist.get(i);
			if (pathinfo.containLabel(pathLabel)) selected = i;
		}
		if (selected != -1 && selected != curPageIndex) {
			mviewPager.setCurrentItem(selected);
			onPageSelected(selected);
		}
	}

	@Override
	public void onWebPageLoad(int process) {

	}

	@Override
	public void onWebViewInited() {

	}

	public void setIndicatorPos(int mode, int locatorPos, boolean animated){
		// Forwards to the detail view; does nothing after destory.
		if(mRouteDetailView == null)
			return;
		mRouteDetailView.setIndicatorPos(mode,locatorPos,animated);
	}

	public void setIndoorRouteStepState(ArrayList<DXMapRoute.RouteStepState> states){
		if(mRouteDetailView == null)
			return;
		mRouteDetailView.setIndoorRouteStepState(states);
	}

	@Override
	public void onWebViewOverScrolled(boolean scrollTop, boolean scrollBottom) {

		// Hands drag control back to mRootLayout when the web content reaches an edge: at the top
		// only downward scrolling is allowed, at the bottom only upward. If both flags are true,
		// the bottom settings win because they are applied second.
		if(scrollTop){  // 当前为顶部
			mRootLayout.setAllowPointerIntercepted(true);
			mRootLayout.setAllowScrollDown(true);
			mRootLayout.setAllowScrollUp(false);
		}
		if(scrollBottom){  // 当前底部
			mRootLayout.setAllowPointerIntercepted(true);
			mRootLayout.setAllowScrollDown(false);
			mRootLayout.setAllowScrollUp(true);
		}
		Log.d("onWebViewOverScrolled","onWebViewOverScrolled=");
		// Any over-scroll also restarts the collapse countdown.
		onRouteDetialViewScrolled();
	}

	@Override
	public void onSChanged(int l, int t, int oldl, int oldt) {
		// Returns early once destory has released the detail view.
		if(mRouteDetailView == null) return;
		boolean cantScrollTop = mRouteDetailView.canScrollVertically(1);  // 当前能上滑
		boolean cantScrollBottom = mRouteDetailView.canScrollVertically(-1);  // 当前能下滑
	}
}
