/*
 * Displays in a WebView the page named by the "url" intent extra, with a progress bar and a back
 * button that closes the screen. The WebView client checks every link the page follows. Links
 * containing a fixed share prefix have their id and type query parameters read into a
 * ColumnResEty, which is handed to IntentClient to open a details screen. All other links load in
 * the same WebView. The back key walks the web history before leaving, and onDestroy detaches and
 * destroys the WebView.
 */
package com.drarorel.android.nlc.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.OnClickFastListener;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.sdk.IntentClient;

import java.net.URLDecoder;

public class SubjectWebViewActivity extends BaseCommonActivity {
	private LinearLayout back;
	private WebView mWebView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_webview);
		setDefaultInit();
	}

	@Override
	protected void initView() {
		mWebView = (WebView) findViewById(R.id.webview_webview);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);  
		back = (LinearLayout)findViewById(R.id.back);
		// Closes the screen directly, skipping the web history that the back key walks through.
		back.setOnClickListener(new OnClickFastListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// initData dereferences mWebView, so it depends on initView having already assigned it
		// from the layout.
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Wide viewport together with overview mode makes the page start zoomed out to fit the
		// screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);

		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		mWebView.requestFocus();

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogSuperUtil.i("devtest","url=" + url);
				// The match is a substring check, so the prefix anywhere in the URL, even inside a
				// query value, triggers interception.
				if (url.contains("http://app.library.example/longqianShare")) {
					// 拦截资源分享链接，解析参数后打开资源详情页
					try {
						UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(url);
						String  at = urlQuerySanitizer.getValue("fn");

						// id and type must parse as numbers; if either is missing or non-numeric
						// (for example type=abc), parsing throws, the exception is only printed,
						// no details screen opens, and the link is still consumed by the return
						// below.
						String mParam = Uri.parse(url).getQueryParameter("id");
						if (mParam != null) {
							mParam = URLDecoder.decode(mParam, "Utf-8");
						}
						long id = Long.parseLong(mParam);

						String m2Param = Uri.parse(url).getQueryParameter("name");
						if (m2Param != null) {
							m2Param = URLDecoder.decode(m2Param, "Utf-8");
						}
						// name is only logged; it is not passed on to ColumnResEty.
						String name = m2Param;

						String m3Param = Uri.parse(url).getQueryParameter("type");
						if (m3Param != null) {
							m3Param = URLDecoder.decode(m3Param, "Utf-8");
						}
						int type = Integer.parseInt(m3Param);
						ColumnResEty columnResEty = new ColumnResEty();
						columnResEty.setResId(id);
						columnResEty.setResType(type);
						IntentClient.gotoDetailsAct(SubjectWebViewActivity.this, columnResEty);
						LogSuperUtil.i("devtest", "id=" + id + "name=" + name + "type=" + type);
					} catch (Exception e) {
						e.printStackTrace();
					}

					return true; 
				} else {
					// Loading the link here and returning true keeps navigation inside this
					// WebView instead of handing it to another app.
					view.loadUrl(url);
					return true;
				}
			} 

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
		});


		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Progress runs from 0 to 100: at 40 the bar is shown at 40, and at 100 it is
				// hidden.
				if(progress == 100){

					progressBar.setVisibility(View.GONE);  

				}else{

					progressBar.setVisibility(View.VISIBLE);  
					progressBar.setProgress(progress);

				}
			}
		});



		// Without a url extra nothing is loaded and the view stays blank.
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// The view is blanked and its history cleared, then it is removed from its parent
			// before destroy(). The field is nulled so that onKeyDown and this null check never
			// touch a destroyed view.
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();

			((ViewGroup) mWebView.getParent()).removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	//按返回键时网页中后退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When no earlier page exists, the default handling runs, which normally finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& mWebView.canGoBack()) {
			mWebView.goBack(); 
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
