/*
 * Keeps a reading position per resource for the current site and user: the last chapter, the page
 * and, where given, the total page count. Writers look the record up by resId, then either update
 * it in place or save a new bean. New beans take their site and user ids from BaseAction, while
 * lookups and updates filter by the ids from SPUtil. A saved record is therefore found again only
 * when the two sources agree.
 */
package com.mellalix.readsdk.dao;

import com.mellalix.readsdk.dao.base.db.OpenDroid;
import com.mellalix.readsdk.dao.bean.ReadRecordBean;
import com.mellalix.readsdk.http.action.BaseAction;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.SPUtil;

import java.util.List;

/**
 * 阅读记录数据库操作类
 */
public class ReadRecordDao {

    /**
     * 记录最后阅读章节，根据 ResId 来进行筛选
     * @param resId
     * @param chapterId
     * @param pageNum
     */
    public static void addReadRecord(long resId, long chapterId, int pageNum) {
        // qryReadRecord runs the same query as qryPageRecord(long), so both writers see the same
        // row.
        ReadRecordBean recordBean = qryReadRecord(resId);
        if (recordBean == null) {
            // This constructor takes no total page count, while addChapter passes one.
            recordBean = new ReadRecordBean(BaseAction.getSiteId(), BaseAction.getUserId(), resId, chapterId, pageNum);
            recordBean.save();
        } else {
            recordBean.setChapterId(chapterId);
            recordBean.setPageNum(pageNum);
            // The update is limited to the current site, user and resource.
            recordBean.update("siteId = ? and userId = ? and resId = ?",
                    new String[]{String.valueOf(SPUtil.getSiteId()), String.valueOf(SPUtil.getUserId()), String.valueOf(resId)});
        }
    }

    /**
     * 插入最新的阅读章节和阅读页码和总页码
     * @param resId
     * @param chapterId
     * @param lastPageNum
     * @param totalPage
     */
    public static void addChapter(long resId, long chapterId, int lastPageNum, long totalPage) {

        // Same lookup as addReadRecord, but this path also stores totalPage whether it updates or
        // saves.
        ReadRecordBean readRecordBean = qryPageRecord(resId);

        if (readRecordBean != null) {

            readRecordBean.setChapterId(chapterId);
            readRecordBean.setPageNum(lastPageNum);
            readRecordBean.setTotalPage(totalPage);
            readRecordBean.update("siteId = ? and userId = ? and resId = ?",
                    new String[]{String.valueOf(SPUtil.getSiteId()), String.valueOf(SPUtil.getUserId()), String.valueOf(resId)});

        } else {
            readRecordBean = new ReadRecordBean(BaseAction.getSiteId(), BaseAction.getUserId(), resId,
                    chapterId, lastPageNum, totalPage);
            readRecordBean.save();
        }
    }

    public static long getChapterId(long resId) {
        // Returns -1 when the resource has no record, so callers must check for it before using
        // the value as a chapter id.
        ReadRecordBean readRecordBean = qryPageRecord(resId);
        if (readRecordBean != null) {
            return readRecordBean.getChapterId();
        }
        return -1;
    }

    /**
     * 单独更新当前页数
     * @param readRecordBean
     */
    public static void updatePage(ReadRecordBean readRecordBean) {
        // Callers change fields on the bean before calling, and the row is matched by the bean's
        // own resId within the current site and user.
        if (readRecordBean == null)
            return;
        readRecordBean.update("siteId = ? and userId = ? and resId = ?",
                new String[]{String.valueOf(SPUtil.getSiteId()), String.valueOf(SPUtil.getUserId()), String.valueOf(readRecordBean.getResId())});
    }

    /**
     * Returns the first record for the resource, or null when there is none.
     */
    public static ReadRecordBean qryReadRecord(long resId) {
        String sql = "siteId = ? and "
                + "userId = ? and "
                + "resId = ?";
        List<ReadRecordBean> recordBeans = OpenDroid.query.where(sql, String.valueOf(SPUtil.getSiteId()),
                String.valueOf(SPUtil.getUserId()), String.valueOf(resId)).find(ReadRecordBean.class);
        if (DataUtil.isEmpty(recordBeans)) {
            return null;
        }
        return recordBeans.get(0);
    }

    /**
     * Returns -1 when no record exists, otherwise the stored page of the first matching row.
     */
    public static int qryPageNum(long resId) {
        String sql = "siteId = ? and "
                + "userId = ? and "
                + "resId = ?";
        List<ReadRecordBean> recordBeans = OpenDroid.query.where(sql, String.valueOf(SPUtil
                .getSiteId()), String.valueOf(SPUtil.getUserId()), String.valueOf(resId)).find(ReadRecordBean.class);
        if (DataUtil.isEmpty(recordBeans)) {
            return -1;
        }
        return recordBeans.get(0).getPageNum();
    }

    /**
     * 通过 resId 查询阅读记录
     *
     * @param resId
     * @return pageRecord
     */
    public static ReadRecordBean qryPageRecord(long resId) {
        // Same filter as qryReadRecord and the same first-row or null result.
        String sql = "siteId = ? and "
                + "userId = ? and "
                + "resId = ?";
        List<ReadRecordBean> records = OpenDroid.query.where(sql,
                String.valueOf(SPUtil.getSiteId()), String.valueOf(SPUtil.getUserId()), String.valueOf(resId))
                .find(ReadRecordBean.class);
        if (!DataUtil.isEmpty(records)) {
            return records.get(0);
        }
        return null;
    }

    /**
     * 通过 resId 和 chapterId 查询阅读记录
     * @param resId
     * @param chapterId
     * @return
     */
    public static ReadRecordBean qryPageRecord(long resId, long chapterId) {
        // addReadRecord and addChapter overwrite chapterId on the resource's record, so this finds
        // a record only when the given chapter is the one last stored.
        String sql = "siteId = ? and "
                + "userId = ? and "
                + "resId = ? and "
                + "chapterId = ?";
        List<ReadRecordBean> records = OpenDroid.query.where(sql,
                String.valueOf(SPUtil.getSiteId()), String.valueOf(SPUtil.getUserId()), String.valueOf(resId), String.valueOf(chapterId))
                .find(ReadRecordBean.class);
        if (!DataUtil.isEmpty(records)) {
            return records.get(0);
        }
        return null;
    }
}
