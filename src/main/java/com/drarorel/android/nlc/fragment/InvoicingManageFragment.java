/*
 * Invoice-header management screen with an add link and two rows, each tap opening an activity.
 * Views are looked up in createView, but click listeners are attached only in initData, so taps do
 * nothing until initData has run. onClick sends both rows to Edit_BillHeadActivity and the add
 * link to Add_BillHeadActivity.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.Add_BillHeadActivity;
import com.drarorel.android.nlc.activity.Edit_BillHeadActivity;
import com.drarorel.android.nlc.base.BaseFragment;

public class InvoicingManageFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rl_ty1, rl_ty2;
    private Context mContext;
    private TextView tv_add;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The host activity, used to inflate the layout and to build the Intents.
        mContext = getActivity();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Inflating with a null root ignores container and attachToRoot, so the root's layout_
        // attributes from the XML are not applied; mContext is already set by onCreate.
        View view = View.inflate(mContext, R.layout.fragment_nlc_ivmag, null);
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        rl_ty1 = (RelativeLayout) view.findViewById(R.id.rl_ty1);
        rl_ty2 = (RelativeLayout) view.findViewById(R.id.rl_ty2);
        return view;
    }

    @Override
    public void initData() {
        tv_add.setOnClickListener(this);
        rl_ty1.setOnClickListener(this);
        rl_ty2.setOnClickListener(this);
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        // 获取窗口的根视图
        View focusedView = getActivity().getWindow().peekDecorView();
        // Nothing is hidden while the window has no decor view.
        if (focusedView != null) {
            // 获取输入法管理器
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 关闭软键盘
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both rows open the same activity with no extras, so the Intent does not say which
            // row was tapped.
            case R.id.rl_ty1:
                startActivity(new Intent(mContext, Edit_BillHeadActivity.class));
                break;
            case R.id.rl_ty2:
                startActivity(new Intent(mContext, Edit_BillHeadActivity.class));
                break;
            case R.id.tv_add:
                startActivity(new Intent(mContext, Add_BillHeadActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Only defers to the base class.
        super.onDestroyView();
    }

}
