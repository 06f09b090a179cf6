/*
 * Turns server JSON strings into bean objects for users, recommendations, magazines, books,
 * comments, orders, follows, recharges, searches, categories, offline files and articles. Each
 * public method builds a JSONObject from the text and reads the integer status. It fills lists or
 * detail fields only when status is 1, and usually copies error as well; most return null when the
 * input is empty or parsing throws. Private helpers convert nested objects and arrays, and several
 * are shared: getInfoEntrySubBeans serves recommendations, shelves and search, getPayment plus
 * getCardinfos serve magazines and books, and getListItemSubBean with the two layout pickers
 * serves list items and an article's related and recommend blocks. The class holds only two
 * constants and no changing state, so its methods need no call order.
 */
package com.bratevel.common.handler;

import android.graphics.Color;
import android.text.TextUtils;

import com.bratevel.phone.bean.AdBean;
import com.bratevel.phone.bean.ArticleBean;
import com.bratevel.phone.bean.ArticleItemBean;
import com.bratevel.phone.bean.BookBean;
import com.bratevel.phone.bean.BookSubBean;
import com.bratevel.phone.bean.CategoryBean;
import com.bratevel.phone.bean.CategorySubBean;
import com.bratevel.phone.bean.CommentBean;
import com.bratevel.phone.bean.CommentSubBean;
import com.bratevel.phone.bean.Enterprise;
import com.bratevel.phone.bean.FollowInfoEntryBean;
import com.bratevel.phone.bean.FollowInfoEntrySubBean;
import com.bratevel.phone.bean.FristInfoSubBean;
import com.bratevel.phone.bean.InfoEntryBean;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.bean.ListItemBean;
import com.bratevel.phone.bean.ListItemEnumType;
import com.bratevel.phone.bean.ListItemMediaBean;
import com.bratevel.phone.bean.ListItemSubBean;
import com.bratevel.phone.bean.ListItemSubMediaBean;
import com.bratevel.phone.bean.MagzineBean;
import com.bratevel.phone.bean.MagzineSubBean;
import com.bratevel.phone.bean.Media;
import com.bratevel.phone.bean.OfflineMagBean;
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.bean.OrderBean;
import com.bratevel.phone.bean.OrderSubBean;
import com.bratevel.phone.bean.PaymentBean;
import com.bratevel.phone.bean.RechargeBean;
import com.bratevel.phone.bean.RechargeBeanSubBean;
import com.bratevel.phone.bean.RecommendBean;
import com.bratevel.phone.bean.RecommendSubBean;
import com.bratevel.phone.bean.SearchResultBean;
import com.bratevel.phone.bean.UserBean;
import com.bratevel.phone.util.ConstantUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json
 */
public class ResultHandler {
    /**
     * Media entries whose type is above this value are dropped from item and article media lists:
     * types up to 2 are kept, and 3 and above are left out.
     */
    private final static int SUB_MEDIA_TYPE_MAX = 2;
    /**
     * List items whose type is above this value come back from getListItemSubBean with only type
     * filled, and getArticleBean leaves them out of its related and recommend blocks; 9 is the
     * first type cut off.
     */
    private static final int SUPER_TYPE_MAX = 8;

    /**
     * 解析用户信息 status=1 时获取json
     */
    public UserBean getUserBean(String result) {
        // Only null is rejected here; an empty string reaches new JSONObject, throws
        // JSONException, and the catch below turns it into a null return.
        if (result == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(result);
            UserBean ubBean = new UserBean();
            int status = obj.optInt("status");

            // The account fields sit under data.account; if status is 1 but data or account is
            // absent, the dereference throws NullPointerException and the method returns null
            // instead of a bean.
            if (1 == status) {
                JSONObject data = obj.optJSONObject("data");
                JSONObject account = data.optJSONObject("account");
                ubBean.id = account.optString("id");
                ubBean.username = account.optString("username");
                ubBean.accountBalance = account.optDouble("accountBalance");
                ubBean.approved = account.optInt("approved");
                ubBean.vipDes = account.optString("vipDes");
                ubBean.vipStatus = account.optInt("vipStatus");
                Enterprise enterprise = getEnterprise(account.optJSONObject("enterprise"));
                ubBean.enterprise = enterprise;
            }
            // error and status are copied for every status, so a caller must check status before
            // trusting id, username or balance, which stay unset when status is not 1.
            ubBean.error = obj.optString("error");
            ubBean.status = status;
            return ubBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the enterprise object is absent, so UserBean.enterprise is null for
     * accounts without one; the nested media object is converted by getMedia in the same way.
     */
    private Enterprise getEnterprise(JSONObject enterprise) {

        if (enterprise != null) {
            Enterprise mterprise = new Enterprise();
            mterprise.id = enterprise.optString("id");
            mterprise.logo = enterprise.optString("logo");
            mterprise.hasbook = enterprise.optString("hasbook");
            mterprise.name = enterprise.optString("name");
            Media media = getMedia(enterprise.optJSONObject("media"));
            mterprise.media = media;
            mterprise.type = enterprise.optString("type");

            return mterprise;
        }
        return null;
    }

    /**
     * Copies size, link and action fields; under org.json opt rules a missing key gives 0 for
     * numbers and an empty string for text, while a missing media object gives null.
     */
    private Media getMedia(JSONObject media) {

        if (media != null) {
            Media mmedia = new Media();
            mmedia.w = media.optInt("w");
            mmedia.des = media.optString("des");
            mmedia.mUrl = media.optString("mUrl");
            mmedia.target = media.optString("target");
            mmedia.action = media.optInt("action");
            mmedia.type = media.optInt("type");
            mmedia.h = media.optInt("h");
            mmedia.url = media.optString("url");

            return mmedia;

        }
        return null;
    }

    /**
     * 解析用户信息, id 和用户名由调用方传入
     */
    public UserBean getUserBean(String result, String id, String username) {

        // Only null is rejected; empty input fails in the JSONObject constructor and comes back as
        // null through the catch.
        if (result == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(result);
            UserBean ubBean = new UserBean();
            int status = obj.optInt("status");

            // Unlike the one-argument form, balance, approval and VIP fields are read straight
            // from data rather than data.account, and id and username come from the arguments
            // rather than the response.
            if (1 == status) {
                JSONObject data = obj.optJSONObject("data");
                ubBean.id = id;
                ubBean.username = username;
                ubBean.accountBalance = data.optDouble("accountBalance");
                ubBean.approved = data.optInt("approved");
                ubBean.vipDes = data.optString("vipDes");
                ubBean.vipStatus = data.optInt("vipStatus");
                Enterprise enterprise = getEnterprise(data.optJSONObject("enterprise"));
                ubBean.enterprise = enterprise;
            }
            ubBean.error = obj.optString("error");
            ubBean.status = status;
            return ubBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析推荐 status=1 时获取json
     */
    public RecommendBean getReCommendbean(String result) {
        // TextUtils.isEmpty rejects both null and the empty string, so neither reaches the parser.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            RecommendBean rbBean = new RecommendBean();
            JSONObject obj = new JSONObject(result);
            rbBean.status = obj.optInt("status");
            // Ads and sections are read only when status is 1 and data exists; otherwise adbs and
            // rebs stay unset, and for other statuses only error is filled.
            if (rbBean.status == 1) {
                JSONObject data = obj.optJSONObject("data");
                if (data != null) {
                    rbBean.adbs = getRecommendAds(data.optJSONArray("ad"));
                    rbBean.rebs = getRecommendSubBeans(data.optJSONArray("section"));
                }
            } else {
                rbBean.error = obj.optString("error");
            }
            return rbBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析推荐item
     */
    private ArrayList<RecommendSubBean> getRecommendSubBeans(JSONArray jarr) {
        // Each section may hold a magazine block and a book block; both become RecommendSubBeans
        // and are appended magazine first, so one section yields zero, one or two entries.
        // Example: two sections that each have both blocks give four entries in the order
        // magazine, book, magazine, book.
        ArrayList<RecommendSubBean> result = new ArrayList<RecommendSubBean>();
        String type = "magazine";
        String type1 = "book";

        if (jarr != null) {
            int size = jarr.length();
            for (int i = 0; i < size; i++) {
                JSONObject jobj = jarr.optJSONObject(i);
                if (jobj != null) {
                    // 解析杂志
                    RecommendSubBean mRecommendSubBean = getRecommendSubBean(jobj.optJSONObject("magazine"), type);
                    if (mRecommendSubBean != null) {
                        result.add(mRecommendSubBean);
                    }

                    // 解析图书
                    RecommendSubBean bookRecommendSubBean = getRecommendSubBean(jobj.optJSONObject("book"), type1);
                    if (bookRecommendSubBean != null) {
                        result.add(bookRecommendSubBean);
                    }
                }
            }
        }
        return result;
    }

    /**
     * The issueType passed in ("magazine" or "book") is stored on the block and also forced onto
     * each of its list items, so the items never keep an issueType of their own here.
     */
    private RecommendSubBean getRecommendSubBean(JSONObject jobj, String issueType) {
        if (jobj != null) {

            RecommendSubBean mRecommendSubBean = new RecommendSubBean();
            mRecommendSubBean.name = jobj.optString("name");
            mRecommendSubBean.moreUrl = jobj.optString("moreUrl");
            mRecommendSubBean.infoSbs = getInfoEntrySubBeans(jobj.optJSONArray("list"), issueType);
            // 杂志sublist 和book的
            mRecommendSubBean.issueType = issueType;
            return mRecommendSubBean;
        }
        return null;
    }

    /**
     * 获取书籍杂志list
     */
    private ArrayList<InfoEntrySubBean> getInfoEntrySubBeans(JSONArray jar, String issueType) {
        ArrayList<InfoEntrySubBean> result = new ArrayList<InfoEntrySubBean>();
        if (jar != null) {
            int size = jar.length();
            for (int i = 0; i < size; i++) {
                InfoEntrySubBean mRecommendSubBean = new InfoEntrySubBean();
                JSONObject jobj = jar.optJSONObject(i);
                if (jobj != null) {
                    // A non-null issueType overrides whatever each item says; getInfoEntryBean
                    // passes null, so shelf items keep the issueType from their own JSON. Array
                    // slots that are not objects are skipped, so the result can be shorter than
                    // the array.
                    if (issueType != null) {
                        mRecommendSubBean.issueType = issueType;
                    } else {
                        mRecommendSubBean.issueType = jobj.optString("issueType");
                    }
                    mRecommendSubBean.bookId = jobj.optString("bookId");
                    mRecommendSubBean.brandId = jobj.optString("brandId");
                    mRecommendSubBean.magazineId = jobj.optString("magazineId");
                    mRecommendSubBean.title = jobj.optString("title");
                    mRecommendSubBean.issue = jobj.optString("issue");
                    mRecommendSubBean.thumbnail_small = jobj.optString("thumbnail_small");
                    mRecommendSubBean.thumbnail = jobj.optString("thumbnail");
                    mRecommendSubBean.pubDate = jobj.optString("pubDate");
                    mRecommendSubBean.price = jobj.optString("price");
                    mRecommendSubBean.bookId = jobj.optString("bookId");
                    mRecommendSubBean.press_id = jobj.optString("press_id");
                    mRecommendSubBean.favDate = jobj.optString("favDate");
                    result.add(mRecommendSubBean);
                }
            }
        }
        return result;
    }

    /**
     * 获取推荐广告
     */
    private ArrayList<AdBean> getRecommendAds(JSONArray jarr) {
        ArrayList<AdBean> result = new ArrayList<AdBean>();
        if (jarr != null) {
            int size = jarr.length();
            for (int i = 0; i < size; i++) {
                JSONObject jobj = jarr.optJSONObject(i);

                if (jobj != null) {
                    // Only object entries become ads; the AdBean instance comes from
                    // JsonHandler.getAdBean and is then filled with type, action, url and target.
                    AdBean ab = JsonHandler.getAdBean();
                    ab.type = jobj.optInt("type");
                    ab.action = jobj.optInt("action");
                    ab.url = jobj.optString("url");
                    ab.target = jobj.optString("target");
                    result.add(ab);
                }
            }
        }
        return result;
    }

    /**
     * 解析上刊 status=1 时获取json
     */
    public InfoEntryBean getInfoEntryBean(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            InfoEntryBean ieb = new InfoEntryBean();
            JSONObject obj = new JSONObject(result);
            ieb.status = obj.optInt("status");

            // The list and the nextUrl paging link are read only on success; a missing data array
            // gives an empty list rather than null.
            if (ieb.status == 1) {
                JSONArray jarr = obj.optJSONArray("data");

                ieb.ibLists = getInfoEntrySubBeans(jarr, null);
                ieb.nexturl = obj.optString("nextUrl");
            } else {
                ieb.error = obj.optString("error");
            }

            return ieb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析杂志 status=1 时获取json
     */
    public MagzineBean getMagzineBean(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            MagzineBean mb = new MagzineBean();
            JSONObject obj = new JSONObject(result);
            mb.status = obj.optInt("status");

            // data goes to getMagzineSubBean without a null check, so a success response lacking
            // data throws there and this method returns null.
            if (mb.status == 1) {
                JSONObject data = obj.optJSONObject("data");
                mb.msb = getMagzineSubBean(data);
            }
            mb.error = obj.optString("error");
            return mb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Copies the magazine detail fields and builds the purchase options: payment plans sorted by
     * key come first, then recharge-card options sorted by key, all in one list. Example: payments
     * with keys b and a plus cardinfos with key y give the order a, b, y.
     */
    private MagzineSubBean getMagzineSubBean(JSONObject jobj) {
        MagzineSubBean magzineSubBean = new MagzineSubBean();
        magzineSubBean.brandId = jobj.optString("brandId");
        magzineSubBean.brandThumbnail = jobj.optString("brandThumbnail");
        magzineSubBean.des = jobj.optString("des");
        magzineSubBean.issue = jobj.optString("issue");
        magzineSubBean.magazineId = jobj.optString("magazineId");
        magzineSubBean.nextIssuePubDate = jobj.optString("nextIssuePubDate");
        magzineSubBean.online = jobj.optInt("online");
        magzineSubBean.period = jobj.optString("period");
        magzineSubBean.press = jobj.optString("press");
        magzineSubBean.price = jobj.optDouble("price");
        magzineSubBean.pubDate = jobj.optString("pubDate");
        magzineSubBean.purchased = jobj.optString("purchased");
        magzineSubBean.thumbnail = jobj.optString("thumbnail");
        magzineSubBean.thumbnail_small = jobj.optString("thumbnail_small");
        magzineSubBean.title = jobj.optString("title");
        magzineSubBean.isFavorite = jobj.optInt("isFavorite");
        magzineSubBean.isFollow = jobj.optInt("isFollow");
        magzineSubBean.hasArt = jobj.optInt("hasArt");
        magzineSubBean.hasArtFile = jobj.optInt("hasArtFile");
        magzineSubBean.pbs = getPayment(jobj.optJSONObject("payments"));
        // addAll depends on getPayment returning a list, which it does even when payments is
        // absent.
        magzineSubBean.pbs.addAll(getCardinfos(jobj.optJSONObject("cardinfos")));
        return magzineSubBean;
    }

    /**
     * 解析充值卡
     */
    private List<PaymentBean> getCardinfos(JSONObject jobj) {
        // JSONObject key order is not defined, so the keys are collected and sorted to give the
        // options a stable order across calls.
        ArrayList<PaymentBean> result = new ArrayList<PaymentBean>();
        if (jobj != null) {

            ArrayList<String> keys = new ArrayList<String>();
            Iterator<?> temp = jobj.keys();
            while (temp.hasNext()) {
                Object keyObj = temp.next();
                keys.add(keyObj.toString());
            }
            Collections.sort(keys);
            for (String key : keys) {
                result.add(getCardinfosSubBeann(jobj.optJSONObject(key), key));
            }
        }
        return result;
    }

    /**
     * Card options are marked type 1 and keep their JSON key as cardtype; the title joins title
     * and title2 with a newline, so "Card" and "30 days" become "Card\n30 days". A key whose value
     * is not an object leaves jobj null, and the NullPointerException makes the calling parse
     * return null.
     */
    private PaymentBean getCardinfosSubBeann(JSONObject jobj, String key) {
        PaymentBean paymentBean = new PaymentBean();
        paymentBean.title = jobj.optString("title") + "\n" + jobj.optString("title2");
        paymentBean.cardtype = key;
        paymentBean.type = 1;
        return paymentBean;
    }

    /**
     * Same sorted-key walk as getCardinfos, but each value becomes a type 0 payment carrying a
     * price and a title.
     */
    private List<PaymentBean> getPayment(JSONObject jobject) {
        ArrayList<PaymentBean> result = new ArrayList<PaymentBean>();
        if (jobject != null) {

            ArrayList<String> keys = new ArrayList<String>();
            Iterator<?> temp = jobject.keys();
            while (temp.hasNext()) {
                Object keyObj = temp.next();
                keys.add(keyObj.toString());
            }
            Collections.sort(keys);
            for (String key : keys) {
                result.add(getPaymentsSubBeann(jobject.optJSONObject(key)));
            }
        }
        return result;
    }

    private PaymentBean getPaymentsSubBeann(JSONObject jobj) {
        PaymentBean paymentBean = new PaymentBean();
        // optDouble yields NaN, not 0, when price is missing.
        paymentBean.price = jobj.optDouble("price");
        paymentBean.title = jobj.optString("title");
        paymentBean.type = 0;
        return paymentBean;
    }

    /**
     * 解析评论 status=1 时获取json
     */
    public CommentBean getCommentBean(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            CommentBean cb = new CommentBean();
            JSONObject obj = new JSONObject(result);
            cb.status = obj.optInt("status");
            // Comments come from a top-level data array; for any other status only error is kept.
            if (cb.status == 1) {
                JSONArray jarr = obj.optJSONArray("data");
                cb.sbs = getCommentSubBeans(jarr);
            } else {
                cb.error = obj.optString("error");
            }
            return cb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ArrayList<CommentSubBean> getCommentSubBeans(JSONArray jar) {
        ArrayList<CommentSubBean> result = new ArrayList<CommentSubBean>();
        if (jar != null) {
            int size = jar.length();
            for (int i = 0; i < size; i++) {
                JSONObject jobj = jar.optJSONObject(i);
                // Slots that are not objects are skipped, so positions in the result need not
                // match positions in the array.
                if (jobj != null) {
                    CommentSubBean cb = new CommentSubBean();
                    cb.commentId = jobj.optString("commentId");
                    cb.content = jobj.optString("content");
                    cb.commentDate = jobj.optString("commentDate");
                    cb.user = jobj.optString("user");
                    cb.userIcon = jobj.optString("userIcon");
                    result.add(cb);
                }
            }
        }
        return result;
    }

    /**
     * Reads only status and error, leaving the InfoEntryBean's list fields unset; empty input
     * gives null.
     */
    public InfoEntryBean getStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            InfoEntryBean ieb = new InfoEntryBean();
            JSONObject obj = new JSONObject(result);
            ieb.status = obj.optInt("status");
            ieb.error = obj.optString("error");
            return ieb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析文章list
     */
    public ArticleItemBean getArticleBeans(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            ArticleItemBean aItemBean = new ArticleItemBean();
            JSONObject obj = new JSONObject(result);
            aItemBean.status = obj.optInt("status");
            if (1 == aItemBean.status) {
                ArrayList<ListItemSubBean> tmpArticleList = new ArrayList<ListItemSubBean>();
                JSONArray dataList = obj.optJSONArray("data");
                if (dataList != null) {
                    int size = dataList.length();
                    for (int i = 0; i < size; i++) {
                        // Every array slot produces an entry, including slots that are not
                        // objects, which getArticleBeanByJson turns into an empty ListItemSubBean;
                        // the list size therefore equals the array length.
                        tmpArticleList.add(getArticleBeanByJson(dataList.optJSONObject(i)));
                    }
                }
                aItemBean.mArticleList = tmpArticleList;
                aItemBean.nexturl = obj.optString("nextUrl");
            } else {
                aItemBean.error = obj.optString("error");
            }

            return aItemBean;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private ListItemSubBean getArticleBeanByJson(JSONObject jobj) {
        ListItemSubBean tmpArticleBean = new ListItemSubBean();
        if (jobj != null) {
            tmpArticleBean.articleId = jobj.optString("articleId");
            // magazineId here is read from the key magazine, not magazineId.
            tmpArticleBean.magazineId = jobj.optString("magazine");
            tmpArticleBean.aid = jobj.optString("aId");
            // aid falls back to articleId, then to the magazine value, whenever the earlier one is
            // empty. Example: no aId and articleId "123" give aid "123"; if all three are absent,
            // aid stays an empty string.
            if (TextUtils.isEmpty(tmpArticleBean.aid))
                tmpArticleBean.aid = jobj.optString("articleId");
            if (TextUtils.isEmpty(tmpArticleBean.aid))
                tmpArticleBean.aid = jobj.optString("magazine");
            tmpArticleBean.title = jobj.optString("title");
            tmpArticleBean.thumbnail = jobj.optString("thumbnail");
            tmpArticleBean.thumbnail_small = jobj.optString("thumbnail_small");
            // type is 1 when a small thumbnail exists and 0 otherwise.
            tmpArticleBean.type = !TextUtils.isEmpty(tmpArticleBean.thumbnail_small) ? 1 : 0;
            tmpArticleBean.pubDate = jobj.optString("pubDate");
            tmpArticleBean.magTitle = jobj.optString("magTitle");
            // source mirrors magTitle, matching getListItemSubBean, where a magazine title also
            // becomes the source.
            tmpArticleBean.source = jobj.optString("magTitle");
            tmpArticleBean.des = jobj.optString("des");
            // Exactly one media entry is built from the two thumbnails, url from thumbnail and
            // mUrl from thumbnail_small, so itemmedias is never empty for a parsed object.
            List<ListItemSubMediaBean> list = new ArrayList<ListItemSubMediaBean>();
            ListItemSubMediaBean item = new ListItemSubMediaBean();
            item.url = tmpArticleBean.thumbnail;
            item.mUrl = tmpArticleBean.thumbnail_small;
            list.add(item);
            tmpArticleBean.itemmedias = list;
        }
        return tmpArticleBean;
    }

    /**
     * 解析离线杂志 status=1 时获取json
     */
    public OfflineMagBean getOfflineMagBean(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            OfflineMagBean mb = new OfflineMagBean();
            JSONObject obj = new JSONObject(result);
            mb.status = obj.optInt("status");
            // As for magazines and books, error is copied for every status, and a failed status
            // leaves omsbean unset.
            if (mb.status == 1) {
                JSONObject data = obj.optJSONObject("data");
                mb.omsbean = getOfflineMagSubBean(data);
            }
            mb.error = obj.optString("error");
            return mb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    private OfflineMagSubBean getOfflineMagSubBean(JSONObject jobj) {
        OfflineMagSubBean offPdfBean = new OfflineMagSubBean();
        // A null data object still yields an empty OfflineMagSubBean rather than null. The
        // top-level pdf, xflag, xtype and fileSize feed the main setters; the optional article
        // object feeds the _tuwen setters with its own file, fileSize and xtype.
        if (jobj != null) {
            offPdfBean.setUrl(jobj.optString("pdf"));
            offPdfBean.setProtectKey(jobj.optString("xflag"));
            offPdfBean.setType(jobj.optString("xtype"));
            offPdfBean.setFileSize(jobj.optLong("fileSize"));

            JSONObject artjobj = jobj.optJSONObject("article");
            if (artjobj != null) {
                offPdfBean.setFile_tuwen(artjobj.optString("file"));
                offPdfBean.setFileSize_tuwen(artjobj.optLong("fileSize"));
                offPdfBean.setXtype_tuwen(artjobj.optString("xtype"));
            }
        }
        return offPdfBean;
    }

    /**
     * 解析分类status=1
     */
    public CategoryBean getCategoryBean(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            CategoryBean cgBean = new CategoryBean();
            JSONObject obj = new JSONObject(result);
            cgBean.status = obj.optInt("status");
            if (1 == cgBean.status) {
                List<CategorySubBean> tmpcgs = new ArrayList<CategorySubBean>();
                JSONArray jar = obj.optJSONArray("data");
                // A missing data array counts as size 0, so cgLists is an empty list on success; a
                // slot that is not an object makes getCategorySubBean throw, and the whole result
                // becomes null.
                int size = jar == null ? 0 : jar.length();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        tmpcgs.add(getCategorySubBean(jar.optJSONObject(i)));
                    }
                }
                cgBean.cgLists = tmpcgs;
            }
            // error is copied for every status, so a success response can still carry a message.
            cgBean.error = obj.optString("error");
            return cgBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    private CategorySubBean getCategorySubBean(JSONObject jobj) {
        CategorySubBean categorySubBean = new CategorySubBean();
        categorySubBean.categoryId = jobj.optString("categoryId");
        categorySubBean.thumbnail = jobj.optString("thumbnail");
        categorySubBean.title = jobj.optString("title");
        categorySubBean.des1 = jobj.optString("des1");
        categorySubBean.titleEn = jobj.optString("titleEn");
        return categorySubBean;
    }

    /**
     * 解析图书 status=1 时获取json
     */
    public BookBean getBookBean(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            BookBean bb = new BookBean();
            JSONObject obj = new JSONObject(result);
            bb.status = obj.optInt("status");
            if (bb.status == 1) {
                JSONObject data = obj.optJSONObject("data");
                // As with magazines, a success response without data throws inside getBookSubBean
                // and this method returns null.
                bb.bsb = getBookSubBean(data);
            }
            bb.error = obj.optString("error");
            return bb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Mirrors getMagzineSubBean for books: payment plans first, then card options, each group
     * sorted by key.
     */
    private BookSubBean getBookSubBean(JSONObject jobj) {
        BookSubBean bookSubBean = new BookSubBean();
        bookSubBean.author = jobj.optString("author");
        bookSubBean.authorDes = jobj.optString("authorDes");
        bookSubBean.bookDes = jobj.optString("bookDes");
        bookSubBean.bookId = jobj.optString("bookId");
        bookSubBean.catalog = jobj.optString("catalog");
        bookSubBean.ISBN = jobj.optString("ISBN");
        bookSubBean.online = jobj.optInt("online");
        bookSubBean.page = jobj.optInt("page");
        bookSubBean.press_name = jobj.optString("press_name");
        bookSubBean.pressDes = jobj.optString("pressDes");
        bookSubBean.pressId = jobj.optString("pressId");
        bookSubBean.pressThumbnail = jobj.optString("pressThumbnail");
        bookSubBean.price = jobj.optDouble("price");
        bookSubBean.pubDate = jobj.optString("pubDate");
        bookSubBean.purchased = jobj.optString("purchased");
        bookSubBean.thumbnail = jobj.optString("thumbnail");
        bookSubBean.thumbnail_small = jobj.optString("thumbnail_small");
        bookSubBean.title = jobj.optString("title");
        bookSubBean.isFavorite = jobj.optInt("isFavorite");
        bookSubBean.pbs = getPayment(jobj.optJSONObject("payments"));
        bookSubBean.pbs.addAll(getCardinfos(jobj.optJSONObject("cardinfos")));
        return bookSubBean;
    }

    /**
     * 解析订单 status=1 时获取json
     */
    public OrderBean getOrderBean(String result) {
        // Only null is checked; an empty string fails in the JSONObject constructor and comes back
        // as null.
        if (result == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(result);
            OrderBean aBean = new OrderBean();
            // The list is created before the status check but is assigned to obLists only on
            // success.
            List<OrderSubBean> tmpOrderList = new ArrayList<OrderSubBean>();
            aBean.status = obj.optInt("status");

            if (1 == aBean.status) {
                JSONArray dataList = obj.optJSONArray("data");
                int size = dataList == null ? 0 : dataList.length();
                for (int i = 0; i < size; i++) {
                    tmpOrderList.add(getOrderSubBean(dataList.optJSONObject(i)));
                }
                aBean.obLists = tmpOrderList;

                // nextUrl is kept only when the page holds at least one order, so an empty page
                // leaves nexturl unset, which ends paging.
                if (!tmpOrderList.isEmpty()) {
                    aBean.nexturl = obj.optString("nextUrl");
                }
            } else {
                aBean.error = obj.optString("error");
            }

            return aBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private OrderSubBean getOrderSubBean(JSONObject jobj) {
        OrderSubBean mOrderSubBean = new OrderSubBean();

        // Each order's orderDetail array becomes its line items, and a missing array gives an
        // empty list; a detail slot that is not an object passes null to getInfoEntrySubBean,
        // which throws and makes getOrderBean return null.
        JSONArray jar = jobj.optJSONArray("orderDetail");
        ArrayList<InfoEntrySubBean> infounkLists = new ArrayList<InfoEntrySubBean>();

        int size = jar == null ? 0 : jar.length();
        for (int i = 0; i < size; i++) {
            JSONObject obj = jar.optJSONObject(i);
            InfoEntrySubBean ieb = getInfoEntrySubBean(obj);
            infounkLists.add(ieb);
        }
        mOrderSubBean.setmOrderDtLs(infounkLists);
        mOrderSubBean.setDate(jobj.optString("date"));
        mOrderSubBean.setId(jobj.optString("id"));
        mOrderSubBean.setStatus(jobj.optInt("status"));
        mOrderSubBean.setPrice(jobj.optDouble("price"));
        mOrderSubBean.setOrderType(jobj.optInt("orderType"));
        return mOrderSubBean;
    }

    /**
     * Unlike getInfoEntrySubBeans, this reads issueType and orderContent from the item itself and
     * has no null check, so callers must hand it an object.
     */
    private InfoEntrySubBean getInfoEntrySubBean(JSONObject jobj) {
        InfoEntrySubBean mInfoEntrySubBean = new InfoEntrySubBean();
        mInfoEntrySubBean.brandId = jobj.optString("brandId");
        mInfoEntrySubBean.magazineId = jobj.optString("magazineId");
        mInfoEntrySubBean.orderContent = jobj.optString("orderContent");
        mInfoEntrySubBean.title = jobj.optString("title");
        mInfoEntrySubBean.issue = jobj.optString("issue");
        mInfoEntrySubBean.thumbnail_small = jobj.optString("thumbnail_small");
        mInfoEntrySubBean.thumbnail = jobj.optString("thumbnail");
        mInfoEntrySubBean.pubDate = jobj.optString("pubDate");
        mInfoEntrySubBean.price = jobj.optString("price");
        mInfoEntrySubBean.bookId = jobj.optString("bookId");
        mInfoEntrySubBean.press_id = jobj.optString("press_id");
        mInfoEntrySubBean.issueType = jobj.optString("issueType");
        mInfoEntrySubBean.favDate = jobj.optString("favDate");
        return mInfoEntrySubBean;
    }

    /**
     * 解析关注 status=1 时获取json
     */
    public FollowInfoEntryBean getFollow(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // The bean is created before parsing and returned even if parsing throws, so this method
        // gives null only for empty input; after an exception the bean holds only what was set
        // before the failure.
        FollowInfoEntryBean feb = new FollowInfoEntryBean();
        try {
            JSONObject obj = new JSONObject(result);
            int status = obj.optInt("status");
            feb.setStatus(status);

            if (1 == feb.getStatus()) {
                JSONArray dataList = obj.optJSONArray("data");
                ArrayList<FollowInfoEntrySubBean> tmpOrderList = new ArrayList<FollowInfoEntrySubBean>();

                if (dataList != null) {
                    int size = dataList.length();
                    for (int i = 0; i < size; i++) {

                        FollowInfoEntrySubBean ibean = new FollowInfoEntrySubBean();
                        JSONObject jobj = dataList.optJSONObject(i);
                        ibean.setBrandId(jobj.optString("brandId"));
                        ibean.setBrandName(jobj.optString("brandName"));
                        ibean.setBrandThumbnail(jobj.optString("brandThumbnail"));
                        ibean.setHasNew(jobj.optInt("hasNew"));

                        // Each followed brand's issue array becomes its list of InfoEntrySubBeans
                        // through getInfoEntrySubBean, which reads issueType from every item.
                        JSONArray jar = jobj.optJSONArray("issue");
                        ArrayList<InfoEntrySubBean> infounkLists = new ArrayList<InfoEntrySubBean>();

                        if (jar != null) {
                            int sizens = jar.length();
                            for (int h = 0; h < sizens; h++) {
                                JSONObject object = jar.optJSONObject(h);
                                InfoEntrySubBean ieb = new InfoEntrySubBean();
                                ieb = getInfoEntrySubBean(object);
                                infounkLists.add(ieb);
                            }
                        }
                        ibean.setmDataLs(infounkLists);
                        tmpOrderList.add(ibean);
                    }
                }

                // As with orders, nextUrl is stored only when at least one followed brand was
                // parsed.
                if (!tmpOrderList.isEmpty()) {
                    feb.setNexturl(obj.optString("nextUrl"));
                }

                feb.setIbLists(tmpOrderList);
            } else {
                feb.setError(obj.optString("error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feb;

    }

    /**
     * 解析充值 status=1 时获取json
     */
    public RechargeBean getRechargeBean(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            RechargeBean rbBean = new RechargeBean();
            JSONObject obj = new JSONObject(result);
            rbBean.status = obj.optInt("status");

            if (1 == rbBean.status) {
                JSONObject data = obj.optJSONObject("data");
                // data is dereferenced without a check, so status 1 without data returns null
                // through the catch; a missing list array gives an empty rbLists.
                JSONArray tmpRechargeBeans = data.optJSONArray("list");
                int size = tmpRechargeBeans == null ? 0 : tmpRechargeBeans.length();

                List<RechargeBeanSubBean> rbSubs = new ArrayList<RechargeBeanSubBean>();
                for (int i = 0; i < size; i++) {
                    JSONObject mRechargeBean = tmpRechargeBeans.optJSONObject(i);
                    rbSubs.add(getRechargeBeanSubBean(mRechargeBean));
                }
                rbBean.rbLists = rbSubs;
            }
            // nexturl and error are read from the top level for every status, under the lowercase
            // key nexturl.
            rbBean.nexturl = obj.optString("nexturl");
            rbBean.error = obj.optString("error");
            return rbBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private RechargeBeanSubBean getRechargeBeanSubBean(JSONObject jobj) {
        RechargeBeanSubBean rechargeBeanSubBean = new RechargeBeanSubBean();
        // A null slot still produces an empty bean, so rbLists keeps one entry per array slot; sum
        // uses optDouble and is NaN when missing.
        if (jobj != null) {

            rechargeBeanSubBean.id = jobj.optString("id");
            rechargeBeanSubBean.status = jobj.optString("status");
            rechargeBeanSubBean.sum = jobj.optDouble("sum");
            rechargeBeanSubBean.date = jobj.optString("date");
        }
        return rechargeBeanSubBean;
    }

    /**
     * 解析搜索 status=1 时获取json
     */
    public SearchResultBean getSearchResultBean(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            SearchResultBean srBean = new SearchResultBean();
            JSONObject obj = new JSONObject(result);
            srBean.status = obj.optInt("status");

            if (1 == srBean.status) {
                // Magazine and book hits come from data.mag and data.book and are tagged magazine
                // and book; the paging link is data.nexturl, inside data rather than at the top
                // level.
                JSONObject data = obj.optJSONObject("data");
                JSONArray magArray = data.optJSONArray("mag");
                JSONArray bookArray = data.optJSONArray("book");
                srBean.magList = getInfoEntrySubBeans(magArray, "magazine");
                srBean.bookList = getInfoEntrySubBeans(bookArray, "book");
                srBean.nexturl = data.optString("nexturl");
            } else {
                srBean.error = obj.optString("error");
            }
            return srBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析列表媒体bean
     */
    private ListItemMediaBean getListItemMediaBean(JSONObject obj) {
        // Copies size, id, links, type, target and action of one media object; obj is used without
        // a null check.
        ListItemMediaBean mediaBean = new ListItemMediaBean();
        mediaBean.h = obj.optInt("h");
        mediaBean.w = obj.optInt("w");
        mediaBean.id = obj.optString("id");
        mediaBean.url = obj.optString("url");
        mediaBean.mUrl = obj.optString("mUrl");
        mediaBean.type = obj.optInt("type");
        mediaBean.target = obj.optString("target");
        mediaBean.action = obj.optInt("action");

        return mediaBean;
    }

    /**
     * Parses a data array into list items, all given the title-only layout through the type
     * argument 2. Items whose own type exceeds SUPER_TYPE_MAX are still added, carrying only their
     * type. With an empty or missing array, ibLists stays unset rather than empty.
     */
    public FristInfoSubBean getOfflineMagazine(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(result);
            FristInfoSubBean indexBean = new FristInfoSubBean();
            int status = obj.optInt("status");
            if (status == 1) {
                JSONArray data = obj.optJSONArray("data");
                int size = data == null ? 0 : data.length();
                if (size > 0) {
                    List<ListItemSubBean> ItemBean = new ArrayList<ListItemSubBean>();
                    for (int i = 0; i < size; i++) {
                        JSONObject item = data.optJSONObject(i);
                        ListItemSubBean itemBean = getListItemSubBean(item, 2);
                        ItemBean.add(itemBean);
                    }
                    indexBean.ibLists = ItemBean;
                }
            }
            indexBean.status = status;
            indexBean.error = obj.optString("error");
            return indexBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one list item; the int argument picks the layout rule: 1 uses
     * getListItemEnumType_main, 2 forces ItemTypeOnlyTitle, and any other value uses
     * getListItemEnumType. Every call in this file passes 2. jObj must be non-null.
     */
    private ListItemSubBean getListItemSubBean(JSONObject jObj, int type) {
        ListItemSubBean infoItemBean = new ListItemSubBean();
        infoItemBean.type = jObj.optInt("type");
        // 不能解析类型的直接返回
        if (infoItemBean.type > SUPER_TYPE_MAX) {
            return infoItemBean;
        }
        // cDate holds the result of ConstantUtil.converTime for date and is filled only when date
        // is non-empty.
        infoItemBean.date = jObj.optString("date");
        if (!TextUtils.isEmpty(infoItemBean.date)) {
            infoItemBean.cDate = ConstantUtil.converTime(infoItemBean.date);
        }

        infoItemBean.aid = jObj.optString("aId");
        infoItemBean.title = jObj.optString("title");
        infoItemBean.appUrl = jObj.optString("appUrl");
        infoItemBean.appId = jObj.optString("appId");
        infoItemBean.url = jObj.optString("url");
        infoItemBean.rawUrl = jObj.optString("rawUrl");
        infoItemBean.special = jObj.optString("special");
        infoItemBean.topSpecial = jObj.optString("topSpecial");
        infoItemBean.summary = jObj.optString("summary");
        infoItemBean.commentCount = jObj.optInt("commentCount");
        infoItemBean.des = jObj.optString("des");

        // 上架 vs 图文
        String magTitle = jObj.optString("magTitle");
        // An empty magTitle means source and pubDate come from the item. Otherwise magTitle
        // becomes both magTitle and source, cDate is cleared even if date set it above, and
        // pubDate is not read.
        if (magTitle == null || magTitle.length() == 0) {
            infoItemBean.source = jObj.optString("source");
            infoItemBean.pubDate = jObj.optString("pubDate");
        } else {
            infoItemBean.magTitle = magTitle;
            infoItemBean.cDate = "";
            infoItemBean.source = magTitle;
        }
        infoItemBean.magazineId = jObj.optString("magazineId");
        infoItemBean.articleId = jObj.optString("articleId");

        // aid falls back to articleId, then to magazineId, the same chain as getArticleBeanByJson
        // but using the magazineId key.
        if (infoItemBean.aid == null || infoItemBean.aid.length() == 0)
            infoItemBean.aid = infoItemBean.articleId;
        if (infoItemBean.aid == null || infoItemBean.aid.length() == 0)
            infoItemBean.aid = infoItemBean.magazineId;

        // Color.parseColor throws IllegalArgumentException on a string it cannot read; the catch
        // keeps the item, but a bad topSpecialBgColor also skips specialBgColor, and both fields
        // keep their initial values.
        try {
            String ts = jObj.optString("topSpecialBgColor");
            if (!TextUtils.isEmpty(ts))
                infoItemBean.topSpecialBgColor = Color.parseColor(ts);
            String bs = jObj.optString("specialBgColor");
            if (!TextUtils.isEmpty(bs))
                infoItemBean.specialBgColor = Color.parseColor(bs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Media entries may be objects or plain values; those whose type exceeds
        // SUB_MEDIA_TYPE_MAX are dropped. itemmedias is assigned only when the array is non-empty,
        // and both layout rules treat a null list as count 0.
        JSONArray jMedias = jObj.optJSONArray("media");
        int size = jMedias == null ? 0 : jMedias.length();
        if (size > 0) {
            ListItemSubMediaBean subMedia;
            List<ListItemSubMediaBean> itemMedias = new ArrayList<ListItemSubMediaBean>();
            int type_media;
            for (int j = 0; j < size; j++) {
                subMedia = getListItemSubMediaBean(jMedias.opt(j));
                type_media = subMedia.type;
                // type要小于等于2
                if (type_media <= SUB_MEDIA_TYPE_MAX) {
                    itemMedias.add(subMedia);
                }
            }
            infoItemBean.itemmedias = itemMedias;
        }

        // The layout is chosen after media filtering, so dropped media do not count toward the
        // image rules.
        if (type == 1) {
            infoItemBean.m_type = getListItemEnumType_main(infoItemBean);
        } else if (type == 2) {
            infoItemBean.m_type = ListItemEnumType.ItemTypeOnlyTitle;
        } else {
            infoItemBean.m_type = getListItemEnumType(infoItemBean);
        }
        return infoItemBean;
    }

    /**
     * A JSONObject supplies every field; any other value, such as a bare URL string, is stored as
     * its string form in both url and mUrl.
     */
    private ListItemSubMediaBean getListItemSubMediaBean(Object obj) {
        ListItemSubMediaBean itemSubMediaBean = new ListItemSubMediaBean();
        if (obj instanceof JSONObject) {
            JSONObject jobj = (JSONObject) obj;
            itemSubMediaBean.h = jobj.optInt("h");
            itemSubMediaBean.w = jobj.optInt("w");
            itemSubMediaBean.id = jobj.optString("id");
            itemSubMediaBean.url = jobj.optString("url");
            itemSubMediaBean.mUrl = jobj.optString("mUrl");
            itemSubMediaBean.type = jobj.optInt("type");
            itemSubMediaBean.target = jobj.optString("target");
            itemSubMediaBean.action = jobj.optInt("action");
        } else {
            itemSubMediaBean.url = obj + "";
            itemSubMediaBean.mUrl = obj + "";
        }

        return itemSubMediaBean;
    }

    /**
     * 主推 算法
     */
    private ListItemEnumType getListItemEnumType_main(
            ListItemSubBean listItemBean) {
        // Types 6 and 3 map straight to ItemTypeDuZi and ItemTypeMeitu before media are counted.
        // Otherwise no media gives ItemTypeNoImg, one or two use the shape of the first media, and
        // three or more give ItemTypeImgRight.
        List<ListItemSubMediaBean> lists = listItemBean.itemmedias;
        int count = lists == null ? 0 : lists.size();
        ListItemEnumType enumType = ListItemEnumType.ItemTypeImgRight;
        if (listItemBean.type == 6)
            return ListItemEnumType.ItemTypeDuZi;
        else if (listItemBean.type == 3)
            return ListItemEnumType.ItemTypeMeitu;
        switch (count) {
            case 0:
                enumType = ListItemEnumType.ItemTypeNoImg;
                break;
            case 1:
            case 2:
                ListItemSubMediaBean temp = lists.get(0);
                // A landscape first media (w > h) puts the image on the right, and a square or
                // portrait one falls back to no image. Example: 300×200 gives ItemTypeImgRight;
                // 200×300 or 200×200 gives ItemTypeNoImg.
                enumType = temp.w > temp.h ? ListItemEnumType.ItemTypeImgRight
                        : ListItemEnumType.ItemTypeNoImg;
                break;
            default:
                enumType = ListItemEnumType.ItemTypeImgRight;
                break;
        }

        return enumType;
    }

    /**
     * 预览等 算法
     */
    private ListItemEnumType getListItemEnumType(
            ListItemSubBean listItemBean) {
        // Same start as the main rule, but a first media that is not landscape gives
        // ItemTypeImgBottom, and more than three media switch to ItemTypeImgMulti.
        List<ListItemSubMediaBean> lists = listItemBean.itemmedias;
        int count = lists == null ? 0 : lists.size();
        ListItemEnumType enumType = ListItemEnumType.ItemTypeImgRight;
        if (listItemBean.type == 6)
            return ListItemEnumType.ItemTypeDuZi;
        else if (listItemBean.type == 3)
            return ListItemEnumType.ItemTypeMeitu;

        switch (count) {
            case 0:
                enumType = ListItemEnumType.ItemTypeNoImg;
                break;
            case 1:
            case 2:
                ListItemSubMediaBean temp = lists.get(0);
                enumType = temp.w > temp.h ? ListItemEnumType.ItemTypeImgRight
                        : ListItemEnumType.ItemTypeImgBottom;
                break;
            default:
                enumType = ListItemEnumType.ItemTypeImgRight;
                break;
        }
        // Example: three media stay ItemTypeImgRight from the default branch; four media become
        // ItemTypeImgMulti.
        if (count > 3)
            enumType = ListItemEnumType.ItemTypeImgMulti;

        return enumType;
    }

    /**
     * 解析文章详情
     */
    public ArticleBean getArticleBean(String json) {
        // Only null is checked; empty input fails in the constructor and returns null.
        if (json == null) {
            return null;
        }
        try {
            ArticleBean aBean = new ArticleBean();
            JSONObject jObj = new JSONObject(json);
            // getInt, unlike the optInt used elsewhere, throws when status is missing or not
            // numeric, so such input returns null rather than a bean with status 0.
            aBean.status = jObj.getInt("status");
            aBean.error = jObj.optString("error");

            // Any status other than 1 returns with only status and error filled.
            if (aBean.status != 1)
                return aBean;

            // data is not checked, so a success response without data throws and the method
            // returns null.
            JSONObject data = jObj.optJSONObject("data");

            ListItemSubMediaBean subMedia;
            aBean.aid = data.optString("aId");
            aBean.articleId = data.optString("articleId");
            aBean.content = data.optString("content");
            aBean.date = data.optString("date");
            aBean.des = data.optString("des");
            aBean.magazineId = data.optString("magazineId");
            aBean.magIssue = data.optString("magIssue");
            aBean.magThumbnail = data.optString("magThumbnail");
            aBean.magTitle = data.optString("magTitle");
            aBean.pubDate = data.optString("pubDate");
            aBean.rawUrl = data.optString("rawUrl");
            aBean.source = data.optString("source");
            aBean.sourceUrl = data.optString("sourceUrl");
            aBean.summary = data.optString("summary");
            aBean.title = data.optString("title");
            // The JSON key start is stored in the field strat.
            aBean.strat = data.optString("start");
            aBean.end = data.optString("end");

            aBean.forbitComment = data.optInt("forbiddenComment");
            aBean.forbitShare = data.optInt("forbiddenShare");
            aBean.type = data.optInt("type");
            JSONArray jms = data.optJSONArray("media");
            JSONArray aryImg = data.optJSONArray("aryimg");
            int size = jms == null ? 0 : jms.length();
            int imgSize = aryImg == null ? 0 : aryImg.length();

            int type_media;
            // media takes priority; the aryimg array of strings is used only when media is missing
            // or empty, and each of its values becomes a bean with only url set.
            if (size > 0) {
                List<ListItemSubMediaBean> itemMedias = new ArrayList<ListItemSubMediaBean>();
                for (int i = 0; i < size; i++) {
                    subMedia = getListItemSubMediaBean(jms.opt(i));
                    type_media = subMedia.type;
                    if (type_media <= SUB_MEDIA_TYPE_MAX) {
                        itemMedias.add(subMedia);
                    }
                }
                aBean.itemmedias = itemMedias;
            } else if (imgSize > 0) {

                if (imgSize > 0) {
                    List<ListItemSubMediaBean> itemMedias = new ArrayList<ListItemSubMediaBean>();
                    ListItemSubMediaBean subImn;
                    for (int h = 0; h < imgSize; h++) {
                        subImn = new ListItemSubMediaBean();
                        subImn.url = aryImg.optString(h);
                        itemMedias.add(subImn);
                    }
                    aBean.itemmedias = itemMedias;
                }
            }

            ListItemBean tmpListItem;
            // Related items are parsed with the title-only layout and filtered: types above
            // SUPER_TYPE_MAX are skipped, and types 4 and 5 are skipped when ConstantUtil.overdue
            // returns true for their date. Kept items go into itembeans in order; type 1 also goes
            // into inforbeans and type 7 into artbeans, so one item can sit in two lists.
            JSONArray related = data.optJSONArray("related");
            size = related == null ? 0 : related.length();
            // aboutitem is assigned whenever related is non-empty, even if every entry is then
            // filtered out, leaving its lists empty.
            if (size > 0) {
                tmpListItem = new ListItemBean();
                List<ListItemSubBean> itemBean = new ArrayList<ListItemSubBean>();
                List<ListItemSubBean> infoBean = new ArrayList<ListItemSubBean>();
                List<ListItemSubBean> articleBean = new ArrayList<ListItemSubBean>();
                for (int i = 0; i < size; i++) {
                    ListItemSubBean subBean = getListItemSubBean(related.optJSONObject(i), 2);
                    // getListItemSubBean returns such items with only type set, and they are
                    // dropped here.
                    if (subBean.type > SUPER_TYPE_MAX) continue;
                    if (subBean.type == 4 || subBean.type == 5) {// 过期活动不需要展示
                        if (ConstantUtil.overdue(subBean.date)) {
                            continue;
                        }
                    }
                    itemBean.add(subBean);
                    if (subBean.type == 1) {
                        infoBean.add(subBean);
                    } else if (subBean.type == 7) {
                        articleBean.add(subBean);
                    }
                }
                tmpListItem.inforbeans = infoBean;
                tmpListItem.itembeans = itemBean;
                tmpListItem.artbeans = articleBean;
                aBean.aboutitem = tmpListItem;
            }

            // Recommend items go through the same filtering and splitting as related ones, and the
            // result is stored in recommtitem.
            JSONArray recommend = data.optJSONArray("recommend");
            size = recommend == null ? 0 : recommend.length();
            if (size > 0) {
                tmpListItem = new ListItemBean();
                List<ListItemSubBean> itemBean = new ArrayList<ListItemSubBean>();
                List<ListItemSubBean> infoBean = new ArrayList<ListItemSubBean>();
                List<ListItemSubBean> articleBean = new ArrayList<ListItemSubBean>();
                for (int i = 0; i < size; i++) {
                    ListItemSubBean subBean = getListItemSubBean(recommend.optJSONObject(i), 2);
                    if (subBean.type > SUPER_TYPE_MAX) continue;
                    if (subBean.type == 4 || subBean.type == 5) {// 过期活动不需要展示
                        if (ConstantUtil.overdue(subBean.date)) {
                            continue;
                        }
                    }
                    itemBean.add(subBean);
                    if (subBean.type == 1) {
                        infoBean.add(subBean);
                    } else if (subBean.type == 7) {
                        articleBean.add(subBean);
                    }
                }

                tmpListItem.inforbeans = infoBean;
                tmpListItem.itembeans = itemBean;
                tmpListItem.artbeans = articleBean;
                aBean.recommtitem = tmpListItem;
            }

            return aBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns data.login as text, or "1" when input is empty or unparseable or has no data object;
     * if data exists but lacks login, optString gives an empty string, not "1".
     */
    public String getCanDownWithoutLogin(String json) {
        if (TextUtils.isEmpty(json)) {
            return "1";
        }

        try {
            JSONObject jobj = new JSONObject(json);
            JSONObject data = jobj.optJSONObject("data");
            if (data != null)
                return data.optString("login");
            else
                return "1";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "1";
    }

}
