/*
 * Shows a three-column grid of books or magazines in one category, split into a newest tab and a
 * hottest tab, each with its own adapter and its own last-loaded bean. The first load, a tab
 * switch and a pull-down refresh call loadTask with flag 0, which replaces the tab's data; pulling
 * up calls it with flag 1, which appends the next page. Each new task cancels the previous one, so
 * one load runs at a time. Back, search and item taps go to the parent through
 * CategotySubFragementInterface, which must be set before any of them occur.
 */
package com.bratevel.phone.fragment.bookstore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.InfoEntryBean;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.SearchUtil;
import com.bratevel.pull.view.FootAdapter;
import com.bratevel.pull.view.MyLoadMoreGridView;
import com.bratevel.pull.view.PullToRefreshView;

import java.util.List;

public class CategotySubFragement extends BaseFragment implements View.OnClickListener {

	private ImageView titleLeftIv;
	private TextView titleMiddleTv;
	private ImageView titleRightIv;
	private TextView newestTv;
	private TextView hotestTv;
	private MyLoadMoreGridView categoryGv;

	private SearchUtil searchUtil;
	private LoadDataManager dataManager;
	private String title;
	private String type;
	private String categoryId;
	private boolean isMag;
	/**
	 * One adapter per tab, so a tab switch swaps the grid's adapter and each tab keeps its own
	 * rows.
	 */
	private GridAdapter newAdapter;
	private GridAdapter hotAdapter;
	private int tag = 0; // 0 最新，1 最热
	private PullToRefreshView view;
	/**
	 * Last result stored for each tab, whose nexturl drives load-more. Every load that reaches the
	 * update branch overwrites it, including a null result from a refresh, after which load-more
	 * for that tab requests nothing until a later load succeeds.
	 */
	protected InfoEntryBean newBean;
	protected InfoEntryBean hotBean;

	CategotySubFragementInterface categotySubFragementInterface; // 与父类通讯

	public void setCategotySubFragementInterface(
			CategotySubFragementInterface categotySubFragementInterface) {
		this.categotySubFragementInterface = categotySubFragementInterface;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_categorysub, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initDataBeforeView() {
		super.initDataBeforeView();
		Bundle bundle = getArguments();
		title = bundle.getString("title");
		// The arguments must include "type", since it is dereferenced below; isMag is true only
		// when it equals exactly "magazine".
		type = bundle.getString("type");
		Log.e("###", type);
		categoryId = bundle.getString("categoryId");
		isMag = type.equals("magazine");

		dataManager = LoadDataManager.getInstance(act);
		// Typed search text is handed straight to the parent, so the interface must already be set
		// when a search runs.
		searchUtil = new SearchUtil(act, 1) {
			@Override
			protected void doSearch(String text) {
				categotySubFragementInterface.showSearchFragment(text);
			}
		};
	}

	@Override
	protected void initRootView() {
		super.initRootView();
		titleLeftIv = (ImageView) rootView.findViewById(R.id.title_left_iv);
		titleMiddleTv = (TextView) rootView.findViewById(R.id.title_middle_tv);
		titleMiddleTv.setText(title);
		titleRightIv = (ImageView) rootView.findViewById(R.id.title_right_iv);
		titleRightIv.setVisibility(View.VISIBLE);
		titleRightIv.setImageResource(R.drawable.search_store);

		newestTv = (TextView) rootView.findViewById(R.id.fr_newest_tv);
		hotestTv = (TextView) rootView.findViewById(R.id.fr_hotest_tv);
		categoryGv = (MyLoadMoreGridView) rootView
				.findViewById(R.id.fr_category_gv);
		newAdapter = new GridAdapter(act);
		hotAdapter = new GridAdapter(act);
		categoryGv.setAdapter(newAdapter);
		categoryGv.setOnScrollListener(BitmapLoadUtil
				.getPauseOnScrollListener(categoryGv));
		// 下拉刷新
		view = (PullToRefreshView) findViewById(R.id.pulltorefresh);
		view.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh reloads the first page of the current tab with isRefresh set, so even a
				// null or failed result completes the refresh instead of calling openView.
				loadTask(0, isMag, categoryId, tag, true);
			}

			@Override
			public void onLoadMore(String url) {
				loadTask(1, isMag, url, tag, true);
			}
		});
		view.onLoadMoreComplete("");

		titleLeftIv.setOnClickListener(this);
		titleRightIv.setOnClickListener(this);
		newestTv.setOnClickListener(this);
		hotestTv.setOnClickListener(this);
	}

	@Override
	protected void loadDataAfterView() {
		super.loadDataAfterView();
		loadTask(0, isMag, categoryId, tag, false);
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.title_left_iv) {
			categotySubFragementInterface.goBack();
		} else if (id == R.id.title_right_iv) {
			// 搜索
			searchUtil.showSearchPw();
		} else if (id == R.id.fr_newest_tv) {
			selectNewest();
		} else if (id == R.id.fr_hotest_tv) {
			selectHotest();
		}
	}

	/**
	 * Switches to the hottest tab. It does nothing if that tab is already shown; otherwise it
	 * restyles both labels, swaps in hotAdapter and reloads the first page, so earlier hot rows
	 * stay visible until the new page arrives.
	 */
	private void selectHotest() {
		if (tag == 1)
			return; // 已经是最热的
		newestTv.setTextColor(getResources().getColor(R.color.gray));
		hotestTv.setTextColor(getResources().getColor(R.color.white));
		newestTv.setBackgroundResource(R.drawable.textview_normal_style_left);
		hotestTv
				.setBackgroundResource(R.drawable.textview_select_style_right);
		categoryGv.setAdapter(hotAdapter);
		tag = 1;
		loadTask(0, isMag, categoryId, tag, false);
	}

	/**
	 * Mirror of selectHotest for tag 0. The tag field is set before loadTask so the result is
	 * stored for the tab now shown.
	 */
	private void selectNewest() {
		if (tag == 0)
			return; // 已经是最新的
		newestTv.setTextColor(getResources().getColor(R.color.white));
		hotestTv.setTextColor(getResources().getColor(R.color.gray));
		newestTv
				.setBackgroundResource(R.drawable.textview_select_style_left);
		hotestTv.setBackgroundResource(R.drawable.textview_normal_style_right);
		categoryGv.setAdapter(newAdapter);
		tag = 0;
		loadTask(0, isMag, categoryId, tag, false);
	}

	// ////////////////// 异步任务
	private AsyncTask<Void, Void, InfoEntryBean> loadTask;

	/**
	 * Cancelling lets a tab switch or refresh drop an earlier load; AsyncTask then calls
	 * onCancelled instead of onPostExecute, which ends the pull indicator.
	 */
	private void cancelTask() {
		if (loadTask != null)
			loadTask.cancel(true);
	}

	/**
	 * The parameters shadow the fields of the same names, so a running task keeps the tab and
	 * category it started with. flag 0 replaces the tab's data and flag 1 appends to it; isRefresh
	 * tells the result handler whether a failure should still complete the refresh.
	 */
	private void loadTask(final int flag, final boolean isMag,
			final String categoryId, final int tag, final boolean isRefresh) {
		cancelTask(); // 防止还没执行完
		loadTask = new AsyncTask<Void, Void, InfoEntryBean>() {
			@Override
			protected InfoEntryBean doInBackground(Void... args0) {
				InfoEntryBean infoEntryBean = null;
				switch (flag) {
				case 0:
					// 直接更新
					if (isMag) {
						infoEntryBean = dataManager.getMagCategoryBean(categoryId,
								tag, isRefresh);
					} else {
						infoEntryBean = dataManager.getBookCategoryBean(categoryId,
								tag, isRefresh);
					}
					break;
				case 1:
					// 加载更多
					if (tag == 0) {
						// Load-more reads nexturl from the bean saved by the last successful load
						// of the same tab; when that bean is not set, no page is requested.
						if (newBean != null)
							infoEntryBean = dataManager.getMoreInfoEntryBean(newBean.nexturl);
					} else if (hotBean != null) {
						infoEntryBean = dataManager.getMoreInfoEntryBean(hotBean.nexturl);
					}
					break;
				default:
					break;

				}
				return infoEntryBean;
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				// Ends whichever pull gesture started this task so its indicator does not stay on,
				// passing null as the next URL.
				switch (flag) {
				case 0:
					view.onRefreshComplete();
					break;
				case 1:
					view.onLoadMoreComplete(null);
					break;
				default:
					break;
				}
			}

			@Override
			protected void onPostExecute(InfoEntryBean infoEntryBean) {
				super.onPostExecute(infoEntryBean);
				if (isCancelled())
					return; // 保险起见，还是抛弃被取消的任务
				// A null or status-0 result from a load that is not a refresh only calls openView
				// and leaves beans, footers and adapters untouched. A refresh, or any other
				// status, goes on to the update branch.
				if ((infoEntryBean == null || infoEntryBean.status == 0) && !isRefresh) {
					view.openView();
				} else {
					view.onRefreshComplete();
					String nexturl = infoEntryBean == null ? null : infoEntryBean.nexturl;
					view.onLoadMoreComplete(nexturl);

					// The bean is stored whatever its status, and the footer is enabled only for a
					// non-empty nexturl: a page with nexturl "p2" turns the tab's footer on, and a
					// later page with an empty nexturl turns it off.
					if (tag == 0) {
						newBean = infoEntryBean;
						newAdapter.setFooterViewEnable(!TextUtils.isEmpty(nexturl));
					} else {
						hotBean = infoEntryBean;
						hotAdapter.setFooterViewEnable(!TextUtils.isEmpty(nexturl));
					}

					// Only status 1 changes the grid rows; other results still updated the saved
					// bean and footer above.
					if (infoEntryBean != null && infoEntryBean.status == 1) {
						switch (flag) {
						case 0:
							// 直接数据
							if (tag == 0) {
								newAdapter.setData(infoEntryBean!=null?infoEntryBean.ibLists:null);
							} else {
								hotAdapter.setData(infoEntryBean!=null?infoEntryBean.ibLists:null);
							}
							break;
						case 1:
							// 加载还有更多
							if (infoEntryBean.ibLists != null) {
								if (tag == 0) {
									newAdapter.appendData(infoEntryBean.ibLists);
								} else {
									hotAdapter.appendData(infoEntryBean.ibLists);
								}
							}
							break;
						default:
							break;
						}
					}
				}
			}
		};
		loadTask.execute();
	}

	/**
	 * 分类列表的适配器，每行三列
	 */
	class GridAdapter extends FootAdapter<InfoEntrySubBean> {

		public GridAdapter(Context context) {
			super(context);
		}

		/**
		 * When loadMore is false, a new item view is inflated each time. Otherwise convertView is
		 * reused and its content layout is made visible again, undoing clearView.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent,
				boolean loadMore) {
			View view;
			HodlerView hodlerView;
			if (!loadMore) {
				hodlerView = new HodlerView();
				view = inflater.inflate(R.layout.item_store_mag, null);
				hodlerView.parantV = view.findViewById(R.id.item_parant_ll);
				hodlerView.picIv = (ImageView) view.findViewById(R.id.item_iv);
				hodlerView.nameTv = (TextView) view
						.findViewById(R.id.item_name_tv);
				hodlerView.dateTv = (TextView) view
						.findViewById(R.id.item_date_tv);
				hodlerView.priceTv = (TextView) view
						.findViewById(R.id.item_price_tv);
				view.setTag(hodlerView);
			} else {
				view = convertView;
				hodlerView = (HodlerView) convertView.getTag();
				hodlerView.parantV.setVisibility(View.VISIBLE);
			}
			// Positions at or past getItemSize() come back without any item bound to them.
			if (position >= getItemSize())
				return view;
			final InfoEntrySubBean item = getItem(position);
			BitmapLoadUtil.display(hodlerView.picIv,
					item.thumbnail_small);
			hodlerView.nameTv.setText(item.title);
			// Magazines show the issue and a one-line title; books hide the date row and let the
			// title take two lines.
			if (isMag) {
				hodlerView.dateTv.setVisibility(View.VISIBLE);
				hodlerView.dateTv.setText(item.issue);
				hodlerView.nameTv.setLines(1);
			} else {
				hodlerView.dateTv.setVisibility(View.GONE);
				hodlerView.nameTv.setLines(2);
			}
			hodlerView.priceTv.setText("￥" + item.price);

			// A tap opens the detail page by magazineId or bookId, depending on the fragment's
			// type.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isMag) {
						categotySubFragementInterface
								.showMagDetailFragment(item.magazineId);
					} else {
						categotySubFragementInterface
								.showBookDetailFragment(item.bookId);
					}
				}
			});

			return view;
		}

		@Override
		public View clearView(View view) {
			View v = view.findViewById(R.id.item_parant_ll);
			if (v != null) {
				v.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public int getColumns() {
			return 3;
		}

		class HodlerView {
			View parantV;
			ImageView picIv;
			TextView nameTv;
			TextView dateTv;
			TextView priceTv;
		}
	}

	// 与父类交流的借口
	interface CategotySubFragementInterface {
		// 删除自身
		void goBack();

		// 显示期刊详细页面
		void showMagDetailFragment(String magid);

		// 显示图书详细页面
		void showBookDetailFragment(String bookId);

		// 显示搜索结果页面
		void showSearchFragment(String text);
	}

}
