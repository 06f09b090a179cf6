/*
 * Follows a video talk from its detail screen into the download manager and on to the downloads
 * screen. Storage permissions are granted first, then the detail screen is awaited until its play
 * button and title are in place. Tapping download adds an entry to DownloadManager's list, and
 * with no file served at the video's address the last entry must reach download state 5.
 * MyDownloadActivity must then show one row for each entry of that same list.
 */
package cn.pelrito.memory.main.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;
import cn.pelrito.memory.main.utils.download.DownloadInfo;
import cn.pelrito.memory.main.utils.download.DownloadManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadActivityTest {

    @Rule
    public final MemoryTestSupport.Session session = new MemoryTestSupport.Session();

    @Test
    public void aTalksVideoGoesToTheDownloadsAndAFailedFetchIsMarkedThere() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // data.json: talk 102 is a video; the stand-in server has no file at its address
        Intent intent = new Intent(app, TalkDetailActivity.class).putExtra("ik-takid", 102);
        TalkDetailActivity detail = Robolectric.buildActivity(TalkDetailActivity.class, intent).setup().get();
        MemoryTestSupport.await(() -> detail.findViewById(R.id.video_play_img) != null
                && "父亲的求学路".equals(((android.widget.TextView) detail.findViewById(R.id.talk_title_tv)).getText().toString()));
        detail.findViewById(R.id.fl_download).performClick();

        // The list object is fetched once and then polled, so the wait only sees new entries if
        // the manager adds them to this same list.
        List<DownloadInfo> downloads = DownloadManager.getInstance(app).getDownloadList();
        MemoryTestSupport.await(() -> !downloads.isEmpty() && downloads.get(downloads.size() - 1).getDownloadState() == 5);
        DownloadInfo info = downloads.get(downloads.size() - 1);
        assertEquals("https://files.example/m/102.mp4", info.getUrl());
        assertEquals("父亲的求学路", info.getTitle());

        MyDownloadActivity list = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The count is compared with the whole list, so any entries already in the manager must
        // appear as rows too.
        assertEquals(downloads.size(), rows.getAdapter().getItemCount());
    }
}
