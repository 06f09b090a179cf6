/*
 * Lists a reader's reservations (ReserveBean) and lets them be cancelled through a
 * BorrowingFragment.BorrowCallBack. Each bind sets text and dates, then chooses the row layout
 * from the status: pickup-ready rows show call number, pickup place and hold end date and hide the
 * cancel button, while the others do the reverse. The print status then decides whether the button
 * is a static confirmation or an active cancel that reports the row position to the callback.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.ReserveBean;
import com.drarorel.android.nlc.fragment.BorrowingFragment;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import java.util.ArrayList;

public class Adapter_Reserve extends BaseAdapter
{

    /**
     * Called with the row position when the cancel button is tapped; the adapter does not change
     * the list itself.
     */
    private BorrowingFragment.BorrowCallBack borrowCallBack;
    private ArrayList<ReserveBean> list;
    private Context context;

    public Adapter_Reserve(Context context, ArrayList<ReserveBean> list, BorrowingFragment.BorrowCallBack borrowCallBack)
    {
        this.context = context;
        this.list = list;
        this.borrowCallBack = borrowCallBack;
    }


    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        // No item object is exposed; the position passed to the callback identifies the
        // reservation.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        final ReserveBean bean = list.get(position);
        ViewHolder holder;
        if (convertView != null)
        {
            holder = (ViewHolder) convertView.getTag();
        } else
        {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_reserve, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.cancle = (TextView) convertView.findViewById(R.id.cancle);
            holder.enddata = (TextView) convertView.findViewById(R.id.enddata);
            holder.endtime = (TextView) convertView.findViewById(R.id.endtime);
            holder.num_ll = (LinearLayout) convertView.findViewById(R.id.num_ll);
            holder.address_ll = (LinearLayout) convertView.findViewById(R.id.address_ll);
            holder.endData_ll = (LinearLayout) convertView.findViewById(R.id.endData_ll);
            holder.endtime_ll = (LinearLayout) convertView.findViewById(R.id.endtime_ll);
            convertView.setTag(holder);

        }
        // Title and author are joined with a slash, for example "Title/Author".
        holder.title.setText(bean.title + "/" + bean.author);
        // The request date goes through formatDate; inputs of five characters or fewer show as
        // empty.
        holder.time.setText(formatDate(bean.z37_request_date));
        holder.status.setText(bean.z37_status_sequence);


        holder.num.setText(bean.call_no);

        holder.address.setText(bean.pick_up_loc);
        // Without an end-hold date the recycled view's end date text is cleared.
        if (!TextUtils.isEmpty(bean.end_hold_datestr))
            holder.enddata.setText(bean.end_hold_datestr);
        else
            holder.enddata.setText("");
        // The loan due row appears only when a due date exists, and is hidden again on recycled
        // views when it does not.
        if (!TextUtils.isEmpty(bean.loan_due_date))
        {
            holder.endtime_ll.setVisibility(View.VISIBLE);

            holder.endtime.setText(formatDate(bean.loan_due_date));
        } else
        {

            holder.endtime_ll.setVisibility(View.GONE);
        }

        LogSuperUtil.i("debugtest", "请求状态" + bean.z37_status_sequence);
        // Statuses containing "到待取" mark a reservation ready for pickup. These rows show call
        // number, pickup address and hold end date and hide the cancel button; all other rows do
        // the opposite.
        if (bean.z37_status_sequence.contains("到待取"))
        {
            holder.cancle.setVisibility(View.GONE);

            holder.num_ll.setVisibility(View.VISIBLE);

            holder.address_ll.setVisibility(View.VISIBLE);

            holder.endData_ll.setVisibility(View.VISIBLE);

        } else
        {
            holder.cancle.setVisibility(View.VISIBLE);
            holder.num_ll.setVisibility(View.GONE);

            holder.address_ll.setVisibility(View.GONE);

            holder.endData_ll.setVisibility(View.GONE);

        }

        // Print status "P" turns the button into a fixed "预约成功" label. Its listener is cleared
        // because a recycled row may still hold a cancel listener from another reservation.
        if (bean.z37_print_status.equals("P"))
        {
            holder.cancle.setText("预约成功");
            holder.cancle.setOnClickListener(null);
            holder.cancle.setBackgroundResource(R.drawable.renew_no_bg);
        } else
        {
            holder.cancle.setText("取消预约");
            // The listener captures this bind's final position, so the callback gets the index of
            // the row being shown.
            holder.cancle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    borrowCallBack.callback(position);
                }
            });
            holder.cancle.setBackgroundResource(R.drawable.red_bg);

        }


        return convertView;
    }

    /**
     * Rearranges a string that has two characters, a three-character middle part and a
     * four-character ending. Input "12/25/2023" gives the last four characters "2023", then
     * characters 2 to 4 "/25", then "/" and the first two characters "12", so the result is
     * "2023/25/12". Input of length 5 or less returns "".
     */
    private String formatDate(String endTime0)
    {
        if (endTime0.length() > 5)
        {
            String date1 = endTime0.substring(endTime0.length() - 4);

            String ss = endTime0.substring(0, 2);

            date1 = date1 + endTime0.substring(2, 5) + "/" + ss;

            return date1;
        }
        return "";
    }

    private String formatDate0(String endTime0)
    {

        if (endTime0.length() == 8)
        {
            String date1 = endTime0.substring(0, 4);

            String ss = endTime0.substring(4, 6);
            String dd = endTime0.substring(6, 8);
            date1 = date1 + "/" + dd + "/" + ss;

            return date1;
        }
        return "";
    }


    class ViewHolder
    {
        TextView title;
        TextView time;
        TextView status;
        TextView num;
        TextView address;
        TextView cancle;
        TextView enddata;
        TextView endtime;
        LinearLayout num_ll;
        LinearLayout address_ll;
        LinearLayout endData_ll;
        LinearLayout endtime_ll;

    }
}
