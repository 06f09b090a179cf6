/*
 * Hosts a photo-selection grid for one resource and gives the resource back when the screen is
 * left. The resource read from the intent is passed to the fragment before the fragment is put in
 * the container. The same object is then put into the result, so whatever the fragment changed on
 * it travels back to the caller. Both the title bar's back button and system back go through
 * onBackPressed, which always finishes with RESULT_OK.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmSelectPhotoBinding;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.fragment.SelectPhotoGridFragment;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.widget.view.CommonTitleBar;

/**
 * Picks photos of one photo resource (extra "mine_resource") for a photo project, in the grid of
 * SelectPhotoGridFragment, whose choices reach the project screen as ChoosePhotoEvents. Going back
 * returns the resource with the photos' selection (result of request 1005).
 */
public class PhotoResourceSelectActivity extends BaseActivity<BasePresenter, ActivityMmSelectPhotoBinding> {
    private MineResource mineResource;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_select_photo;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initExtraData(Bundle savedInstanceState) {
        super.initExtraData(savedInstanceState);
        mineResource = (MineResource) getIntent().getSerializableExtra("mine_resource");
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        mBinding.titleBar.setCenterText(mineResource.title);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    // Routed through onBackPressed rather than finish so the result is set on this
                    // path too.
                    onBackPressed();
                }
            }
        });
        // replace rather than add keeps a single grid fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new SelectPhotoGridFragment().setMineResource(mineResource))
                .commit();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("mine_resource", mineResource);
        // RESULT_OK is set even when nothing changed, so the caller gets the resource back in
        // every case.
        setResult(RESULT_OK, data);
        finish();
    }
}
