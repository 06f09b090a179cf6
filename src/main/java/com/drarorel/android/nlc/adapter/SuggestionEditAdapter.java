/*
 * Fills a grid with up to three picked pictures for a feedback form, plus an add-picture tile
 * while fewer than three are picked. getCount caps the number of cells at three. getItemView
 * treats the cell right after the last picture as that tile and decodes every other cell straight
 * from its file path.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseCommonAdapter;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.imageloader.IImageLoader;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;

import java.io.File;
import java.util.List;

public class SuggestionEditAdapter extends BaseCommonAdapter<String>{
	/**
	 * Field initializers run after the superclass constructor, so this sees the mContext that
	 * constructor set.
	 */
	IImageLoader imageLoader = ImageLoaderFactory.builder(mContext);

	public SuggestionEditAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		// Returns min(size + 1, 3): no pictures gives 1 cell (the tile only), 2 pictures give 3
		// cells, and 3 or more give 3 cells with no tile.
		return super.getCount()+1<=3?super.getCount()+1:3;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_gridview_suggestion_edit, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_item_suggestion_edit);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_item_suggestion_edit);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With three or more pictures no tile is shown and every cell is a picture; a missing file
		// falls back to a placeholder drawable.
		if(mDataList.size()<3) {
			if (position == mDataList.size()) {
				holder.iv.setImageResource(R.drawable.icon_add_pic);
				imageLoader.loadLogo(R.drawable.icon_add_pic, holder.iv);
				holder.tv.setVisibility(View.VISIBLE);
			} else {
				holder.tv.setVisibility(View.INVISIBLE);
				String picPath = mDataList.get(position);
				LogSuperUtil.i("uploadpic", "picPath=" + picPath);
				File file = new File(picPath);
				if (file.exists()) {
					Bitmap bm = BitmapFactory.decodeFile(picPath, null);
					holder.iv.setImageBitmap(bm);
				} else {
					holder.iv.setImageResource(R.drawable.book_shelf_background);
				}
			}
		}else {
			holder.tv.setVisibility(View.INVISIBLE);
			String picPath = mDataList.get(position);
			LogSuperUtil.i("uploadpic", "picPath=" + picPath);
			File file = new File(picPath);
			if (file.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(picPath, null);
				holder.iv.setImageBitmap(bm);
			} else {
				holder.iv.setImageResource(R.drawable.book_shelf_background);
			}
		}
		return convertView;
	}


	class ViewHolder{
		ImageView iv;
		TextView tv;
	}

}
