/*
 * Runs a quick sign-up screen where a user enters a phone number, an SMS code and a password
 * twice, then registers and is sent on to login. initView wires up the views, the red-star hints
 * and one text watcher per field. initData builds the agreement line with two tappable links.
 * onClick validates input and starts either the code request or the registration through GetData,
 * and the replies come back to handler_register as message codes that show errors, open login on
 * success, or start TimerService once a code is sent. The code button's label and clickability
 * follow TimeEvent posts received over EventBus, registered sticky in initView and released in
 * onDestroy.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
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

/**
 * Each field's error look is set by onClick or the handler and cleared by that field's own text
 * watcher as soon as the user edits it.
 */
public class FastRegisterFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private EditText pwd, pwd_ensure, phone_num, phone_code;
    private TextView pwd_tv, pwd_ensure_tv, phone_num_tv, getcode, code_tv,tv_pasRead;

    private RelativeLayout phone_rl;

    private CheckBox cb_sure;
    private Button register;

    /**
     * Set by the text watchers to whether each field is non-empty. They only choose the register
     * button's background and do not gate its click.
     */
    private boolean hasPWD = false, hasPWD_Ensure = false, hasPhone_Num = false, hasPhone_Code = false;

    /**
     * String.matches tests the whole input, so this needs exactly eleven digits; a ten-digit entry
     * such as 1380013800 fails.
     */
    private String phone_regx = "^\\d{11}$";

    /**
     * Has no anchors, but String.matches tests the whole string, so the code must be exactly six
     * digits: 123456 passes, 1234567 and 12a456 fail.
     */
    private String code_regx = "[0-9]{6}";

    /**
     * Results of the last register-click check for each field. The registration call is made only
     * when the first four are true and the agreement box is ticked.
     */
    boolean isPWDOK = false, ispwd_EnsureOK = false, isphone_NumOK = false, isphone_CodeOK = false, isChackOK = false;
    /**
     * Seconds left on the resend countdown driven by Check_Time messages. Each message lowers it
     * before showing it, so from 60 the first label reads 59s.
     */
    public int time_Left = 60;

    /**
     * Each hint starts with an asterisk, which initView colours red by spanning only index 0 to 1.
     */
    private String register_pwd_hint = "* 密码", register_ensurepwd_hint = "* 确认密码", register_num_hint = "* 请输入手机号", code_hint = "* 验证码";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isForceUpdate) {
        // Inflated with no parent, so the root's layout attributes are not resolved against
        // container. The view is kept in a field because initView and initData look up its
        // children later.
        view = inflater.inflate(R.layout.fragment_fast_register, null);
        return view;
    }

    @Override
    public void initView() {

        phone_rl = view.findViewById(R.id.phone_rl);

        pwd = view.findViewById(R.id.pwd);
        pwd_ensure = view.findViewById(R.id.pwd_ensure);
        phone_num = view.findViewById(R.id.phone_num);
        phone_code = view.findViewById(R.id.phone_code);

        tv_pasRead = view.findViewById(R.id.tv_pasRead);

        pwd.setTypeface(Typeface.DEFAULT);
        pwd.setTransformationMethod(new PasswordTransformationMethod());
        pwd_ensure.setTypeface(Typeface.DEFAULT);
        pwd_ensure.setTransformationMethod(new PasswordTransformationMethod());


        // One span object serves all four hints. Each builder spans only the first character, the
        // asterisk, and leaves the rest of the hint in the normal hint colour.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.regist_red));

        SpannableStringBuilder totalString = new SpannableStringBuilder(register_pwd_hint);
        totalString.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pwd.setHint(totalString);

        SpannableStringBuilder totalString1 = new SpannableStringBuilder(register_ensurepwd_hint);
        totalString1.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pwd_ensure.setHint(totalString1);

        SpannableStringBuilder totalString2 = new SpannableStringBuilder(register_num_hint);
        totalString2.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_num.setHint(totalString2);

        SpannableStringBuilder totalString3 = new SpannableStringBuilder(code_hint);
        totalString3.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phone_code.setHint(totalString3);


        pwd_tv = view.findViewById(R.id.pwd_tv);
        pwd_ensure_tv = view.findViewById(R.id.pwd_ensure_tv);
        phone_num_tv = view.findViewById(R.id.phone_num_tv);
        getcode = view.findViewById(R.id.getcode);
        code_tv = view.findViewById(R.id.code_tv);
        cb_sure = view.findViewById(R.id.cb_sure);
        register = view.findViewById(R.id.register);
        // The button is clickable only if the layout's starting text is the idle label; any other
        // text is treated as a countdown in progress.
        if (getcode.getText().toString().equals("获取验证码")) {
            getcode.setClickable(true);
        } else {
            getcode.setClickable(false);
        }
        getcode.setOnClickListener(this);

        // Sticky registration delivers the latest posted TimeEvent at once, so a re-created screen
        // picks up the code button's current label instead of the layout default. onDestroy undoes
        // the registration.
        EventBus.getDefault().registerSticky(this);

        register.setOnClickListener(this);
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears this field's error background and message, whether set by
                // onClick or the handler, then recolours the register button.
                hasPWD = s.length() > 0;
                pwd.setBackgroundResource(R.drawable.edit_bg);

                pwd_tv.setVisibility(View.GONE);

                // The button gets the active background only when all four fields hold text; with
                // any one empty, for example a blank code, it shows the unpressed one.
                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
        // The three watchers below follow the password watcher, each updating its own flag and
        // clearing its own field's error widgets.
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

                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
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

                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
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

                if (hasPWD && hasPWD_Ensure && hasPhone_Num && hasPhone_Code) {
                    register.setBackgroundResource(R.drawable.button_bg);
                } else {
                    register.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });

    }

    @Override
    public void initData() {
        LogSuperUtil.i("devtest", "time_Left" + time_Left);
        TextView tvAlreadyRead = view.findViewById(R.id.tvAlreadyRead);
        // The sentence is 22 characters. Span 7 to 15 covers the first bracketed title (indices 7
        // through 14) and 16 to 22 the second (16 through 21), so the joining character at 15
        // stays plain.
        SpannableString string = new SpannableString("我已阅读并同意《用户服务协议》与《隐私政策》");
        // Tapping the first title opens OrderWebActivity with the agreement page address and its
        // title in the url and title extras.
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/serviceView");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the theme colour without the default underline.
                ds.setColor(ContextCompat.getColor(mActivity, R.color.theme_color));
                ds.setUnderlineText(false);
            }
        },7, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the second title opens the same activity with the privacy page address and
        // title.
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/privacyView");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mActivity, R.color.theme_color));
                ds.setUnderlineText(false);
            }
        },16, 22, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mActivity,R.color.theme_color));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(mActivity,R.color.theme_color));
        string.setSpan(colorSpan,7,15,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        string.setSpan(colorSpan2,16,22,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tvAlreadyRead.setText(string);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // would not respond.
        tvAlreadyRead.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * EventBus calls this on the main thread for each TimeEvent because of its method name. The
     * idle label makes the button tappable in blue; any other text, such as a countdown, greys it
     * out and blocks taps.
     */
    public void onEventMainThread(TimeEvent event) {
        String time = event.time;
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
        // an_pwd holds the SMS code. The local pwd hides the field of the same name, which is why
        // the field is reached as this.pwd below.
        String num, an_pwd, pwd, ensure_pwd;
        switch (v.getId()) {
            case R.id.register:

                pwd = this.pwd.getText().toString().trim();
                ensure_pwd = pwd_ensure.getText().toString().trim();
                num = phone_num.getText().toString().trim();
                an_pwd = phone_code.getText().toString().trim();

                // All checks run in turn rather than stopping at the first failure, so every bad
                // field shows its message after a single tap.
                if (TextUtils.isEmpty(pwd)) {
                    this.pwd.setBackgroundResource(R.drawable.edit_error_bg);
                    pwd_tv.setVisibility(View.VISIBLE);
                    pwd_tv.setText("请输入密码");
                    isPWDOK = false;
                } else {
                    // Compared only once the password is non-empty: password abc with confirmation
                    // abd marks just the confirmation field and leaves the password field normal.
                    if (ensure_pwd.equals(pwd)) {
                        this.pwd.setBackgroundResource(R.drawable.edit_bg);
                        pwd_tv.setVisibility(View.GONE);
                        isPWDOK = true;

                        pwd_ensure.setBackgroundResource(R.drawable.edit_bg);
                        pwd_ensure_tv.setVisibility(View.GONE);
                        ispwd_EnsureOK = true;
                    } else {
                        pwd_ensure.setBackgroundResource(R.drawable.edit_error_bg);
                        this.pwd.setBackgroundResource(R.drawable.edit_bg);

                        pwd_ensure_tv.setVisibility(View.VISIBLE);
                        pwd_tv.setVisibility(View.GONE);

                        pwd_ensure_tv.setText("密码不相同");
                        ispwd_EnsureOK = false;

                    }

                }

                // Runs after the match check, so an empty confirmation replaces the mismatch text
                // with the prompt to enter it.
                if (TextUtils.isEmpty(ensure_pwd)) {
                    pwd_ensure.setBackgroundResource(R.drawable.edit_error_bg);

                    pwd_ensure_tv.setVisibility(View.VISIBLE);

                    pwd_ensure_tv.setText("请输入确认密码");
                }
                if (TextUtils.isEmpty(num)) {

                    phone_num.setBackgroundResource(R.drawable.edit_error_bg);

                    phone_num_tv.setVisibility(View.VISIBLE);

                    phone_num_tv.setText("请输入手机号");
                    isphone_NumOK = false;
                } else {

                    if (num.matches(phone_regx)) {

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
                if (TextUtils.isEmpty(an_pwd)) {
                    phone_code.setBackgroundResource(R.drawable.edit_error_bg);

                    code_tv.setVisibility(View.VISIBLE);

                    code_tv.setText("请输入验证码");
                    isphone_CodeOK = false;
                } else {
                    if (an_pwd.matches(code_regx)) {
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
                // A missing tick shows a toast but the field checks above still mark their errors.
                if (!cb_sure.isChecked()) {
                    Toast.makeText(mActivity, "请阅读并同意《用户服务协议》与《隐私政策》", Toast.LENGTH_SHORT).show();
                }

                // Arguments go as handler, phone, code, password. handler_register handles the
                // success and failure codes for this request.
                if (isPWDOK && ispwd_EnsureOK && isphone_NumOK && isphone_CodeOK && cb_sure.isChecked()) {

                    GetData.fastRegister(handler_register, num, an_pwd, pwd);
                }
                break;


            case R.id.getcode:

                // Only the phone field is checked before asking for a code. The two code constants
                // passed along are the ones handler_register handles for this reply.
                String replay_num = phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(replay_num)) {

                    phone_num.setBackgroundResource(R.drawable.edit_error_bg);

                    phone_num_tv.setVisibility(View.VISIBLE);

                    phone_num_tv.setText("请输入手机号");
                } else {
                    if (replay_num.matches(phone_regx)) {
                        phone_num.setBackgroundResource(R.drawable.edit_bg);

                        phone_num_tv.setVisibility(View.GONE);
                        GetData.getPhoneCode(handler_register, replay_num, Code_Success, Code_Failure);
                    } else {

                        phone_num.setBackgroundResource(R.drawable.edit_error_bg);

                        phone_num_tv.setVisibility(View.VISIBLE);

                        phone_num_tv.setText("手机号不正确");
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * success and failure carry the registration outcome, Code_Success and Code_Failure the code
     * request, and Check_Time drives the countdown.
     */
    public static final int success = 1;
    public static final int failure = 2;
    private static final int Code_Success = 3;
    private static final int Code_Failure = 4;
    private static final int Check_Time = 7;
    /**
     * Every outcome of a code request or a registration request comes back through this handler as
     * one of the message codes above. Each case reads msg.obj as the raw JSON text of the reply.
     * A reply that comes back after the fragment was detached (the reader left the screen) is
     * dropped, as there is no activity left to show it.
     */
    final Handler handler_register = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the fragment, so
        // this method touches views directly.
        public void handleMessage(android.os.Message msg) {
            if (mActivity == null) {
                return;
            }
            switch (msg.what) {
                case success:
                    // The reply must carry a boolean success. On false, its msg text decides the
                    // feedback, and JSON that fails to parse is only printed with its stack trace.
                    String result = (String) msg.obj;

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        boolean isSuccess = (boolean) jsonObject.get("success");
                        if (isSuccess) {
                            CommonUtils.show(mActivity, "注册成功");
                            // toLoginActivity reads the fields before finish, handing the phone
                            // and password to the login screen.
                            toLoginActivity();
                            getActivity().finish();
                        } else {
                            String msgIn = (String) jsonObject.get("msg");
                            // A duplicate-account message goes to a toast, any message mentioning
                            // the SMS code is shown under the code field, and anything else goes
                            // to a toast.
                            if ("创建失败，读者账号重复".equals(msgIn)) {
                                CommonUtils.show(mActivity, msgIn);
                            } else if (msgIn.contains("短信码")) {
                                phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                                // Clearing the text fires the code field's watcher, which hides
                                // code_tv, so the message is made visible only after this line.
                                phone_code.setText("");
                                code_tv.setVisibility(View.VISIBLE);
                                code_tv.setText(msgIn);
                            } else {
                                CommonUtils.show(mActivity, msgIn);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case failure:
                    CommonUtils.show(mActivity, "注册失败");

                    break;

                case Code_Success:

                    String code = (String) msg.obj;
                    LogSuperUtil.i("devtest", "成功" + code);
                    try {
                        JSONObject json = new JSONObject(code);

                        if (json.has("result")) {
                            // A true result means the code was sent, and TimerService is started.
                            // From Android O a service started this way must use
                            // startForegroundService. A false result shows message if present, and
                            // a reply without result does nothing.
                            boolean result_can = json.getBoolean("result");
                            if (result_can) {

                                Intent intentService = new Intent(getContext(), TimerService.class);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    getContext().startForegroundService(intentService);
                                } else {
                                    getContext().startService(intentService);
                                }

                            } else {
                                if (json.has("message")) {

                                    String message = json.getString("message");
                                    CommonUtils.show(mActivity, message);
                                }
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case Code_Failure:
                    CommonUtils.show(mActivity, "获取验证码失败");
                    LogSuperUtil.i("devtest", "获取短信验证码失败" + msg);
                    // Resets the button here and also posts a sticky idle TimeEvent, so a screen
                    // that registers later starts from the idle label too.
                    getcode.setText("获取验证码");
                    getcode.setClickable(true);
                    getcode.setTextColor(Color.rgb(4, 151, 174));
                    EventBus.getDefault().postSticky(new TimeEvent("获取验证码"));

                    break;
                case Check_Time:
                    // Each step decrements, then while time remains shows the seconds and re-posts
                    // itself one second later. At 0 it restores the idle label: from 60 that is 60
                    // messages, showing 59s down to 1s.
                    --time_Left;
                    if (time_Left > 0) {
                        getcode.setText("" + time_Left + "s" + "后重新发送");
                        getcode.setTextColor(Color.rgb(153, 153, 153));
                        getcode.setClickable(false);
                        android.os.Message msg_check = handler_register.obtainMessage();
                        msg_check.what = Check_Time;
                        handler_register.sendMessageDelayed(msg_check, 1000);

                    } else {
                        getcode.setText("获取验证码");
                        getcode.setTextColor(Color.rgb(4, 151, 174));
                        getcode.setClickable(true);
                    }

                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Sends the phone as UserName and the password as Pwd, plus isFromguideActivity set to true,
     * so it must run while the fields still hold the entered values.
     */
    private void toLoginActivity() {
        String num, pwd;

        pwd = this.pwd.getText().toString().trim();
        num = phone_num.getText().toString().trim();

        Intent intent = new Intent(mActivity, LogInActivity.class);
        intent.putExtra("UserName", num);
        intent.putExtra("Pwd", pwd);
        intent.putExtra("isFromguideActivity", true);
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogSuperUtil.i("devtest", "快速注册ondestory");

        // Guarded because registration happens only in initView, which may not have run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
