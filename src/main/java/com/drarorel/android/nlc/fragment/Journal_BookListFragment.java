/*
 * Journal list page built on BaseBookListFragment. getInstance makes a new instance each call with
 * the given bundle as arguments, and getAdapter supplies a JournalBooklistAdapter on the
 * star_collect_item layout. loaddata reads the static MyBookActivity1.journalList, shows the empty
 * view when it has no entries and otherwise hands it to the adapter.
 */
package com.drarorel.android.nlc.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MyBookActivity1;
import com.drarorel.android.nlc.adapter.BaseBookListAdapter;
import com.drarorel.android.nlc.adapter.JournalBooklistAdapter;

import java.util.List;
import java.util.Map;

public class Journal_BookListFragment extends BaseBookListFragment {

    public static Journal_BookListFragment getInstance(Bundle mbundle) {
        Journal_BookListFragment journal_bookListFragment = new Journal_BookListFragment();
        journal_bookListFragment.setArguments(mbundle);
        return journal_bookListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    @Override
    public BaseBookListAdapter getAdapter() {
        return new JournalBooklistAdapter(R.layout.star_collect_item, null);
    }


    @Override
    public void loaddata() {
        List<Map<String, Object>> journalList = MyBookActivity1.journalList;
        // journalList must already be non-null here, because size() is called on it directly.
        if (journalList.size() == 0) {
            zhRecyclerView.showEmptyView();
        } else {
            zhRecyclerView.showListView();
            mBaseBookListAdapter.setNewData(journalList);
        }
    }




}
