package com.drarorel.android.nlc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.bean.UpdateInfo;
import com.drarorel.android.nlc.broadcast.UpdateProgressReceiver;
import com.drarorel.android.nlc.manager.CheckUpdateManager;
import com.drarorel.android.nlc.update.AppUpdateUtil;
import com.drarorel.android.nlc.utils.SPUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static UpdateInfo release(int code, String url) {
        UpdateInfo info = new UpdateInfo();
        info.setVersion_code(code);
        info.setVersion_name(code + ".0");
        info.setUrl(url);
        return info;
    }

    /**
     * Starts the download as the update screen does (its progress receiver registered, the
     * service started through CheckUpdateManager), and waits until the progress reaches 100 and
     * the file is gone. Returns the progress texts.
     */
    private static List<String> download(UpdateInfo info) {
        Application app = ApplicationProvider.getApplicationContext();
        final List<String> progress = new ArrayList<>();
        app.registerReceiver(new UpdateProgressReceiver(new UpdateProgressReceiver.ProgressUpdateCallBack() {
            @Override
            public void onProgressUpdate(String value) {
                progress.add(value);
            }
        }), new IntentFilter(UpdateProgressReceiver.ACTION_UPDATE_PROGRESS));
        CheckUpdateManager.getInstance().startAppUpdateService(app, info);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AppUpdateService.class, started).create().startCommand(0, 1);
        File apk = AppUpdateUtil.getNewApk(info);
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while ((!progress.contains("100.00") || apk.exists()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return progress;
    }

    /**
     * The update download runs in its service: the stand-in's release package (4096 bytes) is
     * fetched, progress goes out up to 100, and a file that is not this app's signed package is
     * thrown away, not installed.
     */
    @Test
    public void downloadsTheServedApkAndDropsOneThatIsNotThisApp() {
        UpdateInfo info = release(100, "https://app.library.example/apkupdate/nlc-1.0.0.apk");
        List<String> progress = download(info);
        assertTrue(progress.toString(), progress.contains("100.00"));
        assertEquals(4096L, SPUtil.getInstance().getLong("new_app_total_length"));
        assertFalse(AppUpdateUtil.getNewApk(info).exists());
    }

    /** A partly downloaded package is resumed from its end when the full length is known. */
    @Test
    public void resumesAPartialDownloadFromWhereItStopped() throws Exception {
        UpdateInfo info = release(3, "http://downloads.example/app/nlc3.apk");
        try (FileOutputStream out = new FileOutputStream(AppUpdateUtil.getNewApk(info))) {
            out.write(new byte[2000]);
        }
        SPUtil.getInstance().putLong("new_app_total_length", 5000L);
        List<String> progress;
        try (RangeApkServer server = new RangeApkServer()) {
            server.apk = new byte[5000];
            progress = download(info);
            assertEquals("bytes=2000-5000", server.lastRange);
        }
        assertEquals("60.48", progress.get(0)); // (2000 + 1024) of 5000 bytes
        assertTrue(progress.contains("100.00"));
    }

    /** Restarted by the system with no intent after its process died, the service stops instead of crashing. */
    @Test
    public void aRestartWithoutAnIntentStopsTheService() {
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class).create().get();
        assertEquals(android.app.Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** A tap on the notification's pause button that reaches a service whose download has ended (it carries no update info) stops it instead of crashing. */
    @Test
    public void aPauseTapAfterTheDownloadEndedStopsTheService() {
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class).create().get();
        Intent pause = new Intent(ApplicationProvider.getApplicationContext(), AppUpdateService.class)
                .putExtra(AppUpdateService.KEY_ACTION_CODE, AppUpdateService.ACTIION_CODE_PAUSE_CONTINUE);
        assertEquals(android.app.Service.START_NOT_STICKY, service.onStartCommand(pause, 0, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** A download that has ended (here the served package is not this app's) stops the service and takes its notification down. */
    @Test
    public void anEndedDownloadStopsTheService() {
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), AppUpdateService.class)
                .putExtra("update_info", release(101, "https://app.library.example/apkupdate/nlc-1.0.0.apk"));
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class, start).create().startCommand(0, 1).get();
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
