/*
 * Fragment showing one MineResource's photos in a selectable grid, with a choose-all button.
 * hasChooseAll is bound to the layout and decides what the button does: when true a click clears
 * the selection, otherwise it selects every photo. The flag is recomputed from the selectCount of
 * ChoosePhotoEvents arriving on RxBus, and once when the view is built. The click handler itself
 * never sets it.
 */
package cn.pelrito.memory.main.fragment;

import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.FragmentMmChoosePhotoGridBinding;
import cn.pelrito.memory.main.adapter.SelectPhotoGridAdapter;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.event.ChoosePhotoEvent;

import com.calvemex.common.base.component.RxBus;
import com.calvemex.common.base.fragment.BaseFragment;
import com.calvemex.common.base.mvp.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SelectPhotoGridFragment extends BaseFragment<BasePresenter, FragmentMmChoosePhotoGridBinding> {

    private SelectPhotoGridAdapter mAdapter;
    private MineResource mineResource;
    /**
     * True when the selected count reaches the number of photos in the resource.
     */
    private final ObservableBoolean hasChooseAll = new ObservableBoolean(false);
    private CompositeDisposable mCompositeDisposable;
    private Disposable eventDisposable;

    /**
     * Stores the resource both in the field and in new arguments, replacing any arguments set
     * earlier; returns this for chaining.
     */
    public SelectPhotoGridFragment setMineResource(MineResource mineResource) {
        this.mineResource = mineResource;
        Bundle args = new Bundle();
        args.putSerializable("mine_resource", mineResource);
        setArguments(args);
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments outlive a recreation by the system, which does not call the setter again.
        mineResource = (MineResource) getArguments().getSerializable("mine_resource");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mm_choose_photo_grid;
    }

    @Override
    protected void fillBindingVariables(FragmentMmChoosePhotoGridBinding vd) {
        super.fillBindingVariables(vd);
        vd.setChooseAllClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasChooseAll.get()) {
                    mAdapter.unChooseAll();
                } else {
                    mAdapter.chooseAll();
                }
            }
        });
        vd.setHasChooseAll(hasChooseAll);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        // setMineResource must be called before the fragment is added, or this line fails.
        mAdapter = new SelectPhotoGridAdapter(getContext(), mineResource.photoResources);
        mAdapter.setResId(mineResource.resId);
        mBinding.photosRv.setAdapter(mAdapter);

        // Created only once, so a second initViews adds to the same container.
        if (mCompositeDisposable == null)
            mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(RxBus.getDefault().toDefaultFlowable(ChoosePhotoEvent.class, new Consumer<ChoosePhotoEvent>() {
            @Override
            public void accept(ChoosePhotoEvent event) throws Exception {
                // With 12 photos, a selectCount of 12 sets true and 11 sets false.
                hasChooseAll.set(event.selectCount >= mineResource.photoResources.size());
            }
        }));
        // Sets the starting state, since no event may arrive before the user acts.
        hasChooseAll.set(mAdapter.getSelectCount() >= mineResource.photoResources.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the RxBus subscription, so the consumer stops updating the flag once the
        // fragment is destroyed.
        if (mCompositeDisposable != null)
            mCompositeDisposable.clear();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
