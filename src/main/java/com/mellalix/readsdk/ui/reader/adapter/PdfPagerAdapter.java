package com.mellalix.readsdk.ui.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.dao.bean.DownloadPDFEty;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.List;

/**
 * Pages plain ImageViews in a ViewPager, loading each page from the file URL of the matching
 * DownloadPDFEty. The count is set separately through setCount, clicks go to an IClickListener,
 * and the state set through setItemState decides whether a data change rebuilds existing pages.
 */
public class PdfPagerAdapter extends PagerAdapter {
	private List<DownloadPDFEty> detailsList;
	/**
	 * instantiateItem reads detailsList at each position, so this count must not exceed the list
	 * size.
	 */
	private int count;
	private Context context;

	public PdfPagerAdapter(Context context, List<DownloadPDFEty> detailsList) {
		this.context = context;
		this.detailsList = detailsList;
	}

	private IClickListener clickListener;

	public void setIClickListener(IClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface IClickListener {
		void onClick();
	}

	/**
	 * getItemPosition checks only the values 4 and 5.
	 */
	private int state;

	public void setItemState(int state) {
		this.state = state;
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
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_pdf_pager, null, false);
		ImageView ivImg = view.findViewById(R.id.iv_pdf_pager);
		ivImg.setOnClickListener(v -> {
			// The listener is called without a null check, so it must be set before any page is
			// tapped.
			clickListener.onClick();
		});
		ImageLoaderUtil.loadImage(ivImg, detailsList.get(position).getFileUrl());
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		// For states 4 and 5 every page is rebuilt on notifyDataSetChanged. Otherwise the
		// superclass result keeps existing page views as they are, even when the data behind them
		// has changed.
		if (state == 5 || state == 4) {
			return POSITION_NONE;
		} else {
			return super.getItemPosition(object);
		}
	}
}
