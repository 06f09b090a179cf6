/*
 * Displays a three-column, paged grid of entries for one category. The category's title, first
 * page URL and issueType come from the fragment arguments. Pull-to-refresh reloads from the first
 * URL, and load-more fetches the nexturl returned with the previous page. Both go through one
 * cancellable AsyncTask that calls LoadDataManager.getInfoEntryBean. The FootAdapter footer is
 * enabled only while a next URL exists, and back and cell clicks are forwarded to a
 * MoreFragementInterface that the host supplies.
 */
package com.bratevel.phone.fragment.bookstore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bratevel.pull.view.FootAdapter;
import com.bratevel.pull.view.MyLoadMoreGridView;
import com.bratevel.pull.view.PullToRefreshView;

/**
 * 更多页面
 * 
 */
public class MoreFragement extends BaseFragment implements View.OnClickListener {

	/**
	 * Assigned by the host through setMoreFragementInterface; both the back arrow and grid cells
	 * call it directly, so it must be set before any click arrives.
	 */
	MoreFragementInterface moreFragementInterface;

	public void setMoreFragementInterface(
			MoreFragementInterface moreFragementInterface) {
		this.moreFragementInterface = moreFragementInterface;
	}

	private String titleName;
	private String url;
	private String issueType;
	// 左边箭头
	private ImageView titleLeftIv;
	// 标题
	private TextView titleMiddleTv;
	private MyLoadMoreGridView moreLv;
	private PullToRefreshView view;
	private GridAdapter adapter;
	private LoadDataManager dataManager;
	private AsyncTask<Void, Void, InfoEntryBean> loadTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated on every view creation, so each visit starts with an empty grid.
		rootView = inflater.inflate(R.layout.fragment_more, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 初始化加载数据前的View
	 */
	@Override
	protected void initDataBeforeView() {
		super.initDataBeforeView();
		// The arguments must carry "name", "moreUrl" and "issueType"; issueType is later used as
		// the receiver of equals, so it has to be non-null.
		Bundle bundle = getArguments();
		titleName = bundle.getString("name");
		url = bundle.getString("moreUrl");
		issueType = bundle.getString("issueType");
		dataManager = LoadDataManager.getInstance(act);
	}

	/**
	 * 初始化
	 */
	@Override
	protected void initRootView() {
		super.initRootView();
		titleLeftIv = (ImageView) rootView.findViewById(R.id.title_left_iv);
		titleMiddleTv = (TextView) rootView.findViewById(R.id.title_middle_tv);
		titleMiddleTv.setText(titleName);
		titleLeftIv.setOnClickListener(this);
		view = (PullToRefreshView) findViewById(R.id.pulltorefresh);
		view.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				doLoadTask(url, false);
			}

			@Override
			public void onLoadMore(String nextUrl) {
				doLoadTask(nextUrl, true);
			}
		});

		// Starts with no next page; the real next URL is set only after the first response
		// arrives.
		view.onLoadMoreComplete("");
		moreLv = (MyLoadMoreGridView) rootView.findViewById(R.id.fr_more_gv);
		adapter = new GridAdapter(act);
		// The footer stays hidden until a response reports a non-empty next URL.
		adapter.setFooterViewEnable(false);
		moreLv.setAdapter(adapter);
	}

	/**
	 * 初始化加载数据后的View
	 */
	@Override
	protected void loadDataAfterView() {
		super.loadDataAfterView();
		// Nothing else in this class starts the first load: it depends on the refresh header being
		// opened here, 100 ms later, posted through the view's message queue.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				view.openView();
			}
		}, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			// goBack is left to the host, which decides how to leave this page.
			moreFragementInterface.goBack();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels any pending load so it cannot complete after the view is gone.
		cancelTask();
	}

	private void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	private void doLoadTask(final String url, final boolean isLoadMore) {
		// A new refresh or load-more cancels the running task first, so pages from two requests
		// cannot interleave.
		cancelTask();
		loadTask = new AsyncTask<Void, Void, InfoEntryBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				// A cancelled task skips the completion code below, so the refresh header is
				// closed here instead.
				view.onRefreshComplete();
			}

			@Override
			protected InfoEntryBean doInBackground(Void... params) {
				// The URL is either the first page URL (refresh) or the nextUrl handed to
				// onLoadMore.
				return dataManager.getInfoEntryBean(url);
			}

			@Override
			protected void onPostExecute(InfoEntryBean result) {
				super.onPostExecute(result);
				if (isCancelled()) {
					return;
				}
				view.onRefreshComplete();
				// nexturl stays null when the request fails, which ends load-more and hides the
				// footer. For example, null or "" turns the footer off, while any other string
				// keeps it on for the next page.
				String nexturl = null;
				if (result != null) {
					nexturl = result.nexturl;
				}
				view.onLoadMoreComplete(nexturl);
				adapter.setFooterViewEnable(!TextUtils.isEmpty(nexturl));
				if (result != null && 1 == result.status) {
					// Load-more appends the new page to the existing items and refresh replaces
					// them; a null result or a status other than 1 changes no items, although the
					// footer state above is still updated.
					if (isLoadMore) {
						adapter.appendData(result.ibLists);
					} else {
						adapter.setData(result.ibLists);
					}
				}
			}
		};
		loadTask.execute();
	}

	class GridAdapter extends FootAdapter<InfoEntrySubBean> {

		public GridAdapter(Context context) {
			super(context);
		}

		@Override
		public int getColumns() {
			// Three cells per row.
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup dropdown,
				boolean noData) {
			HodlerView hodlerView = null;

			// When noData is false, a fresh cell is always inflated. Otherwise the passed
			// convertView's holder is reused and its item layout is made visible again, undoing
			// what clearView hid.
			if (!noData) {
				hodlerView = new HodlerView();
				convertView = inflater.inflate(R.layout.item_store_mag, null);
				hodlerView.itemLl = convertView.findViewById(R.id.item_parant_ll);
				hodlerView.picIv = (ImageView) convertView.findViewById(R.id.item_iv);
				hodlerView.nameTv = (TextView) convertView.findViewById(R.id.item_name_tv);
				hodlerView.dateTv = (TextView) convertView.findViewById(R.id.item_date_tv);
				hodlerView.priceTv = (TextView) convertView.findViewById(R.id.item_price_tv);
				convertView.setTag(hodlerView);
			} else {
				hodlerView = (HodlerView) convertView.getTag();
				hodlerView.itemLl.setVisibility(View.VISIBLE);
			}
			// Positions at or past getItemSize are returned without data; for example, position 7
			// with 7 items is not bound.
			if (position >= getItemSize()) {
				return convertView;
			}
			final InfoEntrySubBean bean = getItem(position);

			BitmapLoadUtil.display(hodlerView.picIv, bean.thumbnail_small);
			hodlerView.nameTv.setText(bean.title);

			// For "magazine" the issue text is shown and the title is kept to one line; other
			// types hide the date row and allow two title lines.
			if (issueType.equals("magazine")) {
				hodlerView.dateTv.setText(bean.issue);
				hodlerView.nameTv.setLines(1);
				hodlerView.dateTv.setVisibility(View.VISIBLE);
			} else {
				hodlerView.dateTv.setVisibility(View.GONE);
				hodlerView.nameTv.setLines(2);
			}
			// Only a price string of exactly "0" shows as free ("免费"); anything else gets the yuan
			// sign, so "12" becomes "￥12".
			if ("0".equals(bean.price)) {
				hodlerView.priceTv.setText("免费");
			} else {
				hodlerView.priceTv.setText("￥" + bean.price);
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The detail id is the magazineId for magazines and the bookId for every other
					// type.
					String tempId = "";
					if (issueType.equals("magazine")) {
						tempId = bean.magazineId;
					} else {
						tempId = bean.bookId;
					}
					
					moreFragementInterface.showDetailFragment(issueType, tempId);
				}
			});
			return convertView;
		}

		@Override
		public View clearView(View convertView) {
			// Hides the item layout but keeps the cell itself, so empty slots hold their place in
			// the grid.
			View view = convertView.findViewById(R.id.item_parant_ll);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			return convertView;
		}

		class HodlerView {
			View itemLl;
			ImageView picIv;
			TextView nameTv;
			TextView dateTv;
			TextView priceTv;
		}

	}

	/**
	 * Host callbacks for opening an entry's detail page and for leaving this page.
	 */
	public interface MoreFragementInterface {
		public void showDetailFragment(String issueType, String id);
		public void goBack();
	}
}
