/*
 * Shows media search results as rows with a cover, title, author, introduction, source label,
 * media-type icon and expiry hint. Rows are recycled through a ViewHolder kept in the view's tag.
 * For that reason every field is either set or hidden on each bind, where the code covers the
 * value. The cover is fetched last by ImageLoad from the bean's cover URL.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.utils.ImageLoad;

import java.util.ArrayList;

public class Adapter_LongQianSearchList extends BaseAdapter {
	private ArrayList<MediaSourceBean> list;
	private Context context;

	public Adapter_LongQianSearchList(Context context, ArrayList<MediaSourceBean> longqianList) {
		this.context = context;
		this.list = longqianList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MediaSourceBean beans = list.get(position);
		ViewHolder holder = null;
		// convertView is reused when present. Otherwise it is replaced with a new inflated row
		// that gets a holder, and the same object is returned at the end.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_longqiansearch, null);
			holder.image = convertView.findViewById(R.id.image);
			holder.title = convertView.findViewById(R.id.title);
			holder.author = convertView.findViewById(R.id.author);
			holder.leixing = convertView.findViewById(R.id.leixing);
			holder.intro = convertView.findViewById(R.id.intro);
			holder.timeshow = convertView.findViewById(R.id.timeshow);
			holder.timecontent = convertView.findViewById(R.id.timecontent);
			holder.iconImg = convertView.findViewById(R.id.book_type_icon);
			convertView.setTag(holder);
		}

		holder.title.setText(beans.getTitle());
		// Author and introduction get a label prefix when they have text and are hidden when
		// empty. Visibility is set in both branches, so a recycled row never shows the old item's
		// text.
		if (!TextUtils.isEmpty(beans.getAuthorName())){
			holder.author.setText("作者："+beans.getAuthorName());
			holder.author.setVisibility(View.VISIBLE);
		}else {
			holder.author.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(beans.getIntro())){//没有简介不显示
			holder.intro.setText("简介："+beans.getIntro());
			holder.intro.setVisibility(View.VISIBLE);
		}else {
			holder.intro.setVisibility(View.GONE);
		}
		//设置图书的的来源渠道
	 int mediaType =beans.getMediaType();
		// mediaType 0 is a book (provideType 0 or 11 picks a named source), 1 audio, 2 video, 3
		// image; for 3 the icon is cleared, and for any other value the icon is not set, so a
		// recycled row keeps its old icon.
		if (mediaType==0){
			// Among books, provideType 0 and 11 each select a named source label, and any other
			// value falls back to the general book label. Example: provideType 5 gives "来源：图书".
			if (beans.getProvideType()==0){
				holder.leixing.setText("来源：阅文");
			} else if (beans.getProvideType()==11){
				holder.leixing.setText("来源：元阅读");
			}else {
				holder.leixing.setText("来源：图书");
			}
            // Context.getDrawable(int) is a platform method available from API level 21.
            holder.iconImg.setImageDrawable(context.getDrawable(R.drawable.icon_book_book));
		}else if (mediaType==3){
			holder.leixing.setText("来源：图片");
			holder.iconImg.setImageDrawable(null);
		}else if (mediaType==1){
            // Audio with provideType 11 shows the same source label as a book with provideType 11.
            // Other audio shows the audio label.
            if (beans.getProvideType()==11){
                holder.leixing.setText("来源：元阅读");
            }else {
                holder.leixing.setText("来源：音频");
            }
            holder.iconImg.setImageDrawable(context.getDrawable(R.drawable.icon_book_mp3));
		}else if (mediaType==2){
			holder.leixing.setText("来源：视频");
            holder.iconImg.setImageDrawable(context.getDrawable(R.drawable.icon_book_video));
		}
		//设置时间提示的显示
		int flag = beans.getBookState();
		// Only bookState 2 shows the hint block, with the text "快过期". States 0, 1 and 3 hide it.
		// Any other value sets nothing, so a recycled row keeps the visibility it had.
		if (flag==0){
			holder.timeshow.setVisibility(View.GONE);
		}else if (flag==1){
			holder.timeshow.setVisibility(View.GONE);
		}else if (flag==2){
			holder.timeshow.setVisibility(View.VISIBLE);
			holder.timecontent.setText("快过期");
		}else if (flag==3){
			holder.timeshow.setVisibility(View.GONE);
		}

		// The image is requested on every bind, so a recycled ImageView is pointed at the current
		// item's cover.
		ImageLoad.newInstance(context).displayImage(beans.getCoverUrl(), holder.image);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView title;
		TextView author;
		TextView leixing;
		TextView intro;
		RelativeLayout timeshow;
		TextView timecontent;
		ImageView iconImg;
	}

}
