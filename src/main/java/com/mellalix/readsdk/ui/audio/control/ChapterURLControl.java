/*
 * Requests every chapter of a resource together with its file URLs and hands the list, or the
 * error code and message, to its listener. It stands apart from BaseAudioControl and calls the
 * listener without a null check, so the listener given to the constructor must not be null.
 */
package com.mellalix.readsdk.ui.audio.control;

import android.content.Context;

import com.mellalix.readsdk.dao.bean.DownLoadPDFColumn;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;

import java.util.List;

/**
 * Description: 章节下载地址获取
 */
public class ChapterURLControl {

    private Context mContext;
    private long resId;
    private IDownloadListener downloadListener;

    public ChapterURLControl(Context context, long resId, IDownloadListener downloadListener) {
        this.mContext = context;
        this.resId = resId;
        this.downloadListener = downloadListener;
    }


    public void getChapterUrl() {
        ResourceAction.qryAllChapter(mContext, resId, new ObjectCallback<List<DownLoadPDFColumn>>() {
            @Override
            public void onSuccess(List<DownLoadPDFColumn> chapterList) {
                downloadListener.getDownloadUrlSuccess(chapterList);
            }

            @Override
            public void onError(int errorCode, String msg) {
                downloadListener.getDownloadUrlFail(errorCode, msg);
            }

        });
    }

    /**
     * ResInfoControl implements this to flatten the URLs into its cached chapter bean.
     */
    public interface IDownloadListener {
        void getDownloadUrlSuccess(List<DownLoadPDFColumn> chapterList);

        void getDownloadUrlFail(int errorCode, String msg);
    }
}
