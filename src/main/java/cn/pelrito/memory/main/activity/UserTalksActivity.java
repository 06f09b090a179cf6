/*
 * Lists one user's talks in a two-column grid with pull-to-refresh and load-more paging. The user
 * id and display name come from the intent; the name becomes the title and the id is sent with
 * every presenter load. initViews wires the grid, adapter and refresh callbacks before the first
 * load. The presenter returns each page through showTalks, which replaces or appends rows and ends
 * paging once the server total is reached. Tapping a talk opens its detail screen.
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
import cn.pelrito.memory.databinding.ActivityMmTagTalksBinding;
import cn.pelrito.memory.databinding.ItemMmHotTalkBinding;
import cn.pelrito.memory.main.adapter.BaseBindingAdapter;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.mvp.OnTalkItemClickListener;
import cn.pelrito.memory.main.mvp.contract.activity.UserTalksContract;
import cn.pelrito.memory.main.mvp.presenter.activity.UserTalksPresenter;
import cn.pelrito.memory.main.view.variable.TagTalksVariable;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.widget.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class UserTalksActivity extends BaseActivity<UserTalksPresenter, ActivityMmTagTalksBinding>
        implements UserTalksContract.View {

    private TagTalksVariable talksVariable;

    /**
     * Created empty in initViews and filled only by showTalks.
     */
    private BaseBindingAdapter<Talk, ItemMmHotTalkBinding> adapter;
    private int userId;
    /**
     * Read from the "ik-index" extra and shown as the title; it is null when the extra is missing.
     */
    private String userName;

    private OnTalkItemClickListener talkItemClickListener = new OnTalkItemClickListener() {
        @Override
        public void onTalkItemClick(Talk talk) {
            Router.gotoTalkDetail(UserTalksActivity.this, talk.id);
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_tag_talks;
    }

    @Override
    public UserTalksPresenter createPresenter() {
        return new UserTalksPresenter(this, this);
    }

    @Override
    protected void fillBindingVariables(ActivityMmTagTalksBinding binding) {
        super.fillBindingVariables(binding);
        talksVariable = new TagTalksVariable();
        binding.setTalkVariable(talksVariable);
    }

    @Override
    public void initExtraData(Bundle arguments) {
        super.initExtraData(arguments);
        if (getIntent() != null) {
            userId = getIntent().getIntExtra("ik-uid", 0);
            userName = getIntent().getStringExtra("ik-index");
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        talksVariable.title.set(userName);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mBinding.classifyListView.setLayoutManager(gridLayoutManager);
        mBinding.classifyListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets 10 px on each side, so two neighbouring cards are 20 px apart
                // and the outer edges get 10 px.
                outRect.set(10, 10, 10, 10);
            }
        });
        // Item clicks reach talkItemClickListener through the BR.itemClick variable, and it opens
        // the detail for the tapped talk's id.
        adapter = new BaseBindingAdapter<>(this, null, R.layout.item_mm_hot_talk, BR.talk);
        adapter.setItemPresenter(BR.itemClick, talkItemClickListener);
        mBinding.classifyListView.setAdapter(adapter);
        // Both gestures reuse loadUserTalks and differ only in the load mode, which showTalks uses
        // to choose between appending and replacing.
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.loadUserTalks(Constant.LoadState.LOAD_MORE, userId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadUserTalks(Constant.LoadState.REFRESH, userId);
            }
        });

        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });

        // The first load is issued last, after the adapter and listeners exist, so its result has
        // an adapter to fill.
        mPresenter.loadUserTalks(Constant.LoadState.FIRST_LOAD, userId);
    }

    @Override
    public void showTalks(int loadMore, int count, List<Talk> talks) {
        // count is the server total; zero or less shows the empty view and closes the footer or
        // header.
        if (count <= 0) {
            talksVariable.emptyData.set(true);
            mBinding.refreshLayout.closeHeaderOrFooter();
        } else {
            talksVariable.emptyData.set(false);
            // Load more appends rows. With a total of 25 and pages of 10, the third page brings
            // the item count to 25, so 25 >= 25 and further load-more is disabled.
            if (loadMore == Constant.LoadState.LOAD_MORE) {
                adapter.addDatas(talks);
                if (adapter.getItemCount() >= count) {
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                // First loads and refreshes replace the rows; if one page already holds the whole
                // total, load-more is disabled straight away.
                adapter.setDatas(talks);
                if (adapter.getItemCount() >= count) {
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            // Closes the refresh header or load-more footer, whichever triggered this page.
            mBinding.refreshLayout.closeHeaderOrFooter();
        }
    }
}
