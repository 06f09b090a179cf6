/*
 * Shows one chapter file in a WebView that loads a bundled reader page, and connects that page to
 * the chapter navigation helpers. The page gets the chapter bytes as Base64 through the
 * "AndroidInterface" bridge, and it calls back when rendering succeeds, when it fails, or when the
 * reader reaches the start or end of the chapter. Those chapter-edge callbacks become debounced
 * requests to EpubChapterRouter, using the cbid and cid values that EpubChapterSession provides. A
 * transparent overlay turns swipes and taps into page turns and into showing or hiding the menus.
 * The menus adjust brightness, font size and background colour, and font size and background
 * colour are saved in the "ReaderPrefs" preferences. A loading overlay stays up until the page
 * reports success or failure, or until a 20-second timeout fires.
 */
package com.drarorel.android.nlc.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.utils.BookFileStore;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.fenriro.catalog_bookmark.EpubChapterRouter;
import org.fenriro.catalog_bookmark.EpubChapterSession;

public class EpubReaderActivity extends BaseActivity {
    private WebView webView;
    private LinearLayout topMenu;
    private LinearLayout bottomMenu;
    private View touchOverlay;
    private String epubPath;
    /**
     * Starts at 16 and is replaced from "ReaderPrefs" in onCreate; the font buttons keep it
     * between 10 and 36 inclusive.
     */
    private int currentFontSize = 16;
    /**
     * Pixel distances along x only. A move beyond 50 marks the gesture as a swipe, and a release
     * beyond 150 turns the page; a 100px drag is therefore a swipe that does nothing on release.
     */
    private static final int CLICK_THRESHOLD = 50;
    private static final int SWIPE_THRESHOLD = 150;
    private boolean menuShown = false;
    private float downX, downY;
    private boolean isSwiping = false;
    private SeekBar brightnessSeekBar;
    private Button decreaseFontBtn, increaseFontBtn;
    private TextView fontSizeDisplay;
    /**
     * This class only reads noPrevId and noNextId; when one is true, requests in that direction
     * are refused with a toast instead of being routed.
     */
    public static boolean noPrevId = false;
    public static boolean noNextId = false;
    /**
     * One-shot flag taken from EpubChapterSession in onCreate and cleared as soon as it is acted
     * on, so it shows the loading overlay once.
     */
    public static boolean showLoadingInNextInstance = false;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; any larger file is refused before it is read into
     * memory and Base64-encoded.
     */
    private static final long MAX_CHAPTER_FILE_BYTES = 50 * 1024 * 1024L;
    private String cbid = "";
    private String cid = "";
    /**
     * 0 means previous chapter, 1 means next chapter, and 2 is passed when the current chapter is
     * requested again after its file was deleted.
     */
    int preOrNext;
    /**
     * "end" after a request for the previous chapter and "start" after one for the next;
     * onPageFinished hands it to the page once and then clears it.
     */
    private String jumpTarget = null;
    private LinearLayout loadingYuanyue;
    private CountDownTimer loadingTimer;
    /**
     * A neighbour request made less than 800 ms after the last accepted one is dropped;
     * lastNeighborRequestAt changes only when a request is accepted.
     */
    private static final long NEIGHBOR_REQUEST_INTERVAL_MS = 800L;
    private long lastNeighborRequestAt = 0L;
    /**
     * Holds the WebView's pending file-chooser callback between onShowFileChooser and
     * onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private static final int FILE_CHOOSER_REQUEST_CODE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epub_reader);
        SharedPreferences prefs = getSharedPreferences("ReaderPrefs", MODE_PRIVATE);
        // The font size is read before the WebView exists; it reaches the page through
        // setupFontSizeControl and again in onPageFinished.
        currentFontSize = prefs.getInt("fontSize", 16);

        epubPath = getIntent().getStringExtra("EPUB_PATH");

        // The session values are read before the file check so the re-download request below can
        // use cbid and cid.
        showLoadingInNextInstance = EpubChapterSession.isShowLoadingIcon(this);
        cid = EpubChapterSession.getChapterCid(this);
        cbid = EpubChapterSession.getChapterCbid(this);

        // 进入阅读器前打开一次文件：截断/缺失/非法则删除并重新下载，不展示阅读器
        if (!isChapterFileUsable()) {
            LogSuperUtil.e("readertest", "章节文件不可用，重新下载: " + epubPath);
            // An unusable file is deleted, the same chapter is requested again with mode 2, and
            // this instance finishes before any view setup runs, so no reader is shown for the bad
            // file.
            BookFileStore.delete(new File(epubPath));
            preOrNext = 2;
            EpubChapterRouter.openChapter(this, cbid, cid, 2);
            finish();
            return;
        }

        // Neighbour prefetch starts only after the current file has passed the check.
        EpubChapterRouter.prefetchNeighbors(this, cbid, cid);

        if (showLoadingInNextInstance) {
            // 消费一次性标志，避免下次常规打开误触
            showLoadingInNextInstance = false;
            showChapterLoading();
        }

        // The WebView must be found and configured before initBottomMenuControls, because
        // setupFontSizeControl calls evaluateJavascript on it.
        webView = findViewById(R.id.webview);
        setupWebView();

        topMenu = findViewById(R.id.top_menu);
        bottomMenu = findViewById(R.id.bottom_menu);
        touchOverlay = findViewById(R.id.touch_overlay);

        initMenus();
        setupTouchOverlay();
        setBottomMenuHeight();
        initBottomMenuControls();
        initBackgroundColorPicker();

        // The page loads last, after its bridges and clients are registered; it then pulls the
        // chapter through getEpubBase64.
        webView.loadUrl("file:///android_asset/epub_reader.html");

        // 确保菜单在 WebView 之上
        topMenu.post(() -> {
            topMenu.bringToFront();
            bottomMenu.bringToFront();
        });
    }

    /** 渲染前文件可用性自检（打开失败/截断返回 false） */
    private boolean isChapterFileUsable() {
        // A null or empty path counts as unusable. A file under 5 bytes (for example, a 4-byte
        // file) is rejected without calling BookFileStore.checkChapter.
        if (TextUtils.isEmpty(epubPath)) return false;
        File file = new File(epubPath);
        if (!file.exists() || file.length() < 5L) return false;
        return BookFileStore.checkChapter(file).isReadable();
    }

    /**
     * 请求相邻章节，并负责防抖 / 已是首末章拦截 / 自动显示加载层。
     *
     * @param preOrNext 0 = 上一章，1 = 下一章
     */
    private void requestNeighborChapter(int preOrNext) {
        // Debounce trace: a request accepted at t=1000 blocks a request at t=1500 (500 < 800),
        // while a request at t=1900 is accepted.
        long now = System.currentTimeMillis();
        // 防抖：忽略短时间内重复的换章请求
        if (now - lastNeighborRequestAt < NEIGHBOR_REQUEST_INTERVAL_MS) {
            LogSuperUtil.i("readertest", "忽略重复的换章请求: " + preOrNext);
            return;
        }
        // 已是首/末章，直接提示
        if (preOrNext == 0 && noPrevId) {
            Toast.makeText(mContext, "已经是第一章了", Toast.LENGTH_SHORT).show();
            return;
        }
        if (preOrNext == 1 && noNextId) {
            Toast.makeText(mContext, "已经是最后一章了", Toast.LENGTH_SHORT).show();
            return;
        }

        lastNeighborRequestAt = now;
        this.preOrNext = preOrNext;
        jumpTarget = (preOrNext == 0) ? "end" : "start";
        // The overlay stays up until onBookRendered, onBookError or the 20-second timer hides it.
        showChapterLoading();
        EpubChapterRouter.openChapter(this, cbid, cid, preOrNext);
    }

    /** 显示加载层并启动兜底超时（防不回调时一直卡住） */
    private void showChapterLoading() {
        // Looked up on first use because this can run from onCreate before any other view lookup.
        if (loadingYuanyue == null) {
            loadingYuanyue = findViewById(R.id.loading_yuanyue);
        }
        if (loadingYuanyue != null) {
            loadingYuanyue.setVisibility(View.VISIBLE);
        }
        // 兜底超时：防止不回调渲染结果导致遮罩常亮
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
        // 20 seconds in total with 1-second ticks that do nothing. Any earlier timer is cancelled
        // above, so only one timeout is pending. On expiry the overlay is hidden and a toast is
        // shown, but the activity stays open.
        loadingTimer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LogSuperUtil.e("readertest", "章节加载超时（未收到 H5 回调），隐藏加载遮罩");
                if (loadingYuanyue != null) {
                    loadingYuanyue.setVisibility(View.GONE);
                }
                Toast.makeText(mContext, "章节加载超时，请返回重试", Toast.LENGTH_SHORT).show();
            }
        }.start();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new extras.
        setIntent(intent);
        // This local shadows the field; the field is replaced only after the null check, and a
        // null path finishes the activity.
        String epubPath = intent.getStringExtra("EPUB_PATH");

        if (epubPath == null) {
            Log.e("EpubReader", "EPUB_PATH is null");
            finish();
            return;
        }

        if (showLoadingInNextInstance) {
            showLoadingInNextInstance = false;
            showChapterLoading();
        }

        // cbid and cid are refreshed from the session so later neighbour requests and error logs
        // use the ids current at the time of the new intent.
        cid = EpubChapterSession.getChapterCid(this);
        cbid = EpubChapterSession.getChapterCbid(this);
        EpubChapterRouter.prefetchNeighbors(this, cbid, cid);

        if (epubPath != null) {
            // The path is updated before the page reloads, so the reloaded page's getEpubBase64
            // call reads the new file; onPageFinished then applies any pending jumpTarget.
            this.epubPath = epubPath;
            if (webView != null) {
                webView.loadUrl("file:///android_asset/epub_reader.html");
            } else {
                webView = findViewById(R.id.webview);
                setupWebView();
                webView.loadUrl("file:///android_asset/epub_reader.html");
            }
        }
    }

    /**
     * Each button's tag, set in the layout, is the colour key into colorMap; element 0 is the
     * unselected drawable and element 1 is the selected one.
     */
    private void initBackgroundColorPicker() {
        // 颜色映射表：未选中 / 选中 两种背景
        Map<String, int[]> colorMap = new HashMap<>();
        colorMap.put("#cfcfcf", new int[]{R.drawable.buttoncfcfcf, R.drawable.buttoncfcfcf_2});
        colorMap.put("#c9bfaf", new int[]{R.drawable.buttonc9bfaf, R.drawable.buttonc9bfaf2_2});
        colorMap.put("#bfa875", new int[]{R.drawable.buttonbfa875, R.drawable.buttonbfa876_2});
        colorMap.put("#8ab990", new int[]{R.drawable.button8ab990, R.drawable.button8ab991_2});
        colorMap.put("#294867", new int[]{R.drawable.button294867, R.drawable.button294868_2});
        colorMap.put("#000000", new int[]{R.drawable.button59473f, R.drawable.button59473f2_2});

        // 所有背景色按钮
        final int[] buttonIds = {
                R.id.bt_bag_default, R.id.bt_bag_beige, R.id.bt_bag_green,
                R.id.bt_bag_sepia, R.id.bt_bag_dark, R.id.bt_bag_black
        };

        // 从SharedPreferences中获取保存的颜色
        SharedPreferences prefs = getSharedPreferences("ReaderPrefs", MODE_PRIVATE);
        // The default "#c9bfaf" matches the default used in onResume, so the highlighted button
        // and the applied colour agree when nothing is saved.
        String savedColor = prefs.getString("bgColor", "#c9bfaf");

        for (int i = 0; i < buttonIds.length; i++) {
            final int btnId = buttonIds[i];
            Button button = findViewById(btnId);
            String colorHex = (String) button.getTag();
            button.setTag(colorHex);

            // 初始化背景
            int[] drawableStates = colorMap.get(colorHex);
            if (drawableStates != null) {
                // 如果是当前选中的颜色，使用第二张图片作为选中背景
                boolean isSelected = colorHex.equals(savedColor);
                // For example, with savedColor "#c9bfaf", only the button tagged "#c9bfaf" gets
                // its second drawable; a tag missing from colorMap keeps its layout background.
                button.setBackgroundResource(isSelected ? drawableStates[1] : drawableStates[0]);
            }

            // Each click redraws all six buttons so only the clicked colour shows the selected
            // drawable, then applies and saves that colour.
            button.setOnClickListener(view -> {
                String selectedColor = (String) ((Button)view).getTag();

                // 更新所有按钮的背景状态
                for (int j = 0; j < buttonIds.length; j++) {
                    Button btn = findViewById(buttonIds[j]);
                    String colorTag = (String) btn.getTag();
                    int[] states = colorMap.get(colorTag);
                    if (states != null) {
                        // 如果是选中的颜色，使用第二张图片；否则使用第一张
                        boolean isSelected = colorTag.equals(selectedColor);
                        btn.setBackgroundResource(isSelected ? states[1] : states[0]);
                    }
                }

                // 执行颜色切换
                changeBackgroundColor(selectedColor);
            });
        }
    }

    /**
     * The colour is sent to the page's setBackgroundColor function and saved under "bgColor";
     * onResume reapplies it from that key.
     */
    private void changeBackgroundColor(String colorHex) {
        String jsCode = String.format("javascript:setBackgroundColor('%s')", colorHex);
        webView.evaluateJavascript(jsCode, null);
        SharedPreferences prefs = getSharedPreferences("ReaderPrefs", MODE_PRIVATE);
        prefs.edit().putString("bgColor", colorHex).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从SharedPreferences读取颜色
        SharedPreferences prefs = getSharedPreferences("ReaderPrefs", MODE_PRIVATE);
        // onResume reapplies the saved colour from the shared preferences each time the activity
        // comes to the front.
        String colorHex = prefs.getString("bgColor", "#c9bfaf");

        // 立即应用颜色
        if (!colorHex.isEmpty()) {
            String jsCode = String.format("javascript:setBackgroundColor('%s')", colorHex);
            webView.evaluateJavascript(jsCode, null);
        }

        // The preferences are shared by every reader instance, so a size saved by another instance
        // is picked up here and pushed to the label and the page.
        int savedSize = prefs.getInt("fontSize", 16);
        if (savedSize != currentFontSize) {
            currentFontSize = savedSize;
            updateFontSizeUI();
        }
    }

    /**
     * The height is set inside post so layout params exist. Because this is posted after
     * initMenus' post, its translation, made equal to the new height, is applied last. For
     * example, a 2400px screen gives (int)(2400 / 3.5) = 685px.
     */
    private void setBottomMenuHeight() {
        bottomMenu.post(() -> {
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            ViewGroup.LayoutParams params = bottomMenu.getLayoutParams();
            params.height = (int) (screenHeight / 3.5);
            bottomMenu.setLayoutParams(params);
            bottomMenu.setTranslationY(params.height); // 从底部滑入
        });
    }

    private void initBottomMenuControls() {
        // 初始化亮度控制
        brightnessSeekBar = findViewById(R.id.brightnessSeekBar);
        setupBrightnessControl();
        // 初始化字体控制
        decreaseFontBtn = findViewById(R.id.btn_decrease_font);
        increaseFontBtn = findViewById(R.id.btn_increase_font);
        fontSizeDisplay = findViewById(R.id.tv_font_size);
        setupFontSizeControl();
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();

        // 1. 设置混合内容模式（允许 HTTP/HTTPS 混合）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 允许所有内容
        }

        // 2. 启用 JavaScript 和文件访问
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);

        // 3. 添加 JavaScript 接口
        webView.addJavascriptInterface(new WebAppInterface(this), "AndroidInterface");
        webView.addJavascriptInterface(new PositionBridge(), "AndroidPositionBridge");

        // The page's file chooser: the picked file goes back through filePathCallback in onActivityResult.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Returning true tells the WebView that the activity now owns the callback;
                // onActivityResult delivers the result and clears it.
                filePathCallback = callback;
                EpubReaderActivity.this.openFileChooser();
                return true;
            }
        });

        // 4. 设置 WebViewClient（用于处理加载事件）
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The font size is sent again on every page load, because sends made before
                // loading finished may not reach the page.
                view.evaluateJavascript("javascript:setFontSize(" + currentFontSize + ")", null);
                // 页面加载完成后，通知 JavaScript 代码
                if (jumpTarget != null) {
                    // The page function is called only if it exists, and jumpTarget is cleared
                    // after one use so a later reload opens at the page's default position.
                    view.evaluateJavascript("if (typeof setInitialJumpTarget === 'function') {setInitialJumpTarget('" + jumpTarget + "');}", null);
                    jumpTarget = null;
                }
            }

            private String actionToString(int action) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN: return "DOWN";
                    case MotionEvent.ACTION_MOVE: return "MOVE";
                    case MotionEvent.ACTION_UP: return "UP";
                    case MotionEvent.ACTION_CANCEL: return "CANCEL";
                    default: return Integer.toString(action);
                }
            }
        });
    }

    private void initMenus() {
        // 初始化顶部菜单位置（隐藏在屏幕外）
        topMenu.post(() -> topMenu.setTranslationY(-topMenu.getHeight()));

        // 初始化底部菜单位置（隐藏在屏幕外）
        bottomMenu.post(() -> bottomMenu.setTranslationY(bottomMenu.getHeight()));

        // 设置按钮点击事件
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        findViewById(R.id.mulu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the catalog screen and slides the menus away.
                Intent intent = new Intent(EpubReaderActivity.this, EpubCatalogActivity.class);
                startActivity(intent);
                hideMenus();
            }
        });
    }

    private void setupTouchOverlay() {
        // Returning true on ACTION_DOWN is what makes the overlay receive the MOVE and UP events
        // that follow.
        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                final float x = event.getX();
                final float y = event.getY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downX = x;
                        downY = y;
                        isSwiping = false;
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // 如果水平移动超过阈值，标记为滑动操作
                        if (Math.abs(x - downX) > CLICK_THRESHOLD) {
                            isSwiping = true;
                            return true;
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        float deltaX = x - downX;
                        float absDeltaX = Math.abs(deltaX);

                        // 情况1: 有效水平滑动
                        if (isSwiping && absDeltaX > SWIPE_THRESHOLD) {
                            if (deltaX > 0) {
                                webView.evaluateJavascript("javascript:previousPage()", null);
                            } else {
                                webView.evaluateJavascript("javascript:nextPage()", null);
                            }
                            return true;
                        }
                        // 情况2: 点击事件（非滑动）
                        else if (!isSwiping || absDeltaX <= CLICK_THRESHOLD) {
                            handleTouchEvent(downX, downY);
                            return true;
                        }
                        return true;

                    // Other actions, such as ACTION_CANCEL, return false and leave the state
                    // unchanged until the next ACTION_DOWN.
                    default:
                        return false;
                }
            }

            private String actionToString(int action) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN: return "DOWN";
                    case MotionEvent.ACTION_MOVE: return "MOVE";
                    case MotionEvent.ACTION_UP: return "UP";
                    case MotionEvent.ACTION_CANCEL: return "CANCEL";
                    default: return Integer.toString(action);
                }
            }
        });
    }

    private void setupBrightnessControl() {
        // 获取当前亮度 (0.0-1.0)
        float currentBrightness = getWindow().getAttributes().screenBrightness;
        // BRIGHTNESS_OVERRIDE_NONE means the window follows the system setting; the bar then
        // starts at 50.
        if (currentBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            currentBrightness = 0.5f; // 默认值
        }
        brightnessSeekBar.setProgress((int)(currentBrightness * 100));

        // The listener is attached after setProgress, so the initial position does not override
        // the window brightness. Progress p becomes p/100 for this window only, and it is not
        // saved.
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.screenBrightness = progress / 100f;
                getWindow().setAttributes(layoutParams);
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }
    //字体调整
    private void setupFontSizeControl() {
        // 初始化显示
        fontSizeDisplay.setText(String.valueOf(currentFontSize));

        // 减小按钮
        decreaseFontBtn.setOnClickListener(v -> {
            // The lower bound is 10: at 10 the click does nothing; otherwise the size drops by 1,
            // is saved, and is sent to the page.
            if (currentFontSize > 10) {
                currentFontSize--;
                fontSizeDisplay.setText(String.valueOf(currentFontSize));
                saveFontSize();

                // 执行 JavaScript 设置字体大小
                webView.evaluateJavascript("javascript:setFontSize(" + currentFontSize + ")", null);
            }
        });

        // 增大按钮
        increaseFontBtn.setOnClickListener(v -> {
            // The upper bound is 36, and this button mirrors the decrease button.
            if (currentFontSize < 36) {
                currentFontSize++;
                fontSizeDisplay.setText(String.valueOf(currentFontSize));
                saveFontSize();

                // 执行 JavaScript 设置字体大小
                webView.evaluateJavascript("javascript:setFontSize(" + currentFontSize + ")", null);
            }
        });

        // 初始设置字体大小
        webView.evaluateJavascript("javascript:setFontSize(" + currentFontSize + ")", null);
    }
    private void saveFontSize() {
        SharedPreferences prefs = getSharedPreferences("ReaderPrefs", MODE_PRIVATE);
        prefs.edit().putInt("fontSize", currentFontSize).apply();
    }
    /**
     * Used by onResume when the saved size differs from the one in memory.
     */
    private void updateFontSizeUI() {
        fontSizeDisplay.setText(String.valueOf(currentFontSize));
        webView.evaluateJavascript("javascript:setFontSize(" + currentFontSize + ")", null);
    }

    /**
     * Worked example on a 1080x2400 screen: the thirds fall at x=360 and x=720, page turns need y
     * < 1600, and the menu toggle needs 360 ≤ x ≤ 720 and y ≤ 1371.4. A centre tap at y=1500
     * therefore does nothing, and so does a left tap at y=2000.
     */
    private void handleTouchEvent(float x, float y) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        float leftThird = screenWidth / 3.0f;
        float rightThird = 2.0f * screenWidth / 3.0f;

        // 处理页面导航
        if (y < 2.0f * screenHeight / 3.0f) { // 非底部区域
            if (x < leftThird) { // 左侧点击
                webView.evaluateJavascript("javascript:previousPage()", null);
            } else if (x > rightThird) { // 右侧点击
                webView.evaluateJavascript("javascript:nextPage()", null);
            }
            // 中间区域不响应阅读操作
        }

        // 处理菜单显示/隐藏
        if (x >= leftThird && x <= rightThird && y <= screenHeight/3.5f*2) { // 中间区域点击
            // 点击中间锁定菜单显示，再次点击中央隐藏
            if (menuShown) {
                hideMenus();
            } else {
                showMenus();
            }
        }
    }

    private void showMenus() {
        // The flag makes repeated calls do nothing; both menus animate from their hidden offsets
        // back to 0 over 300 ms.
        if (menuShown) return;

        menuShown = true;
        topMenu.setVisibility(View.VISIBLE);
        bottomMenu.setVisibility(View.VISIBLE);

        // 顶部菜单滑入动画
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(topMenu, "translationY", 0);
        topAnim.setDuration(300);
        topAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        topAnim.start();

        // 底部菜单滑入动画
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomMenu, "translationY", 0);
        bottomAnim.setDuration(300);
        bottomAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        bottomAnim.start();
    }

    private void hideMenus() {
        if (!menuShown) return;

        // menuShown is cleared before the 300 ms animations start; each menu becomes INVISIBLE
        // only when its own animation ends.
        menuShown = false;

        // 顶部菜单滑出动画
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(topMenu, "translationY", -topMenu.getHeight());
        topAnim.setDuration(300);
        topAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                topMenu.setVisibility(View.INVISIBLE);
            }
        });
        topAnim.start();

        // 底部菜单滑出动画
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomMenu, "translationY", bottomMenu.getHeight());
        bottomAnim.setDuration(300);
        bottomAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bottomMenu.setVisibility(View.INVISIBLE);
            }
        });
        bottomAnim.start();
    }

    @Override
    public void onBackPressed() {
        // Back closes the menus first, and only leaves the screen when they are already hidden.
        if (menuShown) {
            hideMenus();
        } else {
            super.onBackPressed();
        }
    }

    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            LogSuperUtil.e("EpubReader", "No file chooser found");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with a pending callback is handled. A cancelled or empty result
        // is delivered as null, and the callback is cleared so the next chooser can set a new one.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK && data != null) {
                results = new Uri[]{data.getData()};
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    public class PositionBridge {
        @android.webkit.JavascriptInterface
        public void onPositionChanged(int page, int total, String loc) {
            LogSuperUtil.i("readertest", "[阅读器] 位置 " + page + "/" + total + " type=" + loc);
        }
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so any method that touches
     * views hands the work to runOnUiThread, while the value getters return directly.
     */
    public class WebAppInterface {
        Context context;

        WebAppInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void openFilePicker() {
            runOnUiThread(() -> openFileChooser());
        }

        // H5 判定已在章节开头：请求上一章
        @JavascriptInterface
        public void onReachChapterStart() {
            runOnUiThread(() -> requestNeighborChapter(0));
        }

        // H5 判定已在章节结尾：请求下一章
        @JavascriptInterface
        public void onReachChapterEnd() {
            runOnUiThread(() -> requestNeighborChapter(1));
        }

        // 以文件路径的 MD5 作为书籍标识
        @JavascriptInterface
        public String getBookId() {
            // Equal path strings give equal ids, so the same file under another path gets a
            // different id.
            return md5(epubPath);
        }

        /**
         * 提供当前 EPUB 文件的 Base64 字符串
         *
         * @return EPUB 文件的 Base64 字符串；文件不存在、过大或读取失败时返回空串
         */
        @JavascriptInterface
        public String getEpubBase64() {
            // Returns "" when the file is missing, larger than 50 MiB, or fails to read or encode.
            // Base64.DEFAULT inserts line breaks, and the output is about 4/3 the file size.
            try {
                // 1. 获取文件
                File file = new File(epubPath);
                if (!file.exists()) {
                    LogSuperUtil.e("readertest", "章节文件不存在: " + epubPath);
                    return "";
                }
                long size = file.length();
                if (size > MAX_CHAPTER_FILE_BYTES) {
                    LogSuperUtil.e("readertest", "章节文件过大，放弃加载: " + size + " 字节");
                    return "";
                }

                byte[] bytes = Files.readAllBytes(file.toPath());

                // 2. 转换为 Base64 字符串
                return Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (Exception e) {
                Log.e("EpubReader", "Base64转换失败", e);
                return "";
            }
        }

        // 章节渲染成功回调：关闭加载层
        @JavascriptInterface
        public void onBookRendered() {
            runOnUiThread(() -> {
                // Cancelling the timer here stops a late timeout toast after a successful render.
                if (loadingTimer != null) {
                    loadingTimer.cancel();
                    loadingTimer = null;
                }
                if (loadingYuanyue != null) {
                    loadingYuanyue.setVisibility(View.GONE);
                }
            });
        }

        // 章节渲染失败回调：提示后关闭阅读器
        @JavascriptInterface
        public void onBookError(String reason) {
            // The log call runs on the bridge thread; the overlay and timer cleanup, the toast and
            // finish run on the UI thread.
            LogSuperUtil.e("readertest", "阅读器渲染失败 cbid=" + cbid + " cid=" + cid + " reason=" + reason);
            runOnUiThread(() -> {
                if (loadingTimer != null) {
                    loadingTimer.cancel();
                    loadingTimer = null;
                }
                if (loadingYuanyue != null) {
                    loadingYuanyue.setVisibility(View.GONE);
                }
                Toast.makeText(mContext, "章节内容无法解析（" + reason + "），请重新下载后再试", Toast.LENGTH_LONG).show();
                finish();
            });
        }

    }

    /**
     * The 16-byte digest becomes 32 lowercase hex characters; %02x prints a negative byte such as
     * -1 as "ff". getBytes uses the platform default charset. If MD5 is unavailable, the decimal
     * String.hashCode is returned instead.
     */
    public static String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(input.hashCode());
        }
    }

    /**
     * Only the framework teardown runs here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
