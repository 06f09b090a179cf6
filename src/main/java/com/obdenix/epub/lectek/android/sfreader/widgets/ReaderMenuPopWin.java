/*
 * Shows the in-reader menu as a full-screen popup: a header bar with book info, bookmark and share
 * buttons, and a bottom bar with a page seek bar, previous/next chapter buttons and a grid of tabs
 * (catalog, day/night toggle, settings). onCreateContentView builds the views, onPreShow refreshes
 * them from the host, and showAtLocation slides both bars in. The settings tab opens a separate
 * dialog for brightness, font size, line spacing, background style and page-turn mode. Settings
 * are written through the preference helpers, and every reading action is handed to the host
 * through IActionCallback, which must be non-null because most handlers call it unchecked.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.obdenix.epub.lectek.android.sfreader.model.Book;
import com.obdenix.epub.lectek.android.sfreader.model.MenuItem;
import com.obdenix.epub.lectek.android.sfreader.model.ReadStyleItem;
import com.obdenix.epub.lectek.android.sfreader.ui.BookReaderActivity;
import com.obdenix.epub.lectek.android.sfreader.util.CommonUtil;
import com.obdenix.epub.lectek.android.sfreader.util.FontUtil;
import com.obdenix.epub.lectek.android.sfreader.util.PreferencesUtil;
import com.obdenix.epub.lectek.android.sfreader.util.ReadStyleUtil;
import com.obdenix.epub.lectek.android.sfreader.util.ToastUtil;
import com.obdenix.epub.lectek.android.widget.BasePopupWindow;
import com.obdenix.epub.lectek.android.widget.CheckedGridView;
import com.obdenix.epub.tyread.sfreader.font.FontDB;
import com.obdenix.epub.tyread.sfreader.utils.UIEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReaderMenuPopWin extends BasePopupWindow {

	/**
	 * Step applied by the font size plus and minus buttons to mCurrentFontProgress, which those
	 * buttons keep within 0..10.
	 */
	private static final int FONT_INCREASE_UNIT = 1;
	private static final int MAX_MENU_SIZE = 5;

	/**
	 * Screen timeouts in milliseconds: 15 minutes is 900,000, 5 minutes is 300,000, and the
	 * "always" value is 900,000,000, which still fits in an int.
	 */
	private static final int SCREEN_TIMEOUT_15 = 15 * 60 * 1000;
	private static final int SCREEN_TIMEOUT_5 = 5 * 60 * 1000;
	private static final int SCREEN_TIMEOUT_ALWAYS = 15 * 60 * 1000 * 1000;

	/**
	 * Font size step currently shown in the settings dialog, read from FontUtil when the dialog
	 * opens and clamped to 0..10 by the plus and minus handlers.
	 */
	private int mCurrentFontProgress;
	/**
	 * Raw page count from the host, unlike the seek bar max, which is one less; the progress label
	 * divides by this value.
	 */
	private int mTotalPageNums;
	private ImageView ivBookmark;
	private ImageView ivShare;
	/**
	 * Last bookmark state passed to validateBookmarkState; it decides whether a bookmark click
	 * deletes or saves.
	 */
	private boolean mHasBookmark;

	private boolean mIsLocal = false;
	private boolean mAnimAutoIsOpen = false;

	/**
	 * Page-turn mode tag chosen last in the settings dialog: 0, 1 or 3.
	 */
	private int mAnimType;

	private Dialog mWaittingDialog;

	private Book mBook;
	private IActionCallback mActionCallback;

	private Activity mActivity;
	private Handler mHandler;

	private View titleDivider;

	private CheckedGridView mGridView;
	private MenuItemAdapter mMenuAdapter;
	private ArrayList<MenuItem> mMenuItems;

	View mParent;
	View contentView;

	private View mHeaderbar;
	private View mBotttombar;

	// 新的进度条跳转相关
	private SeekBar mJumpSeekBar;
	private TextView mJumpPageProgress;
	private TextView mJumpPreBut;
	private TextView mJumpNextBut;
	private ProgressTextView progressTextView;
	View fontSettingView;

	private Dialog mDeleteBookDialog;

	/**
	 * Line spacing button that is currently selected; the spacing click handler deselects it and
	 * moves the selection to the clicked button.
	 */
	private View mOldLineSpacingBut;

	private FontListAdapter mFontListAdapter;
	private FontDB.FontRecord mFontRecordToDownload;

	private ImageView mSoundBtn;
	private ImageView mBookInfoBtn;

	private View bottomDivider;

	/**
	 * Sizes the popup to match its parent in both directions. The handler is bound to the main
	 * looper, and the callback and book are stored for later use by onCreateContentView.
	 */
	public ReaderMenuPopWin(View parent, Activity activity, Book book, IActionCallback callback, boolean isLocal) {
		super(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mParent = parent;
		mActivity = activity;
		mHandler = new Handler(Looper.getMainLooper());
		mBook = book;
		mActionCallback = callback;
		mIsLocal = isLocal;
	}

	@Override
	public void showAtLocation() {
		super.showAtLocation();
		showAnimation();
	}

	/**
	 * Slides the header down from one of its own heights above its final place, and the bottom bar
	 * up from two of its own heights below, each over 300 ms. Each listener clears its animation
	 * when it ends; the bars are null until the content view has been built.
	 */
	public void showAnimation() {
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (float) 0,
				Animation.RELATIVE_TO_SELF, (float) 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF,
				(float) 0);
		anim.setDuration(300);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (mHeaderbar != null) {
					mHeaderbar.clearAnimation();
				}
			}
		});
		if (mHeaderbar != null) {
			mHeaderbar.startAnimation(anim);
		}

		TranslateAnimation anim2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (float) 0,
				Animation.RELATIVE_TO_SELF, (float) 0, Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF,
				(float) 0);
		anim2.setDuration(300);
		anim2.setAnimationListener(new Animation.AnimationListener() {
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
			mBotttombar.startAnimation(anim2);
		}
	}

	/**
	 * Restyles the header, the bottom bar and the seek bar thumb for night or day. In night mode
	 * the dividers are hidden and both bars use the night background; in day mode they turn white
	 * and the dividers show. The menu adapter is then refreshed so its items redraw.
	 */
	private void resetRes() {
		boolean useNightStyle = ReadStyleUtil.getStyle(getContext()) == ReadStyleUtil.READ_STYLE_NIGHT ? true : false;
		if (useNightStyle) {
			int topMenuBg = getResources().getColor(R.color.rs_aos_reading_night_bg);
			if (mHeaderbar != null) {
				mHeaderbar.setBackgroundColor(topMenuBg);
			}
			if (titleDivider != null) {
				titleDivider.setVisibility(View.GONE);
			}
			if (bottomDivider != null) {
				bottomDivider.setVisibility(View.GONE);
			}
			if (mBotttombar != null) {
				mBotttombar.setBackgroundColor(topMenuBg);
			}

			if (mJumpSeekBar != null) {
				mJumpSeekBar.setThumb(getResources().getDrawable(R.drawable.epub_progress_seek_thumb_night_selector));
				mJumpSeekBar.setPadding(0, 0, 0, 0);
				mJumpSeekBar.setThumbOffset(0);
			}
		} else {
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
				mJumpSeekBar.setThumb(getResources().getDrawable(R.drawable.epub_progress_seek_thumb_day_selector));
				mJumpSeekBar.setPadding(0, 0, 0, 0);
				mJumpSeekBar.setThumbOffset(0);
			}

		}
		if (mMenuAdapter != null) {
			mMenuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected View onCreateContentView() {
		// Builds the popup content. showJumpPageView depends on contentView, so this inflate must
		// come first.
		contentView = getLayoutInflater().inflate(R.layout.epub_reader_menu, null);

		View view = contentView.findViewById(R.id.transparent_view);
		// The transparent area around the bars closes the menu when tapped.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ReaderMenuPopWin.this.dismiss();
			}
		});


		// 听书
		mSoundBtn = (ImageView) contentView.findViewById(R.id.menu_sound_read_btn);
		mSoundBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 书籍信息
		mBookInfoBtn = (ImageView) contentView.findViewById(R.id.menu_bookinfo_btn);
		// Asks the host to go back, then closes the menu.
		mBookInfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mActionCallback != null) {
					mActionCallback.onBackPress();
				}
				dismiss();
			}
		});

		ivBookmark = (ImageView) contentView.findViewById(R.id.iv_epub_bookmark);
		// Chooses delete or save from mHasBookmark. The icon changes only when the host calls
		// validateBookmarkState again.
		ivBookmark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasUserBookmark()) {//点击删除书签
					mActionCallback.onDeleteUserBookmark();
				} else {
					mActionCallback.onSaveUserBookmark();
				}
			}
		});

		ivShare = (ImageView) contentView.findViewById(R.id.iv_epub_share);
		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mActionCallback.clickShare();
			}
		});
		mHeaderbar = contentView.findViewById(R.id.menu_header_layout);
		mHeaderbar.setVisibility(View.VISIBLE);
		titleDivider = mHeaderbar.findViewById(R.id.epub_title_divider);

		mBotttombar = contentView.findViewById(R.id.epub_bottom_menu);
		bottomDivider = mBotttombar.findViewById(R.id.epub_menu_divider);
		showJumpPageView();

		// Builds the tab list with ids 3 (catalog), 12 (day/night toggle) and 4 (settings).
		// updateLightState depends on the toggle staying at index 1. When the reader is not in
		// night style the toggle starts with the sun icon and the day title.
		mMenuItems = new ArrayList<MenuItem>();
		mMenuItems.add(new MenuItem(3, R.mipmap.epub_tab_catalog, getString(R.string.rs_aos_reader_menu_title_catalog), 102));
		if (mActionCallback.getReaderStyleId() != ReadStyleUtil.READ_STYLE_NIGHT) {
			mMenuItems.add(new MenuItem(12, R.mipmap.epub_tab_sun, getString(R.string.rs_aos_reader_menu_title_day), 102));
		} else {
			mMenuItems.add(new MenuItem(12, R.mipmap.epub_tab_moon, getString(R.string.rs_aos_reader_menu_title_night), 102));
		}
		mMenuItems.add(new MenuItem(4, R.mipmap.epub_tab_setting, "设置", 102));

		resetRes();
		// The listen button stays visible only for book types "1" and "4"; mBook must be non-null
		// here.
		if (!"1".equals(mBook.type) && !"4".equals(mBook.type)) {
			mSoundBtn.setVisibility(View.GONE);
		}

		mMenuAdapter = new MenuItemAdapter(getContext(), mMenuItems);
		if (mActionCallback.getReaderStyleId() == ReadStyleUtil.READ_STYLE_NIGHT) {
			mMenuAdapter.setNightMode(true);
		} else {
			mMenuAdapter.setNightMode(false);
		}
		mGridView = (CheckedGridView) contentView.findViewById(R.id.reader_menu_gv);

		mGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		mGridView.setAdapter(mMenuAdapter);
		// One column per tab, so the three tabs fill a single row.
		mGridView.setNumColumns(mMenuAdapter.getCount());
		mGridView.setOnItemCheckedStateChangeListener(new CheckedGridView.OnItemCheckedStateChangeListener() {
			@Override
			public void onItemCheckedStateChange(AdapterView<?> parent, int position, boolean checked) {
			}

			@Override
			public boolean onPreItemCheckedStateChange(AdapterView<?> parent, int position, boolean checked) {
				MenuItem item = (MenuItem) parent.getItemAtPosition(position);
				if (checked) {
					return handlerMenuItemAction(item);
				}
				return false;
			}
		});
		return contentView;
	}

	/**
	 * Refreshes the popup from current state before it shows: the toggle tab follows the saved
	 * style, the bookmark icon follows the last known flag, and the auto flag is read again from
	 * the host.
	 */
	public void updateState() {
		updateLightState(ReadStyleUtil.getStyle(getContext()));
		validateBookmarkState(mHasBookmark);

		mAnimAutoIsOpen = mActionCallback.isAutoStart();

	}

	/**
	 * Replaces the toggle tab at index 1. In a non-night style it puts in the moon icon with the
	 * night title, and in night style the sun icon with the day title. It does nothing until
	 * onCreateContentView has filled mMenuItems, and that method also creates mMenuAdapter, which
	 * is then notified.
	 */
	public void updateLightState(int style) {
		if (mMenuItems != null && mMenuItems.size() > 0) {
			// remove old
			mMenuItems.remove(1);
			// add new
			if (style != ReadStyleUtil.READ_STYLE_NIGHT) {
				mMenuItems.add(1, new MenuItem(12, R.mipmap.epub_tab_moon, getString(R.string.rs_aos_reader_menu_title_night),
						102));
			} else {
				mMenuItems.add(1, new MenuItem(12, R.mipmap.epub_tab_sun, getString(R.string.rs_aos_reader_menu_title_day),
						102));
			}
			mMenuAdapter.notifyDataSetChanged();
		}
	}

	private void showPageNum(int page, int total) {
	}

	/**
	 * Turns a 1-based page into 0-based seek progress: page 5 becomes progress 4, and 0 stays 0.
	 */
	public void setJumpSeekBarProgress(int progress) {
		progress = progress > 0 ? progress - 1 : progress;
		if (this.mJumpSeekBar != null) {
			this.mJumpSeekBar.setProgress(progress);
		}
	}

	/**
	 * Reads the page count and current page from the host and maps them onto the 0-based seek bar.
	 * With 200 pages the max is 199, and current page 37 becomes progress 36. Tapping the chapter
	 * buttons goes to the previous or next chapter through the host.
	 */
	private void showJumpPageView() {
		int pageNums = mActionCallback.getPageNums();
		int curPage = mActionCallback.getCurPage();
		mTotalPageNums = pageNums;
		pageNums = pageNums >= 1 ? pageNums - 1 : pageNums;
		progressTextView = (ProgressTextView) contentView.findViewById(R.id.ptv_seek_progress);
		progressTextView.setMaxProgress(pageNums);

		mJumpSeekBar = (SeekBar) contentView.findViewById(R.id.jump_page_seek);
		mJumpSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// Dragging moves the view only when the touch is released; the page sent is progress +
			// 1.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int page = seekBar.getProgress() + 1;
				showPageNum(page, mTotalPageNums);
				mActionCallback.onGotoPage(page);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Only updates the label while dragging. With progress 36 of 200 pages the page is 37
			// and 37*100/200 gives "18%" by integer division; with zero pages it shows "100%".
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int page = progress + 1;
				showPageNum(page, mTotalPageNums);

				if (mTotalPageNums > 0) {
					progressTextView.setProgress(progress, (int) (page * 100 / mTotalPageNums) + "%");
				} else {
					progressTextView.setProgress(progress, 100 + "%");
				}
			}
		});
		mJumpPreBut = (TextView) contentView.findViewById(R.id.jump_pre_but);
		mJumpNextBut = (TextView) contentView.findViewById(R.id.jump_next_but);
		mJumpPageProgress = (TextView) contentView.findViewById(R.id.menu_page_text);

		mJumpPreBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActionCallback.onGoToChapterAction(false);
			}
		});
		mJumpNextBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActionCallback.onGoToChapterAction(true);
			}
		});

		// The listener is installed above, so setting the progress here also refreshes the
		// percentage label.
		mJumpSeekBar.setMax(pageNums);
		showPageNum(curPage, mTotalPageNums);
		curPage = curPage > 0 ? curPage - 1 : curPage;
		mJumpSeekBar.setProgress(curPage);

		resetRes();

	}

	/**
	 * Dismisses and forgets the waiting dialog, but not while the activity is finishing.
	 */
	private void dismissWaittingDialog() {
		if (mWaittingDialog != null && !mActivity.isFinishing()) {
			mWaittingDialog.dismiss();
			mWaittingDialog = null;
		}
	}

	/**
	 * Creates at most one waiting dialog at a time, because a non-null mWaittingDialog blocks a
	 * second one; nothing is shown while the activity is finishing.
	 */
	private void showWaittingDialog() {
		if (mWaittingDialog == null && !mActivity.isFinishing()) {
			mWaittingDialog = CommonUtil.getWaitingDialog(mActivity);
			mWaittingDialog.show();
		}
	}

	/**
	 * Turns a 0..100 value into a window brightness fraction with a floor of 0.17: 60 gives 0.6,
	 * and 10 gives 0.1, which is raised to 0.17.
	 */
	private void setScreenBrightness(int prec) {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.screenBrightness = prec * 1f / 100;
		if (lp.screenBrightness < 0.17) {
			lp.screenBrightness = 0.17f;
		}
		mActivity.getWindow().setAttributes(lp);
	}

	/**
	 * A window brightness of -1 removes the override, so the window follows the system brightness
	 * again.
	 */
	private void turnOffScreenBrightness() {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.screenBrightness = -1;
		mActivity.getWindow().setAttributes(lp);
	}

	/**
	 * Toggles between night and the remembered day style; a stored style of -1 means none, so
	 * yellow is used. From green it saves night and records green as the user style. From night
	 * with green remembered it saves green and then records yellow. If the save fails, the current
	 * style is returned unchanged and the host is not notified.
	 */
	protected int switchReaderStyle() {
		int style = ReadStyleUtil.getStyle(getContext());
		int lastStyle = PreferencesUtil.getInstance(getContext()).getUserReadStyle();
		int newStyle;
		if (style == ReadStyleUtil.READ_STYLE_NIGHT) {
			newStyle = lastStyle != -1 ? lastStyle : ReadStyleUtil.READ_STYLE_YELLOW;
		} else {
			newStyle = ReadStyleUtil.READ_STYLE_NIGHT;
		}
		if (ReadStyleUtil.saveStyle(getContext(), newStyle)) {
			mActionCallback.onChangeReadStyle();
			if (style != ReadStyleUtil.READ_STYLE_NIGHT) {
				if (lastStyle != style) {
					PreferencesUtil.getInstance(getContext()).setUserReadStyle(style);
				}
			} else {
				PreferencesUtil.getInstance(getContext()).setUserReadStyle(ReadStyleUtil.READ_STYLE_YELLOW);
			}
		} else {
			newStyle = style;
		}
		return newStyle;
	}

	@Override
	protected void onPreShow() {
		updateState();
		mGridView.clearChoices();
		showJumpPageView();
		super.onPreShow();
	}

	@Override
	protected void onDismiss() {
		super.onDismiss();
		if (mActivity instanceof BookReaderActivity) {
			((BookReaderActivity) mActivity).hideNavigationBar();
		}
	}

	/**
	 * Contract the host implements. The popup reads page, style and bookmark data through it and
	 * sends every reading action through it.
	 */
	public static interface IActionCallback {

		boolean isNetAvailable();

		boolean canAddUserBookmark();

		void onShowReaderCatalog();

		void onChangeReadStyle();

		void onChangeAutoState(boolean isStart);

		void onSaveUserBookmark();

		void onDeleteUserBookmark();

		void onStartSoundRead();

		void onGotoShare();

		void onGotoGift();

		void onGotoComment();

		void onGoToChapterAction(boolean isNextAction);

		void onGotoPage(int pageIdx);

		int getPageNums();

		int getCurPage();

		int onChangeDayNightStyle();

		boolean isHasNetWork();

		/**
		 * 退出书籍详情页面
		 */
		void onBackPress();

		void onSetFontSize(int size);

		void onLineSpacingChange();

		boolean onSetFontTypeface(FontDB.FontRecord record);

		boolean isHadUpdateTip();

		boolean isAutoStart();

		int getReaderStyleId();

		void setHadUpdateTip(boolean is);

		void setUserScreenOffTime(int milliseconds);

		boolean hasPreChapter();

		boolean hasNextChapter();

		void clickShare();

		void onAnimTypeChange(boolean isInit);

	}

	/**
	 * Stores the flag even when the icon is not yet built, so the next updateState applies it. The
	 * delete icon is shown when a bookmark exists.
	 */
	public void validateBookmarkState(boolean hasNewGoddUserBookmark) {
		mHasBookmark = hasNewGoddUserBookmark;
		if (ivBookmark != null) {
			if (!hasNewGoddUserBookmark) {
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
	protected boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
			dismiss();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (mActivity.isFinishing()) {
			return;
		}
		super.showAtLocation(parent, gravity, x, y);
	}

	// 菜单项的TAB处理相关
	private boolean handlerMenuItemAction(MenuItem item) {
		// Hides any toast, then runs the tab action. Ids 3 and 16 open the catalog and close the
		// menu. Ids 6, 7 and 8 go to gift, comment and share. Id 12 toggles day/night through the
		// host and restyles the menu. These return true. Id 4 opens settings, closes the menu and
		// returns false. A null item or any other id also returns false.
		if (item != null) {
			ToastUtil.dismissToast();
			switch (item.id) {
			case 3:
			case 16:
				mActionCallback.onShowReaderCatalog();
				this.dismiss();
				return true;

			case 6:
				mActionCallback.onGotoGift();
				return true;

			case 7:
				mActionCallback.onGotoComment();
				return true;

			case 8:
				mActionCallback.onGotoShare();
				return true;

			case 4:
				showSettingsDialog();
				this.dismiss();
				return false;

			case 12:
				int style = mActionCallback.onChangeDayNightStyle();
				this.updateLightState(style);
				resetRes();
				return true;

			}
		}

		return false;
	}

	/**
	 * Sets the night background only in night style; in day style the layout's own background
	 * stays.
	 */
	private void setBrightnessDialogStyle(View brightnessView) {
		if (brightnessView != null) {
			if (mActionCallback.getReaderStyleId() == ReadStyleUtil.READ_STYLE_NIGHT) {
				int bgId = R.color.rs_aos_reading_night_bg;
				brightnessView.setBackgroundColor(getResources().getColor(bgId));
			}
		}
	}

	/**
	 * Builds a new settings dialog on each call, wires its controls from the saved preferences,
	 * styles it for the current mode and shows it unless the activity is finishing.
	 */
	private void showSettingsDialog() {
		final AlertDialog ad = new AlertDialog(mActivity, R.style.EPubReaderSettingsDialogStyle);
		ad.setButtonVisible(false);
		fontSettingView = getLayoutInflater().inflate(R.layout.epub_reader_menu_settings, null);
		ad.setContentLayout(fontSettingView);

		final CheckBox mBrightnessSystem = (CheckBox) fontSettingView.findViewById(R.id.system_brightness);
		SeekBar mBrightnessSeek = (SeekBar) fontSettingView.findViewById(R.id.brightness_seek);
		float prec = mActivity.getWindow().getAttributes().screenBrightness;

		// A negative window brightness means the system value is in use, so the bar starts at 50.
		// Values up to the 0.17 floor show 0, and 0.6 shows 60.
		if (prec < 0) {
			mBrightnessSeek.setProgress(50);
		} else if (prec <= 0.17f) {
			mBrightnessSeek.setProgress(0);
		} else {
			mBrightnessSeek.setProgress((int) (prec * 100));
		}
		mBrightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
				// Only user drags apply and save the brightness, and they also switch off system
				// brightness; programmatic progress changes are ignored.
				if (arg2) {
					setScreenBrightness(arg1);
					PreferencesUtil.getInstance(getContext()).setReadLight(arg1);
					turnOffSystemBrightness(mBrightnessSystem);
				}
			}
		});
		if (PreferencesUtil.getInstance(getContext()).getUseSystemBrightness()) {
			mBrightnessSystem.setChecked(true);
		}
		mBrightnessSystem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles from the stored preference, not from the box's checked state. If system
				// brightness was on, it is turned off and the saved reading brightness is applied
				// again; otherwise the window override is cleared and the preference is set to
				// true.
				if (PreferencesUtil.getInstance(getContext()).getUseSystemBrightness()) {
					turnOffSystemBrightness(mBrightnessSystem);
					setScreenBrightness(PreferencesUtil.getInstance(getContext()).getReadLight());
				} else {
					turnOffScreenBrightness();
					mBrightnessSystem.setChecked(true);
					PreferencesUtil.getInstance(getContext()).setUseSystemBrightness(true);
				}
			}
		});
		setBrightnessDialogStyle(fontSettingView);
		// 字体大小
		final TextView font_cut = (TextView) fontSettingView.findViewById(R.id.menu_settings_font_size_cut_but);
		final TextView font_add = (TextView) fontSettingView.findViewById(R.id.menu_settings_font_size_add_but);

		font_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Raises the step by one, stopping at 10 and disabling the button there; from 9 it
				// goes to 10 and disables. FontUtil saves the step and returns the size sent to
				// the host, and the minus button is enabled again.
				int lineSize = FONT_INCREASE_UNIT;
				int newProgress = mCurrentFontProgress + lineSize;
				if (newProgress > 10) {
					newProgress = 10;
				}

				if (newProgress == 10) {
					v.setEnabled(false);
				}
				mCurrentFontProgress = newProgress;
				int newFontSize = FontUtil.setFontSize(getContext(), mCurrentFontProgress);
				mActionCallback.onSetFontSize(newFontSize);
				if (!font_cut.isEnabled()) {
					font_cut.setEnabled(true);
				}
			}
		});
		font_cut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the plus button: lowers the step by one, stopping at 0 and disabling
				// the button there, then enables the plus button again.
				int lineSize = FONT_INCREASE_UNIT;
				int newProgress = mCurrentFontProgress - lineSize;
				if (newProgress < 0) {
					newProgress = 0;
				}

				if (newProgress == 0) {
					v.setEnabled(false);
				}
				mCurrentFontProgress = newProgress;
				int newFontSize = FontUtil.setFontSize(getContext(), mCurrentFontProgress);
				mActionCallback.onSetFontSize(newFontSize);
				if (!font_add.isEnabled()) {
					font_add.setEnabled(true);
				}

			}
		});

		ImageView line_spacing_but1 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_1);
		// Each spacing button carries the line-space value it saves as a Float tag: 1, 0.5 and 0.
		line_spacing_but1.setTag(1F);
		ImageView line_spacing_but2 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_2);
		line_spacing_but2.setTag(0.5F);
		ImageView line_spacing_but3 = (ImageView) fontSettingView.findViewById(R.id.menu_settings_line_spacing_but_3);
		line_spacing_but3.setTag(0F);
		View.OnClickListener lineSpacingButListerner = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking the selected button does nothing. This handler needs mOldLineSpacingBut
				// to be set by the block further down before any click.
				if (mOldLineSpacingBut.equals(v)) {
					return;
				}
				mOldLineSpacingBut.setSelected(false);
				mOldLineSpacingBut = v;
				mOldLineSpacingBut.setSelected(true);

				FontUtil.setReadLineSpaceType(getContext(), (Float) v.getTag());
				mActionCallback.onLineSpacingChange();
			}
		};
		line_spacing_but1.setOnClickListener(lineSpacingButListerner);
		line_spacing_but2.setOnClickListener(lineSpacingButListerner);
		line_spacing_but3.setOnClickListener(lineSpacingButListerner);

		GridView mBgGridView = (GridView) fontSettingView.findViewById(R.id.menu_settings_bg_gv);
		ArrayList<ReadStyleItem> items = new ArrayList<ReadStyleItem>();
		int currentStyle = ReadStyleUtil.getStyle(getContext());
		items.add(new ReadStyleItem(ReadStyleUtil.READ_STYLE_BROWN, R.drawable.epub_bg1, currentStyle == ReadStyleUtil.READ_STYLE_BROWN));
		items.add(new ReadStyleItem(ReadStyleUtil.READ_STYLE_DARK_GREEN, R.drawable.epub_bg2, currentStyle == ReadStyleUtil.READ_STYLE_DARK_GREEN));
		items.add(new ReadStyleItem(ReadStyleUtil.READ_STYLE_GREEN, R.drawable.epub_bg3, currentStyle == ReadStyleUtil.READ_STYLE_GREEN));
		items.add(new ReadStyleItem(ReadStyleUtil.READ_STYLE_YELLOW, R.drawable.epub_bg4, currentStyle == ReadStyleUtil.READ_STYLE_YELLOW));
		items.add(new ReadStyleItem(ReadStyleUtil.READ_STYLE_WHITE, R.drawable.epub_bg5, currentStyle == ReadStyleUtil.READ_STYLE_WHITE));
		items.add(new ReadStyleItem(ReadStyleUtil.READ_STYLE_NIGHT, R.drawable.epub_bg6, currentStyle == ReadStyleUtil.READ_STYLE_NIGHT));

		// 因为横向距离是子适应的，为了适应小屏幕的手机分辨率，这里会调换手机的间隙，宽度，列数等。尽量避免在屏幕上底部的内存布局出现过多的滚动
		int itemLength = items.size();
		int itemWidth = ScreenUtil.dip2px(30);
		int horizontalAvailableWidthScreen = ScreenUtil.screenWidth - ScreenUtil.dip2px(88);
		int intervalGap = (horizontalAvailableWidthScreen - itemWidth * itemLength) / (itemLength - 1);
		mBgGridView.setColumnWidth(itemWidth);
		mBgGridView.setHorizontalSpacing(intervalGap);
		mBgGridView.setStretchMode(GridView.NO_STRETCH);
		mBgGridView.setNumColumns(itemLength);

		final ReadStyleItemAdapter adapterItems = new ReadStyleItemAdapter(getContext(), items);
		mBgGridView.setAdapter(adapterItems);
		mBgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				ReadStyleItem item = (ReadStyleItem) adapter.getItemAtPosition(position);
				if (item != null) {
					// None of the six swatches added above uses the custom style id, so only the
					// else branch runs for them.
					if (item.id == ReadStyleUtil.READ_STYLE_CUSTOM) {
						openColorSelectorDialog();
						if (ad != null && ad.isShowing()) {
							ad.dismiss();
						}
					} else {
						// Marks the swatch, saves the style and notifies the host if the save
						// succeeds, then refreshes the toggle tab and the bars. The settings panel
						// is restyled here only when the style before the click was night.
						int targetStyle = item.id;
						adapterItems.setSeleted(position);
						int savedStyleId = ReadStyleUtil.getStyle(mActivity);

						if (ReadStyleUtil.saveStyle(getContext(), targetStyle)) {
							mActionCallback.onChangeReadStyle();
						}
						updateLightState(targetStyle);
						resetRes();
						if (savedStyleId == ReadStyleUtil.READ_STYLE_NIGHT) {
							resetSettingView(fontSettingView);
						}
					}
				}
			}
		});

		// Sets the initial enabled state of the font buttons from the saved step: 10 disables
		// plus, 0 disables minus, anything else enables both.
		mCurrentFontProgress = FontUtil.getFontSizeProgress(getContext());
		if (mCurrentFontProgress == 10) {
			font_add.setEnabled(false);
			font_cut.setEnabled(true);
		} else if (mCurrentFontProgress == 0) {
			font_add.setEnabled(true);
			font_cut.setEnabled(false);
		} else {
			font_add.setEnabled(true);
			font_cut.setEnabled(true);
		}

		float currentLineSpaceType = FontUtil.getReadLineSpaceType(getContext());
		line_spacing_but1.setEnabled(true);
		line_spacing_but2.setEnabled(true);
		line_spacing_but3.setEnabled(true);
		// 选中与按钮标签（保存的行距值）一致的按钮
		if (currentLineSpaceType == 1F) {
			mOldLineSpacingBut = line_spacing_but1;
		} else if (currentLineSpaceType == 0.5F) {
			mOldLineSpacingBut = line_spacing_but2;
		} else if (currentLineSpaceType == 0F) {
			mOldLineSpacingBut = line_spacing_but3;
		}
		if (mOldLineSpacingBut != null) {
			mOldLineSpacingBut.setSelected(true);
		}
		setPageTurnMode();

		resetSettingView(fontSettingView);
		if (!mActivity.isFinishing()) {
			ad.show();
		}
	}

	/**
	 * Restyles the settings panel and its segmented buttons for night or day. The mode comes from
	 * the host's style id rather than ReadStyleUtil, and a null view is ignored.
	 */
	private void resetSettingView(View brightnessView) {
		if (brightnessView == null) {
			return;
		}
		// 适配两个UI,一个日光模式，一个夜间模式，根据当前阅读样式判断模式，再根据模式改布局背景
		TextView font_cut = (TextView) brightnessView.findViewById(R.id.menu_settings_font_size_cut_but);
		TextView font_add = (TextView) brightnessView.findViewById(R.id.menu_settings_font_size_add_but);
		View line_spacing_but1 = brightnessView.findViewById(R.id.menu_settings_line_spacing_but_1);
		View line_spacing_but2 = brightnessView.findViewById(R.id.menu_settings_line_spacing_but_2);
		View line_spacing_but3 = brightnessView.findViewById(R.id.menu_settings_line_spacing_but_3);
		View pageTurnBook  = brightnessView.findViewById(R.id.btn_page_turn_book);
		View pageTurnSlide = brightnessView.findViewById(R.id.btn_page_turn_slide);
		View pageTurnNone  = brightnessView.findViewById(R.id.btn_page_turn_none);

		boolean useNightStyle = mActionCallback.getReaderStyleId() == ReadStyleUtil.READ_STYLE_NIGHT ? true : false;
		if (useNightStyle) {
			brightnessView.setBackgroundColor(getResources().getColor(R.color.rs_aos_reading_night_bg));
			if (font_cut != null) {
				font_cut.setBackgroundResource(R.drawable.epub_menu_settings_font_size_night_selector);
			}
			if (font_add != null) {
				font_add.setBackgroundResource(R.drawable.epub_menu_settings_font_size_night_selector);
			}
			if (line_spacing_but1 != null) {
				line_spacing_but1.setBackgroundResource(R.drawable.epub_menu_settings_left_bg_night);
			}
			if (line_spacing_but2 != null) {
				line_spacing_but2.setBackgroundResource(R.drawable.epub_menu_settings_middle_bg_night);
			}
			if (line_spacing_but3 != null) {
				line_spacing_but3.setBackgroundResource(R.drawable.epub_menu_settings_right_bg_night);
			}
			if (pageTurnBook != null) {
				pageTurnBook.setBackgroundResource(R.drawable.epub_menu_settings_left_bg_night);
			}
			if (pageTurnSlide != null) {
				pageTurnSlide.setBackgroundResource(R.drawable.epub_menu_settings_middle_bg_night);
			}
			if (pageTurnNone != null) {
				pageTurnNone.setBackgroundResource(R.drawable.epub_menu_settings_right_bg_night);
			}
		} else {
			brightnessView.setBackgroundColor(Color.WHITE);
			if (font_cut != null) {
				font_cut.setBackgroundResource(R.drawable.epub_menu_settings_font_size_day_selector);
			}
			if (font_add != null) {
				font_add.setBackgroundResource(R.drawable.epub_menu_settings_font_size_day_selector);
			}
			if (line_spacing_but1 != null) {
				line_spacing_but1.setBackgroundResource(R.drawable.epub_menu_settings_left_bg_day);
			}
			if (line_spacing_but2 != null) {
				line_spacing_but2.setBackgroundResource(R.drawable.epub_menu_settings_middle_bg_day);
			}
			if (line_spacing_but3 != null) {
				line_spacing_but3.setBackgroundResource(R.drawable.epub_menu_settings_right_bg_day);
			}
			if (pageTurnBook != null) {
				pageTurnBook.setBackgroundResource(R.drawable.epub_menu_settings_left_bg_day);
			}
			if (pageTurnSlide != null) {
				pageTurnSlide.setBackgroundResource(R.drawable.epub_menu_settings_middle_bg_day);
			}
			if (pageTurnNone != null) {
				pageTurnNone.setBackgroundResource(R.drawable.epub_menu_settings_right_bg_day);
			}
		}
	}

	/**
	 * Tags the three page-turn buttons with mode values 0, 1 and 3. A click deselects all three,
	 * saves the tag, notifies the host with false and selects the clicked button. The stored mode
	 * picks the initial selection, so 3 maps to the third button; any other stored value leaves
	 * none selected.
	 */
	private void setPageTurnMode() {
		final TextView pageTurnBook = (TextView) fontSettingView.findViewById(R.id.btn_page_turn_book);
		pageTurnBook.setTag(Integer.valueOf(0));
		final TextView pageTurnSlide = (TextView) fontSettingView.findViewById(R.id.btn_page_turn_slide);
		pageTurnSlide.setTag(Integer.valueOf(1));
		final TextView pageTurnNone = (TextView) fontSettingView.findViewById(R.id.btn_page_turn_none);
		pageTurnNone.setTag(Integer.valueOf(3));
		final List<TextView> pageTurnModeList = new ArrayList<TextView>();
		pageTurnModeList.add(pageTurnBook);
		pageTurnModeList.add(pageTurnSlide);
		pageTurnModeList.add(pageTurnNone);

		View.OnClickListener onPageTurnTypeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				for (TextView tv : pageTurnModeList) {
					tv.setSelected(false);
				}
				mAnimType = (Integer) view.getTag();
				PreferencesUtil.getInstance(mActivity).setAnimType(mAnimType);
				mActionCallback.onAnimTypeChange(false);
				view.setSelected(true);
			}
		};
		for (TextView tv : pageTurnModeList) {
			tv.setOnClickListener(onPageTurnTypeClickListener);
			tv.setSelected(false);
		}
		int animType = PreferencesUtil.getInstance(mActivity).getAnimType();
		switch (animType) {
			case 3:
				pageTurnModeList.get(2).setSelected(true);
				break;
			case 0:
				pageTurnModeList.get(0).setSelected(true);
				break;
			case 1:
				pageTurnModeList.get(1).setSelected(true);
				break;
		}
	}

	protected void setScreenBtnOn(List<Button> screenBtns, Button screenBtn) {
	}

	/**
	 * Changes the preference and the check box only when system brightness is currently on, so
	 * calling it on every drag step is harmless.
	 */
	private void turnOffSystemBrightness(CheckBox mBrightnessSystem) {
		PreferencesUtil pu = PreferencesUtil.getInstance(getContext());
		boolean useSystemBrightness = pu.getUseSystemBrightness();
		if (useSystemBrightness) {
			pu.setUseSystemBrightness(false);
			if (mBrightnessSystem != null) {
				mBrightnessSystem.setChecked(false);
			}
		}
	}

	private void openColorSelectorDialog() {
	}

	private void resetMoreConfigViews(View settingsView) {
	}

	private void showMoreSettingsDialog() {

	}

	/**
	 * Redraws the font list when the font download event arrives, if a font list adapter exists.
	 */
	public void onEventMainThread(UIEvent event) {
		if ("EVT_FONT_DOWNLOAD_INFO_CHANGE".equals(event.getEvent())) {
			if (mFontListAdapter != null) {
				mFontListAdapter.notifyDataSetChanged();
			}
		}
	}

	public void showDownloadFontConfirmDialog(final FontDB.FontRecord record) {
	}

	/**
	 * Holds the views of one font list row.
	 */
	public static class ViewHolder {
		TextView mBtn;
		TextView mName;
		TextView mSize;
		ImageView mPreview;
		ProgressBar mProgress;
		CheckBox mCheckBox;

	}

	/**
	 * Adapter over font records. It keeps only a weak reference to the popup, so it does not keep
	 * the popup alive.
	 */
	public static class FontListAdapter extends BaseAdapter {
		private List<FontDB.FontRecord> mList;
		private String mSizeFormat;
		private String mSystemDefaultStr;
		private boolean mIsNight;
		private WeakReference<ReaderMenuPopWin> mReaderMenuPopRef;

		public FontListAdapter(ReaderMenuPopWin cp, List<FontDB.FontRecord> list, String sizeFormat, String systemDefaultStr, boolean isNight) {
			mSizeFormat = sizeFormat;
			mSystemDefaultStr = systemDefaultStr;
			mIsNight = isNight;
			mReaderMenuPopRef = new WeakReference<ReaderMenuPopWin>(cp);
			updateList(list, isNight);
		}

		/**
		 * Adds a local "system default" record at position 0 of the list it is given, so the list
		 * must be mutable. Calling this again with the same list adds another default entry.
		 */
		public void updateList(List<FontDB.FontRecord> list, boolean isNight) {
			mIsNight = isNight;
			mList = list;
			FontDB.FontRecord defFnt = new FontDB.FontRecord();
			defFnt.name = mSystemDefaultStr;
			defFnt.state = FontDB.STATE_LOCAL;
			mList.add(0, defFnt);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int pos) {
			return mList.get(pos);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup arg2) {
			return convertView;

		}
	}
}
