/*
 * Logs the reader01 account in through GetData.commonLogin and turns the server's reply into a
 * LoginBean. The login's Handler sits on the main looper, so until must keep idling that looper or
 * the reply is never delivered. After parsing, the token is put in CountryLibraryApplication.token
 * so later calls in the same test run as that reader.
 */
package com.drarorel.android.nlc.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.data.GetData;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Logs the stand-in server's reader in as the login screen does, and waits for the screens' answers. */
public final class ShelfLogin {
    public static LoginBean login() throws InterruptedException {
        final Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles msg once handleMessage returns, so a copy from
                // Message.obtain is kept instead of the original.
                got[0] = Message.obtain(msg);
            }
        };
        GetData.commonLogin(handler, "reader01", "secret01", "device-1", 0);
        // Waits at most 200 rounds of 25 ms, about 5 s, for the reply.
        until(() -> got[0] != null);
        LoginBean bean = new Gson().fromJson((String) got[0].obj, LoginBean.class);
        CountryLibraryApplication.token = bean.token;
        return bean;
    }

    /**
     * Idles the main looper before each check, so posted messages run first. Returns true as soon
     * as done holds, or false after 200 rounds.
     */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
