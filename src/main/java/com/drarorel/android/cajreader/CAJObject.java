package com.drarorel.android.cajreader;

import com.drarorel.android.cajreader.utils.GeneralUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.geometerplus.fbreader.book.Book;

/**
 * Wraps one opened document, either a native handle (CAJ file) or a Book (EPUB). A handle or Book
 * of 0/null means the object is not open; close() returns it to that state.
 */
public class CAJObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mPathName; // 路径名
	private String mFileName; // 文件名
	private long mFileHandle;
	private long mErrorHandle;
	private long mAutoXMLHandle;
	private boolean mIsNetFile = false;
	private Book mBook = null;
	private int mFileSize = 0;
	private boolean mSendCompleteMessage = false;
	private OpenListener openListener = null;
	Lock mOpenLock = new ReentrantLock();

	public boolean isSendComplleteMessage() {
		return mSendCompleteMessage;
	}

	public void setSendCompleteMessaeg() {
		mSendCompleteMessage = true;
	}

	public OpenListener getOpenListener() {
		return openListener;
	}

	public void setOpenListener(OpenListener openListener) {
		this.openListener = openListener;
	}

	/**
	 * 构造函数
	 * 
	 * @param name
	 *            ——— 文件名
	 * @param handle
	 *            ——— 文件句柄 如果时网络文件则文件名为 CNKI:// 或者 HTTP:// 开头。联机地址为CNKI://
	 *            网络地址 HTTP://网路地址
	 */
	public CAJObject(String name, long handle, long errorHandle) {
		mFileHandle = handle;
		mErrorHandle = errorHandle;
		mFileName = name;
		mPathName = name;

		if (name.startsWith("cnki://") || name.startsWith("CNKI://")
				|| name.startsWith("http://") || name.startsWith("HTTP://")) {
			mIsNetFile = true;

			// For a network file the path comes from the native handle, so mPathName can differ
			// from mFileName; with handle 0 both stay equal to name.
			if (mFileHandle != 0)
				mPathName = getPathByHandle(mFileHandle);
		}
	}

	/**
	 * 构造函数
	 * 
	 * @param name
	 * @param book
	 */
	public CAJObject(String name, Book book) {
		mFileHandle = 0;
		mErrorHandle = 0;
		mFileName = name;
		mPathName = name;
		mBook = book;
	}

	/**
	 * 函数名： getPathByHandle 函数功能： 通过文件句柄 获取 文件路径 参 数： handle ——— 文件句柄
	 * 返回值： string
	 */
	public static String getPathByHandle(long handle) {
		if (handle == 0)
			return null;

		// Info code 13 asks the native side for the path bytes, which are decoded as UTF-8.
		byte[] path = ReaderExLib.GetDocInfoEx(handle, 13);
		if (path == null)
			return null;
		String ret = null;

		try {
			ret = new String(path, 0, path.length, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/***
	 * 函数名： getFileSize 函数功能： 获取文件大小 参 数： 返回值： int
	 */
	public int getFileSize() {
		if (getFileHandle() == 0)
			return 0;

		// The total size is cached after the first non-zero read; a reported size of 0 is queried
		// again on every call.
		if (mFileSize == 0) {
			lock();
			// The native query runs under the object lock so it cannot overlap a close() that
			// releases the handle.
			byte[] buff = ReaderExLib.GetDocInfoEx(getFileHandle(), 10);
			if (buff != null)
				mFileSize = GeneralUtil.byte2int(buff, 0);
			unlock();
		}

		return mFileSize;
	}

	/***
	 * 函数名： getCurSize 函数功能： 获取当前文件大小 参 数： 返回值： int 当前大小，文件句柄无效时为 0
	 */
	public int getCurSize() {
		if (getFileHandle() == 0)
			return 0;

		lock();
		int size = 0;
		// Unlike getFileSize(), the current size is never cached, because it grows while a network
		// file downloads.
		byte[] buff = ReaderExLib.GetDocInfoEx(getFileHandle(), 11);
		if (buff != null)
			size = GeneralUtil.byte2int(buff, 0);
		unlock();

		return size;
	}

	/***
	 * 函数名： isDownloadComplete 函数功能： 获取是否下载完成 参 数： 返回值： boolean ==true
	 * 表示下载完成，否则没有
	 */
	public boolean isDownloadComplete() {
		// Local files, and closed network files, report complete so callers never wait on them.
		if (!isNetFile())
			return true;

		if (getFileHandle() == 0)
			return true;

		return ReaderExLib.IsFileComplete(getFileHandle());
	}

	public boolean isNetFile() {
		return mIsNetFile;
	}

	public boolean isEpub() {
		return mBook != null;
	}

	public long getFileHandle() {
		return mFileHandle;
	}

	public Book getBook() {
		return mBook;
	}

	public long getAutoXMLHandle() {
		return mAutoXMLHandle;
	}

	public long getErrorHandle() {
		return mErrorHandle;
	}

	/**
	 * Open means a non-zero native handle, or a Book whose bookIsOk() is true.
	 */
	public boolean isOpened() {
		if (mFileHandle == 0
				&& (mBook == null || mBook.bookIsOk() == false))
			return false;
		return true;
	}

	/***
	 * 函数名： getErrorCode 函数功能： 获取错误代码 参 数： 返回值： int
	 */
	public int getErrorCode() {
		// The native error object takes priority; the Book rights code is used only when there is
		// no error handle.
		if (mErrorHandle != 0)
			return ReaderExLib.GetErrorCode(mErrorHandle);
		else if(mBook!=null)
			return mBook.getRightsErrorCode();
		return 0;
	}

	/***
	 * 函数名： getFileName 函数功能： 获取文件名 参 数： 返回值： String 文件路径名
	 */
	public String getFileName() {
		return mFileName;
	}

	/***
	 * 函数名： getPathName 函数功能： 获取路径名 参 数： 返回值： String 文件路径名 如果文件句柄 为 0 则 直接返回
	 * filename
	 */
	public String getPathName() {
		return mPathName;
	}

	/***
	 * 函数名： close 函数功能： 关闭 参 数： 返回值： void
	 */
	public void close() {
		// The handles are released and zeroed under the lock, so locked native calls see either a
		// live handle or 0.
		lock();
		if (mFileHandle != 0) {
			// The second argument 1 is passed to CloseEx as given; the XML handle is not closed
			// here and needs CloseXML().
			ReaderExLib.CloseEx(mFileHandle, 1);
			mFileHandle = 0;
		}

		if (mErrorHandle != 0) {
			ReaderExLib.ReleaseErrorObject(mErrorHandle);
			mErrorHandle = 0;
		}
		unlock();
		if (mBook != null)
			mBook = null;
	}

	/***
	 * 函数名： FindAll 函数功能： 查找文本 参 数： 返回值： byte[]
	 * 
	 * @param listener
	 */
	public byte[] FindAll(String key, TextFindListener listener) {
		lock();
		try {
			return ReaderExLib.FindAll(getFileHandle(), key, listener);
		} finally {
			unlock();
		}
	}

	/***
	 * 函数名： DrawPageSlice1 函数功能： 绘制页面图层 参 数： 返回值： PixmapObject 对象
	 */
	public PixmapObject DrawPageSlice1(int dbx, int dby, int dbwidth,
			int dbheight, int wndx, int wndy, int width, int height,
			int showlayer) {
		lock();
		try {
			return ReaderExLib.DrawPageSlice1(getFileHandle(), dbx, dby,
					dbwidth, dbheight, wndx, wndy, width, height, 0, 0,
					showlayer);
		} finally {
			unlock();
		}
	}

	/***
	 * 函数名： PreparePage 函数功能： 准备页面 参 数： 返回值： int
	 */
	public int PreparePage(int page, boolean issite) {
		// Called without the lock, unlike the drawing and text calls.
		return ReaderExLib.PreparePage(getFileHandle(), page, issite);
	}

	/***
	 * 函数名： DrawPageSlice2 函数功能： 绘制页面图层 参 数： 返回值： PixmapObject 对象
	 */
	public PixmapObject DrawPageSlice2(int dbx, int dby, int dbwidth,
			int dbheight, int wndx, int wndy, int width, int height,
			int showlayer) {
		lock();
		try {
			// Uses both the document handle and the XML handle from OpenXML(); the XML handle is 0
			// if OpenXML() was not called or failed.
			return ReaderExLib.DrawPageSlice2(getFileHandle(),
					getAutoXMLHandle(), dbx, dby, dbwidth, dbheight, wndx, wndy,
					width, height, 0, 0, showlayer);
		} finally {
			unlock();
		}
	}

	/***
	 * 函数名：SelectTextEx 函数功能： 选择文本 参 数： int left int top int right int
	 * bottom int page int type
	 * 
	 * @return SelectTextObject
	 */
	public SelectTextObject SelectTextEx(int left, int top, int right,
			int bottom, int page, int type) {
		lock();
		try {
			return ReaderExLib.SelectTextEx(getFileHandle(), left, top, right,
					bottom, page, type);
		} finally {
			unlock();
		}
	}

	/***
	 * 函数名：PageTextObject GetTextInfo 函数功能： 获取页面文字信息 参 数： int page 页码
	 * 
	 * @return PageTextObject
	 */
	public PageTextObject GetTextInfo(int page) {
		lock();
		try {
			return ReaderExLib.GetTextInfo(getFileHandle(), page);
		} finally {
			unlock();
		}
	}

	/***
	 * 函数名：int[] GetPageSize 函数功能： 获取指定页 页面大小 参 数：page 页码
	 * 
	 * @return int[]
	 */
	public int[] GetPageSize(int page) {
		return ReaderExLib.GetPageSize(getFileHandle(), page);
	}

	/***
	 * 函数名：int[] GetPageSize1 函数功能： 获取指定页 页面大小 参 数：page 页码
	 * 
	 * @return int[]
	 */
	public int[] GetPageSize1(int page) {
		return ReaderExLib.GetPageSize1(getAutoXMLHandle(), page);
	}

	/***
	 * 函数名：byte[] GetCatalogXML 函数功能： 获取目录XML 参 数： 返回值：byte[] 返回xml格式的二进制
	 */
	public byte[] GetCatalogXML() {
		lock();
		try {
			return ReaderExLib.GetCatalogXML(getFileHandle());
		} finally {
			unlock();
		}
	}

	/***
	 * 函数名： GetPageCount 函数功能： 获取页码数目 参 数： 返回值： int 页码数目
	 */
	public int GetPageCount() {
		return ReaderExLib.GetPageCount(getFileHandle());
	}

	/***
	 * 函数名： IsFileComplete 函数功能： 是否下载完成 参 数： 返回值： TRUE 下载完成、FALSE 未下载完成
	 */
	public boolean IsFileComplete() {
		return ReaderExLib.IsFileComplete(getFileHandle());
	}

	/**
	 * Callers that pair lock() and unlock() themselves must unlock on every path; the lock is
	 * reentrant, so nested locking by the same thread is allowed.
	 */
	public void lock() {
		mOpenLock.lock();
	}

	public void unlock() {
		mOpenLock.unlock();
	}

	public boolean OpenXML(String filename) {
		mAutoXMLHandle = ReaderExLib.OpenXML(filename);
		return (mAutoXMLHandle != 0);
	}

	/**
	 * Equality and hash use only the native handle, so all closed objects (handle 0) compare
	 * equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		CAJObject temp = (CAJObject) o;
		return temp.getFileHandle() == getFileHandle();
	}

	@Override
	public int hashCode() {
		return (int) getFileHandle();
	}

	public void CloseXML() {
		if (mAutoXMLHandle != 0) {
			ReaderExLib.CloseXML(mAutoXMLHandle);
			mAutoXMLHandle = 0;
		}
	}
}
