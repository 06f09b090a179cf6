/*
 * Loads the image of each ChapterDetailEty into a page view, sized to the screen width and height
 * read at construction. A positive starting page replaces the position on the first bind only.
 */
package com.mellalix.readsdk.ui.reader.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseHolderAdapter;
import com.mellalix.readsdk.ety.ChapterDetailEty;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.List;

public class PDFReadAdapter extends BaseHolderAdapter<ChapterDetailEty> {
	private int page;
	private int width, height;

	public PDFReadAdapter(Context context, List<ChapterDetailEty> list, int page) {
		super(context, list);
		this.page = page;
		this.width = ScreenUtil.screenWidth;
		this.height = ScreenUtil.screenHeight;
	}

	@Override
	public int getContentView(int position) {
		return R.layout.adapter_pdf_atlas;
	}

	@Override
	public void onInitView(View view, int position) {
		ImageView ivPic = (ImageView) get(view, R.id.iv_pdf_img);

		// The first bind with page above 0 shows that item instead, then page is reset to 0. With
		// page 5, the first bind at position 0 loads item 5, and later binds use their own
		// positions.
		if (page > 0) {
			position = page;
			page = 0;
		}
		ImageLoaderUtil.loadSizeImage(ivPic, getItem(position).getFileUrl(), width, height);
	}
}
