/*
 * Fragment base that builds its view through three overridable steps, called in a fixed order from
 * onCreateView, and owns a lazily created loading popup. Subclasses must assign rootView in
 * initRootView, because onCreateView styles and returns it right after loadDataAfterView.
 */
package com.bratevel.phone.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.PopupWindowUtil;

public class BaseFragment extends Fragment {

    protected View rootView;
    private PopupWindowUtil ppWindow;
    protected boolean hasInit;
    protected Activity act;
    protected LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment also dismisses any loading popup it is showing.
        if (hidden) {
            if (ppWindow != null) {
                ppWindow.hideLoadingPw();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        act = getActivity();
        this.inflater = inflater;
        initDataBeforeView();
        initRootView();
        // hasInit is set before loadDataAfterView, so code in that step already sees the view as
        // initialised.
        hasInit = true;
        loadDataAfterView();
        rootView.setBackgroundColor(getResources().getColor(R.color.background));
        // A clickable root consumes touches, so taps do not fall through to a fragment hidden
        // beneath this one.
        rootView.setClickable(true);
        return rootView;
    }

    /**
     * 加载数据之前初始化数据源，也可以加载数据
     *
     * @Title: initDataBeforeView
     * @return void
     */
    protected void initDataBeforeView() {
    }

    /**
     * 找试图
     *
     * @Title: initRootView
     * @return void
     */
    protected void initRootView() {
    }

    /**
     * 加载数据之后，也可以加载数据
     *
     * @Title: loadDataAfterView
     * @return void
     */
    protected void loadDataAfterView() {
    }

    /**
     * This only works after initRootView has assigned rootView.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }


    public void showLoadProgress() {
        if (ppWindow == null) {
            // The popup is created on first use with the activity captured in onCreateView, then
            // reused for later shows.
            ppWindow = new PopupWindowUtil(act);
        }
        ppWindow.showLoadingPw();
    }

    public void hideLoadProgress() {
        if (ppWindow != null) {
            ppWindow.hideLoadingPw();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
