/*
 * Sends a GET request to the caller's URL with the shared GET headers, passing a null callback.
 */
package com.mellalix.readsdk.http.action;

import com.obdenix.http.OkHttpUtils;

public class BuryAction extends BaseAction {


    public static void addBury(String url) {
        OkHttpUtils.get().headers(getHeaderOfGet())
                .url(url)
                .build()
                .execute(null);
    }
}
