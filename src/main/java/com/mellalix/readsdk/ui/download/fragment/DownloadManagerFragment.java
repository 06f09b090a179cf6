/*
 * Shows the download manager list, where each row is one group of download entries passed in as a
 * nested list. The list comes from the fragment arguments set by newInstance, or from setData if
 * that was called first. updateViews builds the adapter and wires clicks. In edit mode a click
 * toggles the row's checkbox; otherwise it opens a detail screen for a multi-entry group or the
 * reader for a single entry. changeVisibility shows an empty layout whenever the list is null or
 * empty. setEditMode and setData skip the adapter until updateViews creates it, but selectAll and
 * notifyDataSetChanged call it directly and so need updateViews to have run.
 */
package com.mellalix.readsdk.ui.download.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseFragment;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ui.download.adapter.DownloadManagerAdapter;
import com.mellalix.readsdk.utils.IntentUtil;

import java.io.Serializable;
import java.util.List;

public class DownloadManagerFragment extends BaseFragment {
    private DownloadManagerAdapter adapter;
    private List<List<DownloadEty>> data;
    private LinearLayout llEmpty;
    private RecyclerView recyclerView;

    public static DownloadManagerFragment newInstance(List<List<DownloadEty>> downloadInfos) {
        Bundle args = new Bundle();
        // The list is cast to Serializable, so the caller must pass a list type that implements
        // it, such as ArrayList; any other type fails here with a ClassCastException.
        args.putSerializable("data", (Serializable) downloadInfos);

        DownloadManagerFragment fragment = new DownloadManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent view, so this call does not attach the view to container.
        return inflater.inflate(R.layout.fragment_download_recycler_view, null);
    }

    @Override
    protected void initViews(View view) {
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    }

    @Override
    protected void updateViews() {
        // Data falls back to the arguments only when setData has not supplied a list yet.
        if (data == null) {
            data = (List<List<DownloadEty>>) getArguments().getSerializable("data");
        }
        // Runs before the adapter exists; it only needs llEmpty and data.
        changeVisibility();
        adapter = new DownloadManagerAdapter(getActivity(), data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerListItemDecoration(getActivity(), 1));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (adapter.isEditMode()) {
                    // In edit mode the row click is forwarded to its checkbox, so selection is
                    // handled by the checkbox's own click logic.
                    DownloadManagerAdapter.DownloadManagerHolder holder = (DownloadManagerAdapter.DownloadManagerHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    holder.checkBox.performClick();
                } else {
                    List<DownloadEty> infos = data.get(position);

                    // A group with several entries, for example three chapters of one resource,
                    // opens the detail screen with the whole group; a single entry skips it and
                    // opens the reader with its ids.
                    if (infos.size() > 1) {
                        IntentUtil.gotoDownloadDetailAct(getActivity(), infos);
                    } else {
                        DownloadEty download = infos.get(0);
                        Intent intent = new Intent();
                        intent.putExtra("assetsType", download.getCategoryType());
                        intent.putExtra("resId", download.getResId());
                        intent.putExtra("resType", download.getResType());
                        intent.putExtra("resName", download.getResName());
                        intent.putExtra("chapterId", download.getChapterId());
                        // Resource types 4 and 5 get one from_page label and every other type gets
                        // the second.
                        if (download.getResType() == 4 || download.getResType() == 5) {
                            intent.putExtra("from_page", "章节列表");
                        } else {
                            intent.putExtra("from_page", "开始阅读");
                        }
                        IntentUtil.gotoReadAct(getActivity(), intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * Does nothing before updateViews, and the flag is not stored, so an early call is lost.
     */
    public void setEditMode(boolean isEditMode) {
        if (adapter != null) {
            adapter.setEditMode(isEditMode);
        }
    }

    /**
     * Storing the list here makes updateViews use it instead of the arguments; the adapter is only
     * updated once it exists.
     */
    public void setData(List<List<DownloadEty>> data) {
        this.data = data;
        changeVisibility();
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    /**
     * Needs the adapter, so this must be called after updateViews.
     */
    public void selectAll() {
        adapter.selectAll();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }


    /**
     * llEmpty is null until initViews has run, and then nothing is changed; the recycler view's
     * own visibility is never touched.
     */
    private void changeVisibility() {
        if (llEmpty == null) return;
        if (data == null || data.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }
}
