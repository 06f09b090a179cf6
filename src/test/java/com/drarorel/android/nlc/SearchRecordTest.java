/*
 * Stores search terms under a type key through SearchRecordUtil in the application's context, then
 * reads and clears them.
 */
package com.drarorel.android.nlc;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.utils.SearchRecordUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchRecordTest {

    @Test
    public void searchHistoryKeepsNewestFirstWithoutRepeats() {
        Context context = ApplicationProvider.getApplicationContext();
        SearchRecordUtil.putRecord(context, "history", "opac");
        SearchRecordUtil.putRecord(context, "maps", "opac");
        // Repeating a term moves it to the front instead of adding it twice, giving [history,
        // maps].
        SearchRecordUtil.putRecord(context, "history", "opac");
        assertEquals(Arrays.asList("history", "maps"), SearchRecordUtil.getRecord(context, "opac"));
        // A key with no records yields an empty list, not null.
        assertTrue(SearchRecordUtil.getRecord(context, "other").isEmpty());
        // Clearing removes only the opac key's records.
        SearchRecordUtil.clearRecord(context, "opac");
        assertTrue(SearchRecordUtil.getRecord(context, "opac").isEmpty());
    }
}
