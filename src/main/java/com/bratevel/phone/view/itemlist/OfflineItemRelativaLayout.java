/*
 * A row in an offline download list that shows one item's download state. After inflation it finds
 * its text views and progress bar and loads the state colors. handlerViewState then paints the
 * action button, the progress drawable and the size/status text from a FileDownManager state code
 * and a progress value. handlerView sets the caption for image-text versus PDF items, and
 * setReadTvOnclick attaches the action button's click handler.
 */
package com.bratevel.phone.view.itemlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.download.FileDownManager;
import com.bratevel.mobileforcamera.reader.R;

public class OfflineItemRelativaLayout extends RelativeLayout {
	private TextView showTv;
	private TextView readTv;
	private TextView sizeTv;
	private ProgressBar pbar;
	private int download_begin_bg;
	private int download_ing_bg;
	private int download_pause_bg;
	private int download_finish_bg;
	public OfflineItemRelativaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		showTv = (TextView) findViewById(R.id.list_offline_item_down_sub_show_tv);
		sizeTv = (TextView) findViewById(R.id.list_offline_item_down_sub_progress_tv);
		pbar = (ProgressBar) findViewById(R.id.list_offline_item_down_sub_pb);
		readTv = (TextView) findViewById(R.id.list_offline_item_down_read_sub_tv);
		
		// download_begin_bg holds a drawable resource id, applied with setBackgroundResource,
		// while the other three hold resolved color values, applied with setBackgroundColor;
		// swapping the setter for either kind would paint the wrong thing.
		download_begin_bg = R.drawable.white_stroke_red;
		download_ing_bg = getResources().getColor(R.color.download_ing_btn_bg);
		download_pause_bg = getResources().getColor(R.color.download_pause_btn_bg);
		download_finish_bg = getResources().getColor(R.color.download_finish_btn_bg);
		color_red = getResources().getColor(R.color.red);
		color_white = getResources().getColor(R.color.white);
		// The caption defaults to the PDF form until a caller passes true.
		handlerView(false);
	}

	public void handlerView(boolean isTuwen) {
		if (isTuwen) {
			showTv.setText(R.string.bokshelf_tuwen_read);
		}else {
			// The four spaces fill a format placeholder in the PDF caption resource.
			showTv.setText(getResources().getString(R.string.bokshelf_pdf_read, "    "));
		}
	}
	
	/**阅读图片，暂停，继续下载的事件*/
	public void setReadTvOnclick(View.OnClickListener listener) {
		readTv.setOnClickListener(listener);
	}
	
	/**
	 * Button state, progress drawable, then the numbers are set on each call, so one call fully
	 * repaints the row for the given state.
	 */
	public void handlerViewState(boolean isImg ,int state, int progress,String size) {
		handlerReadState(isImg, state);
		handlerProgressState(isImg, state);
		setProgress(progress,size,state);
	}

	private void handlerProgressState(boolean isTuwen, int state) {
		// DOWN_ING and DOWN_OVER get the in-progress drawable; every other state, including
		// DOWN_NONE and DOWN_WAIT, gets the pause drawable.
		if (state == FileDownManager.DOWN_ING || state==FileDownManager.DOWN_OVER) {
			if (isTuwen) {
				pbar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progressbar_ing));
			}else {
				pbar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progressbar_ing));
			}
		}else {
			pbar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progressbar_pause));
		}
	}

	private int color_red;
	private int color_white;
	/**
	 * Maps the state to the button's label and colors: DOWN_OVER shows finished, DOWN_NONE shows
	 * begin in red text over the stroked drawable, DOWN_ING shows pause, DOWN_WAIT shows wait, and
	 * any other code falls through to the download-again label on the pause color.
	 */
	private void handlerReadState(boolean isTuwen ,int state) {
		if (state == FileDownManager.DOWN_OVER) {
			if (isTuwen) {
				readTv.setTextColor(color_white);
				readTv.setBackgroundColor(download_finish_bg);
			}else {
				readTv.setTextColor(color_white);
				readTv.setBackgroundColor(download_finish_bg);
			}
			readTv.setText(getStringById(R.string.offline_down_finish,-1));
		}else if (state == FileDownManager.DOWN_NONE) {
			readTv.setText(getStringById(R.string.offline_down_begin,-1));
			readTv.setTextColor(color_red);
			readTv.setBackgroundResource(download_begin_bg);
		}else if (state == FileDownManager.DOWN_ING) {
			readTv.setText(getStringById(R.string.offline_down_pause,-1));
			readTv.setTextColor(color_white);
			readTv.setBackgroundColor(download_ing_bg);
		}else if (state == FileDownManager.DOWN_WAIT) {
			readTv.setText(getStringById(R.string.offline_down_wait,-1));
			readTv.setTextColor(color_white);
			readTv.setBackgroundColor(download_pause_bg);
		}else {
			readTv.setText(getStringById(R.string.offline_down_again,-1));
			readTv.setTextColor(color_white);
			readTv.setBackgroundColor(download_pause_bg);
		}
	}

	/**
	 * The caller's size string is prefixed as is; only DOWN_NONE drops the percentage. For
	 * example, size "12M" with progress 40 in DOWN_ING gives "12M" followed by the down_ing
	 * resource formatted with 40.
	 */
	public void setProgress(int progress,String size,int state) {
		pbar.setProgress(progress);
		if (state == FileDownManager.DOWN_ING) {
			sizeTv.setText(size + getStringById(R.string.down_ing,progress));
		}else if (state == FileDownManager.DOWN_NONE) {
			sizeTv.setText(size + getStringById(R.string.down_no, -1));
		}else if (state == FileDownManager.DOWN_WAIT) {
			sizeTv.setText(size + getStringById(R.string.down_wait,progress));
		}else {
			sizeTv.setText(size + getStringById(R.string.down_pasue,progress));
		}
	}
	
	/**
	 * -1 is the sentinel for "no format argument", so a real progress of -1 would be read without
	 * formatting.
	 */
	private String getStringById(int id, int progress) {
		String text = null;
		if (progress == -1) {
			text = getResources().getString(id);
		}else {
			text = getResources().getString(id, progress);
		}
		return text;
	}
}
