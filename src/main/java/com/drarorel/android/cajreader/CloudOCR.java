/*
 * Sends a file to the OCR address in StaticData through HttpUtil.httpFilePost and decodes the
 * reply as UTF-16 text, either on the calling thread via OCR or on a new thread via OCRThread,
 * which posts the text to a Handler.
 */
package com.drarorel.android.cajreader;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cajreader.utils.HttpUtil;

import java.io.UnsupportedEncodingException;

public class CloudOCR {
	public static String OCR(String filePath) {
		return httpPost(StaticData.OCR_SEVER, filePath);
	}

	/**
	 * Returns null when httpFilePost yields no bytes, otherwise the decoded reply.
	 */
	private static String httpPost(String url, String filePath) {
		String res = "";
		byte[] result = HttpUtil.httpFilePost(url, filePath);

		if (result != null) {
			try {
				res = new String(result, "utf-16");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return res;
		} else {
			return null;
		}
	}

	private static class ocrThread extends Thread {
		private String				mPath;
		private Handler				mParentHandler;
		private int					mBackId;

		/**
		 * The thread starts itself here, so OCRThread only has to construct it.
		 */
		public ocrThread(String path, Handler handler, int back_id) {
			this.mPath = path;
			this.mParentHandler = handler;
			this.mBackId = back_id;
			this.start();
		}

		public void run() {
			String ret = CloudOCR.httpPost(StaticData.OCR_SEVER, mPath);

			// Even a null result is posted; what carries the caller's back_id so the handler can
			// tell replies apart.
			Message m = mParentHandler.obtainMessage();
			m.what = mBackId;
			m.obj = ret;

			mParentHandler.sendMessage(m);
		}
	}

	public static void OCRThread(String path, Handler handler, int back_id) {
		ocrThread t = new ocrThread(path, handler, back_id);
		return;
	}
}
