/*
 * Shows the collected-news page as a static layout: onCreate keeps the hosting activity as
 * context, and createView inflates the layout with it and returns it, with no data or listeners
 * attached.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseFragment;

public class NewsFragment extends BaseFragment {
	private Context context;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	};

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean attachToRoot) {
		View view = View.inflate(context, R.layout.fragment_my_collection_news, null);
		return view;
	}
	
}
