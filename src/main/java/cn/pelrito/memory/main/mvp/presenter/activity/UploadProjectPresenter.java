/*
 * Turns a local project into a published one and keeps its local record in step with the server.
 * uploadProject posts the project as JSON; when the server answers with an id, it updates the
 * local record through the local apiService and only then sets resId, so the view hears of success
 * after both steps. deleteProject runs the same server-then-local chain in reverse, while
 * saveProject touches only the local record. buildTaskItem prepares the upload task for each file
 * and also sets the current user's token and id on the UploadManager singleton, which every task
 * shares.
 */
package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewResponse;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.PhotoResource;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.contract.activity.UploadProjectContract;
import cn.pelrito.memory.main.net.LocalApiService;
import cn.pelrito.memory.main.net.LocalApiServiceImp;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.response.BaseResponse;
import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;
import com.lee.upload.UploadManager;
import com.lee.upload.db.bean.TaskItem;
import com.lee.upload.db.dao.TaskDao;
import com.lee.upload.utils.Constants;
import com.lee.upload.utils.FileUtils;
import com.lee.upload.utils.GsonUtil;
import com.lee.upload.utils.KeyUtil;
import com.lee.upload.utils.UploadState;

import org.reactivestreams.Publisher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Publishes a project whose files are uploaded: the photo project goes to talk/image and the
 * interview to talk/video; the server's id then replaces the local res_id and the project is under
 * review (state 2). Also builds the upload task of each file, and saves or deletes the project.
 */
public class UploadProjectPresenter extends UploadProjectContract.Presenter {
    /** Folder of the project files on the upload server. */
    private static final String BUCKET = "memory";
    /**
     * Used for the user lookup and for MainRequestBuilder, which builds the server API from it.
     */
    private Context mContext;
    /**
     * Holds the local project records (save, update after publishing, delete); the server is
     * reached separately through MainRequestBuilder.getInstance(mContext).apiService().
     */
    private LocalApiService apiService;

    public UploadProjectPresenter(Context context, UploadProjectContract.View view) {
        super(view);
        mContext = context;
        apiService = new LocalApiServiceImp(context);
    }

    /**
     * May be null when nobody is signed in, a case buildTaskItem allows for.
     */
    public UserInfo getUserInfo() {
        return UserModel.getUserInfo(mContext);
    }

    /**
     * The block upload task of one file, stored in the upload database, where the upload threads
     * keep its progress.
     */
    public TaskItem buildTaskItem(String filePath) {
        // Without a user, the token and uid fall back to empty strings instead of failing.
        UserInfo userInfo = getUserInfo();
        String userId = userInfo == null ? "" : String.valueOf(userInfo.id);
        // These setters act on the UploadManager singleton, so the latest call sets the token and
        // user id for every task it runs, not only this one.
        UploadManager.getInstance().setToken(userInfo == null ? "" : userInfo.token);
        UploadManager.getInstance().setUserId(userId);
        long size = FileUtils.getFileLength(filePath);
        // The block count follows from the file size and DEFAULT_BLOCK_LENGTH; currentBlock 0 and
        // UPLOAD_STATUS_INIT mark a task that has sent nothing yet.
        TaskItem taskItem = new TaskItem.Builder()
                .setFilePath(filePath)
                .setFileName(FileUtils.getFileName(filePath))
                .setFileType(FileUtils.getFileType(filePath))
                .setFileSize(size)
                .setKey(KeyUtil.getKey())
                .setBlockLength(Constants.DEFAULT_BLOCK_LENGTH)
                .setTotalBlockSize(FileUtils.getTotalBlockSize(size, Constants.DEFAULT_BLOCK_LENGTH))
                .setCurrentBlock(0)
                .setCreateTime(System.currentTimeMillis())
                .setUploadState(UploadState.UPLOAD_STATUS_INIT)
                .setUid(userId)
                .setBucket(BUCKET)
                .setPathu("1")
                .builder();
        // The task is stored before it is returned, so it is already in the database, under its
        // new KeyUtil key, when the caller hands it on.
        TaskDao.getInstance().insert(taskItem);
        return taskItem;
    }

    @Override
    public void uploadProject(final MineResource project) {
        // This decides both the endpoint and the body: interviews add video, duration and persons,
        // and photo projects add an images list.
        final boolean interview = Constant.MediaType.isInterview(project.type);
        // LinkedHashMap keeps keys in insertion order, so Gson writes the JSON fields in the order
        // they are put here.
        final Map<String, Object> body = new LinkedHashMap<>();
        body.put("title", project.title);
        body.put("content", project.subTitle);
        body.put("location", project.location);
        body.put("location_id", project.locationId);
        body.put("cover", project.cover);
        body.put("tags", tagIds(project.tags));
        Flowable<BaseResponse> publish;
        if (interview) {
            body.put("video", project.videoUrl);
            body.put("duration", project.duration);
            body.put("persons", project.persons);
            publish = MainRequestBuilder.getInstance(mContext).apiService().uploadInterviewProject(json(body))
                    .flatMap(new Function<BaseResponse<InterviewResponse>, Publisher<BaseResponse>>() {
                        @Override
                        public Publisher<BaseResponse> apply(BaseResponse<InterviewResponse> response) {
                            // No data means no talk came back: the response passes through
                            // untouched, and the local project keeps its state and resId.
                            if (response.getData() == null) {
                                return Flowable.<BaseResponse>just(response);
                            }
                            // The state is set first, so the project handed to
                            // updateInterviewProjectInfo already carries CHECKING; resId changes
                            // only in doOnNext, after that update emits.
                            project.state = Constant.ResourceState.CHECKING;
                            // The id is taken before the update call and captured by the lambda,
                            // so resId gets the server id while the update's own result is
                            // ignored.
                            final String talkId = String.valueOf(response.getData().talkId);
                            return apiService.updateInterviewProjectInfo(response.getData(), project)
                                    .doOnNext(r -> project.resId = talkId);
                        }
                    });
        } else {
            // Builds one entry per photo, in photoResources order, each with its own path,
            // description and tag ids.
            List<Map<String, Object>> images = new ArrayList<>();
            for (PhotoResource photo : project.photoResources) {
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("path", photo.getPhotoPath());
                image.put("desc", photo.getDesc());
                image.put("tags", tagIds(photo.tags));
                images.add(image);
            }
            body.put("images", images);
            publish = MainRequestBuilder.getInstance(mContext).apiService().uploadProject(json(body))
                    .flatMap(new Function<BaseResponse<Map<String, Integer>>, Publisher<BaseResponse>>() {
                        @Override
                        public Publisher<BaseResponse> apply(BaseResponse<Map<String, Integer>> response) {
                            // The photo endpoint answers with a map; a missing map or a missing
                            // "id" key both pass the response through and leave the project
                            // unpublished locally.
                            if (response.getData() == null || response.getData().get("id") == null) {
                                return Flowable.<BaseResponse>just(response);
                            }
                            // Same order as the interview branch: the state first, then the local
                            // update with the server id, then resId in doOnNext.
                            project.state = Constant.ResourceState.CHECKING;
                            final String talkId = String.valueOf(response.getData().get("id"));
                            return apiService.updateProjectInfo(talkId, project)
                                    .doOnNext(r -> project.resId = talkId);
                        }
                    });
        }
        // Both branches meet here and share the loading display, the lifecycle binding and the
        // success callback; a passed-through response reaches the same observer.
        publish.compose(NetWorkUtils.<BaseResponse>netWorkLoadingScheduler(mView))
                .compose(mView.<BaseResponse>bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        mView.uploadProjectSuccess();
                    }
                });
    }

    @Override
    public void saveProject(MineResource project) {
        // Writes only the local record through apiService; no server request is made.
        apiService.saveProject(project)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        mView.saveCompleted();
                    }
                });
    }

    /**
     * A project that was published (state 2 or 3) is deleted on the server first, then locally.
     */
    @Override
    public void deleteProject(final MineResource project) {
        // Built first because both paths end with it: alone for a PREPARE project, or after the
        // server delete otherwise.
        Flowable<BaseResponse> local = apiService.deleteProject(project);
        Flowable<BaseResponse> delete = local;
        // Any state other than PREPARE is treated as published, so the server copy, keyed by
        // resId, is removed first.
        if (project.state != Constant.ResourceState.PREPARE) {
            delete = MainRequestBuilder.getInstance(mContext).apiService().deleteProject(project.resId)
                    .flatMap(new Function<BaseResponse, Publisher<BaseResponse>>() {
                        @Override
                        public Publisher<BaseResponse> apply(BaseResponse response) {
                            // The local delete runs only when the server's error code is "200";
                            // any other code passes that response on and keeps the local record,
                            // so a project is never removed locally while the server still keeps
                            // it.
                            return "200".equals(response.getErrorCode()) ? local : Flowable.just(response);
                        }
                    });
        }
        delete.compose(NetWorkUtils.<BaseResponse>netWorkLoadingScheduler(mView))
                .compose(mView.<BaseResponse>bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        mView.deleteProjectSuccess();
                    }
                });
    }

    /**
     * Flattens the tag groups into one id list in map iteration order; a null map gives an empty
     * list, so the body always carries a tags array. Example: groups {1:[id 4], 2:[id 7, id 9]}
     * give [4, 7, 9].
     */
    private static List<Integer> tagIds(Map<Integer, List<CommonConfig>> tags) {
        List<Integer> ids = new ArrayList<>();
        if (tags != null) {
            for (List<CommonConfig> group : tags.values()) {
                for (CommonConfig tag : group) {
                    ids.add(tag.id);
                }
            }
        }
        return ids;
    }

    private static RequestBody json(Map<String, Object> body) {
        // Sends the Gson text as a UTF-8 JSON request body.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.toJson(body));
    }
}
