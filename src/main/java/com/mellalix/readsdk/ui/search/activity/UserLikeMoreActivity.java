/*
 * Paged "猜你喜欢" list that loads recommended resources through SearchUserLikePresenter and opens a
 * resource's detail page on tap. updateViews binds the adapter to resList and requests page 1.
 * Pull-to-refresh resets pageNum to 1 and load-more increments it before calling getData, so the
 * callbacks read pageNum to decide between replacing the list and appending to it. Tapping a row
 * opens the detail page for that row's entry in resList.
 */
package com.mellalix.readsdk.ui.search.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.ui.search.adapter.UserLikeMoreAdapter;
import com.mellalix.readsdk.ui.search.presenter.SearchUserLikePresenter;
import com.mellalix.readsdk.ui.search.view.IUserLikeView;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.PullToRefreshRecyclerView;
import com.mellalix.readsdk.widget.load.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

public class UserLikeMoreActivity extends PlayBarBaseActivity implements IUserLikeView<CommonResultEty> {

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private PullToRefreshRecyclerView recyclerView;
    private CommonLoadView commonLoadView;
    private UserLikeMoreAdapter userLikeMoreAdapter;

    private SearchUserLikePresenter userLikePresenter;
    /**
     * Backing list bound to userLikeMoreAdapter. It is changed in place so the adapter keeps
     * seeing the same instance.
     */
    private List<ColumnResEty> resList = new ArrayList<>();
    private int pageSize = 10;
    /**
     * Page used by the latest request and read by the callbacks.
     */
    private int pageNum = 1;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_user_like_list;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = findViewById(R.id.tv_toolbar_title);
        recyclerView = findViewById(R.id.rv_video_list);
        commonLoadView = findViewById(R.id.common_load_view);
    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(view -> finish());
        recyclerView.setOnRefreshListener(() -> {
            pageNum = 1;
            getData();
        });
        recyclerView.setOnLoadMoreListener(() -> {
            // Incremented before the request; getUserLikeFail undoes it when the request fails.
            pageNum++;
            getData();
        });
    }

    private void getData() {
        userLikePresenter.getUserLike(pageNum, pageSize);
    }

    @Override
    protected void updateViews() {
        tvHeadTitle.setText("猜你喜欢");
        userLikePresenter = new SearchUserLikePresenter(context, this);

        userLikeMoreAdapter = new UserLikeMoreAdapter(activity, resList);
        recyclerView.addItemDecoration(new DividerListItemDecoration(context, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(userLikeMoreAdapter);
        userLikeMoreAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ColumnResEty resEty = resList.get(position);
                IntentUtil.gotoDetail(UserLikeMoreActivity.this, resEty);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // First load, page 1, runs once the adapter is attached.
        getData();
    }

    @Override
    public void getUserLikeSuccess(CommonResultEty ety) {
        // Page 1 always clears the old rows first, whether it came from the first load or from a
        // refresh.
        if (pageNum == 1) {
            resList.clear();
            recyclerView.refreshFinish();
            if (DataUtil.isEmpty(ety.getList())) {
                userLikeMoreAdapter.notifyDataSetChanged();
                commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
                // Returns before the final STATUS_HIDE so the no-data status stays visible.
                return;
            } else {
                resList.addAll(ety.getList());
                userLikeMoreAdapter.notifyDataSetChanged();
            }
        } else {
            recyclerView.loadMoreFinish();
            if (DataUtil.isEmpty(ety.getList())) {
                // An empty later page ends load-more with a toast; pageNum keeps its incremented
                // value.
                ToastUtil.showToast(activity, getString(R.string.rs_aos_text_no_more_data));
                return;
            }
            // Inserting only the new range keeps existing rows in place, e.g. 10 rows plus 10 new
            // gives notifyItemRangeInserted(10, 10).
            int lastIndex = resList.size();
            resList.addAll(ety.getList());
            userLikeMoreAdapter.notifyItemRangeInserted(lastIndex, ety.getList().size());
        }
        // Reached only when rows were added, so the loading overlay is hidden.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }

    /**
     * A later page failing only stops load-more, and pageNum is rolled back, so the next
     * load-more retries the page that failed.
     */
    @Override
    public void getUserLikeFail(int code, String message) {
        if (pageNum > 1) {
            pageNum--;
            recyclerView.loadMoreFinish();
        } else {
            // A failed first page has nothing to show, so the no-network status replaces the list.
            recyclerView.refreshFinish();
            commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_NET);
        }
    }
}
