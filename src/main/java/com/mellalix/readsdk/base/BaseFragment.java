/*
 * Base Fragment for SDK screens. It builds its view once through the subclass hooks
 * setContentView, initViews, initEvent and updateViews, then reuses that view whenever the
 * fragment's view is recreated. It also offers a lazily created progress dialog and no-op defaults
 * for the IBaseControl and empty-view retry callbacks.
 */
package com.mellalix.readsdk.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mellalix.readsdk.widget.load.EmptyView;


public abstract class BaseFragment extends Fragment implements IBaseControl, EmptyView.OnRetryListener {

    protected View rootView;
    protected ProgressDialog alertDialog;

    protected Context context;
    protected Activity activity;

    /**
     * Builds the dialog on first use from activity, which is set in onCreate, so calling this
     * before onCreate passes a null Activity. A dialog that is already showing is dismissed and
     * shown again.
     */
    protected void showProgress() {
        if (alertDialog == null) {
            alertDialog = new ProgressDialog(activity);
            alertDialog.setCanceledOnTouchOutside(false);
        }
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.show();
    }

    protected void hideProgress() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        this.activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hooks run only on the first call; later calls return the cached view in the state
        // the fragment left it.
        if (rootView == null) {
            rootView = setContentView(inflater, container, savedInstanceState);
            initViews(rootView);
            initEvent();
            updateViews();
        }
        // A View can have only one parent. The cached view is detached from its old container so
        // the fragment manager can add it to the new one without an IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected abstract View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initViews(View view);

    protected void initEvent() {

    }

    protected abstract void updateViews();


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void onClickEmpty() {

    }
}
