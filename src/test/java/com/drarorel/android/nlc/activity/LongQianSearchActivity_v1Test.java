package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.utils.MediaSourceUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LongQianSearchActivity_v1Test {

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    /**
     * Searching the books (the catalogue's search, tab 1) lists the server's matching books with
     * their count, and a result opens its detail page.
     */
    @Test
    public void bookSearchListsMatchesAndOpensOne() throws Exception {
        // the image loader is set up at the program's start (the guide's reader SDK init)
        com.mellalix.readsdk.utils.image.ImageLoaderUtil.init(ApplicationProvider.getApplicationContext());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LongQianSearchActivity_v1.class)
                .putExtra("type", 1).putExtra("content", "红楼");
        LongQianSearchActivity_v1 search = Robolectric.buildActivity(LongQianSearchActivity_v1.class, intent).setup().get();
        TextView count = search.findViewById(R.id.tv_count);
        // The count label is set only when results arrive. The test waits for its prefix, then
        // checks the whole text for a single match.
        ReaderTestSupport.await(() -> count.getText().toString().startsWith("共有"));
        assertEquals("共有1条信息", count.getText().toString());
        ListView list = search.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ElectronicResourcesDetailsBookActivity.class.getName(), detail.getComponent().getClassName());
    }

    /**
     * The channel manager lists the channels of a type that the app's start read from the server; a
     * long press moves one to the front and keeps that order, and leaving reports the change to the
     * catalogue (result 21).
     */
    @Test
    public void channelManagerReordersAndReports() throws Exception {
        // The app's start fills listConfig in the background, and the channel screen reads its
        // channels from it.
        ReaderTestSupport.await(() -> CountryLibraryApplication.listConfig != null);
        // Clearing the saved order for type 0 makes the screen start from the server's order.
        MediaSourceUtils.putSpString(0, "");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ChangeChannelActivity.class).putExtra("type", 0);
        ChangeChannelActivity channels = Robolectric.buildActivity(ChangeChannelActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = channels.findViewById(R.id.lv_channels);
        assertEquals(2, list.getAdapter().getCount());

        // A long press on position 1 moves that channel to the front.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals("历史", list.getAdapter().getItem(0));
        // The new order is also saved: history now comes before literature in the stored string
        // for type 0.
        assertEquals(true, MediaSourceUtils.getSpString(0).indexOf("history") < MediaSourceUtils.getSpString(0).indexOf("literature"));

        // A click leaves the screen and reports result 21, with isMove set and the clicked index.
        shadowOf(list).performItemClick(0);
        assertEquals(21, shadowOf(channels).getResultCode());
        assertEquals(true, shadowOf(channels).getResultIntent().getBooleanExtra("isMove", false));
        assertEquals(0, shadowOf(channels).getResultIntent().getIntExtra("index", -1));
    }
}
