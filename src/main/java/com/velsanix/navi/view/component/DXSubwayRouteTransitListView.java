/*
 * Shows transit route results as a bottom sheet: a swipeable pager of route summary pages with a
 * dot indicator, a detail view under it, and a bottom bar holding a detail toggle plus either
 * start and simulate buttons or a single exit button. loadData resets the sheet, builds one page
 * and one dot per route, attaches an endless adapter and measures the scroll offsets; before that,
 * or after SetErrorText, a progress bar, loading view or error text fills the bottom. Page changes
 * pass through onPageSelected, which moves the highlighted dot, tells the
 * OnSubwayRouteTransitListener and refreshes the detail view. The detail view calls back for route
 * data and step events, which are forwarded with the shown route. Two shared indexes tie this
 * together: curPageIndex tracks the shown route, and mRouteStepIndex, set by selectRouteStep, must
 * equal it before a bottom button acts.
 */
package com.velsanix.navi.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velsanix.foundation.utils.DXBitmapFactory;
import com.velsanix.foundation.utils.DXUIViewUtils;
import com.velsanix.map.interfaces.view.LoadingView;
import com.velsanix.wktlite.module.JBCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路线规划结果视图
 */
public class DXSubwayRouteTransitListView extends RelativeLayout implements ViewPager.OnPageChangeListener, DXRouteDetailView.DXRouteDetailViewListener, DXRouteDetailView.DXScrollInterface {
	/**
	 * Keeps the given list but builds no pages; pages, dots and the adapter appear only when
	 * loadData runs, and its reset first swaps a non-null list for a fresh empty one. The
	 * navigation-button mode stays at its field default, true.
	 */
	public DXSubwayRouteTransitListView(Context context,
                                         List<SubwayPathInfo> subwayinfolist) {
		super(context);
		mSubwayinfolist = subwayinfolist;
		initailize();
	}
	
	/**
	 * Leaves mSubwayinfolist null until loadData. The two flags are assigned after the field
	 * initializers have run and before initailize, which reads both: isShowNavigationButton picks
	 * which buttons are built, and a true isExpandDetailView makes setup end with scrollToOpen and
	 * makes the first detail toggle take its one-off open path.
	 */
	public DXSubwayRouteTransitListView(Context context, boolean expandDetailView, boolean isShowNavigationButton) {
		super(context);
		isExpandDetailView = expandDetailView;
		this.isShowNavigationButton = isShowNavigationButton;
		initailize();
	}
	
	/**
	 * Returns whichever label the detail toggle or setRouteButton last put on the button, starting
	 * as "路线详情".
	 */
	final String getRouteButtonText() {
		return tv_route_info.getText().toString();
	}

	/**
	 * Tests a point in screen coordinates against the view's on-screen box, edges included.
	 * Example: a 50 by 40 view at (100, 200) contains (150, 240) but not (151, 240).
	 */
	final boolean inRangeOfView(View view, float ex, float ey) {
		boolean isInRange = true;
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (ex < x || ex > x + view.getWidth() || ey < y || ey > y + view.getHeight()) {
			isInRange = false;
		}
		return isInRange;
	}
	
	private void initAdapter() {
		// With no routes, the pager is left with no adapter at all, because the endless adapter
		// would divide by zero in instantiateItem.
		if (mSubwayinfolist.size()==0) {
			mviewPager.setAdapter(null);
			return;
		}
		// Position 0 maps to route 0 through the adapter's modulo, and since the pager starts
		// there it can be swiped forward without end but not back before the first route.
		MyAdapter adapter = new MyAdapter();
		mviewPager.setAdapter(adapter);
		// 执行刷新操作
		adapter.notifyDataSetChanged();
		mviewPager.setCurrentItem(0);
	}
	
	/**
	 * Builds one wrapper page per route in list order, so page i and route i match, then appends
	 * one dot per route to mPointsLayout. Each dot is 4dp square with 4dp margins on both sides,
	 * so dots sit 12dp apart and three routes give a 36dp row. Dots start disabled and only the
	 * first is highlighted; curPageIndex becomes 0 only when the list has a route. Because dots
	 * are appended rather than replaced, loadData runs reset before this.
	 */
	private void initData() {
		mRouteLayoutArray = new ArrayList<RelativeLayout>();
		for (int i = 0; i < mSubwayinfolist.size(); i++) {
			SubwayPathInfo info = mSubwayinfolist.get(i);
			RelativeLayout routelayout = new RelativeLayout(getContext());
			routelayout.addView(createTransitView(info));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ABOVE, LINE_LAYOUT);
			routelayout.setLayoutParams(lp);
			mRouteLayoutArray.add(routelayout);
		}
		// 添加点到指示器
		int wh = DXUIViewUtils.Dp2Px(4);
		LinearLayout.LayoutParams lpPoint = new LinearLayout.LayoutParams(wh, wh);
		lpPoint.gravity = Gravity.CENTER;
		lpPoint.leftMargin = wh;
		lpPoint.rightMargin = wh;
		for (int i = 0; i < mSubwayinfolist.size(); i++) {
			int color = DXUIViewUtils.normalColor;
			if (i == 0) {
				color = DXUIViewUtils.highlightColor;
				curPageIndex = 0;
			}
			PointView view = new PointView(getContext(), color);
			view.setEnabled(false);
			mPointsLayout.addView(view,lpPoint);
		}
	}
	
	/**
	 * Builds the whole view tree once per instance. Children are added in the order progress bar,
	 * scroll layout, button bar, error text, and a RelativeLayout draws later children over
	 * earlier ones, so while visible the 208dp error text covers the progress bar and the lower
	 * part of the sheet. Rules that name ids of views added later, such as ABOVE BUTTONS_LAYOUT,
	 * still work because RelativeLayout resolves them at layout time.
	 */
	private void initailize() {
		setGravity(Gravity.BOTTOM);
		// 状态显示
		mErrorTextView = new TextView(getContext());
		LayoutParams errorLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DXUIViewUtils.Dp2Px(208));
		errorLp.addRule(ALIGN_PARENT_BOTTOM);
		DXUIViewUtils.Dp2Px(15);
		mErrorTextView.setGravity(Gravity.CENTER);
		mErrorTextView.setVisibility(View.VISIBLE);
		mErrorTextView.setTextSize(16);
		mErrorTextView.setBackgroundColor(Color.WHITE);
		mErrorTextView.setTypeface(mErrorTextView.getTypeface(), Typeface.BOLD);
		mErrorTextView.setTextColor(DXUIViewUtils.highlightColor);
		
		mErrorTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnEmptyViewClickListener!=null)
					mOnEmptyViewClickListener.OnClick();
			}
		});
		
		int h = DXUIViewUtils.Dp2Px(3);
		mProgressBar = new ProgressBar(getContext());
		// The bar is 14 times 3dp, about 42dp high, anchored to the bottom.
		LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,h*14);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		mProgressBar.setVisibility(View.VISIBLE);
		addView(mProgressBar,lp);

		mRootLayout = new DXScrollLayout(getContext());
		// Runs after the first layout, when mRootLayout has a measured height, so offsets come
		// from real sizes before the sheet moves to its exit position; the listener removes itself
		// so later layouts keep the user's scroll state.
		mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener( new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				setScrollTrueHeight();
				mRootLayout.scrollToExitWithoutState();
				mRootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		// These start values do not depend on any measured size; setScrollTrueHeight later passes
		// height-based values through the setTest setters.
		mRootLayout.setMinOffset(DXUIViewUtils.Dp2Px(0));
		mRootLayout.setMaxOffset(DXUIViewUtils.Dp2Px(mExpandHeight));
		mRootLayout.setExitOffset(DXUIViewUtils.Dp2Px(170));
		mRootLayout.setIsSupportExit(true);
		mRootLayout.setToExit();
		mRootLayout.setOnScrollChangedListener(mOnScrollChangedListener);
		mRootLayout.setId(TRANSIT_VIEW_LAYOUT);
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ABOVE,BUTTONS_LAYOUT);
		addView(mRootLayout,lp);
		
		mNaviLayout = new RelativeLayout(getContext());
		mNaviLayout.setBackgroundColor(Color.WHITE);
		mNaviLayout.setGravity(Gravity.BOTTOM);
		mNaviLayout.setVisibility(GONE);
		// Returns false, so this listener consumes no touch and events go on to the view's usual
		// handling.
		mNaviLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mRootLayout.addView(mNaviLayout,lp);

		int margin10 = DXUIViewUtils.Dp2Px(10);
		int margin7 = DXUIViewUtils.Dp2Px(7);
		// The pager sits at the top of mNaviLayout; the dots go BELOW it, a 1px line BELOW the
		// dots and the detail container BELOW the line, each rule naming one of the fixed ids.
		mviewPager = new ContentViewPager(getContext());
		mviewPager.setId(VIEW_PAGER);
		mviewPager.setOnPageChangeListener(this);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(margin10, margin10, margin10,margin7);
		mNaviLayout.addView(mviewPager,lp);

		mPointsLayout = new LinearLayout(getContext());
		mPointsLayout.setId(POINT_LAYOUT);
		mPointsLayout.setOrientation(LinearLayout.HORIZONTAL);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, DXUIViewUtils.Dp2Px(0), 0,margin7);
		lp.addRule(RelativeLayout.BELOW, VIEW_PAGER);
		mPointsLayout.setGravity(Gravity.CENTER);
		mNaviLayout.addView(mPointsLayout,lp);

		RelativeLayout mLine = new RelativeLayout(getContext());
		mLine.setBackgroundColor(Color.RED);
		mLine.setId(LINE_LAYOUT);
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lp.addRule(RelativeLayout.BELOW,POINT_LAYOUT);
		mLine.setBackgroundColor(DXUIViewUtils.normalColor);
		mNaviLayout.addView(mLine,lp);
		
		mRouteInfosWebViewContainer = new RelativeLayout(getContext());
		mRouteInfosWebViewContainer.setId(ROUTEINFO_LAYOUT);
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW,LINE_LAYOUT);

		// The detail view reports back to this object through both listener interfaces, which is
		// how getRouteData, the route-step callbacks and the over-scroll handling below get
		// called.
		mRouteDetailView = new DXRouteDetailView(getContext());
		mRouteDetailView.initWebView();
		mRouteDetailView.setFocusable(true);
		mRouteDetailView.setFocusableInTouchMode(true);
		mRouteDetailView.setRouteDetailViewListener(DXSubwayRouteTransitListView.this);
		mRouteDetailView.setOnCustomScrollChangeListener(DXSubwayRouteTransitListView.this);
		mRouteDetailView.updateData();

        LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mRouteInfosWebViewContainer.addView(mRouteDetailView,layoutParams1);

		mNaviLayout.addView(mRouteInfosWebViewContainer,lp);
		
		mNaviButtonLayout = new RelativeLayout(getContext());
		mNaviButtonLayout.setId(BUTTONS_LAYOUT);
		mNaviButtonLayout.setBackgroundColor(Color.WHITE);
		mNaviButtonLayout.setPadding(0, DXUIViewUtils.Dp2Px(4), 0, DXUIViewUtils.Dp2Px(4));
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Move events that reach the bar itself are consumed here, while down and up go on to
		// normal handling, so taps still register.
		mNaviButtonLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		addView(mNaviButtonLayout,lp);
		
		RelativeLayout mBackRouteLayout = new RelativeLayout(getContext());
		mBackRouteLayout.setGravity(Gravity.LEFT);
		mBackRouteLayout.setClickable(true);

		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(DXUIViewUtils.Dp2Px(13), DXUIViewUtils.Dp2Px(2), DXUIViewUtils.Dp2Px(3), DXUIViewUtils.Dp2Px(2));
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		
		img_route_info = new ImageView(getContext());
		img_route_info.setId(IMGVIEW_ROUTEINFO_ID);
		img_route_info.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("route_detailed_3x.png"));
		RelativeLayout.LayoutParams lp_image1 = new RelativeLayout.LayoutParams(DXUIViewUtils.Dp2Px(16),DXUIViewUtils.Dp2Px(16));
		lp_image1.setMargins(DXUIViewUtils.Dp2Px(10),0,0,0);
		lp_image1.addRule(RelativeLayout.CENTER_VERTICAL);
		mBackRouteLayout.addView(img_route_info,lp_image1);
		
		tv_route_info = new TextView(getContext());
		tv_route_info.setText("路线详情");
		tv_route_info.setTextSize(16);
		tv_route_info.setTextColor(DXUIViewUtils.dkGrayColor);
		RelativeLayout.LayoutParams lp_routeInfo = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_routeInfo.setMargins(20, DXUIViewUtils.Dp2Px(6), DXUIViewUtils.Dp2Px(10), DXUIViewUtils.Dp2Px(6));
		lp_routeInfo.addRule(RelativeLayout.RIGHT_OF, IMGVIEW_ROUTEINFO_ID);
		lp_routeInfo.addRule(RelativeLayout.CENTER_VERTICAL);
		mBackRouteLayout.addView(tv_route_info,lp_routeInfo);
		
		// Toggles the detail container. Opening restores the detail label and either makes a
		// one-off open when isExpandDetailView is set or recomputes offsets from mExpandHeight
		// first. Example with measured height H: for mExpandHeight 510, change is 0, so max offset
		// is H minus 510dp and exit offset H minus 170dp; for 400, change is 110, giving H minus
		// 400dp and H minus 60dp. mExpandHeight then goes back to 510. Closing shows the back
		// label, hides the container and calls scrollToOpen.
		mBackRouteLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mRouteInfosWebViewContainer.getVisibility() == View.GONE) {
					setRouteButtonImg("route_detailed_3x.png");
					setRouteButtonText("路线详情");
					mRouteInfosWebViewContainer.setVisibility(View.VISIBLE);
					
					if (isExpandDetailView) {
						mExpandHeight = 510;
						mRootLayout.scrollToOpen();
						isExpandDetailView = false;
					} else {
						int change = 510-mExpandHeight;
						mRootLayout.setMaxOffset(mRootLayout.getMeasuredHeight()-DXUIViewUtils.Dp2Px(mExpandHeight));
						mRootLayout.setExitOffset(mRootLayout.getMeasuredHeight()-DXUIViewUtils.Dp2Px(170-change));
						mRootLayout.scrollToOpen();
						mExpandHeight = 510;
					}
				} else {
					setRouteButtonImg("back_to_steps_3x.png");
					setRouteButtonText("返回步行");
					mRouteInfosWebViewContainer.setVisibility(View.GONE);
					
					mRootLayout.scrollToOpen();
				}
			}
		});
		mNaviButtonLayout.addView(mBackRouteLayout,lp);
		
		// The start and simulate buttons exist only in this mode. Otherwise mSimulateLayout
		// becomes an exit button, and mStartNaviLayout and tv_simulate stay null, so
		// updateNavigationBarUI does nothing outside this mode.
		if (isShowNavigationButton) {
			mSimulateLayout = new RelativeLayout(getContext());
			mSimulateLayout.setClickable(true);
			lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.LEFT_OF, START_LATOUT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.setMargins(DXUIViewUtils.Dp2Px(3), DXUIViewUtils.Dp2Px(2), DXUIViewUtils.Dp2Px(3), DXUIViewUtils.Dp2Px(2));
			// Same arguments that updateNavigationBarUI uses for an enabled simulate button, so
			// the first draw matches the enabled state.
			GradientDrawable gradientDrawable = DXUIViewUtils.createGradientDrawable(DXUIViewUtils.whiteColor, DXUIViewUtils.Dp2Px(20), 1, DXUIViewUtils.lightBlueColor);
			mSimulateLayout.setBackground(gradientDrawable);
			mSimulateLayout.setGravity(Gravity.CENTER);
			tv_simulate = new TextView(getContext());
			tv_simulate.setText("模拟导航");
			tv_simulate.setTextSize(16);
			tv_simulate.setTextColor(DXUIViewUtils.lightBlueColor);
			LayoutParams lp_tv_simulate = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp_tv_simulate.addRule(RelativeLayout.CENTER_VERTICAL);
			lp_tv_simulate.setMargins(DXUIViewUtils.Dp2Px(13), DXUIViewUtils.Dp2Px(6), DXUIViewUtils.Dp2Px(13), DXUIViewUtils.Dp2Px(6));
			
			mSimulateLayout.addView(tv_simulate,lp_tv_simulate);
			
			mSimulateLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Acts only when a listener is set and the index from selectRouteStep is a
					// valid route index equal to the shown page. Example: with page 1 shown,
					// mRouteStepIndex 1 sends route 1, while 2 or the initial -1 does nothing.
					if (null!=mStrategyListener && 
							mRouteStepIndex>=0 && 
							mRouteStepIndex<mSubwayinfolist.size()&&
							mRouteStepIndex==curPageIndex){
						SubwayPathInfo subwayPathInfo = mSubwayinfolist.get(mRouteStepIndex);
						mStrategyListener.OnSubwayShowSimulateNavigation(subwayPathInfo);
					}
				}
			});
			
			mNaviButtonLayout.addView(mSimulateLayout,lp);
		
			mStartNaviLayout = new RelativeLayout(getContext());
			mStartNaviLayout.setId(START_LATOUT);
			mStartNaviLayout.setGravity(Gravity.RIGHT);
			mStartNaviLayout.setClickable(true);
			lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.setMargins(DXUIViewUtils.Dp2Px(3), DXUIViewUtils.Dp2Px(2), DXUIViewUtils.Dp2Px(13), DXUIViewUtils.Dp2Px(2));
			// Same arguments that updateNavigationBarUI uses for an enabled start button.
			GradientDrawable background = DXUIViewUtils.createGradientDrawable(DXUIViewUtils.lightBlueColor, DXUIViewUtils.Dp2Px(20));
			mStartNaviLayout.setBackground(background);
			ImageView start_stop = new ImageView(getContext());
			start_stop.setId(IMGVIEW_START_ID);
			start_stop.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("startNavi_3x.png"));
			RelativeLayout.LayoutParams lp_image = new RelativeLayout.LayoutParams(DXUIViewUtils.Dp2Px(18),DXUIViewUtils.Dp2Px(18));
			lp_image.addRule(RelativeLayout.CENTER_VERTICAL);
			lp_image.setMargins(DXUIViewUtils.Dp2Px(13), DXUIViewUtils.Dp2Px(6), DXUIViewUtils.Dp2Px(2), DXUIViewUtils.Dp2Px(6));
			mStartNaviLayout.addView(start_stop,lp_image);
			
			TextView startNaviText = new TextView(getContext());
			startNaviText.setText("开始导航");
			startNaviText.setTextSize(16);
			startNaviText.setTextColor(DXUIViewUtils.whiteColor);
			RelativeLayout.LayoutParams lp_navi = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp_navi.addRule(RelativeLayout.CENTER_VERTICAL);
			lp_navi.addRule(RelativeLayout.RIGHT_OF, IMGVIEW_START_ID);
			lp_navi.setMargins(DXUIViewUtils.Dp2Px(2), DXUIViewUtils.Dp2Px(6), DXUIViewUtils.Dp2Px(13), DXUIViewUtils.Dp2Px(6));
			mStartNaviLayout.addView(startNaviText,lp_navi);

			mStartNaviLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Same guard as the simulate button, so starting navigation also needs
					// mRouteStepIndex to match the shown page.
					if (null!=mStrategyListener && 
							mRouteStepIndex>=0 && 
							mRouteStepIndex<mSubwayinfolist.size()&&
							mRouteStepIndex==curPageIndex){
						SubwayPathInfo subwayPathInfo = mSubwayinfolist.get(mRouteStepIndex);
						mStrategyListener.OnSubwayShowNavigation(subwayPathInfo);
					}
				}
			});
			
			mNaviButtonLayout.addView(mStartNaviLayout,lp);
		} else {
			// Without navigation buttons, one right-aligned exit button takes their place and
			// reuses the mSimulateLayout field.
			mSimulateLayout = new RelativeLayout(getContext());
			mSimulateLayout.setClickable(true);
			lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.setMargins(DXUIViewUtils.Dp2Px(3), DXUIViewUtils.Dp2Px(2), DXUIViewUtils.Dp2Px(3), DXUIViewUtils.Dp2Px(2));
			GradientDrawable gradientDrawable = DXUIViewUtils.createGradientDrawable(DXUIViewUtils.whiteColor, DXUIViewUtils.Dp2Px(20), 1, DXUIViewUtils.lightBlueColor);
			mSimulateLayout.setBackground(gradientDrawable);
			mSimulateLayout.setGravity(Gravity.CENTER);
			TextView exitNaviText = new TextView(getContext());
			exitNaviText.setText("退出导航");
			exitNaviText.setTextSize(16);
			exitNaviText.setTextColor(DXUIViewUtils.lightBlueColor);
			LayoutParams lp_tv_simulate = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp_tv_simulate.addRule(RelativeLayout.CENTER_VERTICAL);
			lp_tv_simulate.setMargins(DXUIViewUtils.Dp2Px(13), DXUIViewUtils.Dp2Px(6), DXUIViewUtils.Dp2Px(13), DXUIViewUtils.Dp2Px(6));

			mSimulateLayout.addView(exitNaviText,lp_tv_simulate);
			
			mSimulateLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Same guard as the navigation buttons before the exit is reported for the
					// selected route.
					if (null != mStrategyListener && 
							mRouteStepIndex >= 0 && 
							mRouteStepIndex < mSubwayinfolist.size() && 
							mRouteStepIndex == curPageIndex) {
						SubwayPathInfo subwayPathInfo = mSubwayinfolist.get(mRouteStepIndex);
						mStrategyListener.onSubwayNavigationExit(subwayPathInfo);
					}
				}
			});

			mNaviButtonLayout.addView(mSimulateLayout,lp);
		}
		
		addView(mErrorTextView,errorLp);

		// Runs once after this view's first layout: records the measured height, sets the measured
		// offsets, then applies the expand flags and at once the collapse flags, ending on the
		// same calls as the scrollY branch of onWebViewOverScrolled.
		getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mSubwayRouteTransitViewHeight = DXSubwayRouteTransitListView.this.getMeasuredHeight();

				setScrollTrueHeight();
				//展开
				mRootLayout.setAllowPointerIntercepted(true);
				mRootLayout.setAllowScrollDown(true);
				mRootLayout.setAllowScrollUp(false);
				//折叠
				mRootLayout.setAllowPointerIntercepted(true);
				mRootLayout.setAllowScrollDown(false);
				mRootLayout.setAllowScrollUp(true);
				mSubwayRouteTransitViewHeight = DXSubwayRouteTransitListView.this.getMeasuredHeight();
				// Ensure we only get called once
				DXSubwayRouteTransitListView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
		// Expand mode from the constructor opens the sheet right away, before any layout has
		// happened.
		if (isExpandDetailView) {
			mRootLayout.scrollToOpen();
		}
	}
	
	/**
	 * 设置主页路线按钮内容及图片
	 * @param text
	 * @param img
	 */
	final void setRouteButton(String text, String img) {
		// Sets the label first, then loads the image by asset name through DXBitmapFactory.
		setRouteButtonText(text);
		setRouteButtonImg(img);
	}
	
	private void setRouteButtonImg(String img) {
		img_route_info.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale(img));
	}
	
	private void setRouteButtonText(String text) {
		tv_route_info.setText(text);
	}
	
	/**
	 * Offsets count from the top of mRootLayout's measured height. Example: if the height is
	 * 1800px, Dp2Px(510) is 1530 and Dp2Px(170) is 510, the max offset is 270 and the exit offset
	 * 1290. Before the first measure the height is 0 and both results are negative, which is why
	 * this runs from the layout listeners and from loadData.
	 */
	final void setScrollTrueHeight() {
		int measuredHeight = mRootLayout.getMeasuredHeight();
		//展开
		mRootLayout.setMinOffset(DXUIViewUtils.Dp2Px(0));
		mRootLayout.setTestMaxOffset(measuredHeight - DXUIViewUtils.Dp2Px(510));
		mRootLayout.setTestExitOffset(measuredHeight - DXUIViewUtils.Dp2Px(170));
	}
	
	
	/**
	 * Switches to the error state: shows the text, hides the progress bar and the route area,
	 * stops and removes any loading view, and calls OnSubwayShowRouteDetail(0) on the listener.
	 * Taps on the text go to mOnEmptyViewClickListener when one is set.
	 */
	public void SetErrorText(String errorStr) {
		mErrorTextView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mNaviLayout.setVisibility(View.GONE);
		mErrorTextView.setText(errorStr);
		
		if (loadingView != null) {
			loadingView.clearAnimation();
			removeView(loadingView);
		}

		if (null != mStrategyListener) {
			mStrategyListener.OnSubwayShowRouteDetail(0);
		}
	}
	
	/**
	 * The loading view that addLoadView added last; loadData and SetErrorText stop and remove it
	 * but keep the reference.
	 */
	private LoadingView loadingView;
	//加载动画
	public void addLoadView() {
		
		// The new loading view covers the bottom 208dp, the same area as the error text, and being
		// added after it draws on top of it.
		loadingView = new LoadingView(getContext());
		LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DXUIViewUtils.Dp2Px(208));
		lp.addRule(ALIGN_PARENT_BOTTOM);
		loadingView.setBackgroundColor(DXUIViewUtils.whiteColor);
		addView(loadingView, lp);
		loadingView.start();
	}
	
	/**
	 * Builds one route's summary page as a vertical column: a title row with the route title and
	 * its label chips, a separator, the step summary and a one-line detail text. A route with no
	 * steps yields an empty column, so its title and labels are not shown either.
	 */
	public View createTransitView(SubwayPathInfo info) {
		
		ArrayList<StepDecs> stepDecs = info.StepDecs;
		ArrayList<PathLabel> pathLabel = info.PathLabels;
		
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp_llayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(lp_llayout);
		
		if (stepDecs.size() < 1) {
			return linearLayout;
		}
		
		Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
		
		//标题
		LinearLayout titlelayout = new LinearLayout(getContext());
		titlelayout.setOrientation(LinearLayout.HORIZONTAL);
		titlelayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams titleParams = new
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER_VERTICAL;
		titleParams.setMargins(0, DXUIViewUtils.Dp2Px(5), 0, DXUIViewUtils.Dp2Px(5));
		titlelayout.setLayoutParams(titleParams);
		linearLayout.addView(titlelayout);
		
		TextView titleTextView = new TextView(getContext());
		titleTextView.setText("全程  " + info.PathTitle);
		titleTextView.setTextSize(17);
		titleTextView.setTypeface(typeface);
		titleTextView.setTextColor(Color.BLACK);
		titleTextView.setSingleLine(true);
		LinearLayout.LayoutParams titleTvParams = new
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTvParams.gravity = Gravity.LEFT;
		titleTvParams.setMargins(DXUIViewUtils.Dp2Px(7), 0, DXUIViewUtils.Dp2Px(5), 0);
		titlelayout.addView(titleTextView,titleTvParams);
		
		DXWarpLayout warp = new DXWarpLayout(getContext());
		warp.setGrivate(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		warp.setPadding(DXUIViewUtils.Dp2Px(10), 0,DXUIViewUtils.Dp2Px(10), 0);
		for (int i = 0; i < pathLabel.size(); i++) {
			PathLabel pathlabel = pathLabel.get(i);
			TextView label = new TextView(getContext());
			label.setText(pathlabel.getName());
			label.setTextColor(pathlabel.getTextColor());
			label.setTextSize(12);
			label.setPadding(DXUIViewUtils.Dp2Px(5), 0, DXUIViewUtils.Dp2Px(5), 0);
			// Caps each chip at 300px, not dp, and ends long names with an ellipsis, so one long
			// label cannot take the whole row.
			label.setMaxWidth(300);
			label.setSingleLine(true);
			label.setEllipsize(TextUtils.TruncateAt.END);
			GradientDrawable gradientDrawable = DXUIViewUtils.createGradientDrawable(pathlabel.getBgColor(), DXUIViewUtils.Dp2Px(3), 1, pathlabel.getBorderColor());
			label.setBackground(gradientDrawable);
			
			warp.addView(label);
		}
		
		titlelayout.addView(warp,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		//分隔线
		LinearLayout mLine = new LinearLayout(getContext());
		mLine.setId(LINE_LAYOUT);
		mLine.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp_Line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		mLine.setBackgroundColor(DXUIViewUtils.seperatorColor);
		lp_Line.setMargins(DXUIViewUtils.Dp2Px(7), DXUIViewUtils.Dp2Px(8), DXUIViewUtils.Dp2Px(7), DXUIViewUtils.Dp2Px(20));
		linearLayout.addView(mLine,lp_Line);
		
		DXRouteStepWrapLayout mRouteStepWrapLayout = new DXRouteStepWrapLayout(getContext());
		mRouteStepWrapLayout.setPadding(DXUIViewUtils.Dp2Px(5), 0, DXUIViewUtils.Dp2Px(5), 0);
		mRouteStepWrapLayout.setMinimumHeight(DXUIViewUtils.Dp2Px(30));
		mRouteStepWrapLayout.loadData(stepDecs);

		linearLayout.addView(mRouteStepWrapLayout);
		
		TextView tvDetail = new TextView(getContext());
		tvDetail.setText(info.PathDetails);
		tvDetail.setTextSize(13);
		tvDetail.setTextColor(DXUIViewUtils.midGrayColor);
		tvDetail.setSingleLine(true);
		LinearLayout.LayoutParams lp_tvDetail = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_tvDetail.gravity = Gravity.CENTER;
		lp_tvDetail.setMargins(DXUIViewUtils.Dp2Px(5), DXUIViewUtils.Dp2Px(5), DXUIViewUtils.Dp2Px(5), DXUIViewUtils.Dp2Px(5));
		linearLayout.addView(tvDetail,lp_tvDetail);
		
		return linearLayout;
	}
	
	/**
	 * Releases the detail view and drops the reference; onSChanged and selectRouteStep check for
	 * null and skip it afterwards.
	 */
	public void destory() {
		if (mRouteDetailView != null) {
			mRouteDetailView.destroy();
			mRouteDetailView = null;
		}
	}
	
	/**
	 * Answers the detail view's data request for the shown route with {"routeJson": <parsed
	 * route>, "routeStepIndex": n}. Only success is called; a page index out of range gives "{}".
	 * When RouteDetailJsonString does not parse, as with its empty default, the exception is
	 * printed before either key is put and success also receives "{}".
	 */
	@Override
	public void getRouteData(JBCallback success, JBCallback fail) {
		if (curPageIndex>=0 && curPageIndex<mSubwayinfolist.size()) {
			SubwayPathInfo info = mSubwayinfolist.get(curPageIndex);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("routeJson", new JSONObject(info.RouteDetailJsonString));
				jsonObject.put("routeStepIndex", mRouteStepIndex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			success.apply(jsonObject.toString());
		} else {
			success.apply("{}");
		}
	}

	/**
	 * Receives taps on the error text; may be null.
	 */
	protected OnEmptyViewClickListener mOnEmptyViewClickListener;
	
	/**
	 * Order matters: reset clears the old pages and dots before initData appends new ones, and the
	 * adapter is set before the offsets are measured and the sheet moves to its exit position. An
	 * empty list leaves the pager without an adapter and curPageIndex unchanged, while the route
	 * area is still made visible.
	 */
	public void loadData(List<SubwayPathInfo> list) {
		// reset drops the old list before it is replaced, leaving the caller's list untouched.
		reset();
		// 清除加载动画
		if (loadingView != null) {
			loadingView.clearAnimation();
			removeView(loadingView);
		}
		mSubwayinfolist = list;
		initData();
		initAdapter();
		// 设置初始高度
		setScrollTrueHeight();
		mRootLayout.scrollToExitWithoutState();
		
		mErrorTextView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
		mNaviLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Maps the endless pager position to a route, e.g. position 7 with 3 routes is route 1.
		// curPageIndex still holds the previous route here, so that dot is greyed, the new dot is
		// enabled and highlighted, and the listener gets the new route first and the previous one
		// second. curPageIndex moves last, after the detail view refresh.
		int selectedIndex = position % mRouteLayoutArray.size();
		((PointView )mPointsLayout.getChildAt(curPageIndex)).setColor(DXUIViewUtils.normalColor);
		
		mPointsLayout.getChildAt(selectedIndex).setEnabled(true);
		((PointView )mPointsLayout.getChildAt(selectedIndex)).setColor(DXUIViewUtils.highlightColor);
		if (null != mStrategyListener) {
			mStrategyListener.OnSubwayRouteSelectChanged(mSubwayinfolist.get(selectedIndex),mSubwayinfolist.get(curPageIndex));
		}
		mRouteDetailView.updateData();
		curPageIndex = selectedIndex;
	}

	@Override
	public void onWebViewInited() {
		
	}

	@Override
	public void onWebPageLoad(int newProgress) {

	}

	/**
	 * Forwards a step event from the detail view with the shown route; mRouteStepIndex is left
	 * unchanged.
	 */
	@Override
	public void onRouteStepStartNavigation(int index) {
		if (curPageIndex>=0 && curPageIndex<mSubwayinfolist.size()) {
			SubwayPathInfo info = mSubwayinfolist.get(curPageIndex);
			if (null != mStrategyListener) {
				mStrategyListener.OnSubwayRouteStepSelectChanged(info,index);
			}
		}
	}

	/**
	 * Same forwarding as onRouteStepStartNavigation, to the same listener method.
	 */
	@Override
	public void onRouteStepShowMap(int index) {
		if (curPageIndex>=0 && curPageIndex<mSubwayinfolist.size()) {
			SubwayPathInfo info = mSubwayinfolist.get(curPageIndex);
			if (null != mStrategyListener) {
				mStrategyListener.OnSubwayRouteStepSelectChanged(info,index);
			}
		}
	}

	/**
	 * Same forwarding again, so click, show-map and start events reach the host the same way.
	 */
	@Override
	public void onRouteStepClick(int index) {
		if (curPageIndex>=0 && curPageIndex<mSubwayinfolist.size()) {
			SubwayPathInfo info = mSubwayinfolist.get(curPageIndex);
			if (null != mStrategyListener) {
				mStrategyListener.OnSubwayRouteStepSelectChanged(info,index);
			}
		}
	}

	@Override
	public void onSChanged(int l, int t, int oldl, int oldt) {
		// Does nothing once destory has released the detail view.
		if (null == mRouteDetailView) {
			return;
		}
		mRouteDetailView.canScrollVertically(1);
		mRouteDetailView.canScrollVertically(-1);
	}
	
	@Override
	public void onWebViewOverScrolled(boolean clampedY, boolean scrollY) {
		// clampedY applies the expand flags, scroll down allowed and up blocked, and scrollY the
		// collapse flags; when both are true the collapse flags are applied last.
		if (clampedY) {
			//展开
			mRootLayout.setAllowPointerIntercepted(true);
			mRootLayout.setAllowScrollDown(true);
			mRootLayout.setAllowScrollUp(false);
		}
		
		if (scrollY) {
			//折叠
			mRootLayout.setAllowPointerIntercepted(true);
			mRootLayout.setAllowScrollDown(false);
			mRootLayout.setAllowScrollUp(true);
		}
	}

	/**
	 * Field initializers run before any constructor body, so this listener already exists when
	 * initailize hands it to mRootLayout. It only stores the latest progress in mCurrentProgress.
	 */
	private DXScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new DXScrollLayout.OnScrollChangedListener() {
		@Override
		public void onScrollProgressChanged(float currentProgress) {
			mCurrentProgress = currentProgress;
		}
	};

	private float mCurrentProgress = 0;

	/**
	 * 重置数据
	 */
	public void reset() {
		// A null list, as after the second constructor, stays null; otherwise a fresh empty list
		// is held until loadData assigns the new one.
		if (mSubwayinfolist != null) {
			mSubwayinfolist = new ArrayList<SubwayPathInfo>();
		}

		// Back to the loading state: progress visible, route area and error text hidden, error
		// text emptied.
		mProgressBar.setVisibility(View.VISIBLE);
		mNaviLayout.setVisibility(View.GONE);
		mErrorTextView.setVisibility(View.GONE);
		mErrorTextView.setText("");

		// Only the page list is cleared here; the adapter stays attached to the pager and is
		// replaced, or taken away for an empty list, when loadData runs initAdapter again.
		if (mRouteLayoutArray != null) {
			mRouteLayoutArray.clear();
			MyAdapter adapter = (MyAdapter)mviewPager.getAdapter();
		}

		// Dots are removed here because initData only appends them.
		mPointsLayout.removeAllViewsInLayout();
	}

	/**
	 * Endless adapter over mRouteLayoutArray: every position maps to a page by modulo, and each
	 * route's page is one view instance shared by all positions that map to it.
	 */
	class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Integer.MAX_VALUE lets the pager run forward from position 0 as if endless.
			return Integer.MAX_VALUE;
		}

		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 页面循环显示
			int index = position % mRouteLayoutArray.size();
			container.addView(mRouteLayoutArray.get(index));

			return mRouteLayoutArray.get(index);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages match by identity, since instantiateItem returns the very view it adds.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the page view lets it be added again for another position that maps to the
			// same route.
			container.removeView((View) object);
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across saves.
			return null;
		}
	}
	
	/**
	 * Callbacks to the host: route changes come from onPageSelected, step changes from the three
	 * route-step callbacks, the navigation, simulate and exit calls from the bottom buttons, and
	 * OnSubwayShowRouteDetail(0) from SetErrorText.
	 */
	public interface OnSubwayRouteTransitListener {
		public void OnSubwayRouteSelectChanged(SubwayPathInfo info,SubwayPathInfo selectedInfo);
		public void OnSubwayRouteStepSelectChanged(SubwayPathInfo info,int stepIndex);
		public void OnSubwayShowNavigation(SubwayPathInfo info);
		public void OnSubwayShowSimulateNavigation(SubwayPathInfo info);
		public void onSubwayNavigationExit(SubwayPathInfo info);
		public void OnSubwayShowRouteDetail(int index);
		public void OnSubwayShowRouteDetailClosed();
	}
	
	/**
	 * Re-applies the current page and runs onPageSelected directly, so dots, listener and detail
	 * view refresh even when the pager already shows that item; the listener then gets the same
	 * route as both arguments. Does nothing when curPageIndex is outside the page list.
	 */
	public void updateSelection() {
		if (curPageIndex < 0 || curPageIndex >= mRouteLayoutArray.size()) {
			return;
		}
		mviewPager.setCurrentItem(curPageIndex);
		onPageSelected(curPageIndex);		
	}

	/**
	 * The loop does not stop at a match, so the last route with the label wins: if routes 0 and 2
	 * both carry "推荐", route 2 is chosen. Nothing happens when no route matches or the match is
	 * already shown.
	 */
	public void selectByPathLabel(String label) {
		int newSelectIndex = -1;
		for (int i = 0; i < mSubwayinfolist.size(); i++) {
			SubwayPathInfo info = mSubwayinfolist.get(i);
			if (info.containLabel(label)) {
				newSelectIndex = i;
			}
		}
		
		if (newSelectIndex != -1 && newSelectIndex != curPageIndex) {
			mviewPager.setCurrentItem(newSelectIndex);
			onPageSelected(newSelectIndex);
		}
	}
	
	public void selectIndex(int index) {
		if (index < 0) {
			return;
		}

		// Indexes past the end are ignored. curPageIndex still holds the old index when
		// onPageSelected runs, so the old dot is cleared. A page change reaches onPageSelected
		// through the pager, so it is only called here when the pager did not report it.
		if (index < mRouteLayoutArray.size()) {
			mviewPager.setCurrentItem(index);
			if (curPageIndex != index) {
				onPageSelected(index);
			}
		}
	}
	
	/**
	 * Stores the index that the bottom buttons compare with curPageIndex and that getRouteData
	 * sends as routeStepIndex, then passes it to the detail view if one still exists. Negative
	 * values are ignored, so -1 cannot be set back here.
	 */
	public void selectRouteStep(int index) {
		if (index < 0) {
			return;
		}

		mRouteStepIndex = index;
		if (null != mRouteDetailView) {
			mRouteDetailView.selectIndex(index);
		}
	}
	
	/**
	 * Read by the detail toggle, so setting it after construction affects the next time the detail
	 * is opened.
	 */
	public void setIsExpandDetailView(boolean bool) {
		isExpandDetailView = bool;
	}

	/**
	 * Stores the flag and restyles the buttons at once.
	 */
	public void setNavigationBarEnable(boolean enable) {
		mNavigationBarEnable = enable;
		updateNavigationBarUI();
	}
	
	/**
	 * Stores the start button flag, which only counts while the bar flag is on.
	 */
	public void setBeginNavigationButtonEnable(boolean enable) {
		mBeginNavigationBarEnable = enable;
		updateNavigationBarUI();
	}
	
	/**
	 * Outside the navigation-button mode this does nothing, because mStartNaviLayout and tv_simulate do not exist.
	 * The start button needs both flags to be on, while the simulate button needs only the bar
	 * flag.
	 */
	public void updateNavigationBarUI() {
		if (!isShowNavigationButton) {
			return;
		}
		if (!mNavigationBarEnable) {
			mStartNaviLayout.setClickable(false);
			GradientDrawable drawable = DXUIViewUtils.createGradientDrawable(DXUIViewUtils.normalColor, DXUIViewUtils.Dp2Px(20));
			mStartNaviLayout.setBackground(drawable);

			mSimulateLayout.setClickable(false);
			drawable = DXUIViewUtils.createGradientDrawable(DXUIViewUtils.whiteColor, DXUIViewUtils.Dp2Px(20), 1,  DXUIViewUtils.normalColor);
			mSimulateLayout.setBackground(drawable);
			tv_simulate.setTextColor(DXUIViewUtils.normalColor);
		} else {
			mSimulateLayout.setClickable(true);
			GradientDrawable drawable = DXUIViewUtils.createGradientDrawable(DXUIViewUtils.whiteColor, DXUIViewUtils.Dp2Px(20), 1, DXUIViewUtils.lightBlueColor);
			mSimulateLayout.setBackground(drawable);
			tv_simulate.setTextColor(DXUIViewUtils.lightBlueColor);
			
			// Example: bar on and begin off leaves simulate clickable and blue, and start grey and
			// not clickable.
			mStartNaviLayout.setClickable(mBeginNavigationBarEnable);
			int bgColor = mBeginNavigationBarEnable?DXUIViewUtils.lightBlueColor:DXUIViewUtils.normalColor;
			drawable = DXUIViewUtils.createGradientDrawable(bgColor, DXUIViewUtils.Dp2Px(20));
			mStartNaviLayout.setBackground(drawable);
		}
	}
	
	public void setOnEmptyViewClickListener(OnEmptyViewClickListener listener) {
		mOnEmptyViewClickListener = listener;
	}

	public interface OnEmptyViewClickListener {
		public void OnClick();
	}
	
	public void setSubwayRouteTransitListener(OnSubwayRouteTransitListener listener) {
		mStrategyListener = listener;
	}

	//vp
	DXScrollLayout mRootLayout = null;
	ContentViewPager mviewPager = null;
	LinearLayout mPointsLayout = null;
	/**
	 * One page per route, in the same order as mSubwayinfolist.
	 */
	List<RelativeLayout>mRouteLayoutArray = null;
	
	TextView mErrorTextView = null;
	private ProgressBar mProgressBar = null;
	
	/**
	 * mStartNaviLayout stays null outside navigation-button mode, where mSimulateLayout holds the
	 * exit button.
	 */
	private RelativeLayout mNaviButtonLayout = null,mNaviLayout = null,mStartNaviLayout = null,mSimulateLayout = null,
			mRouteInfosWebViewContainer = null;
	DXRouteDetailView mRouteDetailView = null;
	private TextView tv_route_info = null,tv_simulate = null;
	private ImageView img_route_info = null;
	private boolean isExpandDetailView = false;
	private boolean isShowNavigationButton = true;
	
	/**
	 * Index of the shown route; -1 until a non-empty load, and updated last in onPageSelected.
	 */
	int curPageIndex = -1;
	/**
	 * -1 until selectRouteStep; the bottom buttons act only when it equals curPageIndex.
	 */
	int mRouteStepIndex = -1;
	
	List<SubwayPathInfo> mSubwayinfolist = null;
	boolean isInit = false;
	/**
	 * In dp; the detail toggle sets it back to 510 after each open.
	 */
	protected int mExpandHeight = 510;
	
	OnSubwayRouteTransitListener mStrategyListener = null;
	
	/**
	 * Fixed view ids that the RelativeLayout rules name; each must be unique among the siblings
	 * that reference it.
	 */
	private int IMGVIEW_ROUTEINFO_ID = 1001,IMGVIEW_START_ID = 1002;
	private int START_LATOUT = 1003;
	private int BUTTONS_LAYOUT = 1004,ROUTEINFO_LAYOUT = 1005,TRANSIT_VIEW_LAYOUT = 1006,LINE_LAYOUT = 1007,POINT_LAYOUT = 1008,VIEW_PAGER = 1009;
	/**
	 * Measured height of this view, taken once after its first layout.
	 */
	int mSubwayRouteTransitViewHeight = 0;

	/**
	 * Both start on, so the buttons begin in their enabled look.
	 */
	boolean mNavigationBarEnable = true, mBeginNavigationBarEnable = true;

	/**
	 * 点，小白点
	 */
	class PointView extends View {

		/**
		 * The colour lives in this paint, so setColor only has to change it and redraw.
		 */
		Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);

		public PointView(Context context, int color) {
			super(context);
			pt.setColor(color);
		}

		/**
		 * invalidate makes the new colour show on the next draw.
		 */
		public void setColor(int color) {
			pt.setColor(color);
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Draws a filled circle centred in the view with half its width as radius; a 12px-wide
			// dot gives a circle at (6, 6) with radius 6.
			int width = getWidth();
			int height = getHeight();
			canvas.drawCircle(width / 2, height / 2, width / 2, pt);
		}

	}


	/**
	 * One route of a transit search as the list shows it: its title, labels, step summary, detail
	 * line and the route's JSON for the detail page.
	 */
	public static class SubwayPathInfo {
		/**
		 * Fields start as empty values rather than null, so a route filled in field by field can
		 * be drawn before every field is set.
		 */
		public String PathTitle = "";
		public ArrayList<PathLabel> PathLabels = new ArrayList<PathLabel>();
		public ArrayList<StepDecs> StepDecs = new ArrayList<StepDecs>();
		public String PathDetails = "";
		public String RouteDetailJsonString = "";

		/**
		 * Exact, case-sensitive comparison of label names; the first match returns.
		 */
		public boolean containLabel(String label) {
			for (PathLabel pathLabel : PathLabels) {
				if (pathLabel.getName().equals(label)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * A route label chip ("推荐", "少换乘"...): the name in the highlight colour on white.
	 */
	public static class PathLabel {
		private final String name;

		public PathLabel(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/**
		 * All three colours ignore the name, so every chip looks the same.
		 */
		public int getTextColor() {
			return DXUIViewUtils.highlightColor;
		}

		public int getBgColor() {
			return DXUIViewUtils.whiteColor;
		}

		public int getBorderColor() {
			return DXUIViewUtils.highlightColor;
		}
	}

	/**
	 * One leg in a route's step summary: its route type (1 bus, 2 walk, 3 indoor walk, 5 subway),
	 * line name, icon and line colour.
	 */
	public static class StepDecs {
		/**
		 * Immutable once built: every field is final and has only a getter.
		 */
		private final String name;
		private final int type;
		private final String iconName;
		private final int lineColor;

		public StepDecs(int index, String name, int type, String iconName, int lineColor) {
			this.name = name;
			this.type = type;
			this.iconName = iconName;
			this.lineColor = lineColor;
		}

		public String getName() {
			return name;
		}

		public int getType() {
			return type;
		}

		public String getIconName() {
			return iconName;
		}

		public int getLineColor() {
			return lineColor;
		}
	}

	/** The pager of route pages. */
	class ContentViewPager extends ViewPager {
		public ContentViewPager(Context context) {
			super(context);
		}
	}
}
