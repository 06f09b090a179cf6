/*
 * Binds journal entries, each a Map with keys thumbnail, local, path, status and readprocess, to
 * cells of the journal_download_shelf_v2 layout. getView sets the cover, a check mark that appears
 * only in edit mode, and a status line derived from the local flag, path, status and readprocess.
 * It also changes the corner icon's drawable between a journal icon for local items and a
 * not-downloaded icon for cloud items. isEditable is inherited from BaseBookAdapter. setEditable
 * and setData trigger a redraw, and selectedList is the caller's list of selected positions, which
 * the adapter only reads.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;

import java.util.List;
import java.util.Map;

public class JournalShelfAdapter_V2 extends BaseBookAdapter<Map<String, Object>> {

	protected static final String TAG = "JournalShelfAdapter";
	private Context mContext;
	private List<Map<String, Object>> journalList;
	/**
	 * Holds selected positions, not items; contains(position) boxes the int, so entries match by
	 * value.
	 */
	private List<Integer> selectedList;

	public JournalShelfAdapter_V2(Context context, List<Map<String, Object>> bl, List<Integer> selecteds) {
		this.mContext = context;
		this.journalList = bl;
		this.selectedList = selecteds;
	}

	@Override
	public void setEditable(boolean editable) {
		isEditable = editable;
		notifyDataSetChanged();
	}

	@Override
	public void setData(List<Map<String, Object>> data) {
		this.journalList = data;
		notifyDataSetChanged();
	}

	@Override
	public void remove(Map<String, Object> item) {
		// List.remove(Object) drops the first map equal to item, so the list must be modifiable.
		journalList.remove(item);
	}

	@Override
	public int getCount() {
		return journalList.size();
	}

	@Override
	public Object getItem(int position) {
		return journalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches child lookups only when there is no recycled view; otherwise the
		// holder comes from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.journal_download_shelf_v2, null);
			holder.book = (ImageView) convertView.findViewById(R.id.journal_shelf_imageview);
			holder.cb = (ImageView) convertView.findViewById(R.id.audio_shelf_check);
			holder.tv = (TextView) convertView.findViewById(R.id.journal_shelf_tv);
			holder.cloud = (ImageView) convertView.findViewById(R.id.journal_shelf_cloud);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Check visibility and image are reset on every bind because a recycled cell keeps the
		// state of its previous position.
		if (isEditable) {
			holder.cb.setVisibility(View.VISIBLE);
		} else {
			holder.cb.setVisibility(View.GONE);
		}
		// A selection only shows in edit mode; outside it every cell is reset to unchecked.
		if (selectedList.contains(position) && isEditable) {
			holder.cb.setImageResource(R.drawable.ic_shelf_checked);
		} else {
			holder.cb.setImageResource(R.drawable.ic_shelf_unchecked);
		}
		holder.tv.setBackgroundColor(Color.TRANSPARENT);
		if (journalList.size() > 0) {
			Map<String, Object> coverDict = journalList.get(position);
			holder.book.setVisibility(View.VISIBLE);
			Object coverpath = coverDict.get("thumbnail");
			if (coverpath != null) {
				ImageLoaderFactory.builder(mContext).load(coverpath.toString(), holder.book, R.drawable.shelf_default_picture, R.drawable.shelf_default_picture);
			}

			Object localpath = coverDict.get("local");
			// The "local" value must be a Boolean or the cast throws; a missing key counts as not
			// local.
			boolean islocal = (localpath != null) ? ((Boolean) localpath).booleanValue() : false;

			Object pathobj = coverDict.get("path");
			String path = (pathobj != null) ? pathobj.toString() : null;
			// Local requires both local true and a non-empty path; otherwise the item takes the
			// cloud branch.
			if (islocal && path != null && path.length() > 0) {
				Object statusobj = coverDict.get("status");
				// "status" must be an Integer; missing counts as 0. 2 leads to read progress, 0
				// and 1 to downloading, and other values set no text.
				int downloadstatus = (statusobj != null) ? ((Integer) statusobj).intValue() : 0;
				if (downloadstatus == 2) {
					Object readprocobj = coverDict.get("readprocess");
					int readData = (readprocobj != null) ? ((Integer) readprocobj).intValue() : 0;
					// For example, readprocess 30 shows the read_process string followed by "30%",
					// and 0 shows text_local; a negative value sets no text.
					if (readData > 0) {
						holder.tv.setText(mContext.getResources().getString(R.string.read_process) + String.format("%d", readData) + "%");
					} else if (readData == 0) {
						holder.tv.setText(mContext.getResources().getString(R.string.text_local));
					}
				} else if (downloadstatus == 0 || downloadstatus == 1) {
					holder.tv.setText(mContext.getResources().getString(R.string.downloading));
				}
				// Local items switch the corner icon to the journal drawable; its visibility is
				// not set here, so it stays as the layout or the previous bind left it.
				holder.cloud.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_book_journal));
			} else {
				// Cloud items get the not-downloaded drawable and are made visible, so a cell
				// recycled from a local item shows the right icon.
				holder.cloud.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cloud_not_download));
				holder.cloud.setVisibility(View.VISIBLE);
				holder.tv.setText(mContext.getResources().getString(R.string.text_cloud));
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView book;
		ImageView cb;
		TextView tv;
		ImageView cloud;
	}
}
