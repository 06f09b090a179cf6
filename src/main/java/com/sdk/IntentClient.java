package com.sdk;

import android.app.Activity;

import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ety.CategoryInfoEty;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.SiteColumnEty;
import com.sdk.callback.RequestCallback;
import com.sdk.controler.IntentController;

import java.util.List;

/**
 * 跳转类接口
 */
public class IntentClient {

    /**
     * 二级分类页面
     *
     * @param activity 上下文对象
     * @param navId    数字化资源分类ID
     */
    public static void gotoNavRelationHomeAct(Activity activity, long navId, RequestCallback requestCallback) {
        // Only forwards to IntentController; the callback is a raw type, so no result type is
        // enforced.
        IntentController.gotoNavRelationHomeAct(activity, navId, requestCallback);
    }

    /**
     * 详情页
     *
     * @param activity 上下文对象
     */
    public static void gotoDetailsAct(Activity activity, ColumnResEty columnResEty) {
        // Forwards the resource entity unchanged to the intent service.
        IntentController.gotoDetailsAct(activity, columnResEty);
    }

    /**
     * 阅读页面
     *
     * @param activity 上下文对象
     */
    public static void gotoReadAct(Activity activity, ColumnResEty resources) {
        // Opens the reader for the given resource through the shared intent service.
        IntentController.gotoReadAct(activity, resources);
    }

    /**
     * 下载列表
     *
     * @param activity 上下文对象
     */
    public static void gotoDownloadAct(Activity activity) {
        // Opens the download list; needs only the host activity.
        IntentController.gotoDownloadAct(activity);
    }

    /**
     * 频道列表
     *
     * @param activity       上下文对象
     * @param siteColumnEty 栏目对象
     */
    public static void gotoColumnMoreAct(Activity activity, SiteColumnEty siteColumnEty) {
        // Passes the column entity through unchanged.
        IntentController.gotoColumnMoreAct(activity, siteColumnEty);
    }

    /**
     * 专题列表
     *
     * @param activity    上下文对象
     * @param subjectId   专题ID
     * @param subjectName 专题名称
     */
    public static void gotoSubjectDetailsAct(Activity activity, long subjectId, String subjectName) {
        // The subject name is forwarded as given, alongside its id.
        IntentController.gotoSubjectDetailsAct(activity, subjectId, subjectName);
    }
    /**
     * 下载详情页
     *
     * @param context      上下文对象
     * @param downloadEtys 下载中的数据集合
     */
    public static void gotoDownloadDetailAct(Activity context, List<DownloadEty> downloadEtys) {
        // The list is handed over by reference, not copied here.
        IntentController.gotoDownloadDetailAct(context, downloadEtys);
    }

    /**
     * 搜索页
     * @param activity           上下文对象
     * @param siteColumnId       搜索默认频道ID
     * @param defaultSearchStr   搜索框默认搜索内容
     * @param requestCallback    搜索返回结果
     */
    public static void gotoSearchAct(Activity activity,long siteColumnId , String defaultSearchStr, RequestCallback requestCallback){
        // Search results arrive through the raw-typed callback passed in.
        IntentController.gotoSearchAct(activity,siteColumnId,defaultSearchStr,requestCallback);
    }

    /**
     * 列表页
     * @param activity     上下文对象
     * @param id           来源类型id
     * @param navName      来源类型名称
     * @param navigation   来源类型：分类或专题
     */
    public static void gotoListAct(Activity activity,long id ,String navName,int navigation){
        // The navigation int selects category or subject as source type.
        IntentController.gotoListAct(activity,id,navName,navigation);
    }

    /**
     * 分类列表页
     * @param activity            上下文对象
     * @param siteColumnId            来源类型id
     * @param columnName          首页所属栏目名称
     * @param categoryEty         首页所属栏目代表的类型栏目名称
     * @param navigation          数字化资源的类型：视频 , 音频 , 图集 , PDF/图书 , 报纸 , 我的收藏 , 我的评论 , 我的阅读
     */
    public static void gotoCategoryListAct(Activity activity,long siteColumnId, String columnName, List<CategoryInfoEty> categoryEty,int navigation){
        // The category list is forwarded by reference together with the column name.
        IntentController.gotoCategoryListAct(activity,siteColumnId,columnName,categoryEty,navigation);
    }
}
