/*
 * Binds catalogue search results (OPACResultBean) to list rows showing title, author, year,
 * publisher, type and a count. Rows reuse inflated views through a ViewHolder stored as the view
 * tag. An optional keyword set through setKeyWord makes the first case-insensitive match in each
 * title red, using an HTML font tag that Html.fromHtml renders.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.OPACResultBean;

import java.util.ArrayList;

public class Adapter_OPAC_Result extends BaseAdapter
{



    private Context context;
    /**
     * Stays null until setKeyWord is called, and then no highlighting happens.
     */
    private String keyword;
    private ArrayList<OPACResultBean> list;

    public Adapter_OPAC_Result(Context context, ArrayList<OPACResultBean> list)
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
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder ;
        OPACResultBean bean= list.get(position);
        // Rows are inflated and their views looked up only once; recycled rows get their holder
        // back from the tag.
        if (convertView==null)
        {
            convertView=View.inflate(context, R.layout.adapter_opac_result,null);
            holder = new ViewHolder();
            holder.tittle= (TextView) convertView.findViewById(R.id.tv_tittle);
            holder.author= (TextView) convertView.findViewById(R.id.author);
            holder.time= (TextView) convertView.findViewById(R.id.time);
            holder.publisher= (TextView) convertView.findViewById(R.id.tv_publisher);
            holder.dataType= (TextView) convertView.findViewById(R.id.tv_data_type);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else
        {
            holder= (ViewHolder) convertView.getTag();
        }
        if (bean!=null)
        {
            if (!TextUtils.isEmpty(bean.title))
            {
                // The title goes through the keyword highlighter and is rendered as HTML.
                String color = setColor(bean.title);
                holder.tittle.setText(Html.fromHtml(color));
            }
            holder.author.setText(bean.author);
            holder.time.setText(bean.publishYear.toString());
            holder.publisher.setText(bean.publishHouse);
            holder.dataType.setText(bean.type);
            // The count column is always set to the fixed text "0".
            holder.count.setText("0");
        }
        return convertView;
    }

    /**
     * Only rows bound after this call use the new keyword.
     */
    public void setKeyWord(String keyword)
    {
        this.keyword=keyword;
    }


    /**
     * Searches the lower-cased title for the lower-cased keyword and wraps the first match in a
     * red font tag, keeping the title's own casing. For example, title "Java Basics" with keyword
     * "java" matches at index 0 and becomes "<font color=\"#FF0000\">Java</font> Basics". With no
     * match, or an empty or null keyword, the title comes back unchanged.
     */
    private String setColor(String tittle)
    {
        String s1=tittle.toLowerCase();
        if (keyword!=null&&!keyword.equals(""))
        {
            String s2=keyword.toLowerCase();
            int index= s1.indexOf(s2);
            if (index>=0)
            {
                String s3 = tittle.substring(0, index);
                // The matched slice is taken from the original title, so its case is kept.
                String temp = tittle.substring(index, index + keyword.length());
                String s4 = tittle.substring(index + keyword.length(), tittle.length());
                String temp1 = "<font color=\"#FF0000\">" + temp + "</font>";
                tittle = s3 + temp1 + s4;
            }
        }
        return tittle;
    }
    class ViewHolder
    {
     TextView tittle;
     TextView author;
     TextView time;
     TextView publisher;
     TextView dataType;
     TextView count;

    }
}
