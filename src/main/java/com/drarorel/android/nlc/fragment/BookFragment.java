/*
 * Bookshelf screen that puts one child fragment per shelf category behind a row of tab titles and
 * swaps between them inside fl_content. initData builds the tabs from the static item list,
 * keeping only items whose isShow is true, and lazyInit then shows the tab at selectIndex; each
 * tab click updates selectIndex and calls setTabSelection again. The select-all, delete and
 * complete buttons act on the child at selectIndex, through that child's edit helper or, on the
 * letters tab, through a registered listener. A static handler reference lets other code show or
 * hide the classify bar, and initbook fills three static lists from a bookshelf request, split by
 * media type. initView must bind shelf_title before initData runs, and initData must fill itemList
 * before setTabSelection reads it.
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookFragment extends Lazyfragment implements View.OnClickListener {

	private Context mContext;
	private String name;
	private Long startTime;
	/**
	 * Child fragments are created on first selection of their tab and stay null until then; the
	 * handler compares them against mCurrentFragment to pick which one to refresh.
	 */
	private BaseBookFragment mJournalFragment, mAudioFragment, mVideoFragment, mPictureFragment;
	private LettersFragment mLettersFragment;
	/**
	 * Keys are tab positions in itemList, not type values. An entry exists only once that tab has
	 * been visited, so get can return null.
	 */
	private Map<Integer, Fragment> mFragmentLists;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private RelativeLayout shelf_classify, relative_video, relative_book, relative_tingshu;
	private LinearLayout shelf_title, shelf;
	private TextView journal, audio, picture, video, letters;
	private TextView selectAll, delete, complete;
	private SyncUtils sync;
	/**
	 * Maps this instance's toString name to the minute it was created; it is passed to SyncUtils
	 * in onViewCreated.
	 */
	public HashMap<String, Long> time;

	public static final int FRAGMENT_CLASSIFY_SHOW = 0;
	public static final int FIRST_FRAGMENT_SELECT = 1;
	public static final int UPDATE = 2;

	private Fragment mCurrentFragment;

	/**
	 * Static so ShowClassifyBar can reach the handler of the fragment whose view was created most
	 * recently; it is null until then.
	 */
	private static Handler msHandler;
	public enum SWITCHVIEW {
		Journal, Audio, Picture,Video,Letters
	}

	private SWITCHVIEW mCurrntView = SWITCHVIEW.Journal;

	/**
	 * FIRST_FRAGMENT_SELECT refreshes whichever child is the same object as mCurrentFragment.
	 * FRAGMENT_CLASSIFY_SHOW shows or hides the classify bar. UPDATE has no case here, so such
	 * messages do nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case FIRST_FRAGMENT_SELECT:{
					if(mJournalFragment==mCurrentFragment){
						mJournalFragment.UpdateData();
					}else if(mAudioFragment==mCurrentFragment){
						mAudioFragment.UpdateData();
					}else if(mPictureFragment==mCurrentFragment){
						mPictureFragment.UpdateData();
					}else if(mVideoFragment==mCurrentFragment){
						mVideoFragment.UpdateData();
					}
				}
					break;

				case FRAGMENT_CLASSIFY_SHOW:
					// Unboxes msg.obj, so the message must carry a non-null Boolean, as
					// ShowClassifyBar supplies.
					boolean flag = (Boolean) msg.obj;
					if (flag) {
						shelf_classify.setVisibility(View.VISIBLE);
					} else {
						shelf_classify.setVisibility(View.GONE);
					}
					break;
			}
		}
	};
	/**
	 * Position in itemList, not a type. With all five items shown, index 0 is the item whose type
	 * is 1.
	 */
	private int selectIndex = 0;
	private List<BookFragmentItem> itemList = new ArrayList<>();
	private BookEditUtils.ClassifyListener lLister;
	private BookEditUtils.DelBooksListener booksDelListener;

	/**
	 * Static, so the lists belong to the class and are filled only by initbook, not by any
	 * instance.
	 */
	public static  List<LongQianDownloadEty> listmediasource_book=new ArrayList<>();
	public static  List<LongQianDownloadEty> listmediasource_mp3=new ArrayList<>();
	public static  List<LongQianDownloadEty> listmediasource_video=new ArrayList<>();

	/**
	 * Fetches the bookshelf and parses it with Gson. Only when the parsed response exists and
	 * isResult is true are the three lists cleared and refilled. On failure or a false result they
	 * keep their earlier contents, and onFail does nothing.
	 */
	public static void initbook(){
		OkHttpUtil.getInstance().getToo("http://library.example/app/user/metadata/bookshelf/get", new OkHttpUtil.MyOkHttpCallBack() {
			@Override
			public void onSucc(String json) {
				BookJiaResponse bookcollectResponse = new Gson().fromJson(json, BookJiaResponse.class);
				if (bookcollectResponse != null) {
					if (bookcollectResponse.isResult()) {
						List<MediaSourceBean1> mediaSourceBeans = bookcollectResponse.getRows();
						// Clearing happens after a good parse, so an unsuccessful response leaves
						// the old lists in place.
						listmediasource_book.clear();
						listmediasource_mp3.clear();
						listmediasource_video.clear();
						for (int i = 0; i < mediaSourceBeans.size(); i++) {
							MediaSourceBean1 mediaSourceBean = mediaSourceBeans.get(i);
							// Rows with a null mediatype are skipped, and types other than 0, 1
							// and 2 match no branch. For example, rows typed 0, 2, null and 5 add
							// one entry to the book list, one to the video list, and nothing else.
							if (mediaSourceBean.getMediatype()==null){
							}else{
								if (mediaSourceBean.getMediatype() == 0) {
									listmediasource_book.add(new LongQianDownloadEty(mediaSourceBean));
								} else if (mediaSourceBean.getMediatype() == 1) {
									listmediasource_mp3.add(new LongQianDownloadEty(mediaSourceBean));
								}
								// A separate if rather than else-if, which gives the same result
								// because one value cannot equal two of these types.
								if(mediaSourceBean.getMediatype() == 2){
									listmediasource_video.add(new LongQianDownloadEty(mediaSourceBean));
								}
							}
						}
					}
				}
			}

			@Override
			public void onFail(String ex) {

			}
		});
	}

	/**
	 * 如果新增加栏目则在这儿添加,当然还需要修改对应title值和fragment初始化地方
	 */
	public final static List<BookFragmentItem> mBookFragmentItems = new ArrayList<BookFragmentItem>();

	static {


		// Order of adds fixes tab order and tab indexes. setTabSelection maps type 1 to the
		// picture child, 0 to journal, 2 to audio, 3 to video and 4 to letters, so the first tab
		// opens the picture child.
		mBookFragmentItems.add(new BookFragmentItem() {
			@Override
			public String getTitle() {
				return "图书";
			}

			@Override
			public int getType() {
				return 1;
			}

			@Override
			public boolean isShow() {
				return true;
			}
		});
		mBookFragmentItems.add(new BookFragmentItem() {
			@Override
			public String getTitle() {
				return "期刊";
			}

			@Override
			public int getType() {
				return 0;
			}

			@Override
			public boolean isShow() {
				return true;
			}
		});
		mBookFragmentItems.add(new BookFragmentItem() {
			@Override
			public String getTitle() {
				return "听书";
			}

			@Override
			public int getType() {
				return 2;
			}

			@Override
			public boolean isShow() {
				return true;
			}
		});

		mBookFragmentItems.add(new BookFragmentItem() {
			@Override
			public String getTitle() {
				return "视频";
			}

			@Override
			public int getType() {
				return 3;
			}

			@Override
			public boolean isShow() {
				return true;
			}
		});

		mBookFragmentItems.add(new BookFragmentItem() {
			@Override
			public String getTitle() {
				return "学术";
			}

			@Override
			public int getType() {
				return 4;
			}

			@Override
			public boolean isShow() {
				return true;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		manager = getFragmentManager();
		mFragmentLists = new HashMap<>();

		// getInstance returns the most recently created fragment, and null before any onCreate.
		instance = this;

		startTime = CommonUtils.getCurrentMinute();
		time = new HashMap<>();
		name = this.toString();
		// Entry time is stored under this instance's name before the view exists, so it can be
		// handed to SyncUtils once the view is created.
		time.put(name, CommonUtils.getCurrentMinute());
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_book, container, savedInstanceState);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		msHandler = handler;
		// Overwrites the static reference, so a later instance takes over ShowClassifyBar
		// messages.
		sync = MainActivity.getSyncUtils();
		sync.setLogTime(name, time);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Each button looks up the child at selectIndex. The letters child is handled through
			// lLister, while any other child is cast to BaseBookFragment and uses its edit helper.
			case R.id.select_all:
				Fragment fragment = mFragmentLists.get(selectIndex);
				if (fragment != null && fragment instanceof LettersFragment) {
					// lLister must be set through setlLister before these buttons are used on the
					// letters tab.
					lLister.selectAllBook();
				} else {
					BaseBookFragment baseBookFragment = (BaseBookFragment) fragment;
					baseBookFragment.getBookEditUtils().selectAllBook();
				}
				break;
			case R.id.delete:
				fragment = mFragmentLists.get(selectIndex);
				if (fragment != null && fragment instanceof LettersFragment) {
					lLister.deleteBook();
				} else {
					BaseBookFragment baseBookFragment = (BaseBookFragment) fragment;
					baseBookFragment.getBookEditUtils().deleteBook();
				}

				break;
			case R.id.complete:
				fragment = mFragmentLists.get(selectIndex);
				if (fragment != null && fragment instanceof LettersFragment) {
					lLister.classifyComplete();
				} else {
					BaseBookFragment baseBookFragment = (BaseBookFragment) fragment;
					baseBookFragment.getBookEditUtils().classifyComplete();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Reloads the visible child each time this fragment becomes visible again.
			RefreshView();
		}
	}

	@Override
	public void lazyInit() {
		setTabSelection();
	}

	@Override
	public void initView() {
		super.initView();
		this.shelf_title = (LinearLayout) rootView.findViewById(R.id.shelf_title);
		this.journal = (TextView) rootView.findViewById(R.id.journal);
		this.picture = (TextView) rootView.findViewById(R.id.picture);
		this.video = (TextView) rootView.findViewById(R.id.video);
		this.audio = (TextView) rootView.findViewById(R.id.audio);
		this.letters = (TextView) rootView.findViewById(R.id.letters);
		this.shelf = (LinearLayout) rootView.findViewById(R.id.fragment_shelf_book);
		this.shelf_classify = (RelativeLayout) rootView.findViewById(R.id.shelf_classify);
		this.selectAll = (TextView) rootView.findViewById(R.id.select_all);
		this.delete = (TextView) rootView.findViewById(R.id.delete);
		this.complete = (TextView) rootView.findViewById(R.id.complete);
		this.relative_video=(RelativeLayout)rootView.findViewById(R.id.relative_video);
		this.relative_book=(RelativeLayout)rootView.findViewById(R.id.relative_book);
		this.relative_tingshu=(RelativeLayout) rootView.findViewById(R.id.relative_tingshu);
		this.journal.setOnClickListener(this);
		this.audio.setOnClickListener(this);
		this.picture.setOnClickListener(this);
		this.video.setOnClickListener(this);
		this.letters.setOnClickListener(this);
		this.selectAll.setOnClickListener(this);
		this.delete.setOnClickListener(this);
		this.complete.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		booksDelListener = new BookEditUtils.DelBooksListener() {
			@Override
			public void showDeleteSize(String size) {
				super.showDeleteSize(size);
				delete.setText(size);
			}
		};
		initTablayoutTitle();
	}

	@Override
	public void onDestroy() {
		// Stay time is measured from startTime before teardown. Pending handler messages are
		// removed so none run against views after destroy.
		int value = CommonUtils.getStayMinute(startTime);
		handler.removeCallbacksAndMessages(null);
		GetData.sendAccessLog(getActivity(), BookFragment.class.getName(), "书架", "书架", 0, value);
		super.onDestroy();
	}

	public static BookFragment getInstance() {
		return instance;
	}

	private static BookFragment instance;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 类型多选编辑
	 * 
	 * @param flag
	 */
	public static void ShowClassifyBar(boolean flag) {
		// Does nothing until some instance has created its view and set msHandler.
		if (msHandler != null) {
			Message msg = msHandler.obtainMessage();
			msg.obj = flag;
			msg.what = FRAGMENT_CLASSIFY_SHOW;
			msHandler.sendMessage(msg);
		}
	}

	public void RefreshView() {
		Fragment fragment = mFragmentLists.get(selectIndex);
		// Null entries and the letters child fail this check, so they are not refreshed.
		if (fragment instanceof BaseBookFragment) {
			((BaseBookFragment) fragment).UpdateData();
		}
	}

	public void setlLister(BookEditUtils.ClassifyListener lLister) {
		this.lLister = lLister;
	}

	private void setTabSelection() {
		// Hiding runs in its own transaction, committed first. The second transaction then adds or
		// shows only the selected child. Both commits allow state loss, and any exception from
		// them is swallowed.
		hideAllFragments();
		FragmentTransaction transaction = manager.beginTransaction();
		// Reads the type from itemList, which is why initTablayoutTitle must have run first.
		int type = itemList.get(selectIndex).getType();
		switch (type) {
		case 1:
			if (mPictureFragment == null) {
				// Each child is added to fl_content once and cached in its field and in
				// mFragmentLists. Later selections only show it, so its state is kept between
				// switches.
				mPictureFragment = AudioFragment.getPintcureInstance();
				mPictureFragment.setListener(booksDelListener);
				mFragmentLists.put(selectIndex, mPictureFragment);
				transaction.add(R.id.fl_content, mPictureFragment);
			} else {
				transaction.show(mPictureFragment);
			}
			break;
		case 0:
			if (mJournalFragment == null) {
				mJournalFragment = JournalTestFragment.getInstance();
				mJournalFragment.setListener(booksDelListener);
				transaction.add(R.id.fl_content, mJournalFragment);
				mFragmentLists.put(selectIndex, mJournalFragment);
			} else {
				transaction.show(mJournalFragment);
			}
			break;
		case 2:
			if (mAudioFragment == null) {
				mAudioFragment = AudioFragment.getAudioInstance();
				mAudioFragment.setListener(booksDelListener);
				mFragmentLists.put(selectIndex, mAudioFragment);
				transaction.add(R.id.fl_content, mAudioFragment);
			} else {
				transaction.show(mAudioFragment);
			}
			break;
		case 3:
			if (mVideoFragment == null) {
				mVideoFragment = AudioFragment.getVideoInstance();
				mVideoFragment.setListener(booksDelListener);
				mFragmentLists.put(selectIndex, mVideoFragment);
				transaction.add(R.id.fl_content, mVideoFragment);
			} else {
				transaction.show(mVideoFragment);
			}
			
			break;
		case 4:
			if (mLettersFragment == null) {
				mLettersFragment = new LettersFragment();
				mFragmentLists.put(selectIndex, mLettersFragment);
				transaction.add(R.id.fl_content, mLettersFragment);
			} else {
				transaction.show(mLettersFragment);
			}
			break;

		}
		try {
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {

		}
	}

	private void hideAllFragments() {
		try {
			FragmentTransaction transaction = manager.beginTransaction();
			// Hides only children that were already added; tabs not yet visited have no entry.
			Collection<Fragment> enty = mFragmentLists.values();
			for (Fragment ety : enty) {
				if (ety != null) {
					transaction.hide(ety);
				}
			}
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {

		}
	}

	private void initTablayoutTitle() {
		// Keeps only shown items, so itemList indexes and title view indexes can differ from
		// mBookFragmentItems positions if an item is hidden.
		for (BookFragmentItem item : mBookFragmentItems) {
			if (item.isShow()) {
				itemList.add(item);
			}
		}
		shelf_title.removeAllViews();
		for (final BookFragmentItem item : itemList) {
			TablayoutTitleView tablayouTtitleView = new TablayoutTitleView(mContext);
			// Zero width with weight 1 makes all tabs share the row equally; the height is 32dp
			// converted to pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DimenUtils.dip2px(mContext, 32), 1);
			tablayouTtitleView.setLayoutParams(params);
			tablayouTtitleView.setmTitle(item.getTitle());
			shelf_title.addView(tablayouTtitleView);
			// indexOf finds each item because every item is a distinct object, and this position
			// equals the child index in shelf_title because views are added in the same order.
			final int currtent = itemList.indexOf(item);

			if (currtent == selectIndex) {
				tablayouTtitleView.setSelected(true);
			} else {
				tablayouTtitleView.setSelected(false);
			}

			tablayouTtitleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Tab switching is blocked while the shared edit flag is on.
					if (BaseBookFragment.mEditing) {//如果在编辑状态下，需要先退出编辑
						return;
					}
					if (currtent != selectIndex) {
						// Relies on shelf_title child positions matching itemList positions to
						// move the selected state from the old tab to the new one.
						shelf_title.getChildAt(selectIndex).setSelected(false);
						shelf_title.getChildAt(currtent).setSelected(true);
						selectIndex = currtent;
						setTabSelection();//如果选中某个右边就显示某个
					}
				}
			});
		}
	}

}
