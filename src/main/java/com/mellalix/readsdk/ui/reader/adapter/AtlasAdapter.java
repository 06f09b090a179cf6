/*
 * Pages zoomable PhotoView images in a ViewPager, loading each page from the file URL of the
 * matching DownloadPDFEty. The page count comes from setCount rather than the list size, and taps
 * go to an optional OnTapListener.
 */
package com.mellalix.readsdk.ui.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.dao.bean.DownloadPDFEty;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class AtlasAdapter extends PagerAdapter {
	private Context context;
	private List<DownloadPDFEty> atlasList;
	/**
	 * instantiateItem reads atlasList at each position, so this count must not exceed the list
	 * size.
	 */
	private int count;

	public AtlasAdapter(Context context, List<DownloadPDFEty> atlasList) {
		this.context = context;
		this.atlasList = atlasList;
	}

	public void setCount(int count) {
		this.count = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_atlas, null, false);
		PhotoView ivImg = view.findViewById(R.id.iv_atlas_pager);
		ImageLoaderUtil.loadAtlasImage(ivImg, atlasList.get(position).getFileUrl());

		// A photo tap and a plain click both go to the same listener, and a null listener is
		// ignored.
		ivImg.setOnPhotoTapListener((view1, x, y) -> {
			if (tapListener != null) {
				tapListener.onPhotoClick();
			}
		});
		ivImg.setOnClickListener(v -> {
			if (tapListener != null) {
				tapListener.onPhotoClick();
			}
		});

		// Zoom is read only when a page is built, so setTapEnable relies on POSITION_NONE to
		// rebuild pages that are already showing.
		ivImg.setZoomable(tapEnable);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		// POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, which is
		// how setCount and setTapEnable changes reach visible pages.
		return POSITION_NONE;
	}

	private OnTapListener tapListener;

	public void setTapListener(OnTapListener tapListener) {
		this.tapListener = tapListener;
	}

	public interface OnTapListener {
		void onPhotoClick();
	}

	private boolean tapEnable = true;

	public void setTapEnable(boolean state) {
		tapEnable = state;
		notifyDataSetChanged();
	}
}
