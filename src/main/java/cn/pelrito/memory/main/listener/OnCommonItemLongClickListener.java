package cn.pelrito.memory.main.listener;

/**
 * Click and long click on a row's item; a long click is consumed when this returns true.
 */
public interface OnCommonItemLongClickListener<T> {

    void onItemClick(T item);

    /**
     * Return false to leave the long click to other handlers.
     */
    boolean onItemLongClick(T item);
}
