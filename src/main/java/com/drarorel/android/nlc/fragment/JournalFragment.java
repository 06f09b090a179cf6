/*
 * Fragment whose createView returns null, so it inflates no layout and gives no content view of
 * its own.
 */
package com.drarorel.android.nlc.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.nlc.base.BaseFragment;

public class JournalFragment extends  BaseFragment {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        return null;
    }
}
