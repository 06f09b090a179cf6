/*
 * Downloads, checks and unpacks zipped map, location and app config data over HTTP, and adds
 * smaller HTTP and file helpers, reporting every outcome to an Android Handler as SystemConfig
 * message codes. Each update runs on a new thread. It fetches a remote version string and compares
 * it with the local one, downloads the zip through downloadData and loadDataByGetFromHttp, and
 * checks its MD5 against the version JSON. It then passes the zip to saveData or saveDataSqlite,
 * which unzip it into files or database rows. A counter in the AppConfig singleton is shared
 * across retry threads. Folder paths passed between methods end with SystemConfig.SEPARATOR
 * because names are appended by plain concatenation.
 */
package com.velsanix.foundation.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velsanix.foundation.data.DXLocalDataSource;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static except the two copyOf methods, which need a DownloadUtils instance.
 */
public class DownloadUtils {

    /**
     * 更新BDID相关的地图资源文件数据
     *
     * @param handler     更新进度 回调
     * @param mapId       地址唯一标识
     * @param retryCount  失败重试次数
     */
    public static void updateMapData(final Handler handler, final String mapId, final String appKey,
                                     final int retryCount) {
        // Retry gate: retryCount 0, 1 or 2 starts another update run, and anything higher ends
        // with DATA_NOT_EXIST. Callers pass the AppConfig download counter, which the update
        // thread raises after each MD5 mismatch, so the limit holds across the chain of retry
        // threads.
        if (retryCount <= 2) {
            updateMapData(handler, mapId, appKey);
        } else {
            handler.sendEmptyMessage(SystemConfig.DATA_NOT_EXIST);
        }
    }


    /**
     * Returns at once. Version check, download, MD5 check and storage all happen on the new
     * thread, and the caller learns the outcome only through handler messages.
     */
    public static void updateMapData(final Handler handler, final String mapId, final String appKey) {

        new Thread() {

            @Override
            public void run() {

                try {

                    // With root R and key K, the folder is R + "map_data" + SEPARATOR + K +
                    // SEPARATOR. The zip lands at that folder + mapId + ".zip", and the local
                    // version is read from folder + mapId + SEPARATOR + "info". saveData writes
                    // that same path as a file and saveDataSqlite uses it as a row key.
                    String strFolderPath = SystemConfig.getInstance().getRootPath() + "map_data"
                            + SystemConfig.SEPARATOR + appKey + SystemConfig.SEPARATOR;
                    String strUpdateFile = mapId + ".zip";
                    String strLocalVersionFile = strFolderPath + mapId + SystemConfig.SEPARATOR + "info";
                    //比对文件
                    String strLocalEncryVersion = DXLocalDataSource.getInstance().getDataString(strLocalVersionFile);

                    // One-slot array used as an out-parameter: getMapDataVersion fills index 0
                    // with the unsigned download URL for this mapId and returns the remote version
                    // body.
                    String[] strVersionUrl = new String[1];
                    // getMapDataVersionImpl, reached through this call, also sends
                    // DATA_DOWNLOAD_OK with the version body to this same handler, so the handler
                    // sees that message before the update outcome.
                    String strRemoteEncryVersion = DownloadUtils.getMapDataVersion(handler, mapId, strFolderPath + mapId + SystemConfig.SEPARATOR, "info",
                            strVersionUrl);

                    String path = SystemConfig.getInstance().getRootPath();

                    File fNoMediaFolder = new File(path + ".nomedia" + SystemConfig.SEPARATOR);
                    if (!fNoMediaFolder.exists()) {
                        fNoMediaFolder.mkdirs();
                    }

                    // The per-map folder must exist before unpacked data or its info file can be
                    // placed in it.
                    File fDownFolder = new File(strFolderPath + mapId + SystemConfig.SEPARATOR);
                    if (!fDownFolder.exists()) {
                        fDownFolder.mkdirs();
                    }

                    // Decision table for the two version strings. If a local version exists and
                    // the remote one is missing or identical, the run ends with
                    // DATA_LOAD_FROM_LOCAL. If the local one exists and the remote differs, or
                    // only the remote exists, DATA_UPDATING is sent and the download starts. If
                    // both are missing, DATA_NOT_EXIST. The strings are compared whole, so any
                    // change in the remote body triggers a download.
                    if (!strLocalEncryVersion.equals("")) {
                        if (strRemoteEncryVersion.equals("")) {
                            handler.sendEmptyMessage(SystemConfig.DATA_LOAD_FROM_LOCAL);
                            return;
                        } else if (strRemoteEncryVersion.equals(strLocalEncryVersion)) {// 比较服务器与本地版本号
                            handler.sendEmptyMessage(SystemConfig.DATA_LOAD_FROM_LOCAL);
                            return;
                        } else {
                            // 通知需要更新
                            handler.sendEmptyMessage(SystemConfig.DATA_UPDATING);
                        }
                    } else {
                        if (strRemoteEncryVersion.equals("")) {
                            handler.sendEmptyMessage(SystemConfig.DATA_NOT_EXIST);
                            return;
                        } else {
                            // 通知需要更新
                            handler.sendEmptyMessage(SystemConfig.DATA_UPDATING);
                        }
                    }

                    // The zip is saved as mapId + ".zip" directly inside strFolderPath, next to
                    // the per-map folder rather than inside it.
                    String strDownloadUrl = strVersionUrl[0];
                    // downloadData returns false on a non-200 status or on any error caught along
                    // the way.
                    if (DownloadUtils.downloadData(handler, strDownloadUrl, strFolderPath, strUpdateFile)) {
                        String strLocalPath = strFolderPath + strUpdateFile;
                        // The remote version body is parsed as JSON only here, after the download.
                        // Its "md5" field, which defaults to "" when absent, is compared
                        // case-insensitively with the digest StringEncoder returns for the
                        // downloaded zip.
                        String strMD5 = StringEncoder.getFileMD5(strLocalPath, 16);
                        JSONObject jsonObject = new JSONObject(strRemoteEncryVersion);
                        String strEnCryMD5 = jsonObject.optString("md5", "");
                        // On a null digest or a mismatch, the zip is deleted and a new update
                        // thread starts with the counter value read after addDownloadBdDataCount.
                        // The return skips the reset at the end of run, which lets the counter
                        // grow across attempts. If it starts at 0 and rises by one per call, the
                        // third mismatch passes 3 and the gate answers DATA_NOT_EXIST.
                        if (strMD5 == null || !strMD5.equalsIgnoreCase(strEnCryMD5)) {
                            File fMapDataZip = new File(strLocalPath);
                            if (fMapDataZip.exists()) {
                                fMapDataZip.delete();
                            }
                            AppConfig appConfig = AppConfig.getInstance();
                            appConfig.addDownloadBdDataCount();
                            DownloadUtils.updateMapData(handler, mapId, appKey, AppConfig.getInstance().getDownloadBdDataCount());
                            return;
                        }

                        // Storage choice: configSource 0 unpacks to files through saveData, while
                        // 1, 2 and every other number store into SQLite through saveDataSqlite.
                        int configSource = Integer.valueOf(SystemConfig.getInstance().getConfigSource());
                        if (1 == configSource || 2 == configSource) {
                            DownloadUtils.saveDataSqlite(handler, appKey, mapId, strFolderPath, strRemoteEncryVersion);
                        } else if (0 == configSource) {
                            // The target subfolder is mapId + SEPARATOR, relative to
                            // strFolderPath, so saveData replaces exactly the folder whose info
                            // file was read above.
                            DownloadUtils.saveData(handler, mapId, strFolderPath, mapId + SystemConfig.SEPARATOR, appKey, strRemoteEncryVersion);
                        } else {
                            DownloadUtils.saveDataSqlite(handler, appKey, mapId, strFolderPath, strRemoteEncryVersion);
                        }

                    } else {
                        // The download failed: existing local data is used when a local version
                        // was found, otherwise DATA_NOT_EXIST is sent. The return also leaves the
                        // retry counter untouched.
                        if (!strLocalEncryVersion.equals("")) {
                            handler.sendEmptyMessage(SystemConfig.DATA_LOAD_FROM_LOCAL);
                        } else {
                            handler.sendEmptyMessage(SystemConfig.DATA_NOT_EXIST);
                        }
                        return;
                    }

                } catch (JSONException e) {
                    // A version body that is not valid JSON ends here with DATA_NOT_EXIST and then
                    // reaches the counter reset, unlike the early returns above.
                    e.printStackTrace();
                    handler.sendEmptyMessage(SystemConfig.DATA_NOT_EXIST);
                }

                // Reached only after a save attempt or a JSON failure. Every early return above
                // skips this reset.
                AppConfig appConfig = AppConfig.getInstance();
                appConfig.setDownloadBdDataCount(0);
            }
        }.start();

    }


    /**
     * 更新地址相关的location文件夹下的内容
     *
     * @param handler     更新进度 回调
     * @param bdid        地址唯一标识
     * @param retryCount  失败重试次数
     */

    public static void updateLocationData(final Handler handler, final String bdid, final String appKey, final int retryCount) {

        // Same gate as updateMapData: retryCount above 2 stops with DATA_NOT_EXIST, and 0 to 2
        // start another run.
        if (retryCount > 2) {
            handler.sendEmptyMessage(SystemConfig.DATA_NOT_EXIST);
            return;
        }

        updateLocationData(handler, bdid, appKey);
    }

    /**
     * Location variant of updateMapData. It uses the same version table, MD5 check and retry
     * counter, but works under a "location" subfolder and always stores files through saveData,
     * whatever configSource says.
     */
    public static void updateLocationData(final Handler handler, final String bdid, final String appKey) {

        new Thread() {

            @Override
            public void run() {
                try {

                    // The folder gains a "location" level: root + "map_data" + SEPARATOR + appKey
                    // + SEPARATOR + "location" + SEPARATOR, and each bdid has its zip and info
                    // file below it.
                    String strFolderPath = SystemConfig.getInstance().getRootPath() + "map_data"
                            + SystemConfig.SEPARATOR + appKey + SystemConfig.SEPARATOR + "location" + SystemConfig.SEPARATOR;
                    String strUpdateFile = bdid + ".zip";
                    String strVersionFile = strFolderPath+bdid + SystemConfig.SEPARATOR + "info";

                    // The local version is read straight from the info file with getStreamContent,
                    // which returns "" when the file is missing and throws IOException (caught
                    // below) when reading fails.
                    String strLocalEncryVersion = DownloadUtils.getStreamContent(strVersionFile);

                    String[] strVersionUrl = new String[1];
                    // Both the version request and the download URL add dataType=location to the
                    // query, which separates this data from the map data fetched for the same
                    // bdid.
                    String strRemoteEncryVersion = DownloadUtils.getLocationDataVersion(handler, bdid, strFolderPath + bdid + SystemConfig.SEPARATOR, "info",
                            strVersionUrl);

                    String path = SystemConfig.getInstance().getRootPath();

                    File fNoMediaFolder = new File(path + ".nomedia" + SystemConfig.SEPARATOR);
                    if (!fNoMediaFolder.exists()) {
                        fNoMediaFolder.mkdirs();
                    }

                    File fDownFolder = new File(strFolderPath + bdid + SystemConfig.SEPARATOR);
                    if (!fDownFolder.exists()) {
                        fDownFolder.mkdirs();
                    }

                    // Same version decision table as in updateMapData.
                    if (!strLocalEncryVersion.equals("")) {
                        if (strRemoteEncryVersion.equals("")) {
                            handler.sendEmptyMessage(SystemConfig.DATA_LOAD_FROM_LOCAL);
                            return;
                        } else if (strRemoteEncryVersion.equals(strLocalEncryVersion)) {// 比较服务器与本地版本号
                            handler.sendEmptyMessage(SystemConfig.DATA_LOAD_FROM_LOCAL);
                            return;
                        } else {
                            // 通知需要更新
                            handler.sendEmptyMessage(SystemConfig.DATA_UPDATING);
                        }
                    } else {
                        if (strRemoteEncryVersion.equals("")) {
                            handler.sendEmptyMessage(SystemConfig.DATA_NOT_EXIST);
                            return;
                        } else {
                            // 通知需要更新
                            handler.sendEmptyMessage(SystemConfig.DATA_UPDATING);
                        }
                    }

                    String strDownloadUrl = strVersionUrl[0];
                    if (DownloadUtils.downloadData(handler, strDownloadUrl, strFolderPath, strUpdateFile)) {
                        String strLocalPath = strFolderPath + strUpdateFile;
                        // Same MD5 rule as the map path: the "md5" field of the remote JSON must
                        // match the zip's digest, ignoring case.
                        String strMD5 = StringEncoder.getFileMD5(strLocalPath, 16);
                        JSONObject jsonObject = new JSONObject(strRemoteEncryVersion);
                        String strEnCryMD5 = jsonObject.optString("md5", "");
                        if (strMD5 == null || !strMD5.equalsIgnoreCase(strEnCryMD5)) {
                            File fMapDataZip = new File(strLocalPath);
                            if (fMapDataZip.exists()) {
                                fMapDataZip.delete();
                            }
                            AppConfig appConfig = AppConfig.getInstance();
                            appConfig.addDownloadBdDataCount();

                            // A new thread retries with the counter, and the return keeps the
                            // count for the gate in the four-argument overload.
                            DownloadUtils.updateLocationData(handler, bdid, appKey, AppConfig.getInstance().getDownloadBdDataCount());
                            return;
                        }
                        // saveData replaces bdid's folder under the location folder and rewrites
                        // its info with the remote version body, which becomes the local version
                        // at the next comparison.
                        DownloadUtils.saveData(handler, bdid, strFolderPath,
                                bdid + SystemConfig.SEPARATOR, appKey, strRemoteEncryVersion);
                    } else {
                        if (!strLocalEncryVersion.equals("")) {
                            handler.sendEmptyMessage(SystemConfig.DATA_LOAD_FROM_LOCAL);
                        } else {
                            handler.sendEmptyMessage(SystemConfig.DATA_NOT_EXIST);
                        }
                        return;
                    }

                } catch (IOException e) {
                    // IOException comes from reading the local info file and JSONException from
                    // parsing the version body. Both report DATA_NOT_EXIST and then reach the
                    // counter reset.
                    e.printStackTrace();
                    handler.sendEmptyMessage(SystemConfig.DATA_NOT_EXIST);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(SystemConfig.DATA_NOT_EXIST);
                }

                AppConfig appConfig = AppConfig.getInstance();
                appConfig.setDownloadBdDataCount(0);
            }
        }.start();
    }


    /**
     * 获取App基础数据配置文件，并保存到本地文件或数据库
     */
    public static void updateConfigData(String appKey, Handler handler) {

        // Only configSource 0 selects files; 1, 2 and any other number select the database.
        // getConfigSource is parsed again for each comparison.
        if (1 == Integer.valueOf(SystemConfig.getInstance().getConfigSource()) || 2 == Integer.valueOf(SystemConfig.getInstance().getConfigSource())) {
            updateConfigDataToDB(appKey, handler);
        } else if (0 == Integer.valueOf(SystemConfig.getInstance().getConfigSource())) {
            updateConfigDataToFile(appKey, handler);
        } else {
            updateConfigDataToDB(appKey, handler);
        }

    }

    /**
     * Downloads appKey's config zip on a new thread and loads it into SQLite. A failed download
     * sends APP_CONFIG_NOT_EXIST, and any exception sends DATA_NOT_EXIST.
     */
    public static void updateConfigDataToDB(final String appKey, final Handler handler) {

        new Thread() {

            @Override
            public void run() {
                try {

                    // strFolderPath stops at map_data. saveAppConfigSqlite appends appKey itself,
                    // so it must receive this shorter path rather than the appKey folder.
                    String strFolderPath = SystemConfig.getInstance().getRootPath() + "map_data"
                            + SystemConfig.SEPARATOR;
                    // Despite the variable name this is the download URL: the app config base from
                    // SystemConfig with appKey appended.
                    String strUpdateFile = SystemConfig.getInstance().getAppConfig() + appKey;

                    File f = new File(strFolderPath + appKey + SystemConfig.SEPARATOR);
                    if (!f.exists()) {
                        f.mkdirs();
                    }

                    // The zip goes to map_data + SEPARATOR + appKey + SEPARATOR + "appConfig.zip",
                    // the exact path saveAppConfigSqlite rebuilds from strFolderPath and appKey.
                    boolean b = DownloadUtils.downloadData(handler, strUpdateFile, strFolderPath + appKey + SystemConfig.SEPARATOR,
                            "appConfig" + ".zip");
                    if (!b) {

                        handler.sendEmptyMessage(SystemConfig.APP_CONFIG_NOT_EXIST);
                        return;
                    }
                    // Runs on this same worker thread, after the zip is fully written.
                    DownloadUtils.saveAppConfigSqlite(handler, appKey, strFolderPath);

                } catch (Exception e) {

                    e.printStackTrace();
                    handler.sendEmptyMessage(SystemConfig.DATA_NOT_EXIST);
                }

            }
        }.start();
    }

    /**
     * File-storage variant. It downloads appConfig.zip into the appKey folder and lets
     * saveAppConfig unpack it into appConfig and write the appKey-level info file that isExist
     * checks.
     */
    public static void updateConfigDataToFile(final String appKey, final Handler handler) {

        new Thread() {

            @Override
            public void run() {
                try {

                    String strFolderPath = SystemConfig.getInstance().getRootPath() + "map_data"
                            + SystemConfig.SEPARATOR + appKey + SystemConfig.SEPARATOR;
                    String strUpdateFolder = "appConfig" + SystemConfig.SEPARATOR;
                    String strUpdateFile = "appConfig" + ".zip";
                    String strVersionFile = strFolderPath + strUpdateFolder + "info";

                    DownloadUtils.getStreamContent(strVersionFile);

                    String strNewFolderPath = "" + strFolderPath;
                    String strUpdateUrl = SystemConfig.getInstance().getAppConfig() + appKey;

                    File f = new File(strNewFolderPath);
                    if (!f.exists()) {
                        f.mkdirs();
                    }

                    // Uses the same URL as the database variant; only the storage step differs.
                    boolean b = DownloadUtils.downloadData(handler, strUpdateUrl, strNewFolderPath, strUpdateFile);
                    if (!b) {
                        handler.sendEmptyMessage(SystemConfig.APP_CONFIG_NOT_EXIST);
                        return;
                    }
                    // Unlike the database variant, saveAppConfig receives a folder path that
                    // already includes appKey.
                    DownloadUtils.saveAppConfig(handler, appKey, strFolderPath);

                } catch (ZipException e) {
                    // Zip and I/O failures report APP_CONFIG_NOT_EXIST, with ZipException caught
                    // first because it is a subclass of IOException. Anything else reports
                    // DATA_NOT_EXIST.
                    e.printStackTrace();
                    handler.sendEmptyMessage(SystemConfig.APP_CONFIG_NOT_EXIST);

                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(SystemConfig.APP_CONFIG_NOT_EXIST);

                } catch (Exception e) {

                    e.printStackTrace();
                    handler.sendEmptyMessage(SystemConfig.DATA_NOT_EXIST);
                }

            }
        }.start();
    }


    /**
     * SQLite存储
     */
    public static void insertDataToSqlite(String strFolder, String appKey, String bdid) {
        // Walks strFolder depth-first and inserts one row per regular file. Each row is keyed by
        // the file's full path plus appKey and bdid and holds the raw bytes from readFile.
        // Subfolders recurse with the same appKey and bdid, so keys keep their full nested path.
        File[] f = new File(strFolder).listFiles();

        for (int i = 0; i < f.length; i++) {
            String p = f[i].getPath();
            if (f[i].isFile()) {
                byte[] encryData = readFile(new File(p));
                BuildingDataDBManager.getInstance().insertData(p, appKey, bdid, encryData);
            } else if (f[i].isDirectory()) {
                insertDataToSqlite(p, appKey, bdid);
            }
        }

    }

    /**
     * Installs a downloaded zip as files. The caller must already have saved bdid + ".zip" in
     * strFolderPath. strUpdateFolder is the target subfolder relative to strFolderPath and ends
     * with SEPARATOR.
     */
    public static void saveData(final Handler handler, final String bdid, final String strFolderPath, final String strUpdateFolder,
                                final String appKey, final String strRemoteEncryVersion) {

        try {

            String strUpdateFile = bdid + ".zip";
            String strPathFile = strFolderPath + strUpdateFile;
            // Unzipping goes to a sibling bdid + "_temp" folder first. The old folder is deleted
            // only after the unzip returns, so a zip that throws leaves the previous data in
            // place.
            String strNewPath = strFolderPath + bdid + "_temp" + SystemConfig.SEPARATOR;
            MapZip.upZipFile(strPathFile, strNewPath);

            // Example: folder F, bdid B and update folder B + SEPARATOR give zip F + "B.zip", temp
            // F + "B_temp" + SEPARATOR, target F + B + SEPARATOR and version file F + B +
            // SEPARATOR + "info".
            File fOld = new File(strFolderPath + strUpdateFolder);
            if (fOld.exists()) {
                deleteFiles(fOld);
            }

            File fNew = new File(strNewPath);
            if (fNew.exists()) {
                fNew.renameTo(fOld);
            }
            // Written after the new data is in place. The info file holds the full remote version
            // body and is what the next update reads as the local version.
            DownloadUtils.writeFile(strFolderPath + strUpdateFolder, "info", strRemoteEncryVersion);

            File localFile = new File(strPathFile);
            if (localFile.exists()) {
                localFile.delete();
            }

            // Only this fully successful path sends DATA_LOAD_FROM_LOCAL; every caught exception
            // falls through to DATA_NOT_EXIST below.
            handler.sendEmptyMessage(SystemConfig.DATA_LOAD_FROM_LOCAL);
            return;

        } catch (ZipException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }
        handler.sendEmptyMessage(SystemConfig.DATA_NOT_EXIST);
    }

    /**
     * SQLite counterpart of saveData. It unzips straight into bdid's folder with no temp step,
     * copies every file into the database, adds the version row, and then removes both the folder
     * and the zip, so no unpacked copy stays on disk.
     */
    public static void saveDataSqlite(final Handler handler, final String appKey, final String bdid,
                                      final String strFolderPath, final String strRemoteEncryVersion) {

        try {

            String strUpdateFile = bdid + ".zip";
            String strPathFile = strFolderPath + strUpdateFile;
            String strNewPath = strFolderPath + bdid + SystemConfig.SEPARATOR;
            MapZip.upZipFile(strPathFile, strNewPath);

            File fNew = new File(strNewPath);
            if (fNew.exists()) {

                File f = new File(strNewPath);
                if (!f.exists()) {

                    handler.sendEmptyMessage(SystemConfig.DATA_NOT_EXIST);
                    return;
                }

                // All unpacked files are stored first. The next statement adds a row keyed
                // strNewPath + "info", the same string updateMapData builds as
                // strLocalVersionFile, holding the remote version body as bytes in the platform
                // default charset.
                insertDataToSqlite(strNewPath, appKey, bdid);

                //写入每个Bdid服务端提供的信息文件
                BuildingDataDBManager.getInstance().insertData(strNewPath + "info", appKey, bdid, strRemoteEncryVersion.getBytes());

            }

            // The unpacked folder is deleted once the rows hold its content. The zip is deleted
            // next.
            File localFolder = new File(strNewPath);
            if (localFolder.exists()) {
                deleteFiles(localFolder);
            }

            File localFile = new File(strPathFile);
            if (localFile.exists()) {
                localFile.delete();
            }

            handler.sendEmptyMessage(SystemConfig.DATA_LOAD_FROM_LOCAL);
            return;

        } catch (ZipException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }
        handler.sendEmptyMessage(SystemConfig.DATA_NOT_EXIST);
    }

    /**
     * File install of the app config: unzip appConfig.zip from strOldPath into appConfig_temp,
     * replace the appConfig folder with it, and record the install time as the info file.
     */
    public static void saveAppConfig(final Handler handler, String appKey, String strOldPath) {

        try {
            // The pattern yyyy-MM-dd-HH-mm-ss, applied in the default time zone, becomes the info
            // content. It records when the config was installed, since no server version is
            // involved here.
            final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            Date currentTime = new Date();
            String strDate = formatDate.format(currentTime);
            String strUpdateFolderName = "appConfig";
            String strUpdateFileName = strUpdateFolderName + ".zip";

            String strPathFile = strOldPath + strUpdateFileName;
            String strNewPath = strOldPath + strUpdateFolderName + "_temp" + SystemConfig.SEPARATOR;

            // As in saveData, a failing unzip throws before the old appConfig folder is touched.
            MapZip.upZipFile(strPathFile, strNewPath);

            File fOld = new File(strOldPath + strUpdateFolderName + SystemConfig.SEPARATOR);
            if (fOld.exists()) {
                deleteFiles(fOld);
            }

            File fNew = new File(strNewPath);
            if (fNew.exists()) {
                fNew.renameTo(fOld);
            }
            // info is written at strOldPath, the appKey folder, not inside appConfig. That is the
            // path isExist tests.
            DownloadUtils.writeFile(strOldPath, "info", strDate);

            File localFile = new File(strPathFile);
            if (localFile.exists()) {
                localFile.delete();
            }

            handler.sendEmptyMessage(SystemConfig.APP_CONFIG_LOAD_FROM_LOCAL);
            return;

        } catch (ZipException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }
        handler.sendEmptyMessage(SystemConfig.APP_CONFIG_NOT_EXIST);
    }

    /**
     * Database install of the app config. strOldPath is the map_data root and appKey is appended
     * here. Rows use "" as bdid, and the info row holds the install timestamp bytes.
     */
    public static void saveAppConfigSqlite(final Handler handler, final String appKey, final String strOldPath) {

        try {
            final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            Date currentTime = new Date();
            String strDate = formatDate.format(currentTime);
            String strUpdateFileName = "appConfig.zip";

            String strPathFile = strOldPath + appKey + SystemConfig.SEPARATOR + strUpdateFileName;
            String strNewPath = strOldPath + appKey + SystemConfig.SEPARATOR + "appConfig" + SystemConfig.SEPARATOR;

            // Unzips into the appConfig folder next to the zip, and that folder is removed again
            // once its files are stored.
            MapZip.upZipFile(strPathFile, strNewPath);
            File f = new File(strNewPath);
            if (f.exists()) {
                insertDataToSqlite(strNewPath, appKey, "");
                BuildingDataDBManager.getInstance().insertData(strNewPath + "info", appKey, "", strDate.getBytes());
            }
            File fOld = new File(strNewPath);
            if (fOld.exists()) {
                deleteFiles(fOld);
            }
            File localFile = new File(strPathFile);
            if (localFile.exists()) {
                localFile.delete();
            }

            handler.sendEmptyMessage(SystemConfig.APP_CONFIG_LOAD_FROM_LOCAL);
            return;

        } catch (ZipException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }
        handler.sendEmptyMessage(SystemConfig.APP_CONFIG_NOT_EXIST);
    }

    /**
     * Streams a GET response into strSavePath + strFileName. It returns true only for status 200
     * with the whole body read, and sends throttled percentage messages along the way.
     */
    protected static Boolean loadDataByGetFromHttp(final Handler handler, String strUrl, String strSavePath,
                                                   String strFileName) throws IOException {

        Boolean boResult = false;
        // The connection is opened outside the try, so a malformed URL or open failure propagates
        // as IOException to downloadData, which catches it. Failures after this point send
        // NETWORK_CONNECTING_ERROR and return false.
        HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();

        try {

            // 10000 ms connect and read timeouts; a stalled read throws and ends in the catch
            // below.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);

            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.setInstanceFollowRedirects(true);

            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // Asks the server for an uncompressed body, so the byte count read can be set against
            // the advertised content length.
            conn.setRequestProperty("Accept-Encoding", "identity");

            conn.connect();

            // Only status 200 counts. Any other status disconnects and returns false without
            // sending a message.
            if (conn.getResponseCode() == 200) {
                boResult = true;

                // getContentLength is -1 when the server sends no length; the percentage then
                // stays 0 until the final 100.
                int totalSize = conn.getContentLength();

                InputStream is = conn.getInputStream();

                byte[] buffer = new byte[1024];
                FileOutputStream fileOutputStream = new FileOutputStream(strSavePath + strFileName);

                int readSize = 0;
                int readTotal = 0;
                long lastMill = System.currentTimeMillis();
                // read returns -1 at end of stream, and the > 0 test ends the loop there.
                while ((readSize = is.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, readSize);
                    readTotal += readSize;

                    long currentMill = System.currentTimeMillis();
                    // Progress messages go out at most once per second. The percentage is computed
                    // in double, so readTotal * 100 cannot overflow int; for example, 1536 of 6144
                    // bytes gives 25. The value travels as msg.obj, boxed as Integer.
                    if (currentMill - lastMill > 1000) {
                        int percent = totalSize <= 0 ? 0 : (int) (readTotal * 100.0 / totalSize);
                        Message m = handler.obtainMessage(SystemConfig.DATA_UPDATE_PROGRESS_CHANGED, percent);
                        m.sendToTarget();
                        lastMill = currentMill;
                    }
                }

                // 100 is sent after every completed read, whether or not the length was known.
                Message m = handler.obtainMessage(SystemConfig.DATA_UPDATE_PROGRESS_CHANGED, 100);
                m.sendToTarget();

                fileOutputStream.close();
                is.close();
                conn.disconnect();

            } else {
                conn.disconnect();
            }

            return boResult;

        } catch (Throwable e) {
            // Any failure while reading or writing reports NETWORK_CONNECTING_ERROR. boResult may
            // already be true, but false is returned.
            conn.disconnect();
            handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);
        }

        return false;
    }

    /**
     * Fire-and-forget wrapper: getMapRouteData's return value is dropped, and the body reaches the
     * handler only in its DATA_DOWNLOAD_OK message.
     */
    public static void downloadData(final String url, final Handler handler) {

        new Thread() {
            public void run() {

                getMapRouteData(handler, url);

            }
        }.start();
    }


    public static String getMapRouteData(final Handler handler, String url) {

        // Two nested trys. The outer one catches failures before conn exists, such as a bad URL or
        // a failed open, when there is nothing to disconnect. The inner one disconnects the open
        // connection. Both send NETWORK_CONNECTING_ERROR, and the method then returns "".
        HttpURLConnection conn = null;
        String R = "";
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            try {

                conn.setReadTimeout(10000);
                conn.setConnectTimeout(10000);

                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setUseCaches(false);

                conn.setInstanceFollowRedirects(true);

                conn.setRequestProperty("Accept-Language", "zh-CN");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Accept-Encoding", "identity");

                conn.connect();
                // On 200, the whole body decoded as UTF-8 is both returned and sent as
                // DATA_DOWNLOAD_OK under the Bundle key result. Any other status sends
                // NETWORK_CONNECTING_ERROR.
                if (conn.getResponseCode() == 200) {
                    R = getStreamContent(conn);

                    conn.disconnect();

                    Message msg = new Message();
                    msg.what = SystemConfig.DATA_DOWNLOAD_OK;
                    Bundle bundle = new Bundle();
                    bundle.putString("result", R);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);

                }
            } catch (Exception e) {
                e.printStackTrace();

                conn.disconnect();
                handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);
            }
        } catch (Throwable e) {
            e.printStackTrace();

            handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);
        }

        return R;
    }

    public static String getLocationDataVersion(final Handler handler, String bdid, String appKey, String fileName, String[] strUrl) {
        String version = "";
        try {

            // The version request goes through getMapDataVersionImpl after signing with method
            // get. The response body is used as the version string exactly as received.
            String path = getMapDataVersionImpl(handler,
                    SignatureUtils.getSignatureRequestUrl(AppConfig.getInstance().getConfigVerUrl() + "bdid=" + bdid + "&dataType=location", "get",
                            ""));
            // strUrl[0] receives the unsigned download URL, which downloadData signs later. It is
            // set only if nothing above threw.
            strUrl[0] = AppConfig.getInstance().getConfigUrl() + "bdid=" + bdid + "&dataType=location";
            version = path;

        } catch (Throwable e) {
        }
        // Any Throwable leaves version as "", which the update code treats as having no remote
        // version.
        return version;
    }

    /**
     * The same map_data root that the update methods build inline, ending with SEPARATOR.
     */
    public static String getMapDataPath() {
        return SystemConfig.getInstance().getRootPath() + "map_data" + SystemConfig.SEPARATOR;
    }

    public static String getMapDataVersion(final Handler handler, String bdid, String appKey, String fileName, String[] strUrl) {
        String version = "";
        try {

            // Same flow as getLocationDataVersion without the dataType parameter, so map and
            // location data for one bdid are versioned separately.
            String path = getMapDataVersionImpl(handler,
                    SignatureUtils.getSignatureRequestUrl(AppConfig.getInstance().getConfigVerUrl() + "bdid=" + bdid, "get",
                            ""));
            strUrl[0] = AppConfig.getInstance().getConfigUrl() + "bdid=" + bdid;
            version = path;

        } catch (Throwable e) {
        }
        return version;
    }

    public static String getAppConfigVersion(final Handler handler, String appKey, String fileName, String version, String[] strUrl) {

        String path = "";
        try {

            // A URL, so its parts are joined with a literal "/" rather than
            // SystemConfig.SEPARATOR.
            String strVersionFolder = SystemConfig.getInstance().getAppConfigStatic() + appKey + "/appConfig" + "/appConfig.json";
            String strVersion = getMapDataVersionImpl(handler, SignatureUtils.getSignatureRequestUrl(strVersionFolder, "get", ""));
            // The URL placed in the out slot is the same config download URL that the
            // updateConfigData methods use.
            strUrl[0] = SystemConfig.getInstance().getAppConfig() + appKey;
            path = strVersion;

        } catch (Throwable e) {
        }
        return path;
    }

    public static String getMapDataVersionImpl(final Handler handler, String strUrl) {

        HttpURLConnection conn = null;
        String strResult = "";
        try {
            URL u = new URL(strUrl);
            conn = (HttpURLConnection) u.openConnection();
            try {

                conn.setReadTimeout(10 * 1000);// 缓存读取时间
                conn.setConnectTimeout(10 * 1000);// 连接时间
                conn.setRequestMethod("GET");// 提交方式
                conn.setDoInput(true);

                conn.setUseCaches(false);// 不适用缓存

                conn.setInstanceFollowRedirects(true);

                conn.setRequestProperty("Accept-Language", "zh-CN");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Accept-Encoding", "identity");

                conn.connect();
                // A non-200 reply returns "" without a message, unlike getMapRouteData, so callers
                // cannot tell it apart from a missing version. Exceptions do send
                // NETWORK_CONNECTING_ERROR.
                if (conn.getResponseCode() == 200) {
                    strResult = getStreamContent(conn);

                    conn.disconnect();

                    Message msg = new Message();
                    msg.what = SystemConfig.DATA_DOWNLOAD_OK;
                    Bundle bundle = new Bundle();
                    bundle.putString("result", strResult);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();

                conn.disconnect();
                handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);
            }
        } catch (Throwable e) {

            e.printStackTrace();

            handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);
        }

        return strResult;
    }

    public static void downloadFile(final String strUrl, final Handler handler) {
        new Thread() {

            public void run() {
                Message msg = null;
                String strData = downloadFileImpl(handler, strUrl);
                // null means downloadFileImpl has already reported NETWORK_CONNECTING_ERROR, so
                // nothing more is sent. A 200 reply with an empty body gives "" and still goes out
                // as DATA_DOWNLOAD_OK.
                if (strData == null) {
                    return;
                }
                msg = new Message();
                msg.what = SystemConfig.DATA_DOWNLOAD_OK;

                Bundle bundle = new Bundle();
                bundle.putString("result", strData);
                msg.setData(bundle);

                handler.sendMessage(msg);
            };
        }.start();
    }

    protected static String downloadFileImpl(Handler handler, String strUrl) {

        String strResult = "";
        HttpURLConnection conn = null;

        try {
            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();

            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(10 * 1000);

            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.setInstanceFollowRedirects(true);

            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Encoding", "identity");

            conn.connect();
            if (conn.getResponseCode() == 200) {
                // Reads the whole body into memory in 4096-byte chunks.
                InputStream is = conn.getInputStream();
                byte[] buff = new byte[4096];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int c = 0;
                while ((c = is.read(buff)) > 0) {
                    baos.write(buff, 0, c);
                }

                // Decoded with the platform default charset, unlike getStreamContent, which forces
                // UTF-8.
                strResult = new String(baos.toByteArray());

                baos.close();
                is.close();

                conn.disconnect();

                return strResult;
            }

            // Non-200 replies reach here: the method reports the error itself and returns null.
            conn.disconnect();
            handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);

        } catch (Throwable e) {
            if (conn != null) {
                conn.disconnect();
            }
            handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);
        }

        return null;
    }

    public static Boolean isExist(String appKey) {

        // True only when map_data + SEPARATOR + appKey + SEPARATOR + "info" exists, the file
        // saveAppConfig writes after a file-mode config install. saveAppConfigSqlite does not
        // create it.
        String infoFile = SystemConfig.getInstance().getRootPath() + "map_data" + SystemConfig.SEPARATOR + appKey + SystemConfig.SEPARATOR + "info";

        File f = new File(infoFile);
        if (f.exists())
            return true;

        return false;
    }

    /**
     * Despite the parameter name, this reads a local file path. A missing file gives "", and an
     * existing one gives its whole content decoded as UTF-8. Read errors propagate as IOException.
     */
    public static String getStreamContent(String strUrl) throws IOException {
        File file = new File(strUrl);
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            byte[] buff = new byte[512];
            int c = 0;
            while ((c = fis.read(buff)) > 0) {
                bos.write(buff, 0, c);
            }

            String result = new String(bos.toByteArray(), "UTF-8");
            bos.close();
            fis.close();

            return result;
        }
        return "";
    }

    /**
     * Reads the whole response body into memory and decodes it as UTF-8. The caller still has to
     * disconnect the connection.
     */
    static String getStreamContent(HttpURLConnection conn) throws IOException {
        InputStream is = conn.getInputStream();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] buff = new byte[4096];
        int c = 0;
        while ((c = is.read(buff)) > 0) {
            bos.write(buff, 0, c);
        }

        String result = new String(bos.toByteArray(), "UTF-8");
        bos.close();
        is.close();

        return result;
    }

    static boolean createDirAndFile(String strPath, String strFileName) {
        try {
            File file = new File(strPath);

            if (!file.exists()) {
                file.mkdirs();
            }

            // strPath must end with a separator because the file name is appended directly. An
            // existing file is left untouched here; a later FileOutputStream without append
            // replaces its content.
            File f = new File(strPath + strFileName);
            if (!f.exists()) {
                f.createNewFile();
            }
            // Reports true even when mkdirs did nothing; only an IOException from createNewFile
            // yields false.
            return true;
        } catch (IOException e) {

            e.printStackTrace();
            return false;
        }

    }

    public static byte[] readFile(File file) {
        RandomAccessFile randomAccessFile = null;
        byte[] data = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            // The array is sized from the file length cast to int and filled by readFully, so the
            // whole file must fit in memory. If opening fails, the error is printed and null is
            // returned.
            data = new byte[(int) randomAccessFile.length()];
            randomAccessFile.readFully(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(randomAccessFile);
        }
        return data;
    }

    /**
     * Ignores null and prints a close failure instead of throwing it, so it can sit in a finally
     * block.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean writeFile(String strFilePath, String fileName, String fileData) throws IOException {

        DownloadUtils.createDirAndFile(strFilePath, fileName);
        // Without the append flag, FileOutputStream truncates, so the info file always holds only
        // the latest string, encoded in the platform default charset.
        FileOutputStream fos = new FileOutputStream(strFilePath + fileName);

        byte[] bytes = fileData.getBytes();
        fos.write(bytes);
        fos.close();

        return false;
    }

    public static boolean writeLogFile(String strFilePath, String fileName, String fileData) {
        try {
            // Writes only when SystemConfig.mIsDebug is set. It opens in append mode so each call
            // adds fileData to the end, and IOExceptions are dropped.
            if (SystemConfig.mIsDebug) {
                DownloadUtils.createDirAndFile(strFilePath, fileName);
                FileOutputStream fos = new FileOutputStream(strFilePath + fileName, true);

                byte[] bytes = fileData.getBytes();

                fos.write(bytes);
                fos.close();
            }
        } catch (IOException e) {
        }

        return false;
    }

    public static void deleteFiles(File f) {
        File[] files = f.listFiles();

        // Children are deleted first because File.delete fails on a directory that still has
        // entries; after the loop f is empty and can be removed.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                files[i].delete();
            } else if (files[i].isDirectory()) {
                deleteFiles(files[i]);
            }
        }

        f.getAbsoluteFile().delete();
    }

    public static Boolean downloadData(final Handler handler, String strUrl, String strSavePath, String strFileName) {
        Boolean bResult = false;
        try {
            // The target file is created empty before the request, so it exists even if the
            // download then fails.
            createDirAndFile(strSavePath, strFileName);
            // The URL is signed with method get before the request. Any Throwable, including an
            // IOException from opening the connection, yields false.
            String strRealUrl = SignatureUtils.getSignatureRequestUrl(strUrl, "get", "");
            bResult = loadDataByGetFromHttp(handler, strRealUrl, strSavePath, strFileName);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bResult;
    }

    public static void downloadNaviData(final Handler handler, final String strUrl, final String strFoldPath,
                                        final String strFileName) {
        new Thread() {
            @Override
            public void run() {
                try {

                    // strFoldPath must end with a separator. Results reach the handler only from
                    // downloadNaviDataImpl; a Throwable in these steps is swallowed with no
                    // message.
                    createDirAndFile(strFoldPath, strFileName);

                    String strIncludeUrl = SignatureUtils.getSignatureRequestUrl(strUrl, "get", "");

                    downloadNaviDataImpl(handler, strIncludeUrl, strFoldPath, strFileName);

                } catch (Throwable e) {
                }
            }
        }.start();
    }

    protected static Boolean downloadNaviDataImpl(final Handler handler, String strUrl, String strSavePath,
                                                  String strFileName) throws IOException {
        Boolean boResult = false;
        HttpURLConnection conn = null;

        conn = (HttpURLConnection) new URL(strUrl).openConnection();

        try {

            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);

            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.setInstanceFollowRedirects(true);

            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Encoding", "identity");

            conn.connect();

            // A non-200 status returns false without any message.
            if (conn.getResponseCode() != 200) {
                conn.disconnect();
                return boResult;
            }

            conn.getContentLength();

            InputStream is = conn.getInputStream();

            byte[] buffer = new byte[1024];
            FileOutputStream fs = new FileOutputStream(strSavePath + strFileName);

            int readSize = 0;
            int readTotal = 0;
            long lastMill = System.currentTimeMillis();
            while ((readSize = is.read(buffer)) > 0) {
                fs.write(buffer, 0, readSize);
                readTotal += readSize;

                long currentMill = System.currentTimeMillis();
                if (currentMill - lastMill > 1000) {
                    lastMill = currentMill;
                }
            }

            // Once the streams are closed, the byte count decides the outcome: 49 bytes send
            // DATA_NOT_EXIST and 50 or more send DATA_DOWNLOAD_OK, each with 100 as msg.obj.
            // Unlike loadDataByGetFromHttp, no progress messages go out while reading.
            fs.close();
            is.close();
            conn.disconnect();

            // 下载内容不足50字节时视为数据不存在
            if (readTotal < 50) {
                Message m = handler.obtainMessage(SystemConfig.DATA_NOT_EXIST, 100);
                m.sendToTarget();

                return false;
            } else {
                Message m = handler.obtainMessage(SystemConfig.DATA_DOWNLOAD_OK, 100);
                m.sendToTarget();

                return true;
            }

        } catch (Throwable e) {
            conn.disconnect();
            handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);
        }

        return false;
    }

    public static String getFileFromSD(String path) {
        String result = "";
        try {
            FileInputStream f = new FileInputStream(path);
            BufferedReader bis = new BufferedReader(new InputStreamReader(f));
            String line = "";
            // readLine strips line terminators and the lines are joined with nothing between them,
            // so a file with lines "a" and "b" yields "ab". On any error the text read so far is
            // returned, possibly "".
            while ((line = bis.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getStringDate(String format) {
        // Formats the current time with the given pattern in the default time zone; an invalid
        // pattern makes SimpleDateFormat throw IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date();// 获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    public static void startUploadLocationLog(final Handler handler, String strUrl, final String BDID) {
        long t = System.currentTimeMillis();

        // The device string joins Build.FINGERPRINT and Build.SERIAL with "/". Its MD5 from
        // StringEncoder, followed by "|" and the user ID when one is set, becomes the serial
        // field.
        String SN = android.os.Build.FINGERPRINT + "/" + android.os.Build.SERIAL;
        String SERIal = StringEncoder.getMD5(SN);
        String userID = AppConfig.getInstance().getUserID();
        if (userID != null && !"".equals(userID)) {
            SERIal = SERIal + "|" + userID;
        }
        // A query string that getDeviceLocationHeader appends to the track login URL. t is fixed
        // when this method runs, so every retry sends the same value.
        String body = "os=Android&serial=" + SERIal + "&device=" + SN + "&bdid=" + BDID + "&type=" + "0" + "&t="
                + t;
        final String url = body;
        new Thread() {
            public void run() {
                int nCount = 0;
                // location_header is shared state on the SystemConfig singleton; if it is already
                // non-empty, no request is made. Otherwise up to 10 attempts run back to back
                // until one returns a non-empty body. An attempt that throws sends its own
                // NETWORK_CONNECTING_ERROR, so ten failures plus the final check can send eleven.
                while (SystemConfig.getInstance().location_header.length() <= 0 && nCount < 10) {
                    nCount++;
                    SystemConfig.getInstance().location_header = getDeviceLocationHeader(handler, url);
                }

                SystemConfig.getInstance().location_header = SystemConfig.getInstance().location_header.trim();

                if (SystemConfig.getInstance().location_header.length() <= 0) {
                    handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);
                }

            };
        }.start();

    }

    public static String quitSharePosition(final Handler handler, final String strUrl, final String strJsonData) {
        String strResult = "";
        try {
            URL u = new URL(strUrl);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            try {

                conn.setReadTimeout(10 * 1000);// 缓存读取时间
                conn.setConnectTimeout(10 * 1000);// 连接时间
                conn.setRequestMethod("POST");

                conn.setDoInput(true);
                conn.setDoOutput(true);

                conn.setUseCaches(false);// 不适用缓存

                conn.setInstanceFollowRedirects(true);

                conn.setRequestProperty("Accept-Language", "zh-CN");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Accept-Encoding", "identity");

                // getOutputStream connects implicitly, so the UTF-8 JSON body is sent before
                // connect(), which then has no further effect. getResponseCode reads the reply.
                OutputStream outStrem = conn.getOutputStream();

                outStrem.write(strJsonData.getBytes("UTF-8"));
                outStrem.close();

                conn.connect();
                // Same result handling as getMapRouteData: on 200 the body is returned and sent as
                // DATA_DOWNLOAD_OK, otherwise NETWORK_CONNECTING_ERROR, with "" returned on
                // failure. It runs on the calling thread, which on Android must not be the main
                // thread.
                if (conn.getResponseCode() == 200) {
                    strResult = getStreamContent(conn);

                    conn.disconnect();

                    Message msg = new Message();
                    msg.what = SystemConfig.DATA_DOWNLOAD_OK;
                    Bundle bundle = new Bundle();
                    bundle.putString("result", strResult);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);

                }
            } catch (Exception e) {
                e.printStackTrace();

                conn.disconnect();
                handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);
            }
        } catch (Throwable e) {

            e.printStackTrace();

            handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);
        }
        return strResult;
    }

    static public String getDeviceLocationHeader(final Handler handler, String data) {
        String result = "";
        String url = AppConfig.getInstance().getTrackLoginUrl() + data;
        HttpURLConnection connection = null;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();

            // Connect and read timeouts of 1000 ms, a tenth of those used elsewhere, keep each of
            // the up to ten attempts in startUploadLocationLog short.
            connection.setReadTimeout(1000);// 缓存读取时间
            connection.setConnectTimeout(1000);// 连接时间
            connection.setRequestMethod("GET");
            connection.setDoInput(true);

            connection.setUseCaches(false);// 不适用缓存

            connection.setInstanceFollowRedirects(true);

            connection.setRequestProperty("Accept-Language", "zh-CN");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Accept-Encoding", "identity");

            connection.connect();
            // The body is trimmed. A non-200 status returns "" without a message, which makes the
            // caller's loop try again.
            if (connection.getResponseCode() == 200) {
                result = getStreamContent(connection);
                result = result.trim();

                connection.disconnect();
            } else {
                connection.disconnect();
            }

        } catch (Throwable e) {

            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);
        }

        return result;
    }

    public static void httpPost(final Handler handler, final String strURL, final String strJsonData, final String encode) {
        new Thread() {
            public void run() {
                // ConnectException is caught before Exception because it is a subclass. A refused
                // connection reports NETWORK_CONNECTING_ERROR, and every other failure reports
                // OTHRER_ERROR.
                try {
                    String strResult = HttpUtils.submitPostData(handler, strURL, strJsonData, encode);

                    Message msg = new Message();
                    msg.what = SystemConfig.DATA_DOWNLOAD_OK;
                    Bundle bundle = new Bundle();
                    bundle.putString("result", strResult);
                    msg.setData(bundle);

                    handler.sendMessage(msg);

                } catch (java.net.ConnectException e) {
                    e.printStackTrace();

                    handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.sendEmptyMessage(SystemConfig.OTHRER_ERROR);
                }
            }
        }.start();

    }

    public static void httpPost(final Handler handler, final String strURL, final String strJsonData, final String encode, final long time) {
        new Thread() {
            public void run() {
                // msg and bundle are built before the try so every outcome, success or either
                // error, carries the caller's time value under the key time; only success adds
                // result.
                Message msg = new Message();
                Bundle bundle = new Bundle();
                try {
                    String strResult = HttpUtils.submitPostData(handler, strURL, strJsonData, encode);

                    msg.what = SystemConfig.DATA_DOWNLOAD_OK;

                    bundle.putString("result", strResult);
                    bundle.putLong("time", time);
                    msg.setData(bundle);

                    handler.sendMessage(msg);

                } catch (java.net.ConnectException e) {
                    e.printStackTrace();
                    msg.what = SystemConfig.NETWORK_CONNECTING_ERROR;

                    bundle.putLong("time", time);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = SystemConfig.OTHRER_ERROR;
                    bundle.putLong("time", time);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }.start();

    }

    public static void httpPost(final Handler handler, final String strURL, final Map<String, String> hashMap, final String encode) {
        // Turns the map into a request body with HttpUtils.getRequestData and delegates to the
        // string overload, so it also runs on a new thread with the same error codes.
        httpPost(handler, strURL, HttpUtils.getRequestData(hashMap, encode).toString(), encode);
    }

    public static void httpGet(final Handler handler, final String strURL, final Map<String, String> hashMap, final String encode) {
        new Thread() {
            public void run() {
                // Only IOException is mapped to NETWORK_CONNECTING_ERROR; any other exception ends
                // the thread with no message to the handler.
                try {
                    String strResult = HttpUtils.submitGetData(handler, strURL, hashMap, encode);

                    Message msg = new Message();
                    msg.what = SystemConfig.DATA_DOWNLOAD_OK;
                    Bundle bundle = new Bundle();
                    bundle.putString("result", strResult);
                    msg.setData(bundle);

                    handler.sendMessage(msg);

                } catch (IOException e) {
                    e.printStackTrace();

                    handler.sendEmptyMessage(SystemConfig.NETWORK_CONNECTING_ERROR);
                }
            }
        }.start();
    }

    public byte[] copyOf(byte[] original, int newLength) {
        // Copies from index 0 up to newLength through the ranged overload.
        return copyOf(original, 0, newLength);
    }

    public byte[] copyOf(byte original[], int from, int to) {
        // The copy has to - from bytes. Only what the source still holds is copied and the rest
        // stays zero: a 5-byte array with from 2 and to 6 gives 4 bytes, the last 3 source bytes
        // followed by one 0. If to is less than from, the array allocation throws
        // NegativeArraySizeException.
        int newLength = to - from;
        byte[] copy = new byte[newLength];
        System.arraycopy(original, from, copy, 0,
                Math.min(original.length - from, newLength));
        return copy;
    }


}
