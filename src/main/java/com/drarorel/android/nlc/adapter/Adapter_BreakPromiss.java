/*
 * Same title-and-time rows as Adapter_BorrowRemind, which it extends without any change.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;

import com.drarorel.android.nlc.bean.MessageBean;

import java.util.ArrayList;

/**
 * 消息列表（欠费提醒）：与到期提醒同样显示标题和时间。
 */
public class Adapter_BreakPromiss extends Adapter_BorrowRemind {

	public Adapter_BreakPromiss(Context context, ArrayList<MessageBean> list) {
		super(context, list);
	}
}
