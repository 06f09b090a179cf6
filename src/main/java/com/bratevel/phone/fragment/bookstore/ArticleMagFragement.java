/*
 * Lists the articles of one magazine, whose id arrives in the "magazineId" argument, using two row
 * layouts and pull-to-refresh paging. loadArticleTask runs every fetch on an AsyncTask and cancels
 * the one before it. Its first parameter is the magazine id for a first load or refresh, and the
 * next-page address for load-more. Each time the view is built it fetches again, and once that
 * first load finishes autoFlush starts one refresh and opens the pull view. The title back button
 * returns control to the host through ArticleMagFragementInterface.
 */
package com.bratevel.phone.fragment.bookstore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.bratevel.phone.util.ProvideData;
import com.bratevel.pull.view.MyLoadMoreListView;
import com.bratevel.pull.view.PullToRefreshView;

public class ArticleMagFragement extends BaseFragment implements View.OnClickListener {
	private ImageView leftIv;
	private TextView titleMiddleTv;
	private MyLoadMoreListView articleLv;
	private PullToRefreshView view;
	private LoadDataManager dataManager;
	private String magId;
	private LvAdapter adapter;
	private AsyncTask<Void, Void, ArticleItemBean> loadAritcleTask;
	private boolean isAutoFlush;
	/**
	 * Host callback for the back button; it must be set before the button is clicked.
	 */
	ArticleMagFragementInterface articleMagFragementInterface;

	public void setArticleMagFragementInterface(
			ArticleMagFragementInterface articleMagFragementInterface) {
		this.articleMagFragementInterface = articleMagFragementInterface;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_articlemag, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initDataBeforeView() {
		super.initDataBeforeView();
		magId = this.getArguments().getString("magazineId");
		dataManager = LoadDataManager.getInstance(act);
	}

	@Override
	protected void initRootView() {
		super.initRootView();
		leftIv = (ImageView) findViewById(R.id.title_left_iv);
		titleMiddleTv = (TextView) findViewById(R.id.title_middle_tv);
		titleMiddleTv.setText(R.string.article_list);
		view = (PullToRefreshView) findViewById(R.id.pulltorefresh);
		view.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadArticleTask(magId, false, true);
			}

			@Override
			public void onLoadMore(String nextUrl) {
				loadArticleTask(nextUrl, true, false);
			}
		});
		// Starts with an empty next address until the first load reports one.
		view.onLoadMoreComplete("");
		articleLv = (MyLoadMoreListView) rootView.findViewById(R.id.fr_article_lv);
		articleLv.setOnScrollListener(BitmapLoadUtil
				.getPauseOnScrollListener(articleLv));
		adapter = new LvAdapter(act);
		articleLv.setAdapter(adapter);
		leftIv.setOnClickListener(this);
	}

	@Override
	protected void loadDataAfterView() {
		super.loadDataAfterView();
		// No list is cached here, so every view creation fetches the magazine's articles again.
		loadArticleTask(magId, false, false);
	}

	private void autoFlush() {
		if (isAutoFlush && articleLv != null) {
			// Trace: the first load (magId, false, false) finishes, sets isAutoFlush and arrives
			// here. This call passes isRefresh true, so its own completion skips the arming step
			// and the chain stops after one refresh.
			loadArticleTask(magId, false, true);
			view.openView();
			isAutoFlush = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cancelArticleTask();
	}

	public void cancelArticleTask() {
		if (loadAritcleTask != null) {
			loadAritcleTask.cancel(true);
		}
		loadAritcleTask = null;
	}

	public void loadArticleTask(final String magIdOrUrl,
			final boolean isLoadMore, final boolean isRefresh) {
		// Only one fetch runs at a time; cancel(true) may also interrupt the background thread of
		// the earlier task.
		cancelArticleTask();
		loadAritcleTask = new AsyncTask<Void, Void, ArticleItemBean>() {

			@Override
			protected ArticleItemBean doInBackground(Void... params) {
				// magIdOrUrl is a page address in this branch and a magazine id in the other.
				if (isLoadMore) {
					return dataManager.getMoreArticleBeans(magIdOrUrl);
				} else {
					return dataManager.getArticleBeansBuyMagId(magIdOrUrl,
							isRefresh);
				}
			}

			@Override
			protected void onPostExecute(ArticleItemBean result) {
				super.onPostExecute(result);
				view.onRefreshComplete();
				if (result != null) {
					// Only status 1 changes the list: load-more appends, and any other load
					// replaces it.
					if (result.status == 1) {
						if (isLoadMore) {
							adapter.appendData(result.mArticleList);
						} else {
							adapter.setData(result.mArticleList);
						}
					}
				}
				// A null result passes null as the next address to the pull view.
				String nextUrl = result == null ? null : result.nexturl;
				view.onLoadMoreComplete(nextUrl);
				if (!isLoadMore && !isRefresh) {
					isAutoFlush = true;
					autoFlush();
				}

			}
		};
		loadAritcleTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			// Leaving the list is delegated to the host; this fragment does not remove itself.
			articleMagFragementInterface.goBack();
			break;
		}
	}

	class LvAdapter extends RootAdapter<ListItemSubBean> {
		public LvAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public int getItemViewType(int position) {
			ListItemSubBean bean = (ListItemSubBean) getItem(position);
			// The value must be 0 or 1 to fit getViewTypeCount. Recycling is per type, so the tag
			// cast below matches the row layout.
			return bean.type;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(final int position, View convertV, ViewGroup parent) {
			HolderView holder = null;
			HolderWithImageView imgHolder = null;
			if (convertV == null) {
				int type = getItemViewType(position);
				if (type == 0) {
					holder = new HolderView();
					convertV = ArticleMagFragement.this.inflater.inflate(R.layout.item_article_nopic,
							null);
					holder.titleTv = (TextView) convertV.findViewById(R.id.item_title_tv);
					holder.introTv = (TextView) convertV.findViewById(R.id.item_intro_tv);
					holder.dateTv = (TextView) convertV.findViewById(R.id.item_date_tv);
					convertV.setTag(holder);
				} else if (type == 1) {
					imgHolder = new HolderWithImageView();
					convertV = ArticleMagFragement.this.inflater.inflate(R.layout.item_article_one_pic,
							null);
					imgHolder.titleTv = (TextView) convertV.findViewById(R.id.item_title_tv);
					imgHolder.introTv = (TextView) convertV.findViewById(R.id.item_intro_tv);
					imgHolder.dateTv = (TextView) convertV.findViewById(R.id.item_date_tv);
					imgHolder.picIv = (ImageView) convertV.findViewById(R.id.item_pic_iv);
					convertV.setTag(imgHolder);
				}

			} else {
				int type = getItemViewType(position);
				if (type == 0) {
					holder = (HolderView) convertV.getTag();
				} else if (type == 1) {
					imgHolder = (HolderWithImageView) convertV.getTag();
				}
			}
			ListItemSubBean bean = (ListItemSubBean) getItem(position);
			// 获得当前的item类型

			switch (getItemViewType(position)) {
			case 0:
				holder.titleTv.setText(bean.title);
				holder.introTv.setText(bean.des);
				holder.dateTv.setText(bean.magTitle);
				break;
			case 1:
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
					// The whole list currently in the adapter goes to the reader through the
					// static ProvideData.ibLists, opened at the clicked position.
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
	
	public interface ArticleMagFragementInterface {
		void goBack();
	}
}
