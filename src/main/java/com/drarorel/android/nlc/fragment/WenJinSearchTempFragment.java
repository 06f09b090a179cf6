/*
 * Shows a fixed layout, fragment_wenjin_search_temp, inflated with mActivity. It wires no
 * listeners and loads no data.
 */
package com.drarorel.android.nlc.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseFragment;

@SuppressLint("ValidFragment")
public class WenJinSearchTempFragment extends BaseFragment{

	public WenJinSearchTempFragment() {
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			boolean saveInstanceState) {
		// The null root means the layout is inflated without being attached to the container.
		View view = View.inflate(mActivity, R.layout.fragment_wenjin_search_temp,
				null);
		return view;
	}

}
