package cn.pelrito.memory.main.utils.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files one after another to their target paths and keeps the list of downloads, with
 * their states, in the SDK's preferences.
 */
public class DownloadManager {
    private static final String KEY_LIST = "download_list";
    private static volatile DownloadManager sInstance;
    private final Context mContext;
    private final List<DownloadInfo> mDownloadList;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private DownloadManager(Context context) {
        mContext = context.getApplicationContext();
        List<DownloadInfo> saved = SpTool.getList(mContext, KEY_LIST);
        mDownloadList = saved == null ? new ArrayList<DownloadInfo>() : saved;
    }

    public static DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager(context);
                }
            }
        }
        return sInstance;
    }

    public List<DownloadInfo> getDownloadList() {
        return mDownloadList;
    }

    /**
     * True while a download of url waits or runs.
     */
    public synchronized boolean isInDownloadList(String url) {
        for (DownloadInfo info : mDownloadList) {
            if (info.getUrl().equals(url) && (info.getDownloadState() == 0 || info.getDownloadState() == 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when url was downloaded and its file is still there.
     */
    public synchronized boolean hasDownloaded(String url) {
        for (DownloadInfo info : mDownloadList) {
            if (info.getUrl().equals(url) && info.getDownloadState() == 4 && info.getTargetUrl() != null
                    && new File(info.getTargetUrl()).exists()) {
                return true;
            }
        }
        return false;
    }

    public void download(final DownloadInfo info, final DownloadResponseHandler handler) {
        synchronized (this) {
            mDownloadList.add(info);
            save();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(info, handler);
            }
        });
    }

    private void fetch(final DownloadInfo info, final DownloadResponseHandler handler) {
        final File target = new File(info.getTargetUrl());
        HttpURLConnection connection = null;
        try {
            update(info, 1, 0);
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        final int percent = (int) (done * 100 / total);
                        update(info, 1, percent);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(info, percent);
                            }
                        });
                    }
                }
            }
            update(info, 4, 100);
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onFinish(info, target);
                }
            });
        } catch (final Exception e) {
            update(info, 5, info.getPercent());
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onFailure(info, e.getMessage());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private synchronized void update(DownloadInfo info, int state, int percent) {
        info.setDownloadState(state);
        info.setPercent(percent);
        if (state != 1 || percent == 0) {
            save();
        }
    }

    private void save() {
        SpTool.putList(mContext, KEY_LIST, mDownloadList);
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
