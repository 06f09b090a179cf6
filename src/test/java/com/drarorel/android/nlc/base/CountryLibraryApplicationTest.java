package com.drarorel.android.nlc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.bean.ViewPageBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CountryLibraryApplicationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * At start the app reads the server's feature switches (the stand-in turns on recommendations,
     * invoices, the online reader card and the year report), which the tabs then show, and the
     * resource kinds with their channels, which the catalogue shows as tabs.
     */
    @Test
    public void startReadsTheServersFeatureSwitches() throws Exception {
        CountryLibraryApplication app = ApplicationProvider.getApplicationContext();
        // The statics are zeroed so the loop below can tell when a fresh answer has set them.
        CountryLibraryApplication.recommend = 0;
        CountryLibraryApplication.invoice = 0;
        CountryLibraryApplication.aleph_online = 0;
        CountryLibraryApplication.yearReport = 0;
        CountryLibraryApplication.listConfig = null;
        // Runs start-up again, so a new request goes out after the reset.
        app.onCreate();
        // Waits at most 10 s. On timeout the loop simply ends and the asserts report what is
        // missing.
        long end = System.currentTimeMillis() + 10000;
        // the start-up's own request may still be landing: all four come back from this one
        while ((CountryLibraryApplication.recommend + CountryLibraryApplication.invoice
                + CountryLibraryApplication.aleph_online + CountryLibraryApplication.yearReport < 4
                || CountryLibraryApplication.listConfig == null) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(1, CountryLibraryApplication.recommend);
        assertEquals(1, CountryLibraryApplication.invoice);
        assertEquals(1, CountryLibraryApplication.aleph_online);
        assertEquals(1, CountryLibraryApplication.yearReport);
        // Index 0 is the book kind: type 0, openable, with its channels in server order.
        ViewPageBean books = CountryLibraryApplication.listConfig.get(0);
        assertEquals(0, books.type);
        assertTrue(books.canOpen);
        assertEquals(Arrays.asList("文学", "历史"), Arrays.asList(books.data.get(0).name, books.data.get(1).name));
        assertEquals("literature", books.data.get(0).realname);
        assertEquals(3, CountryLibraryApplication.listConfig.size());
    }
}
