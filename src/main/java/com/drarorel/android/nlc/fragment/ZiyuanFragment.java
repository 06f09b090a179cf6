/*
 * Shows a resources screen: a grid of ten category tiles and, below it, a paged list of
 * recommended media fetched over HTTP. onCreate stores the context, the host MainActivity and the
 * saved login record. createView builds the recommendation list and asks for page 1. initData then
 * fills the tile list and wires up the grid, so it needs the views that createView looked up.
 * Tapping a tile routes on its title text to an activity, to an SDK screen after a token login, or
 * to one of several login prompts that all share the single dialog field.
 */
package com.drarorel.android.nlc.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ElectronicResourcesBookActivity_V2;
import com.drarorel.android.nlc.activity.HomePicActivity;
import com.drarorel.android.nlc.activity.HomePublicBookActivity;
import com.drarorel.android.nlc.activity.HomeResourceNewActivity;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.activity.SubjectListActivity;
import com.drarorel.android.nlc.adapter.ElectronAdapter;
import com.drarorel.android.nlc.adapter.HomeOverAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.bean.RootMediaSourceBean;
import com.drarorel.android.nlc.data.HomeData;
import com.drarorel.android.nlc.entity.HomeItem;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.okhttp.ScanQRcodeRequestUtil;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.setting.PersonMessageActivity;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.MemoryUtils;
import com.drarorel.android.nlc.utils.SPUtil;
import com.drarorel.android.nlc.view.OnClickFastListener;
import com.google.gson.Gson;
import com.mellalix.readsdk.utils.ToastUtil;
import com.sdk.IntentClient;
import com.sdk.UserClient;
import com.sdk.callback.RequestCallback;
import com.tbruyelle.rxpermissions.RxPermissionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiyuanFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext;
    /**
     * Tile captions, kept in step with IMG by index. The item click handler matches on these exact
     * strings, so renaming a caption here also needs the matching case label changed.
     */
    private static final String[] TITLE = {
            "图书", "期刊", "听书", "视频", "图片",
            "专题", "学术", "记忆", "公开课", "数据库"
    };
    /**
     * Tile icons, parallel to TITLE. init_2Part loops over TITLE.length and reads IMG[i], so this
     * array must be at least as long as TITLE and in the same order.
     */
    private static final int[] IMG = {
            R.drawable.icon_home_book,
            R.drawable.icon_home_journal,
            R.drawable.icon_home_mp3,
            R.drawable.icon_home_video,
            R.drawable.icon_home_pic,

            R.drawable.icon_home_zt,
            R.drawable.icon_home_cnki,
            R.drawable.icon_home_jiyi,
            R.drawable.icon_home_gkk,
            R.drawable.icon_home_shujvku
    };

    /**
     * Backing list for the tile grid. It is rebuilt by init_2Part and shared with HomeOverAdapter,
     * and click positions index into it.
     */
    private ArrayList<HomeItem> mDataList = new ArrayList<>();

    private View ll_gues;
    private TextView more_media;
    private RecyclerView recyclerview_free;
    private BaseQuickAdapter homeAdapter;
    private MainActivity mainActivity;
    private ElectronAdapter electronAdapter;
    /**
     * Initial backing list handed to ElectronAdapter. Later pages arrive through setNewData rather
     * than being added here.
     */
    List<MediaSourceBean> listdata = new ArrayList<>();
    /**
     * Page number for the recommendation request. It starts at 1 and only grows, once per tap on
     * more_media.
     */
    int page = 1;
    /**
     * Holds whichever prompt dialog was shown most recently. Each show method overwrites it, and
     * its buttons call dismiss on whatever this field holds when they are tapped.
     */
    private Dialog dialog;
    /**
     * Parsed login record. It is set in onCreate and parsed again from storage before the "期刊" and
     * "连环画" checks, so those checks see the latest stored login.
     */
    private LoginBean bean = null;
    private String cnki_url = "http://192.168.100.106:8888/mcnki/default?t=YOUR_ACCESS_TOKEN";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        mContext = activity;
        // The cast assumes this fragment is only ever attached to MainActivity. Any other host
        // throws ClassCastException here.
        mainActivity = (MainActivity) activity;
        String record = LoginDataUtils.getRecord(activity, "login");
        LogSuperUtil.i("mylogin", TextUtils.isEmpty(record) ? "empty" : "loaded");
        // Gson returns null when there is no stored record to parse, and the later checks treat a
        // null bean as not logged in.
        bean = new Gson().fromJson(record, LoginBean.class);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // This uses mContext, which is set in onCreate. That works because onCreate runs before
        // view creation.
        View view = View.inflate(mContext, R.layout.fragment_nlc_ziyuan, null);
        recyclerview_free = view.findViewById(R.id.recyclerview_free);
        more_media = view.findViewById(R.id.more_media);
        ll_gues = view.findViewById(R.id.ll_gues);
        RecyclerView recycleView = view.findViewById(R.id.recycleview);
        recycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        recycleView.setHasFixedSize(true);
        // Nested scrolling is turned off so that this list scrolls with its parent instead of on
        // its own.
        recycleView.setNestedScrollingEnabled(false);
        electronAdapter = new ElectronAdapter(R.layout.adapter_longqiansearch, listdata);
        recycleView.setAdapter(electronAdapter);
        // Page 1 is requested as soon as the view is built. The result fills electronAdapter
        // asynchronously.
        getdata();
        more_media.setOnClickListener(new OnClickFastListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The page count moves forward before the request goes out. With setNewData in
                // getdata, each tap replaces the shown list with the next page rather than
                // appending to it. For example, a second tap shows page 3 only.
                page++;
                getdata();
            }
        });
        return view;
    }

    private void getdata() {
        // An anonymous user is sent as loginAccount "0". A cached login bean replaces this with
        // its account.
        String login = "0";
        if (LoginDataUtils.getLoginBeanFromCache(mActivity) != null) {
            LoginBean loginBeanFromCache = LoginDataUtils.getLoginBeanFromCache(mActivity);
            login = loginBeanFromCache.account;
        }
        OkHttpUtil.getInstance().getToo("http://app.library.example/app/recommend?loginAccount=" + login + "&page=" + page, new OkHttpUtil.MyOkHttpCallBack() {

            @Override
            public void onSucc(String jsonstr) {
                // An empty body, or a response whose result flag is false, leaves both the list
                // and the ll_gues visibility unchanged.
                if (!TextUtils.isEmpty(jsonstr)) {
                    RootMediaSourceBean bean = new Gson().fromJson(jsonstr, RootMediaSourceBean.class);
                    if (bean.isResult()) {
                        // ll_gues becomes visible only after a successful response, so the section
                        // stays in whatever state the layout gave it until data arrives.
                        ll_gues.setVisibility(View.VISIBLE);
                        electronAdapter.setNewData(bean.getData());
                    }
                }
            }

            // A failed request changes nothing, and page keeps its incremented value. The next tap
            // therefore skips the page that failed.
            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    public void initData() {
        // The tile list must be filled before refyAdapter, because the grid's column count is
        // computed from mDataList.size().
        init_2Part();
        refyAdapter();
    }

    /**
     * 关闭键盘输入法
     */
    private void closeKeyboard() {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void init_2Part() {
        // Clearing first keeps tiles from doubling if initData runs more than once.
        mDataList.clear();
        for (int i = 0; i < TITLE.length; i++) {
            HomeItem item = new HomeItem();
            item.setImageResource(IMG[i]);
            item.setTitle(TITLE[i]);
            mDataList.add(item);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void refyAdapter() {
        GridLayoutManager gridLayoutManager;
        // The column count is chosen from the item count. It is 4 when the count divides by 4,
        // otherwise 5 when it divides by 5, otherwise 6. With the ten titles, 10 % 4 = 2 and 10 %
        // 5 = 0, so the grid shows two rows of five.
        if (mDataList.size() % 4 != 0) {
            if (mDataList.size() % 5 != 0) {
                gridLayoutManager = new GridLayoutManager(getActivity(), 6, LinearLayoutManager.VERTICAL, false);
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity(), 5, LinearLayoutManager.VERTICAL, false);
            }
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false);
        }
        recyclerview_free.setLayoutManager(gridLayoutManager);
        homeAdapter = new HomeOverAdapter(R.layout.home_item_view, mDataList);
        homeAdapter.openLoadAnimation();
        recyclerview_free.setAdapter(homeAdapter);
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click is routed by caption, not by position, so reordering TITLE and IMG
                // together keeps each tile's behavior.
                String title = mDataList.get(position).getTitle();
                switch (title) {
                    case "图书":
                        // getCanOpen is given 0, 1 or 2 for book, listen and video, and each of
                        // these tiles opens ElectronicResourcesBookActivity_V2 with that same
                        // number as the "type" extra.
                        if (CountryLibraryApplication.getCanOpen(0)) {
                            Intent intent = new Intent(mContext, ElectronicResourcesBookActivity_V2.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("title", "图书");
                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "该功能暂时关闭", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "期刊":
                        // The storage permission is checked first. Without it the handler shows a
                        // toast and returns before any login check.
                        if (!MainActivity.selfPermissionGranted(
                                MainActivity.permissions[0])) {

                            Toast.makeText(mContext, "请先同意储存卡权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The login record is parsed again here instead of using the bean from
                        // onCreate, so a login made after this fragment was created is picked up.
                        bean = new Gson().fromJson(LoginDataUtils.getRecord(mActivity, "login"), LoginBean.class);
                        if (bean != null) {
                            LogSuperUtil.i("Tag", "bean=" + bean.type + "...." + bean.role);
                            // A stored bean alone is not enough. An empty application token also
                            // sends the user to the login prompt.
                            if (!TextUtils.isEmpty(CountryLibraryApplication.token)) {
                                String type = bean.type;
                                String role = bean.role;
                                String username = LoginDataUtils.getRecord(mActivity, "username");
                                String password = LoginDataUtils.getRecord(mActivity, "password");
                                // Only a record with a non-empty type and role "0000" also needs a
                                // saved username and password. Every other role goes straight to
                                // the permission check and the access log.
                                if (!TextUtils.isEmpty(type) && "0000".equals(role)) {
                                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                                        showQikanLoginDialog();
                                    } else {
                                        checkPermissionReadPhone();

                                        // The access log is sent with the bean's token right after
                                        // the permission request is started, without waiting for
                                        // the permission result.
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
                        break;
                    case "公开课":
                        Intent kejian = new Intent(mContext, HomePublicBookActivity.class);
                        startActivity(kejian);
                        break;
                    case "听书":
                        if (CountryLibraryApplication.getCanOpen(1)) {
                            Intent intent = new Intent(mContext, ElectronicResourcesBookActivity_V2.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("title", "听书");
                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "该功能暂时关闭", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "视频":
                        if (CountryLibraryApplication.getCanOpen(2)) {
                            Intent intent = new Intent(mContext, ElectronicResourcesBookActivity_V2.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("title", "视频");
                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "该功能暂时关闭", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "图片":
                        // The picture tile goes through the token login path with type "4", which
                        // ends in gotoPict.
                        getSsotokenLogin("4");
                        break;
                    case "专题":
                        Intent subject = new Intent(mContext, SubjectListActivity.class);
                        startActivity(subject);
                        break;
                    case "记忆":
                        ((MainActivity) mActivity).sendAccessLog("14", "14","记忆");
                        MemoryUtils.MemoryStartActivity(mActivity);
                        break;
                    case "数据库":
                        Intent intent2 = new Intent(mContext, HomeResourceNewActivity.class);
                        startActivity(intent2);
                        break;
                    case "连环画":
                        bean = new Gson().fromJson(LoginDataUtils.getRecord(mActivity, "login"), LoginBean.class);
                        if (bean != null) {
                            // Only these two role codes open HomePicActivity. Any other role, or
                            // no stored login, shows the real-name login prompt.
                            if ("JS0002".equals(bean.role) || "JS0001".equals(bean.role)) {
                                Intent pic = new Intent(mContext, HomePicActivity.class);
                                startActivity(pic);
                            } else {
                                showRealNameLoginReaderCardDialog();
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
        // 解决滑动冲突
        recyclerview_free.setNestedScrollingEnabled(false);
    }

    /**
     * The type argument selects where to go when done: "1" book, "2" listen, "3" video, "4"
     * pictures. Any other value finishes without navigating. With no saved username or password,
     * the method navigates at once without any SDK login.
     */
    public void getSsotokenLogin(String type) {
        String username = LoginDataUtils.getRecord(mActivity, "username");
        String password = LoginDataUtils.getRecord(mActivity, "password");
        LogSuperUtil.i("Tag", "username=" + username);
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            switch (type) {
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
            return;
        }
        // With saved credentials, a fresh token is requested first. Every outcome except a JSON
        // parse error logs into the SDK with some token and then navigates.
        ScanQRcodeRequestUtil.getNewssotokendata(username, password, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                LogSuperUtil.i("Tag", "获取ssotoken成功");
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    // A response that has access_token is used together with the cached role. A
                    // response without it falls back to the ssotoken already stored in the cached
                    // login bean.
                    if(jsonObject.has("access_token")){
                        String ssotoken = jsonObject.getString("access_token");
                        // This reads the cached login bean without a null check, so this path
                        // expects a cached login whenever a username and password are saved.
                        String role = LoginDataUtils.getLoginBeanFromCache(mContext).role;
                        LogSuperUtil.i("Tag", "role="+role);
                        LongQianSdkUtils.login("", "", ssotoken, role);

                        switch (type) {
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
                        LoginBean loginBeanFromCache = LoginDataUtils.getLoginBeanFromCache(mContext);
                        String role = loginBeanFromCache.role;
                        String ssotoken = loginBeanFromCache.ssotoken;
                        LogSuperUtil.i("Tag", "role="+role);
                        LongQianSdkUtils.login("", "", ssotoken, role);

                        switch (type) {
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
            public void onFail(String msg) {
                LogSuperUtil.i("Tag", "获取ssotoken失败" + msg);
                LoginBean loginBeanFromCache = LoginDataUtils.getLoginBeanFromCache(mContext);
                String role = loginBeanFromCache.role;
                String ssotoken = loginBeanFromCache.ssotoken;
                LogSuperUtil.i("Tag", "role="+role);
                LongQianSdkUtils.login("", "", ssotoken, role);
                switch (type) {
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
    }

    /**
     * 按设置开关非wifi下载
     */
    private void checkWifi() {
        // Reads the user's download-over-mobile-data setting and applies it to UserClient before
        // an SDK screen opens.
        String wifi = SPUtil.getInstance().getStringdefort("wifi");
        // On first use there is no stored value, so "0" is saved and downloads without Wi-Fi are
        // allowed. "0" allows them; any other stored value forbids them.
        if (wifi.isEmpty()) {
            SPUtil.getInstance().putString("wifi", "0");
            UserClient.setEnableDownloadWithoutWifi(true);
        } else if (wifi.equals("0")) {
            UserClient.setEnableDownloadWithoutWifi(true);
        } else {
            UserClient.setEnableDownloadWithoutWifi(false);
        }
    }

    ///听书
    private void gotoListen() {
        // checkWifi runs before every SDK entry, so a setting changed elsewhere takes effect the
        // next time a tile is opened.
        checkWifi();
        // The numeric id picks which SDK home page to open. A failure here is only logged.
        IntentClient.gotoNavRelationHomeAct(getActivity(), 62L, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                LogSuperUtil.i("Tag", "听书获取失败=" + errorMsg);
            }
        });
    }

    ////图书
    private void gotoBook() {
        // As with gotoListen, but with a different id. A failure shows a long toast.
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 3L, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                ToastUtil.showLongToast(getActivity(), "tushu");
            }
        });
    }

    ///视频
    private void gotoVadio() {
        // As with gotoListen, but with the video id. Both the success and failure callbacks are
        // empty, so a failure is silent.
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 103L, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    ///图片
    private void gotoPict() {
        // As with gotoBook, but with the picture id. A failure shows a long toast.
        checkWifi();
        IntentClient.gotoNavRelationHomeAct(getActivity(), 143L, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailed(int code, String errorMsg) {
                ToastUtil.showLongToast(getActivity(), "tupian");
            }
        });
    }


    /**
     * 绑定读者卡弹框
     */
    private void showReaderCardDialog() {
        // All four prompt dialogs reuse the setting_cache layout and only change the title and
        // confirm-button text.
        View inflateDialg = View.inflate(mContext, R.layout.setting_cache, null);
        TextView sure = inflateDialg.findViewById(R.id.sure);
        TextView cancel = inflateDialg.findViewById(R.id.no);
        TextView dialog_title = inflateDialg.findViewById(R.id.dialog_title);
        dialog_title.setText("请绑定读者卡");
        sure.setText("去绑定");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming opens the personal info screen for binding a card, then closes this
                // dialog through the shared dialog field.
                Intent logIntent = new Intent(mActivity, PersonMessageActivity.class);
                startActivity(logIntent);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(mContext, R.style.dialog);//创建Dialog并设置样式主题
        dialog.setContentView(inflateDialg);//设置布局
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.show();//显示dialog

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取Dialog窗口的属性
        dialogWindow.setGravity(Gravity.CENTER);  //设置Dialog居中显示
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;   //设置窗口高度为包裹内容
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;   //设置窗口宽度为包裹内容
        dialogWindow.setAttributes(lp);

    }

    /**
     * 实名认证登录弹框
     */
    private void showRealNameLoginReaderCardDialog() {
        // This prompt is shown by the "连环画" branch when there is no stored login or the role is
        // not one of its two allowed codes.
        View inflateDialg = View.inflate(mContext, R.layout.setting_cache, null);
        TextView sure = inflateDialg.findViewById(R.id.sure);
        TextView cancel = inflateDialg.findViewById(R.id.no);
        TextView dialog_title = inflateDialg.findViewById(R.id.dialog_title);
        dialog_title.setText("请用实名账号或读者卡登录");
        sure.setText("去登录");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts LogInActivity through mActivity. showReaderCardDialog instead calls
                // the fragment's own startActivity.
                Intent logIntent = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(logIntent);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(mContext, R.style.dialog);//创建Dialog并设置样式主题
        dialog.setContentView(inflateDialg);//设置布局
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.show();//显示dialog

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取Dialog窗口的属性
        dialogWindow.setGravity(Gravity.CENTER);  //设置Dialog居中显示
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;   //设置窗口高度为包裹内容
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;   //设置窗口宽度为包裹内容
        dialogWindow.setAttributes(lp);

    }

    /**
     * 用户登录弹框
     */
    private void showQikanLoginDialog() {
        // This is the prompt the "期刊" branch falls back to whenever the login record, the
        // application token or the saved credentials are missing.
        View inflateDialg = View.inflate(mContext, R.layout.setting_cache, null);
        TextView sure = inflateDialg.findViewById(R.id.sure);
        TextView cancel = inflateDialg.findViewById(R.id.no);
        TextView dialog_title = inflateDialg.findViewById(R.id.dialog_title);
        dialog_title.setText("请使用国家图书馆账号登录");
        sure.setText("去登录");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent logIntent = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(logIntent);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(mContext, R.style.dialog);//创建Dialog并设置样式主题
        dialog.setContentView(inflateDialg);//设置布局
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.show();//显示dialog

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取Dialog窗口的属性
        dialogWindow.setGravity(Gravity.CENTER);  //设置Dialog居中显示
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;   //设置窗口高度为包裹内容
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;   //设置窗口宽度为包裹内容
        dialogWindow.setAttributes(lp);

    }


    /**
     * 去登录弹框
     */
    private void showLoginReaderCardDialog() {
        // This builds the same login prompt as showQikanLoginDialog, with only the title text
        // changed.
        View inflateDialg = View.inflate(mContext, R.layout.setting_cache, null);
        TextView sure = inflateDialg.findViewById(R.id.sure);
        TextView cancel = inflateDialg.findViewById(R.id.no);
        TextView dialog_title = inflateDialg.findViewById(R.id.dialog_title);
        dialog_title.setText("请用读者卡登录");
        sure.setText("去登录");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent logIntent = new Intent(mActivity, LogInActivity.class);
                mActivity.startActivity(logIntent);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(mContext, R.style.dialog);//创建Dialog并设置样式主题
        dialog.setContentView(inflateDialg);//设置布局
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        dialog.show();//显示dialog

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取Dialog窗口的属性
        dialogWindow.setGravity(Gravity.CENTER);  //设置Dialog居中显示
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;   //设置窗口高度为包裹内容
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;   //设置窗口宽度为包裹内容
        dialogWindow.setAttributes(lp);

    }


    /**
     * 申请读取手机状态权限
     */
    private void checkPermissionReadPhone() {
        // Requests READ_PHONE_STATE. When granted it continues to toSDKMain. A first denial only
        // shows a toast, and a permanent denial opens the settings dialog so the user can grant it
        // there.
        RxPermissionManager.executePermission(mActivity, Manifest.permission.READ_PHONE_STATE, new RxPermissionManager.RxPermissionRequestCallback() {
            @Override
            public void granted(String name) {
                toSDKMain();
            }

            @Override
            public void deniedOnce(String name) {
                showToast("您禁止了读取手机状态的权限");
            }

            @Override
            public void deniedWithNeverAskAgain(String name) {
                RxPermissionManager.showPermissionSettingDialog(mActivity);

            }
        });
    }

    private void toSDKMain() {
    }

}
