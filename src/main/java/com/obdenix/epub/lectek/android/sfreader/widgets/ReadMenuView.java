/*
 * Draws the reader's pop-up menu as a FrameLayout that adds itself to the activity's container,
 * slides a header bar in from the top and a bottom bar in from the bottom, and removes itself when
 * the exit animation ends. The bottom bar holds a page seek bar, previous and next chapter buttons
 * and a one-row grid of catalog, day/night, download and settings items. Each user action is
 * passed to the host through IActionCallback. Before each show, onPreShow brings the day/night
 * item, the bookmark icon and the seek bar up to date. Choosing settings builds a new dialog each
 * time; its brightness, font size, line spacing, background style and page-turn changes are saved
 * through the preference utilities and reported to the host. The download item reads the book's
 * DownloadDao record and can queue an EPubDownloadRequest whose listener writes each status back
 * to the database and to the menu label.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.dao.DownloadDao;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.download.Headers;
import com.mellalix.readsdk.download.download.DownloadListener;
import com.mellalix.readsdk.download.download.DownloadManger;
import com.mellalix.readsdk.download.download.EPubDownloadRequest;
import com.mellalix.readsdk.http.action.BaseAction;
import com.mellalix.readsdk.utils.NetworkUtil;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.obdenix.epub.lectek.android.sfreader.model.Book;
import com.obdenix.epub.lectek.android.sfreader.model.MenuItem;
import com.obdenix.epub.lectek.android.sfreader.model.ReadStyleItem;
import com.obdenix.epub.lectek.android.sfreader.ui.BaseReaderActivity;
import com.obdenix.epub.lectek.android.sfreader.util.FontUtil;
import com.obdenix.epub.lectek.android.sfreader.util.PreferencesUtil;
import com.obdenix.epub.lectek.android.sfreader.util.ReadStyleUtil;
import com.obdenix.epub.lectek.android.sfreader.util.ToastUtil;
import com.obdenix.epub.lectek.android.widget.CheckedGridView;
import com.obdenix.epub.tyread.sfreader.font.FontDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读界面上菜单
 */
public class ReadMenuView extends FrameLayout {
    /**
     * Font size step on a 0..10 scale. It is loaded from FontUtil when the settings dialog opens,
     * and the plus and minus buttons move it by FONT_INCREASE_UNIT and clamp it to those bounds.
     */
    private int mCurrentFontProgress;
    /**
     * 字号每次调整的步长
     */
    private static final int FONT_INCREASE_UNIT = 1;

    /**
     * Set to true in showAtLocation before the view is added. It is cleared only when the header's
     * exit animation ends, so it still reads true while the menu is sliding away.
     */
    private boolean isShowing;
    /**
     * Container the menu adds itself to in showAtLocation and removes itself from when the exit
     * animation ends.
     */
    ViewGroup mParent;
    View contentView;
    private BaseReaderActivity mActivity;
    private Book mBook;
    private CheckedGridView mGridView;
    private MenuItemAdapter mMenuAdapter;
    /**
     * Menu entries by fixed position: 0 catalog, 1 day/night, 2 download, 3 settings.
     * updateLightState replaces index 1 and updateMenuDownloadState renames index 2, so inserting
     * or reordering entries changes what those methods touch.
     */
    private ArrayList<MenuItem> mMenuItems;
    private View mHeaderbar;
    private View mBotttombar;
    private IActionCallback mActionCallback;
    private View titleDivider;
    private View bottomDivider;
    /**
     * Line spacing button currently shown as selected. showSettingsDialog sets it from the saved
     * spacing type, and the shared spacing click listener compares against it and replaces it.
     */
    private View mOldLineSpacingBut;
    private ImageView ivBookmark;// 加入书签按钮

    private TextView mJumpPreBut;
    private TextView mJumpNextBut;
    private SeekBar mJumpSeekBar;
    private ProgressTextView progressTextView;

    /**
     * Page count reported by the callback, kept unreduced. It is the denominator for the
     * percentage shown while the seek bar moves.
     */
    private int mTotalPageNums;

    /**
     * Tag of the page-turn button tapped last, which is also the value written to PreferencesUtil.
     */
    private int mAnimType;
    /**
     * Bookmark flag cached by validateBookmarkState. The bookmark button decides between delete
     * and save from this value, not from the icon.
     */
    private boolean mHasBookmark;
    private ImageView ivShare;
    private ImageView mSoundBtn;
    private ImageView mBookInfoBtn;
    private View spaceTop;

    /**
     * Leaves the parent, activity, book and callback unset and inflates nothing; only the
     * four-argument constructor builds the menu.
     */
    public ReadMenuView(Context context) {
        super(context);
    }

    /**
     * @param parent   activity的容器
     * @param activity 上下文
     * @param book     书籍信息
     */
    public ReadMenuView(ViewGroup parent, BaseReaderActivity activity, Book book,
                        IActionCallback callback) {
        // The activity is the view's Context. onCreateContentView runs last because it reads
        // mActivity, mBook and mActionCallback.
        super(activity);
        this.mParent = parent;
        this.mActivity = activity;
        this.mBook = book;
        this.mActionCallback = callback;
        onCreateContentView();
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Returns without doing anything if the activity is finishing. Otherwise the menu is attached
     * to mParent at full size, refreshed and animated in.
     */
    public void showAtLocation() {
        if (mActivity.isFinishing()) {
            return;
        }
        this.isShowing = true;
        mParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));// 设置布局

        // Refresh runs after attaching, so the page seek bar and the items are brought up to date
        // before the slide-in starts.
        onPreShow();
        showAnimation();
    }

    /**
     * 浏览菜单显示样式的动画效果
     */
    private void showAnimation() {

        // Header slide-in: starts one of its own heights above its place (Y delta -1) and reaches
        // 0 in 300 ms.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);

        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mHeaderbar != null) {
                    mHeaderbar.clearAnimation();
                }
                // The system navigation bar is brought back only once the header has finished
                // sliding in.
                mActivity.showNavigationBar();
            }
        });

        if (mHeaderbar != null) {
            mHeaderbar.startAnimation(animation);
        }

        // Bottom bar slide-in: starts two of its own heights below its place (Y delta 2) and
        // reaches 0 in 300 ms.
        TranslateAnimation animation3 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 2,
                TranslateAnimation.RELATIVE_TO_SELF, 0);

        animation3.setDuration(300);
        animation3.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mBotttombar != null) {
                    mBotttombar.clearAnimation();
                }

            }
        });

        if (mBotttombar != null) {
            mBotttombar.startAnimation(animation3);
        }
    }

    /**
     * Mirror of showAnimation: the header moves up by its own height and the bottom bar down by
     * twice its height, both in 300 ms. Only the header's listener clears isShowing, detaches the
     * view and hides the navigation bar; the bottom bar's listener just clears its animation.
     */
    private void showDismissAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);

        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mHeaderbar != null) {
                    mHeaderbar.clearAnimation();
                }

                isShowing = false;
                // Detaches this menu from the container it was added to; a later showAtLocation
                // adds it again.
                mParent.removeView(ReadMenuView.this);
                mActivity.hideNavigationBar();
            }
        });

        if (mHeaderbar != null) {
            mHeaderbar.startAnimation(animation);
        }

        TranslateAnimation animation1 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 2);

        animation1.setDuration(300);
        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mBotttombar != null) {
                    mBotttombar.clearAnimation();
                }

            }
        });

        if (mBotttombar != null) {
            mBotttombar.startAnimation(animation1);
        }
    }

    /**
     * 根据阅读模式重置按钮图标
     */
    private void resetRes() {
        // A stored style value of 1 is handled as night mode here, the same test updateLightState
        // uses. Other values give white bars, visible dividers and the day seek thumb.
        if (ReadStyleUtil.getStyle(this.getContext()) != 1) {// 非夜间模式

            if (mHeaderbar != null) {
                mHeaderbar.setBackgroundColor(Color.WHITE);
            }

            if (titleDivider != null) {
                titleDivider.setVisibility(View.VISIBLE);
            }

            if (bottomDivider != null) {
                bottomDivider.setVisibility(View.VISIBLE);
            }

            if (mBotttombar != null) {
                mBotttombar.setBackgroundColor(Color.WHITE);
            }

            if (mJumpSeekBar != null) {
                mJumpSeekBar
                        .setThumb(getResources()
                                .getDrawable(
                                        R.drawable.epub_progress_seek_thumb_day_selector));
                // After each thumb drawable swap, padding and thumb offset are zeroed again in
                // both branches.
                mJumpSeekBar.setPadding(0, 0, 0, 0);
                mJumpSeekBar.setThumbOffset(0);
            }

        } else {// 夜间模式
            // In night mode both bars share the reading night background color, and the dividers
            // are GONE so no line shows against the dark bars.
            int bgColor = getResources().getColor(
                    R.color.rs_aos_reading_night_bg);
            if (mHeaderbar != null) {
                mHeaderbar.setBackgroundColor(bgColor);
            }

            if (titleDivider != null) {
                titleDivider.setVisibility(View.GONE);
            }

            if (bottomDivider != null) {
                bottomDivider.setVisibility(View.GONE);
            }

            if (mBotttombar != null) {
                mBotttombar.setBackgroundColor(bgColor);
            }

            if (mJumpSeekBar != null) {
                mJumpSeekBar
                        .setThumb(getResources()
                                .getDrawable(
                                        R.drawable.epub_progress_seek_thumb_night_selector));
                mJumpSeekBar.setPadding(0, 0, 0, 0);
                mJumpSeekBar.setThumbOffset(0);
            }
        }
        // The adapter is told to redraw so the grid items follow the new mode.
        if (mMenuAdapter != null) {
            mMenuAdapter.notifyDataSetChanged();
        }
    }

    private void onCreateContentView() {
        // Inflated without a parent; the view is added to this FrameLayout only at the end of this
        // method, after every listener is wired.
        contentView = inflate(mActivity, R.layout.epub_reader_menu, null);

        spaceTop = contentView.findViewById(R.id.space_top);
        // The spacer is as tall as the status bar, so the header content sits below it.
        // updateLightState later paints this spacer white or night-colored.
        spaceTop.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.statusbarheight));

        // A tap on the transparent area outside the bars closes the menu.
        contentView.findViewById(R.id.transparent_view).setOnClickListener(v -> {
            dismiss();
        });

        mSoundBtn = contentView.findViewById(R.id.menu_sound_read_btn);
        // The listen button only closes the menu. It is hidden further down unless the book type
        // is "1" or "4".
        mSoundBtn.setOnClickListener(view -> {
            dismiss();
        });

        mBookInfoBtn = contentView.findViewById(R.id.menu_bookinfo_btn);
        mBookInfoBtn.setOnClickListener(view -> {
            // The book-info button asks the host to go back, when a callback is set, and then
            // closes the menu.
            if (mActionCallback != null) {
                mActionCallback.onBackPress();
            }
            dismiss();
        });

        ivBookmark = contentView.findViewById(R.id.iv_epub_bookmark);
        ivBookmark.setOnClickListener(view -> {
            // Toggles the bookmark using the cached flag. The icon changes only when the host
            // calls validateBookmarkState, so the host has to report the result back.
            if (ReadMenuView.this.hasUserBookmark()) {
                mActionCallback.onDeleteUserBookmark();
            } else {
                mActionCallback.onSaveUserBookmark();
            }
        });
        ivShare = contentView.findViewById(R.id.iv_epub_share);
        ivShare.setOnClickListener(view -> {
            mActionCallback.clickShare();
        });

        mHeaderbar = contentView.findViewById(R.id.menu_header_layout);
        mHeaderbar.setVisibility(View.VISIBLE);
        titleDivider = mHeaderbar.findViewById(R.id.epub_title_divider);

        mBotttombar = contentView.findViewById(R.id.epub_bottom_menu);
        // Bottom padding equal to the navigation bar height keeps the controls above the system
        // navigation bar.
        mBotttombar.setPadding(0, 0, 0, ScreenUtil.navbarheight);
        bottomDivider = mBotttombar.findViewById(R.id.epub_menu_divider);

        // Needs contentView already inflated and mActionCallback set, because it reads page
        // numbers from the callback.
        showJumpPageView();

        // Item ids 3, 12, 17 and 4 are the cases handled in handlerMenuItemAction. List order must
        // match the fixed indexes used by updateLightState and updateMenuDownloadState.
        mMenuItems = new ArrayList<>();
        mMenuItems.add(new MenuItem(3,
                R.mipmap.epub_tab_catalog,
                mActivity.getString(R.string.rs_aos_reader_menu_title_catalog),
                102));

        // The icon and title here come from the callback's style. On each show, updateState
        // replaces this entry based on ReadStyleUtil's stored style instead.
        if (mActionCallback.getReaderStyleId() != ReadStyleUtil.READ_STYLE_NIGHT) {
            mMenuItems.add(new MenuItem(12, R.mipmap.epub_tab_sun,
                    mActivity.getString(R.string.rs_aos_reader_menu_title_day),
                    102));
        } else {
            mMenuItems.add(new MenuItem(12, R.mipmap.epub_tab_moon,
                    mActivity.getString(R.string.rs_aos_reader_menu_title_night),
                    102));
        }
        // The label comes from the database record at the moment the menu is built; later changes
        // arrive through updateMenuDownloadState.
        String downState = getMenuDownloadState();
        mMenuItems.add(new MenuItem(17, R.mipmap.epub_tab_download, downState, 102));

        mMenuItems.add(new MenuItem(4,
                R.mipmap.epub_tab_setting, "设置", 102));

        resetRes();

        // The listen button stays visible only for book types "1" and "4".
        if (!"1".equals(mBook.type) && !"4".equals(mBook.type)) {
            mSoundBtn.setVisibility(View.GONE);
        }
        mMenuAdapter = new MenuItemAdapter(this.getContext(), mMenuItems);
        // The adapter's night flag is set once, here, from the callback's style.
        if (mActionCallback.getReaderStyleId() == ReadStyleUtil.READ_STYLE_NIGHT) {
            mMenuAdapter.setNightMode(true);
        } else {
            mMenuAdapter.setNightMode(false);
        }
        mGridView = (CheckedGridView) contentView
                .findViewById(R.id.reader_menu_gv);
        mGridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mGridView.setAdapter(mMenuAdapter);
        // One column per item, so every menu entry sits in a single row.
        mGridView.setNumColumns(mMenuAdapter.getCount());
        mGridView
                .setOnItemCheckedStateChangeListener(new CheckedGridView.OnItemCheckedStateChangeListener() {

                    @Override
                    public void onItemCheckedStateChange(AdapterView<?> parent,
                                                         int position, boolean isChecked) {

                    }

                    // Only a check, not an uncheck, runs the item's action; the boolean from
                    // handlerMenuItemAction is what this callback returns to the grid.
                    @Override
                    public boolean onPreItemCheckedStateChange(AdapterView<?> parent,
                                                               int position, boolean isChecked) {
                        MenuItem item = (MenuItem) parent.getItemAtPosition(position);
                        if (isChecked) {
                            return handlerMenuItemAction(item);
                        }
                        return false;
                    }
                });

        addView(contentView);
    }

    /**
     * Looks up the book's record under chapter id 0. With no record the label stays "下载". Stored
     * states 0 and 1 both read "正在下载"; an unrecognised state shows a toast and keeps "下载".
     */
    private String getMenuDownloadState() {
        DownloadEty ety = DownloadDao.getDownloadEty(mBook.book_id, 0);
        String downState = "下载";
        if (ety != null) {
            int status = ety.getDownStatus();
            switch (status) {
                case 0:
                case 1:
                    downState = "正在下载";
                    break;
                case 2:
                    downState = "已下载";
                    break;
                case 3:
                    downState = "已暂停";
                    break;
                case 4:
                    downState = "下载失败";
                    break;
                default:
                    ToastUtil.showToast(mActivity, "该资源正在下载");
                    break;
            }
        }
        return downState;
    }

    /**
     * Reapplies the day/night entry from ReadStyleUtil's stored style and redraws the bookmark
     * icon from the cached flag, so a bookmark change made while the menu was closed shows up.
     */
    public void updateState() {
        updateLightState(ReadStyleUtil.getStyle(this.getContext()));
        validateBookmarkState(mHasBookmark);
    }

    /**
     * Does nothing if the item list is missing or empty. Otherwise the day/night entry at index 1
     * is replaced and the system bars are set again through immersionBar. For type 1 the entry
     * gets the sun icon and day title, the status bar text turns light and the navigation bar
     * takes the night background; any other type gives the moon icon, dark status text and a white
     * navigation bar.
     */
    public void updateLightState(int type) {
        if (mMenuItems == null || mMenuItems.size() <= 0) {
            return;
        }
        mMenuItems.remove(1);
        if (type == 1) {// 夜间模式
            mMenuItems.add(1, new MenuItem(12,
                    R.mipmap.epub_tab_sun, mActivity
                    .getString(R.string.rs_aos_reader_menu_title_day),
                    102));
            spaceTop.setBackgroundColor(getResources().getColor(R.color.rs_aos_reading_night_bg));
            mActivity.immersionBar.statusBarDarkFont(false)
                    .navigationBarColor(R.color.rs_aos_reading_night_bg)
                    .fullScreen(true)
                    .init();
        } else {
            mMenuItems.add(1, new MenuItem(12,
                    R.mipmap.epub_tab_moon, mActivity
                    .getString(R.string.rs_aos_reader_menu_title_night),
                    102));
            spaceTop.setBackgroundColor(Color.WHITE);
            mActivity.immersionBar.statusBarDarkFont(true)
                    .navigationBarColor(R.color.rs_aos_white)
                    .fullScreen(true)
                    .init();
        }
        mMenuAdapter.notifyDataSetChanged();
    }

    // 0:排队中，1:正在下载，2:下载成功，3: 下载停止，4:下载失败
    public void updateMenuDownloadState(int state) {
        if (mMenuItems == null || mMenuItems.size() <= 0) {
            return;
        }
        switch (state) {
            case 0:
                mMenuItems.get(2).name = "等待下载";
                break;
            case 1:
                mMenuItems.get(2).name = "正在下载";
                break;
            case 2:
                mMenuItems.get(2).name = "已下载";
                break;
            case 3:
                mMenuItems.get(2).name = "已暂停";
                break;
            case 4:
                mMenuItems.get(2).name = "下载失败";
                break;
            default:
                mMenuItems.get(2).name = "下载";
                break;
        }
        mMenuAdapter.notifyDataSetChanged();
    }

    /**
     * 章节跳转显示
     */
    private void showJumpPageView() {
        // Runs once from onCreateContentView and again on every show through onPreShow. Each run
        // looks up the views again, reattaches the listeners and moves the seek bar to the
        // callback's current page.
        int pages = mActionCallback.getPageNums();
        int curPage = mActionCallback.getCurPage();

        this.mTotalPageNums = pages;

        // 进度从0开始，最大值为总页数减一
        if (pages >= 1) {
            pages--;
        }

        progressTextView = (ProgressTextView) contentView
                .findViewById(R.id.ptv_seek_progress);
        progressTextView.setMaxProgress(pages);

        mJumpSeekBar = (SeekBar) contentView.findViewById(R.id.jump_page_seek);
        mJumpSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Progress is zero-based and pages are one-based, so progress 0 asks for
                        // page 1. The jump happens only when the thumb is released, never while
                        // dragging.
                        int page = seekBar.getProgress() + 1;

                        mActionCallback.onGotoPage(page);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        int page = progress + 1;
                        if (mTotalPageNums > 0) {
                            // Integer percentage of the one-based page. Progress 49 of 200 pages
                            // gives page 50 and 50*100/200 = 25%; the last page always gives 100%.
                            // With no pages the label is fixed at "100%".
                            int mProgressPercent = (page * 100) / mTotalPageNums;
                            progressTextView.setProgress(progress, mProgressPercent + "%");
                        } else {
                            progressTextView.setProgress(progress, "100%");
                        }
                    }
                });

        // 上下章节实现
        mJumpPreBut = (TextView) contentView.findViewById(R.id.jump_pre_but);
        mJumpNextBut = (TextView) contentView.findViewById(R.id.jump_next_but);

        mJumpPreBut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mActionCallback.onGoToChapterAction(false);
            }
        });

        mJumpNextBut.setOnClickListener(v -> mActionCallback.onGoToChapterAction(true));

        mJumpSeekBar.setMax(pages);
        // Converts the host's one-based page to seek progress: page 1 becomes 0, and a value of 0
        // is left at 0.
        if (curPage > 0) {
            curPage = curPage - 1;
        }
        mJumpSeekBar.setProgress(curPage);
        // Called again so the newly found seek bar gets the day or night thumb.
        resetRes();
    }

    /**
     * Maps a 0..100 value to a window brightness of 0..1 with a floor of 0.17. For example 60
     * becomes 0.6, while 10 becomes 0.10 and is raised to 0.17.
     */
    private void setScreenBrightness(int brightness) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.screenBrightness = brightness * 1.0f / 100;
        if (lp.screenBrightness < 0.17) {
            lp.screenBrightness = 0.17f;
        }
        mActivity.getWindow().setAttributes(lp);
    }

    private void turnOffScreenBrightness() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // A negative window brightness lets the system brightness setting apply again.
        lp.screenBrightness = -1;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Order matters: the items and bookmark icon are refreshed first, any checked grid item is
     * cleared so no item stays checked from the last opening, and then the seek bar is rebuilt
     * from the current page.
     */
    private void onPreShow() {
        updateState();
        mGridView.clearChoices();
        showJumpPageView();
    }

    /**
     * Caches the flag that the bookmark button reads and swaps the icon: the add icon when there
     * is no bookmark, the delete icon when there is one.
     */
    public void validateBookmarkState(boolean hasBookmark) {
        this.mHasBookmark = hasBookmark;
        if (ivBookmark != null) {
            if (!hasBookmark) {
                ivBookmark.setImageResource(R.mipmap.epub_bookmark_icon);
            } else {
                ivBookmark.setImageResource(R.mipmap.epub_bookmark_delete_icon);
            }
        }
    }

    public boolean hasUserBookmark() {
        return mHasBookmark;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the Menu key closes the menu and consumes the event; every other key
        // event goes to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Only starts the exit animation. The view is detached and isShowing cleared when the header
     * animation ends.
     */
    public void dismiss() {
        showDismissAnimation();
    }

    /**
     * Runs the action for a checked grid item after clearing any toast on screen. The settings
     * case returns false, a null item or an unmatched id also returns false, and every other
     * matched case returns true.
     */
    private boolean handlerMenuItemAction(MenuItem item) {
        if (item != null) {
            ToastUtil.dismissToast();
            switch (item.id) {
                case 3:// 目录
                case 16:
                    mActionCallback.onShowReaderCatalog();
                    dismiss();
                    return true;
                case 4:// 设置
                    // The dialog is built and shown before the menu starts sliding away, and it is
                    // not tied to this view's lifetime.
                    showSettingsDialog();

                    dismiss();
                    return false;
                case 8:// 分享
                    mActionCallback.onGotoShare();
                    return true;
                case 12:// 日间/夜间
                    // The host switches the mode and returns the new style. That style drives the
                    // entry swap in updateLightState, where 1 means night, and resetRes then
                    // recolors the bars.
                    int style = mActionCallback.onChangeDayNightStyle();
                    updateLightState(style);
                    resetRes();
                    return true;
                case 6:// 打赏
                    mActionCallback.onGotoGift();
                    return true;
                case 7:// 评论
                    mActionCallback.onGotoComment();
                    return true;
                case 17:// 下载
                    // Acts on the book's chapter-0 record. With no record the download starts at
                    // once. Paused (3) or failed (4) restarts it; queued or finished only shows a
                    // toast; downloading (1) shows a toast and queues the request again.
                    DownloadEty downloadEty = DownloadDao.getDownloadEty(mBook.book_id, 0);
                    if (downloadEty != null) {
                        int downStatus = downloadEty.getDownStatus();
                        switch (downStatus) {
                            case 0:// 排队中
                                ToastUtil.showToast(mActivity, "已添加到下载队列");
                                break;
                            case 1:// 正在下载
                                ToastUtil.showToast(mActivity, "该资源正在下载");
                                downloadEPub(mActivity, mBook.assertType, mBook.book_id);
                                break;
                            case 2:// 下载成功
                                ToastUtil.showToast(mActivity, "该资源已下载");
                                break;
                            case 3:// 暂停
                            case 4:// 失败
                                downloadEPub(mActivity, mBook.assertType, mBook.book_id);
                                break;
                            default:
                                ToastUtil.showToast(mActivity, "该资源正在下载");
                                break;
                        }
                    } else {
                        // 如果没有下载实体类就认为未下载过，初始化下载进度
                        downloadEPub(mActivity, mBook.assertType, mBook.book_id);

                    }
                    return true;
            }
        }
        return false;
    }

    /**
     * Only night mode tints the given view; in any other mode its background is left unchanged.
     */
    private void setBrightnessDialogStyle(View view) {
        if (view != null && mActionCallback.getReaderStyleId() == ReadStyleUtil.READ_STYLE_NIGHT) {// 夜间模式
            view.setBackgroundColor(getResources().getColor(R.color.rs_aos_reading_night_bg));
        }
    }

    /**
     * Content view of the most recent settings dialog. setPageTurnMode reads it, so it must be
     * assigned before that method is called.
     */
    View fontSettingView;

    /**
     * 打开阅读设置 ：字号，行距，亮度，背景，翻页方式
     */
    private void showSettingsDialog() {
        // A new dialog and content view are built on every call, with the dialog's own buttons
        // hidden. Listeners are wired first, saved values are loaded afterwards, and the dialog is
        // shown last.
        AlertDialog dialog = new AlertDialog(mActivity, R.style.EPubReaderSettingsDialogStyle);
        dialog.setButtonVisible(false);
        fontSettingView = inflate(mActivity,
                R.layout.epub_reader_menu_settings, null);
        dialog.setContentLayout(fontSettingView);

        // 亮度
        final CheckBox mBrightnessSystem = (CheckBox) fontSettingView.findViewById(R.id.system_brightness);
        final SeekBar mBrightnessSeek = (SeekBar) fontSettingView.findViewById(R.id.brightness_seek);
        // Seek position from the window's brightness. A negative value (system brightness) shows
        // 50, 0.17 or below shows 0, and anything else is scaled, so 0.45 shows 45.
        float bright = mActivity.getWindow().getAttributes().screenBrightness;
        if (bright < 0) {
            mBrightnessSeek.setProgress(50);
        } else {
            if (bright <= 0.17f) {
                mBrightnessSeek.setProgress(0);
            } else {
                mBrightnessSeek.setProgress((int) (bright * 100));
            }
        }
        mBrightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The fromUser check keeps the setProgress calls above from changing brightness or
                // preferences.
                if (fromUser) {
                    setScreenBrightness(progress);
                    PreferencesUtil.getInstance(getContext()).setReadLight(progress);
                    // Dragging the slider saves the manual level and switches the
                    // system-brightness option off, unchecking the box.
                    turnOffSystemBrightness(mBrightnessSystem);
                }
            }
        });

        if (PreferencesUtil.getInstance(getContext()).getUseSystemBrightness()) {
            mBrightnessSystem.setChecked(true);
        }
        // The click branches on the saved preference, not on the checkbox state. Turning the
        // option off unchecks the box, saves false and applies the saved reading level; turning it
        // on hands brightness back to the system and saves true.
        mBrightnessSystem.setOnClickListener(v -> {
            if (PreferencesUtil.getInstance(getContext())
                    .getUseSystemBrightness()) {// 点击后不使用用系统亮度
                turnOffSystemBrightness(mBrightnessSystem);
                setScreenBrightness(PreferencesUtil.getInstance(getContext()).getReadLight());
            } else {// 点击后使用系统亮度
                turnOffScreenBrightness();
                mBrightnessSystem.setChecked(true);
                PreferencesUtil.getInstance(getContext()).setUseSystemBrightness(true);
            }
        });
        setBrightnessDialogStyle(fontSettingView);

        // 字号
        final TextView mFontSizeImpBut = (TextView) fontSettingView.findViewById(R.id.menu_settings_font_size_cut_but);
        final TextView mFontSizeAddBut = (TextView) fontSettingView.findViewById(R.id.menu_settings_font_size_add_but);

        // Raises the step by one, capped at 10 with a toast. FontUtil.setFontSize stores the step
        // and returns a pixel size, which is passed to the host, and the minus button is enabled
        // again.
        mFontSizeAddBut.setOnClickListener(v -> {
            int progress = mCurrentFontProgress + FONT_INCREASE_UNIT;
            if (progress > 10) {
                ToastUtil.showToast(getContext(), "字号已最大");
                progress = 10;
            }
            mCurrentFontProgress = progress;
            int fontPixel = FontUtil.setFontSize(getContext(), mCurrentFontProgress);
            mActionCallback.onSetFontSize(fontPixel);
            if (!mFontSizeImpBut.isEnabled()) {
                mFontSizeImpBut.setEnabled(true);
            }
        });
        // Lowers the step by one with a floor of 0 and a toast, applies it the same way as the
        // plus button, and enables the plus button again.
        mFontSizeImpBut.setOnClickListener(v -> {
            int progress = mCurrentFontProgress - FONT_INCREASE_UNIT;
            if (progress < 0) {
                progress = 0;
                ToastUtil.showToast(getContext(), "字号已最小");
            }
            mCurrentFontProgress = progress;
            int fontPixel = FontUtil.setFontSize(getContext(), mCurrentFontProgress);
            mActionCallback.onSetFontSize(fontPixel);

            if (!mFontSizeAddBut.isEnabled()) {
                mFontSizeAddBut.setEnabled(true);
            }
        });

        // 行距
        ImageView mLineSpacingBut1 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_1);
        // Each button's tag is the line-space type saved through FontUtil: 1.0, 0.5 and 0.0 for
        // the first, second and third buttons.
        mLineSpacingBut1.setTag(1.0F);
        ImageView mLineSpacingBut2 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_2);
        mLineSpacingBut2.setTag(0.5F);
        ImageView mLineSpacingBut3 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_3);
        mLineSpacingBut3.setTag(0.0F);

        // A tap on the button already selected does nothing. Otherwise selection moves to the
        // tapped button, its tag is saved as the line-space type and the host is told to lay out
        // again. This relies on mOldLineSpacingBut being set further down before the dialog opens.
        OnClickListener lineSpacingButListener = mOldLineSpacingBut1 -> {
            if (mOldLineSpacingBut.equals(mOldLineSpacingBut1)) {
                return;
            }
            mOldLineSpacingBut.setSelected(false);
            mOldLineSpacingBut = mOldLineSpacingBut1;
            mOldLineSpacingBut.setSelected(true);
            FontUtil.setReadLineSpaceType(getContext(), (Float) mOldLineSpacingBut.getTag());
            mActionCallback.onLineSpacingChange();
        };

        mLineSpacingBut1.setOnClickListener(lineSpacingButListener);
        mLineSpacingBut2.setOnClickListener(lineSpacingButListener);
        mLineSpacingBut3.setOnClickListener(lineSpacingButListener);

        // Local grid for background styles; it hides the mGridView field holding the menu items.
        GridView mGridView = (GridView) fontSettingView.findViewById(R.id.menu_settings_bg_gv);
        ArrayList<ReadStyleItem> mItems = new ArrayList<>();

        // Each style tile is marked selected when it matches the stored style.
        int style = ReadStyleUtil.getStyle(this.getContext());
        mItems.add(new ReadStyleItem(
                ReadStyleUtil.READ_STYLE_BROWN, R.drawable.epub_bg1,
                style == ReadStyleUtil.READ_STYLE_BROWN));
        mItems.add(new ReadStyleItem(
                ReadStyleUtil.READ_STYLE_DARK_GREEN, R.drawable.epub_bg2,
                style == ReadStyleUtil.READ_STYLE_DARK_GREEN));
        mItems.add(new ReadStyleItem(
                ReadStyleUtil.READ_STYLE_GREEN, R.drawable.epub_bg3,
                style == ReadStyleUtil.READ_STYLE_GREEN));
        mItems.add(new ReadStyleItem(
                ReadStyleUtil.READ_STYLE_YELLOW, R.drawable.epub_bg4,
                style == ReadStyleUtil.READ_STYLE_YELLOW));
        mItems.add(new ReadStyleItem(
                ReadStyleUtil.READ_STYLE_WHITE, R.drawable.epub_bg5,
                style == ReadStyleUtil.READ_STYLE_WHITE));
        mItems.add(new ReadStyleItem(
                ReadStyleUtil.READ_STYLE_NIGHT, R.drawable.epub_bg6,
                style == ReadStyleUtil.READ_STYLE_NIGHT));

        int size = mItems.size();

        // Spacing spreads the tiles across the screen width minus 88dp. For instance, if dip2px
        // gives 264 px for 88dp and 90 px for 30dp on a 1080 px wide screen, then (1080 - 264 -
        // 6*90) / 5 = 55 px between tiles.
        int itemW = ScreenUtil.dip2px(30);
        mGridView.setColumnWidth(itemW);
        int vspacing = (ScreenUtil.screenWidth
                - ScreenUtil.dip2px(88) - size * itemW) / (size - 1);
        mGridView.setHorizontalSpacing(vspacing);
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setNumColumns(size);
        ReadStyleItemAdapter adapter = new ReadStyleItemAdapter(getContext(),
                mItems);
        mGridView.setAdapter(adapter);

        // The custom style calls openColorSelectorDialog and closes this dialog. Any other style
        // is selected in the adapter and saved; the host is notified only when saveStyle reports a
        // change. The menu's day/night entry and colors are updated every time, but the settings
        // panel is repainted only when the previous style was night.
        mGridView.setOnItemClickListener((parent, view1, position, id) -> {

            ReadStyleItem item = (ReadStyleItem) parent.getItemAtPosition(position);
            if (item != null) {
                int newStyle = item.id;
                if (newStyle == ReadStyleUtil.READ_STYLE_CUSTOM) {
                    openColorSelectorDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    adapter.setSeleted(position);

                    int oldStyle = ReadStyleUtil
                            .getStyle(mActivity);
                    boolean changed = ReadStyleUtil
                            .saveStyle(getContext(), newStyle);
                    if (changed) {
                        mActionCallback.onChangeReadStyle();
                    }
                    updateLightState(newStyle);
                    resetRes();
                    if (oldStyle == ReadStyleUtil.READ_STYLE_NIGHT) {
                        resetSettingView(fontSettingView);
                    }
                }
            }
        });

        // 设置字号
        mCurrentFontProgress = FontUtil.getFontSizeProgress(getContext());
        if (mCurrentFontProgress == 10) {
            mFontSizeAddBut.setEnabled(false);
            mFontSizeImpBut.setEnabled(true);
        } else if (mCurrentFontProgress == 0) {
            mFontSizeImpBut.setEnabled(false);
            mFontSizeAddBut.setEnabled(true);
        } else {
            mFontSizeAddBut.setEnabled(true);
            mFontSizeImpBut.setEnabled(true);
        }

        // 设置行距
        float fLineSpaceType = FontUtil.getReadLineSpaceType(getContext());
        mLineSpacingBut1.setEnabled(true);
        mLineSpacingBut2.setEnabled(true);
        mLineSpacingBut3.setEnabled(true);
        if (fLineSpaceType == 0.0F) {
            mOldLineSpacingBut = mLineSpacingBut3;
        } else if (fLineSpaceType == 0.5F) {
            mOldLineSpacingBut = mLineSpacingBut2;
        } else if (fLineSpaceType == 1.0F) {
            mOldLineSpacingBut = mLineSpacingBut1;
        }
        if (mOldLineSpacingBut != null) {
            mOldLineSpacingBut.setSelected(true);
        }

        // 切换动画方式
        setPageTurnMode();

        // 背景设置
        resetSettingView(fontSettingView);
        // The dialog is not shown if the activity is already finishing.
        if (!mActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Recolors a settings panel for the callback's current style. The three line-spacing buttons
     * and the three page-turn buttons each get left, middle and right segment backgrounds, and the
     * font buttons get the day or night selector. Each view is null-checked, so a layout without
     * one of them still works.
     */
    private void resetSettingView(View fontSettingView) {
        if (fontSettingView != null) {
            TextView mFontSizeImpBut = (TextView) fontSettingView.findViewById(R.id.menu_settings_font_size_cut_but);
            TextView mFontSizeAddBut = (TextView) fontSettingView.findViewById(R.id.menu_settings_font_size_add_but);
            ImageView mLineSpacingBut1 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_1);
            ImageView mLineSpacingBut2 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_2);
            ImageView mLineSpacingBut3 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_3);

            TextView mAnimTurnBook = (TextView) fontSettingView.findViewById(R.id.btn_page_turn_book);
            TextView mAnimTurnLeftRight = (TextView) fontSettingView.findViewById(R.id.btn_page_turn_slide);
            TextView mAnimTurnClose = (TextView) fontSettingView.findViewById(R.id.btn_page_turn_none);

            if (mActionCallback.getReaderStyleId() == ReadStyleUtil.READ_STYLE_NIGHT) {
                fontSettingView.setBackgroundColor(getResources().getColor(R.color.rs_aos_reading_night_bg));

                if (mFontSizeImpBut != null) {
                    mFontSizeImpBut.setBackgroundResource(R.drawable.epub_menu_settings_font_size_night_selector);
                }
                if (mFontSizeAddBut != null) {
                    mFontSizeAddBut.setBackgroundResource(R.drawable.epub_menu_settings_font_size_night_selector);
                }
                if (mLineSpacingBut1 != null) {
                    mLineSpacingBut1.setBackgroundResource(R.drawable.epub_menu_settings_left_bg_night);
                }
                if (mLineSpacingBut2 != null) {
                    mLineSpacingBut2.setBackgroundResource(R.drawable.epub_menu_settings_middle_bg_night);
                }

                if (mLineSpacingBut3 != null) {
                    mLineSpacingBut3.setBackgroundResource(R.drawable.epub_menu_settings_right_bg_night);
                }

                if (mAnimTurnBook != null) {
                    mAnimTurnBook.setBackgroundResource(R.drawable.epub_menu_settings_left_bg_night);
                }

                if (mAnimTurnLeftRight != null) {
                    mAnimTurnLeftRight.setBackgroundResource(R.drawable.epub_menu_settings_middle_bg_night);
                }

                if (mAnimTurnClose != null) {
                    mAnimTurnClose
                            .setBackgroundResource(R.drawable.epub_menu_settings_right_bg_night);
                }
            } else {
                // Opaque white, the day counterpart of the night background above.
                fontSettingView.setBackgroundColor(0xFFFFFFFF);
                if (mFontSizeImpBut != null) {
                    mFontSizeImpBut
                            .setBackgroundResource(R.drawable.epub_menu_settings_font_size_day_selector);
                }

                if (mFontSizeAddBut != null) {
                    mFontSizeAddBut
                            .setBackgroundResource(R.drawable.epub_menu_settings_font_size_day_selector);
                }

                if (mLineSpacingBut1 != null) {
                    mLineSpacingBut1
                            .setBackgroundResource(R.drawable.epub_menu_settings_left_bg_day);
                }

                if (mLineSpacingBut2 != null) {
                    mLineSpacingBut2
                            .setBackgroundResource(R.drawable.epub_menu_settings_middle_bg_day);
                }

                if (mLineSpacingBut3 != null) {
                    mLineSpacingBut3
                            .setBackgroundResource(R.drawable.epub_menu_settings_right_bg_day);
                }

                if (mAnimTurnBook != null) {
                    mAnimTurnBook
                            .setBackgroundResource(R.drawable.epub_menu_settings_left_bg_day);
                }

                if (mAnimTurnLeftRight != null) {
                    mAnimTurnLeftRight
                            .setBackgroundResource(R.drawable.epub_menu_settings_middle_bg_day);
                }

                if (mAnimTurnClose != null) {
                    mAnimTurnClose
                            .setBackgroundResource(R.drawable.epub_menu_settings_right_bg_day);
                }

            }
        }
    }

    /**
     * 设置翻页模式
     */
    private void setPageTurnMode() {
        // Each tag is the page-turn value saved in preferences: 0 for the book style, 1 for slide
        // and 3 for none.
        final TextView btnPageTurnBook = (TextView) fontSettingView
                .findViewById(R.id.btn_page_turn_book);
        btnPageTurnBook.setTag(0);
        final TextView btnPageTurnSlide = (TextView) fontSettingView
                .findViewById(R.id.btn_page_turn_slide);
        btnPageTurnSlide.setTag(1);
        final TextView btnPageTurnNone = (TextView) fontSettingView
                .findViewById(R.id.btn_page_turn_none);
        btnPageTurnNone.setTag(3);

        final List<TextView> mTextViews = new ArrayList<>();
        mTextViews.add(btnPageTurnBook);
        mTextViews.add(btnPageTurnSlide);
        mTextViews.add(btnPageTurnNone);

        // Deselects all three buttons, saves the tapped button's tag, tells the host with force
        // set to false, and then selects the tapped button.
        OnClickListener onClickListener = view -> {
            for (TextView tv : mTextViews) {
                tv.setSelected(false);
            }
            mAnimType = (Integer) view.getTag();
            PreferencesUtil.getInstance(mActivity).setAnimType(mAnimType);
            mActionCallback.onAnimTypeChange(false);
            view.setSelected(true);
        };
        for (TextView tv : mTextViews) {
            tv.setOnClickListener(onClickListener);
            tv.setSelected(false);
        }

        //初始化
        int animType = PreferencesUtil.getInstance(mActivity).getAnimType();
        // Selects the button matching the saved value. A value other than 0, 1 or 3 leaves all
        // three unselected.
        switch (animType) {
            case 0:
                mTextViews.get(0).setSelected(true);
                break;
            case 1:
                mTextViews.get(1)
                        .setSelected(true);
                break;
            case 3:
                mTextViews.get(2).setSelected(true);
                break;
            default:
                break;
        }

    }

    /**
     * Acts only when the system-brightness preference is on: it saves false and unchecks the given
     * box if there is one.
     */
    private void turnOffSystemBrightness(CheckBox checkBox) {
        PreferencesUtil pref = PreferencesUtil.getInstance(this.getContext());
        if (pref.getUseSystemBrightness()) {// 若使用系统亮度则更改亮度时设置为false
            pref.setUseSystemBrightness(false);
            if (checkBox != null) {
                checkBox.setChecked(false);
            }
        }
    }

    private void openColorSelectorDialog() {
    }

    /**
     * 下载Epub类型文件
     */
    private void downloadEPub(final Context context, int assertType,
                              final long book_id) {
        // Downloads only on Wi-Fi or when SPUtil allows downloading. Otherwise a toast says either
        // that mobile-data downloads are disabled or that there is no network.
        if (NetworkUtil.isWiFi(context) || SPUtil.getEnableDownload()) {
            // The queue entry and its cancel sign are both keyed by the book id. Each listener
            // event writes a status to the database record and then relabels the menu's download
            // entry.
            DownloadManger.getDownloadQueueInstance().add(book_id,
                    new EPubDownloadRequest(context, assertType, book_id).setCancelSign(book_id),
                    new DownloadListener() {

                        @Override
                        public void onStart(long downloadId, boolean isResume,
                                            long rangeInfoBytes,
                                            Headers responseHeaders, long allCount) {
                            updateDownStatus(book_id, 0);// 0 排队中
                            updateMenuDownloadState(0);

                        }

                        @Override
                        public void onProgress(long downloadId, int progress,
                                               long currentCount, long allCount) {
                            // Runs on every progress event, so the record is written again with
                            // status 1 each time.
                            updateDownStatus(book_id, 1);// 1 正在下载
                            updateMenuDownloadState(1);
                        }

                        @Override
                        public void onFinish(long downloadId, String filePath) {
                            updateDownStatus(book_id, 2);// 2 下载完成
                            ToastUtil.showToast(mActivity, "下载完成");
                            updateMenuDownloadState(2);

                        }

                        @Override
                        public void onDownloadError(long downloadId, Exception e) {
                            updateDownStatus(book_id, 4);// 4 下载失败
                            updateMenuDownloadState(4);

                        }

                        @Override
                        public void onCancel(long downloadId) {
                            updateDownStatus(book_id, 3);// 3 下载暂停
                            updateMenuDownloadState(3);

                        }
                    });
        } else {
            if (NetworkUtil.isMobile(context)) {
                ToastUtil
                        .showToast(
                                context,
                                context.getResources()
                                        .getString(
                                                R.string.rs_aos_string_disable_download));
            } else {
                ToastUtil.showToast(context,
                        context.getResources().getString(
                                R.string.rs_aos_rs_aos_string_no_net));
            }
        }

    }

    /**
     * Updates the record when one exists for this book. Otherwise it creates one with the book id
     * and chapter id 0 (the key it is looked up by) and resource type 1, using the current book's
     * cover, name and category.
     */
    private void updateDownStatus(long book_id, int downStatus) {
        // Chapter id 0 is the same key used by getMenuDownloadState and the download menu case, so
        // all three read and write one record.
        DownloadEty ety = DownloadDao.getDownloadEty(book_id, 0);
        if (ety != null) {
            // 已有数据则更新状态
            DownloadDao.updateStatus(book_id, 0, downStatus);
        } else {
            // 无数据则新建并保存到数据库
            ety = new DownloadEty(BaseAction.getSiteId(),
                    BaseAction.getUserId(), book_id, 0, downStatus);
            ety.setCoverUrl(mBook.logoUrl);
            ety.setResName(mBook.name);
            ety.setCategoryType(mBook.assertType);
            ety.setResType(1);
            ety.save();
        }

    }

    /**
     * 菜单事件处理回调接口
     */
    public interface IActionCallback {
        /**
         * Compared with READ_STYLE_NIGHT when the menu is built, when the settings dialog is
         * styled and when a settings panel is recolored.
         */
        int getReaderStyleId();

        /**
         * Total page count, read each time the seek bar is rebuilt. The seek bar's maximum is this
         * value minus one.
         */
        int getPageNums();

        /**
         * One-based current page, converted to zero-based seek progress.
         */
        int getCurPage();

        void onShowReaderCatalog();

        /**
         * Receives a one-based page number, sent when the seek thumb is released.
         */
        void onGotoPage(int pageNo);

        /**
         * Receives the pixel size FontUtil returns for the new step.
         */
        void onSetFontSize(int fontSize);

        boolean onSetFontTypeface(FontDB.FontRecord record); // 切换字体

        void onLineSpacingChange();

        void onChangeReadStyle();

        /**
         * This menu always passes false after a page-turn change.
         */
        void onAnimTypeChange(boolean force);

        boolean isHasNetWork();

        /**
         * true moves to the next chapter, false to the previous one.
         */
        void onGoToChapterAction(boolean isNext);

        void setUserScreenOffTime(int id);

        void onChangeAutoState(boolean auState);

        boolean isAutoStart();

        /**
         * Should return the new style. updateLightState treats 1 as night when swapping the
         * day/night entry.
         */
        int onChangeDayNightStyle();

        void onGotoShare(); //分享

        void onGotoGift(); //打赏

        void onGotoComment();

        void onStartSoundRead(); // 听书

        boolean isNetAvailable();

        boolean canAddUserBookmark();

        boolean isHadUpdateTip();

        void setHadUpdateTip(boolean tip);

        /**
         * Called by the book-info button before the menu closes.
         */
        void onBackPress();

        boolean hasPreChapter();

        boolean hasNextChapter();

        /**
         * The bookmark button calls this when the cached flag says there is no bookmark, and
         * onDeleteUserBookmark when there is one.
         */
        void onSaveUserBookmark();

        void onDeleteUserBookmark();

        void clickShare();

    }

}
