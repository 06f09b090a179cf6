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
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.util.SearchUtil;

import java.util.List;

/**
 * A bookshelf page: a title bar (left button, title, local search) over the downloaded magazines
 * that loadList picks, reloaded each time the page shows again.
 */
public abstract class BookselfListFragment extends BaseFragment implements View.OnClickListener {

    protected BookseflAdapter adapter;
    private TextView emptyTv;
    private SearchUtil searchUtil;

    protected abstract CharSequence getTitle();

    protected abstract List<OfflineMagSubBean> loadList(DBHanlderDao dbDao);

    protected abstract void onTitleLeft();

    /** Search text typed in the title bar's search box; a page without search returns false. */
    protected boolean onSearch(String key) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bookself_list, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        ((TextView) findViewById(R.id.title_middle_tv)).setText(getTitle());
        findViewById(R.id.title_left_iv).setOnClickListener(this);
        findViewById(R.id.title_right_iv).setOnClickListener(this);
        if (!onSearch(null)) {
            findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        }
        searchUtil = new SearchUtil(act, 0) {
            @Override
            protected void doSearch(String key) {
                onSearch(key);
            }
        };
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
        adapter.setData(loadList(DBHanlderDao.getInstance(act)));
        emptyTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_iv) {
            onTitleLeft();
        } else if (id == R.id.title_right_iv) {
            searchUtil.showSearchPw();
        }
    }
}
