/*
 * Reuses Adapter_NoticeCollect rows but passes a fresh empty selection list, so nothing starts
 * selected.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;

import com.drarorel.android.nlc.bean.NoticeCollectBean;

import java.util.ArrayList;

/**
 * 点赞的通知公告：与收藏列表同样的条目，没有编辑选择。
 */
public class Adapter_NoticeFavor extends Adapter_NoticeCollect {

	public Adapter_NoticeFavor(Context context, ArrayList<NoticeCollectBean> list) {
		super(context, list, new ArrayList<Integer>());
	}
}
