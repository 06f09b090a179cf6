/*
 * Base for book-shelf lists that switch between a normal mode and an edit mode. In normal mode a
 * tap calls doClick. In edit mode a tap toggles the row's position in selectedList, reports the
 * new count to the hosting MyBookActivity1 and redraws that row. Subclasses draw their own content
 * in doView. setEditState, setNormalState, selectAll and UnselectAll reset or fill the selection
 * and redraw.
 */
package com.drarorel.android.nlc.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MyBookActivity1;
import com.drarorel.android.nlc.myinterface.InterBookList;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBookListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> implements InterBookList {

    protected boolean isEditable = false;
    /**
     * Holds adapter positions, not items, so it must be cleared whenever rows are removed or
     * reordered; the mode switches clear it for that reason.
     */
    protected List<Integer> selectedList = new ArrayList<>();

    public BaseBookListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T  item) {
        ImageView imageView=helper.getView(R.id.item_shelf_check);
        if (isEditable)
            imageView.setVisibility(View.VISIBLE);
        else imageView.setVisibility(View.GONE);

        // A stored position shows as checked only while editing, so the normal mode always shows
        // the unchecked image.
        if (selectedList.contains(helper.getAdapterPosition())&&isEditable)
            imageView.setImageResource(R.drawable.ic_shelf_checked);
        else
            imageView.setImageResource(R.drawable.ic_shelf_unchecked);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditable) {
                    if (!selectedList.contains(helper.getAdapterPosition())) {
                        selectedList.add(helper.getAdapterPosition());
                    } else {
                        // indexOf is needed because remove(int) removes by index. Passing the
                        // position itself would remove whatever entry sits at that index; for
                        // example, with selectedList [5, 2], tapping position 2 must remove index
                        // 1, not index 2.
                        selectedList.remove(selectedList.indexOf(helper.getAdapterPosition()));
                    }
                    ((MyBookActivity1) mContext).setUnmdelece(selectedList.size());
                    notifyItemChanged(helper.getAdapterPosition());
                } else {
                    doClick(item);
                }
            }
        });
        doView(helper,item);
    }

    @Override
    public void selectAll() {
        selectedList.clear();
        // Positions 0 to size−1 are added, so a list of 3 items gives [0, 1, 2].
        for (int i=0;i<mData.size();i++)
            selectedList.add(i);
        ((MyBookActivity1)mContext).setUnmdelece(selectedList.size());
        notifyDataSetChanged();
    }

    @Override
    public void UnselectAll() {
        selectedList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void setEditState() {
        isEditable=true;
        selectedList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void setNormalState() {
        isEditable=false;
        selectedList.clear();
        notifyDataSetChanged();
    }

    public abstract void doView(BaseViewHolder helper,T  item);
    public abstract void doClick(T  item);

}
