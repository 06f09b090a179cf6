/*
 * Final screen after a successful account deletion. The title bar and the button both sign the
 * user out locally and then open MainActivity, so leaving by either control ends the session.
 */
package com.drarorel.android.nlc.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.manager.MyCnkiAccount;
import com.drarorel.android.nlc.manager.UserData;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.MemoryUtils;

import de.greenrobot.event.EventBus;

public class DeleteBackActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_common_title_person;
    private TextView tv_left_common_title_person;

    private Button btn_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deleteok);
        mContext = this;
        initView();
        initData();
    }

    protected void initView() {
        tv_left_common_title_person = (TextView) findViewById(R.id.tv_left_common_title_person);
        rl_common_title_person = findViewById(R.id.rl_common_title_person);
        btn_delete = findViewById(R.id.btn_delete);

        tv_left_common_title_person.setText("账号注销");

        rl_common_title_person.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
    }

    protected void initData() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_delete:
                // onLoginOut runs before MainActivity is started, so the sticky LOGINOUT event is
                // already posted when the main screen comes up; the data reset in clearLettersData
                // may still be running.
                onLoginOut();
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_common_title_person:
                onLoginOut();
                Intent intent_main = new Intent(mContext, MainActivity.class);
                startActivity(intent_main);
                break;
        }


    }

    /**
     * 退出登录
     */
    private void onLoginOut() {
        // Clears the stored login, ends the SDK session, resets and saves user data, resumes sync,
        // posts a sticky LOGINOUT event for current and later subscribers, and blanks the
        // remembered login.
        LogSuperUtil.i("mylogin", "发出退出通知");
        LoginDataUtils.loginOut(mContext);
        LongQianSdkUtils.logout();
        clearLettersData();
        MainActivity.getSyncUtils().resumeSync();
        EventBus.getDefault().postSticky(new LoginEvent(LoginEvent.LoginType.LOGINOUT, null));
        MemoryUtils.MemoryLogin("", "");
    }

    //重置用户数据并保存
    private void clearLettersData() {
        // Runs off the main thread; within it, UserData is reset for the current account instance
        // before MainActivity saves all data.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserData.initial(MyCnkiAccount.getInstance());
                MainActivity.getInstance().SaveAllData();
            }
        }).start();
    }


}
