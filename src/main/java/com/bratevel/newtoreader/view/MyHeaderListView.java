/*
 * Shows a list with a fixed header and footer that asks for the next page when scrolled to the
 * end. setNextUrl stores the next page URL and arms loading only when that URL is non-empty.
 * onScroll calls ILoadMoreData once the last item is visible, then stays disarmed until setNextUrl
 * is called again. The footer's height is measured after its first layout and returned by
 * getFootHeight.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

public class MyHeaderListView extends ListView implements AbsListView.OnScrollListener {
	private ILoadMoreData iload;
	private boolean isLoad = false;
	private String nextUrl = null;
	private int footHeight = 0;

	public MyHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initProperty();
		initHeadView();
		initFootView();
	}

	private void initProperty() {
		// Over-scroll mode exists from API level 9, so it is only set above 8.
		if (getAndroidSDKVersion() > 8) {
			this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		setFadingEdgeLength(0);
		setFocusable(false);
		setOnScrollListener(this);
	}

	private void initHeadView() {
		View headView = LayoutInflater.from(getContext()).inflate(R.layout.scroll_listview_header_ectype, null);
		MyMaskImageView myMaskImageView = (MyMaskImageView) headView.findViewById(R.id.comment_reader_title_pic);
		myMaskImageView.setSelect(R.drawable.ic_top_quan, true);
		addHeaderView(headView);
	}

	private void initFootView() {
		final View footView = LayoutInflater.from(getContext()).inflate(R.layout.scroll_listview_footer, null);
		addFooterView(footView);
		footView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener removes itself so the height is read once; before that
						// first layout, getFootHeight returns 0.
						footHeight = footView.getMeasuredHeight();
						footView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

	public int getFootHeight() {
		return footHeight;
	}

	private int getAndroidSDKVersion() {
		int version = 0;
		try {
			// Build.VERSION.SDK is the API level as a string; if parsing fails, the result stays 0
			// and the over-scroll setting is skipped.
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	public void setILoadMoreData(ILoadMoreData iload) {
		this.iload = iload;
	}

	public void setNextUrl(String url) {
		nextUrl = url;
		// isNextUrl is true for an empty URL, so null or "" leaves loading disarmed and a
		// non-empty URL arms it.
		isLoad = !isNextUrl();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (null != iload) {
			if (isLoad
					&& getLastVisiblePosition() == (totalItemCount - 1)) {
				iload.onLoadMore(nextUrl);
				// Disarming prevents repeated requests on later scroll events until setNextUrl
				// supplies a new URL.
				isLoad = false;
			}
		}
	}

	public boolean isNextUrl() {
		return TextUtils.isEmpty(nextUrl);
	}

	public interface ILoadMoreData {
		void onLoadMore(String nextUrl);
	}
}
