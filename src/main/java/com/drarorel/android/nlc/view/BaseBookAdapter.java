/*
 * Base for bookshelf grid adapters: isEditable reads a public flag, and subclasses define
 * setEditable, setData and remove.
 */
package com.drarorel.android.nlc.view;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 书架网格的适配器基类：编辑状态（显示复选框）、换数据、移除一项。
 */
public abstract class BaseBookAdapter<T> extends BaseAdapter {
    public boolean isEditable = false;

    public boolean isEditable() {
        return isEditable;
    }

    public abstract void setEditable(boolean editable);

    public abstract void setData(List<T> data);

    public abstract void remove(T item);
}
