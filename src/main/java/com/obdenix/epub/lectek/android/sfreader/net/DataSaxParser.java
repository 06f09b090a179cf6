/*
 * Turns a chapter id into a ChapterInfo holding the chapter's name and intro text. It reads the
 * stored copy first and asks the server only when that copy is missing or decrypts to nothing. The
 * server reply is serialized back to JSON, so both paths go through the same parse.
 */
package com.obdenix.epub.lectek.android.sfreader.net;

import android.content.Context;
import android.text.TextUtils;

import com.mellalix.readsdk.ety.ChapterDetailEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.http.utils.DESUtil;
import com.obdenix.epub.lectek.android.sfreader.data.ChapterInfo;
import com.obdenix.epub.lectek.android.sfreader.util.Constants;
import com.obdenix.epub.lectek.android.util.FileUtil;
import com.obdenix.epub.tyread.sfreader.utils.GsonUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The online reader's chapter source: a chapter's details come from the copy the download stored
 * (Constants.BOOKS_ONLINE + contentId + "/" + chapterId, DES-encrypted JSON, as EPubDownloadUtil
 * writes it), else from qryChapterDetails, which is then stored the same way. Called off the main
 * thread (OnlineReadingPlugin's loading tasks): it waits for the reply.
 */
public class DataSaxParser {

    private static final long TIMEOUT_SECONDS = 30;

    private final Context context;

    public DataSaxParser(Context context) {
        this.context = context;
    }

    public ChapterInfo getChapterInfo(String userId, String contentId, String chapterId) throws Exception {
        String path = Constants.BOOKS_ONLINE + contentId + "/" + chapterId;
        // A missing file and an empty decryption both send control to the server query below.
        String json = FileUtil.isFileExists(path) ? DESUtil.decrypt(FileUtil.readFile(path)) : null;
        if (TextUtils.isEmpty(json)) {
            // chapterId must parse as a long; otherwise NumberFormatException reaches the caller.
            json = qryChapterDetails(Long.parseLong(chapterId));
            if (json == null) {
                return null;
            }
            // Only a real reply is stored, so after an error or timeout nothing is written and the
            // next call queries again.
            FileUtil.writeFile(path, DESUtil.encrypt(json));
        }
        // The stored text is one JSON object, so it is wrapped in brackets to parse as a list of
        // one.
        List<ChapterDetailEty> details = GsonUtil.jsonToArrayList("[" + json + "]", ChapterDetailEty.class);
        ChapterDetailEty detail = details.get(0);
        ChapterInfo ci = new ChapterInfo();
        ci.chapterID = chapterId;
        ci.chapterName = detail.getChapterName();
        ci.content = detail.getChapterIntro();
        return ci;
    }

    private String qryChapterDetails(long chapterId) throws InterruptedException {
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        ResourceAction.qryChapterDetails(context, chapterId, new ObjectCallback<List<ChapterDetailEty>>() {
            @Override
            public void onSuccess(List<ChapterDetailEty> list) {
                if (list != null && !list.isEmpty()) {
                    result[0] = GsonUtil.objToJson(list.get(0));
                }
                done.countDown();
            }

            @Override
            public void onError(int code, String message) {
                done.countDown();
            }
        });
        // Returns after at most 30 seconds. If neither callback has fired by then, result[0] is
        // still null and getChapterInfo returns null.
        done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return result[0];
    }
}
