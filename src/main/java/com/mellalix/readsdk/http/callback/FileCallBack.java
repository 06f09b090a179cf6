/*
 * Saves a response body to a file built from a given directory and file name, and reports progress
 * while writing. After each chunk is written, a ProgressTask is handed to the OkHttpUtils
 * delivery, which runs reportProgress and then inProgress. The directory is created if it is
 * missing, and the file handle is returned once the stream ends.
 */
package com.mellalix.readsdk.http.callback;

import com.obdenix.http.OkHttpUtils;
import com.obdenix.http.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    /**
     * 目标文件存储的文件夹路径
     */
    private String destFileDir;
    /**
     * 目标文件存储的文件名
     */
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, long requestId) throws Exception {
        return saveFile(response, requestId);
    }

    public File saveFile(Response response, final long requestId) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;

        try {
            is = response.body().byteStream();
            // OkHttp reports -1 when the length is unknown, and that value goes unchanged into
            // every progress report.
            long total = response.body().contentLength();
            long current = 0;
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);
            // Opens without append, so an existing file of the same name is overwritten.
            fos = new FileOutputStream(file);
            // Posts one progress task per read. If each read fills the 2048-byte buffer, a
            // 5000-byte body reports at 2048, 4096 and 5000.
            while ((len = is.read(buf)) != -1) {
                current += len;
                fos.write(buf, 0, len);
                // 进度回调交给分发器执行
                OkHttpUtils.getInstance().getDelivery()
                        .execute(new ProgressTask(this, current, total, requestId));
            }
            fos.flush();
            return file;

        } finally {
            // Close errors are swallowed, so the file return value or the original exception is
            // what reaches the caller.
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
    }

    void reportProgress(long bytesRead, long contentLength, long requestId) {
        // Reports the fraction done; for example, 1024 of 4096 bytes gives 0.25.
        inProgress(bytesRead * 1.0F / contentLength, contentLength, requestId);
    }
}
