/*
 * Shows the photos of one resource in a pager and lets the user add more. The resource comes from
 * the intent, and its photoResources list is made non-null on arrival; the adapter and the upload
 * callback share that one list. Tapping add opens the presenter's camera/album dialog. The result
 * must be forwarded from onActivityResult to the presenter and ends in onChooseCompleted. That
 * method uploads the file under the resource's id, appends the returned photo, hands the list to
 * the adapter again and moves the pager to the new last page.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmPicResouceBinding;
import cn.pelrito.memory.main.adapter.BigPhotoAdapter;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.PhotoResource;
import cn.pelrito.memory.main.mvp.presenter.ChoosePhotoPresenter;
import cn.pelrito.memory.main.net.LocalApiService;
import cn.pelrito.memory.main.net.LocalApiServiceImp;
import cn.pelrito.memory.main.view.variable.PhotoResourceVarable;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;
import com.calvemex.widget.view.CommonTitleBar;

import java.util.ArrayList;

/**
 * One photo resource of the user (extra "mine_resource"): its photos page by page, and a photo
 * added from the camera or the album joins the resource.
 */
public class PhotoResourceActivity extends BaseActivity<BasePresenter, ActivityMmPicResouceBinding>
        implements ChoosePhotoPresenter.ChoosePhotoListener {
    /**
     * Set in initExtraData; its photoResources list is the one the adapter is built with and the
     * one the upload callback appends to.
     */
    private MineResource mineResource;
    private final PhotoResourceVarable picViewer = new PhotoResourceVarable();
    private BigPhotoAdapter photoAdapter;
    private ChoosePhotoPresenter choosePhotoPresenter;
    private LocalApiService localApiService;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_pic_resouce;
    }

    @Override
    public BasePresenter createPresenter() {
        // The API service is built here so it exists before onChooseCompleted can use it; no
        // presenter is returned.
        localApiService = new LocalApiServiceImp(this);
        return null;
    }

    @Override
    public void initExtraData(Bundle savedInstanceState) {
        super.initExtraData(savedInstanceState);
        mineResource = (MineResource) getIntent().getSerializableExtra("mine_resource");
        // Replaced with an empty list so the adapter and later add() calls never get null.
        if (mineResource.photoResources == null) {
            mineResource.photoResources = new ArrayList<>();
        }
    }

    @Override
    protected void fillBindingVariables(ActivityMmPicResouceBinding binding) {
        super.fillBindingVariables(binding);
        binding.setPicViewer(picViewer);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        picViewer.title.set(mineResource.title);
        // The listener reads choosePhotoPresenter only when clicked, which is after it is assigned
        // below, so this order works.
        picViewer.addPhotoClick.set(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhotoPresenter.showCameraAlbumDialog();
            }
        });
        choosePhotoPresenter = new ChoosePhotoPresenter(this);
        choosePhotoPresenter.setChoosePhotoListener(this);
        // The adapter gets the same list object that onSuccess appends to.
        photoAdapter = new BigPhotoAdapter(this, mineResource.photoResources);
        mBinding.photoVp.setAdapter(photoAdapter);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so camera and album results reach the presenter, which reports the chosen file
        // through onChooseCompleted.
        choosePhotoPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onChooseCompleted(String filePath) {
        // Uploads the chosen file for this resource; the two compose steps apply the shared
        // loading scheduler and the activity's lifecycle binding before subscribing.
        localApiService.addPhotoResource(mineResource.resId, filePath)
                .compose(NetWorkUtils.<com.calvemex.common.base.net.response.BaseResponse<PhotoResource>>netWorkLoadingScheduler(this))
                .compose(this.<com.calvemex.common.base.net.response.BaseResponse<PhotoResource>>bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver<PhotoResource>() {
                    @Override
                    public void onSuccess(PhotoResource photo) {
                        mineResource.photoResources.add(photo);
                        photoAdapter.setImageUrls(mineResource.photoResources);
                        // After the add, size - 1 is the new photo's page: with 3 photos it
                        // selects page 2, the last one.
                        mBinding.photoVp.setCurrentItem(mineResource.photoResources.size() - 1);
                    }
                });
    }
}
