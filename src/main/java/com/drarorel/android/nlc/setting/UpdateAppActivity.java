/*
 * Shows the installed version, a QR code for a download page and a check-for-update control, and
 * drives the download of a newer build. Update information reaches parseUpdateInfo by two routes:
 * a sticky AppUpdateEvent delivered by EventBus, or the callback of CheckUpdateManager.checkUpdate
 * when the check text is tapped. parseUpdateInfo stores the result in mUpdateInfo, which the
 * download button later hands to the update service or the installer. Download progress arrives as
 * broadcasts with action "action_update_progress" and sets the button's state, and onDestroy
 * releases the receiver and EventBus registrations made in onCreate.
 */
package com.drarorel.android.nlc.setting;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.bean.UpdateInfo;
import com.drarorel.android.nlc.broadcast.UpdateProgressReceiver;
import com.drarorel.android.nlc.event.AppUpdateEvent;
import com.drarorel.android.nlc.manager.CheckUpdateManager;
import com.drarorel.android.nlc.update.AppUpdateUtil;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.PackageInfoUtil;
import com.drarorel.android.nlc.view.DownloadButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import de.greenrobot.event.EventBus;

import java.util.Hashtable;

public class UpdateAppActivity extends BaseCommonActivity implements View.OnClickListener {

    private TextView mTvOldVersion;
    private DownloadButton mBtnDownload;
    private TextView mTvCheckUpdate;
    private TextView mTvVersionState;
    private TextView mTvNewVersion;
    private ImageView imageView;

    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired, since
     * unregisterReceiver throws for a receiver that was never registered.
     */
    private UpdateProgressReceiver mReceiver;

    /**
     * The last result passed to parseUpdateInfo, which is null until a result arrives and again
     * after a failed check. The download button uses it both to start the service and to install.
     */
    private UpdateInfo mUpdateInfo;
    private String url;
    private String versionname;
    /**
     * Pixel size of both the encoded QR matrix and the bitmap drawn from it.
     */
    final private
    int QR_WIDTH = 300, QR_HEIGHT = 300;//宽高尺寸

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        setDefaultInit();
        mReceiver = new UpdateProgressReceiver(new UpdateProgressReceiver.ProgressUpdateCallBack() {
            @Override
            public void onProgressUpdate(String progress) {
                // Progress is a numeric string: exactly 100 means done, -1 means failed, and
                // anything else is an in-progress value. For example, "45.5" shows 45.5 with state
                // 1, while "100.0" parses to 100 and counts as done. A non-numeric string makes
                // parseFloat throw NumberFormatException.
                if (Float.parseFloat(progress) == 100) {
                    mBtnDownload.setDownLoadProgress(progress);
                    mBtnDownload.setState(2);// 下载完成
                } else if (Float.parseFloat(progress) == -1) {
                    mBtnDownload.setState(3);// 下载失败
                } else {
                    mBtnDownload.setDownLoadProgress(progress);
                    mBtnDownload.setState(1);// 下载中
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_update_progress");
        registerReceiver(mReceiver, filter);
        // registerSticky delivers the most recently posted sticky AppUpdateEvent at once, so the
        // result of an earlier update check appears without a new request.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void initView() {
        setCommonLeftText("关于软件");
        mTvOldVersion = (TextView) findViewById(R.id.tv_old_version_up_app);
        mBtnDownload  = (DownloadButton) findViewById(R.id.btn_progress_update_app);
        // Stays hidden until parseUpdateInfo finds a newer version code.
        mBtnDownload.setVisibility(View.GONE);

        mTvCheckUpdate =  (TextView)findViewById(R.id.tv_check_update_upate_app);
        mTvVersionState = (TextView)findViewById(R.id.tv_version_state_update_app);
        mTvNewVersion = (TextView)findViewById(R.id.tv_new_version_upate_app);
        imageView = (ImageView)findViewById(R.id.iv1);
    }

    @Override
    protected void initData() {
        mTvOldVersion.setText(PackageInfoUtil.getVersionName());
        mTvNewVersion.setText("");
        String url = "http://downloads.example/app/download.html";
        // Draws the QR code into imageView, so initView must already have assigned that field.
        createQRImage(url);
    }

    @Override
    protected void initListener() {
        setCommonBackListener();
        mTvCheckUpdate.setOnClickListener(this);
        mBtnDownload.setOnDownLoadButtonClickListener(new DownloadButton.OnDownLoadButtonClickListener() {
            @Override
            public void onClick(View v, int currentState) {
                // State codes as labelled here and set by the progress receiver: 0 not downloaded,
                // 1 downloading, 2 complete, 3 failed. Tapping the button in the failed state does
                // nothing.
                switch (currentState) {
                    case 0:// 未下载
                        // Uses mUpdateInfo from parseUpdateInfo, and the button is made visible
                        // only after a non-null result with a newer version.
                        CheckUpdateManager.getInstance().startAppUpdateService(mContext, mUpdateInfo);
                        break;
                    case 3:// 下载失败
                        break;
                    case 1:// 下载中
                        LogSuperUtil.i("versionupdate", "STATE_DOWNLOADING");
                        break;
                    case 2:// 下载完成
                        AppUpdateUtil.installNewApk(mContext, mUpdateInfo);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_update_upate_app:
                checkUpdate();
                break;
        }
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread, which is why it can
     * update views directly.
     */
    public void onEventMainThread(AppUpdateEvent event) {
        UpdateInfo updateInfo = event.getUpdateInfo();
        parseUpdateInfo(updateInfo);
    }

    private void parseUpdateInfo(UpdateInfo updateInfo) {
        mUpdateInfo = updateInfo;
        // A null result means the check produced no data, so the failure is shown and the check
        // control comes back for another try.
        if (mUpdateInfo == null) {
            showToast("检查更新失败");
            mTvVersionState.setText("检查更新失败");
            mTvNewVersion.setText("");
            mBtnDownload.setVisibility(View.GONE);
            mTvCheckUpdate.setVisibility(View.VISIBLE);
            return;
        }
        int oldVersion = PackageInfoUtil.getVersionCode();
        int newVersion = updateInfo.getVersion_code();
        String newVersionName = updateInfo.getVersion_name();
        // Compares integer version codes, not names. For example, installed 12 against server 13
        // shows the new name, the download button and the update dialog, while 13 against 13
        // counts as up to date.
        if (oldVersion < newVersion) {
            mTvVersionState.setText("有新版本");
            mTvNewVersion.setText(newVersionName);
            mBtnDownload.setVisibility(View.VISIBLE);
            mTvCheckUpdate.setVisibility(View.GONE);
            CheckUpdateManager.getInstance().showUpdateDialog(false, updateInfo, mContext);
        } else {
            mTvVersionState.setText("已是最新版本");
            mTvNewVersion.setText("");
            mBtnDownload.setVisibility(View.GONE);
            mTvCheckUpdate.setVisibility(View.VISIBLE);
            showToast("已是最新版本");
        }
    }

    private void checkUpdate() {
        // onSuccess ignores hasNewVersion and lets parseUpdateInfo decide from the version codes.
        // onFailure only logs, so the screen stays as it was.
        CheckUpdateManager.getInstance().checkUpdate(false, new CheckUpdateManager.CheckUpdateCallBack() {
            @Override
            public void onSuccess(UpdateInfo updateInfo, boolean hasNewVersion) {
                parseUpdateInfo(updateInfo);
            }

            @Override
            public void onFailure(String message) {
                LogSuperUtil.e("Tag", "服务器连接失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * 跳转到主界面
     */
    private void LoginMain() {
        // Opens the main screen and finishes this one, so Back does not return here.
        Intent it = new Intent(this, MainActivity.class);
        startActivity(it);
        this.finish();
    }

    public void createQRImage(String url)
    {
        try
        {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1)
            {
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 character-set hint controls how non-ASCII characters in the text are
            // encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // Holds one ARGB int per pixel, row by row, so pixel (x, y) sits at y * QR_WIDTH + x.
            // For example, (5, 2) maps to 2 * 300 + 5 = 605.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            //下面这里按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++)
            {
                for (int x = 0; x < QR_WIDTH; x++)
                {
                    // Set cells of the matrix become opaque black and all others opaque white.
                    if (bitMatrix.get(x, y))
                    {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // A stride of QR_WIDTH matches the row layout of pixels, which is read from offset 0
            // and fills the whole bitmap.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            imageView.setImageBitmap(bitmap);
        }
        catch (WriterException e)
        {
            // If encoding fails, the stack trace is printed and imageView keeps whatever image it
            // already had.
            e.printStackTrace();
        }

    }
}
