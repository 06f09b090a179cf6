/*
 * Shows each mail item as a single text row through TextRowAdapter, using the item's tittle field
 * as the row text.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;

import com.drarorel.android.nlc.bean.MailBean;

import java.util.List;

/**
 * The library's mails: the title of each a row.
 */
public class Adapter_Mail extends TextRowAdapter<MailBean.MailListBean>
{
    public Adapter_Mail(Context context, List<MailBean.MailListBean> array)
    {
        super(context, array);
    }

    @Override
    protected String text(MailBean.MailListBean item)
    {
        return item.tittle;
    }
}
