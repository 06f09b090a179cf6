/*
 * Reading screen for one e-book whose chapters come from a remote service. onCreate reads the book
 * from the intent, loads this user's bookmarks, builds the ReaderView in initReader, then requests
 * the book's metadata and its chapter list; the reader's adapter downloads each chapter's text as
 * it is needed. A short tap in the middle of the page opens a settings panel (pop_rootview) for
 * chapters, bookmarks, the bookshelf, background colour, font size and day/night mode. Display
 * choices live in SPUtil preferences and refreshBg re-applies all of them. initReader must run
 * before refreshBg or showPop_TextStyle because both use mReaderView and root_view; onDestroy
 * saves reading progress under "progress" plus the book id.
 */
package com.drarorel.android.nlc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.dao.BookMarksBean;
import com.drarorel.android.nlc.dao.DaoUtils;
import com.drarorel.android.nlc.interaction.InterAddBook;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.AudioUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.SPUtil;
import com.drarorel.android.nlc.utils.ScreenUtils;
import com.drarorel.android.nlc.view.PopWindow_AudioChapters;
import com.drarorel.android.nlc.view.PopWindow_BookMarks1;
import com.glong.reader.TurnStatus;
import com.glong.reader.config.ColorsConfig;
import com.glong.reader.util.BookSPUtil;
import com.glong.reader.widget.EffectOfCover;
import com.glong.reader.widget.EffectOfNon;
import com.glong.reader.widget.OnReaderWatcherListener;
import com.glong.reader.widget.ReaderView;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lidroid.xutils.exception.DbException;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetaiElectronResourcesEbookActivityV2 extends BaseActivity implements InterAddBook {
    private static final int RQ_WRITE_SETTINGS = 20;
    private static final String lastLocation = "lastLocation";
    /**
     * Preference key for the font size. The stored value is half the size given to the reader:
     * refreshBg passes it times two. The plus and minus buttons keep it between 20 and 40, which
     * shows as 40 to 80.
     */
    private static final String tvSizeFont ="tvSizeFont";
    /**
     * Preference key for the chosen background, an index from 0 to 3 into both arrViewsId and
     * arrColors.
     */
    private static final String bgColoTagIndex ="bgColoTagIndex";
    /**
     * Preference key for night mode; true means the black background with gray_99 text.
     */
    private static final String SP_DAYORNIGHT = "SP_DAYORNIGHT";
    /**
     * Colour swatch views in the panel; swatch i selects arrColors[i], so the two arrays must keep
     * the same order and length.
     */
    static int[] arrViewsId=new int[]{R.id.bt_bg_01,R.id.bt_bg_02,R.id.bt_bg_03,R.id.bt_bg_04};
    static int[] arrColors=new int[]{R.color.bg_color1,R.color.bg_color2,R.color.bg_color3,R.color.bg_color4};
    /**
     * Background used in night mode, in place of the arrColors entry.
     */
    static int blackBg=R.color.black;
    static int blackTvColor=R.color.tv2;
    ReaderView mReaderView;
    ReaderView.ReaderManager mReaderManager;
    ReaderView.Adapter adapter;
    int provideType;
    String id;
    String title;
    int mediatype;
    int itemType;
    MediaSourceBean mediaSourceBean;
    private TextView tv_addbook;
    /**
     * Whether the book is on the user's shelf. It is set only through refreshAddBookView and picks
     * the label of tv_addbook.
     */
    boolean isAddBook;
    PopWindow_AudioChapters popWindow_audioChapters;
    private ImageView ivaddBookMark, brightness;
    /**
     * Bookmarks of the logged-in account for this book, reloaded from the database in onCreate,
     * refreshBookmark and showBookMraks. A failed load keeps the previous list, and the code
     * treats null as no bookmarks.
     */
    List<BookMarksBean> bookMarksBeanList = new ArrayList<>();
    /**
     * All chapters of every volume in one flat list, filled by getListChars. The same list feeds
     * the reader adapter and the chapter popup, and its size is the total in the saved progress.
     */
    List<Chapters> chaptersLists = new ArrayList<>();
    private RadioGroup radioGroup;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    /**
     * Page-turn effect: true uses EffectOfCover, false uses EffectOfNon. onCreate overwrites it
     * from the "readview_scroll_page" preference before initReader reads it.
     */
    private boolean isScrollPage = true;

    /**
     * Saves progress as "current/total" with a 1-based chapter number. For example, zero-based
     * chapter index 4 of 20 loaded chapters is stored as "5/20". If the chapter list never
     * arrived, the total is 0.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReaderView.onDestroy();
        int resolve = mReaderManager.getReaderResolve().getChapterIndex();
        BookSPUtil.getInstance(mContext).putString("progress"+id,(resolve+1)+"/"+chaptersLists.size());
    }

    /**
     * Wires the reader: book id, manager, effect, adapter, then start. startForHistory is called
     * only after setAdapter, so the reader has its chapter source when it starts.
     */
    private void initReader() {
        mReaderView = (ReaderView) findViewById(R.id.simple_reader_view);

        mReaderView.setBookId(id);
        mReaderManager = new ReaderView.ReaderManager();
        mReaderView.setReaderManager(mReaderManager);
        mReaderView.setEffect(isScrollPage ? new EffectOfCover(this) : new EffectOfNon(this));
        root_view = findViewById(R.id.root_view);
        // Adapter that tells the reader how to use a Chapters item. ccid is both the cache key and
        // the id sent to the content service. The chapter name is the title, and downloaded text
        // is passed through unchanged by obtainChapterContent.
        adapter = new ReaderView.Adapter<Chapters, String>() {
            @Override
            public String obtainCacheKey(Chapters chapters) {
                return chapters.ccid;
            }

            @Override
            public String obtainChapterName(Chapters chapters) {
                return chapters.chapterTitle;

            }

            @Override
            public String downLoad(Chapters chapters) {
                try {
                    // The book id and the chapter ccid are URL-encoded so characters such as & or
                    // spaces cannot break the query string.
                    Request request = OkHttpUtil.getInstance().getToo1("http://app.library.example/app/metadata/yueWenContent"+String.format("?id=%s&ccid=%s&openid=YOUR_OPEN_ID",encodeParam(id),encodeParam(chapters.ccid)));
                    Response response = new OkHttpClient().newCall(request).execute();
                    String body = response.body().string();
                    LogSuperUtil.l("readertest", "文本内容数据：" + body);
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject jsonObject = new JSONObject(body);
                        // data.content is read only when "result" is true. optString yields "" if
                        // the content field is missing.
                        if (jsonObject.optBoolean("result")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            String content = dataObject.optString("content");
                            return content;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public String obtainChapterContent(String s) {
                return s;
            }
        };
        mReaderView.setAdapter(adapter);
        mReaderView.startForHistory();


        // Every reader event callback is left empty, so page, chapter and download events cause no
        // UI change here.
        mReaderView.getReaderManager().setOnReaderWatcherListener(new OnReaderWatcherListener() {
            @Override
            public void onPageChanged(int page) {
            }

            @Override
            public void onChapterChanged(int chapterIndex, int chapterCount) {
            }

            @Override
            public void onChapterDownloadStart(int chapterIndex) {
            }

            @Override
            public void onChapterDownloadError(int chapterIndex) {
            }

            @Override
            public void onChapterDownloadSuccess(int chapterIndex) {
            }
        });
        // Empty listener on the root view. Tap handling for the panel happens in
        // dispatchTouchEvent instead.
        root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * Runs when the activity object is built, before onCreate. A font-size value of -1 is taken as
     * "never set", and only then are background index 0 and font 30 (shown as 60) written. An
     * existing font size leaves the background index untouched.
     */
    public DetaiElectronResourcesEbookActivityV2() {
        //初始背景色序号为0,字体大小为30
        if (SPUtil.getInstance().getIntDefult(tvSizeFont) == -1) {
            SPUtil.getInstance().putInt(bgColoTagIndex, 0);
            SPUtil.getInstance().putInt(tvSizeFont, 30);
        }

    }

    /**
     * Marks whether the current page is bookmarked and rebinds the bookmark icon's click. The
     * "already exists" decision is fixed when this method runs, while the position to save is read
     * when the icon is tapped. Each path that changes bookmarks calls this method again to refresh
     * that state.
     */
    private void refreshBookmark() {
        try {
            bookMarksBeanList = DaoUtils.getInstance().getBookMarksBeans(LoginDataUtils.getLoginBeanFromCache(mContext).account, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
        final int chapterId = mReaderManager.getReaderResolve().getChapterIndex();
        final int charId = mReaderManager.getReaderResolve().getCurrPageFirstCharIndex();
        boolean isBookMarks = false;
        if (bookMarksBeanList != null) {
            for (BookMarksBean bm : bookMarksBeanList) {
                // A page counts as bookmarked only if both the chapter index and the first
                // character index of the page match exactly.
                if (bm.getChapterId() == chapterId && bm.getCharId() == charId)
                    isBookMarks = true;
            }

        }
        ivaddBookMark.setImageDrawable(isBookMarks ? mActivity.getResources().getDrawable(R.drawable.ic_baseline_bookmark_24) : mActivity.getResources().getDrawable(R.drawable.ic_baseline_bookmark_border_24));
        final boolean finalIsBookMarks = isBookMarks;
        ivaddBookMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at tap time, so it reflects the page shown when the user
                // taps.
                final int col_chapterId = mReaderManager.getReaderResolve().getChapterIndex();
                final int col_charId = mReaderManager.getReaderResolve().getCurrPageFirstCharIndex();
                if (finalIsBookMarks) {
                    Toast.makeText(mContext, "已经存在书签了", Toast.LENGTH_SHORT).show();
                } else {
                    final EditText editText = new EditText(mActivity);
                    AlertDialog.Builder inputDialog = new AlertDialog.Builder(mActivity);
                    inputDialog.setTitle("请输入书签名字").setView(editText);
                    inputDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String strname = editText.getText().toString().trim();
                                    // The name is trimmed first, so a name of only spaces is
                                    // treated as empty and nothing is saved.
                                    if (!TextUtils.isEmpty(strname)) {
                                        BookMarksBean bookMarksBean = new BookMarksBean();
                                        bookMarksBean.setBookmarkname(strname);
                                        bookMarksBean.setUserId(LoginDataUtils.getLoginBeanFromCache(mContext).account);
                                        bookMarksBean.setBookId(id);
                                        bookMarksBean.setChapterId(col_chapterId);
                                        bookMarksBean.setCharId(col_charId);
                                        try {
                                            // A database failure is only printed. The panel is
                                            // still hidden and the "added" toast still shows.
                                            DaoUtils.getInstance().insert(bookMarksBean);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                        // Hides the panel after saving. The next time the panel
                                        // opens, refreshBookmark runs again and shows the filled
                                        // icon.
                                        showPop_TextStyle(false);
                                        Toast.makeText(mContext, "已添加书签！", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(DetaiElectronResourcesEbookActivityV2.this, "书签名字不能为空", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).create().show();
                }
            }
        });


    }

    FrameLayout root_view;
    View pop_rootview;

    private long mDownTime;
    private float mDownX;
    private float mDownY;

    /**
     * Turns a short tap in the middle of the screen into showing the panel, and a touch on the
     * page area into hiding it, before child views see the event. pop_rootview must already be
     * assigned, which onCreate does.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(this);
        int longPressTimeout = viewConfiguration.getLongPressTimeout();
        int touchSlop = ViewConfiguration.get(this).getScaledPagingTouchSlop();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The tap time is recorded only inside the central third on both axes. On a
                // 1080x1920 screen that is x between 360 and 720 and y between 640 and 1280.
                // Elsewhere the time is set to 0, which makes the elapsed time on release far
                // larger than any long-press timeout, so no tap is detected.
                if (ev.getX() > screenWidth / 3 && ev.getX() < screenWidth * 2 / 3 &&
                        ev.getY() > screenHeight / 3 && ev.getY() < screenHeight * 2 / 3) {
                    mDownTime = System.currentTimeMillis();
                } else {
                    mDownTime = 0;
                }
                mDownX = ev.getX();
                mDownY = ev.getY();

                break;
            case MotionEvent.ACTION_UP:
                if (pop_rootview.getVisibility() == View.GONE) {
                    // A tap must be shorter than the long-press timeout and move less than the
                    // paging touch slop on each axis. Returning true consumes the UP, so the views
                    // below never receive it.
                    if ((System.currentTimeMillis() - mDownTime) < longPressTimeout &&
                            (Math.abs(ev.getX() - mDownX) < touchSlop) &&
                            (Math.abs(ev.getY() - mDownY) < touchSlop)
                    ) {
                        showPop_TextStyle(true);
                        return true;
                    }
                } else if (pop_rootview.getVisibility() == View.VISIBLE) {
                    // While the panel is open, any gesture that started between 13% and 80% of the
                    // screen height closes it; duration and movement are not checked. On a
                    // 1920-pixel screen that band is y from 249.6 to 1536. Touches above or below
                    // the band reach the panel's controls.
                    if (mDownY > screenHeight * 0.13 && mDownY < screenHeight * 0.8
                    ) {
                        showPop_TextStyle(false);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailebook_v2);
        // Hides the status and navigation bars for full-screen reading.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();

        // Defaults apply when extras are missing: mediatype 0, itemType 1, providetype 1. id and
        // title may be null, which encodeParam passes on.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        mediatype = getIntent().getIntExtra("mediatype", 0);
        itemType = getIntent().getIntExtra("itemType", 1);
        provideType = getIntent().getIntExtra("providetype", 1);
        try {
            bookMarksBeanList = DaoUtils.getInstance().getBookMarksBeans(LoginDataUtils.getLoginBeanFromCache(mContext).account, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Must be read before initReader, which chooses the page effect from this flag.
        isScrollPage = SPUtil.getInstance().getBoolean("readview_scroll_page");
        LogSuperUtil.i("readertest", ""+isScrollPage);

        initReader();

        pop_rootview = findViewById(R.id.pop_rootview);
        // Starts hidden; dispatchTouchEvent uses this visibility to decide between opening and
        // closing the panel.
        pop_rootview.setVisibility(View.GONE);
        ivaddBookMark = findViewById(R.id.bookmarks);
        brightness = findViewById(R.id.brightness);
        final LinearLayout loading_yuewen = findViewById(R.id.loading_yuewen);
        // For provideType 0, a loading overlay covers the reader for about one second. The
        // CountDownTimer has a 1000 ms total and 1000 ms ticks, so only onFinish matters.
        if (provideType == 0) {
            loading_yuewen.setVisibility(View.VISIBLE);

            new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    loading_yuewen.setVisibility(View.GONE);
                }
            }.start();
        } else {
            loading_yuewen.setVisibility(View.GONE);
        }

        // Raises padding entries 0, 2 and 3 to at least 80, 80 and 180, and leaves entry 1 as it
        // is. refreshBg, run at the end of onCreate, applies its own minimums of 100, 100 and 20
        // with max as well, so neither pass lowers a value.
        int[] prs = mReaderView.getBodyTextPadding();
        prs[3] = Math.max(prs[3], 180);
        prs[0] = Math.max(prs[0], 80);
        prs[2] = Math.max(prs[2], 80);
        mReaderView.setBodyTextPadding(prs);
        mReaderView.setBatteryWidthAndHeight(new int[]{40, 20});

        radioGroup = findViewById(R.id.radio_group);
        radioButton1 = findViewById(R.id.radio_btn1);
        radioButton2 = findViewById(R.id.radio_btn2);
        // The initial check happens before the listener is attached, so restoring the saved choice
        // does not fire the listener or rewrite the preference.
        if(isScrollPage) {
            radioGroup.check(radioButton1.getId());
        }else{
            radioGroup.check(radioButton2.getId());
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Writes the choice, reads it back into isScrollPage, and swaps the reader's
                // effect at once without reopening the book.
                if (i == radioButton1.getId()) {
                    SPUtil.getInstance().putBoolean("readview_scroll_page", true);
                } else if (i == radioButton2.getId()) {
                    SPUtil.getInstance().putBoolean("readview_scroll_page", false);
                } else {
                    LogSuperUtil.i("readertest", "radio group选项出错");
                }
                isScrollPage =SPUtil.getInstance().getBoolean("readview_scroll_page");
                LogSuperUtil.i("readertest", ""+ isScrollPage);
                mReaderView.setEffect(isScrollPage ? new EffectOfCover(DetaiElectronResourcesEbookActivityV2.this) : new EffectOfNon(DetaiElectronResourcesEbookActivityV2.this));
            }
        });

        // Flips the night flag in preferences, and refreshBg then repaints the backgrounds, text
        // colours and icon.
        brightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换日间/夜间模式

                SPUtil.getInstance().putBoolean(SP_DAYORNIGHT,!SPUtil.getInstance().getBoolean(SP_DAYORNIGHT));

                refreshBg();
            }
        });


        UUID = LoginDataUtils.getLoginBeanFromCache(mContext).account + id;
        LogSuperUtil.z("馆员推荐sum===" + (TextUtils.isEmpty(CountryLibraryApplication.token) ? "default" : LoginDataUtils.getLoginBeanFromCache(mContext).account));
        // Requests the book's metadata with every text parameter URL-encoded. A failure or a false
        // "result" leaves mediaSourceBean null.
        OkHttpUtil.getInstance().getToo("http://app.library.example/app/metadata/get" + String.format("?cbid=%s&loginAccount=%s&appid=YOUR_APP_ID&title=%s&mediatype=%d", encodeParam(id), encodeParam(LoginDataUtils.getLoginBeanFromCache(mContext).account), encodeParam(title), mediatype),
                new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            Log.i("点击阅读图书", jsonObject.toString());
                            if (jsonObject.optBoolean("result")) {
                                mediaSourceBean = new Gson().fromJson(jsonObject.getJSONObject("data").getJSONObject("bookinfo").toString(), MediaSourceBean.class);
                                // Only here is mediaSourceBean set; until this request succeeds,
                                // the add-to-shelf button does nothing.
                                isAddBook(id, mediaSourceBean.getFiletype());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String e) {
                    }

                });
        // The chapter list is requested after the reader has started, and the adapter is updated
        // when the list arrives.
        getListChars();
        //刷新背景色
        refreshBg();
    }

    String UUID = "";

    /**
     * URL-encodes a query value as UTF-8. For example, "a b&c" becomes "a+b%26c". null returns
     * null, which String.format then writes as the text "null". UTF-8 support is required on every
     * Java platform, so the catch does not occur in practice.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * With true, shows the panel and rebinds all of its controls from current state each time it
     * opens; with false, only hides it.
     */
    private void showPop_TextStyle(final boolean visible) {
        LogSuperUtil.i("readertest", ""+visible);
        if (visible) {
            pop_rootview.setVisibility(View.VISIBLE);
            findViewById(R.id.onDocDontext1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop_rootview.setVisibility(View.GONE);
                    showChapter();
                }
            });
            findViewById(R.id.onBookmarks1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBookMraks();
                }
            });

            //判断现在是否在书签里面
            refreshBookmark();

            // The label comes from isAddBook, which refreshAddBookView may have set before the
            // panel was first shown.
            tv_addbook = findViewById(R.id.tv_addbook);
            tv_addbook.setText(isAddBook ? "取消加入" : "加入书架");
            tv_addbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The metadata response is needed before the book can be added, so taps before
                    // it arrives are ignored.
                    if (mediaSourceBean == null) {
                        return;
                    }
                    addBook(mContext, mediaSourceBean, mediaSourceBean.getFiletype(), isAddBook, itemType);
                }
            });
            findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            //改变背景色
            final List<View> listViews = new ArrayList<>();
            // Each swatch click stores its index and repaints. The chosen swatch is the one set to
            // selected false, and all the others are set to selected true.
            for (int i = 0; i < arrViewsId.length; i++) {
                final int finalI = i;
                View view = findViewById(arrViewsId[i]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SPUtil.getInstance().putInt(bgColoTagIndex, finalI);
                        // This inner i shadows the outer loop variable. By the time a click
                        // happens, listViews holds all the swatches.
                        for (int i = 0; i < listViews.size(); i++) {
                            if (i == SPUtil.getInstance().getInt(bgColoTagIndex))
                                listViews.get(i).setSelected(false);
                            else
                                listViews.get(i).setSelected(true);
                        }
                        //改变背景色
                        refreshBg();
                    }
                });
                listViews.add(view);
            }
            for (int i = 0; i < listViews.size(); i++) {
                if (i == SPUtil.getInstance().getInt(bgColoTagIndex))
                    listViews.get(i).setSelected(false);
                else
                    listViews.get(i).setSelected(true);
            }
            //改变字体大小
            final TextView textsize = findViewById(R.id.tv_textsize);
            // Shows the reader's size, twice the stored value: a stored 30 shows as "60".
            textsize.setText(SPUtil.getInstance().getInt(tvSizeFont) * 2 + "");

            //对字体大小进行控制
            findViewById(R.id.tv_textsizeadd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One step adds 1 to the stored value, which is 2 on screen, up to a stored 40
                    // (80 shown), which matches the toast.
                    if (SPUtil.getInstance().getInt(tvSizeFont) < 40) {
                        SPUtil.getInstance().putInt(tvSizeFont, (SPUtil.getInstance().getInt(tvSizeFont) + 1));
                        textsize.setText((SPUtil.getInstance().getInt(tvSizeFont) * 2 + ""));
                        refreshBg();
                    } else {
                        Toast.makeText(mContext, "最大值为80", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            findViewById(R.id.tv_textsizemin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps down to a stored 20 (40 shown); below that only the toast appears.
                    if (SPUtil.getInstance().getInt(tvSizeFont) > 20) {
                        SPUtil.getInstance().putInt(tvSizeFont, (SPUtil.getInstance().getInt(tvSizeFont) - 1));
                        textsize.setText((SPUtil.getInstance().getInt(tvSizeFont) * 2 + ""));
                        refreshBg();
                    } else {
                        Toast.makeText(mContext, "最小值为40", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            pop_rootview.setVisibility(View.GONE);
        }
    }

    /**
     * Re-applies every display preference: text size is the stored value times two, then either
     * night or day colours. In day mode, bgColoTagIndex must be 0 to 3 to index arrColors. The
     * icon shows the mode a tap will switch to: a sun at night, a moon by day.
     */
    private void refreshBg() {
        mReaderView.setTextSize(SPUtil.getInstance().getInt(tvSizeFont) * 2);
        if(SPUtil.getInstance().getBoolean(SP_DAYORNIGHT)){
            mReaderView.setBackground(mContext.getResources().getDrawable(blackBg));
            root_view.setBackground(mContext.getResources().getDrawable(blackBg));
            mReaderView.setColorsConfig(new ColorsConfig(mActivity.getResources().getColor(R.color.gray_99),mActivity.getResources().getColor(R.color.gray_99)));
            brightness.setImageResource(R.drawable.glyphicons_232_sun);
        }else{
            mReaderView.setBackground(mContext.getResources().getDrawable(arrColors[SPUtil.getInstance().getInt(bgColoTagIndex)]));
            root_view.setBackground(mContext.getResources().getDrawable(arrColors[SPUtil.getInstance().getInt(bgColoTagIndex)]));
            mReaderView.setColorsConfig(new ColorsConfig(Color.BLACK,Color.BLACK));
            brightness.setImageResource(R.drawable.glyphicons_231_moon);
        }


        // Enforces minimum padding of 100, 100 and 20 on entries 0, 2 and 3. Because max only
        // raises values, calling this on every preference change never shrinks the padding.
        int[] prs = mReaderView.getBodyTextPadding();
        prs[3] = Math.max(prs[3], 20);
        prs[0] = Math.max(prs[0], 100);
        prs[2] = Math.max(prs[2], 100);
        mReaderView.setBodyTextPadding(prs);
        mReaderView.setBatteryWidthAndHeight(new int[]{40, 20});

    }

    /**
     * Gson model of the chapter list response: result, message and data holding cbid and volumes,
     * each with its chapters. Field names must match the JSON keys because Gson maps by name.
     */
    private static class ChapterResponse {
        boolean result;
        String message;
        Data data;
    }

    private static class Data {
        String cbid;
        List<ChapterList> chapterList;
    }

    private static class ChapterList {
        String cvid;
        int volumeSort;
        List<Chapters> chapters;
    }

    /**
     * One chapter as sent by the service. ccid identifies the chapter for downloads and caching,
     * and the InterChapter getters expose ccid, cid and chapterTitle.
     */
    public static class Chapters implements AudioUtils.InterChapter {
        String ccid;
        String cid;
        String chapterTitle;
        int chapterSort;
        String Content = "";
        int freeStatus;
        int vipflag;

        @Override
        public String getChapterId() {
            return ccid;
        }

        @Override
        public String getChapterCid() {
            return cid;
        }

        @Override
        public String getChapterName() {
            return chapterTitle;
        }
    }

    /**
     * Flattens the volumes, in response order, into chaptersLists, then gives the list to the
     * adapter and refreshes it. Items are appended without clearing, and onCreate calls this once.
     */
    private void getListChars() {
        OkHttpUtil.getInstance().getToo("http://app.library.example/app/metadata/yueWenChar" + String.format("?id=%s&loginAccount=%s&appid=YOUR_APP_ID&title=%s", encodeParam(id), encodeParam(LoginDataUtils.getLoginBeanFromCache(mContext).account), encodeParam(title)), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                LogSuperUtil.z(" 章节 =================> " + json);
                if (!TextUtils.isEmpty(json)) {
                    ChapterResponse response = new Gson().fromJson(json, ChapterResponse.class);
                    if (response != null && response.data != null) {
                        for (ChapterList cl : response.data.chapterList) {
                            for (Chapters cp : cl.chapters) {
                                chaptersLists.add(cp);
                            }
                        }
                        adapter.setChapterList(chaptersLists);
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFail(String e) {
            }

        });
    }

    /**
     * Builds the chapter popup on first use and reuses it afterwards.
     */
    private void showChapter() {
        if (popWindow_audioChapters == null) {
            popWindow_audioChapters = new PopWindow_AudioChapters<>(mContext, chaptersLists);
            popWindow_audioChapters.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    popWindow_audioChapters.dismiss();
                    // Row i opens chapter i at character 0, which assumes the popup lists chapters
                    // in the same order as chaptersLists. Both pages are redrawn only when the
                    // load succeeds.
                    TurnStatus status = mReaderManager.toSpecifiedChapter(i, 0);
                    if (status == TurnStatus.LOAD_SUCCESS) {
                        mReaderView.invalidateBothPage();
                    }
                }
            });
        }
        popWindow_audioChapters.showPopupWindow();

    }

    /**
     * Lists this book's bookmarks. A tap jumps to one; a long press offers to delete it. With
     * none, only a toast is shown.
     */
    private void showBookMraks() {

        try {
            bookMarksBeanList = DaoUtils.getInstance().getBookMarksBeans(LoginDataUtils.getLoginBeanFromCache(mContext).account, id);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (bookMarksBeanList == null || 0 == bookMarksBeanList.size()) {
            Toast.makeText(mContext, "暂无书签！", Toast.LENGTH_SHORT).show();
        } else {
            final PopWindow_BookMarks1 popWindow_bookMarks = new PopWindow_BookMarks1(mContext, bookMarksBeanList == null ? new ArrayList<BookMarksBean>() : bookMarksBeanList);
            popWindow_bookMarks.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popWindow_bookMarks.dismiss();
                    final BookMarksBean bookMarksBean = bookMarksBeanList.get(position);
                    // Opens the bookmark's chapter at the saved first character, redraws on
                    // success, and closes the panel.
                    TurnStatus status = mReaderManager.toSpecifiedChapter(bookMarksBean.getChapterId(), bookMarksBean.getCharId());
                    if (status == TurnStatus.LOAD_SUCCESS) {
                        mReaderView.invalidateBothPage();
                    }
                    showPop_TextStyle(false);
                }
            });
            //长按删除
            popWindow_bookMarks.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    final BookMarksBean bookMarksBean = bookMarksBeanList.get(position);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                    dialog.setTitle("提示").setMessage("您确定要删除书签吗");
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override

                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the bookmark from the database, the in-memory list and the
                            // popup, then refreshBookmark updates the icon for the current page. A
                            // database failure here is rethrown unchecked rather than printed.
                            try {
                                DaoUtils.getInstance().delete(bookMarksBean);
                                bookMarksBeanList.remove(bookMarksBean);
                                popWindow_bookMarks.tonotify(bookMarksBeanList);
                                refreshBookmark();
                            } catch (DbException e) {
                                throw new RuntimeException(e);
                            }
                            dialog.dismiss();
                        }
                    }).create().show();
                    // Returning true consumes the long press, so the item's tap does not also fire
                    // and jump to the bookmark.
                    return true;
                }

            });

            popWindow_bookMarks.showPopupWindow();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Callback from the InterAddBook flow with the new shelf state. The state is always stored.
     * The label and click handler are updated only if the panel has been built, and the handler is
     * replaced with one from addBookClickListener, which uses the new state and the loaded
     * metadata.
     */
    @Override
    public void refreshAddBookView(boolean isAddBook) {
        this.isAddBook = isAddBook;
        if (tv_addbook != null) {
            tv_addbook.setText(isAddBook ? "取消加入" : "加入书架");
            tv_addbook.setOnClickListener(addBookClickListener(mContext, mediaSourceBean, mediaSourceBean.getFiletype(), itemType, isAddBook, true));
        }
    }
}
