/*
 * Shows a static about screen with no presenter; the only behaviour is the title bar's back
 * button, which closes it.
 */
package cn.pelrito.memory.main.activity;

import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmAboutMemoryBinding;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.widget.view.CommonTitleBar;

public class AboutMemoryActivity extends BaseActivity<BasePresenter, ActivityMmAboutMemoryBinding> {


    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_about_memory;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        // Other title bar actions are ignored; only the left button ends the screen.
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2：左侧返回按钮
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
    }
}
