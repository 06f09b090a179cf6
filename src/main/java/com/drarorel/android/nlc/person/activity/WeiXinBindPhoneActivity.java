/*
 * Lets a user already signed in through a third-party account bind a phone number: request an SMS
 * code, enter a password twice, submit, and then sign in with the new phone and password. onCreate
 * wires the views in initView. Four TextWatchers keep has* flags that only restyle the register
 * button, while onClick re-checks every field on submit and sets the is*OK flags that decide
 * whether the bind request is sent. Network replies and the resend countdown all come back through
 * handler_register, switched on message.what. A true bind result leads to toLoginActivity, which
 * signs in, merges the cached third-party profile with the server reply, stores it, posts a sticky
 * LoginEvent and closes the screen.
 */
package com.drarorel.android.nlc.person.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.data.BaseRequestUtil;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.data.LoginRequestUtil;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.setting.SPUtils;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.GeneralUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.MemoryUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Codes passed to GetData.getPhoneCode so its reply lands in the matching handler case.
     * Check_Time is the countdown tick the handler reposts to itself. All five codes share one
     * switch, so they must stay distinct from one another.
     */
    private static final int Code_Success = 3;
    private static final int Code_Failure = 4;
    private static final int Check_Time = 7;

    /**
     * Handled as bind-result cases in handler_register. Being public, they can be referenced from
     * outside this class.
     */
    public static final int success = 1;
    public static final int failure = 2;

    private RelativeLayout phone_rl;
    private EditText pwd;
    private EditText pwd_ensure;
    private EditText phone_num;
    private EditText phone_code;

    private TextView pwd_tv;
    private TextView pwd_ensure_tv;
    private TextView phone_num_tv;
    private TextView getcode;
    private TextView code_tv;

    private Button register;

    /**
     * True while the matching field is non-empty. These only choose the register button's
     * background and never block a submit.
     */
    private boolean hasPWD = false;
    private boolean hasPWD_Ensure = false;
    private boolean hasPhone_Num = false;
    private boolean hasPhone_Code = false;

    /**
     * String.matches must cover the whole input, so the phone must be exactly 11 digits and the
     * code exactly 6. For example, "12345678901" passes, while "1234567890" and "12345" fail.
     */
    private String phone_regx = "^\\d{11}$";
    private String code_regx = "[0-9]{6}";

    /**
     * Set on each register tap by onClick's checks. All four must be true, and a cached login bean
     * must exist, before the bind request is sent.
     */
    boolean isPWDOK = false;
    boolean ispwd_EnsureOK = false;
    boolean isphone_NumOK = false;
    boolean isphone_CodeOK = false;

    /**
     * Seconds left before the code can be requested again. It is reset to 60 before each request
     * and lowered by one per Check_Time tick.
     */
    public int time_Left = 60;


    /**
     * Each hint starts with '*', which initView colours using a span over index 0 to 1.
     */
    private String register_pwd_hint = "* 密码";
    private String register_ensurepwd_hint = "* 确认密码";
    private String register_num_hint = "* 请输入手机号";
    private String code_hint = "* 验证码";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonebind);
        initView();
        initData();
        initListener();
    }

    /**
     * Sticky posting keeps the latest LoginEvent for subscribers that register after this screen
     * has finished.
     */
    private void triggerLoginEvent(LoginBean loginBean) {
        EventBus.getDefault().postSticky(new LoginEvent(LoginEvent.LoginType.LOGIN, loginBean));
    }


    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, which is
     * the UI thread, so the view changes below run there.
     */
    final Handler handler_register = new Handler() {
        public void handleMessage(final Message message) {
            switch (message.what) {
                case Code_Success:
                    //获取验证码成功
                    String phonecodedata = (String) message.obj;
                    LogSuperUtil.i("zzhtest", "成功"+phonecodedata);
                    try {
                        JSONObject jsonObject = new JSONObject(phonecodedata);
                        if(jsonObject.has("result")){
                            boolean result = jsonObject.getBoolean("result");
                            if(!result){
                                if (jsonObject.has("message")) {
                                    String mes = jsonObject.getString("message");
                                    CommonUtils.show(mActivity, mes);
                                    // Dropping the pending tick stops the countdown, so the next
                                    // tick cannot overwrite the restored label or disable the
                                    // button again.
                                    handler_register.removeMessages(Check_Time);
                                    getcode.setText("获取验证码");
                                    getcode.setClickable(true);
                                    getcode.setTextColor(Color.rgb(4, 151, 174));

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case Code_Failure:
                    //获取验证码失败
                    CommonUtils.show(mActivity, "获取验证码失败");
                    break;
                case Check_Time:
                    // Trace: onClick sets 60 and sends a tick at once, which lowers it to 59,
                    // shows "59s…" and reposts after 1000 ms. The tick that brings it to 0 takes
                    // the else branch and re-enables the button, about 60 seconds after the tap.
                    time_Left--;
                    if (time_Left > 0) {
                        getcode.setText(time_Left + "s" + "后重新发送");
                        getcode.setTextColor(Color.rgb(153, 153, 153));
                        getcode.setClickable(false);
                        Message m = handler_register.obtainMessage();
                        m.what = Check_Time;
                        handler_register.sendMessageDelayed(m, 1000);
                    } else {
                        getcode.setText("获取验证码");
                        getcode.setTextColor(Color.rgb(4, 151, 174));
                        getcode.setClickable(true);
                    }
                    break;
                case success:
                    // A bind reply. A true "result" shows success and signs in with the entered
                    // phone and password. Otherwise the text is read from "msg", not from
                    // "message" as in the code reply.
                    String judge = (String) message.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(judge);
                        boolean data = (boolean) jsonObject.get("result");
                        if (data) {
                            //结果返回成功
                            CommonUtils.show(mActivity, "注册成功");
                            toLoginActivity();
                        } else {
                            String msg = (String) jsonObject.get("msg");
                            // The duplicate-account message and any other message are shown as
                            // toasts. A message containing the SMS-code phrase is shown inline
                            // under the code field instead.
                            if ("创建失败，读者账号重复".equals(msg)) {
                                CommonUtils.show(mActivity, msg);
                            } else if (msg.contains("短信码")) {
                                //验证码输入有误
                                phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                                // Clearing the field runs the phone_code TextWatcher, which hides
                                // code_tv. The label is therefore made visible only after this
                                // line.
                                phone_code.setText("");
                                code_tv.setVisibility(View.VISIBLE);
                                code_tv.setText(msg);
                            } else {
                                CommonUtils.show(mActivity, msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case failure:
                    CommonUtils.show(mActivity, "注册失败");
                    break;
            }
        }
    };

    /**
     * Sets the title, makes the title bar area close the screen, and finds all inputs. It styles
     * the password hints and attaches the listeners.
     */
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.tv_left_common_title_person);
        title.setText("绑定手机号");
        RelativeLayout finishRl = (RelativeLayout) findViewById(R.id.rl_common_title_person);
        finishRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        phone_rl = (RelativeLayout) findViewById(R.id.phone_rl);
        pwd = (EditText) findViewById(R.id.pwd);
        pwd_ensure = (EditText) findViewById(R.id.pwd_ensure);
        phone_num = (EditText) findViewById(R.id.phone_num);
        phone_code = (EditText) findViewById(R.id.phone_code);

        // Keeps the regular font on the password fields while PasswordTransformationMethod masks
        // the typed characters.
        pwd.setTypeface(Typeface.DEFAULT);
        pwd.setTransformationMethod(new PasswordTransformationMethod());

        pwd_ensure.setTypeface(Typeface.DEFAULT);
        pwd_ensure.setTransformationMethod(new PasswordTransformationMethod());

        // One span object is reused for all four hints. Each SpannableStringBuilder gets it over
        // only the first character, the leading '*'.
        int half_i = getResources().getColor(R.color.regist_red);
        ForegroundColorSpan span = new ForegroundColorSpan(half_i);
        SpannableStringBuilder builder = new SpannableStringBuilder(register_pwd_hint);
        builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pwd.setHint(builder);
        SpannableStringBuilder builder2 = new SpannableStringBuilder(register_ensurepwd_hint);
        builder2.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pwd_ensure.setHint(builder2);
        SpannableStringBuilder builder3 = new SpannableStringBuilder(register_num_hint);
        builder3.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_num.setHint(builder3);
        SpannableStringBuilder builder4 = new SpannableStringBuilder(code_hint);
        builder4.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_code.setHint(builder4);

        pwd_tv = (TextView) findViewById(R.id.pwd_tv);
        pwd_ensure_tv = (TextView) findViewById(R.id.pwd_ensure_tv);
        phone_num_tv = (TextView) findViewById(R.id.phone_num_tv);
        getcode = (TextView) findViewById(R.id.getcode);
        code_tv = (TextView) findViewById(R.id.code_tv);

        register = (Button) findViewById(R.id.register);

        getcode.setOnClickListener(this);
        register.setOnClickListener(this);

        // All four watchers follow one pattern. Any edit clears that field's error background and
        // label, then the register button looks active only when all four has* flags are true.
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPWD = (s.length() > 0) ? true : false;
                pwd.setBackgroundResource(R.drawable.edit_bg);
                pwd_tv.setVisibility(View.GONE);
                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });

        pwd_ensure.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPWD_Ensure = (s.length() > 0) ? true : false;
                pwd_ensure.setBackgroundResource(R.drawable.edit_bg);
                pwd_ensure_tv.setVisibility(View.GONE);
                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });

        phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPhone_Num = (s.length() > 0) ? true : false;
                phone_num.setBackgroundResource(R.drawable.edit_bg);
                phone_num_tv.setVisibility(View.GONE);
                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });

        phone_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPhone_Code = (s.length() > 0) ? true : false;
                phone_code.setBackgroundResource(R.drawable.edit_bg);
                code_tv.setVisibility(View.GONE);
                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
    }

    protected void initListener() {

    }

    protected void initData() {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The phone number is checked before any code is requested. An empty number and a
            // malformed number each get their own inline message.
            case R.id.getcode:
                String num_before_code = phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(num_before_code)) {
                    phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                    phone_num_tv.setVisibility(View.VISIBLE);
                    phone_num_tv.setText("请输入手机号");
                } else {
                    // On a match, the button is locked and the countdown starts before the network
                    // call. The user therefore cannot request again while the reply is pending,
                    // and only a result of false in the reply unlocks it early.
                    if (num_before_code.matches(phone_regx)) {
                        //手机号输入正确通过，发出验证码
                        getcode.setClickable(false);
                        getcode.setTextColor(Color.rgb(153, 153, 153));
                        phone_num.setBackgroundResource(R.drawable.edit_bg);
                        phone_num_tv.setVisibility(View.GONE);
                        time_Left = 60;
                        Message msg = handler_register.obtainMessage();
                        msg.what = Check_Time;
                        handler_register.sendMessage(msg);
                        GetData.getPhoneCode(handler_register, num_before_code, Code_Success, Code_Failure);
                    } else {
                        phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                        phone_num_tv.setVisibility(View.VISIBLE);
                        phone_num_tv.setText("手机号不正确");
                    }
                }
                break;
            // Every field is checked on each tap, so all errors show at once rather than stopping
            // at the first.
            case R.id.register:
                String pwd_Content;
                String pwdEnsure_Content;
                String phoneNum_Content;
                String code_Content;
                pwd_Content = pwd.getText().toString().trim();
                pwdEnsure_Content = pwd_ensure.getText().toString().trim();
                phoneNum_Content = phone_num.getText().toString().trim();
                code_Content = phone_code.getText().toString().trim();

                // An empty password sets isPWDOK to false, which alone is enough to block the bind
                // below.
                if (TextUtils.isEmpty(pwd_Content)) {
                    pwd.setBackgroundResource(R.drawable.edit_error_bg);
                    pwd_tv.setVisibility(View.VISIBLE);
                    pwd_tv.setText("请输入密码");
                    isPWDOK = false;
                } else {
                    // Trace: password "abc" with an empty confirmation fails equality and shows
                    // the mismatch text. The check just below then replaces that label with the
                    // empty-confirmation message.
                    if (pwdEnsure_Content.equals(pwd_Content)) {
                        pwd.setBackgroundResource(R.drawable.edit_bg);
                        pwd_tv.setVisibility(View.GONE);
                        isPWDOK = true;
                        pwd_ensure.setBackgroundResource(R.drawable.edit_bg);
                        pwd_ensure_tv.setVisibility(View.GONE);
                        ispwd_EnsureOK = true;
                    } else {
                        pwd_ensure.setBackgroundResource(R.drawable.edit_error_bg);
                        pwd.setBackgroundResource(R.drawable.edit_bg);
                        pwd_ensure_tv.setVisibility(View.VISIBLE);
                        pwd_tv.setVisibility(View.GONE);
                        pwd_ensure_tv.setText("密码不相同");
                        ispwd_EnsureOK = false;
                    }
                }
                if (TextUtils.isEmpty(pwdEnsure_Content)){
                    pwd_ensure.setBackgroundResource(R.drawable.edit_error_bg);
                    pwd_ensure_tv.setVisibility(View.VISIBLE);
                    pwd_ensure_tv.setText("请输入确认密码");
                }
                // The phone is checked again here, because it may have changed since the code was
                // requested.
                if (TextUtils.isEmpty(phoneNum_Content)) {
                    phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                    phone_num_tv.setVisibility(View.VISIBLE);
                    phone_num_tv.setText("请输入手机号");
                    isphone_NumOK = false;
                } else {
                    if (phoneNum_Content.matches(phone_regx)) {
                        phone_num.setBackgroundResource(R.drawable.edit_bg);
                        phone_num_tv.setVisibility(View.GONE);
                        isphone_NumOK = true;
                    } else {
                        phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                        phone_num_tv.setVisibility(View.VISIBLE);
                        phone_num_tv.setText("手机号不正确");
                        isphone_NumOK = false;
                    }
                }
                if (TextUtils.isEmpty(code_Content)) {
                    phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                    code_tv.setVisibility(View.VISIBLE);
                    code_tv.setText("请输入验证码");
                    isphone_CodeOK = false;
                } else {
                    if (code_Content.matches(code_regx)) {
                        phone_code.setBackgroundResource(R.drawable.edit_bg);
                        code_tv.setVisibility(View.GONE);
                        isphone_CodeOK = true;
                    } else {
                        phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                        code_tv.setVisibility(View.VISIBLE);
                        code_tv.setText("验证码有误");
                        isphone_CodeOK = false;
                    }
                }

                // The bind needs the cached third-party login bean, because its thirdToken is sent
                // with the phone data. Without a cached bean, nothing is sent and no message is
                // shown. The log only records whether the token exists, printing "***" in place of
                // its value.
                LoginBean loginBean0 = LoginDataUtils.getLoginBeanFromCache(this);
                if(loginBean0!=null){
                    String thirdToken = loginBean0.thirdToken;
                    LogSuperUtil.i("zzhtest","第三方登陆userId"+(TextUtils.isEmpty(thirdToken) ? "" : "***"));
                    if (isPWDOK && ispwd_EnsureOK && isphone_NumOK && isphone_CodeOK) {
                        //发送注册数据绑定手机
                        GetData.fastPhoneBind(handler_register, phoneNum_Content, code_Content, pwd_Content, thirdToken);
                    }
                }
                break;
        }
    }

    /**
     * Re-reads the phone and password from the fields after the bind, so they must still hold what
     * was sent. With either one empty, the screen closes without signing in.
     */
    private void toLoginActivity() {
        final String finalUser = phone_num.getText().toString().trim();
        final String finalPassword = pwd.getText().toString().trim();

        // Read before the async login and used inside its callback. If the cache is empty, the
        // callback's field copy throws, and the catch shows the login-failed toast and closes the
        // screen.
        LoginBean loginBean0 = LoginDataUtils.getLoginBeanFromCache(mContext);

        //登录功能
        if (!TextUtils.isEmpty(finalUser) && !TextUtils.isEmpty(finalPassword)) {
            // The device serial from GeneralUtils is sent with the credentials. onSucc gets the
            // raw response text as JSON.
            LoginRequestUtil.commonLogin(finalUser, finalPassword, GeneralUtils.GetSerialNumber(mContext), new BaseRequestUtil.CommonCallBack() {
                @Override
                public void onSucc(String responseDesc) {
                    LogSuperUtil.i("zzhtest","第三方绑定手机的=");
                    try {
                        JSONObject jsonObject = new JSONObject(responseDesc);
                        // The "role" value goes into loginBean.role. A missing key leaves it as
                        // "".
                        String mToken = "";
                        if (jsonObject.has("role")) {
                            mToken = jsonObject.getString("role");
                        }

                        // The new bean keeps the third-party identity fields from the cached bean
                        // and adds the server's account data on top.
                        final LoginBean loginBean = new LoginBean();
                        loginBean.thirdToken = loginBean0.thirdToken;
                        loginBean.username = loginBean0.username;
                        loginBean.gender = loginBean0.gender;
                        loginBean.icon = loginBean0.icon;
                        loginBean.type = loginBean0.type;
                        loginBean.role = mToken;

                        String mSsoid = "";
                        if (jsonObject.has("cardno")) {
                            mSsoid = jsonObject.getString("cardno");
                            loginBean.cardno = mSsoid;
                        }

                        // mAlias stays "" when "token" is absent and is still passed to
                        // LoginDataUtils.init below.
                        String mAlias = "";
                        if (jsonObject.has("token")) {
                            mAlias = jsonObject.getString("token");
                            loginBean.token = mAlias;
                        }
                        // The credentials and the third_login flag are stored before the merged
                        // bean is serialized.
                        LoginDataUtils.saveLoginInfo(mContext, true, finalUser, finalPassword, "");
                        LoginDataUtils.putRecord(mContext, "username", finalUser);
                        LoginDataUtils.putRecord(mContext, "password", finalPassword);

                        SPUtils.putBoolean(mContext, "third_login", true);

                        //将loginbean保存在sp中
                        Gson gson = new Gson();
                        if (jsonObject.has("account")) {
                            loginBean.account = jsonObject.getString("account");
                        }
                        if (jsonObject.has("mobile")) {
                            loginBean.mobile = jsonObject.getString("mobile");
                        }
                        // "commName" fills both commName and realname.
                        if (jsonObject.has("commName")) {
                            loginBean.commName = jsonObject.getString("commName");
                            loginBean.realname = jsonObject.getString("commName");
                        }
                        if (jsonObject.has("ssotoken")) {
                            loginBean.ssotoken = jsonObject.getString("ssotoken");
                        }
                        if (jsonObject.has("refresh_token")) {
                            loginBean.refresh_token = jsonObject.getString("refresh_token");
                        }
                        // Writing the JSON back replaces the cached bean, so later
                        // getLoginBeanFromCache calls return the merged profile.
                        String loginBeanData = gson.toJson(loginBean);
                        LoginDataUtils.saveLoginData2Cache(mContext, loginBeanData);

                        // Passes the new role and tokens to the login helpers and the SDK login.
                        // MemoryLogin runs only when an ssotoken came back.
                        LoginDataUtils.init(mAlias, loginBean.role, loginBean.aliasstatus, loginBean.ssotoken, loginBean.refresh_token);
                        LongQianSdkUtils.login("", "", loginBean.ssotoken, loginBean.role);
                        if (!TextUtils.isEmpty(loginBean.ssotoken)) {
                            MemoryUtils.MemoryLogin(loginBean.ssotoken, "");
                        }

                        // The event is posted before finish so listeners see the new login as this
                        // screen closes.
                        triggerLoginEvent(loginBean);
                        finish();
                    } catch (Exception e) {
                        CommonUtils.show(mContext, "登录失败");
                        finish();
                    }
                }

                @Override
                public void onFail(String errDesc) {
                    finish();
                    CommonUtils.show(mContext, errDesc);
                }
            });
        } else {
            //账号密码为空直接返回
            finish();
        }
    }

    /**
     * Removing pending ticks stops the countdown from reposting itself after the activity is
     * destroyed. Network replies still in flight are not removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogSuperUtil.i("zzhtest", "快速注册ondestory");
        handler_register.removeMessages(Check_Time);
    }

}
