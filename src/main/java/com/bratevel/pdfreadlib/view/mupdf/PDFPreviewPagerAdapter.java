/*
 * Feeds a TwoWayView strip of page thumbnails, one entry per page the MuPDFCore reports, or none
 * without a core. getView reuses rows through ViewHolder and sizes each thumbnail from the point
 * set by getPreviewPoint. It then either draws a cached PDFPVPageBean or asks LoadPreviewBmp to
 * load one, and notificationLoadComplete places a loaded bean on the row still showing its
 * position. The entry equal to currentlyViewing gets the highlight colour.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.handler.mupdf.LoadPreviewBmp;
import com.bratevel.pdfreadlib.handler.mupdf.PDFPVPageBean;

public class PDFPreviewPagerAdapter extends BaseAdapter {
	boolean isLoadPreview = true;
	private Context mContext;

	private MuPDFCore mCore;
	private int currentlyViewing;
	private LayoutInflater inflater;
	private LoadPreviewBmp lbmp;
	private TwoWayView mTwov;
	private Point mPreviewSize;

	private static final String TAG = "PDFPreviewPagerAdapter";

	public PDFPreviewPagerAdapter(Context c, MuPDFCore core,
			LoadPreviewBmp lbmp, TwoWayView mTwov) {
		super();
		this.mContext = c;
		this.mCore = core;
		this.lbmp = lbmp;
		this.mTwov = mTwov;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mCore == null ? 0 : mCore.countPages();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pdfreadlib_item_preview,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// In two-page mode the first page and, with an even page count, the last spread keep single
		// width; every other entry is twice as wide.
		if (lbmp.getDisplayPages() && position != 0
				&& position * 2 != lbmp.countSinglePages()) {
			// Until getPreviewPoint supplies a size, rows keep their inflated layout parameters.
			if (mPreviewSize != null) {
				holder.preview
						.setLayoutParams(new LinearLayout.LayoutParams(mPreviewSize.x * 2,
								mPreviewSize.y));
			}
		} else {
			if (mPreviewSize != null) {
				holder.preview.setLayoutParams(new LinearLayout.LayoutParams(
						mPreviewSize.x, mPreviewSize.y));
			}
		}

		// The position tag lets notificationLoadComplete find this thumbnail later and tell
		// whether a recycled row still shows the same page.
		holder.preview.setTag(position);
		holder.previewPageLinearLayout.setBackgroundColor(0x00000000);

		// Clears the bean so a recycled row does not show another page while its own loads.
		holder.preview.setPreviewPDFPVBmp(null, null);
		PDFPVPageBean bitmapByIndex = lbmp.getBitmapByIndex(position, false);
		if (bitmapByIndex == null) {
			// After loadPreview(false), missing thumbnails are not requested and stay blank.
			if (isLoadPreview)
				lbmp.loadBmp(position, holder);
		} else { // cache has value. so directly set.
			if (mPreviewSize != null) {
				notificationLoadComplete(position, bitmapByIndex, holder);
			}
		}

		holder.previewPageNumber.setText(String.valueOf(position + 1));

		if (getCurrentlyViewing() == position) {
			holder.previewPageLinearLayout
					.setBackgroundColor(mContext.getResources().getColor(
							R.color.pdfreadlib_preview_selected_background));
		} else {
			holder.previewPageLinearLayout.setBackgroundColor(0x00000000);
		}
		return convertView;
	}

	public static class ViewHolder {

		public int position = 0;
		public PDFPreviewView preview = null;
		TextView previewPageNumber = null;
		LinearLayout previewPageLinearLayout = null;

		ViewHolder(View v) {
			preview = (PDFPreviewView) v.findViewById(R.id.preview_pager_bm_pv);
			previewPageNumber = (TextView) v
					.findViewById(R.id.preview_pager_num_tv);
			previewPageLinearLayout = (LinearLayout) v
					.findViewById(R.id.preview_pager_main_ll);
		}
	}

	/**
	 * flag must be a ViewHolder or null. A landscape page doubles the width, so a 120x160 preview
	 * size becomes a rect of 0,0,240,160.
	 */
	public void notificationLoadComplete(int position, PDFPVPageBean pageBitmap,
			Object flag) {
		if (mPreviewSize != null) {
			ViewHolder holder = (ViewHolder) flag;
			RectF pageRectF = this.getPageRectF(mPreviewSize);
			if (pageBitmap.isIslandscape()) {
				pageRectF = this.getPageRectF(pageRectF);
			}
			// The row currently in the strip with this tag wins. The holder is a fallback only
			// while its preview still carries this position, so a recycled row is not given
			// another page's bitmap.
			PDFPreviewView view = (PDFPreviewView) mTwov.findViewWithTag(position);
			if(view != null){
				view.setPreviewPDFPVBmp(pageBitmap, pageRectF);
			} else if (holder != null
					&& Integer.valueOf(position).equals(holder.preview.getTag())) {
				holder.preview.setPreviewPDFPVBmp(pageBitmap, pageRectF);
			}
		}
	}

	public void getPreviewPoint(Point ppoint) {
		// Keeps the given Point itself, so later changes to that object affect sizing.
		this.mPreviewSize = ppoint;
		Log.e("ViewHolder", "point:  " + mPreviewSize);
	}

	public RectF getPageRectF(RectF origin) {
		RectF rectF = new RectF();
		// Takes right as the width, assuming left is 0 as getPageRectF(Point) produces.
		rectF.set(0, 0, origin.right * 2, origin.bottom);
		return rectF;
	}

	public RectF getPageRectF(Point p) {
		Log.e("ViewHolder", "getPageRectF: " + p);
		RectF rectF = new RectF();
		rectF.set(0, 0, p.x, p.y);
		return rectF;
	}

	public int getCurrentlyViewing() {
		return currentlyViewing;
	}

	public void setCurrentlyViewing(int currentlyViewing) {
		this.currentlyViewing = currentlyViewing;
		this.notifyDataSetChanged();
	}

	public void loadPreview(boolean bl) {
		// Only a change refreshes the list; turning loading back on re-runs getView, which
		// requests missing thumbnails.
		if (isLoadPreview != bl) {
			isLoadPreview = bl;
			this.notifyDataSetChanged();
		}
	}

	public void loadPreview(int i) {
		// Passes no holder, so notificationLoadComplete can place the result only through a row
		// tagged with i.
		lbmp.loadBmp(i, null);
	}
}
