/*
 * Text entry screen opened for a result. The confirm button returns the typed text under the
 * content extra with RESULT_OK, while an empty entry or the back icon just closes the screen.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmInsertTextBinding;
import cn.pelrito.memory.main.view.variable.InsertTextVariable;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;

public class InsertTextActivity extends BaseActivity<BasePresenter, ActivityMmInsertTextBinding>
        implements View.OnClickListener {
    private InsertTextVariable insertTextVariable;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_insert_text;
    }

    @Override
    protected void fillBindingVariables(ActivityMmInsertTextBinding binding) {
        super.fillBindingVariables(binding);
        binding.setVm(insertTextVariable = new InsertTextVariable());
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        // Clicks from the layout reach onClick here through the binding variable.
        insertTextVariable.onViewClick.set(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        } else if (v.getId() == R.id.sure_btn) {
            // setResult runs only for non-empty text, but the screen finishes either way, so an
            // empty entry reaches the caller as RESULT_CANCELED.
            if (!TextUtils.isEmpty(insertTextVariable.content.get())) {
                Intent intent = new Intent();
                intent.putExtra("content", insertTextVariable.content.get());
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }
}
