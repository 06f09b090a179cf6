/*
 * Lists tags with their talks, loaded page by page through the presenter. onLazyInitView sets up
 * the list and the refresh layout, whose refresh and load-more gestures call loadClassify with the
 * matching load state, and then starts the first load. The presenter answers through showClassify,
 * which replaces or extends the adapter's data, updates the empty state and stops load-more once
 * all items are in. showClassifyTalks belongs to the shared contract and does nothing here.
 */
package cn.pelrito.memory.main.fragment.home;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.databinding.FragmentMmHomeCategoryBinding;
import cn.pelrito.memory.main.adapter.ClassifyAdapter;
import cn.pelrito.memory.main.entity.TagTalk;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.fragment.BaseTitleFragment;
import cn.pelrito.memory.main.mvp.contract.fragment.ClassifyContract;
import cn.pelrito.memory.main.mvp.presenter.fragment.ClassifyTalkPresenter;
import cn.pelrito.memory.main.view.variable.EmptyStateVariable;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Home page "categories": each tag with its first talks; a tag title opens all its talks
 * (ClassifyTalkActivity) and a talk its detail.
 */
public class ClassifyFragment extends BaseTitleFragment<ClassifyTalkPresenter, FragmentMmHomeCategoryBinding> implements ClassifyContract.View {

    private ClassifyAdapter adapter;
    private EmptyStateVariable emptyStateVariable;

    @Override
    public String getPageTitle() {
        return getString(R.string.mm_home_category);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mm_home_category;
    }

    @Override
    public ClassifyTalkPresenter createPresenter() {
        return new ClassifyTalkPresenter(getContext(), this);
    }

    @Override
    protected void fillBindingVariables(FragmentMmHomeCategoryBinding binding) {
        super.fillBindingVariables(binding);
        binding.setEmptyState(emptyStateVariable = new EmptyStateVariable());
    }

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();
        mBinding.classifyListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; the first showClassify fills it.
        adapter = new ClassifyAdapter(getContext(), null);
        mBinding.classifyListView.setAdapter(adapter);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.loadClassify(Constant.LoadState.LOAD_MORE);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadClassify(Constant.LoadState.REFRESH);
            }
        });
        mPresenter.loadClassify(Constant.LoadState.FIRST_LOAD);
    }

    @Override
    public void showClassify(int loadType, int totalCount, List<TagTalk> classifies) {
        // 2 appends a page, 0 and 1 replace the list
        if (loadType == Constant.LoadState.LOAD_MORE) {
            adapter.addDatas(classifies);
        } else {
            adapter.setDatas(classifies);
        }
        // The empty state follows the adapter's size after the merge, so an empty refresh shows it
        // and an empty extra page does not.
        emptyStateVariable.emptyData.set(adapter.getDataSize() <= 0);
        // Ends any running refresh or load-more animation before the no-more check.
        mBinding.refreshLayout.closeHeaderOrFooter();
        // If totalCount is 25, load-more is switched off once the adapter holds 25 or more items;
        // at 20 it stays on.
        if (adapter.getDataSize() >= totalCount) {
            mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showClassifyTalks(int loadType, int totalCount, List<Talk> talks) {
    }
}
