/*
 * Produces preview bitmaps of PDF pages, grouped into spreads of one or two pages according to
 * MuPDFCore's display-page mode. Each page is looked up first in a weak in-memory map, then in a
 * JPEG file named by its page index, and is rendered by the core only when both miss. loadBmp runs
 * one BitmapWorkerTask per spread position; the task sets the shared preview size, fills the
 * caches and hands a PDFPVPageBean to the ILoadBitmap listener. getBitmapByIndex reads only what
 * the caches already hold, and both paths lock on this object.
 */
package com.bratevel.pdfreadlib.handler.mupdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.artifex.mupdfdemo.MuPDFCore;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.WeakHashMap;

/**
 * @Description: 加载预览图
 */
public class LoadPreviewBmp {

    private static final String TAG = LoadPreviewBmp.class.getName();

    /**
     * Pending tasks keyed by spread position. An entry blocks a second task for the same position
     * until onPostExecute removes it.
     */
    private SparseArray<BitmapWorkerTask> taskArray = new SparseArray<BitmapWorkerTask>();
    /**
     * Keyed by single-page index, not spread position. Being a weak map, it lets the garbage
     * collector drop an entry once its Integer key is no longer strongly reachable, so callers
     * must expect misses.
     */
    private WeakHashMap<Integer, Bitmap> mBitmapCache = new WeakHashMap<Integer, Bitmap>();

    private String mPath;
    private MuPDFCore mCore;
    private ILoadBitmap iload;
    private int size;
    /**
     * Width and height shared by every preview. It is set from the first bitmap seen or computed
     * in BitmapWorkerTask, and rendering is skipped while it is null.
     */
    private Point mPreviewSize;

    boolean recycle;//true时不写入缓存文件

    public LoadPreviewBmp(MuPDFCore core, ILoadBitmap iload, int size) {
        this.mCore = core;
        this.iload = iload;
        this.size = size;
        // Each page's cache file later lives at this path plus the page index and an underscore,
        // e.g. previewcache/7_.
        this.mPath = mCore.getFileDirectory() + "/previewcache/";
        File file = new File(mPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    public String getPath() {
        return mPath;
    }

    private boolean ischeckTask(int position) {
        return taskArray.get(position) == null;
    }

    /**
     * The task is stored before execute, so a repeated call for the same position is ignored while
     * the first is pending.
     */
    public void loadBmp(int position, Object obj) {
        if (ischeckTask(position)) {
            BitmapWorkerTask bmpTask = new BitmapWorkerTask(position, obj);
            taskArray.put(position, bmpTask);
            bmpTask.execute();
        }
    }

    public boolean getDisplayPages() {
        return mCore.getDisplayPages() == 2 ? true : false;
    }

    public int countSinglePages() {
        return mCore.countSinglePages();
    }


    public void cancelTask() {
        if (taskArray == null) return;

        int size = taskArray.size();
        for (int i = 0; i < size; i++) {
            BitmapWorkerTask task = taskArray.valueAt(i);
            if (task != null)
                task.cancel(true);
        }
        taskArray.clear();

    }

    /**
     * 获取每页位图
     */

    public synchronized PDFPVPageBean getBitmapByIndex(int position, boolean cached) {
        // Reads caches only and never renders. In single-page mode, or at position 0, the position
        // is the page itself. In two-page mode spread n holds pages 2n-1 and 2n, e.g. spread 3
        // shows pages 5 and 6, and null is returned if either page is missing.
        PDFPVPageBean bean = new PDFPVPageBean();
        if ((mCore.getDisplayPages() == 1 || position == 0)) {
            Bitmap bitmap = handlerBitmap(position, cached);
            if (bitmap == null) return null;
            bean.setLeftBh(bitmap);
            return bean;
        } else {
            // With two pages per spread and an even page count, the last spread shows one page,
            // e.g. 10 single pages give spread 5 holding page 9.
            if ((mCore.getDisplayPages() == 2 && mCore.countSinglePages() == position * 2)) {
                Bitmap bitmap = handlerBitmap(position * 2 - 1, cached);
                if (bitmap == null) return null;
                bean.setLeftBh(bitmap);
                return bean;
            }

            boolean islandscape = mCore.getDisplayPages() == 2 ? true
                    : false;
            bean.setIslandscape(islandscape);

            Bitmap bitmap, bitmap1;
            int lIndex, rIndex;

            if (position == 0) {
                lIndex = 0;
                rIndex = 1;
            } else {
                lIndex = 2 * position - 1;
                rIndex = lIndex + 1;
            }
            bitmap = handlerBitmap(lIndex, cached);
            bitmap1 = handlerBitmap(rIndex, cached);
            if (bitmap == null || bitmap1 == null) return null;
            bean.setLeftBh(bitmap);
            bean.setRightBh(bitmap1);
            return bean;
        }

    }


    /**
     * Uses the same spread-to-page mapping, but through getCachedBitmap, which renders pages
     * absent from both caches. The single-page branches store a missing bitmap as null, while the
     * two-page branch returns null.
     */
    private PDFPVPageBean getCacheBitmapByIndex(int position) {
        PDFPVPageBean bean = new PDFPVPageBean();
        if ((mCore.getDisplayPages() == 1 || position == 0)) {
            Bitmap bitmap = getCachedBitmap(position);
            bean.setLeftBh(bitmap);
            return bean;
        } else {
            if ((mCore.getDisplayPages() == 2 && mCore.countSinglePages() == position * 2)) {
                Bitmap bitmap = getCachedBitmap(position * 2 - 1);
                bean.setLeftBh(bitmap);
                return bean;
            }

            boolean islandscape = mCore.getDisplayPages() == 2 ? true
                    : false;
            bean.setIslandscape(islandscape);

            Bitmap bitmap, bitmap1;
            int lIndex, rIndex;

            if (position == 0) {
                lIndex = 0;
                rIndex = 1;
            } else {
                lIndex = 2 * position - 1;
                rIndex = lIndex + 1;
            }
            bitmap = getCachedBitmap(lIndex);
            bitmap1 = getCachedBitmap(rIndex);
            if (bitmap == null || bitmap1 == null) return null;
            bean.setLeftBh(bitmap);
            bean.setRightBh(bitmap1);
            return bean;
        }

    }


    private Bitmap handlerBitmap(final int position, boolean cached) {
        return getBitmapBool(position,cached,false);
    }


    private Bitmap getCachedBitmap(final int position) {
        return getBitmapBool(position,true,true);
    }


    /**
     * 获取页面位图 cached 是否读取缓存文件 renderMissing 图像缓存缺失时是否需要渲染
     */
    private Bitmap getBitmapBool(final int position, boolean cached,boolean renderMissing){
        // The lookup order is memory map, then file, then render. The first bitmap found fixes
        // mPreviewSize and is reported to the listener, so every later render uses that bitmap's
        // size.
        Bitmap bitmap = null;
        try {
            if (mBitmapCache == null) return null;
            bitmap = mBitmapCache.get(position);
            if (bitmap != null) {
                if (mPreviewSize == null) {
                    mPreviewSize = new Point();
                    mPreviewSize.x = bitmap.getWidth();
                    mPreviewSize.y = bitmap.getHeight();
                    if (iload != null)
                        iload.getPreviewPoint(mPreviewSize);
                }
                return bitmap;
            }
            if (!cached) return null;
            File file = null;
            String str = mPath + position + "_";
            file = new File(str);
            // A failed decode, including an Error such as running out of memory, deletes the file
            // so the page can be rendered again later.
            if (file.exists() && file.canRead()) {
                try {
                    bitmap = BitmapFactory.decodeFile(str);
                    mBitmapCache.put(position, bitmap);
                    if (mPreviewSize == null) {
                        mPreviewSize = new Point();
                        mPreviewSize.x = bitmap.getWidth();
                        mPreviewSize.y = bitmap.getHeight();
                        if (iload != null)
                            iload.getPreviewPoint(mPreviewSize);
                    }
                    if (bitmap != null) return bitmap;
                    Log.d(TAG, "getBitmapBool bitmap == null --> ");
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                } catch (Error e) {
                    e.printStackTrace();
                    file.delete();
                }
            }

            if(!renderMissing)return bitmap;
            // Rendering needs a known preview size and a core. A page decoded from file is
            // returned without being re-rendered.
            if (bitmap != null || mPreviewSize == null || mCore == null)
                return bitmap;

            // The page is drawn scaled into a fresh ARGB_8888 bitmap at preview size, using the
            // core's cookie.
            bitmap = Bitmap.createBitmap(mPreviewSize.x, mPreviewSize.y, android.graphics.Bitmap.Config.ARGB_8888);
            MuPDFCore.Cookie cookie = mCore.getCookie();
            mCore.drawSinglePage(position, bitmap, mPreviewSize.x, mPreviewSize.y, cookie);
            try {
                // Unless clearData set recycle, the page is written as a quality-95 JPEG to its
                // cache file. In both cases it then goes into the memory map.
                if (!recycle)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, new FileOutputStream(file));

                if (mBitmapCache != null)
                    mBitmapCache.put(position, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Sets the flag that stops later renders from writing files, and forgets pending tasks and
     * memory bitmaps. Files already on disk stay.
     */
    public void clearData(boolean recycle) {
        Log.w("ww", "-------->LoadPreviewBmap:::recycle:::" + recycle);
        this.recycle = recycle;
        taskArray.clear();
        mBitmapCache.clear();
    }

    class BitmapWorkerTask extends AsyncTask<Integer, Void, PDFPVPageBean> {

        private int position;
        private Object obj;

        public BitmapWorkerTask(int position, Object obj) {
            this.position = position;
            this.obj = obj;
        }

        @Override
        protected PDFPVPageBean doInBackground(Integer... params) {
            if (isCancelled()) return null;
            // The preview size comes from page 0's aspect ratio, with the constructor's size as
            // the height. For size 300 and a 600x800 page, the ratio 800/600 gives width
            // (int)(300/1.333) = 225 and height 300.
            if (mPreviewSize == null) {
                mPreviewSize = new Point();
                int width = size;
                if (mCore != null)
                {
                    PointF pf = mCore.getSinglePageSize(0);
                    float f2 = pf.y / pf.x;
                    mPreviewSize.x = (int) (width / f2);
                    mPreviewSize.y = width;
                    if (iload != null)
                        iload.getPreviewPoint(mPreviewSize);
                }
            }
            if (isCancelled()) return null;
            synchronized (LoadPreviewBmp.this) {
                return getCacheBitmapByIndex(position);
            }
        }

        @Override
        protected void onPostExecute(PDFPVPageBean result) {
            if (taskArray == null || mBitmapCache == null) {
                return;
            }

            if (isCancelled()) {
                return;
            }
            taskArray.remove(position);
            // The obj given to loadBmp is handed back unchanged, so the listener can match the
            // result to its request.
            if (iload != null && result != null)
                iload.notificationLoadComplete(position, result, obj);
        }
    }
    /**
     * Hashes the string's characters with MD5 and returns the digest as 32 lowercase hex digits.
     * On any exception it prints the trace and returns an empty string.
     */
    public static  String getMD5(String info)
    {

        try
        {

            MessageDigest md5 =MessageDigest.getInstance("MD5");

            //计算md5函数

            final char[] chars = info.toCharArray();

            byte[] newBytes = new byte[chars.length];

            for (int i=0; i < chars.length; i++) {
                newBytes[i] = (byte) chars[i];
            }

            byte[]  b = md5.digest(newBytes);

            StringBuffer sb = new StringBuffer();

            for (int offset = 0; offset < b.length; offset++)
            {

                int i = b[offset];

                // Bytes are signed, so negatives are shifted into 0–255 and values below 16 get a
                // leading zero: byte -1 becomes "ff" and byte 10 becomes "0a".
                if (i < 0)

                    i += 256;

                if (i < 16)

                    sb.append("0");

                sb.append(Integer.toHexString(i));
            }

            return sb.toString();

        }
        catch (Exception e)
        {
            e.printStackTrace();

            return "";

        }

    }
}
