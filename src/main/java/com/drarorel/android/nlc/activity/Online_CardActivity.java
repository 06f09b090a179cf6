/*
 * Collects phone number, SMS code, real name, password and ID number for an online card
 * registration, checks them locally and sends them through GetData with handler_register as the
 * reply target. handler_register dispatches on msg.what: success and failure for the registration
 * reply, Code_Success and Code_Failure for the SMS code request, and Check_Time for a one-second
 * countdown that reschedules itself. A sent code starts TimerService, and the getcode button's
 * label and clickability are also driven by TimeEvent posts received in onEventMainThread.
 * Pressing back asks for confirmation through a dialog built once and then reused.
 */
package com.drarorel.android.nlc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.event.TimeEvent;
import com.drarorel.android.nlc.service.TimerService;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.mellalix.readsdk.utils.immersionBar.ImmersionBar;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线上办证
 * */

public class Online_CardActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone_num, phone_code, name, id_card, et_password;
    private TextView getcode, btn_go;
    private RelativeLayout rl_back;

    /**
     * Anchored to exactly eleven digits, so "1380013800" with ten digits fails and the number is
     * marked as wrong.
     */
    private String phone_regx = "^\\d{11}$";
    /**
     * String.matches tests the whole input, so this accepts exactly six digits: "123456" passes,
     * while "12345" and "1234567" fail.
     */
    private String code_regx = "[0-9]{6}";
    private Dialog mDialog1;
    private TextView mTvCancel1;
    private TextView mTvOK1;
    /**
     * Values of msg.what read by handler_register; 3 and 4 are passed to GetData.getPhoneCode as
     * its success and failure codes, so the code request's replies land in those cases.
     */
    public static final int success = 1;
    public static final int failure = 2;
    private static final int Code_Success = 3;
    private static final int Code_Failure = 4;
    private static final int CodeCheck_Success = 5;
    private static final int CodeCheck_Failure = 6;
    private static final int Check_Time = 7;
    /**
     * Seconds left in the Check_Time countdown; it is decremented before being shown, so starting
     * from 60 the first tick displays "59s".
     */
    public int time_Left = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_card);
        // Set before initView so the Toasts and startService calls in the click and handler code
        // have this activity as their context.
        mContext = this;
        initView();
        initData();
    }

    protected void initView() {
        //设置虚拟按键的透明度
        ImmersionBar.with(this)
                .init();

        //设置输入框
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        btn_go = (TextView) findViewById(R.id.btn_go);
        et_password = (EditText) findViewById(R.id.et_password);
        name = (EditText) findViewById(R.id.et_username);
        id_card = (EditText) findViewById(R.id.et_usercardnum);
        phone_num = (EditText) findViewById(R.id.phone_num);
        phone_code = (EditText) findViewById(R.id.phone_code);
        getcode = (TextView) findViewById(R.id.getcode);

        // registerSticky hands over the latest sticky TimeEvent at once, so a countdown already in
        // progress is shown on opening; it runs after the findViewById calls because
        // onEventMainThread writes to getcode.
        EventBus.getDefault().registerSticky(this);
    }

    protected void initData() {
        rl_back.setOnClickListener(this);
        btn_go.setOnClickListener(this);
        getcode.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when the registration is in place, so the subscription is dropped when
        // the activity is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back asks for confirmation first; the activity closes only from the dialog's OK
                // button.
                showDeleteDialog();

                break;
            case R.id.btn_go: //立即注册
                // Fields are checked in the order phone, code, name, password, ID; the first
                // failing one gets the error background and a toast and returns, so only one
                // problem is reported per tap, and each field that passes is reset to the normal
                // background.
                String phone = phone_num.getText().toString().trim();
                String code = phone_code.getText().toString().trim();
                String userName = name.getText().toString().trim();
                String idCard = id_card.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                    Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!phone.matches(phone_regx)) {
                    phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                    Toast.makeText(mContext, "手机号不正确！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    phone_num.setBackgroundResource(R.drawable.edit_bg);
                }

                if (TextUtils.isEmpty(code)) {
                    phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                    Toast.makeText(mContext, "请输入验证码！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!code.matches(code_regx)) {
                    phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                    Toast.makeText(mContext, "验证码有误！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    phone_code.setBackgroundResource(R.drawable.edit_bg);
                }

                if (TextUtils.isEmpty(userName)) {
                    name.setBackgroundResource(R.drawable.edit_error_bg);
                    Toast.makeText(mContext, "请输入真实姓名！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    name.setBackgroundResource(R.drawable.edit_bg);
                }

                if (TextUtils.isEmpty(password)) {
                    et_password.setBackgroundResource(R.drawable.edit_error_bg);
                    Toast.makeText(mContext, "请输入密码！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    et_password.setBackgroundResource(R.drawable.edit_bg);
                }

                if (TextUtils.isEmpty(idCard)) {
                    id_card.setBackgroundResource(R.drawable.edit_error_bg);
                    name.setBackgroundResource(R.drawable.edit_error_bg);
                    Toast.makeText(mContext, "请输入身份证号！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    id_card.setBackgroundResource(R.drawable.edit_bg);
                }

                //向服务器请求注册
                GetData.realNameRegister(handler_register, phone, code, password, userName, idCard);
                break;
            case R.id.getcode:

                // Only the phone number is checked here; an empty number just shows a toast, while
                // a well-formed one requests an SMS code whose reply comes back to
                // handler_register as Code_Success or Code_Failure.
                String phoneNum = phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!phoneNum.matches(phone_regx)) {
                    phone_num.setBackgroundResource(R.drawable.edit_error_bg);
                    Toast.makeText(mContext, "手机号不正确", Toast.LENGTH_SHORT).show();
                } else {
                    phone_num.setBackgroundResource(R.drawable.edit_bg);
                    GetData.getPhoneCode(handler_register, phoneNum, Code_Success, Code_Failure);

                }
                break;
        }
    }

    /**
     * 短信验证码
     */
    final Handler handler_register = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created while the activity is being constructed on the main thread,
            // so its messages are handled there and may update views directly.
            switch (msg.what) {
                case success:
                    String result = (String) msg.obj;
                    // get throws JSONException when "success" or "msg" is missing; that is caught
                    // and printed, and the screen stays unchanged.
                    try {
                        JSONObject object = new JSONObject(result);
                        // This local boolean hides the success constant for the rest of the
                        // branch.
                        boolean success = (boolean) object.get("success");
                        if (success) {
                            CommonUtils.show(mActivity, "办证成功");
                            finish();
                        } else {
                            String msg_ = (String) object.get("msg");
                            // A duplicate-account message is shown as it is; any message
                            // mentioning the SMS code clears and marks the code field so a new
                            // code can be typed; anything else is shown with a prompt to register
                            // again.
                            if ("创建失败，读者账号重复".equals(msg_)) {
                                CommonUtils.show(mActivity, msg_);
                            } else if (msg_.contains("短信码")) {
                                phone_code.setBackgroundResource(R.drawable.edit_error_bg);
                                phone_code.setText("");
                                Toast.makeText(mContext, msg_, Toast.LENGTH_SHORT).show();
                            } else {
                                CommonUtils.show(mActivity, msg_ + "请重新注册");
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
                    String json = (String) msg.obj;
                    LogSuperUtil.i("code", json);
                    try {
                        JSONObject object = new JSONObject(json);
                        // A true "result" starts TimerService; false shows "message" when it is
                        // present; a reply without "result" changes nothing.
                        if (object.has("result")) {
                            if (object.getBoolean("result")) { //如果为true，发送成功,发送倒计时
                                Intent intent = new Intent(mContext, TimerService.class);
                                mContext.startService(intent);
                            } else {
                                if (object.has("message")) {
                                    String message = object.getString("message");
                                    CommonUtils.show(mActivity, message);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case Code_Failure:
                    // Besides making getcode usable again, a sticky TimeEvent with the ready label
                    // is posted, so a later sticky subscriber sees the reset state rather than an
                    // old countdown.
                    CommonUtils.show(mActivity, "获取验证码失败");

                    LogSuperUtil.i("Tag", "获取短信验证码失败" + msg);
                    getcode.setText("获取验证码");
                    getcode.setClickable(true);
                    getcode.setTextColor(Color.rgb(0x04, 0x97, 0xae));
                    EventBus.getDefault().postSticky(new TimeEvent("获取验证码"));
                    break;

                case Check_Time:
                    // Each tick counts down and, while time remains, posts itself again after 1000
                    // ms: from 60 the labels run "59s" to "1s", and the tick that reaches 0
                    // restores the button, about one minute in all.
                    time_Left--;
                    if (time_Left > 0) {
                        getcode.setText(time_Left + "s后重新发送");
                        getcode.setTextColor(Color.rgb(0x99, 0x99, 0x99));
                        getcode.setClickable(false);
                        //递归发送消息
                        Message message1 = handler_register.obtainMessage();
                        message1.what = Check_Time;
                        handler_register.sendMessageDelayed(message1, 1000);

                    } else {
                        getcode.setText("获取验证码");
                        getcode.setTextColor(Color.rgb(0x04, 0x97, 0xae));
                        getcode.setClickable(true);
                    }
                    break;
            }
        }
    };

    //PostEventBus发过来的
    public void onEventMainThread(TimeEvent event) {
        // Only the exact ready label enables the button; any other text is taken as countdown text
        // and disables it.
        String time = event.time;
        getcode.setText(time);
        if (time.equals("获取验证码")) {
            getcode.setClickable(true);
            getcode.setTextColor(Color.rgb(0x04, 0x97, 0xae));
            LogSuperUtil.i("Tag", "Registerevent获取验证码=======");
        } else {
            getcode.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            getcode.setClickable(false);
            LogSuperUtil.i("Tag", "Registerevent  time-------");
        }
    }


    private void showDeleteDialog() {
        // The dialog and its views are built on the first call only; later calls reuse them and
        // just reattach the listeners before showing it.
        if (mDialog1 == null) {
            mDialog1 = new Dialog(this, R.style.style_dialog_add_pic);
            View view = View.inflate(this, R.layout.dialog_delete_myjs, null);
            mDialog1.setContentView(view);

            mTvCancel1 = (TextView) view.findViewById(R.id.tv_cancel_edit_dialog);
            mTvOK1 = (TextView) view.findViewById(R.id.tv_ok_edit_dialog);


            Window window = mDialog1.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Sized to its content and centred, whatever the dialog style sets.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            // Touching outside closes the dialog just as Cancel does, leaving the activity open.
            mDialog1.setCanceledOnTouchOutside(true);
        }
        mTvCancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog1.dismiss();
            }
        });


        // Both buttons dismiss the dialog, and the OK button also closes the activity.
        mTvOK1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish so it is not left attached to the closing
                // window.
                mDialog1.dismiss();
                finish();
            }
        });
        mDialog1.show();
    }
}
