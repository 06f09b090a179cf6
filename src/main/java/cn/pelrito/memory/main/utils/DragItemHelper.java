package cn.pelrito.memory.main.utils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.pelrito.memory.main.adapter.DetailProblemAdapter;

import java.util.Collections;

/**
 * Reorders the questions of a DetailProblemAdapter by dragging a row up or down; the drag starts
 * from the row's sort handle.
 */
public class DragItemHelper extends ItemTouchHelper.Callback {
    private final DetailProblemAdapter mAdapter;

    public DragItemHelper(DetailProblemAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        Collections.swap(mAdapter.getDataList(), from, to);
        mAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
