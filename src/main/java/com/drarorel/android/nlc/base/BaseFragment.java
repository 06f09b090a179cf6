/*
 * Base fragment that keeps the host activity and inflater, delegates view creation to createView,
 * and runs initView then initData once the activity is created. mActivity is set in onAttach and
 * cleared in onDetach, so showToast and lookUpPermissions only work while attached; inflateView
 * needs mInflater, which onCreateView sets.
 */
package com.drarorel.android.nlc.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;

public abstract class BaseFragment extends Fragment {
    // 在oncreateview(组件rootView)
    protected View rootView;
    public Activity mActivity;
    protected View statusBarView;
    protected LayoutInflater mInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; anything else throws
        // ClassCastException.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container,savedInstanceState);
        mInflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = createView(inflater, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void initView() {
    }

    public void initData() {
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container,
                      boolean attachToRoot);


    /**
     * Runs after onCreateView, so rootView exists when initView and initData look up or fill
     * views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(); //初始化将初始化的所有内容放在这里
        initData();
    }


    // 设置简单的视图
    protected View inflateView(int resId) {
        return mInflater.inflate(resId, null);
    }

    // 未获得权限时提示
    public void lookUpPermissions() {
        // Only the first entry of MainActivity.permissions is checked; a toast appears when it is
        // not granted.
        String permission = MainActivity.permissions[0];
        if (!MainActivity.selfPermissionGranted(permission)) {
            showToast(mActivity.getResources().getString(R.string.permissions_need_granted));
        }
    }


    /**
     * 显示Toast
     */
    protected void showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
    }
}
