/*
 * Downloads every file of one PDF resource into the image directory and reports its state to a
 * single DownloadListener. startDownload reuses the url list stored in the download table, or
 * fetches the chapter tree from the server, flattens it into urls and saves a record first; either
 * way parseData queues one request for each url not yet covered by the stored progress. Per-file
 * callbacks update the shared maxProgress and remainingFiles fields, and the last file to finish
 * triggers the finish status and a total-size update. Every report goes through
 * onPDFDownloadStatus, which turns it into a listener call keyed by the resource id.
 */
package com.mellalix.readsdk.ui.details.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.dao.DownloadDao;
import com.mellalix.readsdk.dao.bean.DownLoadPDFColumn;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.dao.bean.DownloadPDFEty;
import com.mellalix.readsdk.download.Headers;
import com.mellalix.readsdk.download.download.DownloadListener;
import com.mellalix.readsdk.download.download.DownloadManger;
import com.mellalix.readsdk.download.download.DownloadQueue;
import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.GsonHelper;
import com.mellalix.readsdk.utils.SDcardUtil;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.log.util.LogUtil;
import com.obdenix.http.OkHttpUtils;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadPDFPresenter {
    /**
     * Highest percentage reached so far; parseData seeds it from the stored downProgress and
     * onFinish only ever raises it, so finish reports never go backwards.
     */
    private int maxProgress;
    /**
     * Number of queued files not yet finished; parseData sets it and each onFinish decrements it,
     * and decrementAndGet lets only one callback see zero.
     */
    private final AtomicInteger remainingFiles = new AtomicInteger();
    private Activity activity;
    /**
     * Receives every outward report; the per-file listeners created in startDownload(long, ...)
     * never call it directly.
     */
    private DownloadListener downloadPDFListener;
    private ResourceInfoEty resourceInfoEty;

    public DownloadPDFPresenter(Activity activity, ResourceInfoEty resourceInfoEty, DownloadListener listener) {
        this.activity = activity;
        this.downloadPDFListener = listener;
        this.resourceInfoEty = resourceInfoEty;
    }

    /**
     * start download
     */
    public void startDownload() {
        // Only the first stored record is checked; a blank url there counts as having no record
        // and falls back to the server.
        List<DownloadEty> downloadEtyList = DownloadDao.getDownloadEty(resourceInfoEty.getResId());
        if (!DataUtil.isEmpty(downloadEtyList) && !TextUtils.isEmpty(downloadEtyList.get(0).getUrl())) {
            parseData(downloadEtyList.get(0));
        } else {
            getDataFromWeb();
        }
    }

    /**
     * parse data
     *
     * @param downloadEty
     */
    private void parseData(DownloadEty downloadEty) {
        // The stored url is a JSON array of strings, and files before startIndex count as done:
        // with 8 urls and a stored progress of 50, startIndex is 4, remainingFiles is 4, and
        // indices 4 to 7 are queued with progress 62, 75, 87 and 100.
        List<String> downloadUrls = GsonHelper.convertEntities(downloadEty.getUrl(), String.class);
        int size = downloadUrls.size();
        this.maxProgress = downloadEty.getDownProgress();
        int startIndex = maxProgress * size / 100;
        remainingFiles.set(size - startIndex);
        // The start status goes out before any request is queued; with an empty url list nothing
        // is queued after it.
        onPDFDownloadStatus(0, maxProgress, 0, null);
        for (int i = startIndex; i < size; i++) {
            String path = SDcardUtil.getImageDir();
            // The file name is generated from the url, and the queue id adds that name's hashCode
            // to the resource id, so the same url under the same resource always gives the same id
            // and file; onFinish uses the same generator to find the files again.
            String urlId = new HashCodeFileNameGenerator().generate(downloadUrls.get(i));
            // 100 * (i + 1) / size is the percentage done once file i finishes, using integer
            // division, so the last file always carries 100.
            startDownload(downloadEty.getResId() + urlId.hashCode(), downloadUrls.get(i), path, urlId, 100 * (i + 1) / size, downloadEty);
        }
    }

    /**
     * get data from web
     */
    private void getDataFromWeb() {
        // On success the chapter tree is flattened and saved; on error the server message is shown
        // as a toast and failed status is reported with the current maxProgress and no exception.
        ResourceAction.qryAllChapter(activity, resourceInfoEty.getResId(), new ObjectCallback<List<DownLoadPDFColumn>>() {
            @Override
            public void onSuccess(List<DownLoadPDFColumn> downLoadPDFColumns) {
                getFileUrlSuccess(downLoadPDFColumns);
            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtil.showToast(activity, msg);
                onPDFDownloadStatus(4, maxProgress, 0, null);
            }
        });
    }

    /**
     * get file url success
     *
     * @param downLoadPDFColumns
     */
    private void getFileUrlSuccess(List<DownLoadPDFColumn> downLoadPDFColumns) {
        // Flattening goes one level deep: a column with its own file urls contributes only those,
        // and a column without any contributes its direct children's urls, so deeper levels are
        // skipped; the order follows the server list.
        List<String> fileUrls = new ArrayList<>();
        for (DownLoadPDFColumn downLoadPDFColumn : downLoadPDFColumns) {
            if (DataUtil.isEmpty(downLoadPDFColumn.getFileUrls())) {
                if (!DataUtil.isEmpty(downLoadPDFColumn.getChildren())) {
                    for (DownLoadPDFColumn pdfColumn : downLoadPDFColumn.getChildren()) {
                        if (!DataUtil.isEmpty(pdfColumn.getFileUrls())) {
                            for (DownloadPDFEty pdfEty : pdfColumn.getFileUrls()) {
                                fileUrls.add(pdfEty.getFileUrl());
                            }
                        }
                    }
                }
            } else {
                for (DownloadPDFEty pdfEty : downLoadPDFColumn.getFileUrls()) {
                    fileUrls.add(pdfEty.getFileUrl());
                }
            }
        }
        // Stored as a JSON string, the same form parseData reads back with
        // GsonHelper.convertEntities.
        String urls = GsonHelper.object2JsonStr(fileUrls);
        save2DB(urls);
    }

    /**
     * save 2 DB
     *
     * @param urls
     */
    private void save2DB(String urls) {
        // A null or empty string stops here with a toast, and no status is reported to the
        // listener.
        if (TextUtils.isEmpty(urls)) {
            ToastUtil.showToast(activity, "章节列表为空");
            return;
        }
        // An existing record for this resource and id 0 takes the urls just fetched, and its
        // status is reset to 0. A new record is saved with the urls just fetched.
        DownloadEty downloadEty = DownloadDao.getDownloadEty(this.resourceInfoEty.getResId(), 0L);
        // A new record takes the user and site ids from SPUtil, the resource name and cover, and
        // the image directory as its file path; resType 2 and categoryType 1 are fixed values set
        // here.
        if (downloadEty == null) {
            downloadEty = new DownloadEty();
            downloadEty.setUrl(urls);
            downloadEty.setResId(this.resourceInfoEty.getResId());
            downloadEty.setUserId(SPUtil.getUserId());
            downloadEty.setSiteId(SPUtil.getSiteId());
            downloadEty.setResType(2);
            downloadEty.setResName(this.resourceInfoEty.getName());
            downloadEty.setCategoryType(1);
            downloadEty.setDownStatus(0);
            downloadEty.setFilePath(SDcardUtil.getImageDir());
            downloadEty.setCoverUrl(this.resourceInfoEty.getCoverUrl());
            downloadEty.save();
        } else {
            downloadEty.setUrl(urls);
            DownloadDao.updateStatus(this.resourceInfoEty.getResId(), 0L, 0);
        }
        // The urls passed in here reach parseData through the record in both cases.
        parseData(downloadEty);
    }

    /**
     * start download
     */
    private void startDownload(long id, String url, String path, String filename, int progress, DownloadEty downloadEty) {
        // When DownloadManger has no queue, this file is not queued and no status is reported for
        // it.
        DownloadQueue downloadQueue = DownloadManger.getDownloadQueueInstance();
        if (downloadQueue == null) {
            return;
        }
        downloadQueue.add(id, DownloadManger.createDownloadRequest(url, path, filename, this.resourceInfoEty.getResId()), new DownloadListener() {
            // Latest speed of this one file, saved in onProgress and sent with its finish report;
            // per-file progress percentages are not forwarded.
            private long speed;

            @Override
            public void onDownloadError(long id, Exception error) {
                LogUtil.d("download error " + filename + "-------" + progress);
                // An error whose message equals "thread interrupted" is reported as paused instead
                // of failed, and only the failed case carries the exception.
                if ("thread interrupted".equals(error.getMessage())) {
                    onPDFDownloadStatus(3, progress, 0, null);
                } else {
                    onPDFDownloadStatus(4, progress, 0, error);
                }
            }

            @Override
            public void onStart(long id, boolean isRegiste, long completedSize, Headers responseHeaders, long blockCount) {
                LogUtil.d("start download" + filename);
            }

            @Override
            public void onProgress(long id, int progressInt, long completedSize, long speed) {
                this.speed = speed;
            }

            @Override
            public void onFinish(long id, String filePath) {
                LogUtil.d(" download on finish " + filename + " ----" + progress);
                // Files can finish out of order: if the file with progress 75 finishes after the
                // one with 87, maxProgress stays at 87.
                maxProgress = Math.max(maxProgress, progress);
                int remaining = remainingFiles.decrementAndGet();
                // Status 2 (finish) is sent once every queued file has finished; before that,
                // status 1 (progress) is sent.
                onPDFDownloadStatus(remaining == 0 ? 2 : 1,
                        maxProgress, speed, null);
                // The size total is computed only when every queued file has finished.
                if (remaining == 0) {
                    // The total is the sum of available() over the files in the image directory
                    // whose name matches the generated name of any stored url; the inner loop
                    // stops at the first match, and an IOException moves on to the next url.
                    FileInputStream fis = null;
                    long totalSize = 0;
                    List<String> downloadUrls = GsonHelper.convertEntities(downloadEty.getUrl(), String.class);
                    File[] files = new File(SDcardUtil.getImageDir()).listFiles();
                    if (files != null && files.length > 0) {
                        for (File f : files) {
                            for (String url : downloadUrls) {
                                if (f.getName().equals(new HashCodeFileNameGenerator().generate(url))) {
                                    try {
                                        fis = new FileInputStream(f);
                                        totalSize += fis.available();
                                        fis.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        continue;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The total is stored on the record object and also written to the table for
                    // this resource and id 0.
                    downloadEty.setTotalSize(totalSize);
                    DownloadDao.updateTotalSize(downloadEty.getResId(), 0L, totalSize);
                }
            }

            @Override
            public void onCancel(long id) {
                // Cancel is reported as paused with this file's own progress, not maxProgress.
                onPDFDownloadStatus(3, progress, 0, null);
            }
        });
    }

    /**
     * download status: 0 start, 1 progress, 2 finish, 3 paused, 4 failed
     *
     * @param downloadStatus
     * @param mProgress
     * @param speed
     * @param e
     */
    private void onPDFDownloadStatus(final int downloadStatus, final int mProgress, final long speed, final Exception e) {
        // Each status is handed to the delivery executor of OkHttpUtils, so the listener is called
        // from there and not directly from the download callback.
        OkHttpUtils.getInstance().getDelivery().execute(() -> {
            switch (downloadStatus) {
                case 0:
                    // Start passes zero sizes and null headers, and like every case here it gives
                    // the listener the resource id, not the per-file queue id.
                    downloadPDFListener.onStart(resourceInfoEty.getResId(), false, 0L, null, 0L);
                    break;
                case 2:
                    downloadPDFListener.onFinish(resourceInfoEty.getResId(), null);
                    break;
                case 4:
                    downloadPDFListener.onDownloadError(resourceInfoEty.getResId(), e);
                    break;
                case 1:
                    // The reported speed is the finishing file's speed multiplied by
                    // ReadUIKit.mThreadPoolSize, and completedSize is always 0.
                    downloadPDFListener.onProgress(resourceInfoEty.getResId(), mProgress, 0l, speed * ReadUIKit.mThreadPoolSize);
                    break;
                case 3:
                    downloadPDFListener.onCancel(resourceInfoEty.getResId());
                    break;
            }
        });
    }
}
