/*
 * Shows the user's followed brands in a pull-to-refresh, load-more list and lets the user unfollow
 * one. BaseFragment's hooks drive it: initDataBeforeView gets the data manager and user id and
 * registers a broadcast receiver, initRootView wires the list and refresh callbacks, and
 * loadDataAfterView fetches the first page or reuses the cached list. Two AsyncTasks fetch pages
 * and post unfollow requests; each is cancelled before a new one starts and when the view is
 * destroyed. A "follow_action" broadcast sets isAutoRefresh, so the next time the fragment becomes
 * visible it calls openView on the pull-to-refresh view.
 */
package com.bratevel.phone.fragment.person;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.RootAdapter;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.FollowInfoEntryBean;
import com.bratevel.phone.bean.FollowInfoEntrySubBean;
import com.bratevel.phone.bean.InfoEntryBean;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.BroadcastUtil;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.pull.view.MyLoadMoreListView;
import com.bratevel.pull.view.PullToRefreshView;

import java.util.List;

/**
 * Description:我关注的菜单 Package:com.bratevel.phone.fragment.person
 */
public abstract class FollowFragment extends BaseFragment {
	private AsyncTask<Void, Void, FollowInfoEntryBean> loadFollowTask;
	private LoadDataManager dataManager;
	private MyLoadMoreListView followLv;
	private String userId;
	private boolean isVisibleToUser;
	private boolean isAutoRefresh;
	/**
	 * Cache of loaded entries that outlives the view. While it is null, loadDataAfterView fetches
	 * the first page instead of reusing it, and load-more pages are appended to it.
	 */
	private List<FollowInfoEntrySubBean> resultBean;
	private PullToRefreshView view;
	private BroadcastUtil broadcastUtil;
	private FollowAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_follow, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initDataBeforeView() {
		super.initDataBeforeView();
		dataManager = LoadDataManager.getInstance(act);
		userId = PreferencesUtil.getUserId(act);
		registerBroadcast();
	}

	private void registerBroadcast() {
		// The receiver only sets the flag; the actual refresh waits in autoRefresh until the
		// fragment is visible and its list exists.
		broadcastUtil = new BroadcastUtil(getActivity()) {
			@Override
			public void updateData(Intent intent) {
				super.updateData(intent);
				FollowFragment.this.isAutoRefresh = true;
			}
		};
		broadcastUtil.registerBroadcast("follow_action");
	}

	/**
	 * Releases the receiver registered in initDataBeforeView; onDestroyView does not call it.
	 */
	public void unRegisterBrocast() {
		if (broadcastUtil != null) {
			broadcastUtil.unRegisterBroadcast();
		}
	}

	@Override
	protected void initRootView() {
		super.initRootView();
		view = (PullToRefreshView) findViewById(R.id.pulltorefresh);
		view.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull refresh asks for the first page by user id with isRefresh true, while
				// load-more uses the next URL handed over by the view.
				loadFollowTask(false, userId, true);
			}

			@Override
			public void onLoadMore(String url) {
				loadFollowTask(true, url, false);
			}
		});
		view.onLoadMoreComplete("");
		followLv = (MyLoadMoreListView) findViewById(R.id.fr_follow_lv);
		adapter = new FollowAdapter(act);
		followLv.setAdapter(adapter);
	}

	@Override
	protected void loadDataAfterView() {
		super.loadDataAfterView();
		// When the view is recreated after data was already loaded, the cached entries are shown
		// without a network request.
		if (resultBean == null) {
			loadFollowTask(false, userId, false);
		} else {
			adapter.setData(resultBean);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			autoRefresh();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		autoRefresh();
	}

	/**
	 * All three conditions are needed: visible, a pending refresh, and a built list (followLv is
	 * set only in initRootView). Clearing the flag makes one broadcast cause one openView.
	 */
	private void autoRefresh() {
		if (isVisibleToUser && isAutoRefresh && followLv != null) {
			view.openView();
			isAutoRefresh = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cancelDeleteFollowTask();
		cancelFollowTask();
	}

	private void cancelFollowTask() {
		if (loadFollowTask != null) {
			loadFollowTask.cancel(true);
			loadFollowTask = null;
		}
	}

	/**
	 * With loadMore true the string is a next-page URL for getMoreFollowInfoEntryBean; otherwise
	 * it is a user id for getFollowInfoEntryBean, with isRefresh passed through.
	 */
	public void loadFollowTask(final boolean loadMore,
			final String userIdOrNextUrl, final boolean isRefresh) {
		cancelFollowTask();
		loadFollowTask = new AsyncTask<Void, Void, FollowInfoEntryBean>() {

			@Override
			protected FollowInfoEntryBean doInBackground(Void... params) {
				if (loadMore) {
					return dataManager.getMoreFollowInfoEntryBean(userIdOrNextUrl);
				}
				return dataManager.getFollowInfoEntryBean(userIdOrNextUrl, isRefresh );
			}

			@Override
			protected void onPostExecute(FollowInfoEntryBean result) {
				super.onPostExecute(result);
				// Stops the refresh indicator before any result check, so it stops even for a null
				// or failed result.
				view.onRefreshComplete();
				if (isCancelled()) {
					return;
				}
				// Only status 1 changes the data: load-more appends the page to both cache and
				// adapter, any other load replaces both.
				if (result != null && result.status == 1) {
					if (loadMore) {
						resultBean.addAll(result.ibLists);
						adapter.appendData(result.ibLists);
					} else {
						resultBean = result.ibLists;
						adapter.setData(result.ibLists);
					}
				}
				// A null result gives a null next URL, which is what the view gets for its next
				// load-more.
				String nextUrl = result == null ? null : result.nexturl;
				view.onLoadMoreComplete(nextUrl);
				// After the initial load only (neither refresh nor load-more), a refresh is
				// queued: the flag becomes true and, if the fragment is visible, openView runs at
				// once and clears it; otherwise it waits for visibility.
				if (!isRefresh && !loadMore) {
					isAutoRefresh = true;
					autoRefresh();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

		};
		loadFollowTask.execute();
	}

	private void cancelDeleteFollowTask() {
		if (deleteFollowTask != null) {
			deleteFollowTask.cancel(true);
			deleteFollowTask = null;
		}
	}

	private AsyncTask<Void, Void, InfoEntryBean> deleteFollowTask;

	/**
	 * Sends postFollow with 2 as the last argument for the given brand. On status 1 the row is
	 * removed and a success toast shown; other statuses show the returned error, and a null result
	 * shows nothing.
	 */
	private void deleteFollowTask(final FollowInfoEntrySubBean bean) {
		cancelDeleteFollowTask();
		deleteFollowTask = new AsyncTask<Void, Void, InfoEntryBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadProgress();
			}

			@Override
			protected InfoEntryBean doInBackground(Void... params) {
				// The user id is read again from preferences here rather than taken from the
				// userId field.
				return dataManager.postFollow(PreferencesUtil.getUserId(act),
						bean.getBrandId(), 2);
			}

			@Override
			protected void onPostExecute(InfoEntryBean result) {
				super.onPostExecute(result);
				hideLoadProgress();
				if (isCancelled()) {
					return;
				}
				if (result != null) {
					if (result.status == 1) {
						adapter.removeItems(bean);
						ToastUtil.show(act, R.string.success);
					} else {
						ToastUtil.show(act, result.error);
					}
				}
			}

		};
		deleteFollowTask.execute();
	}

	private static class HolderView {
		ImageView picIv;
		TextView titleTv;
		TextView IssueTv;
		TextView dateTv;
		Button cancelBtn;
	}

	private class FollowAdapter extends
			RootAdapter<FollowInfoEntrySubBean> {

		public FollowAdapter(Context act) {
			super(act);
		}

		public void removeItems(FollowInfoEntrySubBean bean) {
			getData().remove(bean);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A view holder is stored in the tag so recycled rows skip the findViewById lookups.
			HolderView holder = null;
			if (convertView == null) {
				holder = new HolderView();
				convertView = FollowFragment.this.inflater.inflate(R.layout.item_follow, null);
				holder.picIv = (ImageView) convertView.findViewById(R.id.item_iv);
				holder.titleTv = (TextView) convertView
						.findViewById(R.id.item_name_tv);
				holder.IssueTv = (TextView) convertView
						.findViewById(R.id.item_issue_tv);
				holder.dateTv = (TextView) convertView
						.findViewById(R.id.item_date_tv);
				holder.cancelBtn = (Button) convertView
						.findViewById(R.id.item_cancel_follow_btn);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			FollowInfoEntrySubBean bean = (FollowInfoEntrySubBean) getItem(position);
			List<InfoEntrySubBean> dataLs = bean.getmDataLs();
			// Only the first entry of mDataLs is shown. Its brandId is overwritten with the
			// parent's brand id, so the picture click can read it back from that same entry.
			if (dataLs != null && dataLs.size() > 0) {
				InfoEntrySubBean subBean = (InfoEntrySubBean) bean.getmDataLs().get(0);
				subBean.brandId = bean.getBrandId();
				BitmapLoadUtil.display(holder.picIv, subBean.thumbnail_small);
				holder.titleTv.setText(subBean.title);
				holder.IssueTv.setText(subBean.issue);
				holder.dateTv.setText(subBean.pubDate);
				holder.cancelBtn.setOnClickListener(new ItemClick(bean));
				holder.picIv.setOnClickListener(new ItemClick(bean));
			} else {
				holder.picIv.setImageDrawable(null);
				holder.titleTv.setText("");
				holder.IssueTv.setText("");
				holder.dateTv.setText("");
				holder.cancelBtn.setOnClickListener(new ItemClick(bean));
				holder.picIv.setOnClickListener(null);
			}
			return convertView;
		}

		private class ItemClick implements View.OnClickListener {
			FollowInfoEntrySubBean bean;

			public ItemClick(FollowInfoEntrySubBean bean) {
				this.bean = bean;
			}

			@Override
			public void onClick(View v) {
				// One listener class serves both the cancel button and the picture; the clicked
				// view's id picks the action.
				switch (v.getId()) {
				case R.id.item_cancel_follow_btn:
					deleteFollowTask(bean);
					break;
				case R.id.item_iv:
					String brandName = bean.getBrandName();
					List<InfoEntrySubBean> beans = bean.getmDataLs();
					InfoEntrySubBean infoEntrySubBean = (InfoEntrySubBean) beans.get(0);
					String brandId = infoEntrySubBean.brandId;
					showOverdueFragment(brandName,brandId);
					break;
				}
			}

		}
	}

	public abstract void showOverdueFragment(String brandName, String brandId);
}
