/*
 * The pull-to-refresh header: it scales and fills a RingView as the content is pulled, swaps its
 * prompt text on state changes, and spins the ring while a refresh loads. PullToRefreshView reads
 * back the state it keeps through getState.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

public class RefreshHeadView extends LinearLayout implements
        PullToRefreshView.OnViewOffset {
    private View rlView;
    /**
     * -1 until the first state change and again after doAnim(false), so the next changeState
     * always applies.
     */
    private int currState = -1;
    private RingView rview;
    private TextView text;


    public RefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshHeadView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        text = (TextView) findViewById(R.id.pull_header_text);
        rview = (RingView) findViewById(R.id.pull_header_ring);
        rlView = findViewById(R.id.pull_header_rl);
    }

    @Override
    public int getState() {
        return currState;
    }

    @Override
    public void onOffset(int offY, int currTop, int headHeight) {
        // Ignored at full height and while loading, so the spinning ring is not resized.
        if (currTop == headHeight) {
            return;
        }

        if (currState == STATE_LOAD) {
            return;
        }
        Log.e("msg", "currState:  " + currState);


        // A 60 px pull on a 120 px header gives a scale of 0.5, so the ring is drawn at half size
        // with a percent of 0.5.
        float scale = Math.min(1.0f * currTop / headHeight, 1.0f);
        rview.setPercent(1f - scale);

        rview.setScaleX(scale);
        rview.setScaleY(scale);
    }

    @Override
    public void changeState(int state) {
        if (currState == state) {
            return;
        }
        Log.w("mg", "text...." + state);
        if (state == STATE_LOAD) {
            text.setText("正在加载中");
        } else if (state == STATE_REFRESH) {
            text.setText("松开后刷新");
        } else {
            // Returning to normal stops any rotation thread.
            rview.stopAnim();
            text.setText("下拉刷新");
        }
        currState = state;
    }

    @Override
    public void doAnim(boolean isOpen) {
        if (isOpen) {
            rview.setPercent(1f);
            rview.startRotate();
        } else {
            currState = -1;
            rview.stopRotate();
        }
    }

}
