/*
 * Builds ScanActivity with a desktop QR token and an access token the sign-on server does not
 * know. It presses the confirm button and waits for the tip text to change. It then checks that
 * the screen stays open and that the server's stored QR record keeps its status.
 */
package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** Confirming a desktop QR login with a token the sign-on server no longer knows keeps the code unconfirmed. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aStaleAccessTokenIsRefused() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ScanActivity.class)
                .putExtra("access_token", "no-such-token").putExtra("token", "QR-DESK-0002");
        ScanActivity a = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        TextView tip = a.findViewById(R.id.tv_scan_tip);
        // The tip's starting text is kept so the loop can stop as soon as the screen writes a new
        // one.
        String before = tip.getText().toString();
        a.findViewById(R.id.btn_scan_login).performClick();
        // Up to 300 rounds of 20 ms, about 6 seconds, idling the main looper so the answer from
        // the network thread is shown.
        for (int i = 0; i < 300 && before.equals(tip.getText().toString()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("授权已失效，请重新登录", tip.getText().toString());
        assertFalse(a.isFinishing());
        // The record is looked up by its qrcode field in accountQrCodes; status new means the
        // refused confirm changed nothing.
        assertEquals("new", server.store().find("accountQrCodes", "qrcode", "QR-DESK-0002").getString("status"));
    }
}
