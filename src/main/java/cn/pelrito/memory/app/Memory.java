/*
 * An application-wide singleton built by init(Application). Building it sets up the helper
 * libraries, loads HIDE_HOME_MENU, fills Constant's paths, installs the crash handler and starts
 * copying an audio asset. It also holds the login token, the app token and an external action
 * callback. getInstance and the setters throw until init has run. As the registered lifecycle
 * listener, it pushes each created activity onto ActivitiesManager and pops it when destroyed, and
 * ignores every other lifecycle event.
 */
package cn.pelrito.memory.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.pelrito.memory.ObjUtils;
import cn.pelrito.memory.main.CrashHandler;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.video.VideoUtil;

import com.lee.upload.UploadManager;
import com.calvemex.common.base.app.AppInitHelper;
import com.calvemex.library.utils.ActivitiesManager;
import com.calvemex.library.utils.permission.RxPermissionUtils;

public class Memory implements Application.ActivityLifecycleCallbacks {
    /**
     * Set only by init, which replaces it on each call.
     */
    private static Memory sMemory;
    private Application mContext;


    private String loginToken;

    private String appToken;
    private ExternalActionCallback externalActionCallback;

    private Memory(Application application) {
        AppInitHelper.init(application);
        this.mContext = application;
        this.mContext.registerActivityLifecycleCallbacks(this);
        RxPermissionUtils.getInstance().init(this.mContext);

        // This reads the default SharedPreferences, not a class-named file from ObjUtils.
        Constant.HIDE_HOME_MENU = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(Constant.SpKeys
                .HIDE_MENU, false);
        UploadManager.getInstance().init(application);
        // This must run before anything reads PICTURE_DIR, VIDEO_DIR or TEMP_PATH.
        Constant.init(mContext);

        CrashHandler.getInstance().init(mContext);

        copyTTF(application.getApplicationContext());
    }

    private void copyTTF(final Context context) {
        // The copy runs on its own thread so startup is not blocked, which means the file may not
        // exist yet when init returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoUtil.copyAssetsToDst(context, "board.m4a", "board.m4a");
            }
        }).start();
    }

    /***
     * 初始化
     */
    public static Memory init(Application application) {
        sMemory = new Memory(application);
        return sMemory;
    }

    public static Memory getInstance() {
        ensureInit();
        return sMemory;
    }

    /**
     * This writes to sMemory rather than this; the two are the same object when reached through
     * getInstance.
     */
    public Memory setExternalActionCallback(ExternalActionCallback callback) {
        ensureInit();
        sMemory.externalActionCallback = callback;
        return sMemory;

    }

    public Memory setLoginToken(String loginToken, String appToken) {
        ensureInit();
        sMemory.loginToken = loginToken;
        sMemory.appToken = appToken;
        // Both tokens empty, for example ("", null), clears the "UserInfo" preferences file;
        // otherwise user info is reloaded with a null second argument.
        if (TextUtils.isEmpty(loginToken) && TextUtils.isEmpty(appToken)) {
            ObjUtils.removeObj(mContext, UserInfo.class);
        } else {
            UserModel.loadUserInfo(mContext, null);
        }
        return sMemory;
    }

    private static void ensureInit() {
        if (sMemory == null) {
            // Thrown by every accessor that calls this before init.
            throw new IllegalArgumentException("please init in Application");
        }
    }

    public ExternalActionCallback getExternalActionCallback() {
        return externalActionCallback;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getAppToken() {
        return appToken;
    }

    /**
     * True when at least one of the two tokens is non-empty.
     */
    public boolean hasToken() {
        return !TextUtils.isEmpty(loginToken) || !TextUtils.isEmpty(appToken);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivitiesManager.getInstance().pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivitiesManager.getInstance().popActivity(activity);
    }

    public Application getContext() {
        return mContext;
    }
}
