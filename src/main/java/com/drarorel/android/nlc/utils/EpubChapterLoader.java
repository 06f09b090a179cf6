/*
 * Implements the delegate that EpubChapterRouter calls to open or prefetch chapters. Both entry
 * points read the catalogue that EpubChapterSession holds and flatten it into reading order.
 * openChapter downloads on a ThreadPoolExecutorUtil thread, then on the main thread sets
 * EpubReaderActivity's static noPrevId/noNextId flags, records the chapter in the session and
 * starts the reader. Every download goes through the class-synchronized download method, which
 * reuses a readable file in BookFileStore or fetches the file through save's ".part" file.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarorel.android.nlc.activity.EpubReaderActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.JsonResponse;
import com.drarorel.android.nlc.bean.YuanYueEpubCatalogBean;
import com.drarorel.android.nlc.http.ServerURL;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.fenriro.catalog_bookmark.EpubChapterRouter;
import org.fenriro.catalog_bookmark.EpubChapterSession;

/**
 * The chapter opener behind {@link EpubChapterRouter}: finds the chapter the request means (2 = the
 * given cid, 0 = the one before it, 1 = the one after it) in the session's catalogue, downloads its
 * EPUB file into {@link BookFileStore} when it is not there yet, and shows it in
 * {@link EpubReaderActivity}. Prefetching downloads the neighbours without showing them.
 */
public class EpubChapterLoader implements EpubChapterRouter.Delegate {

    /**
     * Toasts and the reader launch are posted here from pool threads.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void openChapter(Context context, String cbid, String cid, int burstID) {
        // The application context keeps the background task from holding the caller and allows
        // starting the activity with FLAG_ACTIVITY_NEW_TASK.
        final Context app = context.getApplicationContext();
        List<YuanYueEpubCatalogBean> chapters = chapters(app);
        int at = indexOf(chapters, cid);
        // With cid at index 4, burstID 0 gives 3, burstID 1 gives 5, and any other value gives 4.
        int target = burstID == 0 ? at - 1 : burstID == 1 ? at + 1 : at;
        final String targetCid;
        if (burstID == 2) {
            // The given chapter is opened even when it is not in the catalogue; its index is then
            // -1, and both reader flags end up true.
            targetCid = cid;
        } else if (at < 0) {
            // Without the current chapter's position, neither neighbour can be found, so the
            // request is dropped silently.
            return;
        } else if (target < 0 || target >= chapters.size()) {
            main.post(() -> Toast.makeText(app, target < 0 ? "已经是第一章了" : "已经是最后一章了", Toast.LENGTH_SHORT).show());
            return;
        } else {
            targetCid = chapters.get(target).getCid();
        }
        ThreadPoolExecutorUtil.doTask(() -> {
            File file = download(cbid, targetCid);
            main.post(() -> {
                if (file == null) {
                    Toast.makeText(app, "章节下载失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Recomputed from targetCid so that every burstID path sets the flags the same
                // way. With 10 chapters and index 9, noPrevId is false and noNextId is true.
                int index = indexOf(chapters, targetCid);
                EpubReaderActivity.noPrevId = index <= 0;
                EpubReaderActivity.noNextId = index < 0 || index >= chapters.size() - 1;
                EpubChapterSession.setCurrentChapter(app, cbid, targetCid);
                Intent intent = new Intent(app, EpubReaderActivity.class);
                intent.putExtra("EPUB_PATH", file.getAbsolutePath());
                // SINGLE_TOP lets a reader that is already on top receive the intent instead of
                // stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                app.startActivity(intent);
            });
        });
    }

    @Override
    public void prefetchNeighbors(Context context, String cbid, String cid) {
        List<YuanYueEpubCatalogBean> chapters = chapters(context.getApplicationContext());
        int at = indexOf(chapters, cid);
        if (at < 0) {
            return;
        }
        // Only the two adjacent chapters are fetched, each in its own task; a neighbour that is
        // already readable on disk is returned without a request.
        for (int i : new int[]{at - 1, at + 1}) {
            if (i >= 0 && i < chapters.size()) {
                String neighbour = chapters.get(i).getCid();
                ThreadPoolExecutorUtil.doTask(() -> download(cbid, neighbour));
            }
        }
    }

    /** The catalogue's chapters in reading order (children after their parent). */
    static List<YuanYueEpubCatalogBean> chapters(Context context) {
        // An empty or unparsable catalogue gives an empty list, so callers get index -1.
        List<YuanYueEpubCatalogBean> out = new ArrayList<>();
        String json = EpubChapterSession.getChapterCatalogJson(context);
        if (!TextUtils.isEmpty(json)) {
            JsonResponse response = new Gson().fromJson(json, JsonResponse.class);
            if (response != null) {
                flatten(response.getData(), out);
            }
        }
        return out;
    }

    /**
     * Depth-first pre-order: [A[A1, A2], B] flattens to A, A1, A2, B.
     */
    private static void flatten(List<YuanYueEpubCatalogBean> items, List<YuanYueEpubCatalogBean> out) {
        if (items == null) {
            return;
        }
        for (YuanYueEpubCatalogBean item : items) {
            out.add(item);
            flatten(item.getChildren(), out);
        }
    }

    private static int indexOf(List<YuanYueEpubCatalogBean> chapters, String cid) {
        for (int i = 0; i < chapters.size(); i++) {
            // Chapters with a null cid are skipped; with duplicate cids, the first match wins.
            if (chapters.get(i).getCid() != null && chapters.get(i).getCid().equals(cid)) {
                return i;
            }
        }
        return -1;
    }

    /** The chapter's file, fetched from the server unless a readable copy is already there. */
    private static synchronized File download(String cbid, String cid) {
        File file = BookFileStore.chapterFile(cbid, cid);
        if (file.exists() && BookFileStore.checkChapter(file).isReadable()) {
            return file;
        }
        // Sends "default" when there is no token, and the cached login account otherwise.
        String account = TextUtils.isEmpty(CountryLibraryApplication.token) ? "default"
                : LoginDataUtils.getLoginBeanFromCache(CountryLibraryApplication.getInstance()).account;
        try {
            // Each value is URL-encoded, so characters such as & in an id cannot split the query.
            String url = ServerURL.NLCYueWenContent + "?cbid=" + URLEncoder.encode(cbid, "UTF-8")
                    + "&cid=" + URLEncoder.encode(cid, "UTF-8") + "&loginAccount=" + URLEncoder.encode(account, "UTF-8");
            return save(url, file) ? file : null;
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    /** Downloads an EPUB to the file; true when it arrived whole and opens as an EPUB. */
    public static boolean save(String address, File file) {
        // Data lands in the ".part" file first, so a broken transfer never leaves a file at the
        // final path that the exists check in download would accept.
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 fails before anything is written to disk.
            if (connection.getResponseCode() != 200) {
                LogSuperUtil.e("readertest", "下载失败: " + connection.getResponseCode() + " " + address);
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // The renamed file must also pass BookFileStore.checkChapter, which decides whether it
            // counts as readable; if it does not, the file is deleted and the method reports
            // failure.
            if (!part.renameTo(file) || !BookFileStore.checkChapter(file).isReadable()) {
                BookFileStore.delete(file);
                return false;
            }
            return true;
        } catch (Exception e) {
            LogSuperUtil.e("readertest", "下载失败: " + e);
            BookFileStore.delete(part);
            return false;
        }
    }
}
