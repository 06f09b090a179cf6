/*
 * Shows a list of strings in the framework's text1 view and colours the row at selectIndex blue
 * and all others black. The layout it is given must contain android.R.id.text1.
 */
package com.drarorel.android.nlc.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class Adapter_VideoList extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until setSelectIndex is called.
     */
    private int selectIndex = 0;

    public Adapter_VideoList(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public Adapter_VideoList(List<String> data) {
        super(data);
    }

    public Adapter_VideoList(int layoutResId) {
        super(layoutResId);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // The whole list is redrawn because both the old and the new highlighted rows need their
        // colour reset.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(android.R.id.text1,item);
        TextView textView = helper.getView(android.R.id.text1);
        // The absolute adapter position is compared with selectIndex; with selectIndex 2, only the
        // third row turns blue.
        if (helper.getAbsoluteAdapterPosition()==selectIndex){
            textView.setTextColor(android.graphics.Color.BLUE);
        }else {
            textView.setTextColor(android.graphics.Color.BLACK);
        }
    }
}
