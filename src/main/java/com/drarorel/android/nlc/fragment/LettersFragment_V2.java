/*
 * Fragment whose createView returns null and adds nothing to BaseFragment, so it shows no layout
 * of its own.
 */
package com.drarorel.android.nlc.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.nlc.base.BaseFragment;

public class LettersFragment_V2 extends BaseFragment{
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              boolean isFlow) {
        return null;
    }

}
