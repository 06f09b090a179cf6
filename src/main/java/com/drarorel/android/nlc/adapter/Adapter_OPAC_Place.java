/*
 * Lists OpacPlaceBean items through TextRowAdapter, one text row each, showing the bean's text
 * field.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;

import com.drarorel.android.nlc.bean.OpacPlaceBean;

import java.util.ArrayList;

/**
 * The places that hold a record: one a row.
 */
public class Adapter_OPAC_Place extends TextRowAdapter<OpacPlaceBean>
{
    public Adapter_OPAC_Place(Context context, ArrayList<OpacPlaceBean> array)
    {
        super(context, array);
    }

    @Override
    protected String text(OpacPlaceBean item)
    {
        return item.text;
    }
}
