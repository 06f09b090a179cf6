/*
 * Base activity that adds optional swipe-back wrapping and slide animations, title-bar helpers,
 * toasts and a visibility flag on top of BaseActivity. The mIsSwipeBackEnable flag drives three
 * places: onCreate wraps the activity in a SwipeBackLayout, and startActivity and onBackPressed
 * replace the transition animations. Subclasses call setDefaultInit to run initView, initData and
 * initListener in that order. The title-bar helpers look views up by id in the current content
 * view, so they need a layout that contains those ids and must be called after setContentView.
 */
package com.drarorel.android.nlc.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.swipeback.SwipeBackLayout;

public abstract class BaseCommonActivity extends BaseActivity {

    /**
     * Assigned only when swipe-back is enabled at creation time; otherwise it stays null.
     */
    protected SwipeBackLayout layout;

    //缺省非动画效果,控制onBackPressed &startActivity使用
    protected boolean mIsSwipeBackEnable = false;

    /**
     * The flag is read once here, after super.onCreate, so a subclass must set it through
     * setSwipeBackEnable or a field initializer before this runs; enabling it later leaves the
     * activity unwrapped while startActivity and onBackPressed still animate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsSwipeBackEnable) {
            layout = (SwipeBackLayout) LayoutInflater.from(this).inflate(
                    R.layout.base, null);//添加侧滑包裹后的布局
            layout.attachToActivity(this);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must follow the launch call to replace the default animation:
        // the new screen slides in from the right while this one stays in place.
        if (mIsSwipeBackEnable) {
            overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super.onBackPressed finishes the activity, this pairs no enter animation with a
        // slide-out to the right for the closing screen.
        if (mIsSwipeBackEnable) {
            overridePendingTransition(0, R.anim.base_slide_right_out);
        }
    }

    protected void setSwipeBackEnable(boolean enbale) {
        this.mIsSwipeBackEnable = enbale;
    }

    /**
     * Order matters: views are looked up before data fills them, and listeners are attached last.
     */
    protected void setDefaultInit() {
        initView();
        initData();
        initListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected void toActivity(Class clazz) {
        startActivity(new Intent(mContext, clazz));
    }

    // 设置公共的标题栏 返回事件
    protected void setCommonBackListener() {
        RelativeLayout rl_common_title_person = (RelativeLayout) findViewById(R.id.rl_common_title_person);

        rl_common_title_person.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setCommonBackListener(View.OnClickListener backListener) {
        RelativeLayout rl_common_title_person = (RelativeLayout) findViewById(R.id.rl_common_title_person);
        rl_common_title_person.setOnClickListener(backListener);
    }


    // 设置左边的文字
    protected void setCommonLeftText(String content) {
        // Null and empty text both show as a blank label.
        TextView tv_left_common_title_person = (TextView) findViewById(R.id.tv_left_common_title_person);
        tv_left_common_title_person.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    // 设置左边的文字
    protected void setCommonLeftText(int contentId) {
        setCommonLeftText(getResources().getString(contentId));
    }

    // 设置右边的文字和事件
    protected void setCommonRightText(String content, View.OnClickListener onClickListener) {
        TextView tv_right_common_title_person = (TextView) findViewById(R.id.tv_right_common_title_person);
        tv_right_common_title_person.setText(TextUtils.isEmpty(content) ? "" : content);
        // The right text is made visible on each call, whatever its prior state.
        tv_right_common_title_person.setVisibility(View.VISIBLE);
        tv_right_common_title_person.setOnClickListener(onClickListener);

    }

    // 设置右边的文字和事件
    protected void setCommonRightText(int contentId, View.OnClickListener onClickListener) {
        setCommonRightText(getResources().getString(contentId), onClickListener);
    }

    // 设置右边的图标和事件
    protected void setCommonRightIv(int resId, View.OnClickListener onClickListener) {
        ImageView iv_right_common_title_person = (ImageView) findViewById(R.id.iv_right_common_title_person);
        iv_right_common_title_person.setImageResource(resId);
        iv_right_common_title_person.setOnClickListener(onClickListener);
        iv_right_common_title_person.setVisibility(View.VISIBLE);
    }

    /**
     * True between onStart and onStop, that is while the activity is visible.
     */
    private boolean mIsVisible = false;

    @Override
    protected void onStart() {
        super.onStart();
        mIsVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsVisible = false;
    }
}
