package com.drarorel.android.nlc.activity;

import android.text.TextUtils;

/**
 * 找回/修改密码的网页（单点登录的找回密码页）：打开 "url" 扩展里的地址。
 */
public class ChangePassWebViewActivity extends OrderWebActivity {

    @Override
    protected void initData() {
        super.initData();
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setCommonLeftText("找回密码");
        }
    }
}
