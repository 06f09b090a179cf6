/*
 * Lets the user pick what to record and returns the choice to the calling screen as the
 * "record_type" extra with RESULT_OK. Voice returns 3 at once. Video first shows a dialog with the
 * remaining recording time and returns 2 only when the user presses continue. Back closes the
 * screen without setting a result.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmChooseRecordTypeBinding;
import cn.pelrito.memory.main.utils.CommonUtils;
import cn.pelrito.memory.main.widget.CustomDialog;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;

public class ChooseRecordTypeActivity extends BaseActivity<BasePresenter, ActivityMmChooseRecordTypeBinding> {

    private static final String TAG = "ChooseRecordTypeActivity";

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_choose_record_type;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * The view ids decide the branch; a click from any other view does nothing.
     */
    public void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.back_img) {
            finish();
        } else if (id == R.id.record_video_tv) {
            // 显示剩余容量提示
            showRecordVideoDialog();
        } else if (id == R.id.record_voice_tv) {
            // 录制音频，record_type 3
            Intent intent = new Intent();
            intent.putExtra("record_type", 3);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void showRecordVideoDialog() {
        // The remaining hours and minutes text is placed into the formatted hint string.
        String msg = CommonUtils.getInstance().getHourMinRemain();
        String hint = getString(R.string.mm_remain_hour_min_s, msg);
        CustomDialog.create(this).setMessage(hint)
                .setConfirmText(getString(R.string.mm_continue))
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only confirming returns the video choice; leaving the dialog any other
                        // way keeps this screen open with no result set.
                        recordVideo();
                    }
                }).show();
    }

    private void recordVideo() {
        // 录制视频，record_type 2
        Intent intent = new Intent();
        intent.putExtra("record_type", 2);
        setResult(RESULT_OK, intent);
        finish();
    }
}
