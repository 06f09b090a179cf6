package cn.pelrito.memory.main.fragment;

import android.databinding.ViewDataBinding;

import com.calvemex.common.base.fragment.BaseFragment;
import com.calvemex.common.base.mvp.BasePresenter;

/**
 * Base for fragments that supply a title string for the page that hosts them.
 */
public abstract class BaseTitleFragment<P extends BasePresenter, B extends ViewDataBinding> extends BaseFragment<P, B> {

    public abstract String getPageTitle();


}
