/*
 * Lets a signed-in user change their password. Three password fields are checked locally, then the
 * trimmed old and new passwords go with the application token to LoginRequestUtil.changePassword.
 * On success a sticky CHANGEPASSWORD LoginEvent is posted, LogInActivity is opened with the stored
 * user name and the new password, and this screen finishes. Each eye icon masks or unmasks its own
 * field, and both back paths go through a confirmation dialog before the screen closes.
 */
package com.drarorel.android.nlc.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ChangePassWebViewActivity2;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.data.BaseRequestUtil;
import com.drarorel.android.nlc.data.LoginRequestUtil;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 修改账号密码
 */
public class ChangePasswordActivity extends BaseCommonActivity implements View.OnClickListener
{
    /**
     * Old, new and repeated new password inputs; checkValid reads all three, and each one's eye
     * icon toggles its masking.
     */
    private EditText mEtOldPwd;
    private EditText mEtNewPwd;
    private EditText mEtNewPwdAgain;
    /**
     * Hint text whose wording depends on the role in the cached login data; it is filled in
     * initListener.
     */
    private TextView tv_Read;
    private Button mBtnChange;
    private TextView mTvFindPwd;
    private ImageView mIvOldPwd;
    private ImageView mIvNewPwd;
    private ImageView mIvNewPwdAgain;
    
    /**
     * The layout must be set before any lookup by view id, so setContentView comes before the
     * default init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setDefaultInit();
    }
    
    @Override
    protected void initData()
    {
    
    }
    
    /**
     * Only finds views; the listeners are attached in initListener, which relies on these fields
     * being set first.
     */
    @Override
    protected void initView()
    {
        setCommonLeftText("修改账号密码");
        
        mEtOldPwd = (EditText) findViewById(R.id.et_old_password);
        mEtNewPwd = (EditText) findViewById(R.id.et_new_password);
        mEtNewPwdAgain = (EditText) findViewById(R.id.et_new_password_again);
        mBtnChange = (Button) findViewById(R.id.btn_change);
        mTvFindPwd = (TextView) findViewById(R.id.tv_find_password);
        
        mIvOldPwd = (ImageView) findViewById(R.id.iv_old_password);
        mIvNewPwd = (ImageView) findViewById(R.id.iv_new_password);
        mIvNewPwdAgain = (ImageView) findViewById(R.id.iv_new_password_again);
        tv_Read = (TextView) findViewById(R.id.tv_Read);
    }
    
    @Override
    protected void initListener()
    {
        // The title bar's back button is routed through onBackPressed, so it shows the same
        // confirmation as the hardware back key.
        setCommonBackListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        
        mBtnChange.setOnClickListener(this);
        mTvFindPwd.setOnClickListener(this);
        
        mIvOldPwd.setOnClickListener(this);
        mIvNewPwd.setOnClickListener(this);
        mIvNewPwdAgain.setOnClickListener(this);
        
        // With no cached login data the hint is left as the layout defines it. When the cached
        // role equals "JS0002" the second tip is shown as is; any other role gets the first tip
        // with "1." in front.
        LoginBean bean = LoginDataUtils.getLoginBeanFromCache(mContext);
        if (bean != null) {
            if (bean.role.equals("JS0002")) {
                tv_Read.setText(getResources().getString(R.string.pass_tip2));
            } else {
                tv_Read.setText("1." + getResources().getString(R.string.pass_tip));
            }
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // One listener serves the change button, the find-password link and the three eye icons,
        // told apart by view id.
        switch (v.getId()) {
            case R.id.btn_change:
                checkValid();
                break;
            case R.id.tv_find_password:
                toFindPassword();
                break;
            case R.id.iv_old_password:
                changePwdVisible(mEtOldPwd, mIvOldPwd);
                break;
            case R.id.iv_new_password:
                changePwdVisible(mEtNewPwd, mIvNewPwd);
                break;
            case R.id.iv_new_password_again:
                changePwdVisible(mEtNewPwdAgain, mIvNewPwdAgain);
                break;
            default:
                break;
        }
        
    }
    
    /**
     * Shared by the three eye icons: the field and its icon are passed in, so each icon changes
     * only its own field. The shown-password icon appears while the text is readable.
     */
    private void changePwdVisible(EditText mEtNewPwd2, ImageView mIvNewPwd2)
    {
        int inputType_pwd = mEtNewPwd2.getInputType();
        // TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_PASSWORD is the masked state; the plain state is
        // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD alone, as on the login screens. Any other input
        // type counts as visible, so the first tap masks the field.
        if (inputType_pwd == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            mEtNewPwd2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mIvNewPwd2.setImageResource(R.drawable.show_pwd_edit);
        } else {
            mEtNewPwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mIvNewPwd2.setImageResource(R.drawable.hide_pwd_edit);
        }
        
    }
    
    private void checkValid()
    {
        // Each field is trimmed before checking, so input made only of spaces counts as empty. The
        // first failing check shows its own toast and stops; later checks don't run.
        String strOldPwd = mEtOldPwd.getText()
                .toString()
                .trim();
        if (TextUtils.isEmpty(strOldPwd)) {
            showToast("请输入原密码");
            return;
        }
        String savePwd = LoginDataUtils.getLocalPassword(mContext);
        
        String strNewPwd = mEtNewPwd.getText()
                .toString()
                .trim();
        if (TextUtils.isEmpty(strNewPwd)) {
            showToast("请输入新密码");
            return;
        }
        
        String strNewAgain = mEtNewPwdAgain.getText()
                .toString()
                .trim();
        if (TextUtils.isEmpty(strNewAgain)) {
            showToast("请重复输入新密码");
            return;
        }
        
        // Compared after trimming, so "abc " and "abc" count as the same new password.
        if (!strNewAgain.equals(strNewPwd)) {
            showToast("新密码两次输入不一致");
            return;
        }
        
        // Also uses the trimmed values; for example, old "pass1" and new " pass1" are refused as
        // identical.
        if (strOldPwd.equals(strNewPwd)) {
            showToast("新旧密码不能一样");
            return;
        }
        
        // The request authenticates with the token held by the application instance, not with the
        // saved local password.
        String token = CountryLibraryApplication.getInstance().token;
        LoginRequestUtil.changePassword(token,
                strOldPwd,
                strNewPwd,
                new BaseRequestUtil.CommonCallBack()
                {
                    @Override
                    public void onSucc(String result)
                    {
                        LogSuperUtil.i("changepassword", "result=" + result);
                        
                        try {
                            // A reply without a "result" key, or one that isn't JSON, ends in the
                            // generic bad-data toast. A false result with no "message" key shows
                            // nothing.
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("result")) {
                                boolean result2 = obj.getBoolean("result");
                                if (result2) {//修改密码成功
                                    Toast.makeText(mContext,
                                            "密码修改成功",
                                            Toast.LENGTH_SHORT)
                                            .show();
                                    
                                    //修改密码成功,则需重新登录
                                    EventBus.getDefault()
                                            .postSticky(new LoginEvent(LoginEvent.LoginType.CHANGEPASSWORD,
                                                    null));
                                    
                                    //修改成功，则利用新密码登录
                                    String userName = LoginDataUtils.getRecord(mActivity,
                                            "username");
                                    // The new password, already trimmed, is handed to the login
                                    // screen together with the user name read from the stored
                                    // "username" record, so that screen can log in again without
                                    // retyping.
                                    String pwd = strNewPwd;
                                    Intent intent = new Intent(mActivity, LogInActivity.class);
                                    intent.putExtra("isFromguideActivity", true);
                                    intent.putExtra("UserName", userName);
                                    intent.putExtra("Pwd", pwd);
                                    startActivity(intent);
                                    
                                    // Finishing keeps the password form from staying on the back
                                    // stack behind the login screen.
                                    finish();
                                } else {//修改失败
                                    if (obj.has("message")) {
                                        String message = obj.getString("message");
                                        // Two server messages get their own wording: the
                                        // credential error is shown as a wrong old password, and
                                        // "please login" as a prompt to log in first. Any other
                                        // message is shown as the server sent it.
                                        if (message.equals("用户名、密码不正确")) {
                                            Toast.makeText(mContext,
                                                    "原密码输入错误",
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        } else if (message.equals("please login")) {
                                            Toast.makeText(mContext,
                                                    "请先登录",
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        } else {
                                            Toast.makeText(mContext,
                                                    message,
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(mContext,
                                        "返回数据异常",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext,
                                    "返回数据异常",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    
                    @Override
                    public void onFail(String msg)
                    {
                        // A failure shows two toasts in turn: the callback's message, then a
                        // generic server-failure notice.
                        showToast(msg);
                        Toast.makeText(mContext,
                                "服务器失败",
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }
    
    /**
     * Opens the in-app web page for recovering a forgotten password; the current form is left open
     * underneath.
     */
    private void toFindPassword()
    {
        Intent intent = new Intent(this, ChangePassWebViewActivity2.class);
        intent.putExtra("url", "https://sso1.pelrito.cn/sso/login/findpwd");
        startActivity(intent);
    }
    
    @Override
    public void onBackPressed()
    {
        // Only the left button ("confirm") finishes the screen; the right button does nothing
        // here, so the user stays on the form.
        CommonUtils.showAlterDialog(mActivity, "确定要放弃修改账号密码吗？", "确定", "取消", new CommonUtils.DialogListener()
        {
            @Override
            public void rightClick(View v)
            {
            
            }
            
            @Override
            public void leftClick(View v)
            {
                finish();
            }
        });
    }
}
