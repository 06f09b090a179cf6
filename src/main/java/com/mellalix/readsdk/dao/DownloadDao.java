/*
 * Reads and writes download records for whole resources and their chapters through OpenDroid
 * queries, filtered by the site and user ids read from SPUtil. A row for a whole resource carries
 * chapterId 0, and a chapter row carries its own chapterId. The update helpers look a record up,
 * change its status, progress or size in memory, then write it back through the private update,
 * which picks the row match by whether chapterId is 0. The list queries select finished
 * (downStatus 2) or unfinished records, and categoryType and resType narrow the set further.
 */
package com.mellalix.readsdk.dao;

import com.mellalix.readsdk.dao.base.db.OpenDroid;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.widget.log.util.LogUtil;

import java.util.List;

/**
 * 下载实体类数据库操作类
 */

public class DownloadDao {

    /**
     * Null is ignored. A chapterId of 0 marks a whole-resource entry, so the row is matched by
     * resId and chapterId 0. Otherwise it is matched by chapterId. Both are scoped to the current
     * site and user.
     */
    private static void update(DownloadEty downloadEty) {
        if (downloadEty != null){
            if (downloadEty.getChapterId() == 0) {
                downloadEty.update("siteId = ? and userId = ? and resId = ? and chapterId = ?" , new String[]{String.valueOf(SPUtil.getSiteId()), String.valueOf(SPUtil.getUserId()), downloadEty.getResId() + "", "0"});
            } else {
                downloadEty.update("siteId = ? and userId = ? and chapterId = ?" , new String[]{String.valueOf(SPUtil.getSiteId()), String.valueOf(SPUtil.getUserId()), downloadEty.getChapterId() + ""});
            }
        }
    }

    /**
     * 根据用户ID资源ID章节ID获取下载整本／章节实体
     * @param resId
     * @param chapterId
     * @return
     */
    public static DownloadEty getDownloadEty(long resId, long chapterId) {
        // Matches on all four columns, so passing chapterId 0 returns the whole-resource row.
        List<DownloadEty> downloadEties = OpenDroid.query.where("siteId = ? and userId = ? and resId = ? and chapterId = ?",
                String.valueOf(SPUtil.getSiteId()), String.valueOf(SPUtil.getUserId()), String.valueOf(resId), String.valueOf(chapterId)).find(DownloadEty.class);
        // No match yields null, and when several rows match only the first one the query returns
        // is used.
        if (DataUtil.isEmpty(downloadEties)) {
            return null;
        }
        return downloadEties.get(0);
    }

    /**
     * 根据用户ID资源ID获取所有下载专辑和章节实体
     * @param resId
     * @return
     */
    public static List<DownloadEty> getDownloadEty(long resId) {
        // Returns the resource row and its chapter rows together, straight from the query with no
        // null or empty check.
        return OpenDroid.query.where("siteId = ? and userId = ? and resId = ?",
                String.valueOf(SPUtil.getSiteId()), String.valueOf(SPUtil.getUserId()), String.valueOf(resId)).find(DownloadEty.class);
    }

    /**
     * Matches by chapterId alone within the site and user, so resId is not checked; the id-only
     * update methods try this lookup first.
     */
    public static List<DownloadEty> getChapterDownloadEty(long chapterId) {
        return OpenDroid.query.where("siteId = ? and userId = ? and chapterId = ?",
                String.valueOf(SPUtil.getSiteId()), String.valueOf(SPUtil.getUserId()), String.valueOf(chapterId)).find(DownloadEty.class);
    }

    /**
     * 按章节ID查找下载实体（查询结果为 null 时按资源ID查找），更新第一条的下载状态
     * @param downloadId 章节ID或资源ID
     * @param downloadStatus 状态信息
     */
    public static void updateStatus(long downloadId, int downloadStatus) {
        // The id is tried as a chapterId first, and the resId lookup runs only when this returns
        // null, not when it returns an empty list.
        List<DownloadEty> list= DownloadDao.getChapterDownloadEty(downloadId);
        if (list == null){
            list = DownloadDao.getDownloadEty(downloadId);
        }
        // When the resId fallback has run, the list can hold the resource row and its chapter
        // rows, and only the first row the query returns is changed.
        if (list != null && list.size() > 0) {
            list.get(0).setDownStatus(downloadStatus);
            // update picks its where clause from this entity's chapterId, so a row found by
            // chapterId is written back by chapterId.
            update(list.get(0));
        }
    }

    /**
     * 按章节ID查找下载实体（查询结果为 null 时按资源ID查找），更新第一条的下载状态和进度
     * @param downloadId 章节ID或资源ID
     * @param downloadStatus 状态信息
     * @param downprogress 下载进度
     */
    public static void updateStatusAndProgress(long downloadId, int downloadStatus, int downprogress) {
        // Same lookup as updateStatus(long, int), but status and progress are set together and
        // written in one update.
        List<DownloadEty> list= DownloadDao.getChapterDownloadEty(downloadId);
        if (list == null){
            list = DownloadDao.getDownloadEty(downloadId);
        }
        if (list != null && list.size()>0) {
            list.get(0).setDownStatus(downloadStatus);
            list.get(0).setDownProgress(downprogress);
            update(list.get(0));
        }
    }

    /**
     * 根据用户ID资源ID章节ID更新下载状态
     * @param resId
     * @param chapterId
     * @param downloadStatus 状态信息
     */
    public static void updateStatus(long resId, long chapterId, int downloadStatus) {
        // If no row matches resId and chapterId, nothing is written, so no record is created here.
        DownloadEty downloadEty = getDownloadEty(resId, chapterId);
        if (downloadEty != null) {
            downloadEty.setDownStatus(downloadStatus);
            update(downloadEty);
        }
    }

    /**
     * 根据用户ID资源ID章节ID更新下载进度
     * @param resId
     * @param chapterId
     * @param progress 下载进度
     */
    public static void updateProgress(long resId, long chapterId, int progress) {
        // Same exact lookup as updateStatus, and a missing row is skipped in the same way.
        DownloadEty downloadEty = getDownloadEty(resId, chapterId);
        if (downloadEty != null) {
            downloadEty.setDownProgress(progress);
            update(downloadEty);
        }
    }

    /**
     * 更新下载资源大小
     * @param resId
     * @param chapterId
     * @param totalSize 资源总大小
     */
    public static void updateTotalSize(long resId, long chapterId, long totalSize) {
        DownloadEty downloadEty = getDownloadEty(resId, chapterId);
        if (downloadEty != null) {
            downloadEty.setTotalSize(totalSize);
            update(downloadEty);
        }
    }

    /**
     * Sets status and progress on the row found by resId and chapterId and writes both in a single
     * update; a missing row is skipped.
     */
    public static void updateStatusAndProgress(long resId, long chapterId, int downloadStatus, int progress) {

        DownloadEty downloadEty = getDownloadEty(resId, chapterId);

        if (downloadEty != null) {
            downloadEty.setDownStatus(downloadStatus);
            downloadEty.setDownProgress(progress);
            update(downloadEty);
        }

    }

    /**
     * Finished means downStatus 2, and rows with categoryType 2 or resType 1 are left out.
     */
    public static List<DownloadEty> getAllFinished() {
        String sql = "siteId = ? and userId = ? and "
                + "downStatus = 2"
                + " and categoryType != 2"
                + " and resType != 1";
        return OpenDroid.query.where(sql, String.valueOf(SPUtil.getSiteId()), String.valueOf(SPUtil.getUserId())).find(DownloadEty.class);
    }

    /**
     * 根据资源分类和资源类型查询已完成的下载实体
     * @param category 资源分类
     * @param resType 资源类型
     */
    public static List<DownloadEty> getFinishedDownloadEtyByCategory(int category, int resType) {
        // Unlike getAllFinished, category and type are bound as parameters, so categoryType 2 or
        // resType 1 can be requested here.
        String sql = "siteId = ? and userId = ? and "
                + "categoryType = ? and resType = ? and "
                + "downStatus = 2";
        return OpenDroid.query.where(sql, String.valueOf(SPUtil.getSiteId()), String.valueOf(SPUtil.getUserId()), String.valueOf(category), String.valueOf(resType)).find(DownloadEty.class);
    }

    /**
     * 未完成的下载实体
     * @return 下载实体集合
     */
    public static List<DownloadEty> getDownloadNotFinish() {
        // The complement of getAllFinished: any downStatus other than 2, with the same
        // categoryType and resType exclusions.
        String sql = "siteId = ? and userId = ? and "
                + "downStatus != 2"
                + " and categoryType != 2"
                + " and resType != 1";
        return OpenDroid.query.where(sql, String.valueOf(SPUtil.getSiteId()), String.valueOf(SPUtil.getUserId())).find(DownloadEty.class);
    }

    /**
     * 根据下载状态筛选并且TYPE进一步筛选，如果 type = 0 则查询所有
     * @param status 1 已完成，2 未完成，其他不按状态筛选
     * @param type 6 按 categoryType = 2 筛选，其他非 0 值按 resType 筛选
     * @return
     */
    public static List<DownloadEty> getTask(int status, int type) {
        // The trailing space keeps the appended clauses apart, e.g. status 1 and type 3 give
        // "siteId = ? and userId = ?  and downStatus = 2 and resType = 3".
        String sql = "siteId = ? and userId = ? ";
        if (status == 1) {
            sql = sql + " and downStatus = 2";
        } else if (status == 2) {
            sql = sql + " and downStatus != 2";
        }

        // Type 0 adds no filter, type 6 filters on categoryType 2 instead of resType, and any
        // other value is concatenated into the SQL as a number rather than bound.
        if (type != 0) {
            if (type == 6) {
                sql = sql + " and categoryType = 2 ";
            } else {
                sql = sql + " and resType = " + type;
            }
        }

        LogUtil.e("sql", sql);

        // Only siteId and userId are bound, because every other condition is already literal in
        // the string.
        return OpenDroid.query.where(sql, String.valueOf(SPUtil.getSiteId()), String.valueOf(SPUtil.getUserId())).find(DownloadEty.class);
    }
}
