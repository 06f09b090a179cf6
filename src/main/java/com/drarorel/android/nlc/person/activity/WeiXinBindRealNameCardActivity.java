/*
 * Runs a real-name verification screen that takes a name, ID number and, for accounts with no
 * cached mobile, a phone number plus SMS code. onClick checks the fields and sends either a
 * permission check, answered on mHandlerLogin, or a registration request, answered on
 * handler_register. The code-request button goes through a one-second countdown that
 * handler_register drives by re-posting Check_Time messages to itself. Both success paths end in
 * toLoginActivity, which logs in with stored or derived credentials, rewrites the cached
 * LoginBean, posts a sticky LoginEvent and closes the screen.
 */
package com.drarorel.android.nlc.person.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.data.BaseRequestUtil;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.data.LoginRequestUtil;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.okhttp.ScanQRcodeRequestUtil;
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

/**
 * Listens for clicks on the get-code and register views only; the back area in the title bar has
 * its own anonymous listener.
 */
public class WeiXinBindRealNameCardActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Message `what` codes. handler_register switches on success, failure, Code_Success,
     * Code_Failure and Check_Time (7) in one switch, so those values must stay distinct from one
     * another.
     */
    public static final int login_num = 0;
    // 请求相应成功
    public static final int success = 1;
    // 请求失败
    public static final int failure = 2;
    // 获取验证码成功
    private static final int Code_Success = 3;
    // 获取验证码失败
    private static final int Code_Failure = 4;

    /**
     * Credentials filled in by the registration branch of onClick and read back by the `success`
     * case, which logs in with them after the server accepts the registration.
     */
    private String username;
    private String password;
    // 返回的uid
    private String uid;
    // 身份证号码
    private String id_Card_num;
    /**
     * Input fields whose trimmed text onClick validates; each has a matching hidden error TextView
     * below it.
     */
    private EditText phone_num, name, id_card, phone_code;
    // 计时问题
    private static final int Check_Time = 7;
    /**
     * Its background is only a visual hint switched by the text watchers; clicks are handled
     * whatever the background shows.
     */
    private Button register;
    private LinearLayout ll_phone;
    private TextView phone_num_tv, name_tv, id_card_tv, getcode, code_tv;

    private RelativeLayout phone_rl;
    /**
     * Set true by each text watcher when its field is non-empty; they only choose the register
     * button background and are never checked in onClick.
     */
    private boolean hasPhone_Num = false;
    private boolean hasPhone_Code = false;
    private boolean hasName = false;
    private boolean hasID = false;
    /**
     * String.matches needs the whole string to match, so the getcode path accepts exactly eleven
     * digits, for example "13800000000", and rejects ten or twelve.
     */
    private String phone_regx = "^\\d{11}$";
    /**
     * Also used with String.matches, so exactly six digits pass: "123456" matches, while "12345"
     * or "1234567" give the code error.
     */
    private String code_regx = "[0-9]{6}";
    /**
     * Each hint starts with an asterisk that initView colors red by spanning only character 0.
     */
    private String register_num_hint = "* 请输入手机号";
    private String code_hint = "* 验证码";
    private String name_hint = "* 真实姓名";
    private String identity_hint = "* 身份证号";
    /**
     * Results of the last onClick validation; registration is sent only when all four are true.
     */
    boolean isphone_NumOK = false;
    boolean isphone_CodeOK = false;
    /**
     * Name and ID flags start true, so a flag stays true until a failed check sets it false.
     */
    boolean isName_OK = true;
    boolean isid_CardOK = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run after setContentView, because it looks up views from that layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixinrealname);
        initView();
        initData();
        initListener();
    }

    /**
     * A sticky post keeps the latest LoginEvent in EventBus, so subscribers that register later
     * still receive it.
     */
    private void triggerLoginEvent(LoginBean loginBean) {
        EventBus.getDefault().postSticky(new LoginEvent(LoginEvent.LoginType.LOGIN, loginBean));
    }

    /**
     * Binds views, colors the hints, installs a watcher per input and hides the phone row when the
     * cached account already has a mobile.
     */
    protected void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_left_common_title_person);
        tv_title.setText("实名认证");
        findViewById(R.id.rl_common_title_person).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 表示绑定和注册
        phone_rl = (RelativeLayout) findViewById(R.id.phone_rl);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        phone_num = (EditText) findViewById(R.id.phone_num);
        name = (EditText) findViewById(R.id.name);
        id_card = (EditText) findViewById(R.id.id_card);
        phone_code = (EditText) findViewById(R.id.phone_code);
        // One span instance is shared by all four hint builders; each builder gets its own span
        // over index 0 to 1, which is the leading asterisk.
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.regist_red));
        SpannableStringBuilder builder = new SpannableStringBuilder(register_num_hint);
        builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_num.setHint(builder);
        SpannableStringBuilder builder1 = new SpannableStringBuilder(code_hint);
        builder1.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_code.setHint(builder1);
        SpannableStringBuilder builder2 = new SpannableStringBuilder(name_hint);
        builder2.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.setHint(builder2);
        SpannableStringBuilder builder3 = new SpannableStringBuilder(identity_hint);
        builder3.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        id_card.setHint(builder3);
        phone_num_tv = (TextView) findViewById(R.id.phone_num_tv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        id_card_tv = (TextView) findViewById(R.id.id_card_tv);
        getcode = (TextView) findViewById(R.id.getcode);
        code_tv = (TextView) findViewById(R.id.code_tv);
        register = (Button) findViewById(R.id.register);
        getcode.setOnClickListener(this);
        register.setOnClickListener(this);

        id_card.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears this field's error styling and hides its error text, even when
                // the new text is still invalid.
                hasID = s.length() > 0 ? true : false;
                id_card.setBackgroundResource(R.drawable.edit_bg);
                id_card_tv.setVisibility(View.GONE);
                // This watcher uses only name and ID, so typing here turns the button active once
                // both are filled, even with phone fields empty.
                if (hasName && hasID) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
        name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasName = s.length() > 0 ? true : false;
                name.setBackgroundResource(R.drawable.edit_bg);
                name_tv.setVisibility(View.GONE);
                // The name, phone and code watchers need all four fields non-empty before the
                // button turns active.
                if (hasName && hasID && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
        phone_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPhone_Num = s.length() > 0 ? true : false;
                phone_num.setBackgroundResource(R.drawable.edit_bg);
                phone_num_tv.setVisibility(View.GONE);
                if (hasName && hasID && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
        phone_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPhone_Code = s.length() > 0 ? true : false;
                phone_code.setBackgroundResource(R.drawable.edit_bg);
                code_tv.setVisibility(View.GONE);
                if (hasName && hasID && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
        // A non-empty cached mobile hides the phone and code inputs; onClick checks the same
        // condition to choose the bind-only branch.
        if (!TextUtils.isEmpty(LoginDataUtils.getLoginBeanFromCache(mContext).mobile)) {
            ll_phone.setVisibility(View.GONE);
        }
    }

    protected void initListener() {

    }

    protected void initData() {

    }

    /**
     * The get-code case starts a countdown and requests an SMS code; the register case checks
     * input and sends either the permission check or registration.
     */
    @Override
    public void onClick(View v) {
        String name_register;
        switch (v.getId()) {
            case R.id.getcode:
                // An empty number shows the "enter phone" error; a number that fails phone_regx
                // shows the "wrong number" error, and no request is sent.
                String phone_num_reg = phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phone_num_reg)) {
                    phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                    phone_num_tv.setVisibility(View.VISIBLE);
                    phone_num_tv.setText("请输入手机号");
                } else {
                    if (phone_num_reg.matches(phone_regx)) {
                        // The button is disabled and greyed right away, before the first
                        // Check_Time message runs, so a second tap cannot send a second request.
                        getcode.setClickable(false);
                        getcode.setTextColor(Color.rgb(153, 153, 153));
                        phone_num.setBackgroundResource(R.drawable.edit_bg);
                        phone_num_tv.setVisibility(View.GONE);
                        // Resetting to 60 lets each new request restart the countdown; the first
                        // Check_Time message runs at once and lowers it to 59.
                        time_Left = 60;
                        Message msg = handler_register.obtainMessage();
                        msg.what = Check_Time;
                        handler_register.sendMessage(msg);
                        // The reply comes back on handler_register as Code_Success or
                        // Code_Failure, the two codes passed in here.
                        GetData.getPhoneCode(handler_register, phone_num_reg, Code_Success, Code_Failure);

                    } else {
                        phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                        phone_num_tv.setVisibility(View.VISIBLE);
                        phone_num_tv.setText("手机号不正确");
                    }
                }
                break;
            case R.id.register:
                // All four inputs are read and trimmed up front; the phone and code values are
                // only used in the branch for accounts without a cached mobile.
                String user = phone_num.getText().toString().trim();
                String phone_code_reg = phone_code.getText().toString().trim();
                name_register = name.getText().toString().trim();
                String id_card_number = id_card.getText().toString().trim();
                // 通过已存在的手机号绑定
                if (!TextUtils.isEmpty(LoginDataUtils.getLoginBeanFromCache(mContext).mobile)) {
                    // Bind branch: only name and ID are checked, each returning on the first empty
                    // one, and the ID has no length rule here.
                    if (TextUtils.isEmpty(name_register)) {
                        name.setBackgroundResource(R.drawable.edit_error_bg);
                        name_tv.setVisibility(View.VISIBLE);
                        name_tv.setText("请输入真实姓名");
                        isName_OK = false;

                        return;
                    } else {
                        name.setBackgroundResource(R.drawable.edit_bg);
                        name_tv.setVisibility(View.GONE);
                        isName_OK = true;
                        if (TextUtils.isEmpty(id_card_number)) {
                            id_card.setBackgroundResource(R.drawable.edit_error_bg);
                            id_card_tv.setVisibility(View.VISIBLE);
                            id_card_tv.setText("请输入身份证号");
                            isid_CardOK = false;
                            return;
                        } else {
                            id_card.setBackgroundResource(R.drawable.edit_bg);
                            id_card_tv.setVisibility(View.GONE);
                            isid_CardOK = true;
                        }
                        //检查该用户是否有该权限
                        if (isName_OK) {
                            // The server answer is handled by mHandlerLogin, which either logs in
                            // with stored credentials or closes the screen.
                            GetData.checkUserPermission(mHandlerLogin, name_register, id_card_number);
                        }
                    }

                } else {
                    // Registration branch: name, then ID, then phone, then code are checked in
                    // this order, and every empty field returns before the fields after it are
                    // styled.
                    if (TextUtils.isEmpty(name_register)) {
                        name.setBackgroundResource(R.drawable.edit_error_bg);
                        name_tv.setVisibility(View.VISIBLE);
                        name_tv.setText("请输入真实姓名");
                        isName_OK = false;

                        return;
                    } else {
                        name.setBackgroundResource(R.drawable.edit_bg);
                        name_tv.setVisibility(View.GONE);
                        isName_OK = true;
                    }
                    // Needing at least 14 characters keeps the later substring(8, 14) in range; a
                    // 13-character ID shows the ID error and stops here.
                    if (TextUtils.isEmpty(id_card_number) || id_card_number.length() < 14) {
                        id_card.setBackgroundResource(R.drawable.edit_error_bg);
                        id_card_tv.setVisibility(View.VISIBLE);
                        id_card_tv.setText("请输入身份证号");
                        isid_CardOK = false;
                        return;
                    } else {
                        id_card.setBackgroundResource(R.drawable.edit_bg);
                        id_card_tv.setVisibility(View.GONE);
                        isid_CardOK = true;
                    }
                    // 第一部分账号验证
                    if (TextUtils.isEmpty(user)) {
                        phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                        phone_num_tv.setVisibility(View.VISIBLE);
                        phone_num_tv.setText("请输入手机号");
                        isphone_NumOK = false;
                        return;
                    } else {
                        // A non-empty number of the wrong length sets its error but does not
                        // return, so the code check below still runs and the send is blocked by
                        // the flag.
                        if (user.length() == 11) {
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
                    // 第二部分验证码验证
                    if (TextUtils.isEmpty(phone_code_reg)) {
                        phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                        code_tv.setVisibility(View.VISIBLE);
                        code_tv.setText("请输入验证码");
                        isphone_CodeOK = false;

                        return;
                    } else {

                        // A non-empty code that is not exactly six digits is marked wrong without
                        // returning; isphone_CodeOK then blocks the request.
                        if (phone_code_reg.matches(code_regx)) {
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
                    // The cached bean's thirdToken becomes the uid sent with the registration;
                    // with no cached bean, uid keeps its earlier value and username and password
                    // stay as they were.
                    LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(this);
                    if (loginBean != null) {
                        uid = loginBean.thirdToken;
                        id_Card_num = id_card_number;
                        LogSuperUtil.i("zzhtest", "uid=" + uid);
                        // Characters at index 8 to 13 of the ID become the login password; for an
                        // 18-character ID that is its 9th to 14th characters.
                        password = id_Card_num.substring(8, 14);
                        username = user;
                        LogSuperUtil.i("zzhtest", "username=" + username);

                    }
                    // All four flags must pass; isName_OK and isid_CardOK are true by now because
                    // the failure paths above returned.
                    if (isphone_NumOK && isphone_CodeOK && isName_OK && isid_CardOK) {
                        GetData.thirdRealNameRegister(handler_register, user, phone_code_reg, name_register, id_card_number, uid);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Seconds left on the get-code countdown; the get-code click sets it to 60 and each Check_Time
     * message lowers it by one.
     */
    public int time_Left = 60;
    // 注册
    final Handler handler_register = new Handler() {

        // One switch serves the code request reply, its failure, the countdown tick and the
        // registration reply.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case Code_Success:
                    // The reply text is parsed as JSON; only an explicit result of false with a
                    // message changes the screen, and any other reply leaves the countdown
                    // running.
                    String result_code = (String) msg.obj;
                    LogSuperUtil.i("code", result_code);
                    try {
                        JSONObject obj = new JSONObject(result_code);
                        if (obj.has("result")) {
                            boolean result = obj.getBoolean("result");
                            if (!result) {
                                if (obj.has("message")) {
                                    String msg1 = obj.getString("message");
                                    CommonUtils.show(mActivity, msg1);
                                    // A rejected request stops the countdown by removing the
                                    // pending tick and gives the button back its label, color and
                                    // clickability at once.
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
                    // Only a toast is shown here; the countdown keeps running, so the button stays
                    // disabled until it reaches zero.
                    CommonUtils.show(mActivity, "获取验证码失败");
                    break;
                case Check_Time:
                    // Each tick lowers the counter first, so the label runs 59s, 58s and so on
                    // down to 1s before the button comes back.
                    time_Left = time_Left - 1;

                    if (time_Left > 0) {
                        getcode.setText(time_Left + "s后重新发送");
                        getcode.setTextColor(Color.rgb(153, 153, 153));
                        getcode.setClickable(false);
                        Message msg1 = handler_register.obtainMessage();
                        msg1.what = Check_Time;
                        // Posting the next tick one second later keeps the countdown going; it
                        // stops when the counter reaches 0 or when something removes pending
                        // Check_Time messages.
                        handler_register.sendMessageDelayed(msg1, 1000);
                    } else {
                        // At zero no new tick is posted, so the loop ends and the button can
                        // request a code again.
                        getcode.setText("获取验证码");
                        getcode.setTextColor(Color.rgb(4, 151, 174));
                        getcode.setClickable(true);

                    }
                    break;
                // Registration reply: a true success field logs in with the username and password
                // that onClick saved before sending.
                case success:
                    String result_str = (String) msg.obj;
                    LogSuperUtil.i("zzhtest", "第三方实名=" + result_str);
                    try {
                        JSONObject object = new JSONObject(result_str);
                        // A missing success key throws JSONException, which is only printed, so
                        // the screen stays open with no message.
                        boolean result = (boolean) object.get("success");
                        if (result) {
                            CommonUtils.show(mActivity, "认证成功");
                            toLoginActivity(username, password);
                        } else {
                            String msg1 = (String) object.get("msg");
                            // The duplicate-account text is matched exactly and shown as is; any
                            // text mentioning the SMS code clears the code field and shows the
                            // error inline under it.
                            if ("创建失败，读者账号重复".equals(msg1)) {
                                CommonUtils.show(mActivity, msg1);
                            } else if (msg1.contains("短信码")) {
                                phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                                phone_code.setText("");
                                code_tv.setVisibility(View.VISIBLE);
                                code_tv.setText(msg1);
                            } else {
                                // Any other server message is shown with a request to register
                                // again appended.
                                CommonUtils.show(mActivity, msg1 + "请重新注册");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case failure:
                    LogSuperUtil.i("zzhtest", "失败=6566");
                    CommonUtils.show(mActivity, "注册失败");
                    break;
                default:
                    break;
            }
        }

    };

    // 快速登录
    Handler handler_login = new Handler() {

        // Handles only login_num; the reply is read as JSON twice, once by Gson into a LoginBean
        // and once as a JSONObject.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case login_num:
                    String s = (String) msg.obj;
                    LogSuperUtil.i("zzhtest", "登录=" + s);
                    // An empty reply is skipped with no message shown.
                    if (!s.isEmpty()) {
                        LogSuperUtil.i("mylogin", "result=" + s);
                        LogSuperUtil.i("zzhtest", "登录成功=" + s);
                        Gson gson = new Gson();
                        LoginBean loginBean0 = gson.fromJson(s, LoginBean.class);
                        String result = loginBean0.result;
                        try {
                            JSONObject obj = new JSONObject(s);
                            // Only result "200" updates state; the cached bean is kept and its
                            // token, role, account and contact fields are replaced from the reply,
                            // so fields the reply lacks keep their cached values.
                            if ("200".equals(result)) {
                                LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
                                loginBean.ssotoken = loginBean0.ssotoken;
                                loginBean.refresh_token = loginBean0.refresh_token;
                                loginBean.role = loginBean0.role;
                                loginBean.account = loginBean0.account;
                                loginBean.token = loginBean0.token;
                                loginBean.cardno = loginBean0.cardno;
                                // The username is set from the account field of the reply, not
                                // from a separate username field.
                                loginBean.username = loginBean0.account;
                                loginBean.realname = loginBean0.commName;
                                loginBean.mobile = loginBean0.mobile;
                                loginBean.email = loginBean0.email;
                                String loginData = gson.toJson(loginBean);
                                // The bean is saved before init and before the sticky event, so
                                // readers of the cache see the new tokens by then.
                                LoginDataUtils.saveLoginData2Cache(mContext, loginData);
                                LoginDataUtils.init(loginBean.token, loginBean.role, loginBean.aliasstatus, loginBean.ssotoken, loginBean.refresh_token);
                                // Starts the separate ssotoken request from the stored credentials
                                // while this handler continues.
                                getSsotokenLogin();

                                if (!TextUtils.isEmpty(loginBean.ssotoken)) {
                                    MemoryUtils.MemoryLogin(loginBean.ssotoken, "");
                                }
                                triggerLoginEvent(loginBean);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Asks for a new ssotoken with the username and password records saved at login and, on
     * success, logs into LongQianSdkUtils with the new access token.
     */
    public void getSsotokenLogin() {
        String username = LoginDataUtils.getRecord(mActivity, "username");
        String password = LoginDataUtils.getRecord(mActivity, "password");
        LogSuperUtil.i("zzhtest", "username=" + username);
        // With either record empty no request is made, so the SDK login is skipped.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            ScanQRcodeRequestUtil.getNewssotokendata(username, password, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String s) {
                    LogSuperUtil.i("zzhtest", "获取ssotoken成功" + s);
                    try {
                        JSONObject obj = new JSONObject(s);
                        // Only a reply that has access_token leads to an SDK login; the role is
                        // taken from the cached bean as it is at reply time.
                        if (obj.has("access_token")) {
                            String access_token = obj.getString("access_token");
                            LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
                            String role = loginBean.role;
                            LongQianSdkUtils.login("", "", access_token, role);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String errMsg) {
                    // Failures are only logged; cached login state is left as it was.
                    LogSuperUtil.i("zzhtest", "获取ssotoken失败" + errMsg);
                }
            });
        }
    }

    /**
     * Handles the bind-branch permission check reply, whatever its `what` code.
     */
    private Handler mHandlerLogin = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            LogSuperUtil.i("zzhtest", "第三方实名认证" + result);
            try {
                // 标准
                JSONObject obj = new JSONObject(result);

                // The result value is compared as the string "true", so a JSON boolean true also
                // passes, because getString turns it into "true".
                if (obj.has("result") && "true".equals(obj.getString("result"))) {
                    showToast("实名认证成功");
                    // Logs in with the credentials saved by an earlier login, not with the entered
                    // name or ID.
                    String username = LoginDataUtils.getRecord(mContext, "username");
                    String password = LoginDataUtils.getRecord(mContext, "password");
                    LogSuperUtil.i("zzhtest", "第三方实名认证=username=" + username);
                    toLoginActivity(username, password);
                } else {
                    // Both branches show the same message; a missing message key throws and ends
                    // up in the catch below.
                    String message = (String) obj.get("message");
                    if ("创建失败，读者账号重复".equals(message)) {
                        CommonUtils.show(mActivity, message);
                    } else {
                        CommonUtils.show(mActivity, message);
                    }
                    finish();
                }

            } catch (Exception e) {
                // Any exception, including unparsable text or a null result, shows a generic toast
                // and closes the screen.
                showToast("数据验证失败");
                finish();
            }
        }

        ;
    };

    /**
     * Logs in with the given credentials, then builds a new LoginBean from the cached third-party
     * fields and the login reply, caches it, starts the SDK and memory sessions and closes the
     * screen.
     */
    private void toLoginActivity(String username, String password) {
        final String finalUser = username;
        final String finalPassword = password;
        // The cached bean is read before the request so that its thirdToken, username, gender,
        // icon and type can be copied into the new bean.
        final LoginBean loginBean0 = LoginDataUtils.getLoginBeanFromCache(mContext);
        String deviceID = GeneralUtils.GetSerialNumber(mContext);
        // If either credential is empty no login is tried and the screen simply closes.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            LoginRequestUtil.commonLogin(finalUser, finalPassword, deviceID,
                    new BaseRequestUtil.CommonCallBack() {
                        @Override
                        public void onSucc(String result) {
                            final String TAG = "zzhtest";
                            LogSuperUtil.i(TAG, "第三方登录实名的" + result);
                            try {
                                JSONObject result2 = new JSONObject(result);
                                String role = "";
                                // Role and token default to empty strings when the reply lacks
                                // them; cardno, account, mobile, commName, ssotoken and
                                // refresh_token are set only when present.
                                if (result2.has("role")) {
                                    role = result2.getString("role");
                                }

                                // A fresh bean is used, so any cached field not copied here, such
                                // as aliasstatus, goes back to its default.
                                LoginBean loginBean = new LoginBean();
                                loginBean.thirdToken = loginBean0.thirdToken;
                                loginBean.username = loginBean0.username;
                                loginBean.gender = loginBean0.gender;
                                loginBean.icon = loginBean0.icon;
                                loginBean.type = loginBean0.type;
                                loginBean.role = role;
                                if (result2.has("cardno")) {
                                    loginBean.cardno = result2.getString("cardno");
                                }

                                String token = "";
                                if (result2.has("token")) {
                                    token = result2.getString("token");
                                    loginBean.token = token;
                                }
                                // The credentials are stored both through saveLoginInfo and as
                                // username and password records; getSsotokenLogin and
                                // mHandlerLogin read those records later.
                                LoginDataUtils.saveLoginInfo(mContext, true, finalUser, finalPassword, "");
                                LoginDataUtils.putRecord(mContext, "username", finalUser);
                                LoginDataUtils.putRecord(mContext, "password", finalPassword);
                                // 用于记录登录状态
                                SPUtils.putBoolean(mContext, "third_login", true);
                                // The remaining fields are filled after the credentials are stored
                                // but before the bean is serialized, so they are all in the cached
                                // JSON.
                                Gson gson2 = new Gson();
                                if (result2.has("account")) {
                                    loginBean.account = result2.getString("account");
                                }
                                if (result2.has("mobile")) {
                                    loginBean.mobile = result2.getString("mobile");
                                }
                                if (result2.has("commName")) {
                                    loginBean.commName = result2.getString("commName");
                                    // commName fills both commName and realname.
                                    loginBean.realname = result2.getString("commName");
                                }
                                if (result2.has("ssotoken")) {
                                    loginBean.ssotoken = result2.getString("ssotoken");
                                }
                                if (result2.has("refresh_token")) {
                                    loginBean.refresh_token = result2.getString("refresh_token");
                                }
                                // The cache is written before init, the SDK login and the sticky
                                // event, so everything after this line reads the new login data.
                                String loginData = gson2.toJson(loginBean);
                                LoginDataUtils.saveLoginData2Cache(mContext, loginData);
                                // The token passed here is the local copy, which stays empty when
                                // the reply has no token.
                                LoginDataUtils.init(token, loginBean.role, loginBean.aliasstatus, loginBean.ssotoken, loginBean.refresh_token);
                                LongQianSdkUtils.login("", "", loginBean.ssotoken, loginBean.role);
                                if (!TextUtils.isEmpty(loginBean.ssotoken)) {
                                    MemoryUtils.MemoryLogin(loginBean.ssotoken, "");
                                }
                                // The sticky event is posted before finish, so screens opened
                                // later still get the login.
                                triggerLoginEvent(loginBean);
                                finish();
                            } catch (Exception e) {
                                // Any failure while parsing or saving shows a generic login
                                // failure and still closes the screen.
                                CommonUtils.show(mContext, "登录失败");
                                finish();
                            }
                        }

                        @Override
                        public void onFail(String errMsg) {
                            // The screen also closes on a failed request, after the error text is
                            // shown.
                            CommonUtils.show(mContext, errMsg);
                            finish();
                        }
                    });
        } else {
            finish();
        }

    }

    protected void showToast(String s) {
        Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Removing pending Check_Time messages stops the countdown from re-posting itself and
        // touching views after the screen is destroyed.
        super.onDestroy();
        handler_register.removeMessages(Check_Time);
    }

}
