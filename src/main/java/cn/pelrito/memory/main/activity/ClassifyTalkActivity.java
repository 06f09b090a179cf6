/*
 * Shows the talks under one tag in a two-column grid with pull-to-refresh and load-more. The tag
 * id and name come from the launching intent. initViews sets the title, wires the grid and
 * adapter, and asks ClassifyTalkPresenter for the first page. The presenter answers through
 * showClassifyTalks, which replaces the list on a first load or refresh and appends on load-more.
 * Paging stops once the adapter holds the reported total, and tapping a talk opens its detail
 * screen by id.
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
import cn.pelrito.memory.main.entity.TagTalk;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.mvp.OnTalkItemClickListener;
import cn.pelrito.memory.main.mvp.contract.fragment.ClassifyContract;
import cn.pelrito.memory.main.mvp.presenter.fragment.ClassifyTalkPresenter;
import cn.pelrito.memory.main.view.variable.TagTalksVariable;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.widget.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class ClassifyTalkActivity extends BaseActivity<ClassifyTalkPresenter, ActivityMmTagTalksBinding>
        implements ClassifyContract.View {

    /**
     * Read from the "ik-tid" extra, 0 when absent, and sent with every load request.
     */
    private int tagId;
    private String tagName;
    private BaseBindingAdapter<Talk, ItemMmHotTalkBinding> adapter;
    /**
     * Backs the title and empty-state flags in the layout; it is assigned in fillBindingVariables.
     */
    private TagTalksVariable talksVariable;

    @Override
    public ClassifyTalkPresenter createPresenter() {
        return new ClassifyTalkPresenter(this, this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_tag_talks;
    }

    @Override
    protected void fillBindingVariables(ActivityMmTagTalksBinding binding) {
        super.fillBindingVariables(binding);
        // This assignment is what makes talksVariable non-null for initViews and
        // showClassifyTalks.
        binding.setTalkVariable(talksVariable = new TagTalksVariable());
    }

    @Override
    public void initExtraData(Bundle args) {
        super.initExtraData(args);
        if (getIntent() != null) {
            // Without an intent, both fields keep their defaults of 0 and null.
            tagId = getIntent().getIntExtra("ik-tid", 0);
            tagName = getIntent().getStringExtra("ik-tname");
        }
    }

    @Override
    public void initViews(View convertView, Bundle saveInstanceState) {
        super.initViews(convertView, saveInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int state, String msg) {
                switch (state) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        finish();
                        break;
                }
            }
        });

        // Relies on talksVariable already being set by fillBindingVariables.
        talksVariable.title.set(tagName);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mBinding.classifyListView.setLayoutManager(layoutManager);
        mBinding.classifyListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 10 px on every side, so neighbouring cards sit 20 px apart and 10
                // px in from the list edge.
                outRect.set(10, 10, 10, 10);
            }
        });
        // Starts with no data. Each row binds one Talk to the talk variable of item_mm_hot_talk.
        adapter = new BaseBindingAdapter<>(this, null, R.layout.item_mm_hot_talk, BR.talk);
        // Rows reach the click listener through their itemClick binding variable.
        adapter.setItemPresenter(BR.itemClick, talkItemClickListener);
        mBinding.classifyListView.setAdapter(adapter);
        // load types: 0 initial, 1 refresh, 2 load more
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.loadClassifyTalks(Constant.LoadState.LOAD_MORE, tagId);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadClassifyTalks(Constant.LoadState.REFRESH, tagId);
            }
        });
        // The first page is requested as soon as the views are wired.
        mPresenter.loadClassifyTalks(Constant.LoadState.FIRST_LOAD, tagId);
    }

    @Override
    public void showClassifyTalks(int loadType, int total, List<Talk> talks) {
        // A total of 0 or less only shows the empty state and closes the header and footer.
        if (total <= 0) {
            talksVariable.emptyData.set(true);
            mBinding.refreshLayout.closeHeaderOrFooter();
        } else {
            talksVariable.emptyData.set(false);
            if (loadType == Constant.LoadState.LOAD_MORE) {
                adapter.addDatas(talks);
                // Example: with a total of 25 and pages of 10, load-more brings the count to 20
                // and then 25. At that point 25 >= 25 turns off further load-more.
                if (adapter.getItemCount() >= total) {
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                adapter.setDatas(talks);
                // A first page that already covers the total, e.g. 8 of 8, turns off load-more
                // right away.
                if (adapter.getItemCount() >= total) {
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            // Ends whichever header or footer animation led to this call.
            mBinding.refreshLayout.closeHeaderOrFooter();
        }
    }

    @Override
    public void showClassify(int loadType, int total, List<TagTalk> classifies) {

    }

    /**
     * A field initializer, so the listener exists before initViews hands it to the adapter.
     */
    private OnTalkItemClickListener talkItemClickListener = new OnTalkItemClickListener() {
        @Override
        public void onTalkItemClick(Talk talk) {
            Router.gotoTalkDetail(ClassifyTalkActivity.this, talk.id);
        }
    };
}
