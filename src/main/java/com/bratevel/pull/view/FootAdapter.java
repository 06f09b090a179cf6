/*
 * BaseAdapter for grid-like lists that pads the last row with blank cells and then adds one footer
 * cell. getCount counts data items, filler and footer; getView returns the shared footer view for
 * the last position, delegates every other position to the subclass's four-argument getView, and
 * passes filler positions through clearView. footerViewEnable starts true but the footer view
 * exists only after setFooterViewEnable(true); until then the last position is built by the
 * subclass and cleared like filler.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bratevel.mobileforcamera.reader.R;

import java.util.List;

public abstract class FootAdapter<T> extends BaseAdapter {
    private List<T> mData;
    private boolean footerViewEnable = true;
    private Context mContext;
    private View footView;
    protected LayoutInflater mInflater;

    public FootAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void appendData(List<T> data) {
        // Calls addAll on the list given to setData, so setData must have supplied one that
        // accepts it.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    protected final LayoutInflater getInflater() {
        return mInflater;
    }

    public Context getContext() {
        return mContext;
    }

    public void setFooterViewEnable(boolean enable) {
        footerViewEnable = enable;
        if (enable && footView == null) {
            footView = LayoutInflater.from(mContext).inflate(R.layout.refresh_footer_view, null);
        }
    }

    @Override
    public T getItem(int position) {
        // Valid only for data positions; filler and footer positions lie past the end of mData.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getItemSize() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getCount() {
        int count = getItemSize();
        int columns = getColumns();
        // Example: 7 items in 3 columns leave 1 in the last row, so 2 filler cells plus the footer
        // give 10. With 6 items there is no filler, giving 7. Disabled, the count is the item
        // count.
        if (footerViewEnable) {// 补满最后一行,再添加footer
            int other = columns - count % columns;
            if (count % columns == 0) {
                other = 0;
            }
            other++;
            count += other;
        }
        return count;
    }

    /**
     * 一行item个数
     *
     * @return
     */
    public abstract int getColumns();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (footerViewEnable && footView != null && position == (getCount() - 1)) {
            // The footer gets a fixed 720-pixel width and wraps its height.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(720, AbsListView.LayoutParams.WRAP_CONTENT);
            footView.setLayoutParams(params);
            return footView;
        }
        // The flag is false when convertView is null or is the footer, so the subclass must build
        // a fresh view instead of reusing the footer.
        View view = getView(position, convertView, parent, convertView != null
                && convertView != footView);
        if (position > getItemSize() - 1) {
            // 补位的空白item
            return clearView(view);
        }
        return view;
    }

    /**
     * 子类更新视图
     *
     * @param position
     * @param convertView
     * @param parent
     * @param isHasConvertView
     * @return
     */
    public abstract View getView(int position, View convertView, ViewGroup parent,
                                 boolean isHasConvertView);

    /**
     * Turns a subclass view into a blank filler cell.
     */
    public abstract View clearView(View view);
}
