package com.bratevel.pdfreadlib.view.mupdf;

import android.graphics.Bitmap;

public class BitmapHolder {

	private Bitmap bm;

	public BitmapHolder() {
		this.bm = null;
	}

	/**
	 * Replaces the held bitmap, recycling the previous one if it differs.
	 * 
	 * @param b
	 */
	public synchronized void setBm(Bitmap b) {
		// Skipping the recycle when the same bitmap is set again keeps the caller's own bitmap
		// from being recycled under it.
		if (this.bm != null && this.bm != b && !this.bm.isRecycled()) {
			this.bm.recycle();
			this.bm = null;
		}
		this.bm = b;
	}

	/**
	 * drop ref to the bm to avoid recycle.
	 */
	public synchronized void drop() {
		// Clears only the reference, so a later setBm will not recycle a bitmap still in use
		// elsewhere.
		bm = null;
	}

	/**
	 * return bm.
	 * 
	 * @return
	 */
	public synchronized Bitmap getBm() {
		return bm;
	}

}
