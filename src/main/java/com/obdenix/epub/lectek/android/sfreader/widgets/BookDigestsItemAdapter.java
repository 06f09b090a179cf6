/*
 * A list adapter for a book's saved digests that keeps them newest first and tracks an edit-mode
 * selection. setData sorts the given list in place, selectBookDigests toggles entries by row
 * position, and setEditMode clears the selection and refreshes the list. The static helpers wrap
 * text in font tags with fixed colours. getTime turns a millisecond date into text through
 * CommonUtil.getNowDay.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdenix.epub.lectek.android.sfreader.entity.BookDigests;
import com.obdenix.epub.lectek.android.sfreader.util.CommonUtil;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.TextSelectHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class BookDigestsItemAdapter extends BaseAdapter {
	private Activity mContext;
	private LayoutInflater mLayoutInflater;
	
	private ArrayList<BookDigests> mBookDigests;
	
	private boolean isNight;
	private onShareListener mOnShareListener;
	
	private boolean mIsEdit;
	/**
	 * Keyed by row position, so the selection refers to positions in the current sorted list.
	 */
	private HashMap<Integer, BookDigests> mSelectBookDigests;
	
	private TextSelectHandler mTextSelectHandler;
	
	public BookDigestsItemAdapter(Activity context, TextSelectHandler handler){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mSelectBookDigests = new HashMap<Integer, BookDigests>();
		mTextSelectHandler = handler;
	}
	
	public void setNightMode(boolean isNight){
		this.isNight = isNight;
	}
	
	public void setShareListener(onShareListener listener){
		mOnShareListener = listener;
	}
	
	public void setData(ArrayList<BookDigests> list){
		// Sorts the caller's own list and keeps it without copying; this call does not refresh the
		// list view.
		Collections.sort(list, new SortByDate());
		mBookDigests = list;
	}
	
	@Override
	public int getCount() {
		return mBookDigests!=null? mBookDigests.size():0;
	}

	@Override
	public BookDigests getItem(int i) {
		// Positions at or past the end give null.
		return i<getCount() ? mBookDigests.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	public void setEditMode(boolean isEdit){
		mIsEdit = isEdit;
		mSelectBookDigests.clear();
		this.notifyDataSetChanged();
	}
	
	public boolean isEdit(){
		return mIsEdit;
	}
	
	public ArrayList<BookDigests> getSelectBookDigests(){
		// Returns null, not an empty list, when nothing is selected; otherwise it returns a new
		// list in HashMap order, not row order.
		if(mSelectBookDigests.isEmpty()){
			return null;
		}
		ArrayList<BookDigests> list = new ArrayList<BookDigests>();
		list.addAll(mSelectBookDigests.values());
		return list;
	}
	
	public void selectBookDigests(int position){
		// A second call on the same position deselects it.
		if(!mSelectBookDigests.containsKey(position)){
			BookDigests item = getItem(position);
			mSelectBookDigests.put(position, item);
		}else{
			mSelectBookDigests.remove(position);
		}
		this.notifyDataSetChanged();
	}
	
	public static interface onShareListener{
		public void onShare(BookDigests digests);
	}
	
	private static String textColorDaySetPart1(String fontRangeString) {
		return "<font color=\"#808080\">" + fontRangeString + "</font>";
	}

	private static String textColorDaySetPart2(String fontRangeString) {
		return "<font color=\"#0078FF\">" + fontRangeString + "</font>";
	}
	
	private static String textColorSetPart1(String fontRangeString) {
		return "<font color=\"#888888\">" + fontRangeString + "</font>";
	}

	private static String textColorSetPart2(String fontRangeString) {
		return "<font color=\"#eeeeee\">" + fontRangeString + "</font>";
	}

	/**
	 * Sorts newest first: for dates 5 and 3 the comparator returns -1, so the entry dated 5 comes
	 * before the one dated 3.
	 */
	class SortByDate implements Comparator<BookDigests> {
		@Override
		public int compare(BookDigests obj1, BookDigests obj2) {
			// Equal dates compare as 0 and keep their relative order.
			return (obj1.getDate() > obj2.getDate()) ? -1 : ((obj1.getDate() < obj2.getDate()) ? 1 : 0);
		}
	}
	
	private String getTime(Long date){
		// The date is formatted as year-month-day hours:minutes:seconds before it is handed to
		// getNowDay.
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		Date time = new Date();
		time.setTime(date);
		String time2 = myFmt.format(time);
		return CommonUtil.getNowDay(time2);
	}
}
