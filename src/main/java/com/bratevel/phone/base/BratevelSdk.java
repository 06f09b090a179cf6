/*
 * Static entry points that set the storage root and fonts, read offline and downloading records
 * from the database, and fetch favourite and recommendation data through LoadDataManager. They
 * also open the reader and detail screens, and delete downloaded items together with their files
 * and database record. init must run first, or the typeface getters return null.
 */
package com.bratevel.phone.base;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.download.FileDownManager;
import com.bratevel.common.handler.FileHandler;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.PDFReadLib;
import com.bratevel.phone.bean.InfoEntryBean;
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.bean.RecommendBean;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.OpenTargetActivityUtils;
import com.bratevel.phone.util.PreferencesUtil;

import java.io.File;
import java.util.List;

/**
 * sdk总接口类
 *
 */
public class BratevelSdk {

    public static boolean isAppStart;
    /**
     * Each typeface is loaded once per process and stays null until its init method runs.
     */
    private static Typeface mTypeface;
    private static Typeface mBoldTypeface;

    /**
     * 初始化
     *
     * @Title: init
     */
    public static void init(Context context, String rootPath) {
        // The root path is applied before the image folder is read for the bitmap loader. Only the
        // application context is passed on, so no activity is retained.
        initRootPath(rootPath);
        BitmapLoadUtil.needInit(context.getApplicationContext(), ConstantUtil.getImageFloder(), R.drawable.default_image);
        initType(context.getApplicationContext());
        initBoldType(context.getApplicationContext());
    }

    private static void initJpush(Context applicationContext) {
    }


    public static void destroy(Context con) {
        FileDownManager.getInstance().onDestroy(con);
    }

    private static void initRootPath(String rootPath) {
        // An empty or null path leaves ConstantUtil's current base unchanged.
        if (TextUtils.isEmpty(rootPath)) {
            return;
        }
        ConstantUtil.setBASE(rootPath);
    }

    /**
     * 初始化
     */
    public static void initType(Context con) {
        // Only the first call loads the asset, and later calls keep the cached typeface whatever
        // context they pass.
        if (mTypeface == null)
            mTypeface = Typeface.createFromAsset(con.getAssets(), "bratevel/fonts/FZLanTingHei-R-GBK.TTF");
    }

    public static void initBoldType(Context con) {
        if (mBoldTypeface == null)
            mBoldTypeface = Typeface.createFromAsset(con.getAssets(), "bratevel/fonts/FZLanTingHei-DB-GBK.TTF");
    }

    public static Typeface getTypeface() {
        return mTypeface;
    }

    /**
     * 获取FZLanTingHei-DB-GBK.TTF字体样式
     *
     * @return
     */
    public static Typeface getBoldTypeface() {
        return mBoldTypeface;
    }

    /**
     * 获取离线列表
     *
     * @param con
     * @param status
     * @return
     * @Title: getAllOffmagzineLists
     */
    public static List<OfflineMagSubBean> getAllOffmagzineLists(Context con, int status) {
        List<OfflineMagSubBean> list = DBHanlderDao.getInstance(con).getAllOffmagzineLists(status);
        // A null or empty list is returned unchanged. Otherwise each item's read progress is
        // filled in from the PDF library and cast to int, e.g. 42.9 becomes 42.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setReadProgress((int) PDFReadLib.getPdfReadProgress(con, list.get(i).fileId));
            }
        }
        return list;
    }

    /**
     * 获取下载列表
     *
     * @param con
     * @return
     */
    public static List<OfflineMagSubBean> getDownloadingList(Context con) {
        return DBHanlderDao.getInstance(con).getDownLoadOffmagLists();
    }


    /**
     * 获取个人杂志收藏列表
     *
     * @param con
     * @param userName
     * @return
     */
    public static InfoEntryBean getFavBeans(Context con, String userName) {
        return LoadDataManager.getInstance(con).getFavInfoEntryBeanTwo(userName, true);
    }

    /**
     * 更多杂志收藏列表
     *
     * @param con
     * @param url
     * @return
     */
    public static InfoEntryBean getMoreFavBeans(Context con, String url) {
        return LoadDataManager.getInstance(con).getMoreInfoEntryBean(url);
    }

    //	---------Activity操作----------------

    /**
     * 阅读离线杂志
     *
     * @param con
     * @param filePath
     */
    public static void readMag(Context con, String fileId, String parameter, String filePath) {
        OpenTargetActivityUtils.openReaderPdfActivity(con, fileId, parameter, filePath, null);
    }

    /**
     * 查看杂志详情
     *
     * @param con
     * @param mFileId
     */
    public static void openMagDetail(Context con, String mFileId) {
        OpenTargetActivityUtils.openMagzineDetailActivity(con, mFileId, 0);
    }

    /**
     * 删除本地杂志
     *
     * @param con
     * @param bean
     */
    public static void deleteLoacalMag(Context con, OfflineMagSubBean bean) {

        FileDownManager downManager = FileDownManager.getInstance();
        FileHandler fileHandler = new FileHandler();
        // Type 1 items may also have a companion download keyed by "tw" plus the file id, while
        // type 2 items have only the main file. For any other type no file is touched and only the
        // database record is deleted.
        switch (bean.getFileType()) {
            case 1:
                // Unfinished downloads are dropped from the queue and cancelled before their files
                // are removed, so a running task does not keep writing into a deleted folder.
                if (bean.getState() != FileDownManager.DOWN_OVER) {
                    downManager.removeListTask(bean.getFileId());
                    downManager.cancelTask(bean.getFileId());
                }
                File paperFile = new File(bean.getPath());
                if (paperFile.exists()) {
                    // The whole parent directory of the stored path is deleted, not just the file
                    // itself.
                    fileHandler.delete(paperFile.getParent());
                }

                // When getTwRead() is 1, the companion is cancelled and its directory removed the
                // same way, e.g. file id 123 uses task id tw123.
                if (bean.getTwRead() == 1) {//该杂志有图文
                    if (bean.getState_tuwen() != FileDownManager.DOWN_OVER) {
                        downManager.removeListTask("tw" + bean.getFileId());
                        downManager.cancelTask("tw" + bean.getFileId());
                    }
                    File file = new File(ConstantUtil.getArtcleFileNamePath("tw" + bean.getFileId()));
                    if (file.exists()) {
                        fileHandler.delete(file.getParent());
                    }
                }
                break;
            case 2:
                // The check mirrors the type 1 branch, so a finished video is only deleted from
                // disk.
                if (bean.getState() != FileDownManager.DOWN_OVER) {
                    downManager.removeListTask(bean.getFileId());
                    downManager.cancelTask(bean.getFileId());
                }
                File videoFile = new File(bean.getPath());
                if (videoFile.exists()) {
                    fileHandler.delete(videoFile.getParent());
                }
                break;
        }
        // 删除数据库中记录
        DBHanlderDao.getInstance(con).deleteOfflineMagSubBeanById(bean.getFileId());
    }

    /**
     * 获取推荐数据
     *
     * @param con
     * @return
     */
    public static RecommendBean getRecommendData(Context con) {
        RecommendBean recommendBean = LoadDataManager
                .getInstance(con).getRecommendBean(
                        "index", true);
        return recommendBean;
    }


    /**
     * 取消收藏杂志
     *
     * @param con
     * @param fileId
     */
    public static InfoEntryBean deleteCollectMag(Context con, String fileId, String url, int magType) {
        // The user name comes from stored preferences rather than a parameter, so the request
        // always acts for the saved account.
        String userName = PreferencesUtil.getUserInfo(con).username;
        return LoadDataManager.getInstance(con).postFav(userName, fileId, url, magType);
    }

}
