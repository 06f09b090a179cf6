/*
 * Reuses Adapter_SubjectCollect rows with a fresh empty selection list, so nothing starts
 * selected.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;

import com.drarorel.android.nlc.bean.SubjectCollectBean;

import java.util.ArrayList;

/**
 * 点赞的专题：与收藏列表同样的条目，没有编辑选择。
 */
public class Adapter_SubjectFavor extends Adapter_SubjectCollect {

	public Adapter_SubjectFavor(Context context, ArrayList<SubjectCollectBean> list) {
		super(context, list, new ArrayList<Integer>());
	}
}
