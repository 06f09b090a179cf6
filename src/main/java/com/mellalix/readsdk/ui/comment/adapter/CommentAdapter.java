/*
 * Binds each comment row: the author's avatar and name, an optional reply-to name, the creation
 * time split into date and clock parts, and the text. A reply icon in each row reports that row's
 * author to the listener set by setSendCommentListener, which the hosting screen uses to open a
 * reply.
 */
package com.mellalix.readsdk.ui.comment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ui.comment.adapter.holder.CommentHolder;
import com.mellalix.readsdk.ui.comment.view.ISendCommentListener;
import com.mellalix.readsdk.utils.TimeUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<CommentHolder> {

    private Context context;
    private List<ColumnResEty> commentList;
    private ISendCommentListener sendCommentListener;

    public CommentAdapter(Context context, List<ColumnResEty> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    public void setSendCommentListener(ISendCommentListener sendCommentListener) {
        this.sendCommentListener = sendCommentListener;
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.adapter_comment, parent, false));
    }

    @Override
    protected void onBindHolder(CommentHolder holder, int position) {
        final ColumnResEty ety = commentList.get(position);
        ImageLoaderUtil.loadHeadImage(holder.ivHead, ety.getHeadUrl());
        // An empty or null nickname falls back to a fixed placeholder, which is also what the
        // reply listener receives.
        final String nickName = TextUtils.isEmpty(ety.getNickName()) ? "匿名" : ety.getNickName();
        holder.tvName.setText(nickName);
        // The reply marker and target name show only when the comment targets a user id above 0.
        // Otherwise both are hidden, since a recycled holder may still show them from an earlier
        // row.
        if (ety.getToUserId() > 0) {
                String toNickName = "匿名";
                if (!TextUtils.isEmpty(ety.getToNickName())) {
                    toNickName = ety.getToNickName();
                }
                holder.tvToName.setText(toNickName);
                holder.tvReply.setVisibility(View.VISIBLE);
                holder.tvToName.setVisibility(View.VISIBLE);
        } else {
            holder.tvReply.setVisibility(View.GONE);
            holder.tvToName.setVisibility(View.GONE);
        }
        // The pattern has one space, so splitting gives the date at index 0 and hour:minute at
        // index 1.
        String[] times = TimeUtil.getDateTimeString(Long.valueOf(ety.getCreateTime()), "yyyy-MM-dd HH:mm").split(" ");
        holder.tvDate.setText(times[0]);
        holder.tvTime.setText(times[1]);
        holder.tvContent.setText(ety.getContent());
        // The click listener is replaced on each bind so it captures this position's comment and
        // name. With no listener set, the tap does nothing.
        holder.ivReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendCommentListener != null) {
                    sendCommentListener.sendComment(ety.getUserId(), nickName);
                }
            }
        });
    }
}
