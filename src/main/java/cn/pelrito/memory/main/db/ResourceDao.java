/*
 * Stores and reads the current user's saved resources through a content provider, using URIs
 * obtained from MemoryDBProvider. Saves first write the dependent rows: photo rows, or interview
 * data through InterviewDao. They then insert one row into the resources table and notify
 * observers of the resources URI. Deletes remove the resource row together with its dependent rows
 * and, for interviews, the media directory. getMineResources pages through resources with raw SQL,
 * and each row pulls in its photos or its interview with its question tree. The validInterview
 * flag links the two steps: getMineResources sets it, and assembleInterview reads it while that
 * query's rows are built.
 */
package cn.pelrito.memory.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewInfo;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.PhotoResource;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.net.ArrayResponse;
import cn.pelrito.memory.main.video.VideoUtil;

import com.calvemex.common.base.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ResourceDao {

    /**
     * Used both to build provider URIs and to reach the content resolver for every query, insert,
     * delete and notification.
     */
    private Context context;

    /**
     * Read once in the constructor; its id becomes the u_id written into new rows and the u_id
     * filter in most queries.
     */
    private UserInfo userInfo;

    /**
     * Created lazily on the first saveInterview call and reused after that.
     */
    private InterviewDao interviewDao;

    /**
     * Holds the isMine value from the most recent getMineResources call. When true,
     * assembleInterview keeps only child questions whose q_path is not null.
     */
    private boolean validInterview = false;

    /**
     * The user is resolved here, so this instance keeps working with the same user id for its
     * whole lifetime.
     */
    public ResourceDao(Context context) {
        this.context = context;
        this.userInfo = UserModel.getUserInfo(context);
    }

    /**
     * One resource id is generated up front, and every photo row is tied to it. Photo ids are
     * genID(count), with count running 1..n, and the first path becomes the cover. For paths [a,
     * b] the result is two photo rows offset by 1 and 2, with cover a. An empty list still inserts
     * a resource row, with a null cover.
     */
    public BaseResponse savePhotos(String title, List<String> paths) {
        int count = 0;
        String resId = genID(count);
        long now = System.currentTimeMillis();
        List<ContentValues> photoValuesList = new ArrayList<>();
        String cover = null;
        for (String path : paths) {
            count++;
            if (cover == null) cover = path;
            photoValuesList.add(assemblePhotoValues(resId, path, count));
        }
        // Photo rows are bulk-inserted before the resource row, so the resource already has its
        // photos when observers are notified.
        Uri photoUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_PHOTO);
        context.getContentResolver().bulkInsert(photoUri,
                photoValuesList.toArray(new ContentValues[photoValuesList.size()]));
        Uri resUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);
        // The type is passed as the literal 1 for a photo album.
        context.getContentResolver().insert(resUri, assembleResValues(
                1,
                resId,
                now, title, cover)
        );
        // Observers of the resources URI are told to reload.
        context.getContentResolver().notifyChange(resUri, null);
        BaseResponse response = new BaseResponse();
        response.setErrorCode("200");
        response.setData("success");
        return response;
    }

    /**
     * Interview details are saved under the resource's resId before the resource row is inserted,
     * so a listing that sees the row can already load its interview.
     */
    public BaseResponse saveInterview(MineResource mineResource) {
        if (interviewDao == null) interviewDao = new InterviewDao(context, userInfo);
        interviewDao.saveInterview(mineResource.resId, mineResource.interviewInfo);

        Uri resUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);
        context.getContentResolver().insert(resUri, assembleResValues(mineResource));
        context.getContentResolver().notifyChange(resUri, null);
        BaseResponse response = new BaseResponse();
        response.setErrorCode("200");
        response.setData("success");
        return response;
    }


    /**
     * Lists one page of 10 resources in state 0 for the current user. The count and the page share
     * the same WHERE clause, so total covers all pages. For type, a value of 0 or less means no
     * filter, 4 matches types 2 and 3, and any other value matches exactly. Example: page 2, type
     * 4, sort 2 gives "... and (type=2 or type=3) ORDER BY location DESC LIMIT 10 OFFSET 20".
     */
    public ArrayResponse<List<MineResource>> getMineResources(
            int page, int type, int sort, boolean isMine) {
        validInterview = isMine;
        Uri uri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);
        int total = 0;
        String base = " WHERE u_id=" + userInfo.id + " and rs_state=0" + (
                type > 0 ? (type == 4 ? " and (type=2 or type=3)" : " and type=" + type
                ) : ""
        );
        // "rawQuery" as sort order makes the provider run the selection as plain SQL
        Cursor countCursor = context.getContentResolver().query(uri, null,
                "SELECT COUNT(*) from Resources" + base, null, "rawQuery");
        // total stays 0 when the count query returns no row.
        if (countCursor.moveToFirst()) {
            total = countCursor.getInt(0);
        }
        // Pages are 0-based, with a fixed size of 10, so page n skips n*10 rows.
        String sql = "SELECT * FROM Resources" + base + " ORDER BY " + getSortName(sort) + " DESC"
                + " LIMIT " + 10
                + " OFFSET " + page * 10;
        Cursor cursor = null;
        List<MineResource> list = new ArrayList<>();
        try {
            cursor = context.getContentResolver().query(uri, null, sql, null, "rawQuery");
            // Assembling each row runs further provider queries, for photos or for the interview
            // and its questions.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(assembleMineResource(cursor));
                } while (cursor.moveToNext());
            }
        } catch (
                Exception e
                ) {
            // The error is printed and the list keeps the rows already assembled, so the response
            // can be partial.
            e.printStackTrace();
        } finally {
            // Both cursors are closed here whether or not the loop succeeded.
            if (cursor != null) cursor.close();
            if (countCursor != null) countCursor.close();
        }

        ArrayResponse<List<MineResource>> response = new ArrayResponse<>();
        response.setErrorCode("200");
        // The paging fields let the caller compute further pages from total and limit.
        response.total = total;
        response.currentPage = page;
        response.limit = 10;
        response.setData(list);
        return response;
    }

    /**
     * Defaults isMine to false, so question rows without a media path are included.
     */
    public ArrayResponse<List<MineResource>> getMineResources(int page, int type, int sort) {
        return getMineResources(page, type, sort, false);
    }

    /**
     * Always deletes the resource row by res_id. Photo resources also lose their photo rows.
     * Interview-type resources lose their interview rows and question rows, and the media
     * directory stored under the user id and resId is removed. Any other type deletes only the
     * resource row.
     */
    public BaseResponse deleteResource(int type, String resId) {
        Uri resUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);
        context.getContentResolver().delete(resUri, "res_id=?", new String[]{resId});
        if (type == Constant.MediaType.PHOTO) {
            Uri photoUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_PHOTO);
            context.getContentResolver().delete(photoUri, "res_id=?", new String[]{resId});
        } else if (Constant.MediaType.isInterview(type)) {
            Uri interviewUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_INTERVIEW);
            context.getContentResolver().delete(interviewUri, "res_id=?", new String[]{resId});
            Uri qUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_MEDIA_QUESTION);
            context.getContentResolver().delete(qUri, "res_id=?", new String[]{resId});
            VideoUtil.deleteDir(VideoUtil.getInterviewDirPath(String.valueOf(userInfo.id), resId));
        }
        // Notifies on the resources URI even when only child tables changed, since listings embed
        // photos and interviews.
        context.getContentResolver().notifyChange(resUri, null);
        BaseResponse response = new BaseResponse();
        response.setErrorCode("200");
        response.setData("success");
        return response;
    }

    /**
     * The new photo's id is genID(0), which is the current time in milliseconds. That id is
     * returned in the PhotoResource so the caller can later pass it to deletePhoto.
     */
    public BaseResponse<PhotoResource> addPhoto(String resId, String path) {
        Uri createUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_PHOTO);
        // Index 0 is passed, so the id carries no offset.
        ContentValues values = assemblePhotoValues(resId, path, 0);
        context.getContentResolver().insert(createUri, values);
        Uri resUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);
        context.getContentResolver().notifyChange(resUri, null);
        BaseResponse<PhotoResource> response = new BaseResponse<>();
        response.setErrorCode("200");
        PhotoResource photoResource = new PhotoResource();
        photoResource.setPhotoPath(path);
        photoResource.photoId = values.getAsString("photo_id");
        response.setData(photoResource);
        return response;
    }

    /**
     * Both res_id and photo_id must match, so a photo id from another resource deletes nothing.
     */
    public BaseResponse deletePhoto(String resId, String photoId) {
        Uri photoUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_PHOTO);
        context.getContentResolver().delete(photoUri, "res_id=? and photo_id=?",
                new String[]{resId, photoId});
        Uri resUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);
        context.getContentResolver().notifyChange(resUri, null);
        BaseResponse response = new BaseResponse();
        response.setErrorCode("200");
        response.setData("success");
        return response;
    }

    /**
     * Maps one resources row to a MineResource. PHOTO rows load their photo list. VIDEO, VOICE and
     * INTERVIEW rows load their interview info. Other types leave both null.
     */
    private MineResource assembleMineResource(Cursor cursor) {
        MineResource mineResource = new MineResource();
        mineResource.id = cursor.getInt(cursor.getColumnIndex("_id"));
        mineResource.type = cursor.getInt(cursor.getColumnIndex("type"));
        mineResource.resId = cursor.getString(cursor.getColumnIndex("res_id"));
        mineResource.cover = cursor.getString(cursor.getColumnIndex("cover"));
        mineResource.createTime = cursor.getLong(cursor.getColumnIndex("cra_time"));
        mineResource.title = cursor.getString(cursor.getColumnIndex("title"));
        mineResource.subTitle = cursor.getString(cursor.getColumnIndex("sub_title"));
        mineResource.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        mineResource.location = cursor.getString(cursor.getColumnIndex("location"));
        mineResource.locationId = cursor.getString(cursor.getColumnIndex("location_id"));

        if (mineResource.type == Constant.MediaType.PHOTO) {
            mineResource.photoResources = getPhotoResources(mineResource.resId);
        } else if (mineResource.type == Constant.MediaType.VIDEO
                || mineResource.type == Constant.MediaType.VOICE
                || mineResource.type == Constant.MediaType.INTERVIEW) {
            mineResource.interviewInfo = getVideoInterview(mineResource.resId);
        }
        return mineResource;
    }

    /**
     * Only the first matching interview row is used. The method returns null when no row matches
     * or the query throws.
     */
    private InterviewInfo getVideoInterview(String resId) {
        InterviewInfo info = null;
        Uri infoUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_INTERVIEW);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    infoUri,
                    null,
                    "res_id=? and u_id=" + userInfo.id,
                    new String[]{resId},
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                info = assembleInterview(resId, cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return info;
    }

    /**
     * Copies the interview columns and then builds the question map. Top-level questions are rows
     * with pq_id < 0, and for each one its children are rows whose pq_id equals that parent's
     * q_id. The map is keyed by parent q_id and sorted ascending. A parent with no matching
     * children gets no entry.
     */
    private InterviewInfo assembleInterview(String resId, Cursor cursor) {
        InterviewInfo info = new InterviewInfo();
        info.setName(cursor.getString(cursor.getColumnIndex("name")));
        info.setGender(cursor.getString(cursor.getColumnIndex("gender")));
        info.setGenderIndex(cursor.getInt(cursor.getColumnIndex("gender_index")));
        info.setBirth(cursor.getString(cursor.getColumnIndex("birth")));
        info.setSelectedYear(cursor.getInt(cursor.getColumnIndex("sb_year")));
        info.setSelectedMonth(cursor.getInt(cursor.getColumnIndex("sb_month")));
        info.setSelectedDay(cursor.getInt(cursor.getColumnIndex("sb_day")));
        info.setProfessional(cursor.getString(cursor.getColumnIndex("job")));
        info.setJobFirstSelected(cursor.getInt(cursor.getColumnIndex("job_1_ind")));
        info.setJobFirstId(cursor.getInt(cursor.getColumnIndex("job_1_id")));
        info.setJobSecondSelected(cursor.getInt(cursor.getColumnIndex("job_2_ind")));
        info.setJobSecondId(cursor.getInt(cursor.getColumnIndex("job_2_id")));
        info.setBirthPlace(cursor.getString(cursor.getColumnIndex("birth_place")));
        info.setCityFirstSelected(cursor.getInt(cursor.getColumnIndex("bp_1_ind")));
        info.setCityFirstId(cursor.getInt(cursor.getColumnIndex("bp_1_id")));
        info.setCitySecondSelected(cursor.getInt(cursor.getColumnIndex("bp_2_ind")));
        info.setCitySecondId(cursor.getInt(cursor.getColumnIndex("bp_2_id")));
        info.setCityThirdSelected(cursor.getInt(cursor.getColumnIndex("bp_3_ind")));
        info.setCityThirdId(cursor.getInt(cursor.getColumnIndex("bp_3_id")));
        info.setInterviewPlace(cursor.getString(cursor.getColumnIndex("itv_place")));
        info.setInterviewPlaceFirstSelected(cursor.getInt(cursor.getColumnIndex("itv_1_ind")));
        info.setInterviewPlaceFirstId(cursor.getInt(cursor.getColumnIndex("itv_1_id")));
        info.setInterviewPlaceSecondSelected(cursor.getInt(cursor.getColumnIndex("itv_2_ind")));
        info.setInterviewPlaceSecondId(cursor.getInt(cursor.getColumnIndex("itv_2_id")));
        info.setInterviewPlaceThirdSelected(cursor.getInt(cursor.getColumnIndex("itv_3_ind")));
        info.setInterviewPlaceThirdId(cursor.getInt(cursor.getColumnIndex("itv_3_id")));
        info.setDesc(cursor.getString(cursor.getColumnIndex("intro")));
        info.setRecordVideoCount(cursor.getInt(cursor.getColumnIndex("vd_count")));

        Uri questionUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_MEDIA_QUESTION);
        Cursor c = null;
        String base = "res_id=? and u_id=" + userInfo.id;
        // This first selection finds the parent rows; only their q_id is used, as a key.
        String where = base + " and pq_id<0";
        TreeMap<Integer, List<CommonConfig>> questionsMap = new TreeMap<>();
        try {
            List<CommonConfig> questions;
            c = context.getContentResolver().query(
                    questionUri,
                    null,
                    where,
                    new String[]{resId},
                    null
            );
            if (c != null && c.moveToFirst()) {
                do {
                    // Example: parents with q_id 3 and 7, where only 7 has children, give the map
                    // {7: [children of 7]}.
                    int key = c.getInt(c.getColumnIndex("q_id"));
                    where = base + " and pq_id=" + key;
                    // With the flag set, children that have no recorded media are left out.
                    if (validInterview) {
                        where = where + " and q_path is not null";
                    }
                    Cursor cCursor = context.getContentResolver().query(
                            questionUri,
                            null,
                            where,
                            new String[]{resId},
                            null
                    );

                    questions = new ArrayList<>();
                    if (cCursor != null && cCursor.moveToFirst()) {
                        do {
                            questions.add(assembleQuestion(cCursor));
                        } while (cCursor.moveToNext());
                        // The list is stored only when at least one child row was read.
                        questionsMap.put(key, questions);
                    }
                    // Each child cursor is closed before the next parent is read, so only one
                    // child cursor is open at a time.
                    if (cCursor != null) cCursor.close();
                } while (c.moveToNext());
            }
            // This line is reached only if no exception occurred; otherwise the info is returned
            // without its questions.
            info.setSelectedQuestions(questionsMap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }

        return info;
    }

    /**
     * Maps one question row, including its parent id and the media time range.
     */
    private CommonConfig assembleQuestion(Cursor cursor) {
        CommonConfig c = new CommonConfig();
        c.id = cursor.getInt(cursor.getColumnIndex("q_id"));
        c.name = cursor.getString(cursor.getColumnIndex("q_name"));
        c.pId = cursor.getInt(cursor.getColumnIndex("pq_id"));
        c.coverPath = cursor.getString(cursor.getColumnIndex("q_cover"));
        c.mediaPath = cursor.getString(cursor.getColumnIndex("q_path"));
        c.startTime = cursor.getLong(cursor.getColumnIndex("s_time"));
        c.endTime = cursor.getLong(cursor.getColumnIndex("e_time"));
        return c;
    }

    /**
     * Returns null rather than an empty list when there are no rows. Exceptions are swallowed
     * without output, and they also result in null.
     */
    private List<PhotoResource> getPhotoResources(String resId) {
        Uri photoUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_PHOTO);
        Cursor cursor = null;
        List<PhotoResource> photoResources = null;
        try {
            cursor = context.getContentResolver().query(
                    photoUri,
                    null,
                    "res_id=? and u_id=" + userInfo.id,
                    new String[]{resId},
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                // Sized from the cursor's row count, so the list never needs to grow.
                photoResources = new ArrayList<>(cursor.getCount());
                do {
                    photoResources.add(assemblePhotoResource(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return photoResources;
    }

    private PhotoResource assemblePhotoResource(Cursor cursor) {
        PhotoResource photoResource = new PhotoResource();
        photoResource.photoId = cursor.getString(cursor.getColumnIndex("photo_id"));
        photoResource.setPhotoPath(cursor.getString(cursor.getColumnIndex("path")));
        return photoResource;
    }

    /**
     * The photo id is the current time in milliseconds plus i. Callers pass distinct indexes so
     * that photos built in the same millisecond get different ids.
     */
    private ContentValues assemblePhotoValues(String resId, String path, int i) {
        ContentValues values = new ContentValues();
        values.put("res_id", resId);
        values.put("path", path);
        values.put("photo_id", genID(i));
        values.put("u_id", userInfo.id);
        return values;
    }

    /**
     * rs_state is set to 0 so that new rows match the state filter in getMineResources.
     */
    private ContentValues assembleResValues(int type, String resId, long createTime, String title, String cover) {
        ContentValues values = new ContentValues();
        values.put("res_id", resId);
        values.put("type", type);
        values.put("cra_time", createTime);
        values.put("title", title);
        values.put("cover", cover);
        values.put("u_id", userInfo.id);
        values.put("rs_state", 0);
        return values;
    }

    /**
     * Copies the caller's resource fields, but the owner always comes from this instance's user,
     * never from mineResource.
     */
    private ContentValues assembleResValues(MineResource mineResource) {
        ContentValues values = new ContentValues();
        values.put("res_id", mineResource.resId);
        values.put("type", mineResource.type);
        values.put("cra_time", mineResource.createTime);
        values.put("title", mineResource.title);
        values.put("cover", mineResource.cover);
        values.put("sub_title", mineResource.subTitle);
        values.put("location", mineResource.location);
        values.put("location_id", mineResource.locationId);
        values.put("duration", mineResource.duration);
        values.put("u_id", userInfo.id);
        values.put("rs_state", 0);
        return values;
    }

    /**
     * Returns the current time in milliseconds plus an offset, as a string. At time 1000, genID(2)
     * returns "1002".
     */
    private String genID(int i) {
        return String.valueOf(System.currentTimeMillis() + i);
    }

    /**
     * Deletes only the question row with q.id for this record. Rows whose pq_id is q.id are left
     * in place. The resources URI is then notified so listings reload.
     */
    public BaseResponse deleteQuestionInterview(String recordResId, CommonConfig q) {
        Uri cUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_MEDIA_QUESTION);
        Uri resUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);
        String where = "u_id=" + userInfo.id
                + " and res_id=?"
                + " and q_id=" + q.id;
        context.getContentResolver().delete(cUri, where, new String[]{recordResId});
        context.getContentResolver().notifyChange(resUri, null);
        BaseResponse response = new BaseResponse();
        response.setErrorCode("200");
        response.setData("success");
        return response;
    }

    /**
     * Maps the sort code to a column: 1 is title, 2 is location and 3 is duration. Any other value
     * falls back to cra_time. The caller always sorts descending.
     */
    private String getSortName(int sort) {
        switch (sort) {
            case 1:
                return "title";
            case 2:
                return "location";
            case 3:
                return "duration";
            default:
                return "cra_time";
        }
    }
}
