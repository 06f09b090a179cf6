/*
 * Builds and drives the app's home screen. createView inflates the layout, wires every view in
 * initView, registers for sticky EventBus events and handles any push extras passed in the
 * fragment arguments. initData then fires the banner, daily-reading and news/notice/lecture
 * requests through HomeData; each reply comes back to the handler as a success or failure message
 * code. Success replies are cached with HomeDataUtils, and failures re-parse the last cached copy,
 * so the screen still fills when offline. Clicks, QR scan results and login, avatar, skin and scan
 * events are routed to other activities or SDK calls. The cached LoginBean in bean and the shared
 * dialog field are read by many of these paths, so refreshUser should run before a role check
 * relies on bean.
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
import android.view.View.OnClickListener;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.CaptureResultActivity;
import com.drarorel.android.nlc.activity.ElectronicResourcesBookActivity_V2;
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
import com.drarorel.android.nlc.activity.SearchGuideActivity_v1;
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
import com.drarorel.android.nlc.person.activity.BorrowActivity;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.person.activity.MessageActivity;
import com.drarorel.android.nlc.person.activity.WebViewActivity;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.setting.PersonMessageActivity;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.DateUtil;
import com.drarorel.android.nlc.utils.HomeDataUtils;
import com.drarorel.android.nlc.utils.ImageLoad;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.LongqianRecouseUils;
import com.drarorel.android.nlc.utils.MD5Util;
import com.drarorel.android.nlc.utils.MemoryUtils;
import com.drarorel.android.nlc.utils.MyCalendarUtils;
import com.drarorel.android.nlc.utils.PackageInfoUtil;
import com.drarorel.android.nlc.utils.SPUtil;
import com.drarorel.android.nlc.utils.ViewFactory;
import com.drarorel.android.nlc.utils.imageloader.IImageLoader;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;
import com.drarorel.android.nlc.view.CircleImageView;
import com.drarorel.android.nlc.view.HorizontalListView;
import com.drarorel.android.nlc.view.HorizontalListViewAdapter;
import com.drarorel.android.nlc.view.MyVerScrollView;
import com.drarorel.android.nlc.view.OnClickFastListener;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for view clicks, pull-to-refresh header and footer gestures,
 * and banner taps, so onClick, onHeaderRefresh, onFooterLoad and OnBannerClick all land here
 * rather than in separate listener objects.
 */
public class HomeFragment_V2 extends BaseFragment implements OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, OnBannerListener {
    /**
     * Preference key under which the "never show again" choice in the borrowing reminder dialog
     * stores each item's barcode through HomeDataUtils.putBorrowData.
     */
    private static final String neverShowed = "neverShowed";
    /**
     * Preference key that records the date the borrowing reminder dialog was last shown;
     * showAlterDialog writes today's date under it each time the dialog opens.
     */
    private static final String ShowedTime = "ShowedTime";
    /**
     * Grid titles that isDismiss would hide from the home grid; only consulted when
     * isDismissThisVersion is true.
     */
    public static final String[] DISMISS_TITLE = {"图片", "视频", "数据库"};
    /**
     * Titles for the fixed home grid, read by init_2Part together with IMG. The two arrays are
     * parallel: index j of TITLE uses icon j of IMG, so both must keep the same length and order.
     */
    private static final String[] TITLE = {"活动预告", "我的借阅", "主题书单", "借阅排行"};
    private static final int[] IMG = {R.drawable.home_yugao, R.drawable.home_jieyue, R.drawable.home_shudan, R.drawable.home_paihang};
    /**
     * Compile-time switch read by isDismiss; while it is false, isDismiss returns false for every
     * title and no grid entry is filtered out.
     */
    public static final boolean isDismissThisVersion = false;
    /**
     * Titles for the featured-topic list built by init_PartZT, paired by index with ZT_IMG; the
     * two arrays must stay the same length.
     */
    private static final String[] ZT_TITLE = {"4.23世界读书日 一起来阅读", "悦享春意 筑梦冰雪"};

    private static final int[] ZT_IMG = {R.drawable.zt1, R.drawable.zt2};
    /**
     * Address opened in HomeWebViewActivity when a user with role JS0002 taps the "学术" grid item
     * in refyAdapter.
     */
    private String cnki_url = "http://203.0.113.10:8888/portal/default?t=YOUR_TOKEN";
    /**
     * Banner entries parsed from the ads reply; both the cycle pager click and OnBannerClick look
     * up the tapped entry's type and url here, so it must stay in the same order as images.
     */
    private ArrayList<HomeViewPagerDataBean> viewPagerDataList;
    private CycleViewPager cycleViewPager;
    /**
     * Page views for the cycle pager; initializeViewPager fills it with one extra image at each
     * end so the pager can wrap around.
     */
    private List<ImageView> views = new ArrayList<>();
    private List<ADInfo> infos = new ArrayList<>();
    private ArrayList<SubjectHomeBean> subjectList;
    private RelativeLayout layout_cycleview;
    private LinearLayout more_ll;
    private Banner mBanner;
    /**
     * Resolved image URLs for the Banner, built by parseAdvert in the same order as
     * viewPagerDataList so a banner position maps straight to its data entry.
     */
    public List<String> images = new ArrayList<>();

    /**
     * Message codes for the banner request; HomeData posts one of these to handler, and the
     * failure code makes the handler fall back to the cached banner JSON under viewPagerData.
     */
    private static final int viewPagerData_success = 0;
    private static final int viewPagerData_failure = 1;
    private static final String viewPagerData = "viewPagerData";

    /**
     * Request code used when requestWriteSetting opens the system write-settings screen.
     */
    public static final int requestCodeWriteSetting = 1;
    /**
     * Request code for the QR capture screen started by toRC; doResult acts only on results
     * carrying this code.
     */
    public static final int CPATURE_ACTIVITY = 0;
    private String headImage;
    /**
     * Third-party avatar URL from the login bean; once set, the skin handler loads it instead of
     * the skin's head image.
     */
    private String thirdUrl;
    private String buttonBackIcon;
    private CircleImageView mIvAvatar;
    private RelativeLayout rl_top;


    private String searchBackColor;
    private String searchFillColor;
    private RecyclerView recyclerview_free;
    private TextView mTvLogin;
    private TextView tv_mark;
    private LinearLayout searchll;
    private LinearLayout scan_ll;
    private ImageView news_iv;
    private LinearLayout ll_news;
    private LinearLayout ll_notice;
    private LinearLayout ll_praise;
    private TextView notice_tv;
    private TextView praise_tv;
    private String wjdate;
    private TextView article_title;
    private TextView article_content;
    private ImageView article_iv;
    private HorizontalListView subject_gallery;
    private HorizontalListViewAdapter horizontalListViewAdapter;
    ImageView floatingActionButton;
    private MyVerScrollView scrollview;

    private TextView tv_en_date;
    private TextView tv_en_date_time;
    private TextView tv_cn_date;
    private TextView tv_cn_date_year;

    private ImageView news_redpoint;
    private ImageView notice_redpoint;
    private ImageView praise_redpoint;

    /**
     * Ids of the newest news, notice and lecture items shown on the home strip; the matching click
     * in onClick saves them as read so the next parse can hide the red point.
     */
    private String home_Newsid;
    private String home_Noticeid;
    private String home_Trailerid;
    private Context context;
    private LinearLayout ll_ty1;
    private LinearLayout ll_ty2;
    private AbPullToRefreshView homeRefreshView;
    private Adapter_Home_Gridview adapter_Home_Gridview;

    /**
     * Runs before createView, so context and ma are set before any view code or dialog uses them;
     * ma assumes the host activity is a MainActivity and the cast throws otherwise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        ma = (MainActivity) context;
    }


    /**
     * Message codes and cache keys shared by the network requests and handler: each request gets a
     * success and failure code, and the string constant names the HomeDataUtils record that holds
     * its last good reply.
     */
    private static final int articleImage_success = 8;
    private static final int articleImage_failure = 9;
    private static final String articleImage = "articleImage";
    private static final int articleContent_success = 10;
    private static final int articleContent_failure = 11;
    private static final int articleContentYestoday_success = 12;
    private static final int articleContentYestoday_failure = 13;
    private static final String bratevelData = "bratevelData";
    private static final int newsNoticePraise_success = 14;
    private static final int newsNoticePraise_failure = 15;
    private static final int subject_success = 16;
    private static final int subject_failure = 17;
    private static final String articleContent = "articleContent";
    private static final String borrowingData = "borrowingData";
    private static final String newsNoticePraise = "newsNoticePraise";
    private static final String subjectData = "subjectData";

    private static final int BratevelSdk_success = 20;
    private static final int BratevelSdk_Failure = 21;

    private String homeFragment = "homefragment";
    private GridLayoutManager mLayoutManager;
    private BaseQuickAdapter ztAdapter;

    /**
     * Per-section "has unread" flags; whenever one changes, the three are OR-ed together to decide
     * whether MainActivity's home_redpoint is shown.
     */
    private boolean isNewsHasNew = false;
    private boolean isNoticeHasNew = false;
    private boolean isPreviewHasNew = false;
    private BaseQuickAdapter homeAdapter;
    /**
     * The one dialog currently on screen; every show*Dialog method and showAlterDialog overwrite
     * it, and the click handlers dismiss whatever it holds at that moment.
     */
    private Dialog dialog;
    /**
     * Host activity, used for its home_redpoint view and shared flags.
     */
    private MainActivity ma;
    private TextView more_media;
    private LinearLayout ll_gues;

    private ArrayList<HomeItem> mDataList = new ArrayList<>();
    private ArrayList<ZtBean> mZtList = new ArrayList<>();
    /**
     * Click handler for the older CycleViewPager banner: opens a topic page for type "0", a web
     * page for type "1", and the memory feature for one fixed banner URL.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {//点击事件
            if (cycleViewPager.isCycle()) {
                // The pager's views carry a copy of the last image at index 0, so page positions
                // are one ahead of data indexes: with three ads, page 1 is data index 0 and page 3
                // is data index 2.
                position = position - 1;
                if (viewPagerDataList != null && viewPagerDataList.size() > position) {
                    HomeViewPagerDataBean homeViewPagerDataBean = viewPagerDataList.get(position);
                    // One particular banner URL is intercepted and opens the memory feature
                    // instead of a web page, regardless of the entry's type.
                    if (homeViewPagerDataBean.url.equals("https://memory.pelrito.cn/go/web?url=https://fenbiddreamchaserh5.act.qq.com/")) {
                        MemoryUtils.MemoryStartActivity(mActivity);
                    } else if ("0".equals(homeViewPagerDataBean.type)) {//0 专题
                        // Type "0" banners store a subject id in their url field; it is passed as
                        // subjectid and the visit is reported with code "5" and the ad's id and
                        // name.
                        Intent i = new Intent(context, SubjectDetailActivity.class);
                        i.putExtra("subjectid", homeViewPagerDataBean.url);
                        i.putExtra("index", 0);
                        context.startActivity(i);
                        HomeData.sendAccessLog(getContext(), "5", homeViewPagerDataBean.adsid, homeViewPagerDataBean.name);
                    } else if ("1".equals(homeViewPagerDataBean.type)) {//  1链接
                        String url = homeViewPagerDataBean.url;
                        Intent i = new Intent(context, WebViewActivity.class);
                        i.putExtra("url", url);
                        startActivity(i);
                    }
                }
            }
        }
    };

    private ArrayList<BratevelBean> doolandsdkList;
    List<MediaSourceBean> listdata = new ArrayList<>();
    ElectronAdapter electronAdapter;
    /**
     * Page counter for the media list below the grid; each tap on more_media adds one before
     * calling getdata.
     */
    int page = 1;
    private RecyclerView mZtRcy;

    /**
     * 显示绑定读者卡的弹框
     */
    private void showBindCardDialog() {
        // Title and two buttons are built inline with AlertDialog rather than the shared layout;
        // the positive button opens BindReaderCardActivity and the negative one only dismisses.
        new AlertDialog.Builder(mActivity).setTitle("绑定读者卡才能进入,快绑定读者卡吧")
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent toBindActivity = new Intent(mActivity, BindReaderCardActivity.class);
                        // Tells BindReaderCardActivity it was not opened from the personal
                        // settings screen.
                        toBindActivity.putExtra("isPersonMessageActivity", false);
                        mActivity.startActivity(toBindActivity);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Shown by the floating code button when the user is logged in but the cached role is not
     * JS0002; it uses the shared setting_cache layout with its own title text.
     */
    private void showToLoginReaderCardDialog() {
        View v = View.inflate(context, R.layout.setting_cache, null);
        TextView tv_bp_HomePath = (TextView) v.findViewById(R.id.sure);
        TextView tv_no = (TextView) v.findViewById(R.id.no);
        TextView tv_dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        tv_dialog_title.setText("请用读者卡账号登录");
        tv_bp_HomePath.setText("去登录");
        tv_bp_HomePath.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(i);
                dialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Assigned to the shared dialog field before showing, so the button listeners set up above
        // dismiss this instance when clicked.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Login record parsed from the stored login JSON by refreshUser; it is null while logged out,
     * and the grid, scan and permission handlers use its role and type to choose a path.
     */
    private LoginBean bean = null;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Resets the header to the built-in look and rebuilds the fixed grid only when no downloaded
     * skin is active; with a skin, the SkinEvent handler builds the grid instead.
     */
    private void refreshSkin() {
        if (!CountryLibraryApplication.hasSkin) {
            mIvAvatar.setImageResource(R.drawable.login_after1);
            rl_top.setBackgroundColor(context.getResources().getColor(R.color.bg_01));
            searchll.setBackgroundColor(context.getResources().getColor(R.color.bg_03));
            // Order matters: init_2Part refills mDataList from the fixed arrays before refyAdapter
            // builds a new adapter over it.
            init_2Part();
            addItemBymDataList();
            refyAdapter();

        }
    }

    /**
     * Syncs the header with the global token: logged out shows the login text and clears bean,
     * logged in hides it, parses the stored "login" record into bean and loads the avatar.
     */
    private void refreshUser() {
        LogSuperUtil.i("mylogin", "CountryLibraryApplication.token=" + CountryLibraryApplication.token);
        if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
            mTvLogin.setVisibility(View.VISIBLE);
            mIvAvatar.setVisibility(View.GONE);
            mIvAvatar.setImageResource(R.drawable.login_after1);
            bean = null;
        } else {
            mTvLogin.setVisibility(View.GONE);
            mIvAvatar.setVisibility(View.VISIBLE);
            String loginResult = LoginDataUtils.getRecord(context, "login");
            LogSuperUtil.i("mylogin", loginResult);
            Gson gson = new Gson();
            // If the stored login record is empty or not valid JSON for LoginBean, bean may end up
            // null and refreshAvatar would then fail on bean.type.
            bean = gson.fromJson(loginResult, LoginBean.class);
            refreshAvatar();

        }
    }

    /**
     * Decides whether the unread mark next to the avatar appears: it needs a token, role JS0002
     * and at least one of the four MainActivity type flags; every other case hides it.
     */
    private void refreshLoginView() {
        LoginBean bean = LoginDataUtils.getLoginBeanFromCache(mActivity);
        if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
            tv_mark.setVisibility(View.INVISIBLE);
        } else {
            // Reads from the cached bean, which must be non-null whenever a token is present or
            // this dereference throws.
            String type = bean.type;
            if ("JS0002".equals(bean.role)) {
                if (MainActivity.isType0HasNew || MainActivity.isType2HasNew || MainActivity.isType1HasNew || MainActivity.isType3HasNew) {
                    tv_mark.setVisibility(View.VISIBLE);
                } else {
                    tv_mark.setVisibility(View.INVISIBLE);
                }
            } else {
                tv_mark.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Needs bean to be non-null. An empty type means a local account, whose avatar is decoded from
     * a file on disk if that file exists; a non-empty type means a third-party account, whose icon
     * URL is loaded and remembered in thirdUrl.
     */
    private void refreshAvatar() {
        // Local accounts keep the current image when the avatar file is missing, because nothing
        // is set in that case.
        if (TextUtils.isEmpty(bean.type)) {
            String path = LoginDataUtils.getUserAvatarPath(bean);
            File file = new File(path);
            if (file.exists()) {
                Bitmap icon = BitmapFactory.decodeFile(path, null);
                mIvAvatar.setImageBitmap(icon);
            }
        } else {
            // Saving the URL here lets a later SkinEvent prefer the third-party avatar over the
            // skin's head image.
            thirdUrl = bean.icon;
            IImageLoader loader = ImageLoaderFactory.builder(this);
            LogSuperUtil.i("mylogin", "刷新第三方头像，url=" + thirdUrl);
            loader.loadLogo(thirdUrl, mIvAvatar, R.drawable.login_after1, R.drawable.login_after1, null);
        }
    }

    /**
     * Builds the view, then registers for sticky events so any login, skin or scan event already
     * posted is delivered now, and finally asks for storage permission and handles push extras.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        // Inflated with the context from onCreate and no parent, so layout parameters come only
        // from the layout file itself.
        View view = View.inflate(context, R.layout.fragment_nlc_home1, null);
        ll_gues = (LinearLayout) view.findViewById(R.id.ll_gues);
        floatingActionButton = (ImageView) view.findViewById(R.id.float_image);
        floatingActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating button opens the user's code page only for a logged-in JS0002
                // account; no token or no cached bean asks for login, and other roles are told to
                // sign in with a reader card.
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    showLoginDialog();
                } else {
                    LoginBean bean = LoginDataUtils.getLoginBeanFromCache(context);
                    if (bean != null) {
                        if ("JS0002".equals(bean.role)) {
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
        // Start and end times bracket initView so its cost in milliseconds is logged.
        long start = System.currentTimeMillis();

        initView(view);

        long end = System.currentTimeMillis();
        LogSuperUtil.i("Tag", "HomeView 耗时=" + (end - start) + "ms");
        // Must be matched by the unregister in onDestroyView, otherwise the bus keeps a reference
        // to this fragment after its view is gone.
        EventBus.getDefault().registerSticky(this);

        checkWriteReadPhonePermissions();

        // Runs last, after the view exists, so any activity opened from a push opens on top of a
        // fully built home screen.
        getJpushData();
        return view;
    }

    /**
     * Only acts when the arguments carry is_from_jpush set to true; the extras string is then
     * passed to parseJpush.
     */
    private void getJpushData() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            // getBoolean returns false for a missing key, so a fragment created without this flag
            // ignores push data.
            if (arguments.getBoolean("is_from_jpush")) {
                String extras = arguments.getString("extras");
                parseJpush(extras, context);
            }
        }
    }

    /**
     * 根据推送的附加数据打开对应页面
     *
     * @param extras
     */
    private void parseJpush(String extras, Context context) {
        // Checks keys in a fixed order and opens the screen for the first one present: news,
        // notice, trailer, subject, yqwh, wenjin, tsch, tout. A payload with both news and notice
        // opens only the news detail, and one with none of the keys does nothing.
        try {
            JSONObject jsonObject = new JSONObject(extras);
            if (jsonObject.has("news")) {
                String _NEWSID_ = jsonObject.getString("news");
                Intent inew = new Intent(context, NLCNewsDetailActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed from any Context, not only
                // from an Activity.
                inew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                inew.putExtra("newsid", _NEWSID_);
                context.startActivity(inew);
            } else if (jsonObject.has("notice")) {
                String _NOTICEID_ = jsonObject.getString("notice");
                Intent intent = new Intent(context, NoticeDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("noticeid", _NOTICEID_);
                // The notice detail receives the extra type "mytrack" in addition to the notice
                // id.
                intent.putExtra("type", "mytrack");
                context.startActivity(intent);
            } else if (jsonObject.has("trailer")) {
                String _TRAILERID_ = jsonObject.getString("trailer");
                Intent intent = new Intent(context, LecturePreviewDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("trailerid", _TRAILERID_);
                context.startActivity(intent);
            } else if (jsonObject.has("subject")) {
                String _SUBJECTID_ = jsonObject.getString("subject");
                Intent intent = new Intent(context, SubjectDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("subjectid", _SUBJECTID_);
                intent.putExtra("index", 0);
                context.startActivity(intent);
            } else if (jsonObject.has("yqwh")) {
                Intent hadPayedMailAddress = new Intent(context, PayContentActivity.class);
                hadPayedMailAddress.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(hadPayedMailAddress);
            } else if (jsonObject.has("wenjin")) {
                String _DATE_ = jsonObject.getString("wenjin");
                Intent intent = new Intent(context, WenjinReadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("date", _DATE_);
                context.startActivity(intent);
            } else if (jsonObject.has("tsch")) {
                // tsch and tout open the same message screen, differing only by the index extra
                // "0" or "1".
                Intent msg = new Intent(context, MessageActivity.class);
                msg.putExtra("index", "0");
                msg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(msg);
            } else if (jsonObject.has("tout")) {
                Intent msg = new Intent(context, MessageActivity.class);
                msg.putExtra("index", "1");
                msg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for external storage write access; when granted, ReadUIKit prepares its storage
     * directories. A single denial shows a toast, and a permanent denial points the user to the
     * system settings dialog.
     */
    private void checkWriteReadPhonePermissions() {
        // 检查存储权限，获准后初始化SD卡目录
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
     * view 初始化
     *
     * @param view
     */
    public void initView(View view) {
        recyclerview_free = (RecyclerView) view.findViewById(R.id.recyclerview_free);
        //轮播图
        mBanner = (Banner) view.findViewById(R.id.banner1);

        // Lists are created here, before any request can reply, so the handler's clear and add
        // calls never meet a null list.
        pw = new PopupWindow(context);
        viewPagerDataList = new ArrayList<HomeViewPagerDataBean>();
        subjectList = new ArrayList<SubjectHomeBean>();
        showBorrowingList = new ArrayList<BorrowingBean>();
        homeRefreshView = (AbPullToRefreshView) view.findViewById(R.id.homeRefreshView);
        // The fragment handles both gestures itself; the footer load only stops the spinner, and
        // the header refresh reloads everything through initData.
        homeRefreshView.setOnFooterLoadListener(this);
        homeRefreshView.setOnHeaderRefreshListener(this);

        mTvLogin = (TextView) view.findViewById(R.id.login);
        tv_mark = (TextView) view.findViewById(R.id.tv_mark);
        mIvAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar_home);
        rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
        searchll = view.findViewById(R.id.search_ll);
        scan_ll = (LinearLayout) view.findViewById(R.id.scan_ll);
        layout_cycleview = (RelativeLayout) view.findViewById(R.id.layout_cycleview);
        ll_news = (LinearLayout) view.findViewById(R.id.ll_news);
        news_redpoint = (ImageView) view.findViewById(R.id.news_redpoint);
        news_iv = (ImageView) view.findViewById(R.id.news_iv);
        ll_notice = (LinearLayout) view.findViewById(R.id.ll_notice);
        notice_redpoint = (ImageView) view.findViewById(R.id.notice_redpoint);
        notice_tv = (TextView) view.findViewById(R.id.notice_tv);
        ll_praise = (LinearLayout) view.findViewById(R.id.ll_praise);
        praise_redpoint = (ImageView) view.findViewById(R.id.praise_redpoint);
        praise_tv = (TextView) view.findViewById(R.id.praise_tv);

        tv_en_date = (TextView) view.findViewById(R.id.tv_en_date);
        tv_en_date_time = (TextView) view.findViewById(R.id.tv_en_date_time);
        tv_cn_date = (TextView) view.findViewById(R.id.tv_cn_date);
        tv_cn_date_year = (TextView) view.findViewById(R.id.tv_cn_date_year);
        view.findViewById(R.id.tv_myjieyue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goMyJieyue();
            }
        });
        // Header date: a formatted current date plus today's two-digit day of month from
        // SimpleDateFormat "dd".
        tv_en_date.setText(DateUtil.getAsFormat2(System.currentTimeMillis()));
        tv_en_date_time.setText(new SimpleDateFormat("dd").format(new Date()));

        // The lunar calendar helper gets the current year and a 1-based month first, because
        // Calendar.MONTH counts from 0; for March, MONTH is 2 and 3 is passed.
        MyCalendarUtils myCalendarUtils = new MyCalendarUtils();
        Calendar cal = Calendar.getInstance();// 当前时间
        int year_c = cal.get(Calendar.YEAR);// 获取当前年
        int month_c = cal.get(Calendar.MONTH) + 1;// 获取当前月
        myCalendarUtils.setyear(year_c);
        myCalendarUtils.setmonth(month_c);
        myCalendarUtils.getchineseCalendar_festival_solarterms();
        // The lunar month and day strings are read after getchineseCalendar_festival_solarterms
        // has run for the year and month set above.
        tv_cn_date.setText("农历" + myCalendarUtils.getChinaMonthString() + myCalendarUtils.getChinaDayString());
        tv_cn_date_year.setText(myCalendarUtils.getChinaYearString());


        article_goin_tv = (TextView) view.findViewById(R.id.article_goin_tv);
        TextView tv_shiyongbaogao = view.findViewById(R.id.tv_shiyongbaogao);
        tv_shiyongbaogao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The usage report needs a login; with a token, the cached account is added to the
                // report URL, so the cached bean must exist whenever a token is set.
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("title", "使用报告");
                    intent.putExtra("url", "http://app.pelrito.cn/userreport/report.html?id=" + LoginDataUtils.getLoginBeanFromCache(mActivity).account);
                    mActivity.startActivity(intent);
                }
            }
        });
        article_ll = (LinearLayout) view.findViewById(R.id.article_ll);
        article_iv = (ImageView) view.findViewById(R.id.article_iv);
        article_title = (TextView) view.findViewById(R.id.article_title);
        article_content = (TextView) view.findViewById(R.id.article_content);
        subject_goin_tv = (TextView) view.findViewById(R.id.subject_goin_tv);
        subject_gallery = (HorizontalListView) view.findViewById(R.id.subject_gallery);
        cycleViewPager = new CycleViewPager();
        ll_ty1 = (LinearLayout) view.findViewById(R.id.ll_ty1);
        ll_ty2 = (LinearLayout) view.findViewById(R.id.ll_ty2);

        // Both banner strips open a fixed web page in WebViewActivity; only the address differs.
        ll_ty1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, WebViewActivity.class);
                i.putExtra("url", "http://m.pelrito.cn/nlc-web/upload/zip/202204/54455b1f9dc64210a61eb4b320ed6ba0/index.html");
                HomeFragment_V2.this.startActivity(i);
            }
        });
        ll_ty2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, WebViewActivity.class);
                i.putExtra("url", "http://m.pelrito.cn/nlc-web/upload/zip/202201/ccef948c607e48a7a0b7d0fd02ff1c1c/index.html");
                HomeFragment_V2.this.startActivity(i);
            }
        });
        scrollview = view.findViewById(R.id.scrollview);


        // The floating button slides out when the scroll view reaches the end and slides back when
        // the user scrolls up from the bottom; reaching the top changes nothing.
        scrollview.setOnScrollChangeListener(new MyVerScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollToEnd() {
                //到底部
                disMissTOBottom();
            }

            @Override
            public void onScrollToStart() {
                //到顶部
            }

            @Override
            public void beginScrollFromBottom() {
                //上滑
                showFromBottom();
            }
        });
        // All of these route through this fragment's onClick, which switches on the view id.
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
        // Initializes the memory feature with the host activity so the grid item and banner can
        // start it later.
        MemoryUtils.MemoryinitWithActivity(mActivity);

        more_media = view.findViewById(R.id.more_media);

        mZtRcy = view.findViewById(R.id.recyclerview_zt);
        RecyclerView recycleview = view.findViewById(R.id.recycleview);

        // Nested scrolling is off so the list scrolls with the outer scroll view rather than on
        // its own, and its size is fixed so item changes do not trigger a relayout of the list.
        recycleview.setLayoutManager(new LinearLayoutManager(mActivity));
        recycleview.setHasFixedSize(true);
        recycleview.setNestedScrollingEnabled(false);
        // The adapter is bound to listdata itself, so later additions to that list show once the
        // adapter is notified.
        electronAdapter = new ElectronAdapter(R.layout.adapter_longqiansearch, listdata);

        recycleview.setAdapter(electronAdapter);

        // First media load when the view is built; more_media loads further pages.
        getdata();
        // OnClickFastListener delivers taps through onNoDoubleClick, so the page counter advances
        // once per accepted tap.
        more_media.setOnClickListener(new OnClickFastListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                page++;
                getdata();
            }
        });
    }

    /**
     * Fetches the image for the daily reading card; when the reply's result flag is true its image
     * field is shown in article_iv, while failures and bad JSON leave the card unchanged.
     */
    private void getWenjinImage() {
        String str = "http://app.pelrito.cn/app/wjdynamics/get";
        OkHttpUtil.getInstance().getToo(str, new OkHttpUtil.MyOkHttpCallBack() {

            @Override
            public void onSucc(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getBoolean throws JSONException when the result field is missing, which the
                    // catch below only logs.
                    boolean result = jsonObject.getBoolean("result");
                    if (result) {
                        String image = jsonObject.getString("image");

                        ImageLoad.newInstance(context).displayImage(image, article_iv);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Shared entry point for media loading, called from initView, the more_media button and after
     * each login change; it reads the cached login bean only when one exists.
     */
    private void getdata() {
        LoginBean bean = LoginDataUtils.getLoginBeanFromCache(mActivity);
        if (bean != null) {
            String account = bean.account;
        }

    }

    /**
     * Slides the floating button back to its resting place over 700 ms.
     */
    private void showFromBottom() {
        floatingActionButton.animate()
                .translationY(0)
                .setDuration(700)
                .start();
    }

    //隐藏FAB
    private void disMissTOBottom() {
        // Moves the button down by its own measured height over one second, which pushes it off
        // the bottom edge; before layout the measured height is 0 and it does not move.
        floatingActionButton.animate()
                .translationY(floatingActionButton.getMeasuredHeight())
                .setDuration(1000)

                .start();
    }

    /**
     * Pull-to-refresh reruns the full home load; each reply in handler calls
     * onHeaderRefreshFinish, so the spinner stops at the first reply, success or failure.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        //重新刷新首页
        initData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Nothing is loaded on footer pull; the spinner is stopped straight away.
        homeRefreshView.onFooterLoadFinish();
    }

    /**
     * Resets skin and grid, then starts the banner, daily-reading and news/notice/lecture
     * requests; their replies arrive later on handler in any order.
     */
    @Override
    public void initData() {
        //其实是初始化界面配置和 从网络中刷新首页数据
        refreshSkin();
        // 轮播图
        HomeData.getHomeData(handler, "https://app.pelrito.cn/app/ads", viewPagerData_success, viewPagerData_failure);

        // The reading image has its own callback instead of a handler message, so it does not stop
        // the refresh spinner.
        getWenjinImage();
        //问津诵读
        HomeData.getHomeData(handler, "https://app.pelrito.cn/app/wenjin/today", articleContent_success, articleContent_failure);
        //新闻公告讲座
        HomeData.getHomeData(handler, "https://app.pelrito.cn/app/middleinfo", newsNoticePraise_success, newsNoticePraise_failure);
        // The topic list gets a vertical layout manager and a fresh ZtAdapter over mZtList on
        // every call, so a refresh replaces the adapter object each time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mZtRcy.setLayoutManager(linearLayoutManager);
        ztAdapter = new ZtAdapter(R.layout.home_zt_view, mZtList);
        ztAdapter.openLoadAnimation();
        mZtRcy.setNestedScrollingEnabled(false);
    }

    /**
     * Rebuilds the fixed grid from TITLE and IMG; clearing first stops repeated refreshes from
     * appending duplicate entries.
     */
    private void init_2Part() {
        mDataList.clear();
        for (int j = 0; j < TITLE.length; j++) {
            HomeItem bean = new HomeItem();
            bean.setImageResource(IMG[j]);
            bean.setTitle(TITLE[j]);
            // Entries listed in DISMISS_TITLE are skipped only when isDismiss says so; with the
            // current switch every entry is kept.
            if (!isDismiss(TITLE[j])) {
                mDataList.add(bean);
            }
        }
    }


    /**
     * Fills mZtList from the two parallel topic arrays, clearing first so repeated calls do not
     * duplicate rows.
     */
    private void init_PartZT() {

        mZtList.clear();
        for (int j = 0; j < ZT_TITLE.length; j++) {
            ZtBean bean = new ZtBean();
            bean.setImageResource(ZT_IMG[j]);
            bean.setTitle(ZT_TITLE[j]);
            mZtList.add(bean);
        }
    }

    /**
     * 解析电子书数据
     *
     * @param dooLandsdkDataResult
     */
    private void parseBratevelData(String dooLandsdkDataResult) {
        // Replaces the contents of doolandsdkList with one BratevelBean per array element and
        // tells the grid adapter to redraw; invalid JSON leaves the list already cleared and is
        // only logged.
        try {
            // Requires doolandsdkList and adapter_Home_Gridview to be set before this runs, as
            // both are dereferenced here.
            doolandsdkList.clear();
            JSONArray jsonArray = new JSONArray(dooLandsdkDataResult);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                Gson gson = new Gson();
                BratevelBean bratevelBean = gson.fromJson(jsonObject.toString(), BratevelBean.class);
                doolandsdkList.add(bratevelBean);
            }
            adapter_Home_Gridview.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Popup created in initView with this fragment's context.
     */
    private PopupWindow pw;

    /**
     * 显示借阅提醒弹框
     */
    public void showAlterDialog(ArrayList<BorrowingBean> borrowingList) {
        // Lists the given borrowing items in a fixed 310 by 303 dp dialog. Its two buttons use
        // this fragment's onClick: nevershow stores barcodes and closes, ok only closes.
        View v = View.inflate(context, R.layout.dialog_home_show, null);
        TextView tv_never_show = (TextView) v.findViewById(R.id.nevershow);
        TextView tv_ok = (TextView) v.findViewById(R.id.ok);
        ListView lv_borrowing = (ListView) v.findViewById(R.id.listview);
        Adapter_HomeShow adapter_HomeShow = new Adapter_HomeShow(context, borrowingList);
        lv_borrowing.setAdapter(adapter_HomeShow);
        tv_never_show.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        String currentDate = CommonUtils.getCurrentDate();
        // Today's date is saved as soon as the dialog shows, so reading ShowedTime afterwards
        // tells whether the reminder has already appeared today.
        HomeDataUtils.putRecord(context, ShowedTime, currentDate);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // dip2px turns the dp size into pixels for the current screen density, so the dialog keeps
        // the same physical size on every device.
        lp.width = CommonUtils.dip2px(context, 310);
        lp.height = CommonUtils.dip2px(context, 303);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Borrowing items whose barcodes are stored when the user picks "never show"; created empty in
     * initView.
     */
    private ArrayList<BorrowingBean> showBorrowingList;

    /**
     * Rebuilds the horizontal subject strip from a JSON array, skipping elements Gson maps to
     * null, then attaches a new adapter and click handler.
     */
    private void parseSubjectData(String subjectjson) {
        // Cleared before parsing, so a malformed reply leaves an empty list rather than the
        // previous subjects.
        subjectList.clear();
        try {
            JSONArray jsonArray = new JSONArray(subjectjson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                Gson gson = new Gson();
                SubjectHomeBean bean = gson.fromJson(jsonObject.toString(), SubjectHomeBean.class);
                if (bean != null) {
                    subjectList.add(bean);
                }
            }
            horizontalListViewAdapter = new HorizontalListViewAdapter(context, subjectList);
            subject_gallery.setAdapter(horizontalListViewAdapter);
            subject_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps open a subject only when the list holds at least two subjects; with one
                    // subject tapping does nothing.
                    if (subjectList.size() > 1) {
                        Intent intent = new Intent(context, SubjectDetailActivity.class);
                        intent.putExtra("subjectid", subjectList.get(position).subjectid);
                        intent.putExtra("index", 0);
                        // praisecount arrives as text and is converted with Integer.valueOf, so a
                        // non-numeric value would throw NumberFormatException inside the click.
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

    //专题查看更多
    TextView subject_goin_tv;
    TextView article_goin_tv;
    LinearLayout article_ll;

    /**
     * Opens the borrowing page for a logged-in JS0002 user; a third-party login (non-empty type)
     * is asked to bind a reader card, any other login is asked to sign in with one, and no token
     * shows the login prompt.
     */
    private void goMyJieyue() {
        if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
            CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
        } else {//已登录
            LoginBean bean = LoginDataUtils.getLoginBeanFromCache(mActivity);
            String type = bean.type;
            if ("JS0002".equals(bean.role)) {
                Intent intent = new Intent(context, BorrowActivity.class);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(type)) {//第三方登录
                showBindCardDialog();
            } else {
                showLoginReaderCardDialog();
            }
        }
    }

    /**
     * Fills the news, notice and lecture strip from the live reply and the cached copy of the
     * previous reply, and sets each red point. Index 0 is news, 1 notice and 2 the optional
     * lecture. Four cases are handled by which of the two strings is empty; JSON errors are logged
     * and leave the views as they were.
     */
    private void parsenewsNoticePraise(String newsNoticePraisejson, String recordnewsNoticePraisejson) {
        LogSuperUtil.i("Tag", "新闻 公告 讲座=" + newsNoticePraisejson);


        try {
            // Both present: an item counts as read only when its live id equals both the cached
            // reply's id and the id saved when the user last opened that section.
            if (!newsNoticePraisejson.isEmpty() && !recordnewsNoticePraisejson.isEmpty()) {
                //两者都有数据
                JSONArray arr_list = new JSONArray(newsNoticePraisejson);
                JSONArray arr_record_list = new JSONArray(recordnewsNoticePraisejson);
                // These are the ids written by onClick when the user opens each section, kept
                // separately from the cached reply.
                String record_newsid = HomeDataUtils.getRecord(context, "newsid");
                String record_noticeid = HomeDataUtils.getRecord(context, "noticeid");
                String record_trailerid = HomeDataUtils.getRecord(context, "trailerid");

                // Both arrays must have at least two elements here, since indexes 0 and 1 are read
                // without a length check.
                JSONObject newsJson = (JSONObject) arr_list.get(0);
                JSONObject record_newsJson = (JSONObject) arr_record_list.get(0);
                String newsid_news = (String) newsJson.get("newsid");
                String newsid_record_news = (String) record_newsJson.get("newsid");
                home_Newsid = newsid_news;
                // Example: live news id "n2", cached reply "n2", last opened "n1" gives a red
                // point until the news section is opened and "n2" is saved.
                if (newsid_news.equals(newsid_record_news) && newsid_news.equals(record_newsid)) {
                    news_redpoint.setVisibility(View.GONE);
                    isNewsHasNew = false;
                } else {
                    news_redpoint.setVisibility(View.VISIBLE);
                    isNewsHasNew = true;
                }
                String news_src = (String) newsJson.get("src");
                ImageLoaderFactory.builder(getContext()).load(news_src, news_iv,
                        R.drawable.news_default_ico, R.drawable.news_default_ico);


                // The notice id is compared the same way as the news id, against both the cached
                // reply and the last opened id.
                JSONObject noticeJson = (JSONObject) arr_list.get(1);
                JSONObject record_noticeJson = (JSONObject) arr_record_list.get(1);
                String noticeid = (String) noticeJson.get("noticeid");
                String noticeid_record = (String) record_noticeJson.get("noticeid");
                home_Noticeid = noticeid;
                if (noticeid.equals(noticeid_record) && noticeid.equals(record_noticeid)) {
                    notice_redpoint.setVisibility(View.GONE);
                    isNoticeHasNew = false;
                } else {
                    notice_redpoint.setVisibility(View.VISIBLE);
                    isNoticeHasNew = true;
                }
                // The notice title may contain HTML, so it goes through Html.fromHtml before
                // display.
                Object n_title_o = noticeJson.get("title");
                if (n_title_o != null) {
                    String n_title = (String) n_title_o;
                    Spanned notice_title = Html.fromHtml(n_title);
                    notice_tv.setText(notice_title);
                } else {
                    notice_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_content_bg));
                }
                // The lecture entry is optional; a reply with only two elements leaves the lecture
                // row and its flag untouched.
                if (arr_list.length() > 2) {
                    JSONObject praiseJson = (JSONObject) arr_list.get(2);
                    JSONObject record_praiseJson = (JSONObject) arr_record_list.get(2);
                    String trailerid = (String) praiseJson.get("trailerid");
                    String trailerid_record = (String) record_praiseJson.get("trailerid");
                    home_Trailerid = trailerid;
                    // The lecture check indexes the cached array at 2 as well, so the cached reply
                    // must also contain three entries when the live one does.
                    if (trailerid.equals(trailerid_record) && trailerid.equals(record_trailerid)) {
                        praise_redpoint.setVisibility(View.GONE);
                        isPreviewHasNew = false;
                    } else {
                        praise_redpoint.setVisibility(View.VISIBLE);
                        isPreviewHasNew = true;
                    }
                    Object p_title_o = praiseJson.get("title");
                    if (p_title_o != null) {
                        String p_title = (String) p_title_o;
                        Spanned praise_title = Html.fromHtml(p_title);
                        praise_tv.setText(praise_title);
                    } else {
                        praise_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_content_bg));
                    }
                }


                // The tab badge in MainActivity is the OR of the three section flags, so any
                // unread section keeps it visible.
                if (isNewsHasNew || isNoticeHasNew || isPreviewHasNew) {
                    ma.home_redpoint.setVisibility(View.VISIBLE);
                } else {
                    ma.home_redpoint.setVisibility(View.GONE);
                }
            } else if (newsNoticePraisejson.isEmpty() && !recordnewsNoticePraisejson.isEmpty()) {
                //最新数据为空 加载本地数据

                JSONArray arr_record_list = new JSONArray(recordnewsNoticePraisejson);


                // Only the cache is available, as on a failed request: the cached items are shown
                // and every red point and flag is cleared, so nothing counts as unread while
                // offline.
                JSONObject record_newsJson = (JSONObject) arr_record_list.get(0);
                String newsid_record_news = (String) record_newsJson.get("newsid");

                home_Newsid = newsid_record_news;
                news_redpoint.setVisibility(View.GONE);
                String record_news_src = (String) record_newsJson.get("src");
                ImageLoaderFactory.builder(getContext()).load(record_news_src, news_iv,
                        R.drawable.news_default_ico, R.drawable.news_default_ico);

                JSONObject record_noticeJson = (JSONObject) arr_record_list.get(1);
                String noticeid_record = (String) record_noticeJson.get("noticeid");
                home_Noticeid = noticeid_record;
                notice_redpoint.setVisibility(View.GONE);
                String record_n_title_o = (String) record_noticeJson.get("title");
                notice_tv.setText(record_n_title_o);

                if (arr_record_list.length() > 2) {
                    JSONObject record_praiseJson = (JSONObject) arr_record_list.get(2);
                    String trailerid_record = (String) record_praiseJson.get("trailerid");
                    home_Trailerid = trailerid_record;
                    praise_redpoint.setVisibility(View.GONE);
                    String record_p_title_o = (String) record_praiseJson.get("title");
                    praise_tv.setText(record_p_title_o);
                }

                // All flags are reset here because cached content has nothing new to show.
                isNewsHasNew = false;
                isNoticeHasNew = false;
                isPreviewHasNew = false;
                ma.home_redpoint.setVisibility(View.GONE);

            } else if (!newsNoticePraisejson.isEmpty() && recordnewsNoticePraisejson.isEmpty()) {
                //此时本地未有存储
                JSONArray arr_list = new JSONArray(newsNoticePraisejson);
                // First run with no cached copy yet: every section is marked unread and the badge
                // is shown.
                JSONObject newsJson = (JSONObject) arr_list.get(0);
                String newsid_news = (String) newsJson.get("newsid");
                home_Newsid = newsid_news;
                news_redpoint.setVisibility(View.VISIBLE);
                String news_src = (String) newsJson.get("src");

                ImageLoaderFactory.builder(getContext()).load(news_src, news_iv,
                        R.drawable.news_default_ico, R.drawable.news_default_ico);

                JSONObject noticeJson = (JSONObject) arr_list.get(1);
                String noticeid = (String) noticeJson.get("noticeid");
                home_Noticeid = noticeid;
                notice_redpoint.setVisibility(View.VISIBLE);
                Object n_title_o = noticeJson.get("title");
                if (n_title_o != null) {
                    String n_title = (String) n_title_o;
                    Spanned notice_title = Html.fromHtml(n_title);
                    notice_tv.setText(notice_title);
                } else {
                    notice_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_content_bg));
                }
                if (arr_list.length() > 2) {
                    JSONObject praiseJson = (JSONObject) arr_list.get(2);
                    String trailerid = (String) praiseJson.get("trailerid");
                    home_Trailerid = trailerid;
                    praise_redpoint.setVisibility(View.VISIBLE);
                    String p_title = (String) praiseJson.get("title");
                    praise_tv.setText(p_title);
                }

                // All three flags are set even when the lecture entry is absent, so the badge
                // stays on until each section has been opened.
                isNewsHasNew = true;
                isNoticeHasNew = true;
                isPreviewHasNew = true;

                ma.home_redpoint.setVisibility(View.VISIBLE);
            } else if (newsNoticePraisejson.isEmpty() && recordnewsNoticePraisejson.isEmpty()) {
                // Nothing to show at all: the news icon falls back to its default drawable and
                // both text rows show the empty-content background.
                ImageLoaderFactory.builder(context).load(R.drawable.news_default_ico, news_iv);

                notice_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_content_bg));
                praise_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_content_bg));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the image whose URL is the string form of the reply's result field; a missing result
     * throws JSONException, which is logged.
     */
    private void parsearticleImage(String articleImagejson) {
        try {
            JSONObject jsonObject = new JSONObject(articleImagejson);
            Object result_obj = jsonObject.get("result");
            String result = result_obj.toString();
            ImageLoad.newInstance(context).displayImage(result, article_iv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the reply onto ArticleContentBean and shows its verse and the translation prefixed with
     * "(译) ". Any exception, including a null bean from an empty reply, is caught, so bad data
     * leaves the card as it was.
     */
    private void parsearticleContent(String articleContentjson) {
        try {
            Gson gson = new Gson();
            ArticleContentBean articleContentBean = gson.fromJson(articleContentjson, ArticleContentBean.class);
            LogSuperUtil.i("Tag", "问津诵读" + articleContentjson);
            // wjdate is kept so tapping the card or its link opens WenjinReadActivity for the same
            // day.
            wjdate = articleContentBean.wjdate;
            article_title.setText(Html.fromHtml(articleContentBean.shiju));
            article_content.setText(Html.fromHtml("(译) " + articleContentBean.sjyiwen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the banner data with the parsed array, skipping elements that Gson maps to null,
     * and hands the list to parseAdvert; an empty list hides the banner area.
     */
    private void parseViewPagerData(String viewpagerdata) {
        try {
            JSONArray jsonArray = new JSONArray(viewpagerdata);
            // Both lists are cleared before parsing so a refresh never stacks the new banners
            // after the old ones.
            viewPagerDataList.clear();
            images.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                Gson gson = new Gson();
                HomeViewPagerDataBean homeViewPagerDataBean = gson.fromJson(jsonObject.toString(), HomeViewPagerDataBean.class);
                if (homeViewPagerDataBean != null) {
                    viewPagerDataList.add(homeViewPagerDataBean);
                }
            }
            // Only a non-empty list reaches parseAdvert, so the banner adapter is never built with
            // zero images.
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
     * Builds the wrap-around page list for the older cycle pager from viewPagerDataList; an empty
     * list leaves the pager untouched.
     */
    private void initializeViewPager() {
        if (viewPagerDataList.size() > 0) {
            infos.clear();
            for (int i = 0; i < viewPagerDataList.size(); i++) {
                ADInfo info = new ADInfo();
                // A src without "http" is treated as a relative file name and joined to the fixed
                // images base address; a full URL is used as is.
                if (!viewPagerDataList.get(i).src.contains("http")) {
                    info.setUrl("https://app.pelrito.cn/images/" + viewPagerDataList.get(i).src);
                } else {
                    info.setUrl(viewPagerDataList.get(i).src);
                }
                info.setContent("图片-->" + i);
                infos.add(info);
            }

            // Pages are laid out as last, all items, first. For items A, B, C this gives C, A, B,
            // C, A, which lets the pager wrap in both directions and is why the click handler
            // subtracts one.
            views.clear();
            views.add(ViewFactory.getImageView(context, infos.get(infos.size() - 1).getUrl()));
            for (int i = 0; i < infos.size(); i++) {
                views.add(ViewFactory.getImageView(context, infos.get(i).getUrl()));
            }
            views.add(ViewFactory.getImageView(context, infos.get(0).getUrl()));
            //在加载数据前设置是否循环
            cycleViewPager.setCycle(true);
            // setCycle must come before setData, as the comment above says, so the data is loaded
            // in wrap-around mode.
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            cycleViewPager.setWheel(true);
            //设置轮播时间
            cycleViewPager.setTime(2000);
            //设置圆点指示图标组居中显示
            cycleViewPager.setIndicatorCenter();
        }
    }

    /**
     * Appends one URL per banner entry to images, adds the image base address to relative names,
     * then installs a Banner adapter, indicator and this fragment as click listener.
     */
    private void parseAdvert(ArrayList<HomeViewPagerDataBean> url_maps) {
        for (int i = 0; i < url_maps.size(); i++) {
            String url = url_maps.get(i).src;
            if (!url.contains("http")) {
                url = "https://app.pelrito.cn/images/" + url;
            }
            LogSuperUtil.i("Tag", "广告的url=" + url);
            images.add(url);
        }
        // A new adapter is created on every parse, so each banner refresh replaces the previous
        // one.
        mBanner.setAdapter(new BannerImageAdapter<String>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                // Each image shows the loading drawable as a thumbnail until the real image
                // arrives, then is drawn with 30-pixel rounded corners.
                Glide.with(holder.itemView)
                        .load(data.toString())
                        .thumbnail(Glide.with(holder.itemView)
                                .load(R.drawable.loading))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(holder.imageView);
            }
        });
        // Selected dots are 10 dp wide and others 5 dp, with 10 dp between them.
        mBanner.setIndicator(new RectangleIndicator(getContext()));
        mBanner.setIndicatorSelectedWidth(BannerUtils.dp2px(10));
        //指示器靠右
        mBanner.setIndicatorGravity(2);
        mBanner.setIndicatorNormalWidth(BannerUtils.dp2px(5));
        mBanner.setIndicatorSpace(BannerUtils.dp2px(10));
        // Banner taps arrive in OnBannerClick with a position that indexes viewPagerDataList
        // directly.
        mBanner.setOnBannerListener(this);

    }

    /**
     * Single click handler for the header, section strip, reading card, subject link and the
     * borrowing dialog buttons, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_avatar_home:
                intent = new Intent(mActivity, PersonMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.article_goin_tv:
                intent = new Intent(context, WenjinReadActivity.class);
                intent.putExtra("date", wjdate);
                startActivity(intent);
                break;
            //专题
            case R.id.subject_goin_tv:
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "http://m.pelrito.cn/#/projectList");
                intent.putExtra("title", "专题");
                startActivity(intent);
                break;
            // nevershow saves the barcode of each item in showBorrowingList under the neverShowed
            // key, then the dialog closes.
            case R.id.nevershow:
                dialog.dismiss();
                for (BorrowingBean bean : showBorrowingList) {
                    HomeDataUtils.putBorrowData(context, neverShowed, bean.z30_barcode);
                }
                break;
            case R.id.ok:
                dialog.dismiss();
                break;
            case R.id.login:
                intent = new Intent(context, LogInActivity.class);
                startActivity(intent);
                break;
            // Scanning first needs camera permission; the scanner opens only after it is granted.
            case R.id.scan_ll:
                checkCameraPermission();
                break;
            // Opening a section saves its current id as read, hides its red point and recomputes
            // the tab badge from the three flags.
            case R.id.ll_news:
                intent = new Intent(context, NLCNewsListActivity.class);
                startActivity(intent);
                news_redpoint.setVisibility(View.GONE);
                // The saved id is what parsenewsNoticePraise compares against next time, so the
                // red point stays hidden until a newer item arrives.
                HomeDataUtils.putRecord(context, "newsid", home_Newsid);
                isNewsHasNew = false;
                if (isNewsHasNew || isNoticeHasNew || isPreviewHasNew) {
                    ma.home_redpoint.setVisibility(View.VISIBLE);
                } else {
                    ma.home_redpoint.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_notice:
                intent = new Intent(context, NoticeActivity.class);
                startActivity(intent);
                notice_redpoint.setVisibility(View.GONE);
                HomeDataUtils.putRecord(context, "noticeid", home_Noticeid);
                isNoticeHasNew = false;
                if (isNewsHasNew || isNoticeHasNew || isPreviewHasNew) {
                    ma.home_redpoint.setVisibility(View.VISIBLE);
                } else {
                    ma.home_redpoint.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_praise:
                intent = new Intent(context, LecturePreviewActivity.class);
                startActivity(intent);
                praise_redpoint.setVisibility(View.GONE);
                HomeDataUtils.putRecord(context, "trailerid", home_Trailerid);
                isPreviewHasNew = false;
                if (isNewsHasNew || isNoticeHasNew || isPreviewHasNew) {
                    ma.home_redpoint.setVisibility(View.VISIBLE);
                } else {
                    ma.home_redpoint.setVisibility(View.GONE);
                }
                break;
            case R.id.article_ll:
                intent = new Intent(context, WenjinReadActivity.class);
                intent.putExtra("date", wjdate);
                startActivity(intent);
                break;
            case R.id.search_ll:
                intent = new Intent(context, SearchGuideActivity_v1.class);
                intent.putExtra("flag", "1");
                startActivity(intent);
                break;
        }

    }

    /**
     * Every activity result goes to doResult, which handles only the QR scanner's request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        doResult(requestCode, resultCode, data);
    }

    /**
     * Sorts the scanned text into one action, checked in this order: magazine link, 13-character
     * code, resource link with resId and resType, login link, any other web address, plain text.
     * The first match wins, so a web link containing "magazineId" is handled as a magazine.
     */
    private void doResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CPATURE_ACTIVITY) {
            if (data != null) {
                String result = data.getStringExtra("result");
                if (result != null) {
                    LogSuperUtil.i("Tag", "二维码=" + result);
                    //成功扫到二维码
                    LogSuperUtil.i(homeFragment, result);
                    // Magazine codes need phone-state permission before logging the access.
                    if (result.contains("magazineId")) {
                        checkPermissionReadPhone1(result);
                    } else if (result.length() == 13) {
                        //扫ISBN
                        Intent i = new Intent(context, OPACResultActivity.class);
                        // A 13-character result, such as a 13-digit ISBN barcode, is passed to the
                        // catalogue search as its keyword.
                        i.putExtra("keyword", result);
                        startActivity(i);
                    } else if (result.contains("app.pelrito.cn/nlcapp/nlcdown.html") && result.contains("resId") && result.contains("resType")) {
                        // The resource id and type are read from the query string and opened in
                        // the reading SDK's detail screen; non-numeric values make parseLong or
                        // parseInt throw NumberFormatException.
                        Uri uri = Uri.parse(result);
                        String resId = uri.getQueryParameter("resId");
                        String resType = uri.getQueryParameter("resType");
                        long id = Long.parseLong(resId);
                        int type = Integer.parseInt(resType);
                        ColumnResEty resEty = new ColumnResEty();
                        resEty.setResId(id);
                        resEty.setResType(type);
                        IntentClient.gotoDetailsAct(mActivity, resEty);
                    } else if (result.contains("app.pelrito.cn/nlcapp/nlcdown.html")) {
                        // The login token is taken as the last 32 characters of the scanned text,
                        // so the link must end with the token; for an 80-character link that is
                        // characters 48 to 79.
                        String token = result.substring(result.length() - 32);
                        LogSuperUtil.i("Tag", "11扫码登录取的token=" + token);
                        if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                            //未登录
                            CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                        } else {
                            // Reads the role from bean, which is only set once refreshUser has run
                            // with a token.
                            String type_bean = bean.type;
                            String role = bean.role;
                            // Third-party accounts with role "0000" are refused here, before any
                            // network call.
                            if (!TextUtils.isEmpty(type_bean) && "0000".equals(role)) {//第三方账号无法扫码登录
                                LogSuperUtil.i("Tag", "2222222");
                                CommonUtils.showCommonAlertDialog(mActivity, "第三方账号暂不支持扫码登录");
                                return;
                            }
                            LogSuperUtil.i("Tag", "22扫码登录取的token=" + token);


                            // Two calls run in sequence: scanQRcode confirms the scanned token,
                            // then getAccesstoken signs in with the stored username and the MD5 of
                            // the stored password, and ScanActivity opens with both tokens.
                            ScanQRcodeRequestUtil.scanQRcode(token, "true", new OkHttpUtil.MyOkHttpCallBack() {
                                @Override
                                public void onSucc(String data) {
                                    LogSuperUtil.i("Tag", "scanQRcode" + data);
                                    String username = LoginDataUtils.getRecord(mActivity, "username");
                                    String password = LoginDataUtils.getRecord(mActivity, "password");
                                    // Accounts without a stored username and password cannot
                                    // finish scan login, so the user is told and nothing more is
                                    // requested.
                                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                                        CommonUtils.showCommonAlertDialog(mActivity, "此账号暂不支持扫码登录");
                                        return;
                                    }
                                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {

                                    } else {
                                        ScanQRcodeRequestUtil.getAccesstoken(username, MD5Util.getMD5Str(password), new OkHttpUtil.MyOkHttpCallBack() {

                                            @Override
                                            public void onSucc(String data) {
                                                LogSuperUtil.i("Tag", "ssotoken=" + data);
                                                try {
                                                    JSONObject jsonObject = new JSONObject(data);
                                                    // Only a reply with success true and a non-empty
                                                    // result.accessToken opens ScanActivity; success
                                                    // true without a result shows the error dialog, and
                                                    // other replies do nothing.
                                                    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                                                        if (jsonObject.has("result")) {
                                                            JSONObject j_result = jsonObject.getJSONObject("result");
                                                            if (j_result.has("accessToken")) {
                                                                String accessToken = j_result.getString("accessToken");
                                                                if (!TextUtils.isEmpty(accessToken)) {
                                                                    Intent i = new Intent();
                                                                    i.putExtra("access_token", accessToken);
                                                                    i.putExtra("token", token);
                                                                    i.setClass(mActivity, ScanActivity.class);
                                                                    startActivity(i);
                                                                }
                                                            }

                                                        } else {
                                                            CommonUtils.showCommonAlertDialog(mActivity, "获取ssotoken失败,错误码SFS011");
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFail(String msg) {
                                                LogSuperUtil.i("Tag", "ssotoken=" + msg);
                                                CommonUtils.showCommonAlertDialog(mActivity, "获取ssotoken失败,错误码SFS011");
                                            }
                                        });


                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    LogSuperUtil.i("Tag", "scanQRcode" + msg);
                                    CommonUtils.showCommonAlertDialog(mActivity, "获取ssotoken失败,错误码SFS011");
                                }
                            });
                        }

                    } else if (result.contains("http")) {
                        //跳到webviewactivity
                        Intent i = new Intent(context, HomeWebViewActivity.class);
                        i.putExtra("url", result);//扫二维码传入的是网址 就把网址传递进去
                        i.putExtra("title", "");
                        startActivity(i);
                    } else {
                        // Text that matched no rule is shown as it is on the result screen.
                        Intent i = new Intent(mActivity, CaptureResultActivity.class);
                        i.putExtra("result", data.getStringExtra("result"));
                        startActivity(i);
                    }
                }
            }
        }
    }


    //扫码登录
    public void onEventMainThread(ScanEvent scanEvent) {
        // Scan login started from outside this screen. Nothing happens for an empty token or while
        // the event is marked as background; without a token the login screen opens instead.
        String scanData = scanEvent.isConnect();
        boolean isbackground = scanEvent.isBackGround();
        LogSuperUtil.i("Tag", "扫描传递的数据=" + scanData + "isbackground=" + isbackground);

        if (TextUtils.isEmpty(scanData) || isbackground) {
            return;
        }
        if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
            Intent i = new Intent(mActivity, LogInActivity.class);
            startActivity(i);
            return;
        }
        // Uses the cached bean, so refreshUser must have run after login for this role check to
        // work.
        String type_bean = bean.type;
        String role = bean.role;
        if (!TextUtils.isEmpty(type_bean) && "0000".equals(role)) {//第三方账号无法扫码登录
            LogSuperUtil.i("Tag", "2222222");
            Toast.makeText(mActivity, "第三方账号暂不支持扫码登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // Same two-step exchange as the scan login in doResult, reporting problems with toasts
        // instead of dialogs.
        ScanQRcodeRequestUtil.scanQRcode(scanData, "true", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String data) {
                LogSuperUtil.i("Tag", "scanQRcode" + data);
                String username = LoginDataUtils.getRecord(mActivity, "username");
                String password = LoginDataUtils.getRecord(mActivity, "password");
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    Toast.makeText(mActivity, "此账号暂不支持扫码登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {

                } else {
                    ScanQRcodeRequestUtil.getAccesstoken(username, MD5Util.getMD5Str(password), new OkHttpUtil.MyOkHttpCallBack() {

                        @Override
                        public void onSucc(String data) {
                            LogSuperUtil.i("Tag", "ssotoken=" + data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // A reply without a success field, or with success true but no
                                // result, shows the error toast; success false shows nothing.
                                if (jsonObject.has("success")) {
                                    boolean success = jsonObject.getBoolean("success");
                                    if (success) {
                                        if (jsonObject.has("result")) {
                                            JSONObject j_result = jsonObject.getJSONObject("result");
                                            if (j_result.has("accessToken")) {
                                                String accessToken = j_result.getString("accessToken");
                                                if (!TextUtils.isEmpty(accessToken)) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("access_token", accessToken);
                                                    // The scanned token from the event is what
                                                    // ScanActivity receives as its token extra.
                                                    intent.putExtra("token", scanData);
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
                        public void onFail(String msg) {
                            LogSuperUtil.i("Tag", "ssotoken=" + msg);
                            Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("Tag", "scanQRcode" + msg);
                Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
            }
        });

    }


    //扫码跳转数字阅读资源详情
    public void onEventMainThread(LongQianScanEvent lqscanEvent) {
        // Opens a reading resource from a scan event unless the event is marked as background; the
        // id and type are numbers, so their text forms are never empty and only the background
        // flag can stop it.
        long resid = lqscanEvent.isresId();
        int restype = lqscanEvent.isresType();
        boolean background = lqscanEvent.isBackGround();
        LogSuperUtil.i("Tag", "resId=" + resid + "resType=" + restype);
        if (TextUtils.isEmpty(resid + "") || TextUtils.isEmpty(restype + "") || background) {
            return;
        }
        // The SDK's detail screen is given the id and type wrapped in a ColumnResEty.
        ColumnResEty resEty = new ColumnResEty();

        resEty.setResId(resid);
        resEty.setResType(restype);
        IntentClient.gotoDetailsAct(mActivity, resEty);

    }


    /**
     * Signs in to the reading SDK, then opens the section named by Restype: "1" book, "2" listen,
     * "3" video, "4" picture, and any other value does nothing. Without stored credentials it
     * skips sign-in and opens the section directly.
     */
    public void getSsotokenLogin(final String Restype) {
        String username = LoginDataUtils.getRecord(mActivity, "username");
        String password = LoginDataUtils.getRecord(mActivity, "password");
        LogSuperUtil.i("Tag", "username=" + username);
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            switch (Restype) {
                case "1":
                    // 图书
                    gotoBook();
                    break;
                case "2":
                    // 听书
                    gotoListen();


                    break;
                case "3":
                    // 视频
                    gotoVadio();


                    break;
                case "4":
                    // 图片
                    gotoPict();
                    break;
            }
            return;
        }
        // Both success and failure end by opening the section; they differ only in which token is
        // passed to LongQianSdkUtils.login.
        ScanQRcodeRequestUtil.getNewssotokendata(username, password, new OkHttpUtil.MyOkHttpCallBack() {

            @Override
            public void onSucc(String data) {
                LogSuperUtil.i("Tag", "获取ssotoken成功");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A fresh access_token is used when the reply contains one; otherwise the
                    // cached ssotoken of the login bean is used.
                    if (jsonObject.has("access_token")) {
                        String access_token = jsonObject.getString("access_token");
                        LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(context);
                        String role = loginBean.role;
                        LogSuperUtil.i("Tag", "role=" + role);
                        LongQianSdkUtils.login("", "", access_token, role);
                        switch (Restype) {
                            case "1":
                                // 图书
                                gotoBook();
                                break;
                            case "2":
                                // 听书
                                gotoListen();


                                break;
                            case "3":
                                // 视频
                                gotoVadio();


                                break;
                            case "4":
                                // 图片
                                gotoPict();
                                break;
                        }
                    } else {
                        LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(context);
                        String role = loginBean.role;
                        String ssotoken = loginBean.ssotoken;
                        LogSuperUtil.i("Tag", "role=" + role);
                        LongQianSdkUtils.login("", "", ssotoken, role);
                        switch (Restype) {
                            case "1":
                                // 图书
                                gotoBook();
                                break;
                            case "2":
                                // 听书
                                gotoListen();


                                break;
                            case "3":
                                // 视频
                                gotoVadio();


                                break;
                            case "4":
                                // 图片
                                gotoPict();
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("Tag", "获取ssotoken失败" + msg);
                // On network failure the cached ssotoken stands in, so the SDK login still gets
                // the last known token and the user's role.
                LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(context);
                String role = loginBean.role;
                String ssotoken = loginBean.ssotoken;
                LogSuperUtil.i("Tag", "role=" + role);
                LongQianSdkUtils.login("", "", ssotoken, role);
                switch (Restype) {
                    case "1":
                        // 图书
                        gotoBook();
                        break;
                    case "2":
                        // 听书
                        gotoListen();


                        break;
                    case "3":
                        // 视频
                        gotoVadio();


                        break;
                    case "4":
                        // 图片
                        gotoPict();
                        break;
                }

            }
        });

    }


    /**
     * 登录状态变化后刷新
     *
     * @param loginEvent
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        // After a login change the header, unread mark and media list are refreshed in this order,
        // since refreshLoginView reads the cached login bean.
        refreshUser();
        refreshLoginView();
        getdata();
    }

    /**
     * 刷新头像
     *
     * @param avatarEvent
     */
    public void onEventMainThread(AvatarEvent avatarEvent) {
        // Reloads the avatar from bean, which must not be null when this event arrives.
        refreshAvatar();
    }

    /**
     * 首页换肤，用户换肤
     *
     * @param event
     */
    public void onEventMainThread(SkinEvent event) {
        // Applies a downloaded skin, but only while the application's hasSkin flag is set; without
        // dyamicsVo in the data nothing changes.
        String data = event.skindata;
        LogSuperUtil.i("Tag", "homefragment取得换肤数据" + data);

        if (CountryLibraryApplication.hasSkin) {

            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("dyamicsVo")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("dyamicsVo");
                    headImage = jsonObject1.getString("headImage");
                    LogSuperUtil.i("Tag", "headImage首页头像=" + headImage);
                    IImageLoader loader = ImageLoaderFactory.builder(this);
                    // A third-party avatar always wins over the skin's head image once
                    // refreshAvatar has stored thirdUrl.
                    if (TextUtils.isEmpty(thirdUrl)) {
                        loader.loadLogo(headImage, mIvAvatar, R.drawable.login_after1, R.drawable.login_after1, null);
                    } else {
                        loader.loadLogo(thirdUrl, mIvAvatar, R.drawable.login_after1, R.drawable.login_after1, null);
                    }

                    searchBackColor = jsonObject1.getString("searchBackColor");

                    searchFillColor = jsonObject1.getString("searchFillColor");

                    buttonBackIcon = jsonObject1.getString("buttonBackIcon");
                    // The button background image is fetched off the main thread and then set as
                    // the grid's background.
                    DownloadImageTask downloadImageTask = new DownloadImageTask();
                    downloadImageTask.execute(buttonBackIcon);
                    // Colors are parsed with Color.parseColor, so a value like "#1A2B3C" works
                    // while a malformed one throws IllegalArgumentException, which the
                    // JSONException catch does not handle.
                    rl_top.setBackgroundColor(Color.parseColor(searchBackColor));
                    searchll.setBackgroundColor(Color.parseColor(searchFillColor));
                    // When the skin lists resource models, the grid is rebuilt from their names
                    // and icon URLs in place of the fixed titles.
                    if (jsonObject1.has("resourcemodel")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("resourcemodel");
                        mDataList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = (JSONObject) jsonArray.get(i);
                            String resourcemodelIconSrc = obj.getString("resourcemodelIconSrc");

                            String resourcemodelName = obj.getString("resourcemodelName");
                            HomeItem bean = new HomeItem();
                            bean.setImageurl(resourcemodelIconSrc);
                            bean.setTitle(resourcemodelName);

                            mDataList.add(bean);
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

    private void addItemBymDataList() {
    }

    /**
     * Builds a 4-column grid over mDataList after adding the digital reading entries, asks
     * MainActivity to refresh its skin, and installs a new adapter whose clicks are routed by item
     * title.
     */
    private void refyAdapter() {
        mLayoutManager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
        //同时添加上数字阅读的数据
        LongqianRecouseUils.addLongQianStr(mDataList);
        ((MainActivity) mActivity).refashSkin();
        // A new layout manager and adapter are created on every call, so calling it again replaces
        // the grid instead of adding to it.
        recyclerview_free.setLayoutManager(mLayoutManager);

        homeAdapter = new HomeOverAdapter(R.layout.home_item_view, mDataList);


        homeAdapter.openLoadAnimation();
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Routing is by the title text, so a skin-provided title must match one of these
                // strings exactly to open anything.
                String title = mDataList.get(position).getTitle();
                Intent intent;
                switch (title) {
                    // "学术" needs role JS0002; roles JS0001 and "0000" are sent to bind a reader
                    // card, any other role or no bean is asked to log in with one.
                    case "学术":
                        if (bean != null) {
                            if ("JS0002".equals(bean.role)) {
                                intent = new Intent(context, HomeWebViewActivity.class);
                                intent.putExtra("url", cnki_url);
                                intent.putExtra("title", "手机知网");
                                startActivity(intent);
                            } else if ("JS0001".equals(bean.role)) {
                                showReaderCardDialog();
                                return;
                            } else if ("0000".equals(bean.role)) {
                                showReaderCardDialog();
                                return;
                            } else {
                                showLoginReaderCardDialog();
                            }
                        } else {
                            showLoginReaderCardDialog();
                        }
                        break;
                    case "期刊":
                        //检查期刊所需的存储权限
                        if (!MainActivity.selfPermissionGranted(MainActivity.permissions[0])) {
                            // Journals need the storage permission MainActivity lists first;
                            // without it only a toast appears.
                            Toast.makeText(context, "请先同意储存卡权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (bean != null) {
                            LogSuperUtil.i("Tag", "bean=" + bean.type + "...." + bean.role);
                            if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                                showQikanLoginDialog();
                            } else {
                                String type_bean = bean.type;
                                String role = bean.role;
                                String username = LoginDataUtils.getRecord(mActivity, "username");
                                String password = LoginDataUtils.getRecord(mActivity, "password");

                                // A third-party account with role "0000" also needs a stored
                                // username and password; all other logged-in accounts go straight
                                // to the permission check and access log.
                                if (!TextUtils.isEmpty(type_bean) && "0000".equals(role)) {//第三方账号需有本地账号密码
                                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                                        showQikanLoginDialog();
                                    } else {
                                        checkPermissionReadPhone();
                                        HomeData.sendBratevelLog(bean.token);
                                    }
                                    return;
                                } else {
                                    checkPermissionReadPhone();
                                    HomeData.sendBratevelLog(bean.token);
                                }

                            }
                        } else {
                            showQikanLoginDialog();
                        }
                        break;
                    case "图书":
                        // Each e-resource item opens the same list screen with type 0, 1 or 2, and
                        // only when the application allows that type; otherwise a toast says the
                        // feature is closed.
                        if (CountryLibraryApplication.getCanOpen(0)) {
                            Intent i = new Intent(context, ElectronicResourcesBookActivity_V2.class);
                            i.putExtra("type", 0);//0 是图书
                            i.putExtra("title", "图书");
                            startActivity(i);
                        } else {
                            Toast.makeText(context, "该功能暂时关闭", Toast.LENGTH_SHORT).show();
                        }


                        break;
                    case "视频":
                        if (CountryLibraryApplication.getCanOpen(2)) {
                            Intent i = new Intent(context, ElectronicResourcesBookActivity_V2.class);
                            i.putExtra("type", 2);//2 是视频
                            i.putExtra("title", "视频");
                            startActivity(i);
                        } else {
                            Toast.makeText(context, "该功能暂时关闭", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case "听书":
                        if (CountryLibraryApplication.getCanOpen(1)) {
                            Intent i = new Intent(context, ElectronicResourcesBookActivity_V2.class);
                            i.putExtra("type", 1);//1 是听书
                            i.putExtra("title", "听书");
                            startActivity(i);
                        } else {
                            Toast.makeText(context, "该功能暂时关闭", Toast.LENGTH_SHORT).show();
                        }


                        break;
                    case "连环画":
                        // "连环画" is open to roles JS0002 and JS0001; any other role, or no bean, is
                        // asked to log in with a real-name account or reader card.
                        if (bean != null) {
                            if (!"JS0002".equals(bean.role)) {
                                if (!"JS0001".equals(bean.role)) {

                                    showRealNameLoginReaderCardDialog();
                                    return;
                                }

                            }
                            intent = new Intent(context, HomePicActivity.class);
                            startActivity(intent);
                        } else {
                            showRealNameLoginReaderCardDialog();
                            return;
                        }
                        break;
                    case "图片":
                        // "图片" signs in to the reading SDK first and then opens the picture
                        // section through getSsotokenLogin with type "4".
                        getSsotokenLogin("4");
                        break;
                    case "记忆":
                        ((MainActivity) mActivity).sendAccessLog("14", "14", "记忆");
                        // The access is logged with code "14" before the memory feature starts.
                        MemoryUtils.MemoryStartActivity(mActivity);
                        break;
                    case "专题":
                        intent = new Intent(context, SubjectListActivity.class);
                        startActivity(intent);
                        break;
                    case "公开课":
                        intent = new Intent(context, HomePublicBookActivity.class);
                        startActivity(intent);
                        break;
                    case "数据库":
                        intent = new Intent(context, HomeResourceNewActivity.class);
                        startActivity(intent);
                        break;

                }
            }
        });

        recyclerview_free.setAdapter(homeAdapter);
        recyclerview_free.setNestedScrollingEnabled(false);
    }

    /**
     * Applies the stored Wi-Fi download preference, then opens the SDK's listen section; failures
     * are only logged.
     */
    private void gotoListen() {
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 62, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(int i, String s) {
                LogSuperUtil.i("Tag", "听书获取失败=" + s);
            }
        });
    }

    /**
     * Same flow for books; a failure shows a long toast from the SDK's ToastUtil.
     */
    private void gotoBook() {
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 3, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(int i, String s) {
                ToastUtil.showLongToast(getActivity(), "tushu");
            }
        });
    }

    /**
     * Same flow for video; failures are ignored.
     */
    private void gotoVadio() {
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 103, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(int i, String s) {
            }
        });
    }

    /**
     * Same flow for pictures; a failure shows a long toast.
     */
    private void gotoPict() {
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 143, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailed(int i, String s) {
                ToastUtil.showLongToast(getActivity(), "tupian");
            }
        });
    }


    /**
     * Tells whether a grid title is hidden: true only when isDismissThisVersion is set and the
     * title equals one of DISMISS_TITLE. With the switch false it returns false for every title.
     */
    public static boolean isDismiss(String title) {
        if (isDismissThisVersion) {
            int i = 0;
            while (i < DISMISS_TITLE.length) {
                if (title.equals(DISMISS_TITLE[i])) {
                    return true;
                }
                i++;
            }
            return false;
        }
        return false;
    }

    /**
     * Banner click: position indexes viewPagerDataList directly. One fixed URL opens the memory
     * feature, type "0" opens a subject page and logs the access, type "1" opens the URL in a web
     * view, and any other type does nothing.
     */
    @Override
    public void OnBannerClick(Object data, int position) {
        if (viewPagerDataList != null) {
            // The list must still hold the entry for the tapped position; images and
            // viewPagerDataList are rebuilt together, which keeps them the same length.
            HomeViewPagerDataBean homeViewPagerDataBean = viewPagerDataList.get(position);
            if (homeViewPagerDataBean.url.equals("https://memory.pelrito.cn/go/web?url=https://fenbiddreamchaserh5.act.qq.com/")) {
                MemoryUtils.MemoryStartActivity(mActivity);
                return;
            }
            if ("0".equals(homeViewPagerDataBean.type)) {//0 专题
                Intent i = new Intent(context, SubjectDetailActivity.class);
                i.putExtra("subjectid", homeViewPagerDataBean.url);
                i.putExtra("index", 0);
                context.startActivity(i);
                HomeData.sendAccessLog(getContext(), "5", homeViewPagerDataBean.adsid, homeViewPagerDataBean.name);
            } else if ("1".equals(homeViewPagerDataBean.type)) {//  1链接
                String url = homeViewPagerDataBean.url;
                Intent i = new Intent(context, WebViewActivity.class);
                i.putExtra("url", url);
                startActivity(i);
            }

        }
    }

    /**
     * Downloads one image off the main thread and sets it as the background of the home grid when
     * done.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {

        @Override
        protected Drawable doInBackground(String... url) {
            // Only the first URL passed to execute is used.
            String urldisplay = url[0];
            Drawable logo = null;
            logo = loadImageFromNetwork(urldisplay);
            return logo;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // onPostExecute runs on the main thread, so the view can be changed here; a null
            // result removes the background.
            recyclerview_free.setBackgroundDrawable(result);

        }
    }


    /**
     * Reads the stream at the URL and decodes it into a Drawable; returns null when the connection
     * fails or the data cannot be decoded, logging which case happened.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            // Runs on the AsyncTask's worker thread, since opening the URL stream blocks on the
            // network.
            drawable = Drawable.createFromStream(new URL(imageUrl).openStream(),
                    null);
        } catch (IOException e) {
            // getMessage can be null, and the log call receives it as it is.
            Log.d("skythinking", e.getMessage());
        }
        if (drawable == null) {
            Log.d("skythinking", "null drawable");
        } else {
            Log.d("skythinking", "not null drawable");
        }
        return drawable;
    }


    /**
     * Unregisters from the event bus together with the view, pairing with registerSticky in
     * createView, so no event reaches views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 检查wifi
     */
    private void checkWifi() {
        // Pushes the stored Wi-Fi preference to the SDK: an empty value is first saved as "0", and
        // "0" allows downloads without Wi-Fi while any other value blocks them.
        String wifi = SPUtil.getInstance().getStringdefort("wifi");
        // First use has no value, so it defaults to allowing mobile-data downloads and stores that
        // choice.
        if (wifi.isEmpty()) {
            SPUtil.getInstance().putString("wifi", "0");
            //允许非WiFi下载
            UserClient.setEnableDownloadWithoutWifi(true);
        } else {
            if (wifi.equals("0")) {
                //允许非WiFi下载
                UserClient.setEnableDownloadWithoutWifi(true);
            } else {
                //不允许非WiFi下载
                UserClient.setEnableDownloadWithoutWifi(false);
            }
        }
    }

    /**
     * 显示未登录弹框
     */
    private void showLoginDialog() {
        // Generic login prompt used by the floating button; same shared layout and window setup as
        // the other prompts, with a login button that opens LogInActivity.
        View v = View.inflate(context, R.layout.setting_cache, null);
        TextView tv_bp_HomePath = (TextView) v.findViewById(R.id.sure);
        TextView tv_no = (TextView) v.findViewById(R.id.no);
        TextView tv_dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        tv_dialog_title.setText("请登录");
        tv_bp_HomePath.setText("去登录");
        tv_bp_HomePath.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(i);
                dialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Showing before reading the window attributes means the window already exists; the dialog
        // is then centered and sized to its content.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * 显示期刊未登录登录页面
     */
    private void showQikanLoginDialog() {
        // Prompt shown for the journal item when the user is not logged in or lacks stored
        // credentials; it opens the login screen.
        View v = View.inflate(context, R.layout.setting_cache, null);
        TextView tv_bp_HomePath = (TextView) v.findViewById(R.id.sure);
        TextView tv_no = (TextView) v.findViewById(R.id.no);
        TextView tv_dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        tv_dialog_title.setText("请使用国家图书馆账号登录");
        tv_bp_HomePath.setText("去登录");
        tv_bp_HomePath.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(i);
                dialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Prompt used when a role may not open an item and must sign in with a reader card; it opens
     * the login screen.
     */
    private void showLoginReaderCardDialog() {
        View v = View.inflate(context, R.layout.setting_cache, null);
        TextView tv_bp_HomePath = (TextView) v.findViewById(R.id.sure);
        TextView tv_no = (TextView) v.findViewById(R.id.no);
        TextView tv_dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        tv_dialog_title.setText("请用读者卡登录");
        tv_bp_HomePath.setText("去登录");
        tv_bp_HomePath.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(i);
                dialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Asks the user to bind a reader card; its button opens PersonMessageActivity rather than the
     * login screen.
     */
    private void showReaderCardDialog() {
        View v = View.inflate(context, R.layout.setting_cache, null);
        TextView tv_bp_HomePath = (TextView) v.findViewById(R.id.sure);
        TextView tv_no = (TextView) v.findViewById(R.id.no);
        TextView tv_dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        tv_dialog_title.setText("请绑定读者卡");
        tv_bp_HomePath.setText("去绑定");
        tv_bp_HomePath.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PersonMessageActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Prompt for the "连环画" item asking for a real-name or reader-card login; it opens the login
     * screen.
     */
    private void showRealNameLoginReaderCardDialog() {
        View v = View.inflate(context, R.layout.setting_cache, null);
        TextView tv_bp_HomePath = (TextView) v.findViewById(R.id.sure);
        TextView tv_no = (TextView) v.findViewById(R.id.no);
        TextView tv_dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        tv_dialog_title.setText("请用实名账号或读者卡登录");
        tv_bp_HomePath.setText("去登录");
        tv_bp_HomePath.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(i);
                dialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    /**
     * Asks for camera access and opens the scanner only when granted; a single denial shows a
     * toast and a permanent denial opens the settings dialog.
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
     * On API 23 and later, when the app may not change system settings, opens the system screen
     * for this package and waits for its result under requestCodeWriteSetting; on older versions
     * it does nothing.
     */
    public void requestWriteSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + PackageInfoUtil.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, requestCodeWriteSetting);
            }
        }
    }

    /**
     * Starts the scanner for a result under CPATURE_ACTIVITY, which doResult checks before reading
     * the scanned text.
     */
    public void toRC() {
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        startActivityForResult(intent, CPATURE_ACTIVITY);
    }

    /**
     * 获取电子书SDK数据
     */
    private void getBratevelSDKData() {
        // Requests the e-book data; its reply reaches handler as BratevelSdk_success or
        // BratevelSdk_Failure.
        HomeData.getBratevelSdkData(handler, context, BratevelSdk_success, BratevelSdk_Failure);
    }

    /**
     * Receives all HomeData replies on the Looper of the thread that built the fragment. Each
     * request pairs a success code, which caches the new reply and parses it, with a failure code,
     * which parses the cached copy. Most cases first stop the pull-to-refresh spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case viewPagerData_success:
                    homeRefreshView.onHeaderRefreshFinish();
                    String data = (String) msg.obj;
                    LogSuperUtil.i("code", data);
                    LogSuperUtil.i("Tag", "新闻轮番" + data);
                    HomeDataUtils.putRecord(context, viewPagerData, data);
                    parseViewPagerData(data);
                    break;
                // A failed banner request re-parses the cached banner JSON, so the previous
                // banners stay on screen.
                case viewPagerData_failure:
                    homeRefreshView.onHeaderRefreshFinish();
                    String viewpagerdata = HomeDataUtils.getRecord(context, viewPagerData);
                    parseViewPagerData(viewpagerdata);

                    break;
                case articleImage_success:
                    homeRefreshView.onHeaderRefreshFinish();
                    String article_iamge = (String) msg.obj;
                    HomeDataUtils.putRecord(context, articleImage, article_iamge);
                    parsearticleImage(article_iamge);
                    break;
                case articleImage_failure:
                    homeRefreshView.onHeaderRefreshFinish();
                    String record_articleImage = HomeDataUtils.getRecord(context, articleImage);
                    parsearticleImage(record_articleImage);
                    break;
                // Replies of five characters or fewer count as empty, so something like "null" is
                // not cached; the cached reading is then used, or yesterday's is requested if none
                // is cached.
                case articleContent_success:
                    homeRefreshView.onHeaderRefreshFinish();
                    String record_articleContent = (String) msg.obj;
                    if (record_articleContent.length() > 5) {
                        HomeDataUtils.putRecord(context, articleContent, record_articleContent);
                        parsearticleContent(record_articleContent);
                    } else {
                        String articleYesData = HomeDataUtils.getRecord(context, articleContent);
                        if (articleYesData.isEmpty()) {
                            //今天数据为空，获取昨天数据
                            HomeData.getHomeData(handler, "https://app.pelrito.cn/app/wenjin/yestoday",
                                    articleContentYestoday_success, articleContentYestoday_failure);
                        } else {
                            //存在本地数据，给界面赋值
                            parsearticleContent(articleYesData);
                        }
                    }
                    break;
                case articleContent_failure:
                    homeRefreshView.onHeaderRefreshFinish();
                    String localArticleContent = HomeDataUtils.getRecord(context, articleContent);
                    if (localArticleContent.isEmpty()) {
                        //今天数据为空，获取昨天数据
                        HomeData.getHomeData(handler, "https://app.pelrito.cn/app/wenjin/yestoday",
                                articleContentYestoday_success, articleContentYestoday_failure);
                    } else {
                        //存在本地数据，给界面赋值
                        parsearticleContent(localArticleContent);
                    }
                    break;
                // Yesterday's reading replaces the cache only when longer than five characters; a
                // shorter reply leaves the card unchanged.
                case articleContentYestoday_success:
                    homeRefreshView.onHeaderRefreshFinish();
                    //更新问津本地数据
                    String record_articleContentYestoday = (String) msg.obj;
                    if (record_articleContentYestoday.length() > 5) {
                        HomeDataUtils.putRecord(context, articleContent, record_articleContentYestoday);
                        parsearticleContent(record_articleContentYestoday);
                    }
                    break;
                case articleContentYestoday_failure:
                    homeRefreshView.onHeaderRefreshFinish();
                    break;
                case newsNoticePraise_success:
                    homeRefreshView.onHeaderRefreshFinish();
                    String newsNoticePraisejson = (String) msg.obj;
                    LogSuperUtil.i("Tag", "新闻原数据" + newsNoticePraisejson);
                    // The old cached copy is read before the new reply is stored, so the parse
                    // compares today's ids with the previous reply, not with the reply itself.
                    String record_newsNoticePraisejson = HomeDataUtils.getRecord(context, newsNoticePraise);
                    parsenewsNoticePraise(newsNoticePraisejson, record_newsNoticePraisejson);
                    // Saving after parsing makes this reply the baseline for the next refresh.
                    HomeDataUtils.putRecord(context, newsNoticePraise, newsNoticePraisejson);
                    break;
                case newsNoticePraise_failure:
                    homeRefreshView.onHeaderRefreshFinish();
                    String record_newsNoticePraise = HomeDataUtils.getRecord(context, newsNoticePraise);
                    // An empty live string sends the parse into its cache-only case, which clears
                    // every red point.
                    parsenewsNoticePraise("", record_newsNoticePraise);
                    break;
                // Subject replies follow the same cache-then-parse pattern; a failure rebuilds the
                // strip from the cached JSON.
                case subject_success:
                    homeRefreshView.onHeaderRefreshFinish();
                    String subjectjson = (String) msg.obj;
                    HomeDataUtils.putRecord(context, subjectData, subjectjson);
                    LogSuperUtil.i("Tag", "专题数据" + subjectjson);
                    parseSubjectData(subjectjson);
                    break;
                case subject_failure:
                    homeRefreshView.onHeaderRefreshFinish();
                    String record_subjectjson = HomeDataUtils.getRecord(context, subjectData);
                    parseSubjectData(record_subjectjson);
                    break;
                case BratevelSdk_success:
                    LogSuperUtil.i("dooloandsdk", "succ");
                    LogSuperUtil.i("dooloandsdk", "succ");
                    break;
                // A failed e-book request re-parses the cached e-book JSON into the grid list.
                case BratevelSdk_Failure:
                    LogSuperUtil.i("dooloandsdk", "fail");
                    String record_doolandsdkjson = HomeDataUtils.getRecord(context, bratevelData);
                    parseBratevelData(record_doolandsdkjson);
                    break;
            }
        }
    };

    /**
     * Magazine scans need phone-state permission; once granted, a logged-in user's token is sent
     * with the access log, and without a login bean the not-logged-in alert appears.
     */
    private void checkPermissionReadPhone1(String magazineUrl) {

        RxPermissionManager.executePermission(mActivity, Manifest.permission.READ_PHONE_STATE, new RxPermissionManager.RxPermissionRequestCallback() {
            @Override
            public void granted(String permission) {
                if (bean != null) {

                    int index = magazineUrl.indexOf("magazineId");
                    magazineUrl.substring(index + 11);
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
     * Journal access needs phone-state permission; the SDK entry runs only when it is granted, and
     * denials are handled as for the other permission checks.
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

    private void toSDKMain() {
    }


}
