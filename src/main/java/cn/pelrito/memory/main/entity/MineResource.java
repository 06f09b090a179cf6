/*
 * Describes one of the user's resources and derives its display pieces: a background and a label
 * from state, and a placeholder image from type. Nested persons can be turned back into JSON.
 */
package cn.pelrito.memory.main.entity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Memory;

import com.lee.upload.utils.GsonUtil;
import com.calvemex.common.base.entity.Entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class MineResource implements Entity, Serializable {

    public int id;
    public long createTime;
    public String resId;
    public String cover;//封面
    public int state;//状态：1-未上传 2-审核中 3-审核通过
    public String title;//标题
    public String subTitle;//描述
    public int type;//视频或图片，2-视频，其余为图片
    public int duration;//时长
    public String location;//拍摄地点
    public String locationId;

    public String videoUrl;//视频文件地址
    public boolean isSelected;

    public List<Persons> persons;
    public LinkedHashMap<Integer, List<CommonConfig>> tags;
    public InterviewInfo interviewInfo;
    public List<PhotoResource> photoResources;

    /**
     * APPROVE gives red, CHECKING gives yellow, and PREPARE or any unknown value gives black.
     */
    public int getStateDrawableResId() {
        switch (state) {
            case Constant.ResourceState.APPROVE:
                return R.drawable.bg_corners_red;
            case Constant.ResourceState.CHECKING:
                return R.drawable.bg_corners_yellow;
            case Constant.ResourceState.PREPARE:
            default:
                return R.drawable.bg_corners_black;
        }
    }

    /**
     * Needs the app singleton's context at call time; VIDEO gets the video placeholder, and every
     * other type gets the picture placeholder.
     */
    public Drawable getDefTypeDrawable() {
        Resources resources = Memory.getInstance().getContext().getResources();
        return type == Constant.MediaType.VIDEO ? resources.getDrawable(R.drawable.mm_bg_video_res_def) : resources.getDrawable(R.drawable.bg_mm_default_pic);
    }

    /**
     * Starts from the not-uploaded label and overrides it only for CHECKING and APPROVE, so any
     * other value reads as not uploaded.
     */
    public String getStateText() {
        String state = "未上传";
        switch (this.state) {
            case Constant.ResourceState.CHECKING:
                state = "审核中";
                break;
            case Constant.ResourceState.APPROVE:
                state = "审核通过";
                break;
        }
        return state;
    }

    /**
     * Serializes persons, including their question ranges, into a JSON string.
     */
    public String getInterviewQuestionsJson() {
        return GsonUtil.toJson(persons);
    }
}
