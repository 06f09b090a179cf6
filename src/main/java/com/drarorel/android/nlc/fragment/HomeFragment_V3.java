package com.drarorel.android.nlc.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterButton;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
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
import com.drarorel.android.nlc.activity.SubjectWebViewActivity;
import com.drarorel.android.nlc.activity.WenjinReadActivity;
import com.drarorel.android.nlc.activity.XWalkWebViewActivity;
import com.drarorel.android.nlc.adapter.Adapter_HomeShow;
import com.drarorel.android.nlc.adapter.Adapter_Home_Gridview;
import com.drarorel.android.nlc.adapter.ElectronAdapter;
import com.drarorel.android.nlc.adapter.FragmentTViewPagerAdapter;
import com.drarorel.android.nlc.adapter.HomeOverAdapter;
import com.drarorel.android.nlc.adapter.ImageTitleAdapter;
import com.drarorel.android.nlc.adapter.ImageZhuantiTitleAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.ArticleContentBean;
import com.drarorel.android.nlc.bean.BookData;
import com.drarorel.android.nlc.bean.BorrowingBean;
import com.drarorel.android.nlc.bean.BratevelBean;
import com.drarorel.android.nlc.bean.HomeViewPagerDataBean;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.bean.RecommendModule;
import com.drarorel.android.nlc.bean.SubjectHomeBean;
import com.drarorel.android.nlc.bean.SubjectListBean;
import com.drarorel.android.nlc.bean.TipBean;
import com.drarorel.android.nlc.controllerview.GuanyuanView1;
import com.drarorel.android.nlc.controllerview.GuanyuanView2;
import com.drarorel.android.nlc.controllerview.NationwideReadingModuleView;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.data.HomeData;
import com.drarorel.android.nlc.entity.HomeItem;
import com.drarorel.android.nlc.event.AvatarEvent;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.event.LongQianScanEvent;
import com.drarorel.android.nlc.event.ScanEvent;
import com.drarorel.android.nlc.griditem.GridModel;
import com.drarorel.android.nlc.griditem.GridViewAdapter;
import com.mellalix.readsdk.base.ViewPagerAdapter;
import com.drarorel.android.nlc.homerefreshview.AbPullToRefreshView;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.okhttp.OkHttpUtil.MyOkHttpCallBack;
import com.drarorel.android.nlc.okhttp.ScanQRcodeRequestUtil;
import com.drarorel.android.nlc.pay.PayContentActivity;
import com.drarorel.android.nlc.person.activity.BindReaderCardActivity;
import com.drarorel.android.nlc.person.activity.BorrowActivity;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.person.activity.MessageActivity;
import com.drarorel.android.nlc.person.activity.WebViewActivity;
import com.drarorel.android.nlc.person.activity.WebViewActivity1;
import com.drarorel.android.nlc.recommend.RecommendModuleRouter;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.setting.PersonMessageActivity;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.GeneralUtils_U;
import com.drarorel.android.nlc.utils.GlideLoadUtils;
import com.drarorel.android.nlc.utils.GsonUtils;
import com.drarorel.android.nlc.utils.HomeDataUtils;
import com.drarorel.android.nlc.utils.ImageLoad;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.LongqianRecouseUils;
import com.drarorel.android.nlc.utils.LunarDate;
import com.drarorel.android.nlc.utils.MD5Util;
import com.drarorel.android.nlc.utils.MemoryUtils;
import com.drarorel.android.nlc.utils.PackageInfoUtil;
import com.drarorel.android.nlc.utils.SPUtil;
import com.drarorel.android.nlc.utils.imageloader.IImageLoader;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;
import com.drarorel.android.nlc.view.BaseBannerAdapter;
import com.drarorel.android.nlc.view.CircleImageView;
import com.drarorel.android.nlc.view.HorizontalListView;
import com.drarorel.android.nlc.view.HorizontalListViewAdapter;
import com.drarorel.android.nlc.view.MyVerScrollView;
import com.drarorel.android.nlc.view.OnClickFastListener;
import com.drarorel.android.nlc.view.VerticalBannerView;
import com.drarorel.android.nlc.view.ViewPagerTitle2;
import com.drarorel.android.nlc.viewpager.CustomViewPager;
import com.belnezo.location.demo.LiteMapLocationActivity;
import com.google.gson.Gson;
import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.utils.ToastUtil;
import com.just.agent.sample.utils.MemoryFileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sdk.IntentClient;
import com.sdk.UserClient;
import com.sdk.callback.RequestCallback;
import com.tbruyelle.rxpermissions.RxPermissionManager;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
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
 * The fragment is itself the click listener for most of its views (onClick switches on the view
 * id), the header and footer listener of the pull-to-refresh view, and the click listener of the
 * advert banner mBanner. Events arrive through the onEventMainThread overloads once createView has
 * registered the fragment with EventBus.
 */
@SuppressWarnings({ "ResultOfMethodCallIgnored", "unchecked", "rawtypes", "ConstantConditions", "all", "SuspiciousNameCombination" })
public class HomeFragment_V3 extends BaseFragment implements OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener, OnBannerListener {
    // Every handler branch calls onHeaderRefreshFinish on this view, so a pull-to-refresh spinner
    // stops as soon as the first requested section answers, not when all of them have.
    private AbPullToRefreshView homeRefreshView;
    // Host activity used as the Context, set in onCreate. Intents, dialogs and cache reads all go
    // through it, so none of the methods here may run before onCreate.
    private Context context;
    private String headImage;
    private GridLayoutManager mLayoutManager;//网格布局管理器
    // Adapter of the four-column grid in recyclerview_free. refyAdapter builds a new one over
    // mDataList on every call.
    private BaseQuickAdapter homeAdapter;
    private Adapter_Home_Gridview adapter_Home_Gridview;
    private TextView tv_mark;
    private RecyclerView recyclerview_free;
    // Keys for HomeDataUtils records. articleContent keeps the last daily-reading JSON longer than
    // five characters, and articleImage keeps the last image response.
    private static final String articleContent = "articleContent";
    private static final String articleImage = "articleImage";
    // Labels of the paged shortcut grid. Entry i pairs with IMG_ZIYUAN[i] and, through the index
    // shift in init_2Part, with a URL_ZIYUAN entry. The item click in refyAdapter1 switches on
    // these exact strings, so a renamed label stops routing.
    private String[] titles = {"数字资源", "最新活动", "馆区导引", "我的借阅",
            "读者指南", "在线办证", "智能问答","专题"};
    // Skin icon URLs that changeHomeSkin appends in the same order as titles, eight per skinned
    // call. init_2Part copes with a list longer than titles by shifting the index it reads.
    private List<String> URL_ZIYUAN = new ArrayList<>();

    // 轮播广告接口
    private static final int viewPagerData_success = 0;
    private static final int viewPagerData_failure = 1;

    // 资讯、公告接口
    private static final int newsNoticePraise_success = 14;
    private static final int newsNoticePraise_failure = 15;
    // Record key of the last news and notice response. The success branch reads it before
    // overwriting it, so new data can be compared with old.
    private static final String newsNoticePraise = "newsNoticePraise";

    // 专题接口
    private static final int subject_success = 16;
    private static final int subject_failure = 17;
    // Codes for the borrow-information request made in getDaoqiMesg. The handler turns its result
    // into the visibility of ll_tip.
    private static final int type0 = 30;
    private static final int type0_failure = 31;
    // Record keys for subject data and banner data. newsubjectData below belongs to the subject
    // banner loaded by getZhuanti.
    private static final String subjectData = "subjectData";
    private static final String viewPagerData = "viewPagerData";
    // GridModel entries of the paged shortcut grid, rebuilt by init_2Part from titles, the skin
    // URLs and IMG_ZIYUAN.
    private List<GridModel> mDatas = new ArrayList<>();
    private static final String newsubjectData = "newsubjectData";
    // Number of shortcuts per pager page. Eight titles give ceil(8 / 5) = 2 pages: the first shows
    // items 0 to 4 and the second shows items 5 to 7.
    private int pageSize = 5;// 每页条目个数
    private int pageCount;// 总页数
    // Index of the shortcut page on screen. onPageSelected keeps it current; the item click adds
    // curIndex * pageSize to a tapped position, and the dot update uses it to reset the previous
    // dot.
    private int curIndex = 0;// 当前页
    // Shortcut pager. Each page is a GridView from refyAdapter1, and mLlDot holds one indicator
    // dot per page.
    private ViewPager mPager;
    private LinearLayout mLlDot;
    private List<View> mPagerList;
    // Log tag under which doResult also writes raw scan results.
    private String homeFragment = "homefragment";
    private RelativeLayout searchBackRl;
    private ImageView getButtonBackIv;
    // 头像
    private CircleImageView mIvAvatar;
    private RelativeLayout rl_top;
    private View top_view;
    private LinearLayout searchll;

    // 未登录时显示
    private TextView mTvLogin;
    private LayoutInflater inflater;
    // Login parsed in refreshUser, or null after logout. Scan login, the grid clicks and
    // refreshAvatar read its type and role; refreshAvatar and the scan-login code reach into it
    // without a null check.
    private LoginBean bean = null;
    private TextView more_wj;

    // Red points on the news, notice and preview entries. parsenewsNoticePraise shows them and the
    // matching click in onClick hides them.
    private ImageView news_redpoint, praise_redpoint, notice_redpoint, news_iv;
    private RelativeLayout rl_not;
    private LinearLayout ll_news, ll_notice, ll_praise;
    private RelativeLayout rl_new;
    private TextView time, week, notice_tv, praise_tv, tv_date,
            sc_title, sc_author, md_title, md_author, t_news, t_not;
    private TextView zixunTv;
    private TextView tv_en_date_time;
    private TextView tv_en_date, tv_cn_date, tv_cn_date_year;
    private ImageView article_iv;
    private TextView article_title;
    private ImageFilterView wjIcon;
    private RelativeLayout wjLine;
    private TextView article_content;
    // Parsed advert beans. Its order matches `images` and the banner positions, so OnBannerClick
    // can index it directly with the clicked position.
    private ArrayList<HomeViewPagerDataBean> viewPagerDataList;
    // Subject beans for the horizontal gallery, cleared and refilled by parseSubjectData.
    private ArrayList<SubjectHomeBean> subjectList;
    // Overdue-borrow entries whose barcodes the "never show" button records.
    private ArrayList<BorrowingBean> showBorrowingList;
    private LinearLayout ll_wenjin;
    private HorizontalListView subject_gallery;
    private HorizontalListViewAdapter horizontalListViewAdapter;
    private ImageTitleAdapter imageTitleAdapter;
    // The one dialog field shared by every show*Dialog method and showAlterDialog. Each call
    // replaces it, and every button listener dismisses whatever the field holds at click time.
    private Dialog dialog;
    // Newest news and notice ids from the last parse. Opening a list saves the matching id as
    // seen, and the next parse compares against that saved id.
    private String home_Newsid, home_Noticeid, home_Trailerid, wjdate;
    private RelativeLayout layout_cycleview;
    private Button testBtn,testBtn1;
    private CoordinatorLayout homeBg;
    private VerticalBannerView vertical_banner;
    private MyVerScrollView scrollview;
    private MainActivity mainActivity;
    // Whether the newest news, notice or preview is unseen. parsenewsNoticePraise sets them, and
    // opening the matching section clears one.
    private boolean isNewsHasNew = false, isNoticeHasNew = false, isPreviewHasNew = false;
    // Default dot tints. changeHomeSkin may replace them with skin colours; parseAdvert and
    // setOvalLayout check the format before parsing and fall back to the default.
    private String bannerDotColor = "#108b96";
    private String jingangDotColor = "#108b96";
    // Skin colours and background image for the search bar, copied in changeHomeSkin. The colours
    // go straight to Color.parseColor, so a skin must supply valid colour strings.
    private String searchBackColor, searchFillColor, searchBackImg;
    // Full image URLs for the advert banner, one per viewPagerDataList entry in the same order.
    // parseViewPagerData clears both lists together.
    public List<String> images = new ArrayList<>();

    // TipBean reminders from getTixing. The list is cleared before each request and refilled from
    // the response.
    private List<TipBean> mTipList;
    public Adapter_HomeMeetSample mLooperAdapter;
    private Banner mBanner;
    private Banner mBanner2;
    private String thirdUrl;
    // Which "guess" tab was tapped last: 0 books, 1 listening, 2 video. The "more" button in
    // onClick opens the matching resource list.
    private int zy_index=0;

    // Handler created when the fragment is constructed, so it runs on that thread's looper.
    // HomeData posts each response here, and the parsing and view updates run in handleMessage.
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Success branches store the response and then parse it; failure branches parse the last
        // stored copy, so the screen keeps showing the last known data when offline. Branches that
        // call onHeaderRefreshFinish end a pending pull-to-refresh.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case viewPagerData_success: {
                    homeRefreshView.onHeaderRefreshFinish();
                    String homeViewPagerData = (String) msg.obj;
                    LogSuperUtil.i("zzhtest", "getadsdata: " + homeViewPagerData);
                    // The string is stored before it is parsed, so a response that fails to parse
                    // still replaces the cached copy.
                    HomeDataUtils.putRecord(context, viewPagerData, homeViewPagerData);
                    parseViewPagerData(homeViewPagerData);
                    break;
                }
                case viewPagerData_failure: {
                    LogSuperUtil.i("zzhtest", "getadsdata 失败");
                    homeRefreshView.onHeaderRefreshFinish();
                    String contentData = HomeDataUtils.getRecord(context, viewPagerData);
                    parseViewPagerData(contentData);
                    break;
                }
                // Borrow information: ll_tip is shown only when the response's "data" field is a
                // non-empty JSON array. {"data":[{...}]} shows it, {"data":[]} hides it, and a
                // missing "data" key throws JSONException, which also hides it.
                case type0: {
                    String borrowContent = (String) msg.obj;
                    LogSuperUtil.i("zzhtest", "支付信息=" + borrowContent);
                    try {
                        String borrowData = new JSONObject(borrowContent).get("data").toString();
                        LogSuperUtil.i("zzhtest", "历史数据" + borrowData);
                        if (new JSONArray(borrowData).length() > 0) {
                            ll_tip.setVisibility(View.VISIBLE);
                        } else {
                            ll_tip.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ll_tip.setVisibility(View.GONE);
                    }
                    break;
                }
                // A failed borrow request always hides the tip bar.
                case type0_failure:
                    LogSuperUtil.i("zzhtest", "支付信息=" + (String) msg.obj);
                    ll_tip.setVisibility(View.GONE);
                    break;
                // Same store-then-parse pattern for the daily image; the failure branch below
                // falls back to the stored record.
                case articleImage_success: {
                    homeRefreshView.onHeaderRefreshFinish();
                    String imageData = (String) msg.obj;
                    HomeDataUtils.putRecord(context, articleImage, imageData);
                    parsearticleImage(imageData);
                    break;
                }
                case articleImage_failure: {
                    homeRefreshView.onHeaderRefreshFinish();
                    String imageData = HomeDataUtils.getRecord(context, articleImage);
                    parsearticleImage(imageData);
                    break;
                }
                // Daily text. A response of five characters or fewer, such as "{}" or "null", is
                // treated as empty and not cached. The branch then uses the stored copy, and when
                // there is none it requests again under the Yestoday codes. Those handlers never
                // request again, so there is at most one retry.
                case articleContent_success: {
                    homeRefreshView.onHeaderRefreshFinish();
                    String contentData = (String) msg.obj;
                    LogSuperUtil.i("zzhtest", contentData);
                    if (contentData.length() > 5) {
                        HomeDataUtils.putRecord(context, articleContent, contentData);
                        parsearticleContent(contentData);
                        break;
                    }
                    String cachedContent = HomeDataUtils.getRecord(context, articleContent);
                    if (cachedContent.isEmpty()) {
                        HomeData.getHomeData(handler, "https://app.pelrito.cn/app/wenjin/yestoday",
                                articleContentYestoday_success, articleContentYestoday_failure);
                        break;
                    }
                    parsearticleContent(cachedContent);
                    break;
                }
                // A failure takes the same path as an empty success: use the stored copy, or make
                // the single retry when nothing is stored.
                case articleContent_failure: {
                    homeRefreshView.onHeaderRefreshFinish();
                    String cachedContent = HomeDataUtils.getRecord(context, articleContent);
                    if (cachedContent.isEmpty()) {
                        HomeData.getHomeData(handler, "https://app.pelrito.cn/app/wenjin/yestoday",
                                articleContentYestoday_success, articleContentYestoday_failure);
                        break;
                    }
                    parsearticleContent(cachedContent);
                    break;
                }
                // End of the retry chain: a usable response is stored and shown, otherwise the
                // card keeps its current text.
                case articleContentYestoday_success: {
                    homeRefreshView.onHeaderRefreshFinish();
                    String contentData = (String) msg.obj;
                    if (contentData.length() > 5) {
                        HomeDataUtils.putRecord(context, articleContent, contentData);
                        parsearticleContent(contentData);
                    }
                    break;
                }
                case articleContentYestoday_failure:
                    homeRefreshView.onHeaderRefreshFinish();
                    break;
                // The previous record is read before the new response is written.
                // parsenewsNoticePraise compares the two, and writing first would make them always
                // equal and hide every red point.
                case newsNoticePraise_success: {
                    homeRefreshView.onHeaderRefreshFinish();
                    String newMajorData = (String) msg.obj;
                    LogSuperUtil.i("zzhtest", "新闻原数据" + newMajorData);
                    String newsNoticePraiseData = HomeDataUtils.getRecord(context, newsNoticePraise);
                    parsenewsNoticePraise(newMajorData, newsNoticePraiseData);
                    HomeDataUtils.putRecord(context, newsNoticePraise, newMajorData);
                    break;
                }
                case newsNoticePraise_failure: {
                    homeRefreshView.onHeaderRefreshFinish();
                    String newsNoticePraiseData = HomeDataUtils.getRecord(context, newsNoticePraise);
                    // An empty first argument selects the cache-only branch of
                    // parsenewsNoticePraise, which shows stored titles with no red points.
                    parsenewsNoticePraise("", newsNoticePraiseData);
                    break;
                }
                // Subject gallery data, cached and parsed in the same way as the banner.
                case subject_success: {
                    homeRefreshView.onHeaderRefreshFinish();
                    String subjectContent = (String) msg.obj;
                    HomeDataUtils.putRecord(context, subjectData, subjectContent);
                    LogSuperUtil.i("zzhtest", "专题数据" + subjectContent);
                    parseSubjectData(subjectContent);
                    break;
                }
                case subject_failure: {
                    homeRefreshView.onHeaderRefreshFinish();
                    String contentData_subject = HomeDataUtils.getRecord(context, subjectData);
                    parseSubjectData(contentData_subject);
                    break;
                }
                default:
                    break;
            }
        }
    };

    // Resolves the host activity before any view work, because nearly every later method uses
    // `context` or `mainActivity`. The cast requires the host to be MainActivity.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = mainActivity = (MainActivity) getActivity();
        // 初始化UniverListImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        LogSuperUtil.i("","ddddddd"+CountryLibraryApplication.invoice);
    }
    // Request code for CaptureActivity. toRC starts the scanner with it, and doResult handles only
    // results carrying it.
    public static final int CPATURE_ACTIVITY = 0;
    private static final int REQUEST_CODE_LOGIN = 1;
    // Handler codes for the daily image and text. They are static constants, so declaring them
    // after the handler is fine.
    private static final int articleImage_failure = 9;
    private static final int articleImage_success = 8;
    private static final int articleContent_failure = 11;
    private static final int articleContent_success = 10;
    private static final int articleContentYestoday_failure = 13;
    private static final int articleContentYestoday_success = 12;

    // Inflates the home layout with no parent, binds the section containers and the floating
    // button, runs initView, registers with EventBus and finally handles any push payload in the
    // arguments.
    @SuppressLint("InflateParams")
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState){
        View view = View.inflate(context, R.layout.fragment_nlc_home1, null);
        ll_gues = view.findViewById(R.id.ll_gues);
        ll_gy = view.findViewById(R.id.ll_gy);
        ll_quanmin = view.findViewById(R.id.ll_quanmin);
        ll_gy2 = view.findViewById(R.id.ll_gy2);
        ll_zhuanti = view.findViewById(R.id.ll_zhuanti);
        floatingActionButton = (RelativeLayout) view.findViewById(R.id.float_image);
        floatingActionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating button opens MyEwmActivity only for a logged-in user whose cached
                // role is "JS0002". Other roles get the reader-card login dialog, and a missing
                // token or missing cached login gets the plain login dialog.
                if(TextUtils.isEmpty(CountryLibraryApplication.token)){
                    showLoginDialog();
                }else {
                    LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(context);
                    if(loginBean != null){
                        if ("JS0002".equals(loginBean.role)){
                            getActivity().startActivity(new Intent(mActivity, MyEwmActivity.class));
                        }else {
                            showToLoginReaderCardDialog();
                        }
                    }else {
                        showLoginDialog();
                    }
                }
            }
        });
        // Measures how long initView takes and logs it in milliseconds.
        long startTime = System.currentTimeMillis();
        initView(view);
        long endTime = System.currentTimeMillis();
        LogSuperUtil.i("", "HomeView 耗时=" + (endTime - startTime) + "ms");

        // Sticky registration also delivers the last sticky event of each type at once, so a login
        // posted before this view existed still runs refreshUser. It comes after initView because
        // the handlers touch bound views, and onDestroyView unregisters it.
        EventBus.getDefault().registerSticky(this);

        // Runs last so a push-opened detail screen starts after the home view is ready.
        getJpushData();
        return view;
    }
    // With a token, requests borrow information, whose result decides ll_tip through the type0
    // codes; the message URI is only built and logged. Without a token the tip bar is simply
    // shown.
    private void getDaoqiMesg() {
        if(!TextUtils.isEmpty(CountryLibraryApplication.token)){
            GetData.getBorrowData(handler,"https://app.pelrito.cn/app/user/borinfonew",CountryLibraryApplication.token,type0,type0_failure);
            String uri = "https://app.pelrito.cn/app/user/message/get/2?clientid=" + GeneralUtils_U.GetSerialNumber(CountryLibraryApplication.getContext());
            LogSuperUtil.i("","uriiii="+uri);
        }else {
            ll_tip.setVisibility(View.VISIBLE);
        }

    }
    // Acts only when the arguments carry is_from_jpush set to true. Bundle.getBoolean returns
    // false for a missing key, so a normal launch does nothing here.
    private void getJpushData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isFromJpush = bundle.getBoolean("is_from_jpush");
            if (isFromJpush) {
                String json = bundle.getString("extras");
                parseJpush(json, context);
            }
        }

    }

    // Opens one screen for a push payload. Keys are tested in a fixed order (news, notice,
    // trailer, subject, yqwh, wenjin, tsch, tout) and the first match wins:
    // {"notice":"12","news":"5"} opens the news detail with newsid "5". Any parse failure,
    // including a null string, is caught and opens nothing.
    private void parseJpush(String json, Context mcontext) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("news")) {
                String newsId = jsonObject.getString("news");
                Intent intent = new Intent(mcontext, NLCNewsDetailActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mcontext is not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("newsid", newsId);
                mcontext.startActivity(intent);
            } else if (jsonObject.has("notice")) {
                String noticeId = jsonObject.getString("notice");
                Intent intent = new Intent(mcontext, NoticeDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("noticeid", noticeId);
                intent.putExtra("type", "mytrack");
                mcontext.startActivity(intent);
            } else if (jsonObject.has("trailer")) {
                String trailerId = jsonObject.getString("trailer");
                Intent intent = new Intent(mcontext, LecturePreviewDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("trailerid", trailerId);
                mcontext.startActivity(intent);
            } else if (jsonObject.has("subject")) {
                String subject = jsonObject.getString("subject");
                Intent intent = new Intent(mcontext, SubjectDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("subjectid", subject);
                intent.putExtra("index", 0);
                mcontext.startActivity(intent);
            } else if (jsonObject.has("yqwh")) {
                Intent intent = new Intent(mcontext, PayContentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(intent);
            } else if (jsonObject.has("wenjin")) {
                String wenjin = jsonObject.getString("wenjin");
                Intent intent = new Intent(mcontext, WenjinReadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("date", wenjin);
                mcontext.startActivity(intent);
            } else if (jsonObject.has("tsch")) {
                Intent intent = new Intent(mcontext, MessageActivity.class);
                intent.putExtra("index", "0");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(intent);
            } else if (jsonObject.has("tout")) {
                Intent intent = new Intent(mcontext, MessageActivity.class);
                intent.putExtra("index", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcontext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Requests write access to external storage. A grant initialises the reader SDK's storage, a
    // single denial shows a toast, and a permanent denial opens the permission settings dialog.
    private void checkWriteReadPhonePermissions() {
        RxPermissionManager.executePermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new RxPermissionManager.RxPermissionRequestCallback() {
            @Override
            public void granted(String permissionCode) {
                ReadUIKit.initSDcard();
            }

            @Override
            public void deniedOnce(String permissionCode) {
                showToast("您禁止了写入SD卡的权限");
            }

            @Override
            public void deniedWithNeverAskAgain(String permissionCode) {
                RxPermissionManager.showPermissionSettingDialog(mActivity);
            }
        });
    }


    // Binds every view, sets the click listeners, builds the three-tab "guess" pager and the
    // scroll listener, then ends with changeHomeSkin, which builds both grids. It must finish
    // before any handler message or event arrives, because those only update views bound here.
    @SuppressLint("ClickableViewAccessibility")
    public void initView(View view) {
        testBtn = view.findViewById(R.id.test_btn);
        testBtn1 = view.findViewById(R.id.test_btn1);
        testBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        homeBg = (CoordinatorLayout) view.findViewById(R.id.home_bg);
        getButtonBackIv = view.findViewById(R.id.button_back_iv);
        searchBackRl = view.findViewById(R.id.search_back_rl);
        recyclerview_free = view.findViewById(R.id.recyclerview_free);
        mPager = view.findViewById(R.id.viewpager);
        mLlDot = view.findViewById(R.id.ll_dot);
        inflater = LayoutInflater.from(getContext());
        ll_tip = view.findViewById(R.id.ll_tip);
        ll_tip2=view.findViewById(R.id.ll_tip2);
        ll_tip.setOnClickListener(this);
        ll_tip2.setOnClickListener(this);
        mBanner = view.findViewById(R.id.banner1);
        mBanner2 = view.findViewById(R.id.banner2);
        ll_like = view.findViewById(R.id.ll_like);
        // The "guess you like" section is visible only when the app-wide recommend flag equals 1.
        if (CountryLibraryApplication.recommend==1) {
            ll_like.setVisibility(View.VISIBLE);
        }else {
            ll_like.setVisibility(View.GONE);
        }
        // The lists are created here so the parse methods can clear and refill them on every
        // response.
        viewPagerDataList = new ArrayList<HomeViewPagerDataBean>();// banner数据
        subjectList = new ArrayList<SubjectHomeBean>();
        showBorrowingList = new ArrayList<BorrowingBean>();
        homeRefreshView = (AbPullToRefreshView) view.findViewById(R.id.homeRefreshView);
        homeRefreshView.setOnFooterLoadListener(this);
        homeRefreshView.setOnHeaderRefreshListener(this);
        mTvLogin = (TextView) view.findViewById(R.id.login);
        tv_mark = (TextView) view.findViewById(R.id.tv_mark);
        mIvAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar_home);
        rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
        top_view = view.findViewById(R.id.top_view);
        searchll = (LinearLayout) view.findViewById(R.id.search_ll);
        LinearLayout scanll = (LinearLayout) view.findViewById(R.id.scan_ll);
        layout_cycleview = (RelativeLayout) view.findViewById(R.id.layout_cycleview);
        ll_news = (LinearLayout) view.findViewById(R.id.ll_news);
        news_redpoint = (ImageView) view.findViewById(R.id.news_redpoint);
        news_iv = (ImageView) view.findViewById(R.id.news_iv);
        rl_new = (RelativeLayout) view.findViewById(R.id.rl_new);
        t_news = (TextView) view.findViewById(R.id.t_news);
        ll_notice = (LinearLayout) view.findViewById(R.id.ll_notice);
        notice_redpoint = (ImageView) view.findViewById(R.id.notice_redpoint);
        notice_tv = (TextView) view.findViewById(R.id.notice_tv);
        rl_not = (RelativeLayout) view.findViewById(R.id.rl_not);
        t_not = (TextView) view.findViewById(R.id.t_not);
        ll_praise = (LinearLayout) view.findViewById(R.id.ll_praise);
        praise_redpoint = (ImageView) view.findViewById(R.id.praise_redpoint);
        time = (TextView) view.findViewById(R.id.time);
        week = (TextView) view.findViewById(R.id.week);
        tv_date = (TextView) view.findViewById(R.id.date);
        sc_title = (TextView) view.findViewById(R.id.sc_title);
        sc_author = (TextView) view.findViewById(R.id.sc_author);
        md_title = (TextView) view.findViewById(R.id.md_title);
        md_author = (TextView) view.findViewById(R.id.md_author);
        more_wj = (TextView) view.findViewById(R.id.more_wj);
        ll_wenjin = (LinearLayout) view.findViewById(R.id.ll_wenjin);
        wjIcon = (ImageFilterView) view.findViewById(R.id.wj);
        wjLine = (RelativeLayout) view.findViewById(R.id.wj_line);
        zixunTv=(TextView)view.findViewById(R.id.tv_zx);
        more_wj.setOnClickListener(this);
        ll_wenjin.setOnClickListener(this);
        praise_tv = (TextView) view.findViewById(R.id.praise_tv);
        tv_en_date = (TextView) view.findViewById(R.id.tv_en_date);
        tv_en_date_time = (TextView) view.findViewById(R.id.tv_en_date_time);
        tv_cn_date = (TextView) view.findViewById(R.id.tv_cn_date);
        tv_cn_date_year = (TextView) view.findViewById(R.id.tv_cn_date_year);
        TextView article_goin_tv = (TextView) view.findViewById(R.id.article_goin_tv);
        LinearLayout article_ll = (LinearLayout) view.findViewById(R.id.article_ll);
        article_iv = (ImageView) view.findViewById(R.id.article_iv);
        article_title = (TextView) view.findViewById(R.id.article_title);
        article_content = (TextView) view.findViewById(R.id.article_content);

        TextView more_zt = (TextView) view.findViewById(R.id.more_zt);
        mFragmentList = new ArrayList<>();
        // Three child pages share the ll_like container. They receive the tab indexes "0", "1" and
        // "2", in the same order as GUESS_TITLE and zy_index.
        fastFragment = LikeDataEachFragment.newInstance("0",ll_like);
        fastFragment2 = LikeDataEachFragment.newInstance("1",ll_like);
        fastFragment3 = LikeDataEachFragment.newInstance("2",ll_like);
        mFragmentList.add(fastFragment);
        mFragmentList.add(fastFragment2);
        mFragmentList.add(fastFragment3);
        mPagerAdapter = new FragmentTViewPagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager = (CustomViewPager) view.findViewById(R.id.vp_pager);
        vp_title = (ViewPagerTitle2) view.findViewById(R.id.vp_title);
        tv_more_like = view.findViewById(R.id.tv_more_like);
        iv_more_like = view.findViewById(R.id.iv_more_like);
        tv_more_like.setOnClickListener(this);
        iv_more_like.setOnClickListener(this);
        // An offscreen limit equal to the page count keeps all three child pages alive once
        // created, instead of dropping pages more than one away.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setAdapter(mPagerAdapter);
        // Tabs are labelled from GUESS_TITLE, start on page 0 and are tied to mViewPager.
        vp_title.initData(GUESS_TITLE, 0, mViewPager);

        // Maps the tapped tab label to zy_index so the "more" buttons open the matching resource
        // type. The labels must match GUESS_TITLE.
        vp_title.setOnTextViewClickListener(new ViewPagerTitle2.OnTextViewClick() {
            @Override
            public void textViewClick(TextView tv, int i) {
                if(tv.getText().equals("图书")){
                    LogSuperUtil.i("","tushu...........");
                    zy_index=0;
                }else if(tv.getText().equals("听书")){
                    LogSuperUtil.i("","tingshu...........");
                    zy_index=1;
                }else if(tv.getText().equals("视频")){
                    LogSuperUtil.i("","shipin...........");
                    zy_index=2;
                }
            }
        });
        scrollview = (MyVerScrollView)view.findViewById(R.id.scrollview);
        // Reaching the end of the scroll slides the floating button 500px down over one second;
        // scrolling back up from the bottom returns it to its place over 700ms.
        scrollview.setOnScrollChangeListener(new MyVerScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollToEnd() {
                disMissTOBottom();
            }

            @Override
            public void beginScrollFromBottom() {
                showFromBottom();
            }

            @Override
            public void onScrollToStart() {

            }
        });
        mTvLogin.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        searchll.setOnClickListener(this);
        scanll.setOnClickListener(this);
        ll_news.setOnClickListener(this);
        rl_new.setOnClickListener(this);
        ll_notice.setOnClickListener(this);
        rl_not.setOnClickListener(this);
        ll_praise.setOnClickListener(this);
        article_goin_tv.setOnClickListener(this);
        article_ll.setOnClickListener(this);
        more_zt.setOnClickListener(this);
        more_media = (TextView) view.findViewById(R.id.more_media);
        RecyclerView recycleview = view.findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(mActivity));
        recycleview.setHasFixedSize(true);
        recycleview.setNestedScrollingEnabled(false);//解决数据加载不完
        electronAdapter = new ElectronAdapter(R.layout.adapter_longqiansearch,listdata);
        // 设置适配器
        recycleview.setAdapter(electronAdapter);
        getdata();
        // OnClickFastListener drops rapid repeat taps; each accepted tap moves page forward by one
        // and calls getdata.
        more_media.setOnClickListener(new OnClickFastListener(){
            @Override
            protected void onNoDoubleClick(View v) {
                page++;
                getdata();
            }
        });
        ll_tip1=view.findViewById(R.id.ll_tip1);
        vertical_banner = (VerticalBannerView)view.findViewById(R.id.vertical_banner);
        mTipList = new ArrayList<>();
        // Called last because it colours views bound above and builds both grids from the inflater
        // and pager set here.
        changeHomeSkin();
    }

    // Clears the three module containers before the request, so a pull-to-refresh does not stack
    // duplicate modules. On success renderModules fills them again; on failure they stay empty.
    public void getGuanyuan1(){
        ll_gy.removeAllViews();
        ll_quanmin.removeAllViews();
        ll_gy2.removeAllViews();
        final String guanyuan = "http://app.pelrito.cn/app/librarian/recommend/home/get";
        OkHttpUtil.getInstance().getToo(guanyuan,new MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("馆员推荐","馆员推荐="+result);
                LogSuperUtil.zl("馆员推荐= "+result);
                renderModules(result);
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.zl("馆员推荐msg= "+msg);
            }
        });
    }

    // Parses the modules, logs any descriptions, and asks RecommendModuleRouter for a placement
    // plan per module. Each plan becomes a view added to its slot's container in plan order; a
    // null view is skipped.
    private void renderModules(String result) {
        List<RecommendModule> modules = RecommendModule.parseList(result);
        for (RecommendModule m : modules) {
            if (!TextUtils.isEmpty(m.description)) {
                LogSuperUtil.i("馆员推荐", m.name + " description=" + m.description);
            }
        }
        List<RecommendModuleRouter.RouteResult> plans = RecommendModuleRouter.resolveAll(modules);
        for (RecommendModuleRouter.RouteResult plan : plans) {
            View moduleView = createModuleView(plan);
            if (moduleView != null) {
                containerOf(plan.slot).addView(moduleView);
            }
        }
    }

    // Chooses the view class from the plan's layout. Any layout other than NATIONWIDE_READING or
    // CARD falls to GuanyuanView1.
    private View createModuleView(RecommendModuleRouter.RouteResult plan) {
        switch (plan.layout) {
            case NATIONWIDE_READING:
                return new NationwideReadingModuleView(mActivity, plan.module);
            case CARD:
                return new GuanyuanView2(mActivity, plan.module);
            default:
                return new GuanyuanView1(mActivity, plan.module);
        }
    }

    // Maps a slot to its container: TOP to ll_gy, MIDDLE to ll_quanmin, and any other slot to
    // ll_gy2.
    private LinearLayout containerOf(RecommendModuleRouter.Slot slot) {
        switch (slot) {
            case TOP:
                return ll_gy;
            case MIDDLE:
                return ll_quanmin;
            default:
                return ll_gy2;
        }
    }

    // Sends a GET for the visitor type list and a POST of a JSON registration body. Both outcomes
    // are only logged and nothing on screen changes; a failure while building the body is logged
    // and the body is still posted.
    private void testVisitorApi() {
        String listUrl = "https://app.pelrito.cn/open/online/visitorType/list";
        OkHttpUtil.getInstance().getToo(listUrl, new MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("访客登记测试", "visitorType/list 成功：" + result);
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("访客登记测试", "visitorType/list 失败：" + msg);
            }
        });

        String regUrl = "https://app.pelrito.cn/open/online/visitorreg";
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("visitorType", "READING_ROOM_01");
            postBody.put("visitorName", "测试");
            postBody.put("visitorPhone", "13800000000");
            postBody.put("visitDate", "2026-09-18");//"yyyy-MM-dd"
        } catch (JSONException e) {
            LogSuperUtil.i("访客登记测试", "visitorreg 参数构造失败：" + e);
        }
        LogSuperUtil.i("访客登记测试", "visitorreg 请求参数：" + postBody.toString());
        OkHttpUtil.getInstance().posttoo(regUrl, postBody.toString(), new MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("访客登记测试", "visitorreg 成功：" + result);
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("访客登记测试", "visitorreg 失败：" + msg);
            }
        });
    }

    // Starts every home-page load: the adverts (with app version and OS as query values), the
    // daily image, the daily text, the news and notice headlines, the subject banner and the
    // recommendations. Results come back through `handler` or the OkHttp callbacks in whatever
    // order the network answers.
    @Override
    public void initData() {
        HomeData.getHomeData(handler, "https://app.pelrito.cn/app/ads" + "?appversion=" + PackageInfoUtil.getVersionName() + "&mobile_os=Android",viewPagerData_success,viewPagerData_failure);
        LogSuperUtil.i("zzhtest", "getadsdata:" + "https://app.pelrito.cn/app/ads" + "?appversion=" + PackageInfoUtil.getVersionName() + "&mobile_os=Android");
        getWenjinImage();
        HomeData.getHomeData(handler,"https://app.pelrito.cn/app/wenjin/yestoday",articleContent_success, articleContent_failure);

        HomeData.getHomeData(handler, "https://app.pelrito.cn/app/middleinfo", newsNoticePraise_success,newsNoticePraise_failure);
        getZhuanti();
        getGuanyuan1();
        // The push registration upload runs only while the stored "firstData" value is zero or
        // less. Storing 100 right after sending means it is not sent again unless that value is
        // cleared, whatever the outcome of the request.
        int dataInt = SPUtil.getInstance().getInt("firstData");
        if (dataInt<=0){
            String channel = getDeviceName(getDeviceManufacturer());
            putPushData("", JPushInterface.getRegistrationID(getContext()), channel);
            SPUtil.getInstance().putInt("firstData",100);
        }
    }

    //获取手机的厂商
    public static String getDeviceManufacturer() {
        return Build.BRAND;
    }
    //过滤手机品牌名称
    public String getDeviceName(String BRAND) {
        String brands = "";
        if (BRAND.equalsIgnoreCase("Samsung")) {
            brands = "samsung";
        } else if (BRAND.equalsIgnoreCase("Huawei")) {
            brands = "huawei";
        } else if (BRAND.equalsIgnoreCase("Xiaomi")) {
            brands = "xiaomi";
        } else if (BRAND.equalsIgnoreCase("meizu")) {
            brands = "meizu";
        }else if (BRAND.equalsIgnoreCase("oppo")) {
            brands = "oppo";
        } else if (BRAND.equalsIgnoreCase("honor")) {
            brands = "honor";
        }else {
            brands = BRAND;
        }
        return brands;
    }

    // Reports the registration id and brand channel as query parameters, with platform fixed to
    // android; initData passes an empty account. The response is only logged.
    public void putPushData(final String deviceid, final String registrationId, final String channel) {
        String uri = "https://app.pelrito.cn/app/jpush/updateregistration?loginAccount=" + deviceid
                + "&registrationId=" + registrationId + "&platform=android&channel=" + channel;
        LogSuperUtil.i("", "push提交的url==" + uri);
        OkHttpUtil.getInstance().getToo(uri, new MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("", "push提交=====" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("result")){
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    // mTipList is cleared before the request so a refresh starts from nothing. A true "result"
    // with "data" parses each element into a TipBean and hands the list to parseTixing. A false
    // "result", bad JSON or a failed request hides both tip bars; a true result without "data"
    // leaves them as they were.
    public void getTixing() {
        mTipList.clear();
        final String uri = "https://app.pelrito.cn/app/user/gethomepagetip";
        OkHttpUtil.getInstance().getToo(uri, new MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("", "消息提醒" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("result")){
                        boolean isDate = jsonObject.getBoolean("result");
                        if (isDate){
                            if (jsonObject.has("data")){
                                JSONArray sumArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < sumArray.length(); i++) {
                                    JSONObject borrowObject = (JSONObject) sumArray.get(i);
                                    TipBean bean = GsonUtils.fromJson(borrowObject.toString(), TipBean.class);
                                    mTipList.add(bean);
                                }
                                parseTixing(mTipList);
                            }
                        }else{
                            ll_tip.setVisibility(View.GONE);
                            ll_tip2.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    ll_tip.setVisibility(View.GONE);
                    ll_tip2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String msg) {
                ll_tip.setVisibility(View.GONE);
                ll_tip2.setVisibility(View.GONE);
            }
        });
    }
    // Tells the server that the comma-separated tip ids were opened; the reply is only logged.
    public void removeTixing(String ids){
        String uri = "https://app.pelrito.cn/app/user/isclickhomepagetip?id="+ids;
        OkHttpUtil.getInstance().getToo(uri, new MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("", "删除提醒消息sum===" + result);
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }
    // Tip ids split by audience: duzheIds drive ll_tip2, tushuIds drive ll_tip, and onClick joins
    // each list when its bar is tapped.
    private List<String> duzheIds=new ArrayList<>();
    private List<String> tushuIds=new ArrayList<>();
    // Tips of type "1" or "2" go to duzheIds and every other type to tushuIds. Types ["1","3","2"]
    // give two duzhe ids and one tushu id, so both bars show. An empty list hides both bars and
    // returns early.
    private void parseTixing(List<TipBean> list) {
        duzheIds.clear();
        tushuIds.clear();
        if(list.size()==0){
            ll_tip.setVisibility(View.GONE);
            ll_tip2.setVisibility(View.GONE);
            return;
        }
        for(int i=0;i<list.size();i++){
            TipBean bean=list.get(i);
            if(bean.type.equals("1")||bean.type.equals("2")){
                duzheIds.add(bean.id);
            }else{
                tushuIds.add(bean.id);
            }
        }
        if(duzheIds.size()>0){
            ll_tip2.setVisibility(View.VISIBLE);
        }else{
            ll_tip2.setVisibility(View.GONE);
        }
        if(tushuIds.size()>0){
            ll_tip.setVisibility(View.VISIBLE);
        }else{
            ll_tip.setVisibility(View.GONE);
        }
    }

    // Adds the ssotoken parameter only when the cached login has a non-empty one. The stored
    // subject list is drawn at once, then page 1 with three rows is requested; a success stores
    // and redraws it and a failure redraws the stored copy again.
    public void getZhuanti(){
        LoginBean loginBeanFromCache = LoginDataUtils.getLoginBeanFromCache(context);
        String ssotoken = "";
        if (loginBeanFromCache!=null&&loginBeanFromCache.ssotoken!=null&&!loginBeanFromCache.ssotoken.isEmpty()) {
            ssotoken = "&ssotoken=" + loginBeanFromCache.ssotoken;
        }
        String url  = "https://app.pelrito.cn/app/subject/get" + "?page=1&rows=3" + ssotoken;
        String contentString = HomeDataUtils.getRecord(context,newsubjectData);
        parseZhuantiResult(contentString);
        LogSuperUtil.i("zzhtest", "getadsdata url==" + url);
        OkHttpUtil.getInstance().getToo(url,new MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("zzhtest", "getadsdata 专题sum===" + result);
                HomeDataUtils.putRecord(context, newsubjectData, result);
                parseZhuantiResult(result);
            }
            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("zzhtest", "getadsdata msg==" + msg);

                String contentStringfail = HomeDataUtils.getRecord(context,newsubjectData);
                parseZhuantiResult(contentStringfail);
            }
        });
    }
    // Gson returns null for an empty input string, so with nothing cached the banner is left
    // untouched. Otherwise the rows become a fresh adapter with a centred rectangle indicator and
    // the subject section is made visible.
    public void parseZhuantiResult(String result){
        ArrayList<SubjectListBean.SubjectBean> dataList = new ArrayList<>();
        Gson gson = new Gson();
        SubjectListBean subjectInfoEtyBean = gson.fromJson(result, SubjectListBean.class);

        if (subjectInfoEtyBean != null) {
            dataList.addAll(subjectInfoEtyBean.rows);
            ImageZhuantiTitleAdapter mTitleAdapter = new ImageZhuantiTitleAdapter(dataList, getContext());
            mBanner2.setAdapter(mTitleAdapter);
            mBanner2.setIndicator(new RectangleIndicator(getContext()));
            mBanner2.setIndicatorSelectedWidth(BannerUtils.dp2px(10));
            mBanner2.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
            mBanner2.setIndicatorNormalWidth(BannerUtils.dp2px(5));
            mBanner2.setIndicatorSpace(BannerUtils.dp2px(5));
            mBanner2.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, BannerUtils.dp2px(45)));
            ll_zhuanti.setVisibility(View.VISIBLE);
            mBanner2.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    LoginBean loginBeanFromCache = LoginDataUtils.getLoginBeanFromCache(context);
                    String ssotoken = "";
                    if (loginBeanFromCache!=null&&loginBeanFromCache.ssotoken!=null&&!loginBeanFromCache.ssotoken.isEmpty()) {
                        ssotoken = "ssotoken=" + loginBeanFromCache.ssotoken;
                    }
                    if (viewPagerDataList != null) {
                        // dataList is the list built in this call, so a click position always
                        // indexes the rows of the adapter it was built with.
                        SubjectListBean.SubjectBean subjectBean = dataList.get(position);
                        LogSuperUtil.i("zzhtest", subjectBean.toString());
                        if (subjectBean == null) {
                            return;
                        }
                        String url = subjectBean.subjectid;
                        String type = subjectBean.type;
                        if(type==null){
                            return;
                        }
                        // Routes by subject type: "1" opens the native detail screen, "2" the
                        // preview page with the token, "3" the subject's own link, and "4" the
                        // yearly data page for the logged-in account. A null or unknown type does
                        // nothing.
                        if (type.equals("1")) {
                            Intent intent1 = new Intent(context, SubjectDetailActivity.class);
                            intent1.putExtra("subjectid", url);
                            intent1.putExtra("title", subjectBean.title);
                            intent1.putExtra("index", 0);
                            context.startActivity(intent1);
                        } else if (type.equals("2")) {
                            Intent intent1 = new Intent(context, SubjectWebViewActivity.class);
                            String path = "https://app.pelrito.cn/share/showResourcePreview?subjectid=" + url + "&" + ssotoken;
                            LogSuperUtil.i("zzhtest", "url: " + path);
                            intent1.putExtra("url", path);
                            context.startActivity(intent1);
                        } else if (type.equals("3")) {
                            Intent intent1 = new Intent(context, SubjectWebViewActivity.class);
                            String link="";
                            if (subjectBean.ssologin.equals("1")) {
                                // The token is joined with "?" when the link has no query and with
                                // "&" when it has one: ".../page" becomes ".../page?ssotoken=abc"
                                // and ".../page?a=1" becomes ".../page?a=1&ssotoken=abc".
                                link=subjectBean.linkurl + (!subjectBean.linkurl.contains("?") ? "?" : "&") + ssotoken;
                            }else{
                                link=subjectBean.linkurl;
                            }
                            LogSuperUtil.i("zzhtest", "url: " + link);
                            intent1.putExtra("url", link);
                            context.startActivity(intent1);
                        } else if (type.equals("4")) {
                            // The yearly page needs a token, a cached login and its account. If
                            // any is missing the login dialog is shown instead.
                            if (TextUtils.isEmpty(CountryLibraryApplication.token) || loginBeanFromCache == null
                                    || loginBeanFromCache.account == null) {
                                showLoginDialog();
                                return;
                            }
                            Intent intent1 = new Intent(context, SubjectWebViewActivity.class);
                            String path="https://app.pelrito.cn/atlas/yeardata.html?code=" + loginBeanFromCache.account + "&fromAPP=APP";
                            LogSuperUtil.i("zzhtest", "url: " + path);
                            intent1.putExtra("url", path);
                            context.startActivity(intent1);
                        }


                    }
                }
            });
        }
    }

    // Shows the image URL from the response's "image" field only when "result" is true. A false
    // result, bad JSON or a failed request leaves article_iv as it was.
    private void getWenjinImage() {
        OkHttpUtil.getInstance().getToo("http://app.pelrito.cn/app/wjdynamics/get", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean result1 = jsonObject.getBoolean("result");
                    if (result1) {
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

    private void getdata() {
        LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mActivity);
        if (loginBean != null) {
            String deviceId = loginBean.account;
        }
    }

    // Slides the floating button back to its layout position over 700ms, for when scrolling starts
    // from the bottom.
    private void showFromBottom()
    {
        floatingActionButton.animate().translationY(0).setDuration(700).start();

    }
    // Moves the floating button 500px down over one second so it is out of the way at the end of
    // the page.
    private void disMissTOBottom()
    {
        floatingActionButton.animate().translationY(500).setDuration(1000).start();
    }
    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    // Logged out: shows the login text, hides and resets the avatar and clears `bean`. Logged in:
    // parses the stored "login" record into `bean` before refreshAvatar, which reads bean.type.
    private void refreshUser() {
        LogSuperUtil.i("mylogin","CountryLibraryApplication.token="+CountryLibraryApplication.token);
        if (TextUtils.isEmpty(CountryLibraryApplication.token)) {//未登录
            mTvLogin.setVisibility(View.VISIBLE);
            mIvAvatar.setVisibility(View.GONE);
            mIvAvatar.setImageResource(R.drawable.login_after1);
            bean=null;

        } else {//已登录
            mTvLogin.setVisibility(View.GONE);
            mIvAvatar.setVisibility(View.VISIBLE);
            String record = LoginDataUtils.getRecord(context, "login");
            LogSuperUtil.i("mylogin",record);
            Gson gson = new Gson();
            bean = gson.fromJson(record, LoginBean.class);
            refreshAvatar();
        }
    }
    /**
     * 登录
     */
    private void refreshLoginView() {
        LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mActivity);
        if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
            String type = loginBean.type;
            if ("JS0002".equals(loginBean.role) && !MainActivity.isType0HasNew && !MainActivity.isType2HasNew
                    && !MainActivity.isType1HasNew) {
                boolean isType3HasNew = MainActivity.isType3HasNew;
            }
        }
    }

    /**
     * 刷新头像
     */
    private void refreshAvatar() {
        String alias_name = bean.type;
        if (TextUtils.isEmpty(alias_name)) {
            if(!CountryLibraryApplication.getInstance().imgUrl.isEmpty()){
                ImageLoaderFactory.builder(context)
                        .load(CountryLibraryApplication.getInstance().imgUrl,mIvAvatar,R.drawable.login_after1,R.drawable.login_after1);
            }else{
                // 刷新头像，显示最新头像
                final String saveimagePath = LoginDataUtils.getUserAvatarPath(bean);
                File file = new File(saveimagePath);
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(saveimagePath, null);
                    mIvAvatar.setImageBitmap(bitmap);
                } else {
                    mIvAvatar.setImageResource(R.drawable.login_after1);
                }
            }

        } else {
            thirdUrl = bean.icon;
            IImageLoader imageLoader = ImageLoaderFactory.builder(this);
            LogSuperUtil.i("mylogin","刷新第三方头像，url="+thirdUrl);
            imageLoader.loadLogo(thirdUrl, mIvAvatar, R.drawable.login_after1, R.drawable.login_after1, null);
        }
    }
// Page counter moved forward by each accepted tap on the "more media" button.
int page=1;

    // Runs every home load again and refreshes the three child pages. Handler branches that call
    // onHeaderRefreshFinish end the refresh when their response arrives.
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        initData();
        fastFragment.refresh();
        fastFragment2.refresh();
        fastFragment3.refresh();
    }

    // There is no footer paging, so the footer load is closed at once.
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        homeRefreshView.onFooterLoadFinish();
    }

    // Resets the avatar to the app-wide URL, or to the default when none is set, and sets the top
    // bar to the built-in background colour.
    private void refreshSkin() {
        if (!CountryLibraryApplication.getInstance().imgUrl.isEmpty()) {
            ImageLoaderFactory.builder(context)
                    .load(CountryLibraryApplication.getInstance().imgUrl, mIvAvatar, R.drawable.login_after1, R.drawable.login_after1);
        } else {
            mIvAvatar.setImageResource(R.drawable.login_after1);
        }
        rl_top.setBackgroundColor(context.getResources().getColor(R.color.bg_01));
    }

    // ll_tip is the book-reminder bar and ll_tip2 the reader-reminder bar; parseTixing and the
    // borrow handler set their visibility.
    private LinearLayout ll_tip, ll_tip1,ll_tip2;
    ElectronAdapter electronAdapter;
    List<MediaSourceBean> listdata = new ArrayList<>();
    LikeDataEachFragment fastFragment;
    LikeDataEachFragment fastFragment2;
    LikeDataEachFragment fastFragment3;
    private List<Fragment> mFragmentList;
    private FragmentTViewPagerAdapter mPagerAdapter;
    private ViewPagerTitle2 vp_title;
    private CustomViewPager mViewPager;
    // TITLE[i] and IMG[i] describe the same tile of the resource grid, so both arrays must keep
    // the same length; init_2Part indexes IMG with TITLE's index.
    private static final String[] TITLE = {"活动预告", "我的借阅", "主题书单", "借阅排行"};

    private static final int[] IMG = {R.drawable.home_yugao, R.drawable.home_jieyue,
            R.drawable.home_shudan, R.drawable.home_paihang};
    // Icons for titles by position. An index past the end gives init_2Part an icon value of -1.
    private static final int[] IMG_ZIYUAN = {R.drawable.home_ziyuan, R.drawable.home_huodong,
            R.drawable.home_map, R.drawable.homer_borrow, R.drawable.home_reader, R.drawable.home_onli,
            R.drawable.home_net,R.drawable.home_zhuanti,};
    public static final String[] DISMISS_TITLE = {"图片","视频","数据库"};
    // Labels of the three "guess" tabs, in the order of the child pages "0" to "2" and of the
    // zy_index values.
    public static final String[] GUESS_TITLE = {"图书", "听书", "视频"};
    private ArrayList<HomeItem> mDataList = new ArrayList<>();
    // Containers toggled or filled from code: ll_like by the recommend flag, the three ll_gy*
    // containers by renderModules, and ll_zhuanti by parseZhuantiResult.
    private LinearLayout ll_gues, ll_like, ll_gy, ll_quanmin, ll_gy2,ll_zhuanti;
    TextView more_media,tv_more_like;
    ImageFilterButton iv_more_like;
    RelativeLayout floatingActionButton;

    /**
     * 解析新闻、公告的提醒标志位
     */
    private void parsenewsNoticePraise(String result, String cachedData) {
        LogSuperUtil.i("zzhtest", "新闻 公告 讲座=" + result);
        try {
            if (!result.isEmpty() && !cachedData.isEmpty()) {
                JSONArray jsonArray = new JSONArray(result);
                JSONArray cachedDataArray = new JSONArray(cachedData);
                String savedNewid = HomeDataUtils.getRecord(context, "newsid");
                String savedNoticeid = HomeDataUtils.getRecord(context, "noticeid");
                //解析第一条原数据
                JSONObject jsonObjectNews = (JSONObject) jsonArray.get(0);
                JSONObject cachedObjectNews = (JSONObject) cachedDataArray.get(0);
                String realNewNewsId = (String) jsonObjectNews.get("newsid");
                String newNewsid = (String) cachedObjectNews.get("newsid");
                home_Newsid = realNewNewsId;
                // A red point is hidden only when the fresh id equals both the stored id and the
                // id saved when the list was last opened. Fresh "42", stored "42", saved "41"
                // shows the point until the user opens the list, which saves "42".
                if (realNewNewsId.equals(newNewsid) && realNewNewsId.equals(savedNewid)) {
                    news_redpoint.setVisibility(View.GONE);
                    isNewsHasNew = false;
                } else {
                    news_redpoint.setVisibility(View.VISIBLE);
                    isNewsHasNew = true;
                }
                String title = (String) jsonObjectNews.get("title");
                if (title != null) {
                    // Html.fromHtml renders tags and entities in the headline, so markup in a
                    // title is not shown as literal text.
                    Spanned spanned = Html.fromHtml(title);
                    t_news.setText(spanned);
                }
                String src = (String) jsonObjectNews.get("src");
                ImageLoaderFactory.builder(getContext()).load(src, news_iv, R.drawable.news_default_ico, R.drawable.news_default_ico);

                //解析第二条公告
                JSONObject jsonObjectNotice = (JSONObject) jsonArray.get(1);
                JSONObject cachedObjectNotice = (JSONObject) cachedDataArray.get(1);
                String realNewNoticeid = (String) jsonObjectNotice.get("noticeid");
                String newNoticeid = (String) cachedObjectNotice.get("noticeid");
                home_Noticeid = realNewNoticeid;
                if (realNewNoticeid.equals(newNoticeid) && realNewNoticeid.equals(savedNoticeid)) {
                    notice_redpoint.setVisibility(View.GONE);
                    isNoticeHasNew = false;
                } else {
                    notice_redpoint.setVisibility(View.VISIBLE);
                    isNoticeHasNew = true;
                }
                // 公告
                String title1 = (String) jsonObjectNotice.get("title");
                if (title1 != null) {
                    Spanned spanned = Html.fromHtml(title1);
                    notice_tv.setText(spanned);
                    t_not.setText(spanned);
                } else {
                    // No notice title: the no-content background stands in for text.
                    notice_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_content_bg));
                }
                if (isNewsHasNew || isNoticeHasNew || isPreviewHasNew) {
                    mainActivity.home_redpoint.setVisibility(View.GONE);    //圆点小红点不再显示；
                } else {
                    mainActivity.home_redpoint.setVisibility(View.GONE);
                }
            } else if (result.isEmpty() && !cachedData.isEmpty()) {
                // 使用缓存
                JSONArray cachedDataArray = new JSONArray(cachedData);
                JSONObject cachedObjectNews = (JSONObject) cachedDataArray.get(0);
                home_Newsid = (String) cachedObjectNews.get("newsid");
                news_redpoint.setVisibility(View.GONE);

                String src = (String) cachedObjectNews.get("src");
                ImageLoaderFactory.builder(getContext()).load(src, news_iv, R.drawable.news_default_ico, R.drawable.news_default_ico);

                JSONObject cachedObjectNotice = (JSONObject) cachedDataArray.get(1);
                home_Noticeid = (String) cachedObjectNotice.get("noticeid");
                notice_redpoint.setVisibility(View.GONE);

                String title = (String) cachedObjectNews.get("title");
                String title1 = (String) cachedObjectNotice.get("title");
                notice_tv.setText(title1);
                t_news.setText(title);
                t_not.setText(title1);
                isNewsHasNew = false;
                isNoticeHasNew = false;
                isPreviewHasNew = false;
                mainActivity.home_redpoint.setVisibility(View.GONE);
            } else if (!result.isEmpty() && cachedData.isEmpty()) {
                // Fresh-only path, as on first launch: every item counts as new and both red
                // points show.
                JSONArray jsonArray = new JSONArray(result);
                JSONObject jsonObjectNews = (JSONObject) jsonArray.get(0);
                home_Newsid = (String) jsonObjectNews.get("newsid");
                news_redpoint.setVisibility(View.VISIBLE);
                String src = (String) jsonObjectNews.get("src");
                ImageLoaderFactory.builder(getContext()).load(src, news_iv, R.drawable.news_default_ico, R.drawable.news_default_ico);

                String title = (String) jsonObjectNews.get("title");
                if (title != null) {
                    Spanned spanned = Html.fromHtml(title);
                    t_news.setText(spanned);
                }
                JSONObject jsonObjectNotice = (JSONObject) jsonArray.get(1);
                home_Noticeid = (String) jsonObjectNotice.get("noticeid");
                notice_redpoint.setVisibility(View.VISIBLE);
                String title1 = (String) jsonObjectNotice.get("title");
                if (title1 != null) {
                    Spanned spanned = Html.fromHtml(title1);
                    notice_tv.setText(spanned);
                    t_not.setText(spanned);
                } else {
                    notice_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_content_bg));
                }
                isNewsHasNew = true;
                isNoticeHasNew = true;
                isPreviewHasNew = true;
                mainActivity.home_redpoint.setVisibility(View.GONE);
            } else if (result.isEmpty() && cachedData.isEmpty()) {
                // 无缓存数据，清除显示
                ImageLoaderFactory.builder(context).load(R.drawable.news_default_ico, news_iv);
                notice_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_content_bg));
                praise_tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.no_content_bg));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析文津荐读图片
     */
    private void parsearticleImage(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            Object picUrl = jsonObject.get("result");

            ImageLoad imageLoad = ImageLoad.newInstance(context);
            imageLoad.displayImage(picUrl.toString(), article_iv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // Three lists filled by getGuessData with generated entries of types 1, 2 and 3.
    private ArrayList<BookData> listdate_caj=new ArrayList<>();
    private ArrayList<BookData> listdate_book= new ArrayList<>();
    private ArrayList<BookData> listdate_journal=new ArrayList<>();
    /**
     * 文章内容
     */
    private void parsearticleContent(String result) {
        try {
            Gson gson = new Gson();
            ArticleContentBean articleContent = gson.fromJson(result, ArticleContentBean.class);
            LogSuperUtil.i("zzhtest", "问津诵读"+result);
            String date = (wjdate = articleContent.wjdate);
            String[] splitWjDate = date.split("-");
            // Week and calendar text are set only for a date made of three "-"-separated parts,
            // converted with Integer.parseInt. Any conversion error is swallowed and those two
            // views keep their previous text.
            if (splitWjDate.length == 3) {
                try {
                    String dateToWeek = LunarDate.dateToWeek(wjdate);
                    week.setText(dateToWeek);
                    String oneDay = LunarDate.oneDay2(Integer.parseInt(splitWjDate[0]), Integer.parseInt(splitWjDate[1]), Integer.parseInt(splitWjDate[2]));
                    tv_date.setText(oneDay);
                } catch (Exception e) {

                }
            }
            time.setText(articleContent.wjdate);
            sc_title.setText(articleContent.shiju);
            sc_author.setText(articleContent.sjsource);
            md_title.setText(articleContent.geyan);
            md_author.setText(articleContent.gysource);
            article_title.setText(Html.fromHtml(articleContent.shiju));
            // The translated line is shown with the "(译) " prefix in front and rendered as HTML.
            article_content.setText(Html.fromHtml("(译) " + articleContent.sjyiwen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析bannner数据
     */
    private void parseViewPagerData(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            viewPagerDataList.clear();
            images.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject homeViewPagerDataJsonObject = (JSONObject) jsonArray.get(i);
                Gson gsonHomeViewPager = new Gson();
                HomeViewPagerDataBean bean = gsonHomeViewPager.fromJson(homeViewPagerDataJsonObject.toString(), HomeViewPagerDataBean.class);
                if (bean != null) {
                    viewPagerDataList.add(bean);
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

    // Holds at most the first three banner beans, refilled on each parseAdvert call.
    private ArrayList<HomeViewPagerDataBean> list = new ArrayList<HomeViewPagerDataBean>();

    /**
     * 解析轮播广告
     */
    private void parseAdvert(ArrayList<HomeViewPagerDataBean> viewPagerDataList) {
        list.clear();
        for (int i = 0; i < viewPagerDataList.size(); i++) {
            HomeViewPagerDataBean bean = viewPagerDataList.get(i);
            String image = bean.src;
            if (!image.contains("http")) {
                image = "https://app.pelrito.cn/images/" + image;
            }

            //images的长度 要和图片的长度对应
            bean.netUrl = image;
            images.add(image);
        }
        // Copies the first min(3, size) beans: five ads give three, two give two, one gives one.
        if (viewPagerDataList.size() >= 3) {
            list.add(viewPagerDataList.get(0));
            list.add(viewPagerDataList.get(1));
            list.add(viewPagerDataList.get(2));
        } else if (viewPagerDataList.size() == 2) {
            list.add(viewPagerDataList.get(0));
            list.add(viewPagerDataList.get(1));
        } else if (viewPagerDataList.size() == 1) {
            list.add(viewPagerDataList.get(0));
        }
        // Glide loads each image with a loading placeholder and thumbnail and rounds the corners
        // with a 30px radius.
        mBanner.setAdapter(new BannerImageAdapter<String>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                //图片加载自己实现
                Glide.with(holder.itemView).load(data.toString())
                        .placeholder(R.drawable.loading)
                        .thumbnail(Glide.with(holder.itemView).load(R.drawable.loading))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                        .into(holder.imageView);
            }
        });
        mBanner.setIndicator(new RectangleIndicator(getContext()));
        mBanner.setIndicatorSelectedWidth(BannerUtils.dp2px(10));
        mBanner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
        mBanner.setIndicatorNormalWidth(BannerUtils.dp2px(5));
        mBanner.setIndicatorSpace(BannerUtils.dp2px(5));
        // An empty or malformed skin colour is replaced by the default before Color.parseColor,
        // which would throw on an invalid string.
        if (TextUtils.isEmpty(jingangDotColor) || !isValidColor(jingangDotColor)){
            jingangDotColor = "#108b96";
        }
        mBanner.setIndicatorSelectedColor(Color.parseColor(jingangDotColor));
        mBanner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, BannerUtils.dp2px(15)));
        // Banner clicks go to OnBannerClick, which indexes viewPagerDataList with the clicked
        // position.
        mBanner.setOnBannerListener(this);
    }

    /**
     * 颜色判断
     */
    private boolean isValidColor(String str) {
        return str != null && str.matches("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");
    }

    /**
     * 点击事件
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_goin_tv:
            case R.id.article_ll:
            case R.id.ll_wenjin:
            case R.id.more_wj:
                // wjdate is null until parsearticleContent has run once, in which case the reader
                // opens with no date extra value.
                Intent intent = new Intent(context, WenjinReadActivity.class);
                intent.putExtra("date", wjdate);
                startActivity(intent);
                break;
            case R.id.iv_avatar_home:
                startActivity(new Intent(mActivity, PersonMessageActivity.class));
                break;
            case R.id.tv_more_like:
            case R.id.iv_more_like:
                // Opens the resource list matching the last tapped tab. Each type is checked
                // against getCanOpen first, and a closed type gets a toast.
                if(zy_index==0){
                    if(CountryLibraryApplication.getCanOpen(0)) {
                        Intent intent_tushu = new Intent(context, ElectronicResourcesBookActivity_V2.class);
                        intent_tushu.putExtra("type", 0);
                        intent_tushu.putExtra("title", "图书");
                        startActivity(intent_tushu);
                    }else{
                        Toast.makeText(context,"该功能暂时关闭",Toast.LENGTH_SHORT).show();
                    }

                }else if(zy_index==1){
                    if(CountryLibraryApplication.getCanOpen(1)) {
                        Intent intent_tingshu = new Intent(context, ElectronicResourcesBookActivity_V2.class);
                        intent_tingshu.putExtra("type", 1);
                        intent_tingshu.putExtra("title", "听书");
                        startActivity(intent_tingshu);
                    }else{
                        Toast.makeText(context,"该功能暂时关闭",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if(CountryLibraryApplication.getCanOpen(2)) {
                        Intent intent_shipin = new Intent(context, ElectronicResourcesBookActivity_V2.class);
                        intent_shipin.putExtra("type", 2);
                        intent_shipin.putExtra("title", "视频");
                        startActivity(intent_shipin);
                    }else{
                        Toast.makeText(context,"该功能暂时关闭",Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.ll_news:
            case R.id.rl_new:
                // Opening news hides its red point and saves the current newest id as seen, so the
                // next parse only shows the point for a different id.
                startActivity(new Intent(context, NLCNewsListActivity.class));
                news_redpoint.setVisibility(View.GONE);
                HomeDataUtils.putRecord(context, "newsid", home_Newsid);
                isNewsHasNew = false;
                if (isNoticeHasNew || isPreviewHasNew) {
                    mainActivity.home_redpoint.setVisibility(View.GONE);
                } else {
                    mainActivity.home_redpoint.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_notice:
            case R.id.rl_not:
                startActivity(new Intent(context, NoticeActivity.class));
                notice_redpoint.setVisibility(View.GONE);
                HomeDataUtils.putRecord(context, "noticeid", home_Noticeid);
                isNoticeHasNew = false;
                if (isNewsHasNew || isPreviewHasNew) {
                    mainActivity.home_redpoint.setVisibility(View.GONE);
                } else {
                    mainActivity.home_redpoint.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_praise:
                startActivity(new Intent(context, LecturePreviewActivity.class));
                praise_redpoint.setVisibility(View.GONE);
                HomeDataUtils.putRecord(context, "trailerid", home_Trailerid);
                isPreviewHasNew = false;
                if (isNewsHasNew || isNoticeHasNew) {
                    mainActivity.home_redpoint.setVisibility(View.GONE);
                } else {
                    mainActivity.home_redpoint.setVisibility(View.GONE);
                }
                break;
            case R.id.search_ll:
                Intent intent2 = new Intent(context, SearchGuideActivity_v1.class);
                intent2.putExtra("flag", "1");
                startActivity(intent2);
                break;
            case R.id.scan_ll:
                checkCameraPermission();
                break;
            case R.id.login:
                Intent intent4 = new Intent(context, LogInActivity.class);
                startActivity(intent4);
                break;
            case R.id.more_zt:
                Intent intent7 = new Intent(context, WebViewActivity.class);
                intent7.putExtra("url", "http://m.pelrito.cn/#/projectList");
                intent7.putExtra("title", "专题");
                startActivity(intent7);
                break;
            case R.id.ll_tip2:
            case R.id.ll_tip:
                // Joins the tip ids with commas, for example ["7","9"] becomes "7,9", and reports
                // them as opened. The book bar then opens the borrow screen and the reader bar
                // switches to the personal tab; each bar hides itself locally.
                StringBuilder ids=new StringBuilder();
                if(v.getId()==R.id.ll_tip){
                    for(int i=0;i<tushuIds.size();i++){
                        if(i==tushuIds.size()-1){
                            ids.append(tushuIds.get(i));
                        }else{
                            ids.append(tushuIds.get(i));
                            ids.append(",");
                        }
                    }
                    LogSuperUtil.i("zzhtest","ids==="+ids);
                    removeTixing(ids.toString());
                    Intent intent6 = new Intent(context, BorrowActivity.class);
                    startActivity(intent6);
                    ll_tip.setVisibility(View.GONE);
                }else{
                    for(int i=0;i<duzheIds.size();i++){
                        if(i==duzheIds.size()-1){
                            ids.append(duzheIds.get(i));
                        }else{
                            ids.append(duzheIds.get(i));
                            ids.append(",");
                        }
                    }
                    LogSuperUtil.i("zzhtest","ids==="+ids);
                    removeTixing(ids.toString());
                    MainActivity.getInstance().toPersonFrgment();
                    ll_tip2.setVisibility(View.GONE);
                }
                break;
            // Records the barcode of every entry in showBorrowingList under neverShowed, not the
            // list passed to showAlterDialog, so the two must be kept in step.
            case R.id.nevershow:
                dialog.dismiss();
                for (BorrowingBean bean : showBorrowingList) {
                    HomeDataUtils.putBorrowData(context, "neverShowed", bean.z30_barcode);
                }
                break;
            case R.id.ok:
                dialog.dismiss();
                break;
        }
    }

    // Every activity result goes through doResult, which acts only on the scanner's request code.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        doResult(requestCode, resultCode, data);
    }

    /**
     * 扫描结果
     */
    private void doResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CPATURE_ACTIVITY) {// 二维码
            if (data != null) {
                String scanResult = data.getStringExtra("result");
                if (scanResult != null) {
                    LogSuperUtil.i("zzhtest", "二维码="+scanResult);
                    LogSuperUtil.i(homeFragment, scanResult);
                    if (scanResult.contains("magazineId")) {// 远读杂志
                        checkPermissionReadPhone1(scanResult);// 权限
                    } else if (scanResult.length() == 13) {//ISBN码
                        Intent intent2 = new Intent(context, OPACResultActivity.class);
                        intent2.putExtra("keyword", scanResult);
                        startActivity(intent2);
                    } else if (scanResult.contains("app.pelrito.cn/nlcapp/nlcdown.html") && scanResult.contains("resId") && scanResult.contains("resType")) {

                        // resId is read as a long and resType as an int, then wrapped in a
                        // ColumnResEty for the SDK's detail screen.
                        Uri u = Uri.parse(scanResult);
                        String resId=u.getQueryParameter("resId");
                        String resType=u.getQueryParameter("resType");
                        long l_resId = Long.parseLong(resId);
                        int i_resType = Integer.parseInt(resType);

                        ColumnResEty temp = new ColumnResEty();
                        temp.setResType(i_resType);
                        temp.setResId(l_resId);
                        IntentClient.gotoDetailsAct(mActivity, temp);

                    } else if (scanResult.contains("app.pelrito.cn/nlcapp/nlcdown.html")) {//扫码实名登录
                        // The scan-login token is the last 32 characters of the scanned URL.
                        String finalS = scanResult.substring(scanResult.length() - 32);
                        LogSuperUtil.i("zzhtest", "11扫码登录取的token=" + finalS);
                        if (TextUtils.isEmpty(CountryLibraryApplication.token)) {// 未登录
                            CommonUtils.showNotLoginAlertDialog(context,
                                    getResources().getString(R.string.login_please));
                        } else {
                            String alias_name = bean.type;
                            String role = bean.role;
                            // Scan login is refused only for an account with a non-empty type and
                            // role "0000". Otherwise the code is confirmed with scanQRcode, the
                            // stored username and MD5 of the password request an access token, and
                            // a non-empty token opens ScanActivity with both the access token and
                            // the scanned token.
                            if (TextUtils.isEmpty(alias_name)|| !"0000".equals(role)) {
                                LogSuperUtil.i("zzhtest", "22扫码登录取的token=" + finalS);
                                ScanQRcodeRequestUtil.scanQRcode(finalS, "true",new OkHttpUtil.MyOkHttpCallBack() {
                                    @Override
                                    public void onSucc(String result) {
                                        LogSuperUtil.i("zzhtest", "scanQRcode" + result);
                                        String userName = LoginDataUtils.getRecord(mActivity, "username");
                                        String password = LoginDataUtils.getRecord(mActivity, "password");
                                        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                                            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                                                String md5Pw = MD5Util.getMD5Str(password);
                                                ScanQRcodeRequestUtil.getAccesstoken(userName, md5Pw, new OkHttpUtil.MyOkHttpCallBack() {
                                                    @Override
                                                    public void onSucc(String result) {
                                                        LogSuperUtil.i("zzhtest", "ssotoken=" + result);
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(result);
                                                            if (jsonObject.has("success")) {
                                                                boolean success = jsonObject.getBoolean("success");
                                                                if (success) {
                                                                    if (jsonObject.has("result")) {
                                                                        JSONObject resultObj = jsonObject.getJSONObject("result");
                                                                        if (resultObj.has("accessToken")) {
                                                                            String accessToken = resultObj.getString("accessToken");
                                                                            if (!TextUtils.isEmpty(accessToken)) {
                                                                                Intent intent = new Intent();
                                                                                intent.putExtra("access_token", accessToken);
                                                                                intent.putExtra("token", finalS);
                                                                                //此处进行sdk跳转
                                                                                intent.setClass(mActivity, ScanActivity.class);
                                                                                startActivity(intent);
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // A success flag without a "result" object shows the
                                                                        // error dialog; a success flag of false shows
                                                                        // nothing.
                                                                        CommonUtils.showCommonAlertDialog(mActivity, "获取ssotoken失败,错误码SFS011");
                                                                    }
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFail(String msg) {
                                                        LogSuperUtil.i("zzhtest", "ssotoken=" + msg);
                                                        CommonUtils.showCommonAlertDialog(mActivity, "获取ssotoken失败,错误码SFS011");
                                                    }
                                                });
                                            }
                                        } else {
                                            // Without a stored username and password no access
                                            // token can be requested, so the account is reported
                                            // as unable to scan in.
                                            CommonUtils.showCommonAlertDialog(mActivity, "此账号暂不支持扫码登录");
                                        }
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        LogSuperUtil.i("zzhtest", "scanQRcode" + msg);
                                        CommonUtils.showCommonAlertDialog(mActivity, "获取ssotoken失败,错误码SFS011");
                                    }
                                });
                            } else {// 第三方账号
                                LogSuperUtil.i("zzhtest", "2222222");
                                CommonUtils.showCommonAlertDialog(mActivity, "第三方账号暂不支持扫码登录");
                            }
                        }
                    } else if (scanResult.contains("http")) {//链接
                        Intent intent5 = new Intent(context, HomeWebViewActivity.class);
                        intent5.putExtra("url", scanResult);
                        intent5.putExtra("title", "");
                        startActivity(intent5);
                    } else {
                        Intent resultIntent = new Intent(mActivity,
                                CaptureResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("result", data.getStringExtra("result"));
                        resultIntent.putExtras(bundle);
                        startActivity(resultIntent);
                    }
                }
            }
        }
    }
    // Logs the SDK in and then navigates by ff: "1" books, "2" listening, "3" video, "4" pictures;
    // any other value navigates nowhere. With stored credentials a fresh token is requested, and a
    // reply without "access_token" or a failed request falls back to the cached ssotoken. Without
    // stored credentials it navigates directly with no SDK login.
    public void getSsotokenLogin(final String ff) {
        String userName = LoginDataUtils.getRecord(mActivity, "username");
        String password = LoginDataUtils.getRecord(mActivity, "password");
        LogSuperUtil.i("zzhtest", "username=" + userName);
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            ScanQRcodeRequestUtil.getNewssotokendata(userName, password, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String result) {
                    LogSuperUtil.i("zzhtest", "获取ssotoken成功" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("access_token")) {
                            String subjectsToken = jsonObject.getString("access_token");
                            // This reads the cached login's role without a null check, so a cached
                            // login must exist whenever credentials are stored.
                            String role = LoginDataUtils.getLoginBeanFromCache(context).role;
                            LogSuperUtil.i("zzhtest", "role=" + role);
                            LongQianSdkUtils.login("", "", subjectsToken, role);
                            switch (ff) {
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
                        }else{
                            LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(context);
                            String role = loginBean.role;
                            String subjectsToken = loginBean.ssotoken;
                            LogSuperUtil.i("zzhtest", "role=" + role);
                            LongQianSdkUtils.login("", "", subjectsToken, role);
                            switch (ff) {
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
                        } catch(JSONException e){
                            e.printStackTrace();
                        }
                }

                @Override
                public void onFail(String msg) {
                    LogSuperUtil.i("zzhtest","获取ssotoken失败"+msg);
                    LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(context);
                    String role = loginBean.role;
                    String subjectsToken = loginBean.ssotoken;
                    LogSuperUtil.i("zzhtest", "role=" + role);
                    LongQianSdkUtils.login("", "", subjectsToken, role);
                    switch (ff) {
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
            switch (ff) {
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
    private String cnki_url = "http://192.168.100.106:8888/mcnki/default?t=YOUR_ACCESS_TOKEN";

    /**
     * 事件通知
     */
    public void onEventMainThread(ScanEvent scanInfo) {
        String scanConnect = scanInfo.isConnect();
        boolean background = scanInfo.isBackGround();
        LogSuperUtil.i("zzhtest", "扫描传递的数据=" + scanConnect + "isbackground=" + background);
        if(!TextUtils.isEmpty(scanConnect)&&!background){
            if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                startActivity(new Intent(mActivity, LogInActivity.class));
            }else{
                String alias_name = bean.type;
                String role = bean.role;
                // The same refusal rule as doResult: a non-empty account type together with role
                // "0000" cannot scan in.
                if (!TextUtils.isEmpty(alias_name)&&"0000".equals(role)){
                    LogSuperUtil.i("zzhtest", "2222222");
                    Toast.makeText(mActivity, "第三方账号暂不支持扫码登录",Toast.LENGTH_SHORT).show();
                }else{
                    ScanQRcodeRequestUtil.scanQRcode(scanConnect, "true",new OkHttpUtil.MyOkHttpCallBack() {
                        @Override
                        public void onSucc(String result) {
                            LogSuperUtil.i("zzhtest", "scanQRcode" + result);
                            String userName = LoginDataUtils.getRecord(mActivity, "username");
                            String password = LoginDataUtils.getRecord(mActivity, "password");
                            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                                    String md5Pw = MD5Util.getMD5Str(password);
                                    ScanQRcodeRequestUtil.getAccesstoken(userName, md5Pw, new OkHttpUtil.MyOkHttpCallBack() {
                                        @Override
                                        public void onSucc(String result) {
                                            LogSuperUtil.i("zzhtest", "ssotoken=" + result);
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                if (jsonObject.has("success")) {
                                                    boolean success = jsonObject.getBoolean("success");
                                                    if (success) {
                                                        if (jsonObject.has("result")) {
                                                            JSONObject resultObj = jsonObject.getJSONObject("result");
                                                            if (resultObj.has("accessToken")) {
                                                                String accessToken = resultObj.getString("accessToken");
                                                                if (!TextUtils.isEmpty(accessToken)) {
                                                                    Intent intent = new Intent();
                                                                    intent.putExtra("access_token", accessToken);
                                                                    intent.putExtra("token", scanConnect);
                                                                    //此处进行sdk跳转
                                                                    intent.setClass(mActivity, ScanActivity.class);
                                                                    startActivity(intent);
                                                                }
                                                            }
                                                        } else {
                                                            Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } else {
                                                    // A reply with no "success" key gets the same error
                                                    // toast here; doResult shows nothing in that case.
                                                    Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            LogSuperUtil.i("zzhtest", "ssotoken=" + msg);
                                            Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                Toast.makeText(mActivity, "此账号暂不支持扫码登录", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            LogSuperUtil.i("zzhtest", "scanQRcode" + msg);
                            Toast.makeText(mActivity, "获取ssotoken失败,错误码SFS011", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    // 长乾资源扫码事件
    public void onEventMainThread(LongQianScanEvent scanInfo) {
        long resIds = scanInfo.isresId();
        int resType = scanInfo.isresType();
        boolean isBackGround = scanInfo.isBackGround();
        LogSuperUtil.i("zzhtest", "resId=" + resIds + "resType=" + resType);
        if(!TextUtils.isEmpty(""+resIds)&&!TextUtils.isEmpty(""+resType)&&!isBackGround){
            ColumnResEty temp = new ColumnResEty();
            temp.setResType(resType);
            temp.setResId(resIds);
            IntentClient.gotoDetailsAct(mActivity, temp);
        }
    }

    // Refreshes the login state first so `bean` is current, then updates the login view, reloads
    // data and fetches fresh tips.
    public void onEventMainThread(LoginEvent eventInfo) {
        LogSuperUtil.i("zzhtest", "HomeFragment-----------------------loginEvent=" + eventInfo);
        refreshUser();
        refreshLoginView();
        getdata();
        getTixing();
    }
    /**
     * 更换头像EVENT
     */

    public void onEventMainThread(AvatarEvent eventInfo) {
        // 刷新头像
        refreshAvatar();
    }

    // Unregisters the sticky registration made in createView so events stop reaching views that no
    // longer exist; a recreated view registers again.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private ArrayList<BratevelBean> doolandsdkList;

    // With a skin active, copies the skin icon URLs, dot colours, search colours and images,
    // paints the top area and floating button, and loads backgrounds with Glide. Whether skinned
    // or not, it then rebuilds the tile data and both grids.
    public void changeHomeSkin() {
        LogSuperUtil.i("zzhtest", "更新homefragment样式"+CountryLibraryApplication.hasSkin);
        if (CountryLibraryApplication.hasSkin) {
            headImage = CountryLibraryApplication.headImage;

            URL_ZIYUAN.add(CountryLibraryApplication.jingangResourceIcon);
            URL_ZIYUAN.add(CountryLibraryApplication.jingangNewactivityIcon);
            URL_ZIYUAN.add(CountryLibraryApplication.jingangDaxiIcon);
            URL_ZIYUAN.add(CountryLibraryApplication.jingangJieyueIcon);
            URL_ZIYUAN.add(CountryLibraryApplication.jingangDuzhezhinanIcon);
            URL_ZIYUAN.add(CountryLibraryApplication.jingangBanzhengIcon);//在线办证
            URL_ZIYUAN.add(CountryLibraryApplication.jingangWendaIcon);//智能问答
            URL_ZIYUAN.add(CountryLibraryApplication.jingangZhuantiIcon);//专题
            bannerDotColor = CountryLibraryApplication.lunboBackColor;
            jingangDotColor = CountryLibraryApplication.jingangIconColor;
            searchBackColor = CountryLibraryApplication.searchBackColor;
            searchFillColor = CountryLibraryApplication.searchFillColor;
            searchBackImg = CountryLibraryApplication.searchBackImg;
            // Color.parseColor throws on an invalid string, and these search colours are not
            // checked first.
            rl_top.setBackgroundColor(Color.parseColor(searchBackColor));
            searchBackRl.setBackgroundColor(Color.parseColor(searchBackColor));
            top_view.setBackgroundColor(Color.parseColor(searchBackColor));

            searchll.setBackgroundColor(context.getResources().getColor(R.color.bg_03));
            // The cast requires the float_image layout to use a shape drawable as its background.
            GradientDrawable buttonDrawable = (GradientDrawable) floatingActionButton.getBackground();
            String qrcodeBackColor = CountryLibraryApplication.qrcodeBackColor;
            if (qrcodeBackColor != null && !qrcodeBackColor.isEmpty()) {
                buttonDrawable.setColor(Color.parseColor(qrcodeBackColor));
            } else {
                buttonDrawable.setColor(Color.parseColor("#108B96"));
            }
            GlideLoadUtils.getInstance().glideLoad(mActivity, CountryLibraryApplication.wenjinIcon, wjIcon, 0);
            // Glide.with(this) ties each load to this fragment's lifecycle. onLoadCleared puts the
            // built-in drawable back when a request is cleared, so no view keeps a recycled image.
            Glide.with(this)
                    .load(CountryLibraryApplication.wenjinCalendarImg)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            wjLine.setBackground(resource);
                        }
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            wjLine.setBackground(context.getResources().getDrawable(R.drawable.wj_line));
                        }
                    });
            Glide.with(this)
                    .load(CountryLibraryApplication.infoIcon)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            zixunTv.setBackground(resource);
                        }
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            zixunTv.setBackground(context.getResources().getDrawable(R.drawable.bg_img_zixun));
                        }
                    });

            Glide.with(this)
                    .load(CountryLibraryApplication.homeBackImg)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            homeBg.setBackground(resource);
                        }
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            homeBg.setBackground(context.getResources().getDrawable(R.drawable.bg_home));
                        }
                    });
            Glide.with(this)
                    .load(searchBackImg)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            getButtonBackIv.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            getButtonBackIv.setBackground(context.getResources().getDrawable(R.drawable.iv_bg_bl));
                        }
                    });

            searchll.setBackgroundColor(Color.parseColor(searchFillColor));
            // Takes the app-wide tile list, which init_2Part then clears and refills from TITLE.
            mDataList = CountryLibraryApplication.mDataList;
        }
        init_2Part();
        refyAdapter();
        refyAdapter1();
    }

    // Clears the three lists and fills them with generated titles: three type-1 items, two type-2
    // items and five type-3 items.
    private void getGuessData() {
        listdate_caj.clear();
        listdate_book.clear();
        listdate_journal.clear();
        for (int i = 0; i < 3; i++) {
            BookData bookData = new BookData(1);
            bookData.setTitle("一组" + i);
            listdate_caj.add(bookData);
        }
        for (int i = 0; i < 2; i++) {
            BookData bookData = new BookData(2);
            bookData.setTitle("二组" + i);
            listdate_book.add(bookData);
        }
        for (int i = 0; i < 5; i++) {
            BookData bookData = new BookData(3);
            bookData.setTitle("三组" + i);
            listdate_journal.add(bookData);
        }
    }

    // Builds the four-column resource grid over mDataList. Taps switch on each tile's title text,
    // so only titles matching a case below do anything. Book and picture tiles go through
    // getSsotokenLogin so the SDK login runs before navigation.
    private void refyAdapter() {
        mLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        LongqianRecouseUils.addLongQianStr(mDataList);
        ((MainActivity) mActivity).refashSkin();
        recyclerview_free.setLayoutManager(mLayoutManager);
        homeAdapter = new HomeOverAdapter(R.layout.home_item_view, mDataList);
        homeAdapter.openLoadAnimation();
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String title = mDataList.get(position).getTitle();
                switch (title) {
                    case "专题": {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", "http://m.pelrito.cn/#/projectList");
                        intent.putExtra("title", "专题");
                        startActivity(intent);
                        break;
                    }
                    case "听书":
                        if (CountryLibraryApplication.getCanOpen(1)) {
                            Intent intent = new Intent(context, ElectronicResourcesBookActivity_V2.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("title", "听书");
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "该功能暂时关闭", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "图书":
                        getSsotokenLogin("1");
                        break;
                    case "图片":
                        getSsotokenLogin("4");
                        break;
                    // Role "JS0002" opens the web page; "JS0001" and "0000" get the bind-card
                    // dialog; any other role, or no login, gets the reader-card login dialog.
                    case "学术":
                        if (bean != null) {
                            if ("JS0002".equals(bean.role)) {
                                Intent intent = new Intent(context, HomeWebViewActivity.class);
                                intent.putExtra("url", cnki_url);
                                intent.putExtra("title", "手机知网");
                                startActivity(intent);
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
                    case "期刊":
                        Toast.makeText(context, "该功能已关闭", Toast.LENGTH_SHORT).show();
                        break;
                    case "视频":
                        if (CountryLibraryApplication.getCanOpen(2)) {
                            Intent intent = new Intent(context, ElectronicResourcesBookActivity_V2.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("title", "视频");
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "该功能暂时关闭", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "记忆":
                        ((MainActivity) mActivity).sendAccessLog("14", "14", "记忆");
                        MemoryUtils.MemoryStartActivity(mActivity);
                        break;
                    case "公开课": {
                        Intent intent = new Intent(context, HomePublicBookActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case "数据库": {
                        Intent intent = new Intent(context, HomeResourceNewActivity.class);
                        startActivity(intent);
                        break;
                    }
                    // Only roles "JS0002" and "JS0001" may open the picture-book screen; everyone
                    // else, including logged-out users, gets the real-name login dialog.
                    case "连环画":
                        if (bean != null) {
                            if (!"JS0002".equals(bean.role) && !"JS0001".equals(bean.role)) {
                                showRealNameLoginReaderCardDialog();
                            } else {
                                Intent intent = new Intent(context, HomePicActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            showRealNameLoginReaderCardDialog();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerview_free.setAdapter(homeAdapter);
        recyclerview_free.setNestedScrollingEnabled(false);
    }

    // pageCount = ceil(size / pageSize), so 8 shortcuts at 5 per page give 2 pages. Each page gets
    // its own GridView with the whole list, its page index and the page size.
    private void refyAdapter1() {
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, mPager, false);
            gridView.setAdapter(new GridViewAdapter(getContext(), mDatas, i, pageSize));
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 加上当前页的偏移得到在数据列表中的位置
                    int pos = position + curIndex * pageSize;
                    String name = mDatas.get(pos).getName();
                    switch (name) {
                        case "专题": {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", "http://m.pelrito.cn/#/projectList");
                            intent.putExtra("title", "专题");
                            startActivity(intent);
                            break;
                        }
                        case "在线办证": {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", "http://app.pelrito.cn/online/#/index?islogin="
                                    + (TextUtils.isEmpty(CountryLibraryApplication.token) ? "0" : "1"));
                            intent.putExtra("title", "在线办证");
                            startActivity(intent);
                            break;
                        }
                        case "我的借阅": {
                            // My-borrow needs a token. Role "JS0002" opens the borrow screen, a
                            // non-empty account type asks to bind a card, and otherwise the
                            // reader-card login dialog is shown.
                            if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                                CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                                break;
                            }
                            LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mActivity);
                            String alias_name = loginBean.type;
                            if ("JS0002".equals(loginBean.role)) {
                                Intent intent = new Intent(context, BorrowActivity.class);
                                startActivity(intent);
                            } else if (!TextUtils.isEmpty(alias_name)) {
                                showBindCardDialog();
                            } else {
                                showLoginReaderCardDialog();
                            }
                            break;
                        }
                        case "数字资源":
                            MainActivity.getInstance().toResourceFrgment();
                            break;
                        case "最新活动": {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", "http://www.pelrito.cn/web/shouye/zuixinhuodong/index.shtml");
                            startActivity(intent);
                            break;
                        }
                        case "智能问答": {
                            Intent intent = new Intent(context, XWalkWebViewActivity.class);
                            intent.putExtra("url", "https://ianswer.yilinkin.com/");
                            intent.putExtra("text", "智能问答");
                            startActivity(intent);
                            break;
                        }
                        case "读者指南": {
                            Intent intent = new Intent(context, XWalkWebViewActivity.class);
                            intent.putExtra("url", "https://www.pelrito.cn/web/dzzn/dsb_kgsj/index.shtml");
                            intent.putExtra("text", "读者指南");
                            startActivity(intent);
                            break;
                        }
                        case "馆区导引": {
                            Intent intent = new Intent(context, LiteMapLocationActivity.class);
                            startActivity(intent);
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        }
        mPager.setAdapter(new ViewPagerAdapter(mPagerList));
        setOvalLayout();
    }

    // Rebuilds one dot per page and marks the first as selected, so it needs at least one page.
    // When skinned, the selected dot is tinted with bannerDotColor if it has a valid format,
    // otherwise with the default.
    public void setOvalLayout() {
        mLlDot.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.dot, null));
        }
        if (CountryLibraryApplication.hasSkin) {
            Drawable selectedDot = ContextCompat.getDrawable(context, R.drawable.dot_selected);
            if (selectedDot != null) {
                if (bannerDotColor != null && !bannerDotColor.isEmpty()) {
                    if (bannerDotColor.matches("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$")) {
                        selectedDot.setColorFilter(Color.parseColor(bannerDotColor), PorterDuff.Mode.SRC_IN);
                    } else {
                        selectedDot.setColorFilter(Color.parseColor("#108B96"), PorterDuff.Mode.SRC_IN);
                    }
                } else {
                    selectedDot.setColorFilter(Color.parseColor("#108B96"), PorterDuff.Mode.SRC_IN);
                }
            }
            mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackground(selectedDot);
        } else {
            mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        }
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Resets the dot of the previous page (curIndex), tints the new page's dot, and only
            // then stores the new index, so the next change resets the right dot.
            @Override
            public void onPageSelected(int position) {
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                Drawable selectedDot = ContextCompat.getDrawable(context, R.drawable.dot_selected);
                if (selectedDot != null) {
                    // An unset colour falls back to the default before parsing.
                    if (bannerDotColor == null || bannerDotColor.isEmpty()) {
                        bannerDotColor = "#108b96";
                    }
                    selectedDot.setColorFilter(Color.parseColor(bannerDotColor), PorterDuff.Mode.SRC_IN);
                }
                mLlDot.getChildAt(position).findViewById(R.id.v_dot).setBackground(selectedDot);
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    // Clears and rebuilds both tile lists. isDismiss always returns false, so all four TITLE
    // entries are kept. Each shortcut title takes a skin URL by index and a local icon by
    // position.
    private void init_2Part() {
        mDataList.clear();
        mDatas.clear();
        for (int i = 0; i < TITLE.length; i++) {
            HomeItem item = new HomeItem();
            item.setImageResource(IMG[i]);
            item.setTitle(TITLE[i]);
            if (!isDismiss(TITLE[i])) {
                mDataList.add(item);
            }
        }
        int titlesLength = titles.length;
        int urlSize = URL_ZIYUAN.size();
        int iconLength = IMG_ZIYUAN.length;

        for (int i = 0; i < titlesLength; i++) {
            GridModel mGridModel = null;
            int j = i;
            // If URL_ZIYUAN has no more entries than titles, entry i is used. If it has more,
            // indexes from 2 upward shift by one, capped at the last entry: with 9 URLs and 8
            // titles, i = 2 reads entry 3 and i = 7 reads entry 8. A missing entry gives an empty
            // URL.
            if (urlSize <= titlesLength) {
                j = i;
            } else {
                if (i >= 2) {
                    j = i + 1;
                    j = Math.min(j, urlSize - 1);
                }
            }
            String sizedUrl = j < urlSize ? URL_ZIYUAN.get(j) : "";
            int iconVal = i < iconLength ? IMG_ZIYUAN[i] : -1;
            if (CountryLibraryApplication.hasSkin) {
                // Under a skin, the guide tile switches to the red map icon whenever
                // jingangIconColor differs from "#108b96". The comparison is case-sensitive, so
                // "#108B96" also counts as different.
                if(titles[i].equals("馆区导引")&&!CountryLibraryApplication.jingangIconColor.equals("#108b96")){
                    mGridModel = new GridModel(titles[i], sizedUrl,
                            R.drawable.home_map_red);
                } else {
                    mGridModel = new GridModel(titles[i], sizedUrl,
                        iconVal);
                }
            } else {
                // Without a skin the tiles get no URL and show only their local icons.
                mGridModel = new GridModel(titles[i], "",
                        iconVal);
            }
            mDatas.add(mGridModel);
        }
    }

    // Its two buttons are handled by this fragment's onClick through their ids, which dismisses
    // the dialog held in the `dialog` field. Today's date is stored under ShowedTime. The size is
    // set to 310 by 303 dp after show, once the window exists.
    public void showAlterDialog(ArrayList<BorrowingBean> list) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_home_show, null);
        TextView neverShowed = (TextView) view.findViewById(R.id.nevershow);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new Adapter_HomeShow(context, list));
        neverShowed.setOnClickListener(this);
        ok.setOnClickListener(this);
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        HomeDataUtils.putRecord(context, ShowedTime, CommonUtils.getCurrentDate());
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = CommonUtils.dip2px(context, 310f);
        lp.height = CommonUtils.dip2px(context, 303f);
        dialog.getWindow().setAttributes(lp);
    }
    // Record keys: ShowedTime keeps the date the borrow dialog was last shown, and neverShowed
    // collects barcodes the user chose to hide.
    private static final String ShowedTime = "ShowedTime";
    private static final String neverShowed = "neverShowed";

    // Clears subjectList first so each response replaces the gallery. Null Gson results are
    // skipped. A tap opens the subject detail only when more than one subject is loaded, and
    // passes praisecount as an Integer when present.
    private void parseSubjectData(String result) {
        subjectList.clear();
        try {
            JSONArray jsonArray = new JSONArray(result);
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

    // 我的借阅跳转
    private void goMyJieyue() {
        if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
            CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
        } else {
            LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mActivity);
            String alias_name = loginBean.type;
            String role = loginBean.role;
            if("JS0002".equals(role)) {
                Intent intent = new Intent(context,
                        BorrowActivity.class);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(alias_name)){
                showBindCardDialog();
            } else {
                showLoginReaderCardDialog();
            }
        }
    }

    // Applies the download-over-mobile-data setting, then asks the SDK to open its fixed column
    // id; a failure shows a toast.
    private void gotoPict() {
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 143, new RequestCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                ToastUtil.showLongToast(getActivity(), "tupian");
            }

            @Override
            public void onSuccess(String data) {

            }
        });
    }

    // Applies the download setting, then opens the SDK's fixed column id; both callbacks do
    // nothing.
    private void gotoVadio() {
        checkWifi();

        IntentClient.gotoNavRelationHomeAct(getActivity(), 103, new RequestCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
            }

            @Override
            public void onSuccess(String data) {

            }
        });
    }

    // Applies the download setting and opens the listening column; a failure is only logged.
    private void gotoListen() {
        checkWifi();
        // 62 听书
        IntentClient.gotoNavRelationHomeAct(getActivity(), 62, new RequestCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                LogSuperUtil.i("zzhtest","听书获取失败="+msg);
            }

            @Override
            public void onSuccess(String data) {

            }
        });
    }
    // Applies the download setting and opens the book column; a failure shows a toast.
    private void gotoBook() {
        checkWifi();
        // 3 图书
        IntentClient.gotoNavRelationHomeAct(getActivity(), 3, new RequestCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                ToastUtil.showLongToast(getActivity(), "tushu");
            }

            @Override
            public void onSuccess(String data) {

            }
        });
    }

    // The clicked position indexes viewPagerDataList, which parseAdvert keeps matched with the
    // banner images. One fixed URL opens the memory screen. Type "0" opens a subject and logs the
    // access, type "1" opens a web page, and type "2" saves the reader's account details and sends
    // a VIEW intent for the app's own scheme.
    @Override
    public void OnBannerClick(Object data, int position) {
        if (viewPagerDataList != null) {
            HomeViewPagerDataBean bean = viewPagerDataList.get(position);
            LogSuperUtil.i("zzhtest", bean.toString());
            if(bean.url.equals("https://memory.pelrito.cn/go/web?url=https://fenbiddreamchaserh5.act.qq.com/")) {
                MemoryUtils.MemoryStartActivity(mActivity);
            }else if ("0".equals(bean.type)) {
                Intent intent = new Intent(context, SubjectDetailActivity.class);
                intent.putExtra("subjectid", bean.url);
                intent.putExtra("index", 0);
                context.startActivity(intent);
                HomeData.sendAccessLog(getContext(),"5",bean.adsid,bean.name);
            } else if ("1".equals(bean.type)) {
                String uri = "";
                LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(context);
                String ssoparam = "";
                if (loginBean!=null&&loginBean.ssotoken!=null&&!loginBean.ssotoken.isEmpty()) {
                    ssoparam = "&ssotoken=" + loginBean.ssotoken;
                }
                uri = bean.url;
                // The token parameter is appended only to ads marked ssologin "1"; a null flag
                // counts as not marked.
                if (bean.ssologin!=null&&bean.ssologin.equals("1")) {
                    uri += ssoparam;
                }
                Intent intent6 = new Intent(context, WebViewActivity.class);
                // The yearly data page needs a token and is opened in WebViewActivity1 with the
                // account appended to the URL. Without a token the login dialog is shown and
                // nothing opens.
                if (uri.contains("https://app.pelrito.cn/atlas/yeardata.html?fromAPP=APP&code=")) {
                    if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
                        if (loginBean != null) {
                            if (loginBean.account != null) {
                                intent6 = new Intent(context, WebViewActivity1.class);
                                uri = uri + loginBean.account;
                            }
                        }
                    }else{
                        showLoginDialog();
                        return;
                    }
                }
                intent6.putExtra("url", uri);
                startActivity(intent6);
            } else if ("2".equals(bean.type)) {
                if (LoginDataUtils.isLoginState()) {
                    LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(context);
                    LogSuperUtil.i("zzhtest", loginBean.toString());
                    // Builds {"nickname":"<username>","account":"<account>"} by string joining and
                    // stores it with the ssotoken for the reader screen.
                    String userString = "{" +
                            "\"nickname\":" +
                            "\"" + loginBean.username + "\"," +
                            "\"account\":" +
                            "\"" + loginBean.account + "\"" +
                            "}";
                    LogSuperUtil.i("zzhtest", userString);
                    MemoryFileUtils.saveUserInfoFromReader(context, loginBean.ssotoken, userString);
                }

                Intent intent6 = new Intent();
                intent6.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse("nlc://memory.pelrito.cn/webview");
                intent6.setData(contentUrl);
                startActivity(intent6);
            }
        }
    }

    /**
     * 加载url包含的图片
     */
    private Drawable loadImageFromNetwork(String url) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(
                    new URL(url).openStream(), null);
        } catch (IOException e) {
            Log.d("skythinking", e.getMessage());
        }
        if (drawable == null) {
            Log.d("skythinking", "null drawable");
        } else {
            Log.d("skythinking", "not null drawable");
        }

        return drawable;
    }

    // Standard alert with two buttons. "去绑定" opens BindReaderCardActivity with
    // isPersonMessageActivity false, and both buttons dismiss the alert.
    private void showBindCardDialog() {	// 绑定读者卡
        AlertDialog alert=new AlertDialog.Builder(mActivity)
                .setTitle("绑定读者卡才能进入,快绑定读者卡吧")
                .setPositiveButton("去绑定", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent6 = new Intent(mActivity, BindReaderCardActivity.class);
                        intent6.putExtra("isPersonMessageActivity",false);
                        mActivity.startActivity(intent6);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
            }
        }).show();
    }
    // Reuses the setting_cache layout with its own title and button text, shows it centred at
    // wrap-content size, and sends the confirm button to login. The listeners dismiss the `dialog`
    // field, which this call has just set to the new dialog.
    private void showToLoginReaderCardDialog() {
        View view = View.inflate(context, R.layout.setting_cache,
                null);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView cancel = (TextView) view.findViewById(R.id.no);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText("请用读者卡账号登录");
        sure.setText("去登录");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tologin = new Intent(mActivity,LogInActivity.class);
               mActivity.startActivity(tologin);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
    // Stored "wifi" value: empty is saved as "0" and allows downloads without Wi-Fi, "0" allows
    // them, and any other value, for example "1", forbids them.
    private void checkWifi() {
        String wifi = SPUtil.getInstance().getStringdefort("wifi");
        if (wifi.isEmpty()) {
            SPUtil.getInstance().putString("wifi", "0");
            UserClient.setEnableDownloadWithoutWifi(true);
        } else if (wifi.equals("0")) {
            UserClient.setEnableDownloadWithoutWifi(true);
        } else {
            UserClient.setEnableDownloadWithoutWifi(false);
        }
    }
    // Generic login prompt used when no token or no cached login is present; built the same way as
    // the other setting_cache dialogs.
    private void showLoginDialog() {
        View view = View.inflate(context, R.layout.setting_cache,
                null);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView cancel = (TextView) view.findViewById(R.id.no);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText("请登录");
        sure.setText("去登录");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tologin = new Intent(mActivity,LogInActivity.class);
                mActivity.startActivity(tologin);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
    // Login prompt asking for the library account; same layout, sizing and dismissal rules as the
    // other prompts.
    private void showQikanLoginDialog() {  // 登录
        View view = View.inflate(context, R.layout.setting_cache,
                null);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView cancel = (TextView) view.findViewById(R.id.no);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText("请使用国家图书馆账号登录");
        sure.setText("去登录");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tologin = new Intent(mActivity,LogInActivity.class);
                mActivity.startActivity(tologin);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
    // Reader-card login prompt used by the "学术" and my-borrow routes when the role does not
    // qualify.
    private void showLoginReaderCardDialog() {
        View view = View.inflate(context, R.layout.setting_cache,
                null);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView cancel = (TextView) view.findViewById(R.id.no);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText("请用读者卡登录");
        sure.setText("去登录");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tologin = new Intent(mActivity,LogInActivity.class);
                mActivity.startActivity(tologin);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    // Card-binding prompt whose confirm button opens PersonMessageActivity for binding.
    private void showReaderCardDialog() {
        View view = View.inflate(context, R.layout.setting_cache,
                null);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView cancel = (TextView) view.findViewById(R.id.no);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText("请绑定读者卡");
        sure.setText("去绑定");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入个人信息界面，进行绑定
                Intent intent = new Intent(mActivity, PersonMessageActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }

    // Login prompt for real-name or reader-card accounts, shown by the picture-book tile to roles
    // other than "JS0002" and "JS0001".
    private void showRealNameLoginReaderCardDialog(){
        View view = View.inflate(context, R.layout.setting_cache,
                null);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView cancel = (TextView) view.findViewById(R.id.no);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText("请用实名账号或读者卡登录");
        sure.setText("去登录");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tologin = new Intent(mActivity,LogInActivity.class);
                mActivity.startActivity(tologin);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setGravity(Gravity.CENTER);

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    // A camera grant opens the scanner through toRC; a single denial shows a toast, and a
    // permanent denial opens the settings dialog.
    private void checkCameraPermission() { // 检查相机权限
        LogSuperUtil.i("mycamera","to 检查拍照权限");
        RxPermissionManager.executePermission(mActivity, Manifest.permission.CAMERA, new RxPermissionManager.RxPermissionRequestCallback() {
            @Override
            public void granted(String permissionCode) {
                toRC();  // 进入扫描二维码界面
            }

            @Override
            public void deniedOnce(String permissionCode) {
                showToast("您禁止了摄像头权限");
            }

            @Override
            public void deniedWithNeverAskAgain(String permissionCode) {
                RxPermissionManager.showPermissionSettingDialog(mActivity);
            }
        });

    }

    //请求修改 系统配置（写入系统设置系统权限）权限
    public static final int requestCodeWriteSetting = 1;
    // Only on API 23 and above, and only while the app cannot write system settings, opens this
    // package's write-settings screen for a result.
    @TargetApi(23)
    public void requestWriteSetting() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + PackageInfoUtil.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, requestCodeWriteSetting);
        }
    }
    // Starting with CPATURE_ACTIVITY routes the scan result back through onActivityResult into
    // doResult.
    public void toRC() {
        Intent qrCodeIntent = new Intent(mActivity, CaptureActivity.class);
        startActivityForResult(qrCodeIntent, CPATURE_ACTIVITY);
    }

    // Once phone-state access is granted, sends the magazine log with the login token when `bean`
    // exists; otherwise shows the not-logged-in dialog.
    private void checkPermissionReadPhone1(final String magazineUrl) {
        RxPermissionManager.executePermission(mActivity, Manifest.permission.READ_PHONE_STATE, new RxPermissionManager.RxPermissionRequestCallback() {
            @Override
            public void granted(String permissionCode) {
                if (bean != null) {
                    int magazindIndex = magazineUrl.indexOf("magazineId");
                    magazineUrl.substring(magazindIndex + 11);
                    HomeData.sendBratevelLog(bean.token);
                } else {
                    CommonUtils.showNotLoginAlertDialog(context,
                            getResources().getString(R.string.login_please));
                }
            }

            @Override
            public void deniedOnce(String permissionCode) {
                showToast("您禁止了读取手机状态的权限");
            }

            @Override
            public void deniedWithNeverAskAgain(String permissionCode) {
                RxPermissionManager.showPermissionSettingDialog(mActivity);
            }
        });
    }

    // Requests phone-state access and calls toSDKMain when it is granted.
    private void checkPermissionReadPhone() {
        RxPermissionManager.executePermission(mActivity, Manifest.permission.READ_PHONE_STATE, new RxPermissionManager.RxPermissionRequestCallback() {
            @Override
            public void granted(String permissionCode) {
                toSDKMain();
            }

            @Override
            public void deniedOnce(String permissionCode) {
                showToast("您禁止了读取手机状态的权限");
            }

            @Override
            public void deniedWithNeverAskAgain(String permissionCode) {
                RxPermissionManager.showPermissionSettingDialog(mActivity);
            }
        });
    }
    // Always returns false, so init_2Part keeps every TITLE entry.
    public static boolean isDismiss(String TITLEi) {
        return false;
    }

    private void toSDKMain() {
    }

    public static final boolean isDismissThisVersion= false;

    // Fetches a drawable off the main thread and sets it as the grid background on the main
    // thread. A null result leaves the grid with no background.
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
        @Override
        protected Drawable doInBackground(String... urls) {
            return loadImageFromNetwork(urls[0]);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            recyclerview_free.setBackgroundDrawable(result);
        }
    }

    // Adapter for the vertical tip banner. Each item shows a tip's name, and a tap removes the
    // first entry of mTipList and tells the banner to redraw.
    public class Adapter_HomeMeetSample extends BaseBannerAdapter<TipBean> {
        private List<TipBean> mDatas;

        public Adapter_HomeMeetSample(List<TipBean> data) {
            super(data);
            mDatas = data;
        }

        @Override
        public View getView(VerticalBannerView parnet) {
            return LayoutInflater.from(parnet.getContext())
                    .inflate(R.layout.item_newmeet_expert, null);
        }

        @Override
        public void setItem(View view, TipBean data) {
            TextView title1 =  view.findViewById(R.id.title1);
            title1.setText(data.name);
            title1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The head of the list is removed whichever item was tapped, so the list must
                    // not be empty when an item is shown.
                    mTipList.remove(0);
                    mLooperAdapter.notifyDataChanged();
                }
            });
        }
    }
}
