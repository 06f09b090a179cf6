/*
 * Lets the user name a photo resource and collect photos for it. Picks come from
 * ChoosePhotoPresenter, which opens the camera or album dialog, receives the result through
 * onActivityResult and hands each path to onChooseCompleted, which adds it to the adapter. The two
 * title bar buttons apply the same checks, a non-empty name and at least one photo, then save
 * through AddPhotoPresenter. goUpload remembers which button was pressed, so savePhotoComplete can
 * also open the photo project flow before closing.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmAddPhotosBinding;
import cn.pelrito.memory.main.adapter.AddPhotosAdapter;
import cn.pelrito.memory.main.mvp.contract.activity.AddPhotoContract;
import cn.pelrito.memory.main.mvp.presenter.ChoosePhotoPresenter;
import cn.pelrito.memory.main.mvp.presenter.activity.AddPhotoPresenter;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.library.utils.KeyBoardUtils;
import com.calvemex.widget.view.CommonTitleBar;

public class AddPhotosActivity extends BaseActivity<AddPhotoPresenter, ActivityMmAddPhotosBinding> implements View.OnClickListener, AddPhotoContract.View, ChoosePhotoPresenter.ChoosePhotoListener {

    private AddPhotosAdapter addPhotosAdapter;
    private ChoosePhotoPresenter choosePhotoPresenter;
    /**
     * Set just before each save, so savePhotoComplete acts on the button of the latest save: true
     * for upload, false for complete.
     */
    private boolean goUpload;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_add_photos;
    }

    @Override
    public AddPhotoPresenter createPresenter() {
        return new AddPhotoPresenter(this, this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        initTitleBarRightViews();

        addPhotosAdapter = new AddPhotosAdapter(this);
        mBinding.photoRv.setAdapter(addPhotosAdapter);
        // The adapter reports its add-photo tap to this activity's onClick, which is why
        // add_photo_iv is handled there.
        addPhotosAdapter.setOnAddPhotoClickLisenter(this);
        choosePhotoPresenter = new ChoosePhotoPresenter(this);
        choosePhotoPresenter.setChoosePhotoListener(this);
    }

    private void initTitleBarRightViews() {
        View rightCustomView = mBinding.titleBar.getRightCustomView();
        rightCustomView.findViewById(R.id.complete_tv).setOnClickListener(this);
        rightCustomView.findViewById(R.id.upload_tv).setOnClickListener(this);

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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.complete_tv) {
            String name = mBinding.nameEdt.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请完善资源名称", Toast.LENGTH_SHORT).show();
                return;
            }
            if (addPhotosAdapter.getData() == null || addPhotosAdapter.getData().isEmpty()) {
                Toast.makeText(this, "请添加图片", Toast.LENGTH_SHORT).show();
                return;
            }
            // complete_tv only saves and closes the screen; upload_tv differs only by setting this
            // flag to true.
            goUpload = false;
            mPresenter.savePhotos(name, addPhotosAdapter.getData());

        } else if (v.getId() == R.id.upload_tv) {
            String name = mBinding.nameEdt.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请完善资源名称", Toast.LENGTH_SHORT).show();
                return;
            }
            if (addPhotosAdapter.getData() == null || addPhotosAdapter.getData().isEmpty()) {
                Toast.makeText(this, "请添加图片", Toast.LENGTH_SHORT).show();
                return;
            }
            goUpload = true;
            mPresenter.savePhotos(name, addPhotosAdapter.getData());
        } else if (v.getId() == R.id.add_photo_iv) {
            // Hides the keyboard from the name field before the camera or album dialog opens.
            KeyBoardUtils.closeKeybord(this);
            choosePhotoPresenter.showCameraAlbumDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed, or the chooser never receives the camera or album result and no
        // photo is added.
        choosePhotoPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void savePhotoComplete() {
        // With goUpload true the photo project screen is opened first; the screen closes in both
        // cases.
        if (goUpload) {
            Router.createPhotoProject(this);
        }
        finish();
    }

    @Override
    public void onChooseCompleted(String filePath) {
        addPhotoToAdapter(filePath);
    }

    private void addPhotoToAdapter(String pathList) {
        addPhotosAdapter.addPath(pathList);
    }
}
