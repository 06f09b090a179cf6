/*
 * Binds a phone number in two steps. The send button checks the number is present and valid, signs
 * it with the current time and asks BindPhonePresenter for an SMS code. On success the button is
 * disabled and the presenter's countdown drives countDownDisplay on each tick and reGetVerifyCode
 * at the end. The title bar's right button checks the number and the code, then binds them;
 * success returns RESULT_OK to the calling screen.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmBindPhoneBinding;
import cn.pelrito.memory.main.mvp.contract.activity.BindPhoneContract;
import cn.pelrito.memory.main.mvp.presenter.activity.BindPhonePresenter;
import cn.pelrito.memory.main.utils.CommonUtils;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.library.utils.LogUtils;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.view.CommonTitleBar;

public class BindPhoneActivity extends BaseActivity<BindPhonePresenter, ActivityMmBindPhoneBinding> implements View.OnClickListener, BindPhoneContract.View {

    private static final String TAG = BindPhoneActivity.class.getSimpleName();

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_bind_phone;
    }

    @Override
    public BindPhonePresenter createPresenter() {
        return new BindPhonePresenter(this, this);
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
                    bindPhone();
                }
            }
        });
        mBinding.sendTv.setOnClickListener(this);
    }

    /**
     * Checks run in order: empty number, invalid format, then empty code; the first that fails
     * shows its toast and stops the bind.
     */
    private void bindPhone() {
        String phone = mBinding.phoneEdit.getText().toString();
        String code = mBinding.codeEdit.getText().toString();
        if (CommonUtils.getInstance().isNull(phone)) {
            ToastUtils.show(R.string.mm_input_phone_hint);
            return;
        }
        if (!CommonUtils.getInstance().isPhoneNumber(phone)) {
            ToastUtils.show(R.string.phone_invalid);
            return;
        }
        if (CommonUtils.getInstance().isNull(code)) {
            ToastUtils.show(R.string.mm_input_phone_code_hint);
            return;
        }
        mPresenter.bindPhone(phone, code);
    }

    @Override
    public void bindPhoneSuccess() {
        // An empty Intent with RESULT_OK is the only result; the caller learns that binding
        // succeeded, not which number was bound.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void bindPhoneFail() {
        ToastUtils.show(R.string.mm_bind_phone_fail);
    }

    @Override
    public void getVerifyCodeSuccess() {
        ToastUtils.show(R.string.get_sms_success);
        // Stays disabled for the countdown, so no second code can be requested until
        // reGetVerifyCode enables it again.
        mBinding.sendTv.setEnabled(false);
        mPresenter.countDown();
    }

    /**
     * Left empty; the button was never disabled, so the user can simply tap again.
     */
    @Override
    public void getVerifyCodeFail() {

    }

    @Override
    public void countDownDisplay(String time) {
        // Shows the presenter's remaining count followed by 秒, for example "59" becomes "59秒".
        mBinding.sendTv.setText(time + "秒");
    }

    @Override
    public void reGetVerifyCode() {
        mBinding.sendTv.setEnabled(true);
        mBinding.sendTv.setText(R.string.mm_send_again);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_tv) {
            getVerifyCode();
        }
    }

    private void getVerifyCode() {
        String phone = mBinding.phoneEdit.getText().toString();
        if (CommonUtils.getInstance().isNull(phone)) {
            ToastUtils.show(R.string.mm_input_phone_hint);
            return;
        }
        if (!CommonUtils.getInstance().isPhoneNumber(phone)) {
            ToastUtils.show(R.string.phone_invalid);
            return;
        }
        // One timestamp is both signed and sent as a string, so the signature and the sent time
        // always match.
        long timeStamp = System.currentTimeMillis();
        String sign = CommonUtils.getInstance().getSign(phone, timeStamp);
        LogUtils.i(TAG, "sign=" + sign);
        mPresenter.getVerifyCode(phone, sign, String.valueOf(timeStamp));
    }
}
