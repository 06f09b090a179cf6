/*
 * Builds local cache paths for online-reading files and images by joining an optional directory
 * and a name, checks whether such a cached file exists, and loads a cached image as a Bitmap.
 * getCacheReadImage names the file by the decimal string of url.hashCode(), while the path and
 * existence helpers use the name exactly as passed in.
 */
package com.obdenix.epub.lectek.android.sfreader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.obdenix.epub.lectek.android.util.FileUtil;

public class OnlineReadUtil {

	/**
	 * 获取缓存的在线阅读文件本地路径
	 * @param sourcePath
	 * @param url
	 * @return
	 */
	public static String getCacheReadFilePath(String sourcePath, String url) {
		// A slash is added only when sourcePath is non-empty: ("/cache", "a") gives "/cache/a",
		// and ("", "a") gives just "a".
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(sourcePath)) {
			sb.append(sourcePath).append("/");
		}
		sb.append(url);
		return sb.toString();
	}

	/**
	 * 获取缓存的在线阅读图片本地路径
	 * @param sourcePath
	 * @param url
	 * @return
	 */
	public static String getCacheReadImagePath(String sourcePath, String url) {
		return getCacheReadFilePath(sourcePath, url);
	}

	/**
	 * 获取缓存的在线阅读图片是否存在
	 * @param sourcePath
	 * @param url
	 * @return
	 */
	public static boolean isCacheReadImageExists(String sourcePath, String url) {
		return FileUtil.isFileExists(getCacheReadImagePath(sourcePath, url));
	}

	/**
	 * 获取缓存的在线阅读图片
	 * @param url
	 * @return
	 */
	public static Bitmap getCacheReadImage(String sourcePath, String url) {
		// url must not be null, since its hashCode is taken; for url "a" the hash is 97, so the
		// file looked up is sourcePath + "/97".
		String savePath = getCacheReadImagePath(sourcePath, String.valueOf(url.hashCode()));//获取缓存图片路径
		if (FileUtil.isFileExists(savePath)) {
			Bitmap bitmap = BitmapFactory.decodeFile(savePath);
			// A file that exists but cannot be decoded is deleted, so the next call returns null
			// without trying to decode it again.
			if (bitmap == null) {
				//无效文件，删除图片
				FileUtil.deleteFile(savePath);
			}
			return bitmap;
		} else {
			return null;
		}
	}
}
