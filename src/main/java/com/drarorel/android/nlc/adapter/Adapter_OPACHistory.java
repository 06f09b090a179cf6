package com.drarorel.android.nlc.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The search history, newest first: one word a row.
 */
public class Adapter_OPACHistory extends TextRowAdapter<String>
{
    public Adapter_OPACHistory(Context context, ArrayList<String> array)
    {
        super(context, array);
    }

    @Override
    protected String text(String item)
    {
        // Each history entry is itself the row text.
        return item;
    }
}
