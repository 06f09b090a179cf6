/*
 * Shows up to three books side by side in one horizontal row. setData clears the row and inflates
 * one item view per book, loading the cover with Glide and setting the title. Each item's click
 * handler forwards the item's index and book to the listener registered through
 * setOnBookClickListener. A null or empty list hides the whole view instead of building items.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.bumptech.glide.Glide;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.MediaSourceBean;

import java.util.List;

/**
 * 水平书籍展示视图
 * 支持1-3本书的展示
 */
public class HorizontalBookView extends LinearLayout {
    
    /**
     * Read when an item is tapped, not when items are built, so the listener can be set before or
     * after setData; while it is null, taps do nothing.
     */
    private OnBookClickListener mClickListener;
    
    public interface OnBookClickListener {
        void onBookClick(int position, MediaSourceBean book);
    }
    
    public HorizontalBookView(Context context) {
        super(context);
        init();
    }
    
    public HorizontalBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public HorizontalBookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        setOrientation(HORIZONTAL);
        // A total weight of 3 matches the three-item cap in setData, so each item gets a third of
        // the width when its layout weight is 1, and fewer books leave the rest of the row empty.
        setWeightSum(3);
    }
    
    public void setData(List<MediaSourceBean> books) {
        // Clearing first makes each call replace the row rather than append to it, and because it
        // runs before the empty check, a hidden view keeps no stale items.
        removeAllViews();
        
        if (books == null || books.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        
        setVisibility(VISIBLE);
        
        // 根据书籍数量动态添加View
        int count = Math.min(books.size(), 3); // 最多显示3本
        
        for (int i = 0; i < count; i++) {
            final MediaSourceBean clickBook = books.get(i);
            // attachToRoot is false so the row's layout params are applied to the item while
            // addView below still controls when it joins the row.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_horizontal_book, this, false);
            
            ImageFilterView ivCover = itemView.findViewById(R.id.iv_book_cover);
            TextView tvTitle = itemView.findViewById(R.id.tv_book_title);
            
            // 加载封面图片
            if (clickBook.getCoverUrl() != null && !clickBook.getCoverUrl().isEmpty()) {
                Glide.with(getContext())
                    .load(clickBook.getCoverUrl())
                    .placeholder(R.drawable.book_bg)
                    .error(R.drawable.book_bg)
                    .into(ivCover);
            } else {
                // With a null or empty URL, Glide is skipped and the default artwork is set as the
                // background only; the image content itself stays unset.
                ivCover.setBackgroundResource(R.drawable.book_bg);
            }
            
            // 设置标题
            tvTitle.setText(clickBook.getTitle());
            
            // 设置点击事件
            final int position = i;
            // position and clickBook are captured per iteration, so the third item reports
            // position 2 together with books.get(2).
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onBookClick(position, clickBook);
                    }
                }
            });
            
            addView(itemView);
        }
    }
    
    public void setOnBookClickListener(OnBookClickListener listener) {
        this.mClickListener = listener;
    }
}
