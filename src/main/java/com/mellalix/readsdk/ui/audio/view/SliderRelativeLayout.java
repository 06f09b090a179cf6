/*
 * A horizontal slide-to-confirm control: the start icon is dragged by hand toward the end icon,
 * and the hint arrow and text hide once dragging begins. Releasing at the end sends
 * UNLOCK_SCREEN_SUCCESS to the handler given by setMainHandler, while releasing anywhere else
 * snaps the icon back. The touch listener, handleActionUpEvent and resetViewState share the start
 * bounds recorded on ACTION_DOWN.
 */
package com.mellalix.readsdk.ui.audio.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellalix.readsdk.R;

public class SliderRelativeLayout extends RelativeLayout {
    /**
     * Message what value sent to mainHandler when the icon is released at or past the end icon's
     * right edge.
     */
    public static final int UNLOCK_SCREEN_SUCCESS = 1000;
    private Handler mainHandler;
    private ImageView ivStart;
    private TextView tvHint;
    private ImageView ivArrow;
    private ImageView ivEnd;

    /**
     * Bounds of the start icon captured on each ACTION_DOWN; they are the left clamp while
     * dragging and the position restored on reset.
     */
    private int startLeft = 0;
    private int startRight = 0;
    private int startTop = 0;
    private int startBottom = 0;
    private int lastX = 0;

    public SliderRelativeLayout(Context context) {
        super(context);
    }

    public SliderRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivStart = (ImageView) findViewById(R.id.start_icon);
        tvHint = (TextView) findViewById(R.id.hint_text);
        ivArrow = (ImageView) findViewById(R.id.hint_arrow);
        ivEnd = (ImageView) findViewById(R.id.end_icon);
        // Children are looked up by id, so the inflated layout must contain all four of them. The
        // listener returns true for every event so the icon keeps receiving the MOVE and UP of the
        // gesture.
        ivStart.setOnTouchListener((view, event) -> {
            int x = (int) event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    startLeft = view.getLeft();
                    startRight = view.getRight();
                    startTop = view.getTop();
                    startBottom = view.getBottom();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (ivArrow.getVisibility() == VISIBLE) {
                        ivArrow.setVisibility(GONE);
                        tvHint.setVisibility(GONE);
                    }
                    // getX is relative to the icon, which the last layout call has already moved,
                    // so the difference is the movement since the previous event: pressing at x=20
                    // and moving 15px right gives 35-20=15.
                    int offsetX = x - lastX; //拖动偏移量
                    int left = view.getLeft() + offsetX;
                    int top = view.getTop();
                    int right = view.getRight() + offsetX;
                    int bottom = view.getBottom();
                    //异常处理：进度条已经拖到最左端和最右端
                    if (left < startLeft) {
                        left = startLeft;
                        right = startRight;
                    }
                    // Pinned to the end icon's right edge, keeping the icon's width: width 100,
                    // end right 900 and proposed right 930 give right 900, left 800.
                    if (right >= ivEnd.getRight()) {
                        right = ivEnd.getRight();
                        left = right - view.getWidth();
                    }

                    view.layout(left, top, right, bottom);
                    break;
                case MotionEvent.ACTION_UP:
                    boolean isReach = view.getRight() >= ivEnd.getRight();
                    handleActionUpEvent(isReach);

                    break;
            }
            return true;
        });
    }

    private void handleActionUpEvent(boolean isReach) {
        //拖动滑块到终点时不复位，并且发送解锁成功的消息
        if (isReach) {
            ivStart.setVisibility(INVISIBLE);
            // mainHandler must have been set through setMainHandler before a drag can reach the
            // end.
            mainHandler.sendEmptyMessage(UNLOCK_SCREEN_SUCCESS);
        } else {//否则滑块要复位
            resetViewState();
        }
    }

    private void resetViewState() {
        ivStart.layout(startLeft, startTop, startRight, startBottom);
        ivStart.setVisibility(VISIBLE);
        ivArrow.setVisibility(VISIBLE);
        tvHint.setVisibility(VISIBLE);
        invalidate();
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }
}
