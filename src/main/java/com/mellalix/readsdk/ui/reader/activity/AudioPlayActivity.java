/*
 * Drives the full-screen audio player screen. It works out which resource and chapter to play from
 * the launching intent, the saved read record or the shared player's current state. It then asks
 * ResInfoControl for the resource's chapter data and, once that arrives, sends a set-chapter
 * command to the AudioPlayManager singleton. Playback events come back through playListener, which
 * replaces the cached playingInfo and refreshes the seek bar, time labels, chapter name and
 * controls. The info request and the login broadcast receiver follow onResume and onPause, and the
 * player listener is detached in onDestroy.
 */
package com.mellalix.readsdk.ui.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.NoPlayBarBaseActivity;
import com.mellalix.readsdk.dao.ReadRecordDao;
import com.mellalix.readsdk.dao.bean.ReadRecordBean;
import com.mellalix.readsdk.dao.bean.ResChaptersBean;
import com.mellalix.readsdk.share.ShareConfig;
import com.mellalix.readsdk.share.ShareItemType;
import com.mellalix.readsdk.ui.audio.AudioPlayManager;
import com.mellalix.readsdk.ui.audio.bean.PlayingInfo;
import com.mellalix.readsdk.ui.audio.control.AnimationControl;
import com.mellalix.readsdk.ui.audio.control.DialogControl;
import com.mellalix.readsdk.ui.audio.control.ResInfoControl;
import com.mellalix.readsdk.ui.audio.interfaces.OnPlayListener;
import com.mellalix.readsdk.utils.BitmapUtil;
import com.mellalix.readsdk.utils.LoginTipUtil;
import com.mellalix.readsdk.utils.ShareUtil;
import com.mellalix.readsdk.utils.StatusBarUtil;
import com.mellalix.readsdk.utils.TimeUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.load.CommonLoadView;

/**
 * Acts as its own click listener and as ResInfoControl's callback target, so getResInfoSuccess or
 * getResInfoFail runs when the info request issued from onResume completes.
 */
public class AudioPlayActivity extends NoPlayBarBaseActivity implements View.OnClickListener,ResInfoControl.IResInfoListener{


    private ImageView ivBack;
    private ImageView ivMore;
    private CommonLoadView commonStatusView;
    private TextView tvTitle;
    private ImageView ivBookLogo;
    private TextView tvChapter;
    private TextView tvCurrentProgress;
    private SeekBar seekBar;
    private TextView tvTotalProgress;
    private ImageView ivUpper;
    private ImageView ivPlayOrPause;
    private ImageView ivNext;

    /**
     * Resource being played; set in initData from the intent or the current player state, and
     * later changed only by the login broadcast.
     */
    private long resId;
    /**
     * Chapter sent when play() runs; -1 means none was resolved. Kept in step with player events
     * and previous/next clicks so the chapter dialog opens on it.
     */
    private long chapterId = -1;


    private ImageView ivDirectory;
    private ImageView ivDownload;
    private AudioPlayManager audioPlayManager;
    /**
     * Latest snapshot from the player; while null, the transport buttons are disabled and sharing
     * and seeking do nothing.
     */
    private PlayingInfo playingInfo;
    /**
     * Chapter data for resId, taken from playingInfo or from the resource info callback; the
     * title, cover and sharing depend on it.
     */
    private ResChaptersBean resChaptersEty;

    private AnimationControl animationControl;
    private DialogControl dialogControl;
    private ResInfoControl resInfoControl;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_audio_play;
    }

    @Override
    protected void initViews() {

        // initData must run first because the controls built at the end of this method take resId,
        // which initData fills in.
        initData();
        findViewById(R.id.toolbar_head).setBackgroundColor(getResources().getColor(R.color.rs_aos_transparent));
        findViewById(R.id.toolbar_divider).setBackgroundColor(getResources().getColor(R.color.rs_aos_color_95979b));

        ivBack = (ImageView) findViewById(R.id.iv_toolbar_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.mipmap.video_top_back);
        tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setTextColor(getResources().getColor(R.color.rs_aos_white));

        ivMore = (ImageView) findViewById(R.id.iv_toolbar_right);
        ivMore.setImageResource(R.mipmap.video_top_share);
        ivMore.setVisibility(View.VISIBLE);
        commonStatusView = (CommonLoadView) findViewById(R.id.common_status_view);

        ivBookLogo = (ImageView) findViewById(R.id.iv_audio_play_cover);
        tvChapter = (TextView) findViewById(R.id.tv_audio_play_chapter);
        tvCurrentProgress = (TextView) findViewById(R.id.tv_audio_play_current_progress);
        seekBar = (SeekBar) findViewById(R.id.sb_audio_play);
        tvTotalProgress = (TextView) findViewById(R.id.tv_audio_play_total_progress);
        ivUpper = (ImageView) findViewById(R.id.iv_audio_play_controller_upper);
        ivPlayOrPause = (ImageView) findViewById(R.id.iv_audio_play_controller_play);
        ivNext = (ImageView) findViewById(R.id.iv_audio_play_controller_next);
        ivDirectory = (ImageView) findViewById(R.id.iv_audio_directory);
        ivDownload = (ImageView) findViewById(R.id.iv_audio_download);

        // AnimationControl gets the cover view and starts or pauses its animation to match the
        // play state.
        animationControl = new AnimationControl(context, ivBookLogo);
        dialogControl = new DialogControl(context, resId);
        resInfoControl = new ResInfoControl(context, resId, this);
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        // Uses the application context so the long-lived singleton does not keep this activity.
        audioPlayManager = AudioPlayManager.getInstance(context.getApplicationContext());
        playingInfo = audioPlayManager.getCurrPlayingInfo();

        if (getIntent().hasExtra("resId")) {
            resId = getIntent().getLongExtra("resId", 0);
            String from_page=getIntent().getStringExtra("from_page");
            // For the "开始阅读" entry, the chapter comes from the player if it is already on this
            // resource, otherwise from the saved read record, otherwise from the intent. For
            // example, if the player is on another resource and the record holds chapter 12,
            // chapterId becomes 12.
            if("开始阅读".equals(from_page)){
                if(playingInfo!=null&&playingInfo.getResId()==resId){
                    chapterId=playingInfo.getChapterId();
                }else {
                    ReadRecordBean readRecordBean = ReadRecordDao.qryPageRecord(resId);
                    if(readRecordBean!=null){
                        chapterId=readRecordBean.getChapterId();
                    }else {
                        chapterId = getIntent().getLongExtra("chapterId", -1);
                    }
                }
            }else {
                // Any other entry page takes the chapter from the intent, defaulting to -1.
                chapterId = getIntent().getLongExtra("chapterId", -1);
            }

        } else if (playingInfo != null) {
            resId = playingInfo.getResId();
            chapterId = playingInfo.getChapterId();
        }
    }


    @Override
    protected void initEvent() {
        ivBack.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivPlayOrPause.setOnClickListener(this);
        ivUpper.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivDirectory.setOnClickListener(this);
        ivDownload.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // Subscribes to playback events; the same listener is removed in onDestroy.
        audioPlayManager.addListener(playListener);
    }

    @Override
    protected void updateViews() {
        StatusBarUtil.setTranslucent(this.activity, 0);

        if (playingInfo != null) {
            // Progress and duration are divided by 1000 before formatting, so a progress of 95000
            // is formatted from 95.
            tvCurrentProgress.setText(TimeUtil.getTimeFromInt(playingInfo.getProgress() / 1000));
            tvTotalProgress.setText(TimeUtil.getTimeFromInt(playingInfo.getDuration() / 1000));
            seekBar.setMax(playingInfo.getDuration());
            seekBar.setProgress(playingInfo.getProgress());
            // Integer math divides first: duration 250000 with buffer 40 gives 2500 * 40 = 100000,
            // and durations under 100 give 0.
            seekBar.setSecondaryProgress(playingInfo.getDuration() / 100 * playingInfo.getBufferPercent());
            resChaptersEty = playingInfo.getResChaptersEty();
            updateResInfo();
            updateChapter(playingInfo.getChapterName());
            updateControl();
            hideStatusView();
        }
        // Transport buttons stay disabled until a play state exists.
        setPlayViewEnable(playingInfo != null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast();
        // Runs on every resume, so each return to the screen reloads resource info and, on
        // success, re-sends the chapter play command.
        getResInfo();
    }
    private void registerBroadcast() {
        // The receiver is created once and registered on each resume, paired with the unregister
        // in onPause.
        if(receiver==null) {
            receiver = new LoginReceiver();
        }
        IntentFilter filter = new  IntentFilter("AUDIO_PLAY_NEED_LOGIN_BROADCAST");
        registerReceiver(receiver,filter);
    }

    private void unregisterBroadcast() {
        if(receiver!=null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches from the singleton manager so it stops calling back into this destroyed screen.
        if (audioPlayManager != null) {
            audioPlayManager.removeListener(playListener);
            playListener = null;
            audioPlayManager = null;
        }
        if (dialogControl != null) {
            // Closes any open chapter or download dialog before the reference is dropped.
            dialogControl.destroyDialog();
            dialogControl = null;
        }
        if (resInfoControl != null) {
            resInfoControl = null;
        }
    }


    /**
     * 获取资源信息
     */
    private void getResInfo() {
        resInfoControl.getResInfo();
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            onBackPressed();
        } else if (v == ivMore) {
            //分享
            showPopupWin(ivMore);
        }  else if (v == ivPlayOrPause) {//播放或暂停
            clickPlayOrPause();
        } else if (v == ivUpper) {//上一章
            // The previous command is sent first, then chapterId moves one index back in the
            // dialog's chapter list so a later directory dialog opens on that chapter.
            playPer();
            chapterId = dialogControl.getChapterId(dialogControl.getIndex() - 1);
        } else if (v == ivNext) {//下一章
            playNext();
            // Same as above, one index forward.
            chapterId = dialogControl.getChapterId(dialogControl.getIndex() + 1);
        } else if (v == ivDirectory) {//目录
            dialogControl.showChapterDialog(chapterId);
        } else if (v == ivDownload) {//下载
            dialogControl.showDownloadDialog();
        }


    }


    /**
     * 显示分享窗口
     */
    private void showPopupWin(View parent) {
        // Sharing needs both the chapter name and the cover URL, so it does nothing until playback
        // and chapter data exist.
        if (playingInfo == null || resChaptersEty == null) {
            return;
        }
        ShareItemType[] itemTypes = ShareConfig.getItemTypes();
        String shareUrl = ShareUtil.getShareUrl(1, 4, resId);
        ShareUtil.shareCustom(this, resId, 4, itemTypes,playingInfo.getChapterName(),
                null,resChaptersEty.getCoverUrl(), shareUrl);
    }


    /**
     * 更新基本信息
     */
    private void updateResInfo() {
        if(resChaptersEty==null){
            return;
        }

        tvTitle.setText(resChaptersEty.getResName());
        // The cover loads asynchronously; the callback sets the bitmap when it arrives.
        BitmapUtil.getBitmapWithUrl(context, resChaptersEty.getCoverUrl(), bitmap -> ivBookLogo.setImageBitmap(bitmap));
    }


    /**
     * 更新章节信息
     */
    private void updateChapter(String chapterName) {
        tvChapter.setText(chapterName);
    }

    /**
     * 更新播放器状态
     */
    private void updateControl() {
        // Shows the pause icon while playing and the play icon otherwise, and keeps the cover
        // animation in step.
        ivPlayOrPause.setImageResource(playingInfo.isPlaying() ? R.mipmap.ic_audio_play_pause : R.mipmap.ic_audio_play_play);
        animationControl.startOrPause(playingInfo.isPlaying());
    }


    /**
     * 隐藏网络失败状态视图
     */
    private void hideStatusView() {
        commonStatusView.setLoadStatus(CommonLoadView.STATUS_HIDE);
        ivMore.setVisibility(View.VISIBLE);
    }


    /**
     * 显示网络失败状态视图
     */
    private void showStatusView() {
        commonStatusView.setLoadStatus(CommonLoadView.STATUS_LOADING);
        tvTitle.setText("");
        ivMore.setVisibility(View.GONE);
    }



    /**
     * 设置播放器按钮是否可点击
     */
    private void setPlayViewEnable(boolean enable) {
        ivUpper.setEnabled(enable);
        ivPlayOrPause.setEnabled(enable);
        ivNext.setEnabled(enable);
    }


    /**
     * Created lazily in registerBroadcast and kept so it can be unregistered.
     */
    LoginReceiver receiver;
    private class LoginReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // When the login-required broadcast names the resource now playing, resId, chapterId
            // and the chapter label are reset to the player's state. The login tip is shown
            // whichever resource id arrives.
            if(intent.getAction().equals("AUDIO_PLAY_NEED_LOGIN_BROADCAST")){
                long res_id=intent.getLongExtra("res_id",0);
                if(playingInfo != null && res_id == playingInfo.getResId()){
                    resId=playingInfo.getResId();
                    chapterId = playingInfo.getChapterId();
                    updateChapter(playingInfo.getChapterName());
                }
                LoginTipUtil.newInstance(activity).showLoginTip("请使用国家图书馆账号登录");
            }
        }
    }


    @Override
    public void getResInfoSuccess(ResChaptersBean resChaptersEty) {
        // Stores the chapter data, hands it to the dialogs, refreshes title and cover, then starts
        // playing resId/chapterId.
        this.resChaptersEty=resChaptersEty;
        dialogControl.setResChaptersEty(resChaptersEty);
        updateResInfo();
        startPlay();
    }

    @Override
    public void getResInfoFail(int code,String message) {
        ToastUtil.showToast(context, message);
        // Leaves the no-network view showing and does not start playback.
        commonStatusView.setLoadStatus(CommonLoadView.STATUS_NO_NET);
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        hideStatusView();
        play();
    }

    /**
     * 点击播放或暂停
     */
    private void clickPlayOrPause() {
        // With nothing loaded yet, the listener is added again and the resolved chapter is
        // requested; otherwise the manager toggles play and pause.
        if (playingInfo == null) {
            audioPlayManager.addListener(playListener);
            play();
        } else {
            playOrPause();
        }
    }


    /**
     * 播放进度条改变的监听器
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Holds the drag position between touch start and release, so one seek is sent on release.
        int progress;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                this.progress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Starts from the current position, so a tap without movement seeks to where the bar
            // already is.
            progress = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (playingInfo != null) {
                playSeek(progress);
            }
        }
    };


    /**
     * 播放监听器
     */
    private OnPlayListener playListener = new OnPlayListener() {
        @Override
        public void onLoading(PlayingInfo info) {
            playingInfo = info;
            // Each callback first stores the new info, then returns early if it is null or the
            // screen is finishing, so views of a closing activity are not touched.
            if(playingInfo==null || isFinishing()){
                return;
            }
            // While loading, the play icon shows and the buttons stay disabled until
            // onPlayStateChanged enables them again.
            ivPlayOrPause.setImageResource(R.mipmap.ic_audio_play_play);
            setPlayViewEnable(false);
            updateChapter(playingInfo.getChapterName());
            animationControl.startOrPause(false);
        }

        @Override
        public void onPlayStateChanged(PlayingInfo info) {
            playingInfo = info;
            if(playingInfo==null || isFinishing()){
                return;
            }
            setPlayViewEnable(true);
            updateControl();
        }


        @Override
        public void onChapterChanged(PlayingInfo info) {
            playingInfo = info;
            if(playingInfo==null || isFinishing()){
                return;
            }
            // Tracks chapters the player moves to by itself, so the directory dialog and play()
            // use the current one.
            chapterId = playingInfo.getChapterId();
            updateChapter(playingInfo.getChapterName());
        }

        @Override
        public void onBuffering(PlayingInfo info) {
            playingInfo = info;
            if(playingInfo==null || isFinishing()){
                return;
            }
            // A buffer percent of exactly 105 sets both max and secondary progress to 105, filling
            // the secondary bar. Any other value uses the same duration / 100 * percent math as
            // updateViews.
            if(playingInfo.getBufferPercent()==105){
                seekBar.setMax(105);
                seekBar.setSecondaryProgress(105);
            }else {
                seekBar.setSecondaryProgress(info.getDuration() / 100 * playingInfo.getBufferPercent());
            }
        }

        @Override
        public void onProgress(PlayingInfo info) {
            playingInfo = info;
            if(playingInfo==null || isFinishing()){
                return;
            }
            tvCurrentProgress.setText(TimeUtil.getTimeFromInt(info.getProgress() / 1000));
            tvTotalProgress.setText(TimeUtil.getTimeFromInt(info.getDuration() / 1000));
            // Max is reset on each tick, which also restores the duration scale after the 105 case
            // in onBuffering.
            seekBar.setMax(info.getDuration());
            seekBar.setProgress(info.getProgress());
        }

        @Override
        public void onFinish() {
            Toast.makeText(AudioPlayActivity.this, "全部播放完毕", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(PlayingInfo info) {
            playingInfo = info;
            // Re-syncs chapterId and the label to the chapter the player reports, then shows the
            // error message as a toast.
            chapterId = playingInfo.getChapterId();
            updateChapter(playingInfo.getChapterName());
            ToastUtil.showToast(context, info.getErrorMessage().getMessage());
        }
    };


    /**
     * 暂停播放
     */
    private void pause() {
        audioPlayManager.sendPlayPauseCommand();
    }


    /**
     * 播放章节
     */
    private void play() {
        // Sends the resolved resource and chapter; the outcome arrives through playListener.
        audioPlayManager.sendSetChapterCommand(resId, chapterId);
    }


    /**
     * 播放或暂停
     */
    private void playOrPause() {
        audioPlayManager.sendPlayPauseCommand();
    }

    /**
     * 播放拖动条
     */
    private void playSeek(int progress) {
        // Passes the raw seek bar value, which is on the duration scale set in onProgress.
        audioPlayManager.sendSeekCommand(progress);
    }

    /**
     * 上一条
     */
    private void playPer() {
        audioPlayManager.sendPrevCommand();
    }

    /**
     * 下一条
     */
    private void playNext() {
        audioPlayManager.sendNextCommand();
    }
}
