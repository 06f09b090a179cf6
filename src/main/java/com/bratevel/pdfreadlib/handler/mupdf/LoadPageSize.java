/*
 * Fetches page sizes from MuPDFCore off the main thread, with one task per page position, and
 * caches each result in a SparseArray keyed by position. loadNormalPageSize starts a task only
 * when none is pending for that position. When the task finishes it stores the size, notifies the
 * ILoadPageSize listener and drops itself from taskArray, so a later request for the same page
 * starts a new task that is answered from the cache. clearData cancels pending tasks and empties
 * both arrays.
 */
package com.bratevel.pdfreadlib.handler.mupdf;

import android.graphics.PointF;
import android.util.SparseArray;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.pdfreadlib.view.mupdf.SafeAsyncTask;

/**
 * @Description: 加载页面大小
 */
public class LoadPageSize {
    private static final String TAG  = LoadPageSize.class.getName();
    private final MuPDFCore    core;
    private ILoadPageSize    iload;
    /**
     * Sizes already loaded, keyed by page position. getPointFByIndex returns null for a page until
     * its task has completed.
     */
    private SparseArray<PointF> mPageSizes  = new SparseArray<PointF>();
    private SparseArray<PageSizeTask> taskArray = new SparseArray<PageSizeTask>();

    public LoadPageSize(MuPDFCore core, ILoadPageSize iload) {
        this.core = core;
        this.iload = iload;
    }


    private boolean ischeckTask(int position) {
        return taskArray.get(position) == null;
    }

    public void loadNormalPageSize(int position) {
        if (ischeckTask(position)) {
            PageSizeTask pst = new PageSizeTask(position);
            pst.execute();
            taskArray.put(position, pst);
        }
    }


    public PointF getPointFByIndex(int index) {
        return mPageSizes.get(index);

    }

    /**
     * Runs on the background thread. A cached size wins, otherwise the core is asked, and a null
     * core yields null.
     */
    private PointF getCachePointF(int position) {
        PointF pf = null;
        if (mPageSizes != null) pf = mPageSizes.get(position);

        if (pf != null) return pf;

        if (core == null) return pf;
        pf = core.getPageSize(position);

        return pf;
    }

    public void clearData(boolean recycle) {
        for (int i = 0; i < taskArray.size(); i++) {
            PageSizeTask task = taskArray.valueAt(i);
            if (task != null)
                task.cancel(true);
        }
        taskArray.clear();
        mPageSizes.clear();
    }


    class PageSizeTask extends SafeAsyncTask<Void, Void, PointF> {

        private int position;

        public PageSizeTask(int position) {
            this.position = position;
        }

        @Override
        protected PointF doInBackground(Void... params) {
            PointF pf = getCachePointF(position);
            return pf;
        }

        @Override
        protected void onPostExecute(PointF result) {
            if (taskArray == null || mPageSizes == null || isCancelled()) {
                return;
            }
            mPageSizes.put(position, result);

            if (iload != null)
                iload.notificationLoadComplete(position, result);

            taskArray.remove(position);

        }

    }


}
