/*
 * Verification login that re-checks a card number and password, then rebinds the card. The user
 * name, a token and a first account arrive as intent extras. The login button acts only when both
 * fields hold text. GetData.commonLogin returns its reply to mHandlerLogin, which calls bindCard
 * with the intent's token when the result reads "200" or "true". bindCard sends the credentials,
 * first account and token to CardRequestUtil.updetebindCard; on success it opens LogInActivity
 * with the same credentials and finishes.
 */
package com.drarorel.android.nlc.person.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ChangePassWebViewActivity2;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.data.BaseRequestUtil;
import com.drarorel.android.nlc.data.CardRequestUtil;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.GeneralUtils_U;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 验证登陆
 */
public class ChangePasswordLoginActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Message code given to commonLogin as its reply code and matched by the handler's login case.
     */
    public static final int login_num = 0;
    /**
     * Of these codes, only MSG_AUTH_CANCEL has handling in mHandlerLogin; the others are matched
     * and ignored.
     */
    private static final int MSG_AUTH_CANCEL = 1;    //取消授权
    private static final int MSG_AUTH_ERROR = 2;    //授权失败
    private static final int MSG_AUTH_COMPLETE = 3;    //成功登陆第三方账户
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    /**
     * 用户名输入框
     */
    private EditText username;
    /**
     * 密码输入框
     */
    private EditText mPassword;
    
    /**
     * 临时用户名存储字段
     */
    private String mStrUsername;
    /**
     * 临时密码存储字段
     */
    private String mStrPwd;
    private Context context;
    /**
     * 登录控件
     */
    private Button login;
    /**
     * 控制进度加载圈的view
     */
    private LoadDataProgress progress;
    
    /**
     * Kept current by the two text watchers; isLogin is true only while both fields are non-empty,
     * and login taps are ignored otherwise.
     */
    private boolean hasUserName = false;
    private boolean hasPWD = false;//是否输入了密码
    private boolean isLogin = false;
    /**
     * 密码可显示
     */
    private static boolean mPwdShow = false;
    /**
     * 判断是否从向导页过来
     */
    private boolean isFromguideActivity = false;
    private boolean isFromJizhu = false;
    /**
     * 判断是否从启动过来
     */
    private boolean isFromSpalsh = false;
    /**
     * 正则表达式
     */
    private String phone_regx = "(13\\d|14[57]|15[^4,\\D]|17[1678]|18\\d)\\d{8}|170[059]\\d{7}";
    /**
     * Token and first account come from the launching intent and are passed unchanged to the card
     * rebind request.
     */
    private String thitoken;
    private String firstAccount;
    private String newScan;
    
    /**
     * Built on the thread that creates the activity, the UI thread, so the handler can show toasts
     * directly. The login case expects msg.obj to hold the reply as a String.
     */
    private Handler mHandlerLogin = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case login_num:
                    String response = (String) msg.obj;
                    LogSuperUtil.i("zzhtest", "验证登录response=" +response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A "result" of "200", or a boolean true read as the string "true", both
                        // lead to the rebind. Any other value, or a missing key, shows the
                        // wrong-password toast.
                        if (jsonObject.has("result") && "200".equals(jsonObject.getString("result"))) {
                            bindCard(thitoken);//验证登录成功后,直接进行自动绑定
                            
                        }else if (jsonObject.has("result") && "true".equals(jsonObject.getString("result"))) {
                            LoginBean bean = new Gson().fromJson(response, LoginBean.class);
                            bindCard(thitoken);//验证登录成功后,直接进行自动绑定
                        }else {
                            showToast("密码不正确");
                        }
                    } catch (Exception e) {
                        showToast("数据验证失败");
                    }
                    
                    break;
                
                case MSG_AUTH_CANCEL:
                    showToast("卡号和密码不匹配");
                    break;
                case MSG_AUTH_ERROR:
                    break;
                case MSG_AUTH_COMPLETE:
                    break;
                case MSG_SET_ALIAS:
                    break;
                case MSG_SET_TAGS:
                    break;
                default:
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwlogin);
        // The window is panned rather than resized when the keyboard opens, so the layout keeps
        // its size.
        this.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
    }
    
    //页面初始控件
    private void initView()
    {
        setKindDetailId("13", "1", "登录");
        FrameLayout fl_content = (FrameLayout) findViewById(R.id.frameLayout);
        progress = new LoadDataProgress(this);
        
        fl_content.addView(progress);
        username = (EditText) findViewById(R.id.username);
        mPassword = (EditText) findViewById(R.id.password);
        
        login = (Button) findViewById(R.id.login);
        TextView forgetPassword = (TextView) findViewById(R.id.forget_pwd);
        
        //获取传递过来的用户名、
        String userName = getIntent().getStringExtra("UserName");
        thitoken = getIntent().getStringExtra("token");
        firstAccount = getIntent().getStringExtra("firstAccount");
        
        // The name is set before the text watchers are attached, so they don't see it; the
        // password watcher rereads the field to make up for this. setSelection puts the cursor
        // after the prefilled name.
        username.setText(userName);
        username.setSelection(userName.length());
        
        this.context = this;
        //添加相关点击事件
        
        login.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        findViewById(R.id.ll_back_login).setOnClickListener(this);
        
        // Index 2 of the compound drawables is the right-hand icon. A finger lifted over it clears
        // the field; for example, at width 600, right padding 20 and icon width 48, any lift past
        // x = 532 counts. Returning false lets the EditText still handle the touch normally.
        username.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                Drawable drawable = username.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null) return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                if (event.getX() > username.getWidth() - username.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    username.setText("");
                }
                return false;
            }
        });
    
    
        // Bounds are set by hand because setCompoundDrawables draws only drawables that already
        // have bounds.
        final Drawable mHidePwd = getResources().getDrawable(R.drawable.hide_pwd_edit);
        mHidePwd.setBounds(new Rect(0, 0, mHidePwd.getIntrinsicWidth(),
                mHidePwd.getIntrinsicHeight()));
        final Drawable mShowPwd = getResources().getDrawable(R.drawable.show_pwd_edit);
        mShowPwd.setBounds(new Rect(0, 0, mShowPwd.getIntrinsicWidth(),
                mShowPwd.getIntrinsicHeight()));
    
        // The field starts with the hide icon whatever mPwdShow holds, so icon and flag can
        // disagree until the first tap.
        mPassword.setCompoundDrawables(null, null, mHidePwd, null);
        mPassword.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                Drawable drawable = mPassword.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null) return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                // Uses the same right-edge hit test as the user name field, but toggles masking
                // and swaps the icon instead of clearing the field.
                if (event.getX() > mPassword.getWidth() - mPassword.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    mPwdShow = !mPwdShow;
                    mPassword.setInputType(mPwdShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                                    : InputType.TYPE_CLASS_TEXT
                                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    if (mPwdShow) {
                        mPassword.setCompoundDrawables(null, null, mShowPwd, null);
                    } else {
                        mPassword.setCompoundDrawables(null, null, mHidePwd, null);
                    }
                }
                return false;
            }
        });
        username.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            
            }
            
            // Recomputes the login gate on each change; the background shows the enabled look only
            // when both fields have text.
            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.length() > 0) {
                    hasUserName = true;
                } else {
                    hasUserName = false;
                }
                if (hasUserName && hasPWD) {
                    isLogin = true;
                    login.setBackgroundResource(R.drawable.button_bg);
                } else {
                    isLogin = false;
                    login.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
        
        mPassword.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // The user name is read from the field, not taken from hasUserName, because the
                // prefilled name never reached the name watcher.
                hasPWD = (s.length() > 0);
                if (username.getText()
                        .toString()
                        .isEmpty()) {
                    hasUserName = false;
                } else {
                    hasUserName = true;
                }
                
                if (hasUserName && hasPWD) {
                    isLogin = true;
                    login.setBackgroundResource(R.drawable.button_bg);
                } else {
                    isLogin = false;
                    login.setBackgroundResource(R.drawable.button_unpress_bg);
                }
            }
        });
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
        /*返回键按钮*/
            case R.id.ll_back_login:
                finish();
                break;
        /*登录按钮*/
            case R.id.login:
                // The keyboard is hidden on every tap, even when the fields aren't both filled and
                // nothing else happens.
                closeKeyboard();
                if (isLogin) {
                    mStrUsername = username.getText()
                            .toString();
                    mStrPwd = mPassword.getText()
                            .toString();
                    checkValid();
                }
                break;
                
        /*忘记密码*/
            case R.id.forget_pwd:
                // Opens the password-recovery web page in the in-app web view.
                Intent intent = new Intent(mContext, ChangePassWebViewActivity2.class);
                intent.putExtra("url", "https://sso1.pelrito.cn/sso/login/findpwd");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    
    /**
     * Uses the credentials stored at the last login tap, not the current field contents. On a true
     * "result" the login screen receives the same name and password. A false result or an
     * unreadable reply shows the bind-failure toast.
     */
    private void bindCard(String token)
    {
        BaseRequestUtil.combineParams(false, "username", mStrUsername,
                "password", mStrPwd);
        CardRequestUtil.updetebindCard(mStrUsername, mStrPwd, firstAccount, token,
                new BaseRequestUtil.CommonCallBack()
        {
            @Override
            public void onSucc(String result)
            {
                LogSuperUtil.i("zzhtest", "重新绑定的结果result=" +result);
                
                try {
                    JSONObject json = new JSONObject(result);
                    boolean result2 = json.getBoolean("result");
                    if (result2) {
                        showToast("绑定成功");
                        
                        String pwd = mStrPwd;
                        String userName = mStrUsername;
                        Intent intent = new Intent(mContext, LogInActivity.class);
                        intent.putExtra("UserName", userName);
                        intent.putExtra("Pwd", pwd);
                        startActivity(intent);
                        
                        // Finishing after the login screen starts takes this verification screen
                        // off the back stack.
                        finish();
                    } else {
                        showToast("绑定失败");
                    }
                } catch (Exception e) {
                    showToast("绑定失败");
                }
            }
            
            @Override
            public void onFail(String msg)
            {
            
            }
        });
    }
    
    /**
     * Reads the fields again, untrimmed, and rejects an empty card number before an empty
     * password. Only when both are present does it send the login with the device serial number;
     * the reply comes back as a login_num message to mHandlerLogin.
     */
    private void checkValid()
    {
        mStrUsername = username.getText()
                .toString();
        mStrPwd = mPassword.getText()
                .toString();
        if (TextUtils.isEmpty(mStrUsername)) {
            showToast("请输入卡号");
        } else if (TextUtils.isEmpty(mStrPwd)) {
            showToast("请输入密码");
        } else {
            String serialNumber = GeneralUtils_U.GetSerialNumber(mContext);
            GetData.commonLogin(mHandlerLogin, mStrUsername, mStrPwd, serialNumber, login_num);
        }
    }
    
    /**
     * Short toast shown through mContext; the handler and both callbacks use it.
     */
    protected void showToast(String msg)
    {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                .show();
    }
    
    /**
     * 防止失焦后,键盘还在界面上
     */
    private void closeKeyboard()
    {
        // peekDecorView returns null before the window's decor view exists; in that case there is
        // no window token and nothing is hidden.
        View fouse = getWindow().peekDecorView();
        if (fouse != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fouse.getWindowToken(), 0);
        }
    }
}
