/*
 * Displays the user protocol and, when the caller asks for it, lets the user accept or decline.
 * The need_agree extra is passed to the binding. Accepting returns RESULT_OK with an agree extra
 * of true, while declining or the title bar's left button just finishes.
 */
package cn.pelrito.memory.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmUserProtocolBinding;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.widget.view.CommonTitleBar;

public class UserProtocolActivity extends BaseActivity<BasePresenter, ActivityMmUserProtocolBinding> {

    private boolean needAgree = false;
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_user_protocol;
    }

    @Override
    public void initExtraData(Bundle arguments) {
        super.initExtraData(arguments);
        if (getIntent() != null) {
            needAgree = getIntent().getBooleanExtra("need_agree", false);
        }
        // The binding gets the flag for the layout to use; it stays false when the extra is
        // absent.
        mBinding.setNeedAgree(needAgree);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
    }

    public void onAgreeClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("agree", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * No result is set here, so the caller gets the default cancelled result, the same as pressing
     * back.
     */
    public void onNotAgreeClick(View view) {
        finish();
    }
}
