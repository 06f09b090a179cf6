/*
 * Base RelativeLayout that, from each constructor, inflates the subclass layout, adds it as its
 * child, and calls initView then initListener; initData is not called here, so subclasses invoke
 * it themselves.
 */
package com.drarorel.android.nlc.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseControllerView extends RelativeLayout {

    protected boolean mIsDestroy = false;
    protected View mControllerview;
    protected Context mContext;

    public BaseControllerView(Context context) {
        super(context);
        init(context);
    }

    public BaseControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Runs inside the constructor chain, so getLayoutResId, initView and initListener execute
     * before subclass field initializers; values these hooks assign to subclass fields declared
     * with initializers are overwritten afterwards.
     */
    private void init(Context context) {
        this.mContext = context;
        mControllerview = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        addView(mControllerview);
        initView();
        initListener();
        // addView gave the child default params, which are widened here to match the parent while
        // keeping a wrapped height.
        RelativeLayout.LayoutParams params = (LayoutParams) mControllerview.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
    }

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected void onDestroy() {
        mIsDestroy = true;
    }

    /**
     * 自动添加为当前布局的填充布局
     */
    protected abstract int getLayoutResId();

}
