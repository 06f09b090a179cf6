/*
 * Base model for the book lists: it requests a page of books over the network, with results going
 * to the caller's Handler, and it posts a sync body to a server URL unless the user has closed
 * synchronizing in preferences.
 */
package com.drarorel.android.nlc.myinterface.book;

import android.os.Handler;

import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.myinterface.BaseModel;
import com.drarorel.android.nlc.utils.SPUtil;
import com.drarorel.android.nlc.utils.SyncUtils;

import org.json.JSONObject;

public abstract class BookModel implements BaseModel {


    public void getNetList(Handler handler, int start, int size, String getdataUrl) {

        MainActivity.getSyncUtils();
        SyncUtils.httpGetBooks(handler, getdataUrl, start, size);
    }

    /**
     * Same request as above, but with a fixed download-list URL instead of one from the caller.
     */
    public void getNetList(Handler handler, int start, int size) {
        MainActivity.getSyncUtils();
        SyncUtils.httpGetBooks(handler, "http://app.library.example/app/user/listenbook/downlist", start, size);

    }


    public void syncJournalBooks(String url, JSONObject body) {

        if (!SPUtil.getInstance().getBoolean("is_synchronize_closed")) {
            MainActivity.getSyncUtils().httpPostData(null, url, body);
        }
    }



}
