/*
 * Base activity that hosts a single fragment. It uses a shared layout with a fragment container,
 * and on creation puts the fragment supplied by the subclass's createFragment into that container
 * and sets up swipe-back handling. No presenter is created here.
 */
package com.calvemex.common.base.activity;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.calvemex.common.R;
import com.calvemex.common.base.mvp.BasePresenter;

/**
 * - @Description: 具备管理一个 Fragment 功能的 Activity
 * - Other: 使用限制，一个 Activity 只能作为一个 Container
 */
@SuppressWarnings({"NullableProblems", "unchecked"})
public abstract class BaseFragmentActivity<P extends BasePresenter, B extends ViewDataBinding> extends BaseActivity<P, B> {

	@Override
	public int getLayoutRes() {
		return R.layout.common_activity_fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate runs first so the layout holding fragment_container is in place before
		// the transaction targets it.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, createFragment()).commit();
		SwipeBackHelper.onCreate(this);
	}

	// Called on every onCreate to supply the fragment shown in the container.
	protected abstract Fragment createFragment();

	@Override
	public P createPresenter() {
		return null;
	}
}
