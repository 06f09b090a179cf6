/*
 * Runs the camera recording screen for interview questions: it previews the camera, records each
 * question's answer as several video parts, merges them into one file and writes that file's path
 * onto the question. Recording starts and stops from clicks, part and merge callbacks from the
 * recorder come back through mainHandler, and the result goes to onQuestionVideoSaved or
 * onRecordEnd. mState, isBackgroundOperate and needMerge are shared by the click handlers, the
 * recorder callbacks and the handler, so they must change in the order the code uses. With state 0
 * it walks every selected question; with any other state it records one question, and finish()
 * returns the edited data through setResult.
 */
package cn.pelrito.memory.main.video;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.SeekBar;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.databinding.ActivityMmRecordVideoNewBinding;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.widget.CustomDialog;
import cn.pelrito.memory.main.widget.NoticeDialog;

import com.erlei.multipartrecorder.MultiPartRecorder;
import com.erlei.multipartrecorder.widget.MultiPartRecorderView;
import com.erlei.videorecorder.camera.Camera;
import com.erlei.videorecorder.camera.ISOModel;
import com.erlei.videorecorder.camera.Size;
import com.erlei.videorecorder.recorder.DefaultCameraController;
import com.erlei.videorecorder.recorder.DefaultCameraPreview;
import com.erlei.videorecorder.recorder.IVideoRecorder;
import com.erlei.videorecorder.recorder.VideoRecorder;
import com.erlei.videorecorder.recorder.VideoRecorderHandler;
import com.erlei.videorecorder.util.LogUtil;
import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;
import com.calvemex.library.utils.TimeUtils;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener for the screen's buttons and as the recording callback. All view work
 * goes through recordVideoBinding, and the recorder is built lazily when the preview surface first
 * becomes available.
 */
public class RecordVideoPresenter extends BasePresenter implements View.OnClickListener, IVideoRecordingCallback {
    private static final String TAG = "RecordVideoPresenter";

    private MultiPartRecorderView recorderView;
    /**
     * Handler message codes: MSG_MERGE asks for a merge, and the other three report the merge's
     * start, success and failure back on the main looper.
     */
    private static final int MSG_MERGE = 1;
    private static final int MSG_MERGE_START = 2;
    private static final int MSG_MERGE_SUCCESS = 3;
    private static final int MSG_MERGE_FAILED = 4;
    private static final int SCROLL_DISTANCE = 200;

    private MineResource mineResource;
    private List<CommonConfig> allQuestions;
    private CommonConfig currentQuestion;
    private MediaVideo currentMediaVideo;

    /**
     * Recorded length carried in with mine_resource (its duration times 1000); finish() adds it to
     * totalTimes to report total_time.
     */
    private long originTime;
    private int currentQuestionIndex;
    public enum OperateState {
        PHOTO_DEFAULT, VIDEO_DEFAULT, VIDEO_RECORDING, VIDEO_PAUSE, VIDEO_END
    }
    /**
     * -100 marks "no layout type chosen yet", so displayLayoutType falls back to initLayoutType.
     */
    private int curLayoutType = -100;
    private BaseActivity mContext;
    private ActivityMmRecordVideoNewBinding recordVideoBinding;
    /**
     * Drives the record button: VIDEO_DEFAULT or VIDEO_PAUSE starts recording and VIDEO_RECORDING
     * pauses. Its value when a merge succeeds decides whether recording goes on for the next
     * question.
     */
    private OperateState mState = OperateState.VIDEO_DEFAULT;

    /**
     * While true, onClick ignores every button and shows a busy toast. It is set before a part is
     * stopped or merged and cleared when the part is saved, the merge ends or the screen resumes.
     */
    private boolean isBackgroundOperate = false;

    private DefaultCameraController mCameraController;
    private int currentSelectedCamera = 0;
    private boolean isFlashOn = false;

    private TextureView textureView;
    private int width, height;
    private AbsoluteLayout focusAl;

    private Handler mainHandler;

    private MultiPartRecorder mRecorder;

    private boolean canRecordVideo = false;
    private boolean isVideoEnd = false;

    private long lastClickedTime = 0;

    private boolean isCameraOpenSuc = true;

    private int recordState = 0; // 0 新录  1  补拍    2  提留正面照
    /**
     * totalTimes is the running timer across all questions, and lastTimes is the timer value when
     * the current question began; onDurationChange adds the indicator's duration to lastTimes.
     */
    private long totalTimes;
    private long lastTimes = 0;
    /**
     * Reset for each new question, so only the first part started for a question triggers the
     * cover capture.
     */
    private boolean hasTakeQuestionCover = false;

    public interface PhotoCompletedCallback {
        void onPhotoCompleted(String photoPath);
    }

    private PhotoCompletedCallback photoCompletedCallback;

    private ObjectAnimator recordPointAnim;
    private String resId;
    private int initLayoutType;

    /**
     * init() runs before mThirtyDp is set, so until this line the field keeps its 100f default.
     * Nothing in init reads it synchronously; it is only used later by the touch listener.
     */
    public RecordVideoPresenter(BaseActivity baseActivity, BaseView view, ActivityMmRecordVideoNewBinding viewBinding) {
        super(view);
        this.mContext = baseActivity;
        recordVideoBinding = viewBinding;

        init();

        mThirtyDp = ScreenUtils.dp2Px(baseActivity, 30);
    }

    private void init() {
        getBundleData();
        initView();
        initLayout();

        // Bound to the main looper, so merge results that arrive from recorder or merge callbacks
        // touch the views and state on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_MERGE_SUCCESS: {
                        mContext.hideLoading();

                        final File mergeFile = (File) msg.obj;
                        currentMediaVideo.setLocalPath(mergeFile.getAbsolutePath());

                        // isVideoEnd comes from the last pauseVideoRecord call: true closes the
                        // screen with this video, false stores it and moves to the next question.
                        if(isVideoEnd){
                            onRecordEnd(currentMediaVideo, 0l);
                        }else {
                            // needContinueRecord is true only when the merge followed a stop from
                            // VIDEO_RECORDING, because the stop path in pauseVideoRecord leaves
                            // mState unchanged; a merge started from VIDEO_PAUSE passes false and
                            // the next question waits for a click.
                            onQuestionVideoSaved(currentQuestion.id, currentMediaVideo, mState == OperateState.VIDEO_RECORDING);
                        }
                        isBackgroundOperate = false;
                        break;
                    }
                    case MSG_MERGE_START:{
                        mContext.showLoading();
                        break;
                    }
                    case MSG_MERGE_FAILED:{
                        mContext.hideLoading();
                        isBackgroundOperate = false;
                        break;
                    }
                    // The end time is stamped just before merging, so a question's video covers
                    // from its start time up to the merge request.
                    case MSG_MERGE:
                        currentMediaVideo.setEndTime(System.currentTimeMillis());
                        mRecorder.mergeVideoParts();
                        break;
                }
            }
        };
    }

    private void getBundleData() {

        Intent intent = mContext.getIntent();
        // State 0 reads a full mine_resource; any other value reads only res_id and a single
        // question. allQuestions and mineResource stay null in that case, so code that uses them
        // must check recordState first.
        recordState = intent.getIntExtra("state", 0);

        if (recordState == 0) {
            mineResource = (MineResource) mContext.getIntent().getSerializableExtra("mine_resource");

            allQuestions = new ArrayList<>();
            Map<Integer, List<CommonConfig>> selectedQuestions = mineResource.interviewInfo.getSelectedQuestions();
            for (Map.Entry<Integer, List<CommonConfig>> entry : selectedQuestions.entrySet()) {
                allQuestions.addAll(entry.getValue());
            }

            // Picks the first question whose mediaPath is empty. For example, with media on
            // questions 0 and 1 only, recording starts at index 2. If every question already has
            // media, the index stays 0.
            int size = allQuestions.size();
            for (int i = 0; i < size; i++) {
                if (!TextUtils.isEmpty(allQuestions.get(i).mediaPath)) {
                    continue;
                }
                currentQuestionIndex = i;
                break;
            }
            resId = mineResource.resId;
            // allQuestions holds the map's lists in the map's iteration order, so an empty
            // selection would make this get() fail.
            currentQuestion = allQuestions.get(currentQuestionIndex);
            originTime = mineResource.duration * 1000;
        } else {

            // Single-question mode: the progress label and the next button are hidden in initView.
            resId = mContext.getIntent().getStringExtra("res_id");
            currentQuestion = (CommonConfig) mContext.getIntent().getSerializableExtra("question");
        }
    }

    public void initView() {

        textureView = recordVideoBinding.textureView;
        focusAl = recordVideoBinding.actCameraFocus;

        recorderView = recordVideoBinding.recorderIndicator;
        userId = UserModel.getUserId(mContext);

        if (recordState != 0) {
            recordVideoBinding.questionProgressTv.setVisibility(View.INVISIBLE);
            recordVideoBinding.nextTv.setVisibility(View.INVISIBLE);
        }

        updateQuestionViews();

        recorderView.setRecordListener(new MultiPartRecorderView.RecordListener() {
            @Override
            public void onOvertakeMinTime() {

            }

            @Override
            public void onOvertakeMaxTime(ArrayList<MultiPartRecorderView.Part> parts) {

            }

            // Example: the first question ended at 12,000 ms, so lastTimes is 12000; a reported
            // 3,000 ms gives totalTimes 15000, shown as 15 seconds.
            @Override
            public void onDurationChange(long aLong) {
                totalTimes = lastTimes + aLong;
                onRecordTime(totalTimes);
            }
        });

        // The recorder is created on first availability. onSurfaceTextureSizeChanged uses
        // mRecorder, so it relies on onSurfaceTextureAvailable having run first.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                startPreview();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                mRecorder.onSizeChanged(width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true tells TextureView the surface is finished with here, after the
                // preview is stopped and the surface released.
                stopPreview();
                surface.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // Creates the first MediaVideo and stamps its start time; pauseVideoRecord's one-second
        // minimum is measured from this time.
        prepareVideoRecord();

        recordVideoBinding.isoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (cameraIsoModel != null) {
                    // Splits the bar into equal bands, one per supported ISO value. Example: max
                    // 100 and 4 values give unit 25; progress 60 gives index 2, and progress 100
                    // gives index 4, which the check below turns into 3.
                    int unit = seekBar.getMax() / cameraIsoModel.supportValues.size();
                    int targetIndex = seekBar.getProgress() / unit;
                    if (targetIndex >= cameraIsoModel.supportValues.size()) {
                        targetIndex = targetIndex - 1;
                    }
                    String targetISOValue = cameraIsoModel.supportValues.get(targetIndex);
                    mCameraController.setISO(cameraIsoModel.key, targetISOValue);
                }
            }
        });
    }

    private void stopPreview() {
        mRecorder.stopPreview();
    }

    private void startPreview() {
        // Built once and kept: later calls from onResume or a new surface only restart the
        // preview.
        if (mRecorder == null) {
            initRecorder();
        }
        mRecorder.startPreview();
    }

    private void initRecorder() {

        Size displaySize = new Size(com.calvemex.library.utils.ScreenUtils.getScreenWidth(mContext),
                com.calvemex.library.utils.ScreenUtils.getScreenHeight(mContext));

        DefaultCameraPreview preview = new DefaultCameraPreview(textureView);

        // The preview size is the screen size, facing 0 is the initial camera, and
        // continuous-video focus is used.
        Camera.CameraBuilder builder = new Camera.CameraBuilder(mContext)
                .useDefaultConfig()
                .setFacing(0)
                .setPreviewSize(new com.erlei.videorecorder.camera.Size(displaySize.getWidth(), displaySize.getHeight()))
                .setRecordingHint(true)
                .setFocusMode("continuous-video")
                .setActivityOrientation(Configuration.ORIENTATION_PORTRAIT);

        // Parts are written to this question's own path unless the question is being replenished.
        String path = VideoUtil.getQuestionVideoPath(UserModel.getUserId(mContext), resId, currentQuestion.id);
        // Replenish keeps the old take: it renames the existing file to an id_timestamp path and
        // stores that in mediaPath. New parts go to an id_1 path, and after recording the merge
        // listener joins old and new into the question's original path.
        if (recordState == Constant.RecordState.REPLENISH) {
            File srcFile = new File(currentQuestion.mediaPath);
            path = VideoUtil.getQuestionVideoPath(UserModel.getUserId(mContext), resId, currentQuestion.id + "_" + System.currentTimeMillis());
            File targetFile = new File(path);
            srcFile.renameTo(targetFile);
            currentQuestion.mediaPath = path;

            path = VideoUtil.getQuestionVideoPath(UserModel.getUserId(mContext), resId, currentQuestion.id + "_" + 1);
        }

        VideoRecorder.Builder videoRecorderBuilder = new VideoRecorder.Builder(preview)
                .setCallbackHandler(new CallbackHandler())
                .setLogFPSEnable(false)
                .setCameraBuilder(builder)
                .setOutPutFile(new File(path))
                .setFrameRate(30)
                .setChannelCount(1)
                .setVolumeChangeListener(new VideoRecorder.OnVolumeChangeListener() {
                    @Override
                    public void onVolumeChange(double volume) {
                        onVolumeChanged((int) volume);
                    }
                });

        // The part listener follows each recorded segment, the merge listener turns the merged
        // file into handler messages, and the filter judges which parts are kept.
        mRecorder = new MultiPartRecorder.Builder(videoRecorderBuilder)
                .addPartListener(new MultiPartRecorder.VideoPartListener() {
                    @Override
                    public void onRecordVideoPartStarted(MultiPartRecorder.Part part) {

                        // The cover is captured as soon as the first part of a question starts
                        // recording.
                        if (!hasTakeQuestionCover) {
                            hasTakeQuestionCover = true;

                            // 每个问题开始录制时截取封面图
                            mRecorder.takePicture(new IVideoRecorder.TakePictureCallback() {
                                @Override
                                public File onPictureTaken(Bitmap bitmap) {
                                    // The returned File is where the recorder writes the captured
                                    // frame; every capture for a question writes to the same cover
                                    // path.
                                    return new File(VideoUtil.getQuestionCoverPath(userId, resId, currentQuestion.id));
                                }

                                @Override
                                public void onPictureTaken(File file) {

                                    // 第一次截图后再截取一次作为封面
                                    if (isFirstTakePicture) {
                                        isFirstTakePicture = false;
                                        mRecorder.takePicture(new IVideoRecorder.TakePictureCallback() {

                                            @Override
                                            public File onPictureTaken(Bitmap bitmap) {
                                                return new File(VideoUtil.getQuestionCoverPath(userId, resId, currentQuestion.id));
                                            }

                                            @Override
                                            public void onPictureTaken(File file) {
                                                currentMediaVideo.setVideoFacePath(file.getAbsolutePath());
                                            }
                                        });
                                    } else {
                                        currentMediaVideo.setVideoFacePath(file.getAbsolutePath());
                                    }
                                }
                            });
                        }
                    }

                    // needMerge is set by pauseVideoRecord and cleared by startRecord, so a plain
                    // pause only leaves the recorder paused, while "next" or "finish" goes on to
                    // merge.
                    @Override
                    public void onRecordVideoPartSuccess(MultiPartRecorder.Part part) {
                        if (needMerge) {
                            recorderView.removeAllPart();
                            // With no kept parts there is no merge, so isBackgroundOperate is
                            // cleared here and recording returns to the paused state.
                            if (mRecorder.hasParts()) {
                                mainHandler.sendEmptyMessage(MSG_MERGE);
                            } else {
                                canRecordVideo = true;
                                isBackgroundOperate = false;
                                mState = OperateState.VIDEO_PAUSE;
                            }
                        } else {
                            canRecordVideo = true;
                            isBackgroundOperate = false;
                            mState = OperateState.VIDEO_PAUSE;
                        }
                    }

                    @Override
                    public void onRecordVideoPartFailure(MultiPartRecorder.Part part) {
                        // A failed part is removed from both the indicator and the recorder, so it
                        // never takes part in a merge.
                        LogUtil.loge("onRecordVideoPartFailure \t" + part.file);
                        recorderView.removePart(part.file.getAbsolutePath());
                        mRecorder.removePart(part.file.getAbsolutePath());
                    }
                })
                .setMergeListener(new MultiPartRecorder.VideoMergeListener() {
                    // Each callback only posts a message; the handler does all view and state
                    // work.
                    @Override
                    public void onStart() {
                        //show loading dialog
                        mainHandler.sendEmptyMessage(MSG_MERGE_START);
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.logd("merge Success \t" + file);
                        //hide loading dialog
                        final Message msg = Message.obtain();
                        msg.what = MSG_MERGE_SUCCESS;

                        // For replenish the recorder's merged file holds only the new footage, so
                        // a second merge appends it after the renamed old file. The same Message
                        // is then sent from that merge's success callback.
                        if (recordState == Constant.RecordState.REPLENISH) {
                            //再次合并
                            List<String> localPaths = new ArrayList<>(2);
                            localPaths.add(currentQuestion.mediaPath);
                            localPaths.add(file.getAbsolutePath());
                            String path = VideoUtil.getQuestionVideoPath(UserModel.getUserId(mContext), resId, currentQuestion.id);
                            // The output goes to the question's original path, which initRecorder
                            // freed by renaming the old file. A failure here posts
                            // MSG_MERGE_FAILED, and the Message obtained above is never sent.
                            VideoUtil.mergeMultiVideosPaths(mContext, localPaths, path, new MultiPartRecorder.VideoMergeListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File mergeFile) {
                                    msg.obj = mergeFile;
                                    mainHandler.sendMessage(msg);
                                }

                                @Override
                                public void onError(Exception e) {
                                    mainHandler.sendEmptyMessage(MSG_MERGE_FAILED);
                                }

                                @Override
                                public void onProgress(float v) {

                                }
                            });
                        } else {
                            msg.obj = file;
                            mainHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtil.logd("merge Error \t" + e.toString());
                        mainHandler.sendEmptyMessage(MSG_MERGE_FAILED);
                    }

                    @Override
                    public void onProgress(float v) {
                        LogUtil.logd("merge onProgress \t" + v);
                    }
                })
                .setFileFilter(new MultiPartRecorder.FileFilter() {
                    // Only parts longer than 1500 ms pass; for example, a 1,400 ms tap-and-stop
                    // part is filtered out.
                    @Override
                    public boolean filter(MultiPartRecorder.Part part) {
                        return part.duration > 1500;
                    }
                })
                .build();

        // Shares the preview with the recorder, so flash, facing, focus and ISO changes apply to
        // the camera being recorded.
        mCameraController = new DefaultCameraController(preview);

        textureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is set on every touch event, but the focus ring is only moved and animated
                // on ACTION_DOWN.
                mCameraController.setFocusAreaOnTouch(event);

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    recordVideoBinding.focusImg.setVisibility(View.VISIBLE);

                    float x = event.getX();
                    float y = event.getY();

                    // Subtracting mThirtyDp from both coordinates centres the ring on the touch
                    // point, assuming the ring is about 60dp across.
                    recordVideoBinding.focusImg.setX(x-mThirtyDp);
                    recordVideoBinding.focusImg.setY(y-mThirtyDp);
                    recordVideoBinding.focusImg.clearAnimation();

                    jujiaoAnim();
                }
                // Returning false leaves the touch unconsumed, so later events of the gesture
                // still reach the view.
                return false;
            }
        });
    }

    private void jujiaoAnim() {

        List<Animator> animatorList = new ArrayList<>();
        // Scales the focus ring from 1.2 to 1.0 on both axes together over 200 ms, a short shrink
        // onto the touch point.
        ObjectAnimator anim = ObjectAnimator.ofFloat(recordVideoBinding.focusImg, "scaleX",1.2f,1.0f);


        ObjectAnimator scaleY = ObjectAnimator.ofFloat(recordVideoBinding.focusImg, "scaleY", 1.2f, 1.0f);
        animatorList.add(anim);
        animatorList.add(scaleY);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(animatorList);
        set.start();
    }

    private void updateQuestionViews() {
        // The progress label is 1-based, for example "3/5" when currentQuestionIndex is 2 of five
        // questions, and is only set in multi-question mode.
        recordVideoBinding.currentQuestion.setText(mContext.getString(R.string.mm_current_question, currentQuestion.name));
        if (recordState == 0)
            recordVideoBinding.questionProgressTv.setText(mContext.getString(R.string.mm_record_question_index, currentQuestionIndex + 1, allQuestions.size()));
    }

    public void initLayout() {

        // 如果不支持前置摄像头 禁止点击切换前置摄像头按钮
        if (!CameraHelper.existFrontCamera()) {
            // The camera switch button stays disabled on devices with no front camera.
            recordVideoBinding.turnFaceIv.setEnabled(false);
        } else {
            recordVideoBinding.turnFaceIv.setEnabled(true);
        }

        width = com.calvemex.library.utils.ScreenUtils.getScreenWidth(mContext);
        height = com.calvemex.library.utils.ScreenUtils.getScreenWidth(mContext);
    }

    private void displayLayoutType() {
        // The first call uses the layout type passed to setLayoutType; later calls keep the
        // current one. Each call also resets mState to VIDEO_DEFAULT.
        int layoutType = curLayoutType == -100 ? initLayoutType : curLayoutType;
        mState = OperateState.VIDEO_DEFAULT;
        curLayoutType = layoutType;
    }

    public void setLayoutType(int layoutType) {
        initLayoutType = layoutType;
        displayLayoutType();
    }

    @Override
    public void onClick(View view) {
        // Blocks every button, back included, while a part is being stopped or merged, so the
        // recorder never gets a second command mid-operation.
        if (isBackgroundOperate) {
            showOperatingTip();
            return;
        }

        final int id = view.getId();
        if (id == R.id.record_iv) {

            // VIDEO_END is never set in this code, so the record button does nothing in that
            // state.
            if (mState == OperateState.VIDEO_DEFAULT) {
                startVideoRecord();
            } else if (mState == OperateState.VIDEO_RECORDING) {
                pauseVideoRecord(false, false);
            } else if (mState == OperateState.VIDEO_PAUSE) {
                startVideoRecord();
            }
        } else if (id == R.id.back_img) {
            onBackPressed();
        } else if (id == R.id.turn_flash_iv) {

            // Throttled with the camera switch through the shared lastClickedTime.
            if (!checkClickedTime(500)) {
                return;
            }

            if (isFlashOn) {
                recordVideoBinding.turnFlashIv.setSelected(false);
                mCameraController.setFlashMode("off");
                isFlashOn = false;
            } else {
                recordVideoBinding.turnFlashIv.setSelected(true);
                mCameraController.setFlashMode("torch");
                isFlashOn = true;
            }
        } else if (id == R.id.turn_face_iv) {
            if (!checkClickedTime(1000)) {
                return;
            }

            // Defaults to the back camera (0); only a switch away from the back camera selects 1.
            currentSelectedCamera = 0;
            // The flash button is disabled and the flash forced off on the front camera. isFlashOn
            // is kept, so changeBackCamera can restore the button's selected state.
            if (mCameraController.isFront()) {
                changeBackCamera();
            } else {
                currentSelectedCamera = 1;
                recordVideoBinding.turnFlashIv.setEnabled(false);
                recordVideoBinding.turnFlashIv.setSelected(false);
                mCameraController.setFlashMode("off");
            }
            mCameraController.setFacing(currentSelectedCamera);
        } else if (id == R.id.record_complete_iv) {
            pauseVideoRecord(true, true);
        } else if (id == R.id.next_tv) {
            recordNextQuestion();
        } else if (id == R.id.change_iso_iv) {
            if (recordVideoBinding.turnIsoLayout.getVisibility() == View.VISIBLE) {
                recordVideoBinding.turnIsoLayout.setVisibility(View.GONE);
            } else {
                recordVideoBinding.turnIsoLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.rd_more_fl) {
            // Clicks are ignored while the rotate animation runs, so the selection and the shown
            // buttons cannot drift apart.
            if (isRunningAnim) return;

            // A selected panel is toggled back, which passes hide=false and makes the tool buttons
            // visible again.
            if (view.isSelected()) {
                view.setSelected(false);

                showMoreIvAnim(false);
            } else {
                view.setSelected(true);

                showMoreIvAnim(true);
            }
        } else if (id == R.id.issue_iv) {
            NoticeDialog.create(mContext).show();
        }
    }

    private boolean isRunningAnim;

    private void showMoreIvAnim(boolean hide) {

        ObjectAnimator objectAnimator;
        // The arrow turns 0 to 90 degrees when hiding and back to 0 when showing, over 300 ms.
        if (hide) {
            objectAnimator = ObjectAnimator.ofFloat(recordVideoBinding.rdMoreIv, View.ROTATION, 0, 90);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(recordVideoBinding.rdMoreIv, View.ROTATION, 90, 0);
        }

        objectAnimator.setDuration(300)
                .addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isRunningAnim = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Visibility and background change only when the animation ends; a cancel
                        // just clears the flag.
                        isRunningAnim = false;

                        if (hide) {
                            recordVideoBinding.rdMoreFl.setBackgroundResource(R.drawable.mm_bg_translet_black_conner);
                            recordVideoBinding.turnFlashIv.setVisibility(View.INVISIBLE);
                            recordVideoBinding.turnFaceIv.setVisibility(View.INVISIBLE);
                            recordVideoBinding.changeIsoIv.setVisibility(View.INVISIBLE);
                            recordVideoBinding.turnIsoLayout.setVisibility(View.GONE);
                            if (cameraIsoModel != null) {
                                recordVideoBinding.changeIsoIv.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            recordVideoBinding.rdMoreFl.setBackgroundResource(R.drawable.mm_bg_translet_black_top_conner);

                            recordVideoBinding.turnFlashIv.setVisibility(View.VISIBLE);
                            recordVideoBinding.turnFaceIv.setVisibility(View.VISIBLE);
                            recordVideoBinding.changeIsoIv.setVisibility(View.VISIBLE);
                            if (cameraIsoModel != null) {
                                recordVideoBinding.changeIsoIv.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isRunningAnim = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        objectAnimator.start();
    }

    private boolean recordNextQuestion() {
        // "Next" needs at least one part for the current question; otherwise it shows a toast and
        // stays.
        if (!mRecorder.hasParts()) {
            ToastUtils.show("当前问题还未录制任何视频");
            return false;
        }

        // On the last question "next" behaves like finish: it merges and ends the screen with
        // isVideoEnd true.
        if (currentQuestionIndex + 1 >= allQuestions.size()) {
            isLastQuestion = true;
            pauseVideoRecord(true, true);
            return false;
        }

        // Recording continues only if mState is still VIDEO_RECORDING when the merge succeeds.
        isLastQuestion = false;
        canRecordVideo = false;
        isBackgroundOperate = true;
        recordVideoBinding.recordIv.setSelected(false);

        pauseVideoRecord(false, true);
        return true;
    }

    private boolean checkClickedTime(long offset) {
        long curClickedTime = System.currentTimeMillis();
        // Example: a flash click at t=0 then a camera switch at t=700 ms is rejected, since 700 <
        // 1000. A rejected click does not update lastClickedTime.
        if (curClickedTime - lastClickedTime < offset) {
            ToastUtils.show("请稍后再进行操作");
            return false;
        }

        lastClickedTime = curClickedTime;
        return true;
    }

    private void stopRecord() {
        // Both methods check isRecordEnable first, so repeated calls do not start or stop the
        // recorder twice.
        if (mRecorder != null && mRecorder.isRecordEnable()) {
            mRecorder.setRecordEnabled(false);
            recorderView.stopRecord();
        }
    }

    private void startRecord() {
        if (mRecorder != null && !mRecorder.isRecordEnable()) {
            // Cleared so a part ending later is treated as a plain pause unless pauseVideoRecord
            // sets it again.
            needMerge = false;
            mRecorder.setRecordEnabled(true);
            recorderView.startRecord(mRecorder.getCurrentPartFile());
        }
    }

    private void startVideoRecord() {
        // The state changes before recording starts, so onClick's next tap on the record button
        // pauses.
        mState = OperateState.VIDEO_RECORDING;
        startRecord();

        recordVideoBinding.recordIv.setSelected(true);

        showRecordPointAnim(true);
    }

    private void prepareVideoRecord() {

        mState = OperateState.VIDEO_DEFAULT;

        // A fresh MediaVideo gets the video's start time; onQuestionVideoSaved makes one in the
        // same way for each new question.
        currentMediaVideo = new MediaVideo();
        currentMediaVideo.setStartTime(System.currentTimeMillis());
    }

    private boolean needMerge;

    public boolean pauseVideoRecord(boolean isVideoEnd, boolean needMerge) {
        // With a merge, less than one second since the current MediaVideo's start time is rejected
        // with a toast. The time is counted from when the question began, not from the last part.
        if (needMerge && System.currentTimeMillis() - currentMediaVideo.getStartTime() < 1000) {
            showText("每段视频最短时间是1秒！");
            return false;
        }
        // Before anything was recorded there is nothing to stop or merge.
        if (mState == OperateState.VIDEO_DEFAULT) {
            return false;
        }

        // When already paused, no part is open, so the merge is requested directly; when
        // recording, the part is stopped first and onRecordVideoPartSuccess requests the merge.
        if(needMerge && mState == OperateState.VIDEO_PAUSE){
            canRecordVideo = false;
            isBackgroundOperate = true;
            this.isVideoEnd = isVideoEnd;
            recorderView.removeAllPart();
            mainHandler.sendEmptyMessage(MSG_MERGE);
        }else {
            // Clears the volume bar and stops the blinking dot; the part listener later sets
            // mState to VIDEO_PAUSE unless a merge follows.
            recordVideoBinding.volumeProgressBar.setProgress(0);

            showRecordPointAnim(false);

            canRecordVideo = false;
            isBackgroundOperate = true;

            recordVideoBinding.recordIv.setSelected(false);
            // Stored for onRecordVideoPartSuccess and the handler, which read them after the
            // recorder finishes the part.
            this.needMerge = needMerge;
            this.isVideoEnd = isVideoEnd;
            stopRecord();
        }
        return true;
    }

    private void setCameraFlashOn() {
        isFlashOpen4Rear = true;
        isFlashOn = true;
        mCameraController.setFlashMode("on");
        recordVideoBinding.turnFlashIv.setSelected(true);
    }

    private void setCameraFlashOff() {
        isFlashOpen4Rear = false;
        mCameraController.setFlashMode("off");
        isFlashOn = false;
        recordVideoBinding.turnFlashIv.setSelected(false);

    }

    private void showOperatingTip() {
        ToastUtils.show("正在处理照片或视频数据...");
    }

    private String userId;

    public void onResume(boolean needOpen) {
        // When the texture is still available, the surface listener does not fire again, so the
        // preview has to be restarted here.
        if (textureView.getSurfaceTexture() != null) {
            startPreview();
        }
        // Clears the busy flag on resume so the buttons respond again.
        isBackgroundOperate = false;
    }

    public boolean isBackgroundOperate() {
        return isBackgroundOperate;
    }

    private boolean isFirstTakePicture = true;
    private boolean isFlashOpen4Rear;
    private boolean isLastQuestion;

    private float mThirtyDp = 100f;

    private void changeBackCamera() {
        recordVideoBinding.turnFlashIv.setEnabled(true);
        if (isFlashOn) {
            recordVideoBinding.turnFlashIv.setSelected(true);
        } else {
            recordVideoBinding.turnFlashIv.setSelected(false);
        }
        // The torch is turned back on only when isFlashOpen4Rear was set by setCameraFlashOn.
        if (isFlashOpen4Rear) {
            mCameraController.setFlashMode("torch");
        }
    }

    public void setFlashState(boolean on) {
        if (on) {
            recordVideoBinding.turnFlashIv.setSelected(true);

        } else {
            recordVideoBinding.turnFlashIv.setSelected(false);
        }
    }

    public int getCurLayoutType() {
        return curLayoutType;
    }

    @Override
    public void onRecordEnd(MediaVideo video, long videoLong) {
        // A null video closes the screen without a result; otherwise the path is stored and
        // finish() returns RESULT_OK.
        mContext.hideLoading();
        if (video == null) {
            mContext.finish();
        } else {
            setVideoPathToQuestion(video);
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
        canRecordVideo = true;
        isBackgroundOperate = false;
        mState = OperateState.VIDEO_PAUSE;
    }

    @Override
    public void showText(String text) {
        if (text == null) {
            return;
        }

        // "1" and "0" are used as commands that hide and show the loading dialog; any other text
        // is shown as a toast.
        if (text.trim().equals("1")) {
            mContext.hideLoading();
        } else if (text.trim().equals("0")) {
            mContext.showLoading();
        } else {
            ToastUtils.show(text);
        }
    }

    @Override
    public void onQuestionVideoSaved(int questionId, MediaVideo video, boolean needContinueRecord) {

        // Only multi-question mode moves on; single-question mode stores the path and stays open.
        if (recordState == 0) {
            setVideoPathToQuestion(video);

            // When the saved question was the last, the index is clamped back to it, the path is
            // written again and the screen closes.
            currentQuestionIndex++;
            if (currentQuestionIndex >= allQuestions.size()) {
                currentQuestionIndex = allQuestions.size() - 1;
                setVideoPathToQuestion(video);

                finish();
                return;
            }

            currentQuestion = allQuestions.get(currentQuestionIndex);
            // Skips questions that already have media. Example: after saving index 1, with index 2
            // filled and 3 empty, recording moves to 3; if every later question is filled, the
            // screen closes.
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

            // The output is redirected to the new question's file; when still recording,
            // recording then restarts.
            mRecorder.setOutputFile(new File(VideoUtil.getQuestionVideoPath(userId, resId, currentQuestion.id)));
            // Needs the new output file in place first, so the restarted part is written for the
            // new question.
            if (needContinueRecord) {
                startVideoRecord();
            }

            // The new question gets a fresh MediaVideo and start time, its own cover capture, and
            // the timer's base moved to the current total.
            currentMediaVideo = new MediaVideo();
            currentMediaVideo.setStartTime(System.currentTimeMillis());
            hasTakeQuestionCover = false;
            lastTimes = totalTimes;
        } else {
            setVideoPathToQuestion(video);
        }
    }

    private void setVideoPathToQuestion(MediaVideo video) {
        if (recordState == 0) {
            // Writes into the CommonConfig held by mineResource's map, found by pId then id,
            // because finish() returns mineResource and not allQuestions.
            CommonConfig question = allQuestions.get(currentQuestionIndex);
            List<CommonConfig> commonConfigList = mineResource.interviewInfo.getSelectedQuestions().get(question.pId);
            for (CommonConfig commonConfig : commonConfigList) {
                if (commonConfig.id == question.id) {
                    commonConfig.mediaPath = video.localPath;
                    commonConfig.coverPath = video.getVideoFacePath();
                    commonConfig.startTime = video.getStartTime();
                    commonConfig.endTime = video.getEndTime();
                    break;
                }
            }
        } else {
            // In other states it writes to currentQuestion, which finish() returns as the question
            // extra; the cover is only replaced for RETAKE.
            if (recordState == Constant.RecordState.RETAKE) {
                currentQuestion.coverPath = video.getVideoFacePath();
            }

            currentQuestion.mediaPath = video.localPath;
        }
    }

    private void showCloseDialog(){
        CustomDialog.create(mContext)
                .setMessage("是否保存当前录制视频？")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving merges the parts and closes the screen through the isVideoEnd
                        // path.
                        pauseVideoRecord(true, true);
                    }
                })
                .setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Declining closes with the data as it is; the current question's unmerged
                        // parts are not written to it.
                        finish();
                    }
                })
                .show();
    }

    private void showRecordPointAnim(boolean show) {
        if(show){
            // Blinks the recording dot from full to clear once a second, repeating until
            // cancelled.
            recordPointAnim = ObjectAnimator.ofFloat(recordVideoBinding.recordingPoint, View.ALPHA, 1.0f, 0.0f);
            recordPointAnim.setRepeatCount(ObjectAnimator.INFINITE);
            recordPointAnim.setDuration(1000).start();
        }else {
            if (recordPointAnim != null) {
                recordPointAnim.cancel();
                recordPointAnim = null;
            }
        }
    }

    @Override
    public void onRecordTime(final long time) {
        // time is in milliseconds and is cut to whole seconds for the label.
        recordVideoBinding.recordTimeTv.setText(TimeUtils.secondsToEnglish(time/1000));
    }

    @Override
    public void onVolumeChanged(final int volume) {
        // Posted with runOnUiThread so the progress bar is updated on the UI thread whichever
        // thread reports the volume.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recordVideoBinding.volumeProgressBar.setProgress(volume);
            }
        });
    }

    public void onBackPressed() {
        // Leaving while recording, or with unsaved parts, asks whether to save first.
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

    private void finish() {
        Intent intent = new Intent();
        // Single-question mode returns the edited question and the state; multi-question mode
        // returns mineResource, a 1-based count and the total time.
        if (recordState != 0) {
            intent.putExtra("question", currentQuestion);
            intent.putExtra("state", recordState);
        } else {
            intent.putExtra("mine_resource", mineResource);
            intent.putExtra("count", currentQuestionIndex + 1);
            // Example: originTime 60000 and totalTimes 15000 give total_time 75000.
            intent.putExtra("total_time", getVideoLong() + originTime);
        }
        mContext.setResult(Activity.RESULT_OK, intent);
        mContext.finish();
    }

    public PhotoCompletedCallback getPhotoCompletedCallback() {
        return photoCompletedCallback;
    }

    public void setPhotoCompletedCallback(PhotoCompletedCallback photoCompletedCallback) {
        this.photoCompletedCallback = photoCompletedCallback;
    }

    public void onPause() {
        stopPreview();
    }

    public void onDestroy() {

    }

    @Override
    public void onSaveEnable() {

    }

    public OperateState getState() {
        return mState;
    }

    public long getVideoLong() {
        return totalTimes;
    }

    public int getCurrentSelectedCamera() {
        return currentSelectedCamera;
    }

    boolean initIsoData = false;

    private ISOModel cameraIsoModel;

    private class CallbackHandler extends VideoRecorderHandler {

        @Override
        public void onCaptureStarted(String path) {
            super.onCaptureStarted(path);

            // The ISO model is read once, on the first capture start after the camera opens; the
            // seek bar and the ISO button rely on it being present.
            if (!initIsoData && mCameraController.isOpen()) {
                cameraIsoModel = mCameraController.getISOModel();

                // Without ISO support the ISO button is hidden, and the seek bar listener skips
                // changes.
                if (cameraIsoModel == null) {
                    recordVideoBinding.changeIsoIv.setVisibility(View.INVISIBLE);
                }
                initIsoData = true;
            }
        }
    }
}
