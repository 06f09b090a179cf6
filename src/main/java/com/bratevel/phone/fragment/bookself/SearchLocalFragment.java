/*
 * Bookshelf page listing local matches for the argument "key", which also serves as its title,
 * while the left button calls goBack. It keeps the base onSearch, so its search button is hidden.
 */
package com.bratevel.phone.fragment.bookself;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.phone.bean.OfflineMagSubBean;

import java.util.List;

/** The downloaded magazines whose title holds the search text (argument "key"). */
public class SearchLocalFragment extends BookselfListFragment {

    private SearchLocalFragmentInterface searchLocalFragmentInterface;

    public interface SearchLocalFragmentInterface {
        void goBack();
    }

    public void setSearchLocalFragmentInterface(SearchLocalFragmentInterface searchLocalFragmentInterface) {
        this.searchLocalFragmentInterface = searchLocalFragmentInterface;
    }

    @Override
    protected CharSequence getTitle() {
        return getArguments().getString("key");
    }

    @Override
    protected List<OfflineMagSubBean> loadList(DBHanlderDao dbDao) {
        return dbDao.getOffmagzineLists(getArguments().getString("key"));
    }

    @Override
    protected void onTitleLeft() {
        // The interface must be set before the left button is tapped, or this call fails.
        searchLocalFragmentInterface.goBack();
    }
}
