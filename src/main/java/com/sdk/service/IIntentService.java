package com.sdk.service;

import android.app.Activity;

import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ety.CategoryInfoEty;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.SiteColumnEty;
import com.sdk.callback.RequestCallback;

import java.util.List;

/**
 * Navigation entry points into the SDK screens; each method starts an activity from the given
 * activity.
 */
public interface IIntentService {
    /**
     * 跳转到专辑详情
     *
     * @param activity 上下文activity
     * @param topicId  话题id
     * @param topicName  话题名称
     */
    void gotoSubjectDetailsAct(Activity activity, long topicId, String topicName);

    /**
     * 跳转到我的下载页面
     *
     * @param activity 上下文activity
     */
    void gotoDownloadAct(Activity activity);

    /**
     * 跳转到栏目更多页面
     *
     * @param activity 上下文activity
     * @param columnEty 栏目信息
     */
    void gotoColumnMoreAct(Activity activity, SiteColumnEty columnEty);

    /**
     * 跳转到下载详情页面
     *
     * @param activity 上下文activity
     * @param downloads 下载数据
     */
    void gotoDownloadDetailAct(Activity activity, List<DownloadEty> downloads);


    /**
     * 跳转到导航关联首页
     *
     * @param activity 上下文activity
     * @param navRelation 导航ID
     */
    void gotoNavRelationHomeAct(Activity activity, long navRelation, RequestCallback callback);

    /**
     * 跳转到搜索页
     *
     * @param activity 上下文activity
     * @param navRelation 导航ID
     * @param keyword 搜索关键词
     */
    void gotoSearchAct(Activity activity, long navRelation, String keyword, RequestCallback callback);

    /**
     * 跳转到分类列表页面
     *
     * @param activity 上下文activity
     * @param categoryId 分类ID
     * @param categoryName 分类名称
     * @param resType 资源类型
     */
    void gotoListAct(Activity activity, long categoryId, String categoryName, int resType);

    /**
     * 跳转到分类导航页面
     *
     * @param activity 上下文activity
     * @param categoryId 分类ID
     * @param categoryName 分类名称
     * @param categoryList 分类list
     * @param resType 资源类型
     */
    void gotoCategoryListAct(Activity activity, long categoryId, String categoryName, List<CategoryInfoEty> categoryList, int resType);

    /**
     * 跳转资源详情页面
     *
     * @param activity 上下文activity
     * @param ety 栏目资源实体
     */
    void gotoDetailsAct(Activity activity, ColumnResEty ety);

    /**
     * 跳转到阅读页面
     *
     * @param activity 上下文activity
     * @param ety 栏目资源实体
     */
    void gotoReadAct(Activity activity, ColumnResEty ety);
}
