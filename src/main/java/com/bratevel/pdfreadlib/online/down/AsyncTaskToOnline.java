/*
 * Downloads one URL on a background AsyncTask into a temporary file and, when a download listener
 * is given, copies it to its final path under the magazine or book online folder. startTask
 * cancels any running download first, so each instance has at most one live task, and the shared
 * isStop flag is what lets cancelTask halt a read already in progress. The result code (0 for
 * success, -1 otherwise) reaches IAsynTaskOnline.completeTask on the main thread, while
 * IDownListener.downComplete is called with the final path from the background thread.
 */
package com.bratevel.pdfreadlib.online.down;

import android.os.AsyncTask;
import android.util.Log;

import com.bratevel.pdfreadlib.utils.ConstantUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在线的下载图文
 */
public class AsyncTaskToOnline {
    /**
     * Raised by cancelTask and cleared at the start of each doInBackground; the read loop checks
     * it before each chunk.
     */
    private boolean isStop = false;
    private AsyncTask<String, Void, Integer> downTask;
    private IAsynTaskOnline iTask;
    /**
     * Passed back unchanged to both callbacks; when it is 1, downFile skips the network if the
     * final file already exists.
     */
    private int flag = 0;

    public AsyncTaskToOnline(IAsynTaskOnline iTask, int flag) {
        this.iTask = iTask;
        this.flag = flag;
        Log.e("mg", "AsyncTaskToOnline:  " + flag);
    }

    /**
     * Interrupts the running task and raises isStop so a read loop in progress stops at its next
     * chunk; the task reference is dropped either way.
     */
    public void cancelTask() {
        if (downTask != null) {
            downTask.cancel(true);
            isStop = true;
        }
        downTask = null;
    }

    /**
     * 开始下载
     */
    public void startTask(final IDownListener idown, final String magId, final OnlineDownManager.Data data, final boolean isMag) {
        // Starting a new download stops the previous one, which keeps one download per instance.
        cancelTask();
        downTask = new AsyncTask<String, Void, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                isStop = false;
                String url = params[0];
                String tempPath;
                String path;
                // isMag picks the magazine or book folder; both paths are keyed by magId and the
                // last segment of the URL.
                if (isMag) {
                    tempPath = ConstantUtil.getMagOnlineTempByUrl(magId, url);
                    path = ConstantUtil.getMagOnlineByUrl(magId, url);
                } else {
                    tempPath = ConstantUtil.getBookOnlineTempByUrl(magId, url);
                    path = ConstantUtil.getBookOnlineByUrl(magId, url);
                }
                return downFile(url, tempPath, path, idown,data.page);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // A cancelled AsyncTask gets onCancelled instead of this, so iTask hears nothing
                // about a download stopped by cancelTask.
                super.onPostExecute(result);
                if (iTask != null) {
                    // Success means downFile returned 0.
                    iTask.completeTask(result==0, data, flag);
                }
            }
        };
        downTask.execute(data.url);
    }

    /**
     * 根据url下载文件
     */
    private int downFile(String urlPath, String tempPath, String path, IDownListener idown,String position) {
        File file = new File(path);
        boolean isExists = file.exists();
        // With flag 1 an existing final file counts as done without any request; with any other
        // flag it is downloaded again.
        if (isExists && flag == 1) {
            if (idown != null) {
                idown.downComplete(path, position, flag);
            }
            return 0;
        }
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            long fileSize = conn.getContentLength();
            // A 200 response with unknown length (-1) still proceeds; only an explicit zero length
            // or another status falls through to return -1.
            if (conn.getResponseCode() == 200 && fileSize != 0) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];

                File file2 = new File(tempPath);
                String parent = file2.getParent();
                File p = new File(parent);
                if (!p.exists()) {
                    p.mkdirs();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(tempPath);
                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                int len;
                long readedSize = 0;
                // The whole body is buffered in memory before it is written, and isStop is checked
                // before each 1024-byte read.
                while ((!isStop) && ((len = in.read(buf)) != -1)) {
                    byteArrayOutputStream.write(buf, 0, len);
                    readedSize += len;
                }
                byte[] data = byteArrayOutputStream.toByteArray();
                fileOutputStream.write(data);
                fileOutputStream.flush();
                in.close();
                fileOutputStream.close();
                // A cancel or a short read, for example 800 of 1000 announced bytes, deletes the
                // temp file and reports failure; with unknown length -1 the count can never fall
                // short.
                if (isStop || readedSize < fileSize) {
                    file2.delete();
                    return -1;
                } else {
                    // The temp file is copied to the final path and removed only when a listener
                    // is present; otherwise 0 is returned and the data stays in the temp file.
                    if (idown != null) {
                        int temp = ConstantUtil.copyFile(tempPath, path);
                        if (temp == -1) {
                            Log.e("mg", "error....");
                            // Removing a partial final file keeps it from later passing the exists
                            // checks here and in the queue builder.
                            new File(path).delete();
                            return -1;
                        }
                        new File(tempPath).delete();
                        idown.downComplete(path, position, flag);
                    }
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a malformed URL or an IO error, removes the temp file and
            // ends at -1.
            new File(tempPath).delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return -1;
    }

    /**
     * Main-thread result callback; isSucc is true only for result 0.
     */
    public interface IAsynTaskOnline {
        void completeTask(boolean isSucc, OnlineDownManager.Data data, int flag);
    }

    /**
     * Called on the background thread with the final path, the item's page and the flag.
     */
    public interface IDownListener {
        void downComplete(String path, String position, int flag);
    }
}
