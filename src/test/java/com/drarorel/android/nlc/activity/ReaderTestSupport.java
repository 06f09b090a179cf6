package com.drarorel.android.nlc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Signs a reader in at the stand-in server as the login screen does, and waits for answers. */
final class ReaderTestSupport {

    private ReaderTestSupport() {
    }

    static void signIn(Context context) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://app.library.example/app/newLogin").openConnection();
        // Asking for output makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write("username=reader01&password=secret01".getBytes(StandardCharsets.UTF_8));
        }
        String json;
        // getInputStream throws an IOException when the server answers with an error status, so a
        // failed login stops the test here.
        try (InputStream in = connection.getInputStream()) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        LoginDataUtils.saveLoginData2Cache(context, json);
        // The token is set on the static field as well as cached, and that field is what signOut
        // later clears.
        CountryLibraryApplication.token = new Gson().fromJson(json, LoginBean.class).token;
    }

    static void signOut() {
        // Only the token is cleared; the cached login data stays.
        CountryLibraryApplication.token = "";
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // await never fails on timeout: it returns after 15 seconds and leaves the check to the
        // caller's assertions.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs any work posted along with the answer that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
