package com.drarorel.android.nlc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmaps kept on disk in the image cache folder, one PNG file per url (named by the url's MD5).
 */
public class LocalCacheUtils {

    private static File fileOf(String url) {
        // The same url always maps to the same file, so a new put overwrites the old image.
        return new File(FileUtil.getImageCachePath(), MD5Util.md5(url) + ".png");
    }

    /** The cached bitmap of the url, or null. */
    public static Bitmap getBitmapFromLocal(String url) {
        File file = fileOf(url);
        // decodeFile also returns null for a file it cannot decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static void putBitmapToLocal1(String url, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(fileOf(url))) {
            // PNG is lossless, so the quality 100 has no effect. A failure is only printed, and
            // nothing is cached.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
