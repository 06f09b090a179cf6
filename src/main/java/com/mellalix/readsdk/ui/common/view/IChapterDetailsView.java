package com.mellalix.readsdk.ui.common.view;

import com.mellalix.readsdk.ety.ChapterDetailEty;

import java.util.List;

/**
 * Callback that receives chapter details along with the result code of their query.
 */
public interface IChapterDetailsView {

    void loadChapterDetails(int resultCode, List<ChapterDetailEty> chapterDetailEtyList);
}
