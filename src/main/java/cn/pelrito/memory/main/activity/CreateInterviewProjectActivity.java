/*
 * Shows the user's interview resources in a paged, pull-to-refresh list loaded through
 * InterviewPresenter, and lets the user pick items for each resource on a separate screen opened
 * through Router. When that screen returns, its count is stored in selectCounts under the
 * resource's resId, and the sum of all counts is written to chooseNum, which the layout observes.
 * The returned resource also updates the matching row's interviewInfo and selected flag. On
 * confirmation, the interviewInfo of every selected row is gathered and handed to
 * Router.editInterviewProjectInfo. selectCounts is created in initExtraData and must exist before
 * onActivityResult reaches refreshResources.
 */
package cn.pelrito.memory.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.pelrito.memory.BR;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmCreateInterviewProjectBinding;
import cn.pelrito.memory.main.adapter.MineResourcesSelectAdapter;
import cn.pelrito.memory.main.entity.InterviewInfo;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.listener.OnCommonItemClickListener;
import cn.pelrito.memory.main.mvp.contract.activity.InterviewContract;
import cn.pelrito.memory.main.mvp.presenter.activity.InterviewPresenter;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.widget.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateInterviewProjectActivity extends BaseActivity<InterviewPresenter, ActivityMmCreateInterviewProjectBinding> implements InterviewContract
        .View {
    /**
     * Holds the sum of the values in selectCounts. The layout observes this instance, so each
     * set() updates the views.
     */
    private ObservableInt chooseNum = new ObservableInt(0);
    private boolean onlyChoose;
    private MineResourcesSelectAdapter mAdapter;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Maps each resId to the count last returned for it. A later result for the same resId
     * replaces the earlier count instead of adding to it.
     */
    private Map<String, Integer> selectCounts;
    /**
     * Created on the first confirmation and reused on later ones.
     */
    private List<InterviewInfo> chooseInterviews;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_create_interview_project;
    }

    @Override
    public InterviewPresenter createPresenter() {
        return new InterviewPresenter(this, this);
    }

    @Override
    protected void fillBindingVariables(ActivityMmCreateInterviewProjectBinding binding) {
        super.fillBindingVariables(binding);
        // Binds the same ObservableInt instance that later set() calls change, so the views update
        // without rebinding.
        binding.setChooseNum(chooseNum);
    }

    @Override
    public void initExtraData(Bundle savedInstanceState) {
        super.initExtraData(savedInstanceState);
        if (getIntent() != null) {
            // Defaults to false when the extra is absent.
            onlyChoose = getIntent().getBooleanExtra("only_choose", false);
        }
        selectCounts = new HashMap<>();
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        // The adapter starts with null data and is filled by showResources.
        mAdapter = new MineResourcesSelectAdapter(this, null, R.layout.item_mm_photo_resource, BR.item);
        mAdapter.setItemPresenter(BR.itemClick, new OnCommonItemClickListener<MineResource>() {
            @Override
            public void onItemClick(MineResource t) {
                // The selection screen reports back through onActivityResult; only results with
                // CHOOSE_INTERVIEW_RESOURCE and RESULT_OK are applied.
                Router.selectInterviewResourceActivity(CreateInterviewProjectActivity.this, t);
            }
        });
        mBinding.interviewListView.setAdapter(mAdapter);
        // Keeps the list out of nested scrolling with its parent, the refresh layout.
        mBinding.interviewListView.setNestedScrollingEnabled(false);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mPresenter.getInterviews(Constant.LoadState.LOAD_MORE, true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.getInterviews(Constant.LoadState.REFRESH, true);
            }
        });
        // The first page is requested as soon as the views are set up; later pages come from the
        // refresh and load-more callbacks.
        mPresenter.getInterviews(Constant.LoadState.FIRST_LOAD, true);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String title) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
    }

    @Override
    public void showResources(int requestType, int total, List<MineResource> resources) {
        // A total of zero or less empties the list; the refresh header or footer is always closed.
        if (total > 0) {
            // A load-more result appends rows; the footer stops once the rows reach total. Example
            // with total 25: 10 rows plus 10 more gives 20, so the footer stays; plus 5 more gives
            // 25, so no more data.
            if (requestType == Constant.LoadState.LOAD_MORE) {
                mAdapter.addDatas(resources);
                if (mAdapter.getItemCount() >= total) {
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                // A first load or refresh replaces the rows. If the first page already holds every
                // item, load-more is shut off at once.
                mAdapter.setDatas(resources);
                if (mAdapter.getItemCount() >= total) {
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        } else {
            mAdapter.setDatas(new ArrayList<MineResource>());
        }
        mBinding.refreshLayout.closeHeaderOrFooter();
    }

    private void changeSelectState(boolean isSelected, String resId) {
        if (!TextUtils.isEmpty(resId)) {
            mAdapter.changeSelectedState(isSelected, resId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.RequestCode.CHOOSE_INTERVIEW_RESOURCE && resultCode == Activity.RESULT_OK) {
            MineResource mineResource = (MineResource) data.getSerializableExtra("mine_resource");
            // A missing count reads as 0, which marks the row as not selected.
            int count = data.getIntExtra("count", 0);
            refreshResources(mineResource, count);
        }
    }

    private void refreshResources(MineResource resource, int count) {
        // Replaces any earlier count for this resId. A count of 0 stays in the map but adds
        // nothing to the sum.
        selectCounts.put(resource.resId, count);
        // Example: A returns 3 and B returns 2, so chooseNum is 5; A later returns 0, so chooseNum
        // drops to 2.
        chooseNum.set(getSelectSize());
        for (int index = 0; index < mAdapter.getDatas().size(); index++) {
            MineResource mine = mAdapter.getDatas().get(index);
            // Every loaded row with a matching id takes the returned interviewInfo, is selected
            // when count is above 0, and is redrawn on its own.
            if (mine.id == resource.id) {
                mine.interviewInfo = resource.interviewInfo;
                mine.isSelected = count > 0;
                mAdapter.notifyItemChanged(index);
            }
        }
    }

    private int getSelectSize() {
        int sum = 0;
        for (Map.Entry<String, Integer> item : selectCounts.entrySet()) {
            sum += item.getValue();
        }
        return sum;
    }

    public void onSureClick(View view) {
        // Checks the summed count, not the rows, so a selection whose counts total 0 is rejected
        // with a toast.
        if (chooseNum.get() <= 0) {
            Toast.makeText(this, "请选择资源", Toast.LENGTH_SHORT).show();
            return;
        }
        if (chooseInterviews == null) {
            chooseInterviews = new ArrayList<>();
        }
        // rebuilt from the current selection on every click
        chooseInterviews.clear();
        // Only rows currently held by the adapter are examined.
        for (MineResource resource : mAdapter.getDatas()) {
            if (resource.isSelected) {
                chooseInterviews.add(resource.interviewInfo);
            }
        }
        Router.editInterviewProjectInfo(this, chooseInterviews);
    }
}
