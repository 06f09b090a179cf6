// Stand-in for Glong ReaderView (com.glong.reader), a JitPack-only library not served here: a view
// that reads a book chapter by chapter. Its Adapter names the chapters and downloads each one's
// text (off the main thread, kept in memory by cache key); the view breaks the text into lines and
// pages for its size, text size, line space and padding, draws the page with the chapter name,
// battery and page number, turns pages on taps at the left and right thirds (a tap in the middle
// is an ordinary click), and keeps the reading position per book id for startForHistory.
package com.glong.reader.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.glong.reader.TurnStatus;
import com.glong.reader.config.ColorsConfig;
import com.glong.reader.util.BookSPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReaderView extends View {

    private final Paint mContentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mLineSpace = 20;
    /** left, top, right, bottom */
    private int[] mBodyTextPadding = {40, 80, 40, 80};
    private int[] mBatteryWidthAndHeight = {40, 20};
    private Effect mEffect;
    private String mBookId = "";
    private Adapter mAdapter;
    private ReaderManager mReaderManager;
    private PageChangedCallback mPageChangedCallback;
    private boolean mStartForHistory;

    public ReaderView(Context context) {
        this(context, null);
    }

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(48);
        setColorsConfig(new ColorsConfig(Color.BLACK, Color.DKGRAY));
        setClickable(true);
    }

    // ---- settings ----

    public void setBookId(String bookId) {
        this.mBookId = bookId == null ? "" : bookId;
    }

    public void setAdapter(Adapter adapter) {
        this.mAdapter = adapter;
        adapter.mReaderView = this;
    }

    public void setReaderManager(ReaderManager readerManager) {
        this.mReaderManager = readerManager;
        readerManager.mReaderView = this;
    }

    public ReaderManager getReaderManager() {
        return mReaderManager;
    }

    public void setEffect(Effect effect) {
        this.mEffect = effect;
    }

    public void setPageChangedCallback(PageChangedCallback callback) {
        this.mPageChangedCallback = callback;
    }

    public void setColorsConfig(ColorsConfig colorsConfig) {
        mContentPaint.setColor(colorsConfig.getContentColor());
        mTitlePaint.setColor(colorsConfig.getTitleColor());
        invalidate();
    }

    public void setTextSize(int textSize) {
        mContentPaint.setTextSize(textSize);
        mTitlePaint.setTextSize(Math.max(20, textSize * 2 / 3));
        invalidateBothPage();
    }

    public void setLineSpace(int lineSpace) {
        this.mLineSpace = lineSpace;
        invalidateBothPage();
    }

    public int[] getBodyTextPadding() {
        return mBodyTextPadding.clone();
    }

    public void setBodyTextPadding(int[] padding) {
        this.mBodyTextPadding = padding.clone();
        invalidateBothPage();
    }

    public void setBatteryWidthAndHeight(int[] widthAndHeight) {
        this.mBatteryWidthAndHeight = widthAndHeight.clone();
        invalidate();
    }

    /** Opens the book where it was last read (its first chapter the first time). */
    public void startForHistory() {
        mStartForHistory = true;
        if (mReaderManager != null) {
            mReaderManager.onChapterListChanged();
        }
    }

    /** Lays the current chapter out again for the present settings and redraws. */
    public void invalidateBothPage() {
        if (mReaderManager != null) {
            mReaderManager.mResolve.paginate(this, mReaderManager.mResolve.getCurrPageFirstCharIndex());
        }
        invalidate();
    }

    public void onDestroy() {
        if (mReaderManager != null) {
            mReaderManager.mExecutor.shutdownNow();
        }
    }

    // ---- drawing and taps ----

    private int bodyWidth() {
        return getWidth() - mBodyTextPadding[0] - mBodyTextPadding[2];
    }

    private int bodyHeight() {
        return getHeight() - mBodyTextPadding[1] - mBodyTextPadding[3];
    }

    private int lineHeight() {
        return (int) Math.ceil(mContentPaint.getTextSize()) + mLineSpace;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidateBothPage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ReaderResolve resolve = mReaderManager == null ? null : mReaderManager.mResolve;
        if (resolve == null || resolve.pages.isEmpty()) {
            float width = mContentPaint.measureText("加载中…");
            canvas.drawText("加载中…", (getWidth() - width) / 2, getHeight() / 2f, mContentPaint);
            return;
        }
        float titleY = Math.max(mTitlePaint.getTextSize(), mBodyTextPadding[1] - mTitlePaint.getTextSize() / 2);
        canvas.drawText(resolve.chapterName, mBodyTextPadding[0], titleY, mTitlePaint);
        Page page = resolve.pages.get(resolve.pageIndex);
        float y = mBodyTextPadding[1] + mContentPaint.getTextSize();
        for (String line : page.lines) {
            canvas.drawText(line, mBodyTextPadding[0], y, mContentPaint);
            y += lineHeight();
        }
        float statusY = getHeight() - Math.max(4, (mBodyTextPadding[3] - mTitlePaint.getTextSize()) / 2);
        String pageNumber = (resolve.pageIndex + 1) + "/" + resolve.pages.size();
        canvas.drawText(pageNumber, getWidth() - mBodyTextPadding[2] - mTitlePaint.measureText(pageNumber), statusY, mTitlePaint);
        drawBattery(canvas, statusY);
    }

    private void drawBattery(Canvas canvas, float bottom) {
        int w = mBatteryWidthAndHeight[0];
        int h = mBatteryWidthAndHeight[1];
        float left = mBodyTextPadding[0];
        float top = bottom - h;
        mTitlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, left + w, bottom, mTitlePaint);
        mTitlePaint.setStyle(Paint.Style.FILL);
        Intent battery = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = Math.max(1, battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
            canvas.drawRect(left + 2, top + 2, left + 2 + (w - 4) * level / (float) scale, bottom - 2, mTitlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || mReaderManager == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        if (x < getWidth() / 3f) {
            if (mPageChangedCallback != null) {
                mPageChangedCallback.toPrevPage();
            } else {
                mReaderManager.toPrevPage();
            }
            return true;
        }
        if (x > getWidth() * 2 / 3f) {
            if (mPageChangedCallback != null) {
                mPageChangedCallback.toNextPage();
            } else {
                mReaderManager.toNextPage();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    // ---- chapters ----

    /** Names the chapters, downloads one chapter's data and reads its text out of it. */
    public abstract static class Adapter<K, T> {
        private List<K> mChapterList = new ArrayList<>();
        private ReaderView mReaderView;

        public void setChapterList(List<K> chapterList) {
            this.mChapterList = chapterList == null ? new ArrayList<K>() : chapterList;
        }

        public List<K> getChapterList() {
            return mChapterList;
        }

        public void notifyDataSetChanged() {
            if (mReaderView != null && mReaderView.mReaderManager != null) {
                mReaderView.mReaderManager.onChapterListChanged();
            }
        }

        public abstract String obtainCacheKey(K chapter);

        public abstract String obtainChapterName(K chapter);

        public abstract String obtainChapterContent(T data);

        /** Called off the main thread; may block. */
        public abstract T downLoad(K chapter);
    }

    /** A page: its lines and the index in the chapter text of its first character. */
    static class Page {
        final int start;
        final List<String> lines = new ArrayList<>();

        Page(int start) {
            this.start = start;
        }
    }

    /** The chapter on show, broken into pages, and the page on show. */
    public static class ReaderResolve {
        private int chapterIndex;
        private String chapterName = "";
        private String content;
        private final List<Page> pages = new ArrayList<>();
        private int pageIndex;
        private int pendingCharIndex;

        public int getChapterIndex() {
            return chapterIndex;
        }

        public int getCurrPageFirstCharIndex() {
            return pages.isEmpty() ? pendingCharIndex : pages.get(pageIndex).start;
        }

        void setChapter(int index, String name, String text, int charIndex, ReaderView view) {
            chapterIndex = index;
            chapterName = name == null ? "" : name;
            content = text;
            paginate(view, charIndex);
        }

        /** Breaks the text into pages for the view, then shows the page holding charIndex. */
        void paginate(ReaderView view, int charIndex) {
            pendingCharIndex = charIndex;
            pages.clear();
            pageIndex = 0;
            int width = view.bodyWidth();
            int height = view.bodyHeight();
            if (content == null || width <= 0 || height <= 0) {
                return;
            }
            int linesPerPage = Math.max(1, height / view.lineHeight());
            Paint paint = view.mContentPaint;
            Page page = null;
            int paragraphStart = 0;
            while (paragraphStart <= content.length()) {
                int paragraphEnd = content.indexOf('\n', paragraphStart);
                if (paragraphEnd < 0) {
                    paragraphEnd = content.length();
                }
                int lineStart = paragraphStart;
                do {
                    int count = paint.breakText(content, lineStart, paragraphEnd, true, width, null);
                    int lineEnd = lineStart + Math.max(1, count);
                    lineEnd = Math.min(lineEnd, paragraphEnd);
                    if (page == null || page.lines.size() == linesPerPage) {
                        page = new Page(lineStart);
                        pages.add(page);
                    }
                    page.lines.add(content.substring(lineStart, lineEnd).replace("\r", ""));
                    lineStart = lineEnd;
                } while (lineStart < paragraphEnd);
                paragraphStart = paragraphEnd + 1;
            }
            while (pageIndex + 1 < pages.size() && pages.get(pageIndex + 1).start <= charIndex) {
                pageIndex++;
            }
        }
    }

    /** Turns pages and chapters, downloads chapters, and tells its listener. */
    public static class ReaderManager {
        private ReaderView mReaderView;
        private final ReaderResolve mResolve = new ReaderResolve();
        private final Map<String, String> mCache = new HashMap<>();
        private final Set<Integer> mDownloading = new HashSet<>();
        private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private OnReaderWatcherListener mListener;
        private boolean mHasChapter;
        private int mPendingChapter = -1;
        private int mPendingChar;

        public void setOnReaderWatcherListener(OnReaderWatcherListener listener) {
            this.mListener = listener;
        }

        public ReaderResolve getReaderResolve() {
            return mResolve;
        }

        public TurnStatus toNextPage() {
            if (mHasChapter && mResolve.pageIndex + 1 < mResolve.pages.size()) {
                mResolve.pageIndex++;
                onPositionChanged(false);
                return TurnStatus.LOAD_SUCCESS;
            }
            return openChapter(mResolve.chapterIndex + (mHasChapter ? 1 : 0), 0);
        }

        public TurnStatus toPrevPage() {
            if (mHasChapter && mResolve.pageIndex > 0) {
                mResolve.pageIndex--;
                onPositionChanged(false);
                return TurnStatus.LOAD_SUCCESS;
            }
            return openChapter(mResolve.chapterIndex - (mHasChapter ? 1 : 0), Integer.MAX_VALUE);
        }

        public TurnStatus toNextChapter() {
            return openChapter(mResolve.chapterIndex + 1, 0);
        }

        public TurnStatus toPrevChapter(int charIndex) {
            return openChapter(mResolve.chapterIndex - 1, charIndex);
        }

        public TurnStatus toSpecifiedChapter(int chapterIndex, int charIndex) {
            return openChapter(chapterIndex, charIndex);
        }

        private Adapter adapter() {
            return mReaderView == null ? null : mReaderView.mAdapter;
        }

        @SuppressWarnings("unchecked")
        private TurnStatus openChapter(int index, int charIndex) {
            Adapter adapter = adapter();
            if (index < 0) {
                return TurnStatus.NO_PREV_CHAPTER;
            }
            if (adapter == null || index >= adapter.getChapterList().size()) {
                return TurnStatus.NO_NEXT_CHAPTER;
            }
            Object chapter = adapter.getChapterList().get(index);
            String text = mCache.get(adapter.obtainCacheKey(chapter));
            if (text != null) {
                show(index, text, charIndex);
                return TurnStatus.LOAD_SUCCESS;
            }
            mPendingChapter = index;
            mPendingChar = charIndex;
            download(adapter, index, chapter);
            return TurnStatus.DOWNLOADING;
        }

        @SuppressWarnings("unchecked")
        private void download(final Adapter adapter, final int index, final Object chapter) {
            if (!mDownloading.add(index)) {
                return;
            }
            if (mListener != null) {
                mListener.onChapterDownloadStart(index);
            }
            mExecutor.execute(() -> {
                String text = null;
                try {
                    Object data = adapter.downLoad(chapter);
                    text = data == null ? null : adapter.obtainChapterContent(data);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                final String result = text;
                mMainHandler.post(() -> onDownloaded(adapter, index, chapter, result));
            });
        }

        @SuppressWarnings("unchecked")
        private void onDownloaded(Adapter adapter, int index, Object chapter, String text) {
            mDownloading.remove(index);
            if (text == null) {
                if (mListener != null) {
                    mListener.onChapterDownloadError(index);
                }
                return;
            }
            mCache.put(adapter.obtainCacheKey(chapter), text);
            if (mListener != null) {
                mListener.onChapterDownloadSuccess(index);
            }
            if (mPendingChapter == index) {
                mPendingChapter = -1;
                show(index, text, mPendingChar);
            }
        }

        @SuppressWarnings("unchecked")
        private void show(int index, String text, int charIndex) {
            boolean chapterChanged = !mHasChapter || mResolve.chapterIndex != index;
            mResolve.setChapter(index, adapter().obtainChapterName(adapter().getChapterList().get(index)), text, charIndex, mReaderView);
            mHasChapter = true;
            onPositionChanged(chapterChanged);
        }

        private void onPositionChanged(boolean chapterChanged) {
            if (mListener != null) {
                if (chapterChanged) {
                    mListener.onChapterChanged(mResolve.chapterIndex, mResolve.pageIndex);
                } else {
                    mListener.onPageChanged(mResolve.pageIndex);
                }
            }
            BookSPUtil.getInstance(mReaderView.getContext()).putString(historyKey(),
                    mResolve.chapterIndex + "," + mResolve.getCurrPageFirstCharIndex());
            mReaderView.invalidate();
        }

        private String historyKey() {
            return "history_" + mReaderView.mBookId;
        }

        /** The chapter list came or changed: open the saved position if nothing is shown yet. */
        void onChapterListChanged() {
            Adapter adapter = adapter();
            if (mHasChapter || mPendingChapter >= 0 || adapter == null || adapter.getChapterList().isEmpty()) {
                return;
            }
            int chapter = 0;
            int charIndex = 0;
            String saved = mReaderView.mStartForHistory
                    ? BookSPUtil.getInstance(mReaderView.getContext()).getString(historyKey()) : "";
            if (!TextUtils.isEmpty(saved)) {
                String[] parts = saved.split(",");
                try {
                    chapter = Math.min(Integer.parseInt(parts[0]), adapter.getChapterList().size() - 1);
                    charIndex = Integer.parseInt(parts[1]);
                } catch (RuntimeException e) {
                    chapter = 0;
                    charIndex = 0;
                }
            }
            openChapter(chapter, charIndex);
        }
    }
}
