package cn.pelrito.memory.main.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Makes the views of a TagFlowLayout from a list of tags.
 */
public abstract class TagAdapter<T> {
    /**
     * May be null; getCount then reports no tags.
     */
    protected List<T> mTagDatas;
    private Runnable mOnDataChanged;

    public TagAdapter(List<T> datas) {
        this.mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        // Throws when mTagDatas is null or position is out of range.
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Tells the layout showing this adapter to make its views again.
     */
    public void notifyDataChanged() {
        if (mOnDataChanged != null) {
            mOnDataChanged.run();
        }
    }

    /**
     * Set by TagFlowLayout; null detaches the adapter, so notifyDataChanged does nothing.
     */
    void setOnDataChanged(Runnable onDataChanged) {
        this.mOnDataChanged = onDataChanged;
    }
}
