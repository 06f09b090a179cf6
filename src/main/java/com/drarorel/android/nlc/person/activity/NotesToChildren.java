/*
 * Shows the notes for children and teenagers by loading a fixed page into a WebView with
 * JavaScript on. Links opened in the page stay in the same view, and the back row finishes the
 * activity.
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

/**
 * 少年儿童须知页面
 */
public class NotesToChildren extends BaseActivity implements View.OnClickListener {
	/**
	 * The one page this screen loads; initWeb reads it.
	 */
	private final String URL = "http://app.library.example/dzzn/snettsgrgxz.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notes_to_children);
		initView();
	}

	public void initView() {
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		WebView wlfwaqNotes = (WebView) findViewById(R.id.notes_to_children_web);
		initWeb(wlfwaqNotes);
		rl_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回
			case R.id.rl_back:
				finish();
				break;
		}
	}

	private void initWeb(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// The page load starts before the client is set; later link clicks go through the client
		// below.
		webView.loadUrl(URL);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// and stops it handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}
}
