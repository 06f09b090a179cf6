package cn.pelrito.memory.main.model;

/**
 * Decides whether an item may be added to (isAdd) or removed from the choice.
 */
public interface IChooseLimiter<T> {
    boolean accept(boolean isAdd, T item);
}
