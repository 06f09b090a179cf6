/*
 * Collects feedback text, a contact and a name and hands them to the presenter to send. The title
 * bar's right text triggers submit, which refuses empty content with a hint. The presenter reports
 * success through feedbackSuccess, which confirms with a toast and clears all three fields for the
 * next message. The left button only posts the menu-toggle event.
 */
package cn.pelrito.memory.main.fragment.home;

import android.text.TextUtils;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.FragmentMmFeedbackBinding;
import cn.pelrito.memory.main.event.StringEvent;
import cn.pelrito.memory.main.mvp.contract.fragment.FeedbackContract;
import cn.pelrito.memory.main.mvp.presenter.fragment.FeedbackPresenter;

import com.calvemex.common.base.component.RxBus;
import com.calvemex.common.base.fragment.BaseFragment;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.view.CommonTitleBar;

/**
 * Drawer page "feedback": the content, a contact and the user's name are sent with the right
 * title button.
 */
public class FeedbackFragment extends BaseFragment<FeedbackPresenter, FragmentMmFeedbackBinding> implements FeedbackContract.View {

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mm_feedback;
    }

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(getContext(), this);
    }

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button toggles the menu, 3: right text sends
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    RxBus.getDefault().post(StringEvent.HOME_SLIDINGMENU_TOGGLE);
                } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    submit();
                }
            }
        });
    }

    private void submit() {
        // Trimmed, so content made only of spaces counts as empty and is not sent.
        String content = mBinding.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(R.string.mm_input_feedback_hint);
            return;
        }
        // Contact and name are not checked and may be sent empty.
        mPresenter.submitFeedback(content, mBinding.contactEdit.getText().toString().trim(),
                mBinding.nameEdit.getText().toString().trim());
    }

    @Override
    public void feedbackSuccess() {
        ToastUtils.show(R.string.mm_feedback_success);
        // The fields are cleared only here, so typed text stays unless the presenter reports
        // success.
        mBinding.contentEdit.setText("");
        mBinding.contactEdit.setText("");
        mBinding.nameEdit.setText("");
    }
}
