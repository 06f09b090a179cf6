/*
 * Hosts the bookshelf screen: a five-tab bar, with each tab showing its own child fragment inside
 * R.id.fl_content. It also shows a select-all/delete/complete edit bar that other code toggles
 * through ShowClassifyBar. Setup runs in order. onCreate fetches the shelf into the three static
 * media lists. initView adds the tab titles and initData builds itemList in the same order.
 * lazyInit then shows the tab at selectIndex. Child fragments are created on first selection, then
 * hidden and shown rather than replaced, and mFragmentLists maps tab position to fragment so
 * edit-bar clicks and RefreshView reach the visible child.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.base.Lazyfragment;
import com.drarorel.android.nlc.bean.BookFragmentItem;
import com.drarorel.android.nlc.bean.BookJiaResponse;
import com.drarorel.android.nlc.bean.LongQianDownloadEty;
import com.drarorel.android.nlc.bean.MediaSourceBean1;
import com.drarorel.android.nlc.data.BookEditUtils;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.DimenUtils;
import com.drarorel.android.nlc.utils.SyncUtils;
import com.drarorel.android.nlc.view.TablayoutTitleView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书架
 */
public class BookFragment_V2 extends Lazyfragment implements View.OnClickListener {

	private static final String TAG = "BookFragment";
	/**
	 * Not read by the code here; tab state is tracked through selectIndex and mCurrentFragment.
	 */
	private SWITCHVIEW mCurrntView = SWITCHVIEW.Journal;

	/** 显示标签栏 **/
	public static final int FRAGMENT_CLASSIFY_SHOW = 0x0000;

	/**
	 * Value 1, handled by the handler, which asks whichever child equals mCurrentFragment to
	 * reload its data.
	 */
	public static final int FIRST_FRAGMENT_SELECT = FRAGMENT_CLASSIFY_SHOW + 1;

	public static final int UPDATE = 0X02;

	private RelativeLayout shelf_classify;
	private TextView selectAll, delete, complete;

	private Context mContext;

	private FragmentTransaction transaction;
	private FragmentManager manager;
	private BaseBookFragment mJournalFragment;
	private BaseBookFragment mPictureFragment;
	private BaseBookFragment mAudioFragment;
	private BaseBookFragment mVideoFragment;
	private LettersFragment_V2 mLettersFragment;

	private Fragment mCurrentFragment;
	/**
	 * Keyed by tab position (selectIndex), not by the item's type, so onClick and RefreshView can
	 * find the child that selectIndex points at.
	 */
	private Map<Integer, Fragment> mFragmentLists;

	/**
	 * Runs all view changes requested through msHandler, so static callers such as ShowClassifyBar
	 * never touch shelf_classify directly.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FRAGMENT_CLASSIFY_SHOW:
				// msg.obj carries the Boolean passed to ShowClassifyBar; it is unboxed here to
				// choose VISIBLE or GONE.
				if ((boolean) msg.obj) {
					shelf_classify.setVisibility(View.VISIBLE);
				} else {
					shelf_classify.setVisibility(View.GONE);
				}
				break;
			case FIRST_FRAGMENT_SELECT:
				// Compares by reference, so nothing is reloaded while mCurrentFragment matches
				// none of the four media fragments.
				if (mJournalFragment == mCurrentFragment) {
					mJournalFragment.UpdateData();
				} else if (mAudioFragment == mCurrentFragment) {
					mAudioFragment.UpdateData();
				} else if (mPictureFragment == mCurrentFragment) {
					mPictureFragment.UpdateData();
				} else if (mVideoFragment == mCurrentFragment) {
					mVideoFragment.UpdateData();
				}
				break;
			default:
				break;
			}
		}

	};

	public static enum SWITCHVIEW {
		Journal, Audio, Picture, Video, Letters
	}

	/**
	 * Set in onCreate so other classes can reach the live fragment through getInstance; it is null
	 * until the first onCreate.
	 */
	private static BookFragment_V2 instance;

	/**
	 * Assigned in onViewCreated; until then ShowClassifyBar silently drops its requests.
	 */
	private static Handler msHandler;

	public HashMap<String, Long> time;
	private LinearLayout shelf;
	private String name;
	private SyncUtils sync;

	/**
	 * Defines the tab order. Index 0 is type 1 (图书), index 1 is type 0 (期刊), then types 2, 3 and
	 * 4. For example, tab position 1 resolves to type 0 and so to the journal fragment.
	 */
	public static final List<BookFragmentItem> mBookFragmentItems;

	/**
	 * Tab position of the shown child; it starts at 0, so the first tab (type 1) is shown by
	 * default.
	 */
	private int selectIndex = 0;

	TabLayout tabLayout;

	private List<BookFragmentItem> itemList = new ArrayList<>();

	private BookEditUtils.DelBooksListener booksDelListener;

	static {
		mBookFragmentItems = new ArrayList<>();
		mBookFragmentItems.add(new BookFragmentItem() {
			@Override
			public boolean isShow() {
				return true;
			}

			@Override
			public int getType() {
				return 1;
			}

			@Override
			public String getTitle() {
				return "图书";
			}
		});
		mBookFragmentItems.add(new BookFragmentItem() {
			@Override
			public boolean isShow() {
				return true;
			}

			@Override
			public int getType() {
				return 0;
			}

			@Override
			public String getTitle() {
				return "期刊";
			}
		});
		mBookFragmentItems.add(new BookFragmentItem() {
			@Override
			public boolean isShow() {
				return true;
			}

			@Override
			public int getType() {
				return 2;
			}

			@Override
			public String getTitle() {
				return "听书";
			}
		});
		mBookFragmentItems.add(new BookFragmentItem() {
			@Override
			public boolean isShow() {
				return true;
			}

			@Override
			public int getType() {
				return 3;
			}

			@Override
			public String getTitle() {
				return "视频";
			}
		});
		mBookFragmentItems.add(new BookFragmentItem() {
			@Override
			public boolean isShow() {
				return true;
			}

			@Override
			public int getType() {
				return 4;
			}

			@Override
			public String getTitle() {
				return "学术";
			}
		});
	}

	/**
	 * Rebuilds the three static shared lists from the bookshelf response. Rows with mediatype 0 go
	 * to the book list, 1 to mp3 and 2 to video. Rows with a null or other mediatype are skipped.
	 */
	public static void initbook() {
		OkHttpUtil.getInstance().getToo("http://app.library.example/app/user/metadata/bookshelf/get", new OkHttpUtil.MyOkHttpCallBack() {
			@Override
			public void onSucc(String data) {
				BookJiaResponse bookJiaResponse = new Gson().fromJson(data, BookJiaResponse.class);
				if (null != bookJiaResponse) {
					// The lists are cleared only on a successful result, so a failed or false
					// response leaves the previous contents in place.
					if (bookJiaResponse.isResult()) {
						listmediasource_book.clear();
						listmediasource_mp3.clear();
						listmediasource_video.clear();
						for (MediaSourceBean1 sourceBean : bookJiaResponse.getRows()) {
							if (null != sourceBean.getMediatype()) {
								if (sourceBean.getMediatype() == 0) {
									listmediasource_book.add(new LongQianDownloadEty(sourceBean));
								}
								if (sourceBean.getMediatype() == 1) {
									listmediasource_mp3.add(new LongQianDownloadEty(sourceBean));
								}
								if (sourceBean.getMediatype() == 2) {
									listmediasource_video.add(new LongQianDownloadEty(sourceBean));
								}
							}
						}
					}
				}
			}

			// Failures are ignored, so the lists keep their last contents.
			@Override
			public void onFail(String error) {

			}
		});
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		manager = getFragmentManager();
		mFragmentLists = new HashMap<>();
		// startTime and time both record the current minute here; onDestroy later reports the stay
		// length from startTime.
		instance = this;
		startTime = CommonUtils.getCurrentMinute();
		time = new HashMap<>();
		// toString() serves as the key under which this fragment's start minute is registered with
		// SyncUtils in onViewCreated.
		name = this.toString();
		time.put(name, CommonUtils.getCurrentMinute());
		initbook();
	};

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Publishes this instance's handler for the static ShowClassifyBar; a newer instance
		// overwrites it.
		msHandler = handler;

		sync = MainActivity.getSyncUtils();
		sync.setLogTime(name, time);
	}

	@Override
	public void onClick(View v) {
		// Each edit-bar button goes to the child at the current tab position. It goes to lLister
		// when that child is a LettersFragment, otherwise to the child's BookEditUtils.
		switch (v.getId()) {
		case R.id.complete:
			Fragment fragment = mFragmentLists.get(selectIndex);
			if (fragment != null && fragment instanceof LettersFragment) {
				lLister.classifyComplete();
			} else {
				((BaseBookFragment) fragment).getBookEditUtils().classifyComplete();
			}
			break;
		case R.id.delete:
			Fragment fragment_1 = mFragmentLists.get(selectIndex);
			if (fragment_1 != null && fragment_1 instanceof LettersFragment) {
				lLister.deleteBook();
			} else {
				((BaseBookFragment) fragment_1).getBookEditUtils().deleteBook();
			}
			break;
		case R.id.select_all:
			Fragment fragment_2 = mFragmentLists.get(selectIndex);
			if (fragment_2 != null && fragment_2 instanceof LettersFragment) {
				lLister.selectAllBook();
			} else {
				((BaseBookFragment) fragment_2).getBookEditUtils().selectAllBook();
			}
			break;
		}
	}

	private Long startTime;

	protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
		return inflater.inflate(R.layout.fragment_book_v2, container, attachToRoot);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads the current child's data each time the shelf becomes visible again.
		if (!hidden) {
			RefreshView();
		}
	}

	@Override
	public void lazyInit() {
		// First display of the tab at selectIndex, deferred until Lazyfragment calls lazyInit.
		setTabSelection();
	}

	@Override
	public void initView() {
		super.initView();
		// Titles are added in the same order as mBookFragmentItems, so tab position equals the
		// itemList index that initData builds.
		tabLayout = (TabLayout) rootView.findViewById(R.id.bookfragment_tablayout);
		tabLayout.addTab(tabLayout.newTab().setText("图书"));
		tabLayout.addTab(tabLayout.newTab().setText("期刊"));
		tabLayout.addTab(tabLayout.newTab().setText("听书"));
		tabLayout.addTab(tabLayout.newTab().setText("视频"));
		tabLayout.addTab(tabLayout.newTab().setText("学术"));

		shelf_classify = (RelativeLayout) rootView.findViewById(R.id.shelf_classify);

		selectAll = (TextView) rootView.findViewById(R.id.select_all);
		delete = (TextView) rootView.findViewById(R.id.delete);
		complete = (TextView) rootView.findViewById(R.id.complete);

		selectAll.setOnClickListener(this);
		delete.setOnClickListener(this);
		complete.setOnClickListener(this);
	}

	private void onChange(int selectIndex) {
		// While a child is in edit mode, tab changes are ignored, so the shown content does not
		// switch in the middle of an edit.
		if (BaseBookFragment.mEditing) {
			return;
		}
		// Reselecting the current position does nothing, which avoids an extra hide/show
		// transaction.
		if (selectIndex != this.selectIndex) {
			this.selectIndex = selectIndex;
			setTabSelection();
		}
	}

	@Override
	public void initData() {
		super.initData();
		// Every media child gets this listener and writes its delete-count text into the delete
		// button.
		booksDelListener = new BookEditUtils.DelBooksListener() {
			@Override
			public void showDeleteSize(String size) {
				super.showDeleteSize(size);
				delete.setText(size);
			}
		};
		// Only items whose isShow() is true become tabs. All five return true, so itemList holds
		// all five in static order.
		for (BookFragmentItem item : mBookFragmentItems) {
			if (item.isShow()) {
				itemList.add(item);
			}
		}
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				onChange(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	@Override
	public void onDestroy() {
		int min = CommonUtils.getStayMinute(startTime);
		// Drops pending show/hide and reload messages so none run against a destroyed view.
		handler.removeCallbacksAndMessages(null);
		GetData.sendAccessLog(getActivity(), "com.drarorel.android.nlc.fragment.BookFragment", "书架", "书架", 0, min);
		super.onDestroy();
	}

	public static BookFragment_V2 getInstance() {
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Safe to call from anywhere that holds no reference to the fragment; it posts a message
	 * rather than touching the view directly.
	 */
	public static void ShowClassifyBar(boolean show) {
		if (msHandler != null) {
			Message message = msHandler.obtainMessage();
			message.obj = show;
			message.what = FRAGMENT_CLASSIFY_SHOW;
			msHandler.sendMessage(message);
		}
	}

	/**
	 * Reloads the child at the current tab position through its UpdateData().
	 */
	public void RefreshView() {
		((BaseBookFragment) mFragmentLists.get(selectIndex)).UpdateData();
	}

	private BookEditUtils.ClassifyListener lLister;

	public void setlLister(BookEditUtils.ClassifyListener lLister) {
		this.lLister = lLister;
	}

	/**
	 * Runs two transactions, one that hides every known child and then one that adds or shows the
	 * selected child. A child is created and stored under selectIndex only the first time its type
	 * is chosen, and is only shown after that.
	 */
	private void setTabSelection() {
		hideAllFragments();

		transaction = manager.beginTransaction();
		BookFragmentItem bookFragmentItem = itemList.get(selectIndex);
		int type = bookFragmentItem.getType();
		switch (type) {
		case 0: // 期刊
			if (mJournalFragment == null) {
				mJournalFragment = JournalTestFragment_V2.getInstance();
				mJournalFragment.setListener(booksDelListener);
				transaction.add(R.id.fl_content, mJournalFragment);
				mFragmentLists.put(selectIndex, mJournalFragment);
			} else {
				transaction.show(mJournalFragment);
			}
			break;
		case 1: // 图书
			if (mPictureFragment == null) {
				mPictureFragment = AudioFragment_V2.getPintcureInstance();
				mPictureFragment.setListener(booksDelListener);
				mFragmentLists.put(selectIndex, mPictureFragment);
				transaction.add(R.id.fl_content, mPictureFragment);
			} else {
				transaction.show(mPictureFragment);
			}
			break;
		case 2: // 听书
			if (mAudioFragment == null) {
				mAudioFragment = AudioFragment_V2.getAudioInstance();
				mAudioFragment.setListener(booksDelListener);
				mFragmentLists.put(selectIndex, mAudioFragment);
				transaction.add(R.id.fl_content, mAudioFragment);
			} else {
				transaction.show(mAudioFragment);
			}
			break;
		case 3: // 视频
			if (mVideoFragment == null) {
				mVideoFragment = AudioFragment_V2.getVideoInstance();
				mVideoFragment.setListener(booksDelListener);
				mFragmentLists.put(selectIndex, mVideoFragment);
				transaction.add(R.id.fl_content, mVideoFragment);
			} else {
				transaction.show(mVideoFragment);
			}
			break;
		case 4: // 学术
			if (mLettersFragment == null) {
				mLettersFragment = new LettersFragment_V2();
				mFragmentLists.put(selectIndex, mLettersFragment);
				transaction.add(R.id.fl_content, mLettersFragment);
			} else {
				transaction.show(mLettersFragment);
			}
			break;
		}

		// commitAllowingStateLoss lets the switch go through even after the activity state is
		// saved, and any exception is swallowed, so a failed commit leaves the previous child
		// shown.
		try {
			transaction.commitAllowingStateLoss();
		} catch (Exception ex) {
		}
	}

	/**
	 * Hides every fragment in mFragmentLists in its own commit. If the map is empty, the commit is
	 * empty.
	 */
	private void hideAllFragments() {
		try {
			transaction = manager.beginTransaction();
			for (Fragment fragment : mFragmentLists.values()) {
				if (fragment != null) {
					transaction.hide(fragment);
				}
			}
			transaction.commitAllowingStateLoss();
		} catch (Exception ex) {
		}
	}

	private void initTablayoutTitle() {
		for (BookFragmentItem item : mBookFragmentItems) {
			if (item.isShow()) {
				itemList.add(item);
			}
		}
		for (BookFragmentItem item : itemList) {
			TablayoutTitleView bookFragmentTitleView = new TablayoutTitleView(mContext);
			bookFragmentTitleView
					.setLayoutParams(new LinearLayout.LayoutParams(0, DimenUtils.dip2px(mContext, 32), 1.0f));
			bookFragmentTitleView.setmTitle(item.getTitle());
			// indexOf returns the first equal item, and that position becomes the tab's index for
			// its click handler.
			final int currtent = itemList.indexOf(item);
			if (currtent == selectIndex) {
				bookFragmentTitleView.setSelected(true);
			} else {
				bookFragmentTitleView.setSelected(false);
			}
			bookFragmentTitleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (BaseBookFragment.mEditing) {
						return;
					}
					if (currtent != selectIndex) {
						selectIndex = currtent;
						setTabSelection();
					}
				}
			});
		}
	}

	/**
	 * Static, so they are shared by every instance and filled by initbook.
	 */
	public static List<LongQianDownloadEty> listmediasource_book = new ArrayList<>();
	public static List<LongQianDownloadEty> listmediasource_mp3 = new ArrayList<>();
	public static List<LongQianDownloadEty> listmediasource_video = new ArrayList<>();
}
