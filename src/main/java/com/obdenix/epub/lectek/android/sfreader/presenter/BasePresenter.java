/*
 * Base presenter giving static access to the application instance as a Context and to the Handler
 * it exposes.
 */
package com.obdenix.epub.lectek.android.sfreader.presenter;

import android.content.Context;
import android.os.Handler;

import com.obdenix.epub.tyread.ZQReaderApp;

/**
 * 描述：所有presenter的基类
 */

public class BasePresenter {

    public static Context getContext() {
        return ZQReaderApp.getInstance();
    }

    public static Handler getHandler() {
        return ZQReaderApp.getHandler();
    }
}
