/*
 * Shows one saved interview: its basic details, its selected questions grouped into sections by
 * category id, and a player for the selected question's recording. The intent supplies a
 * MineResource whose TreeMap of questions mapToList flattens into mConfigs, one section per
 * non-empty category; problemDisplay then inflates one list per section and keys its adapter by
 * section id. Selection and playback share the
 * currentParentQuestionPosition/currentQuestionPosition pair, which item taps, deletes and the
 * player's event listener all move. Edits come back through onActivityResult, which rebuilds
 * sections and sets hasChanged, and close saves the resource through the local service before
 * finishing.
 */
package cn.pelrito.memory.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmInterviewDetailBinding;
import cn.pelrito.memory.databinding.MmInterviewDetailBasicInfoBinding;
import cn.pelrito.memory.databinding.MmStubVideoPlayerBinding;
import cn.pelrito.memory.main.adapter.DetailProblemAdapter;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewInfo;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.model.MenuItemBean;
import cn.pelrito.memory.main.model.QuestionsModel;
import cn.pelrito.memory.main.net.LocalApiService;
import cn.pelrito.memory.main.net.LocalApiServiceImp;
import cn.pelrito.memory.main.utils.DragItemHelper;
import cn.pelrito.memory.main.utils.MenuItemHelper;
import cn.pelrito.memory.main.video.VideoUtil;
import cn.pelrito.memory.main.view.variable.InterviewVariable;
import cn.pelrito.memory.main.view.variable.VideoVariable;
import cn.pelrito.memory.main.widget.CustomDialog;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;
import com.calvemex.library.utils.LogUtils;
import com.calvemex.widget.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Positions here are a (section index in mConfigs, question index within that section's children)
 * pair; getNextVideoPosition takes them in the reverse order, so check each signature.
 */
public class InterviewDetailActivity extends BaseActivity<BasePresenter, ActivityMmInterviewDetailBinding>
        implements View.OnClickListener {
    private static final String TAG = InterviewDetailActivity.class.getSimpleName();

    /******** 基本信息binding ********/
    MmInterviewDetailBasicInfoBinding basicInfoBinding;

    /******** 视频binding ********/
    private MmStubVideoPlayerBinding videoBinding;
    
    private InterviewInfo mInterviewInfo; // 基础信息
    private TreeMap<Integer, List<CommonConfig>> mSelectedMap; // 树形Map，key=问题分类，value=问题分类下的问题列表

    private ArrayList<CommonConfig> mConfigs; // 问题集合，从mSelectedMap转换，每个key-value一个对象，一个key可以包含多个问题
    /**
     * Keyed by section id (the CommonConfig.id of each mConfigs entry), not by index;
     * problemDisplay clears and refills it, and deleteProblemReal finds an adapter by a question's
     * pId, so the two ids must agree.
     */
    private HashMap<Integer, DetailProblemAdapter> mProblemAdapterHashMap = new HashMap<>(); // 问题分类对应的adapter
    private InterviewVariable interviewVariable;
    /**
     * Attached to the video stub's binding when that stub inflates, never to the main binding.
     */
    private VideoVariable videoVariable;
    private Drawable mArrowDownDrawable, mArrowUpDrawable;

    private LocalApiService localApiService;
    private MineResource mineResource;
    /**
     * Total recorded length in milliseconds, while MineResource.duration holds seconds; the two
     * are converted with *1000 and /1000.
     */
    private long videoDuration;

    /**
     * recordVideoCount against questionCount drives the fullVideos flag, which is true once
     * recordings are at least as many as questions, e.g. 5 recordings for 5 questions.
     */
    private int recordVideoCount;
    private int questionCount;

    private int currentParentQuestionPosition; // 当前父问题位置
    private int currentQuestionPosition; // 当前子问题位置

    /**
     * Target of the last long-press menu, saved by generateDialog and read later by the
     * single-question record result and by the delete success callback, after the dialog's own
     * arguments are out of reach.
     */
    private int operateParentPosition;
    private int operatePosition;

    private QuestionsModel questionsModel;

    /**
     * Set by question edits, recordings and confirmed deletes; close saves the resource only while
     * it is true and clears it once the save has started.
     */
    private boolean hasChanged = false;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_interview_detail;
    }

    /**
     * No presenter is used; this hook only creates the local service that the delete and save
     * requests go through.
     */
    @Override
    public BasePresenter createPresenter() {
        localApiService = new LocalApiServiceImp(this);
        return null;
    }

    /**
     * Only the interview variable goes on the main binding; videoVariable is bound later, when the
     * video stub inflates.
     */
    @Override
    protected void fillBindingVariables(ActivityMmInterviewDetailBinding binding) {
        super.fillBindingVariables(binding);
        interviewVariable = new InterviewVariable();
        videoVariable = new VideoVariable();
        binding.setInterview(interviewVariable);

    }

    /**
     * Reads the MineResource from the intent, copies its recording count and converts its duration
     * from seconds to milliseconds, e.g. 90 becomes 90000. questionsModel is created before
     * mapToList because that method uses it to name each section.
     */
    @Override
    public void initExtraData(Bundle savedInstanceState) {
        super.initExtraData(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mineResource = (MineResource) intent.getSerializableExtra("mine_resource");
            mInterviewInfo = mineResource.interviewInfo;
            videoDuration = mineResource.duration * 1000L;
            recordVideoCount = mInterviewInfo.getRecordVideoCount();
        }
        questionsModel = new QuestionsModel(this);
        if (mInterviewInfo != null) {
            mSelectedMap = mInterviewInfo.getSelectedQuestions();
            mapToList();
        }
    }

    /**
     * Order matters here: videoInfoDisplay sets the current position before changeSelectState
     * reads it, and interviewInfoDisplay assigns basicInfoBinding before the total time label is
     * written again.
     */
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        /*** 标题栏 ***/
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON: // 返回
                        onBackPressed();
                        break;
                    case CommonTitleBar.ACTION_RIGHT_TEXT: // 编辑问题
                        editProblem();
                        break;
                    default:
                        break;
                }
            }
        });

        /*** 基本信息显示或隐藏状态切换图标 ***/
        mArrowDownDrawable = getResources().getDrawable(R.drawable.ic_mm_arrow_down);
        // setCompoundDrawables draws with the drawable's bounds, so bounds are set once here to
        // the minimum size before onClick swaps the icons.
        mArrowDownDrawable.setBounds(0, 0, mArrowDownDrawable.getMinimumWidth(), mArrowDownDrawable.getMinimumHeight());
        mArrowUpDrawable = getResources().getDrawable(R.drawable.ic_mm_arrow_up);
        mArrowUpDrawable.setBounds(0, 0, mArrowUpDrawable.getMinimumWidth(), mArrowUpDrawable.getMinimumHeight());

        setListeners();

        // Starting from (-1, 0) makes the search begin at the first question of section 0; the
        // result is {section, question}. When no question has a media path it falls back to (0,
        // 0).
        int[] position = getNextVideoPosition(-1, 0);
        if (position == null) {
            position = new int[]{0, 0};
        }
        // check is false because the current position fields already start at 0, so a first video
        // at (0, 0) would otherwise be skipped as unchanged.
        videoInfoDisplay(false, position[0], position[1]);

        interviewInfoDisplay();
        problemDisplay();
        // Overwrites the label that interviewInfoDisplay just set from videoDuration with the
        // resource's own seconds value.
        basicInfoBinding.totalTimeTv.setText(mineResource.duration + "秒");
        // check is false so item (0, 0) gets marked selected even when the current position
        // already equals it.
        changeSelectState(0, 0, false);
    }

    /**
     * Shortcut that does nothing when the position is already the current one.
     */
    private void videoInfoDisplay(int parentPosition, int position) {
        videoInfoDisplay(true, parentPosition, position);
    }

    /**
     * Makes (parentPosition, position) current and points the cover and player data at that
     * question. The video stub inflates at most once; its listener must be set before inflate so
     * videoBinding gets bound, and it hides the player until a play action shows it. With no
     * sections it returns early and leaves the current position unchanged.
     */
    private void videoInfoDisplay(boolean check, int parentPosition, int position) {
        if (check && currentParentQuestionPosition == parentPosition && currentQuestionPosition == position) {
            return;
        }
        if (mConfigs == null || mConfigs.isEmpty()) {
            return;
        }
        currentParentQuestionPosition = parentPosition;
        currentQuestionPosition = position;
        CommonConfig config = mConfigs.get(parentPosition).children.get(currentQuestionPosition);
        boolean hasVideo = VideoUtil.hasVideo(config.mediaPath);
        interviewVariable.noVideos.set(!hasVideo);
        if (hasVideo) {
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
            // Closing through the player's own control releases playback and hides the player
            // again; other control clicks are ignored here.
            videoBinding.jzVideo.setOnControlClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.video_close_img) {
                        JZVideoPlayer.releaseAllVideos();
                        videoBinding.getRoot().setVisibility(View.GONE);
                    }
                }
            });
        }
        // These fields are written even when the question has no video, so the cover and data
        // source always follow the selection.
        interviewVariable.coverPath.set(config.coverPath);
        videoVariable.coverImg.set(config.coverPath);
        videoVariable.dataSource.set(config.mediaPath);
        interviewVariable.fullVideos.set(recordVideoCount >= questionCount);
    }

    /**
     * Tapping the basic info title toggles its panel; the player listener is registered
     * statically, which is why onDestroy clears it.
     */
    private void setListeners() {
        mBinding.basicInfoTv.setOnClickListener(this);
        JZVideoPlayer.setJzUserAction(new JZUserAction() {
            @Override
            public void onEvent(int type, Object url, int screen, Object... objects) {
                // 跳到下一个有视频的问题并自动播放
                if (type == 6) {
                    // Only event type 6 is handled. The helper takes (question, section) and
                    // returns {section, question}; with nothing left playback is released,
                    // otherwise the highlight moves and scrolls into view before the player data
                    // is switched.
                    int[] position = getNextVideoPosition(currentQuestionPosition, currentParentQuestionPosition);
                    if (position == null) {
                        JZVideoPlayer.releaseAllVideos();
                    } else {
                        changeSelectState(position[0], position[1], true, true);
                        videoInfoDisplay(position[0], position[1]);
                        JZVideoPlayer.releaseAllVideos();
                        // startVideo runs from a runnable posted on the root view 500 ms later,
                        // after the release above has been issued.
                        mBinding.getRoot().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoBinding.getRoot().setVisibility(View.VISIBLE);
                                videoBinding.jzVideo.startVideo();
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * 获取下一个position。首先跳转到视频问题中的下一个，直到当前的子问题没有下一个
     */
    private int[] getNextVideoPosition(int currentQuestionPosition, int currentParentQuestionPosition) {
        // Scans forward from the question after the given one, crossing into later sections, for
        // the first question with a non-empty media path, recursing one step for each question
        // without a path. With sections of sizes 2 and 3, starting at (question 1, section 0)
        // moves to section 1 question 0; if that has no path the search recurses from there and
        // checks question 1. Returns null at the last question or with no sections; the parameters
        // shadow the fields of the same names.
        if (mConfigs == null || mConfigs.isEmpty()) {
            return null;
        }
        int[] position = null;
        // Past the end of this section: move to the next section's first question, or stop when
        // this is the last section.
        if ((currentQuestionPosition + 1) >= mConfigs.get(currentParentQuestionPosition).children.size()) {
            if ((currentParentQuestionPosition + 1) >= mConfigs.size()) {
                // 当前最后一个视频
                return null;
            } else if (TextUtils.isEmpty(mConfigs.get(currentParentQuestionPosition + 1).children.get(0).mediaPath)) {
                return getNextVideoPosition(0, currentParentQuestionPosition + 1);
            } else {
                currentQuestionPosition = 0;
                currentParentQuestionPosition += 1;
            }
        } else if (TextUtils.isEmpty(mConfigs.get(currentParentQuestionPosition).children.get(currentQuestionPosition + 1).mediaPath)) {
            return getNextVideoPosition(currentQuestionPosition + 1, currentParentQuestionPosition);
        } else {
            currentQuestionPosition += 1;
        }
        position = new int[2];
        position[0] = currentParentQuestionPosition;
        position[1] = currentQuestionPosition;
        return position;
    }

    /**
     * Assigns basicInfoBinding, so it must run before anything else uses that field; it runs again
     * after basic info is edited. Time shows whole seconds, e.g. 90500 ms shows 90.
     */
    private void interviewInfoDisplay() {
        basicInfoBinding = mBinding.basicInfoLayout;
        basicInfoBinding.intervieweesTv.setText(mInterviewInfo.getName());
        basicInfoBinding.totalTimeTv.setText((int) (videoDuration / 1000) + "秒");
        basicInfoBinding.interviewLocationTv.setText(mInterviewInfo.getInterviewPlace());
        basicInfoBinding.editDataTv.setOnClickListener(this);
    }

    /**
     * Builds one section view per mConfigs entry: a title and a non-scrolling RecyclerView whose
     * adapter knows its section index and parent view, with drag support through ItemTouchHelper.
     * This method only adds views, so callers that rebuild must empty problemContainer first.
     */
    private void problemDisplay() {
        if (mSelectedMap == null) { return; }
        mProblemAdapterHashMap.clear();
        if (mConfigs == null || mConfigs.isEmpty()) {
            return;
        }
        for (int i = 0; i < mConfigs.size(); i++) {
            final  CommonConfig config = mConfigs.get(i);
            View sectionLayout = LayoutInflater.from(this).inflate(R.layout.mm_detail_problem_section, null);
            final TextView title = (TextView) sectionLayout.findViewById(R.id.section_title_tv);
            RecyclerView recyclerView = (RecyclerView) sectionLayout.findViewById(R.id.recycler_view);
            recyclerView.setNestedScrollingEnabled(false);
            title.setText(config.name);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            final DetailProblemAdapter adapter = new DetailProblemAdapter(this, config.children);
            adapter.setParentPosition(i);
            // changeSelectState reads this view back and expects child 0 to be the title and child
            // 1 the RecyclerView.
            adapter.setParentView((ViewGroup)sectionLayout);

            final ItemTouchHelper helper = new ItemTouchHelper(new DragItemHelper(adapter));
            recyclerView.setAdapter(adapter);
            helper.attachToRecyclerView(recyclerView);

            mProblemAdapterHashMap.put(config.id, adapter);
            adapter.setOnItemClickedListener(new DetailProblemAdapter.OnItemClickedListener() {
                @Override
                public void onItemClicked(int parentPosition, int position, CommonConfig config) {
                    // changeSelectState must run before videoInfoDisplay, since it uses the
                    // still-unchanged current position to clear the old highlight; both calls skip
                    // work when the tapped item is already current.
                    changeSelectState(parentPosition, position);
                    JZVideoPlayer.releaseAllVideos();
                    videoInfoDisplay(parentPosition, position);
                }

                @Override
                public void onItemLongClicked(int parentPosition, int position, CommonConfig config) {
                    LogUtils.i(TAG, "长按id=" + config.id + ",name=" + config.name);
                    JZVideoPlayer.releaseAllVideos();
                    // A long press stops playback and opens the action menu for this question.
                    generateDialog(parentPosition, position, config);
                }
            });
            adapter.setOnItemDragListener(new DetailProblemAdapter.OnItemDragListener() {
                @Override
                public void onDrag(DetailProblemAdapter.ItemViewHolder holder) {
                    // The adapter hands a drag start back here so this list's own helper begins
                    // the drag.
                    helper.startDrag(holder);
                }
            });
            mBinding.problemContainer.addView(sectionLayout);
        }
    }

    /**
     * Default form: skips an unchanged position and does not scroll.
     */
    private void changeSelectState(int parentPosition, int position) {
        changeSelectState(parentPosition, position, true, false);
    }

    /**
     * Lets the caller turn off the unchanged-position check, still without scrolling.
     */
    private void changeSelectState(int parentPosition, int position, boolean check) {
        changeSelectState(parentPosition, position, check, false);
    }

    /**
     * Clears isSelected on the current question and sets it on (parentPosition, position),
     * notifying each affected adapter item by item; it must run before the current fields change.
     * With scroll, the content layout scrolls so the chosen row sits at the top: y is the title's
     * bottom plus the row's top plus the container's top, e.g. 48 + 120 + 600 = 768.
     */
    private void changeSelectState(int parentPosition, int position, boolean check, boolean scroll) {
        if (check && currentParentQuestionPosition == parentPosition && currentQuestionPosition == position) {
            return;
        }
        if (mConfigs == null || mConfigs.isEmpty()) {
            return;
        }
        ViewGroup sectionView = null;
        if (currentParentQuestionPosition == parentPosition) {
            CommonConfig parentConfig = mConfigs.get(parentPosition);
            DetailProblemAdapter sectionAdapter = mProblemAdapterHashMap.get(parentConfig.id);
            // A section with no questions has nothing to select, so nothing changes.
            if (parentConfig.children == null || parentConfig.children.isEmpty()) {
                return;
            }
            parentConfig.children.get(currentQuestionPosition).isSelected = false;
            sectionAdapter.notifyItemChanged(currentQuestionPosition);
            parentConfig.children.get(position).isSelected = true;
            sectionAdapter.notifyItemChanged(position);
            if (scroll) {
                sectionView = sectionAdapter.getParentView();
            }
        } else {
            // 上一个父问题
            CommonConfig oldParentConfig = mConfigs.get(currentParentQuestionPosition);
            DetailProblemAdapter oldSectionAdapter = mProblemAdapterHashMap.get(oldParentConfig.id);
            oldParentConfig.children.get(currentQuestionPosition).isSelected = false;
            oldSectionAdapter.notifyItemChanged(currentQuestionPosition);
            // 当前父问题
            CommonConfig newParentConfig = mConfigs.get(parentPosition);
            DetailProblemAdapter newSectionAdapter = mProblemAdapterHashMap.get(newParentConfig.id);
            newParentConfig.children.get(position).isSelected = true;
            newSectionAdapter.notifyItemChanged(position);
            if (scroll) {
                sectionView = newSectionAdapter.getParentView();
            }
        }
        if (sectionView != null && scroll) {
            // Child indexes follow the section layout: 0 is the title, 1 the list.
            RecyclerView recyclerView = (RecyclerView) sectionView.getChildAt(1);
            View itemView = recyclerView.findViewHolderForAdapterPosition(position).itemView;
            View titleView = sectionView.getChildAt(0);
            int y = titleView.getBottom() + itemView.getTop() + mBinding.problemContainer.getTop();
            mBinding.contentLayout.smoothScrollTo(0, y);
        }
    }

    /**
     * Builds one CommonConfig per category, in the TreeMap's ascending key order, so section order
     * follows category id. Empty categories are skipped and never become sections. questionCount
     * is reset first, then each visited question adds to it.
     */
    private void mapToList() {
        questionCount = 0;
        // The list is created once and then reused; entries are only appended here, so callers
        // clear it before refilling.
        if (mConfigs == null) {
            mConfigs = new ArrayList<>();
        }
        Iterator<Map.Entry<Integer, List<CommonConfig>>> it = mSelectedMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, List<CommonConfig>> entry = it.next();
            int pid = entry.getKey();
            List<CommonConfig> questions = entry.getValue();
            if (questions == null || questions.isEmpty()) {
                continue;
            }
            CommonConfig config = new CommonConfig();
            config.id = pid;
            config.children = questions;
            // The section title is looked up in the question model by category id.
            config.name = questionsModel.getNameById(pid);
            questionCount += questions.size();
            mConfigs.add(config);
        }
    }

    /**
     * Inverse of mapToList: one entry per section keyed by section id, holding each section's
     * children list itself rather than a copy. Empty sections never exist in mConfigs, so they do
     * not reappear; with no sections an empty map is returned.
     */
    private TreeMap<Integer, List<CommonConfig>> listToMap() {
        TreeMap<Integer, List<CommonConfig>> map = new TreeMap<>();
        if (mConfigs == null || mConfigs.isEmpty()) {
            return map;
        }
        for (CommonConfig config : mConfigs) {
            int pid = config.id;
            List<CommonConfig> questions = config.children;
            map.put(pid, questions);
        }
        return map;
    }

    /**
     * Logs each section's id and looked-up name, creating a fresh QuestionsModel for every lookup.
     */
    private void printConfigList() {
        if (mConfigs == null || mConfigs.isEmpty()) {
            return;
        }
        for (CommonConfig config : mConfigs) {
            LogUtils.i(TAG, "id=" + config.id + ",name="
                    + new QuestionsModel(this).getNameById(config.id));
        }
    }

    /**
     * 排序，按照配置的id大小，从小到大
     */
    private void sortConfigs() {
        // Null entries sort after all others and the rest compare by id, e.g. ids 7, null, 3
        // become 3, 7, null. Ids are widened to long before comparing.
        Comparator<CommonConfig> comparator = new Comparator<CommonConfig>() {
            @Override
            public int compare(CommonConfig o1, CommonConfig o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }
                long id1 = o1.id;
                long id2 = o2.id;
                if (id1 > id2) {
                    return 1;
                } else if (id1 == id2) {
                    return 0;
                } else {
                    return -1;
                }
            }
        };
        Collections.sort(mConfigs, comparator);
    }

    /**
     * Rebuilds the map from mConfigs, logs every section and question in it, stores it on
     * mInterviewInfo and opens the question selection screen with that info.
     */
    private void editProblem() {
        TreeMap<Integer, List<CommonConfig>> currentMap = listToMap();
        if (currentMap != null) {
            Iterator<Map.Entry<Integer, List<CommonConfig>>> it = currentMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, List<CommonConfig>> entry = it.next();
                int pid = entry.getKey();
                List<CommonConfig> questions = entry.getValue();
                LogUtils.i(TAG, "************start************ selectedMap pid=" + pid);
                if (questions != null) {
                    for (CommonConfig config : questions) {
                        LogUtils.i(TAG, "selectedMap pid=" + pid + ",id=" + config.id + ",name=" + config.name);
                    }
                }
                LogUtils.i(TAG, "************end************ selectedMap pid=" + pid);
            }
        }
        mInterviewInfo.setSelectedQuestions(currentMap);
        Router.startSuggestProblemActivity(this, true, mInterviewInfo);
    }

    /**
     * The arrow points down while the basic info panel is visible and up while it is hidden.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.basic_info_tv) {
            if (mBinding.basicInfoLayout.getRoot().getVisibility() == View.VISIBLE) {
                mBinding.basicInfoLayout.getRoot().setVisibility(View.GONE);
                mBinding.basicInfoTv.setCompoundDrawables(null, null, mArrowUpDrawable, null);
            } else {
                mBinding.basicInfoLayout.getRoot().setVisibility(View.VISIBLE);
                mBinding.basicInfoTv.setCompoundDrawables(null, null, mArrowDownDrawable, null);
            }
        } else if (id == R.id.edit_data_tv) { // 编辑基础信息
            Router.startNewInterviewActivity(this, true, mInterviewInfo);
        } else if (id == R.id.video_play_img) {
            // Relies on videoBinding having been bound by an earlier stub inflate in
            // videoInfoDisplay.
            videoBinding.getRoot().setVisibility(View.VISIBLE);
            videoBinding.jzVideo.startVideo();
        }
    }

    /**
     * Results that change saved content set hasChanged so that close will save; editing basic info
     * does not set it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.RequestCode.NEW_INTERVIEW: // 编辑基础信息返回
                newInterviewBack(resultCode, data);
                break;
            case Constant.RequestCode.SUGGEST_PROBLEM: // 编辑问题返回
                hasChanged = true;
                suggestProblemBack(resultCode, data);
                break;
            case Constant.RequestCode.RECORD_MEDIA: // 录制视频返回
                hasChanged = true;
                recordVideoBack(resultCode, data);
                break;
            case Constant.RequestCode.CHOOSE_MEDIA_TYPE: // 选择录制类型返回
                if (resultCode == RESULT_OK) {
                    // A missing extra falls back to type 2; onStartInterview then routes by the
                    // newly stored type.
                    int type = data.getIntExtra("record_type", 2);
                    mineResource.type = type;
                    onStartInterview(null);
                }
                break;
            case Constant.RequestCode.RECORD_SINGLE_MEDIA: // 单个问题录视频返回
                if (data == null) {
                    break;
                }
                hasChanged = true;
                // This case reads data without checking resultCode, so a returned intent is
                // expected to carry "question".
                CommonConfig config = (CommonConfig) data.getSerializableExtra("question");
                // The returned question replaces the slot saved by generateDialog both in mConfigs
                // and in the resource's own map under the question's pId; the player refreshes
                // only when that slot is the one on show.
                mConfigs.get(operateParentPosition).children.set(operatePosition, config);
                mineResource.interviewInfo.getSelectedQuestions().get(config.pId).set(operatePosition, config);
                if (operatePosition == currentQuestionPosition && operateParentPosition == currentParentQuestionPosition) {
                    videoInfoDisplay(false, currentParentQuestionPosition, currentQuestionPosition);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the interview info on both the field and the resource and redraws the basic labels;
     * cancelled or empty results are ignored.
     */
    private void newInterviewBack(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            mInterviewInfo = (InterviewInfo) data.getSerializableExtra("interview_info");
            mineResource.interviewInfo = mInterviewInfo;
            interviewInfoDisplay();
        }
    }

    /**
     * Rebuilds all sections from the returned selection: mConfigs is cleared because mapToList
     * only appends, and problemContainer is emptied because problemDisplay only adds views. The
     * current position fields keep their old values.
     */
    private void suggestProblemBack(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            mInterviewInfo = (InterviewInfo) data.getSerializableExtra("interview_info");
            mineResource.interviewInfo = mInterviewInfo;
            mBinding.problemContainer.removeAllViews();
            mConfigs.clear();
            if (mInterviewInfo != null) {
                mSelectedMap = mInterviewInfo.getSelectedQuestions();
                mapToList();
            }
            problemDisplay();
        }
    }

    /**
     * Takes the whole resource from the result; total_time arrives in milliseconds and is stored
     * back as seconds, e.g. 125400 becomes 125. After the rebuild it redisplays and re-highlights
     * the current position without the unchanged check, then saves through close(false) without
     * finishing.
     */
    private void recordVideoBack(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            mineResource = (MineResource) data.getSerializableExtra("mine_resource");
            recordVideoCount = data.getIntExtra("count", 0);
            videoDuration = data.getLongExtra("total_time", 0);
            mineResource.duration = (int) (videoDuration / 1000);
            mInterviewInfo = mineResource.interviewInfo;

            mBinding.problemContainer.removeAllViews();
            mConfigs.clear();
            if (mInterviewInfo != null) {
                mSelectedMap = mInterviewInfo.getSelectedQuestions();
                mapToList();
            }
            problemDisplay();

            videoInfoDisplay(false, currentParentQuestionPosition, currentQuestionPosition);
            changeSelectState(currentParentQuestionPosition, currentQuestionPosition, false);
            basicInfoBinding.totalTimeTv.setText((int) (videoDuration / 1000) + "秒");

            close(false);
        }
    }

    /**
     * A question with a video gets all three actions, one without gets only delete. The slot is
     * saved in the operate fields before the dialog shows, since results and delete callbacks
     * arrive later.
     */
    private void generateDialog(final int parentPosition, final int position, final CommonConfig config) {
        final List<MenuItemBean> menuList;
        if (VideoUtil.hasVideo(config.mediaPath)) {
            // 0=重录，1=补充，2=删除
            menuList = MenuItemHelper.getInstance().getMenuList(0, 1, 2);
        } else {
            menuList = MenuItemHelper.getInstance().getMenuList(2);
        }
        ArrayAdapter<MenuItemBean> adapter = new ArrayAdapter<MenuItemBean>(this,
                android.R.layout.simple_list_item_1, menuList) {
            // Reuses convertView when one is given and shows each item's name rather than its
            // toString.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(InterviewDetailActivity.this).inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
                tv.setText(getItem(position).getItemName());
                return convertView;
            }
        };
        operateParentPosition = parentPosition;
        operatePosition = position;
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the filtered menuList, while the action is chosen by the
                        // item's id, not by that index.
                        MenuItemBean item = menuList.get(which);
                        switch (item.getItemId()) {
                            case 0:
                                retake(position, config);
                                break;
                            case 1:
                                replenish(position, config);
                                break;
                            case 2:
                                deleteProblem(position, config);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 重录
     */
    private void retake(int position, final CommonConfig config) {
        // Asks for confirmation before starting single-question recording in retake state for this
        // question.
        CustomDialog.create(this)
                .setConfirmText("确定重录")
                .setCancelText("取消重录")
                .setMessage(getString(R.string.mm_retake_video_message))
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.recordSingleVideo(InterviewDetailActivity.this, mineResource.resId, Constant.RecordState.RETAKE, config);
                    }
                })
                .show();
    }

    /**
     * 补充问题
     */
    private void replenish(int position, final CommonConfig config) {
        // Starts single-question recording in replenish state with no confirmation step.
        Router.recordSingleVideo(this, mineResource.resId, Constant.RecordState.REPLENISH, config);
    }

    /**
     * 删除问题
     */
    private void deleteProblem(final int position, final CommonConfig config) {
        // hasChanged is set only once the user confirms.
        CustomDialog.create(this)
                .setMessage("确定删除？")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hasChanged = true;
                        deleteProblemReal(position, config);
                    }
                })
                .show();
    }

    /**
     * Drops the question from its section's adapter at once, then asks the local service to delete
     * it; the selection moves only when that request succeeds. The adapter is found by matching
     * its map key to the question's pId.
     */
    private void deleteProblemReal(int position, final CommonConfig config) {
        if (mProblemAdapterHashMap != null) {
            Iterator<Map.Entry<Integer, DetailProblemAdapter>> it = mProblemAdapterHashMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, DetailProblemAdapter> entry = it.next();
                int pid = entry.getKey();
                DetailProblemAdapter adapter = entry.getValue();
                if (pid == config.pId) {
                    adapter.onItemDissmiss(position);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            localApiService.deleteQuestionInterview(mineResource.resId, config)
                    .compose(NetWorkUtils.netWorkLoadingScheduler(this))
                    .compose(bindLifecycle())
                    .subscribe(new BaseFlowableResponseObserver() {
                        @Override
                        public void onSuccess(Object o) {
                            // Only deleting the current question moves the selection. The
                            // selection steps back one item within its section, clamped at 0;
                            // a section left empty hands it to the nearest one with questions.
                            if (operateParentPosition == currentParentQuestionPosition
                                    && operatePosition == currentQuestionPosition) {
                                currentQuestionPosition--;
                                if (currentQuestionPosition < 0) {
                                    currentQuestionPosition = 0;
                                }
                                if (mConfigs.get(currentParentQuestionPosition).children.isEmpty()) {
                                    int parent = nearestSectionWithQuestions(currentParentQuestionPosition);
                                    if (parent < 0) {
                                        return;
                                    }
                                    // Entering an earlier section selects its last question, a
                                    // later one its first; e.g. with section 2 emptied and section
                                    // 1 holding 3 questions, the selection becomes (1, 2).
                                    currentQuestionPosition = parent < currentParentQuestionPosition
                                            ? mConfigs.get(parent).children.size() - 1 : 0;
                                    currentParentQuestionPosition = parent;
                                }
                                changeSelectState(currentParentQuestionPosition, currentQuestionPosition, false);
                                videoInfoDisplay(false, currentParentQuestionPosition, currentQuestionPosition);
                            }
                        }
                    });
        }
        // Every delete lowers questionCount right away; recordVideoCount falls and fullVideos is
        // recomputed only when the deleted question had a video.
        questionCount--;
        if (VideoUtil.hasVideo(config.mediaPath)) {
            recordVideoCount--;
            interviewVariable.fullVideos.set(recordVideoCount >= questionCount);
        }
    }

    /**
     * The section nearest to parentPosition that still has questions, earlier ones first; -1 when
     * none has.
     */
    private int nearestSectionWithQuestions(int parentPosition) {
        // The backward scan includes parentPosition itself; e.g. with sections 0 to 3 and only
        // section 3 non-empty, asking from 2 checks 2, 1, 0 and then 3.
        for (int i = parentPosition; i >= 0; i--) {
            if (!mConfigs.get(i).children.isEmpty()) {
                return i;
            }
        }
        for (int i = parentPosition + 1; i < mConfigs.size(); i++) {
            if (!mConfigs.get(i).children.isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Video and voice types go straight to recording; any other type first opens the media type
     * chooser, whose result stores mineResource.type and calls back in here.
     */
    public void onStartInterview(View view) {
        if (mineResource.type == Constant.MediaType.VIDEO) {
            Router.recordVideo(this, mineResource);
        } else if (mineResource.type == Constant.MediaType.VOICE) {
            Router.recordVoice(this, mineResource);
        } else {
            Router.chooseMediaType(this);
        }
    }

    /**
     * The player gets the back press first; otherwise close saves when needed and finishes.
     */
    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        close(true);
    }

    /**
     * Playback stops whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * The user action listener is set statically on JZVideoPlayer and its anonymous class refers
     * to this activity, so it is cleared here along with saved playback progress.
     */
    @Override
    protected void onDestroy() {
        JZVideoPlayer.clearSavedProgress(this, null);
        JZVideoPlayer.setJzUserAction(null);
        super.onDestroy();
    }

    /**
     * With pending changes, writes the cover, the duration in seconds and the recording count into
     * the resource and saves it; finish then runs in the success callback only when needFinish is
     * true. hasChanged is cleared as soon as the request starts, not when it completes. Without
     * changes the screen finishes at once, whatever needFinish says.
     */
    private void close(final boolean needFinish) {
        if (hasChanged) {
            // The cover comes from the first question of the lowest category id that still has
            // questions.
            for (List<CommonConfig> questions : mSelectedMap.values()) {
                if (questions != null && !questions.isEmpty()) {
                    mineResource.cover = questions.get(0).coverPath;
                    break;
                }
            }
            mineResource.duration = (int) (videoDuration / 1000);
            mineResource.interviewInfo.setRecordVideoCount(recordVideoCount);
            localApiService.saveInterview(mineResource)
                    .compose(NetWorkUtils.netWorkLoadingScheduler(this))
                    .compose(bindLifecycle())
                    .subscribe(new BaseFlowableResponseObserver() {
                        @Override
                        public void onSuccess(Object o) {
                            if (needFinish) {
                                finish();
                            }
                        }
                    });
            hasChanged = false;
        } else {
            finish();
        }
    }
}
