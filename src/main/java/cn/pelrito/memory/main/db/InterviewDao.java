/*
 * Saves one interview and its chosen questions for a folder through the app's content provider.
 * Construction fixes the user whose id is stamped on every row, and creates a question ConfigModel
 * that is used to look up summary questions. saveInterview first inserts the interview row built
 * from InterviewInfo. It then flattens the TreeMap of selected questions into summary rows, each
 * followed by its children, and writes them all with a single bulkInsert.
 */
package cn.pelrito.memory.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import cn.pelrito.memory.main.db.DBStructure.ConfigDB.Type;
import cn.pelrito.memory.main.db.DBStructure.InterviewDB;
import cn.pelrito.memory.main.db.DBStructure.MediaQuestion;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewInfo;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.ConfigModel;
import cn.pelrito.memory.main.model.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class InterviewDao {

    private Context context;
    /**
     * Its id goes into u_id of both the interview row and every question row. The one-argument
     * constructor takes it from UserModel when the object is built.
     */
    private UserInfo userInfo;
    private ConfigModel questionModel;

    public InterviewDao(Context context) {
        this.context = context;
        userInfo = UserModel.getUserInfo(context);
        questionModel = new ConfigModel(context, Type.QUESTION);
    }

    public InterviewDao(Context context, UserInfo userInfo) {
        this.context = context;
        this.userInfo = userInfo;
        questionModel = new ConfigModel(context, Type.QUESTION);
    }

    /**
     * folderId becomes the res_id of every row written. Saving again for the same folder replaces
     * the interview row and any question rows with the same parent and question ids. Question rows
     * from an earlier save that are not repeated stay in the table.
     */
    public void saveInterview(String folderId, InterviewInfo interviewInfo) {
        //采集信息入库
        Uri uri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_INTERVIEW);
        ContentValues values = buildValuesFromInterview(interviewInfo);
        values.put(InterviewDB.Columns.RES_ID, folderId);
        values.put(InterviewDB.Columns.USER_ID, userInfo.id);
        context.getContentResolver().insert(uri, values);

        //选中问题入库
        Uri qUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_MEDIA_QUESTION);
        TreeMap<Integer, List<CommonConfig>> selectedQ = interviewInfo.getSelectedQuestions();
        List<ContentValues> valuesList = new ArrayList<>();
        // A TreeMap iterates in ascending key order, so summaries are written in key order, each
        // followed immediately by its children. For example, {2:[a], 7:[b,c]} gives the rows
        // summary-for-2 with pq_id -1, a, summary-for-7 with pq_id -1, b, c.
        for (Map.Entry<Integer, List<CommonConfig>> entry : selectedQ.entrySet()) {
            // Each key is resolved through questionModel.getConfig(0, key). The child rows then
            // take summaryQ.id from the looked-up config rather than the map key.
            CommonConfig summaryQ = questionModel.getConfig(0, entry.getKey());
            valuesList.add(buildValuesFromQuestion(folderId, -1, summaryQ));
            //填入该摘要问题下的所有子问题
            for (CommonConfig childQ : entry.getValue()) {
                valuesList.add(buildValuesFromQuestion(folderId, summaryQ.id, childQ));
            }
        }
        context.getContentResolver().bulkInsert(qUri, valuesList.toArray(new ContentValues[valuesList.size()]));
    }


    /**
     * A pId of -1 marks a summary row, and pq_name is always written empty. The cover, media path
     * and start and end times come from the CommonConfig itself.
     */
    private ContentValues buildValuesFromQuestion(String resId, int pId, CommonConfig config) {
        ContentValues values = new ContentValues();
        values.put(MediaQuestion.Columns.RES_ID, resId);
        values.put(MediaQuestion.Columns.QUESTION_ID, config.id);
        values.put(MediaQuestion.Columns.QUESTION_NAME, config.name);
        values.put(MediaQuestion.Columns.PARENT_QUESTION_ID, pId);
        values.put(MediaQuestion.Columns.PARENT_QUESTION_NAME, "");
        values.put(MediaQuestion.Columns.QUESTION_MEDIA_COVER, config.coverPath);
        values.put(MediaQuestion.Columns.QUESTION_MEDIA_PATH, config.mediaPath);
        values.put(MediaQuestion.Columns.USER_ID, userInfo.id);
        values.put(MediaQuestion.Columns.START_TIME, config.startTime);
        values.put(MediaQuestion.Columns.END_TIME, config.endTime);
        return values;
    }

    /**
     * Copies only the InterviewInfo fields; saveInterview adds res_id and u_id afterwards.
     */
    private ContentValues buildValuesFromInterview(InterviewInfo interviewInfo) {
        ContentValues values = new ContentValues();
        values.put(InterviewDB.Columns.NAME, interviewInfo.getName());
        values.put(InterviewDB.Columns.GENDER, interviewInfo.getGender());
        values.put(InterviewDB.Columns.GENDER_INDEX, interviewInfo.getGenderIndex());
        values.put(InterviewDB.Columns.BIRTH, interviewInfo.getBirth());
        values.put(InterviewDB.Columns.SB_YEAR, interviewInfo.getSelectedYear());
        values.put(InterviewDB.Columns.SB_MONTH, interviewInfo.getSelectedMonth());
        values.put(InterviewDB.Columns.SB_DAY, interviewInfo.getSelectedDay());
        values.put(InterviewDB.Columns.JOB, interviewInfo.getProfessional());
        values.put(InterviewDB.Columns.JOB_ONE_INDEX, interviewInfo.getJobFirstSelected());
        values.put(InterviewDB.Columns.JOB_ONE_ID, interviewInfo.getJobFirstId());
        values.put(InterviewDB.Columns.JOB_TWO_ID, interviewInfo.getJobSecondId());
        values.put(InterviewDB.Columns.JOB_TWO_INDEX, interviewInfo.getJobSecondSelected());
        values.put(InterviewDB.Columns.BIRTH_PLACE, interviewInfo.getBirthPlace());
        values.put(InterviewDB.Columns.SB_ONE_PLACE_INDEX, interviewInfo.getCityFirstSelected());
        values.put(InterviewDB.Columns.SB_TWO_PLACE_INDEX, interviewInfo.getCitySecondSelected());
        values.put(InterviewDB.Columns.SB_THREE_PLACE_INDEX, interviewInfo.getCityThirdSelected());
        values.put(InterviewDB.Columns.SB_ONE_PLACE_ID, interviewInfo.getCityFirstId());
        values.put(InterviewDB.Columns.SB_TWO_PLACE_ID, interviewInfo.getCitySecondId());
        values.put(InterviewDB.Columns.SB_THREE_PLACE_ID, interviewInfo.getCityThirdId());
        values.put(InterviewDB.Columns.INTERVIEW_PLACE, interviewInfo.getInterviewPlace());
        values.put(InterviewDB.Columns.SITV_ONE_PLACE_INDEX, interviewInfo.getInterviewPlaceFirstSelected());
        values.put(InterviewDB.Columns.SITV_TWO_PLACE_INDEX, interviewInfo.getInterviewPlaceSecondSelected());
        values.put(InterviewDB.Columns.SITV_THREE_PLACE_INDEX, interviewInfo.getInterviewPlaceThirdSelected());
        values.put(InterviewDB.Columns.SITV_ONE_PLACE_ID, interviewInfo.getInterviewPlaceFirstId());
        values.put(InterviewDB.Columns.SITV_TWO_PLACE_ID, interviewInfo.getInterviewPlaceSecondId());
        values.put(InterviewDB.Columns.SITV_THREE_PLACE_ID, interviewInfo.getInterviewPlaceThirdId());
        values.put(InterviewDB.Columns.INTRO, interviewInfo.getDesc());
        values.put(InterviewDB.Columns.VIDEO_COUNT, interviewInfo.getRecordVideoCount());
        return values;
    }
}
