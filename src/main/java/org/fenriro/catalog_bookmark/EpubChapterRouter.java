/*
 * Hands chapter-open and neighbor-prefetch requests to one process-wide Delegate. That Delegate is
 * stored in a static field. Calling install again replaces the previous delegate, and installing
 * null turns routing back off.
 */
package org.fenriro.catalog_bookmark;

import android.content.Context;
import android.util.Log;

/**
 * 章节打开与预取的路由：实际实现由外部通过 install 注册的 Delegate 提供，
 * 未注册或参数不完整时只记录日志。
 */
public final class EpubChapterRouter {

    private static final String TAG = "EpubChapterRouter";
    /**
     * Volatile so that a delegate installed on one thread is visible to callers on other threads.
     */
    private static volatile Delegate delegate;

    private EpubChapterRouter() {
    }

    public static void install(Delegate d) {
        delegate = d;
    }

    public static void openChapter(Context ctx, String cbid, String cid, int burstID) {
        // Read once into a local so that the null check and the call use the same delegate, even
        // if install runs at the same moment.
        Delegate d = delegate;
        if (d == null) {
            Log.w(TAG, "章节请求实现未注册，丢弃 openChapter: " + cbid + "/" + cid);
            return;
        }
        if (ctx == null || isEmpty(cbid) || isEmpty(cid)) {
            Log.w(TAG, "参数不完整，忽略 openChapter: " + cbid + "/" + cid);
            return;
        }
        d.openChapter(ctx, cbid, cid, burstID);
    }

    public static void prefetchNeighbors(Context ctx, String cbid, String cid) {
        Delegate d = delegate;
        if (d == null) {
            Log.w(TAG, "章节请求实现未注册，丢弃 prefetchNeighbors: " + cbid + "/" + cid);
            return;
        }
        if (ctx == null || isEmpty(cbid) || isEmpty(cid)) {
            Log.w(TAG, "参数不完整，忽略 prefetchNeighbors: " + cbid + "/" + cid);
            return;
        }
        d.prefetchNeighbors(ctx, cbid, cid);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * burstID is passed through unchanged to openChapter; prefetchNeighbors receives no such
     * value.
     */
    public interface Delegate {
        void openChapter(Context context, String cbid, String cid, int burstID);
        void prefetchNeighbors(Context context, String cbid, String cid);
    }
}
