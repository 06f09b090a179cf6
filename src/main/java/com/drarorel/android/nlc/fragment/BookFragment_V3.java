/*
 * Hosts the bookshelf screen: a three-tab bar switches between child list pages stacked in one
 * container, and an edit bar forwards select-all, delete and finish actions to the page currently
 * shown. The static initbook fetches the shelf over HTTP, sorts each row by media type into three
 * static lists, then asks the current page to refresh. Shared state is static: selectIndex (the
 * chosen tab), mFragmentLists (tab index to page) and msHandler, which lets ShowClassifyBar reach
 * this instance's handler from other classes. Tab position, itemList index and map key all use the
 * same number, and setTabSelection maps it to a page by the item's type.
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
import com.drarorel.android.nlc.event.BookEvent;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.DimenUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.SyncUtils;
import com.drarorel.android.nlc.view.TablayoutTitleView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookFragment_V3 extends Lazyfragment implements View.OnClickListener {
    private static final String TAG = "BookFragment";
    private Fragment mCurrentFragment;

    private FragmentManager manager;
    private RelativeLayout shelf_classify;
    private TextView selectAll, delete, complete;
    private Context mContext;
    /**
     * Message codes read by handler: FRAGMENT_CLASSIFY_SHOW carries a Boolean in obj,
     * FIRST_FRAGMENT_SELECT needs no payload, and UPDATE has no case of its own, so it falls to
     * default.
     */
    public static final int FRAGMENT_CLASSIFY_SHOW = 0;//显示书架类型
    public static final int FIRST_FRAGMENT_SELECT = 1;
    public static final int UPDATE = 2;
    /**
     * Keyed by tab index (the selectIndex at the time each page was created) and holds each page
     * once it exists; it is static so initbook can reach the current page, and it is recreated
     * empty in each onCreate.
     */
    private static Map<Integer, Fragment> mFragmentLists;


    private BaseBookFragment mJournalFragment;
    private BaseBookFragment mAudioFragment;
    private BaseBookFragment mPictureFragment;
    private BaseBookFragment mVideoFragment;
    private FragmentTransaction transaction;
    private SWITCHVIEW mCurrntView = SWITCHVIEW.Journal;
    private static BookFragment_V3 instance;
    private LinearLayout shelf;
    private BookEditUtils.DelBooksListener booksDelListener;
    /**
     * Copy of handler, set in onViewCreated; while it is null, ShowClassifyBar drops its request.
     */
    private static Handler msHandler;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment, so
     * messages are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case FRAGMENT_CLASSIFY_SHOW:
                    // Showing the edit bar also disables the tab bar and each tab view, so the
                    // page cannot change while books are being edited; hiding the bar re-enables
                    // them.
                    boolean isShowShelfClassify = (boolean) msg.obj;
                    int i;
                    if (isShowShelfClassify)//显示
                    {
                        shelf_classify.setVisibility(View.VISIBLE);
                        tabLayout.setEnabled(false);
                        for (i = 0; i < tabLayout.getTabCount(); i++) {
                            tabLayout.getTabAt(i).view.setEnabled(false);
                        }
                    } else//隐藏
                    {
                        shelf_classify.setVisibility(View.GONE);
                        tabLayout.setEnabled(true);
                        for (i = 0; i < tabLayout.getTabCount(); i++) {
                            tabLayout.getTabAt(i).view.setEnabled(true);
                        }

                    }
                    break;
                case FIRST_FRAGMENT_SELECT:

                    // Refreshes whichever of the four pages is the same object as
                    // mCurrentFragment; if none matches, nothing happens.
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


    private BookEditUtils.ClassifyListener lLister;

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Runs from onCreate and on every BookEvent. On failure nothing is changed, so the lists keep
     * their previous contents.
     */
    public static void initbook() {
        OkHttpUtil.getInstance().getToo("http://app.library.example/app/user/metadata/bookshelf/get", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                System.out.println("获取书架了:" + result);
                LogSuperUtil.zl("获取书架了:" + result);
                // A null parse or a false result also leaves the lists untouched; the three lists
                // are cleared only once a successful response is in hand, and they are then
                // refilled in row order.
                BookJiaResponse bookjiaResponse = new Gson().fromJson(result, BookJiaResponse.class);
                if (bookjiaResponse != null)
                    if (bookjiaResponse.isResult()) {
                        listmediasource_book.clear();
                        listmediasource_mp3.clear();
                        listmediasource_video.clear();
                        for (MediaSourceBean1 ms : bookjiaResponse.getRows()) {
                            // Rows with a null media type, or a type other than 0, 1 or 2, are
                            // dropped; for example, types 0, 2 and 5 put one entry in the book
                            // list, one in the video list and skip the third.
                            if (ms.getMediatype() != null) {

                                if (ms.getMediatype() == 0) {
                                    listmediasource_book.add(new LongQianDownloadEty(ms));//书籍 0
                                    LogSuperUtil.i("书名", ms.getTitle());
                                }
                                if (ms.getMediatype() == 1)//音频 1
                                    listmediasource_mp3.add(new LongQianDownloadEty(ms));
                                if (ms.getMediatype() == 2)//视频 2
                                    listmediasource_video.add(new LongQianDownloadEty(ms));
                            }
                        }
                        // Only the page at the current tab is refreshed; if that tab has no page
                        // yet, the refresh is skipped.
                        Fragment fragment = mFragmentLists.get(selectIndex);
                        if (fragment != null) {
                            BaseBookFragment baseBookFragment = (BaseBookFragment) fragment;
                            baseBookFragment.UpdateData();
                        }
                    }
            }

            @Override
            public void onFail(String error) {

            }
        });

    }

    /**
     * 书架数据
     */
    public static List<LongQianDownloadEty> listmediasource_book = new ArrayList<>();
    /**
     * Audio and video shelf rows, filled by initbook from media types 1 and 2; the book list above
     * takes type 0.
     */
    public static List<LongQianDownloadEty> listmediasource_mp3 = new ArrayList<>();
    public static List<LongQianDownloadEty> listmediasource_video = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFragmentLists must exist before initbook is started here, because its success callback
        // looks up the current page in it.
        mContext = getActivity();
        manager = getFragmentManager();
        mFragmentLists = new HashMap<>();
        instance = this;
        // Start minute for the stay time reported in onDestroy; time maps this fragment's toString
        // name to the same minute and is handed to the sync helper in onViewCreated.
        this.startTime = CommonUtils.getCurrentMinute();
        time = new HashMap<>();
        name = toString();
        time.put(name, CommonUtils.getCurrentMinute());
        initbook();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attach) {
        View view = inflater.inflate(R.layout.fragment_book_v3, container, attach);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // From here on, ShowClassifyBar can reach this fragment's handler.
        msHandler = handler;
        sync = MainActivity.getSyncUtils();
        sync.setLogTime(name, time);

    }

    @Override
    public void onClick(View v) {
        // Each edit button acts on the BookEditUtils of the page stored at selectIndex, which is
        // the page for the tab currently chosen.
        int i = v.getId();
        if (i == R.id.select_all)
            ((BaseBookFragment) mFragmentLists.get(selectIndex)).getBookEditUtils().selectAllBook();
        else if (i == R.id.delete)
            ((BaseBookFragment) mFragmentLists.get(selectIndex)).getBookEditUtils().deleteBook();
        else if (i == R.id.complete)
            ((BaseBookFragment) mFragmentLists.get(selectIndex)).getBookEditUtils().classifyComplete();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Any show or hide clears the shared editing flag, and on becoming visible the current
        // page also leaves edit mode.
        BaseBookFragment.mEditing = false;
        if (!hidden) {
            Fragment fragment = mFragmentLists.get(selectIndex);
            if (fragment != null) {
                ((BaseBookFragment) fragment).endEdit();
            }
        }

    }

    @Override
    public void lazyInit() {
        // First visible load shows the page for the stored selectIndex; that index starts at 0
        // (the first tab) unless an earlier instance changed it, because the field is static.
        setTabSelection();
    }

    TabLayout tabLayout;

    @Override
    public void initView() {
        super.initView();
        // Sticky registration delivers the last posted sticky BookEvent at once, if there is one,
        // which reloads the shelf through onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().registerSticky(this);
        tabLayout = rootView.findViewById(R.id.bookfragment_tablayout);
        // Tab order must match itemList order, because a tab's position is used as the itemList
        // index in setTabSelection.
        tabLayout.addTab(tabLayout.newTab().setText("图书"));
        tabLayout.addTab(tabLayout.newTab().setText("听书"));
        tabLayout.addTab(tabLayout.newTab().setText("视频"));
        shelf_classify = rootView.findViewById(R.id.shelf_classify);
        selectAll = rootView.findViewById(R.id.select_all);
        delete = rootView.findViewById(R.id.delete);
        complete = rootView.findViewById(R.id.complete);
        selectAll.setOnClickListener(this);
        delete.setOnClickListener(this);
        complete.setOnClickListener(this);


    }

    private void onChange(int index) {
        // While any page is editing, tab changes are ignored and selectIndex stays the same;
        // choosing the tab already selected does nothing either.
        if (BaseBookFragment.mEditing)//编辑状态下无法点击
            return;
        if (index != selectIndex) {
            selectIndex = index;

            //开始选择fragment
            setTabSelection();

        }


    }

    @Override
    public void initData() {
        super.initData();
        // Given to every page through setListener in setTabSelection; the string a page passes to
        // showDeleteSize becomes the delete button's label.
        booksDelListener = new BookEditUtils.DelBooksListener() {
            @Override
            public void showDeleteSize(String size) {
                super.showDeleteSize(size);
                delete.setText(size);

            }
        };
        // Keeps only the visible items; with all three shown, itemList indices 0, 1 and 2 hold
        // types 1, 2 and 3.
        for (BookFragmentItem item : mBookFragmentItems) {
            if (item.isShow())
                itemList.add(item);
        }
        // Uses tabLayout, so initView must have run before this.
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

    private Long startTime;
    private SyncUtils sync;
    /**
     * Filled once by the static block below with book, listening and video entries of types 1, 2
     * and 3, all visible.
     */
    public final static List<BookFragmentItem> mBookFragmentItems = new ArrayList<>();
    /**
     * Static, so the chosen tab carries over to a new instance and can be read from the static
     * initbook.
     */
    private static int selectIndex = 0;
    private List<BookFragmentItem> itemList = new ArrayList<>();
    private String name;
    public HashMap<String, Long> time;

    static {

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
    }

    @Override
    public void onDestroy() {
        // Minutes since onCreate, narrowed to int for the access log.
        long time = CommonUtils.getStayMinute(this.startTime);
        // Drops queued messages so none reach the views after destroy.
        handler.removeCallbacksAndMessages(null);
        GetData.sendAccessLog(getActivity(), "com.drarorel.android.nlc.fragment.BookFragment", "书架", "书架", 0, (int) time);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Returns the most recently created instance, or null before any onCreate.
     */
    public static BookFragment_V3 getInstance() {
        return instance;
    }

    public enum SWITCHVIEW {
        Journal, Audio, Picture, Video, Letters
    }

    /**
     * EventBus calls this on the main thread for each BookEvent posted, and every event triggers a
     * full shelf reload.
     */
    public void onEventMainThread(BookEvent bookEvent) {
        initbook();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Callable from any class; it queues a message so the bar changes on the handler's thread. For
     * example, ShowClassifyBar(true) shows the edit bar and disables the tabs.
     */
    public static void ShowClassifyBar(boolean bool) {
        if (msHandler != null) {
            Message msg = msHandler.obtainMessage();
            msg.obj = bool;
            msg.what = BookFragment_V3.FRAGMENT_CLASSIFY_SHOW;
            msHandler.sendMessage(msg);
        }
    }

    /**
     * Does nothing if the current tab has no page yet.
     */
    public void RefreshView()//结束编辑并刷新当前页面
    {
        Fragment fragment = mFragmentLists.get(selectIndex);
        if (fragment != null) {
            BaseBookFragment baseBookFragment = (BaseBookFragment) fragment;
            baseBookFragment.endEdit();
            baseBookFragment.UpdateData();

        }
    }


    public void setlLister(BookEditUtils.ClassifyListener lLister) {
        this.lLister = lLister;
    }

    /**
     * 设置第几个页面可见
     */
    private void setTabSelection() {
        // Hiding runs in its own transaction, committed before the transaction built below shows
        // or adds the chosen page.
        hideAllFragments();
        FragmentTransaction transaction = manager.beginTransaction();
        // The tab index picks an item and the item's type picks the page. For example, selecting
        // tab 1 (listening) gives type 2, so the audio page is created on first use, stored in
        // mFragmentLists under key 1, and simply shown on later visits.
        int i = itemList.get(selectIndex).getType();
        switch (i) {
            case 0:
                if (mJournalFragment == null) {
                    mJournalFragment = JournalTestFragment_V2.getInstance();
                    // 为空则创建一个并添加到界面上
                    mJournalFragment.setListener(booksDelListener);
                    transaction.add(R.id.fl_content, mJournalFragment);
                    mFragmentLists.put(selectIndex, mJournalFragment);
                } else {
                    // 不为空则直接将它显示出来
                    transaction.show(mJournalFragment);
                }
                break;

            case 1://图书
                if (mPictureFragment == null) {
                    mPictureFragment = AudioFragment_V2.getPintcureInstance();
                    mPictureFragment.setListener(booksDelListener);
                    mFragmentLists.put(selectIndex, mPictureFragment);
                    transaction.add(R.id.fl_content, mPictureFragment);
                } else {
                    transaction.show(mPictureFragment);
                }
                break;
            case 2://听书
                if (mAudioFragment == null) {
                    mAudioFragment = AudioFragment_V2.getAudioInstance();
                    mAudioFragment.setListener(booksDelListener);
                    mFragmentLists.put(selectIndex, mAudioFragment);

                    transaction.add(R.id.fl_content, mAudioFragment);
                } else {
                    transaction.show(mAudioFragment);
                }
                break;
            case 3://视频
                if (mVideoFragment == null) {
                    mVideoFragment = AudioFragment_V2.getVideoInstance();
                    mVideoFragment.setListener(booksDelListener);
                    mFragmentLists.put(selectIndex, mVideoFragment);
                    transaction.add(R.id.fl_content, mVideoFragment);

                } else {
                    transaction.show(mVideoFragment);
                }
                break;
        }
        try {
            // A state-loss commit lets a switch go through even after the host has saved its
            // state; any exception here is ignored, and the pages stay hidden by the earlier
            // commit.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }


    /**
     * 将所有的Fragment都置为隐藏状态。
     */
    private void hideAllFragments() {
        try {

            FragmentTransaction transaction = manager.beginTransaction();
            // Hides every page created so far, including the one about to be shown again.
            for (Fragment fragment : mFragmentLists.values()) {
                if (fragment != null)
                    transaction.hide(fragment);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }


    /**
     * Appends the visible items to itemList, then builds one equal-width title view, 32dp high,
     * per item, and marks the one at selectIndex as selected; each click follows the same rule as
     * onChange.
     */
    private void initTablayoutTitle() {
        for (BookFragmentItem item : mBookFragmentItems) {//遍历对象
            if (item.isShow())
                itemList.add(item);
        }
        for (BookFragmentItem item : itemList) {
            TablayoutTitleView tab_title = new TablayoutTitleView(mContext);
            tab_title.setLayoutParams(new LinearLayout.LayoutParams(0, DimenUtils.dip2px(mContext, 32), 1.0f));
            tab_title.setmTitle(item.getTitle());
            // The index is captured per view so that its click selects that item's position.
            int currtent = itemList.indexOf(item);
            if (currtent == selectIndex) tab_title.setSelected(true);
            else tab_title.setSelected(false);
            tab_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseBookFragment.mEditing)//编辑状态下无法点击
                        return;
                    if (currtent != selectIndex) {
                        selectIndex = currtent;
                        setTabSelection();
                    }
                }
            });
        }

    }
}
