/*
 * Personal-centre screen: a header showing login state, name and avatar, plus many entries that
 * open other activities. onCreate stores the host activity and casts it to MainActivity, whose
 * unread-message flag and red dot this screen reads and clears. createView wires most entries to
 * onClick, and initData registers for sticky EventBus events. A LoginEvent goes through
 * refreshUser, which stores mLoginBean and redraws the header. Several entries first require a
 * non-empty CountryLibraryApplication.token, and the library and payment entries also check the
 * role and type in mLoginBean, which only refreshUser sets.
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
import com.drarorel.android.nlc.activity.AppReportActivity;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.activity.Make_BillActivity;
import com.drarorel.android.nlc.activity.MyBookActivity1;
import com.drarorel.android.nlc.activity.Online_CardActivity;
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
 * 个人中心
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener {
    private Context context;
    private ImageView set_iv;
    private TextView login_tv;
    private CircleImageView mIvAvatar;
    /**
     * Its background switches between the unread and read icons in onStart and when it is tapped.
     */
    public ImageView message;
    private RelativeLayout rl_online_card;
    private RelativeLayout username_rl;
    /**
     * The host activity cast to MainActivity; hosting this fragment anywhere else makes the cast
     * in onCreate throw ClassCastException.
     */
    private MainActivity ma;
    private RelativeLayout rl_mk_bill;
    /**
     * Set to 0 before each startActivityForResult call to PersonMessageActivity.
     */
    private int requestCode;
    /**
     * Built once when the fragment is created; refreshAvatar looks up the cached avatar file under
     * this directory.
     */
    private String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/a/";//照片保存路径
    private String mFileName;
    private TextView mTvUsername;
    /**
     * Null until the first LoginEvent reaches refreshUser; onClick and refreshAvatar read it.
     */
    private LoginBean mLoginBean;
    /**
     * Card-holder row, shown only when the role is JS0002.
     */
    private LinearLayout mLinCardUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        ma = (MainActivity) context;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isFlow) {
        // Uses the context saved in onCreate.
        View view = View.inflate(context, R.layout.fragment_nlc_person, null);
        RelativeLayout rl_my_collection = (RelativeLayout) view.findViewById(R.id.rl_my_collection);
        rl_online_card = (RelativeLayout) view.findViewById(R.id.rl_online_card);
        rl_mk_bill = (RelativeLayout) view.findViewById(R.id.rl_mk_bill);

        mIvAvatar = (CircleImageView) view.findViewById(R.id.photo_iv);
        LinearLayout rl_my_library = (LinearLayout) view.findViewById(R.id.rl_my_library);
        RelativeLayout rl_my_praise = (RelativeLayout) view.findViewById(R.id.rl_my_praise);
        RelativeLayout rl_mytrack = (RelativeLayout) view.findViewById(R.id.rl_mytrack);
        RelativeLayout right_iv_rl = (RelativeLayout) view.findViewById(R.id.right_iv_rl);
        LinearLayout rl_my_book = (LinearLayout) view.findViewById(R.id.rl_my_book);
        RelativeLayout rl_otherapp = (RelativeLayout) view.findViewById(R.id.rl_otherapp);
        username_rl = (RelativeLayout) view.findViewById(R.id.username_rl);
        LinearLayout rl_my_pay = (LinearLayout) view.findViewById(R.id.rl_my_pay);
        message = (ImageView) view.findViewById(R.id.message);
        login_tv = (TextView) view.findViewById(R.id.login_tv);
        mLinCardUser = (LinearLayout) view.findViewById(R.id.ll_card_user);
        // Hidden until refreshUser knows the role.
        mLinCardUser.setVisibility(View.GONE);
        mTvUsername = (TextView) view.findViewById(R.id.username);
        set_iv = (ImageView) view.findViewById(R.id.set_iv);
        RelativeLayout rlReaderGuide = (RelativeLayout) view.findViewById(R.id.rl_reader_guide);
        RelativeLayout rlSuggestion = (RelativeLayout) view.findViewById(R.id.rl_suggestion);
        RelativeLayout rlCloudSync = (RelativeLayout) view.findViewById(R.id.rl_cloud_synchronize_person);


        // Every view registered here goes to onClick, which switches on the view id; the
        // year-report and app-report views get their own listeners below.
        rl_my_collection.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
        right_iv_rl.setOnClickListener(this);
        rl_mytrack.setOnClickListener(this);
        rl_my_book.setOnClickListener(this);
        rl_otherapp.setOnClickListener(this);
        message.setOnClickListener(this);
        rl_my_praise.setOnClickListener(this);
        rl_my_library.setOnClickListener(this);
        rl_my_pay.setOnClickListener(this);
        set_iv.setOnClickListener(this);
        login_tv.setOnClickListener(this);
        rlReaderGuide.setOnClickListener(this);
        rlSuggestion.setOnClickListener(this);
        rlCloudSync.setOnClickListener(this);
        rl_online_card.setOnClickListener(this);
        rl_mk_bill.setOnClickListener(this);

        // The year report and app report open with no login check.
        view.findViewById(R.id.yearreport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, YearReportActivity.class);
                mActivity.startActivity(intent);
            }
        });

        view.findViewById(R.id.app_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AppReportActivity.class);
                mActivity.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onStart() {//资源切换
        super.onStart();
        // Re-read on every start, so coming back from another screen shows whether the activity
        // has flagged new messages.
        if (ma.isHasNew) {
            message.setBackgroundResource(R.drawable.personal_mail2);
        } else {
            message.setBackgroundResource(R.drawable.my_msg);
        }
    }

    @Override
    public void initData() {
        // Sticky registration delivers a LoginEvent posted before this fragment existed, so the
        // header is filled in as soon as it registers.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cloud_synchronize_person://云同步
                startActivity(new Intent(context, CloudSynchronizeActivity.class));
                break;
            case R.id.rl_mytrack:
                startActivity(new Intent(context, MyTrack.class));
                break;
            case R.id.right_iv_rl:
                // An empty token means the user is not logged in; the alert is shown and return
                // skips the rest of the handler, so nothing opens.
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {//用户未登录未绑卡
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                requestCode = 0;
                startActivityForResult(new Intent(context, PersonMessageActivity.class), requestCode);
                break;
            case R.id.photo_iv:
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {//用户未登录未绑卡
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                requestCode = 0;
                startActivityForResult(new Intent(context, PersonMessageActivity.class), requestCode);
                break;
            case R.id.message:
                // Clears the unread state in both places, the icon here and the flag and red dot
                // on MainActivity, before opening the messages.
                message.setBackgroundResource(R.drawable.my_msg);
                ma.isHasNew = false;
                ma.mIvRedPointPerson.setVisibility(View.GONE);
                startActivity(new Intent(context, MessageActivity.class));
                break;
            case R.id.rl_my_library:
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {//用户未登录未绑卡
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                // Reached only with a token, and it dereferences mLoginBean, so a LoginEvent must
                // already have arrived. Role JS0002 opens borrowing. Any other role opens the
                // bind-card dialog when type is non-empty, for example type "x", and the
                // reader-card login dialog when type is empty.
                String cardnum = mLoginBean.type;
                if ("JS0002".equals(mLoginBean.role)) {
                    startActivity(new Intent(context, BorrowActivity.class));
                } else {
                    if (!TextUtils.isEmpty(cardnum)) {
                        showBindCardDialog();
                    } else {//跳转到登录界面
                        showLoginReaderCardDialog();
                    }
                }
                break;
            // Opens the login screen with no token check.
            case R.id.login_tv:
                Intent intent = new Intent(context, LogInActivity.class);
                startActivity(intent);
                break;
            case R.id.set_iv:
                Intent intent1 = new Intent(context, PersonSettingActivity.class);
                mActivity.startActivity(intent1);
                break;
            case R.id.rl_my_collection:
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {//用户未登录未绑卡
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                startActivity(new Intent(context, CollectResourceActivity.class));
                break;
            case R.id.rl_my_praise:
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {//用户未登录未绑卡
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                startActivity(new Intent(context, FavorResourceActivity.class));
                break;
            case R.id.rl_otherapp:
                Intent intent2 = new Intent(context, OtherAppActivity.class);
                startActivity(intent2);
                break;
            // Online card, make bill, reader guide and suggestion also open without a login check.
            case R.id.rl_mk_bill:
                startActivity(new Intent(context, Make_BillActivity.class));
                break;
            case R.id.rl_my_book:
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {//用户未登录未绑卡
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                startActivity(new Intent(context, MyBookActivity1.class));
                break;
            case R.id.rl_my_pay:
                if (TextUtils.isEmpty(CountryLibraryApplication.token)) {//用户未登录未绑卡
                    CommonUtils.showNotLoginAlertDialog(context, getResources().getString(R.string.login_please));
                    return;
                }
                // Same role and type gating as the library entry, but a JS0002 user reaches the
                // payment screen.
                String cardNum = mLoginBean.type;
                if ("JS0002".equals(mLoginBean.role)) {
                    startActivity(new Intent(context, PayContentActivity.class));
                } else {
                    if (!TextUtils.isEmpty(cardNum)) {
                        showBindCardDialog();
                    } else {
                        showLoginReaderCardDialog();
                    }
                }
                break;
            case R.id.rl_online_card:
                startActivity(new Intent(context, Online_CardActivity.class));
                break;
            case R.id.rl_reader_guide:
                startActivity(new Intent(context, ReaderGuideActivity.class));
                break;
            case R.id.rl_suggestion:
                startActivity(new Intent(context, SuggestionActivity.class));
                break;
        }
    }

    /**
     * The bean from the event, null included, goes straight to refreshUser, which treats null as
     * logged out.
     */
    public void onEventMainThread(LoginEvent e) {
        LoginBean loginBean = e.getLoginBean();
        LogSuperUtil.i("mylogin", "loginBean=" + loginBean);
        refreshUser(loginBean);
    }

    /**
     * Reloads the avatar from the local file named for the current mLoginBean.
     */
    public void onEventMainThread(AvatarEvent e) {
        refreshAvatar();
    }

    /**
     * Swaps the settings icon for its tip version; nothing in this class swaps it back.
     */
    public void onEventMainThread(AppUpdateTipEvent e) {
        set_iv.setBackgroundResource(R.drawable.ic_set_tip);
    }

    /**
     * Counts as logged in only with a non-null bean and a non-empty token. Then a non-empty type
     * shows the username, or "" if it is null, or the account for role JS0002, and loads the
     * remote icon. An empty type with an account shows the account and the local avatar. With
     * neither, the name is left unchanged. Example: role JS0002, account "A", username "B", type
     * "t" shows "A"; any other role shows "B".
     */
    public void refreshUser(LoginBean loginBean) {
        mLoginBean = loginBean;
        if (loginBean != null && !TextUtils.isEmpty(CountryLibraryApplication.token)) {//已登录，JS0002为绑卡用户
            username_rl.setVisibility(View.VISIBLE);
            login_tv.setVisibility(View.GONE);
            String role = loginBean.role;
            if ("JS0002".equals(role)) {
                mLinCardUser.setVisibility(View.VISIBLE);
            } else {
                mLinCardUser.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(loginBean.type)) {//类型不为空
                String userName = loginBean.username;
                if (userName == null) {
                    userName = "";
                }
                if ("JS0002".equals(role)) {
                    userName = loginBean.account;
                }
                mTvUsername.setText(userName);
                //头像
                String imgUrl = loginBean.icon;
                // Loads the icon URL into the avatar, with login_after1 passed for both drawable
                // arguments.
                ImageLoaderFactory.builder(this).loadLogo(imgUrl,
                        mIvAvatar, R.drawable.login_after1, R.drawable.login_after1, null);
            } else if (loginBean.account != null && !loginBean.account.isEmpty()) {//类型为空,普通用户
                String account = loginBean.account;
                mTvUsername.setText(account);
                refreshAvatar();
            } else {
                mLinCardUser.setVisibility(View.GONE);
            }
        } else {//未登录未绑卡
            // Logged out: the name row is hidden, the login prompt and the pre-login avatar are
            // shown, and the card row is hidden.
            username_rl.setVisibility(View.GONE);
            login_tv.setVisibility(View.VISIBLE);
            mIvAvatar.setImageResource(R.drawable.login_before);
            mLinCardUser.setVisibility(View.GONE);
        }
    }

    /**
     * The file name comes from LoginDataUtils based on mLoginBean; if that file exists under
     * ALBUM_PATH it is decoded and shown, otherwise the default logged-in avatar is used.
     */
    private void refreshAvatar() {
        mFileName = LoginDataUtils.getUserAvatarName(mLoginBean);
        File fileAvatar = new File(ALBUM_PATH + mFileName);
        if (fileAvatar.exists()) {
            Bitmap bmp = BitmapFactory.decodeFile(ALBUM_PATH + mFileName, null);
            mIvAvatar.setImageBitmap(bmp);
        } else {
            mIvAvatar.setImageResource(R.drawable.login_after1);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from initData, so later events no longer reach handlers that
        // update this fragment's views.
        if (EventBus.getDefault().isRegistered(PersonFragment.this)) {//注销
            EventBus.getDefault().unregister(PersonFragment.this);
        }
        super.onDestroyView();
    }

    /**
     * Builds the external-storage path 11crash/nlcLog and, if it is missing, creates it with
     * mkdirs and logs whether that returned true.
     */
    private void testFile() {
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "11crash" + File.separator + "nlcLog";
        Log.i("storage", "fileDir=" + fileDir);
        File fileDirectory = new File(fileDir);
        if (!fileDirectory.exists()) {
            Log.i("storage", "目录不存在，视图创建");
            boolean result = fileDirectory.mkdirs();
            if (result) {
                Log.i("storage", "创建成功");
            } else {
                Log.i("storage", "创建失败");
            }
        }
    }

    /**
     * Asks the user to bind a reader card; the positive button opens BindReaderCardActivity, and
     * both buttons dismiss the dialog.
     */
    private void showBindCardDialog(){
        new AlertDialog.Builder(mActivity)
                .setTitle("绑定读者卡才能进入,快绑定读者卡吧")
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent(mActivity,BindReaderCardActivity.class);
                        mActivity.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Asks the user to log in with a reader card; the positive button opens LogInActivity, and
     * both buttons dismiss the dialog.
     */
    private void showLoginReaderCardDialog(){
        new AlertDialog.Builder(mActivity)
                .setTitle("请用读者卡登录")
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent(mActivity,LogInActivity.class);
                        mActivity.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
