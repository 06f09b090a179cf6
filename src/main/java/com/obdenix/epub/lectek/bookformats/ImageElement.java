/*
 * The image piece of laid-out content. It is tagged as an image and carries a size, a source URL,
 * a download state and the decoded Bitmap, which releaseRes frees.
 */
package com.obdenix.epub.lectek.bookformats;

import android.graphics.Bitmap;

public class ImageElement extends ResElement {
	private String imgUrl;
	private Bitmap img;
	/** 下载中 **/
	public static final byte IE_DOWNLOAD_STATE_ING = 0;
	/** 下载成功 **/
	public static final byte IE_DOWNLOAD_STATE_SUCCESS = 1;
	/** 下载失败 **/
	public static final byte IE_DOWNLOAD_STATE_FALUT = 2;
	/**
	 * Every new element starts in the downloading state until setDownloadState changes it.
	 */
	private byte downloadState = IE_DOWNLOAD_STATE_ING;

	private int width;
	private int height;

	public ImageElement(int width, int height) {
		super(TAG_IMG);
		this.width = width;
		this.height = height;
	}

	public Bitmap getImg() {
		return img;
	}

	public void setImg(Bitmap img) {
		this.img = img;
	}

	@Override
	public void releaseRes() {
		// The isRecycled check prevents a second recycle. The field is nulled in either case, so
		// getImg returns null afterwards.
		if (img != null && !img.isRecycled()) {
			img.recycle();
		}
		img = null;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** 设置下载状态 **/
	public void setDownloadState(byte State) {
		downloadState = State;
	}

	/** 获取下载状态 **/
	public byte getDownloadState() {
		return downloadState;
	}
}
