/*
 * Shows a read-only summary of an invoice request received through the launching Intent, then
 * submits it as JSON once the user ticks a confirmation box. onCreate must store the bean before
 * initView and initData run, because both read it to set the button label and to show or hide each
 * summary row. The submit button disables itself, applyInvoice picks one of two endpoints from
 * is_red, and every callback path restores the button and progress bar. A completion dialog, built
 * once in initView, appears on a true result; closing it posts three events, one of which comes
 * back to onEvent and finishes this activity.
 */
package com.drarorel.android.nlc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.InvoiceJsonBean;
import com.drarorel.android.nlc.event.CloseMakeInvoiceEvent;
import com.drarorel.android.nlc.event.RefreshInvoiceEvent;
import com.drarorel.android.nlc.event.RefreshInvoiceHistory;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.utils.immersionBar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Make_BillActivity_Step3 extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private AppCompatTextView title_name,per_code,address,bank,bank_account;
    private FrameLayout title_fl,type_fl,content_fl,fee_fl,receiver_fl,phone_fl,email_fl;
    private FrameLayout per_code_fl,address_fl,bank_fl,bank_account_fl;
    private AppCompatTextView invoice_type,invoice_fee,name,phone,email;
    private ProgressBar progressBar;
    private CheckBox confirm_cb;
    private Button next;
    /**
     * Request data read both for display and for the POST body; it is set once in onCreate and
     * never replaced.
     */
    private InvoiceJsonBean invoiceJsonBean;
    /**
     * Completion dialog created once in initView and reused for every successful submission.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makebill_step3);
        // Registered here and unregistered in onDestroy, so onEvent can finish the screen while it
        // exists.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // The extra must be present, because initView and initData dereference the bean without a
        // null check.
        invoiceJsonBean = (InvoiceJsonBean) intent.getSerializableExtra("invoiceJsonBean");
        // Assigned before initView because the submit handler and the callbacks pass mContext to
        // ToastUtil.
        mContext = this;
        initView();
        initData();
    }

    protected void initView() {
        ImmersionBar.with(this).init();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        confirm_cb = findViewById(R.id.confirm_cb);
        rl_back = findViewById(R.id.rl_back);
        title_name = findViewById(R.id.title_name);
        per_code = findViewById(R.id.per_code);
        address = findViewById(R.id.address);
        bank = findViewById(R.id.bank);
        bank_account = findViewById(R.id.bank_account);
        title_fl = findViewById(R.id.title_fl);
        type_fl = findViewById(R.id.type_fl);
        content_fl = findViewById(R.id.content_fl);
        fee_fl = findViewById(R.id.fee_fl);
        receiver_fl = findViewById(R.id.receiver_fl);
        phone_fl = findViewById(R.id.phone_fl);
        email_fl = findViewById(R.id.email_fl);
        progressBar = findViewById(R.id.progress);
        per_code_fl = findViewById(R.id.per_code_fl);
        address_fl = findViewById(R.id.address_fl);
        bank_fl = findViewById(R.id.bank_fl);
        bank_account_fl = findViewById(R.id.bank_account_fl);
        invoice_type = findViewById(R.id.invoice_type);
        invoice_fee = findViewById(R.id.invoice_fee);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        email = findViewById(R.id.email);
        next = findViewById(R.id.next);
        // Inflated with no parent since the view is handed straight to the dialog builder.
        View window_pop = getLayoutInflater().inflate(R.layout.dialog_complete,null);
        ImageView close_iv = window_pop.findViewById(R.id.close_iv);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so back presses and outside taps cannot dismiss it; the close icon is
        // the only way out.
        builder.setView(window_pop).setCancelable(false);
        dialog = builder.create();
        // The three events are posted before dismissing. This activity receives
        // CloseMakeInvoiceEvent in onEvent and finishes, so the dialog closes along with it.
        close_iv.setOnClickListener(v -> {
            EventBus.getDefault().post(new CloseMakeInvoiceEvent("true"));
            EventBus.getDefault().post(new RefreshInvoiceHistory("true"));
            EventBus.getDefault().post(new RefreshInvoiceEvent("true"));
            dialog.dismiss();
        });
        // The label follows the same is_red flag that applyInvoice uses to choose its endpoint and
        // extra fields.
        if(invoiceJsonBean.is_red){
            next.setText("重开");
        }else {
            next.setText("提交");
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent and the button stays enabled until the box is ticked.
                if(!confirm_cb.isChecked()){
                    ToastUtil.showToast(mContext,"请勾选确认以上开票内容");
                    return;
                }
                // Disabling the button stops a second tap from sending a duplicate request while
                // one is in flight. Each exit path in applyInvoice and its callbacks sets it back
                // to clickable.
                next.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);
                applyInvoice();
            }
        });

    }

    private void applyInvoice() {
        String url;
        JSONObject object = new JSONObject();
        try {
            // Only this branch adds fpqqlsh. fplx is written here and again below, and
            // JSONObject.put replaces by key, so the body holds a single fplx.
            if(invoiceJsonBean.is_red){
                object.put("fpqqlsh", invoiceJsonBean.getFplsh());
                object.put("fplx",invoiceJsonBean.getFplx());
                url = "https://invoice-app.example/app/user/invoiceapply_red";
            }else {
                url = "https://invoice-app.example/app/user/invoiceapply";
            }
            // These fields go to both endpoints. A null getter value makes put remove the key, so
            // that field is left out of the body.
            object.put("ordernos",invoiceJsonBean.getOrdernos());
            object.put("fplx",invoiceJsonBean.getFplx());
            object.put("title_type",invoiceJsonBean.getTitleType());
            object.put("gmf_mc",invoiceJsonBean.getGmf_mc());
            object.put("gmf_nsrsbh",invoiceJsonBean.getGmf_nsrsbh());
            object.put("depositbank",invoiceJsonBean.getDepositbank());
            object.put("bankaccount",invoiceJsonBean.getBankaccount());
            object.put("addressandphone",invoiceJsonBean.getAddressandphone());
            object.put("username",invoiceJsonBean.getUsername());
            object.put("email",invoiceJsonBean.getEmail());
            object.put("phone",invoiceJsonBean.getPhone());
            object.put("jshj",invoiceJsonBean.getJshj());
        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            next.setClickable(true);
            ToastUtil.showToast(mContext,e.getMessage());
            LogSuperUtil.i("zzhtest",e.getMessage());
            // The UI is restored first. The unchecked rethrow then leaves the method before any
            // request is built.
            throw new RuntimeException(e);
        }
        String json = object.toString();
        LogSuperUtil.i("zzhtest",json);
        // The callbacks update views and call isFinishing directly, so they rely on OkHttpUtil
        // invoking them on the UI thread.
        OkHttpUtil.getInstance().post(url, json, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String res) {
                LogSuperUtil.i("zzhtest",res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // getBoolean accepts a boolean or the strings true/false. A missing or other
                    // value throws and falls into the catch below, which re-enables the button.
                    boolean result = jsonObject.getBoolean("result");
                    if(result){
                        progressBar.setVisibility(View.GONE);
                        next.setClickable(true);
                        // The completion dialog is shown only on an explicit true result, and only
                        // while this screen is still open. Closing it is what ends the flow.
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    }else {
                        progressBar.setVisibility(View.GONE);
                        next.setClickable(true);
                        // get throws if message is absent, which again lands in the catch.
                        // Appending an empty string turns any JSON value, including a number, into
                        // text.
                        ToastUtil.showToast(mContext, jsonObject.get("message") + "");
                    }
                } catch (JSONException e) {
                    progressBar.setVisibility(View.GONE);
                    next.setClickable(true);
                    ToastUtil.showToast(mContext,e.getMessage());
                    LogSuperUtil.i("zzhtest",e.getMessage());
                }
            }

            @Override
            public void onFail(String res) {
                progressBar.setVisibility(View.GONE);
                next.setClickable(true);
                ToastUtil.showToast(mContext,res);
                LogSuperUtil.i("zzhtest",res);
            }
        });
    }

    /**
     * MAIN mode delivers the event on the UI thread, so finish is called from there no matter
     * which thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseMakeInvoiceEvent event){
        finish();
    }

    /**
     * Builds a fresh dialog on each call. Both buttons only dismiss it and perform no other
     * action.
     */
    private void showPow() {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        View window_pop = LayoutInflater.from(mContext).inflate(R.layout.pop_makebill,null);
        window_pop.findViewById(R.id.bt_downloadphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                //下载到手机
            }
        });
        window_pop.findViewById(R.id.bt_sendemail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                //发送到邮箱
            }
        });
        alertDialog.setView(window_pop);
        alertDialog.show();
    }

    /**
     * Each optional text row is shown with its value, or its whole row is hidden when the value is
     * null or empty. The title-type block at the end can then override the four company rows.
     */
    protected void initData() {
        rl_back.setOnClickListener(this);
        if(invoiceJsonBean.getGmf_mc() != null && !invoiceJsonBean.getGmf_mc().isEmpty()) {
            title_name.setText(invoiceJsonBean.getGmf_mc());
        }else {
            title_fl.setVisibility(View.GONE);
        }
        if(invoiceJsonBean.getGmf_nsrsbh() != null && !invoiceJsonBean.getGmf_nsrsbh().isEmpty()) {
            per_code.setText(invoiceJsonBean.getGmf_nsrsbh());
        }else {
            per_code_fl.setVisibility(View.GONE);
        }
        if(invoiceJsonBean.getAddressandphone() != null && !invoiceJsonBean.getAddressandphone().isEmpty()) {
            address.setText(invoiceJsonBean.getAddressandphone());
        }else {
            address_fl.setVisibility(View.GONE);
        }
        if(invoiceJsonBean.getDepositbank() != null && !invoiceJsonBean.getDepositbank().isEmpty()) {
            bank.setText(invoiceJsonBean.getDepositbank());
        }else {
            bank_fl.setVisibility(View.GONE);
        }
        if(invoiceJsonBean.getBankaccount() != null && !invoiceJsonBean.getBankaccount().isEmpty()) {
            bank_account.setText(invoiceJsonBean.getBankaccount());
        }else {
            bank_account_fl.setVisibility(View.GONE);
        }
        // A value of -1 hides the type row. 31 selects the first label and any other value selects
        // the second.
        if(invoiceJsonBean.getFplx() == -1){
            type_fl.setVisibility(View.GONE);
        }else {
            invoice_type.setText(invoiceJsonBean.getFplx() == 31 ? "数电专票" : "数电普票");
        }
        if(invoiceJsonBean.getJshj() != null && !invoiceJsonBean.getJshj().isEmpty()){
            invoice_fee.setText(invoiceJsonBean.getJshj());
        }else {
            fee_fl.setVisibility(View.GONE);
        }
        if(invoiceJsonBean.getUsername() != null && !invoiceJsonBean.getUsername().isEmpty()){
            name.setText(invoiceJsonBean.getUsername());
        }else {
            receiver_fl.setVisibility(View.GONE);
        }
        if(invoiceJsonBean.getPhone() != null && !invoiceJsonBean.getPhone().isEmpty()){
            phone.setText(invoiceJsonBean.getPhone());
        }else {
            phone_fl.setVisibility(View.GONE);
        }
        if(invoiceJsonBean.getEmail() != null && !invoiceJsonBean.getEmail().isEmpty()){
            email.setText(invoiceJsonBean.getEmail());
        }else {
            email_fl.setVisibility(View.GONE);
        }
        // Type 1 hides the four company rows whatever their values. Type 2 forces them visible
        // even if they were just hidden as empty: with type 2 and an empty bank value, bank_fl is
        // hidden at the bank check and then shown again here with blank text. Any other type keeps
        // the per-field results.
        if(invoiceJsonBean.getTitleType() == 1){
            per_code_fl.setVisibility(View.GONE);
            address_fl.setVisibility(View.GONE);
            bank_fl.setVisibility(View.GONE);
            bank_account_fl.setVisibility(View.GONE);
        }else if (invoiceJsonBean.getTitleType() == 2){
            per_code_fl.setVisibility(View.VISIBLE);
            address_fl.setVisibility(View.VISIBLE);
            bank_fl.setVisibility(View.VISIBLE);
            bank_account_fl.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the finished activity and could still
        // call finish on it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The back row is the only view given this listener. It closes the screen without
        // submitting anything.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }
}
