/*
 * Plays the video chapters of one resource in an ijkplayer view and remembers where the user
 * stopped. Intent extras give the resource, chapter and start position; the chapter list and
 * resource info are then fetched asynchronously. jumpReadRecord may swap in the chapter and
 * position from the saved read record before qryFileInfo starts playback. qryFileInfo waits for
 * the chapter list, checks login for restricted chapters, and plays a finished download if there
 * is one, or else asks the server for a URL. Catalog, download and share actions arrive through
 * listener callbacks, and onDestroy saves the current chapter's final position.
 */
package com.obdenix.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.NoPlayBarBaseActivity;
import com.mellalix.readsdk.config.ConstantTools;
import com.mellalix.readsdk.dao.DownloadDao;
import com.mellalix.readsdk.dao.ReadRecordDao;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.dao.bean.ReadRecordBean;
import com.mellalix.readsdk.dao.bean.ResChaptersBean;
import com.mellalix.readsdk.ety.ChapterDetailEty;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.share.ShareConfig;
import com.mellalix.readsdk.share.ShareItemType;
import com.mellalix.readsdk.ui.audio.control.ResInfoControl;
import com.mellalix.readsdk.ui.audio.interfaces.IChapterListItemClickListener;
import com.mellalix.readsdk.ui.audio.widget.ResChapterDialog;
import com.mellalix.readsdk.ui.audio.widget.ResDownloadDialog;
import com.mellalix.readsdk.ui.reader.presenter.ReadRecordPresenter;
import com.mellalix.readsdk.ui.reader.view.IReadRecordView;
import com.mellalix.readsdk.utils.LoginTipUtil;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.utils.ShareUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.obdenix.video.interactor.IOnRequestUrlListener;
import com.obdenix.video.interactor.OnPlayControlListener;
import com.obdenix.video.widget.media.IjkPlayerView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**播放界面Activity
 */
public class VideoPlayerActivity extends NoPlayBarBaseActivity implements OnPlayControlListener, ResInfoControl.IResInfoListener,IReadRecordView,IOnRequestUrlListener {
    private static final String TAG = "VideoPlayerActivity";
    /**
     * Set in initViews; qryFileInfo also posts its retry through this view.
     */
    private IjkPlayerView mPlayerView;

    /**
     * Built lazily by initCatalogDialog and dropped in onNewIntent so the catalog is built again.
     */
    private ResChapterDialog resChapterDialog;
    private ResDownloadDialog downloadDialog;
    ResChaptersBean resChaptersBean;                        // 资源详细
    /**
     * Replaced by onParseIntent, then cleared and refilled in place by qryChapterList; while
     * empty, qryFileInfo waits and onDestroy and clickShare do nothing.
     */
    private List<ChapterInfoEty> chapterDetailEtyList = new ArrayList<>();
    private int curPlayChapterIndex = 0;                // 当前播放章节索引
    private ResInfoControl resInfoControl;

    private long resId;                                 // 书籍Id
    private long chapterId;                           //资源章节id
    private String resName;                             //资源名称
    private String fromPage ;                              //入口界面标志
    /**
     * Playback position passed to seekTo; comes from the pageNum extra or the saved record, and a
     * catalog pick resets it to 0.
     */
    private int readPosition;
    private ReadRecordPresenter readRecordPresenter;


    public static void start(Context context) {
        start(context, null);
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an already-running instance on top of the task is reused and
     * receives onNewIntent instead of a second copy being created.
     */
    public static void start(Context context, Intent data) {
        Intent intent = new Intent();
        intent.setClass(context, VideoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (null != data)
            intent.putExtras(data);
        context.startActivity(intent);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_videoplayer;
    }

    @Override
    protected void onParseIntent() {
        super.onParseIntent();
        // Shared copy of the launching intent for other classes; onDestroy sets it back to null.
        ConstantTools.intent = getIntent();
        chapterDetailEtyList = new ArrayList<>();
        Intent intent = getIntent();
        resId = intent.getLongExtra("resId", 0);
        chapterId = intent.getLongExtra("chapterId", 0);
        resName = intent.getStringExtra("resName");
        fromPage = intent.getStringExtra("from_page");
        readPosition = intent.getIntExtra("pageNum",0);
        // Resource info and the chapter list load in parallel; results arrive in getResInfoSuccess
        // or getResInfoFail and in the qryChapterList callback.
        resInfoControl = new ResInfoControl(this, resId, this);
        resInfoControl.getResInfo();
        qryChapterList();
    }

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        // The new intent's resource, chapter and position are read and played as at creation;
        // the catalog is built again on the new chapter list.
        setIntent(i);
        onParseIntent();
        resChapterDialog = null;
        jumpReadRecord();
    }
    /**
     * Plays chapterId, which it also stores as the current chapter.
     */
    private void qryFileInfo(long chapterId) {
        this.chapterId = chapterId;
        // The chapter list loads asynchronously; until it has entries this retries every 100 ms,
        // and stops once the activity is finishing.
        if(chapterDetailEtyList.size() == 0){
            mPlayerView.postDelayed(() -> {
                if (!isFinishing()) {
                    qryFileInfo(chapterId);
                }
            }, 100);
            return;
        }
        // A chapter whose isFree is 2 needs a signed-in user; with user id 0 a login prompt is
        // shown and nothing plays.
        for (ChapterInfoEty chapterInfoEty :chapterDetailEtyList) {
            if(chapterInfoEty.getChapterId() == chapterId&&chapterInfoEty.getIsFree() == 2&& SPUtil.getUserId()==0){
                LoginTipUtil.newInstance(this).showLoginTip("请使用国家图书馆账号登录");
                return;
            }
        }
        //优先播放本地视频
        DownloadEty downloadEty;
        // A download record for this resource and chapter with status 2 is played from its local
        // file without querying the network; directory /sdcard/v and name c1.mp4 give
        // /sdcard/v/c1.mp4.
        if ((downloadEty = DownloadDao.getDownloadEty(resId, this.chapterId)) != null
                && downloadEty.getDownStatus() == 2) {
            String path = downloadEty.getFilePath() + "/" + downloadEty.getFileName();
            mPlayerView.switchVideoPath(path)
                    .setTitle(downloadEty.getChapterName())
                    .enableDanmaku(false)
                    .setMediaQuality(2)
                    .start();
            mPlayerView.seekTo(readPosition);
            return;
        }
        // Otherwise the server is asked for the chapter's URL; an empty URL shows a toast, and an
        // error shows the server's message.
        ResourceAction.qryFileInfo(activity, chapterId,new ObjectCallback<ChapterDetailEty>() {
            @Override
            public void onSuccess(ChapterDetailEty chapterEty) {
                String url = chapterEty.getUrl();
                if(TextUtils.isEmpty(url)){
                    ToastUtil.showToast(activity,"找不到该资源");
                    return;
                }
                mPlayerView.switchVideoPath(url)
                        .setTitle(chapterEty.getChapterName())
                        .enableDanmaku(false)
                        .setMediaQuality(2)
                        .start();
                mPlayerView.seekTo(readPosition);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showToast(activity,msg);
            }



        });

    }

    @Deprecated
    private String getVideoPath(Uri intent) {
        //获取视频播放链接
        return "";

    }

    /**
     * Replaces the chapter list with the server's result and points curPlayChapterIndex at the
     * entry matching chapterId; if none matches, the previous index stays.
     */
    private void qryChapterList() {
        ResourceAction.qryChapterList(this, resId, 1000, 1,new ObjectCallback<List<ChapterInfoEty>>() {
            @Override
            public void onSuccess(List<ChapterInfoEty> t) {
                // A null or empty result leaves the list as it was.
                if (t == null) {
                    return;
                }
                if(t.size() == 0){
                    return;
                }
                if (chapterDetailEtyList.size() > 0) {
                    chapterDetailEtyList.clear();
                }
                chapterDetailEtyList.addAll(t);
                for (int i = 0; i < t.size(); i++) {
                    if (t.get(i).getChapterId() == chapterId) {
                        curPlayChapterIndex = i;
                        break;
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed load shows a toast and closes the activity.
                ToastUtil.showLongToast(VideoPlayerActivity.this,"获取播放列表失败");
                finish();
            }


        });
    }

    private TextView mToastTextView;
    @Override
    protected void initViews() {
        mToastTextView= findViewById(R.id.toast_text_view);
        // Loads the ijkplayer native libraries before the player view is set up.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mPlayerView = findViewById(R.id.player_view);
        mPlayerView .init()
                .setTitle(resName)
                .enableDanmaku(false);
        mPlayerView.setCatalogClickListener(this);
        mPlayerView.setOnRequestUrlListener(this);
        readRecordPresenter = new ReadRecordPresenter(this,this);
        // Playback begins here, once mPlayerView exists, because qryFileInfo posts to it.
        jumpReadRecord();
    }

    /**
     * Chooses the chapter and position from the saved record, then starts playback.
     */
    private void jumpReadRecord (){
        if("开始阅读".equals(fromPage)){//直接点击资源封面进入
            //跳转至书籍本地记录,当数据库没有记录或者记录的资源名称和资源id都与当前书籍不一致则按默认跳转，播放第一章
            ReadRecordBean recordFromDb =ReadRecordDao.qryPageRecord(resId);

            // Example: a record for chapter 42 at 3000 sets chapterId to 42 and readPosition to
            // 3000; a record with chapter id 0 is ignored.
            if(recordFromDb != null&&recordFromDb.getChapterId()>0){
              chapterId = recordFromDb.getChapterId();
              readPosition = recordFromDb.getPageNum();
            }
        }else{//从目录界面点击条目进入，或者从app外部进入，跳转至目标章节
            ReadRecordBean recordFromDb =ReadRecordDao.qryPageRecord(resId);
            // Only a record for the same chapter supplies the position: intent chapter 7 with
            // record chapter 7 at 1200 resumes at 1200, while record chapter 9 keeps the pageNum
            // extra.
            if(recordFromDb != null&&recordFromDb.getChapterId() == chapterId){
                readPosition = recordFromDb.getPageNum();
            }

        }
        qryFileInfo(chapterId);
    }
    @Override
    protected void updateViews() {

    }
    @Override
    protected void initEvent() {
        super.initEvent();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPlayerView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConstantTools.intent = null;
        mPlayerView.onDestroy();
        // The saved chapter is the one at curPlayChapterIndex, not chapterId; final position and
        // duration are read after the player's onDestroy and written both locally and through the
        // presenter.
        if (chapterDetailEtyList.size() > 0) {
            String chapterName=chapterDetailEtyList.get(curPlayChapterIndex).getChapterName();
            long chapterId=chapterDetailEtyList.get(curPlayChapterIndex).getChapterId();
            ReadRecordDao.addChapter(resId, chapterId,
                    mPlayerView.getFinalPosition(),
                    mPlayerView.getFinalDuration());
            readRecordPresenter.addReadRecord(1,resId,chapterId,chapterName,2,mPlayerView.getFinalPosition(),mPlayerView.getFinalDuration());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlayerView.configurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player first; a handled key is consumed.
        if (mPlayerView.handleVolumeKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance at Back; the activity closes only when the player
        // declines it.
        if (this.mPlayerView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void clickCatalog() {//全屏目录
        ToastUtil.showLongToast(this, "全屏目录显示");
        // Both catalog variants share one cached dialog, so the isScreen choice only counts when
        // the dialog is first built.
        initCatalogDialog(true).showDialog(curPlayChapterIndex, true);

    }

    @Override
    public void clickCatalogWindow() {//窗口目录
        ToastUtil.showLongToast(this, "窗口目录显示");
        initCatalogDialog(false).showDialog(curPlayChapterIndex, false);
    }

    @Override
    public void clickDownload() {
        // A new download dialog is built on every click from the current resource info, which may
        // still be null.
        downloadDialog=initDownloadDialog();
        downloadDialog.showDialog();
    }

    @Override
    public void clickShare() {
        // 分享
        if (chapterDetailEtyList.size() > 0) {
            // Sharing needs both the chapter list and the resource info for the cover URL;
            // otherwise it does nothing.
            if(resChaptersBean!=null){
                ShareItemType[] itemTypes = ShareConfig.getItemTypes();
            ChapterInfoEty chapterInfoEty=chapterDetailEtyList.get(curPlayChapterIndex);
            String url= ShareUtil.getShareUrl(1,5,resId);
            ShareUtil.shareCustom(this, resId, 5, itemTypes, resName,chapterInfoEty.getChapterIntro(), resChaptersBean.getCoverUrl(),url);
        }}
    }

    /**
     * Creates the catalog dialog once and caches it; picking a chapter records its index, restarts
     * from position 0 and plays it through qryFileInfo.
     */
    ResChapterDialog initCatalogDialog(boolean isScreen) {
        if (resChapterDialog == null) {
            resChapterDialog = new ResChapterDialog(this, resId, 4, curPlayChapterIndex, isScreen, chapterDetailEtyList, new IChapterListItemClickListener() {
                @Override
                public void onChapterPlayClick(int position) {
                    curPlayChapterIndex = position;
                    readPosition = 0;
                    qryFileInfo(chapterDetailEtyList.get(position).getChapterId());
                }

                @Override
                public void onChapterDownloadClick(int position, int status) {

                }
            });

        }
        return resChapterDialog;

    }

    private ResDownloadDialog initDownloadDialog() {
        downloadDialog = new ResDownloadDialog(this, resId, 2, resChaptersBean, true, chapterDetailEtyList);
        return downloadDialog;
    }

    @Override
    public void getResInfoSuccess(ResChaptersBean resChapters) {
        // Kept for the download and share actions.
        this.resChaptersBean = resChapters;
    }

    @Override
    public void getResInfoFail(int errNo, String errMsg) {
        this.resChaptersBean =null;
    }

    /**
     * Reloads the current chapter through the same path as the first playback, including the
     * local-file check, at the kept readPosition.
     */
    @Override
    public void onRequestUrl() {
        qryFileInfo(chapterId);
    }

    @Override
    public void loadReadRecord(String record) {

    }
}
