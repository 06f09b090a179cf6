package cn.pelrito.memory.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmSuggestProblemBinding;
import cn.pelrito.memory.main.adapter.TitleFragmentPagerAdapter;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewInfo;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.fragment.BaseTitleFragment;
import cn.pelrito.memory.main.fragment.SuggestProblemFragment;
import cn.pelrito.memory.main.model.QuestionsModel;
import cn.pelrito.memory.main.net.LocalApiService;
import cn.pelrito.memory.main.net.LocalApiServiceImp;
import cn.pelrito.memory.main.utils.CommonUtils;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.component.RxBus;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;
import com.calvemex.library.utils.LogUtils;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 建议问题
 */
public class SuggestProblemActivity extends BaseActivity<BasePresenter, ActivityMmSuggestProblemBinding> implements View.OnClickListener {

    private static final String TAG = "SuggestProblemActivity";

    /**
     * Index into mMainQuestions of the page now shown. It starts at 0, which matches the
     * ViewPager's initial page before any page change fires.
     */
    private int mCurrentTab = 0;
    private boolean mIsAllSelected;
    /**
     * Maps a main-question id to the sub-questions chosen under it. A TreeMap keeps the entries in
     * ascending id order, both when iterating and when the map is stored in InterviewInfo.
     */
    private TreeMap<Integer, List<CommonConfig>> mSelectedMap = new TreeMap<>();
    private List<CommonConfig> mMainQuestions;
    private boolean mIsEdit;
    private InterviewInfo mInterviewInfo;
    private LocalApiService localApiService;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_suggest_problem;
    }

    /**
     * There is no presenter. Persistence goes through localApiService, which is created here
     * because this hook runs during base setup.
     */
    @Override
    public BasePresenter createPresenter() {
        localApiService = new LocalApiServiceImp(this);
        return null;
    }

    @Override
    public void initExtraData(Bundle bundle) {
        super.initExtraData(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            mIsEdit = intent.getBooleanExtra("is_edit", false);
            // In edit mode, the caller passes the interview whose prior selections are restored
            // below. Otherwise the map starts empty.
            mInterviewInfo = (InterviewInfo) intent.getSerializableExtra("interview_info");
        }
        if (mInterviewInfo != null) {
            LogUtils.i(TAG, "mInterviewInfo=" + mInterviewInfo);
            if (mInterviewInfo.getSelectedQuestions() != null) {
                // The map is shared with mInterviewInfo rather than copied, so later puts change
                // that object's selection too.
                mSelectedMap = mInterviewInfo.getSelectedQuestions();
            }
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: 左侧返回按钮, 3: 右侧按钮
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    printSelectedConfigs();
                    if (mIsEdit) {
                        handleEditOk();
                    } else {
                        nextStep();
                    }
                }
            }
        });
        mBinding.addQuestionTv.setOnClickListener(this);
        mBinding.allTv.setOnClickListener(this);
        if (mIsEdit) {
            mBinding.titleBar.setRightText(getString(R.string.mm_lib_ok));
        } else {
            mBinding.titleBar.setRightText(getString(R.string.mm_next_step));
        }

        getMainQuestions();
        initDisplay();
    }

    private void initDisplay() {
        // Without main questions, no pages or page listener are set up, and currentMainConfig
        // would fail on an empty list.
        if (mMainQuestions == null || mMainQuestions.isEmpty()) {
            return;
        }
        ArrayList<BaseTitleFragment> fragments = new ArrayList<>();
        for (CommonConfig config : mMainQuestions) {
            SuggestProblemFragment fragment = SuggestProblemFragment.newInstance(config);
            fragment.setTitle(config.name);
            fragments.add(fragment);
        }

        // Keeps 3 pages on each side alive, so fragments keep their state while the user switches
        // tabs.
        mBinding.viewPager.setOffscreenPageLimit(3);
        mBinding.viewPager.setAdapter(new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager);

        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.i(TAG, "onPageSelected position=" + position);
                mCurrentTab = position;
                // Sub-questions are reloaded for the selected tab. The "all" label is on only when
                // the number selected equals the number available.
                int pid = mMainQuestions.get(position).id;
                QuestionsModel model = new QuestionsModel(SuggestProblemActivity.this);
                List<CommonConfig> subQuestionsById = model.getSubQuestionsById(pid);
                List<CommonConfig> selectedConfigs = getSelectedConfigs(pid);
                if (subQuestionsById != null && selectedConfigs != null && subQuestionsById.size() == selectedConfigs.size()) {
                    mBinding.allTv.setText("取消全选");
                    mIsAllSelected = true;
                } else {
                    mBinding.allTv.setText("选中全部");
                    mIsAllSelected = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void handleEditOk() {
        if (null == mInterviewInfo) {
            LogUtils.i(TAG, "编辑模式---确定 null == mInterviewInfo return");
            return;
        }
        // Returns the edited selection to the caller via the result intent instead of saving it.
        mInterviewInfo.setSelectedQuestions(mSelectedMap);
        Intent intent = new Intent();
        intent.putExtra("interview_info", mInterviewInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void nextStep() {
        // Requires at least one main question with a non-empty selection. Keys that map to empty
        // lists do not count.
        if (isProblemEmpty()) {
            ToastUtils.show("请至少选择一个问题");
            return;
        }
        mInterviewInfo.setSelectedQuestions(mSelectedMap);
        final MineResource interviewResource = buildInterviewResource();
        // Opens the detail screen only after the save succeeds. On error, the screen stays open.
        localApiService.saveInterview(interviewResource)
                .compose(NetWorkUtils.netWorkLoadingScheduler(this))
                .compose(bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        Router.startInterviewDetailActivity(SuggestProblemActivity.this, interviewResource);
                        finish();
                    }
                });
    }

    private boolean isProblemEmpty() {
        if (mSelectedMap == null || mSelectedMap.isEmpty()) {
            return true;
        }
        Set<Map.Entry<Integer, List<CommonConfig>>> entries = mSelectedMap.entrySet();
        for (Map.Entry<Integer, List<CommonConfig>> entry : entries) {
            List<CommonConfig> configs = entry.getValue();
            if (configs != null && !configs.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Type 4 and state 0 are fixed for interview resources built here. locationId is the place id
     * turned into a string.
     */
    private MineResource buildInterviewResource() {
        MineResource resource = new MineResource();
        resource.resId = CommonUtils.genId(0);
        resource.type = Constant.MediaType.INTERVIEW;
        resource.createTime = System.currentTimeMillis();
        resource.title = mInterviewInfo.getName();
        resource.subTitle = mInterviewInfo.getDesc();
        {
            resource.state = Constant.ResourceState.NONE;
            resource.locationId = String.valueOf(mInterviewInfo.getInterviewPlaceThirdId());
            resource.location = mInterviewInfo.getInterviewPlace();
        }
        resource.interviewInfo = mInterviewInfo;
        return resource;
    }

    private void getMainQuestions() {
        QuestionsModel model = new QuestionsModel(this);
        mMainQuestions = model.getMainQuestions();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_question_tv) {
            Router.startAddQuestion(this, currentMainConfig());
        } else if (id == R.id.all_tv) {
            if (mIsAllSelected) {
                mIsAllSelected = false;
                // Fragments are told about the select-all and unselect-all change through RxBus
                // string events. The label and flag here change at once, without waiting for the
                // fragments.
                RxBus.getDefault().post("suggest_problem_unselected_all");
                mBinding.allTv.setText("选中全部");
            } else {
                mIsAllSelected = true;
                RxBus.getDefault().post("suggest_problem_selected_all");
                mBinding.allTv.setText("取消全选");
            }
        }
    }

    /**
     * Called by the child fragments. It replaces the whole list for that main question.
     */
    public void putSelectedConfigs(int pid, List<CommonConfig> configs) {
        mSelectedMap.put(pid, configs);
    }

    public List<CommonConfig> getSelectedConfigs(int pid) {
        if (mSelectedMap == null) {
            return null;
        }
        return mSelectedMap.get(pid);
    }

    public void sortMapByKey() {
        if (mSelectedMap == null || mSelectedMap.isEmpty()) {
            return;
        }
        List<Map.Entry<Integer, List<CommonConfig>>> entries = new ArrayList<Map.Entry<Integer, List<CommonConfig>>>(
                mSelectedMap.entrySet());
        // The comparison reverses the order of the string keys, so "9" sorts before "10". The
        // sorted list is local, so mSelectedMap is not changed.
        Collections.sort(entries, new Comparator() {
            public int compare(Object obj1, Object obj2) {
                Map.Entry one = (Map.Entry) obj1;
                Map.Entry two = (Map.Entry) obj2;
                return two.getKey().toString().compareTo(one.getKey().toString());
            }
        });

    }

    private void printSelectedConfigs() {
        Set<Map.Entry<Integer, List<CommonConfig>>> entries = mSelectedMap.entrySet();
        for (Map.Entry<Integer, List<CommonConfig>> entry : entries) {
            int pid = entry.getKey();
            List<CommonConfig> configs = entry.getValue();
            LogUtils.i(TAG, "************start************ pid=" + pid);
            if (configs != null) {
                for (CommonConfig c : configs) {
                    LogUtils.i(TAG, "pid=" + pid + ",id=" + c.id + ",name=" + c.name);
                }
            }
            LogUtils.i(TAG, "************end************ pid=" + pid);
        }
    }

    /**
     * Lets the fragments sync the "all" label and flag after the user selects items one by one.
     */
    public void setSelectAll(boolean allSelected) {
        if (allSelected) {
            mBinding.allTv.setText("取消全选");
            this.mIsAllSelected = true;
        } else {
            mBinding.allTv.setText("选中全部");
            mIsAllSelected = false;
        }
    }

    public CommonConfig currentMainConfig() {
        // Assumes the main question list is non-empty and mCurrentTab is within it.
        return mMainQuestions.get(mCurrentTab);
    }
}
