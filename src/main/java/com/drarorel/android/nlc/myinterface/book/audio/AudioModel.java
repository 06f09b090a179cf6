/*
 * Reads downloaded audio records, groups them by resource id into list entries, and wraps the
 * SDK's collection query and delete calls. getTask builds a filtered query against the local store
 * for the current site. getLocaList picks either that query or the UserClient download list,
 * depending on whether a login token is set, and then groups the records. Results reach callers
 * through the Listener and AudioListener callbacks: getLocaList answers before it returns, while
 * the collection calls answer when the SDK callback fires.
 */
package com.drarorel.android.nlc.myinterface.book.audio;

import android.content.Context;
import android.text.TextUtils;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LongQianDownloadEty;
import com.drarorel.android.nlc.myinterface.book.BookModel;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.drarorel.android.nlc.utils.MyLog;
import com.mellalix.readsdk.dao.base.db.OpenDroid;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.widget.log.util.LogUtil;
import com.sdk.UserClient;
import com.sdk.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AudioModel extends BookModel {



    /**
     * Builds a where clause bound to the current site id and returns the matching DownloadEty
     * rows. status 1 keeps rows with downStatus 2, status 2 keeps all other downStatus values, and
     * any other status adds no status filter. fileType 0 adds no type filter, 6 filters on
     * categoryType 2, and any other value filters on resType. For example, status 1 with fileType
     * 3 gives "siteId = ?  and downStatus = 2 and resType = 3".
     */
    public static List<DownloadEty> getTask(int status, int fileType) {
        String sql = "siteId = ? ";
        if (status == 1) {
            sql += " and downStatus = 2";
        } else if (status == 2) {
            sql += " and downStatus != 2";
        }

        if (fileType != 0) {

            if (fileType == 6) {
                sql += " and categoryType = 2 ";
            } else {
                sql += " and resType = " + fileType;
            }
        }
        LogUtil.e("sql", sql);
        // The site id is the only bound argument and fills the single ? placeholder.
        List<DownloadEty> Daltas = OpenDroid.query.where(sql, String.valueOf(SPUtil.getSiteId())).find(DownloadEty.class);
        return Daltas;
    }


    /**
     * Callback for getLocaList, which as written only ever calls success.
     */
    public interface Listener{
        void success(List<LongQianDownloadEty> magSubBeans);

        void failuer(String message);
    }

    /**
     * Without a login token the records come from getTask(0, resType), so every download status is
     * included; with a token they come from UserClient.getDownloadData(0, resType). Records that
     * share a resId are folded into one LongQianDownloadEty. Its title, type, cover, status and
     * progress come from the first record seen, and its list holds all the records in input order.
     * For resIds 5, 5, 7 the result is two entries: "5" with two records, then "7" with one.
     */
    public  void getLocaList(int AssetsType, int resType,Listener listener) {

        List<DownloadEty> downDamos;
        if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
            downDamos = getTask(0, resType);
        } else {
            downDamos = UserClient.getDownloadData(0, resType);

        }

        List<LongQianDownloadEty> list = new ArrayList<>();
        for (int i = 0; i < downDamos.size(); i++) {
            DownloadEty downloadEty = downDamos.get(i);

            boolean hased = false;
            int index = -1;

            LongQianDownloadEty ent = null;
            // A new entry is added only when no match exists, so each contentid appears at most
            // once in list and at most one j can match.
            for (int j = 0; j < list.size(); j++) {
                LongQianDownloadEty downloadEty1 = list.get(j);
                // contentid is stored as a string, so the int resId is converted the same way it
                // was when the entry was created.
                if (downloadEty1.getContentid().equals("" + downloadEty.getResId())) {
                    hased = true;
                    index = j;
                    ent = downloadEty1;
                }
            }
            if (hased) {

                // This is the list created for the entry in the else branch, so adding to it
                // updates the entry in place; setList and set store the same objects back.
                List<DownloadEty> list2 = ent.getList();
                list2.add(downloadEty);
                ent.setList(list2);
                list.set(index, ent);
            } else {
                LongQianDownloadEty longQianDownloadEty = new LongQianDownloadEty();
                longQianDownloadEty.setTitle(downloadEty.getResName());


                List<DownloadEty> list2 = new ArrayList<DownloadEty>();
                list2.add(downloadEty);
                longQianDownloadEty.setList(list2);
                longQianDownloadEty.setContentid("" + downloadEty.getResId());
                longQianDownloadEty.setContenttype(downloadEty.getResType());
                longQianDownloadEty.setImgurl(downloadEty.getCoverUrl());
                longQianDownloadEty.setDownloadstatus(downloadEty.getDownStatus());
                longQianDownloadEty.setProgress(downloadEty.getDownProgress());
                list.add(longQianDownloadEty);
            }
        }
        listener.success(list);
    }

    /**
     * Callback for getLocaLCollentist, fed with the SDK's collection items.
     */
    public interface AudioListener{
        void success(List<ColumnResEty> list);

        void failuer(String message);
    }

    /**
     * Asks the SDK for the user's collection and forwards the result to the listener from the SDK
     * callback. An empty result is delivered as a new empty list, and a failure passes the SDK's
     * message to failuer.
     */
    public static void getLocaLCollentist(AudioListener listener) {


            LongQianSdkUtils.qryMyCollect(CountryLibraryApplication.getInstance(), Integer.MAX_VALUE, 1, new RequestCallback<CommonResultEty>() {
                @Override
                public void onSuccess(CommonResultEty commonResultEty) {


                    if (commonResultEty.getList().size() > 0) {


                        listener.success(commonResultEty.getList());
                    } else {
                        listener.success(new ArrayList<ColumnResEty>());
                    }
                }

                @Override
                public void onFailed(int errCode, String exception) {


                    listener.failuer(exception);

                }

            });

    }

    public static void delectAudio_book_vedio(List<ColumnResEty> audiookooks) {
        for (ColumnResEty columnResEty : audiookooks) {
                    delectNetColumuResEty(columnResEty);
        }
    }

    public static void delectNetColumuResEty(ColumnResEty columnResEty) {
    }


    /**
     * Removes one item from the user's collection through the SDK. Success is only logged and
     * failure is ignored, so the caller gets no result either way.
     */
    public static void delectData(ColumnResEty columnResEty) {


            LongQianSdkUtils.delMyCollect(CountryLibraryApplication.getInstance(), columnResEty, new RequestCallback<String>() {

                @Override
                public void onSuccess(String o) {

                    MyLog.i("删除" + o);
                }

                @Override
                public void onFailed(int i, String s) {

                }

            });
    }

    public static void delelocalJour(Map<String, Object> bookmsp, Context mcontext) {


        if (null != bookmsp) {

            String magazineId = (String) bookmsp.get("magazineid");
            String brandId = (String) bookmsp.get("brandid");
            String title = (String) bookmsp.get("title");
            String issure = bookmsp.get("issure").toString();
            String thumbnail = (String) bookmsp.get("thumbnail");
            String thumbnailSmall = (String) bookmsp.get("thumbnailsmall");

            try {
                com.drarorel.android.nlc.utils.SPUtil.getInstance().getBoolean("is_synchronize_closed");

                boolean is_local = (boolean) bookmsp.get("is_local");

                if (is_local) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
