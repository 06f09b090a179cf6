/*
 * Static file helpers for uploads. They take names and types from paths and URLs, match names
 * against image and video suffix resources, count blocks and read one block of a file, and copy
 * files. getTotalBlockSize and getBlock share the same block length: the count tells how many
 * offsets to read.
 */
package com.lee.upload.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lee.upload.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileUtils {

    public static String getFileType(String path) {
        // Returns the text after the last dot, or "" when there is none. "a/b.tar.gz" gives "gz",
        // and "a." gives "" because split drops trailing empty strings. A dot in a folder counts
        // too: "dir.x/file" gives "x/file".
        String[] split = path.split("\\.");
        if (split != null && split.length > 1)
            return split[split.length - 1];
        return "";
    }


    public static String getFileName(String path) {
        // Needs both a slash and a dot after it; the name is taken between the last slash and the
        // last dot, without the extension.
        int startIndex = path.lastIndexOf("/");
        int endIndex = path.lastIndexOf(".");
        // For example, "/sdcard/a.b/photo.jpg" gives "photo". "/dir.x/file" has its last dot
        // before its last slash and gives null.
        if (startIndex != -1 && endIndex != -1 && endIndex > startIndex)
            return path.substring(startIndex + 1, endIndex);
        else
            return null;
    }

    /**
     * Null or empty gives "". Otherwise returns everything after the last slash, or the whole URL
     * when there is no slash, since lastIndexOf returns -1 and the substring starts at 0.
     */
    public static String getFileNameByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            int index = url.lastIndexOf("/");
            return url.substring(index + 1);
        }
    }

    public static String getDownloadPath(String url) {
        String[] split = url.split("\\/");
        if (split == null || split.length == 0 || split.length != 5) {
            return "";
        } else {
            String bucket = split[3];
            String key = split[4];
            return "/" + bucket + "/" + key;
        }
    }

    public static boolean isImageType(Context context, String name) {
        String[] arr = context.getResources().getStringArray(R.array.imageTypeArray);
        return checkEndsWithInStringArray(name, arr);
    }

    public static boolean isVideoType(Context context, String name) {
        String[] arr = context.getResources().getStringArray(R.array.videoTypeArray);
        return checkEndsWithInStringArray(name, arr);
    }

    public static boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileTypes) {
        for (String aEnd : fileTypes) {
            // Only the name is lowercased, so the suffix arrays must hold lowercase endings to
            // match.
            if (checkItsEnd.toLowerCase().endsWith(aEnd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ceiling division: 12 MiB with 5 MiB blocks gives 2 with a remainder, so 3. A length of 0
     * gives 0. The cast assumes the count fits in an int.
     */
    public static int getTotalBlockSize(long fileLength, int defaultBlockLength) {
        int totalBlockSize = 0;
        if (fileLength % defaultBlockLength == 0)
            totalBlockSize = (int) (fileLength / defaultBlockLength);

        else {
            totalBlockSize = (int) (fileLength / defaultBlockLength) + 1;
        }
        return totalBlockSize;
    }

    public static long getFileLength(String path) {
        File file = new File(path);
        // A missing file and an empty one both give 0.
        if (!file.exists())
            return 0;
        else
            return file.length();

    }


    /**
     * Reads the block at offset. Its size is the block length, or what remains when fewer bytes
     * are left. With a 12 MiB file and 5 MiB blocks, offset 10 MiB gives a 2 MiB array. Returns
     * null on I/O error, out of memory, or a read at end of file.
     */
    public static byte[] getBlock(long offset, File upload_file, int default_block_length) {
        byte[] arr = null;
        RandomAccessFile randomAccessFile = null;

        try {
            randomAccessFile = new RandomAccessFile(upload_file, "r");
            //文件总大小
            long fileSize = upload_file.length();
            //设置文件指定读写的位置
            randomAccessFile.seek(offset);
            int blockLength;
            // When the whole file fits in one block, the array is sized to the whole file whatever
            // the offset, so offset is expected to be 0 here.
            if (fileSize <= default_block_length) {
                blockLength = (int) fileSize;
                arr = new byte[blockLength];
            } else {
                if (offset + default_block_length > fileSize) {
                    blockLength = (int) (fileSize - offset);
                    arr = new byte[blockLength];
                } else {
                    blockLength = default_block_length;
                    arr = new byte[blockLength];
                }
            }
            int length = randomAccessFile.read(arr);
            if (length == -1) {
                arr = null;
            }
        } catch (OutOfMemoryError om) {
            om.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (randomAccessFile != null)
                    randomAccessFile.close();
            } catch (IOException e) {
            }
        }
        return arr;
    }

    public static boolean isVideo(String type) {
        // True only for "mp4", in any case. Null or empty gives false.
        return !(type == null || type.isEmpty()) && type.toLowerCase().equals("mp4");
    }


    /**
     * Copies in 1 KiB chunks. It creates missing parent folders and the target file first. A
     * missing source is only logged. Errors are printed, not thrown, and nothing is returned, so
     * callers get no sign of success.
     */
    public static void copyFile(String oldPath, String newPath) {
        InputStream fis = null;
        FileOutputStream fos = null;
        try {
            File oldfile = new File(oldPath);
            File newfile = new File(newPath);
            if (oldfile.exists()) {
                fis = new FileInputStream(oldPath);
                if (!newfile.getParentFile().exists())
                    newfile.getParentFile().mkdirs();
                if (!newfile.exists()) {
                    newfile.createNewFile();
                }
                fos = new FileOutputStream(newfile);
                byte[] bytes = new byte[1024];
                int len = -1;
                while ((len = fis.read(bytes)) != -1) {
                    fos.write(bytes, 0, len);
                }
                fos.flush();
                fis.close();
            } else {
                Log.i("ContentValues", "oldfile not exist oldPath=" + oldPath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
