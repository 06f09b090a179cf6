/*
 * Builds the personal-centre screen shown inside MainActivity. The screen switches between a
 * logged-out prompt and the account header, and sends each tapped entry to an activity, a web page
 * or a dialog. createView inflates the layout, keeps the views whose state changes later and wires
 * the clicks; onResume shows or hides the online-card and invoice rows from application flags.
 * initData subscribes to sticky EventBus events, so a LoginEvent posted earlier still reaches
 * refreshUser and then getDaoqi, which fills the expiry line; getYanqi extends the card and
 * re-runs getDaoqi when it succeeds. Many entries check the application token first, and the
 * borrowing and payment entries also read mLoginBean, which only refreshUser sets.
 */
package com.drarorel.android.nlc.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.activity.Make_BillActivity;
import com.drarorel.android.nlc.activity.MyBookActivity1;
import com.drarorel.android.nlc.activity.XWalkWebViewActivity;
import com.drarorel.android.nlc.activity.YearReportActivity;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.event.AppUpdateTipEvent;
import com.drarorel.android.nlc.event.AvatarEvent;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.pay.PayContentActivity;
import com.drarorel.android.nlc.person.activity.BindReaderCardActivity;
import com.drarorel.android.nlc.person.activity.BorrowActivity;
import com.drarorel.android.nlc.person.activity.CloudSynchronizeActivity;
import com.drarorel.android.nlc.person.activity.CollectActivity;
import com.drarorel.android.nlc.person.activity.FavourActivity;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.person.activity.MessageActivity;
import com.drarorel.android.nlc.person.activity.MyTrack;
import com.drarorel.android.nlc.person.activity.SuggestionActivity;
import com.drarorel.android.nlc.person.activity.WebViewActivity;
import com.drarorel.android.nlc.person.activity.WebViewActivity1;
import com.drarorel.android.nlc.setting.OtherAppActivity;
import com.drarorel.android.nlc.setting.PersonMessageActivity;
import com.drarorel.android.nlc.setting.PersonSettingActivity;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;
import com.drarorel.android.nlc.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

public class PersonFragment_V3 extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity captured in onCreate; intents and dialogs use it, so it is null until onCreate
     * has run.
     */
    private                                    Context context;//上下文
                                                /**
                                                 * Expiry text from the server's expiretime field,
                                                 * stored by getDaoqi each time that field is
                                                 * present.
                                                 */
                                                String yanqitime;
    /**
     * Set to 0 just before PersonMessageActivity is started for a result from the avatar click.
     */
    private                                    int    requestCode;
    private                                         String mFileName;
    private                       CircleImageView mIvAvatar; //头像
    private                                   TextView mTvUsername;     //用户名
    private                                   TextView login_tv;
    private                                   ImageView set_iv;//setting图标
    public                                   ImageView message;
    /**
     * Visible only while logged in; refreshUser always sets it opposite to login_tv.
     */
    private                                    RelativeLayout username_rl;//用户信息布局用于控制登录前后切换
    private                                     RelativeLayout rl_mk_bill;//我要开票布局
    /**
     * Its visibility is re-read from CountryLibraryApplication.aleph_online in every onResume.
     */
    private                                     View rl_online_card;
    /**
     * Stays hidden until getDaoqi receives an expiretime value, then shows it.
     */
    private                                        TextView  tv_daoqi;//读者卡到期
    /**
     * Shown by getDaoqi only when isextension is "1"; tapping it leads to getYanqi through a
     * confirmation dialog.
     */
    private TextView                                 tv_yanqi;//读者卡可以延期
    private LinearLayout mLinCardUser;//读者卡用户（包含头像、用户名、到期时间等）
    private LinearLayout mL_daoqicard;//到期布局
    /**
     * Same object as context, cast to MainActivity so the message click can clear its new-message
     * flag and red point.
     */
    private                                        MainActivity ma;
    private                       String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/a/";
    /**
     * Account last passed to refreshUser; null until the first LoginEvent, yet onClick reads role
     * and type from it.
     */
    private                                   LoginBean mLoginBean;

    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        // The cast below throws ClassCastException if this fragment is hosted by any activity
        // other than MainActivity.
        context = getActivity();
        ma = (MainActivity) context;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {

        // Inflated with a null parent, so the view is not attached here; createView returns it for
        // the base class to use.
        View view = View.inflate(context, R.layout.fragment_nlc_personv3, null);
        RelativeLayout rl_my_like = (RelativeLayout) view.findViewById(R.id.rl_my_collection);
        rl_online_card = view.findViewById(R.id.rl_online_card);
        rl_mk_bill=(RelativeLayout)view.findViewById(R.id.rl_mk_bill);
        mIvAvatar = (CircleImageView) view.findViewById(R.id.photo_iv);
        LinearLayout rl_my_library = (LinearLayout) view.findViewById(R.id.rl_my_library);
        LinearLayout rl_my_use = (LinearLayout) view.findViewById(R.id.rl_my_use);
        RelativeLayout rl_my_praise = (RelativeLayout) view.findViewById(R.id.rl_my_praise);
        RelativeLayout rl_mytrack = (RelativeLayout) view.findViewById(R.id.rl_mytrack);
        TextView report_title = (TextView) view.findViewById(R.id.report_title);
        LinearLayout rl_my_book = (LinearLayout) view.findViewById(R.id.rl_my_book);
        RelativeLayout rl_otherapp = (RelativeLayout) view.findViewById(R.id.rl_otherapp);
        username_rl = (RelativeLayout) view.findViewById(R.id.username_rl);
        LinearLayout rl_my_pay = (LinearLayout) view.findViewById(R.id.rl_my_pay);
        message = (ImageView) view.findViewById(R.id.my_msg);
        login_tv = (TextView) view.findViewById(R.id.login_tv);
        mLinCardUser = (LinearLayout) view.findViewById(R.id.ll_card_user);
        mL_daoqicard = (LinearLayout) view.findViewById(R.id.ll_daoqicard);
        // Card-user and expiry sections start hidden; refreshUser reveals them only for role
        // JS0002, so a logged-out start shows neither.
        mLinCardUser.setVisibility(View.GONE);
        mL_daoqicard.setVisibility(View.GONE);
        mTvUsername = (TextView) view.findViewById(R.id.username);
        set_iv = (ImageView) view.findViewById(R.id.set_iv);
        tv_daoqi = (TextView) view.findViewById(R.id.tv_daoqi);
        tv_yanqi = (TextView) view.findViewById(R.id.tv_yanqi);
        RelativeLayout rl_reader_guide = (RelativeLayout) view.findViewById(R.id.rl_reader_guide);
        RelativeLayout rl_invoice = (RelativeLayout) view.findViewById(R.id.rl_invoice);
        RelativeLayout rl_suggestion = (RelativeLayout) view.findViewById(R.id.rl_suggestion);
        RelativeLayout rl_cloud_synchronize_person = (RelativeLayout) view.findViewById(R.id.rl_cloud_synchronize_person);
        // A yearReport value of 1 selects the reading-report title and any other value the
        // usage-report title; rl_my_use below uses the same flag to pick its page.
        if (CountryLibraryApplication.yearReport == 1) {
            report_title.setText("阅读报告");
        } else {
            report_title.setText("使用报告");
        }

        // These rows all share the onClick method of this class, which tells them apart by view
        // id.
        rl_invoice.setOnClickListener(this);
        rl_my_like.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        rl_mytrack.setOnClickListener(this);
        rl_my_book.setOnClickListener(this);
        rl_otherapp.setOnClickListener(this);
        message.setOnClickListener(this);
        rl_my_praise.setOnClickListener(this);
        rl_my_library.setOnClickListener(this);
        rl_my_pay.setOnClickListener(this);
        set_iv.setOnClickListener(this);
        login_tv.setOnClickListener(this);
        rl_reader_guide.setOnClickListener(this);
        rl_suggestion.setOnClickListener(this);
        rl_cloud_synchronize_person.setOnClickListener(this);
        rl_online_card.setOnClickListener(this);
        rl_mk_bill.setOnClickListener(this);
        // The year-report entry opens YearReportActivity directly, with no token check.
        view.findViewById(R.id.yearreport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(mActivity, YearReportActivity.class);
                    mActivity.startActivity(intent);
            }
        });
        // With no token, shows the not-logged-in dialog. Otherwise, a yearReport of 1 opens the
        // annual reading page in WebViewActivity1 and any other value opens the usage report in
        // WebViewActivity. Both URLs end with the account of the cached login bean.
        rl_my_use.setOnClickListener(v -> {

            if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
            } else {
                if (CountryLibraryApplication.yearReport == 1) {
                    Intent intent = new Intent(mActivity, WebViewActivity1.class);
                    intent.putExtra("title", "年度阅读报告");
                    intent.putExtra("url", "http://app.pelrito.cn/atlas/yeardata.html?code=" + LoginDataUtils.getLoginBeanFromCache(mActivity).account + "&fromAPP=APP");
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("title", "使用报告");
                    intent.putExtra("url", "http://app.pelrito.cn/userreport/report.html?id=" + LoginDataUtils.getLoginBeanFromCache(mActivity).account);
                    mActivity.startActivity(intent);
                }
            }
        });
        // Opens the same usage-report page as the non-annual branch of rl_my_use, only under a
        // statistics title, and it needs a token too.
        view.findViewById(R.id.app_report).setOnClickListener(v -> {

            if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
            } else {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "使用统计");
                intent.putExtra("url", "http://app.pelrito.cn/userreport/report.html?id=" + LoginDataUtils.getLoginBeanFromCache(mActivity).account);
                mActivity.startActivity(intent);
            }
        });
        // Always opens the annual page in WebViewActivity1 for the cached account, whatever the
        // yearReport flag holds.
        view.findViewById(R.id.year_report).setOnClickListener(v -> {
            if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
            } else {
                Intent intent = new Intent(mActivity, WebViewActivity1.class);
                intent.putExtra("title", "年度账单");
                intent.putExtra("url", "http://app.pelrito.cn/atlas/yeardata.html?code=" + LoginDataUtils.getLoginBeanFromCache(mActivity).account + "&fromAPP=APP");
                mActivity.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // The flags are re-read on every resume, so a change made while another screen was in
        // front shows up when the user comes back.
        super.onResume();

        LogSuperUtil.i("debugtest", "ddddddd333" + CountryLibraryApplication.invoice);
        //刷新在线办证

        rl_online_card.setVisibility(CountryLibraryApplication.aleph_online == 1 ? View.VISIBLE : View.GONE);//是否显示在线办证
        // An invoice flag of 1 shows the invoice row; any other value hides it, and onClick also
        // checks the time before opening it.
        rl_mk_bill.setVisibility(CountryLibraryApplication.invoice == 1 ? View.VISIBLE : View.GONE);


    }

    @Override
    public void initData() {
        // registerSticky hands over the latest sticky event of each subscribed type at once, so a
        // login that happened before this fragment existed still fills the header. The subscribers
        // are the onEventMainThread overloads below, and onDestroyView removes the registration.
        EventBus.getDefault().registerSticky(this);
        //读者卡续期
        tv_yanqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showDaoqiDialog(getContext(), "您确定要延期读者卡吗？", "我再想想", "确认", new CommonUtils.DialogListener() {
                    @Override
                    public void leftClick(View v) {

                    }

                    @Override
                    public void rightClick(View v) {
                        getYanqi();
                    }
                });
            }
        });
    }

    /**
     * Asks the server to extend the reader card. Only a response whose result field is true shows
     * the success toast and calls getDaoqi, which refreshes the expiry text and hides or shows the
     * extension link. A missing or false result, unparsable JSON and onFail all leave the screen
     * unchanged with no message.
     */
    public void getYanqi() {

        OkHttpUtil.getInstance().getToo("http://app.pelrito.cn/app//user/cardextension", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String response) {
                LogSuperUtil.i("debugtest", "延期result=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("result")) {
                        // JSONObject.getBoolean also accepts the strings "true" and "false"; any
                        // other value throws, and the catch below swallows it.
                        boolean result = jsonObject.getBoolean("result");
                        if (result) {
                            CommonUtils.show(getContext(), "延期成功");
                            getDaoqi();
                        }
                    }
                } catch (Exception e) {


                }
            }

            @Override
            public void onFail(String error) {


            }
        });
    }

    /**
     * Loads the card's expiry details. It acts only when result is true and data is present, and
     * each key it reads is optional: a missing key leaves its view as it was. Example: data
     * {"isextension":"0","expiretime":"X"} hides the extension link, shows the expiry line with X
     * and stores X in yanqitime.
     */
    public void getDaoqi() {

        OkHttpUtil.getInstance().getToo("http://app.pelrito.cn/app/user/getexpiretime", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String response) {
                LogSuperUtil.i("debugtest", "到期result=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("result")) {
                        boolean result = jsonObject.getBoolean("result");
                        if (result && jsonObject.has("data")) {
                            //根据此结果分为是否延期
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data.has("isextension")) {
                                String isextension = data.getString("isextension");
                                // Only the exact string "1" shows the link; "0", an empty string
                                // or any other value hides it.
                                if (isextension.equals("1")) {
                                    tv_yanqi.setVisibility(View.VISIBLE);
                                } else {
                                    tv_yanqi.setVisibility(View.GONE);
                                }
                            }
                            if (data.has("expiretime")) {
                                String expiretime = data.getString("expiretime");
                                tv_daoqi.setVisibility(View.VISIBLE);
                                tv_daoqi.setText("有效期至 " + expiretime);
                                yanqitime = expiretime;
                            }


                        }
                    }
                } catch (Exception e) {


                }

            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Sends each registered view to its target by id; intent is declared once here and assigned
     * inside each case.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_my_collection:
                // 我的收藏
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    intent = new Intent(context, CollectActivity.class);
                    startActivity(intent);
                }
                break;

            // The avatar opens the profile screen, but only when a token exists.
            case R.id.photo_iv:
                //头像
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    intent = new Intent(context, PersonMessageActivity.class);
                    requestCode = 0;
                    // Started for a result with requestCode 0, which is also kept in the field.
                    startActivityForResult(intent, requestCode);
                }
                break;

            case R.id.rl_my_library:
                //我的借阅
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    //用户登录
                    String type = mLoginBean.type;
                    // Three outcomes, checked in order: role JS0002 opens the borrowing list;
                    // otherwise a non-empty type, meaning a third-party login, offers card
                    // binding; otherwise the user is asked to log in with a reader card.
                    if ("JS0002".equals(mLoginBean.role)) {
                        intent = new Intent(context, BorrowActivity.class);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(type)) {
                        //三方登录
                        showBindCardDialog();
                    } else {
                        showLoginReaderCardDialog();
                    }
                }
                break;

            case R.id.my_msg:
                //个人消息
                message.setBackgroundResource(R.drawable.person_icon_message);
                ma.isHasNew = false;
                ma.mIvRedPointPerson.setVisibility(View.GONE);
                intent = new Intent(context, MessageActivity.class);
                startActivity(intent);
                break;

            // The track, more-apps, settings, login, cloud-sync, suggestion and reader-guide
            // entries all open without a token check.
            case R.id.rl_mytrack: //我的足迹
                intent = new Intent(context, MyTrack.class);
                startActivity(intent);
                break;

            case R.id.rl_my_book:
                //我的荐购
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    Intent intent1 = new Intent(context, MyBookActivity1.class);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_otherapp:
                //other app 更多APP
                intent = new Intent(context, OtherAppActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_my_praise:
                //我的赞
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    intent = new Intent(context, FavourActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.rl_my_pay:
                //我的缴费
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    String type = mLoginBean.type;
                    // Same three-way role and type check as the borrowing entry, but the
                    // reader-card case opens the payment screen.
                    if ("JS0002".equals(mLoginBean.role)) {
                        intent = new Intent(context, PayContentActivity.class);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(type)) {
                        //三方登录
                        showBindCardDialog();
                    } else {
                        showLoginReaderCardDialog();
                    }
                }

                break;
            case R.id.set_iv:
                //设置页面
                intent = new Intent(context, PersonSettingActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.login_tv:
                //登录
                intent = new Intent(context, LogInActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_cloud_synchronize_person:
                //云同步
                intent = new Intent(context, CloudSynchronizeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_suggestion:
                intent = new Intent(context, SuggestionActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_reader_guide:
                //读者指南
                intent = new Intent(context, XWalkWebViewActivity.class);
                intent.putExtra("url", "https://www.pelrito.cn/web/dzzn/dsb_kgsj/index.shtml");
                intent.putExtra("text", "读者指南");
                startActivity(intent);
                break;
            case R.id.rl_online_card:
                //在线办证
                if (LoginDataUtils.getLoginBeanFromCache(mActivity) != null && LoginDataUtils.getLoginBeanFromCache(mActivity).account != null&&LoginDataUtils.getLoginBeanFromCache(mActivity).account.startsWith("6666")) {//如果有读者卡则直接跳转到读者卡页面
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", "http://app.pelrito.cn/online/#/card?cardId=" + LoginDataUtils.getLoginBeanFromCache(mActivity).account);
                    intent.putExtra("title", "我的读者卡");
                    startActivity(intent);
                    break;
                }

                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "http://app.pelrito.cn/online/#/index?islogin="+(TextUtils.isEmpty(CountryLibraryApplication.token)?"0":"1"));
                intent.putExtra("title", "在线办证");
                startActivity(intent);


                break;

            case  R.id. rl_mk_bill:
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, context.getResources().getString(R.string.login_please));
                } else {
                    // Calendar.getInstance uses the device's default time zone and locale, so the
                    // window below follows the phone's clock.
                    Calendar calendar = Calendar.getInstance();
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    // Billing is allowed when the day is not Monday and the hour lies in the range
                    // 9 to 16. Example: Tuesday 16:59 gives hour 16 and opens Make_BillActivity;
                    // Tuesday 17:00 gives hour 17 and shows the notice; Monday 10:00 fails the day
                    // test.
                    boolean  isTwo = (dayOfWeek != Calendar.MONDAY);
                    boolean  timeIs =hour >= 9 && hour < 17;//是否是开票时间
                    if (isTwo&&timeIs) {
                        intent = new Intent(context, Make_BillActivity.class);
                        startActivity(intent);
                    } else {

                        showAlertDialog(context);

                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Notice about the billing hours; the positive button has a null listener, so a tap only
     * closes the dialog.
     */
    private static void showAlertDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("开票时间为周二至周五9:00-17:00。");
        builder.setPositiveButton("确定", null);
        builder.show();
    }

    /**
     * Runs on the main thread for each LoginEvent, including the sticky one replayed at
     * registration. getDaoqi is requested even when the bean is null or the token is empty.
     */
    public void onEventMainThread(LoginEvent event) {
        final LoginBean loginBean = event.getLoginBean();
        LogSuperUtil.i("mylogin", "loginBean=" + loginBean);
        refreshUser(loginBean);
        //登录的时候也要请求到期
        getDaoqi();
    }

    /**
     * Reloads the avatar from the application's imgUrl whenever an AvatarEvent arrives.
     */
    public void onEventMainThread(AvatarEvent event) {

        refreshAvatar();
    }

    /**
     * Swaps the settings icon for its tip version; no code shown here switches it back.
     */
    public void onEventMainThread(AppUpdateTipEvent event) {
        set_iv.setBackgroundResource(R.drawable.ic_set_tip);
    }

    /**
     * Stores the bean first, so onClick and refreshAvatar see it even when the method then takes
     * the logged-out path. Being logged out means a null bean or an empty token: the header is
     * reset and the card label reads the sign-up text. rootView must already exist here, because
     * the card label is looked up from it on every call.
     */
    public void refreshUser(LoginBean loginBean) {
        mLoginBean = loginBean;
        TextView tvCard = (TextView) rootView.findViewById(R.id.tv_online_white);
        if (loginBean == null || TextUtils.isEmpty(CountryLibraryApplication.token)) {
            //未登录，隐藏账户信息，显示请登录
            username_rl.setVisibility(View.GONE);
            login_tv.setVisibility(View.VISIBLE);
            mIvAvatar.setImageResource(R.drawable.my_person_head);
            mLinCardUser.setVisibility(View.GONE);
            mL_daoqicard.setVisibility(View.GONE);
            tvCard.setText("在线办证");
            return;

        } else {//登录后。判断是否是读者卡，读者卡就是我的读者卡，否则就是在线办证
            // The card label is decided from the cached login bean rather than the loginBean
            // argument, using the same "6666" prefix test as the online-card click.
            if(LoginDataUtils.getLoginBeanFromCache(mActivity) != null && LoginDataUtils.getLoginBeanFromCache(mActivity).account != null&&LoginDataUtils.getLoginBeanFromCache(mActivity).account.startsWith("6666")) {
                tvCard.setText("我的读者卡");
            }else{
                tvCard.setText("在线办证");}
            username_rl.setVisibility(View.VISIBLE);
            login_tv.setVisibility(View.GONE);
        }
        //用户登录
        String role = loginBean.role;
        String type = loginBean.type;
        // Only role JS0002 shows the card-user and expiry sections; every other role hides them.
        if ("JS0002".equals(role)) {
            //读者卡登录
            mLinCardUser.setVisibility(View.VISIBLE);
            mL_daoqicard.setVisibility(View.VISIBLE);
        } else {
            mLinCardUser.setVisibility(View.GONE);
            mL_daoqicard.setVisibility(View.GONE);
        }
        // A non-empty type shows the username, empty for null, except that role JS0002 shows the
        // account instead. The avatar then comes from the bean's icon, with login_after1 as both
        // placeholder and error image.
        if (!TextUtils.isEmpty(type)) {
            String icon = loginBean.icon;
            String displayName = loginBean.username;
            if (displayName == null) {
                displayName = "";
            }
            if ("JS0002".equals(role)) {
                displayName = loginBean.account;
            }
            mTvUsername.setText(displayName);
            ImageLoaderFactory.builder(this)
                    .loadLogo(icon, mIvAvatar, R.drawable.login_after1, R.drawable.login_after1, null);
        } else if (loginBean.account != null && !loginBean.account.isEmpty()) {
            String username = loginBean.account;
            mTvUsername.setText(username);
            refreshAvatar();
        } else {
            // With neither type nor account, the card sections are hidden again, even if role
            // JS0002 had just shown them.
            mLinCardUser.setVisibility(View.GONE);
            mL_daoqicard.setVisibility(View.GONE);
        }

    }

    /**
     * The avatar comes from the application-wide imgUrl rather than from mLoginBean; an empty
     * imgUrl falls back to the default drawable, and the image loader uses the same drawable while
     * loading and on error.
     */
    private void refreshAvatar() {
        mFileName = LoginDataUtils.getUserAvatarName(mLoginBean);
        Log.d("debugtest", "imgurl : " + CountryLibraryApplication.getInstance().imgUrl);
        if (!CountryLibraryApplication.getInstance().imgUrl.isEmpty()) {
            ImageLoaderFactory.builder(context)
                    .load(CountryLibraryApplication.getInstance().imgUrl, mIvAvatar, R.drawable.login_after1, R.drawable.login_after1);
        } else {
            mIvAvatar.setImageResource(R.drawable.login_after1);
        }
    }

    @Override
    public void onDestroyView() {
        // The isRegistered guard lets this run safely even if initData never registered the
        // fragment, so unregister is never called for a subscriber that was not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    private void testFile() {
        String fileCrashInfo = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "11crash";

        fileCrashInfo += File.separator + "nlcLog";
        Log.i("storage", "fileDir=" + fileCrashInfo);
        File file = new File(fileCrashInfo);
        if (!file.exists()) {
            Log.i("storage", "目录不存在，视图创建");

            if (file.mkdirs()) {
                Log.i("storage", "创建成功");

            } else {
                Log.i("storage", "创建失败");
            }
        }

    }

    /**
     * 提示绑定读者卡
     */
    private void showBindCardDialog() {
        // Both buttons dismiss the dialog themselves; the positive button first starts
        // BindReaderCardActivity from the host activity.
        new AlertDialog.Builder(mActivity).setTitle("绑定读者卡才能进入,快绑定读者卡吧")
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转绑定
                        Intent intent = new Intent(mActivity, BindReaderCardActivity.class);
                        mActivity.startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
    /**
     * 用读者卡登录
     */
    private void showLoginReaderCardDialog() {
        // Same two-button pattern as the bind dialog, but the positive button opens LogInActivity
        // so the user can log in again with a reader card.
        new AlertDialog.Builder(mActivity).setTitle("请用读者卡登录")
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转登录页面
                        Intent intent = new Intent(mActivity, LogInActivity.class);
                        mActivity.startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

}
