/*
 * Hosts a video recording screen whose controls are handled by RecordVideoPresenter, which gets
 * the layout binding and is bound back into it. The screen is kept bright with a wake lock: one is
 * acquired in onCreate, released and cleared in onPause, and created again in onResume whenever it
 * was cleared. Pause, destroy and back presses are passed to the presenter, and a few flags
 * survive recreation through the saved-state bundle.
 */
package cn.pelrito.memory.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmRecordVideoNewBinding;
import cn.pelrito.memory.main.utils.MemoryPermissionUtils;
import cn.pelrito.memory.main.video.RecordVideoPresenter;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BaseView;
import com.calvemex.library.utils.permission.RxPermissionUtils;

public class RecordVideoNewActivity extends BaseActivity<RecordVideoPresenter, ActivityMmRecordVideoNewBinding> implements BaseView {

    private int curCameraSelect;
    private boolean isBackToPublishShowMain;
    private int maxPhotoCount;
    private PowerManager.WakeLock wakeLock;
    private static final String CLASS_LABEL = "RecordVideoActivity";
    private boolean needReset = true;
    private boolean isFlashOn = false;
    private int layoutType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys read here match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            isBackToPublishShowMain = savedInstanceState.getBoolean("isBackToPublishShowMain");
            maxPhotoCount = savedInstanceState.getInt("maxPhotoCount");
            isFlashOn = savedInstanceState.getBoolean("isFlashOn");
            layoutType = savedInstanceState.getInt("layoutType");
            savedInstanceState.getBoolean("flag");
        }
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // A screen-bright wake lock keeps the display on; CLASS_LABEL tags it.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
        wakeLock.acquire();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_record_video_new;
    }

    @Override
    public RecordVideoPresenter createPresenter() {
        return new RecordVideoPresenter(this, this, mBinding);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        mBinding.setPresenter(mPresenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the needed permissions a request is made, and on grant the callback calls
        // onResume again.
        if (!MemoryPermissionUtils.hasPermission()) {
            MemoryPermissionUtils.checkPermission(this, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void accept() throws SecurityException {
                    onResume();
                }
            });
        }
        // Null after onPause released it, so a resumed screen gets a fresh lock; on the first
        // resume the lock from onCreate is kept.
        if (null == wakeLock) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, CLASS_LABEL);
            wakeLock.acquire();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null == outState)
            return;
        outState.putBoolean("isBackToPublishShowMain", isBackToPublishShowMain);
        outState.putBoolean("isFlashOn", isFlashOn);
        outState.putInt("maxPhotoCount", maxPhotoCount);
        // The layout type is taken from the presenter at save time, not from the field.
        outState.putInt("layoutType", mPresenter.getCurLayoutType());
        outState.putBoolean("flag", true);
        curCameraSelect = mPresenter.getCurrentSelectedCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        // Release is guarded and the field cleared, so onDestroy after onPause does not release
        // the same lock twice.
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter decides what back does; the default runs only when no presenter exists.
        if (mPresenter != null) {
            mPresenter.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
