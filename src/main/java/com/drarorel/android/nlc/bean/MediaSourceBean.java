/*
 * Describes one media resource and derives display and access values from it. The Gson annotations
 * map both camelCase and lower-case JSON keys onto the private fields, and the field initializers
 * supply defaults: -1 for provideType and mediaType, TXT for filetype and 1 for state. The pair
 * provideType 0 with supportFormat 2 selects a separate path in getUrlByJsonObject, getDownloadUrl
 * and getFiletype. getBookState turns endTime into a status code through CompareTimeOut.
 */
package com.drarorel.android.nlc.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title 媒体资源的struct
 **/
public class MediaSourceBean implements MultiItemEntity, Serializable {

    public int small_icon;
    @SerializedName(value = "supportFormat", alternate = "supportformat")
    private int supportFormat;
    /**
     * -1 means unset, so a resource without this key never matches the provideType 0 checks below.
     */
    @SerializedName(value = "provideType", alternate = "providetype")
    private int provideType = -1;
    /**
     * Defaults to -1, which getItemType returns as the view type. A value of 1 makes getFiletype
     * answer mp3.
     */
    @SerializedName(value = "mediaType", alternate = "mediatype")
    private int mediaType = -1;
    @SerializedName(value = "createTime", alternate = "createtime")
    private String createTime = "";
    private String title = "";
    private String cbs = "";
    private String chapters = "";
    private String categoryid = "";
    private int state = 1;
    @SerializedName(value = "Cbid", alternate = "cbid")
    private String Cbid = "";
    @SerializedName(value = "coverUrl", alternate = "coverurl")
    private String coverUrl = "";
    @SerializedName(value = "authorName", alternate = "authorname")
    private String authorName = "";
    /**
     * Here the value name is lower-case, the reverse of the other annotated fields, so
     * serialization writes filetype while fileType is still accepted on read.
     */
    @SerializedName(value = "filetype", alternate = "fileType")
    private String filetype = "TXT";
    @SerializedName(value = "endTime", alternate = "endtime")
    private String endTime = "";
    private String intro = "";
    @SerializedName(value = "freeType", alternate = "freetype")
    private String freeType = "";
    public int dramag;
    private String readCount = "";

    /**
     * In the provideType 0 / supportFormat 2 case it returns the url member of the data object;
     * otherwise it returns data as a string. A missing or empty data gives an empty string. In the
     * first case, a data value that is not an object, or has no url, throws JSONException to the
     * caller.
     */
    public String getUrlByJsonObject(JSONObject jsonObject) throws JSONException {
        if (!TextUtils.isEmpty(jsonObject.optString("data"))) {
            if (provideType == 0 && supportFormat == 2) {
                return jsonObject.getJSONObject("data").getString("url");
            } else {
                return jsonObject.optString("data");
            }
        } else {
            return "";
        }
    }

    /**
     * 获取下载地址
     *
     * @return
     */
    public String getDownloadUrl() {
        // Both query values fall back to default while the app token is empty. Otherwise each one
        // reads account from the cached LoginBean, fetched separately for openid and for
        // loginAccount.
        if (provideType == 0 && supportFormat == 2) {//阅文
            return "http://app.library.example/app/metadata/yueWenEpubUrl?id=" + getCbid() +
                    "&openid=" + (TextUtils.isEmpty(CountryLibraryApplication.token) ? "default" :
                    (LoginDataUtils.getLoginBeanFromCache(CountryLibraryApplication.getInstance()).account)) +
                    "&loginAccount=" + (TextUtils.isEmpty(CountryLibraryApplication.token) ? "default" :
                    LoginDataUtils.getLoginBeanFromCache(CountryLibraryApplication.getInstance()).account);
        } else {
            // getFiletype supplies the fileType parameter, so an audio item (mediaType 1) requests
            // mp3 and a null filetype requests TXT.
            return "http://app.library.example/app/metadata/download?cbid=" + getCbid() + "&loginAccount=" +
                    (TextUtils.isEmpty(CountryLibraryApplication.token) ? "default" :
                            LoginDataUtils.getLoginBeanFromCache(CountryLibraryApplication.getInstance()).account)
                    + "&fileType=" + getFiletype();
        }
    }

    /**
     * 是否是在线播放方式资源
     *
     * @return
     */
    public boolean isOnLinereadStyle() {
        return provideType == 0 && supportFormat != 2;
    }

    /**
     * 获取资源状态 0已过期 1无期限 2三十天内到期 3三十天以上到期
     *
     * @return
     */
    public int getBookState() {
        if ((endTime == null) || endTime.contains("0000-00-00") || "".equals(endTime)) {
            return 1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Only the first ten characters, the yyyy-MM-dd part, are parsed, so 2030-01-15
            // 08:00:00 becomes midnight on 2030-01-15.
            Date date = format.parse(endTime.substring(0, 10));
            Date now = new Date();

            // The parsed date is midnight, so an end date equal to today is already before now and
            // yields 0.
            if (date.compareTo(now) < 0) {
                return 0;
            }
            // Whole days are counted by truncation: 45 days ahead gives 3, while 29.9 days counts
            // as 29 and gives 2.
            return CompareTimeOut(now, date, 30) ? 3 : 2;
        } catch (ParseException e) {
            // An unparsable date is logged and falls through to 1, the same result as no end date.
            e.printStackTrace();
        }
        return 1;
    }

    public int getSupportFormat() {
        return supportFormat;
    }

    public void setSupportFormat(int supportFormat) {
        this.supportFormat = supportFormat;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getProvideType() {
        return provideType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The category is exposed only for provideType 0; every other provider gets an empty string
     * whatever categoryid holds.
     */
    public String getCategoryId() {
        return provideType == 0 ? categoryid : "";
    }

    public void setProvideType(int provideType) {
        this.provideType = provideType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryid = categoryId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCbs() {
        return cbs;
    }

    public void setCbs(String cbs) {
        this.cbs = cbs;
    }

    public String getChapters() {
        return chapters;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    /**
     * 获取媒体id
     *
     * @return
     */
    public String getCbid() {
        return Cbid;
    }

    public void setCbid(String Cbid) {
        this.Cbid = Cbid;
    }

    public String getAuthorName() {
        // Both the literal text null and a null reference are shown as empty. getReaderCount
        // applies the same rule to readCount.
        if ("null".equals(authorName)) return "";
        return authorName != null ? authorName : "";
    }


    public void setReaderCount(String count) {
        this.readCount = count;
    }

    public String getReaderCount() {
        if ("null".equals(readCount)) return "";
        return readCount != null ? readCount : "";
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getFiletype() {
        // Order matters: the epub case is checked first, so it wins even when mediaType is 1. Only
        // after both checks does the stored filetype apply, with TXT if it is null.
        if (provideType == 0 && supportFormat == 2) return "epub";
        if (mediaType == 1) return "mp3";
        return filetype != null ? filetype : "TXT";
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIntro() {
        if ("null".equals(intro)) return "暂无数据";
        return intro != null ? intro : "暂无数据";
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getFreeType() {
        return freeType;
    }

    // 阅文的免费类型对应男频、女频、其他
    public String getYueWenFreeType() {
        // Codes 1, 2 and 3 become fixed labels; any other value, including null, is returned
        // unchanged.
        if ("1".equals(freeType)) {
            return "男频";
        } else if ("2".equals(freeType)) {
            return "女频";
        } else if ("3".equals(freeType)) {
            return "其他";
        } else {
            return freeType;
        }
    }

    public void setFreeType(String freeType) {
        this.freeType = freeType;
    }

    /**
     * 通过两个日期比较是否超过指定天数
     *
     * @param endTime endTime
     * @return
     */
    public static Boolean CompareTimeOut(Date nowTime, Date endTime, int limitTime) {
        long diff = endTime.getTime() - nowTime.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        if ((int) days >= limitTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * RecyclerView的multType判断
     *
     * @return
     */
    @Override
    public int getItemType() {
        // Multi-item adapters of BaseRecyclerViewAdapterHelper choose the layout by this value, so
        // an unset mediaType yields -1.
        return mediaType;
    }

    @Override
    public String toString() {
        return "MediaSourceBean{" +
                "small_icon=" + small_icon +
                ", supportFormat=" + supportFormat +
                ", provideType=" + provideType +
                ", mediaType=" + mediaType +
                ", createTime='" + createTime + '\'' +
                ", title='" + title + '\'' +
                ", cbs='" + cbs + '\'' +
                ", chapters='" + chapters + '\'' +
                ", categoryid='" + categoryid + '\'' +
                ", state=" + state +
                ", Cbid='" + Cbid + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", authorName='" + authorName + '\'' +
                ", filetype='" + filetype + '\'' +
                ", endTime='" + endTime + '\'' +
                ", intro='" + intro + '\'' +
                ", freeType='" + freeType + '\'' +
                ", dramag=" + dramag +
                '}';
    }
}
