/*
 * Caches the views of one comment row, found once when the row is inflated. The adapter can then
 * fill the avatar, names, reply marker, date, time, text and reply button without repeated
 * lookups.
 */
package com.mellalix.readsdk.ui.comment.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;

public class CommentHolder extends RecyclerView.ViewHolder {

    public ImageView ivHead;
    public TextView tvName;
    /**
     * The adapter shows or hides tvReply and tvToName together to mark the reply target.
     */
    public TextView tvReply;
    public TextView tvToName;
    public TextView tvTime;
    public TextView tvContent;
    public TextView tvDate;
    public ImageView ivReply;

    public CommentHolder(View view) {
        super(view);
        ivHead = (ImageView) view.findViewById(R.id.iv_user_head);
        tvName = (TextView) view.findViewById(R.id.tv_user_name);
        tvReply = (TextView) view.findViewById(R.id.tv_comment_reply);
        tvToName = (TextView) view.findViewById(R.id.tv_to_user_name);
        tvTime = (TextView) view.findViewById(R.id.tv_comment_time);
        tvContent = (TextView) view.findViewById(R.id.tv_comment_content);
        tvDate = (TextView) view.findViewById(R.id.tv_comment_date);
        ivReply = (ImageView) view.findViewById(R.id.iv_comment_reply);
    }
}
