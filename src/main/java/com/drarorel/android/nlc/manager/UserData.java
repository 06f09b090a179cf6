/*
 * Holds the data root folder, resolved lazily from the application context, and the profile folder
 * cached for the current account. It also holds the sort settings as shared static fields.
 * getRootDir calls init on first use, and getProfileDir falls back to MyCnkiAccount when initial
 * has not run.
 */
package com.drarorel.android.nlc.manager;

import android.content.Context;

import com.drarorel.android.nlc.base.CountryLibraryApplication;

import java.io.File;

/**
 * 全局的用户数据：数据根目录、当前账号的 profile 目录，以及检索结果的排序（mSortBy 0 出版年，mSortAs 1 降序）。
 */
public class UserData {

    public static int mSortBy = 0;
    public static int mSortAs = 1;

    private static String sRootDir;
    private static String sProfileDir;

    /** 根目录默认为应用的外部文件目录（没有时为内部文件目录） */
    public static void init(Context context) {
        // Runs only while no root is set, so a root given earlier through setRootDir is kept.
        if (sRootDir == null) {
            File dir = context.getExternalFilesDir(null);
            setRootDir((dir == null ? context.getFilesDir() : dir).getAbsolutePath());
        }
    }

    /** 切到账号 account 的目录 */
    public static void initial(MyCnkiAccount account) {
        // The folder comes from MyCnkiAccount's current user name, so this belongs after a login
        // or logout has changed it.
        sProfileDir = MyCnkiAccount.getUserProfileDir();
    }

    public static String getRootDir() {
        if (sRootDir == null) {
            init(CountryLibraryApplication.getContext());
        }
        return sRootDir;
    }

    public static void setRootDir(String dir) {
        sRootDir = dir;
    }

    public static String getProfileDir() {
        return sProfileDir == null ? MyCnkiAccount.getUserProfileDir() : sProfileDir;
    }
}
