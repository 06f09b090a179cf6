/*
 * Builds storage paths for downloaded book and magazine files, copies files, and hashes strings to
 * hex MD5. Every path sits under the external storage root, in a folder named by PDFReadLib's app
 * root path or a default, then cache, then the book or magazine folder and an id. Final and
 * temporary paths differ only by a temp_ prefix on the file name, which is the last segment of the
 * URL.
 */
package com.bratevel.pdfreadlib.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.bratevel.pdfreadlib.PDFReadLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class ConstantUtil {
    /**
     * Mutable current page direction, starting equal to PAGE_HORIZION.
     */
    public static  int PAGE_DIRECTION=100;
    public static final int PAGE_HORIZION = 100;
    public static final int PAGE_VERTICAL = 101;

    private static String BASE = "bratevel_pdf_read";
    private static String BOOK_ONLINE = "book_online";
    private static String MAG_ONLINE = "mag_online";
    private static String TMP_FILE = "cache";

    public static String getBasePath() {
        String name = PDFReadLib.getAppRootPath();
        // An empty or null root name falls back to BASE.
        if (!TextUtils.isEmpty(name)) {
            return getSdcardPath()+File.separator+name;
        }
        return getSdcardPath() + File.separator + BASE;
    }
    //获得杂志的临时路径
    public static String getMagOnlineTempByUrl(String id, String url) {
        // For example, id 7 and a URL ending in /a/p1.jpg give base, cache, mag_online, 7 and
        // temp_p1.jpg joined by separators.
        return getBasePath() + File.separator + TMP_FILE + File.separator
                +MAG_ONLINE + File.separator + id + File.separator+"temp_"+ getFileNameByUrl(url);
    }

    //获得书籍的临时路径
    public static String getBookOnlineTempByUrl(String id, String url) {
        return getBasePath() + File.separator + TMP_FILE + File.separator
                +BOOK_ONLINE + File.separator + id + File.separator +"temp_"+ getFileNameByUrl(url);
    }
    //获得杂志的路径
    public static String getMagOnlineByUrl(String id, String url) {
        return getBasePath() + File.separator + TMP_FILE + File.separator
               +MAG_ONLINE + File.separator + id + File.separator+ getFileNameByUrl(url);
    }

    //获得书籍的路径
    public static String getBookOnlineByUrl(String id, String url) {
        return getBasePath() + File.separator + TMP_FILE + File.separator
                +BOOK_ONLINE + File.separator + id + File.separator + getFileNameByUrl(url);
    }
    // 获得url的文件名
    public static String getFileNameByUrl(String url) {
        // Everything after the last slash; a URL with no slash is returned whole.
        return url.substring(url.lastIndexOf("/") + 1);
    }
    //获得sd卡根路径
    private static String getSdcardPath() {
        File sdDir = null;
        String filePath;
        sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
        filePath = sdDir.getPath();
        return filePath;
    }
    //如果文件不存在，则创建其父目录；存在，则不创建
    public static void creatFile(String filePath) {
        // Creates no file, only the parent folders, and only when the path does not yet exist; the
        // parent is cut at the last "/", so a path without one throws.
        File file = new File(filePath);
        if (file.exists()) {
            return;
        }else{
            String parent = filePath.substring(0,filePath.lastIndexOf("/"));
            File file1 = new File(parent);
            file1.mkdirs();
        }
    }

    /**
     * 生成md5 32位小写
     */
    public static String getMD5(String sourceString) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Each char is cut to its low 8 bits, so plain ASCII hashes as usual but characters
            // above U+00FF do not match their UTF-8 bytes.
            char[] chars = sourceString.toCharArray();
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; i++)
                bytes[i] = (byte) chars[i];
            byte[] digest = md.digest(bytes);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking gives 0 to 255 and padding below 0x10 turns byte 0x0a into "0a", so a
                // 16-byte digest always yields 32 lowercase hex characters.
                int c = digest[i] & 0xff;
                if (c < 0x10)
                    hexString.append("0");
                hexString.append(Integer.toHexString(c));
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Makes the parent folders first, then streams in 1024-byte chunks; returns 0 on success and
     * -1 on any exception, such as a missing source file.
     */
    public static int copyFile(String oldPath, String newPath) {
        ConstantUtil.creatFile(newPath);
        try {
            int byteread = 0;
            InputStream inStream = new FileInputStream(oldPath);
            OutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
        } catch (Exception e) {
            return -1;
        }
        return 0;

    }
}
