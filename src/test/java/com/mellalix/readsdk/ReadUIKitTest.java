/*
 * Checks the reader SDK's start-up against StandInServer, which the class starts before its tests
 * and stops after them. The first test waits until the start has loaded the site info and
 * navigation list into ReadCache, then checks the stored site id, the download queue and the image
 * and download folders. The second cuts the server off and makes a navigation request, expecting
 * the list from the stored record and then the HTTP error code on the same callback.
 */
package com.mellalix.readsdk;

import com.mellalix.readsdk.download.download.DownloadManger;
import com.mellalix.readsdk.ety.SiteNavEty;
import com.mellalix.readsdk.http.action.SiteAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.http.callback.ResultCode;
import com.mellalix.readsdk.utils.SDcardUtil;
import com.mellalix.readsdk.utils.SPUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadUIKitTest {

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    @Test
    public void startUpLoadsSiteAndNavigationAndPreparesFoldersAndDownloads() throws Exception {
        // Both cache fields are cleared first, so the await below passes only once this start has
        // loaded them again, not on values left by an earlier test in the same process.
        ReadCache.setSiteNavEties(null);
        ReadCache.setSiteInfo(null);
        ReadSdkStart.start();
        assertTrue(ReadSdkStart.await(() -> ReadCache.getSiteNavEties() != null && ReadCache.getSiteInfo() != null));
        List<SiteNavEty> navs = ReadCache.getSiteNavEties();
        assertEquals(6, navs.size());
        assertEquals("findread.html", navs.get(0).getOpenUrl());
        assertEquals("findPic.html", ReadCache.getFromNavigationId(143).getOpenUrl());
        assertEquals(3143L, (long) ReadCache.getFromNavigationId(143).getNavRelationId());
        assertEquals(1, ReadCache.getSiteInfo().getResCommentFlag());

        // The site id read back from SPUtil must equal the value ReadSdkStart passed to
        // ReadUIKit.init.
        assertEquals(ReadSdkStart.SITE_ID, SPUtil.getSiteId());
        assertNotNull(DownloadManger.getDownloadQueueInstance());
        assertTrue(new File(SDcardUtil.getImageDir()).isDirectory());
        assertTrue(new File(SDcardUtil.getDownloadDir()).isDirectory());
    }

    @Test
    public void aCachedAnswerIsServedFirstAndAFailedRequestStillReportsTheError() throws Exception {
        ReadCache.setSiteNavEties(null);
        Context context = ReadSdkStart.start();
        // the list may come from an earlier test's cache record while the start's own request still
        // runs: that request is answered and its record written before the server goes
        assertTrue(ReadSdkStart.await(() -> ReadCache.getSiteNavEties() != null && ReadSdkStart.answered()));
        // With the server gone, the request can only fail over the network, so a list that still
        // reaches onSuccess must come from the record written earlier.
        StandInServer.stop();
        List<Object> results = new ArrayList<>();
        try {
            SiteAction.qrySiteNavList(context, 2, new ObjectCallback<List<SiteNavEty>>() {
                @Override
                public void onSuccess(List<SiteNavEty> object) {
                    results.add(object);
                }

                @Override
                public void onError(int code, String message) {
                    results.add(code);
                }
            });
            // Two results are awaited, the cached list first and then the error code, and the
            // index checks below depend on that order.
            assertTrue(ReadSdkStart.await(() -> results.size() == 2));
            assertEquals(6, ((List<?>) results.get(0)).size());
            assertEquals(ResultCode.HTTP_ERROR_CODE, results.get(1));
        } finally {
            // The server is restarted even when an assertion fails, because the other test in this
            // class may run after this one and needs it running.
            StandInServer.start();
        }
    }
}
