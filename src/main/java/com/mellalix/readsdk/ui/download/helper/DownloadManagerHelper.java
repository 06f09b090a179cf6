/*
 * Starts, cancels and deletes downloads for a single download entry, choosing the path from its
 * category type and resource type. Downloads go through the shared DownloadManger queue, where
 * each request is keyed by an id and carries a cancel sign that cancelRequest later uses to find
 * it. PDF downloads and file deletion run on new background threads. EPub-style content is stored
 * as a folder per resource id, while other types live at the entry's own file path.
 */
package com.mellalix.readsdk.ui.download.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.download.download.DownloadListener;
import com.mellalix.readsdk.download.download.DownloadManger;
import com.mellalix.readsdk.download.download.EPubDownloadRequest;
import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.mellalix.readsdk.ui.details.presenter.DownloadPDFPresenter;
import com.mellalix.readsdk.utils.FileUtil;
import com.mellalix.readsdk.utils.GsonHelper;
import com.obdenix.epub.lectek.android.sfreader.util.Constants;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.util.List;

public class DownloadManagerHelper {

    public static void cancelRequest(DownloadEty downloadEty) {
        // Types above 1 may have been queued under the chapter id (the default branch of download)
        // or under the resource id (category 2 goes through downloadEPub), so both are cancelled.
        if (downloadEty.getResType() > 1) {
            DownloadManger.getDownloadQueueInstance().cancelBySign(downloadEty.getChapterId());
            DownloadManger.getDownloadQueueInstance().cancelByCancelId(downloadEty.getResId());
        } else {
            DownloadManger.getDownloadQueueInstance().cancelBySign(downloadEty.getResId());
        }

    }

    public static void download(Activity activity, DownloadEty downloadEty, DownloadListener
            downloadListener) {
        int assetsType = downloadEty.getCategoryType();
        int resType = downloadEty.getResType();
        long resId = downloadEty.getResId();
        long chapterId = downloadEty.getChapterId();

        // Category 1 branches on resource type; category 2 always uses the EPub path; any other
        // category starts nothing and never calls the listener.
        if (assetsType == 1) {
            switch (resType) {
                case 1:
                    downloadEPub(activity, assetsType, resId, chapterId, downloadListener);
                    break;
                case 2:
                    downloadPDF(activity, resId, downloadEty.getResName(), downloadListener);
                    break;
                default:
                    // Queued under the chapter id, which is also its cancel sign, matching the
                    // cancelBySign(chapterId) call in cancelRequest.
                    DownloadManger.getDownloadQueueInstance().add(chapterId, DownloadManger
                                    .createDownloadRequest(downloadEty
                                            .getUrl(), downloadEty.getFilePath(),
                                            downloadEty.getFileName())
                                    .setCancelSign(chapterId),
                            downloadListener);
            }
        } else if (assetsType == 2) {
            downloadEPub(activity, assetsType, resId, chapterId, downloadListener);
        }
    }

    private static void downloadPDF(final Activity activity, long resId, String resName, final
    DownloadListener downloadListener) {

        final ResourceInfoEty resourceInfoEty = new ResourceInfoEty();
        resourceInfoEty.setResId(resId);
        resourceInfoEty.setName(resName);

        // Each call starts its own thread to build and run the presenter; nothing here keeps or
        // joins it.
        new Thread() {
            @Override
            public void run() {
                DownloadPDFPresenter pdfPresenter = new DownloadPDFPresenter(activity,
                        resourceInfoEty, downloadListener);
                pdfPresenter.startDownload();
            }
        }.start();
    }

    private static void downloadEPub(Activity activity, int assetsType, long resId, long chapterId,
                                     DownloadListener
                                             downloadListener) {
        // The cancel sign is the resource id, which cancelRequest uses for type 1 entries.
        EPubDownloadRequest downloadRequest = new EPubDownloadRequest(activity, assetsType, resId)
                .setCancelSign(resId);

        DownloadManger.getDownloadQueueInstance().add(resId, downloadRequest, downloadListener);
    }

    public static void deleteLocalFile(final DownloadEty downloadEty) {
        new Thread() {
            @Override
            public void run() {
                // Category 2 and type 1 content is a folder named by resource id under
                // Constants.BOOKS_ONLINE, the same content that downloadEPub fetches.
                if (downloadEty.getCategoryType() == 2 || downloadEty.getResType() == 1) {
                    com.obdenix.epub.lectek.android.sfreader.util.FileUtil.delFolder(
                            Constants.BOOKS_ONLINE + downloadEty.getResId() + "/");
                } else {
                    if (downloadEty.getResType() == 2) {
                        // For type 2 the url field holds a JSON array of URLs. Each URL's file
                        // name comes from HashCodeFileNameGenerator, and that file is deleted
                        // along with its .nohttp companion. An empty url field leaves nothing to
                        // delete.
                        if (TextUtils.isEmpty(downloadEty.getUrl())) return;
                        List<String> urls = GsonHelper.convertEntities(downloadEty.getUrl(),
                                String.class);
                        for (String url : urls) {
                            HashCodeFileNameGenerator fileNameGenerator = new
                                    HashCodeFileNameGenerator();
                            String fileName = fileNameGenerator.generate(url);
                            String delPath = downloadEty.getFilePath() + "/" +
                                    fileName;
                            FileUtil.deleteFile(delPath);
                            FileUtil.deleteFile(delPath + ".nohttp");
                        }
                    } else {
                        // Other types are a single path built from filePath and fileName, removed
                        // together with its .nohttp companion.
                        String delPath = downloadEty.getFilePath() + "/" +
                                downloadEty.getFileName();
                        com.obdenix.epub.lectek.android.sfreader.util.FileUtil.delFolder(delPath);
                        com.obdenix.epub.lectek.android.sfreader.util.FileUtil.delFolder(delPath + ".nohttp");
                    }
                }
            }
        }.start();
    }
}
