/*
 * Binds a reader card to the logged-in account in two steps. checkValid reads the card number and
 * password, then GetData.commonLogin verifies them and reports back through mHandlerLogin. A "200"
 * result leads to bindCard, which sends the same number and password with the app-wide token
 * through CardRequestUtil. On success the credentials go to LogInActivity and this screen closes.
 * mStrUsername and mStrPwd carry the input between these steps, so checkValid must set them before
 * bindCard runs.
 */
package com.drarorel.android.nlc.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.data.BaseRequestUtil;
import com.drarorel.android.nlc.data.CardRequestUtil;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.setting.PersonMessageActivity;
import com.drarorel.android.nlc.utils.GeneralUtils_U;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class BindReaderCardActivity extends BaseCommonActivity implements View.OnClickListener {

    private EditText mEtPassword;
    private EditText mEtNumber;
    private TextView mTvOk;
    private String mStrUsername;
    private String mStrPwd;
    /**
     * Created while the activity is built, so replies are handled on that thread's looper. When
     * what is 0, obj carries the reply JSON as a String. GetData.LOGIN_FAILURE only shows a
     * mismatch toast.
     */
    private Handler mHandlerLogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String result = (String) msg.obj;
                    LogSuperUtil.i("bindcard", "response=" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // Only a "result" field equal to the string "200" counts as verified. For
                        // example, {"result":"200",...} goes on to bindCard, while
                        // {"result":"401"} or a reply with no "result" shows the wrong-password
                        // toast. Unparseable JSON or a failed Gson mapping falls into the catch.
                        if (object.has("result")) {
                            String code = object.getString("result");
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                LoginBean loginBean = gson.fromJson(result, LoginBean.class);
                                bindCard(loginBean);
                            } else {
                                showToast("密码不正确");
                            }
                        } else {
                            showToast("密码不正确");
                        }
                    } catch (Exception e) {
                        showToast("数据验证失败");
                    }
                    break;
                case GetData.LOGIN_FAILURE:
                    showToast("卡号和密码不匹配");
                    break;
            }
        }

    };
    private ImageView ivBack;
    /**
     * Decides whether the hardware back key reopens PersonMessageActivity. It defaults to true
     * when the starting intent has no such extra.
     */
    private boolean isPersonMessageActivity = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_readercard);
        isPersonMessageActivity = getIntent().getBooleanExtra("isPersonMessageActivity",true);
        setDefaultInit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setCommonLeftText("读者卡绑定");
        mEtNumber = (EditText) findViewById(R.id.et_number_bind_readercard);
        mEtPassword = (EditText) findViewById(R.id.et_password_bind_readercard);
        mTvOk = (TextView) findViewById(R.id.tv_ok_readercard);
        ivBack = findViewById(R.id.iv_back_common_title_person);
    }

    @Override
    protected void initListener() {
        // Must run after initView, because both views are looked up there and would still be null
        // before it.
        ivBack.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_common_title_person:
                // The title back icon always returns to PersonMessageActivity, while the hardware
                // back key first checks isPersonMessageActivity.
                startActivity(new Intent(this, PersonMessageActivity.class));
                finish();
                break;
            case R.id.tv_ok_readercard:
                checkValid();
                break;
        }
    }

    private void checkValid() {
        // Spaces are stripped only from the card number, so "1234 5678" becomes "12345678". The
        // password is used exactly as typed.
        mStrUsername = mEtNumber.getText().toString().replace(" ", "");
        mStrPwd = mEtPassword.getText().toString();
        LogSuperUtil.i("bindcard", "result=" + mStrUsername);
        if (TextUtils.isEmpty(mStrUsername)) {
            showToast("请输入卡号");
            return;
        } else if (TextUtils.isEmpty(mStrPwd)) {
            showToast("请输入密码");
            return;
        }
        //检查账户
        String serialNumber = GeneralUtils_U.GetSerialNumber(mContext);
        GetData.commonLogin(mHandlerLogin, mStrUsername, mStrPwd, serialNumber, 0);
    }

    private void bindCard(LoginBean loginBean) {
        String token = CountryLibraryApplication.token;
        // The bind request reuses the number and password kept in the fields, together with the
        // token held on CountryLibraryApplication.
        CardRequestUtil.bindCard(mStrUsername, mStrPwd, token, new BaseRequestUtil.CommonCallBack() {

            public void onSucc(String result) {
                LogSuperUtil.i("bindcard", "result=" + result);
                LogSuperUtil.i("zzhtest", "绑定读者卡成功result="+result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Here "result" is read as a boolean, unlike the string code in the
                    // verification reply. False leaves the screen open with no message, and a
                    // missing or non-boolean field ends in the "绑定失败" toast.
                    boolean isSucceed = object.getBoolean("result");
                    if (isSucceed) {
                        showToast("绑定成功");
                        String password = mStrPwd;
                        String username = mStrUsername;
                        // LogInActivity receives the just-bound card number and password as the
                        // UserName and Pwd extras.
                        Intent intent4 = new Intent(mContext, LogInActivity.class);
                        intent4.putExtra("UserName", username);
                        intent4.putExtra("Pwd", password);
                        startActivity(intent4);
                        finish();
                    }
                } catch (Exception e) {
                    showToast("绑定失败");
                }
            }

            public void onFail(String failMsg) {
                showToast(failMsg);
            }
        });
    }

    /**
     * A sticky post keeps this LoginEvent available to subscribers that register after it is sent.
     */
    private void triggerEvent(LoginBean loginBean) {
        EventBus.getDefault().postSticky(new LoginEvent(LoginEvent.LoginType.LOGIN, loginBean));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode ==Keyevent.KEYCODE_BACK 是手机的返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The previous screen is reopened only when isPersonMessageActivity is true. Either
            // way this activity finishes before the key event is passed on to the superclass.
            if (isPersonMessageActivity){
                startActivity(new Intent(BindReaderCardActivity.this, PersonMessageActivity.class));
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }
}
