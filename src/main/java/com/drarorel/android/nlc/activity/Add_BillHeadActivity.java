/*
 * Lets the user add an invoice title: two pairs of toggle tabs choose the invoice type (数电普票 or
 * 数电专票) and the title type (个人 or 公司), and text fields collect the details. The selections live in
 * the string fields currentInvoiceType and currentTitleType, kept in step with the tabs' selected
 * state. Pressing tv_add checks the required fields, builds a JSON body from the selections and
 * inputs, and posts it through OkHttpUtil. On success it broadcasts RefreshTitleListEvent over
 * EventBus and closes. initView must run before initData, because the listeners are attached to
 * the views it looks up.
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
import com.drarorel.android.nlc.event.RefreshTitleListEvent;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.utils.immersionBar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Add_BillHeadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * perCode, address, bank and bankCode are read on submit for either title type, so their
     * contents are sent even while the company block is hidden.
     */
    private EditText                 perCode, companyTitle,
                                     personalTitle, address, bankCode, bank;
    private LinearLayout             companyLl;
    private RelativeLayout           rl_back, personalRl;
    private TextView                 tv_ele_type, tv_out_type,
                                     tv_per_type, tv_cob_type, tv_add;
    /**
     * These defaults must match the tabs initView marks selected (tv_ele_type and tv_per_type),
     * because the request is built from these strings, not from the views' selected state.
     */
    private String                   currentInvoiceType = "数电普票";
    private String                   currentTitleType   = "个人";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbillhead);
        mContext = this;
        initView();
        initData();
    }

    /**
     * Looks up every view by id and pre-selects the 数电普票 and 个人 tabs to match the field defaults;
     * SOFT_INPUT_ADJUST_PAN pans the window rather than resizing it when the keyboard opens over
     * the inputs.
     */
    protected void initView() {
        ImmersionBar.with(this).init();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        companyLl = (LinearLayout) findViewById(R.id.company_rl);
        personalRl = (RelativeLayout) findViewById(R.id.personal_rl);
        companyTitle = (EditText) findViewById(R.id.et_company_head_name);
        personalTitle = (EditText) findViewById(R.id.et_personal_head);
        perCode = (EditText) findViewById(R.id.et_per_code);
        address = (EditText) findViewById(R.id.et_address);
        bank = (EditText) findViewById(R.id.et_bank);
        bankCode = (EditText) findViewById(R.id.et_bank_code);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_ele_type = (TextView) findViewById(R.id.tv_ele_type);
        tv_out_type = (TextView) findViewById(R.id.tv_out_type);
        tv_per_type = (TextView) findViewById(R.id.tv_per_type);
        tv_cob_type = (TextView) findViewById(R.id.tv_cob_type);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_ele_type.setSelected(true);
        tv_per_type.setSelected(true);
    }

    /**
     * Every clickable view reports to this activity, and onClick tells them apart by view id.
     */
    protected void initData() {
        rl_back.setOnClickListener(this);
        tv_out_type.setOnClickListener(this);
        tv_ele_type.setOnClickListener(this);
        tv_per_type.setOnClickListener(this);
        tv_cob_type.setOnClickListener(this);
        tv_add.setOnClickListener(this);

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each tab case sets its string field and flips setSelected on both tabs of its pair, so
        // exactly one tab per pair shows as selected and it matches the field.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_ele_type:
                currentInvoiceType = "数电普票";
                tv_ele_type.setSelected(true);
                tv_out_type.setSelected(false);
                break;
            case R.id.tv_out_type:
                // 数电专票 cannot be chosen while the personal tab is selected, so the click is
                // ignored and nothing changes.
                if (tv_per_type.isSelected()) {
                    break;
                }
                currentInvoiceType = "数电专票";
                tv_out_type.setSelected(true);
                tv_ele_type.setSelected(false);
                break;
            case R.id.tv_per_type:
                currentTitleType = "个人";
                companyLl.setVisibility(View.GONE);
                personalRl.setVisibility(View.VISIBLE);
                // Switching to a personal title forces the invoice type back to "数电普票", because
                // "数电专票" is not allowed with a personal title. The visual selection and
                // currentInvoiceType are reset together.
                currentInvoiceType = "数电普票";
                tv_ele_type.setSelected(true);
                tv_out_type.setSelected(false);
                tv_per_type.setSelected(true);
                tv_cob_type.setSelected(false);
                break;
            // Choosing a company title leaves the invoice type as it was; only after this can
            // tv_out_type switch to 数电专票.
            case R.id.tv_cob_type:
                currentTitleType = "公司";
                companyLl.setVisibility(View.VISIBLE);
                personalRl.setVisibility(View.GONE);
                tv_cob_type.setSelected(true);
                tv_per_type.setSelected(false);
                break;
            case R.id.tv_add:
                // A personal title needs only its title text, while a company needs both title and
                // taxpayer number; a failed check shows a toast and returns before the button is
                // disabled or anything is sent.
                if ("个人".equals(currentTitleType)) {
                    if (personalTitle.getText() == null || personalTitle.getText().length() == 0) {
                        ToastUtil.showToast(this, "请输入发票抬头");
                        return;
                    }
                } else if ("公司".equals(currentTitleType)) {
                    if (companyTitle.getText() == null || companyTitle.getText().length() == 0) {
                        ToastUtil.showToast(this, "请输入发票抬头");
                        return;
                    }
                    if (perCode.getText() == null || perCode.getText().length() == 0) {
                        ToastUtil.showToast(this, "请输入纳税人识别号");
                        return;
                    }
                } else {
                    ToastUtil.showToast(this, "抬头类型错误");
                }
                // Maps the selections to request codes: 个人 gives type 1, anything else 2; 数电普票
                // gives fplx 32, anything else 31. For example, a company with 数电专票 is sent as
                // type 2, fplx 31.
                int titleType = "个人".equals(currentTitleType)?1:2;
                // The title is read from whichever input is visible for the current title type.
                String title = "个人".equals(currentTitleType)?personalTitle.getText().toString():companyTitle.getText().toString();
                int invoiceType = "数电普票".equals(currentInvoiceType)?32:31;
                // These four values are sent for both title types, so a personal title carries
                // whatever the hidden company inputs hold, often empty strings.
                String taxPayerNumber = perCode.getText().toString();
                String addressWithPhoneNumber = address.getText().toString();
                String depositBank = bank.getText().toString();
                String bankAccount = bankCode.getText().toString();
                String jsonString = "";
                JSONObject jsonObject = new JSONObject();
                // The catch only logs, so the post still runs with jsonString as it stood, still
                // empty if the failure came before toString.
                try {
                    jsonObject.put("type", titleType);
                    jsonObject.put("gmfMc", title);
                    jsonObject.put("fplx", invoiceType);
                    jsonObject.put("gmfNsrsbh", taxPayerNumber);
                    jsonObject.put("addressandphone", addressWithPhoneNumber);
                    jsonObject.put("depositbank", depositBank);
                    jsonObject.put("bankaccount", bankAccount);
                    jsonString = jsonObject.toString();
                    LogSuperUtil.i("zzhtest", "jsonString: " + jsonString);
                }catch (Exception e){
                    e.printStackTrace();
                    LogSuperUtil.i("zzhtest", "e: " + e.getMessage());
                }
                // The button stays off until the reply, so one head is not added twice.
                tv_add.setClickable(false);
                OkHttpUtil.getInstance().post("https://app.library.example/app/user/addinvoicetitle", jsonString, new OkHttpUtil.MyOkHttpCallBack() {
                    public void onSucc(String result) {
                        LogSuperUtil.i("zzhtest", "result: " + result);
                        // The refresh event is posted before finish so subscribers can reload the
                        // title list; the button is not re-enabled here because the activity
                        // closes.
                        EventBus.getDefault().post(new RefreshTitleListEvent("true"));
                        ToastUtil.showToast(Add_BillHeadActivity.this, "添加成功");
                        finish();
                    }
                    public void onFail(String msg) {
                        LogSuperUtil.i("zzhtest", "msg: " + msg);
                        // Re-enables the button only on failure so the user can try again.
                        tv_add.setClickable(true);
                        ToastUtil.showToast(Add_BillHeadActivity.this, "添加失败");
                    }
                });
                break;
        }
    }
}
