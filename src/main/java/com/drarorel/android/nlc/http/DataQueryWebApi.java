/*
 * Static front end that lazily starts one shared HttpThreadURL worker and queues GET jobs on it.
 * Each query method returns null for a null or empty URL. Otherwise it turns spaces into '+',
 * starts the worker if none exists, and passes the handler, message code and any payload to
 * addJob. closeQueryThread stops a running worker and drops the shared reference, so the next
 * query starts a fresh one.
 */
package com.drarorel.android.nlc.http;

import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DataQueryWebApi {
    private static final String TAG = "DataQueryWebApi";

    /**
     * Null until the first query; closeQueryThread sets it back to null only when the worker was
     * alive.
     */
    static HttpThreadURL thread;

    //退出查询，释放线程资源
    public static void closeQueryThread(){
        if (thread!=null){
            if (thread.isAlive()) {
                Log.d(TAG, "closeQueryThread");
                thread.close();
                try {
                    // Waits at most 100 ms; the reference is cleared below even if the worker has
                    // not finished its current request by then.
                    thread.join(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                thread = null;
            }
        }
    }

    /**
     * Does nothing while a worker reference exists, so every query shares the same thread and
     * queue.
     */
    static void startQueryThread() {
        if (thread == null) {
            Log.d(TAG, "startQueryThread");
            thread = new HttpThreadURL();
            thread.start();

            // wait until the worker thread is running
            while (thread != null && !thread.isAlive()) {
                // Gives up the CPU until the new thread reports alive, so the method returns only
                // once the worker has started.
                Thread.yield();
            }
        }
    }

    public static HttpThreadURL.Job addQuery(String url, Handler handler, int msgIndex) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        // Only spaces are rewritten, e.g. "a b" becomes "a+b"; use urlEncodeToUTF8ForChinese for
        // other characters.
        url=url.replace(" ","+");
        startQueryThread();
        // If a job for the same URL is still queued, that existing Job is returned and this
        // handler and message code are not used.
        return thread.addJob(url, handler, msgIndex, null, null, 0, null, HttpThreadURL.HAS_HEADER);
    }

    public static HttpThreadURL.Job addQuery(String url, Handler handler, int msgIndex, Object obj) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        url=url.replace(" ","+");
        startQueryThread();
        return thread.addJob(url, handler, msgIndex, obj, null, 0, null, HttpThreadURL.HAS_HEADER);
    }

    public static HttpThreadURL.Job addQuery(String url, Handler handler, int msgIndex, String postData) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        url=url.replace(" ","+");
        startQueryThread();
        return thread.addJob(url, handler, msgIndex, null, null, 0, postData, HttpThreadURL.HAS_HEADER);
    }

    public static HttpThreadURL.Job addQuery(String url, Handler handler, int msgIndex, int arg1){
        if (url == null || url.isEmpty()) {
            return null;
        }
        url=url.replace(" ","+");
        startQueryThread();
        return thread.addJob(url, handler, msgIndex, null, null, arg1, null, HttpThreadURL.HAS_HEADER);
    }

    public static HttpThreadURL.Job addQuery(String url, Handler handler, String backString, int msgIndex){
        if (url == null || url.isEmpty()) {
            return null;
        }
        url=url.replace(" ","+");
        startQueryThread();
        return thread.addJob(url, handler, msgIndex, null, backString, 0, null, HttpThreadURL.HAS_HEADER);
    }

    public static HttpThreadURL.Job addQuery(String url, Handler handler, int msgIndex, Object obj, String backString, String postData){
        if (url == null || url.isEmpty()) {
            return null;
        }
        url=url.replace(" ","+");
        startQueryThread();
        return thread.addJob(url, handler, msgIndex, obj, backString, 0, postData, HttpThreadURL.HAS_HEADER);
    }

    /**
     * Same as the basic addQuery except the job is tagged NO_HEADER.
     */
    public static HttpThreadURL.Job GetUrlWithoutHeader(String url, Handler handler, int msgIndex){
        if (url == null || url.isEmpty()) {
            return null;
        }
        url=url.replace(" ","+");
        startQueryThread();
        return thread.addJob(url, handler, msgIndex, null, null, 0, null, HttpThreadURL.NO_HEADER);
    }

    /**
     * Percent-encodes str as UTF-8 form data, e.g. a space becomes "+"; returns null only if the
     * UTF-8 charset lookup throws.
     */
    public static String urlEncodeToUTF8ForChinese(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


}
