/*
 * Lets a signed-in user delete their account after verifying by SMS code. On creation it asks the
 * server for the account's contact details and shows the registered mobile number. The get-code
 * label requests an SMS code and starts TimerService. The label's text and clickability follow
 * TimeEvent messages from the EventBus, registered sticky so the latest posted state is delivered
 * at once. The delete button checks that number and code are filled in, asks for confirmation,
 * sends the deletion request and opens DeleteBackActivity on success.
 */
package com.drarorel.android.nlc.person.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.event.TimeEvent;
import com.drarorel.android.nlc.manager.MyCnkiAccount;
import com.drarorel.android.nlc.manager.UserData;
import com.drarorel.android.nlc.okhttp.CheckRequestUtil;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.service.TimerService;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.MemoryUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAcountFromPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText phone_code;
    private TextView getcode;
    private TextView tv_set;

    private RelativeLayout rl_common_title_person;
    private TextView tv_left_common_title_person;
    private TextView phone_num;
    /**
     * Message what code that handler_register's switch matches; messages with any other code are
     * ignored.
     */
    private static final int Check_Time = 7;
    /**
     * Seconds left in the handler countdown; each tick subtracts one before checking, so starting
     * from 60 the first tick shows 59.
     */
    public int time_Left = 60;
    private Button mBtnDelete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deletefromphone);
        // mContext must be set before initView, because the click handling and the network
        // callbacks use it for toasts, record lookups and intents.
        mContext = this;
        initView();
        initData();
    }

    protected void initView() {
        mBtnDelete = findViewById(R.id.bt_delete);

        tv_left_common_title_person = (TextView) findViewById(R.id.tv_left_common_title_person);
        rl_common_title_person = findViewById(R.id.rl_common_title_person);
        tv_left_common_title_person.setText("手机号验证注销");

        rl_common_title_person.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        phone_num = findViewById(R.id.phone_num);
        getcode = findViewById(R.id.getcode);
        tv_set = findViewById(R.id.tv_set);
        phone_code = findViewById(R.id.phone_code);
        // The code label is clickable only while it shows the idle text "获取验证码"; any other text,
        // such as a countdown, leaves it disabled.
        String time = getcode.getText().toString();
        long time_Long = CountryLibraryApplication.time;
        if (!time.equals("获取验证码")) {
            getcode.setClickable(false);
        } else {
            getcode.setClickable(true);
        }
        getcode.setOnClickListener(this);
        // Sticky registration delivers the most recent sticky TimeEvent immediately, so reopening
        // the screen mid-countdown restores the label; onDestroy undoes this registration.
        EventBus.getDefault().registerSticky(this);
        String username = LoginDataUtils.getRecord(mContext, "username");
        LogSuperUtil.i("zzhtest", "用户联系方式=" + username);
        // Looks up the account's contact details by the stored username; the reply fills
        // phone_num, which the delete button later reads as the number to verify.
        CheckRequestUtil.getUserAttack(username, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {

                LogSuperUtil.i("zzhtest", "用户联系方式=" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // With result true, a userinfo.mobile shows the number, userinfo without
                    // mobile shows that the account cannot be deleted, and no userinfo changes
                    // nothing; with result false the server msg or a default toast is shown; no
                    // result key or malformed JSON changes nothing.
                    if (jsonObject.has("result")) {
                        boolean result_info = jsonObject.getBoolean("result");
                        if (result_info) {
                            if (jsonObject.has("userinfo")) {
                                JSONObject userinfo = jsonObject.getJSONObject("userinfo");
                                if (userinfo.has("mobile")) {
                                    String mobile_value = userinfo.getString("mobile");
                                    tv_set.setText("已经获取到手机号：");
                                    phone_num.setText(mobile_value);
                                    LogSuperUtil.i("zzhtest", "用户mobile=" + mobile_value);
                                } else {
                                    tv_set.setText("无法获取到手机号，账号无法注销");
                                }
                            }

                        } else {
                            if (jsonObject.has("msg")) {
                                String msg_value = jsonObject.getString("msg");
                                CommonUtils.show(mContext, msg_value);
                            } else {
                                CommonUtils.show(mContext, "获取手机号失败");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("zzhtest", "用户联系方式=" + msg);
                // On network failure only the status line changes, and phone_num is not filled in
                // from the server.
                tv_set.setText("连接超时，请稍后再试");
            }
        });


    }

    /**
     * EventBus calls this on the main thread for each TimeEvent; the label shows the event text
     * verbatim, only the exact idle text re-enables it in the active color, and anything else,
     * e.g. "59s后重新发送", greys it out and disables it.
     */
    public void onEventMainThread(TimeEvent events) {
        String level = events.time;
        getcode.setText(level);
        if (level.equals("获取验证码")) {
            getcode.setClickable(true);
            getcode.setTextColor(Color.rgb(4, 151, 174));
        } else {
            getcode.setTextColor(Color.rgb(153, 153, 153));
            getcode.setClickable(false);
        }
    }

    protected void initData() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_common_title_person:
                finish();
                break;
            case R.id.bt_delete:

                String username = LoginDataUtils.getRecord(mContext, "username");
                final String phone_num_str = phone_num.getText().toString();
                String phone_code_str = phone_code.getText().toString();
                // Both the displayed number and the typed code must be non-empty; these strings
                // are not trimmed, unlike the number in the getcode branch.
                if (!TextUtils.isEmpty(phone_num_str) && !TextUtils.isEmpty(phone_code_str)) {

                    showDialog(username, phone_num_str, phone_code_str);


                } else {
                    CommonUtils.show(mContext, "数据没有填写完整");
                }
                break;


            case R.id.getcode:

                final String phone_num_str1 = phone_num.getText().toString().trim();

                if (TextUtils.isEmpty(phone_num_str1)) {
                    CommonUtils.show(mContext, "请输入手机号");
                } else {
                    // Sends the trimmed number with the fixed second argument "6"; the label is
                    // not changed here, only by later TimeEvents or the failure paths below.
                    CheckRequestUtil.getPhonenumb(phone_num_str1, "6", new OkHttpUtil.MyOkHttpCallBack() {
                        @Override
                        public void onSucc(String result) {
                            LogSuperUtil.i("zzhtest", "获取短信验证码" + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.has("result")) {
                                    boolean result_info = jsonObject.getBoolean("result");
                                    // A true result starts TimerService, using
                                    // startForegroundService on API 26 (O) and above and
                                    // startService below.
                                    if (result_info) {
                                        Intent of_Service = new Intent(mContext, TimerService.class);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            mContext.startForegroundService(of_Service);
                                        } else {
                                            mContext.startService(of_Service);
                                        }
                                    } else {
                                        // A refusal carrying msg shows it, resets the label to its
                                        // active idle state and posts a sticky idle TimeEvent so
                                        // later sticky registrations also see the reset; a false
                                        // result without msg leaves the label unchanged.
                                        if (jsonObject.has("msg")) {
                                            String msg = jsonObject.getString("msg");
                                            CommonUtils.show(mContext, msg);
                                            getcode.setText("获取验证码");
                                            getcode.setClickable(true);
                                            getcode.setTextColor(Color.rgb(4, 151, 174));
                                            EventBus.getDefault().postSticky(new TimeEvent("获取验证码"));
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogSuperUtil.i("zzhtest", "获取短信验证码" + result);

                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            // Network failure resets the label the same way as a refusal, so the
                            // user can request a code again at once.
                            CommonUtils.show(mContext, "获取验证码失败");
                            LogSuperUtil.i("zzhtest", "获取短信验证码失败");
                            getcode.setText("获取验证码");
                            getcode.setClickable(true);
                            getcode.setTextColor(Color.rgb(4, 151, 174));
                            EventBus.getDefault().postSticky(new TimeEvent("获取验证码"));
                        }
                    });
                }

                break;
        }

    }

    /**
     * Asks the user to confirm that deletion cannot be undone; only the confirm button sends the
     * request, and cancel sends nothing.
     */
    private void showDialog(final String username, final String phone_num_str, final String phone_code_str) {
        CommonUtils.showCommonDialog(mActivity, "注销后无法恢复\n是否继续注销账号", "取消", "确定",new CommonUtils.DialogListener() {
            @Override
            public void leftClick(View v) {


            }

            @Override
            public void rightClick(View v) {
                CheckRequestUtil.getDeleteUserPhone(username, phone_num_str, phone_code_str, new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String result) {

                        LogSuperUtil.i("zzhtest", "注销账号" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.has("result")) {
                                boolean result_info = jsonObject.getBoolean("result");
                                // On success the next screen is DeleteBackActivity, which performs
                                // the sign-out; a false result shows msg if present, and a network
                                // failure is only logged.
                                if (result_info) {
                                    Intent intent = new Intent(mContext, DeleteBackActivity.class);
                                    startActivity(intent);

                                } else {
                                    if (jsonObject.has("msg")) {
                                        String msg = jsonObject.getString("msg");
                                        CommonUtils.show(mContext, msg);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        LogSuperUtil.i("zzhtest", "注销账号" + msg);

                    }
                });
            }
        });
    }

    // 验证码重发倒计时
    final Handler handler_register = new Handler() {


        // Each Check_Time tick decrements time_Left. While it stays above zero, the label shows
        // e.g. "59s后重新发送", is disabled and reschedules itself 1000 ms later. At 0 the label
        // returns to its idle text and becomes clickable; from 60 that is 60 ticks, about a
        // minute.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Check_Time:
                    time_Left--;
                    if (time_Left > 0) {
                        getcode.setText(time_Left + "s后重新发送");
                        getcode.setTextColor(Color.rgb(153, 153, 153));
                        getcode.setClickable(false);
                        Message message = handler_register.obtainMessage();
                        message.what = Check_Time;
                        handler_register.sendMessageDelayed(message, 1000);
                    } else {
                        getcode.setText("获取验证码");

                        getcode.setTextColor(Color.rgb(4, 151, 174));
                        getcode.setClickable(true);
                    }
                    break;
            }
        }
    };

    /**
     * 退出登录
     */
    private void onLoginOut() {
        // Sign-out order: local login record, SDK session, background data reset, resumed sync,
        // then a sticky LOGINOUT event so screens that register later also see it, and finally the
        // remembered login is blanked.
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
        // The reset and save run on a new thread, so they may still be running after onLoginOut
        // returns and the LOGINOUT event has been posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserData.initial(MyCnkiAccount.getInstance());
                MainActivity.getInstance().SaveAllData();
            }
        }).start();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogSuperUtil.i("zzhtest", "快速注册ondestory");
        // Unregisters only when registered, matching the registerSticky call in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
