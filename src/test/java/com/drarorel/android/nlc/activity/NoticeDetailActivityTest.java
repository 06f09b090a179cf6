/*
 * Opens NoticeDetailActivity for a notice id and waits for the server's answer to fill the content
 * view. It then checks what a known notice and an unknown id show.
 */
package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.nlc.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** A notice's detail, opened with the extras the notice list passes, on the stand-in server's notices. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static TextView open(String noticeid) throws InterruptedException {
        // Only noticeid changes between the tests; the other extras are the list's fixed values.
        Intent intent = new Intent().putExtra("noticeid", noticeid).putExtra("currentPage", 1)
                .putExtra("position", 0).putExtra("type", "list");
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        TextView content = detail.findViewById(R.id.content);
        // Polls at most 200 times with a 25 ms pause, about 5 seconds, and stops as soon as the
        // content has text. Idling the main looper each round lets the answer posted from the
        // network thread reach the view. If time runs out, the helper returns the empty view and
        // the assertions fail.
        for (int i = 0; i < 200 && content.length() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return content;
    }

    @Test
    public void showsTheNoticesTitleDateAndText() throws Exception {
        TextView content = open("t201");
        // title and time sit in the same window, so they are found from the content's root view.
        View root = content.getRootView();
        assertEquals("1月1日闭馆一天。", content.getText().toString());
        assertEquals("元旦闭馆通知", ((TextView) root.findViewById(R.id.title)).getText().toString());
        assertEquals("2026-12-10", ((TextView) root.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void anUnknownNoticeShowsTheFailureAndNoTitle() throws Exception {
        TextView content = open("t999");
        // The text is the assertion's message, so a failure shows what the screen printed instead
        // of the 404.
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("404"));
        // A failed load leaves the title empty.
        assertEquals(0, ((TextView) content.getRootView().findViewById(R.id.title)).length());
    }
}
