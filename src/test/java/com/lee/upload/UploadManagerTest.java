/*
 * Drives the chunked upload end to end under Robolectric. A class-wide StandInServer issues a
 * token. Each test writes a real file, registers it as a TaskItem row through UploadManager.init
 * and TaskDao.insert, and hands it to addMultiBlockRequest. The listener records terminal
 * callbacks in the shared events list and keeps the last percent, while upload() pumps the main
 * looper until the task settles. Results are checked three ways: the listener events, the state
 * stored back in the task row and, on success, the bytes served from getSuccessUrl.
 */
package com.lee.upload;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.lee.upload.db.bean.TaskItem;
import com.lee.upload.db.dao.TaskDao;
import com.lee.upload.listener.ProgressListener;
import com.lee.upload.utils.FileUtils;
import com.lee.upload.utils.KeyUtil;
import com.lee.upload.utils.UploadState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chunked upload of com.lee.upload, as the memory module starts it (UploadManager.init from
 * Memory.init, a task row in uploadFiles.db, addMultiBlockRequest), against the stand-in upload
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    /**
     * Block length given to every task. The success test sizes its content from it: 3 * 4096 + 100
     * = 12388 bytes span three full blocks and a partial fourth.
     */
    private static final int BLOCK = 4096;
    private static String token;

    /**
     * Terminal callbacks in arrival order. The list is synchronized because callbacks can come
     * from the upload thread while the test thread polls it. JUnit makes a new instance for each
     * test, so every test starts with an empty list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Written by onProgress on whichever thread calls it and read by the test thread after
     * upload(), hence volatile.
     */
    private volatile int lastPercent;

    @BeforeClass
    public static void startServer() throws IOException {
        StandInServer server = StandInServer.start();
        // The token is issued for the user row found by account, the same account each task names
        // as its uid.
        token = server.store().issueToken(server.store().find("users", "account", "reader01"));
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Writes the given bytes to a new file and builds a matching task. The nanoTime suffix keeps
     * paths distinct across tests, which matters because storedState looks the row up by filePath
     * and reads the first match.
     */
    private TaskItem task(byte[] content) throws IOException {
        Context context = ApplicationProvider.getApplicationContext();
        File file = new File(context.getFilesDir(), "photo" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // Size and block count come from the file's length at this moment. A file that grows later
        // keeps these values, and the refused-assembly test depends on that.
        TaskItem task = new TaskItem.Builder().setFilePath(file.getAbsolutePath()).setFileName(file.getName())
                .setFileType("jpg").setFileSize(file.length()).setKey(KeyUtil.getKey()).setBlockLength(BLOCK)
                .setTotalBlockSize(FileUtils.getTotalBlockSize(file.length(), BLOCK)).setUploadState(UploadState.UPLOAD_STATUS_INIT)
                .setUid("reader01").setCreateTime(System.currentTimeMillis()).setBucket("project001")
                .setPathu("/project001/" + file.getName()).builder();
        UploadManager.getInstance().init(context);
        TaskDao.getInstance().insert(task);
        return task;
    }

    /**
     * Starts the upload and waits for it to settle. The loop runs at most 1000 rounds of 10 ms and
     * idles the main looper each round. It stops once at least one event has arrived and
     * getUploadingRequestList is empty. Nothing here fails on timeout; the caller's assertions
     * catch that.
     */
    private void upload(TaskItem task) throws InterruptedException {
        UploadManager.getInstance().addMultiBlockRequest(task, new ProgressListener() {
            public void onSpeed(TaskItem item, long readBytes) {
            }

            public void onProgress(TaskItem item, int precent) {
                // Only the latest value is kept; the success test expects it to end at 100.
                lastPercent = precent;
            }

            public void onPause(TaskItem item) {
                events.add("pause");
            }

            public void onCancel(TaskItem item) {
                events.add("cancel");
            }

            public void onUploading(TaskItem item) {
            }

            public void onUploadSuccess(TaskItem item) {
                events.add("success");
            }

            public void onUploadFail(TaskItem item) {
                events.add("fail");
            }
        });
        // onUploadFail comes from the upload thread before the task leaves the uploading list
        for (int i = 0; i < 1000 && (events.isEmpty()
                || !UploadManager.getInstance().getUploadingRequestList().isEmpty()); i++) {
            // Runs the messages posted to the main looper so far, so callbacks delivered through
            // it reach the listener.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private int storedState(TaskItem task) {
        // Reads the row back from the database by file path, so the check sees the stored state
        // rather than the in-memory TaskItem.
        return TaskDao.getInstance().queryAction("filePath=?", new String[]{task.getFilePath()}, null).get(0).getUploadState();
    }

    @Test
    public void fileGoesUpInBlocksAndIsServedWhole() throws Exception {
        // 12388 bytes, all 'm' except a final 'z', so a lost or misplaced last partial block
        // changes the served bytes.
        byte[] content = new byte[3 * BLOCK + 100];
        Arrays.fill(content, (byte) 'm');
        content[content.length - 1] = 'z';
        // Token and user go on the singleton before the task is built and started.
        UploadManager.getInstance().setToken(token);
        UploadManager.getInstance().setUserId("reader01");
        TaskItem task = task(content);

        upload(task);

        assertEquals(Arrays.asList("success"), events);
        assertEquals(100, lastPercent);
        assertEquals(UploadState.UPLOAD_STATUS_COMPLETED, storedState(task));
        // The address is built from the same user, bucket, file name and type the task was given.
        // It is then fetched with a plain OkHttpClient, outside the upload code.
        String url = UploadManager.getInstance().getSuccessUrl("reader01", "project001",
                FileUtils.getFileName(task.getFilePath()), task.getFileType());
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(content, response.body().bytes());
        }
    }

    @Test
    public void uploadWithoutValidTokenFails() throws Exception {
        // A token StandInServer did not issue; the test expects one fail event and the error
        // state.
        UploadManager.getInstance().setToken("expired");
        UploadManager.getInstance().setUserId("reader01");
        TaskItem task = task("short note".getBytes(StandardCharsets.UTF_8));

        upload(task);

        assertEquals(Arrays.asList("fail"), events);
        assertEquals(UploadState.UPLOAD_STATUS_ERROR, storedState(task));
        // The failed task must also leave the uploading list, not just report the failure.
        assertTrue(UploadManager.getInstance().getUploadingRequestList().isEmpty());
    }

    @Test
    public void aFileTheServerRefusesToAssembleFails() throws Exception {
        UploadManager.getInstance().setToken(token);
        UploadManager.getInstance().setUserId("reader01");
        TaskItem task = task("short note".getBytes(StandardCharsets.UTF_8));
        // "short note" is 10 bytes, so the task records a file size of 10. Appending 2 * 4096 zero
        // bytes leaves the file on disk at 8202 bytes.
        try (FileOutputStream out = new FileOutputStream(task.getFilePath(), true)) {
            out.write(new byte[2 * BLOCK]); // grows after its task was made: the sent blocks miss the end
        }

        upload(task);

        // The refused assembly is reported like the token failure: a single fail event and the
        // error state.
        assertEquals(Arrays.asList("fail"), events);
        assertEquals(UploadState.UPLOAD_STATUS_ERROR, storedState(task));
        assertTrue(UploadManager.getInstance().getUploadingRequestList().isEmpty());
    }
}
