/*
 * Shows one order's payment details. The data comes from a JSON string in the "message" extra,
 * which Gson parses into OrderInfoBean, and the "username" and "title" extras fill in the rest.
 * The same header fields are filled in both branches. Only when the title contains "逾期使用费" is the
 * line-item list filled and shown; otherwise that section is hidden.
 */
package com.drarorel.android.nlc.person.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_OrderDetailInfo;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.OrderInfoBean;
import com.drarorel.android.nlc.view.ScrollListView;
import com.google.gson.Gson;

import java.util.ArrayList;

public class OrderDetailInfoActivity extends BaseActivity implements View.OnClickListener{

	private ArrayList<OrderInfoBean.InfoBean> list;
	private Adapter_OrderDetailInfo adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetailinfo);
		String message=getIntent().getStringExtra("message");
		String readername=getIntent().getStringExtra("username");
		String title=getIntent().getStringExtra("title");
		RelativeLayout mainlayout=(RelativeLayout) findViewById(R.id.back_rl);
		RelativeLayout rl_layout=(RelativeLayout) findViewById(R.id.notpay_detail_rl);
		LinearLayout back=(LinearLayout) findViewById(R.id.back);
		TextView ordernum=(TextView) findViewById(R.id.product_ordernum);
		TextView infor=(TextView) findViewById(R.id.tv_infor);
		TextView readcard=(TextView) findViewById(R.id.tv_readcard);
		TextView payuser=(TextView) findViewById(R.id.tv_pay_whorder);
		TextView paywhich=(TextView) findViewById(R.id.tv_paywhich);
		TextView paywhen=(TextView) findViewById(R.id.tv_time);
		TextView paywho=(TextView) findViewById(R.id.shouju);
		TextView money=(TextView) findViewById(R.id.summoney);
		ScrollListView listview=(ScrollListView) findViewById(R.id.listview);
		// Focus moves to the root layout so that no child view holds the first focus.
		mainlayout.setFocusable(true);
		mainlayout.setFocusableInTouchMode(true);
		mainlayout.requestFocus();
		back.setOnClickListener(this);
		Gson gson=new Gson();
		// Gson returns null for null or empty JSON. In that case no text is set in either branch.
		OrderInfoBean bean=gson.fromJson(message, OrderInfoBean.class);
		list=new ArrayList<OrderInfoBean.InfoBean>();
		// Only overdue-fee orders fill the line-item list, by copying bean.data into the list the
		// adapter uses.
		if(bean!=null&&title.contains("逾期使用费")){
			money.setText(bean.sum);
			infor.setText(bean.item);
			readcard.setText(readername);
			ordernum.setText(bean.orderno);
			// The payment type is shown with "支付" added at the end, for example "X" becomes "X支付".
			payuser.setText(bean.payType+"支付");
			paywhich.setText(bean.tradeno);
			paywhen.setText(bean.date);
			paywho.setText(bean.tranflowId);
			list.addAll(bean.data);
			adapter=new Adapter_OrderDetailInfo(this, list);
			listview.setAdapter(adapter);
		}else{
			if(bean!=null){
				money.setText(bean.sum);
				infor.setText(bean.item);
				readcard.setText(readername);
				ordernum.setText(bean.orderno);
				payuser.setText(bean.payType+"支付");
				paywhich.setText(bean.tradeno);
				paywhen.setText(bean.date);
				paywho.setText(bean.tranflowId);
			}
			// The line-item section is hidden here, and its list view never gets an adapter in
			// this branch.
			rl_layout.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}
