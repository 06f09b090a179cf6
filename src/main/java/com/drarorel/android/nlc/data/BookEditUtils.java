/*
 * Groups the shelf edit callbacks. DelBooksListener is a class with an empty default, so a
 * subclass overrides only what it needs, and the count arrives as a String.
 */
package com.drarorel.android.nlc.data;

/**
 * 书架编辑状态的监听。
 */
public class BookEditUtils {

    /** 编辑栏的操作：完成、删除、全选 */
    public interface ClassifyListener {
        void classifyComplete();

        void deleteBook();

        void selectAllBook();
    }

    /** 期刊书架的编辑栏 */
    public interface JournalClassifyListener extends ClassifyListener {
    }

    /** 已选中待删除的数目变化 */
    public static class DelBooksListener {
        public void showDeleteSize(String size) {
        }
    }
}
