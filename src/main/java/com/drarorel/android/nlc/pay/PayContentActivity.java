/*
 * Runs a payment centre screen that loads a list of overdue fee items, their total and a notice,
 * then lets the user start one of three payments in PayGuideActivity. initData sends two requests.
 * The first fetches the item list, then the total, and finally calls getPayMsg, which hides the
 * loading indicator. The second decides whether the Chinese and foreign lending buttons stay
 * active. A sticky PayEvent clears isPaying and reloads everything. isPaying and lastTime together
 * keep any of the three buttons from launching a second payment too soon.
 */
package com.drarorel.android.nlc.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_Pay1;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.PayInfoBean;
import com.drarorel.android.nlc.data.PayData;
import com.drarorel.android.nlc.event.PayEvent;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.LoadDataProgress4;
import com.drarorel.android.nlc.view.ScrollListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mellalix.readsdk.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付中心Activity
 *
 */
public class PayContentActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private RelativeLayout back;
	private TextView pay_ch, pay_en,money_notpay,conten_notpay, conten_ch, conten_en,tv_msg,pay_notpay;
	private RelativeLayout rl_ch, rl_en,rl_notpay,notpay_detail_rl;
	private View view;
	private FrameLayout framelayout;
	private LoadDataProgress4 progress;
	private String token1 = "";
	/**
	 * Total taken from the server as String.valueOf(double), so it always contains a "." once set.
	 * The pay_notpay click relies on that before parsing it.
	 */
	String sumMoeny = "";
	/**
	 * Semicolon-joined z31_sequence values of the listed items, sent with the overdue fee payment.
	 */
	private String str_sequence = "";
	private ScrollListView listView;
	private Adapter_Pay1 adapter;
	private ArrayList<PayInfoBean.PayBean> payList;
	/**
	 * Time of the last accepted pay tap, shared by all three buttons for a 5000 ms throttle.
	 */
	private long lastTime = 0;
	/**
	 * Set when PayGuideActivity is launched, and cleared only when a PayEvent arrives.
	 */
	private boolean isPaying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paycontent);
		
		context = PayContentActivity.this;
		
		framelayout = (FrameLayout) findViewById(R.id.framlayout);
		// State 0 shows loading. getPayMsg switches it to 2, or the total request does so when it
		// fails.
		progress = new LoadDataProgress4(context);
		framelayout.addView(progress);
		// 0: loading
		progress.setState(0);
		
		token1 = CountryLibraryApplication.token;;
		back = (RelativeLayout) findViewById(R.id.back);
		pay_ch = (TextView) findViewById(R.id.pay_ch);
		pay_en = (TextView) findViewById(R.id.pay_en);
		rl_ch = (RelativeLayout) findViewById(R.id.rl_ch);
		rl_en = (RelativeLayout) findViewById(R.id.rl_en);
		conten_ch = (TextView) findViewById(R.id.conten_ch);
		conten_en = (TextView) findViewById(R.id.conten_en);
		tv_msg = (TextView) findViewById(R.id.tv_msg);//获取收费文本内容           
		rl_notpay = (RelativeLayout) findViewById(R.id.rl_notpay);
		notpay_detail_rl = (RelativeLayout) findViewById(R.id.notpay_detail_rl);
		
		pay_notpay = (TextView) findViewById(R.id.pay_notpay);//支付按钮
		money_notpay = (TextView) findViewById(R.id.money_notpay);//总钱数
		conten_notpay = (TextView) findViewById(R.id.conten_notpay);//告知内容
		

		framelayout.setFocusable(true);
		framelayout.setFocusableInTouchMode(true);
		framelayout.requestFocus();

        listView = (ScrollListView)findViewById(R.id.listview);
		payList = new ArrayList<PayInfoBean.PayBean>();
		adapter = new Adapter_Pay1(getApplicationContext(), payList);
		listView.setAdapter(adapter);
		
		// registerSticky delivers a PayEvent posted before registration right away, so a result
		// that arrived while this screen was gone still triggers a reload.
		EventBus.getDefault().registerSticky(this);
		initData();
		back.setOnClickListener(this);
		pay_ch.setOnClickListener(this);
		pay_en.setOnClickListener(this);
		pay_notpay.setOnClickListener(this);
		
		
		//不同模块点击事件
		setKindDetailId("13", "2", "支付中心");
		
	}
	
	//获取服务器数据
	private void initData(){
		
		// Chain of calls: list, then total when result is "true", then getPayMsg. Every other path
		// goes straight to getPayMsg, so the notice and the hiding of the loader happen on each
		// path except a failed total request.
		PayData.getokPayData(new OkHttpUtil.MyOkHttpCallBack() {
			
			@Override
			public void onSucc(String s) {
				LogSuperUtil.i("zzhtest", "逾期使用费数据="+s);
				// Reset on each response so that a reload after a PayEvent does not append to the
				// previous string.
				str_sequence = "";
				if (s!=null) {
					PayInfoBean bean = null;
					try {
						bean = new Gson().fromJson(s, PayInfoBean.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					if (bean!=null) {
						if ("true".equals(bean.result)) {
							final ArrayList<PayInfoBean.PayBean> data = bean.data;
							if (data!=null&&data.size()>0) {
								// Only the last item gets no separator. For example, sequences A,
								// B and C become "A;B;C".
								for (int i = 0; i < data.size(); i++) {
									String end;
									if (i==data.size()-1) {
										end="";
										String sequence = data.get(i).z31_sequence;
										sequence = sequence + end;
										str_sequence = str_sequence + sequence;
									}else{
										end=";";
										String sequence = data.get(i).z31_sequence;
										sequence = sequence + end;
										str_sequence = str_sequence + sequence;
									}
								}
								LogSuperUtil.i("zzhtest", "str_sequence="+str_sequence);
								payList.clear();
								payList.addAll(data);
								notpay_detail_rl.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							}else{
								payList.clear();
								adapter.notifyDataSetChanged();
							}
							
							
							PayData.getokPaySumMoney(new OkHttpUtil.MyOkHttpCallBack() {
								
								@Override
								public void onSucc(String s) {
									LogSuperUtil.i("zzhtest", "获取总钱数"+s);
									try {
										JSONObject jsonObject = new JSONObject(s);
										boolean result = jsonObject.getBoolean("result");
										if (result&&jsonObject.has("count")) {
											String summoney = jsonObject.getString("count");
											LogSuperUtil.i("zzhtest", "summoney====="+summoney);
											// Only totals containing a decimal point are applied.
											// "12.5" gives 12.5 and enables payment, "0.00" goes
											// to the zero branch, and "12" changes nothing,
											// keeping the previous sumMoeny.
											if (summoney.contains(".")) {
												double doublemoney = Double.valueOf(summoney);
												if (doublemoney>0) {
													conten_notpay.setVisibility(View.GONE);
													sumMoeny =  String.valueOf(doublemoney);
													pay_notpay.setText("支付");
													pay_notpay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pay_shape));
													money_notpay.setTextColor(context.getResources().getColor(R.color.chg));
													money_notpay.setText("合计￥"+doublemoney);
												}else{
													// With a zero total, alephState "2" also shows the
													// processing notice. Other states only grey out the
													// button, and with no alephState nothing changes.
													if (jsonObject.has("alephState")) {
														String alephState = jsonObject.getString("alephState");
														if (alephState.equals("2")) {
															conten_notpay.setVisibility(View.VISIBLE);
													        conten_notpay.setText("逾期使用费已收到，系统处理失败。管理员会在1个工作日内处理，请您耐心等候");
															sumMoeny =  String.valueOf(doublemoney);
															pay_notpay.setText("无需支付");
															money_notpay.setTextColor(context.getResources().getColor(R.color.gray_99));
															pay_notpay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.al_pay_shape));
															money_notpay.setText("合计￥"+doublemoney);		
															// Removing the listener makes the button inert, and
															// nothing in this class sets it again.
															pay_notpay.setOnClickListener(null);
														}else{
															pay_notpay.setText("无需支付");
															sumMoeny =  String.valueOf(doublemoney);
															money_notpay.setText("合计￥"+doublemoney);			
															money_notpay.setTextColor(context.getResources().getColor(R.color.gray_99));
															pay_notpay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.al_pay_shape));
															pay_notpay.setOnClickListener(null);
														}
													}
												}
												
											}
										}
										
										// getPayMsg runs after the total is applied, so its state
										// "0" check can still disable a button the total just
										// enabled.
										getPayMsg();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								@Override
								public void onFail(String err) {
									// getPayMsg is not called on this path, so the loader is
									// hidden here instead.
									progress.setState(2);
									LogSuperUtil.i("zzhtest", "获取总钱数"+"onFail");
								}
							});
							// Returning here stops the fall-through call to getPayMsg, which the
							// total callback already makes.
							return;
						}
					}
				}
				getPayMsg();
			}
			
			@Override
			public void onFail(String err) {
				LogSuperUtil.i("zzhtest", err);
				getPayMsg();
			}
		});
		
			 // Runs alongside the list request. Each of "0", "1", "-1" and "2" for "national" or
			 // "foreign" shows the same pending label and removes the click handler, while any
			 // other value leaves the button active.
			 PayData.getokPayPower(new OkHttpUtil.MyOkHttpCallBack() {
			
			@Override
			public void onSucc(String s) {
				try {
					JSONObject jsonObject = new JSONObject(s);
					if (jsonObject.has("national")) {
						String power1 = jsonObject.getString("national");
						if(power1.equals("0")){
							conten_ch.setText("");
							pay_ch.setText("即将开通");
							pay_ch.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.al_pay_shape));
							pay_ch.setOnClickListener(null);
						}else if(power1.equals("1")){
							conten_ch.setText("");
							pay_ch.setText("即将开通");
							pay_ch.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.al_pay_shape));
							pay_ch.setOnClickListener(null);
						}else if(power1.equals("-1")){
							LogSuperUtil.i("zzhtest", "zhong wen = -1");
							conten_ch.setText("");
							pay_ch.setText("即将开通");
							pay_ch.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.al_pay_shape));
							pay_ch.setOnClickListener(null);
						}else if(power1.equals("2")){
							conten_ch.setText("");
							pay_ch.setText("即将开通");
							pay_ch.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.al_pay_shape));
							pay_ch.setOnClickListener(null);
						}
					}
					if (jsonObject.has("foreign")) {
						String power = jsonObject.getString("foreign");
						if(power.equals("0")){
							pay_en.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.al_pay_shape));
							pay_en.setOnClickListener(null);
							pay_en.setText("即将开通");
							conten_en.setText("");
						}else if(power.equals("1")){
							pay_en.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.al_pay_shape));
							pay_en.setOnClickListener(null);
							pay_en.setText("即将开通");
							conten_en.setText("");
						}else if(power.equals("-1")){
							LogSuperUtil.i("zzhtest", "wai wen = -1");
							pay_en.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.al_pay_shape));
							pay_en.setOnClickListener(null);
							pay_en.setText("即将开通");
							conten_en.setText("");
						}else if(power.equals("2")){
							pay_en.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.al_pay_shape));
							pay_en.setOnClickListener(null);
							pay_en.setText("即将开通");
							conten_en.setText("");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(String err) {
				
			}
		});
	}

	/**
	 * Fetches the notice for the fee section and hides the loader whether the request succeeds or
	 * fails. The content is rendered as HTML, and state "0" disables pay_notpay whatever the total
	 * is.
	 */
	public void getPayMsg(){
		PayData.getZhinajin(new OkHttpUtil.MyOkHttpCallBack() {
			
			@Override
			public void onSucc(String s) {
				progress.setState(2);
				try {
					JSONObject jsonObject = new JSONObject(s);
					if (jsonObject.has("data")) {
						JSONObject msgObj = jsonObject.getJSONObject("data");
						if (msgObj.has("content")) {
							String content = msgObj.getString("content");
							tv_msg.setText(Html.fromHtml(content));
						}
						if (msgObj.has("state")) {
							String state = msgObj.getString("state");
							if (state.equals("0")) {
								pay_notpay.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.al_pay_shape));
								pay_notpay.setOnClickListener(null);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
			
			@Override
			public void onFail(String err) {
				progress.setState(2);
			}
		});
	}
	
	
	/**
	 * EventBus calls this on the main thread. Removing the sticky event stops it from being
	 * delivered again on a later registerSticky.
	 */
	public void onEventMainThread(PayEvent payEven) {
        LogSuperUtil.i("zzhtest", "支付结果成功？？？="+payEven.isPay());
        isPaying = false;
        initData();
        EventBus.getDefault().removeStickyEvent(payEven);
    }

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pay_ch:// 支付按钮(中文）
			// Checked before the throttle, so a payment in progress blocks every button until a
			// PayEvent arrives.
			if(isPaying) {
                ToastUtil.showToast(context, "支付进行中，请勿重复操作！");
                return;
            }
			// For example, an accepted tap at time t followed by another at t+3000 ms only shows
			// the retry toast.
			if((System.currentTimeMillis()-lastTime)>5000){
		    	lastTime = System.currentTimeMillis();
		    	isPaying = true;
			intent = new Intent(this, PayGuideActivity.class);
			intent.putExtra("ordername", "中文外借支付");
			intent.putExtra("ordertype", "national");
			// The lending payments send fixed amounts as strings: "100" here and "1000" for
			// foreign.
			intent.putExtra("money", "100");
			startActivity(intent);
			}else{
				ToastUtil.showToast(context, "请稍后重试！");				
			}
			break;
		case R.id.pay_en:// 支付按钮(外文）
			if(isPaying) {
                ToastUtil.showToast(context, "支付进行中，请勿重复操作！");
                return;
            }
			if((System.currentTimeMillis()-lastTime)>5000){
		    	lastTime = System.currentTimeMillis();
		    	isPaying = true;
				Intent intent1 = new Intent(this, PayGuideActivity.class);
				intent1.putExtra("ordername", "外文外借支付");
				intent1.putExtra("ordertype", "foreign");
				intent1.putExtra("money", "1000");
				startActivity(intent1);
			}else{
				ToastUtil.showToast(context, "请稍后重试！");				
			}
			break;
			
		case R.id.pay_notpay:// 支付按钮(逾期滞纳）
			LogSuperUtil.i("zzhtest", "summoney=="+sumMoeny);
			if(isPaying) {
				ToastUtil.showToast(context, "支付进行中，请勿重复操作！");
				return;
			}
			// isPaying is set only when a payment starts with a positive total.
			if((System.currentTimeMillis()-lastTime)>5000){
				// lastTime moves forward even when the total is not positive, so a tap on a zero
				// total also starts the 5 s wait.
				lastTime = System.currentTimeMillis();
				if (sumMoeny.contains(".")&& Double.valueOf(sumMoeny)>0 ) {
				isPaying = true;
			Intent intent2 = new Intent(this, PayGuideActivity.class);
			intent2.putExtra("ordername", "逾期使用费");
			// This payment sends an empty ordertype, and the items being paid travel in
			// str_sequence.
			intent2.putExtra("ordertype", "");
			intent2.putExtra("money", sumMoeny);
			intent2.putExtra("str_sequence", str_sequence);
			startActivity(intent2);
			}
			
			}else{
				ToastUtil.showToast(context, "请稍后重试！");
			}

			break;
		}
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches registerSticky in onCreate, so EventBus no longer holds this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
