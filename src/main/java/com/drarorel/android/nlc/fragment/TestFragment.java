/*
 * Supplies a fragment whose view is the fragment_fast_register layout, kept in a field; its click,
 * init and lifecycle hooks add nothing to the base class.
 */
package com.drarorel.android.nlc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseFragment;

public class TestFragment extends BaseFragment implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private View view;
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean createActivity) {
		// A null root means the layout is not attached to container, and container's layout params
		// are not applied to the view's root.
		view = inflater.inflate(R.layout.fragment_fast_register, null);
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void initData() {
		
	}
	
	@Override
	public void initView() {
	}
}
