/*
 * Shows the downloaded entries of one resource and lets the user open or delete them; the entries
 * come in as a JSON list in the "data" intent extra. The list is parsed once in updateViews and
 * shared with the DownloadDetailAdapter, so removing items from data and then calling refresh
 * updates the rows. The toolbar's right label doubles as the edit-mode flag: "编辑" means browsing
 * and "完成" means selecting. In edit mode the selection comes in through updateDeleteList and sets
 * the bottom bar labels in updateSelectCount. delete then uses it to remove files and database
 * rows before it redraws the list and the storage gauge.
 */
package com.mellalix.readsdk.ui.download.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ui.download.adapter.DownloadDetailAdapter;
import com.mellalix.readsdk.ui.download.adapter.DownloadManagerAdapter;
import com.mellalix.readsdk.ui.download.helper.DownloadManagerHelper;
import com.mellalix.readsdk.ui.download.view.IDownloadManagerView;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.widget.DialogView;
import com.obdenix.epub.tyread.sfreader.utils.GsonUtil;

import java.util.List;

/**
 * 下载详情
 */
public class DownloadDetailActivity extends PlayBarBaseActivity implements IDownloadManagerView<DownloadEty> {

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private TextView tvHeadRight;
    private LinearLayout llEmpty;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvSpace;
    private LinearLayout llBottomEdit;
    private TextView tvDelete;
    private TextView tvSelectAll;

    /**
     * Wraps the same list object as data and is created in updateViews.
     */
    private DownloadDetailAdapter adapter;
    private List<DownloadEty> data;
    private List<DownloadEty> deleteList; // 保存要删除的列表

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_downloading_manager;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = findViewById(R.id.tv_toolbar_title);
        tvHeadRight = findViewById(R.id.tv_toolbar_right);
        llEmpty = findViewById(R.id.ll_empty);
        recyclerView = findViewById(R.id.rv_downloading_manager);
        progressBar = findViewById(R.id.pb_download_space);
        tvSpace = findViewById(R.id.tv_download_manager_sd_space);
        llBottomEdit = findViewById(R.id.ll_download_bottom_edit);
        tvDelete = findViewById(R.id.tv_download_bottom_delete);
        tvSelectAll = findViewById(R.id.tv_download_bottom_select);
    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(view -> onBackPressed());
        // The label text is the only edit-mode state kept here. Each tap flips the label and tells
        // the adapter, and entering edit mode resets the bottom bar to zero selected.
        tvHeadRight.setOnClickListener(view -> {
            if ("编辑".equals(tvHeadRight.getText().toString())) {
                adapter.setEditMode(true);
                tvHeadRight.setText("完成");
                llBottomEdit.setVisibility(View.VISIBLE);
                updateSelectCount(0);
            } else if ("完成".equals(tvHeadRight.getText().toString())) {
                adapter.setEditMode(false);
                tvHeadRight.setText("编辑");
                llBottomEdit.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void updateViews() {
        // The "data" extra must hold at least one entry, because the title is taken from the first
        // one.
        data = GsonUtil.jsonToArrayList(getIntent().getStringExtra("data"), DownloadEty.class);
        tvHeadTitle.setText(data.get(0).getResName());
        tvHeadRight.setText("编辑");
        tvHeadRight.setVisibility(View.VISIBLE);
        adapter = new DownloadDetailAdapter(this, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerListItemDecoration(this, 1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // In edit mode a tap toggles the row's checkbox through performClick, so the
                // selection goes through the checkbox's own handler. The return keeps the reader
                // from opening.
                if (adapter.isEditMode()) {
                    ((DownloadManagerAdapter.DownloadManagerHolder) recyclerView.findViewHolderForAdapterPosition(pos)).checkBox.performClick();
                    return;
                }
                DownloadEty downloadEty = data.get(pos);
                /**
                 * 进入阅读页面
                 */
                Intent intent = new Intent();
                intent.putExtra("assetsType", downloadEty.getCategoryType());
                intent.putExtra("resId", downloadEty.getResId());
                intent.putExtra("resType", downloadEty.getResType());
                intent.putExtra("resName", downloadEty.getResName());
                intent.putExtra("chapterId", downloadEty.getChapterId());
                // 音频(4)、视频(5)进入章节列表
                if (downloadEty.getResType() == 4 || downloadEty.getResType() == 5) {
                    intent.putExtra("from_page", "章节列表");
                } else {
                    intent.putExtra("from_page", "开始阅读");
                }
                IntentUtil.gotoReadAct(DownloadDetailActivity.this, intent);
            }

            @Override
            public void onItemLongClick(View v, int pos) {
            }
        });
        updateSpace();
    }

    /**
     * 刷新存储空间
     */
    @Override
    public void updateSpace() {
        // Sizes are in bytes, and dividing by 1024³ gives GiB: 68719476736 total and 17179869184
        // free show as 64.0 and 16.0.
        long mainSize = Environment.getExternalStorageDirectory().getTotalSpace();
        long mainFree = Environment.getExternalStorageDirectory().getFreeSpace();
        tvSpace.setText(getString(R.string.rs_aos_storage_space, 1.0f * mainSize / (1024 * 1024 * 1024), 1.0f * mainFree / (1024 * 1024 * 1024)));
        // The used share is computed in long before the cast: (64 GiB − 16 GiB) × 100 / 64 GiB
        // gives 75 without int overflow.
        int percent = (int) ((mainSize - mainFree) * 100 / mainSize);
        progressBar.setProgress(percent);
    }

    /**
     * 刷新列表
     */
    @Override
    public void refresh() {
        // Rows are redrawn from data, so callers remove items from data first. The selection count
        // is then reset to zero.
        adapter.notifyDataSetChanged();
        changeVisibility();
        updateSelectCount(0);
    }

    @Override
    public void cancelRequest(DownloadEty downInfo) {
    }

    @Override
    public void download(DownloadEty downInfo) {
    }

    @Override
    public void updateDownProgress(long readLength, long countLength, int percent, long netSpeed, int position) {
    }

    @Override
    public void updateDownStatus(long id, long resId, int status) {
    }

    /**
     * 更新删除列表
     */
    @Override
    public void updateDeleteList(List<DownloadEty> deleteList) {
        // The reference is kept, so delete and selectAll clear the same list object that was
        // passed in.
        this.deleteList = deleteList;
        updateSelectCount(deleteList.size());
    }

    /**
     * 更新选中的数量
     */
    @Override
    public void updateSelectCount(int count) {
        // With 3 entries, a count of 3 switches the button to cancel-all, while 0 or 1 shows
        // select-all. A count of zero also disables delete.
        if (count > 0 && count == data.size()) {
            tvSelectAll.setText(getString(R.string.rs_aos_cancel_all));
        } else {
            tvSelectAll.setText(getString(R.string.rs_aos_select_all));
        }
        if (count > 0) {
            tvDelete.setText(getString(R.string.rs_aos_download_delete_enabled, count));
            tvDelete.setEnabled(true);
        } else {
            tvDelete.setText(getString(R.string.rs_aos_download_delete_disabled));
            tvDelete.setEnabled(false);
        }
    }

    /**
     * 删除下载
     */
    @Override
    public void delete(View v) {
        // The prompt depends only on the first selected entry: resType 4 asks about audio, 5 asks
        // about video, and any other type keeps the books text.
        String msg = "确定要将所选书籍删除吗？";
        if (deleteList != null && deleteList.size() > 0) {
            if (deleteList.get(0).getResType() == 4) {
                msg = "确定要将所选音频删除吗？";
            } else if (deleteList.get(0).getResType() == 5) {
                msg = "确定要将所选视频删除吗？";
            }
        }
        DialogView dialogView = new DialogView(this, msg, "确定", "取消", new DialogView.IDialogListener() {
            @Override
            public void onClickOk() {
                // Entries leave the shown list first. Then each entry's local file is removed
                // before its database row, and the selection is emptied so the count resets.
                data.removeAll(deleteList);
                if (deleteList != null && deleteList.size() > 0) {
                    for (DownloadEty downloadEty : deleteList) {
                        // 删除本地文件
                        DownloadManagerHelper.deleteLocalFile(downloadEty);
                        // 删除数据库信息
                        downloadEty.delete(downloadEty.getId());
                    }
                    deleteList.clear();
                }
                // Storage is read again after the files are gone, and then the list and bottom bar
                // are redrawn.
                updateSpace();
                refresh();
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialogView.show();
    }

    /**
     * 全选
     */
    @Override
    public void selectAll(View v) {
        // The branch follows the label set by updateSelectCount. A label starting with 全选 selects
        // everything through the adapter; any other label clears the selection and redraws the
        // rows.
        if (tvSelectAll.getText().toString().startsWith("全选")) {
            adapter.selectAll();
        } else {
            deleteList.clear();
            adapter.notifyDataSetChanged();
            updateSelectCount(0);
        }

    }

    /**
     * 改变展示状态
     */
    private void changeVisibility() {
        // Switches to the empty state and hides the edit label once every entry is gone. Nothing
        // here shows the list again.
        if (data.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            tvHeadRight.setVisibility(View.GONE);
        }
    }
}
