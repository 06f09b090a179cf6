/*
 * Fetches a resource's chapter list from the server through ResourceAction and relays the result.
 * Each getChapterList call starts a new request, and the outcome goes to IChapListListener as
 * either the list or an error code and message, or nowhere when the listener is null.
 */
package com.mellalix.readsdk.ui.audio.control;

import android.content.Context;

import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;

import java.util.List;

/**
 * Description: 该控制类主要用于获取资源的章节列表
 */
public class ChapListControl extends BaseAudioControl {

    private IChapListListener chapterListener;

    public ChapListControl(Context context, long resId, IChapListListener chapterListener) {
        super(context, resId);
        this.chapterListener = chapterListener;
    }

    public void getChapterList() {
        ResourceAction.qryChapterList(mContext, resId, 1000, 1, new ObjectCallback<List<ChapterInfoEty>>() {
            @Override
            public void onSuccess(List<ChapterInfoEty> chapterInfoEties) {
                if (chapterListener != null) {
                    chapterListener.getChapterSuccess(chapterInfoEties);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (chapterListener != null) {
                    chapterListener.getChapterFail(errorCode, msg);
                }
            }
        });
    }


    /**
     * DialogControl implements this: it caches the list and opens the pending dialog on success,
     * or shows a toast on failure.
     */
    public interface IChapListListener {
        void getChapterSuccess(List<ChapterInfoEty> chapterInfoEties);

        void getChapterFail(int errorCode, String msg);
    }
}
