/*
 * Uploads a file to the image search address in StaticData through HttpUtil.httpFilePost on a new
 * thread and posts the reply, decoded as UTF-8, to the caller's Handler under the given message
 * id.
 */
package com.drarorel.android.cajreader;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cajreader.utils.HttpUtil;

import java.io.UnsupportedEncodingException;

public class ImageSearch {
	/**
	 * Returns null when no bytes come back, otherwise the decoded reply.
	 */
	private static String httpPost(String url, String filePath) {
		String res = "";
		byte[] result = HttpUtil.httpFilePost(url, filePath);

		if (result != null) {
			try {
				res = new String(result, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return res;
		} else {
			return null;
		}
	}

	private static class ImageSearchThread extends Thread {
		private String				mPath;
		private Handler				mParentHandler;
		private int					mBackId;

		/**
		 * Starting in the constructor means the static ImageSearchThread method only has to create
		 * the object.
		 */
		public ImageSearchThread(String path, Handler handler, int back_id) {
			this.mPath = path;
			this.mParentHandler = handler;
			this.mBackId = back_id;
			this.start();
		}

		public void run() {
			String ret = ImageSearch.httpPost(StaticData.IMAGE_SEARCH, mPath);

			// The message is sent even when the result is null, with what set to back_id.
			Message m = mParentHandler.obtainMessage();
			m.what = mBackId;
			m.obj = ret;
			mParentHandler.sendMessage(m);
		}
	}

	public static void ImageSearchThread(String path, Handler handler,
			int back_id) {
		new ImageSearchThread(path, handler, back_id);
		return;
	}
}
