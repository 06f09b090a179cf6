/*
 * Exercises the SDK's download path under Robolectric, with StandInServer running for the class.
 * Download rows are either saved directly or created by clicking the detail's download button. The
 * download manager screens or DownloadManger's queue then fetch the files, and DownloadDao is read
 * back for status, progress and names. Tests wait with ReadSdkStart.await because the fetches
 * finish asynchronously. @Config registers the PngInGifView shadow, and instrumentedPackages lets
 * Robolectric apply it to the gif library's class. queued() counts queue entries through
 * reflection, and byText finds a view by its exact text.
 */
package com.mellalix.readsdk.ui.download;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.dao.DownloadDao;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.download.Headers;
import com.mellalix.readsdk.download.download.DownloadListener;
import com.mellalix.readsdk.download.download.DownloadManger;
import com.mellalix.readsdk.download.download.DownloadQueue;
import com.mellalix.readsdk.download.download.DownloadRequest;
import com.mellalix.readsdk.download.download.EPubDownloadRequest;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ui.audio.widget.ResDownloadDialog;
import com.mellalix.readsdk.ui.details.activity.DetailsActivity;
import com.mellalix.readsdk.ui.download.activity.DownloadManagerActivity;
import com.mellalix.readsdk.ui.download.activity.DownloadingManagerActivity;
import com.mellalix.readsdk.utils.SDcardUtil;
import com.mellalix.readsdk.utils.SPUtil;
import com.sdk.IntentClient;
import com.sdk.UserClient;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A book downloaded from its detail's button lands in "my downloads"; a paused chapter download
 * resumes from the downloading list, a queued one is fetched whole, and both land in "my downloads"
 * and are deleted there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadManagerTest.PngInGifView.class, instrumentedPackages = "pl.droidsonroids.gif")
public class DownloadManagerTest {

    /**
     * The status icons are PNG placeholders in GifImageViews: on a device the GIF decoder (native,
     * not loadable here) rejects them and the view shows them as a plain image.
     */
    @Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
    public static class PngInGifView {
        /**
         * Replaces the library method on every call, so the native decoder is never loaded.
         * Returning false gives the same result a device's decoder gives for these icons.
         */
        @Implementation
        protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
            return false;
        }
    }

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    @Test
    public void aPausedDownloadResumesFinishesAndIsDeleted() throws Exception {
        ReadSdkStart.start();
        // chapter 9201 (300000 bytes on the server) paused after 100000 bytes, as the audio chapter dialog left it
        byte[] whole = new byte[300_000];
        for (int i = 0; i < whole.length; i++) {
            whole[i] = (byte) (9201 + i);
        }
        // The directory is the SDK's download directory plus the resource id 502.
        String dir = SDcardUtil.getDownloadDir() + "/502";
        new File(dir).mkdirs();
        // The first 100000 bytes go into c1.mp3 with a .nohttp suffix. The finished c1.mp3 must
        // equal all of whole, which holds only if the resume keeps these bytes and appends from
        // offset 100000.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "c1.mp3.nohttp"))) {
            out.write(whole, 0, 100_000);
        }
        // The row is saved directly with the directory and final file name of the partial file.
        // setTotalSize records the full 300000 bytes.
        DownloadEty paused = new DownloadEty(SPUtil.getSiteId(), SPUtil.getUserId(), 502, 9201, "第一回",
                "http://m.readsdk.example/read_home/media/9201.mp3", "c1.mp3", dir, 33, 3, 0);
        paused.setCategoryType(1);
        paused.setResType(4);
        paused.setResName("红楼梦");
        paused.setTotalSize(whole.length);
        paused.save();

        // "my downloads", as the detail screen opens it, then its "downloading" entry
        ActivityController<DownloadManagerActivity> manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        // byText searches the content view for the label. The click starts
        // DownloadingManagerActivity, whose intent is taken from the manager's started record.
        byText(manager.get().findViewById(android.R.id.content), "正在下载").performClick();
        DownloadingManagerActivity downloading = Robolectric.buildActivity(DownloadingManagerActivity.class,
                shadowOf(manager.get()).getNextStartedActivity()).setup().get();
        RecyclerView rows = downloading.findViewById(R.id.rv_downloading_manager);
        // This wait's result is not asserted. If row 0 never appears, the click on the next line
        // fails on a null holder.
        ReadSdkStart.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();   // resume

        File file = new File(dir, "c1.mp3");
        // After the row reaches status 2, the progress must be 100 and the file must match all
        // 300000 bytes.
        assertTrue(ReadSdkStart.await(() -> DownloadDao.getDownloadEty(502, 9201).getDownStatus() == 2));
        assertEquals(100, DownloadDao.getDownloadEty(502, 9201).getDownProgress());
        assertTrue(java.util.Arrays.equals(whole, Files.readAllBytes(file.toPath())));
        // The finished row must leave the downloading list, which ends up empty.
        assertEquals(0, rows.getAdapter().getItemCount());

        // chapter 9202 queued with nothing fetched yet: the downloading list, opened again, asks for it without a range
        DownloadEty queued = new DownloadEty(SPUtil.getSiteId(), SPUtil.getUserId(), 502, 9202, "第二回",
                "http://m.readsdk.example/read_home/media/9202.mp3", "c2.mp3", dir, 0, 0, 1);
        queued.setCategoryType(1);
        queued.setResType(4);
        queued.setResName("红楼梦");
        queued.save();
        // The manager is still open, so clicking its label again starts a new downloading list.
        // Only building that list is needed to start the queued download; no row is clicked.
        byText(manager.get().findViewById(android.R.id.content), "正在下载").performClick();
        Robolectric.buildActivity(DownloadingManagerActivity.class, shadowOf(manager.get()).getNextStartedActivity()).setup();
        assertTrue(ReadSdkStart.await(() -> DownloadDao.getDownloadEty(502, 9202).getDownStatus() == 2));
        byte[] second = Files.readAllBytes(new File(dir, "c2.mp3").toPath());
        assertEquals(300_000, second.length);
        // The server's content for this chapter starts with (byte)9202 = 242 - 256 = -14.
        assertEquals((byte) 9202, second[0]);

        // back in "my downloads": edit, select all, delete
        manager.pause().resume();
        // The toolbar button enters edit mode, select-all marks every row, delete asks for
        // confirmation, and the dialog's confirm button carries out the deletion.
        manager.get().findViewById(R.id.tv_toolbar_right).performClick();
        manager.get().findViewById(R.id.tv_download_bottom_select).performClick();
        manager.get().findViewById(R.id.tv_download_bottom_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_sure).performClick();
        // The file is removed asynchronously. Afterwards the 9201 row lookup must return null.
        assertTrue(ReadSdkStart.await(() -> !file.exists()));
        assertEquals(null, DownloadDao.getDownloadEty(502, 9201));
    }

    @Test
    public void theDetailsDownloadButtonDownloadsTheBookIntoMyDownloads() throws Exception {
        ReadSdkStart.start();
        // the reader signs in with the role the main app passes for reader01 (a real-name reader),
        // and the host's setting allows downloads off Wi-Fi (no Wi-Fi here)
        assertEquals("登录成功", ReadSdkStart.login("JS0002"));
        UserClient.setEnableDownloadWithoutWifi(true);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // gotoDetailsAct takes a ColumnResEty that Gson builds from JSON holding only resourceInfo
        // with resId 501 and type 1.
        IntentClient.gotoDetailsAct(host, new Gson().fromJson("{\"resourceInfo\":{\"resId\":501,\"type\":1}}", ColumnResEty.class));
        DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.tv_book_name);
        TextView download = detail.findViewById(R.id.tv_book_download);
        assertTrue(ReadSdkStart.await(() -> "红楼梦".equals(name.getText().toString())));
        assertEquals("下载", download.getText().toString());
        // The click goes to the fl_book_download container. Its text view changes from "下载" to
        // "已下载" once the download finishes.
        detail.findViewById(R.id.fl_book_download).performClick();
        assertTrue(ReadSdkStart.await(() -> "已下载".equals(download.getText().toString())));

        // "my downloads", as the main app opens it, lists the book as one download
        IntentClient.gotoDownloadAct(host);
        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The rows load asynchronously inside the view pager. The wait ends when any TextView
        // there shows the book's name.
        assertTrue(ReadSdkStart.await(() -> byText(manager.findViewById(R.id.view_pager), "红楼梦") != null));
        // getDownloadEty(501) returns every row for the resource. Exactly one row means the book
        // was stored as a single download, not one row per chapter.
        assertEquals(1, DownloadDao.getDownloadEty(501).size());
        // The name's parent is taken as the row. Its progress label must be empty.
        View row = (View) byText(manager.findViewById(R.id.view_pager), "红楼梦").getParent();
        assertEquals("", ((TextView) row.findViewById(R.id.tv_download_manager_item_progress)).getText().toString());   // no "N个资源"

        // the book's detail, opened again, offers no second download
        IntentClient.gotoDetailsAct(host, new Gson().fromJson("{\"resourceInfo\":{\"resId\":501,\"type\":1}}", ColumnResEty.class));
        // A second detail screen built from the same route reads the stored row and shows the book
        // as downloaded.
        DetailsActivity again = Robolectric.buildActivity(DetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView againName = again.findViewById(R.id.tv_book_name);
        assertTrue(ReadSdkStart.await(() -> "红楼梦".equals(againName.getText().toString())));
        assertEquals("已下载", ((TextView) again.findViewById(R.id.tv_book_download)).getText().toString());
    }

    @Test
    public void aRunningDownloadIsNotStartedAgainWhenTheDetailComesBack() throws Exception {
        ReadSdkStart.start();
        assertEquals("登录成功", ReadSdkStart.login("JS0002"));
        UserClient.setEnableDownloadWithoutWifi(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentClient.gotoDetailsAct(host, new Gson().fromJson("{\"resourceInfo\":{\"resId\":501,\"type\":1}}", ColumnResEty.class));
        ActivityController<DetailsActivity> detail = Robolectric.buildActivity(DetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        TextView name = detail.get().findViewById(R.id.tv_book_name);
        assertTrue(ReadSdkStart.await(() -> "红楼梦".equals(name.getText().toString())));
        detail.get().findViewById(R.id.fl_book_download).performClick();
        // The whole-book row is looked up with chapter id 0, both here and further down this file.
        assertTrue(ReadSdkStart.await(() -> DownloadDao.getDownloadEty(501, 0) != null));
        // the reader opens the chapter list while the book downloads (status 1, as its progress stores) and comes back
        detail.pause().stop();
        DownloadDao.updateStatus(501, 0, 1);
        // restart().resume() runs onRestart, onStart and onResume on the same instance, which is
        // the path where a second request could be queued.
        detail.restart().resume();
        // Exactly one request with cancel id 501 must be in the queue, so returning to the screen
        // did not add another. The existing one must then finish.
        assertEquals(1, queued(501));
        assertTrue(ReadSdkStart.await(() -> DownloadDao.getDownloadEty(501, 0).getDownStatus() == 2));
    }

    @Test
    public void aWholeBookQueuedUnderItsOwnIdIsReportedUnderThatId() throws Exception {
        Context context = ReadSdkStart.start();
        assertEquals("登录成功", ReadSdkStart.login("JS0002"));
        // onFinish writes the slot; 0 means no finish has been reported yet.
        long[] finished = new long[1];
        // The request is added with what = 7 while its cancel sign is 501. onFinish must report 7,
        // the id given to add, not the resource id.
        DownloadManger.getDownloadQueueInstance().add(7, new EPubDownloadRequest(context, 1, 501).setCancelSign(501L),
                new DownloadListener() {
                    @Override
                    public void onDownloadError(long what, Exception exception) {
                    }

                    @Override
                    public void onStart(long what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                    }

                    @Override
                    public void onProgress(long what, int progress, long fileCount, long speed) {
                    }

                    @Override
                    public void onFinish(long what, String filePath) {
                        finished[0] = what;
                    }

                    @Override
                    public void onCancel(long what) {
                    }
                });
        assertTrue(ReadSdkStart.await(() -> finished[0] != 0));
        assertEquals(7, finished[0]);
    }

    /** The downloads of a resource in the queue. */
    private static int queued(long resId) throws Exception {
        // DownloadQueue keeps its requests in a private field named requests, which reflection
        // opens here. Renaming that field makes this helper throw NoSuchFieldException.
        java.lang.reflect.Field requests = DownloadQueue.class.getDeclaredField("requests");
        requests.setAccessible(true);
        int count = 0;
        for (Object request : (java.util.List<?>) requests.get(DownloadManger.getDownloadQueueInstance())) {
            // This counts only entries whose getCancelId equals a Long with value resId. A null,
            // or a number of another boxed type, does not count.
            count += Long.valueOf(resId).equals(((DownloadRequest) request).getCancelId()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aPdfBooksDownloadIsRecordedAsAPdf() throws Exception {
        ReadSdkStart.start();
        assertEquals("登录成功", ReadSdkStart.login("JS0002"));
        UserClient.setEnableDownloadWithoutWifi(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentClient.gotoDetailsAct(host, new Gson().fromJson("{\"resourceInfo\":{\"resId\":503,\"type\":1}}", ColumnResEty.class));
        DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.tv_book_name);
        assertTrue(ReadSdkStart.await(() -> "红星照耀中国".equals(name.getText().toString())));
        // a book (type 1) kept as PDF files; the network drops before its file list comes
        StandInServer.stop();
        // The finally block restarts the server even if an assertion fails, so later tests in the
        // class can still reach it.
        try {
            detail.findViewById(R.id.fl_book_download).performClick();
            // The row is created even though the request for the file list never gets an answer.
            assertTrue(ReadSdkStart.await(() -> DownloadDao.getDownloadEty(503, 0) != null));
            assertEquals(2, DownloadDao.getDownloadEty(503, 0).getResType());   // resumed later as a PDF
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void anAudioBooksChapterDownloadedFromItsDetailIsSavedAsAudio() throws Exception {
        ReadSdkStart.start();
        assertEquals("登录成功", ReadSdkStart.login("JS0002"));
        UserClient.setEnableDownloadWithoutWifi(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentClient.gotoDetailsAct(host, new Gson().fromJson("{\"resourceInfo\":{\"resId\":502,\"type\":4}}", ColumnResEty.class));
        DetailsActivity detail = Robolectric.buildActivity(DetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.tv_book_name);
        assertTrue(ReadSdkStart.await(() -> "三国演义（有声）".equals(name.getText().toString())));
        detail.findViewById(R.id.fl_book_download).performClick();
        // For this audio resource (type 4), the button opens a ResDownloadDialog listing the
        // chapters instead of downloading at once.
        assertTrue(ReadSdkStart.await(() -> ShadowDialog.getLatestDialog() instanceof ResDownloadDialog));
        RecyclerView chapters = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_audio_recycle_view);
        assertTrue(ReadSdkStart.await(() -> chapters.findViewHolderForAdapterPosition(0) != null));
        // The click goes to the first row's status view rather than to the row itself.
        chapters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_chapter_status).performClick();
        assertTrue(ReadSdkStart.await(() -> DownloadDao.getDownloadEty(502, 9201) != null));
        // The row saved for chapter 9201 must name a file ending in .mp3.
        assertTrue(DownloadDao.getDownloadEty(502, 9201).getFileName().endsWith(".mp3"));
    }

    /**
     * Depth-first, pre-order search. It returns the view itself when it is a TextView with exactly
     * this text, otherwise the first match among its children in index order, or null. The loop
     * checks instanceof on every pass, so views that are not groups skip it.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
