/*
 * Declares the local resource operations, each returning a Flowable of a response body. They add,
 * save, update and delete photo resources, mine resources, interviews and projects. The paged
 * queries return an ArrayResponse of MineResource lists, which suits
 * ArrayFlowableResponseObserver.
 */
package cn.pelrito.memory.main.net;

import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewResponse;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.PhotoResource;

import com.calvemex.common.base.net.response.BaseResponse;

import io.reactivex.Flowable;

import java.util.List;

public interface LocalApiService {

    Flowable<BaseResponse<PhotoResource>> addPhotoResource(String resId, String imagePath);

    /**
     * The parameter order here is (resPath, resId), the reverse of addPhotoResource's (resId,
     * imagePath).
     */
    Flowable<BaseResponse> deletePhotoResource(String resPath, String resId);

    Flowable<BaseResponse> deleteMineResource(int type, String resPath);

    /**
     * pageNo selects the page, and the response carries currentPage and total for paging.
     */
    Flowable<ArrayResponse<List<MineResource>>> getInterview(int pageNo, boolean deleted);

    /**
     * Unlike getInterview's boolean deleted, shared is passed as an int.
     */
    Flowable<ArrayResponse<List<MineResource>>> getMineResources(int type, int pageNo, int shared);

    Flowable<BaseResponse> saveInterview(MineResource mineResource);

    Flowable<BaseResponse> savePhotoResources(String folder, List<String> resPath);

    Flowable<BaseResponse> saveProject(MineResource mineResource);

    Flowable<ArrayResponse<List<MineResource>>> getProjects(int pageNo);

    Flowable<BaseResponse> updateProjectInfo(String newProName, MineResource mineResource);

    Flowable<BaseResponse> deleteProject(MineResource mineResource);

    Flowable<BaseResponse> deleteQuestionInterview(String resId, CommonConfig commonConfig);

    Flowable<BaseResponse> updateInterviewProjectInfo(InterviewResponse upInterType, MineResource mineResource);
}
