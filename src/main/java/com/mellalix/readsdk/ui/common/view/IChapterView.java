/*
 * Callback through which a view receives a list of chapter entities.
 */
package com.mellalix.readsdk.ui.common.view;

import com.mellalix.readsdk.ety.ChapterInfoEty;

import java.util.List;

public interface IChapterView {

    void loadChapter(List<ChapterInfoEty> chapterInfoEtyList);
}
