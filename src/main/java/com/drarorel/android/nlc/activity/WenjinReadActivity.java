/*
 * Shows one dated reading entry with its text, source, translations, full text and optional audio,
 * lets the user move between dates and play the audio, and shares the entry to social platforms
 * through ShareSDK. Content and background replies arrive as strings in Handler messages from
 * DataCenter. The parse method and content handlers fill the views and set the shared fields
 * currentDate, content, source and sjurl, which the click, gesture and share code read later. Date
 * changes come from horizontal swipes, the date picker dialog or an activity result, and each one
 * sends a new content request answered through contentHandler. Audio plays in a bound
 * AudioPlayBackService whose IPlayerListener callbacks drive the seek bar and time label.
 */
package com.drarorel.android.nlc.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.WenJinReadBGBean;
import com.drarorel.android.nlc.bean.WenJinReadDataBean;
import com.drarorel.android.nlc.bean.WenJinReadDataTodayBean;
import com.drarorel.android.nlc.data.DataCenter;
import com.drarorel.android.nlc.data.SharePictureData;
import com.drarorel.android.nlc.listener.MyGestureListener;
import com.drarorel.android.nlc.service.AudioPlayBackService;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.ImageLoad;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.SearchRecordUtil;
import com.drarorel.android.nlc.view.DoubleDatePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文津阅读页面
 */

public class WenjinReadActivity extends BaseActivity implements View.OnClickListener, AudioPlayBackService.IPlayerListener, View.OnTouchListener {
    // 是否是最新日期
    private boolean isNewestTime;
    /**
     * Shown together with ll_geyan only for entry dates that isBeforeJulyFirst2025 accepts; for
     * other dates both are hidden.
     */
    private ImageView separator;
    private ImageView mBtnPlay;
    /**
     * Audio address of the entry on screen. Each content handler sets it, and the play button
     * reads it; while it is null or empty, a press starts nothing.
     */
    private String sjurl;
    // 进度条
    private SeekBar progress_bar;
    // 时间
    private TextView time;
    // 当天日期
    private String date_flag;
    private ImageView iv_poem_translate;
    private ImageView iv_maxim_translate;
    /**
     * Toggled by isVisible together with the maxim text rows.
     */
    private RelativeLayout rl_gytranslate;
    private TextView review;
    private LinearLayout ll_geyan;
    /**
     * Root content layout. It receives the downloaded page background, and its parent must be a
     * FrameLayout for addGuideImage to overlay the guide.
     */
    private LinearLayout ll_parent;
    // 图片保存路径
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_test/";
    // 判断是否是第一次进入引导页面的标记
    private boolean mFirstTime;
    /**
     * Parent of ll_parent, kept so the guide's click listener can later remove guideView from it.
     */
    private FrameLayout frameLayout;
    /**
     * Inflated guide overlay. It is null until first shown, and its parent is checked so a
     * repeated onStart does not add a second copy.
     */
    private View guideView;
    private SharedPreferences guidePreferences;
    /**
     * Key under which SearchRecordUtil stores whether the guide was dismissed. onStart reads it,
     * and a tap on the guide writes true.
     */
    private String GUIDE = "guide";
    // 返回按钮
    LinearLayout ll_back;
    private HorizontalScrollView sv_complete_verse;
    /**
     * Receives the HTML-rendered full text and is also handed to MyGestureListener when the
     * detector is built.
     */
    private TextView complete_verse;
    // 手势识别
    private GestureDetector mGestureDetector;
    // 每日一句
    private LinearLayout ll_shiju;
    // 无内容提示
    private LinearLayout ll_wenjin_null;
    private TextView maxim_cotent;
    private TextView maxim_author;
    private TextView maxim_translate;
    // 诗句名称
    private TextView tv_poem_tittle;
    // 格言标题
    private TextView tv_virtue_maxim;
    // 名句标题
    private TextView tv_famous_poem;

    // 内容
    private TextView poem_cotent;
    // 作者
    private TextView poem_author;
    private TextView poem_translate;
    private TextView poem_time;
    /**
     * Last parsed background reply. parseBGData overwrites it on every call, and sets it to null
     * when Gson is given a null reply.
     */
    private WenJinReadBGBean bgBean;
    private WenJinReadDataBean dataBean;
    // 分享按钮
    private ImageView iv_qqspace;
    private ImageView iv_friends;
    private ImageView iv_web;
    private ImageView iv_wechat;
    private Context context;
    /**
     * Share text: the entry's shiju, a dash and the nlc_share string. It stays null until a
     * content reply has been parsed.
     */
    private String content;
    /**
     * The entry's sjsource, used as the share title for the QQ, QZone and WeChat targets.
     */
    private String source;
    private String token;
    /**
     * Date of the entry on screen, in yyyy-MM-dd form. Stepping, share links, track records and
     * share statistics all read it, and the today and yesterday handlers overwrite it with the
     * reply's wjdate.
     */
    private String currentDate;
    private String title = "文津经典诵读";
    /**
     * Formatted playback position from getCurrentPosition, shown by mediaHandler before the slash.
     * It is reset to empty on each swipe or picker date change.
     */
    private String currentTime;

    /**
     * Switches between entry content and the empty placeholder: true hides ll_wenjin_null and
     * shows the content rows, and false does the reverse. When hidden, the maxim rows use
     * INVISIBLE rather than GONE, so they keep their space in the layout.
     */
    private void isVisible(boolean is_visible) {
        if (is_visible) {
            // 无内容提示
            ll_wenjin_null.setVisibility(View.GONE);
            // 每日一句
            ll_shiju.setVisibility(View.VISIBLE);
            maxim_cotent.setVisibility(View.VISIBLE);
            maxim_author.setVisibility(View.VISIBLE);
            rl_gytranslate.setVisibility(View.VISIBLE);
        } else {
            // 无内容提示
            ll_wenjin_null.setVisibility(View.VISIBLE);
            // 每日一句
            ll_shiju.setVisibility(View.GONE);
            maxim_cotent.setVisibility(View.INVISIBLE);
            maxim_author.setVisibility(View.INVISIBLE);
            rl_gytranslate.setVisibility(View.INVISIBLE);
        }
    }

    // 分享成功和失败
    private static final int SUCCESS = 0;// 成功
    /**
     * These three codes are the msg.what values that every share listener posts and handlerShared
     * switches on.
     */
    private static final int FAILURE = 1;// 失败
    private static final int CANCEL = 2;// 取消
    /**
     * Page title text from R.string.wenjin. It is placed before the date and the entry text in the
     * setKindDetailId calls.
     */
    private String TITTLE;
    private RelativeLayout rl_audio;
    /**
     * Message code that tells mediaHandler to redraw the time label.
     */
    public static final int REFRESH = 0x11;
    /**
     * Track duration in milliseconds from getDuration. Swipes and the picker set it to zero, and
     * getCurrentPosition divides by it.
     */
    private int totalTimeInMillese;

    /**
     * Order matters: initView finds the views that initData writes to, and initData sets
     * currentDate before it is passed to setKindDetailId. After the bind request, mPlayService
     * stays null until onServiceConnected runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenjin_read);
        context = this;
        token = CountryLibraryApplication.token;
        // 初始化控件
        TITTLE = getString(R.string.wenjin);
        initView();
        // 初始化数据
        initData();
        doBindService();
        // Called here with null text. The content handlers call it again with TITTLE, the date and
        // the entry text once a reply arrives.
        setKindDetailId(String.valueOf(9),currentDate, null);
    }

    /**
     * Runs on every start, so the guide check repeats whenever the activity returns to the
     * foreground.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // True means the guide was already dismissed, and addGuideImage then returns at once.
        mFirstTime = SearchRecordUtil.getRemindRecord(context, GUIDE);
        addGuideImage();
    }

    /**
     * Looks up every view and wires the click listeners. When offline it applies local drawables
     * to the themed views, and when online parseBGData later loads remote images into the same
     * views. It ends with the placeholder shown, so content appears only after a reply is parsed.
     */
    public void initView() {
        // 主体区域
        ll_back = findViewById(R.id.ll_back);
        RelativeLayout rl_review = findViewById(R.id.rl_review);
        ScrollView scrollview = findViewById(R.id.scrollview);
        ll_geyan = (LinearLayout) findViewById(R.id.geyan_ll);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);

        // 名句标题图
        tv_famous_poem = (TextView) findViewById(R.id.tv_famous_poem);
        // 日期
        poem_time = (TextView) findViewById(R.id.poem_time);
        // 诗文名句解读
        iv_poem_translate = (ImageView) findViewById(R.id.iv_poem_translate);
        // 格言标题图
        tv_virtue_maxim = (TextView) findViewById(R.id.tv_virtue_maxim);
        separator = (ImageView) findViewById(R.id.separator);
        iv_poem_translate = (ImageView) findViewById(R.id.iv_poem_translate);
        iv_maxim_translate = (ImageView) findViewById(R.id.iv_maxim_translate);

        // 诗文内容
        poem_cotent = (TextView) findViewById(R.id.famous_content);
        // 作者
        poem_author = (TextView) findViewById(R.id.tv_author);
        poem_translate = (TextView) findViewById(R.id.tv_poem_translate);
        // 格言内容
        maxim_cotent = (TextView) findViewById(R.id.maxim_cotent);
        maxim_author = (TextView) findViewById(R.id.maxim_author);
        maxim_translate = (TextView) findViewById(R.id.tv_maxim_translate);

        // 音频
        mBtnPlay = (ImageView) findViewById(R.id.mBtnPlay);
        progress_bar = (SeekBar) findViewById(R.id.progress_bar);
        time = (TextView) findViewById(R.id.time);

        sv_complete_verse = (HorizontalScrollView) findViewById(R.id.sv_complete_verse);
        complete_verse = (TextView) findViewById(R.id.tv_complete_verse);
        // 诗词题目
        tv_poem_tittle = (TextView) findViewById(R.id.tv_poem_tittle);

        review = (TextView) findViewById(R.id.tv_review);

        rl_audio = (RelativeLayout) findViewById(R.id.rl_audio);
        ll_back.setOnClickListener(this);
        rl_review.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);

        // 未联网时使用本地背景
        if (!CountryLibraryApplication.is_connected) {
            // Offline fallback images for the same eight views that parseBGData fills when a
            // background reply arrives.
            ll_parent.setBackgroundResource(R.drawable.poems_bg);
            ll_back.setBackgroundResource(R.drawable.poems_return);
            tv_famous_poem.setBackgroundResource(R.drawable.poems_tit01);
            poem_time.setBackgroundResource(R.drawable.poems_date_bg);
            tv_virtue_maxim.setBackgroundResource(R.drawable.poems_tit02);
            separator.setBackgroundResource(R.drawable.separator);
            iv_poem_translate.setBackgroundResource(R.drawable.poems_mean);
            iv_maxim_translate.setBackgroundResource(R.drawable.poems_mean);
        }

        // The detector is fed from dispatchTouchEvent, so swipes are seen over the whole window.
        // MyGestureListener reports each swipe through gestureHandler.
        mGestureDetector = new GestureDetector(context, new MyGestureListener(gestureHandler, complete_verse));
        scrollview.setLongClickable(true);
        // onTouch returns false, so the scroll view keeps its normal scrolling.
        scrollview.setOnTouchListener(this);
        ll_wenjin_null = (LinearLayout) findViewById(R.id.ll_wenjin_null);
        ll_shiju = (LinearLayout) findViewById(R.id.ll_shiju);

        rl_gytranslate = (RelativeLayout) findViewById(R.id.rl_gytranslate);
        isVisible(false);
        // 分享按钮
        iv_qqspace = (ImageView) findViewById(R.id.iv_qqspace);
        iv_friends = (ImageView) findViewById(R.id.iv_friends);
        iv_web = (ImageView) findViewById(R.id.iv_web);
        iv_wechat = (ImageView) findViewById(R.id.iv_wechat);
        ImageView iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_qqspace.setOnClickListener(this);
        iv_friends.setOnClickListener(this);
        iv_web.setOnClickListener(this);
        iv_wechat.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
    }

    /**
     * A date extra picks that date, and otherwise currentDate starts as today. An extra that is
     * present but empty still takes the dated request below, with today's date. Content replies go
     * to contentHandler for a dated request and to contentTodayHandler otherwise.
     */
    public void initData() {
        // date_flag holds the device's current date, and gestureHandler compares against it to
        // refuse forward steps.
        date_flag = getCurrentDate();
        String date = getIntent().getStringExtra("date");
        if (date != null && date.length() > 0) {
            currentDate = date;
        } else {
            currentDate = date_flag;
        }
        // 初始化文津阅读的背景
        if (CountryLibraryApplication.is_connected) {
            // The background is requested only when connected; offline, the local drawables set in
            // initView stay.
            DataCenter.getWenJinReadBG(bgHandler);
        }
        // 初始化文津阅读内容
        if (date != null) {
            // With a date extra the exact date is requested, and parseContentData keeps it as
            // currentDate. Without one the server is asked for "today", and that reply's own date
            // replaces currentDate.
            poem_time.setText(currentDate);
            DataCenter.getWenJinReadContent(contentHandler, currentDate);
        } else {
            DataCenter.getWenJinReadTodayContent(contentTodayHandler, "today");
        }
        progress_bar.setProgress(0);
        progress_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 用户拖动进度条时跳转播放位置
                if (fromUser) {
                    // Only drags by the user seek. Progress set by getCurrentPosition arrives with
                    // fromUser false and is not forwarded.
                    mPlayService.seekTo(progress);
                }
            }
        });
        // Fetches share picture data, and shareHandler stores its src as imageUrl for every share
        // button.
        SharePictureData.getPictureData(shareHandler);
    }

    /**
     * Picks one background set and loads each of its images into the matching view. It uses the
     * first entry with isdefault equal to 1, or else the first entry of the list. A parse error is
     * logged, and an empty or missing list changes nothing. Both translation icons get the same
     * translatepic.
     */
    private void parseBGData(String bgData) {
        List<WenJinReadBGBean.WenJinReadBGListBean> tempList = null;
        int bgPosition = 0;
        Gson gson = new Gson();
        try {
            bgBean = gson.fromJson(bgData, WenJinReadBGBean.class);
        } catch (Exception e) {
            Log.v("json", e.getMessage());
            e.printStackTrace();
        }
        if (bgBean != null) {
            List<WenJinReadBGBean.WenJinReadBGListBean> list = bgBean.data;
            ImageLoad mImageLoad = ImageLoad.newInstance(context);
            if (list != null && list.size() > 0) {
                // Splitting the list into default and non-default entries lets a default entry win
                // even when it is not first in the reply.
                List<WenJinReadBGBean.WenJinReadBGListBean> isdefaultList = new ArrayList<>();
                List<WenJinReadBGBean.WenJinReadBGListBean> nodefaultList = new ArrayList<>();
                //判断默认用的背景图
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isdefault == 1) {
                        isdefaultList.add(list.get(i));
                    } else {
                        nodefaultList.add(list.get(i));
                    }
                }
                //优先取默认背景的第一项
                if (isdefaultList.size() > 0) {
                    // bgPosition is 0 in both branches, so the first entry of the chosen list is
                    // always used.
                    bgPosition = 0;
                    tempList = isdefaultList;
                } else {
                    if (nodefaultList.size() > 0) {
                        bgPosition = 0;
                        tempList = nodefaultList;
                    }
                }
                if (tempList != null) {
                    String bg_wenjin = tempList.get(bgPosition).backpic;
                    String return_icon = tempList.get(bgPosition).poemsreturnpic;
                    String datepic = tempList.get(bgPosition).datepic;
                    String poempic = tempList.get(bgPosition).poempic;
                    String mottopic = tempList.get(bgPosition).mottopic;
                    String separatorpic = tempList.get(bgPosition).separatorpic;
                    String translatepic = tempList.get(bgPosition).translatepic;
                    mImageLoad.loadImage(bg_wenjin, ll_parent);
                    mImageLoad.loadImage(return_icon, ll_back);
                    mImageLoad.loadImage(poempic, tv_famous_poem);
                    mImageLoad.loadImage(datepic, poem_time);
                    mImageLoad.loadImage(mottopic, tv_virtue_maxim);
                    mImageLoad.loadImage(separatorpic, separator);
                    mImageLoad.loadImage(translatepic, iv_poem_translate);
                    mImageLoad.loadImage(translatepic, iv_maxim_translate);
                }
            }
        }
    }

    // 加载文津阅读的背景图
    Handler bgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null reply makes Gson return null, so bgBean becomes null and no images load.
            String result = (String) msg.obj;
            // 更新文津阅读的背景图
            parseBGData(result);
        }
    };

    // 更新文津阅读的内容
    private void parseContentData(String contentData) {
        // Fills the screen from a reply for an explicitly requested date, which stays in
        // currentDate. A null or unparseable reply leaves the views as they were. A reply whose
        // data is null switches to the empty placeholder.
        WenJinReadDataBean wenJinReadContent = null;
        Gson gson = new Gson();
        try {
            wenJinReadContent = gson.fromJson(contentData, WenJinReadDataBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (wenJinReadContent != null) {
            WenJinReadDataBean.WenJinReadDataListBean data = wenJinReadContent.data;
            if (data != null) {
                setKindDetailId(String.valueOf(9),currentDate, TITTLE + currentDate + " " + data.shiju);
                // Dates before the border show the maxim block and separator. Later dates hide
                // them, as does a currentDate that fails to parse, for which the check returns
                // false.
                if (isBeforeJulyFirst2025(currentDate)) {
                    separator.setVisibility(View.VISIBLE);
                    ll_geyan.setVisibility(View.VISIBLE);
                } else {
                    separator.setVisibility(View.GONE);
                    ll_geyan.setVisibility(View.GONE);
                }
                // The track record joins four parts with "_._": the entry date, the current date
                // from CommonUtils, the entry's shiju and the literal wenjin. LoginDataUtils
                // stores it under the key "track".
                String track = currentDate + "_._" + CommonUtils.getCurrentDate() + "_._" + data.shiju + "_._wenjin";
                LoginDataUtils.putMyTrack(mContext, "track", track);
                isVisible(true);
                // Built here so the share buttons send the entry that is on screen; the today and
                // yesterday handlers build it the same way.
                content = data.shiju + " ——" + this.getResources().getString(R.string.nlc_share);
                // 诗文内容
                poem_cotent.setText(data.shiju);
                // 作者
                poem_author.setText("——" + data.sjsource);
                source = data.sjsource;
                poem_translate.setText(data.sjyiwen);
                sjurl = data.sjurl;
                // The audio row is hidden when the entry has no sjurl, so the play controls are
                // only reachable with an address.
                if (sjurl == null || sjurl.length() == 0) {
                    rl_audio.setVisibility(View.GONE);
                } else {
                    rl_audio.setVisibility(View.VISIBLE);
                }
                String str = data.sjsource;
                String complete_content = data.quanshi;
                // The group is greedy. For a source containing 《A》 and 《B》 it captures "A》 and
                // 《B", not just A. If several lines match, the last match sets the title. With no
                // pair, the title keeps its previous text.
                String pattern = "《(.*)》";
                Pattern r = Pattern.compile(pattern);
                Matcher m = r.matcher(str);
                while (m.find()) {
                    String peom_title = m.group(1);
                    tv_poem_tittle.setText(peom_title);
                }
                // quanshi holds HTML markup, so it is rendered through Html.fromHtml rather than
                // set as plain text.
                complete_verse.setText(Html.fromHtml(complete_content));
                // 格言
                maxim_cotent.setText(data.geyan);
                maxim_author.setText("——" + data.gysource);
                maxim_translate.setText(data.gyyiwen);
            } else {
                isVisible(false);
            }
        }
    }

    // 更新文津阅读的数据
    Handler contentTodayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An empty or null reply for today falls back to a "yestoday" request answered by
            // contentYestodayHandler.
            String contentData = (String) msg.obj;
            if (TextUtils.isEmpty(contentData)) {
                DataCenter.getWenJinReadTodayContent(contentYestodayHandler, "yestoday");
            } else {
                // This branch mirrors parseContentData but parses WenJinReadDataTodayBean, whose
                // fields sit at the top level rather than under data. It does not switch the maxim
                // block by date. A reply that fails to parse shows the placeholder.
                WenJinReadDataTodayBean wenJinReadContent = null;
                Gson gson = new Gson();
                try {
                    wenJinReadContent = gson.fromJson(contentData, WenJinReadDataTodayBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (wenJinReadContent != null) {
                    setKindDetailId(String.valueOf(9),currentDate, TITTLE + currentDate + " " + wenJinReadContent.shiju);
                    String track = currentDate + "_._" + CommonUtils.getCurrentDate() + "_._" + wenJinReadContent.shiju + "_._wenjin";
                    LoginDataUtils.putMyTrack(mContext, "track", track);
                    isVisible(true);
                    // 分享文本：诵读句子 + 分享后缀
                    content = wenJinReadContent.shiju + " ——" + getResources().getString(R.string.nlc_share);
                    // 诗文内容
                    poem_cotent.setText(wenJinReadContent.shiju);
                    // 作者
                    poem_author.setText("——" + wenJinReadContent.sjsource);
                    source = wenJinReadContent.sjsource;
                    poem_translate.setText(wenJinReadContent.sjyiwen);
                    sjurl = wenJinReadContent.sjurl;
                    if (sjurl == null || sjurl.length() == 0) {
                        rl_audio.setVisibility(View.GONE);
                    } else {
                        rl_audio.setVisibility(View.VISIBLE);
                    }
                    String str = wenJinReadContent.sjsource;
                    String complete_content = wenJinReadContent.quanshi;
                    String pattern = "《(.*)》";
                    Pattern r = Pattern.compile(pattern);
                    Matcher m = r.matcher(str);
                    while (m.find()) {
                        String peom_title = m.group(1);
                        tv_poem_tittle.setText(peom_title);
                    }
                    complete_verse.setText(Html.fromHtml(complete_content));
                    // 格言
                    maxim_cotent.setText(wenJinReadContent.geyan);
                    maxim_author.setText("——" + wenJinReadContent.gysource);
                    maxim_translate.setText(wenJinReadContent.gyyiwen);
                    // The reply names its own date. Storing it makes swipes, shares and the picker
                    // start from the date actually shown, not from the device date.
                    currentDate = wenJinReadContent.wjdate;
                    poem_time.setText(currentDate);
                } else {
                    isVisible(false);
                }
            }
        }
    };
    // 今日内容为空时加载昨日内容
    Handler contentYestodayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String contentData = (String) msg.obj;
            // An empty yesterday reply does nothing further, leaving the placeholder set by
            // initView.
            if (!TextUtils.isEmpty(contentData)) {
                WenJinReadDataTodayBean wenJinReadContent = null;
                Gson gson = new Gson();
                try {
                    wenJinReadContent = gson.fromJson(contentData, WenJinReadDataTodayBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (wenJinReadContent != null) {
                    setKindDetailId(String.valueOf(9),currentDate, TITTLE + currentDate + " " + wenJinReadContent.shiju);
                    String track = currentDate + "_._" + CommonUtils.getCurrentDate() + "_._" + wenJinReadContent.shiju + "_._wenjin";
                    LoginDataUtils.putMyTrack(mContext, "track", track);
                    isVisible(true);
                    // 分享文本：诵读句子 + 分享后缀
                    content = wenJinReadContent.shiju + " ——" + getResources().getString(R.string.nlc_share);
                    // 诗文内容
                    poem_cotent.setText(wenJinReadContent.shiju);
                    // 作者
                    poem_author.setText("——" + wenJinReadContent.sjsource);
                    source = wenJinReadContent.sjsource;
                    poem_translate.setText(wenJinReadContent.sjyiwen);
                    sjurl = wenJinReadContent.sjurl;
                    if (sjurl == null || sjurl.length() == 0) {
                        rl_audio.setVisibility(View.GONE);
                    } else {
                        rl_audio.setVisibility(View.VISIBLE);
                    }
                    String str = wenJinReadContent.sjsource;
                    String complete_content = wenJinReadContent.quanshi;
                    String pattern = "《(.*)》";

                    Pattern r = Pattern.compile(pattern);
                    Matcher m = r.matcher(str);
                    while (m.find()) {
                        String peom_title = m.group(1);
                        tv_poem_tittle.setText(peom_title);
                    }
                    complete_verse.setText(Html.fromHtml(complete_content));
                    // 格言
                    maxim_cotent.setText(wenJinReadContent.geyan);
                    maxim_author.setText("——" + wenJinReadContent.gysource);
                    maxim_translate.setText(wenJinReadContent.gyyiwen);
                    // As in the today handler, the reply's wjdate becomes currentDate and is shown
                    // as the page date.
                    currentDate = wenJinReadContent.wjdate;
                    poem_time.setText(currentDate);
                } else {
                    isVisible(false);
                }
            }
        }
    };
    /**
     * Receives replies for every explicit date request: the date extra, swipes, the picker and
     * activity results.
     */
    Handler contentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String contentData = (String) msg.obj;
            parseContentData(contentData);
        }
    };

    // 判断日期是否早于 2025-07-01
    public static boolean isBeforeJulyFirst2025(String inputDate) {
        // Compares parsed dates, so missing zero padding in the input does not matter. Both sides
        // parse to midnight, so the border day itself counts as not before. Input that cannot be
        // parsed is logged and returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            String BORDER = "2025-07-01";
            Date date = sdf.parse(inputDate);
            Date border = sdf.parse(BORDER);
            return date.before(border);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Handles the back button, the play button, the review row and five share buttons. Each share
     * case first requires a non-empty login token. It then builds ShareSDK share params pointing
     * at the share page for currentDate, and posts the platform's outcome to handlerShared.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qq:
                // QQ好友
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    // Without a token, a login prompt appears and nothing is shared.
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                final Platform.ShareParams sp_qq = new Platform.ShareParams();
                sp_qq.setTitle(source);
                // The link carries currentDate as wjdate, so the shared page matches the date on
                // screen when the button is tapped.
                sp_qq.setTitleUrl("http://app.library.example/share/wjreader?wjdate=" + currentDate); // 标题的超链接
                sp_qq.setText(content);
                // imageUrl is whatever shareHandler last stored, and null if that reply has not
                // arrived.
                sp_qq.setImageUrl(imageUrl);
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                // Each callback becomes a message for handlerShared, so the toasts and statistics
                // run on the looper of the thread that created the activity.
                qq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Message msg = handlerShared.obtainMessage();
                        msg.what = FAILURE;
                        handlerShared.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Only a success message carries a Bundle: the content type, currentDate
                        // as infoid and the platform label. handlerShared forwards these to
                        // SharePictureData.getTotleData.
                        Message msg = handlerShared.obtainMessage();
                        msg.what = SUCCESS;
                        Bundle b = new Bundle();
                        b.putString("type", "wenjin");
                        b.putString("infoid", currentDate);
                        b.putString("platform", "QQ好友");
                        msg.obj = b;
                        handlerShared.sendMessage(msg);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Message msg = handlerShared.obtainMessage();
                        msg.what = CANCEL;
                        handlerShared.sendMessage(msg);
                    }
                });
                qq.share(sp_qq);
                break;
            case R.id.ll_back:
                // 返回主界面
                finish();
                break;
            case R.id.mBtnPlay:
                // 播放音频
                if (mPlayService.isPlaying()) {
                    // A press while playing pauses and shows the play icon. Otherwise playback
                    // starts from sjurl and the icon flips to pause; with no sjurl the press does
                    // nothing.
                    mPlayService.pause();
                    mBtnPlay.setImageResource(R.drawable.poem_play);
                } else {
                    if (sjurl != null && sjurl.length() > 0) {
                        mPlayService.play(sjurl);
                        mBtnPlay.setImageResource(R.drawable.poem_pause);
                    }
                }
                break;
            case R.id.rl_review:
                // 时间选择
                if (mPlayService.isPlaying()) {
                    mPlayService.pause();
                    mBtnPlay.setImageResource(R.drawable.poem_play);
                }
                // The picker's start date is read from poem_time's text split on "-". Text with
                // fewer than three parts opens no dialog.
                String timeText = poem_time.getText().toString();
                String[] arr = timeText.split("-");
                if (arr != null && arr.length >= 3) {
                    // The month is passed minus one because DatePicker months count from zero;
                    // onDateSet adds one back.
                    DoubleDatePickerDialog doubleDatePickerDialog = new DoubleDatePickerDialog(context, 3, new DoubleDatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                            // The formatted date has no zero padding. dateFormate with 0 days
                            // parses and reformats it, so month index 2 and day 5 become "-3-5"
                            // and then "-03-05".
                            String date = String.format("%d-%d-%d", startYear, startMonthOfYear + 1, startDayOfMonth);
                            currentDate = date;
                            currentDate = dateFormate(currentDate, 0);
                            // 设置当前的日期
                            poem_time.setText(currentDate);
                            // 更新文津阅读的内容
                            DataCenter.getWenJinReadContent(contentHandler, currentDate);
                            // 更新进度条
                            progress_bar.setProgress(0);
                            // Audio state is reset for the new entry. Unbinding and then binding
                            // again replaces the service connection, and mPlayService is
                            // reassigned when the new connection is reported.
                            currentTime = "";
                            totalTimeInMillese = 0;
                            time.setText("00:00/00:00");
                            mBtnPlay.setImageResource(R.drawable.poem_play);
                            doUnbindService();
                            doBindService();
                        }
                    }, Integer.parseInt(arr[0]), Integer.parseInt(arr[1]) - 1, Integer.parseInt(arr[2]), true);

                    doubleDatePickerDialog.show();
                }
                break;
            case R.id.iv_web:
                // 微博分享
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                final Platform.ShareParams sp = new Platform.ShareParams();
                // This share has no title link, so the share page address is appended straight
                // after the share text.
                sp.setText(content + "http://app.library.example/share/wjreader?wjdate=" + currentDate);
                sp.setImageUrl(imageUrl);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                // The Weibo and both WeChat cases check for the installed client and toast a
                // request to install it. The QQ and QZone cases make no such check.
                if (!weibo.isClientValid()) {
                    Toast.makeText(context, "请安装微博客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                weibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Message msg = handlerShared.obtainMessage();
                        msg.what = FAILURE;
                        handlerShared.sendMessage(msg);

                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Message msg = handlerShared.obtainMessage();
                        msg.what = SUCCESS;
                        Bundle b = new Bundle();
                        b.putString("type", "wenjin");
                        b.putString("infoid", currentDate);
                        b.putString("platform", "新浪微博");
                        msg.obj = b;
                        handlerShared.sendMessage(msg);

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Message msg = handlerShared.obtainMessage();
                        msg.what = CANCEL;
                        handlerShared.sendMessage(msg);
                    }
                });
                weibo.share(sp);
                break;
            case R.id.iv_qqspace:
                // QQ空间分享
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                final Platform.ShareParams sp_ckj = new Platform.ShareParams();
                sp_ckj.setTitle(source);
                sp_ckj.setTitleUrl("http://app.library.example/share/wjreader?wjdate=" + currentDate);  // 标题的超链接
                sp_ckj.setText(content);
                sp_ckj.setImageUrl(imageUrl);
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Message msg = handlerShared.obtainMessage();
                        msg.what = FAILURE;
                        handlerShared.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Message msg = handlerShared.obtainMessage();
                        msg.what = SUCCESS;
                        Bundle b = new Bundle();
                        b.putString("type", "wenjin");
                        b.putString("infoid", currentDate);
                        b.putString("platform", "QQ空间");
                        msg.obj = b;
                        handlerShared.sendMessage(msg);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Message msg = handlerShared.obtainMessage();
                        msg.what = CANCEL;
                        handlerShared.sendMessage(msg);
                    }
                });
                qzone.share(sp_ckj);
                break;
            case R.id.iv_friends:
                // 微信朋友圈
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                final Platform.ShareParams sp_wechat_friends = new Platform.ShareParams();
                sp_wechat_friends.setTitle(source);
                // The WeChat targets use setUrl with SHARE_WEBPAGE, so a web page card is sent.
                // This Moments case sets no text, only title, link and image.
                sp_wechat_friends.setUrl("http://app.library.example/share/wjreader?wjdate=" + currentDate); // 标题的超链接
                sp_wechat_friends.setImageUrl(imageUrl);
                sp_wechat_friends.setShareType(Platform.SHARE_WEBPAGE);
                Platform friends = ShareSDK.getPlatform(WechatMoments.NAME);
                if (!friends.isClientValid()) {
                    Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                friends.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Message msg = handlerShared.obtainMessage();
                        msg.what = FAILURE;
                        handlerShared.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Message msg = handlerShared.obtainMessage();
                        msg.what = SUCCESS;
                        Bundle b = new Bundle();
                        b.putString("type", "wenjin");
                        b.putString("infoid", currentDate);
                        b.putString("platform", "微信朋友圈");
                        msg.obj = b;
                        handlerShared.sendMessage(msg);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Message msg = handlerShared.obtainMessage();
                        msg.what = CANCEL;
                        handlerShared.sendMessage(msg);
                    }
                });
                friends.share(sp_wechat_friends);
                break;
            case R.id.iv_wechat:
                // 微信好友
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                final Platform.ShareParams sp_wechat_good = new Platform.ShareParams();
                sp_wechat_good.setTitle(source);
                sp_wechat_good.setUrl("http://app.library.example/share/wjreader?wjdate=" + currentDate); // 标题的超链接
                sp_wechat_good.setText(content);
                sp_wechat_good.setImageUrl(imageUrl);
                sp_wechat_good.setShareType(Platform.SHARE_WEBPAGE);
                Platform good = ShareSDK.getPlatform(Wechat.NAME);
                if (!good.isClientValid()) {
                    Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                good.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Message msg = handlerShared.obtainMessage();
                        msg.what = FAILURE;
                        handlerShared.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Message msg = handlerShared.obtainMessage();
                        msg.what = SUCCESS;
                        Bundle b = new Bundle();
                        b.putString("type", "wenjin");
                        b.putString("infoid", currentDate);
                        b.putString("platform", "微信好友");
                        msg.obj = b;
                        handlerShared.sendMessage(msg);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Message msg = handlerShared.obtainMessage();
                        msg.what = CANCEL;
                        handlerShared.sendMessage(msg);
                    }
                });
                good.share(sp_wechat_good);
                break;
        }
    }

    /**
     * Each connection registers this activity as the service's listener, so the duration, position
     * and buffer callbacks start only after binding completes.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // 连接建立后取得播放服务并注册回调
            mPlayService = ((AudioPlayBackService.MyBinder) service).getService();
            mPlayService.setListener(WenjinReadActivity.this);
        }

        public void onServiceDisconnected(ComponentName className) {
            // 服务意外断开
            mPlayService = null;
        }
    };

    /**
     * Required by IPlayerListener; state changes are not acted on here.
     */
    @Override
    public void getCurrentState(AudioPlayBackService.State state) {

    }

    private AudioPlayBackService mPlayService;
    /**
     * Tracks whether bindService was called, so doUnbindService unbinds at most once for each
     * bind.
     */
    private boolean mIsBound = false;

    /**
     * BIND_AUTO_CREATE creates the service when needed. The flag is set at once, without waiting
     * for onServiceConnected.
     */
    public void doBindService() {
        bindService(new Intent(context, AudioPlayBackService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    public void doUnbindService() {
        if (mIsBound) {
            // Detach our existing connection.
            unbindService(mConnection);
            mIsBound = false;
        }
    }

    /**
     * Buffer progress is drawn on the secondary track of the same seek bar that shows playback.
     */
    @Override
    public void onBufferProgress(int bufferProgress) {
        progress_bar.setSecondaryProgress(bufferProgress);

    }

    /**
     * Converts milliseconds to mm:ss. For example, 65000 becomes 65 seconds, minute 1, second 5,
     * giving "01:05". Minutes wrap at 60 and no hour is printed, so 3725000 gives "02:05".
     */
    public String toTime(int time) {
        time /= 1000;
        int minute = time / 60;
        int hour = minute / 60;
        int second = time % 60;
        minute = minute % 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Stored for the percentage in getCurrentPosition and the total shown in the time label.
     */
    @Override
    public void getDuration(int duration) {
        totalTimeInMillese = duration;

    }

    /**
     * Maps the position to a seek bar value from 0 to 100. For example, 30000 of 120000 ms gives
     * 0.25 and progress 25.
     */
    @Override
    public void getCurrentPosition(int currentPostion) {
        double percent = currentPostion / (double) totalTimeInMillese;
        int progress = (int) (percent * 100);
        progress_bar.setProgress(progress);
        currentTime = toTime(currentPostion);
        // The time label itself is redrawn by mediaHandler from currentTime and the stored
        // duration.
        mediaHandler.sendEmptyMessage(WenjinReadActivity.REFRESH);
    }

    // 更新进度条和时间
    Handler mediaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WenjinReadActivity.REFRESH) {
                // Shows position over total, for example "01:05/02:00" with a duration of 120000
                // ms.
                time.setText(currentTime + "/" + toTime(totalTimeInMillese));
            }
        }
    };

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Asks the service to stop itself and then releases the binding; doUnbindService skips the
     * unbind when not bound.
     */
    @Override
    protected void onDestroy() {
        if (mPlayService != null) {
            mPlayService.stopSelf();
        }
        doUnbindService();
        super.onDestroy();
    }

    // 返回当前的日期
    public String getCurrentDate() {
        // Device-local date in yyyy-MM-dd, the same padded form that dateFormate returns, so the
        // string comparison in gestureHandler can match.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = formatter.format(new Date());
        return curDate;
    }

    /**
     * 对目标的日期进行操作
     *
     * @param date
     * @param num
     * @return String
     */
    public String dateFormate(String date, int num) {
        // Returns the date shifted by num days, in yyyy-MM-dd form. Calendar.add carries into
        // months and years, so the last day of a month plus one gives the first of the next. Input
        // that cannot be parsed returns the empty string.
        String timeFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        Date time;
        String strTime = "";
        try {
            // The parser accepts month and day without zero padding, which is what lets onDateSet
            // pass unpadded dates through here.
            time = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(time);
            cal.add(Calendar.DATE, num);
            strTime = sdf.format(cal.getTime());

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return strTime;

    }

    /**
     * 分享图片的文件名
     */
    String mFileName = "test.jpg";
    /**
     * Read by every share case as the share image address.
     */
    private String imageUrl;
    Handler shareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // Only the "src" field is used. Until this reply arrives, imageUrl is null, and the share
            // buttons pass that null image URL.
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws JSONException when the reply has no "result" key, which
                    // skips the src lookup below.
                    String status = json.getString("result");
                    if (json.has("src")) {
                        String url = json.getString("src");
                        imageUrl = url;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    };
    /**
     * Turns a horizontal swipe into a one-day step. msg.obj is read as a Float: a negative
     * distanceX steps forward by one day, and any other value steps back. A forward step while
     * currentDate equals date_flag is refused with a toast. Each step requests the new date and
     * resets the audio controls and service binding, as the picker does.
     */
    Handler gestureHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Float distanceX = (Float) msg.obj;
            int dynamic = 0;
            isNewestTime = false;
            // Plain string equality, so both sides must share the padded yyyy-MM-dd form.
            if (currentDate.equals(date_flag)) {
                isNewestTime = true;
            }
            if (distanceX < 0) {
                dynamic = 1;
                if (isNewestTime) {
                    CommonUtils.show(context, R.string.is_newest_date);
                    isNewestTime = false;
                    return;
                }
            } else {
                dynamic = -1;
            }
            // For example, stepping back from the first day of a month gives the last day of the
            // previous month.
            currentDate = dateFormate(currentDate, dynamic);
            poem_time.setText(currentDate);
            // 更新文津阅读内容
            DataCenter.getWenJinReadContent(contentHandler, currentDate);
            progress_bar.setProgress(0);
            currentTime = "";
            totalTimeInMillese = 0;
            time.setText("00:00/00:00");
            mBtnPlay.setImageResource(R.drawable.poem_play);
            doUnbindService();
            doBindService();

        }
    };

    /**
     * Shows the outcome toast. On success it first reports the Bundle's type, infoid and platform
     * to SharePictureData.getTotleData. Message codes other than the three constants are ignored.
     */
    public Handler handlerShared = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    Bundle message = (Bundle) msg.obj;
                    SharePictureData.getTotleData(message.getString("type"), message.getString("infoid"), message.getString("platform"));

                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    break;
                case FAILURE:
                    Toast.makeText(context, "分享出错", Toast.LENGTH_SHORT).show();

                    break;
                case CANCEL:
                    Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Accepts only RESULT_OK with a serializable list of exactly three strings, and uses the first
     * as the new date. Unlike swipes and the picker, this path leaves the audio controls and
     * service binding as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<String> dateList = (List<String>) data.getSerializableExtra("data");
            if (dateList != null && dateList.size() == 3) {
                currentDate = dateList.get(0);
                poem_time.setText(currentDate);
                //文津阅读的内容更新
                DataCenter.getWenJinReadContent(contentHandler, currentDate);
            }
        }
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // Returning false leaves the touch unconsumed, so the scroll view keeps scrolling; swipes
        // are detected in dispatchTouchEvent instead.
        return false;
    }

    /**
     * Overlays the guide layout on the FrameLayout parent of ll_parent until it is dismissed. A
     * tap on its tips image removes it and stores true under GUIDE, so later onStart calls return
     * early. If that parent is not a FrameLayout, no guide appears.
     */
    public void addGuideImage() {
        View view = getWindow().getDecorView().findViewById(R.id.ll_parent);
        if (mFirstTime) {
            // 已显示过引导页就直接return
            return;
        }
        // The guideView checks below stop a second copy from being added when onStart runs again
        // before the guide was dismissed.
        ViewParent parent = view.getParent();
        // 首次进入，添加引导页
        if (parent instanceof FrameLayout && (guideView == null || guideView.getParent() == null)) {
            frameLayout = (FrameLayout) parent;
            guideView = LayoutInflater.from(context).inflate(R.layout.activity_wenjin_guide, null, false);
            // The guide is added as the parent's last child, so it draws over the page content.
            frameLayout.addView(guideView);
            ImageView guideImage = guideView.findViewById(R.id.tips);
            guideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    frameLayout.removeView(guideView);
                    SearchRecordUtil.putRemindRecord(context, GUIDE, true);
                }
            });
        }
    }

    /**
     * 分发滑动事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector first and then through normal dispatch, so child views
        // still get their touches while swipes are tracked anywhere on screen.
        mGestureDetector.onTouchEvent(ev);
        //将事件继续传递
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
