/*
 * Reuses Adapter_TrailerCollect rows with a fresh empty selection list, so nothing starts
 * selected.
 */
package com.drarorel.android.nlc.adapter;

import android.content.Context;

import com.drarorel.android.nlc.bean.TrailerCollectBean;

import java.util.ArrayList;

/**
 * 点赞的讲座预告：与收藏列表同样的条目，没有编辑选择。
 */
public class Adapter_TrailerFavor extends Adapter_TrailerCollect {

	public Adapter_TrailerFavor(Context context, ArrayList<TrailerCollectBean> list) {
		super(context, list, new ArrayList<Integer>());
	}
}
