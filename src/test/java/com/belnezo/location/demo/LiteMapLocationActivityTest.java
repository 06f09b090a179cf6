/*
 * Drives the indoor map screen under Robolectric against a local server that runs for the whole
 * class. Each test builds the activity with some set of storage and location permissions, then
 * repeatedly drains the main looper until the page's web view has loaded a URL. The tests reach
 * the page only through the web view's JavaScript interface: they post messages as the page would,
 * and read back the last script the native side evaluated. All tests share one JVM, so the SDK's
 * singletons (GPS provider, locator instance, location config) carry state between tests, and the
 * GPS test resets them first.
 */
package com.belnezo.location.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.velsanix.foundation.api.DXPermissionVerifyHelper;
import com.velsanix.foundation.data.DXLocalDataSource;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.locator.DXBleTriLocator;
import com.velsanix.location.provider.GPSProvider;
import com.velsanix.wktinterface.CordovaFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The indoor map screen as the home screen's "馆区导引" opens it. */
@RunWith(RobolectricTestRunner.class)
public class LiteMapLocationActivityTest {
    /**
     * The server starts once, before any activity is built, because the screen fetches the SDK's
     * config from it before building its page.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * The server is stopped only after the last test, so every test in the class finds it running.
     */
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Walks the view tree depth first and returns the first WebView found, or null if there is
     * none. The location-permission test relies on that null to show that no page was built.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in index order, and the first non-null result from any
                // subtree ends the search.
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The map's page, once its web view has loaded (the SDK's config comes from the server first). */
    private static WebView awaitPage(Activity activity) throws InterruptedException {
        WebView webView = null;
        // Polls up to 200 times with 50 ms sleeps, about 10 s of wall time, because the config
        // arrives from a real server thread. The view is looked up again each round because it may
        // not exist yet. On timeout it returns whatever it last found, which may be null or an
        // unloaded view, so callers assert on the result.
        for (int i = 0; i < 200 && (webView == null || shadowOf(webView).getLastLoadedUrl() == null); i++) {
            Thread.sleep(50);
            // Posted work waits on the main looper until it is drained, so each round runs the
            // tasks that the server's answer queued there.
            idle();
            webView = findWebView(activity.getWindow().getDecorView());
        }
        return webView;
    }

    /**
     * Runs every task currently due on the main looper. Work posted to it from the screen or from
     * other threads does not run until this is called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapLoadsTheBuildingPageAndBackWalksThePageStack() throws Exception {
        // Exercises the bridge end to end: page load, the init handshake, a package download that
        // lands in the local data store, and then two back presses whose outcome depends on the
        // pageCount the page reports.
        Application app = ApplicationProvider.getApplicationContext();
        // Both permission groups are granted up front so the screen never asks and goes straight
        // to the page. The permission tests below grant fewer permissions so that they reach the
        // dialogs.
        shadowOf(app).grantPermissions(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_STORAGE_33);
        shadowOf(app).grantPermissions(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_LOCATION);
        LiteMapLocationActivity activity = Robolectric.buildActivity(LiteMapLocationActivity.class,
                new Intent(app, LiteMapLocationActivity.class)).setup().get();

        // the SDK's config comes from the server before the map builds its page
        WebView webView = awaitPage(activity);
        assertNotNull(webView);
        ShadowWebView page = shadowOf(webView);
        String url = page.getLastLoadedUrl();
        // Only the prefix is checked: a file URL whose name and bdid both carry the building id,
        // with method=initPage. The query continues past this prefix.
        assertTrue(url, url.startsWith("file:///android_crypt_db/MapSDK.bundle/app/navi_app/wechat_newstyle/"
                + "index_B000A11DPJ.html?bdid=B000A11DPJ&platform=android_web&method=initPage&"));

        // exec takes a service, an action, a callback id and a JSON argument array. Registering
        // the listener under callback id "listen" is what later lets native messages reach the
        // page as callbackFromNative("listen", ...) calls.
        CordovaFragment.JsInterface bridge = (CordovaFragment.JsInterface) page.getJavascriptInterface(CordovaFragment.JS_INTERFACE);
        bridge.exec("JSBridge", "addMessageListener", "listen", "[]");
        // pageInitFinished with an empty second element is the page's ready handshake. The looper
        // is drained so the native side has handled it before the download request is sent.
        bridge.exec("JSBridge", "postMessage", "init", "[\"pageInitFinished\",\"\"]");
        idle();

        // the page asks for the building's data: version, zip and MD5 check, then its files go into
        // SQLite where the building's scene reads them
        bridge.exec("JSBridge", "postMessage", "data", "[\"downloadPackage\",\"%7B%22bdid%22%3A%22B000A11DPJ%22%7D\"]");
        // The data source is read with a key made of the root path, the building's path from
        // AppConfig, and the file name. The assertion below checks that the building's navigation
        // file was stored under that key.
        String ioNavi = AppConfig.getInstance().mRootPath
                + AppConfig.getInstance().getBuildingInfoByBDID("B000A11DPJ").getPath() + "/io_navi.json";
        // Completion shows only in the script the native side evaluates into the page.
        // String.valueOf turns a not-yet-set null into the text "null", so contains() cannot throw
        // while the test waits.
        for (int i = 0; i < 200 && !String.valueOf(page.getLastEvaluatedJavascript()).contains("\"method\":\"onPackageDownloaded\""); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(page.getLastEvaluatedJavascript().contains("\"method\":\"onPackageDownloaded\""));
        // startFloorId B1 proves the building's file content reached the data store, not merely
        // that the callback fired.
        assertTrue(DXLocalDataSource.getInstance().getDataString(ioNavi).contains("\"startFloorId\":\"B1\""));

        // back goes to the page, which still has a page under the current one
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back is a full down-and-up press on the activity, not on the web view.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        String js = page.getLastEvaluatedJavascript();
        // The screen does not close on its own here. It asks the page to go back by sending a
        // goBack message through the "listen" callback, and callback index 1 is the first call
        // from native.
        assertTrue(js, js.startsWith("cordova.callbackFromNative(\"listen\",true,1,[{") && js.contains("\"method\":\"goBack\""));
        // The page answers with its page count. With 2 pages it has stepped back itself, so the
        // activity must stay open.
        bridge.exec("JSBridge", "postMessage", "back", "[\"realGoBackCallback\",\"%7B%22pageCount%22%3A2%7D\"]");
        idle();
        assertFalse(activity.isFinishing());

        // at the first page, back closes the screen
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A pageCount of 1 means the page is at its first page, so the screen finishes instead of
        // staying open.
        bridge.exec("JSBridge", "postMessage", "back", "[\"realGoBackCallback\",\"%7B%22pageCount%22%3A1%7D\"]");
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Turned, the screen is made again from its saved state and builds its map again. */
    @Test
    public void aRecreatedScreenShowsTheMapAgain() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_STORAGE_33);
        shadowOf(app).grantPermissions(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_LOCATION);
        ActivityController<LiteMapLocationActivity> controller = Robolectric.buildActivity(LiteMapLocationActivity.class,
                new Intent(app, LiteMapLocationActivity.class)).setup();
        assertNotNull(awaitPage(controller.get()));

        // recreate() tears the activity down and rebuilds it from saved state. controller.get()
        // then returns the new instance, so the page is awaited on it and not on the old one.
        controller.recreate();
        WebView webView = awaitPage(controller.get());
        assertNotNull(webView);
        // A loaded URL on the new web view shows the map page was built again, not just that a
        // view exists.
        assertNotNull(shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * A GPS fix picks the building nearest to it and its location data loads; the native location
     * engine isn't here: the location stops and the map stays open. Opened again, a fix at another
     * building picks that one.
     */
    @Test
    public void aGpsFixPicksTheNearestBuildingAndStopsWithoutTheNativeEngine() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_STORAGE_33);
        shadowOf(app).grantPermissions(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_LOCATION);
        // one JVM runs every test: the SDK's singletons may hold another test's BLE provider, method and building
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DXLocationConfig.getInstance().mIndoorLocationMethod = "ble_tri"; // a new process's
        // With the static instance cleared, the next getInstance call builds a fresh locator, so
        // mBdid reflects only this test's pick.
        ReflectionHelpers.setStaticField(DXBleTriLocator.class, "mInstance", null);
        GPSProvider.getInstance().mOutterHandlers.clear(); // nor other tests' locators, which would stop the location
        // WGS-84 fixes that the provider turns into GCJ-02 116.3246,39.9437 (9 m from B000A11DPJ's centre,
        // 183 m from B000A11DJ3's) and 116.3300,39.9501 (14 m from B000A11DJL's; stubs/server/indoor-map.json)
        double[][] fixes = {{116.3184834, 39.9424054}, {116.3238704, 39.9487949}};
        // Index-aligned with fixes: nearest[n] is the building expected for fixes[n].
        String[] nearest = {"B000A11DPJ", "B000A11DJL"};
        // Each round opens a fresh activity. The second round shows that a new opening picks again
        // rather than keeping the first building.
        for (int n = 0; n < fixes.length; n++) {
            LiteMapLocationActivity activity = Robolectric.buildActivity(LiteMapLocationActivity.class,
                    new Intent(app, LiteMapLocationActivity.class)).setup().get();
            // the location starts as the map's page does
            awaitPage(activity);
            // The provider is enabled only after the page is up, and not synchronously, so it is
            // polled like the page.
            for (int i = 0; i < 200 && !GPSProvider.getInstance().isEnable(); i++) {
                Thread.sleep(50);
                idle();
            }
            assertTrue(GPSProvider.getInstance().isEnable());

            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLongitude(fixes[n][0]);
            fix.setLatitude(fixes[n][1]);
            fix.setAccuracy(8f);
            fix.setTime(System.currentTimeMillis());
            // the provider's system listener (set up once per JVM) passes a fix 2 s after the last it got, on any test's clock
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + TimeUnit.HOURS.toNanos(1 + n));
            // the provider listens on the location service of the context it was first given
            LocationManager lm = (LocationManager) GPSProvider.getInstance().mContext.getSystemService(Context.LOCATION_SERVICE);
            // The fix is injected into that same LocationManager's shadow, so it reaches the
            // provider's listener and not a manager from this activity's context.
            shadowOf(lm).simulateLocation(fix);
            // The loop waits for the provider to disable itself. It does so once the picked
            // building's location data has loaded and no native engine can take over.
            for (int i = 0; i < 200 && GPSProvider.getInstance().isEnable(); i++) {
                Thread.sleep(50);
                idle();
            }
            assertFalse(GPSProvider.getInstance().isEnable());
            // The stopped location leaves the map open: the screen is not finishing.
            assertFalse(activity.isFinishing());
            // the location stops once the picked building's location data has loaded
            assertEquals(nearest[n], ReflectionHelpers.getField(DXBleTriLocator.getInstance(), "mBdid"));
        }
    }

    /** Opens the screen and answers the system's permission dialog, which must ask for these, "deny". */
    private static LiteMapLocationActivity openDenying(String[] permissions) {
        Application app = ApplicationProvider.getApplicationContext();
        LiteMapLocationActivity activity = Robolectric.buildActivity(LiteMapLocationActivity.class,
                new Intent(app, LiteMapLocationActivity.class)).setup().get();
        // Drains the looper so the permission request has been started before it is read back.
        idle();

        // Robolectric records the permission request as an activity started for result, with the
        // names as an extra. Reading it back checks exactly which permissions were asked and in
        // what order.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(permissions, asked);
        // Every asked permission is denied. The results array has one entry per name, and it is
        // sent back with the same names array, shaped like the system dialog's answer.
        int[] results = new int[asked.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // The denial is handled in posted work, so the looper is drained before the caller looks
        // for the dialog.
        idle();
        return activity;
    }

    @Test
    public void withoutStoragePermissionTheScreenExplainsAndCloses() {
        // target SDK 34: the media permissions are the storage asked for
        LiteMapLocationActivity activity = openDenying(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_STORAGE_33);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message must name the storage permission, which separates this case from
        // the location dialog.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("文件存储权限"));
        // The negative button is the only action taken. Clicking it finishes the screen without a
        // second permission request.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutLocationPermissionTheScreenOffersTheSettingsAndCloses() {
        Application app = ApplicationProvider.getApplicationContext();
        // Storage is granted so that only the location group is asked. The assertArrayEquals
        // inside openDenying checks that.
        shadowOf(app).grantPermissions(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_STORAGE_33);
        LiteMapLocationActivity activity = openDenying(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_LOCATION);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("GPS"));
        // No web view exists: without location permission the page is never built.
        assertNull(findWebView(activity.getWindow().getDecorView()));
        // The positive button opens this app's details screen in system settings, addressed by a
        // package: URI, and the screen finishes as well.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
        assertTrue(activity.isFinishing());
    }
}
