/*
 * Confirms or cancels a QR-code login for the reader signed in on this device. The scanned code
 * and the reader's access token arrive as extras in initData. url encodes both into the query
 * string of the two server calls. The login button sends the confirm request: success finishes the
 * screen, anything else shows the server's message. Every other click, the bar's back button and
 * system back send the cancel request and close the screen.
 */
package com.drarorel.android.nlc.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.http.ServerAddr;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码登录的授权确认：扫到的二维码（扩展 "token"）由已登录用户的 AccessToken（扩展 "access_token"）
 * 向单点登录服务确认（票据验证），或取消这次登录。
 */
public class ScanActivity extends BaseCommonActivity implements View.OnClickListener {
    private String mQrCode;
    private String mAccessToken;
    private TextView mTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        setCommonLeftText("扫码登录");
        mTip = (TextView) findViewById(R.id.tv_scan_tip);
    }

    @Override
    protected void initData() {
        mQrCode = getIntent().getStringExtra("token");
        mAccessToken = getIntent().getStringExtra("access_token");
    }

    @Override
    protected void initListener() {
        setCommonBackListener(this);
        findViewById(R.id.btn_scan_login).setOnClickListener(this);
        findViewById(R.id.tv_scan_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan_login:
                OkHttpUtil.getInstance().get(url(ServerAddr.URL_SSOLOGIN), new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing or false "success" leaves the screen open. It shows the
                            // server's msg, or the built-in fallback text when msg is absent, so
                            // the user can try again.
                            if (json.optBoolean("success")) {
                                CommonUtils.show(mActivity, "登录成功");
                                finish();
                            } else {
                                mTip.setText(json.optString("msg", "二维码已失效"));
                            }
                        } catch (JSONException e) {
                            mTip.setText("扫码登录失败");
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        mTip.setText("扫码登录失败");
                    }
                });
                break;
            // Covers the cancel text and the bar's back button, since both register this listener.
            default://取消，包括返回
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The request is sent without waiting: both callbacks are empty and finish runs at once.
        // The screen closes whether or not the cancel reaches the server.
        OkHttpUtil.getInstance().get(url(ServerAddr.URL_CANCERSSOLOGIN), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
            }

            @Override
            public void onFail(String msg) {
            }
        });
        finish();
    }

    /**
     * Null extras become empty parameters. Uri.encode escapes reserved characters, so a code "a
     * b&c" is sent as a%20b%26c.
     */
    private String url(String base) {
        return base + "?qrcode=" + Uri.encode(mQrCode == null ? "" : mQrCode)
                + "&accessToken=" + Uri.encode(mAccessToken == null ? "" : mAccessToken);
    }
}
