/*
 * A vertical RecyclerView whose isTop() lets PullToRefreshView tell whether the list is scrolled
 * fully to its start before a downward drag moves the header. It implements the load-more handler
 * interface with empty bodies, so the container's calls to changeIsLoad, setNextUrl and
 * setILoadMoreData have no effect here.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView implements ILoadMoreHandler {

    /**
     * Kept so isTop() can ask for the first visible adapter position; it is set only by
     * initProperty.
     */
    private LinearLayoutManager layoutM;

    public MyRecyclerView(Context context) {
        super(context);
        initProperty(context);
    }

    @Override
    public void changeIsLoad(boolean isLoad) {

    }

    @Override
    public void setNextUrl(String url) {

    }

    /**
     * Every constructor installs the vertical layout manager that isTop() relies on.
     */
    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new MyOnScrollListener());
        setHasFixedSize(true);
        initProperty(context);
    }

    private void initProperty(Context context) {
        layoutM = new LinearLayoutManager(context);
        layoutM.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutM);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(new MyOnScrollListener());
        setHasFixedSize(true);
        initProperty(context);
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void setILoadMoreData(ILoadMoreData iloadData) {

    }

    /**
     * True only when adapter position 0 is the first visible one and its view's top sits exactly
     * at the list's top edge, so an item scrolled up by 5 px has top -5 and gives false. With no
     * items the position is NO_POSITION (-1), so the result is false without touching any child.
     */
    public boolean isTop() {
        int firstVisibleItem = layoutM.findFirstVisibleItemPosition();
        if (firstVisibleItem == 0) {
            if (getChildAt(firstVisibleItem).getTop() == 0) {
                return true;
            }
        }


        return false;
    }

    /**
     * Forwards both callbacks to the default implementations and adds no behaviour of its own.
     */
    class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }
}
