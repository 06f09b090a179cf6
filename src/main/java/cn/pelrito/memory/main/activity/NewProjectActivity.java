/*
 * Offers a choice between creating an interview project and a photo project, and routes to the
 * matching creation screen. The title bar's left button closes the screen, and no presenter is
 * used.
 */
package cn.pelrito.memory.main.activity;

import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmNewProjectBinding;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.widget.view.CommonTitleBar;

public class NewProjectActivity extends BaseActivity<BasePresenter, ActivityMmNewProjectBinding> {
    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_new_project;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button
                if(action == CommonTitleBar.ACTION_LEFT_BUTTON) finish();
            }
        });
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Dispatches by view id; any id other than the two options is ignored.
     */
    public void onViewClick(View item){
        int id = item.getId();
        if(id == R.id.new_interview_tv){
            Router.createInterviewProject(this);
        }else if(id == R.id.new_picture_tv){
            Router.createPhotoProject(this);
        }

    }
}
