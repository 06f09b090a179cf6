/*
 * Serves local storage through the same reactive shape a network service uses. Each method builds
 * a ResourceDao or ProjectDao bound to the stored Context. It returns a Flowable that, once
 * subscribed, runs one DAO call and emits its response. No DAO work happens until subscription, so
 * the caller's chosen scheduler decides which thread touches storage. The Context is the only
 * shared state; a new DAO is created for every call and never reused. deleteQuestionInterview is
 * the one method that touches a file itself before delegating.
 */
package cn.pelrito.memory.main.net;

import android.content.Context;

import cn.pelrito.memory.main.db.ProjectDao;
import cn.pelrito.memory.main.db.ResourceDao;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewResponse;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.PhotoResource;

import com.calvemex.common.base.net.response.BaseResponse;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

public class LocalApiServiceImp implements LocalApiService {

    /**
     * Kept for the life of this object and handed to every DAO constructor; the Context passed in
     * is retained as given.
     */
    private Context mContext;

    public LocalApiServiceImp(Context context) {
        this.mContext = context;
    }

    @Override
    public Flowable<BaseResponse> savePhotoResources(String folderName,final List<String> resPath) {
        // The DAO is built as soon as the method is called, not when the Flowable is subscribed;
        // only the call inside map is deferred.
        final ResourceDao dao = new ResourceDao(mContext);
        // just(1) emits one dummy value whose only job is to run map once; the integer is ignored.
        // An exception thrown by the DAO inside apply reaches the subscriber as onError instead of
        // being thrown to the caller.
        return Flowable.just(1).map(new Function<Integer, BaseResponse>() {
            @Override
            public BaseResponse apply(Integer integer) throws Exception {
                return dao.savePhotos(folderName, resPath);
            }
        });
    }

    @Override
    public Flowable<ArrayResponse<List<MineResource>>> getMineResources(final int type, final int pageNo, final int shared) {
        final ResourceDao dao = new ResourceDao(mContext);
        return Flowable.just(1).map(new Function<Integer, ArrayResponse<List<MineResource>>>() {
            @Override
            public ArrayResponse<List<MineResource>> apply(Integer integer) throws Exception {
                // Arguments pass through unchanged, so paging and the handling of type and shared
                // are left entirely to ResourceDao.
                return dao.getMineResources(type, pageNo, shared);
            }
        });
    }

    @Override
    public Flowable<BaseResponse> deleteMineResource(final int type, final String resPath) {
        final ResourceDao dao = new ResourceDao(mContext);
        return Flowable.just(1).map(new Function<Integer, BaseResponse>() {
            @Override
            public BaseResponse apply(Integer integer) throws Exception {
                return dao.deleteResource(type, resPath);
            }
        });
    }

    @Override
    public Flowable<BaseResponse<PhotoResource>> addPhotoResource(final String resId, final String imagePath) {
        final ResourceDao dao = new ResourceDao(mContext);
        return Flowable.just(1).map(new Function<Integer, BaseResponse<PhotoResource>>() {
            @Override
            public BaseResponse<PhotoResource> apply(Integer integer) throws Exception {
                return dao.addPhoto(resId, imagePath);
            }
        });
    }

    @Override
    public Flowable<BaseResponse> deletePhotoResource(final String resPath, final String resId) {
        final ResourceDao dao = new ResourceDao(mContext);
        return Flowable.just(1).map(new Function<Integer, BaseResponse>() {
            @Override
            public BaseResponse apply(Integer integer) throws Exception {
                return dao.deletePhoto(resPath, resId);
            }
        });
    }

    @Override
    public Flowable<BaseResponse> saveProject(final MineResource mineResource) {
        // Project operations go through ProjectDao, while photo, resource and interview operations
        // use ResourceDao.
        final ProjectDao dao = new ProjectDao(mContext);
        return Flowable.just(1).map(new Function<Integer, BaseResponse>() {
            @Override
            public BaseResponse apply(Integer integer) throws Exception {
                return dao.saveProject(mineResource);
            }
        });
    }

    @Override
    public Flowable<ArrayResponse<List<MineResource>>> getProjects(final int pageNo) {
        final ProjectDao dao = new ProjectDao(mContext);
        return Flowable.just(1).map(new Function<Integer, ArrayResponse<List<MineResource>>>() {
            @Override
            public ArrayResponse<List<MineResource>> apply(Integer integer) throws Exception {
                return dao.getProjects(pageNo);
            }
        });
    }

    @Override
    public Flowable<BaseResponse> updateProjectInfo(final String newProName, final MineResource mineResource) {
        final ProjectDao dao = new ProjectDao(mContext);
        return Flowable.just(1).map(new Function<Integer, BaseResponse>() {
            @Override
            public BaseResponse apply(Integer integer) throws Exception {
                return dao.updateProjectInfo(newProName, mineResource);
            }
        });
    }

    @Override
    public Flowable<BaseResponse> deleteProject(final MineResource mineResource) {
        final ProjectDao dao = new ProjectDao(mContext);
        return Flowable.just(1).map(new Function<Integer, BaseResponse>() {
            @Override
            public BaseResponse apply(Integer integer) throws Exception {
                return dao.deleteProject(mineResource);
            }
        });
    }

    @Override
    public Flowable<BaseResponse> saveInterview(final MineResource mineResource) {
        final ResourceDao dao = new ResourceDao(mContext);
        return Flowable.just(1).map(new Function<Integer, BaseResponse>() {
            @Override
            public BaseResponse apply(Integer integer) throws Exception {
                return dao.saveInterview(mineResource);
            }
        });
    }

    @Override
    public Flowable<ArrayResponse<List<MineResource>>> getInterview(final int pageNo, boolean deleted) {
        final ResourceDao dao = new ResourceDao(mContext);
        return Flowable.just(1).map(new Function<Integer, ArrayResponse<List<MineResource>>>() {
            @Override
            public ArrayResponse<List<MineResource>> apply(Integer integer) throws Exception {
                // Reuses ResourceDao's four-argument getMineResources with the second and third
                // arguments fixed at 4 and 0. Callers therefore choose only the page and the
                // deleted flag.
                return dao.getMineResources(pageNo, 4, 0, deleted);
            }
        });
    }

    @Override
    public Flowable<BaseResponse> deleteQuestionInterview(final String resPath, final CommonConfig commonConfig) {
        final ResourceDao dao = new ResourceDao(mContext);
        return Flowable.just(1).map(new Function<Integer, BaseResponse>() {
            @Override
            public BaseResponse apply(Integer integer) throws Exception {
                // When mediaPath is null, the file step is skipped and the call goes straight to
                // the DAO. When it is set, the file is only marked with deleteOnExit, which
                // removes it when the JVM terminates rather than now. The DAO call runs in both
                // cases. A null commonConfig fails inside apply and reaches the subscriber as
                // onError.
                if (commonConfig.mediaPath != null) {
                    File file = new File(commonConfig.mediaPath);
                    file.deleteOnExit();
                }
                return dao.deleteQuestionInterview(resPath, commonConfig);
            }
        });
    }

    @Override
    public Flowable<BaseResponse> updateInterviewProjectInfo(final InterviewResponse upInterType, final MineResource mineResource) {
        final ProjectDao dao = new ProjectDao(mContext);
        return Flowable.just(1).map(new Function<Integer, BaseResponse>() {
            @Override
            public BaseResponse apply(Integer integer) throws Exception {
                // InterviewResponse is the payload type that MainApiService.uploadInterviewProject
                // returns; here it is handed to ProjectDao unchanged, together with the resource.
                return dao.updateInterviewProjectInfo(upInterType, mineResource);
            }
        });
    }
}
