/*
 * Shows the order name and amount from the intent, and on the WeChat button posts the order fields
 * as JSON to the order address. The data object of a successful answer becomes a PayReq sent
 * through the WeChat API. If sendReq returns false, the order number from that data is looked up
 * at the order-query address. The paid flag is then posted sticky as a PayEvent, and the result
 * screen opens with it.
 */
package com.drarorel.android.nlc.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.event.PayEvent;
import com.drarorel.android.nlc.http.ServerAddr;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The order to pay ("ordername", "money", the order type and the overdue items' "str_sequence")
 * and how it is paid: the order is made at the library's server and handed to WeChat, whose answer
 * comes to WXPayEntryActivity. Where WeChat does not take it, the order's state is asked of the
 * server and shown on the pay result screen.
 */
public class PayGuideActivity extends BaseActivity {

    /**
     * Both addresses are built once from ServerAddr.ROOTURL when the class loads.
     */
    private static final String ORDER = ServerAddr.ROOTURL + "app/user/pay/order";
    private static final String ORDER_QUERY = ServerAddr.ROOTURL + "app/user/pay/orderquery?orderno=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_guide);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_order_name)).setText(getIntent().getStringExtra("ordername"));
        ((TextView) findViewById(R.id.tv_money)).setText(getIntent().getStringExtra("money") + "元");
        findViewById(R.id.tv_pay_wx).setOnClickListener(v -> order());
    }

    private void order() {
        JSONObject order = new JSONObject();
        try {
            // put throws only for a null key or a non-finite number; a missing extra gives null,
            // which leaves that key out of the JSON.
            order.put("ordername", getIntent().getStringExtra("ordername"));
            order.put("ordertype", getIntent().getStringExtra("ordertype"));
            order.put("money", getIntent().getStringExtra("money"));
            order.put("str_sequence", getIntent().getStringExtra("str_sequence"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.getInstance().post(ORDER, order.toString(), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                try {
                    JSONObject answer = new JSONObject(result);
                    // optBoolean gives false when result is missing or false, and either way the
                    // server's message is shown.
                    if (!answer.optBoolean("result")) {
                        ToastUtil.showToast(PayGuideActivity.this, answer.optString("message"));
                        return;
                    }
                    // getJSONObject throws when data is missing, which lands in the catch and
                    // shows the order-failure toast.
                    pay(answer.getJSONObject("data"));
                } catch (JSONException e) {
                    ToastUtil.showToast(PayGuideActivity.this, "下单失败");
                }
            }

            @Override
            public void onFail(String result) {
                ToastUtil.showToast(PayGuideActivity.this, result);
            }
        });
    }

    private void pay(JSONObject order) {
        PayReq req = new PayReq();
        // Each field is copied as text, and optString gives "" for any field that is missing.
        req.appId = order.optString("appid");
        req.partnerId = order.optString("partnerid");
        req.prepayId = order.optString("prepayid");
        req.nonceStr = order.optString("noncestr");
        req.timeStamp = order.optString("timestamp");
        req.packageValue = order.optString("package");
        req.sign = order.optString("sign");
        // The app id from the server's answer is used to create the API and register the app
        // before sending.
        IWXAPI api = WXAPIFactory.createWXAPI(this, req.appId);
        api.registerApp(req.appId);
        // An accepted request ends here, and only a refused one leads to the order query.
        if (!api.sendReq(req)) {
            showState(order.optString("orderno"));
        }
    }

    private void showState(String orderno) {
        OkHttpUtil.getInstance().get(ORDER_QUERY + orderno, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                // This empty object stays only when the body is not JSON; a JSON body without a
                // data object gives null instead.
                JSONObject data = new JSONObject();
                try {
                    data = new JSONObject(result).optJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The order counts as unpaid when data is null or its paid flag is absent or
                // false.
                boolean paid = data != null && data.optBoolean("paid");
                // Posted sticky, so a PayEvent subscriber that registers later still receives the
                // last result.
                EventBus.getDefault().postSticky(new PayEvent(paid));
                // The flag also goes as the text "true" or "false" in the payResult extra.
                startActivity(new Intent(PayGuideActivity.this, AliPayResultActivity.class)
                        .putExtra("payResult", String.valueOf(paid)));
            }

            @Override
            public void onFail(String result) {
                ToastUtil.showToast(PayGuideActivity.this, result);
            }
        });
    }
}
