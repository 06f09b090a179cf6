/*
 * Shows a pull-to-refresh list of articles fetched through LoadDataManager on an AsyncTask, with
 * plain rows and single-picture rows. The first load, pull-down refresh and load-more all go
 * through loadArticleTask, and each call cancels the task before it so only one runs. The fetched
 * list is kept in artBeans so a recreated view reuses it instead of fetching again. After the
 * first load, isAutoFlush and isVisibleToUser together decide when the pull view is opened.
 * onResume reloads the read record so titles already read are drawn in a different colour.
 */
package com.bratevel.phone.fragment.bookstore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.RootAdapter;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.ArticleItemBean;
import com.bratevel.phone.bean.ListItemSubBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.OpenTargetActivityUtils;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.util.ProvideData;
import com.bratevel.phone.view.MyXListView;
import com.bratevel.pull.view.PullToRefreshView;

import java.util.List;
import java.util.Map;

public class ArticleFragment extends BaseFragment {
	private PullToRefreshView view;
	private MyXListView articleLv;
	private LoadDataManager dataManager;
	private AsyncTask<Void, Void, ArticleItemBean> loadArticleTask;
	// 文章集合的数据
	private List<ListItemSubBean> artBeans;
	// 文章阅读记录
	private Map<String, String> readRecord;
	private LvAdapter adapter;
	/**
	 * Set once the first load (neither refresh nor load-more) finishes, and cleared by autoFlush
	 * once the page is also visible.
	 */
	private boolean isAutoFlush = false;
	private boolean isVisibleToUser = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_article, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initDataBeforeView() {
		super.initDataBeforeView();
		dataManager = LoadDataManager.getInstance(act);

	}

	@Override
	protected void initRootView() {
		super.initRootView();
		view = (PullToRefreshView) findViewById(R.id.pulltorefresh);
		view.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadArticleTask(false, null, true);
			}

			@Override
			public void onLoadMore(String nextUrl) {
				loadArticleTask(true, nextUrl, false);
			}

		});
		// An empty next address until data arrives; later calls pass the nexturl returned by each
		// load, which onLoadMore hands back.
		view.onLoadMoreComplete("");
		articleLv = (MyXListView) rootView.findViewById(R.id.fr_article_lv);
		articleLv.setOnScrollListener(BitmapLoadUtil
				.getPauseOnScrollListener(articleLv));
		adapter = new LvAdapter(act);
		articleLv.setAdapter(adapter);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.d("ww", "onHiddenChanged:" + hidden);
	}

	@Override
	protected void loadDataAfterView() {
		super.loadDataAfterView();
		// artBeans outlives the view in this instance, so only the first view creation fetches;
		// later ones rebind the cached list.
		if (artBeans == null) {
			loadArticleTask(false, null, false);
		} else {
			adapter.setData(artBeans);
		}
		Log.d("ww", "loadDataAfterView");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This may run before the views exist; the articleLv check in autoFlush covers that, and a
		// pending flag waits for a later visible call.
		this.isVisibleToUser = isVisibleToUser;
		Log.d("ww", "isVisibleToUser:" + isVisibleToUser);
		autoFlush();
	}

	private void autoFlush() {
		// All three must hold. For example, if the first load finishes while the page is off
		// screen, isAutoFlush stays true until setUserVisibleHint(true) arrives.
		if (isVisibleToUser && isAutoFlush && articleLv != null) {
			view.openView();
			isAutoFlush = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on each resume so titles opened in the reader since the last display change
		// colour; getView reads this map for every row.
		readRecord = PreferencesUtil.getActicleReadRecord();
		adapter.notifyDataSetChanged();
	}

	class LvAdapter extends RootAdapter<ListItemSubBean> {
		public LvAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public int getItemViewType(int position) {
			ListItemSubBean bean = (ListItemSubBean) getItem(position);
			// The value must be 0 or 1 to fit getViewTypeCount. Views are recycled per type, which
			// keeps the holder cast below matching the row layout.
			return bean.type;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(final int position, View convertV, ViewGroup parent) {
			int type = getItemViewType(position);
			HolderView holder = null;
			HolderWithImageView imgHolder = null;
			if (convertV == null) {
				if (type == 0) {
					holder = new HolderView();
					convertV = ArticleFragment.this.inflater.inflate(R.layout.item_article_nopic,
							null);
					holder.titleTv = (TextView) convertV
							.findViewById(R.id.item_title_tv);
					holder.introTv = (TextView) convertV
							.findViewById(R.id.item_intro_tv);
					holder.dateTv = (TextView) convertV
							.findViewById(R.id.item_date_tv);
					convertV.setTag(holder);
				} else if (type == 1) {
					imgHolder = new HolderWithImageView();
					convertV = ArticleFragment.this.inflater.inflate(R.layout.item_article_one_pic,
							null);
					imgHolder.titleTv = (TextView) convertV
							.findViewById(R.id.item_title_tv);
					imgHolder.introTv = (TextView) convertV
							.findViewById(R.id.item_intro_tv);
					imgHolder.dateTv = (TextView) convertV
							.findViewById(R.id.item_date_tv);
					imgHolder.picIv = (ImageView) convertV
							.findViewById(R.id.item_pic_iv);
					convertV.setTag(imgHolder);
				}
			} else {
				if (type == 0) {
					holder = (HolderView) convertV.getTag();
				} else if (type == 1) {
					imgHolder = (HolderWithImageView) convertV.getTag();
				}
			}
			final ListItemSubBean bean = (ListItemSubBean) getItem(position);
			switch (type) {
			case 0:
				// An aid present in the read record marks the article as read and picks black_1
				// for its title instead of black.
				if (readRecord.get(bean.aid) != null) {
					holder.titleTv.setTextColor(getResources().getColor(
							R.color.black_1));
				} else {
					holder.titleTv.setTextColor(getResources().getColor(
							R.color.black));
				}
				holder.titleTv.setText(bean.title);
				holder.introTv.setText(bean.des);
				holder.dateTv.setText(bean.magTitle);
				break;
			case 1:
				if (readRecord.get(bean.aid) != null) {
					imgHolder.titleTv.setTextColor(getResources().getColor(
							R.color.black_1));
				} else {
					imgHolder.titleTv.setTextColor(getResources().getColor(
							R.color.black));
				}
				imgHolder.titleTv.setText(bean.title);
				imgHolder.introTv.setText(bean.des);
				imgHolder.dateTv.setText(bean.magTitle);
				BitmapLoadUtil.display(imgHolder.picIv, bean.thumbnail_small);
				break;
			default:
				break;
			}
			convertV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The reader receives the whole current list through the static
					// ProvideData.ibLists, and position indexes into that list.
					ProvideData.ibLists = adapter.getData();
					OpenTargetActivityUtils.openNewSweepReaderActivity(act,
							position);
				}
			});
			return convertV;
		}

		class HolderView {
			TextView titleTv;
			TextView introTv;
			TextView dateTv;
		}

		class HolderWithImageView {
			TextView titleTv;
			TextView introTv;
			TextView dateTv;
			ImageView picIv;
		}
	}

	public void loadArticleTask(final boolean isLoadMore,
			final String nextUrl, final boolean isRefresh) {
		// Cancels any running fetch first, so for example a refresh started during a load-more
		// discards the older result.
		cancelTask();
		loadArticleTask = new AsyncTask<Void, Void, ArticleItemBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected ArticleItemBean doInBackground(Void... params) {
				// The argument combinations are (false, null, false) for the first load, (false,
				// null, true) for a pull refresh and (true, nextUrl, false) for the next page.
				if (!isLoadMore) {
					return dataManager.getArticleBeans(isRefresh);
				} else {
					return dataManager.getMoreArticleBeans(nextUrl);
				}
			}

			@Override
			protected void onPostExecute(ArticleItemBean result) {
				super.onPostExecute(result);
				view.onRefreshComplete();
				if (isCancelled()) {
					return;
				}
				if (result != null) {
					// Only status 1 changes the list; any other status still passes nexturl on to
					// the pull view.
					if (result.status == 1) {
						if (!isLoadMore) {
							artBeans = result.mArticleList;
							adapter.setData(result.mArticleList);
						} else {
							// Load-more appends to both artBeans and the adapter so the cache used
							// by loadDataAfterView holds every page.
							artBeans.addAll(result.mArticleList);
							adapter.appendData(result.mArticleList);
						}
					}
					view.onLoadMoreComplete(result.nexturl);

				}
				// Only the first load arms the automatic open; refresh and load-more leave
				// isAutoFlush unchanged.
				if (!isRefresh && !isLoadMore) {
					isAutoFlush = true;
					autoFlush();
				}
			}
		};

		loadArticleTask.execute();
	}

	public void cancelTask() {
		if (loadArticleTask != null) {
			loadArticleTask.cancel(true);
		}
		loadArticleTask = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops an in-flight fetch so that its onPostExecute does not run against views that are
		// gone.
		cancelTask();
	}
}
