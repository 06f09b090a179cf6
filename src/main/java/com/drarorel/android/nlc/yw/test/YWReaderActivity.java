/*
 * Runs a book-reading screen around a paginated ReaderView. onCreate wires the reader to a chapter
 * adapter whose downLoad blocks its calling thread until YWData returns the chapter JSON. It then
 * fetches the table of contents, feeds it to both the reader and the drawer list, and applies the
 * saved background. Page-turn effect, background color, night mode and brightness are stored
 * through SPUtil and reapplied on the next launch. The chapter seek bar, the drawer list and the
 * previous/next chapter buttons all navigate through the shared ReaderManager and keep the seek
 * bar progress in step with mChapterIndex.
 */
package com.drarorel.android.nlc.yw.test;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.utils.BrightnessUtil;
import com.drarorel.android.nlc.utils.GsonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.SPUtil;
import com.drarorel.android.nlc.utils.ScreenUtils;
import com.glong.reader.TurnStatus;
import com.glong.reader.config.ColorsConfig;
import com.glong.reader.widget.EffectOfCover;
import com.glong.reader.widget.EffectOfNon;
import com.glong.reader.widget.EffectOfRealBothWay;
import com.glong.reader.widget.EffectOfRealOneWay;
import com.glong.reader.widget.EffectOfSlide;
import com.glong.reader.widget.OnReaderWatcherListener;
import com.glong.reader.widget.PageChangedCallback;
import com.glong.reader.widget.ReaderView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书阅读页
 */
public class YWReaderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * SPUtil key for the index into arrColors. The reader_bg_0 to reader_bg_3 clicks write it and
     * refreshBg reads it.
     */
    private static final String bgColoTagIndex = "bgColoTagIndex";
    static int blackBg = R.color.black;
    /**
     * Day-mode backgrounds, indexed by the stored bgColoTagIndex value; entries 0 to 3 line up
     * with the reader_bg_0 to reader_bg_3 buttons in onClick.
     */
    static int[] arrColors = {R.color.reader1_bg_0,
            R.color.reader1_bg_1,
            R.color.reader1_bg_2,
            R.color.reader1_bg_3};

    /**
     * The five page-turn effect buttons. changeAnimBg gives the selected one reader1_bg_1 and the
     * other four reader1_bg_0.
     */
    TextView effect_cover, effect_real_one_way, effect_real_both_way, effect_slide, effect_non;
    /**
     * Set on ACTION_DOWN and compared on ACTION_UP in dispatchTouchEvent to detect a short tap; a
     * value of 0 marks a press that started outside the middle third of the screen.
     */
    private long mDownTime;
    private float mDownX;
    private ReaderView mReaderView;
    private MenuView mMenuView;
    private SettingView mSettingView;
    private DrawerLayout mDrawerLayout;
    private CapterListAdapter mCapterListAdapter;
    private RecyclerView mRecyclerView;
    private SeekBar mChapterSeekBar;
    private NavigationView mNavigationView;
    private ChangeSizeView mChangeSizeView;
    /**
     * Replaced, not filled, by getListChars, which then hands the new list to both the reader
     * adapter and the drawer adapter. The drawer adapter was built with this initial empty
     * instance, which is why it gets the new one through setNewData.
     */
    private List<ChapterListBean> mChapterlist = new ArrayList<>();
    /**
     * SPUtil key for the page-turn effect, stored as the 0 to 4 index that changeAnimBg
     * understands.
     */
    public static final String SP_ANIM_NUM = "SP_ANIM_NUM";
    /**
     * 设置日间和夜间字体时使用的常量
     */
    private static final String SP_DAYORNIGHT = "SP_DAYORNIGHT";
    /**
     * Supplies the ReaderView with cache keys, chapter titles and chapter text for the chapter
     * list set in getListChars.
     */
    private ReaderView.Adapter<ChapterListBean, ChapterContentBean> mAdapter;
    private ReaderView.ReaderManager mReaderManager;
    /**
     * SPUtil key for the raw brightness level; initView treats a stored -1 as no saved value.
     */
    public static final String SP_LIGHT_NUM = "SP_LIGHT_NUM";

    /**
     * Passed to the ReaderView and to every YWData request, so the table of contents and the
     * chapter contents all come from this one book.
     */
    String bookId = "11669204103876706";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yw_reader);
        initReader();
        initView();
        getListChars();
        refreshBg();
    }

    private void initReader() {
        mReaderView = findViewById(R.id.extend_reader);
        mReaderView.setBookId(bookId);
        mReaderManager = new ReaderView.ReaderManager();
        mReaderView.setReaderManager(mReaderManager);
        effect_cover = (TextView) findViewById(R.id.effect_cover);
        effect_cover.setOnClickListener(this);
        effect_real_one_way = (TextView) findViewById(R.id.effect_real_one_way);
        effect_real_one_way.setOnClickListener(this);
        effect_real_both_way = (TextView) findViewById(R.id.effect_real_both_way);
        effect_real_both_way.setOnClickListener(this);
        effect_slide = (TextView) findViewById(R.id.effect_slide);
        effect_slide.setOnClickListener(this);
        effect_non = (TextView) findViewById(R.id.effect_non);
        effect_non.setOnClickListener(this);
        // Saved values 0 to 3 select their own effect. Any other stored value, including 4, falls
        // through to changeAnimBg(4), so the reader always starts with one of the five effects.
        int anim=SPUtil.getInstance().getInt(SP_ANIM_NUM);
        if (anim==0){
            changeAnimBg(0);
        }else if (anim==1){
            changeAnimBg(1);
        }else if (anim==2){
            changeAnimBg(2);
        }else if (anim==3){
            changeAnimBg(3);
        }else {
            changeAnimBg(4);
        }

        mChapterSeekBar = findViewById(R.id.chapter_seek_bar);

        mAdapter = new ReaderView.Adapter<ChapterListBean, ChapterContentBean>() {
            @Override
            public String obtainCacheKey(ChapterListBean capterListChar) {
                return capterListChar.ccid;
            }

            @Override
            public String obtainChapterName(ChapterListBean capterListChar) {
                return capterListChar.chapterTitle;
            }

            @Override
            public String obtainChapterContent(ChapterContentBean capterContentChar) {
                return capterContentChar.content;
            }

            @Override
            public ChapterContentBean downLoad(ChapterListBean capterListChar) {
                LogSuperUtil.i("Tag","当前线程"+Thread.currentThread().getName());
                ChapterContentBean capterContentChar = new ChapterContentBean();
                // Pre-filled with an empty bean, so a null result, a response without "data" or a
                // JSON error returns that empty bean instead of null.
                AtomicReference<ChapterContentBean> chapterHolder = new AtomicReference<>(capterContentChar);
                CountDownLatch countDownLatch = new CountDownLatch(1);
                try {
                    YWData.getInstance().getChapterContent(
                            YWReaderActivity.this.bookId,
                            capterListChar.ccid,
                            new YWData.CallBack() {
                                @Override
                                public void onResult(String reult) {
                                    //获取章节内容
                                    if (reult != null) {
                                        try {
                                            JSONObject contentJsonObject = new JSONObject(reult);
                                            if (contentJsonObject.has("data")) {
                                                // Only the "data" object of the response is mapped
                                                // onto ChapterContentBean; other top-level fields
                                                // are ignored.
                                                ChapterContentBean bean = GsonUtils.fromJson(contentJsonObject.getJSONObject("data").toString(), ChapterContentBean.class);
                                                chapterHolder.set(bean);

                                                LogSuperUtil.i("Tag","download="+bean.chapterName);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Counted down on every onResult call, whether or not parsing
                                    // succeeded, so the await below returns for bad responses too.
                                    countDownLatch.countDown();
                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Waits with no timeout until onResult has counted the latch down.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    // An interrupt while waiting is rethrown unchecked, so it leaves downLoad as
                    // an exception rather than a returned bean.
                    throw new RuntimeException(e);
                }
                return chapterHolder.get();
            }
        };
        mReaderView.setAdapter(mAdapter);
        // Called only after setAdapter, so the reader already has its adapter when it starts.
        mReaderView.startForHistory();
        mReaderView.setPageChangedCallback(new PageChangedCallback() {
            // Both page callbacks pass the manager's status through unchanged to the view. They
            // only add a toast when there is no earlier or later chapter to turn into.
            @Override
            public TurnStatus toPrevPage() {
                TurnStatus turnStatus = mReaderManager.toPrevPage();
                if (turnStatus == TurnStatus.NO_PREV_CHAPTER) {
                    Toast.makeText(YWReaderActivity.this, "没有上一页啦", Toast.LENGTH_SHORT).show();
                }
                if (turnStatus == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.getReaderManager().getReaderResolve().getChapterIndex();
                }
                return turnStatus;
            }

            @Override
            public TurnStatus toNextPage() {
                TurnStatus turnStatus = mReaderManager.toNextPage();
                if (turnStatus == TurnStatus.NO_NEXT_CHAPTER) {
                    Toast.makeText(YWReaderActivity.this, "没有下一页啦", Toast.LENGTH_SHORT).show();
                }
                if (turnStatus == TurnStatus.LOAD_SUCCESS) {
                    mReaderView.getReaderManager().getReaderResolve().getChapterIndex();
                }
                return turnStatus;
            }
        });


        // onChapterChanged is the only callback here that does work. It keeps mChapterIndex and
        // the chapter seek bar in step whenever page turning crosses a chapter boundary.
        mReaderView.getReaderManager().setOnReaderWatcherListener(new OnReaderWatcherListener() {
            @Override
            public void onPageChanged(int pageIndex) {

            }

            @Override
            public void onChapterChanged(int chapterIndex,int pageIndex) {
                //保存进度
                LogSuperUtil.i("Tag","翻页chapterIndex"+chapterIndex+"pageIndex"+pageIndex);
                // Also read by getListChars, so a catalogue that arrives after the first chapter
                // change restores the seek bar to this chapter.
                mChapterIndex = chapterIndex;
                mChapterSeekBar.setProgress(mChapterIndex);
            }

            @Override
            public void onChapterDownloadStart(int chapterNum) {
            }

            @Override
            public void onChapterDownloadSuccess(int chapterNum) {

            }

            @Override
            public void onChapterDownloadError(int chapterNum) {

            }
        });

    }

    private void initView() {
        mMenuView = findViewById(R.id.menu_view);
        mSettingView = findViewById(R.id.setting_view);
        SeekBar lightSeekBar = findViewById(R.id.light_seek_bar);
        SeekBar textSpaceSeekBar = findViewById(R.id.text_space_seek_bar);
        mChangeSizeView = findViewById(R.id.change_size);
        // The stored text-size number is doubled before use; a stored 9 gives a size of 18. Values
        // from ChangeSizeView are applied without doubling.
        int textSize = SPUtil.getInstance().getInt("SP_TEXT_NUM") * 2;
        mReaderView.setTextSize(textSize);
        mChangeSizeView.setOnSizeChangeListener(new ChangeSizeView.OnSizeChangeListener() {
            @Override
            public void onSizeChange(int textSize) {
                mReaderView.setTextSize(textSize);
            }
        });
        mDrawerLayout = findViewById(R.id.drawerLayout);
        mNavigationView = findViewById(R.id.navigation);
        mRecyclerView = findViewById(R.id.recyclerView);
        initRecyclerViewAndDrawerLayout();
        findViewById(R.id.rl_b).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
        findViewById(R.id.text_prev_chapter).setOnClickListener(this);
        findViewById(R.id.text_next_chapter).setOnClickListener(this);
        findViewById(R.id.reader_catalogue).setOnClickListener(this);
        findViewById(R.id.tv_day_night).setOnClickListener(this);
        findViewById(R.id.reader_bg_0).setOnClickListener(this);
        findViewById(R.id.reader_bg_1).setOnClickListener(this);
        findViewById(R.id.reader_bg_2).setOnClickListener(this);
        findViewById(R.id.reader_bg_3).setOnClickListener(this);

        // Jumps only when the finger is released. The progress is the 0-based chapter index, and
        // the jump lands on page 0. The pages are redrawn only on LOAD_SUCCESS.
        mChapterSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                TurnStatus navigateToChapterStatus= mReaderManager.toSpecifiedChapter(seekBar.getProgress(),0);
                LogSuperUtil.i("Tag","mChapterSeekBar progress"+seekBar.getProgress());
                if (navigateToChapterStatus==TurnStatus.LOAD_SUCCESS){
                    LogSuperUtil.i("Tag","mChapterSeekBar progress"+seekBar.getProgress());
                    mReaderView.invalidateBothPage();

                }
            }
        });
        mChapterSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogSuperUtil.i("Tag","mChapterSeekBar的点击事件响应");
            }
        });

        // The bar's range is the device's maximum brightness, so progress values are raw
        // brightness levels, not percentages.
        lightSeekBar.setMax(BrightnessUtil.getMaxBrightness(mActivity));
        // With no saved value the screen gets 70% of the maximum. For a maximum of 255 that is
        // 178.5, passed as a double to SetSystemLight and rounded to 179 for the bar. This default
        // is not saved until the user moves the bar.
        int light = SPUtil.getInstance().getIntDefult(SP_LIGHT_NUM);
        if (light != -1) {
            BrightnessUtil.SetSystemLight(light, mActivity);
            lightSeekBar.setProgress(light);
        } else {
            double defult = 0.7 * BrightnessUtil.getMaxBrightness(mActivity);
            BrightnessUtil.SetSystemLight(defult, mActivity);
            lightSeekBar.setProgress((int) Math.round(defult));
        }
        // Attached after the initial setProgress above, so restoring the brightness does not write
        // it back; only later changes are applied and saved.
        lightSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                BrightnessUtil.SetSystemLight(progress, mActivity);
                SPUtil.getInstance().putInt(SP_LIGHT_NUM, progress);
            }
        });
        lightSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogSuperUtil.i("Tag","lightSeekBar的点击事件响应");
            }
        });
        // Attached before the setMax/setProgress below, so setProgress(10) triggers this listener
        // and applies a starting line space of 10. The line space is never saved.
        textSpaceSeekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mReaderView.setLineSpace(progress);
            }
        });
        textSpaceSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogSuperUtil.i("Tag","textSpaceSeekBar的点击事件响应");
            }
        });
        textSpaceSeekBar.setMax(100);
        textSpaceSeekBar.setProgress(10);
    }

    private void initRecyclerViewAndDrawerLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCapterListAdapter = new CapterListAdapter(R.layout.item_capterlist, mChapterlist);
        mCapterListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The list position is used directly as the chapter index. This holds because the
                // drawer list and the reader adapter are both fed the same mChapterlist.
                TurnStatus navigateToChapterStatus= mReaderManager.toSpecifiedChapter(position,0);
                if (navigateToChapterStatus==TurnStatus.LOAD_SUCCESS){
                    LogSuperUtil.i("Tag","mChapterSeekBar.position"+position);
                    mReaderView.invalidateBothPage();
                }
                // The seek bar moves and the drawer closes whatever status the jump returned; only
                // the redraw depends on LOAD_SUCCESS.
                mChapterSeekBar.setProgress(position);
                mDrawerLayout.closeDrawer(mNavigationView);
            }
        });
        mRecyclerView.setAdapter(mCapterListAdapter);

        // Locked closed, so an edge swipe cannot open the drawer and only the catalogue button
        // does. It is unlocked while open so it can be swiped shut, then locked again on close.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * 章节目录
     */
    private void getListChars() {
        // The UI work inside onResult is posted with runOnUiThread before it touches the adapters
        // and views.
        YWData.getInstance().getWyMulu(bookId, new YWData.CallBack() {
            @Override
            public void onResult(String reult) {
                LogSuperUtil.i("Tag","目录ddddd"+reult);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The seek bar maximum is size - 1 so its progress matches 0-based chapter
                        // indexes; 120 chapters give a range of 0 to 119.
                        mChapterlist = parseCapterData(reult);
                        mAdapter.setChapterList(mChapterlist);
                        mAdapter.notifyDataSetChanged();
                        mChapterSeekBar.setMax(mChapterlist.size()-1);
                        mChapterSeekBar.setProgress(mChapterIndex);
                        mCapterListAdapter.setDataCount(mChapterlist.size());
                        mCapterListAdapter.setNewData(mChapterlist);
                        LogSuperUtil.i("Tag","目录ddddd2.size="+mChapterlist.size());
                    }
                });
            }
        });
    }

    /**
     * Flattens data.chapterList[*].chapters[*] into one list, in order. A missing key skips that
     * level. A null input gives an empty list, and a JSONException ends parsing and returns the
     * chapters collected so far. The result is never null.
     */
    private List<ChapterListBean> parseCapterData(String reult) {
        List<ChapterListBean>capterListChars= new ArrayList<>();

        if (reult != null) {
            try {
                JSONObject jsonObject = new JSONObject(reult);
                if (jsonObject.has("data")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject.has("chapterList")) {
                        JSONArray chapterListArray = dataObject.getJSONArray("chapterList");
                        for (int i = 0; i < chapterListArray.length(); i++) {
                            JSONObject object = (JSONObject) chapterListArray.get(i);
                            if (object.has("chapters")) {
                                JSONArray chaptersArray = object.getJSONArray("chapters");
                                for (int j = 0; j < chaptersArray.length(); j++) {
                                    ChapterListBean capterListChar = GsonUtils.fromJson(chaptersArray.get(j).toString(), ChapterListBean.class);
                                    capterListChars.add(capterListChar);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {

            }
        }
        return capterListChars;
    }

    /**
     * Runs before any child view sees the event. A short tap in the middle third of the screen
     * opens the menu and is consumed, so the reader does not also turn a page. Every other event
     * is passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int longPressTimeout = ViewConfiguration.getLongPressTimeout();
        int touchSlop = ViewConfiguration.get(this).getScaledPagingTouchSlop();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // For a 1080-pixel-wide screen, only presses with x strictly between 360 and 720
                // start a menu tap.
                if (ev.getX() > screenWidth / 3 && ev.getX() < screenWidth * 2 / 3) {
                    mDownTime = System.currentTimeMillis();
                } else {
                    // With 0 here, the elapsed time on ACTION_UP equals the current epoch
                    // milliseconds, far above the long-press timeout, so presses near the sides
                    // never open the menu.
                    mDownTime = 0;
                }
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A tap must be shorter than the long-press timeout and move less than the paging
                // slop horizontally; vertical movement is not checked.
                if ((System.currentTimeMillis() - mDownTime) < longPressTimeout && Math.abs(ev.getX() - mDownX) < touchSlop) {
                    // The menu opens only when no other overlay (menu, settings or drawer) is
                    // already open.
                    if (!mMenuView.isShowing() && !mSettingView.isShowing() && !mDrawerLayout.isDrawerOpen(mNavigationView)) {
                        mMenuView.show();
                        return true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The 0-based index of the current chapter, kept up to date by onChapterChanged.
     */
    private int mChapterIndex=0;
    @Override
    public void onClick(View v) {
        // The effect and background buttons store their choice in SPUtil before reapplying it, so
        // the choice also survives a restart through initReader and refreshBg.
        int i = v.getId();
        if (i == R.id.effect_cover) {
            SPUtil.getInstance().putInt(SP_ANIM_NUM,0);
            changeAnimBg(0);
        } else if (i == R.id.effect_real_one_way) {
            SPUtil.getInstance().putInt(SP_ANIM_NUM,1);
            changeAnimBg(1);
        } else if (i == R.id.effect_real_both_way) {
            SPUtil.getInstance().putInt(SP_ANIM_NUM,2);
            changeAnimBg(2);
        } else if (i == R.id.effect_slide) {
            SPUtil.getInstance().putInt(SP_ANIM_NUM,3);
            changeAnimBg(3);
        } else if (i == R.id.effect_non) {
            SPUtil.getInstance().putInt(SP_ANIM_NUM,4);
            changeAnimBg(4);
        } else if (i == R.id.reader_bg_0) {
            SPUtil.getInstance().putInt(bgColoTagIndex, 0);
            refreshBg();
        } else if (i == R.id.reader_bg_1) {
            SPUtil.getInstance().putInt(bgColoTagIndex, 1);
            refreshBg();
        } else if (i == R.id.reader_bg_2) {
            SPUtil.getInstance().putInt(bgColoTagIndex, 2);
            refreshBg();
        } else if (i == R.id.reader_bg_3) {
            SPUtil.getInstance().putInt(bgColoTagIndex, 3);
            refreshBg();
        }  else if (i == R.id.rl_b) {
            finish();
        }else if (i == R.id.setting) {
            // The menu is dismissed first, so only the settings overlay is showing.
            mMenuView.dismiss();
            mSettingView.show();
        } else if (i == R.id.text_prev_chapter) {
            // The previous chapter opens at page 0. The seek bar steps back one for both
            // LOAD_SUCCESS and DOWNLOADING, but only a loaded chapter is redrawn. On
            // NO_PREV_CHAPTER the seek bar stays where it is.
            TurnStatus turnStatus=mReaderManager.toPrevChapter(0);
            if (turnStatus==TurnStatus.LOAD_SUCCESS){
                LogSuperUtil.i("Tag","上一章LOAD_SUCCESS.."+(mChapterSeekBar.getProgress()-1));
                mReaderView.invalidateBothPage();
                mChapterSeekBar.setProgress(mChapterSeekBar.getProgress()-1);
            }else if (turnStatus==TurnStatus.DOWNLOADING){
                //重新设置当前进度
                LogSuperUtil.i("Tag","上一章DOWNLOADING.."+(mChapterSeekBar.getProgress()-1));
                mChapterSeekBar.setProgress(mChapterSeekBar.getProgress()-1);
            }else if (turnStatus==TurnStatus.NO_PREV_CHAPTER){
                Toast.makeText(this, "没有上一章啦", Toast.LENGTH_SHORT).show();
            }
        } else if (i == R.id.text_next_chapter) {
            // Mirrors the previous-chapter branch: the seek bar steps forward one on LOAD_SUCCESS
            // or DOWNLOADING, and only LOAD_SUCCESS redraws.
            TurnStatus turnStatus= mReaderManager.toNextChapter();
            if (turnStatus==TurnStatus.LOAD_SUCCESS){
                mReaderView.invalidateBothPage();
                mChapterSeekBar.setProgress(mChapterSeekBar.getProgress()+1);
            }else if (turnStatus==TurnStatus.DOWNLOADING){
                //重新设置当前进度
                mChapterSeekBar.setProgress(mChapterSeekBar.getProgress()+1);
            }else if (turnStatus==TurnStatus.NO_NEXT_CHAPTER){
                Toast.makeText(this, "没有下一章啦", Toast.LENGTH_SHORT).show();
            }
        } else if (i == R.id.reader_catalogue) {
            mDrawerLayout.openDrawer(mNavigationView);
            mMenuView.dismiss();
        } else if (i == R.id.tv_day_night) {
            // Flips the stored night flag; refreshBg then picks the night or day colors from it.
            SPUtil.getInstance().putBoolean(SP_DAYORNIGHT, !SPUtil.getInstance().getBoolean(SP_DAYORNIGHT));
            refreshBg();
        }

    }

    /**
     * Sets the ReaderView effect for index p and highlights the matching button. A p outside 0 to
     * 4 changes nothing.
     */
    private void changeAnimBg(int p){
        if (p==0){
            mReaderView.setEffect(new EffectOfCover(this));
            effect_cover.setBackgroundResource(R.color.reader1_bg_1);
            effect_real_one_way.setBackgroundResource(R.color.reader1_bg_0);
            effect_real_both_way.setBackgroundResource(R.color.reader1_bg_0);
            effect_slide.setBackgroundResource(R.color.reader1_bg_0);
            effect_non.setBackgroundResource(R.color.reader1_bg_0);
        }else if (p==1){
            mReaderView.setEffect(new EffectOfRealOneWay(this));
            effect_cover.setBackgroundResource(R.color.reader1_bg_0);
            effect_real_one_way.setBackgroundResource(R.color.reader1_bg_1);
            effect_real_both_way.setBackgroundResource(R.color.reader1_bg_0);
            effect_slide.setBackgroundResource(R.color.reader1_bg_0);
            effect_non.setBackgroundResource(R.color.reader1_bg_0);
        }else if (p==2){
            mReaderView.setEffect(new EffectOfRealBothWay(this));
            effect_cover.setBackgroundResource(R.color.reader1_bg_0);
            effect_real_one_way.setBackgroundResource(R.color.reader1_bg_0);
            effect_real_both_way.setBackgroundResource(R.color.reader1_bg_1);
            effect_slide.setBackgroundResource(R.color.reader1_bg_0);
            effect_non.setBackgroundResource(R.color.reader1_bg_0);
        }else if (p==3) {
            mReaderView.setEffect(new EffectOfSlide(this));
            effect_cover.setBackgroundResource(R.color.reader1_bg_0);
            effect_real_one_way.setBackgroundResource(R.color.reader1_bg_0);
            effect_real_both_way.setBackgroundResource(R.color.reader1_bg_0);
            effect_slide.setBackgroundResource(R.color.reader1_bg_1);
            effect_non.setBackgroundResource(R.color.reader1_bg_0);
        }else if (p==4) {
            mReaderView.setEffect(new EffectOfNon(this));
            effect_cover.setBackgroundResource(R.color.reader1_bg_0);
            effect_real_one_way.setBackgroundResource(R.color.reader1_bg_0);
            effect_real_both_way.setBackgroundResource(R.color.reader1_bg_0);
            effect_slide.setBackgroundResource(R.color.reader1_bg_0);
            effect_non.setBackgroundResource(R.color.reader1_bg_1);

        }
    }
    private void refreshBg() {
        // The night flag takes priority over the stored color index. Night mode uses the black
        // background with gray_99 for both ColorsConfig arguments. Day mode uses arrColors at the
        // stored index with black for both.
        if (SPUtil.getInstance().getBoolean(SP_DAYORNIGHT)) {
            mReaderView.setBackground(mContext.getResources().getDrawable(blackBg));
            mReaderView.setColorsConfig(new ColorsConfig(mActivity.getResources().getColor(R.color.gray_99), mActivity.getResources().getColor(R.color.gray_99)));
        } else {
            mReaderView.setBackground(mContext.getResources().getDrawable(arrColors[SPUtil.getInstance().getInt(bgColoTagIndex)]));
            mReaderView.setColorsConfig(new ColorsConfig(Color.BLACK, Color.BLACK));
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press closes one layer, in this order: drawer, then settings, then menu. Only
        // when none is open does the activity handle back itself.
        if (this.mDrawerLayout.isDrawerOpen(this.mNavigationView)) {
            this.mDrawerLayout.closeDrawer(this.mNavigationView);
        } else if (this.mSettingView.isShowing()) {
            this.mSettingView.dismiss();
        } else if (this.mMenuView.isShowing()) {
            this.mMenuView.dismiss();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ReaderView is released after the activity's own teardown.
        mReaderView.onDestroy();
    }
}
