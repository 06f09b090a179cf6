package com.drarorel.android.nlc.activity;

/**
 * 修改密码、切卡登录界面打开的找回密码网页，与 ChangePassWebViewActivity 相同。
 */
public class ChangePassWebViewActivity2 extends ChangePassWebViewActivity {
}
