/*
 * Supplies string data by key from either the file system or a database, chosen by a source type
 * that initialize reads from SystemConfig. Callers get the shared instance from getInstance and
 * must call initialize before getDataString. Until then the type stays 0, so every key is treated
 * as a file path. For types 1 and 2, initialize opens the BuildingDataDBManager database and
 * finalize closes it, so both lifecycle steps use the same type check.
 */
package com.velsanix.foundation.data;

import android.content.Context;

import com.velsanix.foundation.utils.BuildingDataDBManager;
import com.velsanix.foundation.utils.DownloadUtils;
import com.velsanix.foundation.utils.SystemConfig;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Handler;

public class DXLocalDataSource {
    private static DXLocalDataSource __instance = null;
    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static DXLocalDataSource getInstance() {
        if (__instance == null) {
            __instance = new DXLocalDataSource();
        }
        return __instance;
    }

    private Context mContext;
    /**
     * Selects where getDataString reads from: 0 means keys are file paths, 1 or 2 means keys are
     * looked up in BuildingDataDBManager, and any other value yields an empty string.
     */
    private int mDataSourceType;
    public DXLocalDataSource() {
        mContext = null;
        mDataSourceType = 0;
    }

    /**
     * Closes the database only for types 1 and 2, which are the same types for which initialize
     * opened it.
     */
    public void finalize() {
        if (1 == mDataSourceType || 2 == mDataSourceType) {
            BuildingDataDBManager.getInstance().Close();
        }
   }

    /**
     * 初始化
     */
    public void initialize(Context context){
        mContext = context;
        // The configured source must be an integer string, otherwise Integer.valueOf throws
        // NumberFormatException after mContext has already been set.
        mDataSourceType = Integer.valueOf(SystemConfig.getInstance().getConfigSource());
        if(1 == mDataSourceType || 2 == mDataSourceType){
            BuildingDataDBManager.getInstance().openDB(mContext);
        }
    }

    /**
     * 保存数据
     * @param iHandle 指定存储句柄
     * @param resPath 存储路径
     * @param data 字符串
     */
    public boolean saveString(Handler iHandle,String resPath,String data){
        return true;
    }

    /**
     * 获取二进制数据
     * @param iKey 文件路径
     * @return 二进制数据
     */
    public byte[] getDataBytes(String iKey){
        byte[] data = null;
        return data;
    }

    /**
     * 获取二进制流
     * @param iKey 文件路径
     * @return 二进制流
     */
    public InputStream getDataStream(String iKey){
        InputStream data = null;
        return data;
    }

    /**
     * 根据Key获取数据：
     * 1.如果是直接读取文件，则用Key表示其全路径；
     * 2.否则用Key从数据库中读取
     * @param iKey 文件路径
     * @return 字符串
     */
    public String getDataString(String iKey){
        String strData = "";

        // Example: with type 0 and a key naming a missing file, the exists check fails and an
        // empty string is returned; with type 2 the key goes straight to getStrData.
        switch (mDataSourceType){
            case 0:
                File resFile = new File(iKey);
                if (resFile.exists()){
                    strData = DownloadUtils.getFileFromSD(iKey);
                }
                break;
            case 1:
            case 2:
                strData = BuildingDataDBManager.getInstance().getStrData(iKey);
                break;
            default:
                break;
        }

        return strData;
    }
}
