/*
 * Shows one saved memory project passed in the launching intent, either as a photo carousel or as
 * a video with a cover, and lets the user save the video to the gallery, edit, delete or upload
 * it. Uploading runs as a chain: the operate button, an optional mobile-data warning, tag choice
 * for interview types, the user-protocol screen, and then one upload per file through
 * UploadManager. Each finished file swaps its local path in mineResource for its uploaded address.
 * When the success count reaches the expected number of files, the presenter submits the project
 * and the button state is redrawn. Progress is summed into atomic counters shared by all listeners
 * of the current upload.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewStub;

import cn.jzvd.JZVideoPlayer;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmProjectDetailBinding;
import cn.pelrito.memory.databinding.MmStubImgsVpBinding;
import cn.pelrito.memory.databinding.MmStubVideoPlayerBinding;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.PhotoResource;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.listener.UploadProgressListener;
import cn.pelrito.memory.main.model.MapIntent;
import cn.pelrito.memory.main.mvp.contract.activity.UploadProjectContract;
import cn.pelrito.memory.main.mvp.presenter.activity.UploadProjectPresenter;
import cn.pelrito.memory.main.utils.CommonUtils;
import cn.pelrito.memory.main.view.variable.ProjectDetailVariable;
import cn.pelrito.memory.main.view.variable.VideoVariable;
import cn.pelrito.memory.main.widget.CustomDialog;

import com.lee.upload.UploadManager;
import com.lee.upload.db.bean.TaskItem;
import com.lee.upload.utils.FileUtils;
import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.view.CommonTitleBar;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Describe: 项目详情
 */
public class ProjectDetailActivity extends BaseActivity<UploadProjectPresenter, ActivityMmProjectDetailBinding> implements UploadProjectContract.View {
    /**
     * Binding model for the layout, holding visibility flags, title, cover and the upload progress
     * bar values; created in fillBindingVariables.
     */
    private ProjectDetailVariable projectDetailVariable;
    /**
     * The project on show, read from the intent; upload and edit steps rewrite its paths, tags and
     * cover in place, and the presenter saves, uploads or deletes this same object.
     */
    private MineResource mineResource;
    /**
     * Bound only when the video stub inflates, so it stays null for photo projects; the play,
     * close and edit-result paths use it.
     */
    MmStubVideoPlayerBinding videoBinding;
    private UserInfo userInfo = null;
    /**
     * These counters are reset when an upload starts, so each upload counts from zero.
     */
    private AtomicInteger uploadProgress = new AtomicInteger(0);
    private AtomicInteger uploadSuccessNum = new AtomicInteger(0);
    /**
     * Number of files the current upload waits for; set before any upload starts and compared with
     * the success count to know when all are done.
     */
    private int uploadSize;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_project_detail;
    }

    @Override
    public UploadProjectPresenter createPresenter() {
        UploadProjectPresenter uploadProjectPresenter = new UploadProjectPresenter(this, this);
        userInfo = uploadProjectPresenter.getUserInfo();
        return uploadProjectPresenter;
    }

    @Override
    protected void fillBindingVariables(ActivityMmProjectDetailBinding binding) {
        super.fillBindingVariables(binding);
        // Created here and kept, since displayContent and the upload code write to the same
        // instance the layout observes.
        binding.setProject(projectDetailVariable = new ProjectDetailVariable());
    }

    @Override
    public void initExtraData(Bundle savedInstanceState) {
        super.initExtraData(savedInstanceState);
        // displayContent reads mineResource and projectDetailVariable, so both must be set before
        // it runs.
        mineResource = (MineResource) getIntent().getSerializableExtra("mine_resource");
        displayContent();
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Fills the page from mineResource by type; a type that is neither photo nor video shows
     * neither stub and only gets refreshState.
     */
    private void displayContent() {
        if (mineResource.type == Constant.MediaType.PHOTO) {
            projectDetailVariable.photoProjectVisible.set(true);
            projectDetailVariable.projectTitle.set(mineResource.subTitle);
            // The listener is set before inflating, so the carousel binding gets the photo list as
            // soon as the view exists, with auto-play switched off.
            mBinding.imgStub.getViewStub().setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    MmStubImgsVpBinding imgsVpBinding = DataBindingUtil.bind(inflated);
                    imgsVpBinding.setPhotoResources(mineResource.photoResources);
                    imgsVpBinding.circulatorVp.setAutoPlay(false);
                }
            });
            // Checked because a ViewStub can be inflated only once.
            if (!mBinding.imgStub.isInflated()) {
                mBinding.imgStub.getViewStub().inflate();
            }
        } else if (mineResource.type == Constant.MediaType.VIDEO) {
            mBinding.editFl.setVisibility(View.VISIBLE);
            projectDetailVariable.photoProjectVisible.set(false);
            final VideoVariable videoVariable = new VideoVariable();
            videoVariable.coverImg.set(mineResource.cover);
            videoVariable.dataSource.set(mineResource.videoUrl);
            // The player is bound here but hidden until the play button is tapped.
            mBinding.videoStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    videoBinding = DataBindingUtil.bind(inflated);
                    videoBinding.setVideoVariable(videoVariable);
                    videoBinding.getRoot().setVisibility(View.GONE);
                }
            });
            if (!mBinding.videoStub.isInflated()) {
                mBinding.videoStub.getViewStub().inflate();
            }

            // ViewStub.inflate runs the inflate listener before it returns, so videoBinding is set
            // by this point.
            videoBinding.jzVideo.setOnControlClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing releases every player and hides the player again, leaving the cover
                    // view.
                    if (v.getId() == R.id.video_close_img) {
                        JZVideoPlayer.releaseAllVideos();
                        videoBinding.getRoot().setVisibility(View.GONE);
                    }
                }
            });
            projectDetailVariable.cover.set(mineResource.cover);
        }
        // The button and edit-area look depend on mineResource.state.
        refreshState();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; when it does not take it, this screen goes to the
        // memory screen via Router instead of just finishing.
        if (!JZVideoPlayer.backPress()) {
            Router.startMemory(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // Clears stored playback positions and the user-action hook before the activity goes away.
        JZVideoPlayer.clearSavedProgress(this, null);
        JZVideoPlayer.setJzUserAction(null);
        super.onDestroy();
    }

    private void operate() {
        // Interview-type projects pick tags first, and onActivityResult then goes on to the user
        // protocol, which other types open directly.
        if (Constant.MediaType.isInterview(mineResource.type)) {
            Router.chooseTags(this, mineResource.tags);
        } else {
            Router.startUserProtocol(this, true);
        }
    }

    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.operate_btn) {
            // On mobile data the user confirms the upload in a dialog first.
            if (CommonUtils.getInstance().isMobile(this)) {
                showOperateDialog();
            } else {
                operate();
            }
        } else if (id == R.id.save_to_album_tv) {
            showLoading();
            // The copy runs on the io scheduler and the toast and media scan on the main thread; a
            // loading view covers the wait.
            Flowable.just(1)
                    .map(new Function<Integer, Boolean>() {
                        @Override
                        public Boolean apply(Integer integer) throws Exception {
                            String fileName = mineResource.videoUrl;
                            // Copies the video to DCIM/Memory/<resId>.mp4, so a project with resId
                            // 42 ends up as 42.mp4 in that folder.
                            FileUtils.copyFile(fileName, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Memory" + File.separator + mineResource.resId + ".mp4");
                            return true;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean b) throws Exception {
                            hideLoading();
                            ToastUtils.show("已保存到相册");
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Memory" + File.separator + mineResource.resId + ".mp4");
                            // The scan broadcast makes the new file show up in the gallery; its
                            // path is built the same way as the copy target, so the two must stay
                            // in step.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure only the loading view is hidden, with no message.
                            hideLoading();
                        }
                    });
        } else if (id == R.id.delete_tv) {
            showDeleteDialog(mineResource);
        } else if (id == R.id.edit_fl) {
            // Editing goes to the video editor for interview types and to the photo info screen
            // otherwise; the edited video comes back as EDIT_VIDEO.
            if (Constant.MediaType.isInterview(mineResource.type)) {
                Router.editVideoProject(this, mineResource);
            } else {
                Router.perfectPhotosInfo(this, mineResource, true);
            }
        } else if (id == R.id.play_video_iv) {
            // Shows the player that was hidden at inflation and starts it.
            videoBinding.getRoot().setVisibility(View.VISIBLE);
            videoBinding.jzVideo.startVideo();
        }
    }

    private void showOperateDialog() {
        CustomDialog.create(this)
                .setMessage(getString(R.string.mm_mobile_traffic_upload))
                .setConfirmText(getString(R.string.mm_lib_ok))
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operate();
                    }
                })
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.RequestCode.CHOOSE_TAGS:
                if (resultCode == RESULT_OK) {
                    // The chosen tags come back wrapped in a MapIntent and replace the project's
                    // tags before the protocol screen opens.
                    MapIntent mapIntent = (MapIntent) data.getSerializableExtra("select_tags");
                    LinkedHashMap tags = mapIntent.mapEntity;
                    mineResource.tags = tags;
                    Router.startUserProtocol(this, true);
                }
                break;
            case Constant.RequestCode.USER_PROTOCOL:
                // Upload starts only when the protocol screen returns OK and reports agreement; a
                // missing flag counts as not agreed.
                if (resultCode == RESULT_OK && data.getBooleanExtra("agree", false)) {
                    uploadProject();
                }
                break;
            case Constant.RequestCode.EDIT_VIDEO:
                if (resultCode == RESULT_OK) {
                    String videoPath = data.getStringExtra("video_path");
                    // The edited path replaces the video in the project, in a fresh video model
                    // bound to the player, and in the stored project; saveCompleted hides the
                    // loading view once the presenter has saved.
                    mineResource.videoUrl = videoPath;
                    VideoVariable videoVariable = new VideoVariable();
                    videoVariable.dataSource.set(videoPath);
                    videoVariable.coverImg.set(mineResource.cover);
                    videoBinding.setVideoVariable(videoVariable);
                    showLoading();
                    mPresenter.saveProject(mineResource);
                }
                break;
        }
    }

    private void uploadProject() {
        // Shows the progress bar; the success listener hides it again when the last file finishes.
        projectDetailVariable.uploadProgressVisible.set(View.VISIBLE);
        uploadProgress.set(0);
        uploadSuccessNum.set(0);
        if (mineResource.type == Constant.MediaType.PHOTO) {
            uploadPhotos();
        } else if (Constant.MediaType.isInterview(mineResource.type)) {
            uploadInterview();
        }

    }

    private void uploadPhotos() {
        // The bar's range scales with the file count: 3 photos give 3 * 50 * 101 = 15150.
        final int max = (uploadSize = mineResource.photoResources.size()) * 50 * 101;
        projectDetailVariable.progressMax.set(max);
        // One upload per photo, all started at once; each callback holds its own photo so it
        // updates the right entry.
        for (final PhotoResource photoResource : mineResource.photoResources) {
            upload(max, photoResource.getPhotoPath(), new UploadCallback() {
                @Override
                public void onUploadSuccess(String successUrl) {
                    // the cover is one of the photos' files (the first's): it is published at
                    // that photo's uploaded address
                    if (photoResource.getPhotoPath().equals(mineResource.cover)) {
                        mineResource.cover = successUrl;
                    }
                    photoResource.setPhotoPath(successUrl);
                }
            });
        }
    }

    private void uploadInterview() {
        // An interview uploads two files, the cover and the video, so max is 2 * 50 * 101 = 10100.
        uploadSize = 2;
        final int max = uploadSize * 50 * 101;
        projectDetailVariable.progressMax.set(max);

        upload(max, mineResource.cover, new UploadCallback() {
            @Override
            public void onUploadSuccess(String successUrl) {
                mineResource.cover = successUrl;
            }
        });

        upload(max, mineResource.videoUrl, new UploadCallback() {
            @Override
            public void onUploadSuccess(String successUrl) {
                mineResource.videoUrl = successUrl;
            }
        });
    }

    private void upload(final int max, String filePath, final UploadCallback callback) {
        // Builds the upload task for the path through the presenter and hands it to UploadManager
        // as a multi-block request; the listener feeds the shared counters.
        TaskItem taskItem = mPresenter.buildTaskItem(filePath);
        UploadManager.getInstance().addMultiBlockRequest(taskItem, new UploadProgressListener() {
            @Override
            public void onProgress(TaskItem taskItem, int progress) {
                super.onProgress(taskItem, progress);
                // Progress reports from all files go into one shared total, and the bar shows that
                // total.
                int addAndGet = uploadProgress.addAndGet(progress);
                projectDetailVariable.progress.set(addAndGet);
            }

            @Override
            public void onUploadSuccess(TaskItem taskItem) {
                super.onUploadSuccess(taskItem);
                // A finished file moves the bar to its max.
                projectDetailVariable.progress.set(max);
                // The uploaded address is derived from the task's uid, bucket, file name and file
                // type.
                String successUrl = UploadManager.getInstance().getSuccessUrl(taskItem.getUid(), taskItem.getBucket(), FileUtils.getFileName(taskItem.getFilePath()), taskItem.getFileType());
                if (callback != null) {
                    callback.onUploadSuccess(successUrl);
                }

                // The callback has already swapped in this file's address, so once the count
                // reaches uploadSize, mineResource holds every uploaded address when the presenter
                // submits it.
                int uploadNum = uploadSuccessNum.addAndGet(1);
                if (uploadNum >= uploadSize) {
                    projectDetailVariable.uploadProgressVisible.set(View.GONE);
                    mPresenter.uploadProject(mineResource);
                }
            }
        });
    }

    @Override
    public void uploadProjectSuccess() {
        // The presenter reports that the submit went through; the button is redrawn from the
        // project's state.
        refreshState();
    }

    @Override
    public void deleteProjectSuccess() {
        // After a delete the user is sent back to the memory screen.
        Router.startMemory(this);
    }

    @Override
    public void saveCompleted() {
        hideLoading();
    }

    private void refreshState() {
        // PREPARE allows upload and editing, CHECKING disables both and greys the edit area, and
        // any other state leaves the views as they were.
        switch (mineResource.state) {
            case Constant.ResourceState.PREPARE:
                mBinding.operateBtn.setText("去上传");
                mBinding.operateBtn.setEnabled(true);
                mBinding.editFl.setEnabled(true);
                mBinding.editFl.setBackgroundResource(R.drawable.mm_bg_blue_stroke_oval);
                mBinding.editTv.setTextColor(getResources().getColor(R.color.mm_blue));
                mBinding.editTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mm_edit, 0, 0, 0);
                break;
            case Constant.ResourceState.CHECKING://审核中
                mBinding.operateBtn.setText("审核中");
                mBinding.operateBtn.setEnabled(false);
                mBinding.editFl.setEnabled(false);
                mBinding.editFl.setBackgroundResource(R.drawable.mm_bg_grey_stroke_oval);
                mBinding.editTv.setTextColor(getResources().getColor(R.color.mm_menu_text));
                mBinding.editTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mm_download_edit, 0, 0, 0);
                break;
        }
    }

    /**
     * The presenter deletes the passed project and reports back through deleteProjectSuccess.
     */
    private void showDeleteDialog(final MineResource mineResource) {
        CustomDialog.create(this)
                .setMessage(getString(R.string.mm_confirm_delete))
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.deleteProject(mineResource);
                    }
                })
                .show();
    }

    /**
     * Lets each upload caller react to its file's uploaded address; both callers here use it to
     * replace a local path in mineResource.
     */
    public interface UploadCallback {
        void onUploadSuccess(String successUrl);
    }
}
