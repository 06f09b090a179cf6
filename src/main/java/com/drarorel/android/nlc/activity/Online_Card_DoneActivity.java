/*
 * Shows a fixed completion screen whose only action, a back control, closes the activity.
 */
package com.drarorel.android.nlc.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.mellalix.readsdk.utils.immersionBar.ImmersionBar;

public class Online_Card_DoneActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_done);
        // mContext is a base-class field set here before views are built.
        mContext = this;
        initView();
        initData();
    }


    protected void initView() {
        // Applies the immersive status bar setup before the layout's views are looked up.
        ImmersionBar.with(this).init();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rl_back=(RelativeLayout)findViewById(R.id.rl_back) ;

    }

    /**
     * Must run after initView, which assigns rl_back.
     */
    protected void initData() {
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

        }
    }

}
