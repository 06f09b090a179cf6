/*
 * Each add registers the request in a shared list, then either passes a whole-book request to
 * EPubDownloadUtil with wrapped listeners or submits a worker that runs download on the pool.
 * cancelBySign, cancelByCancelId and isQueued search that list. Entries leave it when a worker
 * ends, whatever the outcome, or when the book work reports finish or error. download writes into
 * a temp file, reports start, progress and finish through the main-thread handler, and renames the
 * temp file to the final name at the end. The worker checks the request's cancel flag before
 * connecting and before each write.
 */
package com.mellalix.readsdk.download.download;

import android.os.Handler;
import android.os.Looper;

import com.mellalix.readsdk.download.Headers;
import com.mellalix.readsdk.download.NoHttp;
import com.mellalix.readsdk.utils.NetworkUtil;
import com.obdenix.epub.tyread.sfreader.utils.EPubDownloadUtil;
import com.obdenix.http.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载队列: runs the queued requests on a fixed number of threads. A file request continues an
 * earlier partial file (fileName.nohttp) with a Range request; a whole-book request is handed to
 * EPubDownloadUtil. Listeners hear everything on the main thread.
 */
public class DownloadQueue {
    private final ExecutorService executor;
    /**
     * Every listener call is posted here, so listeners run on the main thread whichever thread did
     * the work.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the cancel and lookup loops can iterate while workers remove finished
     * requests.
     */
    private final List<DownloadRequest> requests = new CopyOnWriteArrayList<>();

    DownloadQueue(int threadPoolSize) {
        // At least one thread: a fixed pool cannot be made with 0 or fewer, so 0 becomes 1.
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize));
    }

    public void add(final long what, final DownloadRequest request, final DownloadListener listener) {
        // Registered before any work starts, so cancel and isQueued can find it at once.
        requests.add(request);
        if (request instanceof EPubDownloadRequest) {
            // The book's work reports its resource id; the listener hears the id it was queued with.
            new EPubDownloadUtil().downloadEPub((EPubDownloadRequest) request, new DownloadListener() {
                @Override
                public void onDownloadError(long id, Exception exception) {
                    listener.onDownloadError(what, exception);
                }

                @Override
                public void onStart(long id, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                    listener.onStart(what, isResume, rangeSize, responseHeaders, allCount);
                }

                @Override
                public void onProgress(long id, int progress, long fileCount, long speed) {
                    listener.onProgress(what, progress, fileCount, speed);
                }

                @Override
                public void onFinish(long id, String filePath) {
                    listener.onFinish(what, filePath);
                }

                @Override
                public void onCancel(long id) {
                    listener.onCancel(what);
                }
            }, new DownloadRequestListener() {
                @Override
                public void onRequestFinish(long id) {
                    // Removal uses the request object, not the id the book work reports.
                    requests.remove(request);
                }

                @Override
                public void onRequestError(long id, Exception exception) {
                    requests.remove(request);
                }
            });
            return;
        }
        executor.execute(() -> {
            try {
                // Any exception, from the network or the file, ends as one onDownloadError on the
                // main thread.
                download(what, request, listener);
            } catch (Exception e) {
                handler.post(() -> listener.onDownloadError(what, e));
            } finally {
                // Runs on success, error and cancel alike, so no finished worker request stays in
                // the list.
                requests.remove(request);
            }
        });
    }

    /**
     * Cancels the requests whose cancel sign equals the given one.
     */
    public void cancelBySign(Object sign) {
        for (DownloadRequest request : requests) {
            // A null sign matches nothing, and every matching request is cancelled, not only the
            // first.
            if (sign != null && sign.equals(request.getCancelSign())) {
                request.cancel();
            }
        }
    }

    /**
     * Cancels the requests made with this cancel id.
     */
    public void cancelByCancelId(Object cancelId) {
        for (DownloadRequest request : requests) {
            if (cancelId != null && cancelId.equals(request.getCancelId())) {
                request.cancel();
            }
        }
    }

    /**
     * Whether a request made with this cancel id is queued and not cancelled.
     */
    public boolean isQueued(Object cancelId) {
        for (DownloadRequest request : requests) {
            // Cancelled requests still in the list do not count, so this turns false as soon as a
            // request is cancelled, even before its worker ends.
            if (cancelId != null && cancelId.equals(request.getCancelId()) && !request.isCanceled()) {
                return true;
            }
        }
        return false;
    }

    private void download(long what, DownloadRequest request, DownloadListener listener) throws IOException {
        // A request cancelled while it waited in the pool reports onCancel and opens no
        // connection.
        if (request.isCanceled()) {
            handler.post(() -> listener.onCancel(what));
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(NoHttp.getContext())) {
            // Thrown errors reach the listener through the catch in add.
            throw new IOException("网络不可用");
        }
        File dir = new File(request.getFileFolder());
        dir.mkdirs();
        File temp = new File(dir, request.getFileName() + ".nohttp");
        // Bytes already in the temp file from an earlier attempt set where to resume; with none,
        // the whole file is fetched.
        long range = temp.exists() ? temp.length() : 0;
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        if (range > 0) {
            builder.header("Range", "bytes=" + range + "-");
        }
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build()).execute()) {
            // Any code outside 2xx is an error; the try-with-resources closes the response on
            // every path.
            if (!response.isSuccessful()) {
                throw new IOException("response code " + response.code());
            }
            // Only a 206 reply continues the file. A 200 means the server ignored the range, so
            // the file is rewritten from the start with append off and counting starts at 0.
            final boolean resume = response.code() == 206;
            final long done0 = resume ? range : 0;
            long length = response.body().contentLength();
            // For a 206, contentLength is only the remaining part, so the total adds the bytes on
            // disk: 400,000 on disk and 600,000 sent gives 1,000,000, and progress starts at 40.
            // An unknown length (-1) makes the total 0, and progress then stays at 0.
            final long all = length < 0 ? 0 : length + done0;
            Headers headers = new Headers(response.headers());
            handler.post(() -> listener.onStart(what, resume, done0, headers, all));

            long done = done0;
            long start = System.currentTimeMillis();
            int lastProgress = -1;
            byte[] buf = new byte[8192];
            try (InputStream in = response.body().byteStream();
                 FileOutputStream out = new FileOutputStream(temp, resume)) {
                int len;
                while ((len = in.read(buf)) != -1) {
                    // On cancel the temp file keeps what was written so far, so the next download
                    // of it resumes there.
                    if (request.isCanceled()) {
                        handler.post(() -> listener.onCancel(what));
                        return;
                    }
                    out.write(buf, 0, len);
                    done += len;
                    int progress = all > 0 ? (int) (done * 100 / all) : 0;
                    // Posts only when the whole percentage changes, so a known length gives at
                    // most 101 progress posts however many reads there are.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        long elapsed = Math.max(1, System.currentTimeMillis() - start);
                        // Speed counts only this session's bytes per second: 2,000,000 bytes in
                        // 4,000 ms gives 500,000. The 1 ms floor keeps an early read from dividing
                        // by zero.
                        final long speed = (done - done0) * 1000 / elapsed;
                        final long count = done;
                        handler.post(() -> listener.onProgress(what, progress, count, speed));
                    }
                }
            }
        }
        File file = new File(dir, request.getFileName());
        // An older file with the final name is removed so the rename can take its place.
        if (file.exists()) {
            file.delete();
        }
        // A failed rename leaves the temp file in place and is reported as an error.
        if (!temp.renameTo(file)) {
            throw new IOException("cannot rename " + temp);
        }
        handler.post(() -> listener.onFinish(what, file.getAbsolutePath()));
    }
}
