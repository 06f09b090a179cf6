/*
 * Binds an email address to the user's account. The title bar's right button reads the field,
 * shows a hint toast if it is empty, and otherwise passes it to BindEmailPresenter. Success
 * reloads the user info and shows a one-button dialog whose confirm closes the screen; failure
 * shows a toast and leaves the screen open for another try.
 */
package cn.pelrito.memory.main.activity;

import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmBindEmailBinding;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.contract.activity.BindEmailContract;
import cn.pelrito.memory.main.mvp.presenter.activity.BindEmailPresenter;
import cn.pelrito.memory.main.utils.CommonUtils;
import cn.pelrito.memory.main.widget.CustomDialog;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.view.CommonTitleBar;

public class BindEmailActivity extends BaseActivity<BindEmailPresenter, ActivityMmBindEmailBinding> implements BindEmailContract.View {

    private static final String TAG = "BindEmailActivity";

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_bind_email;
    }

    @Override
    public BindEmailPresenter createPresenter() {
        return new BindEmailPresenter(this, this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2：左侧返回按钮，3：右侧文字按钮
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    bindEmail();
                }
            }
        });
    }

    private void bindEmail() {
        String email = mBinding.emailEdit.getText().toString();
        if (CommonUtils.getInstance().isNull(email)) {
            ToastUtils.show(R.string.mm_input_email_hint);
            return;
        }
        mPresenter.bindEmail(email);
    }

    /**
     * Left empty; this screen has nothing to redraw when the presenter asks.
     */
    @Override
    public void refreshDisplay() {

    }

    @Override
    public void bindEmailSuccess() {
        // Reloads the user's info with no listener, so nothing here waits for that load before
        // showing the dialog.
        UserModel.loadUserInfo(this, null);

        CustomDialog.create(this).setMessage(getString(R.string.mm_bind_email_success_msg))
                .setConfirmText(getString(R.string.mm_lib_ok))
                .setIsOneBtn(true).setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setConfirmClickListener(new View.OnClickListener() {
            // The screen closes only through this confirm button, so the user sees the success
            // message first.
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();
    }

    @Override
    public void bindEmailFail() {
        ToastUtils.show(R.string.mm_bind_email_fail);
    }
}
