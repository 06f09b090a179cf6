/*
 * Shows a library web page inside a fragment and signs the stored user in by sending the saved
 * username and password as query parameters of a sign-on URL. onCreate must run first so
 * createView has a context, and onDestroy releases the WebView that createView built.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;

public class HomeReadFragment extends BaseFragment {
	private Context context;
	private WebView webview;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
		// Inflated with no parent, using the activity context saved in onCreate.
		View view = View.inflate(context, R.layout.fragment_resource, null);
		webview = (WebView) view.findViewById(R.id.webview);
		WebSettings setting = webview.getSettings();
		setting.setDefaultTextEncodingName("gbk");
		setting.setAllowFileAccess(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);// 无缓存
		setting.setDomStorageEnabled(true);
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setDatabaseEnabled(true);
		String username = LoginDataUtils.getRecord(context, "username");
		String password = LoginDataUtils.getRecord(context, "password");
		LogSuperUtil.i("bindcard", "username=" + username);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Uri.encode escapes reserved characters, so a password like "a&b" is sent as "a%26b" and
		// cannot split the query.
		String urlstr = "https://app.library.example/ssologin?username=" + Uri.encode(username) + "&password=" + Uri.encode(password);
		webview.loadUrl(urlstr);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling aborts any page whose certificate check fails.
				handler.cancel();
			}
		});
		webview.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back steps through page history; when none remains, false lets the activity
				// handle the key.
				if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
					webview.goBack();
					return true;
				}
				return false;
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		// Assumes createView ran, since webview is only assigned there.
		webview.destroy();
		super.onDestroy();
	}
}
