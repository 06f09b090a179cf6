/*
 * Works out from a book's info map whether its downloaded file can be shared, and keeps the book
 * name and file path for sharing. setShareFile must run before the getters; until then they return
 * false and null.
 */
package com.drarorel.android.nlc.library.oper.reader;

import android.text.TextUtils;

import com.drarorel.android.nlc.manager.BooksManager;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public class ShareObject implements Serializable {
	private boolean mCanShareFile = false;
	private String mName;
	private String mPath;
	
	/**
	 * mCanShareFile ends true only when BooksManager reports the download complete, the path is
	 * non-empty and the file exists. mPath is assigned only in that existing-file case, so
	 * otherwise it keeps its earlier value, which is null on a new object. A missing "Name" entry
	 * gives an empty name.
	 */
	public void setShareFile(Map<String, Object> bookInf) {
		//文件下载是否完成
		boolean isDownloadDone = BooksManager.isDownloadComplete(bookInf);
		Object t = bookInf.get("Name");
		if (t != null) {
			mName = t.toString();
		} else {
			mName = "";
		}
		if (!isDownloadDone) { //文件不能分享，如果未下载或未下载完成。
			mCanShareFile = false;
		}
		String filePath = BooksManager.getPath(bookInf);
		if (!TextUtils.isEmpty(filePath)) {
			File path = new File(filePath);
			if (!path.exists()) {
				mCanShareFile = false;
			} else {
				mPath = filePath;
				mCanShareFile = isDownloadDone;
			}
		} else {
			mCanShareFile = false;
		}
	}
	
	public boolean canShareFile() {
		return mCanShareFile;
	}
	
	public boolean canShare() {
		return false;
	}
	
	public String getPath() {
		return mPath;
	}
	
	public String getFileName() {
		return mName;
	}
}
