/*
 * Binds station search results (StationSearchBean) whose row look depends on which id field is
 * set. News rows get a left margin, a loaded news image and praise views. Notice, trailer and
 * subject rows show a fixed icon instead. Titles, or the shiju text when there is no title, get
 * the optional keyword highlighted in red through HTML. Rows are recycled through a ViewHolder in
 * the view tag.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.StationSearchBean;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;
import com.drarorel.android.nlc.view.ViewUtil;

import java.util.List;

public class Adapter_Station_Result extends BaseAdapter
{
    /**
     * Holds the LayoutParams of the row being bound; it is the main layout's own object, so
     * setting leftMargin changes that row directly.
     */
    RelativeLayout.LayoutParams params;
    private Context context;
    private List<StationSearchBean> list;
    /**
     * Stays null until setKeyWord is called, and then setColor returns titles unchanged.
     */
    private String keyword;

    public Adapter_Station_Result(Context context, List<StationSearchBean> list)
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
        ViewHolder holder;
        StationSearchBean bean = list.get(position);
        // The row returned is either newly inflated or the recycled convertView.
        View view;
        if (convertView == null)
        {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_stationsearch_item, null);
            holder.main = (RelativeLayout) view.findViewById(R.id.rl_main);
            holder.content = (LinearLayout) view.findViewById(R.id.ll_content);
            holder.tittle = (TextView) view.findViewById(R.id.tv_tittle);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.praiseCount = (TextView) view.findViewById(R.id.tv_praisecount);
            holder.praise = (ImageView) view.findViewById(R.id.iv_praise);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.newsImage = (ImageView) view.findViewById(R.id.iv_news);
            view.setTag(holder);
        } else
        {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (bean != null)
        {
            // Content is made visible again on every bind because a later step may hide it, and
            // the row could be recycled for a different kind of result.
            holder.content.setVisibility(View.VISIBLE);
            params = (RelativeLayout.LayoutParams) holder.main.getLayoutParams();
            // A non-null newsid marks a news row: it gets the left margin, the loaded news image
            // with a default drawable, and visible praise views. Any other row gets margin 0, the
            // fixed icon and hidden praise views.
            if (bean.newsid != null)
            {
                params.leftMargin = ViewUtil.px2dip(context, 24);
                holder.image.setVisibility(View.GONE);
                holder.newsImage.setVisibility(View.VISIBLE);
                ImageLoaderFactory.builder(context).load(bean.src, holder.newsImage, R.drawable.news_default_ico, R.drawable.news_default_ico);
                holder.praiseCount.setVisibility(View.VISIBLE);
                holder.praise.setVisibility(View.VISIBLE);
            } else
            {
                params.leftMargin = ViewUtil.px2dip(context, 0);
                holder.image.setVisibility(View.VISIBLE);
                holder.newsImage.setVisibility(View.GONE);
                holder.praiseCount.setVisibility(View.GONE);
                holder.praise.setVisibility(View.GONE);
            }
            // A subjectid or shiju picks the subject icon. Otherwise noticeid picks the notice
            // icon and trailerid the trailer icon, in that order.
            if (bean.subjectid == null && bean.shiju == null)
            {
                if (bean.noticeid != null)
                {
                    holder.image.setImageResource(R.drawable.notice);
                } else if (bean.trailerid != null)
                {
                    holder.image.setImageResource(R.drawable.trailer);
                }
            } else
            {
                holder.image.setImageResource(R.drawable.subject);
            }
            String title = bean.title;
            String shiju = bean.shiju;
            String color;
            // The title is used before shiju; each is highlighted and rendered as HTML.
            if (title != null)
            {
                color = setColor(bean.title);
                holder.tittle.setText(Html.fromHtml(color));
            } else if (shiju != null)
            {
                color = setColor(shiju);
                holder.tittle.setText(Html.fromHtml(color));
            }


            holder.time.setText(bean.pubTime);
            holder.praiseCount.setText(bean.praisecount);
            // Notice rows hide only the praise count, while subject, shiju and trailer rows hide
            // the whole content block under the title.
            if (bean.noticeid != null)
            {
                holder.praiseCount.setVisibility(View.GONE);
            } else if (bean.subjectid != null || bean.shiju != null || bean.trailerid != null)
            {
                holder.content.setVisibility(View.GONE);
            }
        }

        return view;
    }

    public void setKeyWord(String keyword)
    {
        this.keyword = keyword;
    }

    /**
     * Matches the keyword case-insensitively and wraps only the first match in a red font tag,
     * keeping the original casing. For example, "Spring Concert" with keyword "concert" matches at
     * index 7 and gives "Spring <font color=\"#FF0000\">Concert</font>". With no match, or an
     * empty or null keyword, the text is returned unchanged.
     */
    private String setColor(String tittle)
    {
        String s1 = tittle.toLowerCase();
        String color = tittle;
        if (keyword != null && !keyword.equals(""))
        {
            String s2 = keyword.toLowerCase();
            int index = s1.indexOf(s2);
            if (index >= 0)
            {
                String s3 = tittle.substring(0, index);
                String temp = tittle.substring(index, index + keyword.length());
                String s4 = tittle.substring(index + keyword.length(), tittle.length());
                String temp1 = "<font color=\"#FF0000\">" + temp + "</font>";
                color = s3 + temp1 + s4;
            }
        }
        return color;
    }


    class ViewHolder
    {
        TextView time;
        TextView tittle;
        TextView praiseCount;
        ImageView praise;
        ImageView image;
        ImageView newsImage;
        LinearLayout content;
        RelativeLayout main;
    }

}
