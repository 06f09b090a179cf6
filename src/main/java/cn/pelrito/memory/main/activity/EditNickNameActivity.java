/*
 * Edits the user's nickname. The field is prefilled from the stored UserInfo. The right title-bar
 * text validates the input and sends it to EditNickNamePresenter. When editSuccess arrives, the
 * stored UserInfo is updated with the submitted name and saved, "user_info_changed" is posted on
 * RxBus, and the screen closes.
 */
package cn.pelrito.memory.main.activity;

import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.ObjUtils;
import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmEditNickNameBinding;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.contract.activity.EditNickNameContract;
import cn.pelrito.memory.main.mvp.presenter.activity.EditNickNamePresenter;
import cn.pelrito.memory.main.utils.CommonUtils;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.component.RxBus;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.view.CommonTitleBar;

public class EditNickNameActivity extends BaseActivity<EditNickNamePresenter, ActivityMmEditNickNameBinding>
        implements EditNickNameContract.View {

    private static final String TAG = "EditNickNameActivity";
    /**
     * Set when the user submits; editSuccess reads it, so it holds the name sent by the last
     * request.
     */
    private String mNickName;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_edit_nick_name;
    }

    @Override
    public EditNickNamePresenter createPresenter() {
        return new EditNickNamePresenter(this, this);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String title) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        EditNickNameActivity.this.finish();
                        break;
                    case CommonTitleBar.ACTION_RIGHT_TEXT:
                        editNickName();
                        break;
                    default:
                        break;
                }
            }

        });
        // The prefill is skipped when no user info is stored or the name counts as null to isNull.
        UserInfo userInfo = UserModel.getUserInfo(this);
        if (userInfo != null) {
            String nickName = userInfo.name;
            if (!CommonUtils.getInstance().isNull(nickName)) {
                mBinding.nicknameEdit.setText(nickName);
                // Puts the cursor after the existing name.
                mBinding.nicknameEdit.setSelection(nickName.length());
            }
        }
    }

    private void editNickName() {
        mNickName = mBinding.nicknameEdit.getText().toString();
        // Input that isNull rejects shows the hint, and no request is sent.
        if (CommonUtils.getInstance().isNull(mNickName)) {
            ToastUtils.show(R.string.mm_input_nick_name_hint);
            return;
        }
        mPresenter.editNickName(mNickName);
    }

    @Override
    public void editSuccess() {
        ToastUtils.show(R.string.mm_edit_success);
        // Re-reads the stored user info. If none is stored, nothing is saved, but the event is
        // still posted and the screen still closes.
        UserInfo userInfo = UserModel.getUserInfo(this);
        if (userInfo != null) {
            userInfo.name = mNickName;
            ObjUtils.saveObjToSp(this, userInfo);
        }
        // Subscribers on the bus receive this plain string as the change signal.
        RxBus.getDefault().post("user_info_changed");
        finish();
    }
}
