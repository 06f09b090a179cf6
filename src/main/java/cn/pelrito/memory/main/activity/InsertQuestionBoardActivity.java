/*
 * Turns typed text into a board image sized from the width and height extras, and for some insert
 * positions also into a video built from that image, then returns the file paths to the caller.
 * The image is drawn in an Rx map step and handled in the subscriber. Position 1 returns just the
 * image. Positions 0 and 2 go on to render the video through VideoUtil.buildBoardVideo and return
 * both paths. Empty text closes the screen with no result.
 */
package cn.pelrito.memory.main.activity;

import VideoHandle.OnEditorListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmInsertQuestionBordBinding;
import cn.pelrito.memory.main.video.VideoUtil;
import cn.pelrito.memory.main.view.variable.InsertBoardVariable;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.net.rx.NetWorkUtils;
import com.calvemex.library.utils.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class InsertQuestionBoardActivity extends BaseActivity<BasePresenter, ActivityMmInsertQuestionBordBinding>
        implements View.OnClickListener {
    InsertBoardVariable boardVariable;
    /**
     * Resource id from the caller, used only as the prefix of generated file names.
     */
    private String resId;
    /**
     * Board size from the intent, 0 when not passed; the image and the video are both built at
     * this size.
     */
    private int width, height;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_insert_question_bord;
    }

    @Override
    protected void fillBindingVariables(ActivityMmInsertQuestionBordBinding binding) {
        super.fillBindingVariables(binding);
        binding.setVar(boardVariable = new InsertBoardVariable());
    }

    @Override
    public void initExtraData(Bundle bundle) {
        super.initExtraData(bundle);
        resId = getIntent().getStringExtra("res_id");
        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        boardVariable.onViewClick.set(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure_btn) {
            buildBoardPhoto();
        }
    }

    private void buildBoardPhoto() {
        // With no text the screen just closes, so the caller gets no RESULT_OK.
        if (!TextUtils.isEmpty(boardVariable.content.get())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });
            // Flowable.just(1) only starts the chain and its value is ignored; the map does the
            // drawing, and the composed transformer sets the threads for the map and the
            // subscriber.
            Flowable.just(1)
                    .map(new Function<Integer, String>() {
                        @Override
                        public String apply(Integer integer) throws Exception {
                            String dir = VideoUtil.getVideoFrameDir();
                            // Names differ per millisecond: resId "42" at time 5000 gives
                            // 42_board_5000.jpg. The returned path is the directory string joined
                            // directly to that name.
                            String picName = resId + "_board_" + System.currentTimeMillis() + ".jpg";
                            VideoUtil.buildBoardPhoto(InsertQuestionBoardActivity.this, width, height,
                                    boardVariable.content.get(), dir, picName);
                            return dir + picName;
                        }
                    })
                    .compose(NetWorkUtils.<String>ioUiObservable())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(final String picPath) throws Exception {
                            // Insert type 1 needs only the still image, so the result is returned
                            // at once without a video.
                            if (getInsertType() == 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                    }
                                });
                                Intent intent = new Intent();
                                intent.putExtra("pic_path", picPath);
                                intent.putExtra("type", getInsertType());
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading();
                                    }
                                });
                                // The video goes in the same frame directory with the same naming
                                // pattern and an .mp4 suffix.
                                String videoDir = VideoUtil.getVideoFrameDir();
                                String videoName = resId + "_board_" + System.currentTimeMillis() + ".mp4";
                                final String videoPath = videoDir + videoName;
                                VideoUtil.buildBoardVideo(InsertQuestionBoardActivity.this, picPath, width,
                                        height,
                                        videoPath, new OnEditorListener() {
                                            @Override
                                            public void onSuccess() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideLoading();
                                                    }
                                                });
                                                // The result carries the source image path, the
                                                // video path and the insert type.
                                                Intent intent = new Intent();
                                                intent.putExtra("pic_path", picPath);
                                                intent.putExtra("video_path", videoPath);
                                                intent.putExtra("type", getInsertType());
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }

                                            @Override
                                            public void onFailure() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        hideLoading();
                                                    }
                                                });
                                                ToastUtils.show("生成错误");
                                            }

                                            @Override
                                            public void onProgress(float v) {
                                            }
                                        });
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Any error while drawing the image also hides loading, shows the error
                        // toast and leaves the screen open.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                }
                            });
                            ToastUtils.show("生成错误");
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * Maps the checked radio button to 0 for begin, 1 for current and 2 for end; with no button
     * checked, the default 0 is returned.
     */
    private int getInsertType() {
        int check = mBinding.insertChooseRg.getCheckedRadioButtonId();
        int type = 0;
        if (check == R.id.insert_begin)
            type = 0;
        else if (check == R.id.insert_current)
            type = 1;
        else if (check == R.id.insert_end)
            type = 2;
        return type;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
