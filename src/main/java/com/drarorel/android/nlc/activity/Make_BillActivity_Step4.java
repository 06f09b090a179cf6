/*
 * Shows the details of one invoice history entry passed in the launching intent, fetches its full
 * detail from the server, and offers three actions: viewing the invoice image, resending it by
 * email, or reopening it. onCreate reads the entry, initView sets button visibility and wires the
 * email dialog and reopen check, and initData starts the detail request whose success callback
 * fills invoiceDetailBean and the views. The reopen and image actions read invoiceDetailBean, so
 * until that request succeeds they see the bean as built in initData. The activity stays
 * registered on EventBus from onCreate to onDestroy and closes itself when a RefreshInvoiceHistory
 * event arrives.
 */
package com.drarorel.android.nlc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.InvoiceDetailBean;
import com.drarorel.android.nlc.bean.InvoiceHistoryResponse;
import com.drarorel.android.nlc.bean.InvoiceJsonBean;
import com.drarorel.android.nlc.event.RefreshInvoiceHistory;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.DialogUtils;
import com.drarorel.android.nlc.utils.GlideLoadUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.utils.immersionBar.ImmersionBar;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Make_BillActivity_Step4 extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private AppCompatImageView ivFapiao;

    /**
     * The history entry taken from the intent; initView and initData dereference it without a null
     * check, so the launcher must supply the invoiceHistory extra.
     */
    private InvoiceHistoryResponse.InvoiceHistoryItem item;
    private AppCompatTextView invoiceType;
    private AppCompatTextView nsrsbh;
    private AppCompatTextView sjr;
    private AppCompatTextView email;
    private AppCompatTextView titleType;
    private AppCompatTextView titleName;
    private AppCompatTextView address;
    private AppCompatTextView bank;
    private AppCompatTextView bankAccount;
    private AppCompatTextView phone;


    private AppCompatTextView sqTime;
    private AppCompatTextView kpTime;


    /**
     * Created in initData and filled field by field only when the detail request succeeds; the
     * reopen confirmation and the image clicks read it.
     */
    private InvoiceDetailBean invoiceDetailBean;
    private AppCompatTextView fee;
    private AppCompatTextView invoiceContent;
    /**
     * Carried to Step1 when reopening; created in onCreate but filled with the amount, the red
     * flag and fpqqlsh only just before that launch.
     */
    private InvoiceJsonBean invoiceJsonBean;
    private TextView show_invoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makebill_step4);
        // Registered first so a RefreshInvoiceHistory event can close this screen; onDestroy
        // balances this call.
        EventBus.getDefault().register(this);
        item = (InvoiceHistoryResponse.InvoiceHistoryItem) getIntent().getSerializableExtra("invoiceHistory");
        // Set before initView because the click handlers and network callbacks use mContext.
        mContext = this;
        invoiceJsonBean = new InvoiceJsonBean();
        // initView must run before initData, which sets rl_back's listener and whose callback
        // writes into the views found here.
        initView();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshInvoiceHistory eventBean) {
        // Any RefreshInvoiceHistory event closes the screen on the main thread; the event's
        // content is ignored.
        finish();
    }

    protected void initView() {
        titleType = findViewById(R.id.title_type_at);
        invoiceType = findViewById(R.id.invoice_type);
        fee = findViewById(R.id.fee);
        titleName = findViewById(R.id.title);
        invoiceContent = findViewById(R.id.content);
        nsrsbh = findViewById(R.id.nsrsbh);
        address = findViewById(R.id.address);
        bank = findViewById(R.id.bank);
        bankAccount = findViewById(R.id.bank_account);
        phone = findViewById(R.id.phone);
        sjr = findViewById(R.id.sjr);
        email = findViewById(R.id.email);
        sqTime = findViewById(R.id.sq_time);
        kpTime = findViewById(R.id.kp_time);
        ivFapiao = findViewById(R.id.iv_fapiao);
        show_invoice = findViewById(R.id.show_invoice);
        ivFapiao.setOnClickListener(this);
        show_invoice.setOnClickListener(this);
        // isred and status are compared as strings, so only the exact text true or 1 matches; a
        // red entry hides reopen and leaves show_invoice and the email button as the layout
        // defines them. Example: isred false, status 1 and type 1 show the image link and email
        // button but hide reopen.
        if (item.isred.equals("true")) {
            findViewById(R.id.bt_reopen).setVisibility(View.GONE);
        } else if (item.status.equals("1")) {
            show_invoice.setVisibility(View.VISIBLE);
            findViewById(R.id.bt_reopen).setVisibility(View.VISIBLE);
            findViewById(R.id.bt_sendemail).setVisibility(View.VISIBLE);
            // Overrides the reopen visibility set just above: type 1 hides it, any other type
            // keeps it shown.
            if (item.type == 1) {
                findViewById(R.id.bt_reopen).setVisibility(View.GONE);
            } else {
                findViewById(R.id.bt_reopen).setVisibility(View.VISIBLE);
            }
        } else {
            show_invoice.setVisibility(View.GONE);
            findViewById(R.id.bt_reopen).setVisibility(View.GONE);
            findViewById(R.id.bt_sendemail).setVisibility(View.GONE);
        }
        LogSuperUtil.i("zzhtest", item.toString());
        ImmersionBar.with(this).init();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        rl_back = findViewById(R.id.rl_back);
        // The email dialog is built once per activity creation and reused by every tap on the
        // send-email button, so the typed address stays in the field between openings.
        final View view = getLayoutInflater().inflate(R.layout.dialog_send_email, null);
        final TextView dialogTitle = view.findViewById(R.id.dialog_title);
        final EditText emailEditText = view.findViewById(R.id.edit_text_email);
        final Button cancelButton = view.findViewById(R.id.button_cancel);
        final Button sendButton = view.findViewById(R.id.button_send);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view)
                .setCancelable(false);

        final AlertDialog alertDialog = builder.create();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String email = emailEditText.getText().toString().trim();
                // An invalid address keeps the dialog open and puts an error on the field instead
                // of sending.
                if (isValidEmail(email)) {
                    alertDialog.dismiss();

                    LogSuperUtil.i("zzhtest", "https://app.pelrito.cn/app/user/resendemail?fpqqlsh=" + item.fpqqlsh + "&email=" + email);
                    // The email is URL-encoded here but fpqqlsh is appended as it is. Only a JSON
                    // body with a boolean result of true opens Step6; an empty body, a missing or
                    // false result, or unparsable text each show a failure toast.
                    OkHttpUtil.getInstance().get("https://app.pelrito.cn/app/user/resendemail?fpqqlsh=" + item.fpqqlsh + "&email=" + Uri.encode(email), new OkHttpUtil.MyOkHttpCallBack() {
                        @Override
                        public void onSucc(String result) {
                            LogSuperUtil.i("zzhtest", "result: " + result);
                            if (result == null || result.isEmpty()) {
                                ToastUtil.showToast(mContext, "发送失败");
                            } else {
                                Intent intent = new Intent(Make_BillActivity_Step4.this, Make_BillActivity_Step6.class);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (jsonObject.has("result")) {
                                        if (jsonObject.getBoolean("result")) {
                                            startActivity(intent);
                                        } else {
                                            ToastUtil.showToast(mContext, "发送失败");
                                        }
                                    } else {
                                        ToastUtil.showToast(mContext, "发送失败");
                                    }
                                } catch (JSONException e) {
                                    ToastUtil.showToast(mContext, "发送失败：" + e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFail(String result) {
                        }
                    });
                } else {
                    emailEditText.setError("请输入有效的Email地址");
                }
            }
        });


        findViewById(R.id.bt_reopen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The day, hour and login checks all run in checkServiceTime before any reopen
                // step.
                checkServiceTime(mContext);
            }
        });
        findViewById(R.id.bt_sendemail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.show();
            }
        });
    }



    /**
     * Checks the device's local day and hour, then either shows the service-hours dialog, the
     * login prompt when no token is held, or a confirmation whose positive button decides from
     * reapply whether to start Step1.
     */
    public void checkServiceTime(Context context) {
        Calendar calendar = Calendar.getInstance();
        boolean servicetime = false;
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        boolean working = dayOfWeek != Calendar.MONDAY;

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hour runs 0 to 23, so the window covers 9:00 through 16:59. Example: Tuesday 16:59 gives
        // hour 16 and passes; 17:00 gives 17 and shows the hours dialog instead.
        boolean workinghour = hour >= 9 && hour < 17;
        // Reissuing is only possible outside Monday, between 9:00 and 17:00
        if (working && workinghour) {
            servicetime = true;
        }
        if (servicetime) {
            if (TextUtils.isEmpty(CountryLibraryApplication.token)) {//未登录
                CommonUtils.showNotLoginAlertDialog(context, context.getResources().getString(R.string.login_please));
            } else {
                DialogUtils.showSimpleDialog(mContext, "温馨提示", "自开票完成日起，仅支持1次换票修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // reapply comes from the detail response; if that request has not
                        // succeeded, this reads whatever the bean held when built in initData.
                        if (invoiceDetailBean.reapply) {
                            // Copies this invoice's jshj and fpqqlsh and marks the request red, so
                            // Step1 gets the red flag both inside the bean and as the isRed extra.
                            invoiceJsonBean.setJshj(invoiceDetailBean.jshj);
                            invoiceJsonBean.setIs_red(true);
                            invoiceJsonBean.setFplsh(invoiceDetailBean.fpqqlsh);
                            Intent intent = new Intent(mContext, Make_BillActivity_Step1.class);
                            intent.putExtra("invoiceJsonBean", invoiceJsonBean);
                            intent.putExtra("isRed", true);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(mContext, "抱歉，无法重开发票！");
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
            }
        } else {
            showAlertDialog(context);
        }
    }

    /**
     * Static and built on the passed context; the OK button has no listener, so it only closes the
     * dialog.
     */
    private static void showAlertDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("开票时间为周二至周五9:00-17:00。");
        builder.setPositiveButton("确定", null);
        builder.show();
    }

    /**
     * Null or empty text fails before the pattern check; otherwise the whole string must match
     * Android's email pattern.
     */
    private boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    protected void initData() {
        rl_back.setOnClickListener(this);
        invoiceDetailBean = new InvoiceDetailBean();
        LogSuperUtil.i("zzhtest", "https://app.pelrito.cn/app/user/getinvoicedetail?fpqqlsh=" + item.fpqqlsh + "&isred=" + (item.isred.equals("true") ? "1" : "0"));
        // isred is sent as 1 when the entry's flag is the exact text true and as 0 otherwise.
        OkHttpUtil.getInstance().get("https://app.pelrito.cn/app/user/getinvoicedetail?fpqqlsh=" + item.fpqqlsh + "&isred=" + (item.isred.equals("true") ? "1" : "0"), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("zzhtest", result);
                try {
                    // Missing keys fall back to the opt defaults: empty string, 0 or false.
                    // Unparsable JSON is only printed, leaving the bean and all views unchanged.
                    JSONObject jsonObject = new JSONObject(result);
                    invoiceDetailBean.fpqqlsh = jsonObject.optString("fpqqlsh");
                    invoiceDetailBean.fplx = jsonObject.optInt("fplx");
                    invoiceDetailBean.xmmc = jsonObject.optString("xmmc");
                    invoiceDetailBean.jshj = jsonObject.optString("jshj");
                    invoiceDetailBean.title_type = jsonObject.optInt("title_type");
                    invoiceDetailBean.gmf_mc = jsonObject.optString("gmf_mc");
                    invoiceDetailBean.status = jsonObject.optInt("status");
                    invoiceDetailBean.img = jsonObject.optString("img");
                    invoiceDetailBean.resendemail = jsonObject.optBoolean("resendemail");
                    invoiceDetailBean.sq_time = jsonObject.optString("sq_time");
                    invoiceDetailBean.kp_time = jsonObject.optString("kp_time");
                    //reapply=true 可以进行重开
                    invoiceDetailBean.reapply = jsonObject.optBoolean("reapply");

                    // Invoice type and title type are set through the bean's getters; the other
                    // views take the raw response fields.
                    invoiceType.setText(invoiceDetailBean.getFplx());
                    titleType.setText(invoiceDetailBean.getTitleType());
                    titleName.setText(invoiceDetailBean.gmf_mc);

                    invoiceContent.setText(invoiceDetailBean.xmmc);
                    sqTime.setText(invoiceDetailBean.sq_time);
                    kpTime.setText(invoiceDetailBean.kp_time);

                    fee.setText(invoiceDetailBean.jshj);
                    // Loads the invoice image URL from the response into the thumbnail that also
                    // opens Step5 when tapped.
                    GlideLoadUtils.getInstance().glideLoad(mActivity, invoiceDetailBean.img, ivFapiao, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
            }
        });
    }

    private void getData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so EventBus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // The show_invoice link and the thumbnail share one branch: both open Step5 with img
            // from the detail bean, whatever it holds when tapped.
            case R.id.show_invoice:
            case R.id.iv_fapiao:
                Intent intent = new Intent(mContext, Make_BillActivity_Step5.class);
                intent.putExtra("invoiceImg", invoiceDetailBean.img);
                startActivity(intent);
                break;
        }
    }
}
