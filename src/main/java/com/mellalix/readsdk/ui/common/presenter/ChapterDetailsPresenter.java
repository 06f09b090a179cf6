/*
 * Loads a chapter's detail list through ResourceAction and passes it to the IChapterDetailsView.
 * Unlike the other presenters here, it sends a result code along with the data, so the view can
 * tell a failure apart and react to the server's error code.
 */
package com.mellalix.readsdk.ui.common.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.ChapterDetailEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.http.callback.ResultCode;
import com.mellalix.readsdk.ui.common.view.IChapterDetailsView;

import java.util.List;

public class ChapterDetailsPresenter {

    private Activity activity;
    private IChapterDetailsView chapterDetailsView;

    public ChapterDetailsPresenter(Activity activity, IChapterDetailsView chapterDetailsView) {
        this.activity = activity;
        this.chapterDetailsView = chapterDetailsView;
    }

    /**
     * chapterId is passed on unchanged; onError sends its code on and drops the message string.
     */
    public void qryChapterDetails(long chapterId) {
        ResourceAction.qryChapterDetails(activity, chapterId,
                new ObjectCallback<List<ChapterDetailEty>>() {
                    @Override
                    public void onSuccess(List<ChapterDetailEty> data) {
                        // SUCCESS_CODE marks success here; on failure the view gets the server's own code
                        // with null data.
                        chapterDetailsView.loadChapterDetails(ResultCode.SUCCESS_CODE, data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        chapterDetailsView.loadChapterDetails(code, null);
                    }
                });
    }
}
