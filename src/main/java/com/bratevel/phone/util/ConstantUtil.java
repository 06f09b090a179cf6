/*
 * Builds every storage path by joining the external storage root, the BASE folder name and a
 * subfolder per kind (json, image, magazine, book, article, record, apk). Changing BASE through
 * setBASE therefore moves all paths built afterwards. No getter creates folders; creatFile makes
 * the parents of a path. The other helpers give MD5 hex names for cached images and element ids,
 * second-based timestamps, a login check against the stored user id, a pixel conversion, and
 * parsing of server dates sent as epoch seconds or formatted text.
 */
package com.bratevel.phone.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the magazine SDK keeps its files (all under one root folder on the external storage, named
 * by {@link #setBASE}), and small conversions its screens share.
 */
public class ConstantUtil {

    /**
     * Not final: setBASE replaces it, and any path built before the change keeps the old folder
     * name.
     */
    private static String BASE = "bratevel";

    public static void setBASE(String base) {
        BASE = base;
    }

    /** Name of the root folder. */
    public static String getBASE() {
        return BASE;
    }

    private static String getBasePath() {
        // Read on every call, so each path reflects the current BASE.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + BASE + File.separator;
    }

    private static String getJsonPath(String name) {
        return getBasePath() + "json" + File.separator + name;
    }

    public static String getImageFloder() {
        return getBasePath() + "image" + File.separator;
    }

    public static String getImageFilePath(String url) {
        // The file name is the MD5 of the url, so any url maps to a fixed 32-character name with
        // no separators or query characters.
        return getImageFloder() + getMD5(url);
    }

    public static String getCachePath() {
        return getBasePath() + "json" + File.separator;
    }

    public static String getMagFileNamePath(String id) {
        // Each issue has its own folder named by its id, holding id.pdf: id "42" gives
        // .../magazine/42/42.pdf.
        return getBasePath() + "magazine" + File.separator + id + File.separator + id + ".pdf";
    }

    public static String getBookFileNamePath(String id) {
        return getBasePath() + "book" + File.separator + id + File.separator + id + ".pdf";
    }

    /** The downloaded article pack (zip) of id. */
    public static String getArtcleFileNamePath(String id) {
        return getBasePath() + "article" + File.separator + id + File.separator + id + ".zip";
    }

    /** The folder the article pack of id is unpacked into, ending with a separator. */
    public static String getArtcleFileZipDir(String id) {
        return getBasePath() + "article" + File.separator + id + File.separator + "content" + File.separator;
    }

    public static String getArtcleFileMedia(String id, String name) {
        return getArtcleFileZipDir(id) + name;
    }

    /** The shelf list an older version kept as one serialized file. */
    public static String getOldOfflinePath() {
        return getBasePath() + "offline.obj";
    }

    public static String getRecordByMap(String name) {
        return getBasePath() + "record" + File.separator + name;
    }

    public static String getArticleReadRecord() {
        return getBasePath() + "record" + File.separator + "article_read";
    }

    public static String getApkDownloadPath(String url) {
        // Keeps the text after the last slash: "a/b/app.apk" gives apk/app.apk. With no slash,
        // lastIndexOf gives -1, so the whole url is used.
        return getBasePath() + "apk" + File.separator + url.substring(url.lastIndexOf('/') + 1);
    }

    public static String getRecommendPath(String userId) {
        return getJsonPath("recommend_" + userId);
    }

    public static String getOverdueMagzineDes(String id) {
        return getJsonPath("overdue_" + id);
    }

    public static String getOrderFilePath(String type) {
        return getJsonPath("order_" + type);
    }

    public static String getMagList(String key) {
        return getJsonPath("maglist_" + key);
    }

    public static String getBookList(String key) {
        return getJsonPath("booklist_" + key);
    }

    public static String getMagCategoryFilePath() {
        return getJsonPath("category_mag");
    }

    public static String getBookCategoryFilePath() {
        return getJsonPath("category_book");
    }

    public static String getFollowPath(String id) {
        return getJsonPath("follow_" + id);
    }

    public static String getFavPath(String id) {
        return getJsonPath("fav_" + id);
    }

    public static String getBuyedPath(String id) {
        return getJsonPath("buyed_" + id);
    }

    public static String getArticleDetail(String id) {
        return getJsonPath("article_" + id);
    }

    public static String getArticleBeansBuyMagId(String id) {
        return getJsonPath("articles_" + id);
    }

    public static String getArticleBean() {
        return getJsonPath("articles");
    }

    /** Makes the parent folders of filePath. */
    public static void creatFile(String filePath) {
        // Only the parent chain is created; the file itself is not.
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /** 32 lower-case hex digits. */
    public static String getMD5(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0-255, so a negative byte prints as
                // two hex digits rather than a sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getMD5ByUrl(String magId, String url) {
        // The magazine id is prepended, so the same url under two magazines yields different
        // digests.
        return getMD5(magId + url);
    }

    /** Element id of a picture of an article, taken from its url. */
    public static String getIdByUrl(String url) {
        return "id_" + getMD5(url);
    }

    /** Seconds since 1970. */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /** True while no user is logged in. */
    public static boolean needLogin(Context context) {
        return TextUtils.isEmpty(PreferencesUtil.getUserId(context));
    }

    /** The magazine app's accent colour. */
    public static int getCommonColor(Context context) {
        return Color.rgb(0xD2, 0x2F, 0x3C);
    }

    public static int convertpxTodip(Context context, int px) {
        // Divides by the density and adds 0.5 before truncating, which rounds to nearest: 30 px at
        // density 2.0 gives 15.5, so 15.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** "yyyy-MM-dd" of a server date (seconds since 1970, or "yyyy-MM-dd HH:mm:ss"). */
    public static String converTime(String date) {
        Date d = parse(date);
        // A date that cannot be parsed is returned unchanged.
        return d == null ? date : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
    }

    /** True when date has passed. */
    public static boolean overdue(String date) {
        Date d = parse(date);
        // An empty or unparsable date counts as not overdue.
        return d != null && d.before(new Date());
    }

    private static Date parse(String date) {
        // Covers null as well as "".
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        if (TextUtils.isDigitsOnly(date)) {
            // A digits-only value is taken as seconds and scaled to milliseconds: 1000 becomes
            // 1,000,000.
            return new Date(Long.parseLong(date) * 1000);
        }
        try {
            // More than 10 characters selects the date-and-time pattern, and 10 or fewer the
            // date-only one. A new formatter per call avoids sharing SimpleDateFormat, which is
            // not thread-safe.
            return new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
