/*
 * Lists the lines of an order, showing the book name and amount from each OrderInfoBean.InfoBean.
 * Views are recycled through a ViewHolder kept in the row's tag.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.OrderInfoBean;

import java.util.ArrayList;

public class Adapter_OrderDetailInfo extends BaseAdapter

{

    /**
     * The adapter keeps this list reference and reads its entries by position.
     */
    private ArrayList<OrderInfoBean.InfoBean> list;
    private Context context;


    public Adapter_OrderDetailInfo(Context context, ArrayList<OrderInfoBean.InfoBean> list)
    {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the bean itself, so callers can get the order line from a position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final OrderInfoBean.InfoBean bean = list.get(position);
        ViewHolder holder;
        // A recycled row already holds its ViewHolder as its tag, so lookups are done only when a
        // row is first inflated.
        if (convertView != null)
        {
            holder = (ViewHolder) convertView.getTag();
        } else
        {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_orderdetailinfo, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            convertView.setTag(holder);
        }
        // Both fields are set on every bind, so a recycled row never shows the previous line's
        // text.
        holder.title.setText(bean.book);
        holder.money.setText(bean.amount);
        return convertView;
    }


    public class ViewHolder
    {
        public TextView title;
        public TextView money;
        public TextView yuqi;
        public TextView zhifu;
    }
}
