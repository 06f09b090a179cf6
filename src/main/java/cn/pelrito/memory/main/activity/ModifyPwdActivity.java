/*
 * Collects the old, new and confirmation passwords from the layout, checks them locally, and
 * passes them to the presenter when the title bar's right-hand text is tapped. The checks stop at
 * the first failure and show a single toast. The presenter is therefore reached only with input
 * that passed every check. Its outcome comes back through the View contract methods modifySuccess
 * and modifyFail.
 */
package cn.pelrito.memory.main.activity;

import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmModifyPasswordBinding;
import cn.pelrito.memory.main.mvp.contract.activity.ModifyPwdContract;
import cn.pelrito.memory.main.mvp.presenter.fragment.ModifyPwdPresenter;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.library.utils.StringUtils;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.view.CommonTitleBar;

/**
 * Description:修改密码Activity
 */
public class ModifyPwdActivity extends BaseActivity<ModifyPwdPresenter, ActivityMmModifyPasswordBinding> implements ModifyPwdContract.View {
    private static final String TAG = "ModifyPwdActivity";

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_modify_password;
    }

    @Override
    public ModifyPwdPresenter createPresenter() {
        // The activity is passed for both constructor arguments, so the presenter can call back
        // into modifySuccess and modifyFail through the View contract.
        return new ModifyPwdPresenter(this, this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // The left button leaves without saving and the right text submits; any other button
        // action falls through the switch and is ignored.
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int buttonAction, String title) {
                switch (buttonAction) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        finish();
                        break;
                    case CommonTitleBar.ACTION_RIGHT_TEXT:
                        modifyPassword();
                        break;
                }
            }
        });
    }

    /**
     * 修改密码
     */
    private void modifyPassword() {
        String oldPwd = mBinding.oldPwdEdit.getText().toString();
        String newPwd = mBinding.newPwdEdit.getText().toString();
        String confirmPwd = mBinding.confirmPwdEdit.getText().toString();
        if (StringUtils.isNull(oldPwd)) {
            ToastUtils.show(R.string.mm_input_old_pwd_hint);
            return;
        }
        if (StringUtils.isNull(newPwd)) {
            ToastUtils.show(R.string.mm_input_new_pwd_hint);
            return;
        }
        // Both length checks count the trimmed value, but the untrimmed string is what gets
        // compared and sent. For example, " abc12 " trims to 5 characters and is rejected, while
        // "abcdef " passes with its trailing space kept.
        if (newPwd.trim().length() < 6) {
            ToastUtils.show("新密码不能小于6位");
            return;
        }
        if (newPwd.trim().length() > 20) {
            ToastUtils.show("新密码不能大于20位");
            return;
        }
        if (StringUtils.isNull(confirmPwd)) {
            ToastUtils.show(R.string.mm_input_confirm_pwd_hint);
            return;
        }
        // Exact, case-sensitive comparison of the untrimmed strings, so a stray space in only one
        // field fails here.
        if (!newPwd.equals(confirmPwd)) {
            ToastUtils.show("两次输入的密码不一致");
            return;
        }
        // confirmPwd is equal to newPwd at this point, yet it is still handed to the presenter as
        // a third argument.
        mPresenter.modifyPassword(oldPwd, newPwd, confirmPwd);
    }

    @Override
    public void modifySuccess() {
        // Closing after the toast returns the user to the previous screen once the change is
        // confirmed.
        ToastUtils.show("修改密码成功");
        finish();
    }

    @Override
    public void modifyFail() {

    }
}
