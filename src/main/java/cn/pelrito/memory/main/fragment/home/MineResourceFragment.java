/*
 * Shows the user's local resources with MineResourcePresenter, filtered by a type and ordered by a
 * sort chosen in a drop-down panel above the list. typePosition and sortPosition are the shared
 * state: every request (first load, refresh, load-more, the content observer and a finished
 * delete) maps typePosition through TYPES and passes sortPosition unchanged. The presenter answers
 * through showResources. A long-tap delete is confirmed in a dialog and sent to the presenter,
 * which then calls deleteCompleted to refresh. A ContentObserver, registered in onLazyInitView and
 * unregistered in onDestroy, refreshes the list whenever the presenter reports a change to the
 * stored resources.
 */
package cn.pelrito.memory.main.fragment.home;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pelrito.memory.BR;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.FragmentMmMineResourceBinding;
import cn.pelrito.memory.databinding.ItemMineResourceBinding;
import cn.pelrito.memory.main.adapter.BaseBindingAdapter;
import cn.pelrito.memory.main.adapter.ConditionAdapter;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.fragment.BaseTitleFragment;
import cn.pelrito.memory.main.listener.OnCommonItemLongClickListener;
import cn.pelrito.memory.main.mvp.contract.activity.MineResourceContract;
import cn.pelrito.memory.main.mvp.presenter.fragment.MineResourcePresenter;
import cn.pelrito.memory.main.view.variable.EmptyStateVariable;
import cn.pelrito.memory.main.widget.CustomDialog;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * "Mine" tab with the user's own local resources (photo projects, videos, voices), filtered by
 * type and sorted by the conditions above the list; a tap opens one, a long tap deletes it.
 */
public class MineResourceFragment extends BaseTitleFragment<MineResourcePresenter, FragmentMmMineResourceBinding>
        implements MineResourceContract.View, View.OnClickListener {

    /**
     * Resource type of each row of ConditionAdapter.TYPE (all, video, voice, photo) as the
     * Resources table stores it.
     */
    private static final int[] TYPES = {0, 2, 3, 1};
    /**
     * Row picked in the type list; it is 0 (all) until the user chooses, and it is only ever used
     * through TYPES.
     */
    private int typePosition;
    /**
     * Row picked in the sort list, sent to the presenter unchanged.
     */
    private int sortPosition;
    private BaseBindingAdapter<MineResource, ItemMineResourceBinding> adapter;
    private EmptyStateVariable emptyStateVariable;
    /**
     * Its Handler runs on the main looper, so onChange runs on the UI thread. Each change reloads
     * with REFRESH using the current filters, so the list stays on the chosen type and sort.
     */
    private final ContentObserver resourcesObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            mPresenter.getMineResources(Constant.LoadState.REFRESH, TYPES[typePosition], sortPosition);
        }
    };

    @Override
    public String getPageTitle() {
        return getString(R.string.mm_mine_resource);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mm_mine_resource;
    }

    @Override
    public MineResourcePresenter createPresenter() {
        return new MineResourcePresenter(getContext(), this);
    }

    @Override
    protected void fillBindingVariables(FragmentMmMineResourceBinding binding) {
        super.fillBindingVariables(binding);
        binding.setEmptyVariable(emptyStateVariable = new EmptyStateVariable());
    }

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();
        mBinding.mineMemoryListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows bind a MineResource to the layout's item variable; the click handler goes to the
        // itemClick variable.
        adapter = new BaseBindingAdapter<>(getContext(), null, R.layout.item_mine_resource, BR.item);
        adapter.setItemPresenter(BR.itemClick, new OnCommonItemLongClickListener<MineResource>() {
            @Override
            public void onItemClick(MineResource item) {
                // type 1 is a photo project, the others are interviews
                if (item.type == Constant.MediaType.PHOTO) {
                    Router.startPhotoResourceActivity(getContext(), item);
                } else {
                    Router.startInterviewDetailActivity(getActivity(), item);
                }
            }

            @Override
            public boolean onItemLongClick(final MineResource item) {
                CustomDialog.create(getContext()).setMessage(getString(R.string.mm_confirm_delete))
                        .setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletion passes the type as well as resId; the list is reloaded
                                // when the presenter calls deleteCompleted.
                                mPresenter.deleteMineResources(item.type, item.resId);
                            }
                        }).show();
                // Returning true reports the long tap as handled.
                return true;
            }
        });
        mBinding.mineMemoryListView.setAdapter(adapter);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.getMineResources(Constant.LoadState.LOAD_MORE, TYPES[typePosition], sortPosition);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.getMineResources(Constant.LoadState.REFRESH, TYPES[typePosition], sortPosition);
            }
        });
        // The condition list gets its layout manager once; its adapter is created again each time
        // the panel opens.
        mBinding.conditionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.typeLayout.setOnClickListener(this);
        mBinding.sortLayout.setOnClickListener(this);
        mBinding.markView.setOnClickListener(this);
        // The panel and the mask start hidden.
        showConditions(false, false);
        // The observer is registered before the first load, so a change that happens during that
        // load still triggers a refresh.
        mPresenter.registerMineResourceChanged(resourcesObserver);
        mPresenter.getMineResources(Constant.LoadState.FIRST_LOAD, TYPES[typePosition], sortPosition);
    }

    private void showConditions(boolean show, final boolean isType) {
        mBinding.conditionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mBinding.markView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            return;
        }
        // isType picks which list the adapter shows and which stored position it marks as
        // selected. For example, with sortPosition 2 the sort list opens with its third row
        // selected.
        ConditionAdapter conditions = new ConditionAdapter(getContext(), isType ? typePosition : sortPosition, isType);
        conditions.setOnItemSelectedListener(new ConditionAdapter.ItemSelectedListener() {
            @Override
            public void onItemSelected(boolean type, int position) {
                if (type) {
                    typePosition = position;
                    // The label comes from the same array row the adapter shows, so the header
                    // text matches the choice.
                    mBinding.typeTv.setText(ConditionAdapter.TYPE[position]);
                } else {
                    sortPosition = position;
                    mBinding.sortTv.setText(ConditionAdapter.SORT[position]);
                }
                showConditions(false, type);
                // The new filter starts its list over, so a no-more state left from the previous
                // filter is cleared before loading.
                mBinding.refreshLayout.setNoMoreData(false);
                // FIRST_LOAD replaces the list and restarts paging with the new type and sort.
                mPresenter.getMineResources(Constant.LoadState.FIRST_LOAD, TYPES[typePosition], sortPosition);
            }
        });
        mBinding.conditionRecyclerView.setAdapter(conditions);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the mask always closes the panel. A tap on the type or sort header opens the
        // panel only if it was closed, and otherwise closes it. For example, with the type panel
        // open, a tap on sort_layout closes it, and a second tap then opens the sort list.
        showConditions(id != R.id.mark_view && mBinding.conditionLayout.getVisibility() != View.VISIBLE,
                id == R.id.type_layout);
    }

    @Override
    public void showResources(int loadState, int total, List<MineResource> resources) {
        // 2 appends a page, 0 and 1 replace the list
        if (loadState == Constant.LoadState.LOAD_MORE) {
            adapter.addDatas(resources);
        } else {
            adapter.setDatas(resources);
        }
        // The empty state follows the adapter's count after the change.
        emptyStateVariable.emptyData.set(adapter.getItemCount() <= 0);
        mBinding.refreshLayout.closeHeaderOrFooter();
        // Load-more stops once the loaded rows reach the total the presenter reported.
        if (adapter.getItemCount() >= total) {
            mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void deleteCompleted() {
        // The refresh keeps the current type and sort, so the deleted row disappears and the
        // remaining rows stay filtered.
        mPresenter.getMineResources(Constant.LoadState.REFRESH, TYPES[typePosition], sortPosition);
    }

    @Override
    public void onDestroy() {
        // Unregistering only when a presenter exists keeps onDestroy from failing when there is
        // none.
        if (mPresenter != null) {
            mPresenter.unRegisterMineResourceChanged(resourcesObserver);
        }
        super.onDestroy();
    }
}
