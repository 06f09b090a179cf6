/*
 * Names the current account and builds its folders under the shared data root as
 * users/<account>/profile and users/<account>/Documents. setContext must be called before
 * getUserName can read the cached login; until then, or while logged out, every path uses guest.
 * Each getter creates its folder if it is missing and returns the absolute path.
 */
package com.drarorel.android.nlc.manager;

import android.content.Context;

import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import java.io.File;

/**
 * 当前账号及其本地目录：&lt;根目录&gt;/users/&lt;账号&gt;，其下 profile（书架记录）和 Documents（文档）。
 * 未登录时账号为 "guest"。
 */
public class MyCnkiAccount {

    private static final String GUEST = "guest";
    private static MyCnkiAccount instance;
    private Context mContext;

    public static synchronized MyCnkiAccount getInstance() {
        if (instance == null) {
            instance = new MyCnkiAccount();
        }
        return instance;
    }

    public void setContext(Context context) {
        // The application context is kept when there is one, so the singleton does not hold on to
        // an activity.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public boolean isLogin1() {
        return LoginDataUtils.isLoginState();
    }

    /** 当前账号名；未登录时为 guest */
    public String getUserName() {
        if (mContext == null || !isLogin1()) {
            return GUEST;
        }
        LoginBean bean = LoginDataUtils.getLoginBeanFromCache(mContext);
        // A cached login with a null or empty account name also falls back to guest.
        return bean == null || bean.account == null || bean.account.isEmpty() ? GUEST : bean.account;
    }

    private static String dir(File file) {
        // mkdirs creates any missing parent folders and leaves existing ones as they are.
        file.mkdirs();
        return file.getAbsolutePath();
    }

    public static String getUserDir() {
        return dir(new File(new File(UserData.getRootDir(), "users"), getInstance().getUserName()));
    }

    public static String getUserProfileDir() {
        return dir(new File(getUserDir(), "profile"));
    }

    public String getUserDocumentsDir() {
        return dir(new File(getUserDir(), "Documents"));
    }
}
