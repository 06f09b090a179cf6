package cn.pelrito.memory.main.listener;

/**
 * Click on a row's item; the position variant hands on to the item variant unless overridden.
 */
public abstract class OnCommonItemClickListener<T> {

    public void onItemClick(T item) {
    }

    /**
     * Callers that only care about the item override onItemClick(T); this forwards to it.
     */
    public void onItemClick(int position, T item) {
        onItemClick(item);
    }
}
