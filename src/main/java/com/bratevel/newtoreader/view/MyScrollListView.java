/*
 * Vertical scroll container whose one LinearLayout child holds an article LinearLayout and a
 * MyHeaderListView of comments. dispatchTouchEvent judges each gesture to decide whether this view
 * should stop intercepting. Once the article is scrolled past, this lets vertical drags reach the
 * comment list instead of scrolling the container. It also sizes the list to the summed height of
 * its items, capped at its own measured height, and move switches between the article and the
 * list.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

public class MyScrollListView extends ScrollView {


    private MyHeaderListView listView;
    private LinearLayout linearview;

    public MyScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The first child must exist and be a LinearLayout; otherwise the cast or getChildCount
        // below throws.
        if (getChildCount() < 0) {
            throw new IllegalStateException(" size is > 0");
        } else {
            LinearLayout contentLayout = (LinearLayout) getChildAt(0);
            // Later matches overwrite earlier ones, so the last LinearLayout and the last list
            // child are kept; both must exist or the check below throws.
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                View v = contentLayout.getChildAt(i);
                if (v instanceof LinearLayout) {
                    linearview = (LinearLayout) v;
                } else if (v instanceof MyHeaderListView) {
                    listView = (MyHeaderListView) v;
                }
            }
            if (linearview == null || listView == null) {
                throw new IllegalStateException(" linearview and listView is not null");
            }
        }
    }


    /**
     * Recomputed on every MOVE, UP and CANCEL; on DOWN the value left from the previous gesture
     * stays in force until the first MOVE.
     */
    private boolean onInterceptTouch = false;
    private float mLastX;
    private float mLastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                onInterceptTouch = isInterceptHeadMove(ev);
                break;
            case MotionEvent.ACTION_UP:
                onInterceptTouch = isInterceptHeadMove(ev);
                break;
            case MotionEvent.ACTION_CANCEL:

                onInterceptTouch = isInterceptHeadMove(ev);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the event with the children, so the comment list scrolls by
        // itself.
        if (onInterceptTouch)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    public LinearLayout getContentLayout() {
        return linearview;
    }

    public MyHeaderListView getMyHeaderListView() {
        return listView;
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * Height is min(own measured height, items plus footer): with a 1200 px view, three 300 px
     * items and a 100 px footer give 1000, while items summing to 2000 give 1200.
     */
    public void initListViewHeight() {
        listView.setVisibility(VISIBLE);
        listView.setLayoutParams(new LinearLayout.LayoutParams(getMeasuredWidth(), Math.min(getMeasuredHeight(), getTotalHeightofListView(listView))));
        Log.e("mg", "getMeasuredHeight():" + getMeasuredHeight() + "==>" + getTotalHeightofListView(listView));
    }

    /**
     * getContext() is usable here because field initializers run after the ScrollView constructor
     * has set the context.
     */
    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    /**
     * 是否拦截 可点击控件 头部移动事件
     *
     * @param event
     * @return
     */
    private boolean isInterceptHeadMove(MotionEvent event) {
        // Positive when the finger has moved down since DOWN, negative when it has moved up.
        int direction = (int) (event.getY() - mLastY); // 移动偏移量
        int x_value = (int) Math.abs(mLastX - event.getX()); // x 移动偏移量
        int y_value = (int) Math.abs(mLastY - event.getY()); // y 移动偏移量

        // Children keep the gesture in three cases: dragging down while at the article's end with
        // the list's top condition false, dragging up while that condition holds, and a mostly
        // vertical upward drag past the touch slop while at the article's end.
        if (!isFirstItemVisible() && direction > 0 && canChildScrollUp()) { // 头部可见高度 0 ,向下移动
            return true;
        } else if (isFirstItemVisible() && direction < 0) { // 表示 头部出现
            return true;
        } else if (direction < 0 && y_value > x_value && y_value > mTouchSlop) { // 向上移动 , 移动y 大于 移动x
            if (canChildScrollUp()) { // 表示header 不能再向上移动
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the scroll offset equals the article's height exactly, meaning the article is
     * fully above the viewport.
     */
    private boolean canChildScrollUp() {
        return linearview.getHeight() == getScrollY();
    }

    /**
     * Needs a non-empty adapter, a scroll offset equal to the article height, a first visible
     * position of 0 or 1 and a first child whose top is at least the list's top minus the article
     * height.
     */
    private boolean isFirstItemVisible() {  // 头部可见
        final Adapter adapter = listView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return false;
        } else {
            if (getScrollY() == linearview.getHeight()) {
                int mostTop = 1;
                if (listView.getFirstVisiblePosition() <= mostTop) {
                    final View firstVisibleChild = listView.getChildAt(0);
                    if (firstVisibleChild != null) {
                        Log.e("msg", "firstVisibleChild.getTop()...");
                        return firstVisibleChild.getTop() >= (listView.getTop() - linearview.getHeight());
                    }
                }
            }
        }
        return false;
    }

    /**
     * Caches by item count: if the count matches the last full pass, the stored sum is returned
     * even if item contents changed. Each item comes from getView with no convertView and is
     * measured unbounded.
     */
    public int getTotalHeightofListView(MyHeaderListView listView1) {
        ListAdapter listAdapter = listView1.getAdapter();
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return 0;
        }
        int adaptSize = listAdapter.getCount();
        if (adaptSize == currItemSize) {
            return mListViewHeight;
        }
        mListViewHeight = 0;
        try {
            for (int size = 0; size < listAdapter.getCount(); size++) {
                View listItem = listAdapter.getView(size, null, listView1);
                listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                listItem.measure(0, 0);
                mListViewHeight += listItem.getMeasuredHeight();
            }
            mListViewHeight += listView1.getFootHeight(); // listview 尾部高度
            currItemSize = adaptSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mListViewHeight;
    }

    private int mListViewHeight = 0;
    /**
     * Starts at -1 so the first call with any non-empty adapter does a full measure.
     */
    private int currItemSize = -1;

    /**
     * Starts at 0, so the first move scrolls to the top and stores -1; the next move saves the
     * current offset and scrolls to the list.
     */
    private int currentScrollY = 0;

    protected void move() {
        if (currentScrollY != -1) {
            smoothScrollTo(0, currentScrollY); // 回来时
            currentScrollY = -1;
        } else {
            currentScrollY = getScrollY();
            smoothScrollTo(0, linearview.getHeight());
        }
    }

}
