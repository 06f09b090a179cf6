package com.bratevel.phone.fragment.bookself;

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
        if (adapter != null) {
            adapter.setEdit(false);
        }
    }

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.mag_p6b_tab_bookself);
    }

    @Override
    protected List<OfflineMagSubBean> loadList(DBHanlderDao dbDao) {
        return dbDao.getAllOffmagzineLists(1);
    }

    @Override
    protected void onTitleLeft() {
        bookselfHomeFragmentInterface.showFolderFragment();
    }

    @Override
    protected boolean onSearch(String key) {
        if (key != null) {
            bookselfHomeFragmentInterface.showSearchFragment(key);
        }
        return true;
    }
}
