package com.mellalix.readsdk.utils.bury;

import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.utils.SPUtil;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Viewing a channel posts one record to the collector, carrying the page, the site id, the user id
 * and the client id.
 */
@RunWith(RobolectricTestRunner.class)
public class BuryUtilTest {

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    @Test
    public void viewingAChannelSendsItsPageToTheCollector() throws Exception {
        ReadSdkStart.start();
        // Set before the call, so the record carries uid 10000.
        SPUtil.setUserId(10000);
        // The server's stored sdkCollect records, read live so the wait below sees the new record.
        List<JSONObject> collected = StandInServer.start().store().table("sdkCollect");
        BuryUtil.addBuryByType(3001, NavigationValue.VALUE_FIND_READ);
        assertTrue(ReadSdkStart.await(() -> !collected.isEmpty()));
        JSONObject record = collected.get(0);
        // The page name followed by the navigation relation id 3001 as a query parameter.
        assertEquals("findread.html?navRelationId=3001", record.getString("lh"));
        assertEquals("1690", record.getString("siteId"));
        assertEquals("10000", record.getString("uid"));
        // The client id is the SDK's own UUID.
        assertEquals(ReadUIKit.getUUID(), record.getString("cid"));
    }
}
