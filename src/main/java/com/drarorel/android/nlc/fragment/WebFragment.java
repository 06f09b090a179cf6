/*
 * Shows a web page whose URL is passed in through newInstance, and turns certain page navigations
 * into native app actions. onCreate reads the arguments, then onViewCreated configures the WebView
 * and loads the URL. The WebViewClient checks each navigation against fixed URL patterns and
 * either opens a book screen, shares through the Wechat platform, opens MyEwmActivity, switches
 * the main screen or finishes the host activity. The WebChromeClient drives the progress bar and
 * moves fullscreen video into the fl_video overlay, switching orientation. onDestroy tears the
 * WebView down, and the host calls onKeyDown to step back through page history.
 */
package com.drarorel.android.nlc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ElectronicResourcesDetailsBookActivity;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.activity.MyEwmActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.setting.PersonMessageActivity;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.PackageInfoUtil;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts one WebView per instance; the arguments must be set through newInstance before onCreate
 * for any page to load.
 */
public class WebFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Fullscreen view handed over by the WebChromeClient while video is shown; null means no
     * fullscreen view is active, and onShowCustomView relies on that to turn away a second
     * request.
     */
    private  View mCustomView;
    /**
     * URL to load, read from the arguments in onCreate and used once in onViewCreated.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Kept so onHideCustomView can tell the WebView its custom view has been removed.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Overlay container (fl_video) that holds the fullscreen view above the WebView.
     */
    private FrameLayout mLayout;
    /**
     * Set to null in onDestroy after it has been destroyed.
     */
    public WebView mWebView;
    /**
     * Host activity captured in onViewCreated; dialogs, intents, finish calls and orientation
     * changes all go through it.
     */
    private FragmentActivity mContext;
    private ProgressBar pg1;

    public WebFragment() {
        // Required empty public constructor
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        mWebView = (WebView) view.findViewById(R.id.webview);
        pg1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        mLayout = view.findViewById(R.id.fl_video);
        // Holds whatever onCreate read from the arguments, so it is null when the fragment was
        // built without newInstance.
        String banner_HREF = mParam1;

       WebSettings webSettings = mWebView.getSettings();

        // 支持获取手势焦点，输入用户名、密码或其他
        mWebView.requestFocus();
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(true);//支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //支持内容重新布局
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);// 保存表单数据
        webSettings.setJavaScriptEnabled(true);// 启用支持javascript

        webSettings.setGeolocationEnabled(true);// 启用地理定位
        webSettings.setDomStorageEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets an HTTPS page load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            // Patterns are tested in order with contains, so the first match wins and a pattern
            // found anywhere in the URL, even in a query value, counts. Every branch returns true,
            // so the WebView never navigates by itself; URLs that match no native action are
            // reloaded into this same view with loadUrl.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前的webview中跳转到新的url
                if(url.contains("http://zstp.vendor.example/?id")||url.contains("https://openbook.vendor.example/openbook.html?id=")){
                   toBook(url);
                }else if(url.contains("https://sharereport.vendor.example")){
                   toshare();
                }else if(url.contains("https://resourceservices.vendor.example/codepage.html")){
                    toEwm();
                }else if(url.contains("https://resourceservices.vendor.example/resourceservices.html")){
                    // Calls toResourceFrgment on MainActivity's instance, then finishes the host
                    // so that screen becomes visible.
                    MainActivity.getInstance().toResourceFrgment();
                    mContext.finish();
                }else if(url.contains("https://resourceservices.vendor.example/login.html")){
                    // Logs the user out before opening the login screen; the host is finished so
                    // back does not return to this page.
                    PersonMessageActivity.onLoginOut();
                    Intent itent = new Intent(mContext,LogInActivity.class);
                    startActivity(itent);
                    mContext.finish();
                }else if(url.contains("https://resourceservices.vendor.example/index.html")||url.contains("https://resourceservices.vendor.example/close.html")){
                    mContext.finish();
                }else if(url.contains("http://app.library.example/share/privacyView")){
                    view.loadUrl(url);
                }else{
                    view.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon){


            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load: the first call defines a page function that removes
                // the first element with class 'navigation', the second call runs it. On a page
                // with no such element the script throws inside the page and nothing is removed.
                view.loadUrl("javascript:function hideBanner() {"
                        + "var banners = document.getElementsByClassName('navigation');"
                        + "var firstbanner = banners[0];"
                        + "firstbanner.remove();" + "}");
                view.loadUrl("javascript:" + "hideBanner();");
                super.onPageFinished(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {

                super.onReceivedSslError(view, handler, error);

            }
        });
        // Exposes this fragment to page script as the object named android; only methods marked
        // @JavascriptInterface, here saveJSImg, can be called from it.
        mWebView.addJavascriptInterface(this,"android");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A value of 100 hides the bar; any lower value shows it again, so the bar returns
                // at the start of each new load.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pg1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pg1.setProgress(newProgress);//设置进度值
                }
            }
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A request arriving while a fullscreen view is already shown is refused by
                // reporting the new view as hidden right away.
                if (mCustomView != null) { //已经是全屏的情况，直接回调即可
                    callback.onCustomViewHidden();
                } else {
                    // The view and callback are stored so onHideCustomView can undo this; the
                    // overlay is brought forward and the activity is forced to landscape.
                    mCustomView = view;
                    mCustomView.setVisibility(View.VISIBLE);
                    mCustomViewCallback = callback;
                    mLayout.addView(mCustomView);
                    mLayout.setVisibility(View.VISIBLE);
                    mLayout.bringToFront();
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Ignores a hide that has no matching show, so the orientation is not reset
                // needlessly.
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                mLayout.removeView(mCustomView);
                mCustomView = null;
                mLayout.setVisibility(View.GONE);
                // Any exception from the callback is swallowed so the orientation reset below
                // still runs.
                try {
                    mCustomViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                }
                // Always returns to portrait, whatever orientation was in use before fullscreen.
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        });

        LogSuperUtil.i("webtest","传递的网页="+banner_HREF);
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(banner_HREF) ){
            mWebView.loadUrl(banner_HREF); // 加载显示
        }

    }

    /**
     * Stores both strings in the arguments bundle, which the fragment keeps across recreation;
     * onCreate reads them back.
     */
    public static WebFragment newInstance(String param1, String param2) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and onViewCreated then loads nothing.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_web2, container, false);
    }
    /**
     * Callable from page script as android.saveJSImg; it only shows a short toast on the host
     * activity.
     */
    @JavascriptInterface
     public void saveJSImg(String imgUrl) {


        Toast.makeText(mContext, "msg", Toast.LENGTH_SHORT).show();

    }
    /**
     * Needs a cached login; without one it shows the login dialog and stops. The shared page URL
     * carries the cached account, so account 123 gives a code value of 123. If the Wechat client
     * is not installed only a toast is shown; the listener callbacks are empty, so the share
     * result is not reported back.
     */
    private void toshare() {
        LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
        if (loginBean == null) {
            showLoginDialog();
            return;
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle("年度账单");
        shareParams.setUrl("http://app.library.example/atlas/yeardata.html?code="+ loginBean.account);
        shareParams.setImageUrl("https://app.library.example/userreport/71d3485974e74d7a99c57b53b5571b33.png");
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        //判断用户是否安装微信
        if(!wechat.isClientValid()){
            Toast.makeText(mContext, "请安装微信客户端", Toast.LENGTH_SHORT).show();
        }else  {
            wechat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });

            wechat.share(shareParams);
        }
    }
     /**
      * Two gates apply: the token held by CountryLibraryApplication must be non-empty and a cached
      * LoginBean must exist, or the login dialog is shown. Only a role equal to "JS0002" opens
      * MyEwmActivity; any other role gets the reader-card dialog.
      */
     private void toEwm() {
        if(TextUtils.isEmpty(CountryLibraryApplication.token)){
            showLoginDialog();
        }else{
              LoginBean loginBeanFromCache = LoginDataUtils.getLoginBeanFromCache(mContext);
              if(loginBeanFromCache!=null){
                  if("JS0002".equals(loginBeanFromCache.role)){
                      Intent intent = new Intent(mContext, MyEwmActivity.class);
                      mContext.startActivity(intent);
                  }else{
                      showToLoginReaderCardDialog();
                  }
              }else{
                  showLoginDialog();
              }

        }
    }


    /**
     * Holds the most recently created dialog; the click listeners read it at click time, so they
     * dismiss whichever dialog was built last.
     */
    Dialog dialog;
    private void showToLoginReaderCardDialog() {

        // Both dialogs reuse the setting_cache layout: the view with id sure becomes the
        // go-to-login button and the view with id no only dismisses, whatever the variable names
        // suggest.
        View dialogView = View.inflate(mContext, R.layout.setting_cache, null);

        TextView cancel = (TextView) dialogView.findViewById(R.id.sure);
        TextView sure = (TextView) dialogView.findViewById(R.id.no);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        title.setText("请用读者卡账号登录");
        cancel.setText("去登录");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LogInActivity.class);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Window size and gravity are set after show, making the dialog centered and sized to its
        // content.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

    }
    /**
     * Same layout and behaviour as the reader-card dialog, with a plain login prompt; used when no
     * token or cached login exists.
     */
    private void showLoginDialog() {

        View dialogView = View.inflate(mContext, R.layout.setting_cache, null);

        TextView cancel = (TextView) dialogView.findViewById(R.id.sure);
        TextView sure = (TextView) dialogView.findViewById(R.id.no);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        title.setText("请登录");
        cancel.setText("去登录");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LogInActivity.class);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

    }
    /**
     * Turns a book link into a native details screen. The title query parameter is URL-decoded
     * (a%20b or a+b both become a b) and then used in a title search. The cached account is used
     * if present, otherwise the literal string "defult". Any exception while building the request
     * ends the method without a request being sent.
     */
    private void toBook(String url  ) {
        String title = null;
        try {
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
            String value = sanitizer.getValue("bookId");
            Uri uri = Uri.parse(url);
            String titles = uri.getQueryParameter("title");
            if(titles!=null){
                title = URLDecoder.decode(titles, "Utf-8");
            }


            String loginStr = "defult";
            LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(CountryLibraryApplication.getInstance());
            if(loginBean!=null){
                loginStr = loginBean.account;
            }
            // Asks for one result from position 1; with account 123 and title abc the query reads
            // loginAccount=123&type=title&content=abc&start=1&length=1 followed by the app
            // version. With no title, the content parameter is left out.
            String url2 = "http://app.library.example/app/metadata/search?loginAccount=" + loginStr + "&type=title"+ (TextUtils.isEmpty(title) ? "" : "&content=" + title)+"&start=" + 1 + "&length=" + 1+"&appversion="+ PackageInfoUtil.getVersionName();

            OkHttpUtil.getInstance().getToo(url2, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String json_result) {
                    try {
                        JSONObject jsonObject = new JSONObject(json_result);
                        boolean result = jsonObject.optBoolean("result");
                        // Only a true result opens the details screen, using the first element of
                        // data. A missing or empty data array throws a JSONException, which is
                        // caught and printed, so nothing opens; onFail does nothing.
                        if(result){
                            JSONArray data = jsonObject.getJSONArray("data");
                            MediaSourceBean bean = new Gson().fromJson(data.get(0).toString(),MediaSourceBean.class);
                            ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(mContext,bean,1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFail(String info) {

                }
            });
        } catch (Exception e) {
            return;
        }

    }
    /**
     * Loads an empty page and clears history before detaching and destroying, so the WebView stops
     * showing content first; it is removed from its parent before destroy, and nulling the field
     * keeps later code from using a destroyed view.
     */
    @Override
    public void onDestroy() {
        if (mWebView!=null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
    /**
     * Called by the host on back: goes back one page when history exists and otherwise does
     * nothing, so leaving the screen is left to the caller.
     */
    public void onKeyDown() {
         if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }



}
