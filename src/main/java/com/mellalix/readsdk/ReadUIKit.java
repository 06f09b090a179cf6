/*
 * Sets up the reader SDK from the host app's context, site id, app id and secret key. It also
 * keeps the host's login and permission Activity classes. init does the version check, stores the
 * context and secret key on the caller's thread, then starts a new thread that prepares screen
 * info, preferences, storage directories, image loading, stored ids, logging, the EPUB reader,
 * networking and downloads, in that order. The site info and navigation queries run last, and the
 * navigation result lands in ReadCache. Because init returns before the background work ends, code
 * that reads those values right after init can still see them unset.
 */
package com.mellalix.readsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.mellalix.readsdk.config.AppConfig;
import com.mellalix.readsdk.download.NoHttp;
import com.mellalix.readsdk.download.download.DownloadManger;
import com.mellalix.readsdk.ety.SiteNavEty;
import com.mellalix.readsdk.http.action.SiteAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.common.presenter.SiteInfoPresenter;
import com.mellalix.readsdk.utils.DeviceUtil;
import com.mellalix.readsdk.utils.SDcardUtil;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.utils.SharedPreferencesUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;
import com.mellalix.readsdk.widget.log.LogReport;
import com.mellalix.readsdk.widget.log.save.imp.CrashWriter;
import com.mellalix.readsdk.widget.log.util.LogUtil;
import com.obdenix.epub.tyread.ZQReaderApp;

import java.util.List;
import java.util.Objects;

public class ReadUIKit {
    private static Context context;

    /**
     * 登陆Activity
     */
    private static Class<? extends Activity> mLoginClass = null;

    /**
     * Throws NullPointerException with the message if initLoginClass has not been called.
     */
    public static Class<? extends Activity> getLoginClass() {
        return Objects.requireNonNull(mLoginClass, "没有初始化登录Activity");
    }

    public static void initLoginClass(Class<? extends Activity> pLoginClass) {
        mLoginClass = pLoginClass;
    }

    /**
     * 个人Activity
     */
    private static Class<? extends Activity> mPermissionClass = null;

    /**
     * Throws NullPointerException with the message if initPermissionClass has not been called.
     */
    public static Class<? extends Activity> getPermissionClass() {
        return Objects.requireNonNull(mPermissionClass, "没有初始化个人Activity");
    }

    public static void initPermissionClass(Class<? extends Activity> pPermissionClass) {
        mPermissionClass = pPermissionClass;
    }

    /**
     * Holds the last pool size given to init; the same value is passed to DownloadManger.init on
     * the background thread.
     */
    public static int mThreadPoolSize;

    /**
     * Throws on API levels below 21 (LOLLIPOP). Only the fields set here are ready when the method
     * returns; all other setup happens on the spawned thread.
     */
    public static void init(Context pContext, int pSiteId, String pAppId, String pSecretKey, int pThreadPoolSize) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new RuntimeException("最低版本不能低于21");
        }

        mThreadPoolSize = pThreadPoolSize;

        // Keeping the application context rather than the given one means an Activity passed in is
        // not held by this static field.
        context = pContext.getApplicationContext();
        AppConfig.SECRET_KEY = pSecretKey;

        Thread thread = new Thread(() -> initOnBackground(pSiteId, pAppId, pSecretKey, pThreadPoolSize));
        thread.start();
    }

    /**
     * The steps run in sequence on one thread. initSDcard must come before initLog, because
     * initLog reads SDcardUtil.getLogDir().
     */
    private static void initOnBackground(int pSiteId, String pAppId, String pSecretKey, int pThreadPoolSize) {
        initScreen();
        initSp();
        initSDcard();
        initImageLoader();
        initValue(pSiteId, pAppId, pSecretKey);
        initLog();
        ZQReaderApp.getSingleInstance().init(context);
        NoHttp.initialize(context);
        DownloadManger.init(pThreadPoolSize);
        qrySiteInfo();
        qrySiteColumn();
    }

    /**
     * Uses a download thread pool size of 3.
     */
    public static void init(Context pContext, int pSiteId, String pAppId, String pSecretKey) {
        init(pContext, pSiteId, pAppId, pSecretKey, 3);
    }

    public static void initShowAddRack(boolean isShowAddRack) {
        AppConfig.isShowAddRack = isShowAddRack;
    }

    public static void initSDcard() {
        SDcardUtil.initDir();
    }

    private static void initSp() {
        SharedPreferencesUtil.init(context, "reader_sp");
    }


    private static void initImageLoader() {
        ImageLoaderUtil.init(context);
    }

    private static void initScreen() {
        ScreenUtil.getInfo(context);
    }

    private static void initLog() {
        LogReport.getInstance()
                .setLogDir(context, SDcardUtil.getLogDir())
                .setLogSaver(new CrashWriter(context))
                .init(context);
    }

    private static void initValue(int pSiteId, String pAppId, String pSecretKey) {
        SPUtil.setSiteId(pSiteId);
        SPUtil.setAppId(pAppId);
        SPUtil.setSecretKey(pSecretKey);
    }

    /**
     * Returns null until init has run.
     */
    public static Context getContext() {
        return context;
    }

    public static String getUUID() {
        return DeviceUtil.getInstance(context).getID(context);
    }

    private static void qrySiteInfo() {
        SiteInfoPresenter mPresenter = new SiteInfoPresenter();
        mPresenter.qrySiteInfo();
    }

    private static void qrySiteColumn() {
        // On success the list replaces ReadCache's navigation list. On error the message is only
        // logged and the cached list keeps its previous value, null on first start.
        SiteAction.qrySiteNavList(getContext(), 2, new ObjectCallback<List<SiteNavEty>>() {
            @Override
            public void onSuccess(List<SiteNavEty> result) {
                ReadCache.setSiteNavEties(result);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.d("", msg);
            }
        });
    }


}
