/*
 * Shows a web page in a WebView, with a URL built from the account and commName in the stored
 * login record. A progress bar stays visible until loading reaches 100. The back key walks the
 * WebView's history before leaving. The WebView is destroyed together with the fragment.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.data.HomeData;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.google.gson.Gson;

public class HomeBookFragment extends BaseFragment {

	private Context context;
	private WebView webview;
	private ProgressBar pg1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
		// Inflated with a null parent, so the layout root's own layout parameters are not applied
		// against the container.
		View view = View.inflate(context, R.layout.fragment_resource, null);
		pg1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		webview = (WebView) view.findViewById(R.id.webview);

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBlockNetworkImage(false);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setTextZoom(100);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 支持http和https
			webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		WebSettings webSettings = webview.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// Always loads from the network and ignores the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置可以支持缩放
		webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
		webSettings.setDisplayZoomControls(false);// 不出现系统缩放按键
		webSettings.setSupportZoom(true);// 设置可以支持缩放
		// Reads the saved login JSON and parses it with Gson into LoginBean, whose account and
		// commName feed HomeData.getBookUrl.
		String data = LoginDataUtils.getRecord(context, "login");
		Gson gson = new Gson();
		LoginBean bean = gson.fromJson(data, LoginBean.class);
		LogSuperUtil.i("bindcard", "bean=" + bean);
		String account = "";
		String username = "";
		if (!TextUtils.isEmpty(bean.type)) {
			account = bean.account;
			username = bean.commName;
		} else {
			account = bean.account;
			username = bean.commName;
		}

		LogSuperUtil.i("bindcard", "account=" + account + ",username=" + username);
		String url = HomeData.getBookUrl(account, username);
		LogSuperUtil.i("bindcard", "返回url=" + "=" + url);
		webview.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes the back key only while the WebView has history; otherwise it returns
				// false so the host handles back.
				if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
					webview.goBack();
					return true;
				}
				return false;
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link inside this WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancels loading whenever the certificate check fails, so such pages never
				// display.
				handler.cancel();
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hides the bar at 100 and otherwise shows the current percentage, so it reappears
				// for each new navigation.
				if (newProgress == 100) {
					pg1.setVisibility(View.GONE);
				} else {
					pg1.setVisibility(View.VISIBLE);
					pg1.setProgress(newProgress);
				}
			}
		});
		// An empty URL loads nothing and leaves the WebView blank.
		if (!TextUtils.isEmpty(url)) {
			webview.loadUrl(url);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		// Frees the WebView's native resources before the fragment is torn down.
		webview.destroy();
		super.onDestroy();
	}
}
