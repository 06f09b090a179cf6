package com.drarorel.android.nlc.adapter;

import android.content.Context;

import com.drarorel.android.nlc.bean.HotWordBean;

import java.util.List;

/**
 * The hot words of the catalogue search, one a cell.
 */
public class Adapter_OPAC_ReCi extends TextRowAdapter<HotWordBean.HotWordBeanList>
{
    public Adapter_OPAC_ReCi(Context context, List<HotWordBean.HotWordBeanList> array)
    {
        super(context, array);
    }

    @Override
    protected String text(HotWordBean.HotWordBeanList item)
    {
        // The hot word itself is the cell text, shown in the shared adapter_pw_book row.
        return item.hotword;
    }
}
