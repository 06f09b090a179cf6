/*
 * Runs the shared part of a book reading screen. It checks the book handed in by an intent or
 * saved state, then builds the page view, a locked side drawer whose list switches between
 * catalog, bookmarks and notes, and a menu popup created on first use, and loads the book off the
 * main thread. The static openReader, getReaderIntent and getOnlineIntent chain packs a Book,
 * whose filePath is the content id plus ".online", into an intent for the class that
 * getReaderClass picks. Loading goes through InitAsyncTask and init (plugin lookup, metadata,
 * notes), then the subclass InitRunnable.run on a worker thread, then postExecute on the UI
 * thread. Touches pass through dispatchTouchEvent (waiting view, auto reading, text selection),
 * then onTouchEvent, TouchHandler and handlerTouchEvent, whose centre tap opens the menu and whose
 * other events go to the subclass touchEvent.
 */
package com.obdenix.epub.lectek.android.sfreader.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.config.ConstantTools;
import com.mellalix.readsdk.dao.bean.BookmarkBean;
import com.mellalix.readsdk.ety.ChapterDetailEty;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.ety.MagArticleEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.TextCallback;
import com.mellalix.readsdk.share.ShareConfig;
import com.mellalix.readsdk.share.ShareItemType;
import com.mellalix.readsdk.utils.LoginTipUtil;
import com.mellalix.readsdk.utils.SDcardUtil;
import com.mellalix.readsdk.utils.ShareUtil;
import com.mellalix.readsdk.utils.immersionBar.ImmersionBar;
import com.obdenix.epub.lectek.android.os.ITerminableThread;
import com.obdenix.epub.lectek.android.sfreader.animation.OpenBookAnimManagement;
import com.obdenix.epub.lectek.android.sfreader.dao.BookDigestsDB;
import com.obdenix.epub.lectek.android.sfreader.data.ChapterInfo;
import com.obdenix.epub.lectek.android.sfreader.data.VolumeInfo;
import com.obdenix.epub.lectek.android.sfreader.entity.BookDigests;
import com.obdenix.epub.lectek.android.sfreader.model.Book;
import com.obdenix.epub.lectek.android.sfreader.model.ReadRecordBean;
import com.obdenix.epub.lectek.android.sfreader.presenter.BasePresenter;
import com.obdenix.epub.lectek.android.sfreader.util.ClientInfoUtil;
import com.obdenix.epub.lectek.android.sfreader.util.CommonUtil;
import com.obdenix.epub.lectek.android.sfreader.util.Constants;
import com.obdenix.epub.lectek.android.sfreader.util.DialogUtil;
import com.obdenix.epub.lectek.android.sfreader.util.FileUtil;
import com.obdenix.epub.lectek.android.sfreader.util.FontUtil;
import com.obdenix.epub.lectek.android.sfreader.util.PreferencesUtil;
import com.obdenix.epub.lectek.android.sfreader.util.ReadStyleUtil;
import com.obdenix.epub.lectek.android.sfreader.util.SESharedPreferencesUtil;
import com.obdenix.epub.lectek.android.sfreader.util.TimeUtil;
import com.obdenix.epub.lectek.android.sfreader.util.ToastUtil;
import com.obdenix.epub.lectek.android.sfreader.widgets.AbsBaseReadView;
import com.obdenix.epub.lectek.android.sfreader.widgets.AutoTypeLRTouchHandler;
import com.obdenix.epub.lectek.android.sfreader.widgets.BookDigestsItemAdapter;
import com.obdenix.epub.lectek.android.sfreader.widgets.BookReaderView;
import com.obdenix.epub.lectek.android.sfreader.widgets.CatalogAdapter;
import com.obdenix.epub.lectek.android.sfreader.widgets.ReadMenuView;
import com.obdenix.epub.lectek.android.sfreader.widgets.RepeatTimerTask;
import com.obdenix.epub.lectek.android.sfreader.widgets.TwoFingerTouchHandler;
import com.obdenix.epub.lectek.android.sfreader.widgets.pullrefresh.PullToRefreshBase;
import com.obdenix.epub.lectek.android.sfreader.widgets.pullrefresh.PullToRefreshScrollView;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.AbsTextSelectHandler;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.CommentTipControlView;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.SelectorControlView;
import com.obdenix.epub.lectek.android.sfreader.widgets.text.TextSelectHandler;
import com.obdenix.epub.lectek.android.util.ApnUtil;
import com.obdenix.epub.lectek.android.util.LogUtil;
import com.obdenix.epub.lectek.android.widget.BasePopupWindow;
import com.obdenix.epub.lectek.bookformats.BookMetaInfo;
import com.obdenix.epub.lectek.bookformats.FormatPlugin;
import com.obdenix.epub.lectek.bookformats.PluginManager;
import com.obdenix.epub.lectek.bookformats.TOCItem;
import com.obdenix.epub.lectek.bookformats.ceb.streammagazine.PageData;
import com.obdenix.epub.lectek.bookformats.online.OnlineReadingPlugin;
import com.obdenix.epub.tyread.ZQReaderApp;
import com.obdenix.epub.tyread.sfreader.font.FontDB;
import com.obdenix.epub.tyread.sfreader.font.FontManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseReaderActivity extends AppCompatActivity {

    /**
     * Adapter over catalogList for the catalog tab; fillCatalogView attaches it to mListView, and
     * onReverseCatlog gives it the reversed flag and the same list, now reversed.
     */
    private CatalogAdapter mCatalogAdapter;

    /**
     * Per-book preference store; onGotoChapterDone writes both the chapter id string and the
     * chapter index of the chapter just opened under mBook.contentID.
     */
    private SESharedPreferencesUtil mSESharedPreferencesUtil;

    /**
     * Intent flag read by the loading flow; when true, InitRunnable.run gets null instead of
     * mCurrentSystemBookmark, so the subclass opens without the saved system bookmark.
     */
    protected static final String EXTRA_IS_CONTINUTION = "extra_is_continution";

    public static boolean sPlayingTTS = false;

    /**
     * Milliseconds, compared with the system screen-off timeout in isLessThanMinTimeOut; when the
     * system value is 10000 or less, or unreadable (-1), onPause leaves the long-reading reminder
     * running.
     */
    public static final int MIN_TIME_OUT = 10000;

    /**
     * Catalog size from which updateSeekBarView shows the page seek bar; with fewer entries, for
     * example 59, the bar and its page text stay hidden.
     */
    private static final int MIN_CATALOG_NUMS = 60;

    /**
     * Catalog rows per seek-bar page: page p (1-based) starts at list position (p - 1) * 20, so
     * page 3 jumps to row 40, and row 57 belongs to page 57 / 20 + 1 = 3.
     */
    private static final int CATALOG_SCALE = 20;

    /**
     * Lowest chapter index accepted when onGotoChapterDone looks up a chapter name in chapterList.
     */
    protected static final int CHAPTER_MIN = 0;

    /**
     * Step applied to the font size progress by the zoom methods, which clamp the result to 0..10
     * before FontUtil stores it.
     */
    private static final int FONT_INCREASE_UNIT = 1;


    // 获取初始数据任务的结果
    public static final int OPEN_BOOK_RESULT_SUCCEED = 0;
    /**
     * Returned by getOnlineIntent when FileUtil.isSDCardExist reports no card; FAIL is returned
     * when no reader class matches the book type, and in both cases OpenBookResult.intent stays
     * null.
     */
    public static final int OPEN_BOOK_RESULT_NOT_SDCARD = 1;
    public static final int OPEN_BOOK_RESULT_FAIL = 2;

    /**
     * 是否是外部章节列表
     */
    public final static String EXTRA_IS_FROM_BOOK_CATALOG = "extra_is_from_book_catalog";

    /**
     * 是否反序
     */
    public final static String EXTRA_IS_CATALOG_REVERSED = "EXTRA_IS_CATALOG_REVERSED";

    /**
     * Key for the serialized Book in the intent and in onSaveInstanceState; onCreate and
     * onNewIntent read it back.
     */
    public final static String EXTRA_NAME_BOOK = "extra_name_book";
    /**
     * Key for the serialized system bookmark (mCurrentSystemBookmark), stored and read next to the
     * book.
     */
    public final static String EXTRA_NAME_BOOKMARK = "extra_bookmark";

    /**
     * 收到此广播时关闭阅读界面
     */
    public static final String ACTION_FINISH_BOOK = "ACTION_FINISH_BOOK";

    /**
     * Values of the saved auto-read type: AUTO_TYPE_UD drives isAutoStart and AutoAnimHandler, and
     * AUTO_TYPE_LR drives isAutoTypeLRStart and the mRepeatTimerTask that turns pages at a fixed
     * interval.
     */
    public static final int AUTO_TYPE_LR = 1;
    public static final int AUTO_TYPE_UD = 0;

    // 书签是否已同步
    private boolean isSyncUserBookmark = false;

    // 书签是否正在同步
    private boolean isSyncUserBookmarking = false;

    /**
     * Result of building a reader intent: result holds one of the OPEN_BOOK_RESULT codes, and
     * intent is set only when that code is OPEN_BOOK_RESULT_SUCCEED.
     */
    protected static class OpenBookResult {
        int result;
        Intent intent;
    }

    /**
     * Book being read. onCreate restores it from saved state or the intent, onNewIntent replaces
     * it only when the new intent carries one, and updateBookInfo overwrites its fields when
     * metadata arrives.
     */
    protected Book mBook;

    /**
     * Long-press detector; onTouchEvent feeds it only when isLongPressEnable returns true, which
     * the base class never does.
     */
    private TouchHandler mTouchHandler;
    /**
     * Text selection and note handler, sized to the screen. It is built before the note adapter
     * because BookDigestsItemAdapter takes it in its constructor, and dispatchTouchEvent offers it
     * each touch first when selection is enabled.
     */
    private TextSelectHandler mTextSelectHandler;
    private TwoFingerTouchHandler mTwoFingerTouchHandler;
    /**
     * Receives every touch while isAutoStart is true; it turns swipes into speed changes and taps
     * into the settings popup.
     */
    private AutoAnimHandler mAutoAnimHandler;
    /**
     * Drawer holding the catalog panel. It is locked closed so users cannot swipe it open; only
     * showReaderCatalogView and showReaderContentView open and close it.
     */
    private DrawerLayout mDrawer;
    /**
     * Overlay that, while shown, turns key events into a click on itself and keeps the text
     * selection handler out of dispatchTouchEvent.
     */
    protected ViewGroup mHelpView;
    private ListView mListView;
    /**
     * Loading overlay. While it is shown, dispatchTouchEvent swallows touches and dispatchKeyEvent
     * swallows keys, and the back key finishes the activity.
     */
    protected ViewGroup mWaitingView;
    /**
     * Container for the page view (added directly or inside the pull-to-refresh view), the
     * first-run guide and the selection overlays; its keep-screen-on flag follows auto reading.
     */
    private ViewGroup readerContentLay;
    /**
     * Catalog panel; prompt texts and tip images change only while it is visible.
     */
    private View readerCoverLay;
    private Button deleteConfirmBtn;
    private Button deleteCancelBtn;
    /**
     * Adapter for the notes tab. A long press or the menu key turns its edit mode on; the cancel
     * button, a tab switch or back turns it off.
     */
    private BookDigestsItemAdapter bookDigestsItemAdapter;
    // 当前视图是否处于可删除列表模式
    private boolean isEditList;


    /**
     * Pull-down wrapper around the page view, kept only when allowPull returns true; pulling past
     * the threshold toggles a bookmark on the current page.
     */
    private PullToRefreshScrollView mPullToRefreshView;
    /**
     * Bottom-right area, made visible only after the loading flow reports success.
     */
    protected ViewGroup mBottomRightView;
    private ViewGroup readerMenuLay;
    private View middleUnderline;
    private View rightUnderline;

    /**
     * Article details used when type is 2 (chapterDetail is used when type is 1) by the
     * previous/next chapter lookups and by sharing.
     */
    protected MagArticleEty magArticleDetail;
    protected ChapterDetailEty chapterDetail;

    /**
     * Menu popup, created on first need by newMenuPopWin from showMenuWindow, showBookmark or
     * showAddBookmark; the pull gesture reads its bookmark state and does nothing while it is
     * null.
     */
    protected ReadMenuView menuPopupWindow;

    /**
     * Auto-read settings popup; showAutoAnimSettingView creates a new instance on every call.
     */
    private AutoAnimSettingView mAutoAnimSettingView;
    /**
     * Receives every touch while isAutoTypeLRStart is true; its callback opens the auto-read
     * settings popup.
     */
    private AutoTypeLRTouchHandler mAutoTypeLRTouchHandler;
    /**
     * True while timed left/right auto page turning is on; setAnimSettingChange uses it together
     * with isAutoStart to set the keep-screen-on flag.
     */
    private boolean isAutoTypeLRStart = false;
    // 所有可翻页控件的实体控件
    private AbsBaseReadView mReaderView;
    // 正在读入内容的插件
    protected FormatPlugin mFormatPlugin;
    /**
     * Catalog entries, filled by setCatalog. onReverseCatlog reverses this list in place, so while
     * mReverseCatlog is true, list position p holds original entry size - 1 - p.
     */
    protected ArrayList<TOCItem> catalogList;
    /**
     * Chapters of all volumes in volume order, rebuilt by updateBookInfo and indexed by chapter
     * index when a chapter name is needed.
     */
    protected ArrayList<ChapterInfo> chapterList = new ArrayList<ChapterInfo>();
    protected ArrayList<BookmarkBean> bookmarks;
    // 章节最大值 目录总数
    protected int chapterMax;

    protected String fromPage;
    protected String htmlContent;
    private ImageView reverseBtn;
    private ImageView backBtn;
    /**
     * Whether catalogList is currently stored in reversed order; only onReverseCatlog flips it.
     */
    private boolean mReverseCatlog = false;

    /**
     * Reading-time record created at the end of onCreate; onResume and syncReadRecord reset its
     * start time.
     */
    private ReadRecordBean recordBean = null;

    /**
     * Together with isLogin, decides the result code: finish sets result 0 only while both are
     * false.
     */
    protected boolean isBuySuccess = false;

    private boolean isLogin = false;
    /**
     * True while the catalog drawer is shown. Touches then go straight to the default handling,
     * the menu key starts delete mode instead of opening the menu, and the long-reading reminder
     * is put off.
     */
    private boolean isShowCatalog;


    /**
     * Reference to this activity for use inside anonymous classes and lambdas.
     */
    private BaseReaderActivity this_ = this;
    /**
     * Set by onGotoChapterDone once a chapter has opened. After that the cover is no longer drawn,
     * and notifyPropertyChange may show its message.
     */
    protected boolean isStartRead = false;

    private View mGuideView;
    /**
     * Resource id used in share links; type selects which detail object is used, 1 for
     * chapterDetail and 2 for magArticleDetail.
     */
    protected long resId;
    protected int type;
    protected PreferencesUtil mPreferencesUtil;
    /**
     * Set to false in onCreate; the menu reads it through canAddUserBookmark.
     */
    protected boolean canAddUserBookmark;
    /**
     * Loading flow, started at the end of onCreate setup and started again by onNewIntent.
     */
    private InitAsyncTask mInitAsyncTask;
    /**
     * Screen size in pixels at creation time, used for the touch areas, the selection handler and
     * the format plugin.
     */
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Receiver for screen-off broadcasts that stops auto reading; onDestroy unregisters it.
     */
    private ScreenListener mScreenListener;
    /**
     * Edges of the centre rectangle in which an unmoved tap opens the menu; onCreate computes them
     * and they are also handed to TwoFingerTouchHandler.
     */
    private int toolbarLP;
    private int toolbarRP;
    private int toolbarTP;
    private int toolbarBP;
    /**
     * Pending runnable that hides the seek page text; it is kept so it can be cancelled, and it
     * clears itself after it runs.
     */
    private Runnable closeSeekTV;
    /**
     * Handler bound to the main thread, since the activity is constructed there; it is used only
     * for delayed posts, and its messages are ignored.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Catalog divider image, re-themed in resetCoverLay.
     */
    private ImageView mCatalogUnderline;

    /**
     * 目录，书签，笔记标题
     */
    private View title_catalog_lay;
    /**
     * Tab headers of the drawer; each one calls fillCatalogView with its own view id.
     */
    private View title_bookmark_lay;
    private View title_bookdigest_lay;
    /**
     * Fragment in mark_frame that owns the user bookmark list. deleteUserBookmark reads its list,
     * and it receives the current chapter id before the drawer opens and after a bookmark is
     * saved.
     */
    protected ContentBookmarkFragment contentsFragment;
    /**
     * In-list sort button; fillCatalogView shows it only on the catalog tab for some book types,
     * and onCreate hides it when the title-bar back and reverse buttons are used instead.
     */
    private View title_catalog_sort;
    /**
     * Empty-state prompt shown in place of the list on the bookmark or notes tab.
     */
    private TextView promptPart1;
    private TextView promptPart2;
    private TextView promptPart3;
    private ImageView promptIV;
    private ImageView readTipIV;
    private LinearLayout promptLay;
    /**
     * Seek bar row and its page text, shown only for long catalogs on the catalog tab.
     */
    private LinearLayout catalogSeekBarLay;
    private TextView seekTV;

    /**
     * Active tab of the drawer; it picks the adapter, the long-press and menu-key action, the
     * footer and the prompt.
     */
    private enum TitleSelectType {
        CATALOG, BOOKMARK, BOOKDIGEST
    }

    /**
     * Refreshes the seek bar from currentProgress, which is 1-based while the SeekBar is 0-based.
     * With 5 pages and currentProgress 7, the value is clamped to 5, the bar gets max 4 and
     * progress 4, next is disabled and previous enabled. The page text is shown and set to hide
     * after CLOSE_DELAY_TIME. On other tabs, or with fewer than MIN_CATALOG_NUMS entries, bar and
     * text are hidden, and the divider shows only on the catalog tab.
     */
    private void updateSeekBarView() {
        View viewLine = findViewById(R.id.divider_seekbar);

        if (catalogSelectTitleIndex == TitleSelectType.CATALOG) {

            if (totalCatalogNums >= MIN_CATALOG_NUMS) {
                // The list footer holds the end-of-list view whenever the long-catalog bar is
                // shown.
                footerLoadingLay.removeAllViews();
                footerLoadingLay.addView(mOverBottomView);
                catalogSeekBarLay.setVisibility(View.VISIBLE);
                seekTV.setVisibility(View.VISIBLE);
                if (currentProgress < 1) {
                    currentProgress = 1;
                } else if (currentProgress > totalCatalogLevels) {
                    currentProgress = totalCatalogLevels;
                }
                seekBar.setMax(totalCatalogLevels - 1);
                seekBar.setProgress(currentProgress - 1);
                showSeekProgress(currentProgress, totalCatalogLevels);
                postCloseSeekTV(CLOSE_DELAY_TIME);
                // Page 1 can only go forward and the last page only back; in between both buttons
                // stay enabled. With a single page the first branch applies.
                if (currentProgress == 1) {
                    catalogPrePageBtn.setEnabled(false);
                    catalogNextPageBtn.setEnabled(true);
                } else if (currentProgress == totalCatalogLevels) {
                    catalogPrePageBtn.setEnabled(true);
                    catalogNextPageBtn.setEnabled(false);
                } else {
                    catalogPrePageBtn.setEnabled(true);
                    catalogNextPageBtn.setEnabled(true);
                }


            } else {
                catalogSeekBarLay.setVisibility(View.GONE);
                seekTV.setVisibility(View.GONE);
            }

            viewLine.setVisibility(View.VISIBLE);
        } else {
            catalogSeekBarLay.setVisibility(View.GONE);
            seekTV.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }


    }

    /**
     * Milliseconds the seek page text stays visible after the last seek bar update.
     */
    private static final long CLOSE_DELAY_TIME = 2000;

    /**
     * Cancels any pending hide first so only one is queued, then queues a new one; the runnable
     * sets closeSeekTV to null when it runs, so a later removeCloseSeekTV has nothing to remove.
     */
    private void postCloseSeekTV(long delayTime) {
        removeCloseSeekTV();
        closeSeekTV = () -> {
            seekTV.setVisibility(View.GONE);
            closeSeekTV = null;
        };

        mHandler.postDelayed(closeSeekTV, delayTime);
    }

    /**
     * Cancels the queued hide, if any; the field itself is left as it is.
     */
    private void removeCloseSeekTV() {
        if (closeSeekTV != null) {
            mHandler.removeCallbacks(closeSeekTV);
        }
    }

    /**
     * Catalog page seek bar and its previous/next page buttons; each of them moves currentProgress
     * and jumps mListView to the first row of that page.
     */
    private SeekBar seekBar;
    private TextView catalogPrePageBtn;
    private TextView catalogNextPageBtn;
    protected List<ChapterInfoEty> chapters = new ArrayList<ChapterInfoEty>();
    protected List<MagArticleEty> magArticles = new ArrayList<>();
    protected long lastQryTime = 0;
    /**
     * Id of the chapter being read; deleteUserBookmark matches bookmarks against it, and it is
     * passed to contentsFragment.
     */
    protected long chapterId;
    protected long lastQryChapterId = 0;
    /**
     * Current catalog page, 1-based; updateSeekBarView clamps it to 1..totalCatalogLevels.
     */
    private int currentProgress;
    private View leftUnderline;
    /**
     * Page-corner bookmark marker; showBookmark fades it in and showAddBookmark fades it out.
     */
    private View mBookmarkLabel;
    /**
     * Set once a cover drawing has started, so drawBookCover starts at most one drawing thread.
     */
    private boolean mHasDrawnBookCover;


    /**
     * Network waiting dialog that showWaitingDialog uses in place of mWaitingView.
     */
    private Dialog mWaitingDialog;

    // 目录，书签，笔记选择的标题
    private TitleSelectType catalogSelectTitleIndex = TitleSelectType.CATALOG;
    /**
     * End-of-list view, placed into footerLoadingLay when the list reaches its end or the seek bar
     * is shown.
     */
    private View mOverBottomView;
    /**
     * Frame added once as the list footer. Only its child is swapped, so the footer row always
     * counts in getCount.
     */
    private FrameLayout footerLoadingLay;
    /**
     * Last visible row, recorded at the first scroll-state change and -1 until then; the footer is
     * refreshed only when the end is reached at a different last row than this one.
     */
    private int mLastVisibleItem = -1;

    /**
     * Status bar helper, created in onCreate and destroyed in onDestroy.
     */
    public ImmersionBar immersionBar;

    /**
     * Records time only when the record has a chapter id above 0: the time length becomes now
     * minus the start, replacing any earlier length, and the start moves to now. With a start at
     * 1000 ms and a call at 61000 ms, the length is 60000 ms and the next span starts at 61000.
     */
    protected void syncReadRecord() {
        if (0 < recordBean.getChapterId()) {
            recordBean.setTimeLength(System.currentTimeMillis() - recordBean.getStartTime());
            recordBean.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Opens the reader through getReaderIntent, passing SDcardUtil.getImageDir() as the content id
     * and "1" as the book type, then adds the type, ids, origin page and the optional name and
     * HTML extras. The intent is kept in ConstantTools.intent until onDestroy clears it, and the
     * activity is started from the open-book animation callback. Returns the OPEN_BOOK_RESULT
     * code; on failure nothing is started.
     */
    public static int openReader(
            final Context context,
            final int type,
            final long resId,
            final String bookname,
            final String htmlContent,
            final long chapterId,
            final String fromPage,
            final String proposalLog) {

        OpenBookResult result = getReaderIntent(context, SDcardUtil.getImageDir(), bookname, "1", null, proposalLog);
        // No intent means the SD card check or the reader class lookup failed; the code is
        // returned unchanged.
        if (result.intent == null) {
            return result.result;
        }

        final Intent intent = result.intent;
        intent.putExtra("type", type);
        intent.putExtra("resId", resId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("from_page", fromPage);
        if (!TextUtils.isEmpty(bookname)) {
            intent.putExtra("bookName", bookname);
        }
        if (!TextUtils.isEmpty(htmlContent)) {
            intent.putExtra("htmlContent", htmlContent);
        }
        ConstantTools.intent = intent;
        // The activity starts when the animation manager runs this callback, not at this call; the
        // lambda returns true afterwards.
        OpenBookAnimManagement.getInstance().starOpenBookAnim(() -> {
            context.startActivity(result.intent);
            return true;
        });
        return result.result;
    }


    /**
     * 阅读图书
     */
    public static OpenBookResult getReaderIntent(
            Context context,
            String contentid,
            String bookName, String type,
            BookmarkBean bookmark,
            String proposalLog
    ) {
        // Starts as success and keeps the intent only when getOnlineIntent reports success;
        // otherwise it copies the failure code and leaves the intent null.
        Intent intent = new Intent();
        OpenBookResult result = new OpenBookResult();
        result.result = OPEN_BOOK_RESULT_SUCCEED;
        int hasIntent = getOnlineIntent(context, intent, contentid, bookName, type, bookmark, proposalLog);
        if (hasIntent == OPEN_BOOK_RESULT_SUCCEED) {
            result.intent = intent;
        } else {
            result.result = hasIntent;
        }
        return result;

    }

    /**
     * Fills a Book with the given name, content id, type and logo, sets fromType to 2, and sets
     * filePath to the content id + ".online" (so "123" becomes "123.online", the path init later
     * hands to PluginManager). Fails with NOT_SDCARD when there is no SD card and with FAIL when
     * no reader class matches the type; on success the intent targets that class and carries the
     * Book.
     */
    private static int getOnlineIntent(Context context, Intent intent, String contentid, String bookName, String type, BookmarkBean bookmark,
                                       String proposalLog
    ) {
        Book book = new Book();
        book.name = bookName;
        book.contentID = contentid;
        book.type = type;
        book.fromType = 2;
        book.logoUrl = proposalLog;

        if (!FileUtil.isSDCardExist()) {
            return OPEN_BOOK_RESULT_NOT_SDCARD;
        }

        String splitFlag = ".";
        String online = "online";

        book.filePath = contentid + splitFlag + online;

        if (book.filePath == null) {
            return OPEN_BOOK_RESULT_FAIL;
        }

        Class<?> readerClass = getReaderClass(book.type);
        if (readerClass == null) {
            return OPEN_BOOK_RESULT_FAIL;
        }
        intent.setClass(context, readerClass);
        intent.putExtra(EXTRA_NAME_BOOK, book);
        return OPEN_BOOK_RESULT_SUCCEED;
    }

    /**
     * 获取阅读器Class
     *
     * @param type 图书类型
     * @return 对应的阅读器，不支持时为null
     */
    public static Class<?> getReaderClass(String type) {

        // Only the type strings "1" and "4" map to BookReaderActivity; any other value, null
        // included, gives null, which getOnlineIntent turns into OPEN_BOOK_RESULT_FAIL.
        Class<?> readerClass = null;

        if ("1".equals(type) || "4".equals(type)) {
            readerClass = BookReaderActivity.class;
        }

        return readerClass;
    }

    /**
     * Saves the book and, when present, the system bookmark; onCreate prefers these over the
     * intent extras.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(EXTRA_NAME_BOOK, mBook);
        if (mCurrentSystemBookmark != null) {
            outState.putSerializable(EXTRA_NAME_BOOKMARK, mCurrentSystemBookmark);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Looks up a static hasSmartBar method on Build by reflection and returns its result. Any
     * exception (method missing, wrong type) falls through to a Build.DEVICE check in which only
     * the first listed code gives true. onCreate uses the result to show the title-bar back and
     * reverse buttons.
     */
    private boolean hasSmartBar() {
        try {
            // 新型号可用反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
        }

        // 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
        if (Build.DEVICE.equals("mx2")) {
            return true;
        } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }

    /**
     * Reuses this instance for a new intent. The intent is replaced, the book only when the new
     * intent carries a Book, and the bookmark always, null included. The loading flow then runs
     * again on a worker thread, and initBookmark is called right away without waiting for it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Left true for subclasses to read; nothing in this class resets it.
        this.isNewIntent = true;
        setIntent(intent);
        Book newBook = (Book) intent.getSerializableExtra(EXTRA_NAME_BOOK);
        if (newBook != null) {
            mBook = newBook;
        }
        mCurrentSystemBookmark = (BookmarkBean) intent.getSerializableExtra(EXTRA_NAME_BOOKMARK);
        mInitAsyncTask.startThread();
        // 根据新的intent来初始化数据
        initBookmark();
    }

    /**
     * Sets up the reading screen in a fixed order: screen metrics and touch areas; the book from
     * saved state or intent (finishing when it is missing or untyped); drawer and list views with
     * their listeners; the page view; brightness and timeout; the loading flow; receivers and
     * touch handlers; and last the reading record. The loading flow starts only after mWaitingView
     * and the drawer exist, because its first step shows the waiting view and its result may open
     * the drawer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar = ImmersionBar.with(this);
        // 默认非长按删除视图
        isEditList = false;
        // Minimum movement in pixels before handlerTouchEvent treats a touch as moved.
        mScaledTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        setContentView(R.layout.epub_reader_layout);
        mBookmarkLabel = findViewById(R.id.bookmark_label);
        mSESharedPreferencesUtil = SESharedPreferencesUtil.getInstance(this, 0L);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // In portrait the menu rectangle is a third of the width by half the height; in landscape
        // it is half the width by a third of the height. On 1080 x 1920 it is 360 x 960, so
        // toolbarLP = (1080 - 360) >> 1 = 360, toolbarRP = 720, toolbarTP = (1920 - 960) >> 1 =
        // 480 and toolbarBP = 1440.
        if (screenHeight > screenWidth) {// 竖屏
            toolTouchAreaW = screenWidth / 3;
            toolTouchAreaH = screenHeight / 2;
        } else {
            toolTouchAreaW = screenWidth / 2;
            toolTouchAreaH = screenHeight / 3;
        }

        // 屏幕中央弹出菜单的点击区域
        toolbarLP = (screenWidth - toolTouchAreaW) >> 1;
        toolbarRP = screenWidth - toolbarLP;
        toolbarTP = (screenHeight - toolTouchAreaH) >> 1;
        toolbarBP = screenHeight - toolbarTP;
        // Created before the adapters and views below that take it, and before any touch can reach
        // dispatchTouchEvent.
        mTextSelectHandler = new TextSelectHandler(screenWidth, screenHeight);
        mAutoAnimHandler = new AutoAnimHandler();
        mHelpView = (ViewGroup) findViewById(R.id.reader_hepl_view);

        Intent intent = getIntent();
        // Without an intent there is nothing to read, so the activity closes before touching any
        // book data.
        if (intent == null) {
            finish();
            return;
        }
        isOutSideCatalog = intent.getBooleanExtra(EXTRA_IS_FROM_BOOK_CATALOG, false);
        isCatalogReversed = intent.getBooleanExtra(EXTRA_IS_CATALOG_REVERSED, false);
        Bundle extras = intent.getExtras();

        // Saved state wins over the intent, so a recreated activity keeps the book and bookmark it
        // had rather than those it was first opened with.
        if (savedInstanceState != null) {
            mBook = (Book) savedInstanceState.getSerializable(EXTRA_NAME_BOOK);
            mCurrentSystemBookmark = (BookmarkBean) savedInstanceState.getSerializable(EXTRA_NAME_BOOKMARK);
        } else if (extras != null) {
            mBook = (Book) extras.getSerializable(EXTRA_NAME_BOOK);
            mCurrentSystemBookmark = (BookmarkBean) intent.getSerializableExtra(EXTRA_NAME_BOOKMARK);
        }

        // Everything below reads mBook. Without a book, or with an empty type (needed to pick
        // tabs, underlines and reminders), the activity closes.
        if (mBook == null) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(mBook.type)) {
            finish();
            return;
        }

        // A literal "null" series id, in any letter case, is treated as no series id; this matters
        // for the series check in onShowReaderCatalog.
        if ("null".equalsIgnoreCase(mBook.seriesId)) {
            mBook.seriesId = null;
        }

        // Cover drawing gets its own thread because drawBookCover sleeps in 100 ms steps until
        // mReaderView is set further down in this method; a null or empty logo URL is first set to
        // "".
        new Thread(() -> {
            if (TextUtils.isEmpty(mBook.logoUrl)) {
                mBook.logoUrl = "";
            }
            if (!isStartRead) {
                drawBookCover();
            }
        }).start();
        // Hides the loading overlay that showGetDataDialog later shows.
        initWaitingView();

        // 初始化一开始不允许设置标记
        canAddUserBookmark = false;
        // The drawer shadow and lock mode are set right after lookup, before any code opens it.
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // 设置阴影
        mDrawer.setDrawerShadow(R.drawable.epub_drawer_shadow, Gravity.START);
        // Locked closed so edge swipes do not open it; only code opens and closes the drawer.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The listener's only work is clearing isShowCatalog on close, which keeps the flag right
        // however the drawer was closed.
        mDrawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int arg0) {


            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {

            }
            @Override
            public void onDrawerOpened(View view) {

            }
            @Override
            public void onDrawerClosed(View view) {
                isShowCatalog = false;

            }
        });

        promptLay = findViewById(R.id.prompt_text_lay);
        promptPart1 = findViewById(R.id.prompt_part1);
        promptPart2 = findViewById(R.id.prompt_part2);
        promptPart3 = findViewById(R.id.prompt_part3);
        promptIV = findViewById(R.id.prompt_iv);
        readTipIV = findViewById(R.id.read_tip_iv);

        // 目录反序键
        reverseBtn = (ImageView) findViewById(R.id.reader_title_reverse_btn);
        // Reverses the catalog order in place; tapping the catalog tab again reaches the same
        // action.
        reverseBtn.setOnClickListener(v -> onReverseCatlog());
        // 返回键
        backBtn = (ImageView) findViewById(R.id.reader_title_back_btn);
        backBtn.setOnClickListener(v -> onBackPressed());
        mBottomRightView = (ViewGroup) findViewById(R.id.bottom_right_lay);
        deleteBookmarkLay = findViewById(R.id.delete_bookmark_lay);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // No fragment is added once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        contentsFragment = new ContentBookmarkFragment();
        transaction.replace(R.id.mark_frame, contentsFragment);
        // Allows the commit even after the state has been saved, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
        readerCoverLay = findViewById(R.id.reader_catalog_lay);

        leftUnderline = findViewById(R.id.left_underline);
        middleUnderline = findViewById(R.id.middle_underline);
        rightUnderline = findViewById(R.id.right_underline);

        catalogList = new ArrayList<TOCItem>();
        bookmarks = new ArrayList<BookmarkBean>();
        // Inflated without a parent; footerLoadingLay adds and removes it as needed.
        mOverBottomView = LayoutInflater.from(this).inflate(R.layout.epub_over_scroll_layout, null);
        footerLoadingLay = new FrameLayout(this_);
        // 目录列表
        mListView = (ListView) findViewById(R.id.reader_catalog_lv);
        // The footer frame is added before any adapter is set and stays for all tabs, so getCount
        // includes one extra row.
        mListView.addFooterView(footerLoadingLay);

        mCatalogUnderline = (ImageView) findViewById(R.id.catalog_underline);

        // The last argument is true for books built by getOnlineIntent, which sets fromType to 2.
        mCatalogAdapter = new CatalogAdapter(this_, catalogList, getCurrentCatalog(), mBook.fromType == 2);
        bookDigestsItemAdapter = new BookDigestsItemAdapter(this, mTextSelectHandler);

        title_catalog_lay = findViewById(R.id.lay_catalog_title_catalog);
        title_bookmark_lay = findViewById(R.id.lay_catalog_title_bookmark);
        title_bookdigest_lay = findViewById(R.id.lay_catalog_title_bookdigest);
        title_catalog_sort = findViewById(R.id.reader_title_catalog_reverse_btn);
        // The title-bar back and reverse buttons replace the in-list sort button when the
        // reflection check succeeds or the catalog was opened from outside; otherwise they are
        // invisible but still take layout space.
        if (hasSmartBar() || isOutSideCatalog) {
            backBtn.setVisibility(View.VISIBLE);
            reverseBtn.setVisibility(View.VISIBLE);
            title_catalog_sort.setVisibility(View.GONE);
        } else {
            backBtn.setVisibility(View.INVISIBLE);
            reverseBtn.setVisibility(View.INVISIBLE);
        }

        // 设置目录标题
        title_bookmark_lay.setEnabled(false);
        // Both the bookmark and the notes tab start disabled; fillCatalogView enables them the
        // first time it runs.
        title_bookdigest_lay.setEnabled(false);
        // 目录/书签/笔记监听器
        View.OnClickListener itemTitleClickListener = v -> {
            // The list is refilled at once, but the underline, page number and seek bar are
            // updated 100 ms later, once the list has had time to lay out, because
            // updateCurrentProgress reads visible positions. The footer is cleared, so the
            // end-of-list view only returns on the next scroll to the end.
            fillCatalogView(v.getId(), true);
            v.postDelayed(() -> {
                updateUnderlineView();
                updateCurrentProgress();
                updateSeekBarView();
            }, 100);
            if (footerLoadingLay.getChildCount() > 0) {
                footerLoadingLay.removeAllViews();
            }
        };
        title_catalog_lay.setOnClickListener(itemTitleClickListener);
        title_bookmark_lay.setOnClickListener(itemTitleClickListener);
        title_bookdigest_lay.setOnClickListener(itemTitleClickListener);

        // Frees the drawing cache of rows that leave the screen.
        mListView.setRecyclerListener(v -> {
            if (v != null) {
                v.destroyDrawingCache();
            }
        });
        // A long press on any row runs the delete task of the current tab (bookmark or notes, when
        // set) and is always consumed, so no click follows.
        mListView.setOnItemLongClickListener((parent, view, position, id) -> {
            // 书签视图下执行删除书签任务
            if (mRunRemoveUsersBookmark != null && catalogSelectTitleIndex == TitleSelectType.BOOKMARK) mRunRemoveUsersBookmark.run();
            // 笔记视图下执行删除笔记任务
            if (mRunRemoveUsersBookDigests != null && catalogSelectTitleIndex == TitleSelectType.BOOKDIGEST)
                mRunRemoveUsersBookDigests.run();
            return true;
        });
        // 当前视图为笔记时进入编辑模式，有笔记时显示底部删除栏
        mRunRemoveUsersBookDigests = () -> {
            // Runs only on the notes tab, and only when not already editing. Edit mode turns on
            // even when there are no notes, but the delete bar and isEditList are set only when at
            // least one note exists, so back leaves edit mode only in that case.
            if (catalogSelectTitleIndex != TitleSelectType.BOOKDIGEST) return;
            if (bookDigestsItemAdapter.isEdit()) return;
            bookDigestsItemAdapter.setEditMode(true);
            if (mTextSelectHandler == null) return;
            ArrayList<BookDigests> bookDigests = mTextSelectHandler.getBookDigestsData();
            if (bookDigests != null && bookDigests.size() > 0) {
                deleteBookmarkLay.setVisibility(View.VISIBLE);
                isEditList = true;
            } else {
                deleteBookmarkLay.setVisibility(View.GONE);
            }
        };

        // 取消删除操作的监听事件
        View.OnClickListener cancelDeleteBookenoteViewClickListener = v -> {
            // Leaves edit mode and hides the delete bar.
            bookDigestsItemAdapter.setEditMode(false);
            // 将底部的删除按钮隐藏
            deleteBookmarkLay.setVisibility(View.GONE);
        };
        //确认删除
        View.OnClickListener deleteBookenoteViewClickListener = v -> {
        };

        deleteConfirmBtn = findViewById(R.id.delecte_bookmark_comfirm_btn);
        deleteCancelBtn = findViewById(R.id.delecte_bookmark_cancel_btn);
        deleteCancelBtn.setOnClickListener(cancelDeleteBookenoteViewClickListener);
        deleteConfirmBtn.setOnClickListener(deleteBookenoteViewClickListener);

        //item点击事件
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // On the catalog tab, clicks outside the entries (the footer sits at position == size)
            // are ignored. TOC items of type 0 or 2 clear the outside-catalog and reversed-intent
            // flags. The shown position is mapped back to the original index: with 10 entries in
            // reversed order, row 0 is index 9. Choosing the current chapter only closes the
            // drawer and runs showHelpView; any other index goes to selectCatalog. On the notes
            // tab in edit mode, the click position is passed to selectBookDigests.
            if (catalogSelectTitleIndex == TitleSelectType.CATALOG) {
                if (position >= 0 && position < catalogList.size()) {
                    if (catalogList.get(position).getType() == 0
                            || catalogList.get(position).getType() == 2) {
                        isOutSideCatalog = false;
                        isCatalogReversed = false;
                    }

                    int currentCatalog = getCurrentCatalog();
                    int correctedPosition = mReverseCatlog ? (catalogList.size() - 1 - position) : position;
                    if (currentCatalog != correctedPosition) {
                        selectCatalog(correctedPosition);
                    } else {
                        showReaderContentView();
                        showHelpView();
                    }
                }
            } else if (catalogSelectTitleIndex != TitleSelectType.BOOKMARK) {
                // 笔记处于编辑状态时选中该条
                if (bookDigestsItemAdapter.isEdit()) bookDigestsItemAdapter.selectBookDigests(position);
            }
        });
        // 底部翻页部分
        catalogSeekBarLay = (LinearLayout) findViewById(R.id.catalog_seek_bar_lay);
        // The seek text and bar are looked up inside the catalog panel.
        seekTV = (TextView) readerCoverLay.findViewById(R.id.seek_text);
        seekBar = (SeekBar) readerCoverLay.findViewById(R.id.online_seek_bar);

        // Releasing the bar sets currentProgress to progress + 1 and jumps the list to progress *
        // CATALOG_SCALE, so progress 2 means page 3 and row 40. Starting a drag shows the page
        // text and cancels its pending hide; updateSeekBarView queues the hide again on release.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // 停止拖动
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                currentProgress = progress + 1;
                mListView.setSelection(progress * CATALOG_SCALE);
                updateSeekBarView();
            }

            // 一开始拖动
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekTV.setVisibility(View.VISIBLE);
                removeCloseSeekTV();
            }

            // 正在拖动
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // The catalog counts are 0 here, so only the below-threshold branch runs, and that branch
        // does not touch the page buttons looked up next.
        updateSeekBarView();
        catalogPrePageBtn = (TextView) findViewById(R.id.catalog_pre_page);
        catalogNextPageBtn = (TextView) findViewById(R.id.catalog_next_page);
        // Previous page: currentProgress drops by one, updateSeekBarView clamps it to at least 1,
        // and the list jumps to that page's first row; from page 3 the list goes to row (2 - 1) *
        // 20 = 20.
        catalogPrePageBtn.setOnClickListener(v -> {
            --currentProgress;
            removeCloseSeekTV();
            updateSeekBarView();
            mListView.setSelection((currentProgress - 1) * CATALOG_SCALE);
        });

        // Next page: the same steps upward, with updateSeekBarView clamping to totalCatalogLevels
        // before the jump; from page 2 the list goes to row 40.
        catalogNextPageBtn.setOnClickListener(v -> {
            ++currentProgress;
            removeCloseSeekTV();
            updateSeekBarView();
            mListView.setSelection((currentProgress - 1) * CATALOG_SCALE);
        });

        // On every scroll-state change the catalog tab recomputes its page. The first change
        // records the last visible row. Later, when the final row (the footer) is visible at a
        // different last row than recorded, the footer is cleared and refilled with the
        // end-of-list view if the catalog or notes adapter has rows; the bookmark tab never gets
        // it.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (catalogSelectTitleIndex == TitleSelectType.CATALOG) {
                    updateCurrentProgress();
                    removeCloseSeekTV();
                    updateSeekBarView();
                }

                if (mLastVisibleItem == -1) {
                    mLastVisibleItem = view.getLastVisiblePosition();
                }
                // All three states are listed, so this test passes for any state change.
                if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (view.getLastVisiblePosition() != mLastVisibleItem) {
                            if (footerLoadingLay.getChildCount() > 0) {
                                footerLoadingLay.removeAllViews();
                            }
                            if (catalogSelectTitleIndex == TitleSelectType.CATALOG) {
                                if (BaseReaderActivity.this.mCatalogAdapter.getCount() > 0) {
                                    footerLoadingLay.addView(mOverBottomView);
                                }
                            } else if (catalogSelectTitleIndex != TitleSelectType.BOOKMARK) {
                                if (bookDigestsItemAdapter.getCount() > 0) {
                                    footerLoadingLay.addView(mOverBottomView);
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        readerContentLay = (ViewGroup) findViewById(R.id.reader_content_lay);
        // The subclass supplies the page view; it becomes mReaderView only if it extends
        // AbsBaseReadView.
        View readerContentView = newReaderContentView();
        if (readerContentView instanceof AbsBaseReadView) {
            mReaderView = (AbsBaseReadView) readerContentView;
            // The height comes from the display's real size, which includes the system bars, while
            // the width stays the metrics width; each page change then reaches
            // mPageChangedListener.
            Display display = getWindowManager().getDefaultDisplay();
            Point p = new Point();
            display.getRealSize(p);
            mReaderView.setBounds(screenWidth, p.y);
            mReaderView.setPageChangedListener(mPageChangedListener);
        }

        // Kept for deleteUserBookmark, which needs the current page and the page count.
        if (readerContentView instanceof BookReaderView) {
            bookReaderView = (BookReaderView) readerContentView;
        }

        mPullToRefreshView = (PullToRefreshScrollView) readerContentLay.findViewById(R.id.pull_refresh_scrollview);
        // Without pull support the pull view is removed and the page view goes straight into
        // readerContentLay. With it, the page view sits in the pull view's ScrollView, whose
        // touches are sent through handlerTouchEvent.
        if (!allowPull()) {
            ViewGroup vg = (ViewGroup) mPullToRefreshView.getParent();
            if (vg != null) {
                vg.removeView(mPullToRefreshView);
            }
            vg = readerContentLay;
            vg.addView(readerContentView);
        } else {
            ScrollView scrollView = mPullToRefreshView.getRefreshableView();
            scrollView.addView(readerContentView);
            scrollView.setOnTouchListener((v, event) -> handlerTouchEvent(event));

            // 下拉添加或取消书签
            mPullToRefreshView.setOnPullEventListener((refreshView, state, direction) -> {
                if (PullToRefreshBase.State.RELEASE_TO_REFRESH == state) {
                    if (menuPopupWindow != null) {
                        if (menuPopupWindow.hasUserBookmark()) {
                            deleteUserBookmark(false);
                        } else {
                            saveUserBookmark(false);
                        }
                    }
                } else if (PullToRefreshBase.State.PULL_TO_REFRESH == state) {
                    if (menuPopupWindow != null) {
                        if (menuPopupWindow.hasUserBookmark()) {
                            mPullToRefreshView.setHeaderUI("向下拉动取消书签", "轻轻一拉，时间会帮你抹掉一切");
                        } else {
                            mPullToRefreshView.setHeaderUI("向下拉动添加书签", "从书签中寻找阅读的存在感");
                        }
                    }
                }
            });

        }

        readerMenuLay = (ViewGroup) findViewById(R.id.reader_menu_lay);

        // 设置亮度
        mPreferencesUtil = PreferencesUtil.getInstance(this);
        // Unless system brightness is chosen, the saved reading brightness (a 0..100 value) is
        // applied to the window.
        if (!mPreferencesUtil.getUseSystemBrightness()) {
            // 使用阅读模式中的亮度
            setScreenBrightness(mPreferencesUtil.getReadLight());
        }
        // -1 means no system timeout is saved (onStop writes -1). The current system timeout is
        // saved first so onPause can restore it, and then the user's reading timeout is applied.
        if (-1 == mPreferencesUtil.getScreenTimeOut()) {
            int screenTimeOut = getScreenTimeOut();
            mPreferencesUtil.setScreenTimeOut(screenTimeOut);
            int userScreenTimeOut = mPreferencesUtil.getUserScreenTimeOut();
            setScreenOffTime(userScreenTimeOut);
        }

        // A normal open closes the drawer; an open from an outside catalog leaves it for the
        // loading flow to open.
        if (!isOutSideCatalog) {
            showReaderContentView();
        }
        // getInitRunnable is called only here; onNewIntent reuses the same runnable when it
        // restarts the flow.
        mInitAsyncTask = new InitAsyncTask(getInitRunnable());
        mInitAsyncTask.startThread();

        mScreenListener = new ScreenListener();
        // Only screen-off broadcasts are received.
        registerReceiver(mScreenListener, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        // 划选中
        SelectorControlView selectorControlView = new SelectorControlView(readerContentLay, this) {
            @Override
            public void onInit(float offsetX, float offsetY, Bitmap fullArea, AbsTextSelectHandler handler) {
                // Starting a selection stops up/down auto reading and drops the keep-screen-on
                // flag before the selector is laid out.
                if (isAutoStart) {
                    isAutoStart = false;
                    setAnimSettingChange();
                }
                super.onInit(offsetX, offsetY, fullArea, handler);
            }
        };
        mTextSelectHandler.setSelectorLocationListener(selectorControlView);

        // 小批注视图初始化
        CommentTipControlView commentTipControlView = new CommentTipControlView(readerContentLay, this) {
            @Override
            public void onInit(float offsetX, float offsetY, AbsTextSelectHandler handler) {
                // The same rule for the note tip: showing it stops up/down auto reading.
                if (isAutoStart) {
                    isAutoStart = false;
                    setAnimSettingChange();
                }
                super.onInit(offsetX, offsetY, handler);
            }
        };
        mTextSelectHandler.setCommentTipListener(commentTipControlView);

        mTextSelectHandler.setRectOffset(0, 0);
        // Events the selection handler hands back are delivered through AppCompatActivity's
        // dispatch. This skips this class's override and its selection step, so they are not
        // handled twice.
        mTextSelectHandler.setTouchEventDispatcher(new TouchEventDispatcher());

        // When long press is enabled, a long press calls onLongPress and replayed events go to
        // handlerTouchEvent.
        mTouchHandler = new TouchHandler(new TouchHandlerRunnable() {

            @Override
            public void onLongPressRunnable() {
                BaseReaderActivity.this.onLongPress();
            }

            @Override
            public void dispatchTouchEvent(MotionEvent event) {
                BaseReaderActivity.this.handlerTouchEvent(event);
            }
        });

        // The left/right auto-read touch handler opens the settings popup through this callback.
        mAutoTypeLRTouchHandler = new AutoTypeLRTouchHandler(() -> this_.showAutoAnimSettingView());

        // Two-finger gestures, each switched on by a subclass: left-to-right opens the catalog,
        // up/down changes brightness by 10, and zoom changes the font size. The toolbar getters
        // give the same centre rectangle that handlerTouchEvent uses.
        mTwoFingerTouchHandler = new TwoFingerTouchHandler(this_, isShowCatalogViewEnabled(), isShowSettingsViewEnabled(), isTurnLightnessEnabled(),
                isZoomFontSizeEnabled(), new TwoFingerTouchHandler.TwoFingerTouchCallback() {
            @Override
            public void onLeft2Right() {
                showCatalogView();
            }

            @Override
            public void onMoveUp() {
                final Context context = getApplicationContext();

                // Adds 10 and caps at 100, so 95 becomes 100; the value is applied and saved.
                int readLight = PreferencesUtil.getInstance(context).getReadLight() + 10;
                if (readLight > 100) {
                    readLight = 100;
                }
                setScreenBrightness(readLight);
                PreferencesUtil.getInstance(context).setReadLight(readLight);
            }

            @Override
            public void onMoveDown() {
                final Context context = getApplicationContext();

                // Subtracts 10 and floors at 0, so 5 becomes 0; setScreenBrightness still raises
                // anything under 17 to a window brightness of 0.17.
                int readLight = PreferencesUtil.getInstance(context).getReadLight() - 10;

                if (readLight < 0) {
                    readLight = 0;
                }

                setScreenBrightness(readLight);
                PreferencesUtil.getInstance(context).setReadLight(readLight);
            }

            @Override
            public void onZoomOut() {
                zoomOutFontSize();
            }

            @Override
            public void onZoomIn() {
                zoomInFontSize();
            }

            @Override
            public void dispatchDownTouchEvent(MotionEvent paramMotionEvent) {
                // Sends the event through this activity's full dispatchTouchEvent, including the
                // waiting-view, auto-read and selection steps.
                BaseReaderActivity.this.dispatchTouchEvent(paramMotionEvent);
            }

            @Override
            public int getToolbarLP() {
                return toolbarLP;
            }

            @Override
            public int getToolbarRP() {
                return toolbarRP;
            }

            @Override
            public int getToolbarTP() {
                return toolbarTP;
            }

            @Override
            public int getToolbarBP() {
                return toolbarBP;
            }

            @Override
            public void showReaderContentView() {
                this_.showReaderContentView();
            }

            @Override
            public boolean isCatalogShown() {
                return isShowCatalog;
            }

            @Override
            public void onRight2Left() {

            }
        });
        mTwoFingerTouchHandler.setTouchEventDispatcher(new TouchEventDispatcher());

        // The reminder is started here and again in onResume; startLongTimeRemindTask keeps at
        // most one timer.
        if (isNeedStartLongTimeRemindTask()) {
            startLongTimeRemindTask();
        }

        // Any ACTION_FINISH_BOOK broadcast closes this reader; onDestroy unregisters the receiver.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };
            IntentFilter filter = new IntentFilter(ACTION_FINISH_BOOK);
            registerReceiver(mBroadcastReceiver, filter);
        }

        hideNavigationBar();
        startLoadingAnimation();

        // A catalog opened from outside hides the bookmark and notes tabs; otherwise the book type
        // decides.
        resetCatlogTitleView(isOutSideCatalog);

        // The record is created last; onResume and syncReadRecord read it, so it must exist before
        // the first lifecycle call after onCreate.
        recordBean = new ReadRecordBean();
        recordBean.setContentId(mBook.contentID);
        recordBean.setBookName(mBook.name);
        recordBean.setStartTime(System.currentTimeMillis());
    }

    private void startLoadingAnimation() {

    }

    public void showNavigationBar() {
        updateStatusBar(true);
    }

    public void hideNavigationBar() {
        // Immersive flags hide both the status and the navigation bar and lay the content out
        // under them; updateStatusBar then applies the window flags and resizes the page view.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
        updateStatusBar(false);
    }

    /**
     * Takes the saved font progress one step down, floored at 0, lets FontUtil store it (its
     * return value is used from then on), and hands the result to setFontSize. At 0 the value
     * stays 0.
     */
    protected void zoomOutFontSize() {
        final Context context = getApplicationContext();
        int currentFontProgress = FontUtil.getFontSizeProgress(context);
        LogUtil.i("font_size", "currentFontProgress缩小前的当前值:" + currentFontProgress);
        currentFontProgress = currentFontProgress - FONT_INCREASE_UNIT < 0 ? 0
                : currentFontProgress - FONT_INCREASE_UNIT;
        LogUtil.i("font_size", "currentFontProgress缩小:" + currentFontProgress);

        currentFontProgress = FontUtil.setFontSize(context, currentFontProgress);
        setFontSize(currentFontProgress);
    }

    /**
     * One step up, capped at 10: 7 becomes 8 and 10 stays 10; the value is then stored and applied
     * as in zoomOutFontSize.
     */
    protected void zoomInFontSize() {
        final Context context = getApplicationContext();
        int currentFontProgress = FontUtil.getFontSizeProgress(context);
        LogUtil.i("font_size", "currentFontProgress放大前的当前值:" + currentFontProgress);

        currentFontProgress = currentFontProgress + FONT_INCREASE_UNIT > 10 ? 10
                : currentFontProgress + FONT_INCREASE_UNIT;
        LogUtil.i("font_size", "currentFontProgress放大:" + currentFontProgress);
        currentFontProgress = FontUtil.setFontSize(context, currentFontProgress);
        setFontSize(currentFontProgress);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // Only a call with a repeat count below 1 reaches the default handling; bursts of repeated
        // keys are consumed and ignored.
        if (repeatCount < 1) {
            return super.onKeyMultiple(keyCode, repeatCount, event);
        } else {
            return true;
        }
    }

    private void initWaitingView() {
        // The loading overlay starts hidden.
        mWaitingView = (ViewGroup) findViewById(R.id.reader_loading_lay);
        mWaitingView.setVisibility(View.GONE);
    }

    protected ViewGroup getReaderContentLay() {
        return readerContentLay;
    }

    /**
     * Appends to catalogList instead of replacing it, so each call adds its entries again; null is
     * ignored. The adapter update is posted to the UI thread, so this can be called from any
     * thread.
     */
    protected void setCatalog(ArrayList<TOCItem> catalogList) {
        if (catalogList != null) {
            this.catalogList.addAll(catalogList);
            runOnUiThread(() -> {
                mCatalogAdapter.setCurrentCatalogPosition(getCurrentCatalog());
                mCatalogAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * A page jump first closes an open text selection; gotoPage runs only when no selection was
     * open.
     */
    public void performGotoPage(int page) {
        if (!closeTextSelect()) {
            gotoPage(page);
        }
    }

    /**
     * Maps a 0..100 value to the window brightness fraction, with a floor: 50 gives 0.5, and 10
     * gives 0.1, which is raised to 0.17.
     */
    private void setScreenBrightness(int brightness) {
        // 获取window的属性
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness * 1f / 100;
        // 设定一个最小亮度
        if (params.screenBrightness < 0.17) {
            params.screenBrightness = 0.17f;
        }
        // 设置
        getWindow().setAttributes(params);
    }

    /**
     * Marks the current page as bookmarked in the menu and fades the corner marker in over 200 ms.
     */
    protected void showBookmark() {
        if (menuPopupWindow == null) {
            menuPopupWindow = newMenuPopWin();
        }
        menuPopupWindow.validateBookmarkState(true);
        mBookmarkLabel.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        mBookmarkLabel.startAnimation(animation);
    }

    /**
     * Marks the page as not bookmarked, and fades the marker out only when it is not already
     * invisible, so repeated calls do not replay the fade.
     */
    protected void showAddBookmark() {
        if (menuPopupWindow == null) {
            menuPopupWindow = newMenuPopWin();
        }
        menuPopupWindow.validateBookmarkState(false);
        if (mBookmarkLabel.getVisibility() != View.INVISIBLE) {
            mBookmarkLabel.setVisibility(View.INVISIBLE);
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(200);
            mBookmarkLabel.startAnimation(animation);
        }
    }

    protected void showReaderContentView() {
        // Closing the drawer also fires onDrawerClosed, which clears the same flag.
        mDrawer.closeDrawers();
        isShowCatalog = false;
    }

    /**
     * Opens the drawer on the catalog tab, scrolled to the current chapter. With mReverseCatlog
     * the index is mirrored, so chapter 2 of 10 appears at row 7; when the intent asked for
     * reversed order, the list starts at the top. Opens from an outside catalog show the title-bar
     * back and reverse buttons.
     */
    protected void showReaderCatalogView() {
        isShowCatalog = true;
        catalogSelectTitleIndex = TitleSelectType.CATALOG;
        updateUnderlineView();
        fillCatalogView(R.id.lay_catalog_title_catalog, false);
        if (!isCatalogReversed) {
            int currentCatalog = getCurrentCatalog();
            currentCatalog = mReverseCatlog ? (catalogList.size() - 1 - currentCatalog) : currentCatalog;

            if (currentCatalog > -1 && currentCatalog < catalogList.size()) {
                mListView.setSelection(currentCatalog);
            }
        } else {
            if (mListView.getCount() > 0) {
                mListView.setSelection(0);
            }
        }

        // those view-invisible methods must before setCatalogShowWithAnim
        updateStatusBar(true);
        if (isOutSideCatalog) {
            backBtn.setVisibility(View.VISIBLE);
            reverseBtn.setVisibility(View.VISIBLE);
            setCatalogShowWithAnim(false);
        } else {
            backBtn.setVisibility(View.INVISIBLE);
            reverseBtn.setVisibility(View.INVISIBLE);
            setCatalogShowWithAnim(true);
        }
    }

    /**
     * The fragment receives the current chapter id before the drawer opens.
     */
    private void setCatalogShowWithAnim(boolean withAni) {
        contentsFragment.setCurrentChapterId(chapterId);
        mDrawer.openDrawer(Gravity.START);
    }

    /**
     * Underlines the active tab; for book types "6", "10" and "2", or an outside catalog, all
     * three underlines are removed.
     */
    private void updateUnderlineView() {
        leftUnderline.setVisibility(View.INVISIBLE);
        middleUnderline.setVisibility(View.INVISIBLE);
        rightUnderline.setVisibility(View.INVISIBLE);
        if (catalogSelectTitleIndex == TitleSelectType.CATALOG) {
            leftUnderline.setVisibility(View.VISIBLE);
        } else if (catalogSelectTitleIndex == TitleSelectType.BOOKMARK) {
            middleUnderline.setVisibility(View.VISIBLE);
        } else {
            rightUnderline.setVisibility(View.VISIBLE);
        }
        if ("6".equals(this.mBook.type) || "10".equals(this.mBook.type) || this.isOutSideCatalog
                || "2".equals(this.mBook.type)) {
            leftUnderline.setVisibility(View.GONE);
            middleUnderline.setVisibility(View.GONE);
            rightUnderline.setVisibility(View.GONE);
        }
    }

    /**
     * Page = first visible row / 20 + 1; when the last visible row falls in the same block of 20
     * as the row count, the last page is used instead. With 95 rows (footer included) and rows
     * 40..60 visible, the page is 3; with rows 75..94 visible, 94 / 20 = 4 = 95 / 20, so the page
     * is 5.
     */
    private void updateCurrentProgress() {
        currentProgress = mListView.getFirstVisiblePosition() / CATALOG_SCALE + 1;
        if (mListView.getLastVisiblePosition() / CATALOG_SCALE == mListView.getCount() / CATALOG_SCALE) {
            currentProgress = (mListView.getCount() / CATALOG_SCALE) + 1;
        }
    }

    private void showSeekProgress(int progress, int totalProgress) {
        if (seekTV != null) {
            // The string resource gets the current page and the total as its two arguments.
            seekTV.setText(getString(R.string.rs_aos_fast_seek_view_page, String.valueOf(progress), String.valueOf(totalProgress)));
        }
    }

    protected abstract View newReaderContentView();

    /**
     * Index of the last opened chapter, -1 until onGotoChapterDone runs.
     */
    private int mLastChapterIndex = -1;

    @Override
    public void finish() {
        // Result 0 is RESULT_CANCELED; it is set only when neither a purchase nor a login happened
        // here, and any result set earlier is kept otherwise.
        if (!isBuySuccess && !isLogin) {
            setResult(0);
        }
        super.finish();
    }

    /**
     * Flips the order flag, reverses catalogList in place, then gives the adapter the flag and the
     * list; a null list changes nothing. Calling it twice restores the original order.
     */
    public void onReverseCatlog() {
        // 目录为空时不处理
        if (catalogList == null) {
            return;
        }
        mReverseCatlog = !mReverseCatlog;
        // 反转目录
        Collections.reverse(catalogList);
        if (mCatalogAdapter == null || mListView == null) {
            return;
        }
        mCatalogAdapter.setReversed(mReverseCatlog);
        mCatalogAdapter.setDataList(catalogList);
        mCatalogAdapter.notifyDataSetChanged();
    }

    /**
     * Tears down in order: status bar helper and shared intent, destroyed flag, progress save,
     * subclass destroy, TTS, plugin release, loading flow, receivers, book info thread,
     * backgrounds, reminder, and last the close-book animation.
     */
    @Override
    protected void onDestroy() {
        immersionBar.destroy();
        ConstantTools.intent = null;
        // The destroyed flag is set before anything is released, so a late loading result or
        // chapter callback sees it and returns.
        mIsDestroyed = true;
        // 保存进度
        saveSystemBookmark(false, true);
        // 资源回收
        destroy();
        exitTTS();
        updateChapter(mLastChapterIndex);
        if (mFormatPlugin != null) {
            mFormatPlugin.recyle();
        }
        if (mInitAsyncTask != null) {
            mInitAsyncTask.closeThread();
        }
        if (mScreenListener != null) {
            unregisterReceiver(mScreenListener);
            mScreenListener = null;
        }
        if (mBookInfoThread != null) {
            mBookInfoThread.cancel();
        }
        // Drops the background drawables of the help view and of the window decor.
        mHelpView.setBackgroundDrawable(null);
        getWindow().getDecorView().setBackgroundDrawable(null);

        stopLongTimeRemindTask();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }

        // 确保异常情况下也有动画
        OpenBookAnimManagement.getInstance().starCloseBookAnim(null);
        super.onDestroy();
    }

    /**
     * Finds the bookmark on the current page by position fraction: a bookmark matches when it
     * belongs to chapterId and its page / total lies in [current / pages, (current + 1) / pages).
     * A bookmark at page 12 of 100 gives 0.12, which falls in [0.12, 0.16) for page 3 of 25. The
     * first match is deleted on the server; on success it is removed from the fragment list and
     * the bookmarks are refreshed. Without a match nothing is sent.
     */
    private void deleteUserBookmark(final boolean hasFeedback) {
        final List<BookmarkBean> bookMarkList = contentsFragment.getBookmarkList();
        BookmarkBean currentUserBookmark = null;

        float startPercent;
        float endPercent;
        // 查找落在当前页范围内的书签
        for (BookmarkBean bookmark : bookMarkList) {
            startPercent = bookmark.getPageNum() * 1f / bookmark.getTotalPage();
            endPercent = (bookReaderView.getCurrentPage()) * 1f / bookReaderView.getPageNums();
            float endPercent2 = (bookReaderView.getCurrentPage() + 1) * 1f / bookReaderView.getPageNums();
            if (chapterId == bookmark.getChapterId() && startPercent >= endPercent && startPercent < endPercent2) {
                currentUserBookmark = bookmark;
                break;
            }
        }
        if (currentUserBookmark == null) {
            return;
        }
        final BookmarkBean finalBookmarkBean = currentUserBookmark;
        ResourceAction.delBookmark(this, currentUserBookmark.getBookmarkId(), new TextCallback() {

            @Override
            protected void onSuccess(String str) {
                bookMarkList.remove(finalBookmarkBean);
                initBookmark();
                if (hasFeedback) {
                    ToastUtil.showToastWithStatus(this_, "书签删除成功！", true);
                }
                refreshCurrentPageBookmark();
            }

            @Override
            protected void onError(int errorNumber, String strMsg) {
                // Error 2012 shows a login prompt instead of the server message.
                if (errorNumber == 2012) {
                    LoginTipUtil.newInstance(this_).showLoginTip("请用实名账号或读者卡登录");
                } else {
                    ToastUtil.showToast(this_, strMsg);
                }
            }
        });
    }

    /**
     * The subclass builds the bookmark for the current page, and null skips the request. The
     * server call sends the fixed values "14" and 2 together with the page and total. On success
     * the corner marker is shown, bookmarks are reloaded and the chapter id is passed to the
     * fragment.
     */
    private void saveUserBookmark(boolean hasFeedback) {
        BookmarkBean bookmarkBean;
        bookmarkBean = newUserBookmark();
        if (bookmarkBean == null) {
            return;
        }
        final boolean tempHasFeedback = hasFeedback;
        ResourceAction.setBookmark(this, bookmarkBean.getResId(), type, bookmarkBean.getChapterId(),
                bookmarkBean.getChapterName(), "14", 2, bookmarkBean.getPageNum(), bookmarkBean.getTotalPage(), new TextCallback() {

                    @Override
                    protected void onSuccess(String str) {

                        showBookmark();
                        initBookmark();
                        contentsFragment.setCurrentChapterId(chapterId);

                        if (tempHasFeedback) {
                            ToastUtil.showToastWithStatus(this_, "添加书签成功！", true);
                        }
                    }

                    @Override
                    protected void onError(int errorNumber, String strMsg) {
                        // The same error handling as for deletion: 2012 asks for a login, anything
                        // else shows the message.
                        if (errorNumber == 2012) {
                            LoginTipUtil.newInstance(this_).showLoginTip("请用实名账号或读者卡登录");
                        } else {
                            ToastUtil.showToast(this_, strMsg);
                        }
                    }
                });

    }

    /**
     * Current page number; onKeyDown treats 1 as the first page and getPageNums as the last.
     */
    protected abstract int getCurPage();

    protected abstract PageData getPageData();

    /**
     * Hook for reloading bookmarks, called after a bookmark changes and from onNewIntent.
     */
    protected void initBookmark() {

    }

    /**
     * Index of the current chapter in original catalog order; callers mirror it themselves when
     * the list is reversed.
     */
    protected abstract int getCurrentCatalog();

    /**
     * Decides in onCreate whether the page view goes into the pull-to-bookmark wrapper.
     */
    protected abstract boolean allowPull();

    /**
     * Base default: every chapter index may be opened.
     */
    protected boolean canGotoChapter(int index) {
        return true;
    }

    /**
     * 保存系统书签，同时保存阅读进度
     */
    private void saveSystemBookmark(boolean startNetSyn, final boolean clearContentCacheDir) {
    }

    /**
     * Logs the exception and shows its message.
     */
    protected void showErrorTip(Exception e) {
        LogUtil.e("showErroTip", e);
        showErrorTip(e.getMessage());
    }

    protected void showErrorTip(String errorMessage) {
        // Runs on the UI thread and only while not finishing; besides the toast, it stops up/down
        // auto reading.
        runOnUiThread(() -> {
            if (!isFinishing()) {
                ToastUtil.showToastWithStatus(this, errorMessage, false);
                isAutoStart = false;
                setAnimSettingChange();
            }
        });
    }

    /**
     * Non-system formats use the index itself as the id, so 5 becomes "5". System formats use the
     * id of the TOC item at that index; an index past the end, a null item or any exception (a
     * negative index included) gives "".
     */
    protected String chapterIndexToChapterId(int chapterIndex) {
        String chapterId = "";
        if (!mFormatPlugin.isSystemFormat) {
            return chapterIndex + chapterId;
        }
        try {
            final ArrayList<TOCItem> tocItems = mFormatPlugin.getTocItems();
            if (chapterIndex < tocItems.size()) {
                final TOCItem tocItem = tocItems.get(chapterIndex);
                chapterId = null != tocItem ? tocItem.getId() : "";
            }
        } catch (final Exception e) {
            LogUtil.e("StreamReaderActivity", "chapterIndexToChapterId", e);
        }
        return chapterId;
    }

    /**
     * The two steps of the loading flow: onLoadData runs the loader, and onPostRunUI reports
     * INIT_SUCCESS or INIT_FAULT.
     */
    public interface IFlowExecutor {
        void onLoadData(Runnable runnable);
        void onPostRunUI(int state);
    }

    /**
     * Runs the loading flow: FlowPresenter builds a loader, loadDataWithView shows the waiting
     * view and runs the loader on a new thread, and the result comes back through onPostRunUI.
     */
    private class InitAsyncTask {
        /**
         * States passed to onPostRunUI.
         */
        private static final int INIT_SUCCESS = 1;
        private static final int INIT_FAULT = 2;
        private InitRunnable initRunnable;

        public InitAsyncTask(InitRunnable initRunnable) {
            this.initRunnable = initRunnable;
        }

        /**
         * 加载电子书数据流程
         */
        protected void startThread() {
            // A new presenter and a new thread are created on every call.
            FlowPresenter working = new FlowPresenter();
            working.initData(new IFlowExecutor() {
                @Override
                public void onPostRunUI(int state) {
                    // Results are applied on the UI thread and dropped when the activity is
                    // finishing or destroyed. A fault stops the open-book animation and closes the
                    // reader. Success runs postExecute, shows the bottom-right view, then either
                    // opens the catalog (for outside-catalog opens) or runs showHelpView.
                    runOnUiThread(() -> {
                        if (isFinishing() || mIsDestroyed) {
                            return;
                        }
                        if (state == INIT_FAULT) {
                            // 结束书的打开动画，并且关闭该界面
                            OpenBookAnimManagement.getInstance().stopBookAnim();
                            finish();
                        }
                        if (state == INIT_SUCCESS) {
                            if (initRunnable != null) {
                                initRunnable.postExecute();
                            }
                            mBottomRightView.setVisibility(View.VISIBLE);
                            if (isOutSideCatalog) {
                                showCatalogView();
                            } else {
                                showHelpView();
                            }
                        }
                    });
                }

                @Override
                public void onLoadData(Runnable runnable) {
                    loadDataWithView(runnable);
                }
            });
        }

        /**
         * 显示加载视图并在新线程中加载数据
         */
        private Thread loadDataWithView(Runnable after) {
            // Changes mWaitingView, so it runs on the UI thread; the waiting view then blocks
            // touches and keys while the loader runs on a plain thread.
            showGetDataDialog(false);
            Thread thread = new Thread() {

                @Override
                public void run() {
                    after.run();
                }
            };
            thread.start();
            return thread;
        }

        protected void closeThread() {
        }

        /**
         * Builds the loader for the flow and passes it to onLoadData.
         */
        class FlowPresenter extends BasePresenter {

            public void initData(IFlowExecutor executor) {

                // Runs on the worker thread. init must succeed first, or INIT_FAULT is reported; a
                // finishing activity stops the flow silently. The subclass then runs with the
                // saved system bookmark, or with null when EXTRA_IS_CONTINUTION is set, and its
                // result picks the state. With no initRunnable, no state is reported.
                Runnable loadRunnable = () -> {
                    boolean result = init();
                    if (!result) {
                        if (executor != null) {
                            executor.onPostRunUI(INIT_FAULT);
                        }
                        return;
                    }
                    if (isFinishing()) {
                        return;
                    }

                    boolean result2 = false;
                    Intent intent = getIntent();
                    boolean isContinution = intent.getBooleanExtra(EXTRA_IS_CONTINUTION, false);
                    if (initRunnable != null) {
                        if (!isContinution) {
                            if (executor != null) {
                                result2 = initRunnable.run(mCurrentSystemBookmark);
                            }
                        } else {
                            if (executor != null) {
                                result2 = initRunnable.run(null);
                            }
                        }
                        if (!result2) {
                            if (executor != null) {
                                executor.onPostRunUI(INIT_FAULT);
                            }
                        } else {
                            if (executor != null) {
                                executor.onPostRunUI(INIT_SUCCESS);
                            }
                        }
                    }
                };

                if (executor != null) {
                    executor.onLoadData(loadRunnable);
                }
            }

        }
    }

    /**
     * 初始化任务：{@link #run(BookmarkBean)}在子线程执行，{@link #postExecute()}在主线程执行.
     */
    public abstract class InitRunnable {
        /**
         * 在{@link #run(BookmarkBean)}之后执行
         */
        public abstract void postExecute();

        /**
         * Runs on the loading thread; returning false closes the reader through INIT_FAULT.
         */
        public abstract boolean run(BookmarkBean mCurrentSystemBookmark);
    }

    /**
     * Hook called after a bookmark is deleted and after the font size changes.
     */
    protected void refreshCurrentPageBookmark() {

    }

    /**
     * 用于区分是否是外部章节列表
     */
    private boolean isOutSideCatalog = false;
    /**
     * 通过Intent传递目录是否需要反转
     */
    private boolean isCatalogReversed = false;

    /**
     * 图书真实数据初始化，在新线程中执行.
     *
     * @return 若是成功则返回TRUE,否则返回FALSE
     */
    private boolean init() {
        // Runs on the loading thread. The plugin comes from mBook.filePath, and no plugin means
        // failure. An online plugin fills the book when its metadata arrives and then refreshes
        // the menu on the UI thread; other plugins fill it at once. Saved notes get the author
        // stamped and are saved again, then the subclass resources load and the plugin gets the
        // screen size and storage path. Any exception shows its message and returns false.
        try {
            mFormatPlugin = PluginManager.instance().getPlugin(mBook.filePath);
            if (mFormatPlugin == null) {
                return false;
            }
            if (mFormatPlugin instanceof OnlineReadingPlugin) {
                ((OnlineReadingPlugin) mFormatPlugin).setOnMetaInfoAcquiredListener(() -> {

                    updateBookInfo();
                    runOnUiThread(() -> {
                        if (menuPopupWindow != null) {
                            menuPopupWindow.updateState();
                        }
                    });
                });
            } else {
                updateBookInfo();
            }

            // 获取全部笔记
            ArrayList<BookDigests> bookDigests = BookDigestsDB.getInstance(this_).getListBookDigests(mBook.contentID);

            // Each saved note of this book is rewritten with the current author.
            if (bookDigests.size() > 0) {
                for (int i = 0; i < bookDigests.size(); i++) {
                    BookDigests bookDigest = bookDigests.get(i);
                    bookDigest.setAuthor(this.mBook.author);
                    BookDigestsDB.getInstance(this_).saveOrUpdateBookDigest(bookDigest);
                }
            }

            isBuySuccess = false;

            initRes();
            mFormatPlugin.setScreenWidth(screenWidth);
            mFormatPlugin.setScreenHeight(screenHeight);
            mFormatPlugin.setBooksOnlinePath(Constants.BOOKS_ONLINE);

            // Identity converter: text passes through unchanged.
            mFormatPlugin.setChangeStringInterface(str -> str);
        } catch (Exception e) {
            showErrorTip(e);
            return false;
        }

        return true;

    }

    /**
     * Copies prices, order state and finish state from the metadata as they are, but type, series,
     * name and author only when non-empty, and type only when it maps to a known code. chapterList
     * is cleared first and rebuilt from every volume's chapters, skipping null volumes and lists,
     * so repeated metadata callbacks do not add chapters twice. Nothing changes when the metadata
     * is null.
     */
    private void updateBookInfo() {
        final BookMetaInfo bookMetaInfo = mFormatPlugin.getBookMetaInfo();
        if (bookMetaInfo == null) {
            return;
        }

        mBook.bookSeries = bookMetaInfo.bookSeries;
        mBook.price = bookMetaInfo.price;
        mBook.offersPrice = bookMetaInfo.offersPrice;
        mBook.readPointPrice = bookMetaInfo.readPointPrice;
        mBook.isOrdered = bookMetaInfo.isOrdered;
        mBook.isNeedBuy = bookMetaInfo.chargeFlag;
        mBook.isFinished = bookMetaInfo.isFinished;

        if (!TextUtils.isEmpty(bookMetaInfo.bookType)) {
            String contentType = ensureValideContentType(bookMetaInfo.bookType, bookMetaInfo.type);
            if (!TextUtils.isEmpty(contentType)) {
                mBook.type = contentType;
            }
        }

        if (!TextUtils.isEmpty(bookMetaInfo.seriesId)) {
            mBook.seriesId = bookMetaInfo.seriesId;
        }
        if (!TextUtils.isEmpty(bookMetaInfo.seriesName)) {
            mBook.seriesName = bookMetaInfo.seriesName;
        }
        if (!TextUtils.isEmpty(bookMetaInfo.bookTitle)) {
            mBook.name = bookMetaInfo.bookTitle;
        }
        if (!TextUtils.isEmpty(bookMetaInfo.author)) {
            mBook.author = bookMetaInfo.author;
        }
        if (null != mTextSelectHandler) {
            // The selection handler gets the updated name and author for notes.
            mTextSelectHandler.setBasicInfo(mBook.name, mBook.author, mBook.logoUrl);
        }

        final List<VolumeInfo> volumes = bookMetaInfo.volumeList;
        chapterList.clear();
        if (volumes != null && !volumes.isEmpty()) {
            for (VolumeInfo volume : volumes) {
                if (volume == null) {
                    continue;
                }
                final List<ChapterInfo> chapterInfoList = volume.chapterInfoList;
                if (chapterInfoList == null) {
                    continue;
                }
                chapterList.addAll(chapterInfoList);
            }
        }
    }

    /**
     * Shows a network settings dialog when the network is not usable and returns the helper's
     * result.
     */
    private boolean isNetAvailable() {
        return DialogUtil.showNetworkSettingDialogWhenInvalid(this_);

    }

    // 阅读时是否启用长按监听
    protected boolean isLongPressEnable() {
        // Base default: long presses are not detected, and touches go straight to
        // handlerTouchEvent.
        return false;
    }

    /**
     * Events at exactly (0, 0), and all touches while the catalog is shown, get the default
     * handling. Otherwise, with long press enabled, TouchHandler sees the event first and
     * handlerTouchEvent runs only when TouchHandler does not consume it; without long press,
     * handlerTouchEvent gets every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 坐标为(0,0)的事件交给系统处理
        if (event.getX() == 0 && event.getY() == 0) {
            return super.onTouchEvent(event);
        }
        if (isShowCatalog) {
            return super.onTouchEvent(event);
        }
        return isLongPressEnable() && mTouchHandler.onTouchEvent(event) || handlerTouchEvent(event);
    }

    /**
     * Tap state for handlerTouchEvent: whether the current touch moved past the slop, and where it
     * went down.
     */
    private boolean mMoved = false;
    private float mLastX;
    private float mLastY;
    private int mScaledTouchSlop;
    /**
     * Size of the centre menu rectangle before it is centred into the toolbar edges.
     */
    private int toolTouchAreaW;
    private int toolTouchAreaH;

    /**
     * 未移动且在屏幕中央区域抬起时弹出菜单，其余事件交给{@link #touchEvent(MotionEvent)}
     */
    protected boolean handlerTouchEvent(MotionEvent event) {
        final float currentX = event.getX();
        final float currentY = event.getY();
        // A move beyond the touch slop on either axis marks the touch as moved. An up without
        // movement, strictly inside the centre rectangle, opens the menu and is consumed; on 1080
        // x 1920 a tap at (540, 960) opens it, one at (360, 960) does not. All other events,
        // including the down of a menu tap, go to touchEvent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(currentX - mLastX);
                float deltaY = Math.abs(currentY - mLastY);
                if (deltaX > mScaledTouchSlop || deltaY > mScaledTouchSlop) {
                    mMoved = true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mMoved = false;
                mLastX = currentX;
                mLastY = currentY;
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved &&
                        currentX > toolbarLP && currentX < toolbarRP &&
                        currentY > toolbarTP && currentY < toolbarBP) {
                    showMenuWindow();
                    return true;
                }
                break;
        }

        return touchEvent(event);
    }

    /**
     * Returns -1 when the intent has a "content" extra. Type 1 uses the chapter detail's previous
     * id, and type 2 uses the article's previous id when it is not null; any other type, or a
     * missing detail, gives -1.
     */
    public long getPreviousChapterId() {
        if (getIntent().hasExtra("content")) {
            return -1;
        }
        switch (type) {
            case 1:
                if (chapterDetail != null) {
                    return chapterDetail.getPrevChapterId();
                }
                break;
            case 2:
                if (magArticleDetail != null) {
                    Long previousArticleId = magArticleDetail.getPreviousArticleId();
                    if (previousArticleId != null) {
                        return magArticleDetail.getPreviousArticleId();
                    }
                }
                break;
        }
        return -1;
    }

    /**
     * The same rules for the next chapter or article.
     */
    public long getNextChapterId() {
        if (getIntent().hasExtra("content")) {
            return -1;
        }
        switch (type) {
            case 1:
                if (chapterDetail != null) {
                    return chapterDetail.getNextChapterId();
                }
                break;
            case 2:
                if (magArticleDetail != null) {
                    Long nextArticleId = magArticleDetail.getNextArticleId();
                    if (nextArticleId != null) {
                        return magArticleDetail.getNextArticleId();
                    }
                }
                break;

        }
        return -1;
    }

    /**
     * Ids of 0 or less, -1 included, count as no chapter.
     */
    protected boolean hasPreChapter() {
        return getPreviousChapterId() <= 0 ? false : true;
    }

    protected boolean hasNextChapter() {
        return getNextChapterId() <= 0 ? false : true;
    }

    protected void gotoNextChapter() {
    }

    protected void gotoPreChapter() {
    }

    protected void onGotoChapter(int position) {

    }

    /**
     * Ignored after onDestroy. Stores the index, marks reading as started, updates the reading
     * record and saves the chapter id and index for this book. The reading guide is added only
     * once, guarded by a saved flag, and a tap or back removes it. A pending property message is
     * shown, and types "1", "6" and "4" call saveSystemBookmark.
     */
    protected void onGotoChapterDone(int pageType, int chapterId) {
        if (mIsDestroyed) {
            return;
        }
        mLastChapterIndex = chapterId;
        isStartRead = true;
        syncReadRecord();
        String chapterIdStr = chapterIndexToChapterId(chapterId);
        mSESharedPreferencesUtil.setCurrentChapterId(mBook.contentID, chapterIdStr);
        mSESharedPreferencesUtil.setCurrentChapterIndex(mBook.contentID, chapterId);
        // With 8 chapters, index 8 or -1 gives "" instead of an out-of-range lookup.
        String chapterName = chapterId >= CHAPTER_MIN && chapterList.size() > chapterId
                ? chapterList.get(chapterId).chapterName : "";

        recordBean.setChapterName(chapterName);
        recordBean.setStatus(getStatusValue());

        if (readerContentLay != null) {// 阅读引导
            if (mGuideView == null) {
                // The flag is saved right after the guide is added, so the guide does not show
                // again even if back closes it.
                if (!PreferencesUtil.getInstance(this).getHasShownReadGuide()) {
                    mGuideView = LayoutInflater.from(this).inflate(R.layout.epub_guide_read, null);
                    readerContentLay.addView(mGuideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mGuideView.setOnClickListener(v -> {
                        removeGuideView();
                    });
                    PreferencesUtil.getInstance(this).setHasShownReadGuide(true);
                }
            }
        }

        notifyPropertyChange();

        if ((mBook != null) && ("1".equals(mBook.type) || "6".equals(mBook.type) || "4".equals(mBook.type))) {
            saveSystemBookmark(false, true);
        }
    }

    /**
     * Removes the guide and clears the field, so the next back falls through to the default.
     */
    private void removeGuideView() {
        if (readerContentLay != null && mGuideView != null) {
            readerContentLay.removeView(mGuideView);
            mGuideView = null;
        }
    }

    /**
     * Type "10" counts as local, and its bookmark and notes tabs are hidden.
     */
    private boolean isLocal() {
        return String.valueOf(10).equals(mBook.type);
    }

    /**
     * Back works in steps: outside-catalog opens use the default; an active TTS takes it; with the
     * catalog shown, it first leaves note edit mode, else closes the drawer; otherwise it closes a
     * text selection, then the guide, and only then leaves the reader.
     */
    @Override
    public void onBackPressed() {
        if (isOutSideCatalog) {
            super.onBackPressed();
            return;
        }
        if (exitTTS()) {
            return;
        }
        if (isShowCatalog) {
            if (isEditList) {
                // 退出笔记编辑模式
                if (bookDigestsItemAdapter != null) {
                    bookDigestsItemAdapter.setEditMode(false);
                }
                deleteBookmarkLay.setVisibility(View.GONE);
                isEditList = false;
            } else {
                showReaderContentView();
            }
        } else if (!closeTextSelect()) {
            if (mGuideView != null) {
                removeGuideView();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A placeholder item lets the menu key reach onMenuOpened.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    protected abstract boolean isTextSelectHandleEnabled();

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Cover bitmap passed to the page view; the base class has none.
     */
    protected Bitmap getBookCover() {
        return null;
    }

    /**
     * Called from the thread started in onCreate. While mReaderView is null, it sleeps 100 ms and
     * calls itself again. Once the view is set, it starts one drawing thread if the book has a
     * name or an author; with both empty nothing is drawn and the flag stays false.
     */
    protected void drawBookCover() {
        if (!mHasDrawnBookCover && mReaderView != null) {
            if (!(TextUtils.isEmpty(mBook.name) && TextUtils.isEmpty(mBook.author))) {
                mHasDrawnBookCover = true;
                new Thread(() -> mReaderView.setBookCover(mBook.name, mBook.author, getBookCover())).start();
            }
        } else if (mReaderView == null) {
            // 阅读视图尚未创建时稍后重试
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            drawBookCover();
        }
    }

    /**
     * Hook for opening a catalog entry; it receives the index in original order.
     */
    protected void selectCatalog(int finalIndex) {

    }

    /**
     * 资源文件初始化
     *
     * @see #init()
     */
    protected abstract void initRes();

    protected abstract boolean isShowSettingsViewEnabled();

    protected abstract boolean isShowCatalogViewEnabled();

    protected abstract boolean isTurnLightnessEnabled();

    protected abstract boolean isZoomFontSizeEnabled();

    /**
     * 翻页时保存进度.
     */
    protected AbsBaseReadView.PageChangedListener mPageChangedListener = currentPageNum -> {
        // Each page change calls saveSystemBookmark.
        saveSystemBookmark(false, true);
    };

    /**
     * Base default: the page animation is treated as finished.
     */
    protected boolean isBookViewAnimFinish() {
        return true;
    }

    /**
     * 视图页面跳转到指定页面
     *
     * @param pageNumber 页数
     */
    protected abstract void gotoPage(int pageNumber);

    protected abstract int getCurrentIndex();

    protected abstract int getPageNums();

    protected abstract boolean touchEvent(MotionEvent event);

    protected void setFontSize(int fontSize) {

    }

    protected void setFontTypeface(Typeface typeface) {

    }

    protected abstract BookmarkBean newUserBookmark();

    protected void onLineSpacingChange() {

    }

    /**
     * True only for a system-format plugin while a network connection is present.
     */
    private boolean isHasNetWork() {
        return mFormatPlugin != null && mFormatPlugin.isSystemFormat && ApnUtil.isConnected(this);
    }

    protected abstract void onFillFootView(ViewGroup fillerView);

    public abstract void destroy();

    /**
     * Returns whether TTS was stopped; the base class has none, so back continues.
     */
    protected boolean exitTTS() {
        return false;
    }

    /**
     * A null record resets to the default typeface and clears the preference. A font whose path
     * equals the preferred one is not reloaded but still counts as done. A load failure reports
     * the record, resets to the default typeface and returns false.
     */
    public boolean setFontTypefaceByFontRecord(FontDB.FontRecord record) {
        boolean done = false;
        try {
            if (null != record) {
                String old = FontManager.getPreferedFont();
                String now = FontManager.getFontPathByUrl(record);
                if (!TextUtils.equals(old, now)) {
                    Typeface typeface = Typeface.createFromFile(now);
                    setFontTypeface(typeface);
                    FontManager.setPreferedFont(now);
                }

            } else {
                setFontTypeface(null);
                FontManager.setPreferedFont(null);
            }
            done = true;
        } catch (Exception e) {
            e.printStackTrace();
            FontManager.getInstance().onLoadFontError(record);
            setFontTypeface(null);
        }
        return done;
    }

    private String mPropertyChangeMsg;

    /**
     * Shows the pending property message once: it is cleared before posting and shown 1 s later on
     * the main thread, and only after reading has started.
     */
    private void notifyPropertyChange() {
        if (isStartRead && !TextUtils.isEmpty(mPropertyChangeMsg)) {
            final String tips = mPropertyChangeMsg;
            mPropertyChangeMsg = null;

            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(tips)) {
                        ToastUtil.showPropertyChangeToast(tips);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Type codes "1", "2", "3", "4" and "6" are kept as they are; any other value is converted
     * from a category word, which may give null.
     */
    private static String ensureValideContentType(String bookType, String type) {
        if (TextUtils.isEmpty(bookType)) {
            return null;
        }
        if ("1".equals(bookType) || "2".equals(bookType) || "3".equals(bookType) || "6".equals(bookType) || "4".equals(bookType)) {
            return bookType;
        }
        return convertCebContentType(bookType, type);
    }

    /**
     * Maps category words to type codes: "书籍" to "1", "漫画" to "2", and "杂志" to "6" or "3"
     * depending on whether type is "流式" or "版式". Anything else, including a magazine with another
     * layout word, gives null.
     */
    private static String convertCebContentType(String contentType, String type) {
        if (TextUtils.isEmpty(contentType)) {
            return null;
        }
        String result = null;
        if ("书籍".equals(contentType)) {
            result = "1";
        } else if ("漫画".equals(contentType)) {
            result = "2";
        } else if ("杂志".equals(contentType)) {
            if ("流式".equals(type)) {
                result = "6";
            } else if ("版式".equals(type)) {
                result = "3";
            }
        }
        return result;
    }

    /**
     * Called on a detected long press; the base class does nothing.
     */
    protected boolean onLongPress() {
        return false;
    }

    /**
     * Called once in onCreate; run executes on the loading thread and postExecute on the UI
     * thread.
     */
    protected abstract InitRunnable getInitRunnable();

    /**
     * Set when the reminder fires while the catalog is open.
     */
    private boolean mIsNeedShowLongTimeRemindDialog = false;
    /**
     * Bottom delete bar for note edit mode.
     */
    private View deleteBookmarkLay;
    /**
     * Catalog scroll position, saved in onPause and restored in onResume.
     */
    private int mOffset;
    private int mFirstVisiblePosition;
    protected boolean isNewIntent;
    /**
     * Menu callback, created once on first need and shared by every menu popup.
     */
    private ReadMenuView.IActionCallback mActionCallback;

    private String getStatusValue() {
        return "";
    }

    private void gotoComment() {
    }

    private void gotoTTS() {

    }

    // 倘若文本选择栏存在，隐藏它
    private boolean closeTextSelect() {
        // Returns true when a selection or edit bar was open and has been closed, so callers treat
        // the action as used.
        if (mTextSelectHandler.isSelect() || mTextSelectHandler.isEdit()) {
            mTextSelectHandler.setSelect(false);
            mTextSelectHandler.closeEdit();
            return true;
        }
        return false;
    }

    /**
     * Replaces the system menu with the reader's own; returning false keeps the system menu
     * closed.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        showMenuWindow();
        return false;
    }

    /**
     * With the catalog shown and rows present, the menu key starts delete mode for the current tab
     * instead. Otherwise the callback and popup are created on first use, the popup is shown and
     * any text selection is closed.
     */
    protected void showMenuWindow() {
        if (isShowCatalog) {
            if (mListView != null && mListView.getCount() > 0) {
                if (mRunRemoveUsersBookmark != null && catalogSelectTitleIndex == TitleSelectType.BOOKMARK) mRunRemoveUsersBookmark.run();
                if (mRunRemoveUsersBookDigests != null && catalogSelectTitleIndex == TitleSelectType.BOOKDIGEST)
                    mRunRemoveUsersBookDigests.run();
            }
            return;
        }
        if (mActionCallback == null) {
            initActionCallback();
        }
        if (menuPopupWindow == null) {
            menuPopupWindow = newMenuPopWin();
        }
        // 显示菜单操作栏
        menuPopupWindow.showAtLocation();
        // 关闭文本选取栏
        closeTextSelect();
    }

    // 按阅读样式重置目录页的颜色
    private void resetCoverLay() {
        // Night style paints the catalog dark with light text and dividers, and any other style
        // paints it white; both switch the adapters' night mode and invalidate their rows. An
        // outside catalog always gets a black catalog title, and the prompt is themed at the end.
        int style = ReadStyleUtil.getStyle(getApplicationContext());
        if (this.readerCoverLay != null) {
            // 夜间模式
            if (style == ReadStyleUtil.READ_STYLE_NIGHT) {
                this.readerCoverLay.setBackgroundColor(Color.parseColor("#434343"));
                if (backBtn != null) {
                    backBtn.setImageResource(R.mipmap.epub_btn_back_night);
                }
                ((TextView) findViewById(R.id.txt_catalog_title_catalog)).setTextColor(getResources().getColor(R.color.rs_aos_color_e6e6e6));
                ((TextView) findViewById(R.id.txt_catalog_title_bookmark)).setTextColor(getResources().getColor(R.color.rs_aos_color_e6e6e6));
                ((TextView) findViewById(R.id.txt_catalog_title_bookdigest)).setTextColor(getResources().getColor(R.color.rs_aos_color_e6e6e6));
                if (leftUnderline != null) {
                    leftUnderline.setBackgroundColor(getResources().getColor(R.color.rs_aos_color_e6e6e6));
                }
                if (middleUnderline != null) {
                    middleUnderline.setBackgroundColor(getResources().getColor(R.color.rs_aos_color_e6e6e6));
                }
                if (rightUnderline != null) {
                    rightUnderline.setBackgroundColor(getResources().getColor(R.color.rs_aos_color_e6e6e6));
                }
                if (mListView != null) {
                    mListView.setDivider(getResources().getDrawable(R.drawable.epub_catalog_divider));
                }
                if (mCatalogUnderline != null) {
                    mCatalogUnderline.setBackgroundResource(R.drawable.epub_catalog_divider);
                }
                if (mCatalogAdapter != null) {
                    mCatalogAdapter.setNightMode(true);
                    mCatalogAdapter.notifyDataSetInvalidated();
                }
                if (bookDigestsItemAdapter != null) {
                    bookDigestsItemAdapter.setNightMode(true);
                    bookDigestsItemAdapter.notifyDataSetInvalidated();
                }

                findViewById(R.id.divider_seekbar).setBackgroundColor(getResources().getColor(R.color.rs_aos_catalog_divider_night));

                catalogPrePageBtn.setTextColor(getResources().getColor(R.color.rs_aos_color_e6e6e6));
                catalogNextPageBtn.setTextColor(getResources().getColor(R.color.rs_aos_color_e6e6e6));
                if (deleteCancelBtn != null && deleteConfirmBtn != null) {
                    deleteCancelBtn.setBackgroundResource(R.drawable.epub_btn_normal_bg_gray);
                    deleteConfirmBtn.setBackgroundResource(R.drawable.epub_btn_normal_bg_gray);
                    findViewById(R.id.divider_delete_line_1).setBackgroundResource(R.drawable.epub_catalog_divider);
                    findViewById(R.id.divider_delete_line_2).setBackgroundResource(R.drawable.epub_catalog_divider);
                    deleteCancelBtn.setTextColor(getResources().getColor(R.color.rs_aos_color_e6e6e6));
                }

            // 其他模式
            } else {
                // -1 is opaque white as an ARGB int.
                this.readerCoverLay.setBackgroundColor(-1);
                if (backBtn != null) {
                    backBtn.setImageResource(R.mipmap.epub_toolbar_back);
                }
                ((TextView) findViewById(R.id.txt_catalog_title_catalog)).setTextColor(getResources()
                        .getColor(R.color.rs_aos_fragment_level_color));
                ((TextView) findViewById(R.id.txt_catalog_title_bookmark)).setTextColor(getResources()
                        .getColor(R.color.rs_aos_fragment_level_color));
                ((TextView) findViewById(R.id.txt_catalog_title_bookdigest)).setTextColor(getResources()
                        .getColor(R.color.rs_aos_fragment_level_color));
                if (leftUnderline != null) {
                    leftUnderline.setBackgroundColor(getResources().getColor(R.color.rs_aos_fragment_level_color));
                }
                if (middleUnderline != null) {
                    middleUnderline.setBackgroundColor(getResources().getColor(R.color.rs_aos_fragment_level_color));
                }
                if (rightUnderline != null) {
                    rightUnderline.setBackgroundColor(getResources().getColor(R.color.rs_aos_fragment_level_color));
                }
                if (mListView != null) {
                    mListView.setDivider(getResources().getDrawable(R.drawable.epub_catalog_white_divider));
                }
                if (mCatalogUnderline != null) {
                    mCatalogUnderline.setBackgroundResource(R.drawable.epub_catalog_white_divider);
                }
                if (mCatalogAdapter != null) {
                    mCatalogAdapter.setNightMode(false);
                    mCatalogAdapter.notifyDataSetInvalidated();
                }
                if (bookDigestsItemAdapter != null) {
                    bookDigestsItemAdapter.setNightMode(false);
                    bookDigestsItemAdapter.notifyDataSetInvalidated();
                }
                findViewById(R.id.divider_seekbar).setBackgroundColor(getResources().getColor(R.color.rs_aos_catalog_divider_day));
                catalogPrePageBtn.setTextColor(getResources().getColor(R.color.rs_aos_fragment_level_color));
                catalogNextPageBtn.setTextColor(getResources().getColor(R.color.rs_aos_fragment_level_color));
                if (deleteCancelBtn != null && deleteConfirmBtn != null) {
                    deleteCancelBtn.setBackgroundResource(com.drarorel.android.nlc.R.drawable.epub_btn_normal_bg);
                    deleteConfirmBtn.setBackgroundResource(com.drarorel.android.nlc.R.drawable.epub_btn_normal_bg);
                    findViewById(R.id.divider_delete_line_1).setBackgroundResource(R.drawable.epub_catalog_white_divider);
                    findViewById(R.id.divider_delete_line_2).setBackgroundResource(R.drawable.epub_catalog_white_divider);
                    deleteCancelBtn.setTextColor(Color.rgb(117, 117, 117));
                }
            }
            if (isOutSideCatalog) {

                ((TextView) findViewById(R.id.txt_catalog_title_catalog)).setTextColor(getResources().getColor(R.color.rs_aos_black));
            }
        }
        resetPrompt();
    }

    /**
     * Themes the empty-state prompt; the tip images change only while the catalog panel is visible
     * and the bookmark or notes tab is active.
     */
    private void resetPrompt() {
        int style = ReadStyleUtil.getStyle(getApplicationContext());
        if (style == ReadStyleUtil.READ_STYLE_NIGHT) {//夜间模式
            if (promptPart1 != null) {
                promptPart1.setTextColor(getResources().getColor(com.drarorel.android.nlc.R.color.rs_aos_white));
            }
            if (promptPart2 != null) {
                promptPart2.setTextColor(getResources().getColor(com.drarorel.android.nlc.R.color.rs_aos_white));
            }
            if (promptPart3 != null) {
                promptPart3.setTextColor(getResources().getColor(com.drarorel.android.nlc.R.color.rs_aos_white));
            }
            if (catalogSelectTitleIndex == TitleSelectType.BOOKMARK && readerCoverLay.getVisibility() == View.VISIBLE) {
                promptIV.setImageResource(com.drarorel.android.nlc.R.mipmap.epub_bookmark_icon);
                readTipIV.setImageResource(R.mipmap.epub_read_tip_bookmark);
            } else if (catalogSelectTitleIndex == TitleSelectType.BOOKDIGEST && readerCoverLay.getVisibility() == View.VISIBLE) {
                readTipIV.setImageResource(R.mipmap.epub_read_tip_note);
            }
        } else {//非夜间模式
            if (promptPart1 != null) {
                promptPart1.setTextColor(getResources().getColor(R.color.rs_aos_personal_smale_text_color));
            }
            if (promptPart2 != null) {
                promptPart2.setTextColor(getResources().getColor(R.color.rs_aos_personal_smale_text_color));
            }
            if (promptPart3 != null) {
                promptPart3.setTextColor(getResources().getColor(R.color.rs_aos_personal_smale_text_color));
            }
            if (catalogSelectTitleIndex == TitleSelectType.BOOKMARK && readerCoverLay.getVisibility() == View.VISIBLE) {
                promptIV.setImageResource(com.drarorel.android.nlc.R.mipmap.epub_bookmark_delete_icon);
                readTipIV.setImageResource(R.mipmap.epub_my_book_mark);
            }else if (catalogSelectTitleIndex == TitleSelectType.BOOKDIGEST && readerCoverLay.getVisibility() == View.VISIBLE) {
                readTipIV.setImageResource(R.mipmap.epub_my_notes);
            }
        }
    }

    /**
     * Creates the callback first if needed, since the popup receives it.
     */
    private ReadMenuView newMenuPopWin() {
        if (mActionCallback == null) {
            initActionCallback();
        }
        return new ReadMenuView(readerMenuLay, this_, mBook, mActionCallback);
    }

    /**
     * Forwards the menu popup's actions to this activity and answers its state queries.
     */
    private void initActionCallback() {
        mActionCallback = new ReadMenuView.IActionCallback() {
            @Override
            public void onShowReaderCatalog() {
                // Re-themes the catalog first; type "2" books that have a series id do not open
                // the catalog.
                resetCoverLay();
                resetPrompt();
                boolean isSeriesComic = "2".equals(BaseReaderActivity.this.mBook.type) && !TextUtils.isEmpty(BaseReaderActivity.this.mBook.seriesId);
                if (!isSeriesComic) BaseReaderActivity.this.this_.showReaderCatalogView();
            }

            @Override
            public void onSetFontSize(int size) {
                BaseReaderActivity.this.this_.setFontSize(size);
                // After a font size change, the page bookmark is refreshed.
                BaseReaderActivity.this.this_.refreshCurrentPageBookmark();
            }

            @Override
            public boolean onSetFontTypeface(FontDB.FontRecord fontRecord) {
                return BaseReaderActivity.this.this_.setFontTypefaceByFontRecord(fontRecord);
            }

            @Override
            public void onSaveUserBookmark() {
                BaseReaderActivity.this.this_.saveUserBookmark(true);
            }

            @Override
            public void onGotoShare() {
                CommonUtil.showShareBookInfoDialog(BaseReaderActivity.this, BaseReaderActivity.this.mBook.contentID, BaseReaderActivity.this.mBook.name);
            }

            @Override
            public void onGotoPage(int index) {
                BaseReaderActivity.this.this_.performGotoPage(index);
            }

            @Override
            public void onBackPress() {
                // Finishes before the close animation starts; onDestroy starts the same animation
                // as well.
                BaseReaderActivity.this.finish();
                OpenBookAnimManagement.getInstance().starCloseBookAnim(null);
            }

            @Override
            public void onGotoComment() {
                // Guests get a login dialog that opens comments afterwards.
                if (ClientInfoUtil.isGuest()) {
                    CommonUtil.showUserLoginDialog(BaseReaderActivity.this, () -> gotoComment());
                    return;
                }
                BaseReaderActivity.this.this_.gotoComment();
            }

            @Override
            public void onGotoGift() {

            }

            @Override
            public void onStartSoundRead() {
                BaseReaderActivity.this.gotoTTS();
            }

            @Override
            public void onChangeReadStyle() {
                BaseReaderActivity.this.this_.dispatchReadStyle();
            }

            @Override
            public void onAnimTypeChange(boolean isPageType) {
                updateAutoReadState(isPageType);
            }

            @Override
            public void onLineSpacingChange() {
                BaseReaderActivity.this.this_.onLineSpacingChange();
            }

            @Override
            public boolean isHasNetWork() {
                return BaseReaderActivity.this.this_.isHasNetWork();
            }

            @Override
            public int getPageNums() {
                return BaseReaderActivity.this.this_.getPageNums();
            }

            @Override
            public int getCurPage() {
                return BaseReaderActivity.this.this_.getCurPage();
            }

            @Override
            public boolean canAddUserBookmark() {
                return BaseReaderActivity.this.this_.canAddUserBookmark;
            }

            @Override
            public boolean isAutoStart() {
                return BaseReaderActivity.this.this_.isAutoStart;
            }

            @Override
            public void onChangeAutoState(boolean isChecked) {
                BaseReaderActivity.this.this_.isAutoStart = isChecked;
            }

            @Override
            public void onDeleteUserBookmark() {
                deleteUserBookmark(true);
            }

            @Override
            public int onChangeDayNightStyle() {
                // Toggles day/night, re-themes the catalog and returns the style now in use.
                int curStyle = BaseReaderActivity.this.switchReaderStyle();
                resetCoverLay();
                return curStyle;
            }

            @Override
            public int getReaderStyleId() {
                return ReadStyleUtil.getStyle(this_);
            }

            @Override
            public boolean hasPreChapter() {
                return BaseReaderActivity.this.this_.hasPreChapter();
            }

            @Override
            public boolean hasNextChapter() {
                return BaseReaderActivity.this.this_.hasNextChapter();
            }

            @Override
            public void onGoToChapterAction(boolean isNext) {
                if (isNext) {
                    gotoNextChapter();
                } else {
                    gotoPreChapter();
                }
            }

            @Override
            public boolean isHadUpdateTip() {
                // Reads the plugin's update-tip flag; mFormatPlugin is set during loading.
                return BaseReaderActivity.this.mFormatPlugin.isHadUpdateTip();
            }

            @Override
            public void setHadUpdateTip(boolean isShow) {
                BaseReaderActivity.this.mFormatPlugin.setHadUpdateTip(isShow);
            }

            @Override
            public boolean isNetAvailable() {
                return BaseReaderActivity.this.isNetAvailable();
            }

            @Override
            public void setUserScreenOffTime(int ms) {
                // Negative values are ignored; others are saved as the user timeout and applied.
                if (ms >= 0) {
                    mPreferencesUtil.setUserScreenTimeOut(ms);
                    setScreenOffTime(ms);
                }
            }

            // Type 1 shares the current chapter and type 2 the current article, each with its own
            // link built by ShareUtil; other types share nothing.
            @Override
            public void clickShare() {
                ShareItemType[] shareItemTypes = ShareConfig.getItemTypes();
                String url;
                switch (type) {
                    case 1:
                        url = ShareUtil.getShareUrl(1, 1, resId);
                        ShareUtil.shareCustom(this_, resId, 1, shareItemTypes, chapterDetail.getChapterName(),
                                chapterDetail.getChapterIntro(), chapterDetail.getCoverUrl(), url);
                        break;
                    case 2:
                        url = ShareUtil.getShareUrl(2, 0, resId);
                        ShareUtil.shareCustom(this_, resId, 6, shareItemTypes, magArticleDetail.getTitle(),
                                magArticleDetail.getGuideRead(), magArticleDetail.getCoverUrl(), url);
                        break;
                }
            }

        };
    }

    /**
     * The saved auto-read type decides. Up/down sets isAutoStart; left/right sets
     * isAutoTypeLRStart and starts or stops the timer with the interval at the saved index of
     * reader_auto_delayed_time. Any other saved type changes nothing.
     */
    private void updateAutoReadState(boolean isPageType) {
        int savedAutoType = PreferencesUtil.getInstance(this_).getAutoType();
        if (savedAutoType == AUTO_TYPE_UD) {
            this_.isAutoStart = isPageType;
            this_.setAnimSettingChange();
        } else if (savedAutoType == AUTO_TYPE_LR) {
            this_.isAutoTypeLRStart = isPageType;
            this_.setAnimSettingChange();
            int autoLRDelayed = PreferencesUtil.getInstance(this_).getAutoLRDelayed();
            String[] delayedArray = this_.getResources().getStringArray(R.array.reader_auto_delayed_time);
            // The array holds numbers as strings: if the saved index is 2 and that entry is "30",
            // the interval passed on is 30.
            updateAutoReadLRStatus(isPageType, Long.valueOf(delayedArray[autoLRDelayed]));
        }
    }

    protected void showCatalogView() {
        // Same as showReaderCatalogView.
        this_.showReaderCatalogView();
    }


    /**
     * Dismisses the popup if it exists and hides the status bar again.
     */
    protected void dismissMenuWindow() {
        if (menuPopupWindow != null) {
            menuPopupWindow.dismiss();
        }
        updateStatusBar(false);
    }

    // 自动阅读时保持屏幕常亮
    protected void setAnimSettingChange() {
        // Called after every change to either auto-read flag, so the window flag follows them.
        readerContentLay.setKeepScreenOn(isAutoStart || isAutoTypeLRStart);
    }

    /**
     * 长时间阅读提醒定时器
     */
    private RepeatTimerTask longTimeRemindTask;

    /**
     * 长时间阅读提醒对话框是否正在显示
     */
    private boolean isLongTimeRemindDialogShowing = false;

    /**
     * 按设置的分钟数周期性触发长时间阅读提醒.
     */
    private void startLongTimeRemindTask() {
        // The saved delay is in minutes, and "0" turns the reminder off; "30" gives 30 * 1000 * 60
        // = 1,800,000 ms. Only one timer exists at a time. When it fires and a reminder is due,
        // the reminder is put off through a flag while the catalog is open, and shown otherwise.
        String delayTimeStr = PreferencesUtil.getInstance(this_).getLongTimeRemindDelayTime();
        if ("0".equals(delayTimeStr)) {// 为0表示 不提醒
            return;
        }

        final long delayTime = Long.valueOf(delayTimeStr) * 1000 * 60;

        if (longTimeRemindTask == null) {
            LogUtil.i("something", "startLongTimeRemindTask");
            longTimeRemindTask = new RepeatTimerTask(() -> {
                if (isNeedShowLongTimeRemindDialog()) {
                    if (isShowCatalog) {
                        mIsNeedShowLongTimeRemindDialog = true;
                    } else {
                        showLongTimeRemindDialog();
                    }


                }
            });
            longTimeRemindTask.scheduleAtFixedRate(delayTime);
        }
    }

    /**
     * Stops and drops the timer, so the next start creates a new one.
     */
    private void stopLongTimeRemindTask() {
        LogUtil.i("something", "stopLongTimeRemindTask");
        if (longTimeRemindTask != null) {
            longTimeRemindTask.stop();
            longTimeRemindTask = null;
        }
    }

    /**
     * Only types "1", "4" and "10" use the reminder, and only when the preference asks for it.
     */
    private boolean isNeedStartLongTimeRemindTask() {
        if (!"1".equals(mBook.type) && !"4".equals(mBook.type) && !"10".equals(mBook.type)) {
            return false;
        }
        return PreferencesUtil.getInstance(this_).isNeedShowLongTimeRemindView();
    }

    /**
     * Closes the network dialog and shows the loading overlay, except for outside-catalog opens
     * without alwaysHide, where the overlay stays hidden.
     */
    protected void showGetDataDialog(boolean alwaysHide) {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
        if (mWaitingView.getVisibility() != View.VISIBLE) {
            if (isOutSideCatalog && !alwaysHide) {
                mWaitingView.setVisibility(View.GONE);
            } else {
                mWaitingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Swaps the loading overlay for the network dialog; a new dialog is created whenever none is
     * showing, and it is shown only when not finishing.
     */
    protected void showWaitingDialog() {
        if (mWaitingView.getVisibility() == View.VISIBLE) {
            mWaitingView.setVisibility(View.GONE);
        }
        if (mWaitingDialog == null || !mWaitingDialog.isShowing()) {
            mWaitingDialog = CommonUtil.getNetDialog(this);
            if (!isFinishing()) {
                mWaitingDialog.show();
            }
        }
    }

    /**
     * Hides both the dialog and the overlay.
     */
    protected void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
        if (mWaitingView.getVisibility() == View.VISIBLE) {
            mWaitingView.setVisibility(View.GONE);
        }
    }

    /**
     * isShown is true only when the overlay and all its ancestors are visible.
     */
    private boolean isWaitingViewShow() {
        return mWaitingView.isShown();
    }

    /**
     * A reminder is due only while none is showing and the preference allows it.
     */
    private boolean isNeedShowLongTimeRemindDialog() {
        if (isLongTimeRemindDialogShowing) {
            return false;
        }
        return PreferencesUtil.getInstance(this_).isNeedShowLongTimeRemindView();
    }

    private void showLongTimeRemindDialog() {
        LogUtil.i("something", "showLongTimeRemindDialog~~~~~~~");
    }

    /**
     * Timer for left/right auto reading, created on first start and reused afterwards; onStop
     * stops it.
     */
    private RepeatTimerTask mRepeatTimerTask;

    /**
     * System bookmark handed to InitRunnable.run; it comes from saved state, the intent or
     * onNewIntent.
     */
    private BookmarkBean mCurrentSystemBookmark;

    /**
     * Up/down auto reading. While true, touches go to AutoAnimHandler and any key only stops it;
     * focus loss, screen off, a selection, an error tip and onStop turn it off.
     */
    protected boolean isAutoStart = false;

    /**
     * True while the auto-read settings popup is open.
     */
    protected boolean isAutoPause = false;

    /**
     * Auto-read speed index, read from and written to preferences by AutoAnimHandler.
     */
    private int mAutoDelayedType;

    private long startSoundTime = 0;

    /**
     * Book info thread, cancelled in onDestroy when set.
     */
    private ITerminableThread mBookInfoThread;

    private Dialog mLongTimeRemindDialog;

    private Dialog mNetSettingDialog;

    /**
     * The night dialog is due only when its preference asks for it, the type is "1", "4" or "10",
     * auto night is on, the configured time has passed and the current style is not night.
     */
    private boolean isNeedShowAutoSetNightDialog() {
        if (!PreferencesUtil.getInstance(this_).isNeedShowAutoSetNightView()) {
            return false;
        }
        if (!"1".equals(mBook.type) && !"4".equals(mBook.type) && !"10".equals(mBook.type)) {
            return false;
        }
        if (!PreferencesUtil.getInstance(this_).isAutoSetNightOpen()) {
            return false;
        }
        if (!TimeUtil.isOverTime(PreferencesUtil.getInstance(this_).getAutoSetNightTime())) {
            return false;
        }
        if (ReadStyleUtil.getStyle(getApplicationContext()) == 1) {
            // 夜间模式永远不提醒
            return false;
        }
        return true;
    }

    /**
     * For the same types, and only when auto night is on and its dialog is no longer needed: a
     * non-night style switches to night once the time has passed, and night switches back during
     * day time.
     */
    private void autoSetDayOrNightStyle() {
        if ("1".equals(mBook.type) || "4".equals(mBook.type) || "10".equals(mBook.type)) {
            int currentStyle = ReadStyleUtil.getStyle(this_);
            int autoSetNightTime = PreferencesUtil.getInstance(this_).getAutoSetNightTime();
            if (PreferencesUtil.getInstance(this_).isAutoSetNightOpen() && !PreferencesUtil.getInstance(this_).isNeedShowAutoSetNightView()) {

                if (currentStyle != ReadStyleUtil.READ_STYLE_NIGHT && TimeUtil.isOverTime(autoSetNightTime)) {// 自动设置夜间模式
                    switchReaderStyle();
                } else if (currentStyle == ReadStyleUtil.READ_STYLE_NIGHT && TimeUtil.isNowTimeDayTime()) {// 还原白天
                    switchReaderStyle();
                }
            }
        }
    }

    /**
     * Either asks about auto night, or applies the day/night rule and themes the catalog and
     * prompt.
     */
    private void showHelpView() {
        if (isNeedShowAutoSetNightDialog()) {
            showAutoSetNightDialog();
        } else {
            autoSetDayOrNightStyle();
            resetCoverLay();
            resetPrompt();
        }
    }

    private BookReaderView bookReaderView;


    /**
     * Delivers events through AppCompatActivity's dispatch, so they skip the waiting-view,
     * auto-read and selection steps of this class's override.
     */
    private class TouchEventDispatcher implements AbsTextSelectHandler.ITouchEventDispatcher {
        @Override
        public void dispatchTouchEvent(MotionEvent event) {
            BaseReaderActivity.super.dispatchTouchEvent(event);
        }
    }

    /**
     * Reads the system screen-off timeout in milliseconds; it returns -1 when the value cannot be
     * read, the same value the preferences use for "not saved".
     */
    private int getScreenTimeOut() {
        ContentResolver cv = getContentResolver();
        int timeOut = -1;
        try {
            timeOut = Settings.System.getInt(cv, Settings.System.SCREEN_OFF_TIMEOUT);
            LogUtil.i("something", "屏保时间： " + timeOut);
        } catch (Exception e) {

        }
        return timeOut;
    }

    private void setScreenOffTime(int second) {
    }

    /**
     * True at 10000 ms or less, and also when the timeout could not be read (-1).
     */
    private boolean isLessThanMinTimeOut() {
        return getScreenTimeOut() <= MIN_TIME_OUT;
    }

    /**
     * 自动翻页设置界面
     */
    private class AutoAnimSettingView extends BasePopupWindow {

        private Button mReduBtn;
        private Button mAddBtn;
        private TextView mLevelTV;
        private boolean mWillShow = false;
        private int mAutoDelayedType;
        private int mAutoDelayedLRIndex;
        private CheckedTextView mAutoTypeUDBtn;
        private CheckedTextView mAutoTypeLRBtn;
        private CheckedTextView mOldAutoTypeBtn;
        /**
         * Speed string arrays, loaded from resources once per popup; autoLRDelayedTime gives the
         * interval for each left/right speed index.
         */
        final String[] autoLRDelayedTime;
        final String[] autoLRDelayedStrs;
        final String[] delayedArray;

        /**
         * Full-screen popup anchored to the given parent.
         */
        public AutoAnimSettingView(View parent) {
            super(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            autoLRDelayedTime = this_.getResources().getStringArray(R.array.reader_auto_delayed_time);
            autoLRDelayedStrs = this_.getResources().getStringArray(R.array.reader_auto_LR_delayed);
            delayedArray = this_.getResources().getStringArray(R.array.reader_auto_delayed_time);
        }

        @Override
        protected View onCreateContentView() {
            return null;
        }

        /**
         * On close, auto reading resumes: the pause flag clears, both speed indices are saved and
         * the keep-screen flag is recomputed. The left/right timer then restarts with the interval
         * for the saved index, or stops when left/right reading is off.
         */
        @Override
        protected void onDismiss() {
            this_.isAutoPause = false;
            PreferencesUtil.getInstance(this_).setAutoDelayed(mAutoDelayedType);
            setAnimSettingChange();

            PreferencesUtil.getInstance(this_).setAutoLRDelayed(mAutoDelayedLRIndex);
            long autoLRStartInterval = Long.valueOf(autoLRDelayedTime[mAutoDelayedLRIndex]);
            updateAutoReadLRStatus(isAutoTypeLRStart, autoLRStartInterval);
            super.onDismiss();
        }

        /**
         * Closing is delayed by 50 ms and skipped once the activity is finishing.
         */
        @Override
        public void dismiss() {
            if (this_.isFinishing()) {
                return;
            }

            mHandler.postDelayed(() -> delayDismiss(), 50);
        }

        private void delayDismiss() {
            super.dismiss();
        }

        /**
         * Not shown while the activity is finishing.
         */
        @Override
        public void showAtLocation(View parent, int gravity, int x, int y) {
            if (this_.isFinishing()) {
                return;
            }
            super.showAtLocation(parent, gravity, x, y);
        }

        /**
         * Set when the popup is opened, so the first focus change after opening only clears it
         * instead of stopping auto reading.
         */
        public boolean isWillShow() {
            return mWillShow;
        }

        public void setWillShow(boolean willShow) {
            this.mWillShow = willShow;
        }
    }


    /* --------------------------------------自动事件处理------------------------------ */

    private class AutoAnimHandler {

        /**
         * Tap and swipe state for auto reading.
         */
        private PointF mTouchDownPoint;
        boolean isDown = false;
        private boolean isMove = false;

        public AutoAnimHandler() {
            mTouchDownPoint = new PointF();
        }

        /**
         * Down records the start point, and a move over 50 px marks a swipe. On up, a swipe upward
         * raises the speed index and a swipe downward lowers it, each clamped to the array bounds
         * and consumed. A tap, or a swipe that ends at the start height, opens the settings popup.
         */
        private boolean handlerAutoAnimTouch(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    isDown = true;
                    isMove = false;
                    mTouchDownPoint.set(event.getX(), event.getY());
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    if (isDown) {
                        float len = PointF.length((event.getX() - mTouchDownPoint.x), (event.getY() - mTouchDownPoint.y));
                        if (len > 50) {
                            isMove = true;
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_UP: {
                    if (isMove) {
                        // 上滑加快、下滑减慢
                        mAutoDelayedType = mPreferencesUtil.getAutoDelayed();
                        // With 5 speeds at index 4, an upward swipe gives 5, which is set back to
                        // 4 without saving; at index 2 it gives 3, which is saved.
                        String[] delayedArray = this_.getResources().getStringArray(R.array.reader_auto_delayed_time);
                        if (event.getY() < mTouchDownPoint.y) {
                            if (++mAutoDelayedType > delayedArray.length - 1) {
                                mAutoDelayedType = delayedArray.length - 1;
                            } else {
                                mPreferencesUtil.setAutoDelayed(mAutoDelayedType);
                                setAnimSettingChange();
                            }
                            return true;
                        } else if (event.getY() > mTouchDownPoint.y) {
                            if (--mAutoDelayedType < 0) {
                                mAutoDelayedType = 0;
                            } else {
                                mPreferencesUtil.setAutoDelayed(mAutoDelayedType);
                                setAnimSettingChange();
                            }
                            return true;
                        }
                        // A swipe ending at the start height falls through to the tap branch.
                        isMove = false;
                    }

                    if (isDown) {
                        showAutoAnimSettingView();
                        isDown = false;
                        return true;
                    }
                }
                break;
            }
            return false;
        }

    }

    /*--------------------------------左右方式的自动翻页-----------------------*/

    private void showAutoAnimSettingView() {
        // A new popup each time; auto reading is paused, the left/right timer stopped and the
        // keep-screen flag recomputed, and onDismiss restarts what was stopped.
        mAutoAnimSettingView = new AutoAnimSettingView(readerContentLay);
        mAutoAnimSettingView.setWillShow(true);
        mAutoAnimSettingView.showAtLocation();
        this_.isAutoPause = true;
        stopAutoReadLR();
        setAnimSettingChange();
    }

    /**
     * Starting reuses one timer, creating it on first use, and schedules it with the given
     * interval; stopping only stops an existing timer.
     */
    private void updateAutoReadLRStatus(boolean isStart, long autoTime) {
        if (isStart) {
            if (mRepeatTimerTask == null) {
                mRepeatTimerTask = new RepeatTimerTask(() -> {
                    repeatToNextPage();
                });
            }
            mRepeatTimerTask.scheduleAtFixedRate(autoTime);
        } else {
            if (mRepeatTimerTask != null) {
                mRepeatTimerTask.stop();
            }
        }
    }

    private void stopAutoReadLR() {
        // Stops the timer without dropping it, so updateAutoReadLRStatus can reuse it.
        if (mRepeatTimerTask != null) mRepeatTimerTask.stop();
    }

    private void repeatToNextPage() {
        runOnUiThread(() -> {
            // Fires at x = screen width and y = 0 through handlerTouchEvent, not
            // dispatchTouchEvent, so the left/right auto-read handler does not catch its own
            // events. y = 0 is above toolbarTP, so the menu never opens, and the events are
            // recycled after use.
            int screenAcross = CommonUtil.getScreenWidth(this_);
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis();
            // Builds a DOWN, MOVE and UP sequence at the right screen edge, at the same moment,
            // and passes it to the page touch handling.
            MotionEvent down = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, screenAcross, 0, 0);
            MotionEvent move = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, screenAcross, 0, 0);
            MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, screenAcross, 0, 0);
            handlerTouchEvent(down);
            handlerTouchEvent(move);
            handlerTouchEvent(up);
            down.recycle();
            move.recycle();
            up.recycle();
        });
    }

    protected AbsTextSelectHandler getTextSelectHandler() {
        return mTextSelectHandler;
    }

    private void showAutoSetNightDialog() {
    }

    /**
     * 切换日/夜间阅读模式.
     *
     * @return 切换后的样式 ID
     */
    protected int switchReaderStyle() {
        // Night switches to the saved user style, or to yellow when none is saved (-1); any other
        // style switches to night. The new style is dispatched only when it was saved: leaving a
        // day style stores it as the user style, and leaving night resets the user style to
        // yellow. Returns the new style, or the old one when saving failed, and updates an open
        // menu.
        int newStyle;
        int currentStyle = ReadStyleUtil.getStyle(getApplicationContext());
        int userReadStyle = PreferencesUtil.getInstance(getApplicationContext()).getUserReadStyle();
        if (currentStyle == ReadStyleUtil.READ_STYLE_NIGHT) {
            newStyle = userReadStyle != -1 ? userReadStyle : ReadStyleUtil.READ_STYLE_YELLOW;
        } else {
            newStyle = ReadStyleUtil.READ_STYLE_NIGHT;
        }
        if (ReadStyleUtil.saveStyle(getApplicationContext(), newStyle)) {
            dispatchReadStyle();
            if (currentStyle != ReadStyleUtil.READ_STYLE_NIGHT) {
                if (userReadStyle != currentStyle) {
                    PreferencesUtil.getInstance(getApplicationContext()).setUserReadStyle(currentStyle);
                }
            } else {
                PreferencesUtil.getInstance(getApplicationContext()).setUserReadStyle(ReadStyleUtil.READ_STYLE_YELLOW);
            }
            currentStyle = newStyle;
        }
        if (menuPopupWindow != null && menuPopupWindow.isShowing()) {
            menuPopupWindow.updateLightState(currentStyle);
        }
        return currentStyle;
    }

    protected void onChangeReadStyle() {

    }

    private void dispatchReadStyle() {
        onChangeReadStyle();
    }

    /**
     * 切换顶部状态栏的显示与隐藏，并重设阅读视图的尺寸
     */
    public void updateStatusBar(boolean isShow) {
        // setFlags(flags, mask) writes the mask bits from flags. Hiding clears
        // FLAG_FORCE_NOT_FULLSCREEN, since ~X & X = 0, or, for the one manufacturer tested, sets
        // FLAG_FULLSCREEN. Showing sets FLAG_FORCE_NOT_FULLSCREEN, or for that manufacturer clears
        // FLAG_FULLSCREEN, because the two flags share no bits. The page view then drops its cache
        // and is resized to the real display height.
        if (!isShow) {
            if (android.os.Build.MANUFACTURER.equals("samsung")) {
                this_.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
                );

            } else {
                this_.getWindow().setFlags(
                        ~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                );
            }
        } else {
            if (android.os.Build.MANUFACTURER.equals("samsung")) {
                this_.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
            } else {
                this_.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                );
            }
        }
        if (mReaderView != null) {
            mReaderView.resetCache();
            Display display = getWindowManager().getDefaultDisplay();
            Point p = new Point();
            display.getRealSize(p);
            mReaderView.setBounds(screenWidth, p.y);
        }
    }

    /**
     * 重置目录标题栏中书签、笔记标题的显示和隐藏状态
     *
     * @param isHidden true 隐藏 ，false 按图书类型决定.
     */
    private void resetCatlogTitleView(boolean isHidden) {
        // Hides the bookmark and notes tabs when asked, or for types "2" and "6" and local books;
        // whenever they are hidden, all three underlines are removed as well.
        int visibility;
        if (isHidden) {
            visibility = View.GONE;
        } else {
            boolean isHiddenByType = "2".equals(mBook.type) || "6".equals(mBook.type) || isLocal();
            visibility = isHiddenByType ? View.GONE : View.VISIBLE;
        }
        findViewById(R.id.lay_catalog_title_bookmark).setVisibility(visibility);
        findViewById(R.id.lay_catalog_title_bookdigest).setVisibility(visibility);
        if (visibility == View.GONE) {
            leftUnderline.setVisibility(visibility);
            middleUnderline.setVisibility(visibility);
            rightUnderline.setVisibility(visibility);
        }
    }

    /**
     * Catalog size and page count for the seek bar; at 0 the bar stays hidden.
     */
    private int totalCatalogNums = 0;
    private int totalCatalogLevels = 0;

    /**
     * Shows the tab for the given header id. The catalog tab attaches mCatalogAdapter and scrolls
     * to the current chapter, mirrored when reversed, or to the top when the intent asked for
     * reversed order. The bookmark tab only marks syncing on first use, shows an empty list while
     * syncing and the prompt after. The notes tab loads the current notes, shows them or the
     * prompt, and leaves edit mode. The sort button shows only on the catalog tab, for types other
     * than "2", "6" and "3" and only when the catalog was not opened from outside.
     */
    protected void fillCatalogView(int viewId, boolean invort) {
        deleteBookmarkLay.setVisibility(View.GONE);
        findViewById(R.id.layout_loading_bookcity).setVisibility(View.GONE);
        title_bookmark_lay.setEnabled(true);
        title_bookdigest_lay.setEnabled(true);

        if (viewId == R.id.lay_catalog_title_catalog) {
            // 倒序逻辑
            if ((isCatalogReversed && !mReverseCatlog) || invort && catalogSelectTitleIndex == TitleSelectType.CATALOG && mCatalogAdapter != null
                    && mListView.getAdapter() != null && !isOutSideCatalog && !"2".equals(mBook.type)) {
                // Reverses when the intent asks for reversed order and the list is not reversed
                // yet, or when the catalog tab is tapped again (invort) with its adapter attached,
                // in an in-book catalog of a type other than "2"; so each repeated tap on the
                // catalog tab flips the order.
                onReverseCatlog();
            }
            catalogSelectTitleIndex = TitleSelectType.CATALOG;
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mCatalogAdapter.setCurrentCatalogPosition(getCurrentCatalog());
            mListView.setAdapter(mCatalogAdapter);
            if (!isCatalogReversed) {
                int currentCatalog = getCurrentCatalog();
                currentCatalog = mReverseCatlog ? (catalogList.size() - 1 - currentCatalog) : currentCatalog;
                if (currentCatalog > -1 && currentCatalog < catalogList.size()) {
                    mListView.setSelection(currentCatalog);
                }
            } else {
                if (mListView.getCount() > 0) {
                    mListView.setSelection(0);
                }
            }
            promptLay.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.lay_catalog_title_bookmark) {
            catalogSelectTitleIndex = TitleSelectType.BOOKMARK;
            if (!isSyncUserBookmark && !isSyncUserBookmarking) { // 同步书签逻辑
                isSyncUserBookmarking = true;
            } else if (isSyncUserBookmarking) {
                mListView.setAdapter(null);
            } else {
                mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
                showPromptLay();
            }
        } else if (viewId == R.id.lay_catalog_title_bookdigest) {
            catalogSelectTitleIndex = TitleSelectType.BOOKDIGEST;
            bookDigestsItemAdapter.setData(mTextSelectHandler.getBookDigestsData());
            mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            mListView.setAdapter(bookDigestsItemAdapter);
            if (bookDigestsItemAdapter.getCount() > 0) {
                promptLay.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                showPromptLay();
            }
            // 切换标题时退出编辑模式
            bookDigestsItemAdapter.setEditMode(false);
        }

        if (catalogSelectTitleIndex == TitleSelectType.CATALOG && !isOutSideCatalog && !"2".equals(mBook.type) && !"6".equals(mBook.type) && !"3".equals(mBook.type)) {
            title_catalog_sort.setVisibility(View.VISIBLE);
        } else {
            title_catalog_sort.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and shows the prompt with the bookmark or notes text and images while the
     * catalog panel is visible, then themes it.
     */
    private void showPromptLay() {
        mListView.setVisibility(View.GONE);
        promptLay.setVisibility(View.VISIBLE);
        if(catalogSelectTitleIndex == TitleSelectType.BOOKMARK && readerCoverLay.getVisibility() == View.VISIBLE ){
            promptPart1.setVisibility(View.VISIBLE);
            promptPart2.setVisibility(View.VISIBLE);
            promptPart3.setVisibility(View.VISIBLE);
            promptIV.setVisibility(View.VISIBLE);
            promptPart1.setText(R.string.rs_aos_reader_bookmark_prompt_part1);
            promptPart2.setText(R.string.rs_aos_reader_bookmark_prompt_part2);
            promptPart3.setText(R.string.rs_aos_reader_bookmark_prompt_part3);
            promptIV.setImageResource(com.drarorel.android.nlc.R.mipmap.epub_bookmark_icon);
            readTipIV.setImageResource(R.mipmap.epub_read_tip_bookmark);
        }else if(catalogSelectTitleIndex == TitleSelectType.BOOKDIGEST && readerCoverLay.getVisibility() == View.VISIBLE ){
            promptPart1.setVisibility(View.VISIBLE);
            promptPart2.setVisibility(View.VISIBLE);
            promptPart3.setVisibility(View.GONE);
            promptIV.setVisibility(View.GONE);
            promptPart1.setText(R.string.rs_aos_reader_book_digest_prompt_part1);
            promptPart2.setText(R.string.rs_aos_reader_book_digest_prompt_part2);
            readTipIV.setImageResource(R.mipmap.epub_read_tip_note);
        }
        resetPrompt();
    }

    // 删除书签任务
    private Runnable mRunRemoveUsersBookmark;

    // 删除笔记任务
    private Runnable mRunRemoveUsersBookDigests;

    /**
     * Restarts the reading clock and the reminder, refits open night or reminder dialogs to the
     * screen after 1 s, applies the user screen timeout and re-themes the catalog. After super,
     * the catalog tab restores the scroll position saved in onPause.
     */
    @Override
    protected void onResume() {
        recordBean.setStartTime(System.currentTimeMillis());
        if (isNeedStartLongTimeRemindTask()) {
            startLongTimeRemindTask();
        }
        if (mNightRemindDialog != null) {
            mHandler.postDelayed(() -> {
                if (isFinishing()) {
                    return;
                }
                if (!mNightRemindDialog.isShowing()) {
                    return;
                }
                // The dialog's background is reset and its window stretched to the stored screen
                // size.
                WindowManager.LayoutParams lp = mNightRemindDialog.getWindow().getAttributes();
                mNightRemindDialog.getWindow().getDecorView().setBackgroundDrawable(null);
                mNightRemindDialog.getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(com.drarorel.android.nlc.R.drawable.epub_toast_bg));
                lp.width = ClientInfoUtil.screenWidth;
                lp.height = ClientInfoUtil.screenHeight;
                mNightRemindDialog.getWindow().setAttributes(lp);

            }, 1000);
        }

        if (mLongTimeRemindDialog != null && isLongTimeRemindDialogShowing) {
            mHandler.postDelayed(() -> {

                if (isFinishing()) {
                    return;
                }
                if (!mLongTimeRemindDialog.isShowing()) {
                    return;
                }
                WindowManager.LayoutParams lp = mLongTimeRemindDialog.getWindow().getAttributes();
                mLongTimeRemindDialog.getWindow().getDecorView().setBackgroundDrawable(null);
                mLongTimeRemindDialog.getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(com.drarorel.android.nlc.R.drawable.epub_toast_bg));
                lp.width = ClientInfoUtil.screenWidth;
                lp.height = ClientInfoUtil.screenHeight;
                mLongTimeRemindDialog.getWindow().setAttributes(lp);
            }, 1000);
        }
        setScreenOffTime(mPreferencesUtil.getUserScreenTimeOut());
        resetCoverLay();
        super.onResume();
        if (catalogSelectTitleIndex == TitleSelectType.CATALOG) {
            if (mListView != null) {
                mListView.setSelectionFromTop(mFirstVisiblePosition, mOffset);
            }
        }

    }

    /**
     * Updates the reading record, and stops the reminder unless the system timeout is 10 s or
     * less. The saved system timeout is restored. On the catalog tab, the first visible row and
     * its top offset are kept, for example row 40 at -35 px when partly scrolled.
     */
    @Override
    protected void onPause() {
        updateChapter(mLastChapterIndex);
        syncReadRecord();
        if (!isLessThanMinTimeOut()) {
            stopLongTimeRemindTask();
        }
        if (-1 != mPreferencesUtil.getScreenTimeOut()) {
            setScreenOffTime(mPreferencesUtil.getScreenTimeOut());
        }
        super.onPause();
        if (catalogSelectTitleIndex == TitleSelectType.CATALOG) {
            if (mListView != null) {
                mFirstVisiblePosition = mListView.getFirstVisiblePosition();
                if (mListView.getChildCount() > 0) {
                    mOffset = mListView.getChildAt(0).getTop();
                }
            }
        }
    }

    /**
     * Saves the system timeout again when onStop has marked it unsaved.
     */
    @Override
    protected void onRestart() {
        if (-1 == mPreferencesUtil.getScreenTimeOut()) {
            mPreferencesUtil.setScreenTimeOut(getScreenTimeOut());
        }
        super.onRestart();
    }

    /**
     * Stops up/down auto reading, its popup and the left/right timer, then marks the system
     * timeout as unsaved (-1) so onRestart reads it again.
     */
    @Override
    protected void onStop() {
        if (isAutoStart) {
            isAutoStart = false;
            setAnimSettingChange();
            if (mAutoAnimSettingView != null && mAutoAnimSettingView.isShowing()) {
                mAutoAnimSettingView.dismiss();
            }
        }

        if (mRepeatTimerTask != null) {
            mRepeatTimerTask.stop();
        }

        mPreferencesUtil.setScreenTimeOut(-1);
        super.onStop();
    }

    private Dialog mNightRemindDialog;

    /**
     * With the volume-key preference on, volume up goes back a page, or to the previous chapter on
     * page 1, and volume down goes forward, or to the next chapter on the last page; with 12
     * pages, down on page 12 opens the next chapter. Both keys are consumed, so the volume does
     * not change.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 音量键翻页
        if (PreferencesUtil.getInstance(this_).hasVolumeBut()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (getCurPage() == 1) {
                    gotoPreChapter();
                } else {
                    performGotoPage(getCurPage() - 1);
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (getCurPage() == getPageNums()) {
                    gotoNextChapter();
                } else {
                    performGotoPage(getCurPage() + 1);
                }
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新图书信息
     *
     * @param chapterIndex 章节索引
     */
    private void updateChapter(int chapterIndex) {
        // Does nothing until a chapter has opened (index -1).
        if (-1 != chapterIndex) {
            chapterIndexToChapterId(chapterIndex);
            if (chapterList.size() > chapterIndex) {
                String chapterName = chapterList.get(chapterIndex).chapterName;
            }
        }
    }

    /**
     * A finishing activity takes no keys. Active up/down auto reading turns any key into just
     * stopping it. While loading, every key is eaten and back finishes. A shown help view takes
     * the key as a click. Only then does normal handling, including onKeyDown, run.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isFinishing()) {
            return false;
        }
        if (isAutoStart) {
            isAutoStart = false;
            setAnimSettingChange();
            return true;
        }
        if (isWaitingViewShow()) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                finish();
            }
            return true;
        }
        if (mHelpView.isShown()) {
            mHelpView.performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Set at the start of onDestroy; the loading result and onGotoChapterDone check it.
     */
    public boolean mIsDestroyed;

    /**
     * The first focus change after opening the settings popup only clears its flag; any other loss
     * of focus stops up/down auto reading.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mAutoAnimSettingView != null && mAutoAnimSettingView.isShowing() && mAutoAnimSettingView.isWillShow()) {
            mAutoAnimSettingView.setWillShow(false);
        } else {
            // 失去焦点时停止自动阅读
            if (isAutoStart && !hasFocus) {
                isAutoStart = false;
                setAnimSettingChange();
            }
        }
    }

    /**
     * Touch routing order: the loading overlay swallows all touches, the active auto-read mode
     * takes them next, then the selection handler when it is enabled, the page is shown and the
     * help view is not; only events left unclaimed reach the default dispatch and onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isWaitingViewShow()) {
            return true;
        }
        if (isAutoStart) {
            return mAutoAnimHandler.handlerAutoAnimTouch(ev);
        }
        if (isAutoTypeLRStart) {
            return mAutoTypeLRTouchHandler.handleTouch(ev);
        }
        if (isTextSelectHandleEnabled() && readerContentLay.isShown() && !mHelpView.isShown()) {
            // Bookmarks and notes are refreshed in the handler before each touch it may claim.
            mTextSelectHandler.getBookmarksBookDigests();
            if (mTextSelectHandler.handlerTouch(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stops up/down auto reading when the screen turns off.
     */
    private class ScreenListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 锁屏时停止自动阅读
            if (isAutoStart) {
                isAutoStart = false;
                setAnimSettingChange();
            }
        }

    }

    /**
     * Long-press detector. A down arms a timer for the system long-press timeout. An up before it
     * fires replays the touch as a down and an up at the up point. Moving more than 10 px first
     * gives up the press: the original down is replayed, and the rest of the gesture is left to
     * handlerTouchEvent.
     */
    public class TouchHandler {
        /**
         * Pixels of movement allowed before a press stops counting as a long press.
         */
        private static final float EFFECTIVE_RECT = 10.0F;
        private LongPressRunnable mLongPressRunnable;
        /**
         * Its own main-thread handler for the long-press timer.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());
        private PointF mTouchDownPoint = new PointF();
        public PointF mCurrentTouchPoint = new PointF();
        private boolean isPressInvalid = false;
        /**
         * Returned for every event; it becomes false after a move gives up the press, so
         * onTouchEvent then hands later events to handlerTouchEvent.
         */
        private boolean mHasConsume = false;
        private boolean mHasLongPress = false;
        private boolean isDown = false;
        private TouchHandlerRunnable mTouchHandlerRunnable;
        private Vibrator mVibrator;

        public TouchHandler(TouchHandlerRunnable mTouchHandlerRunnable) {
            this.mTouchHandlerRunnable = mTouchHandlerRunnable;
            mVibrator = (Vibrator) ZQReaderApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        }

        /**
         * After a long press has fired, the up neither clicks nor is handed on.
         */
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isPressInvalid = false;
                    mHasConsume = true;
                    mHasLongPress = false;
                    isDown = true;
                    mTouchDownPoint.set(event.getX(), event.getY());
                    postCheckForLongClick(0);
                    break;
                case MotionEvent.ACTION_UP:
                    if (mHasConsume && isDown) {
                        isDown = false;
                        if (!mHasLongPress) {
                            removeLongPressCallback();
                            onClickCallBack(event);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mHasConsume && isDown) {
                        if (PointF.length(event.getX() - mTouchDownPoint.x, event.getY() - mTouchDownPoint.y) > EFFECTIVE_RECT) {
                            isPressInvalid = true;
                        }
                        // 移动超出范围后放弃长按，把按下事件交出去
                        if (isPressInvalid && !mHasLongPress) {
                            // The copied event keeps the move's time but gets ACTION_DOWN and the
                            // original down point, so handlerTouchEvent measures movement from
                            // where the finger first landed.
                            mHasConsume = false;
                            removeLongPressCallback();
                            MotionEvent downEvent = MotionEvent.obtain(event);
                            downEvent.setAction(MotionEvent.ACTION_DOWN);
                            downEvent.setLocation(mTouchDownPoint.x, mTouchDownPoint.y);
                            mTouchHandlerRunnable.dispatchTouchEvent(downEvent);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    removeLongPressCallback();
                    isDown = false;
                    break;
            }
            return mHasConsume;
        }

        private void removeLongPressCallback() {
            if (mLongPressRunnable != null) {
                mHandler.removeCallbacks(mLongPressRunnable);
            }
        }

        private void postDelayed(Runnable runnable, long delayMillis) {
            mHandler.postDelayed(runnable, delayMillis);
        }

        /**
         * The timeout is shortened by delayOffset; the caller here passes 0.
         */
        private void postCheckForLongClick(int delayOffset) {
            removeLongPressCallback();
            mLongPressRunnable = new LongPressRunnable();
            postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout() - delayOffset);
        }

        protected void onLongPressCallBack() {
            vibrateStartingLongPress();
            mTouchHandlerRunnable.onLongPressRunnable();
        }

        /**
         * Both copies carry the up position, so handlerTouchEvent sees no movement, and a tap in
         * the centre opens the menu.
         */
        protected void onClickCallBack(MotionEvent event) {
            MotionEvent downEvent = MotionEvent.obtain(event);
            downEvent.setAction(MotionEvent.ACTION_DOWN);
            mTouchHandlerRunnable.dispatchTouchEvent(downEvent);
            MotionEvent upEvent = MotionEvent.obtain(event);
            upEvent.setAction(MotionEvent.ACTION_UP);
            mTouchHandlerRunnable.dispatchTouchEvent(upEvent);
        }

        protected void vibrateStartingLongPress() {
        }

        /**
         * Marks the long press before calling back, so the following up produces no click.
         */
        public class LongPressRunnable implements Runnable {
            @Override
            public void run() {
                TouchHandler.this.mHasLongPress = true;
                TouchHandler.this.onLongPressCallBack();
            }
        }
    }

    /**
     * Callbacks from TouchHandler: replayed events and the long-press notice.
     */
    public interface TouchHandlerRunnable {
        void dispatchTouchEvent(MotionEvent event);

        void onLongPressRunnable();
    }

}
