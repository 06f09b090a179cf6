/*
 * Turns method arguments into string parameter maps and posts them to a single reading-service
 * endpoint through the inherited sendPostAction, naming the server operation with a string such as
 * "qryMagInfo". Every public method is a static, stateless wrapper: it builds a fresh HashMap,
 * converts numeric arguments to decimal text, optionally adds a "uaInfo" entry from getUaInfo, and
 * passes the context, map, operation name and callback on, so decoding and delivery of the reply
 * belong to BaseAction and the callback type. Paged queries pass pageNum == 1 as the extra
 * boolean, while other queries pass a fixed true or false or use the overload without it. The only
 * outside state read is the user id from SPUtil and the UUID from ReadUIKit, both looked up afresh
 * on each call.
 */
package com.mellalix.readsdk.http.action;

import android.content.Context;
import android.text.TextUtils;

import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.dao.bean.BookmarkBean;
import com.mellalix.readsdk.dao.bean.DownLoadPDFColumn;
import com.mellalix.readsdk.ety.BookRackEty;
import com.mellalix.readsdk.ety.CategoryInfoEty;
import com.mellalix.readsdk.ety.CollectEty;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommendEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.ety.HotSearchEty;
import com.mellalix.readsdk.ety.MagArticleEty;
import com.mellalix.readsdk.ety.MagBrandEty;
import com.mellalix.readsdk.ety.MagInfoEty;
import com.mellalix.readsdk.ety.MagPreviousEty;
import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.mellalix.readsdk.ety.SubjectEty;
import com.mellalix.readsdk.ety.SubjectInfoEty;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.http.callback.TextCallback;
import com.mellalix.readsdk.utils.SPUtil;
import com.obdenix.http.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so calls need no instance and share nothing between requests; each request map is
 * local to its method and is handed off whole to sendPostAction.
 */
public class ResourceAction extends BaseAction {

    /** 增加书签
     * @param context
     * @param resId
     * @param resType 资源类型   1：书本教材，2：期刊
     * @param chapterId
     * @param fontSize
     * @param readType 阅读类型 1：流式，2：固定版式
     * @param pageNum 当前页码
     * @param totalPage 当前资源页数
     * @param callback
     */
    public static void setBookmark(Context context, long resId, int resType, long chapterId, String chapterName,
                                   String fontSize, int readType, long pageNum, long totalPage, Callback callback){
        // Numeric ids are sent as their decimal text, for example resId 1024, readType 2 and
        // pageNum 15 become "1024", "2" and "15"; chapterName and fontSize go in exactly as given,
        // including null, since HashMap accepts null values.
        Map<String,String> params = new HashMap<String, String>();
        params.put("resId", Long.toString(resId));
        params.put("chapterId", Long.toString(chapterId));
        params.put("resId", Long.toString(resId));
        params.put("resType", Integer.toString(resType));
        params.put("chapterName", chapterName);
        params.put("fontSize", fontSize);
        params.put("chapterName", chapterName);
        params.put("readType", Integer.toString(readType));
        params.put("pageNum", Long.toString(pageNum));
        params.put("totalPage", Long.toString(totalPage));
        // The uaInfo value depends on whether a positive user id is stored; see getUaInfo for the
        // two cases.
        params.put("uaInfo", getUaInfo());
        // Uses the sendPostAction overload without the boolean argument, unlike the query methods
        // below, and takes a plain Callback so the caller chooses how the reply is parsed.
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "setBookmark", callback);
    }

    /** 获取书签
     * @param context
     * @param resId 资源ID
     * @param resType 资源类型   1：书本教材，2：期刊
     * @param callback
     */
    public static void qryBookmarkList(Context context, long resId, int resType, ObjectCallback<List<BookmarkBean>> callback){
        Map<String,String> params = new HashMap<String, String>();
        params.put("resId", Long.toString(resId));
        // resType is an int widened to long here, which gives the same text as Integer.toString,
        // so 2 is still sent as "2".
        params.put("resType", Long.toString(resType));
        params.put("uaInfo", getUaInfo());
        // Passes true as the boolean argument; the reply is typed as a list of BookmarkBean
        // through the ObjectCallback generic.
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryBookmarkList", true, callback);
    }

    /** 删除书签
     * @param context
     * @param bookmarkId
     * @param callback
     */
    public static void delBookmark(Context context, long bookmarkId, TextCallback callback){
        // Sends only the bookmark id and uaInfo; the resource id and type are not needed to delete
        // a bookmark.
        Map<String,String> params = new HashMap<String, String>();
        params.put("bookmarkId", Long.toString(bookmarkId));
        params.put("uaInfo", getUaInfo());
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "delBookmark", callback);
    }

    /** 查询所有章节详情（目录、章节内容）
     * @param context
     * @param resId
     * @param callback
     */
    public static void qryAllChapter(Context context, long resId, ObjectCallback<List<DownLoadPDFColumn>> callback){
        Map<String,String> params = new HashMap<String, String>();
        // This operation names the resource id "resourceId" rather than the "resId" used by the
        // bookmark calls, so the key must follow the operation being called, not a shared naming
        // rule.
        params.put("resourceId", Long.toString(resId));
        params.put("uaInfo", getUaInfo());
        // Passes false, unlike qryResourceInfo, which passes true for the same resourceId key.
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryAllChapter", false, callback);
    }

    /** 查询资源信息
     * @param context
     * @param resId 资源ID
     * @param callback
     */
    public static void qryResourceInfo(Context context, long resId, ObjectCallback<ResourceInfoEty> callback){
        Map<String,String> params = new HashMap<String, String>();
        // Same two keys as qryAllChapter; only the operation name, the flag and the expected reply
        // type differ.
        params.put("resourceId", Long.toString(resId));
        params.put("uaInfo", getUaInfo());
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryResourceInfo", true, callback);
    }

    /**
     * 查询资源目录列表
     * @param context
     * @param resId 资源ID
     * @param pageSize 每页数量
     * @param pageNum 页码
     * @param callback
     */
    public static void qryChapterList(Context context, long resId, int pageSize, int pageNum, ObjectCallback callback){
        Map<String,String> params = new HashMap<String, String>();
        // No uaInfo entry is added for this query; the map holds only the resource id and the
        // paging values.
        params.put("resourceId", Long.toString(resId));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        // The boolean is computed from the page number: pageNum 1 gives true and pageNum 2 or
        // later gives false, so only the first page of a listing is sent with the flag set.
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryChapterList", pageNum == 1, callback);
    }

    /**
     * 查询资源章节内容
     * @param context
     * @param chapterId 目录id
     * @param callback
     */
    public static void qryChapterDetails(Context context, long chapterId, ObjectCallback callback){
        Map<String,String> params = new HashMap<String, String>();
        // Looks up one chapter by its id alone, so the caller must already have the id from a
        // chapter listing such as qryChapterList or qryAllChapter.
        params.put("chapterId", Long.toString(chapterId));
        params.put("uaInfo", getUaInfo());
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryChapterDetails", false, callback);
    }

    /** 查询点赞数
     * @param context
     * @param resType 资源类型   1：书本教材，2：期刊
     * @param resId 资源ID
     * @param callback
     */
    public static void qryCommendNum(Context context, int resType, long resId, ObjectCallback<CommendEty> callback){
        // Sends no uaInfo, and the flag is fixed at true because this is not a paged query.
        Map<String,String> params = new HashMap<String, String>();
        params.put("resType", Integer.toString(resType));
        params.put("resId", Long.toString(resId));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryCommendNum", true, callback);
    }

    /**
     * 点赞或取消点赞
     * @param context
     * @param resType 资源类型   1：书本教材，2：期刊
     * @param resId 资源ID
     * @param flag 点赞标志   1：点赞，2：取消点赞
     * @param callback
     */
    public static void setCommendFlag(Context context, int resType, long resId, int flag, TextCallback callback){
        // flag is forwarded without checking; the documented values are 1 to like and 2 to unlike,
        // and any other int is sent as its text.
        Map<String,String> params = new HashMap<String, String>();
        params.put("resType", Integer.toString(resType));
        params.put("resId", Long.toString(resId));
        params.put("flag", Integer.toString(flag));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "setCommendFlag", callback);
    }

    /**
     * 查询书架
     * @param context
     * @param resType 资源类型   1：书本教材，2：期刊
     * @param resId 资源ID
     * @param callback
     */
    public static void qryBookrack(Context context, int resType, long resId, ObjectCallback<BookRackEty> callback){
        // Unlike qryCommendNum and qryCollect, this per-resource query includes uaInfo alongside
        // the type and id.
        Map<String,String> params = new HashMap<String, String>();
        params.put("resType", Integer.toString(resType));
        params.put("resId", Long.toString(resId));
        params.put("uaInfo", getUaInfo());
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryBookrack", true, callback);
    }

    /**
     * 设置书架
     * @param context
     * @param resType 资源类型   1：书本教材，2：期刊
     * @param resId 资源ID
     * @param chapterId 章节ID   书本时必填，期刊时不填
     * @param chapterName 章节名称   书本时必填，期刊时不填
     * @param status 书架状态   1：添加，2：删除
     * @param callback
     */
    public static void setBookrack(Context context, int resType, long resId, long chapterId, String chapterName, int status, Callback callback){
        // Optional keys are added only when they hold a value, so the map size varies with the
        // resource type.
        Map<String,String> params = new HashMap<String, String>();
        params.put("resType", Integer.toString(resType));
        params.put("resId", Long.toString(resId));
        params.put("uaInfo", getUaInfo());
        // A chapterId of zero or below is left out entirely; a magazine call with chapterId 0 and
        // a null name sends only resType, resId, uaInfo and status.
        if(chapterId > 0){
            params.put("chapterId", Long.toString(chapterId));
        }
        // TextUtils.isEmpty is true for both null and "", so either leaves chapterName out rather
        // than sending an empty or null entry.
        if(!TextUtils.isEmpty(chapterName)){
            params.put("chapterName", chapterName);
        }
        // status is forwarded as given; the documented values are 1 to add and 2 to remove.
        params.put("status", Integer.toString(status));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "setBookrack", callback);
    }

    /**
     * 查询 我的阅读记录
     * @param context
     * @param pageSize 每页数量
     * @param pageNum 页码
     * @param callback
     */
    public static void qryMyReadRecord(Context context, int pageSize, int pageNum, ObjectCallback<CommonResultEty> callback){
        // Passes false even when pageNum is 1, unlike listings such as qryTopicList, so every page
        // of the read record goes out with the same flag.
        Map<String,String> params = new HashMap<>();
        params.put("uaInfo", getUaInfo());
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryMyReadRecord", false, callback);
    }

    /** 查询我的书架
     * @param context
     * @param pageSize 每页数量
     * @param pageNum 页码
     * @param callback
     */
    public static void qryMyBookrack(Context context, int pageSize, int pageNum, ObjectCallback<CommonResultEty> callback){
        // Same shape as qryMyReadRecord: uaInfo plus paging, with the flag fixed at false.
        Map<String,String> params = new HashMap<String, String>();
        params.put("uaInfo", getUaInfo());
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryMyBookrack", false, callback);
    }

    /**
     * Removes one bookrack entry by its bookrackId, sending that id and uaInfo and nothing about
     * the resource itself.
     */
    public static void delMyBookrack(Context context, long bookrackId, TextCallback callback){
        Map<String,String> params = new HashMap<String, String>();
        params.put("uaInfo", getUaInfo());
        params.put("bookrackId", Long.toString(bookrackId));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "delMyBookrack", callback);
    }

    /**
     * 查询收藏
     * @param context
     * @param resType 资源类型   1：书本教材，2：期刊
     * @param resId 资源ID
     * @param callback
     */
    public static void qryCollect(Context context, int resType, long resId, ObjectCallback<CollectEty> callback){
        // Carries only resType and resId, with no uaInfo, and passes true.
        Map<String,String> params = new HashMap<String, String>();
        params.put("resType", Integer.toString(resType));
        params.put("resId", Long.toString(resId));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryCollect", true, callback);
    }

    /** 设置收藏
     * @param context
     * @param resType 资源类型   1：书本教材，2：期刊
     * @param resId 资源ID
     * @param status 收藏状态   1：添加，2：删除
     * @param callback
     */
    public static void setCollect(Context context, int resType, long resId, int status, TextCallback callback){
        // status is forwarded unchecked; the documented values are 1 to add and 2 to remove the
        // collection entry.
        Map<String,String> params = new HashMap<String, String>();
        params.put("resType", Integer.toString(resType));
        params.put("resId", Long.toString(resId));
        params.put("status", Integer.toString(status));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "setCollect", callback);
    }

    /** 查询我的收藏
     * @param context
     * @param pageSize 每页数量
     * @param pageNum 页码
     * @param callback
     */
    public static void qryMyCollect(Context context, int pageSize, int pageNum, ObjectCallback<CommonResultEty> callback){
        // Only paging values are sent, with no uaInfo, and the flag stays false for every page.
        Map<String,String> params = new HashMap<>();
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryMyCollect", false, callback);
    }

    public static void delMyCollect(Context context, long collectId, TextCallback callback){
        // Sends the single collectId with no uaInfo, using the overload without a boolean.
        Map<String,String> params = new HashMap<String, String>();
        params.put("collectId", Long.toString(collectId));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "delMyCollect", callback);
    }

    /** 查询专题列表
     * @param context
     * @param pageSize 每页数量
     * @param pageNum 页码
     * @param callback
     */
    public static void qryTopicList(Context context, int pageSize, int pageNum, ObjectCallback<List<SubjectEty>> callback){
        Map<String,String> params = new HashMap<String, String>();
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        // First page gives true, later pages false, following the pageNum == 1 rule.
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryTopicList", pageNum == 1, callback);
    }

    /** 查询专题分组列表、分组资源列表
     * @param context
     * @param topicId 专题id
     * @param callback
     */
    public static void qryTopicInfo(Context context, long topicId, ObjectCallback<SubjectInfoEty> callback){
        Map<String,String> params = new HashMap<String, String>();
        // One id lookup with the flag fixed at true; the reply type holds both the group list and
        // the group resources.
        params.put("topicId", Long.toString(topicId));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryTopicInfo", true, callback);
    }

    /** 查询专题分组资源列表
     * @param context
     * @param groupId 专题分组id
     * @param pageSize 每页数量
     * @param pageNum 页码
     * @param callback
     */
    public static void qryTopicGroupResList(Context context, long groupId, long topicId, int pageSize, int pageNum, ObjectCallback<List<ColumnResEty>> callback){
        Map<String,String> params = new HashMap<String, String>();
        // Both groupId and topicId are sent, so the caller needs the parent topic id as well as
        // the group id taken from qryTopicInfo.
        params.put("groupId", Long.toString(groupId));
        params.put("topicId", Long.toString(topicId));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryTopicGroupResList", pageNum == 1, callback);
    }

    /** 获取评论列表
     * @param context
     * @param resType 资源类别   1：书本教材，2：期刊
     * @param resId 资源id
     * @param pageSize 每页数量
     * @param pageNum 页码
     * @param callback
     */
    public static void qryCommentList(Context context, int resType, long resId, int pageSize, int pageNum, ObjectCallback<CommonResultEty> callback){
        Map<String,String> params = new HashMap<String, String>();
        // Comments are listed per resource, keyed by resType and resId, with the first-page rule
        // applied to the flag.
        params.put("resType", Integer.toString(resType));
        params.put("resId", Long.toString(resId));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryCommentList", pageNum == 1, callback);
    }

    /** 添加评论
     * @param context
     * @param resType 资源类别   1：书本教材，2：期刊
     * @param resId 资源id
     * @param toUserId 被回复的用户ID
     * @param content 评论内容
     * @param callback
     */
    public static void addComment(Context context, int resType, long resId, long toUserId, String content, Callback callback){
        Map<String,String> params = new HashMap<String, String>();
        params.put("resType", Integer.toString(resType));
        params.put("resId", Long.toString(resId));
        // A toUserId of zero or below is left out, which makes the comment a plain comment rather
        // than a reply; for example toUserId 0 sends only resType, resId and content.
        if(toUserId > 0){
            params.put("toUserId", Long.toString(toUserId));
        }
        // content goes in as given, including null or an empty string; no length or emptiness
        // check is made here.
        params.put("content", content);
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "addComment", callback);
    }

    /** 查询期刊信息
     * @param context
     * @param magId 期刊ID
     * @param callback
     */
    public static void qryMagInfo(Context context, long magId, ObjectCallback<MagInfoEty> callback){
        Map<String,String> params = new HashMap<String, String>();
        // The magazine query adds uaInfo, the same as qryResourceInfo does for books, and passes
        // true.
        params.put("magId", Long.toString(magId));
        params.put("uaInfo", getUaInfo());
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryMagInfo", true, callback);
    }

    /** 查询期刊目录列表
     * @param context
     * @param magId 期刊ID
     * @param pageSize 每页数量
     * @param callback
     */
    public static void qryMagArticleList(Context context, long magId, int pageSize, int pageNum, ObjectCallback<List<MagArticleEty>> callback){
        Map<String,String> params = new HashMap<String, String>();
        // Paged like the other listings; pageNum is sent even though the javadoc above omits it.
        params.put("magId", Long.toString(magId));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryMagArticleList", pageNum == 1, callback);
    }

    /** 查询文章详情
     * @param context
     * @param articleId 文章ID
     * @param callback
     */
    public static void qryMagArticleDetail(Context context, long articleId, ObjectCallback<MagArticleEty> callback){
        Map<String,String> params = new HashMap<String, String>();
        // Detail lookup by articleId alone, with the flag fixed at false and no uaInfo.
        params.put("articleId", Long.toString(articleId));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryMagArticleDetail", false, callback);
    }

    /** 查询分类列表
     * @param context
     * @param resourceType 资源类型   1：书本教材，2：期刊
     * @param callback
     */
    public static void qryCategoryList(Context context, int resourceType, ObjectCallback<List<CategoryInfoEty>> callback){
        Map<String,String> params = new HashMap<String, String>();
        // Only the two documented types are sent; any other value, for example 0, leaves the map
        // empty so the request carries no type filter at all.
        if(resourceType == 1 || resourceType == 2){
            params.put("resourceType", Integer.toString(resourceType));
        }
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryCategoryList", true, callback);
    }

    /** 查询分类资源列表
     * @param context
     * @param categoryId 分类ID
     * @param pageSize 每页数量
     * @param pageNum 页码
     * @param callback
     */
    public static void qryCategoryResList(Context context, long categoryId, int pageSize, int pageNum, ObjectCallback<List<ColumnResEty>> callback){
        Map<String,String> params = new HashMap<String, String>();
        // Category listings use the first-page rule for the flag and send no uaInfo.
        params.put("categoryId", Long.toString(categoryId));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryCategoryResList", pageNum == 1, callback);
    }

    /** 查询热门推荐列表
     * @param context
     * @param pageSize 每页数量
     * @param pageNum 页码
     * @param callback
     */
    public static void qryRecommendHotList(Context context, int pageSize, int pageNum, ObjectCallback callback){
        Map<String,String> params = new HashMap<String, String>();
        // The three recommend listings build identical maps and differ only in the operation name
        // sent to the server.
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryRecommendHotList", pageNum == 1, callback);
    }

    /**
     * Same parameters and flag rule as qryRecommendHotList.
     */
    public static void qryRecommendNewList(Context context, int pageSize, int pageNum, ObjectCallback callback){
        Map<String,String> params = new HashMap<String, String>();
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryRecommendNewList", pageNum == 1, callback);
    }

    /**
     * Same parameters and flag rule as qryRecommendHotList.
     */
    public static void qryRecommendSysList(Context context, int pageSize, int pageNum, ObjectCallback callback){
        Map<String,String> params = new HashMap<String, String>();
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryRecommendSysList", pageNum == 1, callback);
    }

    /**
     * 增加阅读记录
     * @param context
     * @param resType 资源类型   1：书本教材，2：期刊
     * @param resId 资源ID
     * @param chapterId 章节ID
     * @param chapterName 章节名称
     * @param isOffline 是否离线   1：在线，2：离线
     * @param callback
     */
    public static void addReadRecord(Context context, int resType, long resId, long chapterId, String chapterName,
                                     int isOffline, int pageNum, long totalPage, Callback callback){
        Map<String,String> params = new HashMap<String, String>();
        // uaInfo is added first, but HashMap keeps no insertion order, so the position of a put
        // has no effect on the request.
        params.put("uaInfo", getUaInfo());
        params.put("resType", Integer.toString(resType));
        params.put("resId", Long.toString(resId));
        params.put("chapterId", Long.toString(chapterId));
        // chapterName is not checked here, unlike setBookrack, so a null or empty name is still
        // put under its key.
        params.put("chapterName", chapterName);
        params.put("isOffline", Integer.toString(isOffline));
        // A pageNum of zero or below is left out; for example pageNum 0 with totalPage 120 sends
        // totalPage but no pageNum.
        if(pageNum > 0){
            params.put("pageNum", Integer.toString(pageNum));
        }
        // totalPage follows the same rule: it is sent only when positive, independently of
        // pageNum.
        if(totalPage > 0){
            params.put("totalPage", Long.toString(totalPage));
        }
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "addReadRecord", callback);
    }

    /**
     * 根据目录编号查询资源文件列表
     * @param context
     * @param chapterId 目录ID
     * @param callback
     */
    public static void qryFileInfo(Context context, long chapterId, ObjectCallback callback){
        Map<String,String> params = new HashMap<String, String>();
        // Sends only the chapter id and uses the overload without a boolean, even though the reply
        // is read through an ObjectCallback.
        params.put("chapterId", Long.toString(chapterId));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryFileInfo", callback);
    }

    /** 查询排行榜（简单列表）
     * @param context
     * @param rankingId 排行榜ID
     * @param pageSize 每页数量
     * @param pageNum 页码
     * @param callback
     */
    public static void qryRankingList(Context context, int rankingId, int pageSize, int pageNum, ObjectCallback callback){
        Map<String,String> params = new HashMap<String, String>();
        // rankingId is an int here, while most other ids in this class are long.
        params.put("rankingId", Integer.toString(rankingId));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryRankingList", pageNum == 1, callback);
    }

    /**
     * A second ranking query keyed by category and rank type instead of a ranking id; both ids are
     * ints and are sent as decimal text.
     */
    public static void qryRanking(Context context, int categoryId, int rankType, int pageSize, int pageNum, ObjectCallback<List<ColumnResEty>> callback){
        Map<String,String> params = new HashMap<String, String>();
        params.put("categoryId", Integer.toString(categoryId));
        params.put("rankType", Integer.toString(rankType));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryRanking", pageNum == 1, callback);
    }

    public static void qryMagsListByBrand(Context context, long brandId, long categoryId, int pageSize, int pageNum,
                                          ObjectCallback<List<MagBrandEty>> callback){
        Map<String,String> params = new HashMap<String, String>();
        // Both brandId and categoryId are always sent, including a zero value, since no guard is
        // applied.
        params.put("brandId", Long.toString(brandId));
        params.put("categoryId", Long.toString(categoryId));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryMagsListByBrand", pageNum == 1, callback);
    }

    /**
     * content and bigType are forwarded as given, including null, with no trimming or emptiness
     * check on the search text.
     */
    public static void qrySearchList(Context context, String content, String bigType, int pageSize, int pageNum, ObjectCallback<CommonResultEty> callback){
        Map<String,String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("bigType", bigType);
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qrySearchList", pageNum == 1, callback);
    }

    public static void qryIsbnSearch(Context context, String isbn, ObjectCallback<ResourceInfoEty> callback){
        Map<String,String> params = new HashMap<String, String>();
        // The key is the upper-case "ISBN", unlike the camel-case keys used elsewhere, and the
        // isbn string is sent unchanged.
        params.put("ISBN", isbn);
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryIsbnSearch", callback);
    }

    /**
     * Sends an empty parameter map; only the operation name selects the data, and the flag is
     * fixed at true.
     */
    public static void qryHotSearchList(Context context, ObjectCallback<List<HotSearchEty>> callback){
        Map<String,String> params = new HashMap<String, String>();
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryHotSearchList", true, callback);
    }

    public static void qryReadUserLikeList(Context context, int pageSize, int pageNum, ObjectCallback<CommonResultEty> callback){
        // Declared as HashMap rather than Map, which changes nothing for the call; the flag
        // follows the first-page rule.
        HashMap<String,String> params = new HashMap<>();
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryReadUserLikeList", pageNum == 1,
                callback);
    }

    /**
     * 删除我的阅读记录
     * @param context
     * @param readRecordId 阅读记录id
     * @param callback
     */
    public static void delMyReadRecord(Context context, long readRecordId, TextCallback callback){
        Map<String,String> params = new HashMap<String, String>();
        // Deletes one record by its id with no uaInfo, unlike qryMyReadRecord, which sends uaInfo.
        params.put("readRecordId", Long.toString(readRecordId));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "delMyReadRecord", callback);
    }

    /**
     *查询期刊往期目录列表
     * @param context
     * @param magId 期刊ID
     * @param pageSize 每页数量
     * @param pageNum 页码
     * @param callback
     */
    public static void qryPreviousMagList(Context context, long magId, int pageSize, int pageNum, ObjectCallback<MagPreviousEty> callback){
        Map<String,String> params = new HashMap<String, String>();
        // Earlier issues of a magazine are paged by magId, with the first-page rule applied; the
        // reply is a single MagPreviousEty rather than a list.
        params.put("magId", Long.toString(magId));
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryPreviousMagList", pageNum == 1, callback);
    }

    /**
     * 查询我的点赞列表
     * @param context
     * @param pageSize 每页数量
     * @param pageNum 页码
     * @param callback
     */
    public static void qryMyCommend(Context context, int pageSize, int pageNum, ObjectCallback<CommonResultEty> callback){
        // Only paging values are sent and the flag is fixed at false, as in the other "my"
        // listings.
        Map<String,String> params = new HashMap<>();
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryMyCommend", false, callback);
    }

    /**
     * 查询我的评论列表
     * @param context
     * @param pageSize 每页数量
     * @param pageNum 页码
     * @param callback
     */
    public static void qryMyComment(Context context, int pageSize, int pageNum, ObjectCallback<CommonResultEty> callback){
        // Same shape as qryMyCommend: paging only, flag false, no uaInfo.
        Map<String,String> params = new HashMap<>();
        params.put("pageSize", Integer.toString(pageSize));
        params.put("pageNum", Integer.toString(pageNum));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "qryMyComment", false, callback);
    }

    /**
     * 删除评论
     * @param context
     * @param commentId 评论id
     * @param callback
     */
    public static void delComment(Context context, long commentId, TextCallback callback){
        Map<String,String> params = new HashMap<String, String>();
        // Deletes by commentId alone; no resource type or id is sent.
        params.put("commentId", Long.toString(commentId));
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "delComment", callback);
    }

    /**
     * 增加分享记录
     * @param context
     * @param resType 资源类型
     * @param resId 资源id
     * @param shareChannel 分享渠道
     * @param title 标题
     * @param content 内容
     * @param linkUrl 链接url
     * @param qrLinkUrl H5分享链接url 专为分享二维码使用
     * @param picUrl 图片url
     * @param callback
     */
    public static void addShare(Context context, int resType, long resId, int shareChannel, String title,
                                String content, String linkUrl, String qrLinkUrl, String picUrl, TextCallback callback){
        Map<String,String> params = new HashMap<String, String>();
        // Every text field is put as given, so null title, content or URL values still appear as
        // keys; shareChannel is forwarded without checking.
        params.put("resType", Integer.toString(resType));
        params.put("resId", Long.toString(resId));
        params.put("shareChannel", Integer.toString(shareChannel));
        params.put("title", title);
        params.put("content", content);
        params.put("linkUrl", linkUrl);
        params.put("qrLinkUrl", qrLinkUrl);
        params.put("picUrl", picUrl);
        sendPostAction(context, "http://m.readsdk.example/read_home/service.do", params, "addShare", callback);
    }

    /**
     * Read afresh on each call, so a user id stored or cleared between requests changes what the
     * next request carries.
     */
    private static String getUaInfo(){
        // A positive stored user id gives null, which HashMap still stores under "uaInfo"; an id
        // of 0 or below gives the UUID from ReadUIKit instead, so for example user id 57 yields
        // null and user id 0 yields the UUID.
        if(SPUtil.getUserId() > 0){
            return null;
        }else{
            return ReadUIKit.getUUID();
        }
    }

}
