/*
 * Supplies list rows for LongQianSearchList results, showing each entry's name, short intro, a
 * type label and a cover image. getView reuses the ViewHolder stored as the tag of a recycled
 * view, or inflates the row layout and stores a new holder, then fills every field from the entry
 * at that position. The caller owns the list, and getCount reads its size on each call.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.LongQianListBean.LongQianSearchList;
import com.drarorel.android.nlc.utils.ImageLoad;

import java.util.ArrayList;

/**
 * 龙谦图书馆资源列表默认adapter
 */
public class Adapter_LongQianSearchList_V1 extends BaseAdapter {

	private Context context;
	private ArrayList<LongQianSearchList> list;

	public Adapter_LongQianSearchList_V1(Context context, ArrayList<LongQianSearchList> list) {
		super();
		this.context = context;
		this.list = list;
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
	public View getView(int position, View v, ViewGroup parent) {
		LongQianSearchList bean = list.get(position);
		ViewHolder holder = null;
		// A recycled view already carries its holder as its tag, so the findViewById lookups run
		// only once for each inflated row.
		if (v != null) {
			holder = (ViewHolder) v.getTag();
		} else {
			holder = new ViewHolder();
			v = View.inflate(context, R.layout.adapter_longqiansearch_v1, null);
			holder.image = (ImageView) v.findViewById(R.id.image);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.content = (TextView) v.findViewById(R.id.content);
			holder.type = (TextView) v.findViewById(R.id.type);
			holder.imgType = (ImageView) v.findViewById(R.id.book_type_icon);
			v.setTag(holder);
		}
		holder.title.setText(bean.name);
		holder.content.setText(bean.shortIntro);

		// 对类型进行判断 [1:图书；3:图片；4:音频；5:视频]
		String type = bean.type;
		// Rows are recycled, so without this reset a row that last showed a video entry would keep
		// the video icon for any other type.
		holder.imgType.setImageDrawable(null);
		// The type is compared as a string; for a value other than 1, 3, 4 or 5 the label's text
		// is not set here.
		if (type.equals("1")) {
			holder.type.setText("图书");
		} else if (type.equals("3")) {
			holder.type.setText("图片");
		} else if (type.equals("4")) {
			holder.type.setText("音频");
		} else if (type.equals("5")) {
			holder.type.setText("视频");
			// Only the video case sets this icon; it is cleared above for other types.
			holder.imgType.setImageDrawable(context.getDrawable(R.drawable.icon_book_video));
		}

		// ImageLoad is asked on every bind to show the current entry's coverUrl in the reused
		// ImageView.
		ImageLoad.newInstance(context).displayImage(bean.coverUrl, holder.image);
		return v;
	}

	class ViewHolder {
		ImageView image;
		TextView title, content, type;
		ImageView imgType;
	}

}
