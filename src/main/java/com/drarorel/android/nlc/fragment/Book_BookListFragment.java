/*
 * Shows the books in MyBookActivity1.listbook as a list, or an empty view when there are none.
 */
package com.drarorel.android.nlc.fragment;

import android.os.Bundle;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MyBookActivity1;
import com.drarorel.android.nlc.adapter.AudioBooklistAdapter;
import com.drarorel.android.nlc.adapter.BaseBookListAdapter;

public class Book_BookListFragment extends BaseBookListFragment {
    /**
     * Creates the page with the given bundle as its arguments.
     */
    public static Book_BookListFragment getInstance(Bundle bundle)
    {
        Book_BookListFragment test= new Book_BookListFragment();
        test.setArguments(bundle);
        return test;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
    AudioBooklistAdapter AudioBooklistAdapter;
    @Override
    public BaseBookListAdapter getAdapter() {
        AudioBooklistAdapter = new AudioBooklistAdapter(R.layout.star_collect_item, null);
        return AudioBooklistAdapter;
    }

    @Override
    public void loaddata() {
        // An empty list shows the empty view and leaves the adapter's data as it was.
        if(MyBookActivity1.listbook.size()==0)
        {
            zhRecyclerView.showEmptyView();
        }
        else {
            zhRecyclerView.showListView();
            AudioBooklistAdapter.setNewData(MyBookActivity1.listbook);
        }
    }
}
