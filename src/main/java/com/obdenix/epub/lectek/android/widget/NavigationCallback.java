/*
 * Supplies a progress percent plus title, subtitle and time text, and receives click and
 * long-click events.
 */
package com.obdenix.epub.lectek.android.widget;

public interface NavigationCallback {
	public float getPercent();

	public String getTitle();

	public String getSubtitle();

	public String getTime();

	public void onClick();

	public void onLongClick();
}
