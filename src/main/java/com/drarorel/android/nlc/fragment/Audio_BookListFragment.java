/*
 * Lists audio books from the static MyBookActivity1.listaudio in the recycler view supplied by
 * BaseBookListFragment, and shows the empty view when that list has no entries.
 */
package com.drarorel.android.nlc.fragment;

import android.os.Bundle;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MyBookActivity1;
import com.drarorel.android.nlc.adapter.AudioBooklistAdapter;
import com.drarorel.android.nlc.adapter.BaseBookListAdapter;

public class Audio_BookListFragment extends BaseBookListFragment {


    /**
     * A new fragment is created on every call and carries the caller's bundle as given.
     */
    public static Audio_BookListFragment getInstance(Bundle bundle) {
        Audio_BookListFragment audioBookListFragment = new Audio_BookListFragment();
        audioBookListFragment.setArguments(bundle);
        return audioBookListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * This field is set by getAdapter. loaddata must run after getAdapter, or the non-empty branch
     * dereferences null.
     */
    AudioBooklistAdapter AudioBooklistAdapter;

    @Override
    public BaseBookListAdapter getAdapter() {
        // The adapter starts without data. Rows arrive later through setNewData in loaddata.
        AudioBooklistAdapter = new AudioBooklistAdapter(R.layout.star_collect_item, null);
        return AudioBooklistAdapter;
    }

    @Override
    public void loaddata() {
        if (MyBookActivity1.listaudio.size() == 0) {
            zhRecyclerView.showEmptyView();//设置空布局
        } else {
            zhRecyclerView.showListView();
            AudioBooklistAdapter.setNewData(MyBookActivity1.listaudio);
        }
    }
}
