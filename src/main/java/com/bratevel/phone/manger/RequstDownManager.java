package com.bratevel.phone.manger;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.phone.bean.OfflineMagBean;

/**
 * Asks the server for the download address of a magazine (fileType 1) or book (fileType 2) whose
 * shelf entry has none yet.
 */
public class RequstDownManager {

    private final LoadDataManager lManager;

    public RequstDownManager(LoadDataManager lManager) {
        this.lManager = lManager;
    }

    /** True when url is no address ("", null or the text "null"). */
    public static boolean checkNoUrl(String url) {
        // " NULL " also counts as no address, since the text is trimmed and compared ignoring
        // case.
        return TextUtils.isEmpty(url) || "null".equalsIgnoreCase(url.trim());
    }

    public void loadDownUrl(final String id, final int fileType, final IRequstDownManager callback) {
        new AsyncTask<Void, Void, OfflineMagBean>() {
            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the request starts, and onPostLoad follows on the
                // main thread.
                callback.onPreLoad();
            }

            @Override
            protected OfflineMagBean doInBackground(Void... params) {
                // Any fileType other than 2 is asked for as a magazine.
                return fileType == 2 ? lManager.getBookOfflineMagBean(id) : lManager.getOfflineMagBean(id);
            }

            @Override
            protected void onPostExecute(OfflineMagBean result) {
                callback.onPostLoad(result);
            }
        }.execute();
    }

    public interface IRequstDownManager {
        void onPreLoad();

        void onPostLoad(OfflineMagBean result);
    }
}
