/*
 * Drives the settings screen and the screens it opens under Robolectric, against a StandInServer
 * that the class starts once and stops after all tests. Each test builds a fresh
 * PersonSettingActivity and clicks its views. It then checks the server's store, the SPUtil
 * preferences, UserClient, the text on screen, or the next activity or service started. A test
 * that needs a logged-in reader calls login() first. initSdk runs before every test so the SDK and
 * memory utilities are ready and the shared token is reset. Results that come from server replies
 * are checked through until rather than read at once.
 */
package com.drarorel.android.nlc.setting;

import static com.drarorel.android.nlc.fragment.ShelfLogin.until;

import com.drarorel.android.nlc.fragment.ShelfLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.UpdateInfo;
import com.drarorel.android.nlc.service.AppUpdateService;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.MemoryUtils;
import com.drarorel.android.nlc.utils.SPUtil;
import com.mellalix.readsdk.ReadSdkStart;
import com.sdk.UserClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** The settings screen the person tab opens, and the screens it opens in turn. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs once for the class, so every test in it talks to the same running server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** The guide's SDK start-up (NewGuideActivity_V2.initSdk) that the screens rely on. */
    @Before
    public void initSdk() throws Exception {
        // The SDK is started before any activity is built, since the screens rely on it;
        // MemoryUtils is given the application context, not an activity.
        ReadSdkStart.start();
        MemoryUtils.Memoryinit(CountryLibraryApplication.getContext());
        // The token is a static field, so it is reset here to keep one test's login from carrying
        // into the next.
        CountryLibraryApplication.token = "";
    }



    /** Logs reader01 in as the login screen does: the token and the cached login. */
    private static void login() throws InterruptedException {
        // Saves what ShelfLogin.login() returns into the login cache under the application
        // context, so screens built afterwards find a logged-in reader.
        LoginDataUtils.saveLoginData2Cache(CountryLibraryApplication.getContext(), ShelfLogin.login());
    }

    @Test
    public void thePaymentPushSwitchIsSentToTheServer() throws Exception {
        login();
        // The record is the store's own JSONObject, so values the screen sends to the server show
        // up in it and the until checks below can watch them change.
        org.json.JSONObject user = StandInServer.start().store().find("users", "account", "reader01");
        user.put("aliasstatus", ""); // so that the screen's own start-up call ("1") is seen landing
        PersonSettingActivity settings = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        // This test is logged in and expects the payment push row shown; the cache test, built
        // without login, expects the same row GONE.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.mes_pay_push).getVisibility());
        assertTrue(until(() -> "1".equals(user.optString("aliasstatus"))));
        // Each click on the payment switch flips aliasstatus on the server record, from "1" to "0"
        // and back again.
        settings.findViewById(R.id.tb_pay_meg).performClick();
        assertTrue(until(() -> "0".equals(user.optString("aliasstatus"))));
        settings.findViewById(R.id.tb_pay_meg).performClick();
        assertTrue(until(() -> "1".equals(user.optString("aliasstatus"))));
        // The wenjin switch is stored in SPUtil, and the asserts also check that it leaves
        // message_zixun at "1".
        settings.findViewById(R.id.tb_wenjin_meg).performClick();
        assertEquals("0", SPUtil.getInstance().getString("message_wenjin"));
        assertEquals("1", SPUtil.getInstance().getString("message_zixun"));
    }

    @Test
    public void cleaningTheCacheDeletesItsFiles() throws Exception {
        // A file of known size in the app's cache directory: 3 * 1024 = 3072 bytes, which the
        // screen shows as 3072 / 1024 = "3.00KB".
        File file = new File(CountryLibraryApplication.getContext().getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[3 * 1024]);
        }
        PersonSettingActivity settings = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.mes_pay_push).getVisibility());
        TextView cache = settings.findViewById(R.id.cache);
        assertEquals("3.00KB", cache.getText().toString());
        settings.findViewById(R.id.clean).performClick();
        // Clearing only starts once the confirm button in the dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The main looper is run for up to three seconds so that work the clearing posts back to
        // it gets done before the file, the label and the toast are checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(file.exists());
        assertEquals("0K", cache.getText().toString());
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());

        // an empty cache ("0K") is reported at once, without the clearing run
        ShadowToast.reset();
        // Second round: the label now reads "0K", and the toast is expected at once, without
        // running the looper.
        settings.findViewById(R.id.clean).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWifiOnlySwitchAppliesToDownloadsAtOnce() throws Exception {
        // Fixes the starting value of the wifi preference so each click has a known direction.
        // From "0", the first click disables downloads without Wi-Fi in UserClient and the second
        // enables them again, each taking effect while the screen is still open.
        SPUtil.getInstance().putString("wifi", "0");
        PersonSettingActivity settings = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        settings.findViewById(R.id.tb_wifi).performClick();
        assertFalse(UserClient.getEnableDownloadWithoutWifi());
        settings.findViewById(R.id.tb_wifi).performClick();
        assertTrue(UserClient.getEnableDownloadWithoutWifi());
    }

    @Test
    public void aboutOffersTheServedNewerVersion() throws Exception {
        PersonSettingActivity settings = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        TextView versionName = settings.findViewById(R.id.tv_version_name_person_setting);
        // The label changes only once the server's version reply is handled, hence the wait before
        // checking the text and the new-version tip.
        assertTrue(until(() -> "新版本 1.0.0".equals(versionName.getText().toString())));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_tip_new_version_person_setting).getVisibility());
        settings.findViewById(R.id.version).performClick();
        // Under Robolectric the click only records an intent; the next screen is built from that
        // intent so it receives the same extras.
        Intent next = shadowOf(settings).getNextStartedActivity();
        UpdateAppActivity about = Robolectric.buildActivity(UpdateAppActivity.class, next).setup().get();
        about.findViewById(R.id.tv_check_update_upate_app).performClick();
        assertTrue(until(() -> "有新版本".equals(((TextView) about.findViewById(R.id.tv_version_state_update_app)).getText().toString())));
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_new_version_upate_app)).getText().toString());
        View download = about.findViewById(R.id.btn_progress_update_app);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // The download button starts AppUpdateService with the served UpdateInfo as its
        // "update_info" extra, whose version code is 100.
        Intent service = shadowOf(about).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals(100, ((UpdateInfo) service.getSerializableExtra("update_info")).getVersion_code());

        // the installed version is the served one: no update offered
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionCode = 100;
        // With the installed code raised to 100, equal to the served code, the same check now
        // reports up to date and hides the download button.
        about.findViewById(R.id.tv_check_update_upate_app).performClick();
        assertTrue(until(() -> "已是最新版本".equals(((TextView) about.findViewById(R.id.tv_version_state_update_app)).getText().toString())));
        assertEquals(View.GONE, download.getVisibility());
    }

    @Test
    public void otherAppsListsTheAndroidApps() throws Exception {
        PersonSettingActivity settings = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        settings.findViewById(R.id.oth_app).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        OtherAppActivity apps = Robolectric.buildActivity(OtherAppActivity.class, next).setup().get();
        ListView list = apps.findViewById(R.id.other_app_listview);
        // The list fills from a server reply, so the test waits until the adapter holds exactly
        // one row.
        assertTrue(until(() -> list.getAdapter().getCount() == 1));
    }

    @Test
    public void personalInformationShowsTheReaderAndLogsOut() throws Exception {
        // Logged in, the personal information screen shows the account name; logging out finishes
        // the screen and clears the login state.
        login();
        PersonMessageActivity info = Robolectric.buildActivity(PersonMessageActivity.class).setup().get();
        assertEquals("reader01", ((TextView) info.findViewById(R.id.tv_account_person_message)).getText().toString());
        info.findViewById(R.id.tv_logout_person_message).performClick();
        assertTrue(info.isFinishing());
        assertFalse(LoginDataUtils.isLoginState());
    }
}
