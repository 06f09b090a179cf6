/*
 * Pairs a book's volume list with its last-read bookmark, which may be null.
 */
package com.obdenix.epub.lectek.android.sfreader.data;

import com.mellalix.readsdk.dao.bean.BookmarkBean;

import java.util.ArrayList;

public class ChapterListData {
	public ArrayList<VolumeInfo> volumeInfoList;
	//书籍最后一次阅读的书签(可以能是null,如购买后进入阅读器第一次读这本书的是为null)
	public BookmarkBean bookmark;
}
