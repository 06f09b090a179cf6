/*
 * Builds an article pack zip on disk at the path ConstantUtil gives for tw plus the magazine id,
 * then opens NewReaderActivity on it with flag 3. pack writes the zip. open starts the activity
 * and pumps the main looper until the title view appears or the activity finishes. One test waits
 * further for the web view content; the other expects the reader to finish when no pack exists.
 */
package com.bratevel.common.reader.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.NewReaderActivity;
import com.bratevel.phone.util.ConstantUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A downloaded article pack (zip tw<magId>: index.json and one json per article), opened as the shelf opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OfflinePackTest {

    /**
     * Entries alternate between a name and its content, so an odd-length array throws
     * ArrayIndexOutOfBoundsException at entries[i + 1]; each content is written as UTF-8.
     */
    private static void pack(String magId, String... entries) throws Exception {
        File zip = new File(ConstantUtil.getArtcleFileNamePath("tw" + magId));
        // The parent directory may not exist yet on a fresh storage root, so it is created first.
        zip.getParentFile().mkdirs();
        // try-with-resources closes the stream, which finishes the zip, before the reader opens
        // the file.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
    }

    private static NewReaderActivity open(String magId) throws Exception {
        Intent it = new Intent(ApplicationProvider.getApplicationContext(), NewReaderActivity.class);
        it.putExtra("magId", magId);
        it.putExtra("flag", 3);
        NewReaderActivity act = Robolectric.buildActivity(NewReaderActivity.class, it).setup().get();
        // Waits at most 500 rounds of a 20 ms sleep plus 50 ms of looper time, stopping early once
        // the activity finishes or the title view exists. A title view that never appears is not
        // an error here.
        for (int i = 0; i < 500 && !act.isFinishing() && act.findViewById(R.id.reader_content_textview_title) == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return act;
    }

    @Test
    public void theFirstArticleOfThePackIsShown() throws Exception {
        // Storage is marked mounted before the pack is written and opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // index.json lists two articles but only a1.json is packed, and the reader is expected to
        // show a1, the first.
        pack("m5", "index.json", "{\"status\":1,\"data\":[{\"aId\":\"a1\",\"title\":\"Harbour lights\"},{\"aId\":\"a2\",\"title\":\"Tides\"}]}",
                "a1.json", "{\"status\":1,\"data\":{\"articleId\":\"a1\",\"title\":\"Harbour lights\",\"content\":\"<p>Boats at dusk</p>\"}}");
        Activity act = open("m5");
        assertFalse(act.isFinishing());
        // The title can appear before the article body, so the test waits separately until the web
        // view has received data through loadDataWithBaseURL.
        for (int i = 0; i < 500 && Shadows.shadowOf((WebView) act.findViewById(R.id.reader_content_webview)).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("Harbour lights", ((TextView) act.findViewById(R.id.reader_content_textview_title)).getText().toString());
        WebView web = act.findViewById(R.id.reader_content_webview);
        // Only containment is checked, since the article's HTML reaches the web view inside
        // whatever page the reader builds around it.
        assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Boats at dusk"));
    }

    @Test
    public void aMissingPackClosesTheReader() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // No zip is written for m404, so open returns as soon as the reader finishes.
        assertTrue(open("m404").isFinishing());
    }
}
