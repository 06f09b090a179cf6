/*
 * Lets the user pick how to verify an account deletion. On creation it fetches the account's
 * contact details and reveals the phone row, the email row or both, only for values the server
 * actually holds. Tapping a row opens the phone or email verification screen, and the title bar
 * closes this one.
 */
package com.drarorel.android.nlc.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.okhttp.CheckRequestUtil;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteTestActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_common_title_person;
    private TextView tv_left_common_title_person;
    private RelativeLayout rl_phone_delete;
    private RelativeLayout rl_email_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_test);
        mContext = this;
        initView();
        initData();
    }

    protected void initView() {
        tv_left_common_title_person = (TextView) findViewById(R.id.tv_left_common_title_person);
        rl_common_title_person = findViewById(R.id.rl_common_title_person);
        rl_phone_delete = findViewById(R.id.rl_phone_delete);
        rl_email_delete = findViewById(R.id.rl_email_delete);

        tv_left_common_title_person.setText("注销认证方式");

        rl_common_title_person.setOnClickListener(this);
        rl_phone_delete.setOnClickListener(this);
        rl_email_delete.setOnClickListener(this);
        // The lookup is asynchronous, so the rows keep their layout visibility until the reply
        // arrives.
        checkData();
        
        
    }

    /**
     * Queries contact details for the stored username; only a reply with result true and a
     * userinfo object can change the screen.
     */
    private void checkData() {
        String username = LoginDataUtils.getRecord(mContext, "username");
        LogSuperUtil.i("zzhtest", "用户联系方式=" + username);
        CheckRequestUtil.getUserAttack(username, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {

                LogSuperUtil.i("zzhtest", "用户联系方式=" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("result")) {
                        boolean result_info = jsonObject.getBoolean("result");
                        if (result_info) {
                            if (jsonObject.has("userinfo")) {
                                JSONObject userinfo = jsonObject.getJSONObject("userinfo");
                                if (userinfo.has("mail")) {
                                    String mail_value = userinfo.getString("mail");
                                    // A missing key, an empty string or the text "null" (which
                                    // getString returns for a JSON null) leaves the row as it is;
                                    // any other non-empty mail value reveals the email row.
                                    if(!TextUtils.isEmpty(mail_value)&&!mail_value.equals("null")){
                                        rl_email_delete.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Checked independently of mail, so both rows can be shown; this
                                // code only makes rows visible and never hides them.
                                if (userinfo.has("mobile")) {
                                    String mobile_value = userinfo.getString("mobile");
                                    if(!TextUtils.isEmpty(mobile_value)&&!mobile_value.equals("null")){
                                        rl_phone_delete.setVisibility(View.VISIBLE);
                                    }

                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and any visibility change made before the
                    // error stays.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("zzhtest", "用户联系方式=" + msg);
               
            }
        });


    }

    protected void initData() {

    }

    @Override
    public void onClick(View view) {

        // Each row click starts its verification activity without finishing this screen, so
        // pressing back returns here.
        switch (view.getId()) {
            case R.id.rl_common_title_person:
                finish();
                break;
            case R.id.rl_phone_delete:
                Intent intent_phone = new Intent(mContext, DeleteAcountFromPhoneActivity.class);
                startActivity(intent_phone);
                break;
            case R.id.rl_email_delete:
                Intent intent_email = new Intent(mContext, DeleteAcountFromEmailActivity.class);
                startActivity(intent_email);
                break;
        }

    }


}
