/*
 * Static helpers for files on the device: existence checks, deleting, copying, saving a bitmap as
 * PNG, taking the last name from a path, and closing streams quietly. The write and copy methods
 * catch every exception and print it, and the ones that return a boolean report failure only
 * through that result. Each of them closes its streams through close in a finally block.
 */
package com.mellalix.readsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil {

    private FileUtil(){
        
    }

    public static boolean deleteFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (file.exists()) {
            // Returns false only when the file exists and could not be deleted; a missing file
            // counts as success.
            flag = file.delete();
        } else {
            flag = true;
        }
        return flag;
    }

    public static boolean exists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static boolean exists(Context context, String path) {
        // The path is resolved under the app's internal files directory, not the working
        // directory.
        File file = new File(context.getFilesDir(), path);
        return file.exists();
    }

    public static void writeBitmapToSD(String savePath, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            File f = new File(savePath);
            // An existing file is removed first so that the new PNG replaces it.
            if (f.exists()) {
                f.delete();
            }
            File parentFile = f.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
                f.createNewFile();
            }

            fos = new FileOutputStream(savePath);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(fos);
        }
    }

    public static boolean writeBitmapToSD2(String savePath, Bitmap bitmap) {
        boolean flag = false;
        FileOutputStream fos = null;
        try {
            File f = new File(savePath);
            if (f.exists()) {
                f.delete();
            }

            File parentFile = f.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
                f.createNewFile();
            }

            fos = new FileOutputStream(savePath);
            // The result is the success flag from compress; any exception leaves it false.
            flag = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(fos);
        }
        return flag;
    }

    public static boolean copy(String source, String target) {
        boolean flag = false;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File tFile = new File(target);
            if (!tFile.getParentFile().exists()) {
                tFile.getParentFile().mkdirs();
            }
            in = new FileInputStream(source);
            // FileOutputStream truncates an existing target, so the copy overwrites it.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Reached only after the whole source has been copied in 1024-byte chunks; any
            // exception sets the result back to false.
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        } finally {
            close(in);
            close(out);
        }
        return flag;
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // A name without a slash is returned unchanged.
        if (!path.contains("/")) {
            return path;
        }

        // One trailing slash is dropped first, so dir/sub/ gives sub and a/b/c.txt gives c.txt.
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf("/") + 1, path.length());
    }

    public static boolean checkFileIsExits(String file) {
        // Performs the same check as exists(String).
        File tFile = new File(file);
        return tFile.exists();
    }

    public static void close(Closeable closeable) {
        // A null stream is ignored, and a failing close is printed, not thrown.
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void close(Closeable... closeables) {
        if (null != closeables) {
            try {
                // Null entries are skipped. An IOException is printed and ends the loop over the
                // remaining entries.
                for (Closeable closeable : closeables) {
                    if (null != closeable) {
                        closeable.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
