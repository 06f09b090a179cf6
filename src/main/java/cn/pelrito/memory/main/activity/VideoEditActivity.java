/*
 * Keeps three overlay values (text, question-board image and photo) in the data-binding variable
 * that the layout is bound to. Every change passes through edit, which pushes the old value onto a
 * stack that recall pops, so undo restores values newest first. Text and board values come back
 * through onActivityResult from the screens Router opens, and photos arrive through the
 * ChoosePhotoPresenter callback. save reads whatever the three values hold at that moment and
 * builds one ffmpeg command from them. The activity finishes with the output path only when the
 * editor reports success.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmEditVideoBinding;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.mvp.presenter.ChoosePhotoPresenter;
import cn.pelrito.memory.main.video.EditStep;
import cn.pelrito.memory.main.view.variable.VideoEditVariable;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.library.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import Jni.FFmpegCmd;
import VideoHandle.OnEditorListener;

/**
 * Edits an interview project's video (extra "mine_resource"): a text (1017), a question board
 * (1018) or a photo is laid over it, and each step can be taken back. Saving writes the edited
 * video beside the project's and returns its path (extra "video_path", result of request 1016);
 * with no edit the project's own video is returned.
 */
public class VideoEditActivity extends BaseActivity<BasePresenter, ActivityMmEditVideoBinding>
        implements ChoosePhotoPresenter.ChoosePhotoListener {
    private MineResource mineResource;
    private final VideoEditVariable editVariable = new VideoEditVariable();
    /**
     * Undo stack: push and pop both work at the head, so the newest step comes back first. There
     * is one entry per edit, with no limit.
     */
    private final LinkedList<EditStep> steps = new LinkedList<>();
    /**
     * Created in initViews; onActivityResult calls it without a null check.
     */
    private ChoosePhotoPresenter choosePhotoPresenter;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_edit_video;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initExtraData(Bundle savedInstanceState) {
        super.initExtraData(savedInstanceState);
        // Read once here; initViews and save dereference it without a null check, so the caller
        // must supply the extra.
        mineResource = (MineResource) getIntent().getSerializableExtra("mine_resource");
    }

    @Override
    protected void fillBindingVariables(ActivityMmEditVideoBinding binding) {
        super.fillBindingVariables(binding);
        binding.setEditVariable(editVariable);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        choosePhotoPresenter = new ChoosePhotoPresenter(this);
        choosePhotoPresenter.setChoosePhotoListener(this);
        editVariable.coverPath.set(mineResource.cover);
        editVariable.videoPath.set(mineResource.videoUrl);
        // Every clickable view in the layout is routed through this one listener to onViewClick.
        editVariable.onViewClick.set(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
    }

    private void onViewClick(View v) {
        int id = v.getId();
        // Back and return finish without setting a result, so the caller gets RESULT_CANCELED and
        // unsaved overlays are dropped.
        if (id == R.id.back_iv || id == R.id.return_tv) {
            finish();
        } else if (id == R.id.play_iv) {
            mBinding.jzVideo.start();
        } else if (id == R.id.insert_text_tv) {
            Router.insertText(this);
        } else if (id == R.id.question_board_tv) {
            // Passes the player's current width and height in pixels, which are 0 if the view has
            // not been laid out yet.
            Router.insertQuestionBoard(this, mineResource.resId, mBinding.jzVideo.getWidth(), mBinding.jzVideo.getHeight());
        } else if (id == R.id.insert_photo_tv) {
            choosePhotoPresenter.showCameraAlbumDialog();
        } else if (id == R.id.recall) {
            recall();
        } else if (id == R.id.save_btn || id == R.id.complete_btn) {
            save();
        }
    }

    /** Sets an overlay and remembers its former value, so the step can be taken back. */
    private void edit(int type, String value) {
        // The old value is read before the set on the last line; in the other order the step would
        // store the new value and recall would change nothing.
        EditStep step = new EditStep();
        step.type = type;
        step.preData = new HashMap<>();
        step.preData.put("value", overlay(type).get());
        steps.push(step);
        overlay(type).set(value);
    }

    /**
     * Maps a step type to its field: TEXT and BOARD by name, and any other type, PHOTO included,
     * to the photo field.
     */
    private ObservableField<String> overlay(int type) {
        if (type == EditStep.Type.TEXT) {
            return editVariable.videoText;
        }
        return type == EditStep.Type.BOARD ? editVariable.questionBoardPath : editVariable.boardPhotoPath;
    }

    private void recall() {
        // With an empty stack there is nothing to undo, so extra presses do nothing.
        if (steps.isEmpty()) {
            return;
        }
        EditStep step = steps.pop();
        // Restores the stored former value, which may be null, to that one field; the other two
        // overlays are untouched.
        overlay(step.type).set((String) step.preData.get("value"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo presenter sees every result first, whatever the code, so its own camera and
        // album results are handled even when the checks below return early.
        choosePhotoPresenter.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or missing data pushes no step and changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == Constant.RequestCode.INSERT_TEXT) {
            // A missing extra gives null here, which edit stores and save treats as unset.
            edit(EditStep.Type.TEXT, data.getStringExtra("content"));
        } else if (requestCode == Constant.RequestCode.INSERT_QUESTION_BOARD) {
            edit(EditStep.Type.BOARD, data.getStringExtra("pic_path"));
        }
    }

    @Override
    public void onChooseCompleted(String filePath) {
        edit(EditStep.Type.PHOTO, filePath);
    }

    /**
     * Lays the overlays over the video with the video editor (ffmpeg); the edited video goes
     * beside the project's, as "project_edit.mp4".
     */
    private void save() {
        final String source = mineResource.videoUrl;
        List<String> images = new ArrayList<>();
        // Board before photo, so they become inputs 1 and 2 in that order and the photo is laid on
        // top when both are set.
        addIfSet(images, editVariable.questionBoardPath.get());
        addIfSet(images, editVariable.boardPhotoPath.get());
        String text = editVariable.videoText.get();
        // With nothing to draw, the source path is returned as is and ffmpeg never runs.
        if (images.isEmpty() && TextUtils.isEmpty(text)) {
            finishWith(source);
            return;
        }
        // The name is fixed in the source's folder, and with -y below each save overwrites the
        // previous edited file.
        final String out = new File(new File(source).getParent(), "project_edit.mp4").getPath();
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-i", source));
        for (String image : images) {
            cmd.add("-i");
            cmd.add(image);
        }
        // Trace with two images and text:
        // "[0:v][1:v]overlay=0:0[v1];[v1][2:v]overlay=0:0[v2];[v2]drawtext=...". With text alone
        // it is "[0:v]drawtext=...".
        StringBuilder filter = new StringBuilder("[0:v]");
        for (int i = 1; i <= images.size(); i++) {
            filter.append("[").append(i).append(":v]overlay=0:0");
            // A [vN] label is added only when another overlay or the text follows, so the last
            // filter's output stays unlabelled and ffmpeg takes it as the output stream.
            if (i < images.size() || !TextUtils.isEmpty(text)) {
                filter.append("[v").append(i).append("];[v").append(i).append("]");
            }
        }
        if (!TextUtils.isEmpty(text)) {
            // Single quotes would end the quoted text option, so they are removed; the text sits
            // 20 px from the left and 80 px above the bottom edge.
            filter.append("drawtext=text='").append(text.replace("'", "")).append("':x=20:y=h-80:fontsize=36:fontcolor=white");
        }
        cmd.addAll(Arrays.asList("-filter_complex", filter.toString(), "-y", out));
        showLoading();
        FFmpegCmd.exec(cmd.toArray(new String[0]), 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // The editor's callbacks are moved to the UI thread, since hiding the dialog and
                // finishing both touch the UI.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        finishWith(out);
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // On failure the screen stays open with its overlays, so the user can save
                        // again.
                        ToastUtils.show("视频处理失败");
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    /**
     * Null and empty paths both count as unset.
     */
    private static void addIfSet(List<String> list, String path) {
        if (!TextUtils.isEmpty(path)) {
            list.add(path);
        }
    }

    /**
     * Used both for the unedited case and after ffmpeg succeeds, so the caller gets one result
     * shape either way.
     */
    private void finishWith(String videoPath) {
        Intent data = new Intent();
        data.putExtra("video_path", videoPath);
        setResult(RESULT_OK, data);
        finish();
    }
}
