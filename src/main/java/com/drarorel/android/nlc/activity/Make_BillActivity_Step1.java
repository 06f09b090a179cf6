/*
 * Collects buyer ("title") details for an invoice as the first step of a flow, then passes the
 * data on to Make_BillActivity_Step2. An InvoiceJsonBean arrives as an intent extra, its jshj
 * value is shown as the fee, and a saved-title list is fetched and split into company and personal
 * entries. Those entries feed popup pickers that prefill the form. The Next button checks the
 * form, writes the fields into the same bean and forwards it. The screen registers with EventBus
 * so a CloseMakeInvoiceEvent can finish it.
 */
package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.InvoiceJsonBean;
import com.drarorel.android.nlc.bean.InvoiceTitleResponse;
import com.drarorel.android.nlc.event.CloseMakeInvoiceEvent;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.google.gson.Gson;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.utils.immersionBar.ImmersionBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Make_BillActivity_Step1 extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_back;
    private ImageView personal_image;
    /**
     * Received in onCreate, filled in by the Next button and forwarded to Step2. initData and the
     * Next handler read it directly, so the extra must be present.
     */
    private InvoiceJsonBean invoiceJsonBean;
    private AppCompatTextView invoice_fee;
    private EditText personal_title_et,company_title_et;
    private EditText company_address_et,company_bank_et,company_bank_account_et,company_per_code_et;

    View personal_title_rl;
    View personal_type;

    View company_title_rl;
    private ImageView company_image;
    /**
     * Filled by getTitleData and read by the popups. The popup item positions index straight into
     * these lists.
     */
    ArrayList<InvoiceTitleResponse.InvoiceTitleItem> companyList;
    ArrayList<InvoiceTitleResponse.InvoiceTitleItem> personalList;
    private RadioButton pp,zp;

    /**
     * Shown or hidden as a group by the radiogroup1 listener: geren1 for a personal title, the
     * gongsi views for a company title.
     */
    View geren1,gongsi1,gongsi2,gongsi3,gongsi4,gongsi5;
    private RadioGroup radiogroup1,companyType;
    /**
     * 1 means personal (rb_1 checked) and 2 means company. It picks which fields the Next button
     * checks and copies.
     */
    private int currentTitleType =1;
    /**
     * The default of 32 matches pp_rb. It changes through the companyType radio group or when a
     * saved company title is picked.
     */
    private int currentInvoiceType =32;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makebill_step1);
        // Registration here is paired with unregister in onDestroy, so the subscriber does not
        // outlive the activity.
        EventBus.getDefault().register(this);

        invoiceJsonBean = (InvoiceJsonBean) getIntent().getSerializableExtra("invoiceJsonBean");
        mContext = this;
        // Must run before initData, which uses rl_back and invoice_fee looked up here.
        initView();
        initData();
    }

    /**
     * Runs on the main thread whenever a CloseMakeInvoiceEvent is posted, so this step is closed
     * together with the rest of the flow.
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEvent(CloseMakeInvoiceEvent event) {
        finish();
    }


    protected void initView() {
        ImmersionBar.with(this).init();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        pp = findViewById(R.id.pp_rb);
        zp = findViewById(R.id.zp_rb);
        company_per_code_et = findViewById(R.id.company_per_code_et);
        company_address_et = findViewById(R.id.company_address_et);
        company_bank_et = findViewById(R.id.company_bank_et);
        company_bank_account_et = findViewById(R.id.company_bank_account_et);
        personal_title_rl = findViewById(R.id.personal_title_rl);
        company_title_rl = findViewById(R.id.company_title_rl);
        personal_image = findViewById(R.id.personal_image);
        company_image = findViewById(R.id.company_image);
        personal_image.setOnClickListener(this);
        company_image.setOnClickListener(this);
        personal_title_et = findViewById(R.id.personal_title_et);
        company_title_et = findViewById(R.id.company_title_et);
        invoice_fee = findViewById(R.id.invoice_fee);
        rl_back = findViewById(R.id.rl_back);

        personal_type = findViewById(R.id.personal_type);
        companyType = findViewById(R.id.company_type);

        geren1 = findViewById(R.id.geren1);
        gongsi1 = findViewById(R.id.gongsi1);
        gongsi2 = findViewById(R.id.gongsi2);
        gongsi3 = findViewById(R.id.gongsi3);
        gongsi4 = findViewById(R.id.gongsi4);
        gongsi5 = findViewById(R.id.gongsi5);

        radiogroup1 = findViewById(R.id.radiogroup1);

        companyType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is compared against pp_rb and zp_rb: pp gives 32 and zp gives 31.
                // Both buttons are set explicitly so the other one is cleared.
                if (i == R.id.pp_rb){
                    currentInvoiceType = 32 ;
                    pp.setChecked(true);
                    zp.setChecked(false);
                }else if (i == R.id.zp_rb){
                    currentInvoiceType = 31 ;
                    pp.setChecked(false);
                    zp.setChecked(true);
                }
            }
        });

        radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any id other than rb_1 counts as company, including -1 when the group is
                // cleared.
                if (i == R.id.rb_1){
                    currentTitleType =1;
                    geren1.setVisibility(View.VISIBLE);
                    gongsi1.setVisibility(View.GONE);
                    gongsi2.setVisibility(View.GONE);
                    gongsi3.setVisibility(View.GONE);
                    gongsi4.setVisibility(View.GONE);
                    gongsi5.setVisibility(View.GONE);
                    companyType.setVisibility(View.GONE);
                    personal_type.setVisibility(View.VISIBLE);
                }else{
                    currentTitleType= 2;
                    geren1.setVisibility(View.GONE);
                    gongsi1.setVisibility(View.VISIBLE);
                    gongsi2.setVisibility(View.VISIBLE);
                    gongsi3.setVisibility(View.VISIBLE);
                    gongsi4.setVisibility(View.VISIBLE);
                    gongsi5.setVisibility(View.VISIBLE);
                    companyType.setVisibility(View.VISIBLE);
                    personal_type.setVisibility(View.GONE);
                }


            }
        });

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Validation stops at the first empty required field, showing a toast and
                // returning without navigating.
                if (currentTitleType == 1){
                    if (personal_title_et.getText().toString().isEmpty()){

                        ToastUtil.showToast(mContext,"请填写抬头");
                        return;
                    }
                    // For a personal title only the name is written. Any other buyer fields
                    // already in the bean keep their values.
                    invoiceJsonBean.setGmf_mc(personal_title_et.getText().toString());

                }else if (currentTitleType == 2){
                    if (company_title_et.getText().toString().isEmpty()){
                        ToastUtil.showToast(mContext,"请填写抬头");
                        return;
                    }
                    // Only the title and taxpayer code are required. Address, bank and account may
                    // be forwarded as empty strings.
                    if (company_per_code_et.getText().toString().isEmpty()){
                        ToastUtil.showToast(mContext,"请填写纳税人识别号");
                        return;
                    }
                    invoiceJsonBean.setGmf_mc(company_title_et.getText().toString());
                    invoiceJsonBean.setAddressandphone(company_address_et.getText().toString());
                    invoiceJsonBean.setDepositbank(company_bank_et.getText().toString());
                    invoiceJsonBean.setBankaccount(company_bank_account_et.getText().toString());
                    invoiceJsonBean.setGmf_nsrsbh(company_per_code_et.getText().toString());
                }else {
                    return;
                }

                // The invoice type is written for both title types. A personal title therefore
                // carries 32 unless the company radio group was changed first.
                invoiceJsonBean.setFplx(currentInvoiceType);
                invoiceJsonBean.setTitleType(currentTitleType);

                Intent mIntent= new Intent(mContext, Make_BillActivity_Step2.class);
                // The same extra key used to read the bean in onCreate, so Step2 can read it the
                // same way.
                mIntent.putExtra("invoiceJsonBean",invoiceJsonBean);
                mContext.startActivity(mIntent);
            }
        });
    }

    protected void initData() {

        rl_back.setOnClickListener(this);
        // Shows the fee from the incoming bean before the network request starts.
        invoice_fee.setText(invoiceJsonBean.getJshj());
        getTitleData();

    }

    private void getTitleData() {
        // Both lists are replaced before the request. A popup opened before the response arrives
        // shows an empty list.
        personalList = new ArrayList<>();
        companyList = new ArrayList<>();
        OkHttpUtil.getInstance().getToo("http://app.example/app/user/getinvoicetitlelist", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("devtest","result: " + result);
                // The raw response is parsed with Gson. The code reads result, data and each
                // item's type, so those fields must be present.
                InvoiceTitleResponse response = new Gson().fromJson(result, InvoiceTitleResponse.class);
                // When the server flags failure, both picker icons are hidden and a toast is
                // shown.
                if (response.result){
                    // No saved titles hides both picker icons, so the popups cannot be opened on
                    // an empty list.
                    if (response.data == null || response.data.isEmpty()){
                        LogSuperUtil.i("devtest","无抬头数据");
                        personal_image.setVisibility(View.GONE);
                        company_image.setVisibility(View.GONE);
                        return;
                    }
                    for (int i = 0; i < response.data.size(); i++) {
                        LogSuperUtil.i("devtest",""+response.data.get(i).toString());
                        // Only items whose type is exactly "2" become company titles; every other
                        // item goes to personalList. For example, types ["2","1","2"] give two
                        // company entries and one personal entry.
                        if (response.data.get(i).type.equals("2")){
                            companyList.add(response.data.get(i));
                        }else {
                            personalList.add(response.data.get(i));
                        }
                    }
                    // Each picker icon is visible only when its list has at least one entry.
                    if (companyList == null || companyList.isEmpty()){
                        company_image.setVisibility(View.GONE);
                    }else {
                        company_image.setVisibility(View.VISIBLE);
                    }
                    if (personalList == null || personalList.isEmpty()){
                        personal_image.setVisibility(View.GONE);
                    }else {
                        personal_image.setVisibility(View.VISIBLE);
                    }
                }else {
                    personal_image.setVisibility(View.GONE);
                    company_image.setVisibility(View.GONE);
                    ToastUtil.showToast(mContext, "InvoiceHistoryResponse "+" false");
                }
            }

            @Override
            public void onFail(String msg) {
                // Failures are only logged, so the icons keep their layout visibility and the
                // lists stay empty.
                LogSuperUtil.i("devtest","msg: " + msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
    }

    @Override
    public void onClick(View view) {
        // rl_back, personal_image and company_image share this handler. Other ids fall through and
        // do nothing.
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.personal_image:
                showPersonalPopup();
                break;
            case R.id.company_image:
                showCompanyPopup();
                break;
        }
    }

    private PopupWindow popupWindow;
    private ListView popupListView;

    /**
     * Builds a fresh popup on each click, listing each personal title's gmfMc in list order, and
     * anchors it under personal_title_rl.
     */
    private void showPersonalPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_layout, null);
        popupListView = popupView.findViewById(R.id.popup_listview);


        ArrayList items = new ArrayList();
        for (int i = 0; i < personalList.size(); i++) {
            InvoiceTitleResponse.InvoiceTitleItem item = personalList.get(i);
            items.add(item.gmfMc);

        }
        ArrayAdapter<Object> adapter = new ArrayAdapter<>(Make_BillActivity_Step1.this, android.R.layout.simple_list_item_1, items);
        popupListView.setAdapter(adapter);
        // The popup is as wide as the title row. The height wraps the list content.
        popupWindow = new PopupWindow(popupView, personal_title_rl.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with focusable and outside-touchable lets taps outside
        // the popup, or Back, dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        personal_title_rl.getLocationOnScreen(location);
        // Placed 30 pixels below the row's bottom edge in screen coordinates. For example, a row
        // at y=400 with height 120 puts the popup at y=550.
        popupWindow.showAtLocation(personal_title_rl, Gravity.NO_GRAVITY, location[0], location[1]+ personal_title_rl.getHeight() +30);

        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter items were built in personalList order, so position maps directly to
                // the matching item.
                InvoiceTitleResponse.InvoiceTitleItem item = personalList.get(position);
                personal_title_et.setText(item.gmfMc);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Same construction as the personal popup, using companyList and company_title_rl. Picking an
     * entry fills every company field.
     */
    private void showCompanyPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_layout, null);
        popupListView = popupView.findViewById(R.id.popup_listview);


        ArrayList items = new ArrayList();
        for (int i = 0; i < companyList.size(); i++) {
            InvoiceTitleResponse.InvoiceTitleItem item = companyList.get(i);
            items.add(item.gmfMc);

        }
        ArrayAdapter<Object> adapter = new ArrayAdapter<>(Make_BillActivity_Step1.this, android.R.layout.simple_list_item_1, items);
        popupListView.setAdapter(adapter);
        popupWindow = new PopupWindow(popupView, company_title_rl.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        company_title_rl.getLocationOnScreen(location);
        popupWindow.showAtLocation(company_title_rl, Gravity.NO_GRAVITY, location[0], location[1]+ company_title_rl.getHeight() +30);

        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InvoiceTitleResponse.InvoiceTitleItem item = companyList.get(position);
                company_title_et.setText(item.gmfMc);
                company_address_et.setText(item.addressandphone);
                company_bank_et.setText(item.depositbank);
                company_per_code_et.setText(item.gmfNsrsbh);
                company_bank_account_et.setText(item.bankaccount);
                // fplx must parse as an integer. Values other than 31 or 32 are stored in
                // currentInvoiceType but leave the radio buttons as they are.
                currentInvoiceType = Integer.parseInt(item.fplx);
                // The radio buttons are synced by hand so the UI matches the picked title's
                // invoice type. 31 selects zp and 32 selects pp.
                if (currentInvoiceType == 31){
                    pp.setChecked(false);
                    zp.setChecked(true);
                }else if (currentInvoiceType == 32){
                    pp.setChecked(true);
                    zp.setChecked(false);
                }

                popupWindow.dismiss();
            }
        });

    }
}
