/*
 * Hosts a voice recording screen whose logic lives in RecordVoiceNewPresenter; the presenter is
 * given the layout binding, is bound into the layout as its handler, and receives every activity
 * result this screen gets.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmNewRecordVoiceBinding;
import cn.pelrito.memory.main.video.RecordVoiceNewPresenter;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BaseView;

public class RecordVoiceNewActivity extends BaseActivity<RecordVoiceNewPresenter, ActivityMmNewRecordVoiceBinding> implements BaseView {

    private boolean needReset = true;
    private int layoutType;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_new_record_voice;
    }

    @Override
    public RecordVoiceNewPresenter createPresenter() {
        return new RecordVoiceNewPresenter(this, this, mBinding);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        mBinding.setPresenter(mPresenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All results go to the presenter unfiltered, so it must check the request code itself.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

}
