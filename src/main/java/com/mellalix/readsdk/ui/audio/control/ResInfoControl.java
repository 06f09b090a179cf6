/*
 * Loads one resource's details and chapter list, preferring the ResChaptersDao cache. With a
 * complete cache it reports the cached bean at once and then refreshes it from the network;
 * otherwise it queries the resource info and, when the stored chapter ids are missing, the chapter
 * URLs through ChapterURLControl, storing them on the bean as '&&'-joined strings. getUrlType
 * decides whether the shared URL callbacks answer the listener or only update the cache.
 */
package com.mellalix.readsdk.ui.audio.control;

import android.content.Context;
import android.text.TextUtils;

import com.mellalix.readsdk.dao.ResChaptersDao;
import com.mellalix.readsdk.dao.bean.DownLoadPDFColumn;
import com.mellalix.readsdk.dao.bean.ResChaptersBean;
import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.utils.DataUtil;

import java.util.List;

/**
 * Description: 该控制类主要用于获取资源的详细信息
 */
public class ResInfoControl extends BaseAudioControl implements ChapterURLControl.IDownloadListener {

    private IResInfoListener resInfoListener;
    private ChapterURLControl chapterURLControl;
    private int getUrlType = 1; //获取章节下载地址是因为资源详情没有获取，刷新章节列表（1），还是更新缓存（2）
    /**
     * The bean handed to the listener; reread from the DAO before chapter URLs are written into
     * it.
     */
    private ResChaptersBean resChaptersBean;

    public ResInfoControl(Context context, long resId, IResInfoListener resInfoListener) {
        super(context, resId);
        this.resInfoListener = resInfoListener;
        chapterURLControl = new ChapterURLControl(context, resId, this);
    }

    public void getResInfo() {
        // The cache counts as complete only when the bean exists and its chapter id, name and URL
        // strings are all non-empty.
        ResChaptersBean cacheBean = ResChaptersDao.getResChapter(resId);
        if (cacheBean == null
                || TextUtils.isEmpty(cacheBean.getChapterIds())
                || TextUtils.isEmpty(cacheBean.getChapterNames())
                || TextUtils.isEmpty(cacheBean.getFileUrls())) {
            //资源信息或者章节列表没有缓存下来，则需要访问网络。
            qryResInfo();
        } else {
            resChaptersBean = cacheBean;
            // The listener gets the cached bean right away, before the refresh runs; the refresh
            // does not call it again because it sets getUrlType to 2.
            getResSuccess();
            //需要更新缓存
            updateCache();
        }
    }

    private void updateCache() {
        ResourceAction.qryResourceInfo(mContext, resId, new ObjectCallback<ResourceInfoEty>() {
            @Override
            public void onSuccess(ResourceInfoEty resourceInfoEty) {
                if (resChaptersBean == null) {
                    resChaptersBean = new ResChaptersBean(resId, resourceInfoEty.getName(),
                            resourceInfoEty.getCoverUrl());
                }
                resChaptersBean.setResName(resourceInfoEty.getName());
                resChaptersBean.setCoverUrl(resourceInfoEty.getCoverUrl());
                resChaptersBean.setResType(resourceInfoEty.getType());
                resChaptersBean.setMustLogin(resourceInfoEty.getMustLogin());
                // Saved before the URL request because saveResInfo2 rereads the bean from the DAO,
                // and the new name, cover, type and login flag must be in that copy.
                resChaptersBean.save();
                getUrlType = 2;
                chapterURLControl.getChapterUrl();
            }

            // A failed background refresh is dropped; the listener already holds the cached bean.
            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    private void getResSuccess() {
        if (resInfoListener != null) {
            resInfoListener.getResInfoSuccess(resChaptersBean);
        }
    }

    private void getResFail(int errorCode, String msg) {
        if (resInfoListener != null) {
            resInfoListener.getResInfoFail(errorCode, msg);
        }
    }


    private void qryResInfo() {
        ResourceAction.qryResourceInfo(mContext, resId, new ObjectCallback<ResourceInfoEty>() {
            @Override
            public void onSuccess(ResourceInfoEty resourceInfoEty) {
                // Reread because getResInfo may have found a bean that lacked only its chapter
                // strings.
                resChaptersBean = ResChaptersDao.getResChapter(resId);
                if (resChaptersBean == null) {
                    resChaptersBean = new ResChaptersBean(resId, resourceInfoEty.getName(),
                            resourceInfoEty.getCoverUrl());
                    resChaptersBean.setResType(resourceInfoEty.getType());
                    resChaptersBean.setMustLogin(resourceInfoEty.getMustLogin());
                    // Saved first so saveResInfo2 finds this bean in the DAO when the URLs arrive;
                    // getUrlType is not set here, and left at its initial 1 the listener is told
                    // once the URLs are stored.
                    resChaptersBean.save();
                    //去访问章节列表
                    chapterURLControl.getChapterUrl();
                } else {
                    //章节列表是否获取失败
                    if (TextUtils.isEmpty(resChaptersBean.getChapterIds())) {
                        getUrlType = 1;
                        chapterURLControl.getChapterUrl();
                    } else {
                        // getResInfo may have come here because names or URLs were empty, but only
                        // the ids are checked, so such a bean is reported as it is.
                        getResSuccess();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                getResFail(errorCode, msg);
            }
        });
    }


    //存储章节url列表
    private void saveResInfo2(List<DownLoadPDFColumn> chapterList) {
        // Flattens the chapter tree into four parallel '&&'-joined strings, one entry per chapter
        // with a file URL: a top-level chapter without URLs contributes those of its children that
        // have them, one level deep, and only each chapter's first URL is kept. The bean is reread
        // from the DAO so the strings land on the stored copy.
        resChaptersBean = ResChaptersDao.getResChapter(resId);
        if (!DataUtil.isEmpty(chapterList)) {
            StringBuilder chapterIds = new StringBuilder();
            StringBuilder chapterNames = new StringBuilder();
            StringBuilder fileUrls = new StringBuilder();
            StringBuilder isFree = new StringBuilder();
            for (DownLoadPDFColumn chapter : chapterList) {
                if (DataUtil.isEmpty((chapter.getFileUrls()))) {
                    //父节点
                    if (!DataUtil.isEmpty(chapter.getChildren())) {
                        for (DownLoadPDFColumn childChapter : chapter.getChildren()) {
                            if (!DataUtil.isEmpty((childChapter.getFileUrls()))) {
                                // All four builders are appended together so the same position in
                                // each string belongs to the same chapter.
                                chapterIds.append(childChapter.getChapterId()).append("&&");
                                chapterNames.append(childChapter.getChapterName()).append("&&");
                                fileUrls.append(childChapter.getFileUrls().get(0).getFileUrl()).append("&&");
                                isFree.append(childChapter.getIsFree()).append("&&");
                            }
                        }
                    }

                } else {
                    chapterIds.append(chapter.getChapterId()).append("&&");
                    chapterNames.append(chapter.getChapterName()).append("&&");
                    fileUrls.append(chapter.getFileUrls().get(0).getFileUrl()).append("&&");
                    isFree.append(chapter.getIsFree()).append("&&");
                }
            }
            // Strips the trailing separator: ids 5 and 7 build '5&&7&&', and cutting at the last
            // '&&' leaves '5&&7'.
            chapterIds = new StringBuilder(chapterIds.substring(0, chapterIds.lastIndexOf("&&")));
            chapterNames = new StringBuilder(chapterNames.substring(0, chapterNames.lastIndexOf("&&")));
            fileUrls = new StringBuilder(fileUrls.substring(0, fileUrls.lastIndexOf("&&")));
            isFree = new StringBuilder(isFree.substring(0, isFree.lastIndexOf("&&")));
            resChaptersBean.setChapterIds(chapterIds.toString());
            resChaptersBean.setChapterNames(chapterNames.toString());
            resChaptersBean.setFileUrls(fileUrls.toString());
            resChaptersBean.setIsFree(isFree.toString());
        }
        // Written back even for an empty list, leaving the stored chapter strings unchanged.
        ResChaptersDao.update(resChaptersBean);
    }

    @Override
    public void getDownloadUrlSuccess(List<DownLoadPDFColumn> chapterList) {
        saveResInfo2(chapterList);
        // Data is stored in both modes, but only a type 1 fetch, which the listener is still
        // waiting on, reports success.
        if (getUrlType == 1) {
            getResSuccess();
        }
    }

    @Override
    public void getDownloadUrlFail(int errorCode, String msg) {
        // A type 2 refresh failure is ignored since the listener already got the cached bean.
        if (getUrlType == 1) {
            getResFail(errorCode, msg);
        }
    }


    public interface IResInfoListener {
        void getResInfoSuccess(ResChaptersBean resChaptersEty);

        void getResInfoFail(int errorCode, String msg);
    }
}
