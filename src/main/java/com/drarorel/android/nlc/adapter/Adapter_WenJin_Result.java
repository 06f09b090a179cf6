/*
 * Lists WenJinSearchBean results through TextRowAdapter, one text row each, showing the bean's
 * shiju field.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;

import com.drarorel.android.nlc.bean.WenJinSearchBean;

import java.util.List;

/**
 * The daily readings found: the verse of each.
 */
public class Adapter_WenJin_Result extends TextRowAdapter<WenJinSearchBean>
{
    public Adapter_WenJin_Result(Context context, List<WenJinSearchBean> array)
    {
        super(context, array);
    }

    @Override
    protected String text(WenJinSearchBean item)
    {
        return item.shiju;
    }
}
