/*
 * Turns a list of SubjectHomeBean into gallery tiles, each showing the subject title and an image.
 * The image URL is cut out of the subject's introduce text by subSubjectString. Views are recycled
 * through a ViewHolder kept in each view's tag. The caller's list is held by reference, not
 * copied.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.SubjectHomeBean;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;

import java.util.ArrayList;

public class HorizontalListViewAdapter extends BaseAdapter {
	private ArrayList<SubjectHomeBean> list;
	private LayoutInflater mInflater;
	private Context mContext;

	public HorizontalListViewAdapter(Context context, ArrayList<SubjectHomeBean> list) {
		this.mContext = context;
		mInflater = LayoutInflater.from(this.mContext);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; a null list makes this throw.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		View view;
		// A null convertView means there is no view to recycle, so the views are inflated here and
		// their child lookups are cached in the tag so later calls skip findViewById.
		if (convertView == null) {
			vh = new ViewHolder();
			view = View.inflate(mContext, R.layout.adapter_gallery_subject, null);
			vh.mImg = (ImageView) view.findViewById(R.id.subject_imageview);
			vh.mText = (TextView) view.findViewById(R.id.subject_title);
			view.setTag(vh);
		} else {
			view = convertView;
			vh = (ViewHolder) view.getTag();
		}
		// When position is past the end of the list, the view is returned showing whatever it last
		// held.
		if (list.size() > position) {
			vh.mText.setText(list.get(position).title);
			// subSubjectString returns an empty string when it finds no image path; the two
			// drawables are handed to the loader as its fallback images.
			ImageLoaderFactory.builder(mContext).load(subSubjectString(list.get(position).introduce), vh.mImg, R.drawable.subject_default_img, R.drawable.library_nodata);
		}
		return view;
	}

	private class ViewHolder {
		public TextView mText;
		public ImageView mImg;
	}

	/**
	 * Takes the text starting 5 characters after the first "src=", which skips the '=' plus one
	 * more character such as a quote, and keeps everything up to and including the first ".jpg".
	 * For `<img src="a/b.jpg">`, srcIndex is 5, the remainder is `a/b.jpg">`, jpgIndex is 3, and
	 * the result is `a/b.jpg`. It returns "" when "src=" or a later ".jpg" is missing.
	 */
	private String subSubjectString(String introduce) {
		String str = "";
		int srcIndex = TextUtils.isEmpty(introduce) ? -1 : introduce.indexOf("src=");
		// srcIndex + 5 <= length keeps the substring start within the string.
		if (srcIndex >= 0 && srcIndex + 5 <= introduce.length()) {
			// 除去开头的 src =
			String lastString = introduce.substring(srcIndex + 5);
			// 截取到 .jpg 结尾
			int jpgIndex = lastString.indexOf(".jpg");
			if (jpgIndex >= 0) {
				str = lastString.substring(0, jpgIndex + 4);
			}
		}
		return str;
	}
}
