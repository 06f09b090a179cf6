/*
 * Shows the comments on one resource, pages through them with pull-to-refresh and load-more, and
 * lets the user post a comment or a reply. The resource id and type come from the launching
 * intent. CommentPresenter fetches pages and calls back loadComment, while CommentAddPresenter
 * posts and calls back loadCommentAdd. pageNum is shared state: the first load, a refresh and a
 * successful post set it to 1, load-more increments it before querying, and loadComment reads it
 * to decide whether to replace the rows or append to them.
 */
package com.mellalix.readsdk.ui.comment.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ReadCache;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.config.listener.ISyncListener;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.ui.comment.adapter.CommentAdapter;
import com.mellalix.readsdk.ui.comment.presenter.CommentAddPresenter;
import com.mellalix.readsdk.ui.comment.presenter.CommentPresenter;
import com.mellalix.readsdk.ui.comment.view.ICommentAddView;
import com.mellalix.readsdk.ui.comment.view.ICommentView;
import com.mellalix.readsdk.ui.comment.view.ISendCommentListener;
import com.mellalix.readsdk.ui.comment.widget.CommentAddDialog;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.PullToRefreshRecyclerView;
import com.mellalix.readsdk.widget.load.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends PlayBarBaseActivity implements ICommentView, ICommentAddView {

    private List<ColumnResEty> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private long resId;
    private int assetsType;
    private int pageSize = 10;
    /**
     * Page currently requested; 1 means a fresh first page whose result replaces the list.
     */
    private int pageNum = 1;
    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private CommonLoadView commonLoadView;
    private PullToRefreshRecyclerView recyclerView;
    private LinearLayout layoutComment;
    private TextView tvCommentText;
    private CommentAddDialog addDialog;
    private CommentAddPresenter commentAddPresenter;
    private CommentPresenter commentPresenter;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = (ImageView) findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        commonLoadView = (CommonLoadView) findViewById(R.id.common_load_view);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.rv_comment);
        layoutComment = (LinearLayout) findViewById(R.id.ll_comment_send);
        tvCommentText = (TextView) findViewById(R.id.tv_comment_text);
    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment(0, null);
            }
        });
        recyclerView.setOnRefreshListener(() -> {
            // Refresh restarts from the first page so loadComment clears the list before adding.
            pageNum = 1;
            commentPresenter.qryCommentList(assetsType, resId, pageSize, pageNum);
        });
        recyclerView.setOnLoadMoreListener(() -> {
            // Increment before querying: from page 1 the next request asks for page 2, and
            // loadComment then appends.
            pageNum++;
            commentPresenter.qryCommentList(assetsType, resId, pageSize, pageNum);
        });
    }

    @Override
    protected void updateViews() {
        tvHeadTitle.setText(getString(R.string.rs_aos_text_comment));
        // Both default to 0 when the intent lacks them, and that 0 is then sent in every query and
        // post.
        resId = getIntent().getLongExtra("resId", 0);
        assetsType = getIntent().getIntExtra("assetsType", 0);
        recyclerView.addItemDecoration(new DividerListItemDecoration(context, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same list object, so clear and addAll here change what it shows
        // once notified.
        commentAdapter = new CommentAdapter(activity, commentList);
        recyclerView.setAdapter(commentAdapter);
        // A reply tap in a row opens the dialog addressed to that row's author.
        commentAdapter.setSendCommentListener(new ISendCommentListener() {
            @Override
            public void sendComment(long userId, String nickName) {
                addComment(userId, nickName);
            }
        });

        commentAddPresenter = new CommentAddPresenter(this, this);
        commentPresenter = new CommentPresenter(this, this);
        // The first page is requested only after the adapter is attached, so the result has a list
        // to fill.
        commentPresenter.qryCommentList(assetsType, resId, pageSize, pageNum);
    }

    @Override
    public void loadComment(CommonResultEty ety) {
        // On page 1 the old rows are dropped and the refresh indicator stopped before the result
        // is checked. An empty first page therefore leaves an empty list, the no-data state and
        // the title unchanged.
        if (pageNum == 1) {
            commentList.clear();
            commentAdapter.notifyDataSetChanged();
            recyclerView.refreshFinish();
            if (ety == null || DataUtil.isEmpty(ety.getList())) {
                commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
                return;
            }
            // Adds the total to the title, e.g. 25 comments gives the comment label followed by
            // (25).
            tvHeadTitle.setText(getString(R.string.rs_aos_text_comment) + "(" + ety.getTotalCount() + ")");
        } else {
            recyclerView.loadMoreFinish();
            // An empty later page only shows a no-more-data toast; the rows already loaded stay.
            if (ety == null || DataUtil.isEmpty(ety.getList())) {
                ToastUtil.showToast(activity, getString(R.string.rs_aos_text_no_more_data));
                return;
            }
        }

        // Reached only with a non-null result that has items: this fills the cleared list on page
        // 1 and appends otherwise.
        commentList.addAll(ety.getList());
        commentAdapter.notifyDataSetChanged();
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }

    @Override
    public void loadCommentAdd(boolean isSuccess, String msg) {
        if (isSuccess) {
            // When the site's comment show flag is 2, a fixed notice is shown before reloading.
            if (ReadCache.getSiteInfo().getCommentShowFlag() == 2) {
                ToastUtil.showToast(activity, "提交成功，等待平台审核");
            }
            // After a successful post the list reloads from page 1 so the new comment can appear.
            pageNum = 1;
            commentPresenter.qryCommentList(assetsType, resId, pageSize, pageNum);
        } else {
            // On failure only the presenter's message is shown; paging state is left as it was.
            ToastUtil.showToast(activity, msg);
        }
    }

    private void addComment(long userId, String nickName) {
        // The dialog is created once and reused; each later call only changes its target user.
        if (addDialog == null) {
            addDialog = new CommentAddDialog(activity, syncListener);
        }
        // userId 0 with a null name marks a top-level comment from the send bar; a reply passes
        // the row author's id and displayed name.
        addDialog.setToUserInfo(userId, nickName);
        addDialog.show();
    }

    private ISyncListener syncListener = new ISyncListener() {
        @Override
        public void clickConfirm(String content) {
            // The target id is read back from the dialog, so it matches the last setToUserInfo
            // call.
            commentAddPresenter.addComment(assetsType, resId, addDialog.getToUserId(), content);
        }
    };
}
