/*
 * Activity base without the floating play bar. onCreate sets the subclass layout, then runs
 * onParseIntent, initViews, initEvent and updateViews in that order. The static block turns on
 * vector drawables from resources once the class loads.
 */
package com.mellalix.readsdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * Activity 基类
 */
public abstract class NoPlayBarBaseActivity extends AppCompatActivity {

    protected Context context;
    protected Activity activity;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // The layout must be set before initViews so subclasses can find their views.
        setContentView(attachLayoutRes());
        onParseIntent();
        initViews();
        initEvent();
        updateViews();
    }

    protected abstract int attachLayoutRes();

    protected void onParseIntent() {

    }

    protected abstract void initViews();

    /**
     * 事件绑定
     */
    protected void initEvent() {

    }

    protected abstract void updateViews();


}
