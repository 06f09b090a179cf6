/*
 * Read-only result for one chapter: the address to open, its name, introduction and cover, and the
 * ids of the chapters before and after it, so a caller can move to a neighbouring chapter by id
 * without the full chapter list.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 章节详情: the play/read address and neighbours of one chapter.
 */
public class ChapterDetailEty implements Serializable {

    private String url;
    private String chapterName;
    private String chapterIntro;
    private String coverUrl;
    private long prevChapterId;
    private long nextChapterId;

    public String getUrl() {
        return url;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChapterIntro() {
        return chapterIntro;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getPrevChapterId() {
        return prevChapterId;
    }

    public long getNextChapterId() {
        return nextChapterId;
    }
}
