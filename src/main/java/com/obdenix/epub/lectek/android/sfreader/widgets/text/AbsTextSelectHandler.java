/*
 * Tracks where each character of a page is drawn and uses those rectangles to run text selection,
 * stored BookDigests highlights, comment icons and a temporary highlight on top of a host reading
 * view. A page draw goes preDrawSelectText, then drawSelectText for each text run (which records
 * character rectangles into mBookRectInfo and paints backgrounds, text and icons), then
 * postDrawSelectText, which places the selection cursors and reports them to the
 * ISelectorListener. handlerTouch turns raw touches into a long-press selection, cursor dragging,
 * taps on BookDigests or comment icons, or hands the gesture back to the host through
 * ITouchEventDispatcher. Touch handling and drawing share the flags, the cursor rectangles and the
 * entry being selected in mSelectData, so a new selection gets its range and cursors only during
 * the next draw. Subclasses supply the Context, the cursor bitmaps, data loading and persistence.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.mellalix.readsdk.R;
import com.obdenix.epub.lectek.android.sfreader.entity.BookDigests;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.TextDrawUtil.TextRowRect;
import com.obdenix.epub.lectek.android.util.LogUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public abstract class AbsTextSelectHandler {
    private static final String TAG = "TextSelect";
    /**
     * Inset in pixels: backgrounds start this far below a character's top, and the bottom cursor
     * sits this far below the top of the last selected character. SELECT_BG_LINE_H (3 - 2 = 1)
     * lowers the far end of a comment underline.
     */
    private static final int SELECT_BG_PADDING = 3;
    private static final int SELECT_BG_LINE_H = SELECT_BG_PADDING - 2;
    // 選中背景色
    private static final int SELECT_TEXT_BG_COLOR = Color.parseColor("#eeff7800");
    /**
     * Number of characters added on each side of the pressed character when a selection first
     * appears, e.g. pressing position 50 selects 43..57 unless the page starts or ends sooner.
     */
    private static final int SELECT_TEXT_ENLARGE_VALUE = 7;
    /**
     * Magnifier sizes: the output square is a quarter of the view width per side and shows a
     * source square 1.5 times smaller, e.g. a width of 1080 gives a 270 px output drawn from a 180
     * px source.
     */
    private static final float ZOOM_FACTOR = 1.5f;
    private static final float ZOOM_RECT_W_FACTOR = 0.25f;
    /**
     * Per-position character rectangles from computeTextRect, keyed by text position and grouped
     * by page; cleared when the text size changes and in updateSelectTexts, and read by every hit
     * test and by cursor placement.
     */
    protected TextDrawUtil.BookRectInfo mBookRectInfo = new TextDrawUtil.BookRectInfo();
    /**
     * Main-thread handler for the delayed long-press check and for moves deferred while the first
     * selection frame is pending.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True while the gesture that began with the last DOWN belongs to this handler; cleared when a
     * drag outside selection mode is handed to the dispatcher, after which the remaining events of
     * that gesture are ignored.
     */
    private boolean mHasConsume = false;
    /**
     * True from the start of a selection until postDrawSelectText has placed the cursors and
     * called onInit; while set, drawSelectTextBG recomputes the initial range.
     */
    private boolean isFirstDraw = true;
    /**
     * True from the start of a selection until the next UP or CANCEL; while set, moves re-centre
     * the whole range on the finger instead of dragging one cursor.
     */
    private boolean isFirstTouchPeriod = true;
    private boolean isDown = false;
    /**
     * Set on DOWN when the press lands on stored BookDigests text (isBookDigestDown) or on a
     * comment icon (isDigestTipDown, with digestTipIndex indexing mCommentInfos); a drag past the
     * slop clears both.
     */
    private boolean isBookDigestDown = false;
    private boolean isDigestTipDown = false;
    private int digestTipIndex = -1;
    /**
     * Makes the layout comparison in drawSelectText run at most once per page draw; reset in
     * preDrawSelectText.
     */
    private boolean isCheckChange = false;
    private LongPressRunnable mLongPressRunnable;
    private boolean mHasLongPress;
    /**
     * Cursor rectangles in view coordinates; mSelectCursorSize keeps only the cursor bitmap size
     * at origin 0,0 and is the template that newSelectCursor offsets.
     */
    private Rect mTopSelectCursor = new Rect();
    private Rect mBottomSelectCursor = new Rect();
    private Rect mSelectCursorSize = new Rect();
    /**
     * Size of the magnifier output, fixed in the constructor.
     */
    private Rect mSetZoomRect = new Rect();
    private int mWidth;
    private int mHeight;
    /**
     * Set by invalidate and reDraw so the following postDrawSelectText knows the redraw came from
     * this handler and should report onChange or onPause; cleared at the end of that call.
     */
    private boolean isSelfInvalidate = false;
    /**
     * Cursor being dragged, or null. It wraps the same Rect objects as mTopSelectCursor or
     * mBottomSelectCursor, which are updated in place with set(), so its centre follows the cursor
     * as it moves.
     */
    private TouchSelectRect mCurrentTouchSelectCursor = null;
    /**
     * True while the listener's edit view for a BookDigests entry is open; taps then close it
     * instead of reaching the host.
     */
    private boolean isEdit = false;
    private String author;
    private String logoUrl;

    /**
     * Pairs a cursor rectangle with which end of the selection it marks; getX and getY give its
     * centre, used as the anchor for the magnifier callbacks.
     */
    public class TouchSelectRect {
        private boolean isTop;
        private Rect rect;

        public TouchSelectRect(boolean isTop, Rect rect) {
            super();
            this.isTop = isTop;
            this.rect = rect;
        }

        public Rect getRect() {
            return rect;
        }

        public void setRect(Rect rect) {
            this.rect = rect;
        }

        public boolean isTop() {
            return isTop;
        }

        public int getX() {
            return rect.centerX();
        }

        public int getY() {
            return rect.centerY();
        }
    }

    /**
     * Link back to the host view: the full text that BookDigests positions index into, the current
     * page (-1 if none), and requests to reload, redraw or invalidate.
     */
    public interface IViewInformer {
        StringBuilder getData();

        int getCurrentPage();

        void reLoadView();

        void reDrawPage();

        void onInvalidate();
    }

    /**
     * Receives synthesized events when a gesture is given back to the host view.
     */
    public interface ITouchEventDispatcher {
        void dispatchTouchEvent(MotionEvent event);
    }

    /**
     * BookDigests grouped by chapter id in a TreeMap, plus the entry being built by the current
     * selection. The list methods without a chapter argument use the outer mChaptersId, so they
     * follow the chapter set by updateSelectTexts.
     */
    public class SelectData {
        // 存放指定章节ID的所有笔记
        private TreeMap<Integer, ArrayList<BookDigests>> mBookDigestsMap = new TreeMap<Integer, ArrayList<BookDigests>>();
        private BookDigests mCurrentBookDigests;

        public BookDigests getCurrentBookDigests() {
            return mCurrentBookDigests;
        }

        public void setCurrentBookDigests(BookDigests currentBookDigests) {
            this.mCurrentBookDigests = currentBookDigests;
        }

        /**
         * Copies the new values into the stored entry with the same id in the same chapter; null
         * input, chapter -1 or no stored match leaves the data unchanged, so this never adds an
         * entry.
         */
        public void updateBookDigests(BookDigests bookDigests) {
            if (bookDigests == null) {
                return;
            }
            int chaptersId = bookDigests.getChaptersId();
            if (chaptersId == -1) {
                return;
            }
            ArrayList<BookDigests> list = getBookDigestsList(chaptersId);
            BookDigests oldBookDigests = findBookDigests(list, bookDigests.getId());
            if (oldBookDigests != null) {
                oldBookDigests.set(bookDigests);
            }

        }

        public void removeBookDigestsAll(ArrayList<BookDigests> list) {
            if (list != null) {
                for (BookDigests bookDigest : list) {
                    removeBookDigests(bookDigest);
                }
            }
        }

        /**
         * Matches by id within the entry's chapter rather than by object identity, so a copy of a
         * stored entry removes the original; nothing happens on null, chapter -1 or no match.
         */
        public void removeBookDigests(BookDigests bookDigests) {
            if (bookDigests == null) {
                return;
            }
            int chaptersId = bookDigests.getChaptersId();
            if (chaptersId == -1) {
                return;
            }

            ArrayList<BookDigests> list = getBookDigestsList(chaptersId);
            BookDigests oldBookDigests = findBookDigests(list, bookDigests.getId());
            if (oldBookDigests != null) {
                list.remove(oldBookDigests);
            }

        }

        /**
         * Linear search across every chapter list.
         */
        public boolean containsBookDigests(long id) {
            Collection<ArrayList<BookDigests>> values = mBookDigestsMap.values();
            for (ArrayList<BookDigests> arr : values) {
                if (findBookDigests(arr, id) != null) {
                    return true;
                }
            }
            return false;
        }

        public boolean containsChapters(int chaptersId) {
            return mBookDigestsMap.containsKey(chaptersId);
        }

        /**
         * Returns the first entry with that id, or null for a null list or no match.
         */
        public BookDigests findBookDigests(ArrayList<BookDigests> list, long id) {
            if (list == null) {
                return null;
            }
            for (BookDigests bookDigests : list) {
                if (bookDigests.getId() == id) {
                    return bookDigests;
                }
            }
            return null;
        }

        /**
         * Entries with chapter -1 are dropped.
         */
        public void addBookDigests(BookDigests bookDigests) {
            int chaptersId = bookDigests.getChaptersId();
            if (chaptersId == -1) {
                return;
            }
            addBookDigests(chaptersId, bookDigests);
        }

        /**
         * Creates the chapter list on first use; the same id can be added twice, since no
         * duplicate check is made.
         */
        public void addBookDigests(int chaptersId, BookDigests bookDigests) {
            ArrayList<BookDigests> list = getBookDigestsList(chaptersId);
            if (list == null) {
                list = new ArrayList<BookDigests>();
                setBookDigestsList(chaptersId, list);
            }
            list.add(bookDigests);
        }

        /**
         * Entries come out grouped by ascending chapter id, because a TreeMap iterates its keys in
         * order; null lists are skipped.
         */
        public ArrayList<BookDigests> getAllBookDigestsList() {
            ArrayList<BookDigests> list = new ArrayList<BookDigests>();
            Iterator<Integer> it = mBookDigestsMap.keySet().iterator();
            while (it.hasNext()) {
                int key = it.next();
                ArrayList<BookDigests> value = mBookDigestsMap.get(key);
                if (value != null) {
                    list.addAll(value);
                }
            }
            return list;
        }

        public ArrayList<BookDigests> getBookDigestsList() {
            return getBookDigestsList(mChaptersId);
        }

        public ArrayList<BookDigests> getBookDigestsList(int chaptersId) {
            return mBookDigestsMap.get(chaptersId);
        }

        public void setBookDigestsList(ArrayList<BookDigests> list) {
            setBookDigestsList(mChaptersId, list);
        }

        /**
         * Replaces the whole list for the chapter, so entries held only in the old list are lost.
         */
        public void setBookDigestsList(int chaptersId, ArrayList<BookDigests> list) {
            mBookDigestsMap.put(chaptersId, list);
        }

        public void clear() {
            mBookDigestsMap.clear();
        }
    }

    /**
     * Comment icon of one BookDigests entry as drawn on the current page: rect is the hit area
     * checked on DOWN, and x, y the anchor passed to onOpenTipView.
     */
    public class BookDigestsWithCommentPostionInfo {
        private BookDigests bookDigests;
        private RectF rect;
        private float x;
        private float y;

        public BookDigestsWithCommentPostionInfo(BookDigests bookDigests, RectF rect, float x, float y) {
            super();
            this.bookDigests = bookDigests;
            this.rect = rect;
            this.x = x;
            this.y = y;
        }

        public BookDigests getBookDigests() {
            return bookDigests;
        }

        public void setBookDigests(BookDigests bookDigests) {
            this.bookDigests = bookDigests;
        }

        public RectF getRect() {
            return rect;
        }

        public void setRect(RectF rect) {
            this.rect = rect;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Posted with a delay on DOWN and removed by a drag past the slop or by UP; when it does run
     * it marks the gesture as a long press, so UP does not treat it as a tap, then tries to start
     * a selection at the latest touch point.
     */
    private class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            mHasLongPress = true;
            onLongPressCallBack(mCurrentTouchPoint.x, mCurrentTouchPoint.y);
        }
    }

    /**
     * Distance in pixels a touch may move from its DOWN point before it counts as a drag.
     */
    int mTouchSlop;
    /**
     * Initialised from getContext during field setup, before the constructor body and before any
     * subclass fields are set, so a subclass's getContext must already work at that point; the
     * same holds for getTopSelectCursorBitmap, called from the constructor.
     */
    final ViewConfiguration configuration = ViewConfiguration
            .get(getContext());
    /**
     * Becomes true once the current gesture moves past the slop and stays true until the next
     * DOWN.
     */
    private boolean isPressInvalid;

    /**
     * width and height are the view bounds that keep the magnifier source inside the page. The
     * cursor size starts from the top cursor bitmap for height -1, as no line height is known yet;
     * setSelect resizes it later.
     */
    public AbsTextSelectHandler(int width, int height) {
        super();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mSelectCursorSize.set(0, 0, getTopSelectCursorBitmap(-1).getWidth(),
                getTopSelectCursorBitmap(-1).getHeight());
        mWidth = width;
        mHeight = height;
        mSetZoomRect.set(0, 0, (int) (width * ZOOM_RECT_W_FACTOR),
                (int) (width * ZOOM_RECT_W_FACTOR));
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Icon hit areas from the last page draw, in drawing order: cleared in preDrawSelectText and
     * appended in drawTextCommentTipIcon. Indices from checkPressTipIcon stay valid only until the
     * next draw.
     */
    private List<BookDigestsWithCommentPostionInfo> mCommentInfos = new ArrayList<BookDigestsWithCommentPostionInfo>();
    /**
     * -1 differs from any real text size, so the first preDrawSelectText always clears the
     * rectangle cache.
     */
    private float mTextSize = -1;
    /**
     * Chapter used for the current-chapter list and for new selections; -1 means none, and
     * SelectData ignores chapter -1.
     */
    private int mChaptersId = -1;
    private String mContentID = "";
    private String mContentName;
    private String mChaptersName;
    private int mFromType;

    /**
     * Layout and drawing of one text run, supplied by the caller of drawSelectText:
     * computeTextRect returns rectangles per position and drawTextContent paints the glyphs.
     */
    public interface IDrawHandler {
        void drawTextContent(Canvas canvas, String text, int start, int end,
                int x, int y, Paint paint,
                HashMap<Integer, RectF> mBookRectInfo);

        TextDrawUtil.TextRowRect computeTextRect(String content, int start,
                int end, int startX, int startY, Paint mPaint,
                int scrollToHeight);
    }

    /**
     * Colour of the temporary range set by updateHighlight.
     */
    private static final int COLOR_HIGHLIGHT = Color.rgb(0xFF, 0xFF, 0x92);
    private boolean isSelect = false;
    /**
     * Added to every x and y in drawSelectText before layout, so the cached rectangles and all hit
     * tests use the shifted coordinates.
     */
    private float[] mOffset = new float[2];
    private PointF mTouchDownPoint = new PointF();
    private PointF mCurrentTouchPoint = new PointF();
    protected SelectData mSelectData = new SelectData();

    /**
     * Despite its name, it only gates the layout comparison in drawSelectText: true means skip it.
     * preDrawSelectText sets it from setCurrentPage, checkChange may set it, and
     * postDrawSelectText clears it.
     */
    private boolean isTextSizeChange = true;

    private Paint mPaint = new Paint();

    /**
     * height is a line height taken from the cached rectangles, or -1 when none is known.
     */
    protected abstract Bitmap getTopSelectCursorBitmap(float height);

    protected abstract Bitmap getBottomSelectCursorBitmap(float height);

    /**
     * Receiver of selection UI events: onInit when the first selection frame is drawn, onChange
     * while a cursor moves, onPause after the finger lifts, onStop when selection ends, and
     * opening and closing of the edit view for a tapped entry. Bitmaps passed here are magnifier
     * images from getScaleBitmap, or null.
     */
    public interface ISelectorListener {
        void onInit(float x, float y, Bitmap bitmap,
                AbsTextSelectHandler selectTextHandler);

        void onChange(float x, float y, Bitmap bitmap,
                AbsTextSelectHandler selectTextHandler);

        void onPause(float x, float y, AbsTextSelectHandler selectTextHandler);

        void onStop(AbsTextSelectHandler selectTextHandler);

        void onOpenEditView(float x, float y,
                BookDigests bookDigests, AbsTextSelectHandler selectTextHandler);

        void onCloseEditView(AbsTextSelectHandler selectTextHandler);
    }

    /**
     * Receiver for the comment popup shown when a comment icon is tapped; isOpened decides whether
     * the next tap only closes it.
     */
    public interface ICommentTipListener {
        void onInit(float x, float y, AbsTextSelectHandler selectTextHandler);

        void onOpenTipView(float x, float y, String summary,
                AbsTextSelectHandler selectTextHandler);

        void onCloseTipView(AbsTextSelectHandler selectTextHandler);

        boolean isOpened();
    }

    private ISelectorListener mSelectorLocationListener;
    private ICommentTipListener mCommentTipListener;
    private IViewInformer mViewInformer;

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isCommentTipShowed() {
        if (mCommentTipListener != null) {
            return mCommentTipListener.isOpened();
        }
        return false;
    }

    public void setRectOffset(float x, float y) {
        mOffset[0] = x;
        mOffset[1] = y;
    }

    /**
     * Values are truncated toward zero, e.g. 12.7 becomes 12.
     */
    public int[] getRectOffset() {
        int[] ret = new int[2];
        ret[0] = (int) mOffset[0];
        ret[1] = (int) mOffset[1];
        return ret;
    }

    /**
     * Keeps the icon behind a SoftReference, so the garbage collector may reclaim it under memory
     * pressure; it is then decoded again as RGB_565 on the next call.
     */
    protected Bitmap getCommentTipBitmap() {
        Bitmap bitmap = null;
        if (mCommentTipBitmap != null) {
            bitmap = mCommentTipBitmap.get();
        }
        if (bitmap == null) {
            Resources r = getContext()
                    .getResources();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeResource(r,
                    R.mipmap.epub_btn_bijibiaoji_normal, options);
            mCommentTipBitmap = new SoftReference<Bitmap>(bitmap);
        }
        return bitmap;
    }

    private SoftReference<Bitmap> mCommentTipBitmap;

    protected abstract Context getContext();

    /**
     * Returns a copy, so callers cannot move the live cursor; null when no selection is active.
     */
    public Rect getSelectCursorRect(boolean bTopRect) {
        if (!isSelect()) {
            return null;
        }

        if (bTopRect) {
            return mTopSelectCursor != null ? new Rect(mTopSelectCursor)
                    : null;
        } else {
            return mBottomSelectCursor != null ? new Rect(mBottomSelectCursor)
                    : null;
        }

    }

    public void setSelectorLocationListener(ISelectorListener listener) {
        mSelectorLocationListener = listener;
    }

    public void setCommentTipListener(ICommentTipListener listener) {
        mCommentTipListener = listener;
    }

    public void setViewInformer(IViewInformer listener) {
        mViewInformer = listener;
    }

    /**
     * Acts only on an actual change. It takes the height of the first cached rectangle on the
     * current page as the line height (-1 if none), resizes the cursor template from the top
     * cursor bitmap for that height, then runs onSelectChangeCallBack, which starts or stops the
     * selection and requests a redraw.
     */
    public void setSelect(boolean isSelect) {
        if (this.isSelect != isSelect) {
            this.isSelect = isSelect;
            float height = -1;
            Set<Entry<Integer, RectF>> mEntrySet = mBookRectInfo
                    .entrySet(getCurrentPage());
            if (mEntrySet != null && mEntrySet.size() > 0) {
                for (Iterator<Entry<Integer, RectF>> iterator = mEntrySet
                        .iterator(); iterator.hasNext();) {
                    Entry<Integer, RectF> tmp = iterator.next();
                    if (tmp != null && tmp.getValue() != null) {
                        height = tmp.getValue().height();
                        break;
                    }
                }
            }

            mSelectCursorSize.set(0, 0,
                    getTopSelectCursorBitmap(height).getWidth(),
                    getTopSelectCursorBitmap(height).getHeight());
            onSelectChangeCallBack(isSelect);
        }
    }

    /**
     * Returns true when the event is used; when no selection is active and the gesture has been
     * given up, it returns false so the host can handle the event.
     */
    public boolean handlerTouch(MotionEvent event) {

        boolean isConsume = true;

        int action = event.getAction();
        // Stored before the switch because the long-press runnable and postDrawSelectText read the
        // latest point after this method returns.
        mCurrentTouchPoint.set(event.getX(), event.getY());
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            LogUtil.v(TAG, "ACTION_DOWN" + event.toString());
            // DOWN resets all gesture state, so nothing carries over from an earlier gesture.
            isPressInvalid = false;
            mCurrentTouchSelectCursor = null;
            mHasConsume = true;
            mHasLongPress = false;
            isDown = true;
            isBookDigestDown = false;
            isDigestTipDown = false;
            digestTipIndex = -1;
            mTouchDownPoint.set(event.getX(), event.getY());
            // Comment icons are checked before BookDigests text, so a press on an icon that
            // overlaps highlighted text counts as an icon press.
            digestTipIndex = checkPressTipIcon(event);
            if (digestTipIndex > -1) {
                isDigestTipDown = true;
            } else {
                BookDigests bookDigestsTmp = findBookDigestsByLocal(
                        (int) event.getX(), (int) event.getY());
                if (bookDigestsTmp != null) {
                    isBookDigestDown = true;
                }
            }
            // Outside selection mode a delayed long-press check may start a selection; inside it,
            // the DOWN picks which cursor, if any, will be dragged.
            if (!isSelect()) {
                postCheckForLongClick(200);
            } else {
                checkCurrentTouchSelectCursor((int) event.getX(),
                        (int) event.getY());
            }
        }
            break;
        case MotionEvent.ACTION_MOVE:
            LogUtil.v(TAG, "ACTION_MOVE");

            // Only gestures whose DOWN reached this handler are processed; others are marked
            // unconsumed.
            if (mHasConsume && isDown) {
                float dist = PointF.length(event.getX() - mTouchDownPoint.x,
                        event.getY() - mTouchDownPoint.y);
                if (dist > mTouchSlop) {
                    isPressInvalid = true;
                }
                LogUtil.v(TAG, "isPressInvalid move=" + dist);
                // A drag cancels any pending long press and any icon or entry tap.
                if (isPressInvalid) {
                    isBookDigestDown = false;
                    isDigestTipDown = false;
                    removeLongPressCallback();
                    if (isSelect()) {

                        // While the first selection frame has not been drawn, the move is posted
                        // to the main looper instead of run now, so it runs after the current
                        // event handling returns; later moves run at once.
                        Runnable run = new Runnable() {

                            @Override
                            public void run() {
                                onMoveCallBack(event.getX(),
                                        event.getY());
                            }
                        };
                        if (!isFirstDraw) {
                            run.run();
                        } else {
                            mHandler.post(run);
                        }
                    } else {

                        // A drag before any long press is not a selection: the gesture is given up
                        // and a DOWN at the original point is replayed to the dispatcher, so the
                        // host view receives the gesture from its start. The dispatcher must have
                        // been set by then, as this path does not check it.
                        if (!mHasLongPress) {
                            mHasConsume = false;
                            MotionEvent cancelEvent = MotionEvent
                                    .obtain(event);
                            cancelEvent.setAction(MotionEvent.ACTION_DOWN);
                            cancelEvent.setLocation(mTouchDownPoint.x,
                                    mTouchDownPoint.y);
                            mDispatchTouchEventHander
                                    .dispatchTouchEvent(cancelEvent);

                            if (isEdit) {
                                closeEdit();
                            }
                        }
                    }
                }
            } else {
                mHasConsume = false;
            }
            break;
        case MotionEvent.ACTION_UP: {
            LogUtil.v(TAG, " ACTION_UP");
            // The first UP or CANCEL ends the first touch period, so later drags move a single
            // cursor.
            isFirstTouchPeriod = false;
            if (mHasConsume && isDown) {
                isDown = false;
                boolean handler = false;
                // UP picks one action in order: open the tapped comment tip, close an open tip, or
                // open the edit view for a tapped entry, which is looked up again at the DOWN
                // point.
                if (isDigestTipDown) {
                    removeLongPressCallback();
                    showCommentTip(digestTipIndex, event);
                    handler = true;
                } else {
                    if (isCommentTipShowed()) {
                        removeLongPressCallback();
                        hideCommentTip();
                        handler = true;
                    } else {
                        if (isBookDigestDown) {
                            removeLongPressCallback();
                            BookDigests bookDigests = findBookDigestsByLocal(
                                    (int) mTouchDownPoint.x,
                                    (int) mTouchDownPoint.y);
                            if (bookDigests != null && !isEdit) {

                                showEditView(mTouchDownPoint.x,
                                        mTouchDownPoint.y,
                                        bookDigests);
                                vibrateStartingBookDigests();
                                isEdit = true;
                                handler = true;
                            }
                        }
                    }
                }
                // When no action was taken, a plain tap goes to onPressCallBack, while the end of
                // a long press or drag requests a redraw during selection so postDrawSelectText
                // can report onPause.
                if (!handler) {
                    if (!mHasLongPress && !isPressInvalid) {
                        removeLongPressCallback();
                        onPressCallBack(event);
                    } else {
                        if (isSelect()) {
                            invalidate();
                        }
                    }
                }
            } else {
                mHasConsume = false;
            }
        }
            break;
        case MotionEvent.ACTION_CANCEL:
            LogUtil.v(TAG, " ACTION_CANCEL");

            if (mHasConsume && isDown) {
                removeLongPressCallback();
                isFirstTouchPeriod = false;
                isDown = false;
                if (isSelect()) {
                    invalidate();
                }
            } else {
                mHasConsume = false;
            }
            break;
        }
        // During selection every event is consumed, even after the gesture has been given up.
        if (!mHasConsume && !isSelect()) {
            isConsume = false;
        }
        return isConsume;
    }

    /**
     * Chapter details and the rectangle cache are reset on every call; stored entries are cleared
     * and reloaded through loadData only when the content id changes, so moving between chapters
     * of the same content keeps them.
     */
    public void updateSelectTexts(String contentId, int chaptersId,
                                  String contentName, String chaptersName, int mFromType, String author, String logoUrl) {

        this.mChaptersId = chaptersId;
        this.mChaptersName = chaptersName;
        this.mFromType = mFromType;
        this.author = author;
        this.logoUrl = logoUrl;
        mBookRectInfo.clear();
        if (mContentID.equals(contentId)) {
            return;
        }
        mSelectData.clear();
        mContentID = contentId;
        mContentName = contentName;
        loadData(contentId);
    }

    /**
     * Fills mSelectData for the given content; called right after it has been cleared.
     */
    protected abstract void loadData(String contentId);

    public void setBasicInfo(String contentName, String author, String logoUrl) {
        this.mContentName = contentName;
        this.author = author;
        this.logoUrl = logoUrl;
    }

    public ArrayList<BookDigests> getBookDigestsData() {
        return mSelectData.getAllBookDigestsList();
    }

    public void noticeDataChanges() {
        reLoadView();
    }

    public BookDigests getCurrentBookDigests() {
        return mSelectData.getCurrentBookDigests();
    }

    /**
     * Returns the host text from position up to but not including position + count, e.g. position
     * 10 and count 5 give characters 10 to 14. Returns null for a null entry, a negative start, a
     * negative count or a range past the end of the text.
     */
    public String getData(BookDigests bookDigests) {
        String data = null;
        if (bookDigests != null) {
            int position = bookDigests.getPosition();
            int endPosition = bookDigests.getPosition()
                    + bookDigests.getCount();
            StringBuilder allTxt = getData();
            if (allTxt != null && position != -1 && endPosition != -1
                    && position >= 0 && position <= endPosition && endPosition <= allTxt.length()) {
                data = allTxt.substring(position, endPosition);
            }

        }
        return data;
    }

    /**
     * Persistence hooks implemented by subclasses.
     */
    public abstract void saveBookDigests(BookDigests bookDigests);

    public abstract void updateBookDigests(BookDigests bookDigests);

    public abstract void deleteBookDigests(BookDigests bookDigests);

    public abstract void deleteBookDigestsAll(ArrayList<BookDigests> list);

    /**
     * Call before drawing a page. A text size change empties the rectangle cache for every page.
     * Comment icon areas and any open tip are discarded, since the page draw rebuilds
     * mCommentInfos.
     */
    public void preDrawSelectText(Paint paint, int currentPage) {
        LogUtil.i(TAG, "preDrawSelectText " + " isFirstDraw=" + isFirstDraw);
        float textSize = paint.getTextSize();
        if (textSize != mTextSize) {
            mTextSize = textSize;
            mBookRectInfo.clear();
            LogUtil.i(TAG, "isTextSizeChange");
        }
        // When setCurrentPage returns false, the layout comparison in drawSelectText is skipped
        // for this draw.
        isTextSizeChange = !mBookRectInfo.setCurrentPage(currentPage);
        isCheckChange = false;
        LogUtil.i(TAG, "isNeedComputeTextRect " + isTextSizeChange);

        mCommentInfos.clear();
        if (mCommentTipListener != null) {
            mCommentTipListener.onCloseTipView(AbsTextSelectHandler.this);
        }
    }

    /**
     * Call after all runs of a page are drawn; bitmap is the page image used for the magnifier. On
     * the first frame of a selection it ends the selection if drawSelectTextBG found no character
     * under the touch, and otherwise reports onInit. Later frames report only when this handler
     * caused the redraw: onPause after the finger lifted, onChange with a magnifier while a cursor
     * is dragged. Cursors are drawn last, above the text.
     */
    public void postDrawSelectText(Canvas canvas, Paint paint, Bitmap bitmap) {
        LogUtil.i(TAG, "postDrawSelectText" + " isFirstDraw=" + isFirstDraw);
        
        isTextSizeChange = false;
        if (isSelect()) {

            if (isFirstDraw) {

                if (mCurrentTouchSelectCursor == null) {
                    vibrateStartingFail();
                    setSelect(false);
                    return;
                } else {
                    onInit(mCurrentTouchSelectCursor.getX(),
                            mCurrentTouchSelectCursor.getY(),
                            getScaleBitmap(bitmap,
                                    mCurrentTouchSelectCursor),
                            AbsTextSelectHandler.this);

                    vibrateStartingSelectorSuccess();
                    isFirstDraw = false;
                }

            } else if (isSelfInvalidate) {
                if (!isDown) {
                    onPause(mCurrentTouchPoint.x,
                            mCurrentTouchPoint.y, AbsTextSelectHandler.this);
                } else if (mCurrentTouchSelectCursor != null) {
                    onChange(mCurrentTouchSelectCursor.getX(),
                            mCurrentTouchSelectCursor.getY(),
                            getScaleBitmap(bitmap,
                                    mCurrentTouchSelectCursor),
                            AbsTextSelectHandler.this);
                }
            }

            drawSelectCursor(canvas);

        }
        if (isSelfInvalidate) {
            isSelfInvalidate = false;
        }
    }

    /**
     * Call for each text run between preDrawSelectText and postDrawSelectText, with start and end
     * bounding the run. The first call of each page draw compares freshly computed rectangles with
     * the cache through checkChange. Drawing order matters: entry backgrounds, the highlight and
     * the selection background go under the text, and comment icons go on top of it.
     */
    public void drawSelectText(Canvas canvas, String name, int start, int end,
            int x, int y, Paint paint, int scrollToHeight, IDrawHandler handler) {
        x += mOffset[0];
        y += mOffset[1];
        if (!isCheckChange && !isTextSizeChange) {
            TextRowRect checkRow = handler.computeTextRect(name, start, end, x,
                    y, paint, scrollToHeight);
            isTextSizeChange = checkChange(start, end, x, y, paint,
                    scrollToHeight, checkRow);
            isCheckChange = true;
        }
        TextRowRect textRowRect = handler.computeTextRect(name, start, end, x,
                y, paint, scrollToHeight);
        // Rectangles are merged into the cache before anything is drawn, since backgrounds and hit
        // tests read them from there.
        if (textRowRect.rowRect != null) {
            mBookRectInfo.put(textRowRect.rowRect);
        }
        ArrayList<BookDigests> list = mSelectData.getBookDigestsList();
        ArrayList<BookDigests> needCommentTip = null;

        if (list != null) {
            for (BookDigests bookDigests : list) {

                boolean needCommentTipEdit = false;
                // Entries with a non-empty message get an underline and, after the text, an icon
                // at their last character.
                if (bookDigests.getMsg() != null
                        && bookDigests.getMsg().length() > 0) {
                    needCommentTipEdit = true;
                    if (needCommentTip == null) {
                        needCommentTip = new ArrayList<BookDigests>();
                    }
                    needCommentTip.add(bookDigests);
                }
                drawTextBG(canvas, start, end, paint, bookDigests,
                        needCommentTipEdit);
            }
        }
        if (mHighlight != null) {
            drawTextBG(canvas, start, end, paint, mHighlight,
                    false);
        }
        if (isSelect()) {
            drawSelectTextBG(canvas, start, end, x, y, paint);
        }

        handler.drawTextContent(canvas, name, start, end, x, y, paint,
                mBookRectInfo.getMap());

        if (needCommentTip != null) {
            for (BookDigests bookDigests : needCommentTip) {
                drawTextCommentTipIcon(canvas, start, end, paint,
                        bookDigests);
            }
        }

    }

    private ITouchEventDispatcher mDispatchTouchEventHander;

    public void setTouchEventDispatcher(ITouchEventDispatcher dispatcher) {
        this.mDispatchTouchEventHander = dispatcher;
    }

    /**
     * Each forwarder from here to onCloseEditView logs and passes the call to the selector
     * listener when one is set; subclasses may override them.
     */
    protected void onInit(float x, float y, Bitmap bitmap,
            AbsTextSelectHandler selectTextHandler) {
        LogUtil.v(TAG, "onInit");
        if (mSelectorLocationListener != null) {
            mSelectorLocationListener.onInit(x, y, bitmap, selectTextHandler);
        }
    }

    protected void onChange(float x, float y, Bitmap bitmap,
            AbsTextSelectHandler selectTextHandler) {
        LogUtil.v(TAG, "onChange");
        if (mSelectorLocationListener != null) {
            mSelectorLocationListener.onChange(x, y, bitmap, selectTextHandler);
        }
    }

    protected void onPause(float x, float y,
            AbsTextSelectHandler selectTextHandler) {
        LogUtil.v(TAG, "onPause");
        if (mSelectorLocationListener != null) {
            mSelectorLocationListener.onPause(x, y, selectTextHandler);
        }
    }

    protected void onStop(AbsTextSelectHandler selectTextHandler) {
        LogUtil.v(TAG, "onStop");
        if (mSelectorLocationListener != null) {
            mSelectorLocationListener.onStop(selectTextHandler);
        }
    }

    protected void onOpenEditView(float x, float y,
            BookDigests bookDigests, AbsTextSelectHandler selectTextHandler) {
        LogUtil.i(TAG, "onOpenEditView");
        if (mSelectorLocationListener != null) {
            mSelectorLocationListener.onOpenEditView(x, y, bookDigests,
                    selectTextHandler);
        }
    }

    protected void onCloseEditView(AbsTextSelectHandler selectTextHandler) {
        LogUtil.i(TAG, "onCloseEditView");
        if (mSelectorLocationListener != null) {
            mSelectorLocationListener.onCloseEditView(selectTextHandler);
        }
    }

    /**
     * The bottom cursor is tested first, so it wins where the widened areas overlap. On a miss the
     * field keeps its value, which is null during DOWN because handlerTouch clears it first.
     */
    protected void checkCurrentTouchSelectCursor(int x, int y) {
        if (checkPointInRectWithEnlarge(x, y, mBottomSelectCursor,
                SELECT_CURSOR_ENLARGE_VALUE)) {
            mCurrentTouchSelectCursor = new TouchSelectRect(false,
                    mBottomSelectCursor);
            LogUtil.i(TAG,
                    "set mCurrentTouchSelectRect isRight "
                            + "x="
                            + mCurrentTouchSelectCursor.getX() + " y="
                            + mCurrentTouchSelectCursor.getY());
        } else if (checkPointInRectWithEnlarge(x, y, mTopSelectCursor,
                SELECT_CURSOR_ENLARGE_VALUE)) {
            mCurrentTouchSelectCursor = new TouchSelectRect(true,
                    mTopSelectCursor);
            LogUtil.i(TAG,
                    "set mCurrentTouchSelectCursor isLeft "
                            + "x="
                            + mCurrentTouchSelectCursor.getX() + " y="
                            + mCurrentTouchSelectCursor.getY());
        } else {
            LogUtil.i(TAG, "set mCurrentTouchSelectRect is null");
        }
    }

    /**
     * Widens the rectangle by mult times its own width on each side and leaves its height
     * unchanged; e.g. a cursor from x 100 to 130 with mult 3 accepts x from 10 to 220.
     */
    protected boolean checkPointInRectWithEnlarge(int x, int y, Rect rect,
            int mult) {
        Rect newRect = new Rect(rect.left - mult * rect.width(), rect.top, rect.right + mult * rect.width(), rect.bottom);

        return newRect.contains(x, y);
    }

    /**
     * Widening factor for the cursor hit areas, in cursor widths.
     */
    private static final int SELECT_CURSOR_ENLARGE_VALUE = 3;

    /**
     * Uses the height of the first cached rectangle on the current page as line height (-1 if
     * none), matching what setSelect assumed, and draws each bitmap at its cursor's top-left
     * corner.
     */
    protected void drawSelectCursor(Canvas canvas) {
        canvas.save();

        mPaint.setColor(Color.BLACK);
        Set<Entry<Integer, RectF>> mEntrySet = mBookRectInfo
                .entrySet(getCurrentPage());
        float height = -1;
        if (mEntrySet != null && mEntrySet.size() > 0) {
            for (Iterator<Entry<Integer, RectF>> iterator = mEntrySet
                    .iterator(); iterator.hasNext();) {
                Entry<Integer, RectF> tmp = iterator.next();
                if (tmp != null && tmp.getValue() != null) {
                    height = tmp.getValue().height();
                    break;
                }
            }
        }
        canvas.drawBitmap(getTopSelectCursorBitmap(height), mTopSelectCursor.left, mTopSelectCursor.top,
                mPaint);
        canvas.drawBitmap(getBottomSelectCursorBitmap(height), mBottomSelectCursor.left,
                mBottomSelectCursor.top, mPaint);

        canvas.restore();

    }

    /**
     * oldPosition is the current start of the selection in both cases. Moving the top cursor keeps
     * the end fixed and at least one character selected: start 20, count 10 gives an exclusive end
     * of 30, so a drag to 35 becomes 29 with count 1. Moving the bottom cursor keeps the start and
     * never goes before it: dragging to 25 gives count 25 - 20 + 1 = 6. The caller must ensure a
     * cursor is being dragged.
     */
    protected void setSelectCursor(int newPosition, int oldPosition) {
        if (newPosition == oldPosition) {
            return;
        }

        if (mCurrentTouchSelectCursor.isTop) {
            int oldEnd = oldPosition
                    + mSelectData.getCurrentBookDigests().getCount();
            if (newPosition > oldEnd - 1) {
                newPosition = oldEnd - 1;
            }
            mTopSelectCursor.set(newSelectCursor(true, newPosition));

            mSelectData.getCurrentBookDigests()
                    .setPosition(newPosition);

            mSelectData.getCurrentBookDigests()
                    .setCount(oldEnd - newPosition);

            LogUtil.i(TAG,
                    "set mLeftSelectCursor " + mTopSelectCursor.toString());
        } else {
            if (newPosition < oldPosition) {
                newPosition = oldPosition;
            }
            mBottomSelectCursor.set(newSelectCursor(false, newPosition));
            mSelectData.getCurrentBookDigests().setCount(newPosition - oldPosition + 1);
            LogUtil.i(TAG,
                    "set mRightSelectCursor " + mTopSelectCursor.toString());
        }

    }

    /**
     * The top cursor is centred on the character's left edge with its bottom on the character's
     * bottom, since its top becomes rect.top - (h - rect.height); the bottom cursor is centred on
     * the right edge and starts SELECT_BG_PADDING below the character's top. Without a cached
     * rectangle it stays at 0,0.
     */
    protected Rect newSelectCursor(boolean isLeft, int position) {
        Rect newRect = new Rect(mSelectCursorSize);
        Rect rect = mBookRectInfo.get(position);
        if (rect != null) {
            if (isLeft) {
                newRect.offset(rect.left - newRect.width() / 2,
                        rect.top - (newRect.height() - rect.height()));
            } else {
                newRect.offset(rect.right - newRect.width() / 2, rect.top
                        + SELECT_BG_PADDING);
            }
        }

        return newRect;
    }

    /**
     * Picks a source square centred on the edge of the first (top cursor) or last (bottom cursor)
     * selected character, shifts it back inside the view bounds and scales it into a new bitmap of
     * the zoom size. E.g. a width of 1080 gives a 180 px source; an edge at x 30 would start it at
     * -60, so it moves to 0. Returns null for a null touchRect; the selected end characters must
     * be cached.
     */
    protected Bitmap getScaleBitmap(Bitmap bitmap, TouchSelectRect touchRect) {
        if (touchRect == null) {
            return null;
        }
        Rect zoomRect = new Rect(mSetZoomRect);
        Rect currentRect = new Rect(0, 0, (int) (zoomRect.width() / ZOOM_FACTOR),
                (int) (zoomRect.height() / ZOOM_FACTOR));
        int startX;
        Rect rect;
        BookDigests oldDigests = mSelectData.getCurrentBookDigests();
        if (touchRect.isTop) {
            int p1 = oldDigests.getPosition();
            rect = new Rect(mBookRectInfo.get(p1));
            startX = rect.left;
        } else {
            int p2 = oldDigests.getPosition()
                    + oldDigests.getCount() - 1;
            rect = new Rect(mBookRectInfo.get(p2));
            startX = rect.right;
        }

        currentRect.offset((int) (startX - currentRect.width() / 2),
                rect.centerY() - currentRect.height() / 2);

        if (currentRect.left < 0) {
            currentRect.offset(-currentRect.left, 0);
        }
        if (currentRect.right > mWidth) {
            currentRect.offset(-(currentRect.right - mWidth), 0);
        }
        if (currentRect.top < 0) {
            currentRect.offset(0, -currentRect.top);
        }
        if (currentRect.bottom > mHeight) {
            currentRect.offset(0, -(currentRect.bottom - mHeight));
        }
        Bitmap bmp = Bitmap.createBitmap(zoomRect.width(),
                zoomRect.height(),
                Bitmap.Config.RGB_565);
        mPaint.setColor(Color.BLACK);
        Canvas c = new Canvas(bmp);
        // Turns on anti-aliasing and bitmap filtering for the scaled copy.
        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        c.save();
        c.drawBitmap(bitmap, currentRect, zoomRect, mPaint);
        c.restore();
        return bmp;
    }

    protected void drawTextContent(Canvas canvas, String name, int start,
            int end, float x, float y, Paint paint) {
        TextDrawUtil.drawText(canvas, name, start, end, x, y, paint, mBookRectInfo.getMap());
    }

    /**
     * Reports a layout change when the cache is empty but the new run has rectangles, or when any
     * non-null new rectangle is missing from the cache or differs on any edge. Cached positions
     * absent from the new run are not compared, and a null run result reports no change.
     */
    protected boolean checkChange(int start, int end, float x, float y,
            Paint paint, int scrollToHeight, TextRowRect textRowRect) {
        if (textRowRect == null || textRowRect.rowRect == null) {
            return false;
        }
        HashMap<Integer, RectF> map = mBookRectInfo.getMap();
        if (map == null || (map.size() == 0 && textRowRect.rowRect.size() != 0)) {
            return true;
        }
        Set<Entry<Integer, RectF>> set = textRowRect.rowRect.entrySet();
        Iterator<Entry<Integer, RectF>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Entry<Integer, RectF> entry = iterator.next();
            RectF tmp = entry.getValue();
            if (tmp == null) {
                continue;
            }
            RectF tmp2 = map.get(entry.getKey());
            if (tmp2 == null) {
                return true;
            }
            if (tmp2.left != tmp.left || tmp2.right != tmp.right
                    || tmp2.top != tmp.top || tmp2.bottom != tmp.bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clips the entry's range to the run and fills one rectangle from the first clipped
     * character's left to the last one's right, using the first character's top (plus padding) and
     * bottom. The entry colour is drawn at alpha 65 of 255, and a full-colour line under the box
     * marks entries with comments. Returns the clipped range, or null when the entry is outside
     * the run.
     */
    protected int[] drawTextBG(Canvas canvas, int start, int end, Paint paint,
            BookDigests bookDigests, boolean needCommentTip) {
        int bgColor = bookDigests.getBGColor();

        int[] intersect = computeIntersect(bookDigests, start, end);
        if (intersect != null) {
            RectF rectF1 = mBookRectInfo.getF(intersect[0]);
            RectF rectF2 = mBookRectInfo.getF(intersect[1]);
            if (rectF1 != null && rectF2 != null) {
                RectF rectF = new RectF(rectF1.left,
                        rectF1.top + SELECT_BG_PADDING, rectF2.right,
                        rectF1.bottom);
                int colorFilled = Color.argb(65, Color.red(bgColor),
                        Color.green(bgColor), Color.blue(bgColor));
                mPaint.setColor(colorFilled);
                canvas.drawRect(rectF, mPaint);
                if (needCommentTip) {
                    mPaint.setColor(bgColor);
                    canvas.drawLine(rectF.left, rectF.bottom, rectF.right, rectF.bottom
                            + SELECT_BG_LINE_H, mPaint);
                }
            }
        }

        return intersect;
    }

    /**
     * Draws the icon only in the run containing the entry's last character, so each entry gets one
     * icon per page draw. The hit area starts at that character's left edge and reaches one
     * character width past its right and one character height below it; the tip anchor sits a
     * quarter of the character's size right of and below its centre.
     */
    private void drawTextCommentTipIcon(Canvas canvas, int start, int end,
            Paint paint, BookDigests bookDigests) {
        int[] intersect = computeIntersectLastChar(bookDigests, start, end);
        if (intersect != null) {
            RectF rectF1 = mBookRectInfo.getF(intersect[0]);
            RectF rectF2 = mBookRectInfo.getF(intersect[1]);
            if (rectF1 != null && rectF2 != null) {
                RectF rectF = new RectF(rectF2.left, rectF1.top, rectF2.right
                        + rectF2.width(), rectF2.height() + rectF1.bottom);
                mCommentInfos.add(new BookDigestsWithCommentPostionInfo(
                        bookDigests, rectF, rectF2.centerX() + rectF2.width()
                                / 4, rectF2.centerY() + rectF2.height() / 4));
                canvas.drawBitmap(getCommentTipBitmap(),
                        rectF2.centerX() + rectF2.width() / 5, rectF2.centerY()
                                + rectF2.height() / 5, mPaint);
            }
        }

    }

    /**
     * On the first frame of a selection, finds the pressed character (an exact hit, or via
     * findPosition within this run), takes up to SELECT_TEXT_ENLARGE_VALUE characters on either
     * side within the lowest and highest positions cached for the page, places both cursors and
     * makes the top one the dragged cursor. E.g. a press at 3 on a page starting at 0 gives 0..10.
     * The background is then drawn for the current range.
     */
    protected void drawSelectTextBG(Canvas canvas, int start, int end, float x,
            float y, Paint paint) {
        BookDigests oldDigests = mSelectData.getCurrentBookDigests();
        int oldPosition = oldDigests.getPosition();
        if (isFirstDraw) {
            int p1 = computePosition((int) mCurrentTouchPoint.x,
                    (int) mCurrentTouchPoint.y);
            if (p1 == -1) {
                p1 = findPosition(start, end, (int) mCurrentTouchPoint.x,
                        (int) mCurrentTouchPoint.y);
            }
            // If no character is found here, the range stays unset and, unless another run finds
            // one, the dragged cursor stays null, which makes postDrawSelectText end the
            // selection.
            if (p1 != -1) {

                int pStart = Integer.MAX_VALUE;
                int pEnd = Integer.MIN_VALUE;

                Set<Entry<Integer, RectF>> entrySet = mBookRectInfo
                        .entrySet(getCurrentPage());
                for (Iterator<Entry<Integer, RectF>> iterator = entrySet.iterator(); iterator.hasNext();) {
                    Entry<Integer, RectF> entry = iterator.next();
                    if (entry.getKey() < pStart) {
                        pStart = entry.getKey();
                    } else if (entry.getKey() > pEnd) {
                        pEnd = entry.getKey();
                    }
                }

                if (p1 - SELECT_TEXT_ENLARGE_VALUE > pStart) {
                    pStart = p1 - SELECT_TEXT_ENLARGE_VALUE;
                }
                if (p1 + SELECT_TEXT_ENLARGE_VALUE < pEnd) {
                    pEnd = p1 + SELECT_TEXT_ENLARGE_VALUE;

                }

                mTopSelectCursor
                        .set(newSelectCursor(true, pStart));
                mBottomSelectCursor.set(newSelectCursor(false, pEnd));
                mCurrentTouchSelectCursor = new TouchSelectRect(true,
                        mTopSelectCursor);

                oldDigests.setPosition(pStart);
                oldDigests.setCount(pEnd - pStart + 1);

            }
        }

        drawTextBG(canvas, start, end, paint, oldDigests, false);
    }

    /**
     * Snaps a point on the run's first line to a visible character: past the right edge of the
     * last character it returns the last visible one, scanning back, and otherwise the first
     * visible one, scanning forward. If every character is zero-width, the opposite end is
     * returned. Returns -1 when either end is not cached or y is outside the first character's
     * vertical extent.
     */
    protected int findPosition(int firstPosition, int lastPosition, int x, int y) {
        Rect rect1 = mBookRectInfo.get(firstPosition);
        Rect rect2 = mBookRectInfo.get(lastPosition);
        if (rect1 != null && rect2 != null) {
            if (rect1.top > y || rect1.bottom < y) {
                return -1;
            }
            int position = -1;
            boolean isLeft = true;
            while (true) {
                if (rect2.right < x) {
                    isLeft = false;
                }
                if (!isLeft) {
                    if (position == -1) {
                        position = lastPosition;
                    }
                    Rect rect = mBookRectInfo.get(position);
                    if (rect.width() == 0) {// w=0，说明是隐藏字符，寻找下一个显示字符
                        if (position == firstPosition) {
                            return lastPosition;
                        } else {
                            position--;
                        }
                        continue;
                    }
                    return position;
                } else {
                    if (position == -1) {
                        position = firstPosition;
                    }
                    Rect rect = mBookRectInfo.get(position);
                    if (rect.width() == 0) {// w=0，说明是隐藏字符，寻找下一个显示字符
                        if (position == lastPosition) {
                            return firstPosition;
                        } else {
                            position++;
                        }
                        continue;
                    }
                    return position;
                }
            }
        }

        return -1;
    }

    /**
     * Tries an exact hit first. Otherwise, for the bottom cursor only, steps left by half the line
     * height (10 px when no height is known) until a character is hit or x drops below 0, so
     * dragging past the end of a line selects up to its last character; for a line height of 40
     * and x 700 it tries 680, 660 and so on. The top cursor gets -1 on a miss.
     */
    protected int computePositionWithCursor(int x, int y) {
        int position = computePosition(x, y);
        if (position >= 0) {
            return position;
        }

        int moveStep = 10;
        Set<Entry<Integer, RectF>> mEntrySet = mBookRectInfo
                .entrySet(getCurrentPage());
        if (mEntrySet != null && mEntrySet.size() > 0) {
            for (Iterator<Entry<Integer, RectF>> iterator = mEntrySet
                    .iterator(); iterator.hasNext();) {
                Entry<Integer, RectF> tmp = iterator.next();
                if (tmp != null && tmp.getValue() != null) {
                    moveStep = (int) (tmp.getValue().height() / 2);
                    break;
                }
            }
        }

        if (!mCurrentTouchSelectCursor.isTop) {
            // 向左逐步查找最近的字符
            while (x >= 0 && position < 0) {
                x -= moveStep;
                position = computePosition(x, y);
            }
        }

        return position;
    }

    /**
     * Checks every cached rectangle, not just the current page's; the first one containing the
     * point in the set's iteration order wins.
     */
    protected int computePosition(int x, int y) {
        Set<Entry<Integer, RectF>> sets = mBookRectInfo.entrySet();
        Iterator<Entry<Integer, RectF>> iterator = sets.iterator();

        while (iterator.hasNext()) {
            Entry<Integer, RectF> entry = iterator.next();
            if (entry.getValue().contains(x, y)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * Same search, limited to the given page.
     */
    protected int computePosition(int x, int y, int currentPage) {
        Set<Entry<Integer, RectF>> sets = mBookRectInfo.entrySet(currentPage);
        Iterator<Entry<Integer, RectF>> iterator = sets.iterator();

        while (iterator.hasNext()) {
            Entry<Integer, RectF> entry = iterator.next();
            if (entry.getValue().contains(x, y)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * Rectangle of a position on the current page, found by a linear scan, or null.
     */
    public RectF computeXY(int position) {
        Set<Entry<Integer, RectF>> sets = mBookRectInfo
                .entrySet(getCurrentPage());
        Iterator<Entry<Integer, RectF>> iterator = sets.iterator();

        while (iterator.hasNext()) {
            Entry<Integer, RectF> entry = iterator.next();
            if (entry.getKey() == position) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Current-chapter entries overlapping the inclusive range; an entry at 10 with count 5 covers
     * 10..14.
     */
    protected ArrayList<BookDigests> getBookDigests(int rangeStart, int rangeEnd) {
        ArrayList<BookDigests> result = new ArrayList<BookDigests>();

        ArrayList<BookDigests> list = mSelectData.getBookDigestsList();
        if (list == null) {
            return result;
        }
        for (BookDigests digest : list) {
            int start = digest.getPosition();
            int end = start + digest.getCount() - 1;
            if (computeIntersect(start, end, rangeStart, rangeEnd) != null) {
                result.add(digest);
            }
        }
        return result;
    }

    /**
     * Clips the entry's inclusive range to [start, end]; null for an unplaced entry (position -1)
     * or no overlap.
     */
    protected int[] computeIntersect(BookDigests bookDigests, int start, int end) {
        int bookDigestsStart = bookDigests.getPosition();
        int temp = bookDigests.getCount();
        if (bookDigestsStart == -1) {
            return null;
        }
        int bookDigestsEnd = bookDigestsStart + temp - 1;
        return computeIntersect(bookDigestsStart, bookDigestsEnd, start, end);
    }

    /**
     * Same, but with the entry reduced to its last character, so the result is that character when
     * it lies in the run.
     */
    protected int[] computeIntersectLastChar(BookDigests bookDigests, int start, int end) {
        int bookDigestsStart = bookDigests.getPosition();
        int temp = bookDigests.getCount();
        if (bookDigestsStart == -1) {
            return null;
        }
        int bookDigestsEnd = bookDigestsStart + temp - 1;
        return computeIntersect(bookDigestsEnd, bookDigestsEnd, start, end);
    }

    /**
     * All bounds are inclusive. For des 10..15: src 5..20 gives [10,15], src 12..30 gives [12,15],
     * src 3..11 gives [10,11], and src 16..18 gives null.
     */
    protected int[] computeIntersect(int scrStart, int scrEnd, int desStart, int desEnd) {
        int[] ret;
        if (scrStart < desStart && scrEnd > desEnd) { // 源区间覆盖整个目标区间
            ret = new int[] { desStart, desEnd };
        } else if (scrStart >= desStart && scrStart <= desEnd) { // scrStart在desStart~desEnd内
            ret = new int[2];
            ret[0] = scrStart;
            if (scrEnd > desEnd) {
                ret[1] = desEnd;
            } else {
                ret[1] = scrEnd;
            }
        } else if (scrEnd >= desStart && scrEnd <= desEnd) { // scrEnd在desStart~desEnd内
            ret = new int[2];
            ret[1] = scrEnd;
            if (scrStart < desStart) {
                ret[0] = desStart;
            } else {
                ret[0] = scrStart;
            }
        } else { // 完全不重叠
            ret = null;
        }
        return ret;
    }

    /**
     * Notifies the listener only when the edit view is open.
     */
    public void closeEdit() {
        if (isEdit) {
            onCloseEditView(AbsTextSelectHandler.this);
            isEdit = false;
        }
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Starting a selection resets the first-frame flags and replaces the current entry with a new
     * unplaced one; ending it reports onStop. Either way a redraw follows, and for a start
     * postDrawSelectText then places the cursors.
     */
    protected void onSelectChangeCallBack(boolean isSelect) {
        LogUtil.i(TAG, " onSelectChangeCallBack isSelect=" + isSelect);
        if (isSelect) {
            isFirstDraw = true;
            isFirstTouchPeriod = true;
            mSelectData.setCurrentBookDigests(newCurrentBookDigests());
        } else {
            onStop(AbsTextSelectHandler.this);
        }
        invalidate();
    }

    /**
     * Without a dragged cursor it only reports the finger through onChange with no bitmap, and
     * nothing moves until the selection has a position. During the first touch period the range is
     * re-centred around the finger as in drawSelectTextBG; afterwards the dragged cursor moves
     * through setSelectCursor. A redraw follows when isBoundChange reports a change from the old
     * position and count, and always during the first touch period.
     */
    protected void onMoveCallBack(float x, float y) {
        if (mCurrentTouchSelectCursor == null) {
            onChange(mCurrentTouchPoint.x, mCurrentTouchPoint.y,
                    null, AbsTextSelectHandler.this);
            return;
        }
        BookDigests oldDigests = mSelectData.getCurrentBookDigests();
        int oldPosition = oldDigests.getPosition();
        int oldCount = oldDigests.getCount();
        if (oldPosition != -1) {
            int newPosition = computePositionWithCursor((int) x, (int) y);
            if (newPosition != -1) {
                if (!isFirstTouchPeriod) {
                    LogUtil.i(TAG, "onMoveCallBack computePosition="
                            + newPosition);
                    setSelectCursor(newPosition, oldPosition);
                    LogUtil.i(TAG, "onMoveCallBack newPosition="
                            + oldDigests.getPosition());
                } else {

                    int pStart = Integer.MAX_VALUE;
                    int pEnd = Integer.MIN_VALUE;

                    Set<Entry<Integer, RectF>> entrySet = mBookRectInfo
                            .entrySet(getCurrentPage());
                    for (Iterator<Entry<Integer, RectF>> iterator = entrySet
                            .iterator(); iterator.hasNext();) {
                        Entry<Integer, RectF> entry = iterator.next();
                        if (entry.getKey() < pStart) {
                            pStart = entry.getKey();
                        } else if (entry.getKey() > pEnd) {
                            pEnd = entry.getKey();
                        }
                    }

                    if (newPosition - SELECT_TEXT_ENLARGE_VALUE > pStart) {
                        pStart = newPosition - SELECT_TEXT_ENLARGE_VALUE;
                    }
                    if (newPosition + SELECT_TEXT_ENLARGE_VALUE < pEnd) {
                        pEnd = newPosition + SELECT_TEXT_ENLARGE_VALUE;

                    }

                    mTopSelectCursor
                            .set(newSelectCursor(true, pStart));
                    mBottomSelectCursor.set(newSelectCursor(false, pEnd));

                    oldDigests.setPosition(pStart);
                    oldDigests.setCount(pEnd - pStart + 1);

                }
            }
        }

        if (oldDigests.isBoundChange(oldPosition, oldCount)
                || isFirstTouchPeriod) {
            invalidate();
        }
    }

    /**
     * Runs on the main thread once the long-press delay passes. A long press on stored entry text
     * does not start a selection, leaving UP to open its edit view.
     */
    protected void onLongPressCallBack(float x, float y) {
        LogUtil.i(TAG, "onLongPressCallBack");
        mLongPressRunnable = null;
        BookDigests bookDigests = null;
        int currentPage = getCurrentPage();
        if (currentPage != -1) {
            bookDigests = findBookDigestsByLocal((int) x, (int) y,
                    currentPage);
        }
        if (bookDigests == null) {
            setSelect(true);
        }
    }

    /**
     * Ignored during selection or while an edit view is already open.
     */
    public void showEditView(float x, float y,
            BookDigests bookDigests) {
        if (!isSelect && !isEdit) {
            onOpenEditView((int) x, (int) y, bookDigests,
                    AbsTextSelectHandler.this);
            isEdit = true;
        }
    }

    /**
     * Both methods mark the next draw as caused by this handler; reDraw also asks the host to
     * redraw the page content first, which the highlight methods use.
     */
    protected void invalidate() {
        isSelfInvalidate = true;
        if (mViewInformer != null) {
            mViewInformer.onInvalidate();
        }
    }

    protected void reDraw() {
        isSelfInvalidate = true;
        if (mViewInformer != null) {
            mViewInformer.reDrawPage();
            mViewInformer.onInvalidate();
        }
    }

    /**
     * A tap ends a selection, else closes an open edit view, else is replayed to the dispatcher as
     * a DOWN and an UP at the tap point so the host sees a complete click. Always returns true.
     */
    protected boolean onPressCallBack(MotionEvent event) {
        LogUtil.i(TAG, " onPressCallBack isSelect=" + isSelect());
        if (isSelect()) {
            setSelect(false);
        } else if (isEdit) {
            closeEdit();
        } else {
            if (mDispatchTouchEventHander != null) {
                LogUtil.i(TAG, " mHasConsume=" + mHasConsume);

                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_DOWN);
                mDispatchTouchEventHander.dispatchTouchEvent(cancelEvent);

                MotionEvent cancelEvent2 = MotionEvent.obtain(event);
                cancelEvent2.setAction(MotionEvent.ACTION_UP);
                mDispatchTouchEventHander.dispatchTouchEvent(cancelEvent2);
            }
        }
        return true;
    }

    /**
     * Hit tests the icon areas from the last draw in order and returns the first index containing
     * the point, or -1.
     */
    public int checkPressTipIcon(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        int index = -1;
        for (int i = 0; i < mCommentInfos.size(); i++) {
            BookDigestsWithCommentPostionInfo commentInfo = mCommentInfos
                    .get(i);
            if (commentInfo.getRect() != null) {
                if (commentInfo.getRect().contains(touchX, touchY)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Ignores out-of-range indices; the popup opens at the stored anchor with the entry's message.
     */
    public void showCommentTip(int index, MotionEvent event) {
        if (mCommentInfos != null && index >= 0
                && index < mCommentInfos.size()
                && mCommentInfos.get(index) != null) {
            BookDigests bookDigests = mCommentInfos.get(index)
                    .getBookDigests();
            float x = mCommentInfos.get(index).x;
            float y = mCommentInfos.get(index).y;
            if (bookDigests != null && mCommentTipListener != null) {
                mCommentTipListener.onOpenTipView(x, y,
                        bookDigests.getMsg(),
                        AbsTextSelectHandler.this);
            }
        }
    }

    public void hideCommentTip() {
        if (mCommentTipListener != null) {
            mCommentTipListener.onCloseTipView(AbsTextSelectHandler.this);
        }
    }

    /**
     * No host page (-1) gives null.
     */
    public BookDigests findBookDigestsByLocal(int x, int y) {
        int currentPage = getCurrentPage();
        BookDigests bookDigests = null;
        if (currentPage != -1) {
            bookDigests = findBookDigestsByLocal(x, y, currentPage);
        }
        return bookDigests;
    }

    /**
     * Finds the character under the point on the given page, then the first current-chapter entry
     * covering it.
     */
    protected BookDigests findBookDigestsByLocal(int x, int y, int currentPage) {
        int p1 = computePosition(x, y, currentPage);
        if (p1 != -1) {
            ArrayList<BookDigests> list = getBookDigests(p1, p1);
            if (list.size() > 0) {
                return list.get(0);
            }
        }

        return null;

    }

    /**
     * New selection entry for the current chapter and content in the selection colour, carrying
     * the stored chapter and content names. Its start is -1 until drawSelectTextBG places it, and
     * onMoveCallBack does nothing before that.
     */
    protected BookDigests newCurrentBookDigests() {
        BookDigests bookDigests = new BookDigests(-1, -1, -1, "",
                SELECT_TEXT_BG_COLOR, mChaptersId, mContentID, mFromType, this.author, this.logoUrl);
        bookDigests.setChaptersName(mChaptersName);
        bookDigests.setContentName(mContentName);
        return bookDigests;
    }

    /**
     * The field is not cleared, so later calls may remove an already-run runnable, which Handler
     * ignores.
     */
    private void removeLongPressCallback() {
        if (mLongPressRunnable == null) {
            return;
        }
        mHandler.removeCallbacks(mLongPressRunnable);
    }

    /**
     * The delay is the system long-press timeout minus delayOffset, at least 150 ms: a 500 ms
     * timeout with offset 200 gives 300 ms, while any timeout under 350 ms gives 150. Any earlier
     * pending check is removed first.
     */
    private void postCheckForLongClick(int delayOffset) {
        LogUtil.i(TAG, "postCheckForLongClick");
        removeLongPressCallback();
        mLongPressRunnable = new LongPressRunnable();
        int delay = ViewConfiguration.getLongPressTimeout() - delayOffset;
        if (delay < 150) {
            delay = 150;
        }
        postDelayed(mLongPressRunnable, delay);
    }

    private void postDelayed(Runnable runnable, long delay) {
        mHandler.postDelayed(runnable, delay);
    }

    protected void reLoadView() {
        if (mViewInformer != null) {
            mViewInformer.reLoadView();
        }
    }

    /**
     * Empty text when no host is set, so getData(BookDigests) then returns null for any non-empty
     * range.
     */
    protected StringBuilder getData() {
        if (mViewInformer != null) {
            return mViewInformer.getData();
        }
        return new StringBuilder();
    }

    protected int getCurrentPage() {
        int currentPage = -1;
        if (mViewInformer != null) {
            currentPage = mViewInformer.getCurrentPage();
        }
        return currentPage;
    }

    /**
     * Feedback hooks, empty here: called when an edit view opens for a tapped entry, when a
     * selection fails to start, and when it starts.
     */
    protected void vibrateStartingBookDigests() {
    }

    protected void vibrateStartingFail() {
    }

    protected void vibrateStartingSelectorSuccess() {
    }

    /**
     * The live cursor wrapper, not a copy; null when no cursor is grabbed.
     */
    public TouchSelectRect getTouchSelectCursor() {
        return mCurrentTouchSelectCursor;
    }

    /**
     * A temporary range drawn in every run with COLOR_HIGHLIGHT; it is kept out of mSelectData, so
     * taps are never matched against it.
     */
    private BookDigests mHighlight;

    /**
     * The same position and count as the current highlight does nothing; otherwise the highlight
     * is replaced and the page redrawn.
     */
    public void updateHighlight(int position, int count) {
        if (mHighlight != null) {
            int oldPos = mHighlight.getPosition();
            int oldCount = mHighlight.getCount();
            if (oldPos == position && oldCount == count) {
                return;
            }

        }
        mHighlight = new BookDigests(-1, position, count, "", COLOR_HIGHLIGHT, -1, "", 3, "", "");
        reDraw();
    }

    /**
     * Redraws even when no highlight was set.
     */
    public void removeHighlight() {
        mHighlight = null;
        reDraw();
    }

}
