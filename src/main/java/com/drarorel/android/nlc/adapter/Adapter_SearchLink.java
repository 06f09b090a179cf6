/*
 * Lists SearchLinkBean suggestions through TextRowAdapter, one text row each, showing the bean's
 * content field.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;

import com.drarorel.android.nlc.bean.SearchLinkBean;

import java.util.ArrayList;

/**
 * Suggested search words: one a row.
 */
public class Adapter_SearchLink extends TextRowAdapter<SearchLinkBean>
{
    public Adapter_SearchLink(Context context, ArrayList<SearchLinkBean> array)
    {
        super(context, array);
    }

    @Override
    protected String text(SearchLinkBean item)
    {
        return item.content;
    }
}
