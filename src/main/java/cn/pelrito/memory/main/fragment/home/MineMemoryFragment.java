/*
 * Lists the logged-in user's published talks with UserTalksPresenter. Every load goes through
 * load(), which checks the login state again, updates the empty-state variable and only then asks
 * the presenter for the user's talks by id. The presenter answers through showTalks, which
 * replaces or extends the adapter's rows and closes the refresh layout. Tapping a row opens that
 * talk's detail.
 */
package cn.pelrito.memory.main.fragment.home;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pelrito.memory.BR;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.FragmentMmMineMemoryBinding;
import cn.pelrito.memory.databinding.ItemMmHotTalkBinding;
import cn.pelrito.memory.main.adapter.BaseBindingAdapter;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.fragment.BaseTitleFragment;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.OnTalkItemClickListener;
import cn.pelrito.memory.main.mvp.contract.activity.UserTalksContract;
import cn.pelrito.memory.main.mvp.presenter.activity.UserTalksPresenter;
import cn.pelrito.memory.main.view.variable.EmptyStateVariable;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * "Mine" tab with the talks the logged-in user has published (the same list UserTalksActivity
 * shows for any user).
 */
public class MineMemoryFragment extends BaseTitleFragment<UserTalksPresenter, FragmentMmMineMemoryBinding> implements UserTalksContract.View {

    /**
     * Generic binding adapter that inflates item_mm_hot_talk for each Talk and binds it to the
     * layout's talk variable.
     */
    private BaseBindingAdapter<Talk, ItemMmHotTalkBinding> adapter;
    /**
     * Drives the empty and not-logged-in states of the layout; it is set in fillBindingVariables,
     * before any load.
     */
    private EmptyStateVariable emptyStateVariable;

    @Override
    public String getPageTitle() {
        return getString(R.string.mm_mine_memory);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mm_mine_memory;
    }

    @Override
    public UserTalksPresenter createPresenter() {
        return new UserTalksPresenter(getContext(), this);
    }

    @Override
    protected void fillBindingVariables(FragmentMmMineMemoryBinding binding) {
        super.fillBindingVariables(binding);
        binding.setEmptyVariable(emptyStateVariable = new EmptyStateVariable());
    }

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();
        mBinding.mineMemoryListView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseBindingAdapter<>(getContext(), null, R.layout.item_mm_hot_talk, BR.talk);
        adapter.setItemPresenter(new OnTalkItemClickListener() {
            @Override
            public void onTalkItemClick(Talk talk) {
                Router.gotoTalkDetail(getContext(), talk.id);
            }
        });
        mBinding.mineMemoryListView.setAdapter(adapter);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load types are passed here as bare numbers that match the Constant.LoadState
                // values checked in showTalks.
                load(2);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load(1);
            }
        });
        // First load, type 0; it runs once, when the tab is first initialised.
        load(0);
    }

    private void load(int loadType) {
        // User info is read on every load, so a login or logout since the last load is picked up
        // by the next refresh.
        UserInfo userInfo = UserModel.getUserInfo(getContext());
        // Both the login flag and the stored user info are needed. If either is missing, isLogin
        // becomes false, no request is made and the list stays as it was.
        emptyStateVariable.isLogin.set(UserModel.isLogin() && userInfo != null);
        if (emptyStateVariable.isLogin.get()) {
            mPresenter.loadUserTalks(loadType, userInfo.id);
        }
    }

    @Override
    public void showTalks(int loadType, int totalCount, List<Talk> talks) {
        // 2 appends a page, 0 and 1 replace the list
        if (loadType == Constant.LoadState.LOAD_MORE) {
            adapter.addDatas(talks);
        } else {
            adapter.setDatas(talks);
        }
        // The empty state depends on the adapter's count after the change, so a first page with no
        // talks shows it.
        emptyStateVariable.emptyData.set(adapter.getItemCount() <= 0);
        mBinding.refreshLayout.closeHeaderOrFooter();
        // Load-more is switched off once the count reaches the total, for example 10 of 10 talks.
        if (adapter.getItemCount() >= totalCount) {
            mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
