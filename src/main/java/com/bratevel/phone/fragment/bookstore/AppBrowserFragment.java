/*
 * Shows a web page inside the app and keeps its own back stack of visited addresses. The start
 * address comes from the "url" argument. Each link the user follows pushes the page being left
 * onto historyUrl, and the title back button pops from that list. Once the list is empty, the back
 * button hands control to the host through AppBrowserFragmentInterface.goBack. MyWebViewClient
 * keeps currentUrl in step with the page that is loading and shows or hides the progress view.
 */
package com.bratevel.phone.fragment.bookstore;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AppBrowserFragment extends BaseFragment {
	private WebView webView;
	private View loadProgressV;
	// 历史点击的url
	private List<String> historyUrl = new ArrayList<String>();
	// 当前链接的地址
	private String currentUrl = "";
	/**
	 * Host callback used to leave the browser; it must be set before the back button is pressed
	 * with an empty history.
	 */
	AppBrowserFragmentInterface appBrowserFragmentInterface;

	public void setAppBrowserFragmentInterface(
			AppBrowserFragmentInterface appBrowserFragmentInterface) {
		this.appBrowserFragmentInterface = appBrowserFragmentInterface;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_app_browser, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initRootView() {
		super.initRootView();
		// 网页内容显示组件
		webView = (WebView) findViewById(R.id.fr_web_v);
		// 加载内容进度条
		loadProgressV = findViewById(R.id.web_layout_pb);
		WebSettings webSettings = webView.getSettings();
		// 设置支持javascript
		webSettings.setJavaScriptEnabled(true);
		// 设置支持缩放
		webSettings.setSupportZoom(true);
		// 设置内置的缩放控件，若为false，则该WebView不可缩放
		webSettings.setBuiltInZoomControls(true);
		// 是否显示原生的缩放控件
		webSettings.setDisplayZoomControls(false);
		// 支持viewport宽度
		webSettings.setUseWideViewPort(true);
		// 自适应屏幕
		webSettings.setLoadWithOverviewMode(true);

		webView.clearCache(false);
		webView.setWebViewClient(new MyWebViewClient());
		// 返回
		findViewById(R.id.title_left_iv).setOnClickListener(l);
		// The "url" string must be present in the arguments; it is the first page and the bottom
		// of the back stack.
		String url = getArguments().getString("url");
		webView.loadUrl(url);
	}

	private View.OnClickListener l = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.title_left_iv) {
				// The title back button walks historyUrl and closes the browser through the host
				// callback once it is empty.
				doBackClick();
			}
		}
	};

	private void doBackClick() {
		if (historyUrl.isEmpty()) {
			appBrowserFragmentInterface.goBack();
		} else {
			// Loading from code does not pass through shouldOverrideUrlLoading, so going back adds
			// no new history entry, while onPageStarted still moves currentUrl to the restored
			// page.
			webView.loadUrl(historyUrl.get(historyUrl.size() - 1));
			historyUrl.remove(historyUrl.get(historyUrl.size() - 1));
		}
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// currentUrl is empty only before the first page starts, so a navigation at that point
			// records nothing in historyUrl.
			if (TextUtils.isEmpty(currentUrl)) {
			} else {
				historyUrl.add(currentUrl);
			}
			view.loadUrl(url);
			// Returning true marks the navigation as handled here, since view.loadUrl above has
			// already started it.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			currentUrl = url;
			loadProgressV.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadProgressV.setVisibility(View.GONE);
		}
	}

	interface AppBrowserFragmentInterface {
		void goBack();
	}
}
