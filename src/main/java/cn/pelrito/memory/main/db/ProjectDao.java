/*
 * Stores and reads the current user's media projects (photo sets and interviews) through the
 * content provider's resource and photo URIs, and wraps each outcome in a response with error code
 * "200". Saving turns a project into ContentValues for one resource row, plus one row per photo
 * for photo projects. Listing runs raw SQL for a count and a page of ten, then rebuilds each row,
 * loading photo rows with their tags for photo projects. Updates move rows to a new res_id, and
 * deletion removes rows and, for interviews, local video and cover files. Queries and inserts
 * carry the user id read once in the constructor, and every write ends with notifyChange on the
 * resource URI.
 */
package cn.pelrito.memory.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewResponse;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.Persons;
import cn.pelrito.memory.main.entity.PhotoResource;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.ConfigModel;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.net.ArrayResponse;
import cn.pelrito.memory.main.utils.CommonUtils;
import cn.pelrito.memory.main.video.VideoUtil;

import com.lee.upload.utils.GsonUtil;
import com.calvemex.common.base.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDao {
    private Context context;
    /**
     * Read once at construction, so this instance keeps using that user's id for every query and
     * insert.
     */
    private UserInfo userInfo;
    /**
     * Tag config model used by formatTags to turn stored tag ids back into CommonConfig objects.
     */
    private ConfigModel tagModel;

    public ProjectDao(Context context) {
        this.context = context;
        this.userInfo = UserModel.getUserInfo(context);
        tagModel = new ConfigModel(context, "tag");
    }

    /**
     * Only PHOTO goes to savePhotos; every other type, interview or not, is saved as an interview.
     */
    public BaseResponse saveProject(MineResource project) {
        if (project.type == Constant.MediaType.PHOTO)
            return savePhotos(project);
        else
            return saveInterview(project);
    }

    /**
     * Pages are zero-based and ten rows long: page 2 gives OFFSET 20, rows 21 to 30 in
     * newest-first order. total counts all of the user's visible rows, so the caller can tell
     * whether more pages exist.
     */
    public ArrayResponse<List<MineResource>> getProjects(int currentPage) {
        Uri resourceUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);

        // Shared by the count and the page query so both see the same rows; rows with rs_state 0
        // are left out.
        String where = " WHERE u_id=" + this.userInfo.id + " and rs_state<>0";
        String querySql = "SELECT COUNT(*) from Resources" + where;

        // "rawQuery" as sort order makes the provider run the selection as a raw SQL statement
        Cursor cursor = context.getContentResolver().query(resourceUri, null, querySql, null, "rawQuery");
        // Stays 0 when the count query returns no row.
        int n = 0;
        if (cursor.moveToFirst()) {
            n = cursor.getInt(0);
        }

        String sql = "SELECT * FROM Resources" + where
                + " ORDER BY cra_time DESC LIMIT 10"
                + " OFFSET " + currentPage * 10;
        Cursor c = null;
        List<MineResource> data = new ArrayList<>();
        try {
            c = context.getContentResolver().query(resourceUri, null, sql, null, "rawQuery");
            // An exception while reading rows is printed and the rows read so far are still
            // returned.
            if (c != null && c.moveToFirst()) {
                do {
                    data.add(assembleMineProject(c));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
            if (cursor != null) cursor.close();
        }
        ArrayResponse<List<MineResource>> response = new ArrayResponse<>();
        response.setErrorCode("200");
        response.total = n;
        response.currentPage = currentPage;
        response.limit = 10;
        response.setData(data);
        return response;
    }

    /**
     * Maps one resource row by column name. Photo projects cost one extra photo query per row;
     * interview types get their persons parsed from the int_question JSON; other types get
     * neither.
     */
    private MineResource assembleMineProject(Cursor cursor) {
        MineResource item = new MineResource();
        item.id = cursor.getInt(cursor.getColumnIndex("_id"));
        item.type = cursor.getInt(cursor.getColumnIndex("type"));
        item.resId = cursor.getString(cursor.getColumnIndex("res_id"));
        item.cover = cursor.getString(cursor.getColumnIndex("cover"));
        item.createTime = cursor.getLong(cursor.getColumnIndex("cra_time"));
        item.title = cursor.getString(cursor.getColumnIndex("title"));
        item.subTitle = cursor.getString(cursor.getColumnIndex("sub_title"));
        item.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        item.location = cursor.getString(cursor.getColumnIndex("location"));
        item.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
        item.state = cursor.getInt(cursor.getColumnIndex("rs_state"));
        item.videoUrl = cursor.getString(cursor.getColumnIndex("md_path"));
        item.state = cursor.getInt(cursor.getColumnIndex("rs_state"));

        if (item.type == Constant.MediaType.PHOTO) {
            item.photoResources = getProjectPhotos(item.resId);
        } else if (Constant.MediaType.isInterview(item.type)) {
            item.persons = GsonUtil.jsonToList(
                    cursor.getString(cursor.getColumnIndex("int_question")), Persons.class);
        }
        return item;
    }

    /**
     * Returns null, not an empty list, when no photo row matches or the query fails before the
     * first row; exceptions are swallowed.
     */
    private List<PhotoResource> getProjectPhotos(String resId) {
        List<PhotoResource> data = null;
        Cursor c = null;
        Uri uri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_PHOTO);
        try {
            String where = "res_id=? and u_id=" + this.userInfo.id;
            c = context.getContentResolver().query(uri, null, where, new String[]{resId}, null);
            if (c != null && c.moveToFirst()) {
                // Sized from the cursor count, since every row becomes one entry.
                data = new ArrayList<>(c.getCount());
                do {
                    data.add(assemblePhotoResource(c));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // failures leave whatever was read so far
        } finally {
            if (c != null) c.close();
        }
        return data;
    }

    private PhotoResource assemblePhotoResource(Cursor cursor) {
        PhotoResource photoResource = new PhotoResource();
        photoResource.photoId = cursor.getString(cursor.getColumnIndex("photo_id"));
        photoResource.setPhotoPath(cursor.getString(cursor.getColumnIndex("path")));
        photoResource.setDesc(cursor.getString(cursor.getColumnIndex("desc_text")));

        // The tags column is parsed as a JSON object whose keys are numeric strings and whose
        // values are int arrays.
        String json = cursor.getString(cursor.getColumnIndex("tags"));
        photoResource.tags = formatTags(json);
        return photoResource;
    }

    /**
     * Example: {"3":[5,7]} yields key 3 mapped to tagModel.getSubConfigsById(3, [5,7]). Keys keep
     * the order the JSONObject iterates them; any JSONException discards the whole map and returns
     * null.
     */
    private LinkedHashMap<Integer, List<CommonConfig>> formatTags(String json) {
        LinkedHashMap<Integer, List<CommonConfig>> newTags;
        try {
            newTags = new LinkedHashMap<>();
            JSONObject tags = new JSONObject(json);
            Iterator<?> keys = tags.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                JSONArray values = tags.getJSONArray(key);
                int[] ints = new int[values.length()];
                for (int i = 0; i < values.length(); i++) {
                    ints[i] = values.getInt(i);
                }
                int newKey = Integer.parseInt(key);
                List<CommonConfig> list = tagModel.getSubConfigsById(newKey, ints);
                newTags.put(newKey, list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return newTags;
    }

    /**
     * All photo rows go in one bulkInsert before the resource row is inserted and observers are
     * notified.
     */
    private BaseResponse savePhotos(MineResource project) {
        final List<ContentValues> values = new ArrayList<>();
        int index = 0;
        for (PhotoResource photo : project.photoResources) {
            // Counting from 1 gives each photo a distinct offset for genID within this save.
            ++index;
            values.add(assemblePhotoValues(project.resId, photo, index));
        }
        Uri photosUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_PHOTO);
        context.getContentResolver().bulkInsert(photosUri, values.toArray(new ContentValues[values.size()]));

        Uri projectUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);
        context.getContentResolver().insert(projectUri, assembleProjectValues(project));
        context.getContentResolver().notifyChange(projectUri, null);

        BaseResponse response = new BaseResponse();
        response.setErrorCode("200");
        response.setData("success");
        return response;
    }

    /**
     * Interviews need only the resource row; their video path and questions live in its md_path
     * and int_question columns.
     */
    private BaseResponse saveInterview(MineResource project) {
        Uri projectUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);
        context.getContentResolver().insert(projectUri, assembleProjectValues(project));
        context.getContentResolver().notifyChange(projectUri, null);

        BaseResponse response = new BaseResponse();
        response.setErrorCode("200");
        response.setData("success");
        return response;
    }

    /**
     * rs_state is always inserted as 1, so a newly saved project passes the rs_state<>0 filter in
     * getProjects.
     */
    private ContentValues assembleProjectValues(MineResource project) {
        ContentValues values = new ContentValues();
        values.put("res_id", project.resId);
        values.put("type", project.type);
        values.put("cra_time", project.createTime);
        values.put("title", project.title);
        values.put("cover", project.cover);
        values.put("u_id", userInfo.id);
        values.put("location", project.location);
        values.put("location_id", project.locationId);
        values.put("sub_title", project.subTitle);
        values.put("rs_state", 1);
        // Only interview types fill md_path and int_question; photo projects leave them unset.
        if (Constant.MediaType.isInterview(project.type)) {
            values.put("md_path", project.videoUrl);
            values.put("int_question", project.getInterviewQuestionsJson());
        }
        return values;
    }

    private ContentValues assemblePhotoValues(String resId, PhotoResource photo, int index) {
        // Writes the generated id back into the caller's photo, so later updates matching on
        // photo_id find this row.
        if (TextUtils.isEmpty(photo.photoId)) {
            photo.photoId = genID(index);
        }
        ContentValues values = new ContentValues();
        values.put("res_id", resId);
        values.put("path", photo.getPhotoPath());
        values.put("photo_id", photo.photoId);
        values.put("desc_text", photo.getDesc());
        JSONObject tags = CommonUtils.tagsToJson(photo.tags);
        values.put("tags", tags.toString());
        values.put("u_id", userInfo.id);
        return values;
    }

    /**
     * Example: at millisecond 1000 with index 2 the id is "1002"; within one save the index keeps
     * ids apart.
     */
    private String genID(int index) {
        return String.valueOf(System.currentTimeMillis() + index);
    }

    /**
     * Re-keys a project: the resource row and each photo row matched by the old project.resId and
     * its photo_id move to newId. project.resId itself is not changed here, so callers still hold
     * the old id afterwards.
     */
    public BaseResponse updateProjectInfo(String newId, MineResource project) {
        ContentValues values = new ContentValues();
        values.put("res_id", newId);
        values.put("rs_state", project.state);

        Uri p = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);
        // Photo rows are matched by the old res_id, which this update does not touch, so changing
        // the resource row first does not affect them.
        context.getContentResolver().update(p, values, "res_id=?", new String[]{project.resId});

        p = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_PHOTO);
        ContentValues pv;
        for (PhotoResource pp : project.photoResources) {
            pv = new ContentValues();
            pv.put("res_id", newId);
            pv.put("path", pp.getPhotoPath());
            // The path is rewritten too, so a photo's stored path is replaced along with its
            // res_id.
            context.getContentResolver().update(p, pv, "res_id=? and photo_id=?",
                    new String[]{project.resId, pp.photoId});
        }

        p = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);
        // Only the resource URI is notified, the one that getProjects queries.
        context.getContentResolver().notifyChange(p, null);

        BaseResponse response = new BaseResponse();
        response.setErrorCode("200");
        response.setData("success");
        return response;
    }

    /**
     * Removes the resource row and, depending on type, the photo rows or the local interview
     * files; rows are matched by res_id only.
     */
    public BaseResponse deleteProject(MineResource project) {
        Uri resUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);
        context.getContentResolver().delete(resUri, "res_id=?", new String[]{project.resId});

        if (project.type == Constant.MediaType.PHOTO) {
            Uri photoUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_PHOTO);
            context.getContentResolver().delete(photoUri, "res_id=?", new String[]{project.resId});
        } else if (Constant.MediaType.isInterview(project.type)) {
            // 删除本地文件
            String dir = VideoUtil.getProjectVideoPath(String.valueOf(userInfo.id), project.resId);
            VideoUtil.deleteFile(dir);
            dir = VideoUtil.getProjectCoverPath(String.valueOf(userInfo.id), project.resId);
            VideoUtil.deleteFile(dir);
        }

        context.getContentResolver().notifyChange(resUri, null);

        BaseResponse response = new BaseResponse();
        response.setErrorCode("200");
        response.setData("success");
        return response;
    }

    /**
     * Re-keys an interview to the returned talkId and stores its media path, cover and state.
     * Persons get ids by position, so personIds needs at least as many entries as persons.
     */
    public BaseResponse updateInterviewProjectInfo(InterviewResponse interviewResponse, MineResource project) {
        ContentValues values = new ContentValues();
        values.put("res_id", String.valueOf(interviewResponse.talkId));
        values.put("rs_state", project.state);
        values.put("md_path", project.videoUrl);
        values.put("cover", project.cover);

        // Example: persons [A, B] and personIds [11, 12] give A id 11 and B id 12.
        for (int i = 0; i < project.persons.size(); i++) {
            project.persons.get(i).personId = interviewResponse.personIds.get(i);
        }
        // Built after the loop so the stored question JSON holds the new person ids.
        values.put("int_question", project.getInterviewQuestionsJson());
        Uri p = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);
        context.getContentResolver().update(p, values, "res_id=?", new String[]{project.resId});
        context.getContentResolver().notifyChange(p, null);

        BaseResponse response = new BaseResponse();
        response.setErrorCode("200");
        response.setData("success");
        return response;
    }
}
