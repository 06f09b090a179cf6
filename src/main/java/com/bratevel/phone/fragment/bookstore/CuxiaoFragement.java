/*
 * Shows a promotions list with a rotating ad header inside a pull-to-refresh view. The list data
 * comes from LoadDataManager under the key "onsale" and is fetched on a background AsyncTask. The
 * BaseFragment hooks run the setup in order: initDataBeforeView gets the manager, initRootView
 * wires the refresh view, list and adapter, and loadDataAfterView either rebinds the cached
 * resutlBean or starts the first load. After a non-refresh load, isAutoFlush is raised so the
 * refresh header opens once the page is visible. Ad, "more" and detail clicks go to abstract
 * methods that a subclass implements.
 */
package com.bratevel.phone.fragment.bookstore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.RootAdapter;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.RecommendBean;
import com.bratevel.phone.bean.RecommendSubBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.view.MyXListView;
import com.bratevel.phone.view.itemlist.RecommendItemView;
import com.bratevel.pull.view.PullToRefreshView;

/**
 * 促销页面
 * 
 */
public abstract class CuxiaoFragement extends BaseFragment {
	private PullToRefreshView view;
	private MyXListView cuxiaoLv;
	private ListAdapter adapter;

	private LoadDataManager dataManager;

	private AsyncTask<Void, Void, RecommendBean> recommendTask;

	private RecommendBean resutlBean;

	private boolean isAutoFlush = false;
	private boolean isVisibleToUser = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation is skipped once hasInit is set, so the rootView built earlier is handed back
		// to BaseFragment and the list keeps its state across view recreation.
		if (!hasInit)
			rootView = inflater.inflate(R.layout.fragment_cuxiao, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 初始化加载数据前的View
	 */
	@Override
	protected void initDataBeforeView() {
		super.initDataBeforeView();
		dataManager = LoadDataManager.getInstance(act);
	}

	/**
	 * 初始化加载数据后的View
	 */
	@Override
	protected void loadDataAfterView() {
		super.loadDataAfterView();
		// A cached successful result is rebound to the newly created adapter and header instead of
		// being fetched again; only when nothing has loaded yet does a non-refresh fetch start.
		if (resutlBean != null) {
			adapter.setData(resutlBean.rebs);
			cuxiaoLv.setHeaderData(resutlBean.adbs);
		} else {
			doRecommendTask(false);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint is stored because autoFlush needs both visibility and isAutoFlush; whichever of
		// "page shown" or "first load finished" comes second opens the header.
		this.isVisibleToUser = isVisibleToUser;
		autoFlush();
	}

	/**
	 * Opens the header at most once per armed load, since the flag is cleared right after; the
	 * cuxiaoLv null check keeps it from touching views before initRootView has run.
	 */
	private void autoFlush() {
		// 如果可以显示，并且数据可以刷新
		if (isVisibleToUser && isAutoFlush && cuxiaoLv != null) {
			view.openView();
			isAutoFlush = false;
		}
	}

	/**
	 * 初始化
	 */
	@Override
	protected void initRootView() {
		super.initRootView();
		view = (PullToRefreshView) findViewById(R.id.pulltorefresh);
		view.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				doRecommendTask(true);
			}

			@Override
			public void onLoadMore(String nextUrl) {

			}
		});
		// This page has no paging, so the load-more state starts with an empty next URL and
		// onLoadMore above does nothing.
		view.onLoadMoreComplete("");
		cuxiaoLv = (MyXListView) rootView.findViewById(R.id.fr_cuxiao_lv);
		cuxiaoLv.setAdAction(new MyXListView.AdAction() {

			@Override
			public void doAdAction(String url) {
				openAppBrowser(url);
			}
		});
		adapter = new ListAdapter(act);
		cuxiaoLv.setAdapter(adapter);

	}

	// 打开轮播广告
	public abstract void openAppBrowser(String url);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Any in-flight load is cancelled here so its result is not delivered to views that are
		// being torn down.
		cancelRecomendTask();
		view.onRefreshComplete();
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}

	private void cancelRecomendTask() {
		if (recommendTask != null) {
			recommendTask.cancel(true);
			recommendTask = null;
		}
	}

	private void doRecommendTask(final boolean isRefresh) {
		// Only one load is kept at a time: starting a new one cancels the previous task and
		// replaces the field.
		cancelRecomendTask();
		recommendTask = new AsyncTask<Void, Void, RecommendBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected RecommendBean doInBackground(Void... params) {
				// "onsale" is the key passed for this page; isRefresh is forwarded unchanged to
				// the manager.
				return dataManager
						.getRecommendBean("onsale", isRefresh);
			}

			@Override
			protected void onPostExecute(RecommendBean result) {
				super.onPostExecute(result);
				// The refresh header is closed before the cancel check so it never stays open,
				// even for a failed load.
				view.onRefreshComplete();
				if (isCancelled()) {
					return;
				}
				// Only a non-null result with status 1 replaces the cache, list and ad header; any
				// other outcome leaves the previous data on screen.
				if (result != null && 1 == result.status) {
					resutlBean = result;
					adapter.setData(result.rebs);
					cuxiaoLv.setHeaderData(result.adbs);
				}

				// Only the initial load arms the auto-open; pull-to-refresh loads do not, so a
				// user refresh never reopens the header by itself.
				if (!isRefresh) {
					isAutoFlush = true;
					autoFlush();
				}
			}
		};
		recommendTask.execute();

	}

	private class ListAdapter extends RootAdapter<RecommendSubBean> {

		private RecommendItemView.ItemClick itemClick = new RecommendItemView.ItemClick() {

			@Override
			public void moreClick(String title, String url, String issueType) {
				showMoreFragment(title, url, issueType);
			}

			@Override
			public void DetailClick(String issue, String id) {
				showDetailFragment(issue, id);
			}
		};

		public ListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HodlerView hodlerView;
			// The inflated item layout is itself the RecommendItemView; it is stored in a holder
			// on the tag so recycled rows skip inflation.
			if (convertView == null) {
				hodlerView = new HodlerView();
				convertView = inflater.inflate(R.layout.item_storehome_recommend, null);
				hodlerView.itemView = (RecommendItemView) convertView;
				convertView.setTag(hodlerView);
			} else {
				hodlerView = (HodlerView) convertView.getTag();
			}
			RecommendSubBean bean = getItem(position);
			hodlerView.itemView.setData(bean, position);
			// The shared listener is set on every bind, and it routes "more" and detail clicks to
			// the abstract showMoreFragment and showDetailFragment.
			hodlerView.itemView.setItemClick(itemClick);
			
			return convertView;
		}

	}
	
	// 更多
	public abstract void showMoreFragment(String title, String moreUrl, String issueType);
	// 详情
	public abstract void showDetailFragment(String issueType, String url);
	
	static class HodlerView {
		RecommendItemView itemView;
	}
}
