/*
 * Holds one page of the pager: a WebView with JavaScript on, a loading animation and a retry text,
 * found by id after inflation. setData switches among loading, error and content, and hands
 * content to the page's script getData function. Tapping the retry text shows loading again and
 * calls the Reload callback that WebGroupView set for this page.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

/**
 * 加载页面，需要自定义页面，这个控制器只是展现模版
 */
public class WebLayout extends RelativeLayout {
	private WebView myWebView;
	private GifMovieView progressBar;
	private TextView textView;
	private WebGroupView.Reload reload;

	public WebLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebLayout(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child fields are only set here, so this view has to be inflated from a layout that
		// contains these ids before any other method is used.
		myWebView = (WebView) this.findViewById(R.id.web_layout_mwv);
		// With a WebViewClient set, URL loads are handled inside this WebView instead of being
		// passed to another app.
		myWebView.setWebViewClient(new WebViewClient());
		myWebView.getSettings().setJavaScriptEnabled(true);
		progressBar = (GifMovieView) this.findViewById(R.id.web_layout_pb);
		textView = (TextView) this.findViewById(R.id.web_layout_tv);
		textView.setOnClickListener(oClick);
	}

	public void setReload(WebGroupView.Reload reload) {
		this.reload = reload;
	}

	public void loadDataWithBaseURL(String template) {
		myWebView.loadDataWithBaseURL("file:///sdcard/", template, "text/html", "UTF-8", null);
	}

	OnClickListener oClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			textView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			if (reload != null) {
				reload.reload();
			}
		}
	};

	public void setData(String data) {
		// Empty or null data means the page is still loading, so the spinner shows.
		if (TextUtils.isEmpty(data)) {
			progressBar.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
		} else if (data.equals("error")) {
			// The "error" marker empties the page content and shows the retry text.
			myWebView.loadUrl("javascript:getData('','')");
			progressBar.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
		} else {
			myWebView.loadUrl("javascript:getData('','" + escapeJsString(data) + "')");
			progressBar.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * 改变图片数据
	 * 
	 * @param id
	 *            id
	 * @param url
	 *            地址
	 */
	public void changeImg(String id, String url) {
		myWebView.loadUrl("javascript:changeImg('" + escapeJsString(id) + "','" + escapeJsString(url) + "')");
	}

	private static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
					|| c == '&' || c == '%' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 改变头部样式
	 */
	public void changeHead() {
		myWebView.loadUrl("javascript:changeHeadColor()");
	}
}
