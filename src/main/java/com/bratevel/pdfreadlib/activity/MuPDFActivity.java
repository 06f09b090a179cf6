/*
 * Opens the PDF named by the intent's "path" extra on a worker thread, then continues on the main
 * thread to build three thumbnail loaders, the page view group and a bottom navigator. The
 * navigator is either a SlideView seekbar or a horizontal TwoWayView preview strip, chosen by
 * PDFReadLib.getNavType(). Page jumps go through myHandler OPENINDEX messages, which open the
 * page, reload the bookmark list and then sync the navigator and bookmark icon. Bookmarks are
 * stored per magId as single-page numbers and converted whenever the core shows two pages per
 * screen. On finish the page and percentage progress are saved, decodeFile may run, and the loader
 * caches are cleared off the main thread.
 */
package com.bratevel.pdfreadlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dooland.AndroidCode;
import com.artifex.mupdfdemo.LinkInfo;
import com.artifex.mupdfdemo.LinkInfoExternal;
import com.artifex.mupdfdemo.LinkInfoInternal;
import com.artifex.mupdfdemo.LinkInfoRemote;
import com.artifex.mupdfdemo.LinkInfoVisitor;
import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.PDFReadLib;
import com.bratevel.pdfreadlib.bean.BookmarkBean;
import com.bratevel.pdfreadlib.db.DBHanlderDao;
import com.bratevel.pdfreadlib.handler.mupdf.ILoadBitmap;
import com.bratevel.pdfreadlib.handler.mupdf.LoadPreviewBmp;
import com.bratevel.pdfreadlib.handler.mupdf.PDFPVPageBean;
import com.bratevel.pdfreadlib.interfaces.NavType;
import com.bratevel.common.threadpool.ThreadPoolExecutorUtil;
import com.bratevel.pdfreadlib.utils.CommonBaseUtil;
import com.bratevel.pdfreadlib.utils.PublicDialogUtil;
import com.bratevel.pdfreadlib.utils.ToastUtil;
import com.bratevel.pdfreadlib.view.mupdf.BookmarkView;
import com.bratevel.pdfreadlib.view.mupdf.OutlineActivityData;
import com.bratevel.pdfreadlib.view.mupdf.PDFPreferencesData;
import com.bratevel.pdfreadlib.view.mupdf.PDFPreviewPagerAdapter;
import com.bratevel.pdfreadlib.view.mupdf.PDFViewGroup;
import com.bratevel.pdfreadlib.view.mupdf.SlideView;
import com.bratevel.pdfreadlib.view.mupdf.TwoWayView;
import com.bratevel.util_library.ToolConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MuPDFActivity extends Activity {
	/**
	 * Message code for page jumps; arg1 carries the screen index to open.
	 */
	private static final int OPENINDEX = 99;
	public final static String TAG = "NewPDFActivity";
	private ImageView mBookmarkIv;
	private ImageView mMarkListIv;
	private ImageView mShareIv;
	private ListView mBookmarkListView;
	private RelativeLayout mBookMarkRl;
	private TextView mBookmarkEmptyTv;
	private TextView showPageTv;
	private TextView tuwenTv;
	private ImageView mHorizonModeIv;

	/**
	 * Thumbnail loader for the bottom navigator; in Seekbar mode the load target is an ImageView
	 * that gets set directly.
	 */
	private LoadPreviewBmp loadSlideBmp;
	/**
	 * Thumbnail loader for bookmark list rows; results are delivered to
	 * MarkAdapter.notifyLoadComplete.
	 */
	private LoadPreviewBmp loadBookmark;
	private LoadPreviewBmp loadPreview;// 顶部预览，异步加载要显示在当前视图上的位图，用这个
	private MuPDFCore core;
	private PDFViewGroup viewgroup;
	private TextView titleTv;
	/**
	 * Screen index in the current display mode; in two-page mode this counts spreads, not single
	 * pages. Updated by showPage and by the orientation handler.
	 */
	private int currentPage;
	private ImageView backIv;
	private View menuView;
	private SlideView bottomView;

	private View progressBar;
	private boolean isMenuShow = false;
	private String filePath;
	private String magId;
	private boolean isBratevel = true;
	private MarkAdapter adapter;
	private String title;
	private DBHanlderDao dbDao;
	private Activity act;

	/**
	 * Whether the bookmark panel is open; hideMenu resets it to false.
	 */
	private boolean isVisiable = false;
	private boolean isPageDirectionVertical = false;

	private PublicDialogUtil dialogUtil;

	/**
	 * Start page from the intent; used only when isBratevel is false, otherwise the page saved in
	 * the database wins.
	 */
	private int page;
	private boolean hasTuwen;

	private NavType bottomType = NavType.Seekbar;
	private TwoWayView bottomPreviewTw;
	private PDFPreviewPagerAdapter previewAdapter;


	/**
	 * Shared click handler for the toolbar; it dispatches on the view id.
	 */
	private View.OnClickListener l = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The list or the empty hint is chosen before the panel is toggled, so opening the
			// panel always shows up-to-date content.
			if (v.getId() == R.id.pdf_new_main_bookmark_list_iv) {
				if (adapter.getCount() > 0) {
					mBookmarkEmptyTv.setVisibility(View.GONE);
					mBookmarkListView.setVisibility(View.VISIBLE);
				} else {
					mBookmarkEmptyTv.setVisibility(View.VISIBLE);
					mBookmarkListView.setVisibility(View.GONE);
				}
				if (isVisiable) {
					mBookMarkRl.setVisibility(View.GONE);
				} else {
					mBookMarkRl.setVisibility(View.VISIBLE);
				}
				isVisiable = !isVisiable;
			} else if (v.getId() == R.id.pdf_new_main_read_horizon_iv) {
				if (!isPageDirectionVertical) {
					viewgroup.setPageDirection(PDFViewGroup.PageDirection.Vertical);
					mHorizonModeIv.setImageResource(R.drawable.pdfreadlib_horizon_view);
					ToastUtil.show(MuPDFActivity.this, "竖向阅读");
				} else {
					viewgroup.setPageDirection(PDFViewGroup.PageDirection.Horizon);
					mHorizonModeIv.setImageResource(R.drawable.pdfreadlib_vertical_view);
					ToastUtil.show(MuPDFActivity.this, "横向阅读");
				}
				isPageDirectionVertical = !isPageDirectionVertical;
			} else if (v.getId() == R.id.pdf_new_main_share_iv) {

			} else if (v.getId() == R.id.pdf_new_main_back_iv) {
				finish();
			} else if (v.getId() == R.id.pdf_new_main_bookmark_iv) {
				// Converts the screen index into the single-page number that is stored. In
				// two-page mode, screens 0 and 1 map to s*2 (0 and 2); later screens map to
				// (s-1)*2+1, so screen 3 stores 5.
				BookmarkBean bean = new BookmarkBean();
				if(core.getDisplayPages()==2){
					if(getCurrPage()<=1){
						bean.pageNum = getCurrPage() * 2;
					}else{
						bean.pageNum = (getCurrPage() - 1) * 2 + 1;
					}
				}else{
					bean.pageNum = getCurrPage();
				}
				bean.fileId = magId;
				bean.des = "";
				bean.type = 0;
				Log.i("nb", "save =" + bean.toString());
				// Acts as a toggle: an existing record for this file and page is deleted,
				// otherwise a new one is saved, and the icon follows.
				if (dbDao.findPdfBookmarkRecord(bean.fileId, bean.pageNum)) {
					dbDao.delePdfBookmark(bean.fileId, bean.pageNum);
					setBookmarkBg(false);
				} else {
					dbDao.savePdfBookmark(bean);
					setBookmarkBg(true);
				}
				// Reloads from the database so the list matches the toggle; setInfoSbean may drop
				// entries that share a spread.
				List<BookmarkBean> bookmarks = dbDao.getDdfBookmarkList(magId);
				adapter.setInfoSbean(bookmarks);
				// The list only shows while the panel is open and has entries; in every other case
				// the empty hint is set visible.
				if (isVisiable && adapter.getCount() > 0) {
					mBookmarkEmptyTv.setVisibility(View.GONE);
					mBookmarkListView.setVisibility(View.VISIBLE);
				} else {
					mBookmarkEmptyTv.setVisibility(View.VISIBLE);
					mBookmarkListView.setVisibility(View.GONE);
				}
			} else if (v.getId() == R.id.showpage_tv) {
				// The label names the mode a tap switches to. handleConfigurationChanged reads the
				// label back: "single" selects two pages per screen in landscape. That method does
				// nothing while bottomView is null.
				if (showPageTv.getText().toString().equals(getString(R.string.pdfreadlib_single_page))) {
					showPageTv.setText(getString(R.string.pdfreadlib_double_page));

				} else {
					showPageTv.setText(getString(R.string.pdfreadlib_single_page));

				}
				handleConfigurationChanged();

			}
		}

	};
	/**
	 * Created on the main thread, so every OPENINDEX message and every posted Runnable runs there.
	 * Opening a page also refreshes the bookmarks and schedules the bottom sync.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == OPENINDEX) {
				viewgroup.openPage(msg.arg1);
				adapter.setInfoSbean(dbDao.getDdfBookmarkList(magId));
				handlerBottom(getCurrPage());
			}
		};
	};

	/**
	 * Last bookmark state found for the shown page by getBookmarkStatus.
	 */
	private boolean isInBookmark = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		Intent intent = getIntent();

		bottomType = PDFReadLib.getNavType();
		filePath = intent.getExtras().getString("path");
		File f = new File(filePath);
		long l=f.lastModified();
		magId = intent.getExtras().getString("magId");
		title = intent.getExtras().getString("title");
		page = intent.getIntExtra("page", 0);
		isBratevel = intent.getBooleanExtra("isBratevel", true);
		hasTuwen = intent.getBooleanExtra("hasTuwen", false);
		dialogUtil = new PublicDialogUtil(this);
		final String newestMagId = intent.getStringExtra("newestMagId");
		if (!TextUtils.isEmpty(newestMagId)) {
			dialogUtil.showDialog("新一期<<" + title + ">>已经上线，是否查看？", "查看", "取消", new PublicDialogUtil.BtnClick() {
				@Override
				public void rightClick() {
				}

				@Override
				public void leftClick() {
					Intent intent = new Intent();
					intent.setClassName(act, "com.bratevel.phone.activity.PushFActivity");
					intent.putExtra("flag", 0);
					intent.putExtra("id", newestMagId);
					startActivity(intent);
				}
			});
		}
		// requestFeature must run before setContentView, otherwise the framework throws.
		dbDao = DBHanlderDao.getInstance(this);
		Window window = getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);// 取消标题
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		setContentView(R.layout.pdfreadlib_activity_mupdf);

		// Opening and possibly decoding the file happens off the main thread. Setup then continues
		// through myHandler, because views may only be touched on the main thread.
		ThreadPoolExecutorUtil.doTask(new Runnable() {
			@Override
			public void run() {
				core = openFile(filePath);
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						initdata();
						// initdata returns before building loadPreview whenever it finishes the
						// activity, so a null here means the views must not be built.
						if (core == null || loadPreview == null) {

							return;
						}
						initViews();
						LoadPreviewBmp loadMyBMP = loadBookmark;
					}
				});
			}
		});
	}

	/**
	 * Bails out and finishes if the device id cannot be read, or if the document fails to open or
	 * has no pages. Otherwise it starts in single-page mode and picks the start screen.
	 */
	private void initdata() {
		String udid = CommonBaseUtil.getUdid(this);
		if (udid == null) {
			ToastUtil.show(MuPDFActivity.this, "读取不到机器码，无法解密数据！");
			finish();
			return;
		}
		if (core == null || core.countPages() == 0) {
			ToastUtil.show(MuPDFActivity.this, "文件无法打开，删除后重新下载！");
			finish();
			return;
		}
		core.setDisplayPages(1);

		int thumbsize = getResources().getDimensionPixelSize(R.dimen.pdfreadlib_page_preview_size);

		// In Previewbar mode a result is forwarded only if its index lies within the strip's
		// visible range, since off-screen rows may have been recycled. In Seekbar mode the target
		// ImageView is set directly.
		loadSlideBmp = new LoadPreviewBmp(core, new ILoadBitmap() {
			@Override
			public void notificationLoadComplete(int index, PDFPVPageBean bitmap, Object target) {
				switch (bottomType){
					case Previewbar:
						int firstVisiblePosition = bottomPreviewTw.getFirstVisiblePosition();
						int lastVisiblePosition = bottomPreviewTw.getLastVisiblePosition();
						if (target != null && checkValid(index,firstVisiblePosition,lastVisiblePosition)) {
							previewAdapter.notificationLoadComplete(index, bitmap,target);
						}
						break;
					case Seekbar:
						if (target != null) {
							ImageView imageView = (ImageView) target;
							imageView.setImageBitmap(bitmap.getLeftBh());
							imageView.invalidate();
						}
						break;
				}
			}

			@Override
			public void getPreviewPoint(final Point point) {
				if(bottomType == NavType.Previewbar){
					// Posted so that the adapter is updated on the main thread.
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							previewAdapter.getPreviewPoint(point);
						}
					});
				}
			}
		}, thumbsize);
		loadBookmark = new LoadPreviewBmp(core, new ILoadBitmap() {
			@Override
			public void notificationLoadComplete(int index, PDFPVPageBean bitmap, Object target) {
				if (target != null) {
					adapter.notifyLoadComplete(index, bitmap, target);
				}
			}

			@Override
			public void getPreviewPoint(Point point) {
			}
		}, thumbsize);
		// This loader is handed to the view group, which uses it for the main pages. Each result
		// also feeds the preview strip if that index is visible.
		loadPreview = new LoadPreviewBmp(core, new ILoadBitmap() {

			@Override
			public void notificationLoadComplete(int index, PDFPVPageBean bitmap, Object target) {

				int firstVisiblePosition = bottomPreviewTw.getFirstVisiblePosition();
				int lastVisiblePosition = bottomPreviewTw.getLastVisiblePosition();
				if (target != null &&  checkValid(index,firstVisiblePosition,lastVisiblePosition)) {
					previewAdapter.notificationLoadComplete(index, bitmap,target);
				}
				viewgroup.notificationLoadComplete(index, bitmap);
			}

			@Override
			public void getPreviewPoint(Point point) {
				if(bottomType == NavType.Previewbar){
					previewAdapter.getPreviewPoint(point);
				}

			}
		}, thumbsize);
		// A saved page from the database overrides the intent's page for isBratevel files. In
		// two-page mode it becomes a spread index, e.g. single page 5 becomes (5+1)/2 = 3.
		int curpage = page;
		if (isBratevel) {
			curpage = dbDao.getPdfCurrentPage(magId);
		}
		if(core.getDisplayPages()==2) {
			curpage = (curpage + 1) / 2;
		}
		currentPage = curpage;

		// Clears the per-magId decode flag, so finish calls decodeFile and sets the flag again.
		PDFPreferencesData.setDecodeById(this, magId, false);
	}

	/**
	 * The single/double toggle is shown only in landscape, because handleConfigurationChanged
	 * forces one page per screen in portrait.
	 */
	private void setShowPageTv() {
		if (showPageTv == null) {
			return;
		}
		int ot = getResources().getConfiguration().orientation;
		if (ot == Configuration.ORIENTATION_LANDSCAPE) {
			showPageTv.setVisibility(View.VISIBLE);
		} else {
			showPageTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs core and the three loaders from initdata. The bottom bar height depends on the nav
	 * type.
	 */
	private void initViews() {
		mBookMarkRl = (RelativeLayout) findViewById(R.id.pdf_new_main_bookmark);
		mBookMarkRl.setVisibility(View.GONE);
		mBookmarkEmptyTv = (TextView) findViewById(R.id.pdf_new_main_bookmark_empty);

		mBookmarkListView = (ListView) findViewById(R.id.pdf_new_main_bookmark_listview);
		adapter = new MarkAdapter(this);
		mBookmarkListView.setAdapter(adapter);
		progressBar = (View) findViewById(R.id.pdf_new_loading_bar);
		mShareIv = (ImageView) findViewById(R.id.pdf_new_main_share_iv);
		mBookmarkIv = (ImageView) findViewById(R.id.pdf_new_main_bookmark_iv);
		mMarkListIv = (ImageView) findViewById(R.id.pdf_new_main_bookmark_list_iv);
		showPageTv = (TextView) findViewById(R.id.showpage_tv);
		if(core.getDisplayPages()==2){
			showPageTv.setText(R.string.pdfreadlib_single_page);
		}else{
			showPageTv.setText(R.string.pdfreadlib_double_page);
		}
		setShowPageTv();
		tuwenTv = (TextView) findViewById(R.id.tuwen_tv);
		if (hasTuwen) {
			tuwenTv.setVisibility(View.VISIBLE);
		} else {
			tuwenTv.setVisibility(View.GONE);
		}
		mHorizonModeIv = (ImageView) findViewById(R.id.pdf_new_main_read_horizon_iv);
		mHorizonModeIv.setImageResource(R.drawable.pdfreadlib_vertical_view);
		mShareIv.setOnClickListener(l);
		mBookmarkIv.setOnClickListener(l);
		mMarkListIv.setOnClickListener(l);
		mHorizonModeIv.setOnClickListener(l);
		showPageTv.setOnClickListener(l);
		tuwenTv.setOnClickListener(l);
		menuView = (View) findViewById(R.id.pdf_new_main_menu_rl);
		final RelativeLayout fl = (RelativeLayout) findViewById(R.id.pdf_new_main_viewgroup_rl);
		RelativeLayout bottomRl = (RelativeLayout) findViewById(R.id.pdf_new_main_bottom_rl);
        ViewGroup.LayoutParams params = bottomRl.getLayoutParams();
		switch (bottomType){
			case Previewbar:
				params.height = getResources().getDimensionPixelSize(R.dimen.pdfreadlib_previewbig_bottom_height);
				break;
			case Seekbar:
				params.height = getResources().getDimensionPixelSize(R.dimen.pdfreadlib_previewsmall_bottom_height);
				break;
		}
		bottomRl.setLayoutParams(params);

		// View-group callbacks: hideEmpty removes the loading bar, and showPage records the shown
		// screen and closes the menu.
		viewgroup = new PDFViewGroup(this) {
			@Override
			public void hideEmpty() {
				progressBar.setVisibility(View.GONE);
			}

			public void loadPreviewBmp(int index) {
				if(bottomType == NavType.Previewbar){
					previewAdapter.loadPreview(index);
				}
			}

			@Override
			public void showPage(int pagenumber) {
				currentPage = pagenumber;
				ToolConstant.hideInputSoft(MuPDFActivity.this);
				hideMenu();
			}

			@Override
			public void getLinkInfo(LinkInfo linkInfo) {
				linkInfo.acceptVisitor(new LinkInfoVisitor() {

					@Override
					public void visitInternal(LinkInfoInternal linkInfoInternal) {
					}

					@Override
					public void visitExternal(LinkInfoExternal linkInfoExternal) {

					}

					@Override
					public void visitRemote(LinkInfoRemote linkInfoRemote) {

					}
				});
			}

			// Opening the menu also syncs the navigator and bookmark icon to the current screen.
			@Override
			public void showOrHideMenu() {
				if (isMenuShow()) {
					hideMenu();
				} else {
					showMenu();
					handlerBottom(getCurrPage());
				}
			}
		};
		viewgroup.setMuPDFCore(core, loadPreview);
		// Landscape pages vertically and portrait horizontally; handleConfigurationChanged applies
		// the same rule later.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			viewgroup.setPageDirection(PDFViewGroup.PageDirection.Vertical);
		} else {
			viewgroup.setPageDirection(PDFViewGroup.PageDirection.Horizon);

		}
		fl.addView(viewgroup);

		 // The strip is created whatever the nav type, so the loader callbacks that read
		 // bottomPreviewTw never see null. In Previewbar mode a fresh instance below replaces it,
		 // and only that one is added to the layout.
		 bottomPreviewTw = new TwoWayView(this);
		bottomPreviewTw.setOrientation(TwoWayView.Orientation.HORIZONTAL);
		bottomPreviewTw.setHorizontalScrollBarEnabled(false);
		previewAdapter = new PDFPreviewPagerAdapter(this,core,loadSlideBmp,bottomPreviewTw);
		bottomPreviewTw.setAdapter(previewAdapter);
		bottomPreviewTw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the preview already being viewed does nothing.
				if (previewAdapter.getCurrentlyViewing() == position)
					return;
				handlerBottom(position);
				viewgroup.openPage(position);
			}
		});

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		bottomPreviewTw.setLayoutParams(params1);
		switch (bottomType){
			case Previewbar:
				bottomPreviewTw = new TwoWayView(this);
				bottomPreviewTw.setOrientation(TwoWayView.Orientation.HORIZONTAL);
				bottomPreviewTw.setHorizontalScrollBarEnabled(false);
				previewAdapter = new PDFPreviewPagerAdapter(this,core,loadSlideBmp,bottomPreviewTw);
				bottomPreviewTw.setAdapter(previewAdapter);
				bottomPreviewTw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (previewAdapter.getCurrentlyViewing() == position)
							return;
						handlerBottom(position);
						viewgroup.openPage(position);
					}
				});

				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				params2.addRule(RelativeLayout.CENTER_IN_PARENT);
				bottomPreviewTw.setLayoutParams(params2);
				bottomRl.addView(bottomPreviewTw);
				break;
			case Seekbar:
				bottomView = new SlideView(this);
				bottomView.setCount(core.countPages());
				bottomView.setSpacing(1);

				// Drag updates are debounced: each new position removes the pending jump and
				// queues another 500 ms later, so only the last position of a quick drag opens.
				bottomView.setOnProgressListener(new SlideView.OnProgressListener() {
					@Override
					public void onProgress(Integer progress) {
						Log.d("MUPDF", "onProgress = " + progress);
						Message msg = myHandler.obtainMessage();
						msg.arg1 = progress;
						msg.what = OPENINDEX;
						myHandler.removeMessages(OPENINDEX);
						myHandler.sendMessageDelayed(msg, 500);
					}

					@Override
					public void loadImageByIndex(int position, ImageView imageView) {
						PDFPVPageBean bitmap = loadSlideBmp.getBitmapByIndex(position, true);
						if(bitmap==null){
							loadSlideBmp.loadBmp(position, imageView); // 现在没有的话就加载
						}else{
							if(bitmap.getLeftBh()!=null) {
								imageView.setImageBitmap(bitmap.getLeftBh()); // 异步加载，不能保证有返回，所以这里有可能为空
							}
						}
					}

					@Override
					public void onSelectedImagView(ImageView imageView, int position) {
						PDFPVPageBean bitmap = loadSlideBmp.getBitmapByIndex(position, true);
						if(bitmap==null){
							loadSlideBmp.loadBmp(position, imageView); // 现在没有的话就加载
						}else{
							if(bitmap.getLeftBh()!=null) {
								imageView.setImageBitmap(bitmap.getLeftBh()); // 异步加载，不能保证有返回，所以这里有可能为空
							}
						}
					}
				});
				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				bottomView.setLayoutParams(params3);
				bottomRl.addView(bottomView);
				break;
		}

		titleTv = (TextView) findViewById(R.id.pdf_new_main_title_tv);
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
		}
		backIv = (ImageView) findViewById(R.id.pdf_new_main_back_iv);
		backIv.setOnClickListener(l);
		hideMenu();
		// The first jump is queued rather than run directly, so it happens after the current setup
		// Runnable has returned.
		Message msg = myHandler.obtainMessage();
		msg.arg1 = currentPage;
		msg.what = OPENINDEX;

		myHandler.sendMessageDelayed(msg, 100);
	}

	/**
	 * Delayed by 100 ms, then it moves the active navigator to the position and refreshes the
	 * bookmark icon for it.
	 */
	private void handlerBottom(final int position) {
		int delayMillis = 100;
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(bottomType == NavType.Seekbar){
					bottomView.setProgress(position);
				}else if(bottomType ==NavType.Previewbar){
					setCurrentlyViewedPreview(position);
				}
				getBookmarkStatus(position);
			}
		}, delayMillis);
	}

	private void setCurrentlyViewedPreview(int position) {
		previewAdapter.setCurrentlyViewing(position);
		centerPreviewAtPosition(position);
	}
	/**
	 * Centers the item by offsetting it half the strip width minus half an item width. For
	 * example, a 1000 px strip with 100 px items gives 450 in single mode; two-page mode subtracts
	 * a full width, giving 400.
	 */
	private void centerPreviewAtPosition(final int position) {
		if(bottomPreviewTw.getChildCount()>0) {
			int width = bottomPreviewTw.getChildAt(0).getMeasuredWidth();
			if (width > 0) {
				if(core.getDisplayPages()==2){
					bottomPreviewTw.setSelectionFromOffset(
							position, bottomPreviewTw.getWidth() / 2 - width);
				}else {
					bottomPreviewTw.setSelectionFromOffset(
							position, bottomPreviewTw.getWidth() / 2 - width / 2);
				}
			}
		}else{
			bottomPreviewTw.setVisibility(View.INVISIBLE);
			bottomPreviewTw.postDelayed(new Runnable() {
				@Override
				public void run() {
					bottomPreviewTw.setVisibility(View.VISIBLE);
					centerPreviewAtPosition(position);
				}
			}, 300);
		}
	}

	/**
	 * Converts a screen into the stored single-page number: in two-page mode screen s ≥ 1 becomes
	 * (s-1)*2+1, e.g. 3 becomes 5, and screen 0 stays 0.
	 */
	private void getBookmarkStatus(int page) {
		if(core.getDisplayPages()==2&&page>=1){
			page = (page - 1) * 2 + 1;
		}
		isInBookmark = dbDao.findPdfBookmarkRecord(magId, page);
		setBookmarkBg(isInBookmark);
	}

	private void showMenu() {
		isMenuShow = true;
		menuView.setVisibility(View.VISIBLE);
	}

	/**
	 * Also closes the bookmark panel and resets its flag, so the next list-button tap opens it.
	 */
	private void hideMenu() {
		isMenuShow = false;
		menuView.setVisibility(View.GONE);
		mBookMarkRl.setVisibility(View.GONE);
		isVisiable = false;
		hideSystemUI();
	}

	public boolean isMenuShow() {
		return isMenuShow;
	}

	/**
	 * Looks up the platform's own config_showNavigationBar and navigation_bar_height resources by
	 * name. It returns 0 when either lookup fails or the bar is not shown.
	 */
	private int getMenuPaddingBottom() {
		boolean isInLongScreen = false;
		Resources resources = this.getResources();

		int id = resources.getIdentifier("config_showNavigationBar", "bool",
				"android");
		if (id > 0) {
			isInLongScreen = resources.getBoolean(id);
		}
		int bottomPadding = 0;
		if (isInLongScreen) {
			int resourceId = resources.getIdentifier("navigation_bar_height",
					"dimen", "android");
			if (resourceId > 0) {
				bottomPadding = resources.getDimensionPixelSize(resourceId);
				Log.d("ww",
						resources.getDimensionPixelSize(resourceId) + " :::::::::");
			}
		}

		return bottomPadding;
	}

	/**
	 * Takes the top of the visible display frame as the status bar height, with a floor of 30 px.
	 */
	private int getMenuPaddingTop() {
		int statusBarHeight = 0;
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		if (frame.top > 30) {
			statusBarHeight = frame.top;
		} else {
			statusBarHeight = 30;
		}
		Log.d("ww", "statusBarHeight:" + statusBarHeight);

		return statusBarHeight;
	}

	/**
	 * The immersive flags exist only from KitKat, so older devices keep their bars.
	 */
	private void hideSystemUI() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		getWindow().getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE);
	}

	/**
	 * Uses the sticky immersive variant; the layout flags keep the content laid out behind the
	 * bars.
	 */
	private void showSystemUI() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	private void setPadding() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		handleConfigurationChanged();
		setShowPageTv();
	}

	/**
	 * Only runs once the seekbar exists. It re-applies page direction from orientation, converts
	 * currentPage between screen and spread numbering, and reopens that page.
	 */
	private void handleConfigurationChanged() {
		if(bottomView==null){
			return;
		}
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			viewgroup.setPageDirection(PDFViewGroup.PageDirection.Vertical);
		} else {
			viewgroup.setPageDirection(PDFViewGroup.PageDirection.Horizon);
		}

        if(core!=null) {
            // 处理方向改变时的数据
			currentPage = getCurrPage();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (showPageTv.getText().toString().equals(getString(R.string.pdfreadlib_single_page))) {
					// Single to double: screen 5 becomes spread (5+1)/2 = 3. The conversion only
					// applies if the core was in single mode, so repeated calls don't halve twice.
					if(core.getDisplayPages()==1){
						currentPage = (currentPage+1)/2;
					}
                    core.setDisplayPages(2);
                } else {
					// Double to single: spread 3 becomes page (3-1)*2+1 = 5.
					if(core.getDisplayPages()==2&&currentPage>=1) {
						currentPage = (currentPage - 1) * 2 + 1;
					}
                    core.setDisplayPages(1);
                }
            } else {
				if(core.getDisplayPages()==2&&currentPage>=1) {
					currentPage = (currentPage - 1) * 2 + 1;
				}
				core.setDisplayPages(1);
            }
			// Clamped to 0 through countPages(), read after setDisplayPages so the count matches
			// the new mode.
			currentPage = Math.max(0,Math.min(core.countPages(), currentPage));
			if(bottomType == NavType.Seekbar){
				if(bottomView!=null) {
					bottomView.reSetCount(core.countPages());
				}
			}
			hideMenu();
			Message msg = myHandler.obtainMessage();
			msg.what = OPENINDEX;
			msg.arg1 = currentPage;
			myHandler.sendMessageDelayed(msg, 100);

        }

	}

	/**
	 * Only runs for isBratevel files when a device id is available. AndroidCode.os derives a key
	 * from the device id, and AndroidCode.op runs with it on the file; the result is only logged.
	 */
	public void decodeFile(String filePath) {
		if(!isBratevel){
			return;
		}
		AndroidCode aecode = AndroidCode.getInstance();
		String udid = CommonBaseUtil.getUdid(getApplicationContext());
		if(udid == null){
			return;
		}
		String pass = aecode.os(udid);
		int op = aecode.op(filePath, pass);
		Log.e("mg", "flag  : " + op);
	}

	/**
	 * 监听返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		if (core != null) {
			int c = currentPage;
			int count = core.countSinglePages();
			if(core.getDisplayPages() == 2 && c >= 1){
				c = (c - 1) * 2+1;
			}
			dbDao.savePdfCurrentPage(magId, c);
			if (count > 0) {
				c = Math.max(0,Math.min(count,c+1));
				int progress = c * 100 / count;
				dbDao.savePdfReadProgress(magId, progress);
			}
		}

		// Runs decodeFile only when the per-magId flag is false, then sets the flag.
		boolean decodeById = PDFPreferencesData.getDecodeById(act,magId);
		if (!decodeById) { // 之前没解密
			decodeFile(filePath);
			PDFPreferencesData.setDecodeById(act, magId, true);
		}
		// Cache cleanup runs on its own thread, so finish does not wait for it.
		new Thread(){
			@Override
			public void run() {
				if (loadSlideBmp != null) {
					loadSlideBmp.cancelTask();
					loadSlideBmp.clearData(true);
				}
				if (loadBookmark != null) {
					loadBookmark.cancelTask();
					loadBookmark.clearData(true);
				}
				if (loadPreview != null) {
					loadPreview.cancelTask();
					loadPreview.clearData(true);
				}

			}
		}.start();
		super.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Row click target: it posts an immediate jump to the stored screen index and closes the menu.
	 */
	public class ItemClickListener implements View.OnClickListener {
		private int mPage;

		public ItemClickListener(int page) {
			mPage = page;
		}

		@Override
		public void onClick(View v) {
			Message msg = myHandler.obtainMessage();
			msg.what = OPENINDEX;
			msg.arg1 = mPage;
			myHandler.sendMessage(msg);
			hideMenu();
		}

	}

	/**
	 * Current screen index from the view group; it returns 0 before the view group exists.
	 */
	private int getCurrPage() {
		if (viewgroup != null) {
			int pageNum = viewgroup.getMCurScreen();
			return pageNum;
		}
		return 0;
	}

	/**
	 * Runs on the worker thread and also assigns the core field. If the flag says the file was
	 * decoded, decodeFile runs first. A failed open triggers one decode and one more attempt.
	 */
	private MuPDFCore openFile(String path) {
		if (PDFPreferencesData.getDecodeById(this, magId)) {
			decodeFile(filePath);
		}

		core = getMuPDFCore(path);
		if (core == null) {
			decodeFile(filePath);
			core = getMuPDFCore(path);
		}
		Log.e("mg", "core: " + core);
		return core;
	}

	/**
	 * Any exception from opening is printed and turned into null; on success the shared outline
	 * data is cleared.
	 */
	private MuPDFCore getMuPDFCore(String path) {

		try {
			core = new MuPDFCore(path);
			OutlineActivityData.set(null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return core;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.e("mg", "onLowMemory --->warn.....");
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Log.e("mg", "onTrimMemory --->warn.....");
	}

	private void setBookmarkBg(boolean isInBookmark) {
		if (isInBookmark) {
			mBookmarkIv.setImageResource(R.drawable.pdfreadlib_bookmark_red);
		} else {
			mBookmarkIv.setImageResource(R.drawable.pdfreadlib_bookmark_gray);
		}
	}

	/**
	 * Edits a bookmark's description; saving writes it to the database and reloads the list.
	 */
	private void showBookmarkView(final int page) {
		final BookmarkView dialog = new BookmarkView(this);
		dialog.setCallback(new BookmarkView.OnDialogClickListener() {

			@Override
			public void onSave(String des) {
				dbDao.updatePdfBookmark(magId, page, des);
				adapter.setInfoSbean(dbDao.getDdfBookmarkList(magId));
				dialog.dismiss();
			}

			@Override
			public void onClose() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * True only when index lies in the inclusive range c to d.
	 */
	private boolean checkValid(int index, int c, int d){
		if(index<c||index>d){
			return false;
		}
			return true;
	}

	public static class ItemHolder {
		public ImageView mPriviewFace;
		public TextView pageTv;
		public TextView desTv;
	}

	/**
	 * Bookmark list backed by records from the database; items hold single-page numbers, which are
	 * converted to spreads for display and navigation.
	 */
	public class MarkAdapter extends BaseAdapter {
		private String TAG = "MarkAdapter";
		private List<BookmarkBean> mView = null;

		public MarkAdapter(Context context) {
		}

		/**
		 * In two-page mode a bookmark is dropped when its spread (p+1)/2 equals the previous
		 * entry's. For example, pages 3 and 4 both map to 2, so 4 is removed. Only adjacent
		 * entries are compared, and the passed list itself is modified.
		 */
		public void setInfoSbean(List<BookmarkBean> list) {
			if(list!=null&&list.size()>1&&core.getDisplayPages()==2) {
				BookmarkBean lastBook = null;
				List<BookmarkBean> pian = new ArrayList<BookmarkBean>();
				for (BookmarkBean book : list) {
					if (lastBook != null && (lastBook.pageNum + 1) / 2 == (book.pageNum + 1) / 2) {
						pian.add(book);
					}
					lastBook = book;
				}
				list.removeAll(pian);

			}
			mView = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mView == null ? 0 : mView.size();
		}

		@Override
		public BookmarkBean getItem(int position) {
			return mView.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.pdfreadlib_item_bookmark, null);
				holder = new ItemHolder();
				convertView.setTag(holder);
				holder.pageTv = (TextView) convertView
						.findViewById(R.id.bookmark_item_num);
				holder.desTv = (TextView) convertView
						.findViewById(R.id.bookmark_item_des);
				holder.mPriviewFace = (ImageView) convertView
						.findViewById(R.id.bookmark_item_img);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			final BookmarkBean book = this.getItem(position);
			// Converts the stored page to a spread index in two-page mode (5 becomes 3). The label
			// shows it counting from one.
			int pages = book.pageNum;
			if(core.getDisplayPages()==2){
				pages = (pages + 1) / 2;
			}
			holder.pageTv.setText("第" + (pages + 1)+"页");
			// Empty descriptions show a placeholder string.
			if (TextUtils.isEmpty(book.des)) {
				holder.desTv.setText(getString(R.string.pdfreadlib_bookmark_item_string));
			} else {
				holder.desTv.setVisibility(View.VISIBLE);
				holder.desTv.setText(book.des);
			}
			if (!TextUtils.isEmpty(book.des)) {
				holder.desTv.setText(book.des);
			}

			// Looks up the cache by the display index. A miss starts an async load into this row's
			// thumbnail.
			PDFPVPageBean bitmap = loadBookmark.getBitmapByIndex(pages, false); // 得到缓存的bitmap
			if (bitmap==null) {
				Log.d(TAG, "getView loadBitmap pageNum = " + book.pageNum);
				loadBookmark.loadBmp(pages, holder.mPriviewFace);
			}else{
				notifyLoadComplete(position,bitmap,holder.mPriviewFace);
			}

			// Page number and thumbnail jump to the display index. The description editor receives
			// the stored page number, which is the key updatePdfBookmark uses.
			holder.pageTv.setOnClickListener(new ItemClickListener(pages));
			holder.mPriviewFace.setOnClickListener(new ItemClickListener(pages));
			holder.desTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showBookmarkView(book.pageNum);
				}
			});
			return convertView;

		}

		/**
		 * Shows the left bitmap of the loaded pair on the target ImageView; it does nothing when
		 * there is no target.
		 */
		public void notifyLoadComplete(int index, PDFPVPageBean bitmap, Object target) {
			if (target != null) {

				Log.d(TAG, "notifyLoadComplete ..bitmap == "
						+ bitmap.getLeftBh());
				Log.d(TAG, "notifyLoadComplete ..right == "
						+ bitmap.getRightBh());
				ImageView imageView = (ImageView) target;
				imageView.setImageBitmap(bitmap.getLeftBh());
				imageView.invalidate();
			}

		}
	}
}
