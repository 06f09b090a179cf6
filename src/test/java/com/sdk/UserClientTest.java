package com.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ui.reader.activity.MagArticleReaderActivity;
import com.mellalix.readsdk.utils.SPUtil;
import com.sdk.callback.RequestCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserClientTest {

    /**
     * Each callback adds one entry, so the size counts finished requests. Failures are stored as
     * "code:message".
     */
    private final List<String> results = new ArrayList<>();

    private final RequestCallback<String> callback = new RequestCallback<String>() {
        @Override
        public void onSuccess(String result) {
            results.add(result);
        }

        @Override
        public void onFailed(int code, String message) {
            results.add(code + ":" + message);
        }
    };

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    /**
     * Saves a download row directly. The same id fills both id arguments, and the name "res" + id
     * is checked later.
     */
    private static void download(long userId, long resId, int resType, int status) {
        DownloadEty ety = new DownloadEty(SPUtil.getSiteId(), userId, resId, resId, status);
        ety.setResType(resType);
        ety.setResName("res" + resId);
        ety.save();
    }

    @Test
    public void hostLogsInAndRecordsAShare() throws Exception {
        Context context = ReadSdkStart.start();
        UserClient.login("reader01", "secret01", "", "0000", callback);
        assertTrue(ReadSdkStart.await(() -> results.size() == 1));
        assertEquals("登录成功", results.get(0));
        // A successful login leaves a positive user id in SPUtil.
        assertTrue(SPUtil.getUserId() > 0);

        // Two shares of one resource. Either answer may come back second, so both are checked for
        // shareNum 2.
        UserClient.addShare(context, 1, 501, 20, "红楼梦", "一部小说", "http://m.readsdk.example/share/501", "", "", callback);
        UserClient.addShare(context, 1, 501, 40, "红楼梦", "一部小说", "http://m.readsdk.example/share/501", "", "", callback);
        assertTrue(ReadSdkStart.await(() -> results.size() == 3));
        assertTrue(results.toString(), results.get(1).contains("\"shareNum\":2") || results.get(2).contains("\"shareNum\":2"));
    }

    @Test
    public void aLoginWhileAReaderIsOpenStartsTheReaderAgain() throws Exception {
        Context context = ReadSdkStart.start();
        // a magazine article's reader keeps its intent for a login that its text may ask for
        ActivityController<MagArticleReaderActivity> reader = Robolectric.buildActivity(MagArticleReaderActivity.class,
                new Intent().putExtra("resId", 60201L).putExtra("resName", "春日读书记")).setup();
        try {
            UserClient.login("reader01", "secret01", "", "0000", callback);
            assertTrue(ReadSdkStart.await(() -> results.size() == 1));
            // started from the SDK's application context, so in a new task
            Intent again = shadowOf((Application) context).getNextStartedActivity();
            assertEquals(MagArticleReaderActivity.class.getName(), again.getComponent().getClassName());
            // Masks out the other flags; only FLAG_ACTIVITY_NEW_TASK has to be set.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
            // Restarting the reader doesn't add a second callback result.
            assertEquals(Collections.singletonList("登录成功"), results);
        } finally {
            reader.pause().stop().destroy();   // the reader lets go of its intent
        }
    }

    @Test
    public void aShareWithoutLoginIsRefused() throws Exception {
        Context context = ReadSdkStart.start();
        // Logs out first, so the refusal doesn't depend on a login left by another test.
        UserClient.logout();
        UserClient.addShare(context, 1, 501, 20, "红楼梦", "一部小说", "http://m.readsdk.example/share/501", "", "", callback);
        assertTrue(ReadSdkStart.await(() -> results.size() == 1));
        // Only the code 2012 is pinned; the message after it is not.
        assertTrue(results.get(0), results.get(0).startsWith("2012:"));
    }

    @Test
    public void hostReadsTheUsersDownloadsAndTheWifiSetting() throws Exception {
        ReadSdkStart.start();
        SPUtil.setUserId(7);
        download(7, 11, 4, 2);
        download(7, 12, 4, 1);
        download(7, 13, 2, 2);
        download(8, 14, 4, 2);

        // Of the four rows, only 11 is user 7, type 4 and status 2. User 8's row and the type 2
        // row stay out.
        List<DownloadEty> finished = UserClient.getDownloadData(1, 4);
        assertEquals(1, finished.size());
        assertEquals(11, finished.get(0).getResId());
        assertEquals("res11", finished.get(0).getResName());
        assertEquals(12, UserClient.getDownloadData(2, 0).get(0).getResId());

        // Off until set, and the setter's value is read back.
        assertFalse(UserClient.getEnableDownloadWithoutWifi());
        UserClient.setEnableDownloadWithoutWifi(true);
        assertTrue(UserClient.getEnableDownloadWithoutWifi());
    }
}
