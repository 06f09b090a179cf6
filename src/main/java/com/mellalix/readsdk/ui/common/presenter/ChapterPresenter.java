/*
 * Loads one page of a resource's chapter list through ResourceAction and passes it to the
 * IChapterView. Failure passes null, so loadChapter must accept null; the code and message are
 * dropped.
 */
package com.mellalix.readsdk.ui.common.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.common.view.IChapterView;

import java.util.List;

public class ChapterPresenter {

    private Activity activity;
    private IChapterView chapterView;

    public ChapterPresenter(Activity activity, IChapterView chapterView) {
        this.activity = activity;
        this.chapterView = chapterView;
    }

    /**
     * resourceId, page and size go straight to ResourceAction; any paging state stays with the
     * caller.
     */
    public void qryChapterList(long resourceId, int page, int size) {
        ResourceAction.qryChapterList(activity, resourceId, page, size,
                new ObjectCallback<List<ChapterInfoEty>>() {
                    @Override
                    public void onSuccess(List<ChapterInfoEty> data) {
                        chapterView.loadChapter(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        chapterView.loadChapter(null);
                    }
                });
    }
}
