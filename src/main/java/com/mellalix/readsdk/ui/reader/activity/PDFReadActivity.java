/*
 * Hosts a PDF reader: a DrawerLayout whose main area holds a PDFReaderFragment and whose start
 * drawer holds a PDFDrawerFragment, both built from the launching intent's extras in updateViews.
 * Its public methods open and close the drawer, jump pages or chapters, and pass chapter and
 * bookmark data on to the two fragments. It owns the bookmark list, filled and trimmed through
 * ResourceAction calls, and keeps a reference to the chapter list it is given. Methods that
 * forward to a fragment need updateViews to have run first. The window is put into immersive
 * fullscreen on create and again on restart.
 */
package com.mellalix.readsdk.ui.reader.activity;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.NoPlayBarBaseActivity;
import com.mellalix.readsdk.config.ConstantTools;
import com.mellalix.readsdk.dao.bean.BookmarkBean;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.http.callback.TextCallback;
import com.mellalix.readsdk.ui.reader.fragment.pdf.PDFDrawerFragment;
import com.mellalix.readsdk.ui.reader.fragment.pdf.PDFReaderFragment;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PDFReadActivity extends NoPlayBarBaseActivity {

	/**
	 * Static handle set in updateViews so other screens can call into the open reader; it is
	 * cleared in onDestroy.
	 */
	public static PDFReadActivity instance;
	private DrawerLayout layoutPdf;
	private PDFReaderFragment pdfReaderFragment;
	private PDFDrawerFragment pdfDrawerFragment;
	private long resId;
	public long chapterId;
	private int pageNum;
	private String resName;
	private String fromPage;
	private List<ChapterInfoEty> chapterList;
	private List<BookmarkBean> bookmarkList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the launching intent in a shared static so other code can read it; onDestroy
		// clears it again.
		ConstantTools.intent = getIntent();
		setFullScreen();
	}

	@Override
	protected int attachLayoutRes() {
		return R.layout.activity_pdf_read;
	}

	@Override
	protected void initViews() {
		layoutPdf = findViewById(R.id.dl_pdf);
	}

	@Override
	protected void updateViews() {
		instance = this;

		layoutPdf.setDrawerShadow(R.drawable.img_drawer_shadow, Gravity.START);
		//锁定侧边栏，禁止手势滑出
		layoutPdf.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		// Missing numeric extras fall back to 0 and missing string extras to null, and these
		// values go straight into both fragments.
		resId = getIntent().getLongExtra("resId", 0);
		resName = getIntent().getStringExtra("resName");
		chapterId = getIntent().getLongExtra("chapterId", 0);
		pageNum = getIntent().getIntExtra("pageNum", 0);
		fromPage = getIntent().getStringExtra("from_page");

		// The fragments are created before the bookmark query because its success callback calls
		// updateBookmarkIcon on the reader fragment.
		initFragment();
		qryBookmark();
	}

	//初始化fragment
	private void initFragment() {
		FragmentManager fm = this.getSupportFragmentManager();

		//阅读fragment
		FragmentTransaction mFragmentTransaction1 = fm.beginTransaction();
		pdfReaderFragment = PDFReaderFragment.newInstance(resId, resName, chapterId, pageNum, fromPage);
		// replace swaps out any fragment already in the container, so each container holds only
		// the newest reader.
		mFragmentTransaction1.replace(R.id.fl_reader, pdfReaderFragment);
		mFragmentTransaction1.commit();
		//侧滑目录
		FragmentTransaction mFragmentTransaction2 = fm.beginTransaction();
		pdfDrawerFragment = PDFDrawerFragment.newInstance(resId, resName, chapterId);
		mFragmentTransaction2.replace(R.id.fl_drawer, pdfDrawerFragment);
		mFragmentTransaction2.commit();
	}

	/**
	 * <p>是否打开侧边栏</p>
	 */
	private boolean isNavDrawerOpen() {
		// The null check lets back presses arrive safely before initViews has found the layout.
		return layoutPdf != null && layoutPdf.isDrawerOpen(Gravity.START);
	}

	/**
	 * <P>打开侧边栏</p>
	 */
	public void openNavDrawer(long chapterId) {
		// The drawer fragment gets the chapter id before the drawer opens.
		pdfDrawerFragment.setChapterId(chapterId);
		layoutPdf.openDrawer(Gravity.START);
	}

	/**
	 * <P>关闭侧边栏</p>
	 */
	public void closeNavDrawer() {
		if (layoutPdf != null) layoutPdf.closeDrawer(Gravity.START);
	}

	/**
	 * 改变阅读进度
	 */
	public void updateRead(long chapterId) {
		// Delegates to the reader fragment, so it needs updateViews to have run.
		pdfReaderFragment.skipChapter(chapterId);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and only leaves the screen when the drawer is already
		// shut.
		if (isNavDrawerOpen()) {
			closeNavDrawer();
		} else {
			super.onBackPressed();
		}
	}

	/***** 设置目录下的内容 ********/
	public List<ChapterInfoEty> getChapterList() {
		return chapterList;
	}

	public void setChapterList(List<ChapterInfoEty> chapterList) {
		// The list is kept by reference, not copied.
		this.chapterList = chapterList;

		//设置不免费的章节id
		if (SPUtil.getUserId() == 0 && chapterList != null && chapterList.size() > 0) {
			for (ChapterInfoEty ety : chapterList) {
				if (ety.getIsFree() == 2) {
					pdfReaderFragment.setNotFreeChapterId(ety.getChapterId());
					return;
				}
			}
		}
		pdfReaderFragment.setNotFreeChapterId(0);
	}

	//设置书签目录
	public List<BookmarkBean> getBookmarkList() {
		return bookmarkList;
	}

	public void setBookmarkList(List<BookmarkBean> bookmarkList) {
		// Copies into the activity's own list so getBookmarkList always returns the same instance;
		// null or empty input leaves it empty.
		this.bookmarkList.clear();
		if (bookmarkList != null && bookmarkList.size() > 0) {
			this.bookmarkList.addAll(bookmarkList);
		}
	}

	/**
	 * 查询书签目录
	 */
	public void qryBookmark() {
		ResourceAction.qryBookmarkList(this, resId, 1, new ObjectCallback<List<BookmarkBean>>() {
			@Override
			public void onSuccess(List<BookmarkBean> dataList) {
				setBookmarkList(dataList);
				updateBookmarkIcon();
			}

			// On error the bookmark list and icon stay as they were.
			@Override
			public void onError(int code, String msg) {

			}
		});
	}

	public void deleteBookmark(BookmarkBean bookmark) {
		ResourceAction.delBookmark(this, bookmark.getBookmarkId(), new TextCallback() {
			@Override
			protected void onSuccess(String data) {
				ToastUtil.showToast(PDFReadActivity.this, "书签删除成功");
				// The local list drops the bookmark only after the server confirms, and the drawer
				// and reader icon are then refreshed; on error only the message is shown.
				bookmarkList.remove(bookmark);
				pdfDrawerFragment.deleteBookmarkSuccess();
				updateBookmarkIcon();
			}

			@Override
			protected void onError(int code, String msg) {
				ToastUtil.showToast(PDFReadActivity.this, msg);
			}
		});
	}

	public void updateBookmarkIcon() {
		pdfReaderFragment.updateBookmarkIcon();
	}

	public void jumpToPage(int selectPage) {
		// The drawer closes first so the chosen page is visible once the reader jumps.
		closeNavDrawer();
		pdfReaderFragment.jumpToPage(selectPage);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent; the reader then clears the
		// not-free chapter and returns to the saved reading record.
		setIntent(intent);

		//重置不免费章节并跳转到阅读记录
		pdfReaderFragment.setNotFreeChapterId(0);
		pdfReaderFragment.jumpReadRecord();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The fullscreen flags are applied again when the activity comes back after being stopped.
		setFullScreen();
	}

	/**
	 * 设置全屏和 隐藏虚拟按键
	 */
	public void setFullScreen() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout flags lay content out as if the bars were absent so it does not shift, and
		// IMMERSIVE keeps the bars hidden until the user swipes from an edge.
		int uiOptions = SYSTEM_UI_FLAG_LAYOUT_STABLE
				| SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| SYSTEM_UI_FLAG_FULLSCREEN
				| SYSTEM_UI_FLAG_IMMERSIVE;
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ConstantTools.intent = null;
		// The static is cleared only if it still points here, so a newer reader that already
		// replaced it keeps its reference.
		if (instance == this) {
			instance = null;
		}
	}
}
