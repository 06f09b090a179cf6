/*
 * Mutable holder for one book's metadata: its identity, title and author, pricing and charge
 * state, series and type data, and a list of volumes. The fields are public, so the getters and
 * setters are only one way to reach them. getBookId and setBookId read and write contentId.
 */
package com.obdenix.epub.lectek.bookformats;

import com.obdenix.epub.lectek.android.sfreader.data.VolumeInfo;

import java.util.List;

/**
 * 书籍的元信息
 * */
public class BookMetaInfo {

	/**
	 * Display labels for a book's layout kind: fixed layout, reflowable and EPUB.
	 */
	public static final String BOOK_META_INFO_FORMAT = "版式";
	public static final String BOOK_META_INFO_STREAM = "流式";
	public static final String BOOK_META_INFO_EPUB = "EPUB";
	
	/**
	 * Display labels for the content category: book, magazine, comic and serial.
	 */
	public static final String CONTENT_TYPE_BOOKS = "书籍";
	public static final String CONTENT_TYPE_MAGAZINE = "杂志";
	public static final String CONTENT_TYPE_CARTOON = "漫画";
	public static final String CONTENT_TYPE_SERIAL = "连载";

	public String contentId;
	public String bookTitle;
	public String publishDate;
	public String author;
	/**
	 * 浅缩图url
	 */
	public	String coverUrl;
	public	boolean isFinished;
	/**
	 * Starts true, so a book counts as charged until something clears the flag.
	 */
	public boolean chargeFlag =true;
	public String price;
	public String offersPrice;
	public String seriesName;
	public String seriesId;
	public String bookSeries;
	public String bookType;
	public String type;
	public boolean isOrdered;
	public int chargeFirstNum;
	public String readPointPrice;
	public List<VolumeInfo> volumeList;

	public BookMetaInfo() {
	}

	/**
	 * bookId is stored in contentId, and every other field keeps its default.
	 */
	public BookMetaInfo(String bookId, String bookTitle, String publishDate, String author) {
		this.contentId = bookId;
		this.bookTitle = bookTitle;
		this.publishDate = publishDate;
		this.author = author;
	}

	public String getBookId() {
		return contentId;
	}

	public void setBookId(String bookId) {
		this.contentId = bookId;
	}

	public String getBookTitle() {
		return bookTitle;
	}

	public void setBookTitle(String bookTitle) {
		this.bookTitle = bookTitle;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	
}
