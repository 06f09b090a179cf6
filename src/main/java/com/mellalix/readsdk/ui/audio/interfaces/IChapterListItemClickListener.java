/*
 * Receives chapter-list taps for play or download, each by chapter index.
 */
package com.mellalix.readsdk.ui.audio.interfaces;

public interface IChapterListItemClickListener {

	void onChapterPlayClick(int chapterIndex);

	void onChapterDownloadClick(int chapterIndex, int type);

}
