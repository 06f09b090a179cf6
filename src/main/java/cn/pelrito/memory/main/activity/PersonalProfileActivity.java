/*
 * Edits the personal profile text. The current text comes in the "personal_profile" extra and is
 * placed in the edit box. The title bar's right text returns the edited text under the same key
 * with RESULT_OK, while the left button finishes without setting a result. No presenter is used.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmPersonalProfileBinding;
import cn.pelrito.memory.main.utils.CommonUtils;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.library.utils.ToastUtils;
import com.calvemex.widget.view.CommonTitleBar;

/**
 * 个人简介
 */
public class PersonalProfileActivity extends BaseActivity<BasePresenter, ActivityMmPersonalProfileBinding> {
    private static final String TAG = "PersonalProfileActivity";
    private String mDesc;
    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_personal_profile;
    }

    @Override
    public void initExtraData(Bundle bundle) {
        super.initExtraData(bundle);
        Intent intent = getIntent();
        // mDesc stays null when there is no intent, and the edit box is then left empty.
        if (intent != null) {
            mDesc = intent.getStringExtra("personal_profile");
        }
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button, 3: right text
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        finish();
                        break;
                    case CommonTitleBar.ACTION_RIGHT_TEXT:
                        save();
                        break;
                }
            }
        });

        if(!CommonUtils.getInstance().isNull(mDesc)){
            mBinding.descEdit.setText(mDesc);
            // Puts the cursor after the existing text so typing continues at the end.
            mBinding.descEdit.setSelection(mDesc.length());
        }
    }


    private void save() {
        String text = mBinding.descEdit.getText().toString();
        // Text that isNull rejects is not returned; a toast appears and the screen stays open.
        if (CommonUtils.getInstance().isNull(text)) {
            ToastUtils.show("个人简介不能为空");
        } else {
            Intent intent = new Intent();
            intent.putExtra("personal_profile", text);
            // The result is set before finish so that the calling screen receives the text.
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
