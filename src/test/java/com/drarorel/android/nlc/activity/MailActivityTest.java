/*
 * Tests the mail screen without the network: a JSON string whose rows array holds two entries,
 * each with tittle and content, goes straight into parseData. The lv_mail list must then hold
 * exactly two rows, and clicking one must start MailDetailActivity.
 */
package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.drarorel.android.nlc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The library's mails: a page of mails is listed, and a tapped mail opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MailActivityTest {

    @Test
    public void aPageOfMailsIsListedAndATappedOneOpens() {
        MailActivity mail = Robolectric.buildActivity(MailActivity.class).setup().get();
        mail.parseData("{\"rows\":[{\"tittle\":\"闭馆通知\",\"content\":\"本周一闭馆。\"},{\"tittle\":\"还书提醒\",\"content\":\"请按时还书。\"}]}");
        ListView list = mail.findViewById(R.id.lv_mail);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second of the two parsed rows, so the click lands on a real row and
        // not past the end of the list.
        shadowOf(list).performItemClick(1);
        assertEquals(MailDetailActivity.class.getName(), shadowOf(mail).getNextStartedActivity().getComponent().getClassName());
    }
}
