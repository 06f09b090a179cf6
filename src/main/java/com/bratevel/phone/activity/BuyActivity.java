package com.bratevel.phone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFActivity;
import com.bratevel.phone.util.PopupWindowUtil;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.util.ToastUtil;

public class BuyActivity extends BaseFActivity	{

	private WebView wbview;
	private Activity act;
	private PopupWindowUtil ppWindow;
	/**
	 * This result code is set only on the purchase success path, so a caller that started this
	 * page for a result can tell a completed purchase from any other exit.
	 */
	public static final int BUY_SUCCESS = 10001;
	private String who;
	private String jsonData = null;   //购买图书的参数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		jsonData = getIntent().getStringExtra("jsonData");
		who = getIntent().getStringExtra("who");
		setContentView(R.layout.activity_buy);
		ppWindow = new PopupWindowUtil(this);
		initview();
		initdata();
	}

	public void initview()	{
		wbview = (WebView) findViewById(R.id.at_buy_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initdata()	{
		wbview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wbview.getSettings().setJavaScriptEnabled(true);
		wbview.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Custom-scheme URLs are never loaded; returning true consumes them. Every other
				// URL falls through to default handling.
				if(url.startsWith("paysuccess://"))	{  //交易成功的回调
					ToastUtil.show(BuyActivity.this, R.string.pay_success);
					setResult(BUY_SUCCESS);
					act.sendBroadcast(new Intent("buyed_action"));
					Intent intent = new Intent("person_action");
					intent.putExtra("tag", "pay_success");
					act.sendBroadcast(intent);
					finish();
					return true;
				}else if(url.startsWith("rechargepaysuccess://")){
					ToastUtil.show(BuyActivity.this, R.string.pay_success);
					finish();
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		
		wbview.setWebChromeClient(new WebChromeClient(){
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress above 96 (97 to 100) counts as loaded and hides the popup; any lower
				// value calls show again on each update.
				if(newProgress > 96){
					ppWindow.hideLoadingPw();
				}else{
					ppWindow.showLoadingPw();
				}
			};
		});
		
		String url = null;
		//充值
		if(who != null && who.equals("recharge"))	{
			url = "http://public.example/v1/User/doRecharge/id/{$userId}/".replace("{$userId}", PreferencesUtil.getUserId(act));
		} else{ //购买
			url = "http://public.example/v1/User/buy/id/{$userId}".replace("{$userId}", PreferencesUtil.getUserId(act));
		}
		
		// The caller must supply the jsonData extra; it is encoded with the platform default
		// charset and sent as the POST body.
		byte[] jsonData_ = jsonData.getBytes();
		wbview.postUrl(url, jsonData_);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Hiding after super.finish keeps the loading popup from staying on screen when a success
		// callback ends the page while it is still loading.
		ppWindow.hideLoadingPw();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same who test as initdata, so listeners get one broadcast matching the flow,
		// whether or not the page ended on a success URL.
		if(who != null && who.equals("recharge"))	{   //充值
			act.sendBroadcast(new Intent("recharge_action"));
		} else{  //购买
			act.sendBroadcast(new Intent("order_action"));
		}
	}
}
