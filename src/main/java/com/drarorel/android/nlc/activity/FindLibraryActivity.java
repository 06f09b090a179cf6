/*
 * Shows one library's name, address and phone, fetched by the id in the launching intent, and
 * opens a map screen for that library once location permission is granted. onCreate runs initView,
 * which wires the back button and the map row, and then initData, which starts the detail request.
 * The bean field holds the parsed LibraryBean and is shared by the response callback and the
 * permission callback. A tap on the map row asks for the location permissions, and a grant leads
 * to testApi, which does nothing until bean has been loaded.
 */
package com.drarorel.android.nlc.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.LibraryListBean;
import com.drarorel.android.nlc.okhttp.GetRequestData;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.GsonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.OnClickFastListener;
import com.mellalix.readsdk.utils.immersionBar.ImmersionBar;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindLibraryActivity extends BaseActivity {
    private TextView tv_address;
    private TextView tv_phone;
    private TextView tv_title;
    private RelativeLayout rl_back;
    private RelativeLayout rl_dom;
    String id;
    LibraryListBean.LibraryBean bean;
    /**
     * Coarse and fine location are requested together as one set by requestLocationPermission.
     */
    protected String[] needPermissions = {
            Permission.ACCESS_COARSE_LOCATION,
            Permission.ACCESS_FINE_LOCATION};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nlc_lib);
        mContext = this;
        initView();
        initData();
    }

    protected void initView() {
        ImmersionBar.with(this).init();//初始化状态栏
        rl_back=findViewById(R.id.rl_back);
        tv_address=findViewById(R.id.tv_address);
        tv_phone=findViewById(R.id.tv_phone);
        tv_title=findViewById(R.id.tv_title);
        rl_dom=findViewById(R.id.rl_dom);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        // Taps on this row reach onNoDoubleClick and start the location permission request, not
        // the map directly.
        rl_dom.setOnClickListener(new OnClickFastListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                requestLocationPermission();
            }
        });
    }

    protected void initData() {
        Intent intent=getIntent();
        // Without an intent, id stays null and is still passed to the detail request.
        if (intent!=null){
            id=intent.getStringExtra("id");
        }
        // The response is handled asynchronously; until onSucc stores a bean, the text views keep
        // their layout values and a tap on the map row does nothing.
        GetRequestData.getFindLibDetail(id, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                LogSuperUtil.i("Tag","图书馆详情=" + json);
                if (json != null) {
                    try {
                        JSONObject jo = new JSONObject(json);
                        // Data is used only when the result flag is true and a data object exists,
                        // so a body such as {"result":false}, or one without data, leaves bean and
                        // the views untouched.
                        if (jo.has("result") && jo.getBoolean("result")) {
                            if (jo.has("data")) {
                                JSONObject JdataObject = jo.getJSONObject("data");
                                // The data object is turned back into a string and mapped by Gson
                                // into LibraryBean, replacing the bean field that testApi reads
                                // later.
                                bean= GsonUtils.fromJson(JdataObject.toString(), LibraryListBean.LibraryBean.class);
                                if (bean!=null){
                                    tv_title.setText(bean.name);
                                    tv_address.setText(bean.address);
                                    // String concatenation turns a null phone into the text null
                                    // after the label.
                                    tv_phone.setText("服务电话："+bean.phone);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String reason) {

            }
        });
    }

    /**
     * A grant opens the map screen for the loaded library; a denial shows a toast and, where the
     * prompt can no longer appear, a dialog leading to the app settings.
     */
    private void requestLocationPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(needPermissions)
                .onGranted(
                        permissions -> {
                            // bean is read when permission is granted, so the outcome depends on
                            // whether the detail request has already succeeded.
                            testApi(bean);
                        })
                .onDenied(
                        permissions -> {
                            // After the toast, the settings dialog is offered only when
                            // hasAlwaysDeniedPermission reports that the system will not show the
                            // prompt again.
                            CommonUtils.show(mContext, "打开权限失败");
                            // Do something when the permission request fails.
                            if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                                // Used to jump to the system setting permission page.
                                showSettingDialog(mContext, permissions);
                            }
                        })
                .start();
    }
    /**
     * Puts the library name and its latitude and longitude strings into a Bundle under title, lat
     * and lng, then starts the map detail activity.
     */
    private void testApi(LibraryListBean.LibraryBean bean) {
        // library details may not have loaded yet
        if (bean == null) {
            return;
        }
        String address=bean.address;
        Intent intent = new Intent(FindLibraryActivity.this,GaoDeMapDetailActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("title", bean.name);
        bundle.putString("lat", bean.lat);
        bundle.putString("lng", bean.lng);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * The message fills the message_permission_always_failed string with readable permission
     * names, one per line; the dialog can't be cancelled, so only Settings, which opens the
     * permission page, or Cancel, which just closes it, ends it.
     */
    public void showSettingDialog(Context context, final List<String> permissions) {
        List<String> permissionNames =
                Permission.transformText(context, permissions);
        String message =
                context.getString(
                        R.string.message_permission_always_failed,
                        TextUtils.join("\n", permissionNames));
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton(
                        "设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setPermission();
                            }
                        })
                .setNegativeButton(
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .show();
    }
    /**
     * Opens the app's permission settings through AndPermission, with -1 as the request code.
     */
    private void setPermission() {
        AndPermission.with(this).runtime().setting().start(-1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
