/*
 * Shows the user's photo resources (MediaType.PHOTO) in a paged, pull-to-refresh list loaded
 * through MineResourcePresenter. Tapping a row opens a photo selection screen through Router. Each
 * photo picked or unpicked arrives as a ChoosePhotoEvent on RxBus; the event updates choosePhotos,
 * sets chooseNum to its size and toggles the row's selected state by resId. On confirmation the
 * selection is either returned to the caller with numbered photo ids, when only_choose was set, or
 * passed to Router.editProjectInfo. The bus subscription is held in mCompositeDisposable and
 * cleared in onDestroy.
 */
package cn.pelrito.memory.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.pelrito.memory.BR;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmCreatePhotoProjectBinding;
import cn.pelrito.memory.main.adapter.MineResourcesSelectAdapter;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.PhotoResource;
import cn.pelrito.memory.main.event.ChoosePhotoEvent;
import cn.pelrito.memory.main.listener.OnCommonItemClickListener;
import cn.pelrito.memory.main.mvp.contract.activity.MineResourceContract;
import cn.pelrito.memory.main.mvp.presenter.fragment.MineResourcePresenter;
import cn.pelrito.memory.main.utils.CommonUtils;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.component.RxBus;
import com.calvemex.widget.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreatePhotoProjectActivity extends BaseActivity<MineResourcePresenter, ActivityMmCreatePhotoProjectBinding> implements
        MineResourceContract.View {
    private ObservableInt chooseNum = new ObservableInt(0);
    /**
     * Decides whether confirmation returns a result to the caller or opens the project editor.
     */
    private boolean onlyChoose;
    /**
     * Created on the first event. Event order sets list order, and list order sets the photo ids
     * assigned in onSureClick.
     */
    private List<PhotoResource> choosePhotos;
    private MineResourcesSelectAdapter mAdapter;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_create_photo_project;
    }

    @Override
    public MineResourcePresenter createPresenter() {
        return new MineResourcePresenter(this, this);
    }

    @Override
    protected void fillBindingVariables(ActivityMmCreatePhotoProjectBinding binding) {
        super.fillBindingVariables(binding);
        binding.setChooseNum(chooseNum);
    }

    @Override
    public void initExtraData(Bundle savedInstanceState) {
        super.initExtraData(savedInstanceState);
        if (getIntent() != null) {
            onlyChoose = getIntent().getBooleanExtra("only_choose", false);
        }
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        mAdapter = new MineResourcesSelectAdapter(this, null, R.layout.item_mm_photo_resource, BR.item);
        mAdapter.setItemPresenter(BR.itemClick, new OnCommonItemClickListener<MineResource>() {
            @Override
            public void onItemClick(MineResource t) {
                Router.selectPhotoResourceActivity(CreatePhotoProjectActivity.this, t);
            }
        });
        mBinding.photoListView.setAdapter(mAdapter);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Every load passes the photo media type and 0 as the third argument.
                mPresenter.getMineResources(Constant.LoadState.LOAD_MORE, Constant.MediaType.PHOTO, 0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.getMineResources(Constant.LoadState.REFRESH, Constant.MediaType.PHOTO, 0);
            }
        });
        // The first page is requested, and then the bus subscription is registered during view
        // setup.
        mPresenter.getMineResources(Constant.LoadState.FIRST_LOAD, Constant.MediaType.PHOTO, 0);
        registerEvent();
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String title) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
    }

    @Override
    public void showResources(int requestType, int total, List<MineResource> resources) {
        if (total > 0) {
            if (requestType == Constant.LoadState.LOAD_MORE) {
                mAdapter.addDatas(resources);
                if (mAdapter.getItemCount() >= total) {
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                mAdapter.setDatas(resources);
                if (mAdapter.getItemCount() >= total) {
                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            mBinding.refreshLayout.closeHeaderOrFooter();
        } else {
            // With a total of 0 or less, a load-more keeps the rows already shown; only a first
            // load or refresh clears them.
            if (requestType != Constant.LoadState.LOAD_MORE) {
                mAdapter.setDatas(new ArrayList<MineResource>());
            }
            mBinding.refreshLayout.closeHeaderOrFooter();
        }
    }

    private void registerEvent() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // Each ChoosePhotoEvent changes the shared selection list, the observed count and the
        // row's selected state, in that order.
        Disposable disposable = RxBus.getDefault().toDefaultFlowable(ChoosePhotoEvent.class, new Consumer<ChoosePhotoEvent>() {
            @Override
            public void accept(ChoosePhotoEvent event) throws Exception {
                if (choosePhotos == null) {
                    choosePhotos = new ArrayList<>();
                }
                if (event.isAdd) {
                    // Adding the same photo twice stores it twice, and chooseNum counts both.
                    choosePhotos.add(event.photo);
                } else {
                    // Removes the first element equal to the photo; removing a photo that isn't in
                    // the list leaves it unchanged.
                    choosePhotos.remove(event.photo);
                }
                // Example: add A, add B, remove A gives 1.
                chooseNum.set(choosePhotos.size());
                // An empty resId still changes the count but leaves every row's selected state as
                // it was.
                changeSelectState(event.isAdd, event.resId);
            }
        });
        // Adding the subscription to the composite lets onDestroy dispose it through clear().
        mCompositeDisposable.add(disposable);
    }

    private void changeSelectState(boolean isSelected, String resId) {
        if (!TextUtils.isEmpty(resId)) {
            mAdapter.changeSelectedState(isSelected, resId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies results only when they carry CHOOSE_PHOTI_RESOURCE and RESULT_OK.
        if (requestCode == Constant.RequestCode.CHOOSE_PHOTI_RESOURCE && resultCode == Activity.RESULT_OK) {
            MineResource mineResource = (MineResource) data.getSerializableExtra("mine_resource");
            refreshResources(mineResource);
        }
    }

    /**
     * Copies the returned photoResources onto every loaded row whose id matches the returned
     * resource.
     */
    private void refreshResources(MineResource resource) {
        for (MineResource mine : mAdapter.getDatas()) {
            if (mine.id == resource.id) {
                mine.photoResources = resource.photoResources;
            }
        }
    }

    @Override
    public void deleteCompleted() {

    }

    public void onSureClick(View view) {
        // An empty or never-created selection shows a toast, and nothing is sent.
        if (choosePhotos == null || choosePhotos.isEmpty()) {
            Toast.makeText(this, "请选择图片资源", Toast.LENGTH_SHORT).show();
            return;
        }
        if (onlyChoose) {
            // Numbering starts at 1 because index is incremented before use, so photos get
            // genId(1), genId(2), and so on in selection order.
            int index = 0;
            for (PhotoResource resource : choosePhotos) {
                resource.photoId = CommonUtils.genId(++index);
            }
            Intent data = new Intent();
            // choosePhotos is created as an ArrayList, so the cast to Serializable holds and the
            // whole list goes into the result.
            data.putExtra("photo_resources", (Serializable) choosePhotos);
            // The result is set before finish() so the caller receives RESULT_OK together with the
            // list.
            CreatePhotoProjectActivity.this.setResult(RESULT_OK, data);
            CreatePhotoProjectActivity.this.finish();
        } else {
            // On this path the photo ids are left unassigned and the list goes straight to the
            // editor.
            Router.editProjectInfo(this, choosePhotos);
        }
    }
}
