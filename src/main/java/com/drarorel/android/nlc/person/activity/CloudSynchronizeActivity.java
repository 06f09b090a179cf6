/*
 * A settings screen with one switch that turns cloud sync of bookshelf download records on or off.
 * The switch and the stored "is_synchronize_closed" flag are inverses of each other. The switch is
 * on when the flag is false, and each toggle writes the new inverse back at once.
 */
package com.drarorel.android.nlc.person.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.utils.SPUtil;

/**
 * 云同步：书架下载记录是否与云端同步（SPUtil "is_synchronize_closed"，书架各页读取它）。
 */
public class CloudSynchronizeActivity extends BaseCommonActivity {
    private CompoundButton mSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSwipeBackEnable(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_synchronize);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        setCommonLeftText("云同步");
        mSwitch = (CompoundButton) findViewById(R.id.switch_cloud_synchronize);
    }

    @Override
    protected void initData() {
        // The stored flag means sync is closed, so it is negated here: a stored true shows the
        // switch as off.
        mSwitch.setChecked(!SPUtil.getInstance().getBoolean("is_synchronize_closed"));
    }

    @Override
    protected void initListener() {
        setCommonBackListener();
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves on every change, with no confirm step; isChecked true stores false,
                // meaning sync stays open.
                SPUtil.getInstance().putBoolean("is_synchronize_closed", !isChecked);
            }
        });
    }
}
