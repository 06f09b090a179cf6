/*
 * Lists the stored user's purchased items in a three-column grid with pull-to-refresh and paging.
 * A background AsyncTask asks LoadDataManager for the first page by user id and for later pages by
 * the next url the server returned, and the items are kept in resutlBean so a rebuilt view can be
 * filled again without a new fetch. A buyed_action broadcast only raises a flag; the refresh runs
 * later, when the fragment is visible, by opening the pull-to-refresh view. Subclasses decide what
 * tapping an item opens through showDetailFragment.
 */
package com.bratevel.phone.fragment.person;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.InfoEntryBean;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.BroadcastUtil;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.pull.view.FootAdapter;
import com.bratevel.pull.view.MyLoadMoreGridView;
import com.bratevel.pull.view.PullToRefreshView;

import java.util.List;

public abstract class BuyedFragment extends BaseFragment {
    private PullToRefreshView view;
    private MyLoadMoreGridView hasbuyGv;
    private String userId;
    private GridAdapter adapter;
    private BroadcastUtil broadcastUtil;
    /**
     * Null until the first successful non-paging load; paging results are appended to it in place.
     */
    private List<InfoEntrySubBean> resutlBean;
    /**
     * Raised by the buyed_action broadcast and after an initial load, and cleared by autoRefresh
     * once it acts.
     */
    private boolean isAutoRefresh;
    /**
     * Changed only in setUserVisibleHint and false by default, so autoRefresh does nothing until
     * the host calls setUserVisibleHint(true).
     */
    private boolean isVisibleToUser;
    private LoadDataManager dataManager;
    private AsyncTask<Void, Void, InfoEntryBean> loadTask;
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_buyed, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initDataBeforeView() {
        super.initDataBeforeView();
        dataManager = LoadDataManager.getInstance(act);
        // The user id is read here and reused by every later first-page load and pull refresh.
        userId = PreferencesUtil.getUserId(act);
        registerBroadcast();
    }

    private void registerBroadcast() {
        broadcastUtil = new BroadcastUtil(getActivity()) {
            @Override
            public void updateData(Intent intent) {
                super.updateData(intent);
                // Only marks the data stale; nothing reloads until autoRefresh finds the fragment
                // visible.
                isAutoRefresh = true;
            }
        };
        broadcastUtil.registerBroadcast("buyed_action");
    }

    /**
     * Public and not called from this class, so the receiver stays registered until the owner
     * calls this.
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
                // A pull refresh always asks for the first page, with isRefresh set to true.
                loadTask(false, userId, true);
            }

            @Override
            public void onLoadMore(String nexturl) {
                // An empty next url means there are no more pages, so no task is started.
                if (!TextUtils.isEmpty(nexturl))
                    loadTask(true, nexturl, false);
            }
        });
        hasbuyGv = (MyLoadMoreGridView) findViewById(R.id.fr_buyed_gv);
        // Image loading pauses while the grid scrolls.
        hasbuyGv.setOnScrollListener(BitmapLoadUtil.getPauseOnScrollListener(hasbuyGv));
        adapter = new GridAdapter(act);
        hasbuyGv.setAdapter(adapter);
        // The footer stays off until a load reports a next url.
        adapter.setFooterViewEnable(false);
    }

    @Override
    protected void loadDataAfterView() {
        super.loadDataAfterView();
        // A retained list is shown again without a request; only a null list triggers the first
        // load.
        if (resutlBean == null) {
            loadTask(false, userId, false);
        } else {
            adapter.setData(resutlBean);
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

    private void autoRefresh() {
        // The hasbuyGv check keeps this from acting before initRootView has created the views;
        // clearing the flag makes one broadcast cause at most one opening.
        if (isVisibleToUser && isAutoRefresh && hasbuyGv != null) {
            view.openView();
            isAutoRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The load is cancelled with the view; its onCancelled then resets both the refresh and
        // the load-more states.
        cancelTask();
    }

    private void cancelTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void loadTask(final boolean ismMore, final String userIdOrUrl, final boolean isRefresh) {
        // Only one load runs at a time: a new request cancels the pending one. For example,
        // pulling to refresh during a page load cancels the page load first.
        cancelTask();
        loadTask = new AsyncTask<Void, Void, InfoEntryBean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected InfoEntryBean doInBackground(Void... params) {
                if (ismMore) {
                    return dataManager.getMoreInfoEntryBean(userIdOrUrl);
                } else {
                    return dataManager.getBuyed(userIdOrUrl, isRefresh);
                }

            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                view.onRefreshComplete();
                view.onLoadMoreComplete(null);
            }

            @Override
            protected void onPostExecute(InfoEntryBean result) {
                super.onPostExecute(result);
                view.onRefreshComplete();
                // The refresh indicator is reset before the cancel check, so it never stays
                // spinning.
                if (isCancelled())
                    return;
                // Only status 1 changes the data; any other status, or a null result, leaves the
                // list as it was, but the next url below is still applied.
                if (result != null && result.status == 1) {
                    if (ismMore) {
                        // Appending relies on resutlBean already holding the first page, because
                        // paging only starts from a next url returned by an earlier load.
                        resutlBean.addAll(result.ibLists);
                        adapter.appendData(result.ibLists);
                    } else {
                        resutlBean = result.ibLists;
                        adapter.setData(result.ibLists);
                    }
                }
                // A null result gives a null next url, which ends paging and hides the footer.
                String nexturl = result == null ? null : result.nexturl;
                view.onLoadMoreComplete(nexturl);
                adapter.setFooterViewEnable(!TextUtils.isEmpty(nexturl));
                // After the initial load the flag is raised and checked at once: if the fragment
                // is visible, the pull view is opened straight away and the flag cleared; if not,
                // the refresh waits until it becomes visible.
                if (!ismMore && !isRefresh) {
                    isAutoRefresh = true;
                    autoRefresh();
                }
            }

        }.execute();

    }

    class GridAdapter extends FootAdapter<InfoEntrySubBean> {

        public GridAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent,
                            boolean isfoot) {
            // Item cells are inflated anew on every call instead of reusing convertView; footer
            // calls reuse the HodlerView already tagged on the view they are given.
            HodlerView hodler = null;
            if (!isfoot) {
                hodler = new HodlerView();
                convertView = BuyedFragment.this.inflater.inflate(R.layout.item_person_buyed, null);
                hodler.itempParantRl = (LinearLayout) convertView
                        .findViewById(R.id.item_rl1);
                hodler.picIv = (ImageView) convertView.findViewById(R.id.item_iv1);
                hodler.nameTv = (TextView) convertView
                        .findViewById(R.id.item_name_tv1);
                hodler.dateTv = (TextView) convertView
                        .findViewById(R.id.item_date_tv1);
                convertView.setTag(hodler);
            } else {
                hodler = (HodlerView) convertView.getTag();
                // Made visible again because clearView hides this container.
                hodler.itempParantRl.setVisibility(View.VISIBLE);
            }
            // Positions at or past getItemSize have no data item, so the view is returned without
            // binding.
            if (position >= getItemSize()) {
                return convertView;
            }
            final InfoEntrySubBean item = (InfoEntrySubBean) getItem(position);
            BitmapLoadUtil.display(hodler.picIv, item.thumbnail_small);
            hodler.nameTv.setText(item.title);
            // Magazines show their issue and every other type shows pubDate; issueType is assumed
            // to be non-null, since equals is called on it.
            hodler.dateTv.setText(item.issueType.equals("mag") ? item.issue : item.pubDate);
            hodler.picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Magazines are opened by magazineId and every other type by bookId.
                    String id = item.issueType.equals("mag") ? item.magazineId : item.bookId;
                    showDetailFragment(item.issueType, id);
                }
            });
            return convertView;
        }

        @Override
        public View clearView(View convertView) {
            View parentRl = convertView.findViewById(R.id.item_rl1);
            if (parentRl != null) {
                parentRl.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public int getColumns() {
            // Three columns per row in the grid.
            return 3;
        }

        class HodlerView {
            LinearLayout itempParantRl;
            ImageView picIv;
            TextView nameTv;
            TextView dateTv;
        }
    }

    public abstract void showDetailFragment(String issueType, String id);
}
