/*
 * Starts MuPDFActivity on an empty temporary file named like a PDF and expects the reader to give
 * up. It must finish and show the toast asking the user to delete the file and download it again.
 * The main looper is pumped until the activity finishes or five seconds pass.
 */
package com.bratevel.pdfreadlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** PDF magazine reader, started with the extras PDFReadLib.openReaderPdfActivity puts. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MuPDFActivityTest {

    /**
     * The rule creates a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFileThatCannotBeOpenedShowsTheRedownloadToastAndCloses() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // newFile creates a zero-byte file, which cannot be opened as a PDF.
        File pdf = tmp.newFile("m1.pdf");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MuPDFActivity.class);
        intent.putExtra("magId", "m1");
        intent.putExtra("title", "Issue 1");
        intent.putExtra("path", pdf.getPath());
        intent.putExtra("isBratevel", true);
        intent.putExtra("hasTuwen", false);
        MuPDFActivity activity = Robolectric.buildActivity(MuPDFActivity.class, intent).setup().get();
        // the file is opened on the pool, the result posted back to the main thread
        long end = System.currentTimeMillis() + 5000;
        // Real sleeps give the background open time to finish, and idle runs the result it posts
        // to the main thread.
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Finishing is asserted separately, because the loop also ends at the five-second
        // deadline.
        assertTrue(activity.isFinishing());
        assertEquals("文件无法打开，删除后重新下载！", ShadowToast.getTextOfLatestToast());
    }
}
