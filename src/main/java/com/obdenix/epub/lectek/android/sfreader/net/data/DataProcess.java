/*
 * Abstract base for classes that fetch chapter and content data, keeping an Android Context for
 * subclasses and offering a logging helper for raw results. The public lookups pass into two
 * general methods: the three-argument getChapterInfo passes isFirstChapter as false, and
 * getContentInfoNoCatalog fixes product type "2" with no column and both flags off.
 */
package com.obdenix.epub.lectek.android.sfreader.net.data;

import android.content.Context;

import com.obdenix.epub.lectek.android.sfreader.data.ChapterInfo;
import com.obdenix.epub.lectek.android.sfreader.data.ContentInfo;
import com.obdenix.epub.lectek.android.sfreader.net.exception.ResultCodeException;
import com.obdenix.epub.lectek.android.sfreader.net.exception.ServerErrException;
import com.obdenix.epub.lectek.android.util.LogUtil;

/**
 * 数据处理层
 */
public abstract class DataProcess {

	private static final String TAG = DataProcess.class.getSimpleName();
	protected Context context;

	public DataProcess(Context context) {
		this.context = context;
	}


	/**
	 * Logs the raw result text at info level; any exception thrown while logging is caught and
	 * logged as an error instead of escaping.
	 */
	protected void print(String result) {
		try {
			LogUtil.i(TAG, "result xml " + result);
		} catch (Exception e) {
			LogUtil.e(TAG, "print", e);
		}
	}

	public ChapterInfo getChapterInfo(String chapterId,
			String productId, String productType) throws ResultCodeException,
			ServerErrException {
		return getChapterInfo(chapterId, productId, productType, false);
	}/*获取章节内容*/

	public ContentInfo getContentInfoNoCatalog(String productId) throws ResultCodeException,
			ServerErrException {
		return getContentInfo(productId, null, "2", false, false);
	}

	private ContentInfo getContentInfo(String productId, String columnId,
			String productType, boolean isProductDes, boolean isWithContentInfo)
			throws ResultCodeException, ServerErrException {
		return null;
	}

	public ChapterInfo getChapterInfo(String chapterId, String productId,
			String productType, boolean isFirstChapter)
			throws ResultCodeException, ServerErrException {
		return null;
	}
}
