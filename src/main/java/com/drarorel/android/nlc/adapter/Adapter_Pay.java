/*
 * Lists payment entries with a checkbox per row. Each list element is a map holding a
 * PayInfoBean.PayBean under "obj" and its checked state as a Boolean under "boolean". getView
 * reads both keys for every bind, so the rows follow whatever state the map holds.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.PayInfoBean;

import java.util.HashMap;
import java.util.List;

public class Adapter_Pay extends BaseAdapter

{

    /**
     * Each map must have a PayInfoBean.PayBean under "obj" and a Boolean under "boolean", because
     * getView casts both.
     */
    private List<HashMap<String, Object>> list;
    private Context context;


    public Adapter_Pay(Context context, List<HashMap<String, Object>> list)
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The cast expects a PayInfoBean.PayBean under "obj"; any other type there throws
        // ClassCastException.
        final PayInfoBean.PayBean bean = (PayInfoBean.PayBean) list.get(position).get("obj");
        ViewHolder holder;
        if (convertView != null)
        {
            holder = (ViewHolder) convertView.getTag();
        } else
        {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_paylist, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.yuqi = (TextView) convertView.findViewById(R.id.yuqi);
            holder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        }
        holder.title.setText(bean.title);
        holder.yuqi.setText(bean.z31_description);

        // Strips parentheses from the sum, so "(25.00)" shows as "25.00".
        String m = bean.z31_sum.replace("(", "").replace(")", "");
        holder.money.setText(m);
        // The checkbox is set from the map on every bind, so recycled rows show the stored state
        // rather than the state of the row they came from.
        holder.check_box.setChecked((Boolean) list.get(position).get("boolean"));


        return convertView;
    }


    public class ViewHolder
    {
        public TextView title;
        public TextView money;
        public TextView yuqi;
        public CheckBox check_box;
    }
}
