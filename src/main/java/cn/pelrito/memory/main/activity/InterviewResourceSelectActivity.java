/*
 * Lets the user pick interview questions from a resource passed in the launching intent, while
 * playing each question's video in turn. initExtraData flattens the resource's grouped questions
 * into one list and seeds the selection from each question's isSelected flag. initViews builds the
 * list adapter, prepares the video stub and hooks the player's completion event so playback moves
 * through the questions. The adapter, the title bar and the activity all share mSelectedConfigs,
 * and updateSelectNum keeps the confirm button and the select-all text in step with it;
 * closeReturn writes the selection back onto the resource and returns it as the result.
 */
package cn.pelrito.memory.main.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;
import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmInterviewResourceSelectBinding;
import cn.pelrito.memory.databinding.ItemMmChooseResProblemBinding;
import cn.pelrito.memory.databinding.MmStubVideoPlayerBinding;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.view.variable.VideoVariable;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.widget.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description: 访谈资料问题选择
 */

public class InterviewResourceSelectActivity extends BaseActivity<BasePresenter, ActivityMmInterviewResourceSelectBinding> {

    /**
     * The current selection, holding the same CommonConfig objects that allQuestions holds; the
     * adapter reads and edits it and closeReturn reads it.
     */
    private List<CommonConfig> mSelectedConfigs;
    /**
     * All questions flattened in map iteration order; currentPosition and the adapter's row
     * positions are indexes into this list.
     */
    private ArrayList<CommonConfig> allQuestions;
    private MineResource mineResource;
    private ProblemAdapter problemAdapter;
    private VideoVariable videoVariable;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_interview_resource_select;
    }

    /**
     * Holds the cover path bound into the activity layout.
     */
    public static class VM {
        public final ObservableField<String> coverPath = new ObservableField<>();
    }

    private VM vm;

    @Override
    protected void fillBindingVariables(ActivityMmInterviewResourceSelectBinding binding) {
        super.fillBindingVariables(binding);
        // videoDisplay writes into both vm and videoVariable, so both must exist before it runs.
        vm = new VM();
        videoVariable = new VideoVariable();
        binding.setVm(vm);
    }

    @Override
    public void initExtraData(Bundle bundle) {
        super.initExtraData(bundle);
        // Precondition: the launching intent must carry the resource under "mine_resource", since
        // the loop below reads it directly.
        mineResource = (MineResource) getIntent().getSerializableExtra("mine_resource");

        mSelectedConfigs = new ArrayList<>();
        allQuestions = new ArrayList<>();
        // Example: groups {1: [a, b], 2: [c]} with only b flagged selected gives allQuestions [a,
        // b, c] and mSelectedConfigs [b].
        for (Map.Entry<Integer, List<CommonConfig>> entry : mineResource.interviewInfo.getSelectedQuestions()
                .entrySet()) {
            allQuestions.addAll(entry.getValue());
            for (CommonConfig config : entry.getValue()) {
                if (config.isSelected) {
                    mSelectedConfigs.add(config);
                }
            }
        }
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        problemAdapter = new ProblemAdapter(this, allQuestions);
        videoDisplay();

        // The listener is registered on JZVideoPlayer itself rather than on one player, so it is
        // cleared again in onDestroy. Example with 3 questions: completion at position 2 makes
        // currentPosition 3, which is not less than 3, so playback just stops; completion at 0
        // moves the highlight and the video to question 1.
        JZVideoPlayer.setJzUserAction(new JZUserAction() {
            @Override
            public void onEvent(int type, Object url, int screen, Object... objects) {
                if (type == JZUserAction.ON_AUTO_COMPLETE) { // 播放完毕
                    currentPosition++;
                    if (currentPosition >= allQuestions.size()) {
                        JZVideoPlayer.releaseAllVideos();
                    } else {
                        // The previous playback is released before the shared videoVariable is
                        // pointed at the next question's media.
                        JZVideoPlayer.releaseAllVideos();
                        problemAdapter.setCurrentPlayPosition(currentPosition);
                        videoDisplay();
                        videoBinding.getRoot().setVisibility(View.VISIBLE);
                        videoBinding.jzVideo.startVideo();
                    }
                }
            }
        });


        mBinding.questionRv.setAdapter(problemAdapter);

        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON)                         //左部区域被点击
                    finish();
                else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {             //右部文本区域被点击
                    // The right text view's selected state records whether select-all is active;
                    // clicking flips it, rebuilds the selection and swaps the label between 全选 and
                    // 全不选.
                    if (v.isSelected()) {
                        problemAdapter.chooseAll(false);
                        v.setSelected(false);
                        mBinding.titleBar.setRightText("全选");
                    } else {
                        v.setSelected(true);
                        problemAdapter.chooseAll(true);
                        mBinding.titleBar.setRightText("全不选");
                    }
                    // Recomputes the button and label from the real selection count.
                    updateSelectNum();
                }
            }
        });
        // Brings the button and select-all label in line with the selection seeded in
        // initExtraData.
        updateSelectNum();

    }

    /**
     * Loads the question at currentPosition into the cover and video variables, returning early on
     * an empty list so get cannot go out of range. The stub is inflated only on the first call;
     * later calls only update the observable variables already bound to the player.
     */
    private void videoDisplay() {
        if (allQuestions == null || allQuestions.isEmpty()) {
            return;
        }
        CommonConfig config = allQuestions.get(currentPosition);
        vm.coverPath.set(config.coverPath);

        videoVariable.coverImg.set(config.coverPath);
        videoVariable.dataSource.set(config.mediaPath);
        // The listener is set on every call but only fires when the stub actually inflates; it
        // binds the player layout, attaches videoVariable and keeps the player hidden until play
        // is pressed.
        mBinding.videoStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                videoBinding = DataBindingUtil.bind(inflated);
                videoBinding.setVideoVariable(videoVariable);
                inflated.setVisibility(View.GONE);
            }
        });

        if (!mBinding.videoStub.isInflated()) {
            mBinding.videoStub.getViewStub().inflate();
        }

        // videoBinding is assigned by the inflate listener, so this relies on the stub having been
        // inflated just above. The close control stops all playback and hides the player.
        videoBinding.jzVideo.setOnControlClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.video_close_img) {
                    JZVideoPlayer.releaseAllVideos();
                    videoBinding.getRoot().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The play button shows the player and starts the current question's video; the confirm button
     * returns the selection.
     */
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.video_play_img) {
            videoBinding.getRoot().setVisibility(View.VISIBLE);
            videoBinding.jzVideo.startVideo();
        } else if (vid == R.id.sure_btn) {
            closeReturn();
        }
    }

    /**
     * Example: 3 selected shows 确定（3）, none shows plain 確定 without a count. When the count reaches
     * the question total, say 5 of 5, the right text is marked selected and reads 全不选; with no
     * questions at all, 0 >= 0 also gives 全不选.
     */
    private void updateSelectNum() {
        int textnum = mSelectedConfigs.size();
        if (textnum > 0) {
            mBinding.sureBtn.setText("确定（" + textnum + "）");
        } else {
            mBinding.sureBtn.setText("确定");
        }

        if (textnum >= allQuestions.size()) {
            mBinding.titleBar.getRightTextView().setSelected(true);
            mBinding.titleBar.setRightText("全不选");
        } else {
            mBinding.titleBar.getRightTextView().setSelected(false);
            mBinding.titleBar.setRightText("全选");
        }

    }

    /**
     * Renders one row per question, with a check mark from mSelectedConfigs and a text state from
     * the play position.
     */
    private class ProblemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<CommonConfig> mConfigs;
        private Context mContext;
        private LayoutInflater mInfalter;
        /**
         * Mirrors the activity's currentPosition: rows before it have played, the row at it is
         * playing.
         */
        private int currentPlayPosition = 0;

        public ProblemAdapter(Context context, List<CommonConfig> configs) {

            this.mConfigs = configs;
            this.mContext = context;
            this.mInfalter = LayoutInflater.from(context);
        }

        /**
         * A full refresh is used because both the old and the new highlighted rows change.
         */
        public void setCurrentPlayPosition(int position) {
            currentPlayPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemMmChooseResProblemBinding binding = DataBindingUtil.inflate(mInfalter,
                    R.layout.item_mm_choose_res_problem, parent, false);
            return new ItemViewHolder(binding.getRoot());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolderItem((ItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            if (mConfigs == null || mConfigs.size() == 0) {
                return 0;
            }

            return mConfigs.size();
        }

        private void bindViewHolderItem(final ItemViewHolder holder, final int position) {
            final CommonConfig config = mConfigs.get(position);

            holder.questionTv.setText(config.name);
            // Tapping toggles membership based on the check image's selected state, which is set
            // further down at bind time; then only this row is rebound and the counts are
            // refreshed.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectedConfigs == null) {
                        mSelectedConfigs = new ArrayList<>();
                    }

                    if (holder.selectImg.isSelected()) {
                        mSelectedConfigs.remove(config);
                    } else {
                        mSelectedConfigs.add(config);
                    }
                    notifyItemChanged(position);
                    updateSelectNum();
                }
            });

            // Both the check state and the icon are set in every branch because holders are
            // recycled and may carry a previous row's state.
            if (mSelectedConfigs != null) {
                if (mSelectedConfigs.contains(config)) {
                    holder.selectImg.setSelected(true);
                    holder.selectImg.setImageResource(R.drawable.ic_mm_chk_selected);
                } else {
                    holder.selectImg.setSelected(false);
                    holder.selectImg.setImageResource(R.drawable.ic_mm_chk_unselected);
                }
            } else {
                holder.selectImg.setSelected(false);
                holder.selectImg.setImageResource(R.drawable.ic_mm_chk_unselected);
            }

            // Played rows are disabled, the playing row is enabled and selected, and later rows
            // are enabled but not selected.
            if (position < currentPlayPosition) {
                holder.questionTv.setEnabled(false);
                holder.questionTv.setSelected(false);
            } else if (position == currentPlayPosition) {
                holder.questionTv.setEnabled(true);
                holder.questionTv.setSelected(true);
            } else {
                // 未播放 true,false
                holder.questionTv.setEnabled(true);
                holder.questionTv.setSelected(false);
            }
        }

        private CommonConfig getSelectQuestion(int id) {
            for (CommonConfig config : mSelectedConfigs) {
                if (config.id == id) {
                    return config;
                }
            }
            return null;
        }


        /**
         * Caches the row's text and check views so binding does not look them up each time.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            public View mView;
            public TextView questionTv;
            public ImageView selectImg;

            public ItemViewHolder(View view) {
                super(view);
                mView = view;

                questionTv = (TextView) mView.findViewById(R.id.question_tv);
                selectImg = (ImageView) mView.findViewById(R.id.select_img);
            }

        }

        /**
         * Clears first, then when isAll refills with every question in allQuestions order; false
         * leaves the selection empty.
         */
        public void chooseAll(boolean isAll) {
            mSelectedConfigs.clear();
            if (isAll) {
                for (CommonConfig certain : allQuestions) {
                    mSelectedConfigs.add(certain);
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Null until the video stub inflates in videoDisplay.
     */
    private MmStubVideoPlayerBinding videoBinding;
    /**
     * Index into allQuestions of the question being shown; starts at 0 and only increases on
     * playback completion.
     */
    private int currentPosition;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void onBackPressed() {
        // When the player handles back itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears stored playback progress and the player-wide listener set in initViews.
        JZVideoPlayer.clearSavedProgress(this, null);
        JZVideoPlayer.setJzUserAction(null);
    }

    /**
     * count is the selection size, or 0 when the selection is null or empty.
     */
    private void closeReturn() {
        int allCount = allQuestions.size();
        int count = 0;
        if (mSelectedConfigs != null && !mSelectedConfigs.isEmpty()) {
            count = mSelectedConfigs.size();
        }

        // Each question's isSelected is rewritten: all false when nothing is selected, all true
        // when count reaches the total, otherwise by membership. Example: 4 questions with 2
        // selected marks those 2 true and the other 2 false.
        for (Map.Entry<Integer, List<CommonConfig>> entry : mineResource.interviewInfo.getSelectedQuestions()
                .entrySet()) {
            allQuestions.addAll(entry.getValue());
            for (CommonConfig config : entry.getValue()) {
                if (count == 0) {
                    config.isSelected = false;
                } else if (count >= allCount) {
                    config.isSelected = true;
                } else {
                    if (mSelectedConfigs.contains(config)) {
                        config.isSelected = true;
                    } else {
                        config.isSelected = false;
                    }
                }
            }
        }

        // Returns the updated resource and the selected count to the caller as RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("mine_resource", mineResource);
        intent.putExtra("count", count);
        setResult(RESULT_OK, intent);
        finish();

    }
}
