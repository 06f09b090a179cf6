/*
 * Lists other apps with their name, size and an icon loaded from a URL. Each row has a download
 * control that opens the app's download URL through a VIEW intent. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.AppBean;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;

import java.util.ArrayList;

public class Adapter_OtherApp extends BaseAdapter
{
    /**
     * Each entry supplies the name, size, icon URL and download URL used by one row.
     */
    private ArrayList<AppBean.OtherAppBean> lists;

    private Context context;

    public Adapter_OtherApp(Context context, ArrayList<AppBean.OtherAppBean> lists)
    {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount()
    {
        return lists.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the AppBean.OtherAppBean for the position.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final AppBean.OtherAppBean bean = lists.get(position);
        // The holder is built only when a row is first inflated; recycled rows get it from the
        // tag.
        ViewHolder holder;
        if (convertView != null)
        {
            holder = (ViewHolder) convertView.getTag();
        } else
        {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_other_app, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_app_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_image);
            holder.download = (TextView) convertView.findViewById(R.id.other_app_download);
            holder.size = (TextView) convertView.findViewById(R.id.item_app_size);
            convertView.setTag(holder);
        }
        holder.size.setText(bean.size);
        holder.name.setText(bean.name);
        // The icon is loaded from bean.iconurl into the row's ImageView on each bind.
        ImageLoaderFactory.builder(context).load(bean.iconurl, holder.icon, true);
        // A new listener is set on every bind, so a recycled row's download control opens the URL
        // of the bean it currently shows.
        holder.download.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // The plain action string names the standard VIEW action, so the system picks an
                // app to handle the parsed download URI.
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(bean.downurl);
                intent.setData(uri);
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    public class ViewHolder
    {
        public TextView name;
        public TextView size;
        public TextView download;
        public ImageView icon;
    }
}
