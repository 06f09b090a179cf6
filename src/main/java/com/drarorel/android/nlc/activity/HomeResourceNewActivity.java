/*
 * Shows a three-column grid of database entries fetched for the current login account, and opens a
 * chosen entry's URL in a web view. The list is loaded by init_2Part, first from initView during
 * onCreate and again from onResume whenever resolveLoginAccount returns a different account from
 * the one last loaded. On a click, the entry's explicit hasPermission verdict, or else the level
 * parsed from its permission codes, is checked against a user type derived from the cached login
 * role and account; a denied user gets a dialog that leads to the login screen. Allowed entries
 * get the cached session token appended by appendSsoToken before launch. mDataList is shared
 * between the adapter that displays it and the click handler that reads it.
 */
package com.drarorel.android.nlc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.DatabaseAdapter;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.HomeDbBean;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.okhttp.CheckRequestUtil;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.person.activity.WebViewActivity;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.view.UnScrollViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeResourceNewActivity extends BaseActivity {

    /**
     * Access levels parsed from an entry's permission string; each level from 1 to 3 accepts every
     * user type the level below it accepts, plus one more. LEVEL_UNKNOWN means no recognised code,
     * which sends a click down the login-only path unless the entry carries an explicit
     * hasPermission.
     */
    private static final int LEVEL_UNKNOWN = -1;
    private static final int LEVEL_ALL = 0;
    private static final int LEVEL_PHYSICAL_CARD = 1;
    private static final int LEVEL_PHYSICAL_ELECTRONIC = 2;
    private static final int LEVEL_PHYSICAL_ELECTRONIC_REAL = 3;

    /**
     * User types produced by resolveUserType: no token or no cached login gives anonymous, role
     * JS0001 gives real-name, role JS0002 gives electronic or physical card, and any other role
     * gives virtual.
     */
    private static final int USER_ANONYMOUS = 0;
    private static final int USER_VIRTUAL = 1;
    private static final int USER_REAL_NAME = 2;
    private static final int USER_ELECTRONIC_CARD = 3;
    private static final int USER_PHYSICAL_CARD = 4;

    /**
     * A JS0002 account whose trimmed text starts with this prefix counts as an electronic card;
     * any other JS0002 account counts as a physical card.
     */
    private static final String ELECTRONIC_CARD_PREFIX = "66666666";

    private boolean isOnlyShowLianhuanhua = false;
    private UnScrollViewPager pager;
    private ArrayList<Fragment> pagerList;

    private RecyclerView recyclerview_free;
    private BaseQuickAdapter<HomeDbBean, BaseViewHolder> homeAdapter;

    private GridLayoutManager mLayoutManager;
    private ArrayList<HomeDbBean> mDataList = new ArrayList<>();
    private RelativeLayout rl_back;

    /**
     * Account the list was last loaded for, or "" when logged out; onResume compares against it to
     * decide whether to reload.
     */
    private String lastLoginAccount = "";
    /**
     * Holds the most recently shown dialog so its buttons can dismiss it; each
     * showNoPermissionDialog call replaces it with a new Dialog.
     */
    private Dialog noPermissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeresourcenew);

        initView();
        // Recorded after initView has already started the first load, so the first onResume sees
        // the same account and does not fetch a second time.
        lastLoginAccount = resolveLoginAccount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String currentLoginAccount = resolveLoginAccount();
        // A reload happens only when the account changed, for example after logging in through the
        // no-permission dialog and returning here.
        if (homeAdapter != null && !TextUtils.equals(currentLoginAccount, lastLoginAccount)) {
            lastLoginAccount = currentLoginAccount;
            init_2Part();
        }
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);

        recyclerview_free = findViewById(R.id.recyclerview_free);
        mLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        //设置gridview的布局管理
        recyclerview_free.setLayoutManager(mLayoutManager);
        homeAdapter = new DatabaseAdapter(R.layout.home_item_view, mDataList);
        homeAdapter.openLoadAnimation();
        recyclerview_free.setAdapter(homeAdapter);

        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position outside the current list, such as one from a click
                // that arrives after init_2Part has cleared mDataList.
                if (position < 0 || position >= mDataList.size()) {
                    return;
                }

                HomeDbBean homeBean = mDataList.get(position);
                Intent intent = new Intent(mContext, WebViewActivity.class);
                String url = homeBean.url;
                String name = homeBean.name;
                boolean hasPermission = homeBean.hasPermission != null;
                // Entries with neither a verdict nor a recognised permission code skip the card
                // check and only require login in the else branch.
                boolean needCheckCard = hasPermission || parseRequiredLevel(homeBean.permission) != LEVEL_UNKNOWN;

                if (needCheckCard) {
                    int userType = resolveUserType();
                    boolean canAccess = hasPermission ? homeBean.hasPermission : canAccess(parseRequiredLevel(homeBean.permission), userType);
                    LogSuperUtil.i("zzhtest", "数据库权限:" + name + ",permission:" + homeBean.permission
                            + ",hasPermission:" + homeBean.hasPermission + ",level:" + parseRequiredLevel(homeBean.permission)
                            + ",userType:" + userType + ",allowed:" + canAccess);
                    if (!canAccess) {
                        // When the denial came from hasPermission, the permission string may still
                        // parse to LEVEL_UNKNOWN, which falls back to the reader-card message.
                        showNoPermissionDialog(noPermissionText(parseRequiredLevel(homeBean.permission)));
                        return;
                    }
                    // An allowed user who is not logged in, such as an anonymous user on a
                    // LEVEL_ALL entry, opens the URL without a token.
                    if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
                        LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
                        if (loginBean != null && !TextUtils.isEmpty(loginBean.ssotoken)) {
                            url = appendSsoToken(url, loginBean.ssotoken);
                        }
                    }
                } else {
                    // On this path, login alone decides access, but a cached login bean with a
                    // non-null ssotoken is also required.
                    if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                        CommonUtils.showNotLoginAlertDialog(mContext, "没有登录，请登录");
                        return;
                    }
                    LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
                    if (loginBean == null || loginBean.ssotoken == null) {
                        Toast.makeText(mContext, "请您用注册账号登录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    url = appendSsoToken(url, loginBean.ssotoken);
                }
                // log the address without the appended session token
                LogSuperUtil.i("zzhtest", "pinjie:" + homeBean.url);
                intent.putExtra("url", url);
                intent.putExtra("title", name);
                startActivity(intent);
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        init_2Part();
    }

    private void init_2Part() {
        // The list is cleared and the adapter refreshed before the request, so a failed fetch
        // leaves an empty grid rather than the previous account's entries.
        mDataList.clear();
        if (homeAdapter != null) {
            homeAdapter.setNewData(mDataList);
        }

        String account = resolveLoginAccount();
        CheckRequestUtil.getDataBase(account, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                LogSuperUtil.i("zzhtest", "数据库" + json);
                try {
                    // Each array element is converted by Gson into a HomeDbBean. A JSONException
                    // stops the loop, but the entries already added are still shown by the refresh
                    // below.
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        HomeDbBean homeDbBean = new Gson().fromJson(object.toString(), HomeDbBean.class);
                        if (homeDbBean != null) {
                            mDataList.add(homeDbBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (homeAdapter != null) {
                    homeAdapter.setNewData(mDataList);
                }

            }

            @Override
            public void onFail(String Error) {
                LogSuperUtil.i("zzhtest", "数据库" + Error);
            }

        });


    }

    /**
     * Returns "" whenever the token is empty, even if a cached login exists. Otherwise it prefers
     * the cached bean's account, then the stored "username" record, then "". The result is both
     * the fetch key and the change-detection value.
     */
    private String resolveLoginAccount() {
        if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
            return "";
        }
        LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
        if (loginBean != null && !TextUtils.isEmpty(loginBean.account)) {
            return loginBean.account;
        }
        String account = LoginDataUtils.getRecord(mContext, "username");
        return account != null ? account : "";
    }

    private String appendSsoToken(String url, String ssotoken) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ssotoken)) {
            return url;
        }
        int index = url.indexOf("ssotoken=");
        if (index >= 0) {
            int start = index + "ssotoken=".length();
            // an existing but empty "ssotoken=" parameter is filled in place
            boolean emptyValue = start >= url.length() || url.charAt(start) == '&';
            if (emptyValue) {
                return url.substring(0, start) + ssotoken + url.substring(start);
            }
        }
        String separator = url.contains("?") ? "&" : "?";
        return url + separator + "ssotoken=" + ssotoken;
    }

    private int parseRequiredLevel(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return LEVEL_UNKNOWN;
        }

        // Codes are matched case-insensitively after trimming each comma-separated part;
        // unrecognised codes are ignored.
        String normalizedPermission = permission.trim().toUpperCase();
        String[] permissionParts = normalizedPermission.split(",");
        boolean hasAll = false;
        boolean hasRealName = false;
        boolean hasElectronicCard = false;
        boolean hasPhysicalCard = false;

        for (String part : permissionParts) {
            String permissionCode = part.trim();
            if ("ALL".equals(permissionCode)) {
                hasAll = true;
            } else if ("REAL_NAME".equals(permissionCode)) {
                hasRealName = true;
            } else if ("ELECTRONIC_CARD".equals(permissionCode)) {
                hasElectronicCard = true;
            } else if ("PHYSICAL_CARD".equals(permissionCode)) {
                hasPhysicalCard = true;
            }
        }

        // The loosest requirement found wins: ALL, then REAL_NAME, then ELECTRONIC_CARD, then
        // PHYSICAL_CARD. For example, "physical_card, real_name" yields
        // LEVEL_PHYSICAL_ELECTRONIC_REAL.
        if (hasAll) {
            return LEVEL_ALL;
        }
        if (hasRealName) {
            return LEVEL_PHYSICAL_ELECTRONIC_REAL;
        }
        if (hasElectronicCard) {
            return LEVEL_PHYSICAL_ELECTRONIC;
        }
        if (hasPhysicalCard) {
            return LEVEL_PHYSICAL_CARD;
        }
        return LEVEL_UNKNOWN;
    }

    private int resolveUserType() {
        if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
            return USER_ANONYMOUS;
        }

        LoginBean loginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
        if (loginBean == null) {
            return USER_ANONYMOUS;
        }

        // A null role becomes "", so the user is logged in but counts as USER_VIRTUAL.
        String role = loginBean.role == null ? "" : loginBean.role.trim().toUpperCase();
        if ("JS0001".equals(role)) {
            return USER_REAL_NAME;
        }
        if ("JS0002".equals(role)) {
            String account = loginBean.account == null ? "" : loginBean.account.trim();
            return account.startsWith(ELECTRONIC_CARD_PREFIX) ? USER_ELECTRONIC_CARD : USER_PHYSICAL_CARD;
        }
        return USER_VIRTUAL;
    }

    private void showNoPermissionDialog(String contentText) {
        View dialogView = View.inflate(mContext, R.layout.dialog_no_permission, null);
        TextView tv_content = dialogView.findViewById(R.id.tv_content_no_permission);
        TextView tv_login = dialogView.findViewById(R.id.tv_login_no_permission);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel_no_permission);
        // An empty contentText keeps whatever text the layout already defines.
        if (!TextUtils.isEmpty(contentText)) {
            tv_content.setText(contentText);
        }
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the login screen; when the user returns, onResume reloads the list if the
                // account changed.
                Intent intent = new Intent(mContext, LogInActivity.class);
                mContext.startActivity(intent);
                if (noPermissionDialog != null) {
                    noPermissionDialog.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noPermissionDialog != null) {
                    noPermissionDialog.dismiss();
                }
            }
        });
        noPermissionDialog = new Dialog(mContext, R.style.dialog);
        noPermissionDialog.setContentView(dialogView);
        noPermissionDialog.setCanceledOnTouchOutside(true);
        noPermissionDialog.show();
        // The window is sized to wrap its content and centred after show(), using the dialog's own
        // window attributes.
        WindowManager.LayoutParams layoutParams = noPermissionDialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        noPermissionDialog.getWindow().setGravity(Gravity.CENTER);
        noPermissionDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Example: an electronic-card user passes level 2 and level 3 but fails level 1. Anonymous and
     * virtual users pass only LEVEL_ALL, and LEVEL_UNKNOWN or any other value denies access.
     */
    private boolean canAccess(int level, int userType) {
        switch (level) {
            case LEVEL_ALL:
                return true;
            case LEVEL_PHYSICAL_CARD:
                return userType == USER_PHYSICAL_CARD;
            case LEVEL_PHYSICAL_ELECTRONIC:
                return userType == USER_PHYSICAL_CARD || userType == USER_ELECTRONIC_CARD;
            case LEVEL_PHYSICAL_ELECTRONIC_REAL:
                return userType == USER_PHYSICAL_CARD || userType == USER_ELECTRONIC_CARD || userType == USER_REAL_NAME;
            default:
                return false;
        }
    }

    /**
     * Level 1 gets the physical-card message and level 3 the plain login message; every other
     * level, including LEVEL_UNKNOWN, gets the reader-card message.
     */
    private String noPermissionText(int level) {
        switch (level) {
            case LEVEL_PHYSICAL_CARD:
                return "该数据库需要使用物理卡登录";
            case LEVEL_PHYSICAL_ELECTRONIC_REAL:
                return "该数据库需要登录";
            default:
                return "该数据库需要使用读者卡登录";
        }
    }

}
