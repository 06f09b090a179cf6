/*
 * Runs a real-name sign-up screen that collects a password, a confirmation, a phone number, an SMS
 * code, a real name, an ID number and an agreement checkbox. Six text watchers track whether each
 * field is non-empty, clear its error styling and tint the register button. Clicking register
 * checks every field, shows inline errors and calls GetData.realNameRegister only when all checks
 * pass and the box is ticked. Replies come back through handler_register, which parses JSON,
 * starts TimerService once a code is sent, and opens LogInActivity after a successful sign-up. The
 * code button's label and clickability follow sticky TimeEvent posts, which are registered in
 * initView and unregistered in onDestroy.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.OrderWebActivity;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.event.TimeEvent;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.service.TimerService;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message "what" codes for handler_register. Network calls and local code post to that one
     * handler, so every value must stay distinct; success (1) and failure (2) are public, while
     * Code_Success and Code_Failure are passed into GetData.getPhoneCode.
     */
    private static final int Code_Success = 3;//获取短信验证码成功
    private static final int Code_Failure = 4;//获取短信验证码失败
    private static final int CodeCheck_Success = 5;
    private static final int CodeCheck_Failure = 6;
    public static final int success = 1;
    public static final int failure = 2;
    private static final int Check_Time = 7;
    private View view;
    //密码
    private EditText pwd;
    /**
     * The has* flags only record whether a field is non-empty, updated on every keystroke, and
     * they decide only the register button's background; the is*OK flags below hold the results of
     * the full checks run in onClick.
     */
    private boolean hasPWD = false;
    private boolean hasPWD_Ensure = false;
    private boolean hasPhone_Num = false;
    private boolean hasPhone_Code = false;
    private boolean hasName = false;
    private boolean hasID = false;
    //确认密码
    private EditText pwd_ensure;
    //手机号
    private EditText phone_num;
    //短信验证码
    private EditText phone_code;
    private TextView getcode;
    //注册
    private Button register;
    private TextView pwd_tv;
    private TextView pwd_ensure_tv;
    private TextView phone_num_tv;
    private TextView code_tv;
    //匹配规则
    private String phone_regx = "^\\d{11}$";
    /**
     * matches() needs the whole string, so only exactly six digits pass: "123456" passes, while
     * "12345" and "1234567" fail.
     */
    private String code_regx = "[0-9]{6}";
    //hint
    private String register_pwd_hint = "* 密码";
    private String register_ensurepwd_hint = "* 确认密码";
    private String register_num_hint = "* 请输入手机号";
    private String code_hint = "* 验证码";
    private String name_hint = "* 真实姓名";
    private String identity_hint = "* 身份证号";

    boolean isPWDOK = false;
    boolean ispwd_EnsureOK = false;
    boolean isphone_NumOK = false;
    boolean isphone_CodeOK = false;
    private TextView name_tv;
    private EditText name;
    private TextView id_card_tv;
    private EditText id_card;
    boolean isName_OK = true;
    boolean isid_CardOK = true;
    private RelativeLayout phone_rl;
    private CheckBox cb_sure;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // The layout is inflated without a parent, so container and attachToRoot are not used. The
        // root is kept in view because initView and initData look up every child widget from it.
        view = inflater.inflate(R.layout.fragment_real_name, null);
        return view;
    }

    @Override
    public void initView() {
        // Every widget lookup must come before the listeners below, because the watchers and
        // onClick use these fields directly.
        phone_rl = (RelativeLayout) view.findViewById(R.id.phone_rl);

        pwd = (EditText) view.findViewById(R.id.pwd);
        pwd_ensure = (EditText) view.findViewById(R.id.pwd_ensure);
        phone_num = (EditText) view.findViewById(R.id.phone_num);
        name = (EditText) view.findViewById(R.id.name);
        id_card = (EditText) view.findViewById(R.id.id_card);
        phone_code = (EditText) view.findViewById(R.id.phone_code);
        cb_sure = (CheckBox) view.findViewById(R.id.cb_sure);
        //还原密码文本框
        pwd.setTypeface(Typeface.DEFAULT);
        pwd.setTransformationMethod(new PasswordTransformationMethod());
        pwd_ensure.setTypeface(Typeface.DEFAULT);
        pwd_ensure.setTransformationMethod(new PasswordTransformationMethod());
        //红色hint
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.regist_red));

        SpannableStringBuilder pwd_builder = new SpannableStringBuilder(register_pwd_hint);
        pwd_builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pwd.setHint(pwd_builder);

        SpannableStringBuilder pwd_ensure_builder = new SpannableStringBuilder(register_ensurepwd_hint);
        pwd_ensure_builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pwd_ensure.setHint(pwd_ensure_builder);

        SpannableStringBuilder phone_num_builder = new SpannableStringBuilder(register_num_hint);
        phone_num_builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_num.setHint(phone_num_builder);

        SpannableStringBuilder code_builder = new SpannableStringBuilder(code_hint);
        code_builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_code.setHint(code_builder);

        SpannableStringBuilder name_builder = new SpannableStringBuilder(name_hint);
        name_builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.setHint(name_builder);

        SpannableStringBuilder id_builder = new SpannableStringBuilder(identity_hint);
        id_builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        id_card.setHint(id_builder);

        pwd_tv = (TextView) view.findViewById(R.id.pwd_tv);
        pwd_ensure_tv = (TextView) view.findViewById(R.id.pwd_ensure_tv);
        phone_num_tv = (TextView) view.findViewById(R.id.phone_num_tv);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        id_card_tv = (TextView) view.findViewById(R.id.id_card_tv);
        getcode = (TextView) view.findViewById(R.id.getcode);
        code_tv = (TextView) view.findViewById(R.id.code_tv);
        register = (Button) view.findViewById(R.id.register);
        // The button starts clickable only when its layout text is the idle label. Any other text
        // is treated as a running countdown.
        if (getcode.getText().toString().equals("获取验证码")) {
            getcode.setClickable(true);
        } else {
            getcode.setClickable(false);
        }

        //点击获取验证码
        getcode.setOnClickListener(this);
        // registerSticky delivers the most recent sticky TimeEvent at once, so a countdown already
        // in progress is shown as soon as the view is built. onDestroy undoes this registration.
        EventBus.getDefault().registerSticky(this);
        //点击注册
        register.setOnClickListener(this);


        // The six watchers share one pattern: set the field's has* flag, reset its background to
        // edit_bg, hide its error text, and tint register as active only when all six flags are
        // true. Adding a field means updating the condition in every watcher. The tint does not
        // disable the button; onClick still runs its own checks.
        id_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field sets hasID to false, so clearing any one field switches register
                // back to button_unpress_bg.
                hasID = s.length() > 0;
                id_card.setBackgroundResource(R.drawable.edit_bg);
                id_card_tv.setVisibility(View.GONE);
                if (hasName && hasID && hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasName = s.length() > 0;
                name.setBackgroundResource(R.drawable.edit_bg);
                name_tv.setVisibility(View.GONE);
                if (hasName && hasID && hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });

        //密码输入框的监听
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPWD = s.length() > 0;
                pwd.setBackgroundResource(R.drawable.edit_bg);
                pwd_tv.setVisibility(View.GONE);
                if (hasName && hasID && hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });

        //确认密码输入框的监听
        pwd_ensure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPWD_Ensure = s.length() > 0;
                pwd_ensure.setBackgroundResource(R.drawable.edit_bg);
                pwd_ensure_tv.setVisibility(View.GONE);
                if (hasName && hasID && hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
        //手机号输入框的监听
        phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPhone_Num = s.length() > 0;
                phone_num.setBackgroundResource(R.drawable.edit_bg);
                phone_num_tv.setVisibility(View.GONE);
                if (hasName && hasID && hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
        //验证码输入框的监听
        phone_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasPhone_Code = s.length() > 0;
                phone_code.setBackgroundResource(R.drawable.edit_bg);
                code_tv.setVisibility(View.GONE);
                if (hasName && hasID && hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
    }

    @Override
    public void initData() {
        TextView tvAlreadyRead = (TextView) this.view.findViewById(R.id.tvAlreadyRead);
        // The span offsets below depend on this exact text. 《用户协议》 occupies indexes 7 to 12 and
        // 《隐私政策》 occupies 14 to 19, so editing the text requires new offsets.
        SpannableString spannableString = new SpannableString("我已阅读并同意《用户协议》和《隐私政策》");
        // Opens OrderWebActivity with the "url" and "title" extras for the user agreement.
        // updateDrawState gives the span the theme colour and removes the default underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.portal.example/share/serviceView");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mActivity, R.color.theme_color));
                ds.setUnderlineText(false);
            }
        };
        // Same as the first span, but it opens the privacy-policy page and title.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.portal.example/share/privacyView");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mActivity, R.color.theme_color));
                ds.setUnderlineText(false);
            }
        };
        // The end offsets are exclusive: 7 to 13 covers the six characters of 《用户协议》 and 14 to 20
        // covers 《隐私政策》. Index 13, the character between them, stays plain and cannot be clicked.
        spannableString.setSpan(clickableSpan, 7, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan2, 14, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // These colour spans apply the same theme colour that updateDrawState sets, on the same
        // ranges.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.theme_color));
        spannableString.setSpan(foregroundColorSpan, 7, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.theme_color));
        spannableString.setSpan(foregroundColorSpan2, 14, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvAlreadyRead.setText(spannableString);
        // The ClickableSpan onClick callbacks run only with LinkMovementMethod set on the
        // TextView. Without it, taps on the links do nothing.
        tvAlreadyRead.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public int time_Left = 60;

    /**
     * EventBus calls onEventMainThread methods on the main thread, so the widgets can be changed
     * directly here. The event text replaces the label. The idle label makes the button clickable
     * and teal; any other text, such as a countdown, makes it grey and not clickable.
     */
    public void onEventMainThread(TimeEvent timeEvent) {
        String time = timeEvent.time;
        getcode.setText(time);
        if (time.equals("获取验证码")) {
            getcode.setClickable(true);
            getcode.setTextColor(Color.rgb(4, 151, 174));
            LogSuperUtil.i("devtest", "Registerevent获取验证码=======");
        } else {
            getcode.setTextColor(Color.rgb(153, 153, 153));
            getcode.setClickable(false);
            LogSuperUtil.i("devtest", "Registerevent  time-------");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode:
                // Sends a code request only for a trimmed eleven-digit number. An empty or badly
                // formed number shows an inline error and sends nothing. The reply arrives in
                // handler_register as Code_Success or Code_Failure.
                String phone_num_str = phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phone_num_str)) {
                    phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                    phone_num_tv.setVisibility(View.VISIBLE);
                    phone_num_tv.setText("请输入手机号");
                } else {
                    if (phone_num_str.matches(phone_regx)) {//正则匹配判断
                        phone_num.setBackgroundResource(R.drawable.edit_bg);
                        phone_num_tv.setVisibility(View.GONE);
                        GetData.getPhoneCode(handler_register, phone_num_str, Code_Success, Code_Failure);
                    } else {
                        phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                        phone_num_tv.setVisibility(View.VISIBLE);
                        phone_num_tv.setText("手机号不正确");
                    }
                }

                break;
            case R.id.register:
                // Every check below runs without returning early, so every invalid field shows its
                // error after a single tap. Each block sets its own is*OK flag, and the final
                // condition reads those flags.
                String pwd_str = pwd.getText().toString().trim();
                String pwd_ensure_str = pwd_ensure.getText().toString().trim();
                String phone_num_str1 = phone_num.getText().toString().trim();
                String phone_code_str = phone_code.getText().toString().trim();
                String name_str = name.getText().toString().trim();
                String id_str = id_card.getText().toString().trim();
                if (TextUtils.isEmpty(pwd_str)) {
                    pwd.setBackgroundResource(R.drawable.edit_error_bg);
                    pwd_tv.setVisibility(View.VISIBLE);
                    pwd_tv.setText("请输入密码");
                    isPWDOK = false;
                } else {
                    // Runs only when the password is non-empty. If the confirmation is empty here,
                    // this mismatch branch sets ispwd_EnsureOK to false first, and the
                    // empty-confirmation check below then replaces the message with "请输入确认密码".
                    if (pwd_ensure_str.equals(pwd_str)) {
                        pwd.setBackgroundResource(R.drawable.edit_bg);
                        pwd_tv.setVisibility(View.GONE);
                        isPWDOK = true;
                        pwd_ensure.setBackgroundResource(R.drawable.edit_bg);
                        pwd_ensure_tv.setVisibility(View.GONE);
                        ispwd_EnsureOK = true;
                    } else {
                        pwd_ensure.setBackgroundResource(R.drawable.edit_error_bg);
                        pwd_ensure_tv.setVisibility(View.VISIBLE);
                        pwd_ensure_tv.setText("密码不相同");
                        ispwd_EnsureOK = false;
                    }
                }

                if (TextUtils.isEmpty(pwd_ensure_str)) {
                    pwd_ensure.setBackgroundResource(R.drawable.edit_error_bg);
                    pwd_ensure_tv.setVisibility(View.VISIBLE);
                    pwd_ensure_tv.setText("请输入确认密码");
                }
                if (TextUtils.isEmpty(phone_num_str1)) {
                    phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                    phone_num_tv.setVisibility(View.VISIBLE);
                    phone_num_tv.setText("请输入手机号");
                    isphone_NumOK = false;
                } else {
                    if (phone_num_str1.matches(phone_regx)) {//正则匹配判断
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
                if (TextUtils.isEmpty(phone_code_str)) {
                    phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                    code_tv.setVisibility(View.VISIBLE);
                    code_tv.setText("请输入验证码");
                    isphone_CodeOK = false;
                } else {
                    if (phone_code_str.matches(code_regx)) {//正则匹配判断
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
                // The name and ID number are only checked for being non-empty; no format rule is
                // applied to them.
                if (TextUtils.isEmpty(name_str)) {
                    name.setBackgroundResource(R.drawable.edit_error_bg);
                    name_tv.setVisibility(View.VISIBLE);
                    name_tv.setText("请输入真实姓名");
                    isName_OK = false;
                } else {
                    name.setBackgroundResource(R.drawable.edit_bg);
                    name_tv.setVisibility(View.GONE);
                    isName_OK = true;
                }
                if (TextUtils.isEmpty(id_str)) {
                    id_card.setBackgroundResource(R.drawable.edit_error_bg);
                    id_card_tv.setVisibility(View.VISIBLE);
                    id_card_tv.setText("请输入身份证号");
                    isid_CardOK = false;
                } else {
                    id_card.setBackgroundResource(R.drawable.edit_bg);
                    id_card_tv.setVisibility(View.GONE);
                    isid_CardOK = true;
                }
                // The toast appears alongside any field errors. The checkbox is then checked again
                // inside the submit condition.
                if (!cb_sure.isChecked()) {
                    Toast.makeText(mActivity, "请您同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                }
                //提交注册信息
                if (isPWDOK && ispwd_EnsureOK && isphone_NumOK && isphone_CodeOK && isName_OK && isid_CardOK && cb_sure.isChecked()) {
                    GetData.realNameRegister(handler_register, phone_num_str1, phone_code_str, pwd_str, name_str, id_str);
                }
                break;
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the fragment. Every branch touches views, so messages must be handled on that thread.
     */
    final Handler handler_register = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Code_Success://获取短信验证码成功
                    // msg.obj is expected to be the JSON reply string. A "result" of true starts
                    // TimerService. A "result" of false shows the server's "message" if it has
                    // one. A reply without "result" does nothing. Malformed JSON is caught and
                    // only printed.
                    String result_code = (String) msg.obj;
                    LogSuperUtil.i("code", result_code);
                    try {
                        JSONObject jsonObject = new JSONObject(result_code);
                        if (jsonObject.has("result")) {
                            if (jsonObject.getBoolean("result")) {
                                // break leaves the switch, so a fragment without a Context starts
                                // no service.
                                if (getContext() == null) {
                                    break;
                                }
                                Intent intent = new Intent(getContext(), TimerService.class);
                                // From Android 8.0 (API 26), a service started while the app may
                                // be in the background must use startForegroundService; older
                                // versions use plain startService.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    getContext().startForegroundService(intent);
                                } else {
                                    getContext().startService(intent);
                                }
                            } else {//获取短信验证码失败
                                if (jsonObject.has("message")) {
                                    String nonull_message = jsonObject.getString("message");
                                    CommonUtils.show(mActivity, nonull_message);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case Code_Failure://获取短信验证码失败
                    // Resets the button to its idle state here. The idle label is also posted as a
                    // sticky TimeEvent, so any subscriber registering later gets the reset state
                    // instead of an earlier countdown.
                    CommonUtils.show(mActivity, "获取验证码失败");
                    LogSuperUtil.i("devtest", "获取短信验证码失败" + msg);
                    getcode.setText("获取验证码");
                    getcode.setClickable(true);
                    getcode.setTextColor(Color.rgb(4, 151, 174));
                    EventBus.getDefault().postSticky(new TimeEvent("获取验证码"));
                    break;
                case success://注册成功
                    String result_register = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result_register);
                        // This local success shadows the message constant only within this block.
                        // A missing "success" key throws a JSONException, which the catch below
                        // handles.
                        boolean success = (Boolean) jsonObject.get("success");
                        if (success) {
                            CommonUtils.show(mActivity, "注册成功");
                            // If the fragment is detached, navigation is skipped after the toast,
                            // because both the login intent and finish() need the host activity.
                            if (getActivity() == null) {
                                break;
                            }
                            //跳转到登录页面
                            toLoginActivity();
                            getActivity().finish();
                        } else {
                            // Server errors are sorted by text. The duplicate-account message is
                            // shown as it is. A message containing "短信码" is treated as an SMS-code
                            // problem and shown under the code field. Any other message is shown
                            // with "请重新注册" added.
                            String msg_error = (String) jsonObject.get("msg");
                            if ("创建失败，读者账号重复".equals(msg_error)) {
                                CommonUtils.show(mActivity, msg_error);
                            } else if (msg_error.contains("短信码")) {
                                phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                                // The field is cleared before code_tv is shown, because clearing
                                // fires the code field's watcher, which hides code_tv. If the
                                // order were reversed, the error message would disappear at once.
                                phone_code.setText("");
                                code_tv.setVisibility(View.VISIBLE);
                                code_tv.setText(msg_error);
                            } else {
                                CommonUtils.show(mActivity, msg_error + "请重新注册");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case failure://注册失败
                    CommonUtils.show(mActivity, "注册失败");
                    break;
                case Check_Time:
                    time_Left--;
                    if (time_Left > 0) {
                        getcode.setText(time_Left + "s后重新发送");
                        getcode.setTextColor(Color.rgb(153, 153, 153));
                        getcode.setClickable(false);
                        Message m = handler_register.obtainMessage();
                        m.what = Check_Time;
                        handler_register.sendMessageDelayed(m, 1000L);
                    } else {
                        getcode.setText("获取验证码");
                        getcode.setTextColor(Color.rgb(4, 151, 174));
                        getcode.setClickable(true);
                    }
                    break;

            }
        }
    };

    private void toLoginActivity() {
        // The trimmed phone number and password are passed as the "UserName" and "Pwd" extras, and
        // "isFromguideActivity" is set to true, so the login screen receives the values just
        // registered.
        String pwd_num = pwd.getText().toString().trim();
        String phone_num_str1 = phone_num.getText().toString().trim();
        Intent intent = new Intent(mActivity, LogInActivity.class);
        intent.putExtra("UserName", phone_num_str1);
        intent.putExtra("Pwd", pwd_num);
        intent.putExtra("isFromguideActivity", true);
        startActivity(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check skips unregistering when the earlier registerSticky in initView
        // never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
