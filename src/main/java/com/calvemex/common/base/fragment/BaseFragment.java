/*
 * Gives each page a data-bound layout, a presenter and a one-time lazy load, and ends its Rx
 * streams when the fragment is destroyed. onCreateView inflates and fills the binding, makes a
 * fresh presenter and calls initViews. onLazyInitView waits on two conditions, set by
 * onViewCreated and by the user-visible hint, and runs on whichever comes last. showLoading and
 * hideLoading go to the host activity when it is a BaseView, and to a dialog of the page's own
 * otherwise.
 */
package com.calvemex.common.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;
import com.calvemex.mvp.Init;
import com.calvemex.widget.view.LoadingDialog;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.processors.BehaviorProcessor;

import org.reactivestreams.Publisher;

/**
 * Base of the pages: binds the layout of getLayoutRes() and creates the presenter as
 * BaseActivity does, and calls onLazyInitView() once, when the page is first both created and
 * visible to the user (setUserVisibleHint).
 */
public abstract class BaseFragment<P extends BasePresenter, B extends ViewDataBinding> extends Fragment
        implements Init<P>, BaseView {

    protected Activity mActivity;
    protected P mPresenter;
    protected B mBinding;

    /**
     * True only between onViewCreated and onDestroyView, so a visibility hint that arrives while
     * there is no view starts nothing.
     */
    private boolean mViewCreated;
    /**
     * Never reset, so onLazyInitView runs at most once per fragment instance, even when its view
     * is later rebuilt.
     */
    private boolean mLazyInitDone;
    private LoadingDialog mLoadingDialog;
    /**
     * Emits true in onDestroy; as a BehaviorProcessor it replays that value to later subscribers,
     * so a stream bound after destruction ends at once.
     */
    private final BehaviorProcessor<Boolean> mDestroyed = BehaviorProcessor.create();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initExtraData(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false);
        fillBindingVariables(mBinding);
        // A rebuilt view gets a new presenter; the old one is destroyed first so it does not
        // outlive the view it served.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = createPresenter();
        initViews(mBinding.getRoot(), savedInstanceState);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        lazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyInit();
    }

    private void lazyInit() {
        // Example: a pager page gets setUserVisibleHint(true) before its view exists; nothing
        // happens then, and onViewCreated runs the load later.
        if (mViewCreated && !mLazyInitDone && getUserVisibleHint()) {
            mLazyInitDone = true;
            onLazyInitView();
        }
    }

    /**
     * The page is shown for the first time: load its data here.
     */
    public void onLazyInitView() {
    }

    @Override
    public void initExtraData(Bundle savedInstanceState) {
    }

    protected void fillBindingVariables(B binding) {
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void showLoading() {
        if (mActivity instanceof BaseView) {
            ((BaseView) mActivity).showLoading();
            return;
        }
        if (mActivity == null) {
            return;
        }
        // Created once and reused, owned by the host activity.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mActivity);
            mLoadingDialog.setOwnerActivity(mActivity);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mActivity instanceof BaseView) {
            ((BaseView) mActivity).hideLoading();
        } else if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public <T> FlowableTransformer<T, T> bindLifecycle() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.takeUntil(mDestroyed);
            }
        };
    }

    @Override
    public void onDestroyView() {
        mViewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Signalled before the presenter is destroyed, so bound streams stop before the
        // presenter's own cleanup.
        mDestroyed.onNext(true);
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
