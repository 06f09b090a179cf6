package com.drarorel.android.nlc.swipeback;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;

/**
 * A screen that closes with a swipe from the left edge.
 */
public class SwipeBackActivity extends BaseActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Done in onPostCreate, after the subclass has set its content, so the layout wraps that
        // content.
        SwipeBackLayout layout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.base, null);
        layout.attachToActivity(this);
    }
}
