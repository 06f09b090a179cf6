/*
 * Describes one book or other content item, with fields stored as strings, including numeric
 * values such as count and price. The constants give the codes that contentType and chargeMode are
 * compared against.
 */
package com.obdenix.epub.lectek.android.sfreader.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentInfo
		implements
			Serializable
{
	/** 连载 */
	public static final String CONTENT_TYPE_SERIAL = "4";
	/** 电子杂志 */
	public static final String CONTENT_TYPE_MAGAZINE = "3";
	/** 电子杂志 串流浏览 */
	public static final String CONTENT_TYPE_MAGAZINE_STREAM = "6";
	/** 爱读书 */
	public static final String CONTENT_TYPE_BOOK = "1";
	/** 爱漫画 */
	public static final String CONTENT_TYPE_CARTOON = "2";
	/** 免费书籍的书籍描述中chargeMode为0 */
	public static final String CHARGE_MODE_FREE = "0";
	/**
	 * Most string fields start as "" so readers can skip null checks, but logoUrl, freeDeadTime,
	 * channelFreeDeadTime and volumeInfoList start as null.
	 */
	public String contentID = "";
	public String contentName = "";
	public String authorName = "";
	public String contentNum = "";
	/** 整本章节的ID */
	public String serialID = "";
	public String serialName = "";
	public String description = "";
	/**
	 * The count starts as "0" rather than "", so it still reads as a number before it is filled
	 * in.
	 */
	public String count = "0";
	public String contentType = "";
	/**
	 * A free book is one whose chargeMode equals CHARGE_MODE_FREE, which is compared with equals
	 * because it is a string.
	 */
	public String chargeMode = "";
	public String price = "";
	/** 订阅书籍的价格 */
	public String offersPrice = "";
	public String totalChapterCount = "";
	public String status = "";
	/** 目前阅读的章节 */
	public String chapterName = "";
	public ArrayList<VolumeInfo> volumeInfoList;
	public String logoUrl;
	public String readPointPrice = "";
	/** 试读时间 */
	public String freeDeadTime;
	/** 包月时间 */
	public String channelFreeDeadTime;

	public boolean isFinished;
	public boolean isOrdered;
	public int position;
}
