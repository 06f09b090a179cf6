/*
 * Shows a fixed layout and nothing more; onCreate keeps the activity for inflating, so createView
 * depends on onCreate having run first.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseFragment;

/**
 * 通知公告
 */
public class NoticeFragment extends BaseFragment {
	private Context context;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override protected View createView(LayoutInflater inflater, ViewGroup container, boolean isRecreatedFragment) {
		return View.inflate(context, R.layout.fragment_my_collection_notice, null);
	}
}
