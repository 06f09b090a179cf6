/*
 * Shows one fixed web page in a WebView, with a back row that finishes the activity.
 */
package com.drarorel.android.nlc.person.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;

public class IllegalProcessActivity extends BaseActivity implements View.OnClickListener{

	//违规处理
    private final String URL="http://app.library.example/dzzn/wgclff.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illegal_process);
		initView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the back row is handled here; any other id does nothing.
			case R.id.rl_back:
				finish();
				break;
		}
	}
	
    
	/**
	 * 界面初始化
	 */
	public void initView(){
		RelativeLayout rLayout=(RelativeLayout) findViewById(R.id.rl_back);
		WebView webView = (WebView) findViewById(R.id.illegal_process_web);
		initWeb(webView);
		// 返回
		rLayout.setOnClickListener(this);
	}

	
	
	/**
	 * Turns on JavaScript and a UTF-8 default text encoding. The client loads each followed link
	 * into this same view and returns true, so navigation stays inside the activity instead of
	 * passing to another app.
	 */
	private void initWeb(WebView webview){
		WebSettings settings=webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		webview.loadUrl(URL);
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
}
