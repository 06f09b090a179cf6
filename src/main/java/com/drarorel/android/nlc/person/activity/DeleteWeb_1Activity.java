package com.drarorel.android.nlc.person.activity;

/**
 * 设置里的“注销账号”：选择用手机号或邮箱验证后注销（DeleteTestActivity 的界面与流程）。
 */
public class DeleteWeb_1Activity extends DeleteTestActivity {
}
