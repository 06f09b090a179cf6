/*
 * Drives the settings screen: it loads saved preferences into toggles, writes toggle changes back
 * to SPUtil storage, and mirrors them into the UserClient download setting and JPush tags. It also
 * clears the cache behind a confirmation dialog and checks for an app update. Views are bound in
 * initView, stored values are applied in initData, and handlers are attached in initListener. The
 * wifi and channel listeners flip stored values without reading the new checked state, so toggle
 * states must be set before those listeners are attached. The version check result updates the
 * version row and is posted as a sticky AppUpdateEvent, and onDestroy cancels a pending cache
 * clear and unregisters from EventBus.
 */
package com.drarorel.android.nlc.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.OrderWebActivity;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.bean.UpdateInfo;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.event.AppUpdateEvent;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.manager.CheckUpdateManager;
import com.drarorel.android.nlc.person.activity.ChangePasswordActivity;
import com.drarorel.android.nlc.person.activity.DeleteWeb_1Activity;
import com.drarorel.android.nlc.utils.DataCleanManager;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.PackageInfoUtil;
import com.drarorel.android.nlc.utils.SPUtil;
import com.sdk.UserClient;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 设置页面
 */
public class PersonSettingActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Row leading to the password change screen; initData hides it when there is no login state,
     * or when the cached login has a non-empty type together with role "0000".
     */
    private RelativeLayout mRlChangePw;//修改密码
    /**
     * Rows that open the update screen and the other-apps screen through the shared onClick.
     */
    private RelativeLayout oth_app, version;
    //消息推送类型（文津 资讯 购买）
    private ToggleButton tb_wenjin_meg, tb_zixun_meg, tb_pay_meg;
    /**
     * mes_pay_push wraps the payment toggle and is shown only when CountryLibraryApplication.token
     * is non-empty; rl_account_delete keeps its layout visibility unless initListener makes it
     * visible for the matching roles.
     */
    private RelativeLayout clean, rl_account_delete, mes_pay_push,rl_yszc,rl_yhxy;
    /**
     * Mirrors the stored "wifi" key: it is checked for any non-empty value other than "0", and
     * checked means downloads without Wi-Fi are turned off in UserClient.
     */
    private ToggleButton tb_wifi;
    private String toggle, toggle_wifi;
    private Context context;
    /**
     * Busy dialog shown while the delayed cache clear is pending; the handler dismisses it once
     * the clear has run.
     */
    private CustomDialog dialog1;
    TextView cache;
    /**
     * Confirmation dialog built by showAlterDialog; its sure and no buttons route to onClick,
     * which dismisses it, so those cases rely on it having been created there.
     */
    private Dialog dialog;
    private File file;
    private String cacheSize;
    /**
     * Created on the main thread for each confirmed clear, so its delayed message runs the clear
     * on the main thread; onDestroy drops any message still queued.
     */
    private Handler mHandler;
    private ProgressDialog mProgressDialog;
    /**
     * New-version badge, hidden until checkVersion finds a higher remote version code.
     */
    private View mIvTipNewVersion;
    private TextView mTvVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSwipeBackEnable(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nlc_setting);
        context = this;
        setDefaultInit();
        try {
            // cache is assigned in initView, so this read needs initView to have run by this
            // point; if computing the size throws, the label keeps its layout text and only the
            // stack trace is printed.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(context);
            cache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the asynchronous remote check; a successful callback lands in checkVersion.
        getVersionData();
    }

    @Override
    protected void initView() {

        version = (RelativeLayout) findViewById(R.id.version);
        mIvTipNewVersion = findViewById(R.id.iv_tip_new_version_person_setting);
        // Hidden up front so the badge appears only after checkVersion finds a newer remote build.
        mIvTipNewVersion.setVisibility(View.GONE);
        mTvVersionName = (TextView) findViewById(R.id.tv_version_name_person_setting);
        wifi = (RelativeLayout) findViewById(R.id.wifi);
        oth_app = (RelativeLayout) findViewById(R.id.oth_app);
        clean = (RelativeLayout) findViewById(R.id.clean);
        cache = (TextView) findViewById(R.id.cache);
        setCommonLeftText("设置");
        tb_wifi = (ToggleButton) findViewById(R.id.tb_wifi);
        mRlChangePw= (RelativeLayout) findViewById(R.id.rl_change_password);
        rl_account_delete = (RelativeLayout) findViewById(R.id.rl_account_delete);
        tb_wenjin_meg = (ToggleButton) findViewById(R.id.tb_wenjin_meg);
        tb_zixun_meg = (ToggleButton) findViewById(R.id.tb_information_meg);
        tb_pay_meg = (ToggleButton) findViewById(R.id.tb_pay_meg);
        mes_pay_push = (RelativeLayout) findViewById(R.id.mes_pay_push);
        rl_yszc = (RelativeLayout) findViewById(R.id.rl_yszc);
        rl_yhxy = (RelativeLayout) findViewById(R.id.rl_yhxy);
        //没登录判断
        if (TextUtils.isEmpty(CountryLibraryApplication.token)) {

            // An empty or null token counts as logged out here, so the payment push row is hidden;
            // initData and initListener test the token only for null.
            mes_pay_push.setVisibility(View.GONE);
        } else {
            //登录了
            mes_pay_push.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Shows the local version name first; checkVersion may later replace it with the remote
        // name.
        mTvVersionName.setText(PackageInfoUtil.getVersionName());
        //wifi缓存开关
        toggle_wifi = SPUtil.getInstance().getStringdefort("wifi");
        // A missing "wifi" key is treated like "0" and written back as "0", so later reads and the
        // toggle listener see an explicit value. Example: stored "1" takes the else branch, checks
        // the toggle and disables downloads without Wi-Fi; stored "0" or empty leaves it unchecked
        // and enables them.
        if (toggle_wifi.isEmpty()) {
            tb_wifi.setChecked(false);
            SPUtil.getInstance().putString("wifi", "0");
            UserClient.setEnableDownloadWithoutWifi(true);
        } else {
            if (toggle_wifi.equals("0")) {
                tb_wifi.setChecked(false);
                UserClient.setEnableDownloadWithoutWifi(true);
            } else {
                tb_wifi.setChecked(true);
                UserClient.setEnableDownloadWithoutWifi(false);
            }
        }
        // For a logged-in user the row stays at its layout visibility unless the cached LoginBean
        // has a non-empty type and role "0000".
        if(!LoginDataUtils.isLoginState()){
            mRlChangePw.setVisibility(View.GONE);
        }else {
            LoginBean data = LoginDataUtils.getLoginBeanFromCache(mContext);
            if (!TextUtils.isEmpty(data.type)){
                if ("0000".equals(data.role)){
                    mRlChangePw.setVisibility(View.GONE);
                }
            }
        }
        //订阅事件
        EventBus.getDefault().registerSticky(this);
        //信息推送状态判断
        wenjin = SPUtil.getInstance().getString("message_wenjin");
        // Both channel preferences are read once into the shared fields and not reread below, so
        // exactly one of the four following blocks applies: both empty, both non-empty, only
        // wenjin set, or only zixun set.
        zixun = SPUtil.getInstance().getString("message_zixun");
        // First run with nothing stored: both channels are switched on, saved as "1", and both
        // tags are sent.
        if (wenjin.isEmpty() && zixun.isEmpty()) {
            //开启推送通知
            tb_wenjin_meg.setChecked(true);
            tb_zixun_meg.setChecked(true);
            SPUtil.getInstance().putString("message_wenjin", "1");
            SPUtil.getInstance().putString("message_zixun", "1");
            Set<String> set = new HashSet<>();
            set.add("wen_jin");
            set.add("zi_xun");
            // The callback only logs the result code and never touches the stored preferences.
            JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    Log.e("tag", "i" + i);
                }
            });
        }

        // Both values stored: the toggles follow them, the values are saved again, and the tag set
        // is resent with the tag of each enabled channel, so every visit resyncs JPush with
        // storage. A value other than "0" or "1" matches no branch and leaves toggles and tags as
        // they are.
        if (wenjin.length() > 0 && zixun.length() > 0) {
            if (wenjin.equals("0") && zixun.equals("1")) {
                tb_wenjin_meg.setChecked(false);
                tb_zixun_meg.setChecked(true);
                SPUtil.getInstance().putString("message_wenjin", "0");
                SPUtil.getInstance().putString("message_zixun", "1");
                Set<String> set = new HashSet<>();
                set.add("zi_xun");
                JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
            } else if (wenjin.equals("0") && zixun.equals("0")) {
                tb_wenjin_meg.setChecked(false);
                tb_zixun_meg.setChecked(false);
                SPUtil.getInstance().putString("message_wenjin", "0");
                SPUtil.getInstance().putString("message_zixun", "0");
                // With both channels off the set carries neither channel tag.
                Set<String> set = new HashSet<>();
                set.add("");
                set.add("");
                JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
            } else if (wenjin.equals("1") && zixun.equals("0")) {
                tb_wenjin_meg.setChecked(true);
                tb_zixun_meg.setChecked(false);
                SPUtil.getInstance().putString("message_wenjin", "1");
                SPUtil.getInstance().putString("message_zixun", "0");
                Set<String> set = new HashSet<>();
                set.add("wen_jin");
                JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
            } else if (wenjin.equals("1") && zixun.equals("1")) {
                tb_wenjin_meg.setChecked(true);
                tb_zixun_meg.setChecked(true);
                SPUtil.getInstance().putString("message_wenjin", "1");
                SPUtil.getInstance().putString("message_zixun", "1");
                Set<String> set = new HashSet<>();
                set.add("wen_jin");
                set.add("zi_xun");
                JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
            }
        }
        // Only wenjin stored: the missing zixun is treated as on and saved as "1". Example: wenjin
        // "0" gives wenjin off, zixun on, tags {zi_xun}; wenjin "1" gives both on with both tags.
        if (!TextUtils.isEmpty(wenjin) && TextUtils.isEmpty(zixun)) {
            if (wenjin.equals("0")) {
                tb_wenjin_meg.setChecked(false);
                tb_zixun_meg.setChecked(true);
                SPUtil.getInstance().putString("message_wenjin", "0");
                SPUtil.getInstance().putString("message_zixun", "1");
                Set<String> set = new HashSet<>();
                set.add("zi_xun");
                JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
            }
            if (wenjin.equals("1")) {
                tb_wenjin_meg.setChecked(true);
                tb_zixun_meg.setChecked(true);
                SPUtil.getInstance().putString("message_wenjin", "1");
                SPUtil.getInstance().putString("message_zixun", "1");
                Set<String> set = new HashSet<>();
                set.add("wen_jin");
                set.add("zi_xun");
                JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
            }
        }
        // Mirror case for only zixun stored: the missing wenjin is taken as on and saved as "1",
        // and the tags follow the same rule.
        if (!zixun.isEmpty() && wenjin.isEmpty()) {
            if (zixun.equals("0")) {
                tb_wenjin_meg.setChecked(true);
                tb_zixun_meg.setChecked(false);
                SPUtil.getInstance().putString("message_wenjin", "1");
                SPUtil.getInstance().putString("message_zixun", "0");
                Set<String> set = new HashSet<>();
                set.add("wen_jin");
                JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
            }
            if (zixun.equals("1")) {
                tb_wenjin_meg.setChecked(true);
                tb_zixun_meg.setChecked(true);
                SPUtil.getInstance().putString("message_wenjin", "1");
                SPUtil.getInstance().putString("message_zixun", "1");
                Set<String> set = new HashSet<>();
                set.add("wen_jin");
                set.add("zi_xun");
                JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
            }
        }
        //购买提醒
        if (CountryLibraryApplication.token != null) {
            // Payment reminders: a missing value turns them on and stores "1". A stored "0", or
            // aliasstatus "0" on the application, unchecks the toggle and closes JPush without
            // rewriting message_pay. Example: stored "1" with aliasstatus "0" shows off and calls
            // closeJPush while storage still says "1".
            String string = SPUtil.getInstance().getString("message_pay");
            if (string.isEmpty()) {
                tb_pay_meg.setChecked(true);
                GetData.openJPush();
                SPUtil.getInstance().putString("message_pay", "1");
            } else if (string.equals("0") || (CountryLibraryApplication.aliasstatus != null && CountryLibraryApplication.aliasstatus.equals("0"))) {
                tb_pay_meg.setChecked(false);
                GetData.closeJPush();
            } else {
                tb_pay_meg.setChecked(true);
                GetData.openJPush();
            }
        }

    }

    @Override
    protected void initListener() {
        // The privacy policy and user agreement rows both open OrderWebActivity, passing the page
        // address and the screen title as the "url" and "title" extras.
        rl_yszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/privacyView");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });
        rl_yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/serviceView");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });
        // The listener ignores the checked flag and flips the stored "wifi" value, so it stays in
        // step with the toggle only when initData has already set the toggle from that value. "0"
        // becomes "1" and disables downloads without Wi-Fi; any other value becomes "0" and
        // enables them.
        tb_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (SPUtil.getInstance().getString("wifi").equals("0")) {
                    SPUtil.getInstance().putString("wifi", "1");
                    UserClient.setEnableDownloadWithoutWifi(false);
                } else {
                    SPUtil.getInstance().putString("wifi", "0");
                    UserClient.setEnableDownloadWithoutWifi(true);
                }
            }
        });
        setCommonBackListener();
        tb_wenjin_meg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Rereads both preferences because the shared fields may be stale, flips wenjin in
                // storage, and sends the tags for the new wenjin value with the unchanged zixun.
                // Example: wenjin "1", zixun "1" stores wenjin "0" and sends {zi_xun}. If wenjin
                // is neither "0" nor "1", nothing is stored or sent.
                wenjin = SPUtil.getInstance().getString("message_wenjin");
                zixun = SPUtil.getInstance().getString("message_zixun");
                if (wenjin.equals("0")) {
                    SPUtil.getInstance().putString("message_wenjin", "1");
                    if (zixun.equals("1")) {
                        Set<String> set = new HashSet<>();
                        set.add("wen_jin");
                        set.add("zi_xun");
                        JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                Log.e("tag", "i" + i);
                            }
                        });
                    }
                    if (zixun.equals("0")) {
                        Set<String> set = new HashSet<>();
                        set.add("wen_jin");
                        JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                Log.e("tag", "i" + i);
                            }
                        });
                    }
                } else if (wenjin.equals("1")) {
                    SPUtil.getInstance().putString("message_wenjin", "0");

                    if (zixun.equals("1")) {
                        Set<String> set = new HashSet<>();
                        set.add("zi_xun");
                        JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                Log.e("tag", "i" + i);
                            }
                        });
                    }
                    // Both channels are now off, so the set sent carries no channel tag.
                    if (zixun.equals("0")) {
                        Set<String> set = new HashSet<>();
                        set.add("");
                        set.add("");
                        JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                Log.e("tag", "i" + i);
                            }
                        });
                    }
                }
            }
        });

        tb_zixun_meg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same flip as the wenjin toggle with the roles swapped: zixun changes in storage
                // and wenjin decides which tags go with it. Example: zixun "0", wenjin "0" stores
                // zixun "1" and sends {zi_xun}.
                wenjin = SPUtil.getInstance().getString("message_wenjin");
                zixun = SPUtil.getInstance().getString("message_zixun");
                if (zixun.equals("0")) {
                    //开通知
                    SPUtil.getInstance().putString("message_zixun", "1");
                    if (wenjin.equals("1")) {
                        Set<String> set = new HashSet<>();
                        set.add("wen_jin");
                        set.add("zi_xun");
                        JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                Log.e("tag", "i" + i);
                            }
                        });
                    }
                    if (wenjin.equals("0")) {
                        Set<String> set = new HashSet<>();
                        set.add("zi_xun");
                        JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                Log.e("tag", "i" + i);
                            }
                        });
                    }

                } else if (zixun.equals("1")) {
                    //取消通知
                    SPUtil.getInstance().putString("message_zixun", "0");
                    if (wenjin.equals("1")) {
                        Set<String> set = new HashSet<>();
                        set.add("wen_jin");
                        JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                Log.e("tag", "i" + i);
                            }
                        });
                    }
                    if (wenjin.equals("0")) {
                        Set<String> set = new HashSet<>();
                        set.add("");
                        set.add("");
                        JPushInterface.setTags(mContext, set, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                Log.e("tag", "i" + i);
                            }
                        });
                    }
                }
            }
        });
        // This listener is attached only when a token exists, so without one, toggling payment
        // changes nothing in storage or push. The stored value follows the toggle state, "1" for
        // on and "0" for off.
        if (CountryLibraryApplication.token != null) {
            tb_pay_meg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        //开启推送
                        GetData.openJPush();
                        SPUtil.getInstance().putString("message_pay", "1");
                    } else {
                        GetData.closeJPush();
                        SPUtil.getInstance().putString("message_pay", "0");
                    }

                }
            });
        }
        // These five views share the activity's onClick, which switches on the view id.
        version.setOnClickListener(this);
        oth_app.setOnClickListener(this);
        clean.setOnClickListener(this);
        mRlChangePw.setOnClickListener(this);
        rl_account_delete.setOnClickListener(this);
        //账号注销入口
        LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
        if (loginBean != null) {
            if (loginBean.role.equals("0000") && TextUtils.isEmpty(loginBean.type)) {
                rl_account_delete.setVisibility(View.VISIBLE);
            }
            if (loginBean.role.equals("JS0001")) {
                rl_account_delete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Channel preference strings shared by initData and the two channel listeners; the listeners
     * reload them from storage before use.
     */
    String wenjin, zixun;
    RelativeLayout wifi;

    @Override
    public void onClick(View v) {
        // Handles both the settings rows and the buttons of the cache confirmation dialog, which
        // showAlterDialog wires to this same listener.
        switch (v.getId()) {
            case R.id.clean:
                showAlterDialog();
                break;
            case R.id.sure:
                // A label of "0K" is taken to mean the cache is already empty, so only the toast
                // is shown.
                if (cache.getText().equals("0K")) {
                    Toast.makeText(context, "已清除缓存", Toast.LENGTH_SHORT).show();
                } else {
                    // Otherwise the busy dialog appears and the clear runs three seconds later
                    // through the handler.
                    dialog1 = new CustomDialog(this, R.style.customDialog);
                    dialog1.show();
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // Runs on the main thread: it clears, dismisses the busy dialog, then
                            // recomputes and shows the size; if computing the size throws, the
                            // toast is skipped.
                            DataCleanManager.clearAllCache(context);
                            dialog1.dismiss();
                            try {
                                String totalCacheSize = DataCleanManager.getTotalCacheSize(context);
                                cache.setText(totalCacheSize);
                                Toast.makeText(context, "已清除缓存", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    // If the activity is destroyed before the 3000 ms delay ends, onDestroy
                    // removes this message and no clearing happens.
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                }
                // The confirmation dialog closes in both branches.
                dialog.dismiss();
                break;
            case R.id.no:
                dialog.dismiss();
                break;
            case R.id.version:
                startActivity(new Intent(context, UpdateAppActivity.class));
                break;
            case R.id.oth_app:
                startActivity(new Intent(context, OtherAppActivity.class));
                break;
            case R.id.rl_change_password:
                toActivity(ChangePasswordActivity.class);
                break;
            case R.id.rl_account_delete:
                toActivity(DeleteWeb_1Activity.class);
                break;
        }
    }

    public void showAlterDialog() {
        // Inflates the confirmation layout and makes this activity the click listener for its sure
        // and no buttons.
        View mDialogView = View.inflate(mContext, R.layout.setting_cache, null);
        TextView sure = (TextView) mDialogView.findViewById(R.id.sure);
        TextView no = (TextView) mDialogView.findViewById(R.id.no);
        sure.setOnClickListener(this);
        no.setOnClickListener(this);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(mDialogView);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Window attributes are changed after show so the dialog window sizes to wrap its content.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * 获取远程更新信息
     */
    private void getVersionData() {
        // A failure only logs, so the version row keeps the local name set in initData.
        CheckUpdateManager.getInstance().checkUpdate(false, new CheckUpdateManager.CheckUpdateCallBack() {
            @Override
            public void onSuccess(UpdateInfo info, boolean isMust) {
                checkVersion(info);
            }

            @Override
            public void onFailure(String errorInfo) {
                LogSuperUtil.i("updatetest", "服务器更新地址有误");
            }
        });

    }
    /**
     * 检查是否需要升级
     */
    private void checkVersion(UpdateInfo remoteInfo){
        // The sticky event is posted before the null check, so subscribers receive it even when
        // the remote info is null.
        triggerEvent(remoteInfo);
        if (remoteInfo == null){
            // Null remote info resets the label to the local name and shows an error toast; the
            // badge keeps its current state.
            mTvVersionName.setText(PackageInfoUtil.getVersionName());
            showToast("获取服务器版本信息异常");
            return;
        }
        // Compares integer version codes. Example: local 12 and remote 13 shows the badge and "新版本
        // " followed by the remote name; local 13 and remote 13 hides it and shows the local name.
        int localVersionCode = PackageInfoUtil.getVersionCode();
        int versionCode = remoteInfo.getVersion_code();
        String versionName = remoteInfo.getVersion_name();
        if (localVersionCode < versionCode) {
            //有新版本
            mIvTipNewVersion.setVisibility(View.VISIBLE);
            mTvVersionName.setText("新版本 " + versionName);
        } else {
            //最新版本
            mIvTipNewVersion.setVisibility(View.GONE);
            mTvVersionName.setText(PackageInfoUtil.getVersionName());
        }

    }

    /**
     * 发送版本更新事件
     */
    private void triggerEvent(UpdateInfo remoteInfo){
        // Sticky, so a subscriber that registers later still receives the most recent update info.
        EventBus.getDefault().postSticky(new AppUpdateEvent(remoteInfo));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a cache clear still waiting on its delay, so it cannot touch this activity's views
        // after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Registration happens in initData, so the check avoids unregistering an object that was
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Empty handler; greenrobot EventBus refuses to register an object with no onEvent method, so
     * this lets registerSticky in initData succeed, and any sticky LoginEvent delivered on
     * registration is ignored.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
    }
}
