/*
 * Shows the user's collected talks in a two-column grid with pull-to-refresh and load-more. The
 * activity asks its presenter for talks on first open, on refresh and on load-more, passing the
 * load type each time. The presenter answers through showCollection, which replaces or appends
 * adapter data, sets the empty flag on the bound variable and closes the refresh header or footer.
 * Tapping a talk opens its detail screen by id.
 */
package cn.pelrito.memory.main.activity;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import cn.pelrito.memory.BR;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmMyCollectionBinding;
import cn.pelrito.memory.databinding.ItemMmHotTalkBinding;
import cn.pelrito.memory.main.adapter.BaseBindingAdapter;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.mvp.OnTalkItemClickListener;
import cn.pelrito.memory.main.mvp.contract.activity.MyCollectionContract;
import cn.pelrito.memory.main.mvp.presenter.activity.MyCollectionPresenter;
import cn.pelrito.memory.main.view.variable.MyCollectionVariable;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.widget.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity<MyCollectionPresenter, ActivityMmMyCollectionBinding>implements MyCollectionContract.View {
    private static final String TAG = "MyCollectionActivity";

    /**
     * Created in fillBindingVariables and bound to the layout; showCollection writes its emptyData
     * flag, so it must exist before any result arrives.
     */
    private MyCollectionVariable mCollectionVariable;
    private BaseBindingAdapter<Talk, ItemMmHotTalkBinding> adapter;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_my_collection;
    }

    @Override
    public MyCollectionPresenter createPresenter() {
        return new MyCollectionPresenter(this, this);
    }

    @Override
    protected void fillBindingVariables(ActivityMmMyCollectionBinding binding) {
        super.fillBindingVariables(binding);

        mCollectionVariable = new MyCollectionVariable();
        binding.setMyCollectionVariable(mCollectionVariable);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) finish();
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mBinding.classifyListView.setLayoutManager(gridLayoutManager);
        mBinding.classifyListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every cell gets 10 pixels on each side, so two neighbouring cells sit 20 pixels
                // apart.
                outRect.set(10, 10, 10, 10);
            }
        });
        // The adapter starts with no data; each item is bound to the layout's talk variable, and
        // showCollection fills it later.
        adapter = new BaseBindingAdapter<>(this, null, R.layout.item_mm_hot_talk, BR.talk);
        // talkItemClickListener is a field set at construction, so it already holds its listener
        // when initViews runs and binds it as itemClick.
        adapter.setItemPresenter(BR.itemClick, talkItemClickListener);
        mBinding.classifyListView.setAdapter(adapter);

        // load types: 0 first load, 1 refresh, 2 load more
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.myCollecion(Constant.LoadState.LOAD_MORE);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.myCollecion(Constant.LoadState.REFRESH);
            }
        });
        // The refresh and load-more listener is registered before this first fetch, so later
        // gestures reach the presenter as REFRESH or LOAD_MORE.
        mPresenter.myCollecion(Constant.LoadState.FIRST_LOAD);

    }


    private OnTalkItemClickListener talkItemClickListener = new OnTalkItemClickListener() {
        @Override
        public void onTalkItemClick(Talk talk) {
            Router.gotoTalkDetail(MyCollectionActivity.this, talk.id);
        }
    };

    /**
     * A totalCount of zero or less flags the empty state and closes the refresh header or footer;
     * the list is left as it is.
     */
    @Override
    public void showCollection(int loadType, int totalCount, List<Talk> carouselItems) {
        if (totalCount <= 0) {
            mCollectionVariable.emptyData.set(true);
            mBinding.refreshLayout.closeHeaderOrFooter();
        } else {
            mCollectionVariable.emptyData.set(false);
            // Load-more appends to what is shown. For example, 20 shown plus 10 new with
            // totalCount 30 gives 30 >= 30, so the footer reports that there is no more data.
            if (loadType == Constant.LoadState.LOAD_MORE) {
                adapter.addDatas(carouselItems);
                if (adapter.getItemCount() >= totalCount) {
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                // First load and refresh replace the list. A full first page, such as 10 of 10,
                // also stops further load-more.
                adapter.setDatas(carouselItems);
                if (adapter.getItemCount() >= totalCount) {
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            // Closes whichever of header or footer is open, after either branch.
            mBinding.refreshLayout.closeHeaderOrFooter();
        }
    }
}
