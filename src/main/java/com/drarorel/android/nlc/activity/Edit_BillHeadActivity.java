/*
 * Edits one saved invoice title and either saves the changes or deletes it on the server. onCreate
 * reads the item from the launching intent, initView shows the personal or company form filled
 * from that item, and initData wires the three clickable views to onClick. Saving checks the
 * required fields for the item's type, then updateTitle posts the edited fields as JSON. Both save
 * and delete post a RefreshTitleListEvent and close the screen on success, so any screen listening
 * for that event can reload its list.
 */
package com.drarorel.android.nlc.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.InvoiceTitleResponse;
import com.drarorel.android.nlc.event.RefreshTitleListEvent;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.utils.immersionBar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Edit_BillHeadActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_back;
    private EditText personal_title_et;
    private LinearLayout personalLl;
    private EditText company_title_et;
    private EditText company_per_code_et;
    private EditText company_address_et;
    private EditText company_bank_et;
    private EditText company_bank_account_et;
    private LinearLayout companyLl;
    private TextView tv_delete;
    private TextView tv_add;
    private InvoiceTitleResponse.InvoiceTitleItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editbillhead);
        mContext = Edit_BillHeadActivity.this;
        // item stays null when the extra is absent; initView then leaves both forms at their
        // layout defaults with empty fields.
        item = (InvoiceTitleResponse.InvoiceTitleItem) this.getIntent().getSerializableExtra("titleBean");
        // initView must run after item is read because it fills the fields from it, and initData
        // must run after initView because it needs the bound views.
        initView();
        initData();
    }

    protected void initView() {
        ImmersionBar.with(this).init();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rl_back = findViewById(R.id.rl_back);
        personal_title_et = findViewById(R.id.personal_title_et);
        company_title_et = findViewById(R.id.company_title_et);
        company_per_code_et = findViewById(R.id.company_per_code_et);
        company_address_et = findViewById(R.id.company_address_et);
        company_bank_et = findViewById(R.id.company_bank_et);
        company_bank_account_et = findViewById(R.id.company_bank_account_et);
        tv_delete = findViewById(R.id.tv_delete);
        tv_add = findViewById(R.id.tv_add);
        personalLl = findViewById(R.id.personal_ll);
        companyLl = findViewById(R.id.company_ll);
        if (item != null) {
            // Only type "1" shows the personal form; every other type value, not just "2", shows
            // the company form with its five fields.
            if ("1".equals(item.type)) { //1 个人
                companyLl.setVisibility(View.GONE);
                personalLl.setVisibility(View.VISIBLE);
                personal_title_et.setText(item.gmfMc);
            } else { //公司
                companyLl.setVisibility(View.VISIBLE);
                personalLl.setVisibility(View.GONE);
                company_title_et.setText(item.gmfMc);
                company_per_code_et.setText(item.gmfNsrsbh);
                company_address_et.setText(item.addressandphone);
                company_bank_et.setText(item.depositbank);
                company_bank_account_et.setText(item.bankaccount);
            }
        }
    }

    protected void initData() {
        rl_back.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Personal titles need only a non-empty title; company titles also need the taxpayer code,
        // while address, bank and account may stay empty; any type other than "1" or "2" is
        // rejected with a toast and nothing is sent.
        if (id == R.id.tv_add) {
            //保存发票抬头
            if ("1".equals(item.type)) {
                if (personal_title_et.getText() == null || personal_title_et.getText().length() == 0) {
                    ToastUtil.showToast(this, "发票抬头为空");
                    return;
                }
            } else if ("2".equals(item.type)) {
                if (company_title_et.getText() == null || company_title_et.getText().length() == 0) {
                    ToastUtil.showToast(this, "发票抬头为空");
                    return;
                }
                if (company_per_code_et.getText() == null || company_per_code_et.getText().length() == 0) {
                    ToastUtil.showToast(this, "纳税人识别号为空");
                    return;
                }
            } else {
                ToastUtil.showToast(this, "抬头类型错误");
                return;
            }
            //1 个人 2公司
            updateTitle();
        } else if (id == R.id.tv_delete) {
            // Delete is a GET with the id appended as a query parameter and has no confirmation
            // step.
            OkHttpUtil.getInstance().get("https://app.readhub.example/app/user/delinvoicetitle" + "?id=" + item.id, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String data) {
                    ToastUtil.showToast(mContext, "抬头删除成功！");
                    // The same refresh event is posted after a successful edit in updateTitle.
                    EventBus.getDefault().post(new RefreshTitleListEvent("true"));
                    finish();
                }

                @Override
                public void onFail(String errmsg) {
                    ToastUtil.showToast(mContext, "抬头删除失败！" + errmsg);
                }
            });
        } else if (id == R.id.rl_back) {
            finish();
        }
    }

    private void updateTitle() {
        // id, type and fplx are copied unchanged from the loaded item; only the fields typed into
        // the form come from the views.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", item.id);
            jsonObject.put("type", item.type); // 1:个人 2：公司
            jsonObject.put("fplx", item.fplx);
            // onClick only calls this for type "1" or "2", so one of these branches always runs;
            // personal titles send just gmfMc.
            if (item.type.equals("1")) {//个人
                jsonObject.put("gmfMc", personal_title_et.getText().toString());
            } else if (item.type.equals("2")) { //公司
                jsonObject.put("gmfMc", company_title_et.getText().toString());
                jsonObject.put("gmfNsrsbh", company_per_code_et.getText().toString());
                jsonObject.put("addressandphone", company_address_et.getText().toString());
                jsonObject.put("depositbank", company_bank_et.getText().toString());
                jsonObject.put("bankaccount", company_bank_account_et.getText().toString());
            }
        } catch (JSONException e) {
            LogSuperUtil.i("zzhtest", e.getMessage());
            // The failure is logged and then rethrown unchecked, so onClick, which calls this,
            // does not have to handle JSONException.
            throw new RuntimeException(e);
        }
        String params = jsonObject.toString();
        OkHttpUtil.getInstance().post("https://app.readhub.example/app/user/editinvoicetitle", params, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String data) {
                ToastUtil.showToast(mContext, "抬头修改成功！");
                EventBus.getDefault().post(new RefreshTitleListEvent("true"));
                finish();
            }

            @Override
            public void onFail(String errmsg) {
                // On failure the screen stays open with the server message, so the user can retry.
                ToastUtil.showToast(mContext, "抬头修改失败！" + errmsg);
            }
        });
    }
}
