/*
 * Shows the home recommendation list, fetched from LoadDataManager under the key "index" on a
 * cancellable AsyncTask. Its ad header is built from a Media record saved in preferences, not from
 * the list response. The BaseFragment hooks get the data manager, build the views, then rebind
 * cached data or start the first load. A non-refresh load arms isAutoFlush so the refresh header
 * opens once the page is visible. The ad header is rebuilt each time the fragment is shown again,
 * and item, "more" and ad clicks go to a RecommendFragmentInterface set by the host.
 */
package com.bratevel.phone.fragment.bookstore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.RootAdapter;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.AdBean;
import com.bratevel.phone.bean.Media;
import com.bratevel.phone.bean.RecommendBean;
import com.bratevel.phone.bean.RecommendSubBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.view.MyXListView;
import com.bratevel.phone.view.itemlist.RecommendItemView;
import com.bratevel.pull.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页面
 */
public class RecommendFragment extends BaseFragment {

	private PullToRefreshView view;
	private LoadDataManager dataManager;
	private ListAdapter adapter;
	private MyXListView recommendLv;

	private boolean isAutoFlush = false;
	private boolean isVisibleToUser = false;

	private RecommendBean resultBeans;
	private AsyncTask<Void, Void, RecommendBean> recommendTask;
	Handler handler = new Handler();
	/**
	 * Set by the host through the setter below; the ad action and list item clicks call it
	 * directly, so it must be assigned before any click arrives.
	 */
	RecommendFragmentInterface recommendFragmentInterface;

	public void setRecommendFragmentInterface(
			RecommendFragmentInterface recommendFragmentInterface) {
		this.recommendFragmentInterface = recommendFragmentInterface;
	}

	public interface RecommendFragmentInterface {
		public void showDetailFragment(String issueType, String id);

		public void showMoreFragment(String title, String moreUrl,
				String issueType);
		
		//打开轮播广告
		public void openAppBrowser(String url);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation is skipped once hasInit is set, so the rootView built earlier, list included,
		// is handed back to BaseFragment.
		if (!hasInit)
			rootView = inflater.inflate(R.layout.fragment_recommend, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initDataBeforeView() {
		super.initDataBeforeView();
		dataManager = LoadDataManager.getInstance(act);
	}

	@Override
	protected void loadDataAfterView() {
		super.loadDataAfterView();
		// A cached successful result rebinds only the list items; the ad header is filled
		// separately by handlerAd.
		if (resultBeans == null) {
			doRecommendTask(false);
		} else {
			adapter.setData(resultBeans.rebs);
		}
	}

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
		view.onLoadMoreComplete("");
		recommendLv = (MyXListView) findViewById(R.id.fr_recommend_lv);
		recommendLv.setOnScrollListener(BitmapLoadUtil
				.getPauseOnScrollListener(recommendLv));
		// The header view is created only on the first build; a reused rootView already carries
		// it.
		if (!hasInit) {
			recommendLv.setHeadView(act);
		}
		// handlerAd must run after recommendLv is found, since it writes the header data into it.
		handlerAd();
		recommendLv.setAdAction(new MyXListView.AdAction() {
			
			@Override
			public void doAdAction(String url) {
				recommendFragmentInterface.openAppBrowser(url);
			}
		});
		adapter = new ListAdapter(act);
		recommendLv.setAdapter(adapter);
	}

	/**
	 * Builds at most one ad. When stored Media exists with a non-empty mUrl, its action, target,
	 * type and URL are copied into a single AdBean; otherwise the header data is set to null.
	 */
	private void handlerAd() {
		Media media = PreferencesUtil.getMedia(act);
		if (media == null || TextUtils.isEmpty(media.mUrl)) {
			recommendLv.setHeaderData(null);
		} else {
			List<AdBean> mediaBeans = new ArrayList<AdBean>();
			AdBean bean = new AdBean();
			bean.action = media.action;
			bean.target = media.target;
			bean.type = media.type;
			bean.url = media.mUrl;
			mediaBeans.add(bean);
			recommendLv.setHeaderData(mediaBeans);
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The ad header is refreshed from preferences only when the fragment becomes visible while
		// attached, since handlerAd needs act and recommendLv.
		if (!hidden && isAdded()) {
			// 设置广告栏
			handlerAd();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		autoFlush();
	}

	/**
	 * Opens the header at most once per armed load, because the flag is cleared right after; the
	 * recommendLv null check keeps it from running before initRootView.
	 */
	private void autoFlush() {
		// 如果可以显示，并且数据可以刷新
		if (isVisibleToUser && isAutoFlush && recommendLv != null) {
			view.openView();
			isAutoFlush = false;
		}
	}

	private void cancelTask() {
		if (recommendTask != null) {
			recommendTask.cancel(true);
			recommendTask = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
		// Any in-flight load is cancelled so its result is not applied to views that are being
		// destroyed.
		cancelTask();
		view.onRefreshComplete();
	}

	private void doRecommendTask(final boolean isRefresh) {
		// Only one load is kept at a time; a new one cancels the previous task and replaces the
		// field.
		cancelTask();
		recommendTask = new AsyncTask<Void, Void, RecommendBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected RecommendBean doInBackground(Void... params) {
				// "index" is the key passed for this page; isRefresh is forwarded unchanged.
				return dataManager
						.getRecommendBean("index", isRefresh);
			}

			@Override
			protected void onPostExecute(RecommendBean result) {
				super.onPostExecute(result);
				// The header is closed before the cancel check so a failed refresh does not
				// leave it spinning.
				view.onRefreshComplete();
				if (isCancelled()) {
					return;
				}
				// Only a non-null result with status 1 replaces the cache and the list; the ad
				// header is not touched here.
				if (result != null && 1 == result.status) {
					resultBeans = result;
					adapter.setData(result.rebs);

				}
				// Only the initial load arms the auto-open, so pull-to-refresh loads never reopen
				// the header themselves.
				if (!isRefresh) {
					isAutoFlush = true;
					autoFlush();
				}
			}
		};
		recommendTask.execute();

	}

	private class ListAdapter extends RootAdapter<RecommendSubBean> {

		/**
		 * Forwards "more" and detail clicks from every row to recommendFragmentInterface.
		 */
		private RecommendItemView.ItemClick itemClick = new RecommendItemView.ItemClick() {

			@Override
			public void moreClick(String title, String url, String issueType) {
				recommendFragmentInterface
						.showMoreFragment(title, url, issueType);
			}

			@Override
			public void DetailClick(String issue, String id) {
				recommendFragmentInterface.showDetailFragment(issue, id);
			}
		};

		public ListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HodlerView hodlerView;
			if (convertView == null) {
				hodlerView = new HodlerView();
				// Here the RecommendItemView is looked up by id inside the inflated layout and
				// kept in the holder for recycled rows.
				convertView = inflater.inflate(R.layout.item_storehome_recommend, null);
				hodlerView.itemView = (RecommendItemView) convertView
						.findViewById(R.id.item_recommend_riv);
				convertView.setTag(hodlerView);
			} else {
				hodlerView = (HodlerView) convertView.getTag();
			}
			RecommendSubBean bean = getItem(position);
			hodlerView.itemView.setData(bean, position);
			// The shared click listener is reattached on every bind, because the row may have been
			// recycled from another position.
			hodlerView.itemView.setItemClick(itemClick);
			return convertView;
		}

	}

	static class HodlerView {
		RecommendItemView itemView;
	}

}
