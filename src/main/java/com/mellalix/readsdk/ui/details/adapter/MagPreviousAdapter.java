/*
 * Binds magazine issue cards sized so three fit across the screen. Each card gets a cover image
 * loaded at that size, a magazine type icon, a category label and a name kept to the cover's
 * width.
 */
package com.mellalix.readsdk.ui.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.ety.MagBrandEty;
import com.mellalix.readsdk.ui.details.adapter.holder.PreviousHolder;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.List;

public class MagPreviousAdapter extends BaseRecyclerAdapter<PreviousHolder> {

	private Context context;
	private List<MagBrandEty> magList;
	private int coverWidth;
	private int coverHeight;

	public MagPreviousAdapter(Context context, List<MagBrandEty> magList) {
		this.context = context;
		this.magList = magList;

		// Takes the screen width minus 64dp, split three ways, with a height of 1.35 times the
		// width. For example, a 1080px screen where 64dp is 192px gives (1080-192)/3 = 296 wide
		// and (int)(296*1.35) = 399 high.
		coverWidth = (ScreenUtil.screenWidth - ScreenUtil.dip2px(64)) / 3;
		coverHeight = (int) (coverWidth * 1.35);
	}

	@Override
	public int getItemCount() {
		return magList.size();
	}

	@Override
	public PreviousHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new PreviousHolder(LayoutInflater.from(context).inflate(R.layout.adapter_mag_previous, viewGroup, false));
	}

	@Override
	protected void onBindHolder(PreviousHolder holder, int i) {
		MagBrandEty magBrandEty = magList.get(i);
		// The sizes are set again on every bind. The card gets LinearLayout params and the image
		// gets FrameLayout params, which assumes those are the types of their parents in the
		// layout.
		holder.cvCover.setLayoutParams(new LinearLayout.LayoutParams(coverWidth, coverHeight));
		holder.ivCover.setLayoutParams(new FrameLayout.LayoutParams(coverWidth, coverHeight));
		// Asks the loader for an image sized to the cover rather than its full size.
		ImageLoaderUtil.loadSizeImage(holder.ivCover, magBrandEty.getCoverUrl(), coverWidth, coverHeight);
		holder.ivIcon.setImageResource(R.mipmap.icon_type_magazine);
		holder.tvType.setText(magBrandEty.getCategoryName());
		holder.tvName.setText(magBrandEty.getMagName());
		// Caps the name's width at the cover width so the text does not run wider than the card.
		holder.tvName.setLayoutParams(new LinearLayout.LayoutParams(coverWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
