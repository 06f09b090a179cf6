/*
 * Shows payment records (PayInfoBean.PayBean) with title, due date, description, amount,
 * sub-library, a status line and a payment button. The button's text and background change
 * depending on whether the record's status equals the paid marker. Views are recycled through a
 * ViewHolder held in the row tag.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.PayInfoBean;

import java.util.ArrayList;

public class Adapter_Pay1 extends BaseAdapter

{

    public boolean isShow = false;
    /**
     * Entries are read by position, and getItem returns them directly.
     */
    private ArrayList<PayInfoBean.PayBean> list;
    private Context context;


    public Adapter_Pay1(Context context, ArrayList<PayInfoBean.PayBean> list)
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
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position,View convertView, ViewGroup parent)
    {
        // Every TextView below is reassigned on each bind, so recycled rows carry no leftover
        // text.
        final PayInfoBean.PayBean bean = list.get(position);
        ViewHolder holder;
        if (convertView != null)
        {
            holder = (ViewHolder) convertView.getTag();
        } else
        {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_paylist1, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.yuqi = (TextView) convertView.findViewById(R.id.yuqi);
            holder.zhifu = (TextView) convertView.findViewById(R.id.zhifu);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.ziku = (TextView) convertView.findViewById(R.id.ziku);
            convertView.setTag(holder);
        }
        holder.title.setText(bean.title);
        holder.time.setText(bean.due_date);
        holder.yuqi.setText(bean.z31_description);
        // The status text is only set on this match; other rows have it cleared.
        if (bean.z31_status.contains("Not paid by/credited to patron"))
        {
            holder.status.setText(context.getResources().getString(R.string.money_not_paid));
        } else
        {
            holder.status.setText("");
        }
        // Removes the parentheses around the sum, for example "(3.50)" becomes "3.50".
        String m = bean.z31_sum.replace("(", "").replace(")", "");
        holder.money.setText(m);

        // Paid records need the status to equal "已付" exactly, while the earlier status check
        // matches a substring. A paid record shows "已支付" on the al_pay_shape background; any other
        // status shows the "支付宝支付" label on pay_shape.
        if (bean.z31_status.equals("已付"))
        {
            holder.zhifu.setText("已支付");
            // The background is set in both branches so a recycled row never keeps the other
            // state's drawable.
            holder.zhifu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.al_pay_shape));
        } else
        {
            holder.zhifu.setText("支付宝支付");
            holder.zhifu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pay_shape));
        }
        String z31_sub_library = bean.z31_sub_library;
        holder.ziku.setText(z31_sub_library);
        return convertView;
    }


    public class ViewHolder
    {
        TextView title;
        TextView money;
        TextView yuqi;
        TextView time;
        TextView zhifu;
        TextView status;
        TextView ziku;
    }
}
