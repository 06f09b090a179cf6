/*
 * Converts magazine records between the shapes used around the app. It copies fields of
 * JournalResultBean.DataBean, OfflineMagSubBean and InfoEntrySubBean into string-keyed maps, and
 * builds JSONObjects from such a map, from an OfflineMagSubBean or from a ColumnResEty. The
 * remaining static methods pass straight through to BratevelSdk, CommonBaseUtil or
 * PreferencesUtil. The map keys link the two halves: getJsonObjectByMap reads "magazineid",
 * "title", "issure", "thumbnail", "thumbnailsmall" and "path", the keys the getMapBy methods
 * write, and renames "issure" to "issue" in its JSON. No state is kept here; isAppStart lives in
 * BratevelSdk.
 */
package com.drarorel.android.nlc.sdk;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.drarorel.android.nlc.bean.JournalResultBean;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.utils.SPUtil;
import com.bratevel.phone.base.BratevelSdk;
import com.bratevel.phone.bean.InfoEntryBean;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.bean.RecommendBean;
import com.bratevel.phone.bean.UserBean;
import com.bratevel.phone.util.CommonBaseUtil;
import com.bratevel.phone.util.PreferencesUtil;
import com.mellalix.readsdk.ety.ColumnResEty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BratevelSdkUtils {

    public static void setOnlyWifiConfig(Context context, boolean is_available) {
        CommonBaseUtil.setOnlyWifiConfig(context, is_available);
    }

    /**
     * Stores a UserBean with only its username set. The name comes from loginBean.username when
     * loginBean.type is non-empty, and from loginBean.account otherwise; for example, type null
     * and account "u1" saves username "u1". loginBean must not be null.
     */
    public static void toSaveMellaLixUser(Context context, LoginBean loginBean) {
        UserBean sUserBean = new UserBean();
        if (!TextUtils.isEmpty(loginBean.type)) {
            sUserBean.username = loginBean.username;
        } else {
            sUserBean.username = loginBean.account;
        }
        PreferencesUtil.saveUserBean(context, sUserBean);
    }

    /**
     * Returns null when the "is_synchronize_closed" preference is true, and otherwise a JSONObject
     * of six fields read from the map. Each present value is turned into text with toString, so an
     * Integer 12 becomes "12". A missing or null entry stays null, and org.json put with a null
     * value leaves the key out. A map built by getMapByOfflineMagSubBean, which has no "issure" or
     * "thumbnailsmall", therefore yields JSON without "issue" and "thumbnailsmall".
     */
    public static JSONObject getJsonObjectByMap(Context mContext, Map<String, Object> map) {
        JSONObject jsonObject = null;
        Object magazineid_obj = map.get("magazineid");
        String mMagazineId=null;
        if (magazineid_obj != null){
            mMagazineId = magazineid_obj.toString();
        }
        Object title_obj = map.get("title");
        String mTitle=null;
        if (title_obj != null){
            mTitle = title_obj.toString();
        }
        Object issue_obj = map.get("issure");
        String mIssue = null;
        if(issue_obj != null){
            mIssue=issue_obj.toString();
        }
        Object thumbnail_obj = map.get("thumbnail");
        String mThumbnail = null;
        if(thumbnail_obj != null){
            mThumbnail = thumbnail_obj.toString();
        }
        Object path_obj = map.get("path");
        String mPath = null;
        if(path_obj != null){
            mPath = path_obj.toString();
        }
        Object thumbnailsmall_obj = map.get("thumbnailsmall");
        String mThumbnailSmall = null;
        if(thumbnailsmall_obj != null){
            mThumbnailSmall = thumbnailsmall_obj.toString();
        }

        // The flag is checked only after the map has been read, so a null map throws even when
        // synchronisation is closed.
        boolean isClose = SPUtil.getInstance().getBoolean("is_synchronize_closed");
        if (isClose) {
            return null;
        }

        jsonObject = new JSONObject();
        try {
            jsonObject.put("magazineid", mMagazineId);
            jsonObject.put("title", mTitle);
            jsonObject.put("issue", mIssue);
            jsonObject.put("thumbnail", mThumbnail);
            jsonObject.put("thumbnailsmall", mThumbnailSmall);
            jsonObject.put("path", mPath);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Reads and writes the static BratevelSdk.isAppStart, so the value is shared with every other
     * user of that class.
     */
    public static boolean isIsAppStart() {
        return BratevelSdk.isAppStart;
    }

    public static void setIsAppStart(boolean isAppStart) {
        BratevelSdk.isAppStart = isAppStart;
    }

    /**
     * From here through deleteCollectMag, each method passes its arguments to the BratevelSdk
     * method of the same name and returns its result unchanged.
     */
    public static void init(Context context, String str) {
        BratevelSdk.init(context, str);
    }

    public static void destroy(Context context) {
        BratevelSdk.destroy(context);
    }

    public static void initType(Context context) {
        BratevelSdk.initType(context);
    }

    public static void initBoldType(Context context) {
        BratevelSdk.initBoldType(context);
    }

    public static Typeface getTypeface() {
        return BratevelSdk.getTypeface();
    }

    public static Typeface getBoldTypeface() {
        return BratevelSdk.getBoldTypeface();
    }

    public static List<OfflineMagSubBean> getAllOffmagzineLists(Context context, int status) {
        return BratevelSdk.getAllOffmagzineLists(context, status);
    }

    public static List getDownloadingList(Context context) {
        return BratevelSdk.getDownloadingList(context);
    }

    public static InfoEntryBean getFavBeans(Context context, String sso) {
        return BratevelSdk.getFavBeans(context, sso);
    }

    public static InfoEntryBean getMoreFavBeans(Context context, String magazineid) {
        return BratevelSdk.getMoreFavBeans(context, magazineid);
    }

    public static void readMag(Context context, String sso, String magazineid, String path) {
        BratevelSdk.readMag(context, sso, magazineid, path);
    }

    public static void openMagDetail(Context context, String magazineid) {
        BratevelSdk.openMagDetail(context, magazineid);
    }

    public static void deleteLoacalMag(Context context, OfflineMagSubBean item) {
        BratevelSdk.deleteLoacalMag(context, item);
    }

    public static RecommendBean getRecommendData(Context context) {
        return BratevelSdk.getRecommendData(context);
    }

    public static InfoEntryBean deleteCollectMag(Context context, String ssoId, String userId, int number) {
        return BratevelSdk.deleteCollectMag(context, ssoId, userId, number);
    }

    /**
     * Appends one map per bean to dataList_, in input order, without clearing it first. The caller
     * supplies the target list, and both lists must be non-null.
     */
    public static void getMapListByListInfoEntrySubBean(List<InfoEntrySubBean> data_, List<Map<String, Object>> dataList_) {
        for (InfoEntrySubBean dataBean : data_) {
            dataList_.add(getMapByInfoEntrySubBean(dataBean));
        }
    }

    /**
     * Works the same way for DataBean items, each converted by getMapByDataBean. An empty data
     * list leaves dataList unchanged.
     */
    public static void getMapListByListDataBean(List<JournalResultBean.DataBean> data, List<Map<String, Object>> dataList) {
        for (int i = 0; i < data.size(); i++) {
            dataList.add(getMapByDataBean(data.get(i)));
        }
    }

    /**
     * Returns null for a null item or when a put throws. Otherwise it returns JSON in the same
     * six-key shape as getJsonObjectByMap, with "magazineid" taken from fileId and
     * "thumbnailsmall" always the empty string.
     */
    public static JSONObject getJsonObjectByOfflineMagSubBean(OfflineMagSubBean item) {
        JSONObject jsonObject = null;
        if (item != null) {
            String mMagazineId = item.fileId;
            String mTitle = item.title;
            String mIssue = item.issue;
            String mThumbnail = item.thumbnailURL;
            String mPath = item.path;

            jsonObject = new JSONObject();
            try {
                // Every value is trimmed, so fileId, title, issue, thumbnailURL and path must all
                // be non-null. A null one throws NullPointerException, which the JSONException
                // catch does not handle.
                jsonObject.put("magazineid", mMagazineId.trim());
                jsonObject.put("title", mTitle.trim());
                jsonObject.put("issue", mIssue.trim());
                jsonObject.put("thumbnail", mThumbnail.trim());
                jsonObject.put("thumbnailsmall", "");
                jsonObject.put("path", mPath.trim());
                if (!TextUtils.isEmpty(jsonObject.toString())) {
                    return jsonObject;
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Copies a journal record into a map. The key is spelled "issure", matching what
     * getJsonObjectByMap reads.
     */
    public static Map<String, Object> getMapByDataBean(JournalResultBean.DataBean ub) {
        Map<String, Object> boo = new HashMap<String, Object>();

        String issure = ub.issue;
        String magazineid_ = ub.magazineid;
        String path = ub.path;
        String thumbnail = ub.thumbnail;
        String thumbnailsmall = ub.thumbnailsmall;
        String title = ub.title;
        int status = ub.status;
        int readprocess = ub.readprocess;
        boo.put("issure", issure);
        boo.put("thumbnailsmall", thumbnailsmall);
        boo.put("magazineid", magazineid_);
        boo.put("path", path);
        boo.put("thumbnail", thumbnail);
        boo.put("title", title);
        boo.put("status", status);
        boo.put("readprocess", readprocess);
        // Marks the entry as not local, unlike getMapByOfflineMagSubBean, and starts its read
        // count at zero.
        boo.put("local", false);
        boo.put("read_times", 0);

        return boo;
    }

    /**
     * Appends one map per downloaded magazine to dataList_, keeping input order and the list's
     * existing entries.
     */
    public static void getMapListByOfflineMagSubBeanList(List<OfflineMagSubBean> data_, List<Map<String, Object>> dataList_) {
        for (OfflineMagSubBean dataBean : data_) {
            dataList_.add(getMapByOfflineMagSubBean(dataBean));
        }
    }

    /**
     * Maps a downloaded magazine: fileId becomes "magazineid", state becomes "status" and
     * readProgress becomes "readprocess". No "issure" or "thumbnailsmall" key is written.
     */
    public static Map<String, Object> getMapByOfflineMagSubBean(OfflineMagSubBean ub) {
        Map<String, Object> boo = new HashMap<String, Object>();

        String magazineid_ = ub.fileId;
        String path = ub.path;
        String thumbnail = ub.thumbnailURL;
        String title = ub.title;
        int status = ub.state;
        int readprocess = ub.readProgress;

        boo.put("magazineid", magazineid_);
        boo.put("path", path);
        boo.put("thumbnail", thumbnail);
        boo.put("title", title);
        boo.put("status", status);
        boo.put("readprocess", readprocess);

        boo.put("local", true);
        boo.put("read_times", 0);

        return boo;
    }

    /**
     * Maps an InfoEntrySubBean, adding "brandid" but no path, status or readprocess. Locality is
     * flagged under "is_local" rather than the "local" key the other two map builders use, so
     * readers of these maps must check the key that fits the source.
     */
    public static Map<String, Object> getMapByInfoEntrySubBean(InfoEntrySubBean localsubbean) {
        Map<String, Object> boo = new HashMap<String, Object>();

        String issure = localsubbean.issue;
        String magazineid_ = localsubbean.magazineId;
        String brandid = localsubbean.brandId;
        String thumbnail = localsubbean.thumbnail;
        String thumbnailsmall = localsubbean.thumbnail_small;
        String title = localsubbean.title;

        boo.put("issure", issure);
        boo.put("magazineid", magazineid_);
        boo.put("brandid", brandid);
        boo.put("thumbnail", thumbnail);
        boo.put("thumbnailsmall", thumbnailsmall);
        boo.put("title", title);
        boo.put("is_local", true);

        return boo;
    }

    /**
     * Builds a JSON record for a column resource. getResourceInfo is called once per field, so it
     * must return non-null or a NullPointerException escapes. The method returns null only if a
     * put throws.
     */
    public static JSONObject getJsonObjectByColumnResEty(ColumnResEty columnResEty) {
        JSONObject jsonObject = new JSONObject();

        try {
            // The resource id fills both "collectid" and "resid", and "redid" is fixed at 0.
            jsonObject.put("collectid", columnResEty.getResourceInfo().getResId());
            jsonObject.put("coverurl", columnResEty.getResourceInfo().getCoverUrl());
            jsonObject.put("name", columnResEty.getResourceInfo().getName());
            jsonObject.put("redid", 0);
            jsonObject.put("resid", columnResEty.getResourceInfo().getResId());
            jsonObject.put("restype", columnResEty.getResourceInfo().getType());

            if (!TextUtils.isEmpty(jsonObject.toString())) {
                return jsonObject;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return null;
    }

}
