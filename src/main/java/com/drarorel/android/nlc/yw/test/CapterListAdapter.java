/*
 * Binds each ChapterListBean's chapterTitle into a BaseQuickAdapter row, while a row cap set
 * through setDataCount limits how many rows are shown.
 */
package com.drarorel.android.nlc.yw.test;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;

import java.util.List;

/**
 * Chapter list rows showing each chapter's title; setDataCount caps how many rows are shown.
 */
public class CapterListAdapter extends BaseQuickAdapter<ChapterListBean, BaseViewHolder> {

    private int dataCount;

    public CapterListAdapter(int layoutResId, List<ChapterListBean> data) {
        super(layoutResId, data);
        // The cap starts at the initial list size, or 0 for a null list.
        dataCount = data == null ? 0 : data.size();
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: with 20 chapters and setDataCount(5), 5 rows show. A cap above the list size
        // shows the whole list.
        return Math.min(dataCount, super.getItemCount());
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterListBean item) {
        helper.setText(R.id.tv_chapter_title, item.chapterTitle);
    }
}
