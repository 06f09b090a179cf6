/*
 * Shows the user's profile screen, keeps its header in step with the login state, and routes taps
 * on its rows to other screens. createView binds the views once. Taps go either to onClick or to
 * one of three inline listeners, and several of them first check CountryLibraryApplication.token
 * and show a please-log-in dialog when it is empty. Login state arrives through EventBus: initData
 * registers for sticky events, and each LoginEvent passes its bean to refreshUser, which stores it
 * in mLoginBean and switches the header between its logged-out and logged-in forms. The borrowing
 * and arrears rows read that stored bean, so they depend on refreshUser having run first.
 */
package com.drarorel.android.nlc.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.drarorel.android.nlc.activity.ReaderGuideActivity;
import com.drarorel.android.nlc.activity.YearReportActivity;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.event.AppUpdateTipEvent;
import com.drarorel.android.nlc.event.AvatarEvent;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.pay.PayContentActivity;
import com.drarorel.android.nlc.person.activity.BindReaderCardActivity;
import com.drarorel.android.nlc.person.activity.BorrowActivity;
import com.drarorel.android.nlc.person.activity.CloudSynchronizeActivity;
import com.drarorel.android.nlc.person.activity.CollectResourceActivity;
import com.drarorel.android.nlc.person.activity.FavorResourceActivity;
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

/**
 * The host must be a MainActivity, because onCreate casts the activity to it and the message row
 * writes to that activity's fields.
 */
public class PersonFragment_V2 extends BaseFragment implements View.OnClickListener {

    /**
     * The only assignment is in refreshUser. The field stays null until a LoginEvent arrives, yet
     * onClick reads its role and type for the borrowing and arrears rows.
     */
    private LoginBean mLoginBean;
    private CircleImageView mIvAvatar;
    public ImageView message;
    private Context context;
    /**
     * Request code passed to startActivityForResult for the profile screen; it is set to 0 just
     * before that call.
     */
    private int requestCode;
    private TextView login_tv;
    private RelativeLayout username_rl;
    /**
     * Row shown only for a logged-in user whose role is "JS0002". It is hidden at creation and
     * whenever the user is logged out.
     */
    private LinearLayout mLinCardUser;
    private TextView mTvUsername;
    private ImageView set_iv;
    /**
     * The host activity, typed as MainActivity so the message row can clear its unread flag and
     * red dot.
     */
    private MainActivity ma;

    /**
     * Directory on external storage that refreshAvatar reads the avatar file from. The path is
     * built once, when the fragment object is constructed.
     */
    private String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/a/";
    /**
     * Name of the avatar file looked up most recently, derived from mLoginBean in refreshAvatar.
     */
    private String mFileName;
    private View rl_online_card;
    private RelativeLayout rl_mk_bill;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Any host other than MainActivity throws ClassCastException at this cast, before any view
        // exists.
        ma = (MainActivity) context;
    }

    /**
     * Finds every view the fragment touches later and wires all click handling. The header keeps
     * its layout defaults until refreshUser runs, except that the card row is hidden here.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Inflated with no parent, so the container and attachToRoot arguments are not used and
        // the returned view is not attached here.
        View view = View.inflate(context, R.layout.fragment_nlc_personv2, null);
        RelativeLayout rl_my_collection = (RelativeLayout) view.findViewById(R.id.rl_my_collection);
        rl_online_card = view.findViewById(R.id.rl_online_card);
        rl_mk_bill = (RelativeLayout) view.findViewById(R.id.rl_mk_bill);
        mIvAvatar = (CircleImageView) view.findViewById(R.id.photo_iv);
        LinearLayout rl_my_library = (LinearLayout) view.findViewById(R.id.rl_my_library);
        LinearLayout rl_my_use = (LinearLayout) view.findViewById(R.id.rl_my_use);
        RelativeLayout rl_my_praise = (RelativeLayout) view.findViewById(R.id.rl_my_praise);
        RelativeLayout rl_my_track = (RelativeLayout) view.findViewById(R.id.rl_mytrack);
        LinearLayout rl_my_book = (LinearLayout) view.findViewById(R.id.rl_my_book);
        RelativeLayout rl_otherapp = (RelativeLayout) view.findViewById(R.id.rl_otherapp);
        username_rl = (RelativeLayout) view.findViewById(R.id.username_rl);
        LinearLayout rl_my_pay = (LinearLayout) view.findViewById(R.id.rl_my_pay);
        message = (ImageView) view.findViewById(R.id.my_msg);
        login_tv = (TextView) view.findViewById(R.id.login_tv);
        //用于展示借阅证功能
        mLinCardUser = (LinearLayout) view.findViewById(R.id.ll_card_user);
        mLinCardUser.setVisibility(View.GONE);
        mTvUsername = (TextView) view.findViewById(R.id.username);
        set_iv = (ImageView) view.findViewById(R.id.set_iv);
        RelativeLayout rl_reader_guide = (RelativeLayout) view.findViewById(R.id.rl_reader_guide);
        RelativeLayout rl_suggestion = (RelativeLayout) view.findViewById(R.id.rl_suggestion);

        RelativeLayout rl_cloud_synchronize = (RelativeLayout) view.findViewById(R.id.rl_cloud_synchronize_person);

        // These sixteen views share this fragment's onClick, which tells them apart by view id.
        // The year-report, usage-report and app-report rows get their own listeners below.
        rl_my_collection.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        rl_my_track.setOnClickListener(this);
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
        rl_cloud_synchronize.setOnClickListener(this);
        rl_online_card.setOnClickListener(this);
        rl_mk_bill.setOnClickListener(this);

        //年度简报
        view.findViewById(R.id.yearreport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入我的年度简报页面
                Intent i = new Intent(mActivity, YearReportActivity.class);

                // Opens without a login check, so logged-out users reach the year report too.
                mActivity.startActivity(i);
            }
        });

        //使用报告
        rl_my_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate as in onClick: an empty token means there is no session, so the
                // please-log-in dialog shows instead of the page.
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    Intent intent = new Intent(mActivity, WebViewActivity1.class);
                    intent.putExtra("title", "使用报告");
                    intent.putExtra("url", "http://app.library.example/userreport/report.html?id=" + LoginDataUtils.getLoginBeanFromCache(mActivity).account);
                    intent.putExtra("url", "http://app.library.example/atlas/yeardata.html?code=" + LoginDataUtils.getLoginBeanFromCache(mActivity).account + "&fromAPP=APP");
                    mActivity.startActivity(intent);
                }
            }
        });

        //APP报告
        view.findViewById(R.id.app_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    // Opens WebViewActivity, not WebViewActivity1 as the usage-report row does.
                    // The cached account is passed as the report id.
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    intent.putExtra("title", "使用报告");
                    intent.putExtra("url", "http://app.library.example/userreport/report.html?id=" + LoginDataUtils.getLoginBeanFromCache(mActivity).account);
                    mActivity.startActivity(intent);
                }
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initData() {
        // With sticky registration, EventBus delivers the latest event already posted for each
        // subscribed type right away. A login posted before this fragment existed therefore still
        // fills in the header.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on view id. An id with no case here does nothing.
        switch (v.getId()) {
            case R.id.rl_my_collection://  我的收藏
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    startActivity(new Intent(context, CollectResourceActivity.class));
                }
                break;
            case R.id.photo_iv://个人资讯

                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    requestCode = 0;
                    startActivityForResult(new Intent(context, PersonMessageActivity.class), requestCode);
                }
                break;
            case R.id.rl_mytrack:
                // Opens without a login check. The same holds for the other-apps, messages, bill,
                // settings, login, guide, feedback, sync and online-card rows.
                startActivity(new Intent(context, MyTrack.class));
                break;
            case R.id.rl_my_book:// 智能荐书
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    intent = new Intent(context, MyBookActivity1.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_otherapp: // 其他APP
                startActivity(new Intent(context, OtherAppActivity.class));
                break;
            case R.id.my_msg: // 消息
                // Clears MainActivity's unread flag and hides its red dot before the message list
                // opens.
                ma.isHasNew = false;
                ma.mIvRedPointPerson.setVisibility(View.GONE);
                startActivity(new Intent(context, MessageActivity.class));
                break;
            case R.id.rl_my_praise://// 我的点赞
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    startActivity(new Intent(context, FavorResourceActivity.class));
                }
                break;
            case R.id.rl_my_library://// 我的借阅
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    // Reads mLoginBean, which only refreshUser fills; a non-empty token alone does
                    // not set it. The row's outcome depends on the bean. Role "JS0002" opens
                    // borrowing. Any other role with a non-empty type shows the bind-card dialog.
                    // An empty or null type shows the dialog asking the user to log in with a
                    // reader card.
                    String type = mLoginBean.type;
                    if ("JS0002".equals(mLoginBean.role)) {
                        startActivity(new Intent(context, BorrowActivity.class));
                    } else if (!TextUtils.isEmpty(type)) { //未绑定读者卡，提示去绑定读者卡
                        showBindCardDialog();
                    } else {
                        showLoginReaderCardDialog();
                    }
                }
                break;
            case R.id.rl_mk_bill://开票
                startActivity(new Intent(context, Make_BillActivity.class));
                break;
            case R.id.rl_my_pay://我的欠费
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                } else {
                    // Same three-way choice as the borrowing row, except that the allowed case
                    // opens the payment screen.
                    String type = mLoginBean.type;
                    if ("JS0002".equals(mLoginBean.role)) {
                        startActivity(new Intent(context, PayContentActivity.class));
                    } else if (!TextUtils.isEmpty(type)) { //未绑定读者卡，提示去绑定读者卡
                        showBindCardDialog();
                    } else {
                        showLoginReaderCardDialog();
                    }
                }
                break;
            case R.id.set_iv://设置
                intent = new Intent(context, PersonSettingActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.login_tv://登录
                intent = new Intent(context, LogInActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_reader_guide://读者指南
                intent = new Intent(context, ReaderGuideActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_suggestion://意见反馈
                intent = new Intent(context, SuggestionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_cloud_synchronize_person://云同步
                intent = new Intent(context, CloudSynchronizeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_online_card://在线办证
                // Reads the cached login bean, not mLoginBean. When there is no cached bean or its
                // account is null, control falls to the outer else, which opens the same online
                // application page as an account that fails the prefix test.
                if (!(LoginDataUtils.getLoginBeanFromCache(mActivity) == null || LoginDataUtils.getLoginBeanFromCache(mActivity).account == null)) {

                    // An account beginning with "6666" opens the card page, with the account
                    // passed as cardId. refreshUser applies the same test to label this row, so
                    // the label and the destination agree.
                    if (LoginDataUtils.getLoginBeanFromCache(mActivity).account.startsWith("6666")) {
                        //跳转我的读者卡页面
                        intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("url", "http://app.library.example/online/#/card?cardId="
                                + LoginDataUtils.getLoginBeanFromCache(mActivity).account);
                        intent.putExtra("title", "我的读者卡");
                        startActivity(intent);
                    } else {
                        intent = new Intent(context, WebViewActivity.class);
                        // islogin is "1" when a token is present and "0" otherwise; for example,
                        // an empty token gives islogin=0.
                        intent.putExtra("url", "http://203.0.113.10:8080/#/index?islogin=" +
                                        (TextUtils.isEmpty(CountryLibraryApplication.token) ? "0" : "1")
                        );
                        intent.putExtra("title", "在线办证");
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", "http://203.0.113.10:8080/#/index?islogin=" +
                                    (TextUtils.isEmpty(CountryLibraryApplication.token) ? "0" : "1")
                    );
                    intent.putExtra("title", "在线办证");
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * EventBus calls this on the main thread, as the onEventMainThread name requests, so
     * refreshUser can touch views directly.
     */
    public void onEventMainThread(LoginEvent event) {
        LoginBean loginBean = event.getLoginBean();
        LogSuperUtil.i("mylogin", "loginBean=" + loginBean);
        // A null bean still reaches refreshUser and shows the logged-out header.
        refreshUser(loginBean);

    }

    public void onEventMainThread(AvatarEvent event) {
        // Reloads the avatar from the bean stored by the most recent refreshUser call.
        refreshAvatar();
    }

    public void onEventMainThread(AppUpdateTipEvent event) {
        // Marks the settings icon by swapping its background drawable.
        set_iv.setBackgroundResource(R.drawable.animal_2);
    }

    /**
     * 刷新用户信息与头像
     *
     * @param loginBean 外部传入{@link LoginBean}对象
     */
    public void refreshUser(LoginBean loginBean) {
        // Stored before any check runs, so a null bean is kept as well and later row taps see it.
        mLoginBean = loginBean;
        // rootView is inherited rather than set in this class. This method, and its use of
        // username_rl and the other fields bound in createView, therefore needs the view to exist
        // before it runs.
        TextView tv_online_white = (TextView) rootView.findViewById(R.id.tv_online_white);
        // A null bean or an empty token both count as logged out. The name row hides, the login
        // link shows, and the avatar, card row and online-card label return to their defaults.
        if (loginBean == null || TextUtils.isEmpty(CountryLibraryApplication.token)) {
            username_rl.setVisibility(View.GONE);
            login_tv.setVisibility(View.VISIBLE);
            mIvAvatar.setImageResource(R.drawable.my_person_head);
            mLinCardUser.setVisibility(View.GONE);
            tv_online_white.setText("在线办证");
        } else {
            // The label follows the cached bean, not the loginBean argument, which matches the
            // test onClick uses for this row.
            if (!(LoginDataUtils.getLoginBeanFromCache(mActivity) == null || LoginDataUtils.getLoginBeanFromCache(mActivity).account == null)) {

                if (LoginDataUtils.getLoginBeanFromCache(mActivity).account.startsWith("6666")) {
                    tv_online_white.setText("我的读者卡");
                } else {
                    tv_online_white.setText("在线办证");
                }
            } else {
                tv_online_white.setText("在线办证");
            }
            username_rl.setVisibility(View.VISIBLE);
            login_tv.setVisibility(View.GONE);
            String role = loginBean.role;
            //判断是否有读卡权限
            if ("JS0002".equals(role)) {
                mLinCardUser.setVisibility(View.VISIBLE);
            } else {
                mLinCardUser.setVisibility(View.GONE);
            }
            // The branch depends on the login type. A non-empty type shows the username and loads
            // the remote icon. An empty type shows the account and the locally saved avatar. For
            // example, an empty type with account "A1" shows "A1" and reads the avatar file. An
            // empty account leaves the name text unchanged.
            if (!TextUtils.isEmpty(loginBean.type)) {
                String username = loginBean.username;
                if (username == null) {
                    // A null username becomes an empty string before the account may replace it.
                    username = "";
                }
                //读者卡用户展示account
                if ("JS0002".equals(role)) {
                    // For role "JS0002" the account replaces the username even when a username is
                    // set.
                    username = loginBean.account;
                }
                mTvUsername.setText(username);
                String icon = loginBean.icon;
                // Loads the icon path into the avatar view, passing login_after1 for both fallback
                // image arguments.
                ImageLoaderFactory.builder(this)
                        .loadLogo(icon, mIvAvatar, R.drawable.login_after1, R.drawable.login_after1, null);
            } else {
                if ((loginBean.account == null)||(loginBean.account.isEmpty())) {
                    // Already hidden above unless the role is "JS0002"; this also hides the row
                    // for that role when the account is empty.
                    mLinCardUser.setVisibility(View.GONE);
                } else {
                    String account = loginBean.account;
                    mTvUsername.setText(account);
                    // Works from mLoginBean, which the top of this method already set to this
                    // loginBean.
                    refreshAvatar();
                }
            }

        }
    }

    //刷新头像
    private void refreshAvatar() {
        // The file name comes from the stored bean, and the avatar path is ALBUM_PATH followed by
        // that name.
        mFileName = LoginDataUtils.getUserAvatarName(mLoginBean);
        File file = new File(ALBUM_PATH + mFileName);
        if (file.exists()) {
            // decodeFile returns null when the image can't be decoded, which leaves the view
            // without a bitmap rather than showing the default drawable.
            Bitmap bm = BitmapFactory.decodeFile(ALBUM_PATH + mFileName, null);
            mIvAvatar.setImageBitmap(bm);
        } else {
            // With no saved file, the view shows the default logged-in avatar.
            mIvAvatar.setImageResource(R.drawable.login_after1);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters only if registered, which guards against unregistering a fragment whose
        // initData never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    private void testFile() {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileDir = dir + File.separator + "11crash" + File.separator + "nlcLog";
        Log.i("storage", "fileDir=" + fileDir);
        File file = new File(fileDir);
        if (!file.exists()) {
            Log.i("storage", "目录不存在，视图创建");
            boolean mkdirs = file.mkdirs();
            if (mkdirs) {
                Log.i("storage", "创建成功");
            } else {
                Log.i("storage", "创建失败");
            }
        }
    }

    /**
     * Shown when the bean's role is not "JS0002" but its type is non-empty. The positive button
     * opens the bind-card screen, and both buttons close the dialog.
     */
    private void showBindCardDialog() {
        new AlertDialog.Builder(mActivity)
                .setTitle("绑定读者卡才能进入,快绑定读者卡吧")
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mActivity, BindReaderCardActivity.class);
                        mActivity.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shown when the bean's role is not "JS0002" and its type is empty. The positive button opens
     * the login screen; the negative button only closes the dialog.
     */
    private void showLoginReaderCardDialog() {
        new AlertDialog.Builder(mActivity)
                .setTitle("请用读者卡登录")
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mActivity, LogInActivity.class);
                        mActivity.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
