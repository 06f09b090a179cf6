/*
 * Shows the orders that can be invoiced, lets the user pick some or all of them, keeps a running
 * total of the picked amounts, and on the invoice button opens the next invoicing step with the
 * picked order numbers and the total. initData empties the list, selection and total, loads orders
 * from the server into itemList, and toggles the empty-data hint. Selection state lives in the
 * adapter: the select-all box and row taps both copy the adapter's selected items into
 * selectedBeans and recompute jshjFee, which checkServiceTime later reads. A RefreshInvoiceEvent
 * posted on the EventBus reruns initData; registration is made in onCreate and removed in
 * onDestroy.
 */
package com.drarorel.android.nlc.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.Make_BillActivity_Step1;
import com.drarorel.android.nlc.adapter.MakeInvoiceAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.InvoiceJsonBean;
import com.drarorel.android.nlc.bean.InvoiceResponse;
import com.drarorel.android.nlc.bean.MakeInvoiceBean;
import com.drarorel.android.nlc.event.RefreshInvoiceEvent;
import com.drarorel.android.nlc.listener.RecyclerItemClickListener;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.google.gson.Gson;
import com.mellalix.readsdk.utils.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvoicingAplFragment extends BaseFragment implements View.OnClickListener {
    View view;
    private RecyclerView recyclerView;
    /**
     * The adapter is built on this exact list instance, so it is only changed in place with clear
     * and add, followed by notifyDataSetChanged.
     */
    private List<MakeInvoiceBean> itemList;
    private MakeInvoiceAdapter itemAdapter;
    private Button goMakeInvoice;
    //展示无发票数据
    private TextView no_data;
    //是否全选
    private CheckBox allSelectCheckBox;
    //所选订单列表
    private List<MakeInvoiceBean> selectedBeans;
    //计算所选item的开票总额
    private float jshjFee;
    /**
     * The host activity, captured in onCreate; it is used for toasts and to start the next
     * invoicing step.
     */
    private Context mContext;
    /**
     * One instance serves every button press; each successful press overwrites its total and order
     * numbers before it is put into the Intent.
     */
    private InvoiceJsonBean invoiceJsonBean;
    private TextView total_tv;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mContext = getActivity();
        // This registration pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        invoiceJsonBean = new InvoiceJsonBean();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        view = inflater.inflate(R.layout.fragment_makeinvoice, container, attachToRoot);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        allSelectCheckBox = view.findViewById(R.id.check_all);

        total_tv = view.findViewById(R.id.total_tv);


        goMakeInvoice = view.findViewById(R.id.make_invoice_bt);
        //开票按钮点击监听
        goMakeInvoice.setOnClickListener(this);

        //所选item订单列表
        selectedBeans = new ArrayList<>();

        //无发票数据提示
        no_data = view.findViewById(R.id.no_data);

        itemList = new ArrayList<>();
        itemAdapter = new MakeInvoiceAdapter(getContext(), itemList);
        recyclerView.setAdapter(itemAdapter);

        // Select-all delegates the marking of rows to the adapter, then takes the adapter's
        // selection as the new selectedBeans and refreshes the total.
        allSelectCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            itemAdapter.selectAll(isChecked);
            selectedBeans = itemAdapter.getSelectedItems();
            countSelectItemFee();
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            // The tapped position is not used; the whole selection is reread from the adapter and
            // the total is recomputed.
            @Override
            public void onItemClick(View view, int position) {
                //延迟读取选中项，等待适配器更新选中状态
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogSuperUtil.i("invoicetest", "" + itemAdapter.getSelectedItems());
                        selectedBeans = itemAdapter.getSelectedItems();
                        countSelectItemFee();
                    }
                }, 100);
            }

            // Long presses do nothing.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }) {
        });

        return view;
    }


    //计算所选item的开票总额
    private void countSelectItemFee() {
        // Resetting to zero keeps repeated calls from piling up; an empty selection shows 0.0.
        jshjFee = 0;
        for (int i = 0; i < selectedBeans.size(); i++) {
            // Each fee is rounded to two places before it is added, e.g. 10.005 becomes 10.01.
            jshjFee += roundToTwoDecimalPlaces(selectedBeans.get(i).getInvoiceFee());
            LogSuperUtil.i("invoicetest", "" + jshjFee);
        }
        LogSuperUtil.i("invoicetest", "共：" + jshjFee);
        // The sum is rounded again for display; "" + float drops trailing zeros, so 12.50 shows as
        // "12.5".
        total_tv.setText("" + roundToTwoDecimalPlaces(jshjFee));
    }


    /**
     * 保留两位小数
     */
    public static float roundToTwoDecimalPlaces(float number) {
        // 使用 BigDecimal 进行精确计算
        BigDecimal bigDecimal = new BigDecimal(Float.toString(number));
        // 四舍五入保留两位小数
        bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
        // 返回转换后的 float 类型
        return bigDecimal.floatValue();
    }

    @Override
    public void initData() {
        // Clears in place for the shared adapter list; selection and total are reset so a refresh
        // shows none of the old totals.
        itemList.clear();
        selectedBeans = new ArrayList<>();
        countSelectItemFee();
        OkHttpUtil.getInstance().getToo("http://app.api.example/app/user/delayorderforinvoice", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("invoicetest", "result: " + result);
                Gson gson = new Gson();
                InvoiceResponse invoiceResponse = gson.fromJson(result, InvoiceResponse.class);
                // A null response or null data leaves the list empty, so the no-data hint is
                // shown.
                if (invoiceResponse == null || invoiceResponse.data == null) {
                    LogSuperUtil.i("invoicetest", "无发票数据");
                    refreshDataView();
                } else {
                    for (int i = 0; i < invoiceResponse.data.size(); i++) {
                        MakeInvoiceBean itemBean = new MakeInvoiceBean();
                        // Server fields map as sum to fee (parsed as float), orderno to id and
                        // datestr to date.
                        itemBean.setInvoiceFee(Float.parseFloat(invoiceResponse.data.get(i).sum));
                        itemBean.setId(invoiceResponse.data.get(i).orderno);
                        itemBean.setDate(invoiceResponse.data.get(i).datestr);
                        itemList.add(itemBean);
                    }
                    // Needed because rows were added straight into the list the adapter holds.
                    itemAdapter.notifyDataSetChanged();
                    recyclerView.scrollTo(0, 0);
                    refreshDataView();
                }
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("invoicetest", "msg: " + msg);
                refreshDataView();
            }
        });

    }

    /**
     * 根据列表是否为空显示无数据提示
     */
    private void refreshDataView() {
        if (itemList == null || itemList.isEmpty()) {
            no_data.setVisibility(View.VISIBLE);
        } else {
            no_data.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        // 获取窗口的根视图
        View focusedView = getActivity().getWindow().peekDecorView();
        // peekDecorView returns null while the window has no decor view yet, and then nothing is
        // hidden.
        if (focusedView != null) {
            // 获取输入法管理器
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 关闭软键盘
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }


    /**
     * 服务时间校验，周一以外每天的9点到17点之间可开票
     */
    public void checkServiceTime(Context context) {
        // 获取当前系统日期和时间
        Calendar calendar = Calendar.getInstance();
        // Day and hour come from the device clock in its default time zone.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // 定义提示标识
        boolean dateSuccess = true;
        boolean hourSuccess = true;

        // Monday is the only day the day check rejects.
        if (dayOfWeek == Calendar.MONDAY) {
            dateSuccess = false;
        }

        // Hours 9 through 16 pass, so 16:59 is accepted and 17:00 is not.
        if (hour < 9 || hour >= 17) {
            hourSuccess = false;
        }
        // Checks run in order: service time, then login token, then a non-empty selection; only
        // when all pass is the next step opened.
        if (dateSuccess && hourSuccess) {
            if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                CommonUtils.showNotLoginAlertDialog(context, context.getResources().getString(R.string.login_please));
            } else {
                if (selectedBeans == null || selectedBeans.isEmpty()) {
                    ToastUtil.showToast(mContext, "请选择开票订单");
                } else {
                    StringBuilder idsBuilder = new StringBuilder();
                    // The total is the jshjFee computed at the last selection change, rounded
                    // again to two places.
                    invoiceJsonBean.setJshj("" + roundToTwoDecimalPlaces(jshjFee));
                    for (int j = 0; j < selectedBeans.size(); j++) {
                        // Every id gets a trailing comma, and the next line strips the last one,
                        // so ids A and B give "A,B,", then "A,B"; the selection is known to be
                        // non-empty here.
                        idsBuilder.append(selectedBeans.get(j).getId() + ",");
                    }
                    invoiceJsonBean.setOrdernos(idsBuilder.toString().substring(0, idsBuilder.toString().length() - 1));
                    LogSuperUtil.i("invoicetest", idsBuilder.toString().substring(0, idsBuilder.toString().length() - 1));
                    Intent intent = new Intent(mContext, Make_BillActivity_Step1.class);
                    // The next step reads the bean under the key "invoiceJsonBean".
                    intent.putExtra("invoiceJsonBean", invoiceJsonBean);
                    mContext.startActivity(intent);
                }
            }
        } else {
            showAlertDialog(context);
        }
    }

    /**
     * 弹窗提醒
     */
    private void showAlertDialog(Context context) {
        // The dialog's only button has no listener, so pressing it just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("服务时间为周二至周五的9点到17点。");
        builder.setPositiveButton("确定", null);
        builder.show();
    }


    /**
     * Runs on the main thread, so any RefreshInvoiceEvent reloads the list and resets the
     * selection through initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshInvoiceEvent event) {
        //刷新数据
        initData();
    }


    @Override
    public void onClick(View view) {
        // Only the invoice button is handled; other ids fall through.
        switch (view.getId()) {
            case R.id.make_invoice_bt:
                checkServiceTime(mContext);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
