/*
 * Shows the first page of comments for one resource and lets the user add a comment or reply.
 * setParam stores the activity and resource, creates both presenters and queries page 1.
 * loadComment then switches between the list and an empty view, and shows a more link when more
 * comments exist. Writing a comment and replying from a list item both reuse one CommentAddDialog.
 * Its confirmed text goes through syncListener to CommentAddPresenter, and a successful add
 * reloads page 1.
 */
package com.mellalix.readsdk.ui.comment.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ReadCache;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.config.listener.ISyncListener;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.ui.comment.adapter.CommentAdapter;
import com.mellalix.readsdk.ui.comment.presenter.CommentAddPresenter;
import com.mellalix.readsdk.ui.comment.presenter.CommentPresenter;
import com.mellalix.readsdk.ui.comment.view.ICommentAddView;
import com.mellalix.readsdk.ui.comment.view.ICommentView;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.load.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class CommentView extends LinearLayout implements ICommentView, ICommentAddView {

    private Activity activity;
    private CommentPresenter commentPresenter; // 查询评论
    private CommentAddPresenter commentAddPresenter; // 新增评论
    private TextView tvWriteComment;
    private RecyclerView rvComment;
    private EmptyView evComment;
    private TextView tvMoreComment;
    /**
     * This list is shared with commentAdapter and is refilled in place, so the adapter keeps the
     * same reference.
     */
    private List<ColumnResEty> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private int assetsType;
    private long resId;
    private final int PAGE_SIZE = 5;
    private CommentAddDialog addDialog; // 添加评论
    /**
     * The reply target is read from the dialog at confirm time, so it reflects the last
     * setToUserInfo call.
     */
    private ISyncListener syncListener = new ISyncListener() {
        @Override
        public void clickConfirm(String content) {
            commentAddPresenter.addComment(assetsType, resId, addDialog.getToUserId(), content);
        }
    };

    public CommentView(Context context) {
        super(context);
        initView(context);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.comment_view, null);
        addView(view);
        tvWriteComment = view.findViewById(R.id.tv_write_comment);
        rvComment = view.findViewById(R.id.rv_comment);
        evComment = view.findViewById(R.id.empty_view);
        tvMoreComment = view.findViewById(R.id.tv_more_comment);
        evComment.setEmptyDrawable(R.mipmap.icon_comment_empty);
        commentAdapter = new CommentAdapter(context, commentList);
        rvComment.addItemDecoration(new DividerListItemDecoration(context, 1));
        rvComment.setLayoutManager(new LinearLayoutManager(context));
        rvComment.setNestedScrollingEnabled(false);
        rvComment.setAdapter(commentAdapter);
        // Reply requests from list items take the same addComment path as the write button,
        // carrying the target user's id and name.
        commentAdapter.setSendCommentListener(this::addComment);
        setListener();
    }

    /**
     * Call this before the write or reply actions, because it supplies the activity and creates
     * the presenters they use.
     */
    public void setParam(Activity activity, int assetsType, long resId) {
        this.activity = activity;
        this.assetsType = assetsType;
        this.resId = resId;
        commentPresenter = new CommentPresenter(activity, this);
        commentAddPresenter = new CommentAddPresenter(activity, this);
        commentPresenter.qryCommentList(assetsType, resId, PAGE_SIZE, 1);
    }

    private void setListener() {
        // 0 and null mean a top-level comment, so the dialog shows its default hint.
        tvWriteComment.setOnClickListener(v -> addComment(0, null));
        tvMoreComment.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("resId", resId);
            intent.putExtra("assetsType", assetsType);
            IntentUtil.gotoCommentAct(activity, intent);
        });
    }

    private void addComment(long toUserId, String toUserName) {
        // The dialog is created lazily once and then reused for every later opening.
        if (addDialog == null) {
            addDialog = new CommentAddDialog(activity, syncListener);
        }
        addDialog.setToUserInfo(toUserId, toUserName);
        addDialog.show();
    }

    @Override
    public void loadComment(CommonResultEty commentPage) {
        boolean isEmpty = false;
        // A null page comes from a failed query and is shown exactly like an empty list.
        if (commentPage == null || DataUtil.isEmpty(commentPage.getList())) {
            isEmpty = true;
        }
        if (isEmpty) {
            // On empty, commentList keeps its previous contents but the list is hidden.
            rvComment.setVisibility(GONE);
            tvMoreComment.setVisibility(GONE);
            evComment.setVisibility(VISIBLE);
            evComment.setEmptyDrawable(R.mipmap.icon_comment_empty);
        } else {
            evComment.setVisibility(GONE);
            rvComment.setVisibility(VISIBLE);
            // The more link appears only when the server total exceeds the items received. For
            // example, totalCount 12 with 5 items shows it, and 5 with 5 hides it.
            if (commentPage.getTotalCount() > commentPage.getList().size()) {
                tvMoreComment.setVisibility(VISIBLE);
            } else {
                tvMoreComment.setVisibility(GONE);
            }

            commentList.clear();
            commentList.addAll(commentPage.getList());
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadCommentAdd(boolean isSuccess, String message) {
        if (!isSuccess) {
            ToastUtil.showToast(activity, message);
        } else {
            // The success toast depends on the site's comment display flag: a value of 2 shows a
            // pending-review message instead of the plain success message.
            if (ReadCache.getSiteInfo().getCommentShowFlag() == 2) {
                ToastUtil.showToast(activity, "已提交管理员审核，审核通过后显示！");
            } else {
                ToastUtil.showToast(activity, "评论成功！");
            }

            // After every successful add, the first page is fetched again and replaces the list
            // shown.
            commentPresenter.qryCommentList(assetsType, resId, PAGE_SIZE, 1);
        }
    }

}
