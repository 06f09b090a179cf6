/*
 * A base screen for static guide pages. onCreate inflates a layout with a back bar and a WebView,
 * enables JavaScript, and loads whatever address the subclass returns from getUrl. Tapping the
 * back bar closes the screen.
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
 * A page of the library's guides, shown in a WebView under a back bar.
 */
public abstract class GuideWebActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Called once, from onCreate, to choose the page to load.
	 */
	protected abstract String getUrl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_web);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.guide_web);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Used only for pages that don't declare their own charset.
		webSettings.setDefaultTextEncodingName("utf-8");
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getUrl());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
		}
	}
}
