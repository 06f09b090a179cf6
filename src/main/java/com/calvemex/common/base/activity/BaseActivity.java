/*
 * Runs a fixed setup in onCreate and a matching teardown in onDestroy. Subclasses supply the
 * layout, binding variables, extras, presenter and view setup through hooks. A single processor
 * signals destruction, and bindLifecycle ends request streams at that signal, so results stop
 * arriving once the screen is gone. The loading dialog is created on the first showLoading and
 * then reused.
 */
package com.calvemex.common.base.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;
import com.calvemex.mvp.Init;
import com.calvemex.widget.view.LoadingDialog;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.processors.BehaviorProcessor;

import org.reactivestreams.Publisher;

/**
 * Base of the screens: binds the layout of getLayoutRes(), creates the presenter, and shows a
 * loading dialog for the view's requests. onCreate calls, in this order, fillBindingVariables,
 * initExtraData, createPresenter and initViews.
 */
public abstract class BaseActivity<P extends BasePresenter, B extends ViewDataBinding> extends AppCompatActivity
        implements Init<P>, BaseView, View.OnClickListener {

    protected P mPresenter;
    protected B mBinding;

    private LoadingDialog mLoadingDialog;
    /**
     * A BehaviorProcessor replays its last value, so a stream bound after destruction ends at
     * once.
     */
    private final BehaviorProcessor<Boolean> mDestroyed = BehaviorProcessor.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the extras are read once the binding and its variables exist: some screens show them there
        if (getLayoutRes() != INVALID_LAYOUT) {
            // With INVALID_LAYOUT no content is set and mBinding stays null, so initViews receives
            // a null root.
            mBinding = DataBindingUtil.setContentView(this, getLayoutRes());
            fillBindingVariables(mBinding);
        }
        initExtraData(savedInstanceState);
        mPresenter = createPresenter();
        initViews(mBinding != null ? mBinding.getRoot() : null, savedInstanceState);
    }

    @Override
    public void initExtraData(Bundle savedInstanceState) {
    }

    /**
     * Sets the layout's binding variables, before the presenter is created.
     */
    protected void fillBindingVariables(B binding) {
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showLoading() {
        // No dialog is shown on a finishing activity, whose window may already be going away.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setOwnerActivity(this);
        }
        // Overlapping requests that each call showLoading still show a single dialog.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public <T> FlowableTransformer<T, T> bindLifecycle() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // Completes the stream when mDestroyed emits, cancelling the upstream
                // subscription.
                return upstream.takeUntil(mDestroyed);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Signalled first, so streams stop before the presenter and binding are released.
        mDestroyed.onNext(true);
        // Dismissed so the dialog's window does not outlive the activity.
        hideLoading();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mBinding != null) {
            mBinding.unbind();
        }
        super.onDestroy();
    }
}
