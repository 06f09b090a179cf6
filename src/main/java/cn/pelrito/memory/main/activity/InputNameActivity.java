/*
 * Single-field name editor opened for a result. The caller passes an initial name, a title and an
 * empty-field message as extras, and a non-empty entry is returned under the name extra with
 * RESULT_OK.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmInputNameBinding;
import cn.pelrito.memory.main.utils.CommonUtils;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.view.CommonTitleBar;

public class InputNameActivity extends BaseActivity<BasePresenter, ActivityMmInputNameBinding> {
    private static final String TAG = "InputNameActivity";
    private String mName;
    /**
     * Caller-supplied toast text for an empty entry; when it is absent, save falls back to a
     * built-in message.
     */
    private String mEmptyNoticeText;
    private String mTitle;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_input_name;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initExtraData(Bundle bundle) {
        super.initExtraData(bundle);
        Intent intent = getIntent();
        // Without an intent all three extras stay null, and initViews then leaves the field and
        // the title at their layout defaults.
        if (intent != null) {
            mName = intent.getStringExtra("name");
            mEmptyNoticeText = intent.getStringExtra("empty_notice");
            mTitle = intent.getStringExtra("title");
        }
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
                    save();
                }
            }
        });
        // The caret goes after the prefilled name so typing continues at its end.
        if (!CommonUtils.getInstance().isNull(mName)) {
            mBinding.nameEdit.setText(mName);
            mBinding.nameEdit.setSelection(mName.length());
        }
        if (!CommonUtils.getInstance().isNull(mTitle)) {
            mBinding.titleBar.setCenterText(mTitle);
        }
    }

    private void save() {
        String nameStr = mBinding.nameEdit.getText().toString();
        // An empty entry keeps the screen open with a toast and sets no result.
        if (CommonUtils.getInstance().isNull(nameStr)) {
            ToastUtils.show(mEmptyNoticeText == null ? "姓名不能为空" : mEmptyNoticeText);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("name", nameStr);
        // The field text is returned as typed, under the same name key that the caller used for
        // the initial value.
        setResult(RESULT_OK, intent);
        finish();
    }
}
