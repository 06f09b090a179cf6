/*
 * Builds and drives the home screen inside the hosting MainActivity: a banner carousel, a grid of
 * resource tiles, news/notice/lecture teasers with unread badges, a daily reading excerpt, subject
 * lists and a QR scan entry. initData fires HTTP requests through HomeData, whose results come
 * back as Messages on the handler field. A successful response is cached through HomeDataUtils, a
 * failed one is replaced by that cache, and either is then parsed into views. Login state
 * (CountryLibraryApplication.token plus the cached LoginBean in bean) gates many tile, button and
 * scan actions. EventBus events for login, avatar, skin and scans arrive between createView, which
 * registers the fragment, and onDestroyView, which unregisters it, while camera scan results
 * return through onActivityResult and are routed by content in doResult.
 */
package com.drarorel.android.nlc.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.CaptureResultActivity;
import com.drarorel.android.nlc.activity.ElectronicResourcesBookActivity;
import com.drarorel.android.nlc.activity.HomePicActivity;
import com.drarorel.android.nlc.activity.HomePublicBookActivity;
import com.drarorel.android.nlc.activity.HomeResourceNewActivity;
import com.drarorel.android.nlc.activity.HomeWebViewActivity;
import com.drarorel.android.nlc.activity.LecturePreviewActivity;
import com.drarorel.android.nlc.activity.LecturePreviewDetailActivity;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.activity.MyEwmActivity;
import com.drarorel.android.nlc.activity.NLCNewsDetailActivity;
import com.drarorel.android.nlc.activity.NLCNewsListActivity;
import com.drarorel.android.nlc.activity.NoticeActivity;
import com.drarorel.android.nlc.activity.NoticeDetailActivity;
import com.drarorel.android.nlc.activity.OPACResultActivity;
import com.drarorel.android.nlc.activity.ScanActivity;
import com.drarorel.android.nlc.activity.SearchGuideActivity;
import com.drarorel.android.nlc.activity.SubjectDetailActivity;
import com.drarorel.android.nlc.activity.SubjectListActivity;
import com.drarorel.android.nlc.activity.WenjinReadActivity;
import com.drarorel.android.nlc.adapter.Adapter_HomeShow;
import com.drarorel.android.nlc.adapter.Adapter_Home_Gridview;
import com.drarorel.android.nlc.adapter.ElectronAdapter;
import com.drarorel.android.nlc.adapter.HomeOverAdapter;
import com.drarorel.android.nlc.adapter.ZtAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.ADInfo;
import com.drarorel.android.nlc.bean.ArticleContentBean;
import com.drarorel.android.nlc.bean.BorrowingBean;
import com.drarorel.android.nlc.bean.BratevelBean;
import com.drarorel.android.nlc.bean.HomeViewPagerDataBean;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.bean.RootMediaSourceBean;
import com.drarorel.android.nlc.bean.SubjectHomeBean;
import com.drarorel.android.nlc.bean.ZtBean;
import com.drarorel.android.nlc.data.HomeData;
import com.drarorel.android.nlc.entity.HomeItem;
import com.drarorel.android.nlc.event.AvatarEvent;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.event.LongQianScanEvent;
import com.drarorel.android.nlc.event.ScanEvent;
import com.drarorel.android.nlc.event.SkinEvent;
import com.drarorel.android.nlc.homerefreshview.AbPullToRefreshView;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.okhttp.ScanQRcodeRequestUtil;
import com.drarorel.android.nlc.pay.PayContentActivity;
import com.drarorel.android.nlc.person.activity.BindReaderCardActivity;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.person.activity.MessageActivity;
import com.drarorel.android.nlc.person.activity.WebViewActivity;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.setting.PersonMessageActivity;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.HomeDataUtils;
import com.drarorel.android.nlc.utils.ImageLoad;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.LongqianRecouseUils;
import com.drarorel.android.nlc.utils.MD5Util;
import com.drarorel.android.nlc.utils.MemoryUtils;
import com.drarorel.android.nlc.utils.PackageInfoUtil;
import com.drarorel.android.nlc.utils.SPUtil;
import com.drarorel.android.nlc.utils.ViewFactory;
import com.drarorel.android.nlc.utils.imageloader.IImageLoader;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;
import com.drarorel.android.nlc.view.CircleImageView;
import com.drarorel.android.nlc.view.HorizontalListView;
import com.drarorel.android.nlc.view.HorizontalListViewAdapter;
import com.drarorel.android.nlc.view.MyVerScrollView;
import com.drarorel.android.nlc.viewpager.CycleViewPager;
import com.google.gson.Gson;
import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.utils.ToastUtil;
import com.sdk.IntentClient;
import com.sdk.UserClient;
import com.sdk.callback.RequestCallback;
import com.tbruyelle.rxpermissions.RxPermissionManager;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;
import com.zxing.activity.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, pull-to-refresh header/footer and banner click callbacks itself, so one
 * onClick switch handles every view registered with setOnClickListener(this), including the two
 * buttons of the borrowing dialog.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener, OnBannerListener {

    public static final String[] DISMISS_TITLE = {"图片", "视频", "数据库"};
    /**
     * Tile titles for the default, unskinned grid. IMG must keep the same length and order,
     * because init_2Part reads IMG[i] for TITLE[i], so a title added without an icon throws
     * ArrayIndexOutOfBoundsException. The titles are also the case labels of the item-click switch
     * in refyAdapter, so renaming one here leaves that tile without an action.
     */
    private static final String[] TITLE = {"图书", "期刊", "听书", "视频", "图片", "专题", "学术", "记忆", "公开课", "数据库"};
    private static final int[] IMG = {R.drawable.book_home, R.drawable.magazine_home, R.drawable.listen_home,
            R.drawable.video_home, R.drawable.pic_home, R.drawable.subject_home,
            R.drawable.xueshu_home, R.drawable.jiyi_home,
            R.drawable.gongkaike, R.drawable.data_home};
    /**
     * Titles of the topic cards built by init_PartZT; ztImages is read with the same index, so
     * both arrays must grow and shrink together.
     */
    private static final String[] ztTitles = {"4.23世界读书日 一起来阅读",
            "悦享春意 筑梦冰雪"};
    private static final int[] ztImages = {R.drawable.zt1,
            R.drawable.zt2};
    public static final boolean isDismissThisVersion = false;
    /**
     * Request code for the scanner launched by toRC; doResult reacts only to this code, so
     * requestCodeWriteSetting must keep a different value.
     */
    public static final int CPATURE_ACTIVITY = 0x00;
    /**
     * Handler message codes: each request started from this class gets its own success and failure
     * code, and all values must stay unique because the handler's switch tells responses apart by
     * msg.what alone.
     */
    private static final int viewPagerData_success = 0;
    private static final int viewPagerData_failure = 1;
    /**
     * Cache keys for HomeDataUtils.putRecord/getRecord: a successful response is stored under its
     * key so that the matching failure branch can redraw the last good data.
     */
    private static final String viewPagerData = "viewPagerData";
    private static final int articleImage_success = 8;
    private static final int articleImage_failure = 9;
    private static final String articleImage = "articleImage";
    private static final int articleContent_success = 10;
    private static final int articleContent_failure = 11;
    private static final int articleContentYestoday_success = 12;
    private static final int articleContentYestoday_failure = 13;
    private static final String articleContent = "articleContent";
    private static final int newsNoticePraise_success = 14;
    private static final int newsNoticePraise_failure = 15;
    private static final String newsNoticePraise = "newsNoticePraise";
    private static final int subject_success = 16;
    private static final int subject_failure = 17;
    private static final int BratevelSdk_success = 20;
    private static final int BratevelSdk_Failure = 21;
    private static final String subjectData = "subjectData";
    private static final String borrowingData = "borrowingData";
    private static final String bratevelData = "bratevelData";
    /**
     * Key under which the borrowing dialog's never-show button records barcodes; ShowedTime is the
     * key for the date the dialog last appeared.
     */
    private static final String neverShowed = "neverShowed";
    private static final String ShowedTime = "ShowedTime";
    /**
     * Request code for the system write-settings screen opened by requestWriteSetting; doResult
     * does nothing with it.
     */
    public static final int requestCodeWriteSetting = 1;
    private AbPullToRefreshView homeRefreshView;
    private RelativeLayout rl_top;
    private CircleImageView mIvAvatar;
    private TextView mTvLogin;
    private LinearLayout searchll;
    private LinearLayout ll_news, ll_notice, ll_praise;
    private ImageView news_iv, news_redpoint, notice_redpoint, praise_redpoint;
    private TextView notice_tv, praise_tv;
    private ImageView article_iv;
    private TextView article_title, article_content;
    private HorizontalListView subject_gallery;
    /**
     * Shared by every custom dialog in this class: each show method overwrites it, and the button
     * listeners dismiss whatever this field holds at click time, so only the most recently created
     * dialog is closed through them.
     */
    private Dialog dialog;
    private PopupWindow pw;
    private HorizontalListViewAdapter horizontalListViewAdapter;
    private Adapter_Home_Gridview adapter_Home_Gridview;
    /**
     * 首页轮播图
     */
    private CycleViewPager cycleViewPager;
    private RelativeLayout layout_cycleview;
    private LinearLayout magazine_ll;
    private LinearLayout more_ll;
    /**
     * The host activity, cast in onCreate; the fragment reads its home_redpoint badge and calls
     * refashSkin and sendAccessLog on it, so it must be attached to a MainActivity.
     */
    private MainActivity ma;

    private Context context;
    /**
     * Page images and their ADInfo records for the CycleViewPager built by initializeViewPager;
     * views holds two more wrap-around pages than infos.
     */
    private List<ImageView> views = new ArrayList<>();
    private List<ADInfo> infos = new ArrayList<>();
    private LinearLayout ll_ty1;
    private LinearLayout ll_ty2;
    private String searchBackColor, searchFillColor;
    private String buttonBackIcon;
    private String headImage;
    private String homeFragment = "homefragment";
    private MyVerScrollView scrollview;
    /**
     * Unread flags for the three teaser blocks, set by parsenewsNoticePraise and cleared in
     * onClick; the host activity's badge is visible whenever any of them is true.
     */
    private boolean isNewsHasNew = false;
    private boolean isNoticeHasNew = false;
    private boolean isPreviewHasNew = false;
    private RecyclerView mZtRcy;


    private BaseQuickAdapter homeAdapter;
    private BaseQuickAdapter ztAdapter;

    /**
     * Backing list of the tile grid; init_2Part or a skin event refills it and refyAdapter binds
     * it, so the item click listener reads the tile title from this list by adapter position.
     */
    private ArrayList<HomeItem> mDataList = new ArrayList<>();
    private ArrayList<ZtBean> mZtList = new ArrayList<>();

    /**
     * 免费专区
     */
    private RecyclerView recyclerview_free;

    /**
     * Ids of the newest news, notice and lecture items from the latest parse; onClick saves one of
     * them when its list is opened so the next comparison treats it as already seen.
     */
    private String home_Newsid;
    private String home_Noticeid;
    private String home_Trailerid;
    /**
     * Address opened in HomeWebViewActivity by the academic tile for reader-card users.
     */
    private String cnki_url = "http://192.168.100.106:8888/mcnki/default?t=YOUR_CNKI_TICKET";
    /**
     * Icon URL of a third-party login, set by refreshAvatar; when non-empty the skin handler loads
     * it in preference to the skin's head image.
     */
    private String thirdUrl;
    /**
     * Banner entries in display order; OnBannerClick and the cycle listener index into it, so it
     * must stay aligned with images.
     */
    private ArrayList<HomeViewPagerDataBean> viewPagerDataList;
    private ArrayList<SubjectHomeBean> subjectList;
    private ArrayList<BorrowingBean> showBorrowingList;
    /**
     * Login record deserialized from the cached login JSON by refreshUser, or null when no token
     * is set; many click paths treat null as not logged in.
     */
    private LoginBean bean = null;
    private GridLayoutManager mLayoutManager;
    /**
     * Date of the loaded reading excerpt, passed as the date extra when the excerpt is opened; it
     * stays null until parsearticleContent succeeds.
     */
    private String wjdate;
    private ArrayList<BratevelBean> doolandsdkList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        ma = (MainActivity) context;
    }

    /**
     * Offers to bind a reader card; the positive button opens BindReaderCardActivity with
     * isPersonMessageActivity set to false, and both buttons dismiss the dialog they belong to
     * rather than the shared dialog field.
     */
    private void showBindCardDialog(){

        new AlertDialog.Builder(mActivity).setTitle("绑定读者卡才能进入,快绑定读者卡吧")
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Intent intent = new Intent(mActivity, BindReaderCardActivity.class);
                        intent.putExtra("isPersonMessageActivity",false);
                        mActivity.startActivity(intent);

                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        }).show();
    }

    /**
     * Builds a centered, wrap-content dialog from the setting_cache layout that asks for a
     * reader-card login. It assigns the shared dialog field before showing, which the button
     * listeners rely on to close it. The other show...Dialog methods below repeat this pattern
     * with a different title and target.
     */
    private void showToLoginReaderCardDialog() {
        View view = View.inflate(context, R.layout.setting_cache, null);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView no = (TextView) view.findViewById(R.id.no);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setText("请用读者卡账号登录");
        sure.setText("去登录");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(intent);
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The window attributes are adjusted after show; WRAP_CONTENT on both sides lets the
        // inflated layout decide the dialog size.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        p.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        View v = View.inflate(context, R.layout.fragment_nlc_home1, null);

        floatingActionButton = v.findViewById(R.id.float_image);
        // The floating button opens the personal QR code only for a logged-in user whose cached
        // role is JS0002. A logged-in user with any other role is asked to log in with a reader
        // card, and a missing token or missing cached LoginBean leads to the plain login dialog.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {

                    showLoginDialog();
                } else {
                    LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(context);
                    if (loginBean != null) {

                        if ("JS0002".equals(loginBean.role)) {
                            //只读者卡登录者才允许
                            getActivity().startActivity(new Intent(mActivity, MyEwmActivity.class));
                        } else {
                            showToLoginReaderCardDialog();
                        }
                    } else {
                        showLoginDialog();
                    }
                }
            }
        });
        // Times initView for logging only; the measured milliseconds do not affect behavior.
        long startTime = System.currentTimeMillis();
        initView(v);
        long usedTime = System.currentTimeMillis() - startTime;
        LogSuperUtil.i("zzhtest", "HomeView 耗时=" + usedTime + "ms");

        // Sticky registration means the onEventMainThread handlers also receive the last event of
        // each type posted before registration; onDestroyView removes the registration.
        EventBus.getDefault().registerSticky(this);
        checkWriteReadPhonePermissions();
        new Handler().postDelayed(new Runnable() {
            public void run() {
            }
        }, 1000);

        getJpushData();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            LogSuperUtil.i("zzhtest", "首页可见");
        else {


            LogSuperUtil.i("zzhtest", "首页不不可见");
        }
    }

    /**
     * Reads the is_from_jpush flag and the extras string from the fragment arguments; without
     * arguments or with the flag false nothing happens.
     */
    private void getJpushData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isFromJpush = bundle.getBoolean("is_from_jpush");
            if (isFromJpush) {
                String extras = bundle.getString("extras");
                parseJpush(extras, context);
            }

        }
    }

    /**
     * Opens one detail screen chosen by the first key present in the extras JSON, tested in the
     * order news, notice, trailer, subject, yqwh, wenjin, tsch, tout. For example
     * {"notice":"7","news":"3"} opens the news detail with newsid 3, because news is checked
     * first. The key's value becomes the id or date extra, except yqwh, which opens the pay screen
     * without one, and tsch/tout, which open MessageActivity on index "0" or "1". Malformed JSON
     * is only logged.
     */
    private void parseJpush(String extras, Context context) {
        try {
            JSONObject json = new JSONObject(extras);
            if (json.has("news")) {
                String newsid = json.getString("news");
                Intent intent = new Intent(context, NLCNewsDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("newsid", newsid);
                context.startActivity(intent);
            } else if (json.has("notice")) {
                String noticeid = json.getString("notice");
                Intent intent = new Intent(context, NoticeDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("noticeid", noticeid);
                intent.putExtra("type", "mytrack");
                context.startActivity(intent);
            } else if (json.has("trailer")) {
                String trailerid = json.getString("trailer");
                Intent intent = new Intent(context, LecturePreviewDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("trailerid", trailerid);
                context.startActivity(intent);

            } else if (json.has("subject")) {
                String subjectid = json.getString("subject");
                Intent intent = new Intent(context, SubjectDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("subjectid", subjectid);
                intent.putExtra("index", 0);
                context.startActivity(intent);
            } else if (json.has("yqwh")) {
                Intent intent = new Intent(context, PayContentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (json.has("wenjin")) {
                String date = json.getString("wenjin");
                Intent intent = new Intent(context, WenjinReadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("date", date);
                context.startActivity(intent);

            } else if (json.has("tsch")) {
                Intent intent = new Intent(context, MessageActivity.class);
                intent.putExtra("index", "0");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else if (json.has("tout")) {
                Intent intent = new Intent(context, MessageActivity.class);
                intent.putExtra("index", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查读取写入权限
     */
    private void checkWriteReadPhonePermissions() {
        RxPermissionManager.executePermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new RxPermissionManager.RxPermissionRequestCallback() {

            @Override
            public void granted(String permission) {
                ReadUIKit.initSDcard();


            }

            @Override
            public void deniedOnce(String permission) {

                showToast("您禁止了写入SD卡的权限");

            }

            @Override
            public void deniedWithNeverAskAgain(String permission) {

                RxPermissionManager.showPermissionSettingDialog(mActivity);
            }
        });
    }

    /**
     * Thin wrapper around requestWriteSetting.
     */
    private void check() {
        requestWriteSetting();
    }

    /**
     * Finds and wires every home view in one pass; it must run before initData and the handler
     * callbacks, which write into these fields. Without a skin it applies the default avatar and
     * default top and search colors, which a later SkinEvent overrides. It ends by creating the
     * electronic-resources list and starting its request through getdata.
     */
    public void initView(View view) {
        recyclerview_free = view.findViewById(R.id.recyclerview_free);
        mBanner = (Banner) view.findViewById(R.id.banner1);
        pw = new PopupWindow(context);
        viewPagerDataList = new ArrayList<>();
        subjectList = new ArrayList<>();
        showBorrowingList = new ArrayList<>();
        homeRefreshView = (AbPullToRefreshView) view.findViewById(R.id.homeRefreshView);
        homeRefreshView.setOnFooterLoadListener(this);
        homeRefreshView.setOnHeaderRefreshListener(this);
        mTvLogin = (TextView) view.findViewById(R.id.login);
        mIvAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar_home);
        rl_top = view.findViewById(R.id.rl_top);
        searchll = (LinearLayout) view.findViewById(R.id.search_ll);
        LinearLayout scan_ll = (LinearLayout) view.findViewById(R.id.scan_ll);
        layout_cycleview = view.findViewById(R.id.layout_cycleview);
        if (!CountryLibraryApplication.hasSkin) {
            mIvAvatar.setImageResource(R.drawable.login_after1);
            rl_top.setBackgroundColor(Color.parseColor("#016575"));
            searchll.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        ll_news = (LinearLayout) view.findViewById(R.id.ll_news);
        news_redpoint = (ImageView) view.findViewById(R.id.news_redpoint);
        news_iv = (ImageView) view.findViewById(R.id.news_iv);

        ll_notice = (LinearLayout) view.findViewById(R.id.ll_notice);
        notice_redpoint = (ImageView) view.findViewById(R.id.notice_redpoint);
        notice_tv = (TextView) view.findViewById(R.id.notice_tv);
        ll_praise = (LinearLayout) view.findViewById(R.id.ll_praise);
        praise_redpoint = (ImageView) view.findViewById(R.id.praise_redpoint);
        praise_tv = (TextView) view.findViewById(R.id.praise_tv);
        TextView article_goin_tv = (TextView) view.findViewById(R.id.article_goin_tv);
        LinearLayout article_ll = (LinearLayout) view.findViewById(R.id.article_ll);
        article_iv = (ImageView) view.findViewById(R.id.article_iv);
        article_title = (TextView) view.findViewById(R.id.article_title);
        article_content = (TextView) view.findViewById(R.id.article_content);
        TextView subject_goin_tv = (TextView) view.findViewById(R.id.subject_goin_tv);
        subject_gallery = (HorizontalListView) view.findViewById(R.id.subject_gallery);
        cycleViewPager = new CycleViewPager();


        ll_ty1 = (LinearLayout) view.findViewById(R.id.ll_ty1);
        ll_ty2 = (LinearLayout) view.findViewById(R.id.ll_ty2);
        // Each of the two fixed promotion blocks opens a fixed page in WebViewActivity.
        ll_ty1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "http://m.pelrito.cn/nlc-web/upload/zip/202204/54455b1f9dc64210a61eb4b320ed6ba0/index.html");
                startActivity(intent);
            }
        });
        ll_ty2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "http://m.pelrito.cn/nlc-web/upload/zip/202201/ccef948c607e48a7a0b7d0fd02ff1c1c/index.html");
                startActivity(intent);
            }
        });

        scrollview = (MyVerScrollView) view.findViewById(R.id.scrollview);
        // Hides the floating button when the scroll view reaches its end and brings it back when a
        // scroll away from the bottom begins, so the button does not cover the last content.
        scrollview.setOnScrollChangeListener(new MyVerScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollToEnd() {
                disMissTOBottom();
            }

            @Override
            public void onScrollToStart() {

            }

            @Override
            public void beginScrollFromBottom() {
                showFromBottom();
            }

        });

        // All of these views route to the shared onClick switch by view id.
        mTvLogin.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        searchll.setOnClickListener(this);
        scan_ll.setOnClickListener(this);
        ll_news.setOnClickListener(this);
        ll_notice.setOnClickListener(this);
        ll_praise.setOnClickListener(this);
        article_goin_tv.setOnClickListener(this);
        article_ll.setOnClickListener(this);
        subject_goin_tv.setOnClickListener(this);

        //记忆
        MemoryUtils.MemoryinitWithActivity(mActivity);

        //专题微推荐
        mZtRcy = view.findViewById(R.id.recyclerview_zt);

        // Electronic-resources list: the adapter starts on the empty listdata and is given server
        // data by the getdata callback.
        RecyclerView recycleView = view.findViewById(R.id.recycleview);
        recycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        electronAdapter = new ElectronAdapter(R.layout.adapter_longqiansearch, listdata);
        recycleView.setAdapter(electronAdapter);
        getdata();

    }

    /**
     * Initial, empty backing list for electronAdapter; getdata hands the adapter a new list
     * through setNewData rather than filling this one.
     */
    List<MediaSourceBean> listdata = new ArrayList<>();
    /**
     * Assigned in createView before initView runs; showFromBottom and disMissTOBottom animate it.
     */
    ImageView floatingActionButton;
    ElectronAdapter electronAdapter;

    /**
     * Requests media resources through OkHttpUtil and, only when the response text is non-empty
     * and its parsed result flag is true, replaces the adapter's data; a failure callback or a
     * false result leaves the list as it was.
     */
    private void getdata() {
        OkHttpUtil.getInstance().getMediaSource("title", "", "", "", -1, 1, 6, new OkHttpUtil.MyOkHttpCallBack() {

            @Override
            public void onSucc(String response) {
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    RootMediaSourceBean data = gson.fromJson(response, RootMediaSourceBean.class);
                    if (data.isResult()) {
                        electronAdapter.setNewData(data.getData());
                    }
                }

            }

            @Override
            public void onFail(String message) {
            }
        });

    }

    /**
     * Slides the floating button back to its laid-out position over 700 ms.
     */
    private void showFromBottom() {
        floatingActionButton.animate().translationY(0).setDuration(700).start();

    }

    /**
     * Moves the floating button down by its own measured height over 1000 ms, pushing it out of
     * view at the bottom; before the first layout the measured height is 0 and the button does not
     * move.
     */
    private void disMissTOBottom() {
        floatingActionButton.animate().translationY(floatingActionButton.getMeasuredHeight()).setDuration(1000).start();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Switches the header between the login link and the avatar based on
     * CountryLibraryApplication.token. With no token it resets the avatar and sets bean to null,
     * which turns off the logged-in paths in the click handlers; with a token it rebuilds bean
     * from the login record and reloads the avatar.
     */
    private void refreshUser() {

        String tokenCache = CountryLibraryApplication.token;
        LogSuperUtil.i("mylogin", "CountryLibraryApplication.token=" + tokenCache);
        if (TextUtils.isEmpty(tokenCache)) {
            mTvLogin.setVisibility(View.VISIBLE);
            mIvAvatar.setVisibility(View.GONE);
            mIvAvatar.setImageResource(R.drawable.login_after1);
            bean = null;
        } else {
            mTvLogin.setVisibility(View.GONE);
            mIvAvatar.setVisibility(View.VISIBLE);
            String strJson = LoginDataUtils.getRecord(context, "login");
            LogSuperUtil.i("mylogin", strJson);
            Gson gson = new Gson();
            bean = gson.fromJson(strJson, LoginBean.class);
            refreshAvatar();
        }

    }

    /**
     * An empty bean.type means an app account: the avatar is decoded from the local file
     * LoginDataUtils names for this user, and left unchanged if that file does not exist. A
     * non-empty type means a third-party login, whose icon URL is kept in thirdUrl and loaded with
     * the default avatar as placeholder and error image. It reads bean, so refreshUser must have
     * filled it first.
     */
    private void refreshAvatar() {
        if (TextUtils.isEmpty(bean.type)) {
            String ImgUrl = LoginDataUtils.getUserAvatarPath(bean);
            File file = new File(ImgUrl);
            //判断是否存在
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(ImgUrl, null);
                mIvAvatar.setImageBitmap(bitmap);
            }
        } else {
            //第三方登录
            thirdUrl = bean.icon;
            IImageLoader imageLoader = ImageLoaderFactory.builder(this);
            LogSuperUtil.i("mylogin", "刷新第三方头像，url=" + thirdUrl);
            imageLoader.loadLogo(thirdUrl, mIvAvatar, R.drawable.login_after1, R.drawable.login_after1, null);
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        initData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        homeRefreshView.onFooterLoadFinish();

    }

    @Override
    public void initData() {
        if (!CountryLibraryApplication.hasSkin) {
            init_2Part();
            addItemBymDataList();
            refyAdapter();
        }
        // Each request names its own success and failure codes; the handler relies on these pairs
        // to choose the cache key and the parser.
        HomeData.getHomeData(handler, "https://app.pelrito.cn/app/ads", viewPagerData_success, viewPagerData_failure);
        HomeData.getHomeData(handler, "https://app.pelrito.cn/app/wenjin/pic", articleImage_success, articleImage_failure);
        HomeData.getHomeData(handler, "https://app.pelrito.cn/app/wenjin/today", articleContent_success, articleContent_failure);
        HomeData.getHomeData(handler, "https://app.pelrito.cn/app/middleinfo", newsNoticePraise_success, newsNoticePraise_failure);
        LinearLayoutManager ztLayoutManager = new LinearLayoutManager(getActivity());
        mZtRcy.setLayoutManager(ztLayoutManager);
        ztAdapter = new ZtAdapter(R.layout.home_zt_view, mZtList);
        ztAdapter.openLoadAnimation();
        mZtRcy.setNestedScrollingEnabled(false);
    }

    /**
     * Acts only in cycle mode, where page 0 is a copy of the last entry, so the clicked position
     * is shifted down by one to index viewPagerDataList. With entries A,B,C the pages are
     * C,A,B,C,A, and clicking page 2 gives index 1, which is B. Positions at or past the list's
     * end, such as the trailing copy, return without action.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                position = position - 1;

                if (viewPagerDataList == null || viewPagerDataList.size() <= position)
                    return;

                HomeViewPagerDataBean viewPagerDataBean = viewPagerDataList.get(position);
                String url = viewPagerDataBean.url;
                // One fixed address opens the memory module instead of a page. Otherwise type "0"
                // treats url as a subject id and logs access code "5", type "1" opens url in
                // WebViewActivity, and any other type does nothing.
                if (url.equals("https://memory.pelrito.cn/go/web?url=https://fenbiddreamchaserh5.act.qq.com/")) {
                    MemoryUtils.MemoryStartActivity(mActivity);
                } else {
                    if ("0".equals(viewPagerDataBean.type)) {
                        Intent intent = new Intent(context, SubjectDetailActivity.class);
                        intent.putExtra("subjectid", viewPagerDataBean.url);
                        intent.putExtra("index", 0);
                        context.startActivity(intent);
                        HomeData.sendAccessLog(getContext(), "5", viewPagerDataBean.adsid, viewPagerDataBean.name);
                    } else if ("1".equals(viewPagerDataBean.type)) {
                        String Url = viewPagerDataBean.url;
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", Url);
                        startActivity(intent);
                    }
                }
            }
        }
    };

    /**
     * 初始化两部分view
     */
    private void init_2Part() {
        mDataList.clear();
        for (int i = 0; i < TITLE.length; i++) {
            HomeItem info = new HomeItem();
            info.setImageResource(IMG[i]);
            info.setTitle(TITLE[i]);
            if (!isDismiss(TITLE[i])) {
                mDataList.add(info);
            }
        }
    }

    /**
     * 初始化专题数据
     */
    private void init_PartZT() {
        mZtList.clear();
        for (int i = 0; i < ztTitles.length; i++) {
            ZtBean info = new ZtBean();
            info.setImageResource(ztImages[i]);
            info.setTitle(ztTitles[i]);
            mZtList.add(info);
        }
    }

    /**
     * Replaces the contents of doolandsdkList with beans parsed from a JSON array and then
     * notifies the grid adapter; a JSONException after the clear skips the notify and leaves the
     * list empty or partly filled.
     */
    private void parseBratevelData(String BratevelData) {
        doolandsdkList.clear();
        try {
            JSONArray jsonArray = new JSONArray(BratevelData);
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);
                JSONObject jsb = (JSONObject) object;
                Gson gson = new Gson();
                BratevelBean bratevelBean = gson.fromJson(jsb.toString(), BratevelBean.class);
                doolandsdkList.add(bratevelBean);
            }
            adapter_Home_Gridview.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filter used by init_2Part; it returns false for every title, so no tile is hidden.
     */
    public static boolean isDismiss(String title) {
        return false;
    }

    /**
     * Shows the list of borrowed items in a fixed 310 by 303 dp dialog, converted to pixels with
     * CommonUtils.dip2px. Its never-show and ok buttons go to the shared onClick switch, which
     * dismisses through the dialog field assigned here. The current date is stored under
     * ShowedTime as soon as the dialog is shown.
     */
    public void showAlterDialog(ArrayList<BorrowingBean> list) {
        View view = View.inflate(context, R.layout.dialog_home_show, null);
        TextView nevershow = view.findViewById(R.id.nevershow);
        TextView ok = view.findViewById(R.id.ok);
        ListView listview = view.findViewById(R.id.listview);
        Adapter_HomeShow adapter_homeShow = new Adapter_HomeShow(context, list);
        listview.setAdapter(adapter_homeShow);

        nevershow.setOnClickListener(this);
        ok.setOnClickListener(this);

        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        HomeDataUtils.putRecord(context, HomeFragment.ShowedTime, CommonUtils.getCurrentDate());

        //设置对话框宽高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = CommonUtils.dip2px(context, 310);
        p.height = CommonUtils.dip2px(context, 303);
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Clears subjectList before parsing, so malformed JSON leaves only what was added before the
     * error; each call builds a fresh HorizontalListViewAdapter and click listener over the same
     * list. Null beans from Gson are skipped.
     */
    private void parseSubjectData(String subjectData) {
        subjectList.clear();
        try {
            JSONArray jsonArray = new JSONArray(subjectData);
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);
                JSONObject jsb = (JSONObject) object;
                Gson gson = new Gson();
                SubjectHomeBean subjectHomeBean = gson.fromJson(jsb.toString(), SubjectHomeBean.class);
                if (subjectHomeBean != null) {
                    subjectList.add(subjectHomeBean);
                }
            }
            horizontalListViewAdapter = new HorizontalListViewAdapter(context, subjectList);
            subject_gallery.setAdapter(horizontalListViewAdapter);
            subject_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // A click opens the subject only when the list holds more than one subject;
                    // the praise count, when present, is passed on as an Integer parsed from its
                    // string.
                    if (subjectList.size() > 1) {
                        Intent intent = new Intent(context, SubjectDetailActivity.class);
                        intent.putExtra("subjectid", subjectList.get(position).subjectid);
                        intent.putExtra("index", 0);
                        if (subjectList.get(position).praisecount != null) {
                            intent.putExtra("praisecount", Integer.valueOf(subjectList.get(position).praisecount));
                        }
                        context.startActivity(intent);
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * @param m_new  新数据
     * @param m_lost 旧数据
     */
    private void parsenewsNoticePraise(String m_new, String m_lost) {
        LogSuperUtil.i("zzhtest", "新闻 公告 讲座=" + m_new);
        try {
            if (!m_new.isEmpty() && !m_lost.isEmpty()) {
                JSONArray newdata = new JSONArray(m_new);
                JSONArray lostdata = new JSONArray(m_lost);
                String newsid = HomeDataUtils.getRecord(context, "newsid");
                String noticeid = HomeDataUtils.getRecord(context, "noticeid");
                String trailerid = HomeDataUtils.getRecord(context, "trailerid");
                //新闻
                JSONObject newsobj = (JSONObject) newdata.get(0);
                JSONObject newsobj1 = (JSONObject) lostdata.get(0);
                String newsObjId = (String) newsobj.get("newsid");
                String newsObjId1 = (String) newsobj1.get("newsid");
                home_Newsid = newsObjId;
                //新闻没有新的文章
                if (newsObjId.equals(newsObjId1) && newsObjId.equals(newsid)) {
                    news_redpoint.setVisibility(View.GONE);
                    isNewsHasNew = false;
                } else {
                    news_redpoint.setVisibility(View.VISIBLE);
                    isNewsHasNew = true;
                }

                String src = (String) newsobj.get("src");
                // The news block shows the item's src image, with the default news icon as both
                // placeholder and error image.
                ImageLoaderFactory.builder(getContext()).load(src, news_iv, R.drawable.news_default_ico, R.drawable.news_default_ico);
                //公告
                JSONObject newsobjNotice = (JSONObject) newdata.get(1);
                JSONObject newsobjNotice1 = (JSONObject) lostdata.get(1);
                String noticeId = (String) newsobjNotice.get("noticeid");
                String noticeId1 = (String) newsobjNotice1.get("noticeid");
                home_Noticeid = noticeId;
                if (noticeId.equals(noticeId1) && noticeId.equals(noticeid)) {
                    notice_redpoint.setVisibility(View.GONE);
                    isNoticeHasNew = false;
                } else {
                    notice_redpoint.setVisibility(View.VISIBLE);
                    isNoticeHasNew = true;
                }

                Object noticeTitle = newsobjNotice.get("title");
                if (noticeTitle != null) {
                    String notice_title = (String) noticeTitle;
                    // Titles may contain HTML markup, so they are rendered through Html.fromHtml.
                    Spanned spanned = Html.fromHtml(notice_title);
                    notice_tv.setText(spanned);
                } else {
                    notice_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_content_bg));
                }

                //讲座
                JSONObject newsobjTrailer = (JSONObject) newdata.get(2);
                JSONObject newsobjTrailer1 = (JSONObject) lostdata.get(2);
                String trailerId = (String) newsobjTrailer.get("trailerid");
                String trailerId1 = (String) newsobjTrailer1.get("trailerid");
                home_Trailerid = trailerId;
                if (trailerId.equals(trailerId1) && trailerId.equals(trailerid)) {
                    praise_redpoint.setVisibility(View.GONE);
                    isPreviewHasNew = false;
                } else {
                    praise_redpoint.setVisibility(View.VISIBLE);
                    isPreviewHasNew = true;
                }

                Object trailerTitle = newsobjTrailer.get("title");
                if (trailerTitle != null) {
                    String notice_title = (String) trailerTitle;
                    Spanned spanned = Html.fromHtml(notice_title);
                    praise_tv.setText(spanned);
                } else {
                    praise_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_content_bg));
                }

                // The host activity's home badge mirrors the three flags: it is visible when any
                // section has something new.
                if (isNewsHasNew || isNoticeHasNew || isPreviewHasNew) {
                    ma.home_redpoint.setVisibility(View.VISIBLE);
                } else {
                    ma.home_redpoint.setVisibility(View.GONE);
                }
            } else if (m_new.isEmpty() && !m_lost.isEmpty()) {
                JSONArray newdata = new JSONArray(m_lost);
                //新闻
                JSONObject newsobj = (JSONObject) newdata.get(0);
                String newsObjId = (String) newsobj.get("newsid");
                home_Newsid = newsObjId;
                news_redpoint.setVisibility(View.GONE);

                String src = (String) newsobj.get("src");
                ImageLoaderFactory.builder(getContext()).load(src, news_iv, R.drawable.news_default_ico, R.drawable.news_default_ico);
                //公告
                JSONObject newsobjNotice = (JSONObject) newdata.get(1);

                String noticeId = (String) newsobjNotice.get("noticeid");
                home_Noticeid = noticeId;
                notice_redpoint.setVisibility(View.GONE);
                String notice_title = (String) newsobjNotice.get("title");
                notice_tv.setText(notice_title);


                //讲座
                JSONObject newsobjTrailer = (JSONObject) newdata.get(2);
                String trailerId = (String) newsobjTrailer.get("trailerid");
                home_Trailerid = trailerId;
                praise_redpoint.setVisibility(View.GONE);
                String trailerTitle = (String) newsobjTrailer.get("title");
                praise_tv.setText(trailerTitle);

                isNewsHasNew = false;
                isNoticeHasNew = false;
                isPreviewHasNew = false;

                ma.home_redpoint.setVisibility(View.GONE);

            } else if (!m_new.isEmpty() && m_lost.isEmpty()) {
                JSONArray newdata = new JSONArray(m_new);
                //新闻
                JSONObject newsobj = (JSONObject) newdata.get(0);
                String newsObjId = (String) newsobj.get("newsid");
                home_Newsid = newsObjId;
                news_redpoint.setVisibility(View.VISIBLE);

                String src = (String) newsobj.get("src");
                ImageLoaderFactory.builder(getContext()).load(src, news_iv, R.drawable.news_default_ico, R.drawable.news_default_ico);
                //公告
                JSONObject newsobjNotice = (JSONObject) newdata.get(1);

                String noticeId = (String) newsobjNotice.get("noticeid");
                home_Noticeid = noticeId;
                notice_redpoint.setVisibility(View.VISIBLE);
                Object noticeTitle = newsobjNotice.get("title");
                if (noticeTitle != null) {
                    String notice_title = (String) noticeTitle;
                    Spanned spanned = Html.fromHtml(notice_title);
                    notice_tv.setText(spanned);
                } else {
                    notice_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_content_bg));
                }


                //讲座
                JSONObject newsobjTrailer = (JSONObject) newdata.get(2);
                String trailerId = (String) newsobjTrailer.get("trailerid");
                home_Trailerid = trailerId;
                praise_redpoint.setVisibility(View.VISIBLE);
                String trailerTitle = (String) newsobjTrailer.get("title");
                praise_tv.setText(trailerTitle);

                isNewsHasNew = true;
                isNoticeHasNew = true;
                isPreviewHasNew = true;

                ma.home_redpoint.setVisibility(View.VISIBLE);
            } else if (m_new.isEmpty() && m_lost.isEmpty()) {
                ImageLoaderFactory.builder(context).load(R.drawable.news_default_ico, news_iv);
                notice_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_content_bg));
                praise_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_content_bg));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the HomeData results on the looper of the thread that constructs the fragment. Each
     * success stores the raw response under its cache key and parses it; each failure re-parses
     * the last cached response, so the screen shows stale data rather than blank sections. The
     * branches for the initData requests also end the header refresh spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case viewPagerData_success://广告轮播图
                    homeRefreshView.onHeaderRefreshFinish();
                    String m_viewPagerData = (String) msg.obj;
                    LogSuperUtil.i("code", m_viewPagerData);
                    LogSuperUtil.i("zzhtest", "新闻轮番" + m_viewPagerData);
                    HomeDataUtils.putRecord(context, viewPagerData, m_viewPagerData);
                    parseViewPagerData(m_viewPagerData);
                    break;
                case viewPagerData_failure://广告轮播图
                    homeRefreshView.onHeaderRefreshFinish();
                    String viewPagerDataStr = HomeDataUtils.getRecord(context, viewPagerData);
                    parseViewPagerData(viewPagerDataStr);
                    break;
                case articleImage_success:
                    homeRefreshView.onHeaderRefreshFinish();
                    String m_articleImageData = (String) msg.obj;
                    HomeDataUtils.putRecord(context, articleImage, m_articleImageData);
                    parsearticleImage(m_articleImageData);
                    break;
                case articleImage_failure:
                    homeRefreshView.onHeaderRefreshFinish();
                    String articleImageData = HomeDataUtils.getRecord(context, articleImage);
                    parsearticleImage(articleImageData);
                    break;
                case articleContent_success:
                    homeRefreshView.onHeaderRefreshFinish();
                    String m_articleContentdata = (String) msg.obj;
                    //获取昨日问津
                    if (m_articleContentdata.length() > 5) {
                        HomeDataUtils.putRecord(context, articleContent, m_articleContentdata);
                        parsearticleContent(m_articleContentdata);

                    } else {
                        String articleContentdata = HomeDataUtils.getRecord(context, articleContent);
                        if (articleContentdata.isEmpty()) {
                            // Yesterday's reply comes back under its own codes, whose branches
                            // never issue another request, so the fallback cannot loop.
                            HomeData.getHomeData(handler, "https://app.pelrito.cn/app/wenjin/yestoday", articleContentYestoday_success, articleContentYestoday_failure);
                        } else {
                            parsearticleContent(articleContentdata);
                        }
                    }
                    break;
                case articleContent_failure:
                    homeRefreshView.onHeaderRefreshFinish();
                    String articleContentdata = HomeDataUtils.getRecord(context, articleContent);
                    if (articleContentdata.isEmpty()) {
                        HomeData.getHomeData(handler, "https://app.pelrito.cn/app/wenjin/yestoday", articleContentYestoday_success, articleContentYestoday_failure);
                    } else {
                        parsearticleContent(articleContentdata);
                    }
                    break;
                // Yesterday's excerpt is cached under the same articleContent key, so it also
                // serves as the fallback next time; a short reply is dropped without touching the
                // view.
                case articleContentYestoday_success:
                    homeRefreshView.onHeaderRefreshFinish();
                    String m_articleContentYestodaydata = (String) msg.obj;
                    if (m_articleContentYestodaydata.length() > 5) {
                        HomeDataUtils.putRecord(context, articleContent, m_articleContentYestodaydata);
                        parsearticleContent(m_articleContentYestodaydata);
                    }
                    break;
                case articleContentYestoday_failure:
                    //问津昨日失败
                    homeRefreshView.onHeaderRefreshFinish();

                    break;
                case newsNoticePraise_success:
                    homeRefreshView.onHeaderRefreshFinish();
                    String m_newsnoticePraised = (String) msg.obj;
                    LogSuperUtil.i("zzhtest", "新闻原数据" + m_newsnoticePraised);
                    // The previous cached response must be read before the new one is stored; in
                    // the other order parsenewsNoticePraise would compare the response with itself
                    // and the comparison with the last response would always match.
                    String newsnoticePraised = HomeDataUtils.getRecord(context, newsNoticePraise);
                    parsenewsNoticePraise(m_newsnoticePraised, newsnoticePraised);
                    HomeDataUtils.putRecord(context, newsNoticePraise, m_newsnoticePraised);
                    break;
                case newsNoticePraise_failure:
                    homeRefreshView.onHeaderRefreshFinish();
                    String lastNewsNoticePraise = HomeDataUtils.getRecord(context, newsNoticePraise);
                    // An empty string marks the fresh side as missing, which selects the
                    // cache-only branch that clears the badges.
                    parsenewsNoticePraise("", lastNewsNoticePraise);
                    break;
                case subject_success:
                    homeRefreshView.onHeaderRefreshFinish();
                    String m_subjectData = (String) msg.obj;
                    HomeDataUtils.putRecord(context, subjectData, m_subjectData);
                    LogSuperUtil.i("zzhtest", "专题数据" + m_subjectData);
                    parseSubjectData(m_subjectData);
                    break;
                case subject_failure:
                    homeRefreshView.onHeaderRefreshFinish();
                    String subjectDataResponse = HomeDataUtils.getRecord(context, subjectData);
                    parseSubjectData(subjectDataResponse);
                    break;
                // Re-parses the last cached bratevelData; unlike the branches above it does not
                // finish the header refresh.
                case BratevelSdk_Failure:
                    LogSuperUtil.i("dooloandsdk", "fail");
                    String lastBratevel = HomeDataUtils.getRecord(context, bratevelData);
                    parseBratevelData(lastBratevel);
                    break;
            }
        }
    };

    /**
     * Loads the image whose address is the string form of the response's result field into the
     * excerpt image view; a response without result, or one that is not valid JSON, is only
     * logged.
     */
    private void parsearticleImage(String m_articleImageData) {
        try {
            JSONObject jsonObject = new JSONObject(m_articleImageData);//将String转换为json
            String url = jsonObject.get("result").toString();
            ImageLoad.newInstance(context).displayImage(url, article_iv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deserializes the excerpt with Gson and shows the verse (shiju) and its translation (sjyiwen,
     * prefixed with "(译) ") as HTML, keeping wjdate for the read screen. Any exception is only
     * logged, so a bad entry leaves the fields set before the failure as they were.
     */
    private void parsearticleContent(String articleContentResponse) {
        try {
            Gson gson = new Gson();
            ArticleContentBean articleContentBean = gson.fromJson(articleContentResponse, ArticleContentBean.class);
            LogSuperUtil.i("zzhtest", "问津诵读" + articleContentResponse);
            wjdate = articleContentBean.wjdate;
            article_title.setText(Html.fromHtml(articleContentBean.shiju));
            article_content.setText(Html.fromHtml("(译) " + articleContentBean.sjyiwen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image URLs for mBanner in viewPagerDataList order; parseViewPagerData clears it and
     * parseAdvert refills it, so a banner position indexes both lists alike.
     */
    public List<String> images = new ArrayList<>();

    private Banner mBanner;

    /**
     * The JSON array is built before the lists are cleared, so a malformed response keeps the
     * previous banner data; a valid but empty array hides the banner area instead.
     */
    private void parseViewPagerData(String m_viewPagerData) {
        try {
            JSONArray jsonArray = new JSONArray(m_viewPagerData);
            viewPagerDataList.clear();
            images.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);
                JSONObject jsb = (JSONObject) object;
                Gson gson = new Gson();
                HomeViewPagerDataBean homeViewPagerDataBean = gson.fromJson(jsb.toString(), HomeViewPagerDataBean.class);
                if (homeViewPagerDataBean != null) {
                    viewPagerDataList.add(homeViewPagerDataBean);
                }
            }
            if (viewPagerDataList.size() > 0) {
                parseAdvert(viewPagerDataList);
            } else {
                layout_cycleview.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the wrap-around page set for CycleViewPager: the views list is framed by a copy of
     * the last image in front and of the first at the end. For entries A,B,C the views are
     * C,A,B,C,A while infos stays A,B,C, which is why the cycle listener subtracts one from the
     * position. Paging is automatic with a wheel interval of 2000.
     */
    private void initializeViewPager() {
        if (viewPagerDataList.size() > 0) {
            infos.clear();
            for (int i = 0; i < viewPagerDataList.size(); i++) {
                ADInfo info = new ADInfo();
                // Any src without http in it is treated as a file name on the image host and given
                // that host's prefix.
                if (!viewPagerDataList.get(i).src.contains("http")) {
                    info.setUrl("https://app.pelrito.cn/images/" + viewPagerDataList.get(i).src);
                } else {
                    info.setUrl(viewPagerDataList.get(i).src);
                }
                info.setContent("图片-->" + i);
                infos.add(info);
            }

            views.clear();
            views.add(ViewFactory.getImageView(context, infos.get(infos.size() - 1).getUrl()));
            for (int i = 0; i < infos.size(); i++) {
                views.add(ViewFactory.getImageView(context, infos.get(i).getUrl()));
            }
            views.add(ViewFactory.getImageView(context, infos.get(0).getUrl()));
            cycleViewPager.setCycle(true);
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            cycleViewPager.setWheel(true);
            cycleViewPager.setTime(2000);
            cycleViewPager.setIndicatorCenter();
        }
    }


    /**
     * Appends one URL per entry to images, prefixing relative sources the same way as
     * initializeViewPager; it relies on parseViewPagerData having cleared images first, otherwise
     * URLs would pile up across refreshes. Each call installs a new BannerImageAdapter whose items
     * Glide loads with a loading drawable as thumbnail and 30-pixel rounded corners, then sets the
     * rectangle indicator and makes this fragment the banner click listener.
     */
    private void parseAdvert(ArrayList<HomeViewPagerDataBean> homeViewPagerDataBeans) {
        for (int i = 0; i < homeViewPagerDataBeans.size(); i++) {
            String url = homeViewPagerDataBeans.get(i).src;
            if (!url.contains("http")) {
                url = "https://app.pelrito.cn/images/" + url;
            }
            LogSuperUtil.i("zzhtest", "广告的url=" + url);
            images.add(url);
        }
        mBanner.setAdapter(new BannerImageAdapter<String>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, String imgUrl, int position, int size) {
                Glide.with(holder.itemView)
                        .load(imgUrl.toString())
                        .thumbnail(Glide.with(holder.itemView).load(R.drawable.loading))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(holder.imageView);
            }
        });
        mBanner.setIndicator(new RectangleIndicator(getContext()));
        mBanner.setIndicatorSelectedWidth(BannerUtils.dp2px(10));
        mBanner.setIndicatorGravity(2);
        mBanner.setIndicatorNormalWidth(BannerUtils.dp2px(5));
        mBanner.setIndicatorSpace(BannerUtils.dp2px(10));
        mBanner.setOnBannerListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                startActivity(new Intent(context, LogInActivity.class));
                break;
            case R.id.iv_avatar_home:
                startActivity(new Intent(mActivity, PersonMessageActivity.class));
                break;
            case R.id.search_ll:
                Intent intent = new Intent(context, SearchGuideActivity.class);
                intent.putExtra("flag", "1");
                startActivity(intent);
                break;
            case R.id.scan_ll:
                checkCameraPermission();
                break;
            case R.id.ll_news:
                // Opening a teaser list saves its newest id so the next parsenewsNoticePraise
                // comparison treats it as seen, and the activity badge is recomputed from the two
                // remaining flags.
                startActivity(new Intent(context, NLCNewsListActivity.class));
                news_redpoint.setVisibility(View.GONE);
                HomeDataUtils.putRecord(context, "newsid", home_Newsid);
                isNewsHasNew = false;
                if (isNoticeHasNew || isPreviewHasNew) {
                    ma.home_redpoint.setVisibility(View.VISIBLE);
                } else {
                    ma.home_redpoint.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_notice:
                startActivity(new Intent(context, NoticeActivity.class));
                notice_redpoint.setVisibility(View.GONE);
                HomeDataUtils.putRecord(context, "noticeid", home_Noticeid);
                isNoticeHasNew = false;
                if (isNewsHasNew || isPreviewHasNew) {
                    ma.home_redpoint.setVisibility(View.VISIBLE);
                } else {
                    ma.home_redpoint.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_praise:
                startActivity(new Intent(context, LecturePreviewActivity.class));
                praise_redpoint.setVisibility(View.GONE);
                HomeDataUtils.putRecord(context, "trailerid", home_Trailerid);
                isPreviewHasNew = false;
                if (isNewsHasNew || isNoticeHasNew) {
                    ma.home_redpoint.setVisibility(View.VISIBLE);
                } else {
                    ma.home_redpoint.setVisibility(View.GONE);
                }
                break;
            case R.id.nevershow:
                dialog.dismiss();
                // Stores each barcode in showBorrowingList under neverShowed through
                // HomeDataUtils.putBorrowData.
                for (BorrowingBean borrowingBean : showBorrowingList) {
                    HomeDataUtils.putBorrowData(context, HomeFragment.neverShowed, borrowingBean.z30_barcode);
                }
                break;
            case R.id.ok:
                dialog.dismiss();
                break;

            case R.id.article_goin_tv:
                Intent articleIntent = new Intent(context, WenjinReadActivity.class);
                articleIntent.putExtra("date", wjdate);
                startActivity(articleIntent);
                break;

            case R.id.article_ll:
                Intent articlelllIntent = new Intent(context, WenjinReadActivity.class);
                articlelllIntent.putExtra("date", wjdate);
                startActivity(articlelllIntent);
                break;

            case R.id.subject_goin_tv:
                Intent subjectIntent = new Intent(context, WebViewActivity.class);
                subjectIntent.putExtra("url", "http://m.pelrito.cn/#/projectList");
                subjectIntent.putExtra("title", "专题");
                startActivity(subjectIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        doResult(requestCode, resultCode, data);
    }

    /**
     * 处理二维码扫描结果
     */
    private void doResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CPATURE_ACTIVITY && data != null) {
            String scanResult = data.getStringExtra("result");
            if (scanResult != null) {
                LogSuperUtil.i("zzhtest", "二维码=" + scanResult);
                LogSuperUtil.i(homeFragment, scanResult);
                if (scanResult.contains("magazineId")) {
                    checkPermissionReadPhone1(scanResult);
                } else if (scanResult.length() == 13) {
                    Intent intentResult = new Intent(context, OPACResultActivity.class);
                    intentResult.putExtra("keyword", scanResult);
                    startActivity(intentResult);
                } else if (scanResult.contains("app.pelrito.cn/nlcapp/nlcdown.html") && scanResult.contains("resId") && scanResult.contains("resType")) {
                    // resId and resType are read as URI query parameters and parsed as long and
                    // int to fill ColumnResEty.
                    Uri uri = Uri.parse(scanResult);
                    String resIdStr = uri.getQueryParameter("resId");
                    String resTypeStr = uri.getQueryParameter("resType");
                    long resId = Long.parseLong(resIdStr);
                    int resType = Integer.parseInt(resTypeStr);
                    ColumnResEty ety = new ColumnResEty();
                    ety.setResId(resId);
                    ety.setResType(resType);
                    IntentClient.gotoDetailsAct(mActivity, ety);
                } else if (scanResult.contains("app.pelrito.cn/nlcapp/nlcdown.html")) {
                    // The login token is the last 32 characters of the scanned text; for a
                    // 90-character text that is characters 58 through 89.
                    int length = scanResult.length();
                    String token = scanResult.substring(length - 32);
                    LogSuperUtil.i("zzhtest", "11扫码登录取的token=" + token);
                    // Scan login needs a logged-in user, and bean must have been filled by
                    // refreshUser; third-party accounts, with a non-empty type and role "0000",
                    // are refused.
                    if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                        CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    } else {
                        String strJson = bean.type;
                        String strJson1 = bean.role;
                        if (!TextUtils.isEmpty(strJson) && "0000".equals(strJson1)) {

                            LogSuperUtil.i("zzhtest", "2222222");
                            CommonUtils.showCommonAlertDialog(mActivity, "第三方账号暂不支持扫码登录");
                        } else {

                            LogSuperUtil.i("zzhtest", "22扫码登录取的token=" + token);
                            // Two calls run in sequence: scanQRcode reports the token, then the
                            // stored username and the MD5 of the stored password obtain an access
                            // token. Only a successful reply with a non-empty result.accessToken
                            // opens ScanActivity, carrying both tokens; accounts without stored
                            // credentials get a dialog instead.
                            ScanQRcodeRequestUtil.scanQRcode(token, "true", new OkHttpUtil.MyOkHttpCallBack() {
                                @Override
                                public void onSucc(String response) {

                                    LogSuperUtil.i("zzhtest", "scanQRcode" + response);
                                    String username = LoginDataUtils.getRecord(mActivity, "username");
                                    String password = LoginDataUtils.getRecord(mActivity, "password");
                                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                                        CommonUtils.showCommonAlertDialog(mActivity, "此账号暂不支持扫码登录");

                                    } else {
                                        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                                            ScanQRcodeRequestUtil.getAccesstoken(username, MD5Util.getMD5Str(password), new OkHttpUtil.MyOkHttpCallBack() {
                                                @Override
                                                public void onSucc(String response) {
                                                    LogSuperUtil.i("zzhtest", "ssotoken=" + response);
                                                    try {
                                                        JSONObject resJSON = new JSONObject(response);
                                                        if (resJSON.has("success")) {
                                                            Boolean success = resJSON.getBoolean("success");
                                                            if (success) {
                                                                //success为true
                                                                if (resJSON.has("result")) {
                                                                    JSONObject result = resJSON.getJSONObject("result");
                                                                    if (result.has("accessToken")) {
                                                                        String accessToken = result.getString("accessToken");
                                                                        if (!TextUtils.isEmpty(accessToken)) {
                                                                            Intent intent = new Intent();
                                                                            intent.putExtra("access_token", accessToken);
                                                                            intent.putExtra("token", token);
                                                                            intent.setClass(mActivity, ScanActivity.class);
                                                                            startActivity(intent);
                                                                        }
                                                                    }
                                                                } else {
                                                                    CommonUtils.showCommonAlertDialog(mActivity, "获取ssotoken失败,错误码SFS011");

                                                                }

                                                            }
                                                        }

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }


                                                }

                                                @Override
                                                public void onFail(String message) {
                                                    LogSuperUtil.i("zzhtest", "ssotoken=" + message);
                                                    CommonUtils.showCommonAlertDialog(mActivity, "获取ssotoken失败,错误码SFS011");
                                                }
                                            });

                                        }
                                    }

                                }

                                @Override
                                public void onFail(String message) {

                                    LogSuperUtil.i("zzhtest", "scanQRcode" + message);
                                    CommonUtils.showCommonAlertDialog(mActivity, "获取ssotoken失败,错误码SFS011");
                                }
                            });
                        }

                    }

                } else if (scanResult.contains("http")) {
                    Intent intent = new Intent(context, HomeWebViewActivity.class);
                    intent.putExtra("url", scanResult);
                    intent.putExtra("title", "");
                    startActivity(intent);
                } else {
                    Intent scanIntent = new Intent(mActivity, CaptureResultActivity.class);
                    scanIntent.putExtra("result", data.getStringExtra("result"));
                    startActivity(scanIntent);
                }

            }

        }
    }

    @Override
    public void OnBannerClick(Object data, int position) {


        if (viewPagerDataList != null) {

            HomeViewPagerDataBean viewPagerDataBean = viewPagerDataList.get(position);
            String url = viewPagerDataBean.url;

            if (url.equals("https://memory.pelrito.cn/go/web?url=https://fenbiddreamchaserh5.act.qq.com/")) {
                MemoryUtils.MemoryStartActivity(mActivity);
            } else {
                if ("0".equals(viewPagerDataBean.type)) {
                    Intent intent = new Intent(context, SubjectDetailActivity.class);
                    intent.putExtra("subjectid", viewPagerDataBean.url);
                    intent.putExtra("index", 0);
                    context.startActivity(intent);
                    HomeData.sendAccessLog(getContext(), "5", viewPagerDataBean.adsid, viewPagerDataBean.name);
                } else if ("1".equals(viewPagerDataBean.type)) {
                    String Url = viewPagerDataBean.url;
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", Url);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 图片加载
     */
    private Drawable loadImageFromNetwork(String url) {
        Drawable d = null;
        try {
            d = Drawable.createFromStream(new URL(url).openStream(), null);
        } catch (IOException e) {
            Log.d("skythinking", e.getMessage());
        }
        if (d == null) {
            Log.d("skythinking", "null drawable");
        } else {
            Log.d("skythinking", "not null drawable");
        }

        return d;
    }

    /**
     * Fetches the skin's button background on a worker thread and sets it on the tile grid in
     * onPostExecute, on the main thread; a null result removes the grid's background.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {

        @Override
        protected Drawable doInBackground(String... params) {
            return loadImageFromNetwork(params[0]);
        }

        @Override
        protected void onPostExecute(Drawable args) {
            recyclerview_free.setBackgroundDrawable(args);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Applies the wifi preference to the SDK's download rule: a missing value is stored as "0",
     * "0" allows downloads without Wi-Fi, and any other value forbids them.
     */
    private void checkWifi() {
        String wifi = SPUtil.getInstance().getStringdefort("wifi");
        if (wifi.isEmpty()) {
            SPUtil.getInstance().putString("wifi", "0");
            UserClient.setEnableDownloadWithoutWifi(true);
        } else {
            if (wifi.equals("0")) {
                UserClient.setEnableDownloadWithoutWifi(true);
            } else {
                UserClient.setEnableDownloadWithoutWifi(false);
            }
        }
    }


    /**
     * General login prompt in the same shape as showToLoginReaderCardDialog, leading to
     * LogInActivity; used by the floating button.
     */
    private void showLoginDialog() {
        View view = View.inflate(context, R.layout.setting_cache, null);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView no = (TextView) view.findViewById(R.id.no);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setText("请登录");
        sure.setText("去登录");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(intent);
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        p.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);

    }

    /**
     * Login prompt shown by the periodical tile when no usable account is available.
     */
    private void showQikanLoginDialog() {
        View view = View.inflate(context, R.layout.setting_cache, null);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView no = (TextView) view.findViewById(R.id.no);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setText("请使用国家图书馆账号登录");
        sure.setText("去登录");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(intent);
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        p.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);

    }

    /**
     * Reader-card login prompt used by the academic tile for unknown roles or when nobody is
     * logged in.
     */
    private void showLoginReaderCardDialog() {
        View view = View.inflate(context, R.layout.setting_cache, null);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView no = (TextView) view.findViewById(R.id.no);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setText("请用读者卡登录");
        sure.setText("去登录");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(intent);
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        p.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);

    }

    /**
     * Asks the user to bind a reader card; unlike the other prompts, its button opens
     * PersonMessageActivity.
     */
    private void showReaderCardDialog() {
        View view = View.inflate(context, R.layout.setting_cache, null);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView no = (TextView) view.findViewById(R.id.no);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setText("请绑定读者卡");
        sure.setText("去绑定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PersonMessageActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        p.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);

    }

    /**
     * Prompt used by the 连环画 tile when the role is neither JS0001 nor JS0002 or nobody is logged
     * in.
     */
    private void showRealNameLoginReaderCardDialog() {
        View view = View.inflate(context, R.layout.setting_cache, null);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView no = (TextView) view.findViewById(R.id.no);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setText("请用实名账号或读者卡登录");
        sure.setText("去登录");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(intent);
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        p.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);

    }

    /**
     * 检查相机权限
     */
    private void checkCameraPermission() {
        LogSuperUtil.i("mycamera", "to 检查拍照权限");
        RxPermissionManager.executePermission(mActivity, Manifest.permission.CAMERA, new RxPermissionManager.RxPermissionRequestCallback() {

            @Override
            public void granted(String permission) {
                toRC();
            }

            @Override
            public void deniedOnce(String permission) {
                showToast("您禁止了摄像头权限");
            }

            @Override
            public void deniedWithNeverAskAgain(String permission) {
                RxPermissionManager.showPermissionSettingDialog(mActivity);
            }
        });
    }

    /**
     * On Android 6.0 (API 23) and later, when the app may not modify system settings, opens the
     * system page for this package; the result returns with requestCodeWriteSetting, which
     * doResult ignores. Below API 23 nothing happens.
     */
    public void requestWriteSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + PackageInfoUtil.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, HomeFragment.requestCodeWriteSetting);
        }
    }


    /**
     * Starts the scanner for a result; doResult recognizes the reply by CPATURE_ACTIVITY.
     */
    public void toRC() {
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        startActivityForResult(intent, CPATURE_ACTIVITY);
    }

    /**
     * Asks HomeData for the BratevelSdk data, reporting back to handler with the BratevelSdk
     * codes.
     */
    private void getBratevelSDKData() {
        HomeData.getBratevelSdkData(handler, context, BratevelSdk_success, BratevelSdk_Failure);
    }


    /**
     * Handles a scanned magazineId code once phone-state permission is granted: with a login
     * record it sends a log through HomeData.sendBratevelLog with the user's token, otherwise it
     * shows the not-logged-in dialog.
     */
    private void checkPermissionReadPhone1(final String scanResult) {
        RxPermissionManager.executePermission(mActivity, Manifest.permission.READ_PHONE_STATE, new RxPermissionManager.RxPermissionRequestCallback() {

            @Override
            public void granted(String permission) {

                if (bean != null) {
                    int index = scanResult.indexOf("magazineId");
                    String mPath = scanResult.substring(index + 11);
                    HomeData.sendBratevelLog(bean.token);
                } else {


                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                }
            }

            @Override
            public void deniedOnce(String permission) {

                showToast("您禁止了读取手机状态的权限");
            }

            @Override
            public void deniedWithNeverAskAgain(String permission) {

                RxPermissionManager.showPermissionSettingDialog(mActivity);
            }
        });
    }

    /**
     * Phone-state permission gate in front of toSDKMain, used by the periodical tile.
     */
    private void checkPermissionReadPhone() {
        RxPermissionManager.executePermission(mActivity, Manifest.permission.READ_PHONE_STATE, new RxPermissionManager.RxPermissionRequestCallback() {

            @Override
            public void granted(String permission) {

                toSDKMain();
            }

            @Override
            public void deniedOnce(String permission) {

                showToast("您禁止了读取手机状态的权限");
            }

            @Override
            public void deniedWithNeverAskAgain(String permission) {

                RxPermissionManager.showPermissionSettingDialog(mActivity);
            }
        });
    }

    /**
     * Scan login triggered through EventBus instead of the camera, with the event's connect string
     * as the token. Empty strings and events flagged as background are ignored, and without a
     * token the login screen opens. Otherwise it follows the same third-party check and two-step
     * token exchange as doResult, but reports failures with toasts.
     */
    public void onEventMainThread(ScanEvent scanEvent) {
        String connect = scanEvent.isConnect();
        boolean isBackground = scanEvent.isBackGround();
        LogSuperUtil.i("zzhtest", "扫描传递的数据=" + connect + "isbackground=" + isBackground);
        if (TextUtils.isEmpty(connect)) {
            return;
        } else if (!isBackground) {
            if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                Intent intent = new Intent(mActivity, LogInActivity.class);
                startActivity(intent);
            } else {
                String strJson = bean.type;
                String strJson1 = bean.role;
                if (!TextUtils.isEmpty(strJson) && "0000".equals(strJson1)) {

                    LogSuperUtil.i("zzhtest", "2222222");
                    Toast.makeText(mActivity, "第三方账号暂不支持扫码登录", Toast.LENGTH_SHORT).show();
                } else {
                    ScanQRcodeRequestUtil.scanQRcode(connect, "true", new OkHttpUtil.MyOkHttpCallBack() {
                        @Override
                        public void onSucc(String response) {
                            LogSuperUtil.i("zzhtest", "scanQRcode" + response);
                            String username = LoginDataUtils.getRecord(mActivity, "username");
                            String password = LoginDataUtils.getRecord(mActivity, "password");
                            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                                Toast.makeText(mActivity, "此账号暂不支持扫码登录", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                                    ScanQRcodeRequestUtil.getAccesstoken(username, MD5Util.getMD5Str(password), new OkHttpUtil.MyOkHttpCallBack() {
                                        @Override
                                        public void onSucc(String response) {
                                            LogSuperUtil.i("zzhtest", "ssotoken=" + response);
                                            try {
                                                JSONObject resJSON = new JSONObject(response);
                                                if (resJSON.has("success")) {
                                                    Boolean success = resJSON.getBoolean("success");
                                                    if (success) {
                                                        //success为true
                                                        if (resJSON.has("result")) {
                                                            JSONObject result = resJSON.getJSONObject("result");
                                                            if (result.has("accessToken")) {
                                                                String accessToken = result.getString("accessToken");
                                                                if (!TextUtils.isEmpty(accessToken)) {
                                                                    Intent intent = new Intent();
                                                                    intent.putExtra("access_token", accessToken);
                                                                    intent.putExtra("token", connect);
                                                                    intent.setClass(mActivity, ScanActivity.class);
                                                                    startActivity(intent);
                                                                }
                                                            }
                                                        } else {
                                                            Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
                                                        }

                                                    }
                                                } else {
                                                    Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }

                                        @Override
                                        public void onFail(String message) {
                                            LogSuperUtil.i("zzhtest", "ssotoken=" + message);
                                            Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            }

                        }

                        @Override
                        public void onFail(String message) {

                            LogSuperUtil.i("zzhtest", "scanQRcode" + message);
                            Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }

        }
    }

    /**
     * Opens resource details for the event's resId and resType unless the event is flagged as
     * background.
     */
    public void onEventMainThread(LongQianScanEvent scanEvent) {
        long resId = scanEvent.isresId();
        int resType = scanEvent.isresType();
        boolean isBackground = scanEvent.isBackGround();
        LogSuperUtil.i("zzhtest", "resId=" + resId + "resType=" + resType);
        if (TextUtils.isEmpty("" + resId) || TextUtils.isEmpty("" + resType)) {
        } else if (!isBackground) {
            ColumnResEty ety = new ColumnResEty();
            ety.setResId(resId);
            ety.setResType(resType);
            IntentClient.gotoDetailsAct(mActivity, ety);
        }
    }

    /**
     * Logs in to the reading SDK before opening a section chosen by tag: "1" books, "2" listening,
     * "3" video, "4" pictures; any other tag logs in but opens nothing. With stored credentials it
     * requests a fresh token and uses access_token from the reply, falling back to the ssotoken
     * cached in the login record when the key is absent or the request fails. Without stored
     * credentials it navigates without logging in, and malformed JSON in the reply stops the flow
     * before navigation.
     */
    public void getSsotokenLogin(final String tag) {
        String username = LoginDataUtils.getRecord(mActivity, "username");
        String password = LoginDataUtils.getRecord(mActivity, "password");
        LogSuperUtil.i("zzhtest", "username=" + username);
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            ScanQRcodeRequestUtil.getNewssotokendata(username, password, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String response) {
                    LogSuperUtil.i("zzhtest", "获取ssotoken成功" + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("access_token")) {
                            String ssotoken = jsonObject.getString("access_token");
                            LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(context);
                            String role = loginBean.role;
                            LogSuperUtil.i("zzhtest", "role=" + role);
                            LongQianSdkUtils.login("", "", ssotoken, role);
                            switch (tag) {
                                case "1":
                                    gotoBook();
                                    break;
                                case "2":
                                    gotoListen();
                                    break;
                                case "3":
                                    gotoVadio();
                                    break;
                                case "4":
                                    gotoPict();
                                    break;
                            }

                        } else {
                            LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(context);
                            String role = loginBean.role;
                            String ssotoken = loginBean.ssotoken;
                            LogSuperUtil.i("zzhtest", "role=" + role);
                            LongQianSdkUtils.login("", "", ssotoken, role);
                            switch (tag) {
                                case "1":
                                    gotoBook();
                                    break;
                                case "2":
                                    gotoListen();
                                    break;
                                case "3":
                                    gotoVadio();
                                    break;
                                case "4":
                                    gotoPict();
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String message) {
                    LogSuperUtil.i("zzhtest", "获取ssotoken失败" + message);
                    LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(context);
                    String role = loginBean.role;
                    String ssotoken = loginBean.ssotoken;
                    LogSuperUtil.i("zzhtest", "role=" + role);
                    LongQianSdkUtils.login("", "", ssotoken, role);
                    switch (tag) {
                        case "1":
                            gotoBook();
                            break;
                        case "2":
                            gotoListen();
                            break;
                        case "3":
                            gotoVadio();
                            break;
                        case "4":
                            gotoPict();
                            break;
                    }
                }
            });
        } else {
            switch (tag) {
                case "1":
                    gotoBook();
                    break;
                case "2":
                    gotoListen();
                    break;
                case "3":
                    gotoVadio();
                    break;
                case "4":
                    gotoPict();
                    break;
            }
        }

    }

    /**
     * 登录状态改变
     */
    public void onEventMainThread(LoginEvent event) {
        refreshUser();
    }

    /**
     * 头像改变
     */
    public void onEventMainThread(AvatarEvent avatarEvent) {
        refreshAvatar();
    }

    /**
     * 首页换肤拿到的数据
     */
    public void onEventMainThread(SkinEvent event) {
        String strJson = event.skindata;
        LogSuperUtil.i("zzhtest", "homefragment取得换肤数据" + strJson);
        if (CountryLibraryApplication.hasSkin) {
            try {

                JSONObject jsonObject = new JSONObject(strJson);
                if (jsonObject.has("dyamicsVo")) {
                    JSONObject dyamicsvoObject = jsonObject.getJSONObject("dyamicsVo");
                    headImage = dyamicsvoObject.getString("headImage");
                    LogSuperUtil.i("zzhtest", "headImage首页头像=" + headImage);
                    IImageLoader imageLoader = ImageLoaderFactory.builder(this);
                    if (TextUtils.isEmpty(thirdUrl)) {
                        imageLoader.loadLogo(headImage, mIvAvatar, R.drawable.login_after1, R.drawable.login_after1, null);
                    } else {
                        imageLoader.loadLogo(thirdUrl, mIvAvatar, R.drawable.login_after1, R.drawable.login_after1, null);
                    }
                    searchBackColor = dyamicsvoObject.getString("searchBackColor");
                    searchFillColor = dyamicsvoObject.getString("searchFillColor");
                    buttonBackIcon = dyamicsvoObject.getString("buttonBackIcon");
                    new DownloadImageTask().execute(buttonBackIcon);
                    rl_top.setBackgroundColor(Color.parseColor(searchBackColor));
                    searchll.setBackgroundColor(Color.parseColor(searchFillColor));
                    if (dyamicsvoObject.has("resourcemodel")) {
                        JSONArray resourcemodelArray = dyamicsvoObject.getJSONArray("resourcemodel");
                        mDataList.clear();
                        for (int i = 0; i < resourcemodelArray.length(); i++) {
                            JSONObject jsb = (JSONObject) resourcemodelArray.get(i);

                            String imageSrc = jsb.getString("resourcemodelIconSrc");
                            String imageName = jsb.getString("resourcemodelName");
                            HomeItem item = new HomeItem();
                            item.setImageurl(imageSrc);
                            item.setTitle(imageName);
                            mDataList.add(item);

                        }

                        addItemBymDataList();
                        refyAdapter();
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Rebinds the tile grid to mDataList: it chooses the layout, lets
     * LongqianRecouseUils.addLongQianStr process the list, asks the host to refresh its skin, and
     * installs a HomeOverAdapter whose clicks dispatch on the tile title. Because dispatch is by
     * title, a skin that renames a tile leaves it without an action.
     */
    private void refyAdapter() {

        if (CountryLibraryApplication.hasSkin) {
            // With a skin, the column count follows the tile count: 4 when divisible by 4, else 5
            // when divisible by 5, else 6; for example 8 tiles give 4 columns, 10 give 5 and 7
            // give 6. The static grid always uses 5.
            mLayoutManager = new GridLayoutManager(getActivity(), mDataList.size() % 4 == 0 ? 4 : mDataList.size() % 5 == 0 ? 5 : 6, GridLayoutManager.VERTICAL, false);

        } else {
            mLayoutManager = new GridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false);

        }
        LongqianRecouseUils.addLongQianStr(mDataList);
        ((MainActivity) mActivity).refashSkin();
        recyclerview_free.setLayoutManager(mLayoutManager);
        // A new adapter and click listener are created on every call, replacing the previous ones
        // instead of adding to them.
        homeAdapter = new HomeOverAdapter(R.layout.home_item_view, mDataList);
        homeAdapter.openLoadAnimation();
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String title = mDataList.get(position).getTitle();
                switch (title) {
                    case "数据库":
                        Intent intentHome = new Intent(context, HomeResourceNewActivity.class);
                        startActivity(intentHome);
                        break;
                    case "公开课":
                        Intent intent = new Intent(context, HomePublicBookActivity.class);
                        startActivity(intent);
                        break;
                    case "图书":
                        // The book, listening and video tiles check
                        // CountryLibraryApplication.getCanOpen with indexes 0, 1 and 2 and
                        // otherwise show a toast that the feature is closed.
                        if (CountryLibraryApplication.getCanOpen(0)) {
                            Intent intentBook = new Intent(context, ElectronicResourcesBookActivity.class);
                            intentBook.putExtra("type", 0);
                            intentBook.putExtra("title", "图书");
                            startActivity(intentBook);
                        } else {
                            Toast.makeText(context, "该功能暂时关闭", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "听书":
                        if (CountryLibraryApplication.getCanOpen(1)) {
                            Intent intentListen = new Intent(context, ElectronicResourcesBookActivity.class);
                            intentListen.putExtra("type", 1);
                            intentListen.putExtra("title", "听书");
                            startActivity(intentListen);
                        } else {
                            Toast.makeText(context, "该功能暂时关闭", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "期刊":
                        // Periodicals need storage permission (MainActivity.permissions[0]) and a
                        // logged-in bean with a token; a third-party account, with a non-empty
                        // type and role "0000", also needs stored username and password. When
                        // allowed, it runs the phone-state permission gate and sends a usage log
                        // with the user's token.
                        if (MainActivity.selfPermissionGranted(MainActivity.permissions[0])) {

                            if (bean != null) {
                                LogSuperUtil.i("zzhtest", "bean=" + bean.type + "...." + bean.role);
                                if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
                                    String strJson = bean.type;
                                    String strJson1 = bean.role;
                                    String username = LoginDataUtils.getRecord(mActivity, "username");
                                    String password = LoginDataUtils.getRecord(mActivity, "password");
                                    if (!TextUtils.isEmpty(strJson) && "0000".equals(strJson1)) {
                                        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                                            showQikanLoginDialog();
                                        } else {
                                            checkPermissionReadPhone();
                                            HomeData.sendBratevelLog(bean.token);
                                        }
                                    } else {
                                        checkPermissionReadPhone();
                                        HomeData.sendBratevelLog(bean.token);
                                    }
                                } else {
                                    showQikanLoginDialog();
                                }
                            } else {
                                showQikanLoginDialog();
                            }
                        } else {
                            Toast.makeText(context, "请先同意储存卡权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "视频":
                        if (CountryLibraryApplication.getCanOpen(2)) {
                            Intent intentVideo = new Intent(context, ElectronicResourcesBookActivity.class);
                            intentVideo.putExtra("type", 2);
                            intentVideo.putExtra("title", "视频");
                            startActivity(intentVideo);
                        } else {
                            Toast.makeText(context, "该功能暂时关闭", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "专题":
                        Intent intentSubject = new Intent(context, SubjectListActivity.class);
                        startActivity(intentSubject);
                        break;
                    case "学术":
                        // Academic content opens only for role JS0002; JS0001 and 0000 are asked
                        // to bind a reader card, and other roles or no login are asked to log in
                        // with one.
                        if (bean != null) {

                            if ("JS0002".equals(bean.role)) {
                                //只读者卡登录者才允许
                                Intent intentCnki = new Intent(context, HomeWebViewActivity.class);
                                intentCnki.putExtra("url", cnki_url);
                                intentCnki.putExtra("title", "手机知网");
                                startActivity(intentCnki);
                            } else if ("JS0001".equals(bean.role)) {

                                showReaderCardDialog();
                            } else if ("0000".equals(bean.role)) {
                                showReaderCardDialog();
                            } else {
                                showLoginReaderCardDialog();
                            }
                        } else {
                            showLoginReaderCardDialog();
                        }
                        break;
                    case "记忆":
                        ((MainActivity) mActivity).sendAccessLog("14", "14", "记忆");
                        MemoryUtils.MemoryStartActivity(mActivity);
                        break;
                    case "图片":
                        // Pictures go through getSsotokenLogin so the SDK session exists before
                        // navigation.
                        getSsotokenLogin("4");
                        break;
                    // TITLE has no such entry, so this case matches only titles coming from skin
                    // data or the list helper; it opens for roles JS0001 and JS0002.
                    case "连环画":

                        if (bean != null) {

                            if ("JS0002".equals(bean.role) || "JS0001".equals(bean.role)) {
                                Intent intentPic = new Intent(context, HomePicActivity.class);
                                startActivity(intentPic);
                            } else {
                                showRealNameLoginReaderCardDialog();
                            }
                        } else {
                            showRealNameLoginReaderCardDialog();
                        }
                        break;
                }
            }
        });
        recyclerview_free.setAdapter(homeAdapter);
        recyclerview_free.setNestedScrollingEnabled(false);


    }

    private void addItemBymDataList() {
    }

    private void toSDKMain() {
    }

    /**
     * Each goto method applies the Wi-Fi preference first, then asks IntentClient to open the
     * SDK's navigation home for a fixed id, 62 here; a failure is logged and success needs no
     * handling.
     */
    private void gotoListen() {
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 62L, new RequestCallback<String>() {

            @Override
            public void onFailed(int code, String error) {
                LogSuperUtil.i("zzhtest", "听书获取失败=" + error);
            }

            @Override
            public void onSuccess(String data) {

            }
        });
    }

    /**
     * Same pattern with id 3; a failure shows a long toast.
     */
    private void gotoBook() {
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 3L, new RequestCallback<String>() {

            @Override
            public void onFailed(int code, String error) {
                ToastUtil.showLongToast(getActivity(), "tushu");
            }

            @Override
            public void onSuccess(String data) {

            }
        });
    }

    /**
     * Same pattern with id 103; failures are ignored.
     */
    private void gotoVadio() {
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 103L, new RequestCallback<String>() {

            @Override
            public void onFailed(int code, String error) {
            }

            @Override
            public void onSuccess(String data) {

            }
        });
    }

    /**
     * Same pattern with id 143; a failure shows a long toast.
     */
    private void gotoPict() {
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 143L, new RequestCallback<String>() {

            @Override
            public void onFailed(int code, String error) {
                ToastUtil.showLongToast(getActivity(), "tupian");
            }

            @Override
            public void onSuccess(String data) {

            }
        });
    }


}
