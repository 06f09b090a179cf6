/*
 * Lists the user's favourites with pull-to-refresh and paged loading, and lets each row open a
 * book or magazine detail or remove the favourite. Loading and deleting each run on their own
 * AsyncTask. Starting a new task cancels the previous one of the same kind, and both are cancelled
 * in onDestroyView. resultBean keeps the loaded rows on the fragment, so a recreated view reuses
 * them instead of reloading. A store_action broadcast or the end of the first plain load sets
 * isAutoRefresh, and autoRefresh then opens the pull-to-refresh view once the fragment is visible
 * and its list is bound.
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
import com.bratevel.phone.bean.InfoEntryBean;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.BroadcastUtil;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.pull.view.MyLoadMoreListView;
import com.bratevel.pull.view.PullToRefreshView;

import java.util.List;

public class StoreFragment extends BaseFragment {
    StoreFragmentInterface storeFragmentInterface;
    private PullToRefreshView view;
    private LoadDataManager dataManager;
    private MyLoadMoreListView storeLv;
    private StoreAdapter adapter;
    private AsyncTask<Void, Void, InfoEntryBean> loadFavTask;
    /**
     * Rows loaded so far. The field outlives onDestroyView, so loadDataAfterView can fill a new
     * adapter from it without a request; load-more appends to it and a first-page load replaces
     * it.
     */
    private List<InfoEntrySubBean> resultBean;
    /**
     * The stored username also serves as the key for the first page of favourites.
     */
    private String userId;
    private BroadcastUtil broadcastUtil;
    /**
     * Pending-refresh flag, set by the broadcast or after the first load and consumed and cleared
     * by autoRefresh.
     */
    private boolean isAutoRefresh;
    /**
     * Last value passed to setUserVisibleHint; it stays false until the first call.
     */
    private boolean isVisibleToUser;
    private AsyncTask<Void, Void, InfoEntryBean> deleteFvTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_store, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initDataBeforeView() {
        super.initDataBeforeView();
        dataManager = LoadDataManager.getInstance(act);
        userId = PreferencesUtil.getUserInfo(act).username;
        registerBroadcast();
    }

    /**
     * The receiver only raises the flag. The reload waits until autoRefresh finds the fragment
     * visible, so a broadcast that arrives while off-screen sends no request.
     */
    private void registerBroadcast() {
        broadcastUtil = new BroadcastUtil(getActivity()) {
            @Override
            public void updateData(Intent intent) {
                super.updateData(intent);
                isAutoRefresh = true;
            }
        };
        broadcastUtil.registerBroadcast("store_action");
    }

    /**
     * Does nothing when registerBroadcast never ran.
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
                // A pull-down reloads the first page with isRefresh true, which skips the
                // auto-refresh step in onPostExecute, so one refresh does not start another.
                loadFavTask(false, userId, true);
            }

            @Override
            public void onLoadMore(String url) {
                // Load-more passes the next-page URL in place of the user id and appends the rows
                // it gets.
                loadFavTask(true, url, true);
            }

            ;
        });
        view.onLoadMoreComplete("");
        storeLv = (MyLoadMoreListView) findViewById(R.id.fr_store_lv);
        adapter = new StoreAdapter(act);
        storeLv.setAdapter(adapter);
    }

    @Override
    protected void loadDataAfterView() {
        super.loadDataAfterView();
        // Rows cached from an earlier view are shown directly. Only when none exist is the first
        // page requested, with isRefresh false, which later arms the auto-refresh path.
        List<InfoEntrySubBean> result = this.resultBean;
        if (result != null) {
            adapter.setData(result);
        } else {
            loadFavTask(false, userId, false);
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
        // This can run before the view exists; autoRefresh guards against that with its storeLv
        // check.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        autoRefresh();
    }

    /**
     * Acts only when the fragment is visible, the flag is set and the list is bound. storeLv is
     * assigned after view in initRootView, so a non-null storeLv also means view is set. Clearing
     * the flag here means one signal opens the view once.
     */
    private void autoRefresh() {
        if (isVisibleToUser && isAutoRefresh && storeLv != null) {
            view.openView();
            isAutoRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTask();
        cancelDeleteTask();
    }

    private void cancelTask() {
        if (loadFavTask != null) {
            loadFavTask.cancel(true);
        }
        loadFavTask = null;
    }

    /**
     * loadMore picks getMoreInfoEntryBean with a URL, or getFavInfoEntryBean with the user id and
     * isRefresh. For example, the call (false, userId, false) from loadDataAfterView loads page
     * one and afterwards sets isAutoRefresh and calls autoRefresh.
     */
    private void loadFavTask(final boolean loadMore, final String userIdOrUrl,
                             final boolean isRefresh) {
        cancelTask();
        loadFavTask = new AsyncTask<Void, Void, InfoEntryBean>() {
            @Override
            protected InfoEntryBean doInBackground(Void... params) {
                InfoEntryBean data = null;
                if (loadMore) {
                    data = dataManager.getMoreInfoEntryBean(userIdOrUrl);
                } else {
                    data = dataManager.getFavInfoEntryBean(userIdOrUrl, isRefresh);
                }
                return data;
            }

            @Override
            protected void onPostExecute(InfoEntryBean result) {
                super.onPostExecute(result);
                // The refresh header is closed before the cancellation check, so it is reset
                // whenever this callback runs.
                view.onRefreshComplete();
                if (isCancelled()) {
                    return;
                }
                // Rows change only on status 1; on any other result the current list stays as it
                // is.
                if (result != null && result.status == 1) {
                    if (loadMore) {
                        resultBean.addAll(result.ibLists);
                        adapter.appendData(result.ibLists);
                    } else {
                        resultBean = result.ibLists;
                        adapter.setData(result.ibLists);
                    }
                }
                // A null result passes null here; otherwise the response's nexturl decides what
                // the next load-more request uses.
                String nextUrl = result == null ? null : result.nexturl;
                view.onLoadMoreComplete(nextUrl);
                // Only the initial non-refresh load arms the flag; pulls and load-more leave it
                // alone.
                if (!loadMore && !isRefresh) {// 自动刷新逻辑
                    isAutoRefresh = true;
                    autoRefresh();
                }
            }

            ;
        };
        loadFavTask.execute();
    }

    private void cancelDeleteTask() {
        if (deleteFvTask != null) {
            deleteFvTask.cancel(true);
        }
        deleteFvTask = null;
    }

    /**
     * Removes one favourite through dataManager.postFav, using the row's magazine and brand ids
     * and the action code 2. The username is read from preferences at call time rather than taken
     * from userId.
     */
    private void doDeleteTask(final InfoEntrySubBean bean) {
        cancelDeleteTask();
        deleteFvTask = new AsyncTask<Void, Void, InfoEntryBean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoadProgress();
            }

            @Override
            protected InfoEntryBean doInBackground(Void... params) {
                return dataManager.postFav(PreferencesUtil.getUserInfo(act).username, bean.magazineId, bean.brandId, 2);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                hideLoadProgress();
            }

            ;

            @Override
            protected void onPostExecute(InfoEntryBean result) {
                super.onPostExecute(result);
                // Progress is hidden before the checks. A null result ends without a toast, and on
                // success only the adapter row is removed, without a reload.
                hideLoadProgress();
                if (isCancelled()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                if (result.status == 1) {// 1删除成功
                    // adapter 删除
                    adapter.removeItem(bean);
                } else {
                    ToastUtil.show(act, result.error);
                }
            }

            ;
        };
        deleteFvTask.execute();
    }

    /******************************** interface function **************************************/
    public interface StoreFragmentInterface {
        void showBookDetail(String bookId);

        void showMagDetail(String magId);
    }

    public void setStoreFragmentInterface(
            StoreFragmentInterface storeFragmentInterface) {
        this.storeFragmentInterface = storeFragmentInterface;
    }

    /****************************** adapter ***********************************************/
    private class StoreAdapter extends RootAdapter<InfoEntrySubBean> {

        public StoreAdapter(Context context) {
            super(context);
        }

        @Override
        public void removeItem(InfoEntrySubBean removeData) {
            // remove(Object) drops the first element equal to the given bean, then the list is
            // redrawn; a bean that is not in the data only triggers the redraw.
            getData().remove(removeData);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row supplies its HolderView through its tag, so findViewById runs only
            // when a row is first inflated.
            HolderView holder = null;
            if (convertView == null) {
                holder = new HolderView();
                convertView = StoreFragment.this.inflater.inflate(R.layout.item_store, null);
                holder.picIv = (ImageView) convertView.findViewById(R.id.item_iv);
                holder.titleTv = (TextView) convertView.findViewById(R.id.item_name_tv);
                holder.issueTv = (TextView) convertView.findViewById(R.id.item_date_tv);
                holder.cancelBtn = (Button) convertView.findViewById(R.id.item_cancel_store_btn);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            InfoEntrySubBean data = (InfoEntrySubBean) getItem(position);
            BitmapLoadUtil.display(holder.picIv, data.thumbnail_small);
            holder.titleTv.setText(data.title);
            // Books show their publication date, and every other issue type shows its issue label.
            holder.issueTv.setText(data.issueType.equals("book") ? data.pubDate : data.issue);
            // A new ItemClick is bound on every call, so a recycled row always acts on the bean it
            // now shows.
            holder.picIv.setOnClickListener(new ItemClick(data));
            holder.cancelBtn.setOnClickListener(new ItemClick(data));
            return convertView;
        }

        /**
         * One listener type serves both the cover image and the cancel button and tells them apart
         * by view id.
         */
        private class ItemClick implements View.OnClickListener {
            InfoEntrySubBean bean;

            public ItemClick(InfoEntrySubBean bean) {
                super();
                this.bean = bean;
            }

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.item_cancel_store_btn) {
                    doDeleteTask(bean);
                } else if (id == R.id.item_iv) {
                    // Book items open by bookId and all others by magazineId; the host must be set
                    // with setStoreFragmentInterface before a cover is tapped.
                    if (bean.issueType.equals("book")) {
                        storeFragmentInterface.showBookDetail(bean.bookId);
                    } else {
                        storeFragmentInterface.showMagDetail(bean.magazineId);
                    }
                }
            }
        }
    }

    /**
     * Holds a row's child views and is stored as that row's tag so they are looked up only once.
     */
    private static class HolderView {
        ImageView picIv;
        TextView titleTv;
        TextView issueTv;
        Button cancelBtn;
    }
}
