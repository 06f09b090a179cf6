/*
 * Keeps outline items and a position in one static instance, created on first get and replaceable
 * by set, so separate screens can share them.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import com.artifex.mupdfdemo.OutlineItem;

public class OutlineActivityData {
	
	public OutlineItem items[];
	public int position;

	private static OutlineActivityData singleton;
	public static void set(OutlineActivityData d) {
		singleton = d;
	}
	public static OutlineActivityData get() {
		if (singleton == null)
			singleton = new OutlineActivityData();
		return singleton;
	}
}
