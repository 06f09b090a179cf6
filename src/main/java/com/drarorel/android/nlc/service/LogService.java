/*
 * Once started, builds a JSON usage record with the device serial, OS name, app version and a wait
 * time, and sends it with the application token every five minutes until the static isSend flag
 * becomes false.
 */
package com.drarorel.android.nlc.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.GeneralUtils;

import org.json.JSONObject;

public class LogService extends IntentService {
    /**
     * Static, so it is shared by every instance; it is checked only between sends, so clearing it
     * ends the loop after the current sleep.
     */
    public static boolean isSend=true;
    public LogService() {
        super("LogService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String clientid = GeneralUtils.GetSerialNumber(this);
            String baseos = "Android";
            String version =getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            JSONObject jsonObject =new JSONObject();
            jsonObject.put("clientid",clientid);
            jsonObject.put("baseos", baseos);
            jsonObject.put("version", version);
            jsonObject.put("waittime",5);
            while (isSend) {
                GetData.sendUseLog(jsonObject, CountryLibraryApplication.token);
                // 1000 * 60 * 5 = 300000 ms, five minutes. The loop occupies the IntentService
                // worker thread, so later intents wait behind it.
                SystemClock.sleep(1000 * 60 * 5);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
