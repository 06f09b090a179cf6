/*
 * Contract for an index-tagged page drawing that is recorded, replayed and destroyed.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets.text;

import android.graphics.Canvas;

public interface IPagePicture {
	/**
	 * This overloads, not overrides, Object.equals.
	 */
	public boolean equals(int index);
	public Canvas beginRecording(int width, int height);
	public void setIndex(int index);
	public void draw(Canvas canvas);
	public void destroy();
}
