/*
 * Lets the user change their real name. The field is prefilled from the stored UserInfo, and the
 * right title text validates the entry and submits it through EditRealNamePresenter. On success
 * the cached user info is updated and saved before the screen closes.
 */
package cn.pelrito.memory.main.activity;

import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.ObjUtils;
import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmEditRealNameBinding;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.contract.activity.EditRealNameContract;
import cn.pelrito.memory.main.mvp.presenter.activity.EditRealNamePresenter;
import cn.pelrito.memory.main.utils.CommonUtils;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.view.CommonTitleBar;

public class EditRealNameActivity extends BaseActivity<EditRealNamePresenter, ActivityMmEditRealNameBinding>
        implements EditRealNameContract.View {
    private static final String TAG = "EditRealNameActivity";
    /**
     * Name captured at submit time, so editSuccess stores exactly the value that was sent to the
     * presenter even if the field changed meanwhile.
     */
    private String mRealkName;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_edit_real_name;
    }

    @Override
    public EditRealNamePresenter createPresenter() {
        return new EditRealNamePresenter(this, this);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button, 3: right text
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON)
                    finish();
                else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    editRealName();
                }
            }
        });
        // With no stored user or an empty real name the field is left blank; otherwise the caret
        // is placed after the existing text.
        UserInfo userInfo = UserModel.getUserInfo(this);
        if (userInfo != null) {
            String nickName = userInfo.realName;
            if (!CommonUtils.getInstance().isNull(nickName)) {
                mBinding.realnameEdit.setText(nickName);
                mBinding.realnameEdit.setSelection(nickName.length());
            }
        }
    }

    private void editRealName() {
        mRealkName = mBinding.realnameEdit.getText().toString();
        // An empty name shows the hint string and nothing is sent.
        if (CommonUtils.getInstance().isNull(mRealkName)) {
            ToastUtils.show(R.string.mm_input_real_name_hint);
            return;
        }
        mPresenter.editRealName(mRealkName);
    }

    @Override
    public void editSuccess() {
        ToastUtils.show(R.string.mm_edit_success);
        // Re-reads the stored user, sets the new name and writes it back with
        // ObjUtils.saveObjToSp; with no stored user, only the toast and the close happen.
        UserInfo userInfo = UserModel.getUserInfo(this);
        if (userInfo != null) {
            userInfo.realName = mRealkName;
            ObjUtils.saveObjToSp(this, userInfo);
        }
        finish();
    }
}
