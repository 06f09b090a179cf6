/*
 * Downloads a book or magazine for offline reading. It gets the catalog, from a cached file or
 * from the server, then fetches each chapter or article body and writes it, encrypted, into a
 * folder named after the resource id. Three chains fetch the items, each stepping through every
 * third position one request at a time. runningChains counts the chains still going, so the last
 * one to run out reports completion. Files already on disk are skipped, so a repeated download
 * resumes, and every listener callback is posted to the main thread.
 */
package com.obdenix.epub.tyread.sfreader.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellalix.readsdk.download.download.DownloadListener;
import com.mellalix.readsdk.download.download.DownloadRequestListener;
import com.mellalix.readsdk.download.download.EPubDownloadRequest;
import com.mellalix.readsdk.ety.ChapterDetailEty;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.ety.MagArticleEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.http.utils.DESUtil;
import com.mellalix.readsdk.utils.DataUtil;
import com.obdenix.epub.lectek.android.sfreader.util.Constants;
import com.obdenix.epub.lectek.android.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class EPubDownloadUtil {

    /**
     * Highest position finished so far, shared by the chains and used for progress. It is never
     * reset here, so it carries over between downloads run on the same instance.
     */
    private int maxPosition;

    /**
     * Number of chains still running. Each catalog start adds 3, and each chain that passes the
     * end of the list takes 1. Cancel and error paths leave it unchanged, so onFinish does not
     * follow them.
     */
    private final AtomicInteger runningChains = new AtomicInteger();

    public void downloadEPub(EPubDownloadRequest request, DownloadListener downloadListener, DownloadRequestListener requestListener) {
        // onStart is posted first, ahead of any progress, error or finish message.
        onStart(request.getResId(), downloadListener);

        // The resource folder must exist before the catalog or any body file is written into it.
        FileUtil.checkDir(Constants.BOOKS_ONLINE + request.getResId() + "/");
        // 先查目录
        qryCatalog(request, downloadListener, requestListener);
    }

    /**
     * 查询目录
     *
     */
    private void qryCatalog(final EPubDownloadRequest request, final DownloadListener downloadListener, final DownloadRequestListener requestListener) {
        String pathJson = Constants.BOOKS_ONLINE + request.getResId() + "/catalog";
        // A cached catalog was stored encrypted after an earlier server fetch, with its chapters
        // already flattened, so positions line up with the earlier run.
        if (FileUtil.isFileExists(pathJson)) {
            String json = FileUtil.readFile(pathJson);
            json = DESUtil.decrypt(json);

            // The counter is raised by 3 before any chain starts. A chain that ends at once, as
            // with a list shorter than three, then counts down from the full total, and only the
            // last chain reaches zero.
            runningChains.addAndGet(3);
            // Type 1 is handled as a chaptered book and type 2 as a magazine; any other type
            // starts no chain and sends no further callback.
            switch (request.getType()) {
                case 1:
                    List<ChapterInfoEty> chapters = GsonUtil.jsonToArrayList(json, ChapterInfoEty.class);
                    // Three chains start at positions 0, 1 and 2, each stepping by 3, so all
                    // positions are covered in parallel. onFinish is called when the last running
                    // chain runs out; a catalog answered twice (cached, then fresh) starts three more.
                    qryChapterDetail(request, chapters, 0, downloadListener, requestListener);
                    qryChapterDetail(request, chapters, 1, downloadListener, requestListener);
                    qryChapterDetail(request, chapters, 2, downloadListener, requestListener);
                    break;
                case 2:
                    List<MagArticleEty> articles = GsonUtil.jsonToArrayList(json, MagArticleEty.class);
                    qryMagArticleDetail(request, articles, 0, downloadListener, requestListener);
                    qryMagArticleDetail(request, articles, 1, downloadListener, requestListener);
                    qryMagArticleDetail(request, articles, 2, downloadListener, requestListener);
                    break;
            }
        } else {
            // Cancellation is checked here only before the network query; the cached path leaves
            // it to the first step of each chain.
            if (request.isCanceled()) {
                onCancel(request.getResId(), downloadListener);
                return;
            }
            switch (request.getType()) {
                case 1:
                    qryChapterList(request, downloadListener, requestListener);
                    break;
                case 2:
                    qryMagArticleList(request, downloadListener, requestListener);
                    break;
            }

        }
    }

    /**
     * Flattens one level of the tree: each chapter is followed by its direct children, so [A(a1,
     * a2), B] becomes [A, a1, a2, B]. Grandchildren are not pulled up.
     */
    private List<ChapterInfoEty> sortChapter(List<ChapterInfoEty> list) {
        List<ChapterInfoEty> chapters = new ArrayList<>();
        for (ChapterInfoEty chapter : list) {
            if (!DataUtil.isEmpty(chapter.getChildren())) {
                chapters.add(chapter);
                chapters.addAll(chapter.getChildren());
            } else {
                chapters.add(chapter);
            }
        }
        return chapters;
    }

    /**
     * 目录中查出所有章节
     */
    private void qryChapterList(final EPubDownloadRequest request, final DownloadListener downloadListener, final DownloadRequestListener requestListener) {
        ResourceAction.qryChapterList(request.getContext(), request.getResId(), Integer.MAX_VALUE, 1, new ObjectCallback<List<ChapterInfoEty>>() {
            @Override
            public void onSuccess(List<ChapterInfoEty> list) {
                // A null or empty list is reported as an error, and nothing is written.
                if (list == null || list.size() == 0) {
                    error(request.getResId(), "资源获取失败", downloadListener, requestListener);
                } else {
                    // The flattened list is what gets cached, so a later run from the cached
                    // catalog walks the same positions.
                    List<ChapterInfoEty> chapters = sortChapter(list);
                    // 将获取到的资源存起来
                    String jsonNoCompress = GsonUtil.objToJson(chapters);
                    String json = DESUtil.encrypt(jsonNoCompress);
                    FileUtil.writeFile(Constants.BOOKS_ONLINE + request.getResId() + "/" + "catalog", json);
                    runningChains.addAndGet(3);
                    qryChapterDetail(request, chapters, 0, downloadListener, requestListener);
                    qryChapterDetail(request, chapters, 1, downloadListener, requestListener);
                    qryChapterDetail(request, chapters, 2, downloadListener, requestListener);
                }
            }

            @Override
            public void onError(int code, String message) {
                error(request.getResId(), message, downloadListener, requestListener);
            }
        });
    }

    /**
     * 目录中查出所有文章
     */
    private void qryMagArticleList(final EPubDownloadRequest request, final DownloadListener downloadListener, final DownloadRequestListener requestListener) {
        ResourceAction.qryMagArticleList(request.getContext(), request.getResId(), Integer.MAX_VALUE, 1,
                new ObjectCallback<List<MagArticleEty>>() {
                    @Override
                    public void onSuccess(List<MagArticleEty> list) {
                        if (list == null || list.size() == 0) {
                            error(request.getResId(), "资源获取失败", downloadListener, requestListener);
                        } else {
                            // 将获取到的资源存起来
                            String jsonNoCompress = GsonUtil.objToJson(list);
                            String json = DESUtil.encrypt(jsonNoCompress);
                            FileUtil.writeFile(Constants.BOOKS_ONLINE + request.getResId() + "/" + "catalog", json);
                            runningChains.addAndGet(3);
                            qryMagArticleDetail(request, list, 0, downloadListener, requestListener);
                            qryMagArticleDetail(request, list, 1, downloadListener, requestListener);
                            qryMagArticleDetail(request, list, 2, downloadListener, requestListener);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        error(request.getResId(), message, downloadListener, requestListener);
                    }
                });
    }

    /**
     * 获取章节详情，可多线程操作
     *
     */
    private void qryChapterDetail(final EPubDownloadRequest request, final List<ChapterInfoEty> chapters, final int position, final DownloadListener downloadListener, final DownloadRequestListener requestListener) {
        // A canceled request sends onCancel from each chain that reaches this check, so the
        // listener may hear it up to three times per catalog start.
        if (request.isCanceled()) {
            onCancel(request.getResId(), downloadListener);
            return;
        }
        // Running past the end ends this chain. With 7 items, the chains visit 0,3,6 and 1,4,7 and
        // 2,5,8; the first chain ends at 9, the others at 7 and 8.
        if (position >= chapters.size()) {
            if (runningChains.decrementAndGet() == 0) {
                onFinish(request.getResId(), downloadListener, requestListener);
            }
            return;
        }
        ChapterInfoEty info = chapters.get(position);
        // An entry with children is a heading whose children follow it in the flattened list, so
        // it is skipped without a request.
        if (!DataUtil.isEmpty(info.getChildren())) {
            qryChapterDetail(request, chapters, position + 3, downloadListener, requestListener);
        } else {
            final long chapterId = chapters.get(position).getChapterId();
            String contentPath = Constants.BOOKS_ONLINE + request.getResId() + "/" + chapterId;
            // A body file already on disk counts as done and is skipped without a progress report.
            if (FileUtil.isFileExists(contentPath)) {
                qryChapterDetail(request, chapters, position + 3, downloadListener, requestListener);
            } else {
                ResourceAction.qryChapterDetails(request.getContext(), chapterId, new ObjectCallback<List<ChapterDetailEty>>() {
                    @Override
                    public void onSuccess(List<ChapterDetailEty> list) {
                        // An empty successful reply stops this chain with an error.
                        if (list != null && list.size() > 0) {
                            String jsonNoCompress = GsonUtil.objToJson(list.get(0));
                            String json = DESUtil.encrypt(jsonNoCompress);
                            FileUtil.writeFile(Constants.BOOKS_ONLINE + request.getResId() + "/" + chapterId, json);
                            // Progress uses the highest finished position, not a count, so it only
                            // moves forward while the three chains finish out of order.
                            maxPosition = Math.max(maxPosition, position);
                            onProgress(request.getResId(), maxPosition, chapters.size(), downloadListener);
                            qryChapterDetail(request, chapters, position + 3, downloadListener, requestListener);
                        } else {
                            error(request.getResId(), "资源获取失败", downloadListener, requestListener);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failed request ends this chain without moving on, while the other
                        // chains keep going.
                        error(request.getResId(), message, downloadListener, requestListener);
                    }
                });
            }
        }
    }

    /**
     * 获取文章详情，可多线程操作
     *
     *
     */
    private void qryMagArticleDetail(final EPubDownloadRequest request, final List<MagArticleEty> magArticles, final int position, final DownloadListener downloadListener, final DownloadRequestListener requestListener) {
        if (request.isCanceled()) {
            onCancel(request.getResId(), downloadListener);
            return;
        }
        if (position >= magArticles.size()) {
            if (runningChains.decrementAndGet() == 0) {
                onFinish(request.getResId(), downloadListener, requestListener);
            }
            return;
        }
        // Articles have no children, so each position is either skipped because its file exists or
        // fetched.
        final long articleId = magArticles.get(position).getArticleId();

        String contentPath = Constants.BOOKS_ONLINE + request.getResId() + "/" + articleId;
        if (FileUtil.isFileExists(contentPath)) {
            qryMagArticleDetail(request, magArticles, position + 3, downloadListener, requestListener);
        } else {
            // The reply object is serialized as received and written under the article id.
            ResourceAction.qryMagArticleDetail(request.getContext(), articleId, new ObjectCallback<MagArticleEty>() {
                @Override
                public void onSuccess(MagArticleEty magArticle) {
                    String jsonNoCompress = GsonUtil.objToJson(magArticle);
                    String json = DESUtil.encrypt(jsonNoCompress);
                    FileUtil.writeFile(Constants.BOOKS_ONLINE + request.getResId() + "/" + articleId, json);
                    maxPosition = Math.max(maxPosition, position);
                    onProgress(request.getResId(), maxPosition, magArticles.size(), downloadListener);
                    qryMagArticleDetail(request, magArticles, position + 3, downloadListener, requestListener);
                }

                @Override
                public void onError(int code, String message) {
                    error(request.getResId(), message, downloadListener, requestListener);
                }
            });
        }
    }

    /**
     * 开始下载
     *
     */
    private void onStart(final long resId, final DownloadListener downloadListener) {
        // A new main-looper Handler per message makes the listener call run on the main thread
        // after this method returns, whatever thread the caller is on.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                downloadListener.onStart(resId, false, 0, null, 0);
            }
        };
        handler.sendEmptyMessage(0);

    }

    /**
     * 取消下载
     *
     */
    private void onCancel(final long resId, final DownloadListener downloadListener) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                downloadListener.onCancel(resId);
            }
        };
        handler.sendEmptyMessage(0);

    }

    /**
     * 下载完成
     *
     */
    private void onFinish(final long resId, final DownloadListener downloadListener, final DownloadRequestListener requestListener) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Both listeners hear of completion; only the last chain to run out gets here.
                downloadListener.onFinish(resId, null);
                requestListener.onRequestFinish(resId);
            }
        };
        handler.sendEmptyMessage(0);

    }

    /**
     * 下载进度
     *
     */
    private void onProgress(final long resId, final int position, final int size, final DownloadListener downloadListener) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                long totalSize = new Random().nextInt(10240);
                // Percent is (position + 1) * 100 / size in integer math; position 4 of 10 gives
                // 50, and the last position gives 100.
                downloadListener.onProgress(resId, (position + 1) * 100 / size, size, totalSize);
            }
        };
        handler.sendEmptyMessage(0);

    }

    /**
     * 网络错误
     *
     */
    private void error(final long resId, final String errorMsg, final DownloadListener downloadListener, final DownloadRequestListener requestListener) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each listener gets its own Exception carrying the same message.
                downloadListener.onDownloadError(resId, new Exception(errorMsg));
                requestListener.onRequestError(resId, new Exception(errorMsg));
            }
        };
        handler.sendEmptyMessage(0);

    }
}
