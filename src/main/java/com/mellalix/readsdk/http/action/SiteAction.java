/*
 * Builds the form parameters for site-level queries (login, site info, banners, navigation,
 * columns, column resources, user info) and posts each one to the same service endpoint through
 * the inherited sendPostAction. The fourth argument names the service method, and the reply goes
 * to the caller's callback. Some calls pass an extra boolean: true where the inline comments say
 * the request is cached, pageNum == 1 for column resources, and false for the fake navigation
 * lookup. No state is kept between calls; each method builds a fresh map.
 */
package com.mellalix.readsdk.http.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mellalix.readsdk.ety.BannerEty;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.SiteColumnEty;
import com.mellalix.readsdk.ety.SiteFakeNavEty;
import com.mellalix.readsdk.ety.SiteInfoEty;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.obdenix.http.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteAction extends BaseAction {
    // 登录
    public static void login(Context context, String account, String pwd,
                             String ticket, ObjectCallback callback) {
        //登录不需要缓存
        Map<String, String> data = new HashMap<String, String>();
        // A non-empty ticket takes priority, and account and pwd are then not sent at all. A null
        // or empty ticket falls back to sending the account and password.
        if (!TextUtils.isEmpty(ticket)) {
            data.put("ticket", ticket);
        } else {
            data.put("account", account);
            data.put("pwd", pwd);
        }
        // Uses the overload without the boolean flag, matching the comment that login is not
        // cached.
        sendPostAction(context, "https://m.readhome.example/read_home/service.do", data, "login", callback);
    }

    // 查询机构信息
    public static void qrySiteInfo(Context context,
                                   ObjectCallback<SiteInfoEty> callback) {
        // 机构信息请求需要缓存
        Map<String, String> data = new HashMap<String, String>();
        // The parameter map stays empty, so only the method name identifies this request.
        sendPostAction(context, "https://m.readhome.example/read_home/service.do", data, "qrySiteInfo", true, callback);
    }

    //查询banner图
    public static void qryBannerList(Context context, long navId,
                                     ObjectCallback<List<BannerEty>> callback) {
        //banner请求需要缓存
        Map<String, String> data = new HashMap<String, String>();
        // The id is sent as a decimal string, for example navId 12 becomes "12".
        data.put("navId", Long.toString(navId));
        sendPostAction(context, "https://m.readhome.example/read_home/service.do", data, "qryBannerList", true, callback);
    }

    // 查询一级导航列表
    public static void qrySiteNavList(Context context, int isDiscoveryShow,
                                      ObjectCallback callback) {
        Map<String, String> data = new HashMap<String, String>();
        // Any int is passed through as is; no range check is made here.
        data.put("isDiscoveryShow", Integer.toString(isDiscoveryShow));
        sendPostAction(context, "https://m.readhome.example/read_home/service.do", data, "qrySiteNavList", true, callback);
    }

    // 查询一级栏目列表
    public static void qrySiteColumnList(Context context, long navRelationId,
                                         int resType, int type, ObjectCallback<List<SiteColumnEty>> callback) {
        // 栏目列表需要缓存
        Map<String, String> data = new HashMap<String, String>();
        data.put("navRelationId", Long.toString(navRelationId));
        // resType and type are optional: zero or negative values are left out. For example,
        // resType 0 and type 2 send only navRelationId and type.
        if (resType > 0) {
            data.put("resType", Integer.toString(resType));
        }
        if (type > 0) {
            data.put("type", Integer.toString(type));
        }
        sendPostAction(context, "https://m.readhome.example/read_home/service.do", data, "qrySiteColumnList", true, callback);
    }

    /**
     * 查询栏目详情列表 栏目下有多个内容，每个内容只有部分字段，如图书，文章，截图等
     *
     * @param columnCode
     * @param columnId
     * @param pageSize
     * @param pageNum
     * @param categoryId
     * @param resId
     * @param callback
     */
    public static void qryColumnResList(Context context, String columnCode,
                                        long columnId, int pageSize, int pageNum, long categoryId,
                                        long resId, ObjectCallback<List<ColumnResEty>> callback) {
        // 只有第一页请求需要缓存
        Map<String, String> data = new HashMap<String, String>();
        if (!TextUtils.isEmpty(columnCode)) {
            data.put("columnCode", columnCode);
        }
        // Only the "gltj" code adds categoryId and resId; for any other code they are ignored even
        // when non-zero. A null columnCode skips both branches, because equals is called on the
        // literal.
        if ("gltj".equals(columnCode)) {
            data.put("categoryId", Long.toString(categoryId));
            data.put("resId", Long.toString(resId));
        }
        data.put("columnId", Long.toString(columnId));
        data.put("pageSize", Integer.toString(pageSize));
        data.put("pageNum", Integer.toString(pageNum));
        // Only the first page gets true; pageNum 2 or later passes false.
        sendPostAction(context, "https://m.readhome.example/read_home/service.do", data, "qryColumnResList", pageNum == 1, callback);
    }


    /**
     * Takes a plain Callback rather than an ObjectCallback, so ObjectCallback's JSON envelope
     * parsing does not apply here. The parameter map is empty.
     */
    public static void qryReadUserInfo(Activity activity, Callback callback) {
        //创建参数map
        Map<String, String> data = new HashMap<String, String>();
        //发送请求
        sendPostAction(activity, "https://m.readhome.example/read_home/service.do", data, "qryReadUserInfo", callback);
    }



    /**
     * 根据栏目跳转，查询对应的导航位地址
     * @param activity
     * @param navCode
     * @param callback
     */
    public static void qryFakeSiteNavInfo(Activity activity, String navCode, ObjectCallback<SiteFakeNavEty> callback) {
        //创建参数map
        Map<String, String> data = new HashMap<String, String>();
        // The navCode argument is sent under the key "openUrl". The lookup passes false for the
        // flag.
        data.put("openUrl", navCode);
        //发送请求
        sendPostAction(activity, "https://m.readhome.example/read_home/service.do", data, "qryFakeSiteNavInfo", false, callback);
    }

    /**
     * 查询固定二级栏目
     * @param activity
     * @param navId
     * @param callback
     */
    public static void qryCategoryColumnList(Activity activity, long navId, ObjectCallback<List<SiteColumnEty>> callback) {
        Map<String, String> data = new HashMap<String, String>();
        // The navId argument is sent under the key "categoryId".
        data.put("categoryId", Long.toString(navId));
        sendPostAction(activity, "https://m.readhome.example/read_home/service.do", data, "qryCategoryColumnList", true, callback);
    }
}
