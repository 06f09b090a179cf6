/*
 * Downloads the update package described by the "update_info" extra, shows its progress in an
 * ongoing custom notification, and installs it once its package name, signature and version match.
 * The first start intent builds the notification and starts DownloadThread. Later start intents
 * either toggle pause and resume or restart a paused download. DownloadThread reuses a file
 * already on disk when it can; otherwise DownloadLiteThread downloads from byte zero. Both threads
 * share mIsPaused as their stop signal, and report their end through mHandlerDownload, which stops
 * the service.
 */
package com.drarorel.android.nlc.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.UpdateInfo;
import com.drarorel.android.nlc.update.AppUpdateUtil;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.MathUtil;
import com.drarorel.android.nlc.utils.PackageInfoUtil;
import com.drarorel.android.nlc.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class AppUpdateService extends Service {

    /**
     * Extra read only once the service is started; any other value, including a missing one (read
     * as -1), is handled as a plain start request.
     */
    public static final String KEY_ACTION_CODE = "key_action_code";
    public static final int ACTIION_CODE_PAUSE_CONTINUE = 1;
    public static final int ACTIION_CODE_FORCE = 2;
    /**
     * 更新进度
     */
    private static final int WHAT_PROGRESS = 17;
    /**
     * 更新完成
     */
    private static final int WHAT_FINISHED = 18;
    /**
     * 更新错误
     */
    private static final int WHAT_ERROR = 19;

    /**
     * The notification objects are created once in createNotification and then changed in place by
     * updateProgress on the download thread and by updateDownloadState on the main thread.
     */
    private NotificationManagerCompat mNotificationManager;
    private RemoteViews mRemoteView;
    private Notification mNotification;
    private Context mContext;
    private UpdateInfo mUpdateInfo;
    private String mStrAppUpdateUrl;
    /**
     * Last percentage drawn into the notification, which updateProgress uses to throttle redraws;
     * installApk resets it to 0 so the next download redraws from its start.
     */
    private float mProress;
    /**
     * One channel id serves both the builder and the channel created on Android O and later.
     */
    private static String CHANNELID = "download";
    /**
     * 是否启动了更新服务
     */
    private boolean mIsServiceStarted = false;

    /**
     * Checked once per 1024-byte chunk by both download loops; when it becomes true the loop ends
     * and the thread returns without verifying or installing, leaving the partial file on disk for
     * DownloadThread to resume.
     */
    private boolean mIsPaused = false;


    /**
     * There are three cases: a command to an already running download, a start with no update
     * info, and the first start, which begins the download.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mIsServiceStarted) {
            int action_code = intent.getIntExtra(KEY_ACTION_CODE, -1);
            if (action_code == ACTIION_CODE_PAUSE_CONTINUE) {
                mIsPaused = !mIsPaused; //状态取反, 未暂停=》暂停, 暂停=》未暂停
                updateDownloadState();  //更新下载状态(图标、文字)
                // A resumed download starts a new DownloadThread, which finds the partial file
                // shorter than the stored total length and continues it with a Range request.
                if (!mIsPaused) {
                    //不是暂停则继续下载
                    new DownloadThread(mStrAppUpdateUrl).start();
                } else {
                    //是暂停则停止下载,并把更新进度设为-1,意为暂停
                    updateProgress(-1);
                }
                LogSuperUtil.i("versionupdate", "mIsPaused=" + mIsPaused);
            } else {
                //不是暂停/继续的点击事件
                if (mIsPaused) {
                    //暂停则继续下载
                    mIsPaused = false;
                    new DownloadThread(mStrAppUpdateUrl).start();
                } else {
                    //不是暂停则弹吐司"正在下载更新"
                    showToast("正在下载更新");
                }
            }
        } else if (intent == null || !intent.hasExtra("update_info")) {
            // A sticky restart after the process died, or a tap on the notification's pause
            // button after the download has ended, carries no update info, so there is nothing
            // to download.
            stopSelf();
            return START_NOT_STICKY;
        } else {
            //加载UI，显示更新通知栏，点击应进入暂停或继续下载状态
            LogSuperUtil.i("versionupdate", "启动下载服务");
            // mContext must be set before createNotification, which passes it to the builder, the
            // PendingIntent and NotificationManagerCompat.
            mContext = this;
            mIsServiceStarted = true;
           //获取传递过来的更新信息
            mUpdateInfo = (UpdateInfo) intent.getSerializableExtra("update_info");
            mStrAppUpdateUrl = mUpdateInfo.getUrl();
            updateApp2(mStrAppUpdateUrl);
            // START_STICKY lets the system recreate the service after the process is killed; that
            // restart has a null intent and is stopped by the branch above.
            return START_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The notification has to exist before the thread starts, because updateProgress writes into
     * mRemoteView and posts through mNotificationManager.
     */
    private void updateApp2(String appUpdateUrl) {
        createNotification();
        new DownloadThread(appUpdateUrl).start();
    }

    private void createNotification() {
        showToast("开始下载更新");
        String appName = getResources().getString(R.string.app_name);
        int icon = R.drawable.icon01;
        CharSequence tickerText = "开始下载新版本";
        long when = System.currentTimeMillis();
        // The built notification's public fields are set directly afterwards; assigning flags
        // further down replaces any flags the builder set.
        mNotification = new NotificationCompat.Builder(mContext,CHANNELID).build();
        mNotification.icon = icon;
        mNotification.tickerText = tickerText;
        mNotification.when = when;
        //自定义通知栏视图
        mRemoteView = new RemoteViews(getPackageName(), R.layout.layout_notification_version_update);
        mNotification.contentView = mRemoteView;
       //显示初始状态
        mRemoteView.setTextViewText(R.id.tv_title_notification_version_update, "正在下载更新");
        mRemoteView.setTextViewText(R.id.tv_percent_notification_version_update, "0%");
        mRemoteView.setProgressBar(R.id.pb_title_notification_version_update, 100, 0, false);
        // Tapping the pause icon delivers this intent back to onStartCommand. Request code 11 with
        // FLAG_UPDATE_CURRENT makes each call reuse the same PendingIntent.
        Intent intent = new Intent(mContext, AppUpdateService.class);
        intent.putExtra(KEY_ACTION_CODE, ACTIION_CODE_PAUSE_CONTINUE);
        PendingIntent pendingIntent;
        // From Android S a PendingIntent must declare its mutability; immutable suits this intent
        // because nothing fills it in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //注意  FLAG_IMMUTABLE
            pendingIntent = PendingIntent.getService(this, 11, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getService(this, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        mRemoteView.setOnClickPendingIntent(R.id.iv_pause_notification_version_update, pendingIntent);
        //常驻通知，用户无法手动清除
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager = NotificationManagerCompat.from(mContext);
        // On O and later the channel must exist before the notification is posted. The layout
        // resource id doubles as the notification id for startForeground, notify and every later
        // cancel, so all of them address one notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNELID, "default", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("");
            NotificationManager manager = mContext.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
            //以前台服务方式运行
            startForeground(R.layout.layout_notification_version_update, mNotification);
        }
        //显示通知栏
        mNotificationManager.notify(R.layout.layout_notification_version_update, mNotification);
    }

    /**
     * 更新进度
     */
    private void updateProgress(float progress) {
        //进度比上次增加0.1以上才更新
        //下载完成时必更新，暂停(-1)时只发送广播
        boolean needUpdate = false;
        // Throttles redraws: with 12.34 drawn last, 12.40 is skipped and 12.45 is drawn, since
        // 12.45 >= 12.44.
        if (progress >= mProress + 0.1) {
            needUpdate = true;
        }
        // The final 100 always redraws, even if it is less than 0.1 above the previous value.
        if (progress == 100) {
            needUpdate = true;
        }
        if (progress == -1) {
            needUpdate = true;
        }
        if (!needUpdate) {
            return;
        }
        if (progress == -1) {
            sendUpateProgressBroadCast(progress + "");
            return;
        }
        // Only drawn values are stored, so skipped and pause values never move the threshold.
        mProress = progress;
        mRemoteView.setProgressBar(R.id.pb_title_notification_version_update, 100, (int) (progress), false);
        mRemoteView.setTextViewText(R.id.tv_percent_notification_version_update, MathUtil.getTwoDigits(progress) + "%");
        mNotification.contentView = mRemoteView;
        mNotificationManager.notify(R.layout.layout_notification_version_update, mNotification);
        sendUpateProgressBroadCast(MathUtil.getTwoDigits(progress));
    }

    /**
     * Listeners for "action_update_progress" receive a string extra "progress": either the
     * two-digit percentage or "-1.0" for a pause.
     */
    private void sendUpateProgressBroadCast(String str) {
        Intent intent = new Intent("action_update_progress");
        intent.putExtra("progress", str);
        sendBroadcast(intent);
    }

    /**
     * 更新下载状态(图标、文字)
     */
    private void updateDownloadState() {
        if (mIsPaused) {
            showToast("暂停更新");
        } else {
            showToast("继续更新");
        }
        // A paused download shows the play icon and the paused title; a running download shows the
        // pause icon.
        int bitmapId = mIsPaused ? R.drawable.ic_play : R.drawable.ic_pause;
        String strTitle = mIsPaused ? "暂停下载更新" : "正在下载更新";
        mRemoteView.setTextViewText(R.id.tv_title_notification_version_update, strTitle);
        mRemoteView.setImageViewResource(R.id.iv_pause_notification_version_update, bitmapId);
        mNotification.contentView = mRemoteView;
        mNotificationManager.notify(R.layout.layout_notification_version_update, mNotification);
    }


    /**
     * Downloads the whole package from byte zero. FileOutputStream truncates any earlier file, so
     * a mismatched or stale package is overwritten.
     */
    class DownloadLiteThread extends Thread {

        private String url;

        public DownloadLiteThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            File file = AppUpdateUtil.getNewApk(mUpdateInfo);
            LogSuperUtil.i("versionupdate", "从0开始下载新版本" + file.getAbsolutePath());
            long fileLength = 0;         //文件总大小
            long downloadedByteCount = 0L;  //已累积下载大小
            int len = -1;
            try {
                URL Url = new URL(url);
                URLConnection con = Url.openConnection();
                con.setConnectTimeout(10000);
                // getContentLength returns -1 when the server sends no length. Storing that value
                // makes a later DownloadThread find no usable length and start over from zero,
                // instead of resuming.
                fileLength = con.getContentLength();
                SPUtil.getInstance().putLong("new_app_total_length", fileLength);
                InputStream is = con.getInputStream();
                OutputStream os = new FileOutputStream(file);
                byte[] bs = new byte[1024];
                // The read happens before the pause check, so a chunk read just as the user pauses
                // is dropped, not written; resume starts at file.length(), so that chunk is
                // requested again.
                while ((len = is.read(bs)) != -1 && !mIsPaused) {
                    os.write(bs, 0, len);
                    downloadedByteCount += len;
                    // 计算并更新进度条
                    float progress = downloadedByteCount * 100f / fileLength;
                    updateProgress(progress);
                }
                os.close();
                is.close();
                // A pause returns without a handler message, so the service stays started and the
                // notification stays up for resume.
                if (mIsPaused) {
                    return;
                }
                // A package that fails the checks is deleted so the next start downloads it again
                // from zero.
                if (!matchesUpdateInfo(file)) {
                    LogSuperUtil.i("versionupdate", "下载的安装包与服务器新版本校验信息不一致" + file.getAbsolutePath());
                    file.delete();
                    mHandlerDownload.sendEmptyMessage(WHAT_ERROR);
                    return;
                }
                // WHAT_FINISHED stops the foreground state and the service on the main thread,
                // while this thread waits 1.5 seconds and then installs.
                mNotificationManager.cancel(R.layout.layout_notification_version_update);
                mHandlerDownload.sendEmptyMessage(WHAT_FINISHED);
                //睡眠一定时间后安装apk
                SystemClock.sleep(1500);
                installApk(file);
            } catch (Exception e) {
                mHandlerDownload.sendEmptyMessage(WHAT_ERROR);
                LogSuperUtil.i("versionupdate", "e=" + e.getMessage());
                LogSuperUtil.i("versionupdate", "下载出错...111" + file.getAbsolutePath());
            }
        }
    }

    /**
     * Chooses between installing, resuming and a fresh download by comparing the total length
     * stored by DownloadLiteThread with the size of the file on disk.
     */
    class DownloadThread extends Thread {

        private String url;

        public DownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            File file = AppUpdateUtil.getNewApk(mUpdateInfo);
            long fileLength = 0; //文件总大小
            int len = -1;
            try {
                fileLength = SPUtil.getInstance().getLong("new_app_total_length");
                if (file.exists()) {
                    LogSuperUtil.i("versionupdate", "本地已存在安装包文件" + file.getAbsolutePath());
                    // A file whose size equals the stored length counts as complete and is checked
                    // inline, not through matchesUpdateInfo.
                    if (fileLength == file.length()) {
                        LogSuperUtil.i("versionupdate", "本地安装包与服务器新版本大小一致");
                        String tempPackageNameStr = file.getAbsolutePath();
                        // getPackageArchiveInfo returns null for a file it cannot parse; reading
                        // packageName then throws a NullPointerException, and the catch block
                        // below handles it.
                        PackageInfo temApkInfo = getPackageManager().
                                getPackageArchiveInfo(tempPackageNameStr, PackageManager.GET_ACTIVITIES);
                        String tempPackageName = temApkInfo.packageName;
                        String tempVersionName = temApkInfo.versionName;
                        String tempSignature = PackageInfoUtil.getUninstallAPKSignatures(tempPackageNameStr);
                        int tempVersionCode = temApkInfo.versionCode;
                        String packageName = getPackageName();
                        String versionName = mUpdateInfo.getVersion_name();
                        String signature = PackageInfoUtil.getSignature();
                        int versionCode = mUpdateInfo.getVersion_code();
                        LogSuperUtil.i("versionupdate", "tempPackageName=" + tempPackageName);
                        LogSuperUtil.i("versionupdate", "tempVersionName=" + tempVersionName);
                        LogSuperUtil.i("versionupdate", "tempSignature=" + tempSignature);
                        LogSuperUtil.i("versionupdate", "signature=" + signature);
                        LogSuperUtil.i("versionupdate", "tempVersionCode=" + tempVersionCode);
                        if (tempPackageName != null && tempSignature != null && tempVersionName != null && tempVersionCode != 0) {
                            LogSuperUtil.i("versionupdate", "数据不为null");
                        } else {
                            LogSuperUtil.i("versionupdate", "数据为null");
                        }
                        // Any mismatch in package name, signature or version discards the file
                        // through a full download from zero.
                        if (tempPackageName.equals(packageName) && tempSignature.equals(signature)
                                && tempVersionName.equals(versionName) && tempVersionCode == versionCode) {
                            LogSuperUtil.i("versionupdate", "本地安装包与服务器新版本校验信息一致");
                            mNotificationManager.cancel(R.layout.layout_notification_version_update);
                            mHandlerDownload.sendEmptyMessage(WHAT_FINISHED);
                            //睡眠一定时间后安装apk
                            SystemClock.sleep(1500);
                            installApk(file);
                        } else {
                            LogSuperUtil.i("versionupdate", "本地安装包与服务器新版本校验信息不一致");
                            new DownloadLiteThread(mStrAppUpdateUrl).start();
                        }
                    } else {
                        long tempLength = fileLength;
                        // Resuming needs a known positive total length; otherwise there is no
                        // range to request.
                        if (tempLength > 0L) {
                            LogSuperUtil.i("versionupdate", "本地安装包不完整，断点续传下载");
                            URL Url = new URL(url);
                            URLConnection con = Url.openConnection();
                            long startPos = file.length();
                            // Mode "rwd" writes file content to storage synchronously on every
                            // write. Seeking to the current length makes new bytes append after
                            // the part already saved.
                            RandomAccessFile rdFile = new RandomAccessFile(file, "rwd");
                            rdFile.seek(startPos);
                            // Example: with 3000000 bytes saved and 10000000 stored, the header is
                            // "bytes=3000000-10000000".
                            con.setRequestProperty("Range", "bytes=" + startPos + "-" + tempLength);
                            con.setConnectTimeout(10000);
                            // 建立与网络资源的真正连接
                            con.connect();
                            InputStream is = con.getInputStream();
                            byte[] bs = new byte[1024];
                            while ((len = is.read(bs)) != -1 && !mIsPaused) {
                                rdFile.write(bs, 0, len);
                                startPos += len;
                                // 计算并更新进度条
                                float progress = startPos * 100f / tempLength;
                                updateProgress(progress);
                            }
                            rdFile.close();
                            is.close();
                            if (mIsPaused) {
                                return;
                            }
                            if (!matchesUpdateInfo(file)) {
                                LogSuperUtil.i("versionupdate", "下载的安装包与服务器新版本校验信息不一致" + file.getAbsolutePath());
                                file.delete();
                                mHandlerDownload.sendEmptyMessage(WHAT_ERROR);
                                return;
                            }
                            mNotificationManager.cancel(R.layout.layout_notification_version_update);
                            mHandlerDownload.sendEmptyMessage(WHAT_FINISHED);
                            //睡眠一定时间后安装apk
                            SystemClock.sleep(1500);
                            installApk(file);

                        } else {
                            // A stored length of 0 or -1 means the total size is unknown, so the
                            // package is fetched again from the start.
                            LogSuperUtil.i("versionupdate", "幸好修复了此bug下的Lite下载");
                            new DownloadLiteThread(mStrAppUpdateUrl).start();
                        }
                    }
                } else {
                    LogSuperUtil.i("versionupdate", "本地安装包文件不存在" + file.getAbsolutePath());
                    new DownloadLiteThread(mStrAppUpdateUrl).start();
                }
            } catch (Exception e) {
                mHandlerDownload.sendEmptyMessage(WHAT_ERROR);
                LogSuperUtil.i("versionupdate", "e=" + e.getMessage());
                LogSuperUtil.i("versionupdate", "下载出错...000" + file.getAbsolutePath());
                // This text is compared with the message of the exception raised when the archive
                // info above is null.
                String error = "Attempt to read from field 'java.lang.String android.content.pm.PackageInfo.packageName' on a null object reference";
                // Only the null-archive case deletes the file and restarts; other errors just end
                // with WHAT_ERROR.
                if (e.getMessage() != null && e.getMessage().contains(error)) {
                    LogSuperUtil.i("versionupdate", "文件下载出错" + file.getAbsolutePath());
                    file.delete();
                    new DownloadLiteThread(mStrAppUpdateUrl).start();
                }
            }
        }
    }

    /**
     * Runs on the main thread so toasts can show; both outcomes clear mIsServiceStarted and stop
     * the service, so a later start intent begins a new download.
     */
    private Handler mHandlerDownload = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_FINISHED:
                    setDownloadEnable();
                    showToast("新版本下载完成");
                    break;
                // Errors end with no toast, only logs; whether the file was kept or deleted
                // decides what the next start does.
                case WHAT_ERROR:
                    setDownloadEnable();
                    break;
            }
        }
    };

    private void showToast(String tip) {
        CommonUtils.show(this, tip);
    }

    /**
     * 安装apk
     */
    private void installApk(File file) {
        // Runs on the download thread after WHAT_FINISHED has already been posted, and calls
        // setDownloadEnable a second time.
        AppUpdateUtil.installApk(mContext, file);
        mProress = 0;
        setDownloadEnable();
    }

    /**
     * 校验安装包的包名、签名、版本与当前应用及服务器新版本信息是否一致
     */
    private boolean matchesUpdateInfo(File file) {
        String path = file.getAbsolutePath();
        PackageInfo info = getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            return false;
        }
        String apkSignature = PackageInfoUtil.getUninstallAPKSignatures(path);
        return getPackageName().equals(info.packageName)
                && apkSignature != null && apkSignature.equals(PackageInfoUtil.getSignature())
                && info.versionName != null && info.versionName.equals(mUpdateInfo.getVersion_name())
                && info.versionCode == mUpdateInfo.getVersion_code();
    }

    /**
     * 设置服务可用，可再次启动下载；下载已结束，结束前台状态（移除通知）并停止服务
     */
    private void setDownloadEnable() {
        // After this, a start intent carrying update info begins a new download, and one without
        // it stops the service again. stopForeground(true) also removes the notification.
        mIsServiceStarted = false;
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }


}
