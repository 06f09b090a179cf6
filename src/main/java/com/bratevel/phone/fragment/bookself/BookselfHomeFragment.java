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
 * Bookshelf home: every downloaded magazine, newest first. The title bar opens the folders and the
 * local search.
 */
public class BookselfHomeFragment extends BaseFragment implements View.OnClickListener {

    private BookselfHomeFragmentInterface bookselfHomeFragmentInterface;
    private BookseflAdapter adapter;
    private TextView emptyTv;
    private SearchUtil searchUtil;

    public interface BookselfHomeFragmentInterface {
        void showFolderFragment();

        void showSearchFragment(String key);
    }

    public void setBookselfHomeFragmentInterface(BookselfHomeFragmentInterface bookselfHomeFragmentInterface) {
        this.bookselfHomeFragmentInterface = bookselfHomeFragmentInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bookself_list, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initDataBeforeView() {
        super.initDataBeforeView();
        searchUtil = new SearchUtil(act, 0) {
            @Override
            protected void doSearch(String key) {
                bookselfHomeFragmentInterface.showSearchFragment(key);
            }
        };
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        ((TextView) findViewById(R.id.title_middle_tv)).setText(R.string.mag_p6b_tab_bookself);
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

    /** Leaves the edit mode before the folder page covers the shelf. */
    public void showFolderFragment() {
        if (adapter != null) {
            adapter.setEdit(false);
        }
    }

    private void flushData() {
        adapter.setData(DBHanlderDao.getInstance(act).getAllOffmagzineLists(0));
        emptyTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_iv) {
            bookselfHomeFragmentInterface.showFolderFragment();
        } else if (id == R.id.title_right_iv) {
            searchUtil.showSearchPw();
        }
    }
}
