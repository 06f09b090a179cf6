/*
 * Lets a caller ask how much of a given chapter is already cached.
 */
package com.obdenix.epub.lectek.bookformats;

public interface IBookCacheIndicator {
	/**
	 * 返回指定章节的缓存大小
	 */
	public int getChapterCachedSize(int chapterIndex);
}
