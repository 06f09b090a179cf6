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
import com.drarorel.android.nlc.manager.UpdateServer;
import com.drarorel.android.nlc.update.AppUpdateUtil;
import com.drarorel.android.nlc.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateServiceTest {

    /**
     * The update download runs in its service, started as the update screen starts it: the served
     * file is fetched, progress goes out up to 100, and a file that is not this app's signed
     * package is thrown away instead of being installed.
     */
    @Test
    public void downloadsTheServedApkAndDropsOneThatIsNotThisApp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        UpdateInfo info = new UpdateInfo();
        info.setVersion_code(2);
        info.setVersion_name("2.0");
        info.setUrl("http://downloads.example/app/nlc.apk");
        File apk = AppUpdateUtil.getNewApk(info);
        final List<String> progress = new ArrayList<>();
        // Registered as the update screen registers it.
        app.registerReceiver(new UpdateProgressReceiver(new UpdateProgressReceiver.ProgressUpdateCallBack() {
            @Override
            public void onProgressUpdate(String value) {
                progress.add(value);
            }
        }), new IntentFilter(UpdateProgressReceiver.ACTION_UPDATE_PROGRESS));
        try (UpdateServer server = new UpdateServer()) {
            server.apk = new byte[5000];
            CheckUpdateManager.getInstance().startAppUpdateService(app, info);
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(AppUpdateService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(AppUpdateService.class, started).create().startCommand(0, 1);

            long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
            while ((!progress.contains("100.00") || apk.exists()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            }
        }
        assertTrue(progress.toString(), progress.contains("100.00"));
        assertEquals(5000L, SPUtil.getInstance().getLong("new_app_total_length"));
        assertFalse(apk.exists());
    }
}
