package com.bratevel.phone.fragment.bookself;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BookseflAdapter;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.util.SearchUtil;

/**
 * The downloaded magazines inside one folder; arguments "folderId", "title" and "rank" (the sort
 * order) come from BaseBookSelfFragment.
 */
public class OfflineInFolerFragment extends BaseFragment implements View.OnClickListener {

    private OfflineInFolerFragmentInterface offlineInFolerFragmentInterface;
    private BookseflAdapter adapter;
    private TextView emptyTv;
    private SearchUtil searchUtil;
    private int folderId;
    private int rank;

    public interface OfflineInFolerFragmentInterface {
        void goBack();

        void showSearchFragment(String key);
    }

    public void setOfflineInFolerFragmentInterface(OfflineInFolerFragmentInterface offlineInFolerFragmentInterface) {
        this.offlineInFolerFragmentInterface = offlineInFolerFragmentInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bookself_list, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initDataBeforeView() {
        super.initDataBeforeView();
        folderId = getArguments().getInt("folderId");
        rank = getArguments().getInt("rank");
        searchUtil = new SearchUtil(act, 0) {
            @Override
            protected void doSearch(String key) {
                offlineInFolerFragmentInterface.showSearchFragment(key);
            }
        };
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        ((TextView) findViewById(R.id.title_middle_tv)).setText(getArguments().getString("title"));
        findViewById(R.id.title_left_iv).setOnClickListener(this);
        findViewById(R.id.title_right_iv).setOnClickListener(this);
        emptyTv = (TextView) findViewById(R.id.fr_bookself_empty_tv);
        ListView listView = (ListView) findViewById(R.id.fr_bookself_lv);
        adapter = new BookseflAdapter(act, listView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadDataAfterView() {
        super.loadDataAfterView();
        flushData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && adapter != null) {
            flushData();
        }
    }

    private void flushData() {
        adapter.setData(DBHanlderDao.getInstance(act).getOffmagzineLists(folderId, rank));
        emptyTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_iv) {
            offlineInFolerFragmentInterface.goBack();
        } else if (id == R.id.title_right_iv) {
            searchUtil.showSearchPw();
        }
    }
}
