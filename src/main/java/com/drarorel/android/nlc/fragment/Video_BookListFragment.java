/*
 * Lists video books from the static MyBookActivity1.listvideo through an AudioBooklistAdapter,
 * with the empty and list views supplied by BaseBookListFragment's zhRecyclerView.
 */
package com.drarorel.android.nlc.fragment;

import android.os.Bundle;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MyBookActivity1;
import com.drarorel.android.nlc.adapter.AudioBooklistAdapter;
import com.drarorel.android.nlc.adapter.BaseBookListAdapter;

public class Video_BookListFragment extends BaseBookListFragment{

    AudioBooklistAdapter AudioBooklistAdapter;

    /**
     * Builds the fragment and attaches the given bundle as its arguments.
     */
    public static Video_BookListFragment getInstance(Bundle bundle){
        Video_BookListFragment bookListFragment = new Video_BookListFragment();
        bookListFragment.setArguments(bundle);
        return bookListFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public BaseBookListAdapter getAdapter() {
        // The adapter starts with null data and gets its rows in loaddata. That is why loaddata
        // relies on getAdapter having run first.
        AudioBooklistAdapter = new AudioBooklistAdapter(R.layout.star_collect_item, null);
        return AudioBooklistAdapter;
    }

    @Override
    public void loaddata() {

        // An empty static list shows the empty view. Otherwise the list view is shown and the
        // adapter is given that list.
        if(MyBookActivity1.listvideo.size() == 0){
            zhRecyclerView.showEmptyView();
        }else{
            zhRecyclerView.showListView();
            AudioBooklistAdapter.setNewData(MyBookActivity1.listvideo);

        }

    }
}
