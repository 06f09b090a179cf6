package com.mellalix.readsdk.ui.common.view;

import com.mellalix.readsdk.ety.ChapterDetailEty;

import java.util.List;

/**
 * Callback that receives chapter details along with the index of the chapter they belong to.
 */
public interface IChapterDetailsView {

    void loadChapterDetails(int chapterIndex, List<ChapterDetailEty> chapterDetailEtyList);
}
