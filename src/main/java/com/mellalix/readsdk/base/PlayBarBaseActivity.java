/*
 * Activity base that wraps each screen in a frame holding the floating audio play bar. onCreate
 * applies the SDK theme, inflates the shared frame layout, adds the subclass layout to it, and
 * registers for sticky PlayBarEvent posts before running the subclass hooks. Events show, hide or
 * re-cover the bar. A tap either slides a half-hidden bar back into view or opens
 * AudioPlayActivity, and each tap schedules a slide-out 3.5 s later on a main-thread Handler. The
 * EventBus registration is removed in onDestroy.
 */
package com.mellalix.readsdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ety.PlayBarEvent;
import com.mellalix.readsdk.ui.audio.playbar.IPlayBarListener;
import com.mellalix.readsdk.ui.audio.playbar.NormalPlayBarView;
import com.mellalix.readsdk.ui.reader.activity.AudioPlayActivity;
import com.mellalix.readsdk.utils.MarginUtil;
import com.mellalix.readsdk.utils.ScreenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity 基类
 */
public abstract class PlayBarBaseActivity extends AppCompatActivity {

    protected Context context;
    protected Activity activity;
    protected NormalPlayBarView playBarView;////悬浮播放框
    protected FrameLayout rootView;
    protected View contentView;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it applies to the window and views
        // created next.
        setTheme(R.style.SDKBaseTheme);
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        setContentView(R.layout.activity_base_layout_view);

        rootView = findViewById(R.id.root_view);

        playBarView = findViewById(R.id.play_bar);
        // Inflating with a null parent means layout_ attributes on the subclass layout's root are
        // dropped, and the frame's default layout params are used instead.
        contentView = getLayoutInflater().inflate(attachLayoutRes(), null);
        rootView.addView(contentView);
        playBarView.setListener(new PlayListener());
        // playBarView is already looked up at this point, which matters because EventBus hands
        // over a stored sticky event during register and this handler then touches the bar.
        registerReceive();
        onParseIntent();
        initViews();
        initEvent();
        updateViews();
    }

    protected abstract int attachLayoutRes();

    /**
     * 倒计时隐藏Handler
     */
    private Handler hidePlayBarHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            playBarView.setEnabled(false);
            // Slides the bar over 500 ms with 10 ms ticks. The left margin is dip2px(16) minus
            // elapsed time times dip2px(48) over 500: 16 dp at the start, -32 dp at the end. The
            // bar is disabled while it moves.
            new CountDownTimer(500, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                    MarginUtil.setMargins(playBarView, (int) (ScreenUtil.dip2px(16) - (500 - millisUntilFinished) * ScreenUtil
                            .dip2px(48) / 500), 0, 0, ScreenUtil.dip2px(58));
                }

                @Override
                public void onFinish() {
                    playBarView.setEnabled(true);
                }
            }.start();

        }
    };

    protected void onParseIntent() {

    }

    protected abstract void initViews();

    /**
     * 事件绑定
     */
    protected void initEvent() {

    }

    protected abstract void updateViews();

    private class PlayListener implements IPlayBarListener {

        @Override
        public void onClick() {
            PlayBarBaseActivity.this.clickPlayBar();
        }
    }

    private void clickPlayBar() {
        // Cancels a pending slide-out so the 3.5 s countdown restarts from this tap.
        hidePlayBarHandler.removeMessages(0);
        // If the bar sticks past the left edge, the first tap slides it back in; only a tap on a
        // fully visible bar opens the player.
        if (playBarView.getLeft() < 0) {
            playBarView.setEnabled(false);
            // Slides the bar back in over 500 ms. At the first tick millisUntilFinished is about
            // 500, so the margin is dip2px(16) - dip2px(48) = -32 dp. It rises to 16 dp as
            // millisUntilFinished nears 0.
            new CountDownTimer(500, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                    MarginUtil.setMargins(playBarView, (int) (ScreenUtil.dip2px(16) - millisUntilFinished * ScreenUtil
                            .dip2px(48) / 500), 0, 0, ScreenUtil.dip2px(58));
                }

                @Override
                public void onFinish() {
                    playBarView.setEnabled(true);
                }
            }.start();

        } else {
            // Opens the player screen with page_type 2.
            Intent intent = new Intent(activity, AudioPlayActivity.class);
            intent.putExtra("page_type", 2);
            startActivity(intent);
        }

        // Whichever branch ran, the bar slides out again 3.5 s after the tap unless another tap
        // cancels it.
        hidePlayBarHandler.sendEmptyMessageDelayed(0, 3500);
    }

    /**
     * 显示或隐藏播放栏
     */
    private void showOrHidePlayBar(boolean isShow) {
        if (isShow) {
            showPlayBar();
        } else {
            hidePlayBar();
        }
    }

    private void showPlayBar() {


    }

    /**
     * 隐藏播放栏
     */
    private void hidePlayBar() {
        // Delegates straight to the bar view's own hide.
        playBarView.hidePlayBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register in onCreate, so the bus no longer delivers
        // events to this destroyed Activity.
        unRegisterReceive();
    }

    /**
     * 注册EventBus
     */
    private void registerReceive() {
        EventBus.getDefault().register(this);
    }

    /**
     * 取消注册EventBus
     */
    private void unRegisterReceive() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Action 1 shows the bar with the event's cover or hides it; action 2 only swaps the cover;
     * other actions are ignored. Because the subscription is sticky, each newly created Activity
     * receives the last posted event, so the bar state carries across screens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void playBarEvent(PlayBarEvent event) {
        switch (event.getAction()) {
            case 1:
                if (event.isShow()) {
                    playBarView.showPlayBar(event.getCoverUrl());
                } else {
                    playBarView.hidePlayBar();
                }

                break;
            case 2:
                playBarView.setCover(event.getCoverUrl());
                break;

        }
    }


}
