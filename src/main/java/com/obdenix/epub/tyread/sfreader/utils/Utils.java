/*
 * Static helpers that classify the current network connection, test two free-reading markers on a
 * book, and make sure a folder exists.
 */
package com.obdenix.epub.tyread.sfreader.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.obdenix.epub.lectek.android.sfreader.data.ContentInfo;
import com.obdenix.epub.tyread.ZQReaderApp;

import java.io.File;

public class Utils {
    public static final String TAG = "Utils";

    /**
     * <p> 网络状态
     */
    public static enum NETWORK_STATE {
        /**
         * <p> 无网络
         */
        OFFLINE,
        /**
         * <p> 移动网络
         */
        MOBILE,
        /**
         * <p> WIFI
         */
        WIFI,
    }

    public static NETWORK_STATE getNetworkState(Context context) {
        // A null context falls back to the application instance.
        ConnectivityManager cm = (ConnectivityManager) (context == null ? ZQReaderApp.getInstance() : context)
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return NETWORK_STATE.OFFLINE;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // An active network that is available but neither mobile nor Wi-Fi, such as ethernet, is
        // reported as OFFLINE.
        if (ni != null && ni.isAvailable()) {
            NetworkInfo niMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean connectMobile = niMobile != null && niMobile.isConnected();
            NetworkInfo niWIFI = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean connectWIFI = niWIFI != null && niWIFI.isConnected();
            // 移动网络已连接时优先返回移动网络
            if (connectMobile || connectWIFI) {
                if (connectMobile) {
                    return NETWORK_STATE.MOBILE;
                } else {
                    return NETWORK_STATE.WIFI;
                }
            } else {
                return NETWORK_STATE.OFFLINE;
            }
        } else {
            return NETWORK_STATE.OFFLINE;
        }
    }

    public static boolean isBookInNewUserFreeZone(ContentInfo book) {
        if (book == null) {
            return false;
        }
        // Any non-empty deadline counts; the value is not compared with the current time.
        return !TextUtils.isEmpty(book.freeDeadTime);
    }

    public static boolean isBookInChannelFreeZone(ContentInfo book) {
        if (book == null) {
            return false;
        }
        // The same rule applies to the channel deadline.
        return !TextUtils.isEmpty(book.channelFreeDeadTime);
    }

    /**
     * 确保指定路径的目录存在，如果发现是一个文件将删除此文件，并重新创建路径
     *
     * @param path 工作路径
     * @return
     */
    public static boolean ensureFolder(String path) {
        // Returns true when the path is already a directory, and otherwise the result of mkdirs.
        // If a file at the path cannot be deleted, mkdirs fails and false is returned.
        boolean bRet = true;
        File fileLocal = new File(path);
        if (!fileLocal.exists()) {
            bRet = fileLocal.mkdirs();
        } else {
            if (!fileLocal.isDirectory()) {
                fileLocal.delete();
                bRet = fileLocal.mkdirs();
            }
        }
        return bRet;
    }
}
