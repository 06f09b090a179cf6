/*
 * Stores and reads a resource's chapter list, with chapter ids and chapter names each held as a
 * single string joined with "&&". Lookups by resId use the first matching row, and the split
 * helpers turn those strings back into arrays. update writes a changed bean back by its resId. No
 * site or user filter is applied.
 */
package com.mellalix.readsdk.dao;

import com.mellalix.readsdk.dao.base.db.OpenDroid;
import com.mellalix.readsdk.dao.bean.ResChaptersBean;
import com.mellalix.readsdk.utils.DataUtil;

import java.util.List;

/**
 * 本地章节目录数据库操作类
 */

public class ResChaptersDao {

    public static void update(ResChaptersBean resChaptersBean) {
        if (resChaptersBean != null) {
            // The where clause matches by resId only, so the write reaches whatever row or rows
            // carry this resId.
            resChaptersBean.update("resId = ?", new String[]{String.valueOf(resChaptersBean.getResId())});
        }
    }

    public static String getResChapterString(long resId) {
        List<ResChaptersBean> resChaptersBeans = OpenDroid.query.where("resId = ?",
                Long.toString(resId)).find(ResChaptersBean.class);
        if (DataUtil.isEmpty(resChaptersBeans)){
            // No row gives an empty string rather than null, while a stored null chapterIds value
            // is passed through.
            return "";
        }
        return resChaptersBeans.get(0).getChapterIds();
    }

    public static String[] getResChapterIds(long resId) {
        List<ResChaptersBean> resChaptersBeans = OpenDroid.query.where("resId = ?", Long.toString(resId)).find(ResChaptersBean.class);
        if (DataUtil.isEmpty(resChaptersBeans)) {
            return null;
        }
        String chapterIds = resChaptersBeans.get(0).getChapterIds();
        // For example "12&&15&&20" gives {"12","15","20"}; null means either no row or no stored
        // ids.
        return chapterIds == null ? null : chapterIds.split("&&");
    }

    public static String[] getResChapterNames(long resId) {
        List<ResChaptersBean> resChaptersBeans = OpenDroid.query.where("resId = ?", Long.toString(resId)).find(ResChaptersBean.class);
        if (DataUtil.isEmpty(resChaptersBeans)) {
            return null;
        }
        String chapterNames = resChaptersBeans.get(0).getChapterNames();
        // Same split as getResChapterIds, applied to the names string, with the same null cases.
        return chapterNames == null ? null : chapterNames.split("&&");
    }

    public static ResChaptersBean getResChapter(long resId) {
        List<ResChaptersBean> resChaptersBeans = OpenDroid.query.where("resId = ?", Long.toString(resId)).find(ResChaptersBean.class);
        if (DataUtil.isEmpty(resChaptersBeans)) {
            return null;
        }
        return resChaptersBeans.get(0);
    }

}
