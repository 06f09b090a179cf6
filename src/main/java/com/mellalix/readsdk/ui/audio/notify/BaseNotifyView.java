/*
 * Builds and refreshes the custom views of the audio playback notification. A subclass supplies
 * the compact and expanded RemoteViews layouts. The constructor then wires click PendingIntents
 * for open, play/pause, previous, next and close into those layouts and attaches them to the
 * shared Notification. Each updateNotifyView call writes the book and chapter text, the play/pause
 * icon and the cover into those same view objects. The notify flag then decides whether
 * INotifyListener re-posts the notification once the cover is set, either at once from the default
 * image or a local file, or later from a network callback.
 */
package com.mellalix.readsdk.ui.audio.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.http.callback.BitmapCallback;
import com.mellalix.readsdk.http.utils.MD5Util;
import com.mellalix.readsdk.ui.audio.AudioPlayManager;
import com.mellalix.readsdk.ui.audio.bean.PlayingInfo;
import com.mellalix.readsdk.ui.audio.service.PlayService;
import com.mellalix.readsdk.utils.FileUtil;
import com.mellalix.readsdk.utils.SDcardUtil;
import com.obdenix.http.OkHttpUtils;

import java.io.File;

import okhttp3.Call;

public abstract class BaseNotifyView {
    protected Context sContext;
    protected RemoteViews sContentView;
    /**
     * Expanded layout; it is always built, but it is attached as bigContentView and given click
     * actions only when showBigView is true.
     */
    protected RemoteViews sBigView;
    protected Notification notification;
    protected INotifyListener notifyListener;
    protected boolean showBigView;
    /**
     * Cover URL from the last refresh; the next refresh compares against it to decide on a
     * re-post, and cancel clears it.
     */
    protected String coverCache;
    /**
     * When false, cover loads still update the views but never ask the listener to re-post.
     */
    protected boolean notify;

    public BaseNotifyView(Context sContext, Notification notification, INotifyListener notifyListener) {
        this(sContext, notification, notifyListener,true);
    }

    public BaseNotifyView(Context sContext, Notification notification, INotifyListener notifyListener,boolean showBigView) {
        this.sContext = sContext;
        this.notification = notification;
        this.notifyListener = notifyListener;
        this.showBigView = showBigView;
        // Runs last because the subclass layout hooks read sContext, which must already be
        // assigned.
        init();
    }
 

    private void init() {
        initContentView();
        initBigView();
        addContentAction();
        // Without this call the expanded view is never stored in the notification, so only the
        // compact layout shows.
        if(showBigView){
            addsBigViewAction();
        }
    }

    abstract void initContentView();

    abstract void initBigView();

    /**
     * 取消
     */
    public void cancel() {
        // Stops a cover load still in flight from re-posting, and makes the next refresh treat its
        // cover as new.
        notify = false;
        coverCache = null;
    }

    /**
     * 刷新
     */
    public void updateNotifyView(PlayingInfo info) {
        notify = true;
        updatesView(info);
    }

    private void updatesView(PlayingInfo info) {
        sContentView.setTextViewText(R.id.read_book_name, info.getResChaptersEty().getResName());
        sContentView.setTextViewText(R.id.read_chapter_name, info.getChapterName());
        sBigView.setImageViewResource(R.id.iv_app_logo,sContext.getApplicationInfo().icon);
        // The expanded view shows the host app's own icon and label, taken from its
        // ApplicationInfo.
        sBigView.setTextViewText(R.id.tv_app_name,sContext.getResources().getString(sContext.getApplicationInfo().labelRes));
        sBigView.setTextViewText(R.id.read_book_name, info.getResChaptersEty().getResName());
        sBigView.setTextViewText(R.id.read_chapter_name, info.getChapterName());
        if (info.isPlaying()) {
            sContentView.setImageViewResource(R.id.read_book_play_pause, R.mipmap.audio_music_noti_pause);
            sBigView.setImageViewResource(R.id.read_book_play_pause, R.mipmap.audio_music_noti_pause);
        } else {
            sContentView.setImageViewResource(R.id.read_book_play_pause, R.mipmap.audio_music_noti_play);
            sBigView.setImageViewResource(R.id.read_book_play_pause, R.mipmap.audio_music_noti_play);
        }
        // Replaces the true set by updateNotifyView: the re-post happens only if no cover was
        // cached or the URL differs. For example, cached URL a and incoming URL a give false, so
        // this instance re-posts nothing for text or icon changes alone.
        notify = TextUtils.isEmpty(coverCache) || !coverCache.equals(info.getResChaptersEty().getCoverUrl());
        coverCache = info.getResChaptersEty().getCoverUrl();
        //设置专辑图
        loadNotificationCover(R.id.read_book_noti_cover, info.getResChaptersEty().getCoverUrl());

    }

    /**
     * Both layouts use the same view ids, so one routine wires either. Because the notification
     * keeps these same RemoteViews objects, later setter calls appear on the next re-post.
     */
    private void addAction(RemoteViews remoteViews, boolean isBigView) {
        // 跳转  播放界面
        Intent intent = new Intent(sContext, AudioPlayManager.getInstance(sContext).getNotificationClass());
        intent.putExtra("page_type", 4);
        PendingIntent pendingIntent3 = PendingIntent.getActivity(sContext, 0
                , intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.read_book_noti, pendingIntent3);

        //	播放/暂停
        Intent playpause = PlayService.getPlayPauseAction(sContext);
        PendingIntent playpausePendingIntent = PendingIntent.getService(sContext, 0, playpause, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.read_book_play_pause, playpausePendingIntent);

        //	上一章
        Intent remove = PlayService.getPrevAction(sContext);
        PendingIntent removePendingIntent = PendingIntent.getService(sContext, 0, remove, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.read_book_play_up, removePendingIntent);

        //	下一章
        Intent next = PlayService.getNextAction(sContext);
        PendingIntent nextPendingIntent = PendingIntent.getService(sContext, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.read_book_play_next, nextPendingIntent);

        //	关闭通知栏
        Intent stop = PlayService.getStopAction(sContext);
        PendingIntent stopPendingIntent = PendingIntent.getService(sContext, 0, stop, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.read_book_delete, stopPendingIntent);
        if (isBigView) {
            this.notification.bigContentView = remoteViews;
        } else {
            this.notification.contentView = remoteViews;
        }
    }


    private void addContentAction() {
        addAction(sContentView, false);
    }

    private void addsBigViewAction() {
        addAction(sBigView, true);
    }


    /**
     * 加载封面
     */
    private void loadNotificationCover(int viewId, String coverUrl) {
        // An empty or null URL shows the bundled default image and re-posts straight away.
        if (TextUtils.isEmpty(coverUrl)) {
            getDefaultCover(viewId);
            notifyMusicBox();
        } else {
            // The cache file name is the URL's MD5 digest, so a digest abc maps to <image
            // dir>/abc.jpg and the same URL always hits the same file.
            final String pathstr = SDcardUtil.getImageDir() + "/" + MD5Util.digest(coverUrl) + ".jpg";
            final File file = new File(pathstr);
            if (file.exists()) {
                sContentView.setImageViewBitmap(viewId, BitmapFactory.decodeFile(pathstr));
                if (showBigView){
                    sBigView.setImageViewBitmap(viewId, BitmapFactory.decodeFile(pathstr));
                }
                notifyMusicBox();
            } else {
                // Not cached: the download runs asynchronously, and the views are set and
                // re-posted later in the callback.
                getWebCover(viewId, coverUrl, pathstr);
            }
        }
    }

    private void getDefaultCover(int viewId) {
        sContentView.setImageViewResource(viewId, R.mipmap.img_res_default);
        if (showBigView){
            sBigView.setImageViewResource(viewId, R.mipmap.img_res_default);
        }

    }

    /**
     * 获取网络封面
     */
    private void getWebCover(int viewId, String coverUrl, String pathstr) {
        OkHttpUtils.get().url(coverUrl).build().execute(new BitmapCallback() {
            @Override
            public void onFailure(Call call, Exception e, long id) {
                // On failure the default image is used and nothing is written, so the next refresh
                // for this URL downloads again.
                getDefaultCover(viewId);
                notifyMusicBox();
            }

            @Override
            public void onResponse(Bitmap bitmap, long id) {
                sContentView.setImageViewBitmap(viewId, bitmap);
                if (showBigView){
                    sBigView.setImageViewBitmap(viewId, bitmap);
                }
                notifyMusicBox();
                // Saved after re-posting so the next refresh for this URL reads the file instead
                // of downloading.
                FileUtil.writeBitmapToSD(pathstr, bitmap);
            }
        });
    }

    private void notifyMusicBox() {
        if (notify) {
            notifyListener.notifyView();
        }
    }



}
