/*
 * A LinearLayout of six text entries, each leading to a ranking screen for one category. A single
 * click handler builds an Intent that carries the categoryId, plus a rank type number and a rank
 * title chosen by which entry was tapped. It then passes the Intent to IntentUtil.gotoToppedAct.
 * The context given to the constructor is cast to Activity on every click.
 */
package com.mellalix.readsdk.ui.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.utils.IntentUtil;

public class RankView extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Category sent with every ranking request from this view.
     */
    private int categoryId;

    private TextView tvBrowse;
    private TextView tvRead;
    private TextView tvCollect;
    private TextView tvComment;
    private TextView tvShare;
    private TextView tvCommend;

    /**
     * The context must be an Activity, since onClick casts it before starting the ranking screen.
     */
    public RankView(Context context, int categoryId) {
        super(context);
        this.context = context;
        this.categoryId = categoryId;
        initView();
        initEvent();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout directly, so the lookups below
        // search this view.
        View view = inflate(context, R.layout.layout_rank_view, this);
        tvBrowse = view.findViewById(R.id.tv_browse_top);
        tvRead = view.findViewById(R.id.tv_read_top);
        tvCollect = view.findViewById(R.id.tv_collect_top);
        tvComment = view.findViewById(R.id.tv_comment_top);
        tvShare = view.findViewById(R.id.tv_share_top);
        tvCommend = view.findViewById(R.id.tv_commend_top);
    }

    private void initEvent() {
        tvBrowse.setOnClickListener(this);
        tvRead.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvCommend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // categoryId is always added. The rank type and title are added only when the tapped view
        // matches one of the six entries.
        Intent intent = new Intent();
        intent.putExtra("categoryId", categoryId);
        if (view == tvBrowse) {
            intent.putExtra("rank_type", 1);
            intent.putExtra("rank_name", "浏览榜");
        } else if (view == tvRead) {
            intent.putExtra("rank_type", 2);
            intent.putExtra("rank_name", "阅读榜");
        } else if (view == tvCollect) {
            intent.putExtra("rank_type", 4);
            intent.putExtra("rank_name", "收藏榜");
        } else if (view == tvComment) {
            intent.putExtra("rank_type", 5);
            intent.putExtra("rank_name", "评论榜");
        } else if (view == tvShare) {
            intent.putExtra("rank_type", 6);
            intent.putExtra("rank_name", "分享榜");
        } else if (view == tvCommend) {
            intent.putExtra("rank_type", 7);
            intent.putExtra("rank_name", "点赞榜");
        }
        // The cast to Activity fails if the view was built with any other kind of Context.
        IntentUtil.gotoToppedAct((Activity) context, intent);
    }
}
