/*
 * Drives a screen that records spoken answers to interview questions as video over a chosen cover
 * image, using a multi-part recorder fed by an offscreen camera preview. The constructor reads
 * intent extras to pick a mode: state 0 walks through every unanswered question of a resource, and
 * any other state re-records one question. Clicks move OperateState between default, recording and
 * paused. Stopping a part with a merge request flows through the recorder's part and merge
 * listeners into a main-looper Handler via the MSG_* codes. On merge success the file is stored on
 * the question, then the screen either closes or moves to the next unrecorded question;
 * isBackgroundOperate blocks clicks meanwhile.
 */
package cn.pelrito.memory.main.video;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.databinding.ActivityMmNewRecordVoiceBinding;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.presenter.ChoosePhotoPresenter;
import cn.pelrito.memory.main.widget.CustomDialog;

import com.erlei.multipartrecorder.MultiPartRecorder;
import com.erlei.multipartrecorder.widget.MultiPartRecorderView;
import com.erlei.videorecorder.camera.Camera;
import com.erlei.videorecorder.camera.Size;
import com.erlei.videorecorder.recorder.OffscreenCameraPreview;
import com.erlei.videorecorder.recorder.VideoRecorder;
import com.erlei.videorecorder.recorder.VideoRecorderHandler;
import com.erlei.videorecorder.util.LogUtil;
import com.lee.imagelib.image.AbstractImageLoader;
import com.lee.imagelib.image.ImageLoaderImpl;
import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;
import com.calvemex.library.utils.ScreenUtils;
import com.calvemex.library.utils.TimeUtils;
import com.calvemex.library.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 录音Presenter
 */
public class RecordVoiceNewPresenter extends BasePresenter
        implements View.OnClickListener, IVideoRecordingCallback {

    private static final int SCROLL_DISTANCE = 200;

    /**
     * Message codes handled by mainHandler: MSG_MERGE asks the recorder to merge its saved parts,
     * and the other three relay the merge listener's start, success and failure callbacks.
     */
    private final static int MSG_MERGE = 1;
    private final static int MSG_MERGE_START = 2;
    private final static int MSG_MERGE_SUCCESS = 3;
    private final static int MSG_MERGE_FAILED = 4;

    public enum OperateState {
        PHOTO_DEFAULT,
        VIDEO_DEFAULT,        // 录音默认状态
        VIDEO_RECORDING,      // 录音中
        VIDEO_PAUSE,          // 录音暂停
        VIDEO_END
    }

    /**
     * Loads the chosen cover image into the interviewer image view.
     */
    AbstractImageLoader imageLoader;

    private BaseActivity mContext;
    private ActivityMmNewRecordVoiceBinding recordVideoBinding;

    /**
     * 封面图片路径
     */
    private String coverPath;

    /**
     * 问题布局的初始布局类型
     */
    private int initLayoutType;
    /**
     * -100 is a sentinel for "no layout chosen yet"; displayLayoutType then falls back to
     * initLayoutType.
     */
    private int curLayoutType = -100;
    /**
     * Bound to the main looper so messages posted from recorder listeners are handled on the UI
     * thread.
     */
    private Handler mainHandler;
    private MultiPartRecorderView recorderView;
    TextureView textureView;

    private OperateState mState = OperateState.VIDEO_DEFAULT;
    /**
     * True while a part is being stopped or merged; onClick only shows a tip while it is set.
     */
    private boolean isBackgroundOperate = false;
    /**
     * Chosen by pauseVideoRecord and read on merge success: true closes the screen, false advances
     * to the next question.
     */
    private boolean isVideoEnd = false;

    private ChoosePhotoPresenter choosePhotoPresenter;

    private String userId;
    private MineResource mineResource;
    private String resId;
    private CommonConfig currentQuestion;
    private ObjectAnimator recordPointAnim;
    /**
     * Index into allQuestions; meaningful only when recordState is 0.
     */
    private int currentQuestionIndex;
    private List<CommonConfig> allQuestions;
    /**
     * Collects start time, end time, cover path and merged file path for the question being
     * recorded; it is replaced after each saved question.
     */
    private MediaVideo currentMediaVideo;
    private boolean isLastQuestion;
    private long lastClickedTime = 0;
    /**
     * Created lazily by startPreview, so it stays null until the texture surface first becomes
     * available.
     */
    private MultiPartRecorder mRecorder;

    // 1原地补录，0为新资料补录 ；补录状态
    private int recordState = 0;
    private boolean isRunningAnim;

    /**
     * init runs straight away, so the activity's intent must already carry the extras read in
     * getBundleData, and the binding must be inflated.
     */
    public RecordVoiceNewPresenter(BaseActivity context, BaseView view,
                                   ActivityMmNewRecordVoiceBinding binding) {
        super(view);
        mContext = context;
        recordVideoBinding = binding;
        choosePhotoPresenter = new ChoosePhotoPresenter(mContext);
        init();
    }

    /**
     * getBundleData must run before initView, because updateQuestionViews and initRecorder read
     * currentQuestion, allQuestions and resId.
     */
    private void init() {
        imageLoader = new ImageLoaderImpl();
        getBundleData();
        initView();
        initLayout();
        onListener();

        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // Stamps the end time before merging; the merge result comes back through the
                    // merge listener as MSG_MERGE_SUCCESS or MSG_MERGE_FAILED.
                    case MSG_MERGE:
                        currentMediaVideo.setEndTime(System.currentTimeMillis());
                        mRecorder.mergeVideoParts();
                        break;
                    case MSG_MERGE_START:
                        mContext.showLoading();
                        break;
                    case MSG_MERGE_SUCCESS:
                        mContext.hideLoading();
                        // msg.obj is the merged output file placed there by the merge listener's
                        // onSuccess.
                        File file = (File) msg.obj;
                        currentMediaVideo.setLocalPath(file.getAbsolutePath());
                        if (isVideoEnd) {
                            onRecordEnd(currentMediaVideo, 0);
                        } else {
                            // A pause with merge does not change mState, so VIDEO_RECORDING here
                            // means the user was recording when they pressed next question, and
                            // recording resumes on the next question.
                            onQuestionVideoSaved(currentQuestion.id, currentMediaVideo, mState == OperateState.VIDEO_RECORDING);
                        }
                        isBackgroundOperate = false;
                        break;
                    case MSG_MERGE_FAILED:
                        // Failure only lifts the busy flag; the indicator's parts were already
                        // cleared before the merge began.
                        mContext.hideLoading();
                        isBackgroundOperate = false;
                        break;
                }
            }
        };
    }

    /**
     * The "state" extra defaults to 0. In that mode the grouped questions are flattened in map
     * iteration order, and the first one with an empty mediaPath becomes current. For example,
     * with three questions where only the first is recorded, the index becomes 1. If every
     * question has a path, the index stays 0. At least one question is required for
     * get(currentQuestionIndex) to succeed.
     */
    private void getBundleData() {
        recordState = mContext.getIntent().getIntExtra("state", 0);

        if (recordState == 0) {
            /**
             * 补录暂停功能：所有的问题都在一个列表里
             */
            mineResource =
                    (MineResource) mContext.getIntent().getSerializableExtra("mine_resource");

            allQuestions = new ArrayList<>();
            Map<Integer, List<CommonConfig>> questions =
                    mineResource.interviewInfo.getSelectedQuestions();
            for (Map.Entry<Integer, List<CommonConfig>> entry : questions.entrySet()) {
                List<CommonConfig> value = entry.getValue();
                allQuestions.addAll(value);
            }

            int questionSize = allQuestions.size();
            for (int i = 0; i < questionSize; i++) {
                if (TextUtils.isEmpty(allQuestions.get(i).mediaPath)) {
                    currentQuestionIndex = i;
                    break;
                }
            }

            resId = mineResource.resId;

            currentQuestion = allQuestions.get(currentQuestionIndex);

            // Multiplied by 1000 to match the millisecond totalTimes it is added to in finish().
            originTime = mineResource.duration * 1000;
        } else {
            /**
             * 重新录制功能
             */
            resId = mContext.getIntent().getStringExtra("res_id");

            currentQuestion =
                    (CommonConfig) mContext.getIntent().getSerializableExtra("question");
        }

    }

    /**
     * 之前问题累计的录制时长
     */
    private long lastTimes = 0;

    private long originTime;

    /**
     * Time recorded so far across questions: lastTimes plus the indicator's duration for the
     * current question.
     */
    private long totalTimes;

    /**
     * Registers the indicator and texture listeners; the recorder itself is built only once the
     * surface is available. prepareVideoRecord at the end sets the default state and the first
     * MediaVideo.
     */
    public void initView() {
        recorderView = recordVideoBinding.recorderIndicator;
        textureView = recordVideoBinding.textureView;

        userId = UserModel.getUserId(mContext);

        if (recordState != 0) {
            recordVideoBinding.questionProgressTv.setVisibility(View.INVISIBLE);
            recordVideoBinding.nextQuestionTv.setVisibility(View.INVISIBLE);
        }

        updateQuestionViews();

        // 如果是补录状态，下一个问题文本隐藏
        if (recordState != 0) {
            recordVideoBinding.questionProgressTv.setVisibility(View.INVISIBLE);
            recordVideoBinding.nextQuestionTv.setVisibility(View.INVISIBLE);
        }

        recorderView.setRecordListener(new MultiPartRecorderView.RecordListener() {
            @Override
            public void onDurationChange(long duration) {
                // Example: 65000 ms from earlier questions plus a reported 12000 ms gives 77000
                // ms, displayed as 77 seconds.
                totalTimes = lastTimes + duration;
                onRecordTime(totalTimes);
            }

            @Override
            public void onOvertakeMinTime() {

            }

            @Override
            public void onOvertakeMaxTime(ArrayList<MultiPartRecorderView.Part> videoParts) {
            }
        });

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width,
                                                  int height) {
                // The first available surface triggers lazy creation of mRecorder inside
                // startPreview.
                startPreview();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width,
                                                    int height) {
                // Reached only after onSurfaceTextureAvailable, so mRecorder already exists.
                mRecorder.onSizeChanged(width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Stops the camera preview before the texture is released and goes away.
                stopPreview();
                surfaceTexture.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        prepareVideoRecord();

    }

    private void stopPreview() {
        mRecorder.stopPreview();
    }

    /**
     * Also called from onResume, so whichever runs first creates the recorder.
     */
    private void startPreview() {
        if (null == mRecorder) {
            initRecorder();
        }
        mRecorder.startPreview();
    }

    /**
     * The offscreen preview receives height then width, while the camera preview size uses width
     * then height. Output goes to the current question's file at 30 fps with one audio channel.
     * enablePhotoVideo pairs with setPhotoVideoBitmap in assemblePhotoData, which gives the
     * recorder the cover image.
     */
    private void initRecorder() {
        Size screenSize = new Size(
                ScreenUtils.getScreenWidth(mContext),
                ScreenUtils.getScreenHeight(mContext)
        );

        OffscreenCameraPreview cameraPreview = new OffscreenCameraPreview(mContext,
                screenSize.getHeight(), screenSize.getWidth());

        Camera.CameraBuilder cameraBuilder = new Camera.CameraBuilder(mContext).useDefaultConfig()
                .setActivityOrientation(0)
                .setFacing(0)
                .setPreviewSize(new Size(screenSize.getWidth(), screenSize.getHeight()))
                .setRecordingHint(true).setFocusMode("continuous-video");

        String file = VideoUtil.getQuestionVideoPath(UserModel.getUserId(mContext), resId,
                currentQuestion.id);

        VideoRecorder.Builder videoRecorderBuilder = new VideoRecorder.Builder(cameraPreview)
                .setCallbackHandler(new CallbackHandler())
                .setLogFPSEnable(false).setCameraBuilder(cameraBuilder)
                .setOutPutFile(new File(file)).setFrameRate(30).setChannelCount(1)
                .enablePhotoVideo(true).setVolumeChangeListener(new VideoRecorder.OnVolumeChangeListener() {
                    @Override
                    public void onVolumeChange(final double volume) {
                        // The volume is truncated to an int for the progress bar; onVolumeChanged
                        // posts the update to the UI thread.
                        onVolumeChanged((int) volume);
                    }

                });

        mRecorder = new MultiPartRecorder.Builder(
                videoRecorderBuilder
        ).addPartListener(new MultiPartRecorder.VideoPartListener() {
            @Override
            public void onRecordVideoPartStarted(MultiPartRecorder.Part part) {
            }

            @Override
            public void onRecordVideoPartSuccess(MultiPartRecorder.Part part) {
                // needMerge was set by pauseVideoRecord and is cleared by startRecord, so only a
                // stop that requested a merge reaches this branch.
                if (needMerge) {
                    recorderView.removeAllPart();
                    // Without saved parts there is nothing to merge, so no MSG_MERGE is sent;
                    // isBackgroundOperate is cleared here and recording returns to the paused state.
                    if (mRecorder.hasParts()) {
                        mainHandler.sendEmptyMessage(MSG_MERGE);
                    } else {
                        isBackgroundOperate = false;
                        mState = OperateState.VIDEO_PAUSE;
                    }
                } else {
                    // A plain pause lifts the busy flag. The state moves to paused only if
                    // recording is still disabled, so a restart issued before this callback keeps
                    // VIDEO_RECORDING.
                    isBackgroundOperate = false;
                    if (!mRecorder.isRecordEnable()) {
                        mState = OperateState.VIDEO_PAUSE;
                    }
                }
            }

            @Override
            public void onRecordVideoPartFailure(MultiPartRecorder.Part part) {
                // A failed part is dropped from both the indicator and the recorder, so it is not
                // merged or counted.
                LogUtil.loge("onRecordVideoPartFailure \t" + part.file);
                recorderView.removePart(part.file.getAbsolutePath());
                mRecorder.removePart(part.file.getAbsolutePath());
            }
        }).setMergeListener(new MultiPartRecorder.VideoMergeListener() {
            @Override
            public void onStart() {
                // Each merge callback is forwarded as a message so that loading and question
                // changes run on the main thread.
                mainHandler.sendEmptyMessage(MSG_MERGE_START);
            }

            @Override
            public void onSuccess(File out) {
                LogUtil.logd("merge Success \t" + out);
                Message msg = Message.obtain();
                msg.what = MSG_MERGE_SUCCESS;
                msg.obj = out;
                mainHandler.sendMessage(msg);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.logd("merge Error \t" + e.toString());
                mainHandler.sendEmptyMessage(MSG_MERGE_FAILED);
            }

            @Override
            public void onProgress(float progress) {
                LogUtil.logd("merge onProgress \t" + progress);
            }
        }).setFileFilter(new MultiPartRecorder.FileFilter() {
            @Override
            public boolean filter(MultiPartRecorder.Part part) {
                // Accepts only parts longer than 1500 ms; a 1200 ms part returns false.
                return part.duration > 1500;
            }
        }).build();

    }

    /**
     * The progress text receives a 1-based position: index 2 of 5 questions passes 3 and 5. It is
     * set only in state 0, because allQuestions is empty otherwise.
     */
    private void updateQuestionViews() {
        recordVideoBinding.currentQuestion
                .setText(mContext.getString(R.string.mm_current_question, currentQuestion.name));

        if (recordState == 0) {
            recordVideoBinding.questionProgressTv.setText(
                    mContext.getString(R.string.mm_record_question_index, currentQuestionIndex + 1,
                            allQuestions.size()));
        }

    }

    public void onListener() {

        choosePhotoPresenter.setChoosePhotoListener(new ChoosePhotoPresenter.ChoosePhotoListener() {

            @Override
            public void onChooseCompleted(String pathStr) {
                assemblePhotoData(pathStr);
            }
        });

    }

    private boolean isFirstTakePicture = true;

    /**
     * The same path as the current cover is ignored. While recording, the current part is stopped
     * without merging, the cover is swapped, and recording restarts so the new image applies to a
     * fresh part. currentMediaVideo exists by then because initView created it.
     */
    private void assemblePhotoData(String pathStr) {
        if (!TextUtils.equals(pathStr, coverPath)) {
            boolean needRestart = false;
            if (mState == OperateState.VIDEO_RECORDING) {
                pauseVideoRecord(false,false);
                needRestart = true;
            }
            coverPath = pathStr;
            currentMediaVideo.setVideoFacePath(pathStr);

            mRecorder.setPhotoVideoBitmap(pathStr);

            imageLoader.loadImage(mContext, pathStr).into(recordVideoBinding.interviewerIv);

            if (needRestart) {
                startVideoRecord();
            }

        }

    }

    /**
     * 确定当前展示的布局类型，并重置为默认状态
     */
    private void displayLayoutType() {
        // Resets to the default state and keeps an earlier chosen layout over the initial one.
        int layoutType = curLayoutType == -100 ? initLayoutType : curLayoutType;
        mState = OperateState.VIDEO_DEFAULT;
        curLayoutType = layoutType;
    }

    public void setLayoutType(int layoutType) {
        initLayoutType = layoutType;
        displayLayoutType();
    }

    public void initLayout() {

    }

    /**
     * Every click is refused while isBackgroundOperate is set. The record button needs an existing
     * cover file and cycles default to recording to paused to recording. Complete ends with a
     * merge, and in RETAKE state the cover cannot be changed.
     */
    @Override
    public void onClick(View v) {
        if (isBackgroundOperate) {
            showOperatingTip();
            return;
        }

        int id = v.getId();
        if (id == R.id.record_iv) {
            if (!TextUtils.isEmpty(coverPath) && new File(coverPath).exists()) {
                if (mState == OperateState.VIDEO_DEFAULT) {
                    startVideoRecord();
                } else if (mState == OperateState.VIDEO_RECORDING) {
                    pauseVideoRecord(false,false);
                } else if (mState == OperateState.VIDEO_PAUSE) {
                    startVideoRecord();
                }
            } else {
                showText("请先设置封面图片");
            }
        } else if (id == R.id.back_img) {
            onBackPressed();
        } else if (id == R.id.record_complete_iv) {
            pauseVideoRecord(true, true);
        } else if (id == R.id.next_question_tv) {
            recordNextQuestion();
        } else if (id == R.id.interviewer_fl) {
            if (recordState == Constant.RecordState.RETAKE) {
                return;
            }
            choosePhotoPresenter.showCameraAlbumDialog();
        }

    }

    /**
     * 录制下一个问题
     */
    private boolean recordNextQuestion() {
        if (!mRecorder.hasParts()) {
            ToastUtils.show("当前问题还未录制任何视频");
            return false;
        }

        if (currentQuestionIndex + 1 >= allQuestions.size()) {
            isLastQuestion = true;
            pauseVideoRecord(true, true);
            return false;
        }

        isLastQuestion = false;
        isBackgroundOperate = true;
        recordVideoBinding.recordIv.setSelected(false);
        pauseVideoRecord(false, true);
        return true;
    }

    /**
     * Example: with an interval of 1000, a last click at 5000 and now 5600, the click is rejected
     * and lastClickedTime keeps 5000, so the window is not extended.
     */
    private boolean checkClickedTime(long intervalTime) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickedTime < intervalTime) {
            ToastUtils.show("请稍后再进行操作");
            return false;
        }
        lastClickedTime = currentTime;
        return true;
    }

    /**
     * Guarded on isRecordEnable, so calling it again while stopped does nothing.
     */
    private void stopRecord() {
        if (null != mRecorder && mRecorder.isRecordEnable()) {
            mRecorder.setRecordEnabled(false);
            recorderView.stopRecord();
        }
    }

    /**
     * Clears needMerge so the part started now is not merged when it later stops. The indicator
     * gets the part's file so it can later remove that part by path.
     */
    private void startRecord() {
        if (null != mRecorder && !mRecorder.isRecordEnable()) {
            needMerge = false;
            mRecorder.setRecordEnabled(true);
            recorderView.startRecord(mRecorder.getCurrentPartFile());
        }
    }

    private void startVideoRecord() {
        mState = OperateState.VIDEO_RECORDING;
        startRecord();

        recordVideoBinding.recordIv.setSelected(true);
        showRecordPointAnim(true);
    }

    /**
     * Starts a fresh MediaVideo whose start time is the reference for the one-second minimum in
     * pauseVideoRecord.
     */
    private void prepareVideoRecord() {
        mState = OperateState.VIDEO_DEFAULT;
        currentMediaVideo = new MediaVideo();
        currentMediaVideo.setStartTime(System.currentTimeMillis());
    }

    /**
     * Read by the part listener when a stopped part arrives to decide whether to merge.
     */
    private boolean needMerge;

    /**
     * Returns false when the request is rejected. The minimum duration is measured from
     * currentMediaVideo's start: a start at 10000 and now 10600 gives 600 < 1000, so a toast is
     * shown. In the default state nothing has been recorded. When already paused, no part is
     * pending, so the merge is posted directly; otherwise recording stops and the part listener
     * posts the merge.
     */
    public boolean pauseVideoRecord(boolean isVideoEnd, boolean needMerge) {
        if (needMerge) {
            long recordVideoDuration = System.currentTimeMillis() - currentMediaVideo.getStartTime();
            if (recordVideoDuration < 1000) {
                showText("每段视频最短时间是1秒！");
                return false;
            }
        }
        if (mState == OperateState.VIDEO_DEFAULT) {
            return false;
        }
        this.needMerge = needMerge;
        this.isVideoEnd = isVideoEnd;
        isBackgroundOperate = true;
        if (needMerge && mState == OperateState.VIDEO_PAUSE) {
            recorderView.removeAllPart();
            mainHandler.sendEmptyMessage(MSG_MERGE);
        } else {
            recordVideoBinding.voiceVolumePb.setProgress(0);
            showRecordPointAnim(false);
            recordVideoBinding.recordIv.setSelected(false);
            stopRecord();
        }
        return true;
    }

    @Override
    public void onSaveEnable() {

    }

    private void showOperatingTip() {
        ToastUtils.show("正在处理照片或视频数据...");
    }

    /**
     * Restarts the preview only when the surface already exists; otherwise
     * onSurfaceTextureAvailable starts it.
     */
    public void onResume(boolean needCheck) {
        if (null != textureView.getSurfaceTexture()) {
            startPreview();
        }
        isBackgroundOperate = false;
    }

    @Override
    public void onRecordEnd(MediaVideo mediaVideo, long duration) {
        mContext.hideLoading();
        if (mediaVideo == null) {
            mContext.finish();
        } else {
            setVideoPathToQuestion(mediaVideo);
            finish();
        }
    }

    @Override
    public void onPreVideoSaved() {
        mContext.showLoading();
    }

    @Override
    public void onPreVideoCompleted() {
        isBackgroundOperate = true;
    }

    @Override
    public void onVideoPartSaved() {
        mContext.hideLoading();
        isBackgroundOperate = false;
        mState = OperateState.VIDEO_PAUSE;
    }

    /**
     * The text "1" hides loading and "0" shows it, ignoring surrounding spaces; any other text
     * becomes a toast.
     */
    @Override
    public void showText(String text) {
        if (text == null) {
            return;
        }

        if (text.trim().equals("1")) {
            mContext.hideLoading();
            return;
        } else if (text.trim().equals("0")) {
            mContext.showLoading();
            return;
        }
        ToastUtils.show(text);
    }

    @Override
    public void onQuestionVideoSaved(int id, MediaVideo mediaVideo, boolean isRecordNow) {
        setVideoPathToQuestion(mediaVideo);
        currentQuestionIndex++;
        if (currentQuestionIndex >= allQuestions.size()) {
            currentQuestionIndex = allQuestions.size() - 1;
            setVideoPathToQuestion(mediaVideo);
            finish();
            return;
        }

        currentQuestion = allQuestions.get(currentQuestionIndex);

        // 跳过已经录制过的问题
        while (!TextUtils.isEmpty(currentQuestion.mediaPath)) {
            currentQuestionIndex++;
            if (currentQuestionIndex >= allQuestions.size()) {
                currentQuestionIndex = allQuestions.size() - 1;
                finish();
                return;
            }
            currentQuestion = allQuestions.get(currentQuestionIndex);
        }

        updateQuestionViews();

        mRecorder.setOutputFile(
                new File(VideoUtil.getQuestionVideoPath(userId, resId, currentQuestion.id)));
        if (isRecordNow) {
            startVideoRecord();
        }

        // 每次录制完成，重新new一次对象，记录下次录制的开始时间
        currentMediaVideo = new MediaVideo();
        currentMediaVideo.setStartTime(System.currentTimeMillis());
        lastTimes = totalTimes;
    }

    /**
     * In state 0 the matching question inside mineResource's map is updated by pId and id, so the
     * mine_resource extra in finish() carries the path, cover and times. Otherwise only the single
     * current question is updated.
     */
    private void setVideoPathToQuestion(MediaVideo mediaVideo) {
        if (recordState == 0) {
            CommonConfig question = allQuestions.get(currentQuestionIndex);
            List<CommonConfig> mList =
                    mineResource.interviewInfo.getSelectedQuestions().get(question.pId);
            for (CommonConfig commonConfig : mList) {
                if (commonConfig.id == question.id) {
                    commonConfig.mediaPath = mediaVideo.localPath;
                    commonConfig.coverPath = mediaVideo.getVideoFacePath();
                    commonConfig.startTime = mediaVideo.getStartTime();
                    commonConfig.endTime = mediaVideo.getEndTime();
                    return;
                }
            }
        } else {
            /**
             * 非新资料补录时，直接更新当前问题的视频地址，原地补录时同时更新封面地址
             */
            if (recordState == Constant.RecordState.RETAKE) {
                currentQuestion.coverPath = mediaVideo.getVideoFacePath();
            }
            currentQuestion.mediaPath = mediaVideo.localPath;
        }
    }

    /**
     * Confirm goes through the merge path and closes on success. Cancel returns the current data
     * without merging the pending parts.
     */
    private void showCloseDialog() {
        CustomDialog.create(mContext).setMessage("是否保存当前录制视频？")
                .setConfirmClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pauseVideoRecord(true, true);
                    }
                }).setCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();

    }

    /**
     * 闪烁红色点动画
     */
    private void showRecordPointAnim(boolean isRecording) {
        if (isRecording) {
            recordPointAnim = ObjectAnimator
                    .ofFloat(recordVideoBinding.recordingPoint, View.ALPHA, new float[] {1f, 0});
            recordPointAnim.setRepeatCount(ObjectAnimator.INFINITE);
            recordPointAnim.setDuration(1000).start();
        } else if (null != recordPointAnim) {
            recordPointAnim.cancel();
            recordPointAnim = null;
        }
    }

    @Override
    public void onRecordTime(long milis) {
        recordVideoBinding.recordTimeTv.setText(TimeUtils.secondsToEnglish(milis / 1000));
    }

    @Override
    public void onVolumeChanged(final int volume) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordVideoBinding.voiceVolumePb.setProgress(volume);
            }
        });
    }

    /**
     * A dialog appears if recording is active or unmerged parts exist; otherwise the screen closes
     * at once.
     */
    public void onBackPressed() {
        if (mState == OperateState.VIDEO_RECORDING) {
            showCloseDialog();
        } else {
            if (mRecorder.hasParts()) {
                showCloseDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * Re-record mode returns the question and state. State 0 returns the resource, a 1-based count
     * and the total time: originTime 30000 plus totalTimes 77000 gives 107000.
     */
    private void finish() {
        Intent intent = new Intent();
        if (recordState != 0) {
            intent.putExtra("question", currentQuestion);
            intent.putExtra("state", recordState);
        } else {
            intent.putExtra("mine_resource", mineResource);
            intent.putExtra("count", currentQuestionIndex + 1);
            intent.putExtra("total_time", getVideoLong() + originTime);
        }

        mContext.setResult(Activity.RESULT_OK, intent);
        mContext.finish();
    }

    public void onDestroy() {
    }

    /**
     * Stops the camera preview while paused; onResume starts it again.
     */
    public void onPause() {
        stopPreview();
    }

    /**
     * An empty subclass passed to the recorder builder, so only VideoRecorderHandler's inherited
     * behaviour applies.
     */
    private class CallbackHandler extends VideoRecorderHandler {

    }

    public OperateState getState() {
        return mState;
    }

    public long getVideoLong() {
        return totalTimes;
    }

    /**
     * Forwards results so camera or album picks reach onChooseCompleted and then
     * assemblePhotoData.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        choosePhotoPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
