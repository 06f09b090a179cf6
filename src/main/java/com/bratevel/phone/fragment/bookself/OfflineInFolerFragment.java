/*
 * Bookshelf page scoped to one folder. Its title and rows come from the fragment arguments, the
 * left button hands control back through goBack, and typed search text goes to the host's search
 * page.
 */
package com.bratevel.phone.fragment.bookself;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.phone.bean.OfflineMagSubBean;

import java.util.List;

/**
 * The downloaded magazines inside one folder; arguments "folderId", "title" and "rank" (the sort
 * order) come from BaseBookSelfFragment.
 */
public class OfflineInFolerFragment extends BookselfListFragment {

    private OfflineInFolerFragmentInterface offlineInFolerFragmentInterface;

    public interface OfflineInFolerFragmentInterface {
        void goBack();

        void showSearchFragment(String key);
    }

    public void setOfflineInFolerFragmentInterface(OfflineInFolerFragmentInterface offlineInFolerFragmentInterface) {
        this.offlineInFolerFragmentInterface = offlineInFolerFragmentInterface;
    }

    @Override
    protected CharSequence getTitle() {
        return getArguments().getString("title");
    }

    @Override
    protected List<OfflineMagSubBean> loadList(DBHanlderDao dbDao) {
        // Reads folderId and rank on every reload; an argument that is missing reads as 0 from the
        // Bundle.
        return dbDao.getOffmagzineLists(getArguments().getInt("folderId"), getArguments().getInt("rank"));
    }

    @Override
    protected void onTitleLeft() {
        offlineInFolerFragmentInterface.goBack();
    }

    @Override
    protected boolean onSearch(String key) {
        if (key != null) {
            offlineInFolerFragmentInterface.showSearchFragment(key);
        }
        // Returning true even for the null probe keeps the search button visible.
        return true;
    }
}
