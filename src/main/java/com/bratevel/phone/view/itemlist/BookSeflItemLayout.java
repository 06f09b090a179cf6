/*
 * Shows one issue row of an offline subscription list, with a date and two download entries, "yb"
 * and "tw", each with an icon, progress text and label colour. setData drives the row in a fixed
 * order: isFinishDownload sets the date marker, changeStatus styles "yb" and, when getTwRead() is
 * 1, "tw", hasTw shows or hides "tw", and setInitData writes the date and real progress last.
 * Clicks on either entry are passed to the listener stored by setOnClickListener, and the handler
 * can tell which entry was tapped from the view it receives.
 */
package com.bratevel.phone.view.itemlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.common.download.FileDownManager;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.PDFReadLib;
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.view.DownloadImageView;
import com.bratevel.util_library.FileSizeUtil;

public class BookSeflItemLayout extends LinearLayout {
	private TextView dateTv;
	private TextView ybProgressTv;
	private DownloadImageView ybDownloadIv;
	private TextView ybTv;
	private View ybLayout;
	private TextView twProgressTv;
	private DownloadImageView twDownloadIv;
	private TextView tuwenTv;
	private View twLayout;
	/**
	 * Receives clicks from the two entry layouts, not from the row itself.
	 */
	private OnClickListener clickListener;
	private Drawable downloadTag;

	public BookSeflItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		 LayoutInflater.from(context).inflate(R.layout.view_bookself_item_download, this);
		// 日期
		dateTv = (TextView) this.findViewById(R.id.item_date_tv);
		// 原版布局
		ybLayout = this.findViewById(R.id.item_yb_layout);
		ybTv = (TextView) this.findViewById(R.id.item_yuanban_tv);
		ybDownloadIv = (DownloadImageView) this.findViewById(R.id.item_download_iv);
		ybProgressTv = (TextView) this.findViewById(R.id.item_progress_tv);
		// 图文
		twLayout = this.findViewById(R.id.item_tw_layout);
		tuwenTv = (TextView) this.findViewById(R.id.item_tuwen_tv);
		twDownloadIv = (DownloadImageView) this.findViewById(R.id.item_twdownload_iv);
		twProgressTv = (TextView) this.findViewById(R.id.item_twprogress_tv);
		// 下载中标记
		downloadTag = context.getResources().getDrawable(R.drawable.bookself_download_tag);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set here once.
		downloadTag.setBounds(0, 0, downloadTag.getMinimumWidth(), downloadTag.getMinimumHeight());
		MyOnclick myOnclick = new MyOnclick();
		ybLayout.setOnClickListener(myOnclick);
		twLayout.setOnClickListener(myOnclick);
	}

	class MyOnclick implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				clickListener.onClick(v);
			}
		}
	}

	/**
	 * 是否有图文
	 * 
	 * @param hasTw
	 *            true=有，false=没有
	 */
	private void hasTw(boolean hasTw) {
		if (hasTw) {
			tuwenTv.setVisibility(View.VISIBLE);
			twDownloadIv.setVisibility(View.VISIBLE);
			twProgressTv.setVisibility(View.VISIBLE);
			twLayout.setVisibility(View.VISIBLE);
		} else {
			tuwenTv.setVisibility(View.GONE);
			twDownloadIv.setVisibility(View.GONE);
			twProgressTv.setVisibility(View.GONE);
			// INVISIBLE instead of GONE keeps the "tw" area's space, so rows without it keep the
			// same layout.
			twLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}

	public void setData(OfflineMagSubBean obj) {
		isFinishDownload(obj);
		// 初始化数据
		changeStatus(obj, false);
		if (obj.getTwRead() == 1) {
			hasTw(true);
			changeStatus(obj, true);
		} else {
			hasTw(false);
		}
		// Runs after changeStatus, so the placeholder "已读" plus 0% that changeStatus writes for
		// finished downloads is replaced by the real read progress.
		setInitData(obj);
	}

	/**
	 * 初始化数据
	 * 
	 * @param obj
	 */
	private void setInitData(OfflineMagSubBean obj) {
		dateTv.setText(obj.getIssue());
		int state = obj.getState();
		if (state == FileDownManager.DOWN_OVER) {
			// For a finished "yb" download, the number shown is the PDF read progress for fileId.
			setProgress("已读", PDFReadLib.getPdfReadProgress(getContext(), obj.fileId),false);
		} else if (state == FileDownManager.DOWN_NONE) {
			ybDownloadIv.setProgress(0);
			ybProgressTv.setText("");
			ybProgressTv.setBackgroundResource(R.drawable.transparent);
		} else {
			// Progress comes from the file's size on disk compared with its expected size, capped
			// at 100.
			setProgress("", Math.min(FileSizeUtil.getProgress(FileSizeUtil.getFileSizes(obj.getPath()), obj.getFileSize()), 100), false);
		}
		if (obj.getTwRead() == 1) {
			if (obj.getState_tuwen() == FileDownManager.DOWN_OVER) {
				setProgress("已读", obj.getReadProgress_tuwen(), true);
			} else if (obj.getState_tuwen() == FileDownManager.DOWN_NONE) {
				twDownloadIv.setProgress(0);
				twProgressTv.setText("");
				twProgressTv.setBackgroundResource(R.drawable.transparent);
			} else {
				setProgress("", Math.min(FileSizeUtil.getProgress(FileSizeUtil.getFileSizes(obj.getPath_tuwen()), obj.getFileSize_tuwen()), 100), true);
			}
		}
	}

	/**
	 * 改变状态
	 * 
	 * @param tuwen
	 *            是否是图文
	 */
	public void changeStatus(OfflineMagSubBean obj, boolean tuwen) {
		if (tuwen) {
			int state_tuwen = obj.getState_tuwen();
			// The "tw" branch checks literal state codes; a code not listed here leaves the icon
			// image as it was.
			if (state_tuwen == 2) {
				twDownloadIv.setVisibility(View.GONE);
				twProgressTv.setTextColor(getContext().getResources().getColor(R.color.gray));
				// Placeholder value that setInitData overwrites when it runs through setData.
				setProgress("已读", 0f, true);
				setTextColor(true, true);
			} else {
				setTextColor(false, true);
				twDownloadIv.setVisibility(View.VISIBLE);
				twDownloadIv.setColor(getContext().getResources().getColor(R.color.red));
				twProgressTv.setTextColor(getContext().getResources().getColor(R.color.red));
				if (state_tuwen == -1) {
					twDownloadIv.setImageResource(R.drawable.download_start);
				} else if (state_tuwen == 0) {
					twDownloadIv.setImageResource(R.drawable.download_pause);
				} else if (state_tuwen == 1) {
					twDownloadIv.setImageResource(R.drawable.transparent);
				} else if (state_tuwen == 3) {
					twDownloadIv.setImageResource(R.drawable.transparent);
				}
			}
		} else {
			int state = obj.getState();
			if (state == FileDownManager.DOWN_OVER) {
				ybDownloadIv.setVisibility(View.GONE);
				ybProgressTv.setTextColor(getContext().getResources().getColor(R.color.gray));
				setProgress("已读", 0f, false);
				setTextColor(true, false);
			} else {
				setTextColor(false, false);
				ybDownloadIv.setVisibility(View.VISIBLE);
				ybDownloadIv.setColor(getContext().getResources().getColor(R.color.red));
				ybProgressTv.setTextColor(getContext().getResources().getColor(R.color.red));
				// Any other state leaves the icon image unchanged.
				if (state == FileDownManager.DOWN_NONE) {
					ybDownloadIv.setImageResource(R.drawable.download_start);
				} else if (state == FileDownManager.DOWN_PAUSE) {
					ybDownloadIv.setImageResource(R.drawable.download_pause);
				} else if (state == FileDownManager.DOWN_ING) {
					ybDownloadIv.setImageResource(R.drawable.transparent);
				} else if (state == FileDownManager.DOWN_WAIT) {
					ybDownloadIv.setImageResource(R.drawable.transparent);
				}
			}
		}
	}

	/**
	 * 是否有下载已读标记
	 * 
	 * @param obj
	 */
	public void isFinishDownload(OfflineMagSubBean obj) {
		// For fileType 1 the marker is removed only when "yb" is finished and "tw" is either not
		// offered (getTwRead() == 0) or also finished; other types depend only on the "yb" state.
		if (obj.getFileType() == 1) {
			if (obj.getState() == FileDownManager.DOWN_OVER) {
				if (obj.getTwRead() == 0 || obj.getState_tuwen() == FileDownManager.DOWN_OVER) {
					dateTv.setCompoundDrawables(null, null, null, null);
				} else {
					dateTv.setCompoundDrawables(downloadTag, null, null, null);
				}
			} else {
				dateTv.setCompoundDrawables(downloadTag, null, null, null);
			}
		} else {
			if (obj.getState() == FileDownManager.DOWN_OVER) {
				dateTv.setCompoundDrawables(null, null, null, null);
			} else {
				dateTv.setCompoundDrawables(downloadTag, null, null, null);
			}
		}

	}

	/**
	 * 设置文字下载进程
	 * 
	 * @param state
	 *            下载状态文字
	 * @param progress
	 *            下载数据
	 */
	public void setProgress(String state, float progress, boolean tuwen) {
		if (tuwen) {
			twDownloadIv.setProgress(progress);
			// Joins label, float and percent sign, so "已读" with 35 shows "已读35.0%", and an empty
			// label shows "35.0%" with a transparent background.
			twProgressTv.setText(state + progress + "%");
			if (TextUtils.isEmpty(state)){
				twProgressTv.setBackgroundResource(R.drawable.transparent);
			}else{
				twProgressTv.setBackgroundResource(R.drawable.stroke_gray_solid_transparent);
			}
		} else {
			ybDownloadIv.setProgress(progress);
			ybProgressTv.setText(state + progress + "%");
			if (TextUtils.isEmpty(state)){
				ybProgressTv.setBackgroundResource(R.drawable.transparent);
			}else{
				ybProgressTv.setBackgroundResource(R.drawable.stroke_gray_solid_transparent);
			}
		}
	}

	/**
	 * isRead chooses the download_over_color pair over gray, and tuwen picks whether the "tw" or
	 * "yb" label and progress text are recoloured.
	 */
	public void setTextColor(boolean isRead, boolean tuwen) {
		if (tuwen) {
			if (isRead) {
				tuwenTv.setTextColor(getResources().getColor(R.color.download_over_color));
				twProgressTv.setTextColor(getResources().getColor(R.color.download_over_color));
			} else {
				tuwenTv.setTextColor(getResources().getColor(R.color.gray));
				twProgressTv.setTextColor(getResources().getColor(R.color.gray));
			}
		} else {
			if (isRead) {
				ybTv.setTextColor(getResources().getColor(R.color.download_over_color));
				ybProgressTv.setTextColor(getResources().getColor(R.color.download_over_color));
			} else {
				ybTv.setTextColor(getResources().getColor(R.color.gray));
				ybProgressTv.setTextColor(getResources().getColor(R.color.gray));
			}
		}
	}

}
