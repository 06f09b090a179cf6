/*
 * Chapter download dialog: its adapter reports row taps through onChapterDownloadClick, which
 * starts or cancels a chapter download in DownloadManger's queue, keyed by chapter id. Records
 * live both in the DownloadDao store and in downloadList, an in-memory map from chapter id to its
 * record. AudioDownloadListener callbacks write status and progress back and refresh the row.
 * Status codes used here are 0 on start or restart, 1 while progressing, 2 finished, 3 cancelled
 * and 4 failed; the last three drop the map entry. On construction, stored records with status 1
 * are queued again.
 */
package com.mellalix.readsdk.ui.audio.widget;

import android.content.Context;
import android.util.Log;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.dao.DownloadDao;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.dao.bean.ResChaptersBean;
import com.mellalix.readsdk.download.Headers;
import com.mellalix.readsdk.download.download.DownloadListener;
import com.mellalix.readsdk.download.download.DownloadManger;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.http.utils.MD5Util;
import com.mellalix.readsdk.ui.audio.adapter.ResBaseAdapter;
import com.mellalix.readsdk.ui.audio.adapter.ResDownLoadAdapter;
import com.mellalix.readsdk.ui.audio.interfaces.IChapterListItemClickListener;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.HttpLengthUtil;
import com.mellalix.readsdk.utils.NetworkUtil;
import com.mellalix.readsdk.utils.SDcardUtil;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResDownloadDialog extends ResBaseDialog implements IChapterListItemClickListener,
        DownloadNetDialog.IonButtonClickListener {

    private int index;

    DownloadNetDialog downloadNetDialog;
    private String[] urls;
    private Map<Long, DownloadEty> downloadList;
    private ResChaptersBean resChaptersBean;


    public ResDownloadDialog(
            Context context,
            long resId,
            int resType,
            ResChaptersBean bean,
            List<ChapterInfoEty> chapterList) {
        this(context, resId, resType, bean, false, chapterList);
    }

    public ResDownloadDialog(
            Context context,
            long resId,
            int resType,
            ResChaptersBean bean,
            boolean isLand,
            List<ChapterInfoEty> chapterList) {

        // The base constructor has already built the adapter at this point, so it exists when
        // stored downloads are requeued below.
        super(context, resId, resType, isLand, chapterList);
        this.resChaptersBean = bean;

        downloadList = new HashMap<>();
        List<DownloadEty> down = DownloadDao.getDownloadEty(resId);
        if (!DataUtil.isEmpty(down)) {
            for (DownloadEty ety : down) {
                downloadList.put(ety.getChapterId(), ety);
                // Only records stored with status 1, the status onProgress writes, are resumed;
                // the others are mapped but not queued.
                if (ety.getDownStatus() == 1) {
                    addDownloadQueue(ety.getPosition(), ety);
                }
            }
        }
    }

    @Override
    public void showDialog() {

        // Also refuses to open without the chapter bean, which supplies file URLs, cover and name
        // for new downloads.
        if (resChaptersBean == null) {
            ToastUtil.showToast(mContext, "资源信息获取失败");
            return;
        }

        super.showDialog();
    }


    @Override
    ResBaseAdapter getResAdapter() {
        return new ResDownLoadAdapter(resId, resViewType, chapterList, this);
    }

    @Override
    public void onChapterPlayClick(int position) {

    }

    @Override
    public void onChapterDownloadClick(int index, int type) {
        // Type 1 starts a download of the row at index and type 2 cancels it; other values are
        // ignored.
        switch (type) {
            case 1:
                checkEnableDownload(index);
                break;

            case 2:
                long chapterId = chapterList.get(index).getChapterId();
                // Cancels by the chapter id given to setCancelSign when the request was queued; a
                // known record is then marked 3 in the store and dropped from the map.
                DownloadManger.getDownloadQueueInstance().cancelBySign(chapterId);
                resBaseAdapter.notifyItemChanged(index);
                DownloadEty ety = downloadList.get(chapterId);
                if (ety != null) {
                    DownloadDao.updateStatus(ety.getResId(), chapterId, 3);
                    downloadList.remove(chapterId);
                }
                break;
        }
    }


    private void checkEnableDownload(int index) {
        boolean enableMobileDown = SPUtil.getEnableDownload();

        // Downloads go ahead on Wi-Fi or when the user has allowed downloading otherwise; on
        // mobile data without that setting one toast explains it, and with no network a different
        // toast is shown.
        if (NetworkUtil.isWiFi(mContext) || enableMobileDown) {
            getDownloadUrl(index);
            return;
        }

        if (NetworkUtil.isMobile(mContext)) {
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.rs_aos_string_disable_download));
            return;
        }

        ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.rs_aos_rs_aos_string_no_net));
    }

    private void getDownloadUrl(int index) {

        ChapterInfoEty ety = chapterList.get(index);
        long chapterId = ety.getChapterId();
        // With no stored record the URL comes from the bean and a new record is built; an existing
        // record is reset to status 0, put back in the map and requeued with its saved URL and
        // path.
        DownloadEty downloadEty = DownloadDao.getDownloadEty(resId, chapterId);
        if (downloadEty == null) {
            qryDownloadUrl(index, ety);
        } else {
            if (downloadList.containsKey(chapterId)) {
                downloadList.remove(chapterId);
            }

            DownloadDao.updateStatus(resId, chapterId, 0);
            downloadList.put(chapterId, downloadEty);
            resBaseAdapter.notifyItemChanged(index);
            addDownloadQueue(index, downloadEty);
        }
    }

    private void qryDownloadUrl(int index, ChapterInfoEty ety) {
        if (urls == null) {
            parseUrl();
        }

        // The split URL list is taken in the same order as chapterList, so position index picks
        // this chapter's file; for example "a&&b&&c" with index 1 gives b.
        ety.setFileUrl(urls[index]);
        addDownloadQueue(index, ety);
    }

    private void parseUrl() {
        // Split once and cached in urls on first use; the chapter file URLs arrive as one string
        // joined by &&.
        urls = resChaptersBean.getFileUrls().split("&&");
    }

    private void addDownloadQueue(int index, ChapterInfoEty ety) {
        String url = ety.getFileUrl();
        String fileDir = SDcardUtil.getDownloadDir() + "/" + resId;
        String name = ety.getChapterName();
        String fileName = getFileName(name);
        long chapterId = ety.getChapterId();

        DownloadEty info = new DownloadEty(
                SPUtil.getSiteId(),
                SPUtil.getUserId(),
                resId,
                chapterId,
                name,
                url,
                fileName,
                fileDir,
                0,
                0,
                index);

        info.setCoverUrl(resChaptersBean.getCoverUrl());
        info.setResName(resChaptersBean.getResName());
        info.setCategoryType(1);//资源类型
        info.setResType(resChaptersBean.getResType());

        // The record is saved to the store and entered in the map from the content length
        // callback, once the total size is known.
        HttpLengthUtil.getContentLength(url, totalSize -> {
            info.setTotalSize(totalSize);
            info.save();
            downloadList.put(chapterId, info);
            resBaseAdapter.notifyItemChanged(index);
        });

        if (downloadList.containsKey(chapterId)) {
            downloadList.remove(chapterId);
        }

        addDownloadQueue(index, info);

    }

    private void addDownloadQueue(int index, DownloadEty ety) {
        // The chapter id is both the queue key and the cancel sign, which lets cancelBySign in
        // onChapterDownloadClick find it; the listener carries the row position for refreshes.
        DownloadManger.getDownloadQueueInstance().add(
                ety.getChapterId(),
                DownloadManger.createDownloadRequest(
                        ety.getUrl(),
                        ety.getFilePath(),
                        ety.getFileName())
                        .setCancelSign(ety.getChapterId()),
                new AudioDownloadListener(index));
    }

    private String getFileName(String name) {
        // The name is an MD5 digest of the chapter name plus an extension chosen by type: types
        // one, three and five get .mp3, and every other value, such as six, gets .mp4. Two
        // chapters with the same name in one resource therefore map to the same file.
        StringBuffer sb = new StringBuffer(MD5Util.digest(name));

        if (resViewType == ResViewType.RES_TYPE_ONE ||
                resViewType == ResViewType.RES_TYPE_THREE || resViewType == ResViewType.RES_TYPE_FIVE) {
            sb.append(".mp3");
        } else {
            sb.append(".mp4");
        }

        return sb.toString();
    }


    /**
     * The store is updated only for chapters still in the map, so callbacks for entries already
     * removed only refresh the row; statuses 2, 3 and 4 end tracking.
     */
    private void updateDownload(long chapterId, int status, int index) {
        DownloadEty ety = downloadList.get(chapterId);
        if (ety != null) {
            DownloadDao.updateStatus(resId, chapterId, status);
            if (status == 3
                    || status == 4
                    || status == 2) {
                downloadList.remove(chapterId);
            }
        }

        resBaseAdapter.notifyItemChanged(index);
    }

    @Override
    public void onClickEnsure() {
        downloadNetDialog.dismiss();
        getDownloadUrl(index);
    }

    @Override
    public void onClickCancel() {
        downloadNetDialog.dismiss();
    }


    @Override
    protected void clickManger() {

    }


    /**
     * One instance per queued request, holding the row position so callbacks refresh the right
     * row; chapter ids come from each callback itself.
     */
    private class AudioDownloadListener implements DownloadListener {
        private int downPosition;

        private AudioDownloadListener(int position) {
            this.downPosition = position;
        }

        @Override
        public void onDownloadError(long chapterId, Exception errorMsg) {
            Log.e("download", "progress---- on error---");
            updateDownload(chapterId, 4, downPosition);
        }


        @Override
        public void onStart(long chapterId, boolean isResume, long downloadedBytes, Headers responseHeaders, long totalBytes) {
            Log.e("download", "progress---- on start---");
            updateDownload(chapterId, 0, downPosition);
        }

        @Override
        public void onProgress(long chapterId, int progress, long downloadedBytes, long speed) {
            Log.e("download", "progress----" + progress + "-----speed---" + speed);
            DownloadEty ety = downloadList.get(chapterId);
            if (ety != null) {
                // Progress is written only to the store, with status 1; the row is not refreshed
                // on each tick.
                DownloadDao.updateStatusAndProgress(resId, chapterId, 1, progress);
            }
        }

        @Override
        public void onFinish(long chapterId, String downloadPath) {
            Log.e("download", "progress---- on finish--");
            // The completion toast is shown before the status is set to 2.
            ToastUtil.showToast(mContext, "下载完成");
            updateDownload(chapterId, 2, downPosition);
        }

        @Override
        public void onCancel(long chapterId) {
            Log.e("download", "progress---- on cancel--");
            updateDownload(chapterId, 3, downPosition);
        }
    }

}
