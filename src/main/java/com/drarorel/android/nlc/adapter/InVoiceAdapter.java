/*
 * Binds orders that can be invoiced into rows that show the order number, amount and date; the
 * same amount is shown again as the sum still waiting to be invoiced.
 */
package com.drarorel.android.nlc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.InvoiceResponse;

public class InVoiceAdapter extends BaseQuickAdapter<InvoiceResponse.InvoiceItem, BaseViewHolder> {


    /**
     * No data list is passed when the adapter is built.
     */
    public InVoiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InvoiceResponse.InvoiceItem item) {

        // Appending "" turns the order number into a string, so setText treats it as text rather
        // than as a resource id, whatever its type.
        baseViewHolder.setText(R.id.tv_num, item.orderno + "");
        baseViewHolder.setText(R.id.tv_money, item.sum);
        baseViewHolder.setText(R.id.tv_time, item.datestr);
        baseViewHolder.setText(R.id.tv_order_money_num, item.sum);//待开票金额

    }
}
