/*
 * Holds the view fields that every book format shares. Each subclass looks up only the ids its own
 * layout contains, so any field that a subclass leaves unassigned stays null. Binding code must
 * therefore touch only the fields its format sets.
 */
package com.mellalix.readsdk.ui.common.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 根据业务划分，同一项内容样式因栏目权重不同，所呈现效果也不一样；
 * 所以该类包含各格式共用的控件字段，由不同格式的子类按各自布局完成初始化
 */
public class FormatHolder extends RecyclerView.ViewHolder {

    //封面框及图
    public CardView cvCover;
    public ImageView ivCover;
    //小图标
    public ImageView ivIcon;
    //间隔条
    public Space space;
    //作者
    public TextView tvAuthor;
    //简介
    public TextView tvIntro;
    //名称
    public TextView tvName;
    //排行（序号）
    public TextView tvSort;
    //类型
    public TextView tvType;

    /**
     * The constructor assigns no fields itself, so every field stays null until a subclass
     * constructor runs findViewById.
     */
    public FormatHolder(View view) {
        super(view);
    }

}
