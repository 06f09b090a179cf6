/*
 * Shows the picture books held in the static MyBookActivity1.listpicture, inside the list that
 * BaseBookListFragment provides, with AudioBooklistAdapter rows. loaddata shows the empty view
 * when that list is empty and otherwise gives it to the adapter.
 */
package com.drarorel.android.nlc.fragment;

import android.os.Bundle;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MyBookActivity1;
import com.drarorel.android.nlc.adapter.AudioBooklistAdapter;
import com.drarorel.android.nlc.adapter.BaseBookListAdapter;

public class Pic_BookListFragment extends BaseBookListFragment {
	AudioBooklistAdapter AudioBooklistAdapter;
	public static Pic_BookListFragment getInstance(Bundle b){
		Pic_BookListFragment  history=new Pic_BookListFragment();
		history.setArguments(b);
		return  history;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
	}

	@Override
	public BaseBookListAdapter getAdapter() {
		AudioBooklistAdapter = new AudioBooklistAdapter(R.layout.star_collect_item, null);
		return AudioBooklistAdapter;
	}

	@Override
	public void loaddata() {
		// The adapter used below is the one created in getAdapter, which must have run first.
		if (MyBookActivity1.listpicture.size() == 0) {
			zhRecyclerView.showEmptyView();
		} else {
			zhRecyclerView.showListView();
			AudioBooklistAdapter.setNewData(MyBookActivity1.listpicture);
		}
	}
}
