package com.bratevel.phone.fragment.bookself;

import android.widget.ImageView;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.OfflineMagSubBean;

import java.util.List;

/** Bookshelf home: every downloaded magazine; the title bar opens the folders and the local search. */
public class BookselfHomeFragment extends BookselfListFragment {

    private BookselfHomeFragmentInterface bookselfHomeFragmentInterface;

    public interface BookselfHomeFragmentInterface {
        void showFolderFragment();

        void showSearchFragment(String key);
    }

    public void setBookselfHomeFragmentInterface(BookselfHomeFragmentInterface bookselfHomeFragmentInterface) {
        this.bookselfHomeFragmentInterface = bookselfHomeFragmentInterface;
    }

    /** Leaves the edit mode before the folder page covers the shelf. */
    public void showFolderFragment() {
        // adapter is null until initRootView has run.
        if (adapter != null) {
            adapter.setEdit(false);
        }
    }

    /** The title bar's left mark opens the folders here, where the other shelf lists go back. */
    @Override
    protected void initRootView() {
        super.initRootView();
        ((ImageView) findViewById(R.id.title_left_iv)).setImageResource(R.drawable.shelf_folders);
    }

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.mag_tab_bookself);
    }

    @Override
    protected List<OfflineMagSubBean> loadList(DBHanlderDao dbDao) {
        return dbDao.getAllOffmagzineLists(1);
    }

    @Override
    protected void onTitleLeft() {
        // Throws if no interface was set, so set it before the title bar can be tapped.
        bookselfHomeFragmentInterface.showFolderFragment();
    }

    @Override
    protected boolean onSearch(String key) {
        // A null key is the probe from initRootView; returning true keeps the search mark shown.
        if (key != null) {
            bookselfHomeFragmentInterface.showSearchFragment(key);
        }
        return true;
    }
}
