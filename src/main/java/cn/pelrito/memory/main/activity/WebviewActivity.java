/*
 * Hosts a WebView page that is opened with a URL passed in the launching Intent, and shows the
 * page title in the activity's title bar. initExtraData reads the Intent extras first; initViews
 * then wires the title bar and calls initWebView, which applies the settings, installs the
 * clients, loads the URL and attaches the long-press handler. Long-pressing an image offers a save
 * dialog that asks for storage permission and then hands the file to DownloadManager. The
 * from_scheme flag is kept in a field and makes both the title bar's back button and the system
 * back call Router.startMemory on exit.
 */
package cn.pelrito.memory.main.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmWebviewBinding;
import cn.pelrito.memory.main.utils.CommonUtils;
import cn.pelrito.memory.main.utils.download.DownloadInfo;
import cn.pelrito.memory.main.utils.download.DownloadManager;
import cn.pelrito.memory.main.utils.download.DownloadResponseHandler;

import com.lee.upload.utils.FileUtils;
import com.lee.upload.utils.Md5;
import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.library.utils.LogUtils;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.library.utils.permission.RxPermissionUtils;
import com.calvemex.widget.view.CommonTitleBar;

import java.io.File;

public class WebviewActivity extends BaseActivity<BasePresenter,ActivityMmWebviewBinding> {


    private static final String TAG = "WebviewActivity";
    /**
     * URL to load, taken from the extra_url extra; never null after initExtraData.
     */
    private String mUrl;
    /**
     * True when the Intent carried from_scheme=true; decides whether leaving this screen also
     * starts Router.startMemory.
     */
    private boolean mIsFromScheme;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_webview;
    }

    @Override
    public void initExtraData(Bundle bundle) {
        super.initExtraData(bundle);
        mUrl = getIntent().getStringExtra("extra_url");
        mIsFromScheme = getIntent().getBooleanExtra("from_scheme",false);
        // A missing extra becomes an empty string, so the later loadUrl and log calls never
        // receive null.
        if (mUrl == null) {
            mUrl = "";
        }


    }

    @Override
    public void initViews(View root,Bundle savedInstanceState) {
        super.initViews(root, savedInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button of the title bar
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON){
                    // Router.startMemory is called before finish(), so the new screen is started
                    // before this one closes.
                    if (mIsFromScheme) {
                        Router.startMemory(WebviewActivity.this);
                    }
                    finish();
                }

            }
        });


        initWebView();
    }

    private void initWebView() {
        // Base settings such as JavaScript and DOM storage are applied before any page is loaded.
        initWebviewAttr();
        mBinding.webview.getSettings().setSupportZoom(true);
        mBinding.webview.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        mBinding.webview.getSettings().setDisplayZoomControls(false);
        // Remote debugging of the page is turned on only for debuggable builds on API 19 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mBinding.webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each title the page reports replaces the title bar's center text.
                mBinding.titleBar.setCenterText(title);
            }
        });
        mBinding.webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i(TAG,"shouldOverrideUrlLoading url=" + url);
                // URLs with this prefix are handed to the system as an ACTION_VIEW intent for
                // another app to handle. All other URLs are reloaded in this same WebView, and
                // returning true means no link ever leaves it for an external browser.
                if (url.startsWith("wtloginmqq://ptlogin/qlogin")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load on any certificate error, with no prompt
                // to the user.
                handler.cancel();
            }
        });
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, compatibility mode lets some insecure subresources load on
            // HTTPS pages.
            mBinding.webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mBinding.webview.loadUrl(mUrl);
        LogUtils.i(TAG,"loadUrl " + mUrl);
        initWebviewListener();
    }

    private void initWebviewAttr() {
        // Skips all setup if the binding has no WebView.
        if (mBinding.webview == null) {
            return;
        }
        WebSettings webSettings = mBinding.webview.getSettings();
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // On API 16 and later, scripts in file: pages may not read other file: or cross-origin
            // content.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    private void initWebviewListener() {
        mBinding.webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = mBinding.webview.getHitTestResult();
                // Only plain images and linked images open the dialog; for those getExtra returns
                // the image URL.
                if(result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    final String picUrl = result.getExtra();
                    LogUtils.i(TAG,"图片类型长按 picUrl=" + picUrl);
                    AlertDialog alertDialog = new AlertDialog.Builder(WebviewActivity.this)
                            .setItems(new String[]{"保存图片", "取消"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Index 0 ("保存图片") starts the download and index 1 ("取消") only
                                    // closes the dialog, matching the order of the items array.
                                    switch (which) {
                                        case 0:
                                            downloadImage(picUrl);
                                            dialog.dismiss();
                                            break;
                                        case 1:
                                            dialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            })
                            .create();
                    alertDialog.show();
                    // Returning true consumes the long press; for non-image targets false leaves
                    // the default handling in place.
                    return true;
                }
                return false;
            }
        });
    }


    private void downloadImage(final String imageUrl){


        // The file name comes from the URL. If FileUtils does not see it as an image, it is
        // replaced by its Md5.md5s digest plus ".jpg". For example, a name with no image extension
        // becomes "<digest>.jpg", while "photo.png" stays as it is.
        String fileName = CommonUtils.getInstance().getFileNameByUrl(imageUrl);
        if(!FileUtils.isImageType(this, fileName)){
            fileName = Md5.md5s(fileName) + ".jpg";
        }
        String rootPath = Constant.SD_CARD_MEMORY;
        String picPath = Constant.SD_CARD_PICTURE_DIR;
        // A final copy is needed because fileName is reassigned above, and the anonymous callback
        // can only capture effectively final locals.
        final String tempFileName = fileName;
        // The folder checks and the download run only inside accept, once the storage permissions
        // below have been requested through RxPermissionUtils.
        RxPermissionUtils.getInstance().applyBoll(this, new RxPermissionUtils.PermissionCallBack() {
            @Override
            public void accept() throws SecurityException {
                com.calvemex.library.utils.FileUtils.isFolderExists(rootPath);
                com.calvemex.library.utils.FileUtils.isFolderExists(picPath);
                final DownloadInfo downloadInfo = new DownloadInfo(imageUrl);
                downloadInfo.setType(1002);
                // The target path is the picture directory joined with the chosen name; the title
                // and file name use that same name.
                downloadInfo.setTargetUrl(picPath+ File.separator + tempFileName);
                downloadInfo.setFileName(tempFileName);
                downloadInfo.setTitle(tempFileName);
                downloadInfo.setImageUrl(imageUrl);
                downloadInfo.setAddTime(System.currentTimeMillis());
                downloadInfo.setDownloadState(0);

                DownloadManager.getInstance(WebviewActivity.this).download(downloadInfo, new DownloadResponseHandler() {
                    @Override
                    public void onFinish(DownloadInfo downloadInfo, final File download_file) {

                        // The media-scanner broadcast asks the system to index the saved file so
                        // it shows up in the gallery.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //发送广播通知刷新图库，显示图片
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(download_file)));
                            }
                        });

                        ToastUtils.show("图片下载完成，保存路径" + download_file.getAbsolutePath());
                    }

                    @Override
                    public void onCancle(DownloadInfo downloadInfo) {
                    }

                    @Override
                    public void onPause(DownloadInfo downloadInfo) {
                    }

                    @Override
                    public void onProgress(DownloadInfo downloadInfo, int progress) {
                    }

                    @Override
                    public void onFailure(DownloadInfo downloadInfo, String error_msg) {
                    }
                });

            }
        },new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE});


    }
    @Override
    public BasePresenter createPresenter() {
        // This screen has no presenter, so null is returned to the base class.
        return null;
    }

    @Override
    public void onBackPressed() {
        // The activity is finished by super first, and then Router.startMemory is launched when it
        // was opened with from_scheme.
        super.onBackPressed();
        if (mIsFromScheme) {
            Router.startMemory(WebviewActivity.this);
        }
    }
}
