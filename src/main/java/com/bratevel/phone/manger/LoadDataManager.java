/*
 * Fetches user, catalogue, article, order, subscription and record data for the app. Most methods
 * build a JSON request body, send it through URLHandler and turn the reply into a bean with
 * ResultHandler. The methods that take a boolean flag add a file cache. When the flag is true they
 * ask the server and fall back to the cached file if the reply is empty. They overwrite the file
 * only with a fresh reply whose status is 1. Offline article methods read encrypted JSON through
 * ZipFileHandler, and the record-map methods read and write maps through FileHandler under the
 * instance lock.
 */
package com.bratevel.phone.manger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bratevel.common.handler.FileHandler;
import com.bratevel.common.handler.JsonHandler;
import com.bratevel.common.handler.ResultHandler;
import com.bratevel.common.handler.URLHandler;
import com.bratevel.common.handler.ZipFileHandler;
import com.bratevel.phone.bean.ArticleBean;
import com.bratevel.phone.bean.ArticleItemBean;
import com.bratevel.phone.bean.BookBean;
import com.bratevel.phone.bean.CategoryBean;
import com.bratevel.phone.bean.CommentBean;
import com.bratevel.phone.bean.FollowInfoEntryBean;
import com.bratevel.phone.bean.FristInfoSubBean;
import com.bratevel.phone.bean.InfoEntryBean;
import com.bratevel.phone.bean.MagzineBean;
import com.bratevel.phone.bean.OfflineMagBean;
import com.bratevel.phone.bean.OrderBean;
import com.bratevel.phone.bean.RechargeBean;
import com.bratevel.phone.bean.RecommendBean;
import com.bratevel.phone.bean.SearchResultBean;
import com.bratevel.phone.bean.UserBean;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.PreferencesUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据管理类
 *
 */
public class LoadDataManager {

    /**
     * Does the network calls; each method passes it a JSON body string and reads back the raw JSON
     * reply.
     */
    private URLHandler urlHandler;
    /**
     * Turns raw JSON into beans, each of which carries a status field; the caching methods test
     * that field for the value 1 before writing a file.
     */
    private ResultHandler resultHandler;
    /**
     * Reads, writes and checks the cache and record files whose paths come from ConstantUtil.
     */
    private FileHandler fileHandler;
    /**
     * Keeps the context from the first getInstance call; it feeds request parameters and
     * preference lookups for the life of the singleton.
     */
    private Context context;
    private static LoadDataManager Instance;

    /**
     * Builds the instance lazily on the first call. Later calls return that same object and do not
     * read their context argument, so the first caller's context is the one used throughout.
     */
    public static LoadDataManager getInstance(Context context) {
        if (Instance == null) {
            Instance = new LoadDataManager(context);
        }
        return Instance;
    }


    /**
     * Private, so getInstance is the only way to get an instance; each of the three handlers is
     * created once here and shared by every method.
     */
    private LoadDataManager(Context context) {
        this.context = context;
        this.urlHandler = new URLHandler();
        this.resultHandler = new ResultHandler();
        this.fileHandler = new FileHandler();
    }

    /**
     * Builds the common request body: the base parameters from JsonHandler plus the logged-in
     * username from preferences. A JSONException is printed and the body goes out without the
     * username.
     */
    private String getBody() {
        JSONObject object = JsonHandler.getBaseParameter(context);
        try {
            object.put("username", PreferencesUtil.getUserInfo(context).username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 组合接口参数
     **/
    private JSONObject getAccount(JSONObject enterprise, String accountId) {
        // Builds {"accountId": ..., "enterprise": {...}}; on any exception it prints the trace and
        // returns null instead of a partial object.
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("accountId", accountId);
            result.put("enterprise", enterprise);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }


    /**
     * 获得企业号信息
     **/
    private JSONObject getEnterprise(Context context) {
        // Reads the enterprise JSON from preferences; the context argument shadows the field.
        return PreferencesUtil.getEnterrise(context);
    }


    /**
     * 登录
     **/
    public UserBean getUserBean(String username, String password) {
        // Login and registration share one JSON builder; login passes null for the IMEI slot,
        // registration passes the device IMEI.
        JSONObject object = JsonHandler.getUserLoginJson(context, username,
                password, null);
        String json = urlHandler.getUserBean(object.toString());
        return resultHandler.getUserBean(json);
    }


    /**
     * Sends the shared body with userId; the userId and userName are also handed to the parser,
     * which receives them as well as the reply.
     */
    public UserBean getUserBeanByUserId(String userId, String userName) {

        String json = urlHandler.getUserInfo(userId, getBody());
        return resultHandler.getUserBean(json, userId, userName);
    }

    /**
     * 注册
     **/
    public UserBean getRegisterUserBean(String username, String password,
                                        String imei) {
        // Same builder as login but with the IMEI filled in, posted to the registration call; the
        // reply is parsed the same way as a login reply.
        JSONObject object = JsonHandler.getUserLoginJson(context, username,
                password, imei);
        String json = urlHandler.getRegisterUserBean(object.toString());
        return resultHandler.getUserBean(json);
    }

    /*
     * 订阅
     */
    public RecommendBean getRecommendBean(String userid, boolean islocal) {
        // The cache path depends only on userid, so every user has one subscription cache file.
        String filePath = ConstantUtil.getRecommendPath(userid);
        String json;
        // A true flag sends the request to the server first; false reads only the cached file.
        if (islocal) {
            json = urlHandler.getReCommendbean(getBody(), userid);
            if (TextUtils.isEmpty(json)) {
                // An empty or null reply retries with false, which reads the file and never writes
                // it, so a failed fetch cannot overwrite good cached data.
                return getRecommendBean(userid, false);
            }
        } else {
            // Without a cache file the method returns null rather than parsing nothing.
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            json = fileHandler.getContentByFile(filePath);
        }
        RecommendBean recommendBean = resultHandler.getReCommendbean(json);
        // Caches the reply only if it came from the server, parsed to a bean and reported status
        // 1; a reply from the file is never written back.
        if (islocal && (recommendBean != null) && recommendBean.status == 1) {
            fileHandler.writeResultToFile(filePath, json);
        }
        return recommendBean;
    }

    /**
     * Single network fetch with no cache; id is sent along with the shared body.
     */
    public InfoEntryBean getInfoEntryBean(String id) {
        String json = urlHandler.getInfoEntryBean(id, getBody());
        return resultHandler.getInfoEntryBean(json);
    }


    /**
     * 期刊浏览
     **/
    public MagzineBean getMagzineBean(String id) {
        // Network only; a null reply is passed straight to the parser.
        String json = urlHandler.getMagzineDes(getBody(), id);
        return resultHandler.getMagzineBean(json);
    }

    public InfoEntryBean getOverdueMag(String id) {
        // Unlike the flag-driven methods, the choice to hit the network comes from
        // fileHandler.getNeedLoad on the cache path, not from the caller.
        String filePath = ConstantUtil.getOverdueMagzineDes(id);
        String json = null;
        // Tracks the source: -1 is the start value, 0 means the reply came from the server, 1
        // means from the file.
        int isLocal = -1;
        // When getNeedLoad returns false, json stays null, the next test reads the file, and
        // isLocal becomes 1.
        if (fileHandler.getNeedLoad(filePath)) {
            json = urlHandler.getMagzineOverdue(getBody(), id);
            isLocal = 0;
        }
        // Also covers an empty server reply: the file is read instead and isLocal switches from 0
        // to 1, so the later write is skipped.
        if (TextUtils.isEmpty(json)) {
            json = fileHandler.getContentByFile(filePath);
            isLocal = 1;
        }
        InfoEntryBean result = resultHandler.getInfoEntryBean(json);
        // Example: getNeedLoad true and a server reply with status 1 gives isLocal 0, so the file
        // is rewritten; status 0 leaves the old file in place.
        if ((result != null) && (result.status == 1) && (isLocal == 0)) {
            fileHandler.writeResultToFile(filePath, json);
        }
        return result;
    }


    /**
     * 读者评论
     **/
    public CommentBean getCommentBean(String id) {
        // Magazine comments and book comments go to different endpoints but are parsed into the
        // same CommentBean.
        String json = urlHandler.getCommentBean(getBody(), id);
        return resultHandler.getCommentBean(json);
    }

    /**
     * Same shape as getCommentBean, calling the book comment endpoint.
     */
    public CommentBean getBookCommentBean(String id) {//读者评论列表
        String json = urlHandler.getBookCommentBean(getBody(), id);
        return resultHandler.getCommentBean(json);
    }

    /**
     * 收藏
     **/
    public InfoEntryBean postFav(String userId, String id, String type, int isDelete) {
        // The body carries the item id and type; userId, type and isDelete are passed separately,
        // with isDelete turned into a string by concatenating it with "".
        String body = JsonHandler.getFavParams(context, id, type);
        // isDelete is sent as text, so 1 becomes "1" and 0 becomes "0".
        String json = urlHandler.postFav(body, userId, type, "" + isDelete);
        return resultHandler.getStatus(json);
    }

    /**
     * 下载统计
     */
    public void postDownCount(String userid, String issueId) {
        // Builds the body with the same helper as postFav, passing userid and issueId, and sends
        // it; the reply is not read.
        String body = JsonHandler.getFavParams(context, userid, issueId);
        urlHandler.postDownCoutn(body);
    }

    /**
     * 关注
     **/
    public InfoEntryBean postFollow(String userId, String id, int ap) {
        // Sends a body built from id and ap, not the shared body; getFollowInfoEntryBean calls the
        // same getFollow endpoint with the shared body instead.
        JSONObject params = JsonHandler.getFollowJson(id, ap);
        String json = urlHandler.getFollow(params.toString(), userId);
        return resultHandler.getStatus(json);
    }

    /**
     * Follows the same network-first, file-fallback pattern as getRecommendBean, keyed by the
     * magazine id.
     */
    public ArticleItemBean getArticleBeansBuyMagId(String id, boolean networkOk) {
        String filePath = ConstantUtil.getArticleBeansBuyMagId(id);
        String json;
        if (networkOk) {
            json = urlHandler.getArticleBeansBuyMagId(getBody(), id);
            if (TextUtils.isEmpty(json)) {
                return getArticleBeansBuyMagId(id, false);
            }

        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            json = fileHandler.getContentByFile(filePath);
        }
        // The reply is parsed as an article list; the file is written only when networkOk was true
        // and status is 1.
        ArticleItemBean result = resultHandler.getArticleBeans(json);
        if (networkOk && (result != null) && (result.status == 1)) {
            fileHandler.writeResultToFile(filePath, json);
        }
        return result;
    }


    /**
     * 发表点评
     **/
    public InfoEntryBean addComment(String userId, String photo,
                                    String nickname,
                                    int star,
                                    String des,
                                    String dname) {
        // Comment fields go in the body; userId is passed on its own to the URL handler, and the
        // reply is reduced to a status bean.
        String params = JsonHandler.getCommentParams(photo, nickname, star, des, dname);
        String json = urlHandler.addComment(params, userId);
        return resultHandler.getStatus(json);
    }


    /**
     * 获得文章的内容
     **/
    public ArticleBean getArticleBean(String id) {
        // Each article id has its own cache file; getNeedLoad on that path decides whether the
        // server is asked.
        String path = ConstantUtil.getArticleDetail(id);
        String json = null;
        boolean isLocal = true;
        // isLocal starts true and turns false only when a network fetch is attempted.
        if (fileHandler.getNeedLoad(path)) {
            isLocal = false;
            json = urlHandler.getArticleDetail(getBody(), id);

        }
        // A skipped or empty fetch reads the file and resets isLocal to true, so the write below
        // needs a non-empty server reply.
        if (TextUtils.isEmpty(json)) {
            json = fileHandler.getContentByFile(path);
            isLocal = true;
        }
        ArticleBean articleBean = resultHandler.getArticleBean(json);
        // Only a server reply with status 1 replaces the cached article.
        if ((articleBean != null) && (articleBean.status == 1) && !isLocal) {
            fileHandler.writeResultToFile(path, json);
        }
        return articleBean;
    }


    /**
     * 期刊离线
     **/
    public OfflineMagBean getOfflineMagBean(String id) {
        // Network only, no cache; the reply is parsed into an offline package bean.
        String json = urlHandler.getMagzineOffline(getBody(), id);
        return resultHandler.getOfflineMagBean(json);
    }

    /**
     * 期刊分类
     */
    public CategoryBean getMagCategoryBean(boolean islocal) {
        // One fixed cache file for magazine categories; a true flag asks the server first and
        // falls back to this file.
        String filePath = ConstantUtil.getMagCategoryFilePath();
        String json;
        if (islocal) {
            json = urlHandler.getCategoryByMagResult(getBody());
            if (TextUtils.isEmpty(json)) {
                return getMagCategoryBean(false);
            }
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            json = fileHandler.getContentByFile(filePath);
        }
        CategoryBean result = resultHandler.getCategoryBean(json);
        if (islocal && (result != null) && (result.status == 1)) {
            fileHandler.writeResultToFile(filePath, json);
        }
        return result;
    }

    /**
     * 图书分类
     */
    public CategoryBean getBookCategoryBean(boolean islocal) {
        // Same as getMagCategoryBean(boolean) but with the book category endpoint and cache file.
        String filePath = ConstantUtil.getBookCategoryFilePath();
        String json;
        if (islocal) {
            json = urlHandler.getCategoryByBookResult(getBody());
            if (TextUtils.isEmpty(json)) {
                return getBookCategoryBean(false);
            }
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            json = fileHandler.getContentByFile(filePath);
        }
        CategoryBean result = resultHandler.getCategoryBean(json);
        if (islocal && (result != null) && (result.status == 1)) {
            fileHandler.writeResultToFile(filePath, json);
        }
        return result;
    }


    /**
     * 获得文章列表
     */
    public ArticleItemBean getArticleBeans(boolean isLocal) {
        // One fixed cache file for the article list, with the same fallback and write rules as the
        // other flag-driven methods.
        String filePath = ConstantUtil.getArticleBean();
        String json;
        if (isLocal) {
            json = urlHandler.getArticleList(getBody());
            if (TextUtils.isEmpty(json)) {
                return getArticleBeans(false);
            }
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            json = fileHandler.getContentByFile(filePath);
        }
        ArticleItemBean result = resultHandler.getArticleBeans(json);
        if (isLocal && (result != null) && result.status == 1) {
            fileHandler.writeResultToFile(filePath, json);
        }
        return result;
    }


    /**
     * 查看更多文章
     */
    public ArticleItemBean getMoreArticleBeans(String id) {
        // Calls the same getInfoEntryBean endpoint as the other "more" methods, with id choosing
        // what to load; this one parses the reply as an article list.
        String json = urlHandler.getInfoEntryBean(id, getBody());
        return resultHandler.getArticleBeans(json);
    }

    /**
     * 图书浏览
     **/
    public BookBean getBookBean(String id) {
        // Book details, network only.
        String json = urlHandler.getBookDes(getBody(), id);
        return resultHandler.getBookBean(json);
    }

    /**
     * 图书的相关推荐
     */
    public InfoEntryBean getReCommendBook(String id) {
        // Related books and related magazines both parse into InfoEntryBean.
        String json = urlHandler.getBookReCommon(getBody(), id);
        return resultHandler.getInfoEntryBean(json);
    }

    /**
     * 期刊的相关推荐
     */
    public InfoEntryBean getReCommendMag(String id) {
        String json = urlHandler.getMagReCommon(getBody(), id);
        return resultHandler.getInfoEntryBean(json);
    }


    /**
     * 图书离线
     **/
    public OfflineMagBean getBookOfflineMagBean(String id) {
        // Book counterpart of getOfflineMagBean, parsed into the same bean type.
        String json = urlHandler.getBookOffline(getBody(), id);
        return resultHandler.getOfflineMagBean(json);
    }

    /**
     * 根据期刊分类获本
     */
    public InfoEntryBean getMagCategoryBean(String cid, int type, boolean isLocal) {
        // The cache key joins cid and type, so cid "12" with type 1 gives "12_1" and each pairing
        // has its own file. Only cid goes to the server; type affects nothing but the file name.
        String filepath = ConstantUtil.getMagList(cid + "_" + type);
        String json = null;
        if (isLocal) {
            json = urlHandler.getMagCategory(getBody(), cid);
            // Logs the raw reply at error level, with "null" when there is none.
            Log.e("###", "" + json);
            if (TextUtils.isEmpty(json)) {
                return getMagCategoryBean(cid, type, false);
            }
        } else {
            File file = new File(filepath);
            if (!file.exists()) {
                return null;
            }
            json = fileHandler.getContentByFile(filepath);
        }
        // Writes the cache only after a server reply that parses with status 1.
        InfoEntryBean result = resultHandler.getInfoEntryBean(json);
        if (isLocal && (result != null) && (result.status == 1)) {
            fileHandler.writeResultToFile(filepath, json);
        }
        return result;
    }

    /**
     * Builds a body with id and type and adds "sortby":"timeDown" only when type is "sort"; type
     * must not be null because equals is called on it.
     */
    private String getMagCategoryParams(String index, String type) {
        JSONObject object = JsonHandler.getBaseParameter(context);
        try {
            object.put("id", index);
            object.put("type", type);
            // Example: type "sort" yields id, type and sortby; type "newest" yields just id and
            // type.
            if (type.equals("sort")) {
                object.put("sortby", "timeDown");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * 根据分类获图书
     */
    public InfoEntryBean getBookCategoryBean(String cid, int type, boolean isLocal) {
        // Cache key is cid + "_" + type, as for magazines, but here type also reaches the server
        // through getBookType.
        String filepath = ConstantUtil.getBookList(cid + "_" + type);
        String json = null;
        if (isLocal) {
            // The sort order is fixed to "timeUp"; type 0 sends "newest" and any other value sends
            // "sort".
            json = urlHandler.getBookCategory(getBody(), cid, getBookType(type), "timeUp");
            if (TextUtils.isEmpty(json)) {
                return getBookCategoryBean(cid, type, false);
            }
        } else {
            File file = new File(filepath);
            if (!file.exists()) {
                return null;
            }
            json = fileHandler.getContentByFile(filepath);
        }
        InfoEntryBean result = resultHandler.getInfoEntryBean(json);
        if (isLocal && (result != null) && (result.status == 1)) {
            fileHandler.writeResultToFile(filepath, json);
        }
        return result;

    }

    /**
     * 查看更多
     */

    public InfoEntryBean getMoreInfoEntryBean(String id) {
        // Generic "load more" call; the id selects the next page or item set and the reply is
        // parsed as InfoEntryBean.
        String json = urlHandler.getInfoEntryBean(id, getBody());
        return resultHandler.getInfoEntryBean(json);
    }

    /**
     * 查看更多订单
     */
    public OrderBean getMoreOrderBean(String id) {
        // Uses the same endpoint as getMoreInfoEntryBean but parses the reply as OrderBean.
        String json = urlHandler.getInfoEntryBean(id, getBody());
        return resultHandler.getOrderBean(json);
    }


    /**
     * 获订单
     */
    public OrderBean getOrderBean(String userId, int type, boolean isLocal) {
        // Orders are cached per user id and type.
        String filepath = ConstantUtil.getOrderFilePath(userId + "_" + type);
        // The rest follows the network-first, file-fallback pattern, with the type passed as an
        // int to the server.
        String json = null;
        if (isLocal) {
            // An empty reply retries with isLocal false, which only reads the userId_type file.
            json = urlHandler.getOrder(getBody(), userId, type);
            if (TextUtils.isEmpty(json)) {
                return getOrderBean(userId, type, false);
            }
        } else {
            File file = new File(filepath);
            if (!file.exists()) {
                return null;
            }
            json = fileHandler.getContentByFile(filepath);
        }

        OrderBean result = resultHandler.getOrderBean(json);
        if (isLocal && (result != null) && (result.status == 1)) {
            fileHandler.writeResultToFile(filepath, json);
        }
        return result;
    }

    /**
     * 删除订单
     */
    public InfoEntryBean deleteOrder(String userid, String params) {
        // The order id goes in the body and userid is passed separately; the reply is parsed as
        // InfoEntryBean.
        String json = urlHandler.deleteOrder(getDeleteOrderPraram(params), userid);
        return resultHandler.getInfoEntryBean(json);
    }

    /**
     * Adds "orderId" to the base parameters; if that throws, the trace is printed and null is
     * returned.
     */
    private String getDeleteOrderPraram(String params) {
        JSONObject object = null;
        try {
            object = JsonHandler.getBaseParameter(context);
            object.put("orderId", params);

            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so the caller then sends a null body.
        return null;

    }


    /**
     * 已购
     */

    public InfoEntryBean getBuyed(String id, boolean networkOk) {
        // Purchased items are cached per id with the same fetch, fallback and write rules as the
        // other flag-driven methods.
        String filepath = ConstantUtil.getBuyedPath(id);
        String json = null;
        if (networkOk) {
            json = urlHandler.getBuyed(getBody(), id);
            if (TextUtils.isEmpty(json)) {
                return getBuyed(id, false);
            }
        } else {
            File file = new File(filepath);
            if (!file.exists()) {
                return null;
            }
            json = fileHandler.getContentByFile(filepath);
        }
        InfoEntryBean result = resultHandler.getInfoEntryBean(json);
        if (networkOk && (result != null) && (result.status == 1)) {
            fileHandler.writeResultToFile(filepath, json);
        }
        return result;
    }


    /**
     * 获得关注信息
     */
    public FollowInfoEntryBean getFollowInfoEntryBean(String id, boolean networkOk) {
        // Per-id follow cache. The network call is getFollow with the shared body, and the reply
        // is parsed by resultHandler.getFollow.
        String filepath = ConstantUtil.getFollowPath(id);
        String json = null;
        if (networkOk) {
            // Same endpoint postFollow uses; here the body is the shared base body and id takes
            // the userId slot.
            json = urlHandler.getFollow(getBody(), id);
            if (TextUtils.isEmpty(json)) {
                return getFollowInfoEntryBean(id, false);
            }
        } else {
            File file = new File(filepath);
            if (!file.exists()) {
                return null;
            }
            json = fileHandler.getContentByFile(filepath);
        }
        FollowInfoEntryBean result = resultHandler.getFollow(json);
        if (networkOk && (result != null) && (result.status == 1)) {
            fileHandler.writeResultToFile(filepath, json);
        }
        return result;

    }

    /**
     * 获得更多关注
     */

    public FollowInfoEntryBean getMoreFollowInfoEntryBean(String id) {
        String json = urlHandler.getInfoEntryBean(id, getBody());
        return resultHandler.getFollow(json);
    }


    /**
     * 获得收藏信息
     */
    public InfoEntryBean getFavInfoEntryBean(String id, boolean networkOk) {
        // id only chooses the cache file; the server request carries just the shared body, so the
        // username inside it decides the result.
        String filepath = ConstantUtil.getFavPath(id);
        String json = null;
        if (networkOk) {
            // Example: with networkOk true and an empty reply, the method calls itself with false
            // and returns the parsed cache file, or null if that file does not exist.
            json = urlHandler.getFav(getBody());
            if (TextUtils.isEmpty(json)) {
                return getFavInfoEntryBean(id, false);
            }
        } else {
            File file = new File(filepath);
            if (!file.exists()) {
                return null;
            }
            json = fileHandler.getContentByFile(filepath);
        }

        InfoEntryBean result = resultHandler.getInfoEntryBean(json);
        if (networkOk && (result != null) && (result.status == 1)) {
            fileHandler.writeResultToFile(filepath, json);
        }
        return result;


    }

    /**
     * 获得收藏信息
     */
    public InfoEntryBean getFavInfoEntryBeanTwo(String id, boolean networkOk) {
        // Always asks the server, then parses whatever comes back; no cache file is read or
        // written.
        String json = urlHandler.getFav(getBody());
        return resultHandler.getInfoEntryBean(json);
    }


    /**
     * 充值记录
     */

    public RechargeBean getRechargeBean(String id) {
        // Recharge history, network only; id is passed alongside the shared body.
        String json = urlHandler.getRechargeRecord(id, getBody());
        return resultHandler.getRechargeBean(json);
    }

    /**
     * Same endpoint as the other "more" methods, parsed as RechargeBean.
     */
    public RechargeBean getMoreRechargeBean(String id) {
        String json = urlHandler.getInfoEntryBean(id, getBody());
        return resultHandler.getRechargeBean(json);
    }

    /**
     * 充值完成接口
     */
    public InfoEntryBean jihuoVip(String username, String cardNumber, String cardPwd) {
        // Card number and password go in the body and the username is passed separately; the reply
        // is parsed as InfoEntryBean.
        String params = getJiHuoParams(cardNumber, cardPwd);
        String json = urlHandler.postJiHuoVip(username, params);
        return resultHandler.getInfoEntryBean(json);
    }

    /**
     * Adds "sn", "password" and "terminal_type" to the base parameters; a failed put is printed
     * and the body is still returned.
     */
    private String getJiHuoParams(String cardNumber, String cardPwd) {
        JSONObject object = null;
        object = JsonHandler.getBaseParameter(context);
        try {
            object.put("sn", cardNumber);
            object.put("password", cardPwd);
            // Sent as the number 0, not the string "0".
            object.put("terminal_type", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * 搜索
     */
    public SearchResultBean getSearch(String keyWords) {
        // Keywords go to the URL handler alongside the shared body; the reply is parsed as
        // SearchResultBean.
        String json = urlHandler.getSearch(keyWords, getBody());
        return resultHandler.getSearchResultBean(json);

    }


    /**
     * 访问离线文章 目录
     */
    public ArticleItemBean getOfflineArtcleList(String id) {
        // The offline directory is looked up with "tw" in front of the id, so id "5" uses the
        // directory for "tw5", with "index.json" appended.
        String filePath = ConstantUtil.getArtcleFileZipDir("tw" + id);
        filePath = filePath + "index.json";
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        // The plain id, without "tw", is what decryptFile receives with the path; the decrypted
        // JSON is parsed as an article list.
        String json = ZipFileHandler.decryptFile(id, filePath);
        return resultHandler.getArticleBeans(json);
    }

    /**
     * 期刊购买
     */
    public InfoEntryBean buyMagByCard(String issueId, String cardType) {
        // The user id comes from preferences rather than from the caller; issue id and card type
        // go in the body.
        String postBody = getMagCardParam(issueId, cardType);
        String userId = PreferencesUtil.getUserId(context);
        String json = urlHandler.buyMagBycar(postBody, userId);
        return resultHandler.getInfoEntryBean(json);
    }

    /**
     * 图书购买
     */
    public InfoEntryBean buyBookByCard(String bookId, String cardType) {
        String postBody = getBookCardParam(bookId, cardType);
        String userId = PreferencesUtil.getUserId(context);
        String json = urlHandler.buyBookBycar(postBody, userId);
        return resultHandler.getInfoEntryBean(json);
    }

    /**
     * Lower-case keys "issueid" and "cardtype"; a JSONException is printed and the body is sent
     * without the missing key.
     */
    private String getMagCardParam(String issueId, String cardType) {
        JSONObject object = JsonHandler.getBaseParameter(context);
        try {
            object.put("issueid", issueId);
            object.put("cardtype", cardType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Same as getMagCardParam but with "bookid" as the key.
     */
    private String getBookCardParam(String bookId, String cardType) {
        JSONObject object = JsonHandler.getBaseParameter(context);
        try {
            object.put("bookid", bookId);
            object.put("cardtype", cardType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 期刊分享
     */
    public FristInfoSubBean getOfflineMagazine(String id) {
        // Reads the same decrypted index.json as getOfflineArtcleList but parses it into
        // FristInfoSubBean.
        String filePath = ConstantUtil.getArtcleFileZipDir("tw" + id);
        filePath = filePath + "index.json";
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        String json = ZipFileHandler.decryptFile(id, filePath);
        return resultHandler.getOfflineMagazine(json);
    }

    /**
     * 离线读文章
     */
    public ArticleBean getOfflineArticleBean(String magId, String articleId) {
        // Builds the path from the "tw"-prefixed magazine directory plus articleId + ".json";
        // there is no exists check, so the path goes straight to decryptFile.
        String filePath = ConstantUtil.getArtcleFileZipDir("tw" + magId);
        // Example: magId "5" and articleId "9" give the "tw5" directory path followed by "9.json".
        filePath = filePath + articleId + ".json";
        String json = ZipFileHandler.decryptFile(magId, filePath);
        return resultHandler.getArticleBean(json);
    }


    /**
     * 保存记录
     */
    public synchronized void saveMapForBratevel(Map<String, Object> map) {
        // synchronized on the singleton, so saves and reads of record maps do not interleave
        // between threads.
        String path;
        // This record file uses the fixed key "bratevel" regardless of the user.
        path = ConstantUtil.getRecordByMap("bratevel");
        fileHandler.saveMap(map, path);

    }


    /**
     * 获得记录
     */
    public synchronized Map<String, Object> getRecordMapForBratevel() {
        String path;
        // Reads the same fixed-key file that saveMapForBratevel writes.
        path = ConstantUtil.getRecordByMap("bratevel");
        return fileHandler.getMap(path);
    }


    /**
     * 获得记录
     */

    public synchronized Map<String, Object> getRecordMap(String userId) {
        String path;
        // An empty or null userId falls back to the shared "local" record file, so anonymous
        // records are kept in one place.
        if (TextUtils.isEmpty(userId)) {
            path = ConstantUtil.getRecordByMap("local");
        } else {
            path = ConstantUtil.getRecordByMap(userId);
        }
        return fileHandler.getMap(path);
    }


    /**
     * 保存记录
     */
    public synchronized void saveMap(Map<String, Object> map, String userId) {
        String path;
        // Uses the same rule as getRecordMap, so a map saved here with a given userId is found
        // again by getRecordMap with that userId.
        if (TextUtils.isEmpty(userId)) {
            path = ConstantUtil.getRecordByMap("local");
        } else {
            path = ConstantUtil.getRecordByMap(userId);
        }
        fileHandler.saveMap(map, path);
    }

    /**
     * 首页文章买杂志是否免费
     */
    public String getCandownWithoutLogin(String id) {
        // Returns the parser's string result directly rather than a bean.
        String json = urlHandler.getCandownWithoutLogin(getBody(), id);
        return resultHandler.getCanDownWithoutLogin(json);
    }


    /**
     * Maps 0 to "newest" and any other int, including negatives, to "sort".
     */
    private String getBookType(int type) {
        return type == 0 ? "newest" : "sort";
    }

    /**
     * Same mapping as getBookType: 0 gives "newest", everything else gives "sort".
     */
    private String getType(int type) {
        return type == 0 ? "newest" : "sort";
    }
}
