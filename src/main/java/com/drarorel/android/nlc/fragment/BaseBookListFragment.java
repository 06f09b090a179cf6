/*
 * Shows books in a three-column RecyclerView whose adapter comes from the subclass through
 * getAdapter. The edit actions (select all, unselect all, edit state, normal state and delete)
 * pass straight to that adapter; delete first asks the user to confirm. An adapter data observer
 * reports the item count to the hosting MyBookActivity1 on every full-data change.
 */
package com.drarorel.android.nlc.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MyBookActivity1;
import com.drarorel.android.nlc.adapter.BaseBookListAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.myinterface.InterBookList;
import com.drarorel.android.nlc.view.swipetoloadlayout.ZhRecyclerView;

public abstract class BaseBookListFragment extends BaseFragment implements InterBookList {
    protected ZhRecyclerView zhRecyclerView;
    protected BaseBookListAdapter mBaseBookListAdapter;

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup container, boolean b) {
        return layoutInflater.inflate(R.layout.view_xrecycleview, container, b);
    }
/**
 * Registered in initView and unregistered in onDestroy. Only onChanged is overridden, so
 * item-range notifications do not update the count, and the cast requires the host activity to be
 * MyBookActivity1.
 */
RecyclerView.AdapterDataObserver adapterDataObserver=new RecyclerView.AdapterDataObserver(){

    @Override
    public void onChanged() {
        ((MyBookActivity1)mActivity).setAllNum(mBaseBookListAdapter.getItemCount());

    }
};

    @Override
    public void initView() {

        zhRecyclerView = (ZhRecyclerView) rootView.findViewById(R.id.listview);
        // Pull-to-refresh and load-more are both switched off, so the list changes only through
        // the adapter.
        zhRecyclerView.getSwipeToLoadLayout().setRefreshEnabled(false);
        zhRecyclerView.getSwipeToLoadLayout().setLoadMoreEnabled(false);
        zhRecyclerView.showLoadingView();
        zhRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mBaseBookListAdapter = getAdapter();
        mBaseBookListAdapter.registerAdapterDataObserver(adapterDataObserver);
        zhRecyclerView.setAdapter(mBaseBookListAdapter);



    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible resets the adapter to normal state, so switching back to this page
        // leaves edit mode.
        if (isVisibleToUser) {
            if(mBaseBookListAdapter!=null){
                mBaseBookListAdapter.setNormalState();
            }
        }
    }

    public abstract BaseBookListAdapter getAdapter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBaseBookListAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    }

    @Override
    public void selectAll() {
        mBaseBookListAdapter.selectAll();
    }

    @Override
    public void UnselectAll() {
        mBaseBookListAdapter.UnselectAll();
    }

    @Override
    public void setEditState() {
        mBaseBookListAdapter.setEditState();
    }

    @Override
    public void setNormalState() {
        mBaseBookListAdapter.setNormalState();
    }

    @Override
    public void delect() {
        showDeleteDialog();
    }
    /**
     * Only the positive button deletes, through the adapter; cancel leaves the selection
     * unchanged.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示").setMessage("你确定要删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mBaseBookListAdapter.delect();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }
}
