/*
 * Shows store categories as a list with a toggle between magazine and book categories, loading
 * each list in the background and caching it per type. isShowMag decides which cached list the
 * adapter shows, which type a pull-to-refresh reloads and which type a tapped row reports to
 * categoryFragementInterface. Only one load task exists at a time, so starting a load of either
 * type cancels the other. A stored preference decides whether the toggle bar is shown at all; when
 * it is hidden the magazine list is forced.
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
import com.bratevel.phone.bean.CategoryBean;
import com.bratevel.phone.bean.CategorySubBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.view.MyXListView;
import com.bratevel.pull.view.PullToRefreshView;

import java.util.List;

public class CategoryFragement extends BaseFragment implements
		View.OnClickListener {

	/**
	 * True while the magazine list is shown; only showMag and showBook change it, and
	 * onDestroyView resets it to true.
	 */
	private boolean isShowMag = true;
	private LoadDataManager dataManager;
	CategoryFragementInterface categoryFragementInterface;
	private TextView magTv;
	private TextView bookTv;
	private MyXListView listView;
	private LisAdapter adapter;
	/**
	 * One task slot shared by both lists: starting either load cancels whatever is still running,
	 * even a load of the other list.
	 */
	private AsyncTask<Void, Void, CategoryBean> loadCategoryTask;
	/**
	 * Cached per type so switching tabs shows earlier results at once; a null or empty cache makes
	 * the switch start a load.
	 */
	private List<CategorySubBean> bookCategorys;
	private PullToRefreshView view;
	private List<CategorySubBean> magCategorys;
	private View topSelectV;

	public interface CategoryFragementInterface {
		void showCategorySubFragment(String title, String type,
				String categoryId);

	}

	public void setCategoryFragementInterface(
			CategoryFragementInterface categoryFragementInterface) {
		this.categoryFragementInterface = categoryFragementInterface;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_category, null);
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
				// A pull reloads whichever list is currently shown, asking the data manager for a
				// refresh.
				loadData(isShowMag, true);
			}

			@Override
			public void onLoadMore(String curId) {
			}
		});
		view.onLoadMoreComplete("");
		topSelectV = findViewById(R.id.fr_category_top_v);
		// Called before magTv and adapter are assigned; this depends on isShowMag being true here
		// (field default, or reset in onDestroyView), so showMag returns at its guard without
		// touching them.
		setBookbuyedStatus();
		magTv = (TextView) findViewById(R.id.fr_category_mag_tv);
		bookTv = (TextView) findViewById(R.id.fr_category_book_tv);
		listView = (MyXListView) rootView.findViewById(R.id.fr_category_lv);
		magTv.setOnClickListener(this);
		bookTv.setOnClickListener(this);
		adapter = new LisAdapter(act);
		listView.setAdapter(adapter);
	}

	private void setBookbuyedStatus() {
		if (isAdded()) {
			// When the preference is false the toggle bar is hidden and the magazine list forced,
			// so no user without the bar is left on books.
			if (PreferencesUtil.getUserBookbuyed(act)) {
				topSelectV.setVisibility(View.VISIBLE);
			} else {
				topSelectV.setVisibility(View.GONE);
				showMag();
			}
		}
	}

	@Override
	protected void loadDataAfterView() {
		super.loadDataAfterView();
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				view.openView();
			}
		}, 200);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Checked again on each show, since the preference may have changed while the screen
			// was hidden.
			setBookbuyedStatus();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fr_category_mag_tv) {
			showMag();
		} else if (id == R.id.fr_category_book_tv) {
			showBook();
		}
	}

	private void showBook() {
		// Repeat taps on the current tab do nothing. The flag flips before loadData, so the load
		// targets the newly shown list; a cached list is shown as it is, without a refresh.
		if (!isShowMag) {
			return;
		}
		magTv.setTextColor(getResources().getColor(R.color.gray));
		bookTv.setTextColor(getResources().getColor(R.color.red));
		adapter.setData(bookCategorys);
		isShowMag = false;
		if (bookCategorys == null || bookCategorys.isEmpty()) {
			loadData(isShowMag, true);
		}
	}

	private void showMag() {
		if (isShowMag) {
			return;
		}
		magTv.setTextColor(getResources().getColor(R.color.red));
		bookTv.setTextColor(getResources().getColor(R.color.gray));
		adapter.setData(magCategorys);
		isShowMag = true;
		if (magCategorys == null || magCategorys.isEmpty()) {
			loadData(isShowMag, true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resetting to the magazine list lets setBookbuyedStatus run safely on the next view, and
		// a running load is cancelled so it cannot touch this view afterwards.
		isShowMag = true;
		cancelCategoryTask();
	}

	private void cancelCategoryTask() {
		if (loadCategoryTask != null) {
			// cancel(true) also interrupts the background call; the slot is cleared whether or not
			// a task was running.
			loadCategoryTask.cancel(true);
		}
		loadCategoryTask = null;
	}

	public void loadData(boolean isMag, boolean isRefersh) {
		if (isMag) {
			loadMagCategory(isRefersh);
		} else {
			loadBookCategory(isRefersh);
		}
	}

	private void loadBookCategory(final boolean isRefersh) {
		cancelCategoryTask();

		loadCategoryTask = new AsyncTask<Void, Void, CategoryBean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected CategoryBean doInBackground(Void... params) {
				// Runs off the main thread, and isRefersh is passed straight to the data manager.
				return dataManager.getBookCategoryBean(isRefersh);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				// For a cancelled task AsyncTask calls this instead of onPostExecute, so the
				// refresh state is ended here.
				view.onRefreshComplete();
			}

			@Override
			protected void onPostExecute(CategoryBean bean) {
				super.onPostExecute(bean);
				if (isCancelled()) {
					return;
				}
				view.onRefreshComplete();
				// Only status 1 counts as success; otherwise the cache keeps its old list. A
				// result is cached even if the user has switched tabs meanwhile, but the adapter
				// gets it only if the book list is still the one shown.
				if (null != bean && bean.status == 1) {
					bookCategorys = bean.cgLists;
					handleRid(bookCategorys, false);
					if (!isShowMag) {
						adapter.setData(bookCategorys);
					}
				}
			}
		};
		loadCategoryTask.execute();
	}

	private void loadMagCategory(final boolean isRefersh) {
		cancelCategoryTask();
		loadCategoryTask = new AsyncTask<Void, Void, CategoryBean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected CategoryBean doInBackground(Void... params) {
				return dataManager.getMagCategoryBean(isRefersh);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				view.onRefreshComplete();
			}

			@Override
			protected void onPostExecute(CategoryBean bean) {
				super.onPostExecute(bean);
				if (isCancelled()) {
					return;
				}
				view.onRefreshComplete();
				// Same rule for magazines: the result is cached always, and shown only while the
				// magazine list is visible.
				if (null != bean && bean.status == 1) {
					magCategorys = bean.cgLists;
					handleRid(magCategorys, true);
					if (isShowMag) {
						adapter.setData(magCategorys);
					}
				}
			}
		};
		loadCategoryTask.execute();
	}

	private void handleRid(List<CategorySubBean> list, boolean isMag) {
		if (isMag) {
			for (CategorySubBean bean : list) {
			}
		} else {
			for (CategorySubBean bean : list) {
			}
		}
	}

	private class LisAdapter extends RootAdapter<CategorySubBean> {
		public LisAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView;
			// A recycled row keeps its holder in the tag, so the child views are looked up only
			// once per row view.
			if (null == convertView) {
				holderView = new HolderView();
				convertView = CategoryFragement.this.inflater.inflate(
						R.layout.item_store_category, null);
				holderView.pivIv = (ImageView) convertView
						.findViewById(R.id.item_pic_iv);
				holderView.countTv = (TextView) convertView
						.findViewById(R.id.item_count_tv);
				holderView.keywordsTv = (TextView) convertView
						.findViewById(R.id.item_keyword_tv);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}

			final CategorySubBean item = (CategorySubBean) getItem(position);
			BitmapLoadUtil.display(holderView.pivIv, item.thumbnail);
			holderView.countTv.setText(item.title);
			holderView.keywordsTv.setText(item.des1);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String type = null;
					// The type is read when the row is tapped, not when it is bound, so it follows
					// the tab shown at that moment; categoryFragementInterface must be set before
					// any row is tapped.
					if (isShowMag) {
						type = "magazine";
					} else {
						type = "book";
					}
					categoryFragementInterface.showCategorySubFragment(
							item.title, type, item.categoryId);
				}
			});
			return convertView;
		}

		class HolderView {
			ImageView pivIv;
			TextView countTv;
			TextView keywordsTv;
		}
	}

}
