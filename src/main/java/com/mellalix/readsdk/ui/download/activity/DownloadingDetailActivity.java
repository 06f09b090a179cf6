/*
 * Shows a list of download items for one resource, received as a JSON array in the intent extra
 * "data", and lets the user start, pause, retry and delete them. updateViews parses that JSON into
 * the shared data list, hands the same list to the adapter and starts downloads through
 * DownloadManagerHelper with a MyDownloadListener per item. The view-interface methods then change
 * that list in place, persist statuses through DownloadDao and refresh the adapter. Edit mode
 * works on deleteList, a selection list held by reference. initViews must run before initEvent and
 * updateViews, which use the view fields it sets.
 */
package com.mellalix.readsdk.ui.download.activity;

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
import com.mellalix.readsdk.dao.DownloadDao;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ui.download.adapter.DownloadingDetailAdapter;
import com.mellalix.readsdk.ui.download.adapter.DownloadingManagerAdapter;
import com.mellalix.readsdk.ui.download.helper.DownloadManagerHelper;
import com.mellalix.readsdk.ui.download.listener.MyDownloadListener;
import com.mellalix.readsdk.ui.download.view.IDownloadManagerView;
import com.mellalix.readsdk.widget.DialogView;
import com.obdenix.epub.tyread.sfreader.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 正在下载详情页面
 */
public class DownloadingDetailActivity extends PlayBarBaseActivity implements IDownloadManagerView<DownloadEty> {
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
     * Backing list shared with the adapter: rows are added and removed here, and the adapter is
     * notified afterwards, so indexes in this list are adapter positions.
     */
    private List<DownloadEty> data;
    private DownloadingDetailAdapter adapter;

    /**
     * Selected items, stored by reference from updateDeleteList; it stays null until that method
     * is first called.
     */
    private List<DownloadEty> deleteList;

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
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        /**
         * 编辑
         */
        tvHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is tracked only through the toolbar text, which toggles between two
                // fixed labels; updateViews sets the first label, so any other text makes a click
                // do nothing.
                if ("\u7f16\u8f91".equals(tvHeadRight.getText().toString())) {
                    adapter.setEditMode(true);
                    tvHeadRight.setText("\u5b8c\u6210");
                    llBottomEdit.setVisibility(View.VISIBLE);
                    // Entering edit mode resets the bottom bar to zero selected, which disables
                    // the delete button.
                    updateSelectCount(0);
                } else if ("\u5b8c\u6210".equals(tvHeadRight.getText().toString())) {
                    adapter.setEditMode(false);
                    tvHeadRight.setText("\u7f16\u8f91");
                    llBottomEdit.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void updateViews() {
        //初始化数据和适配器
        data = GsonUtil.jsonToArrayList(getIntent().getStringExtra("data"), DownloadEty.class);
        // The title comes from the first item, so every item is expected to belong to the same
        // resource.
        tvHeadTitle.setText(data.get(0).getResName());
        tvHeadRight.setText("\u7f16\u8f91");
        tvHeadRight.setVisibility(View.VISIBLE);
        adapter = new DownloadingDetailAdapter(this, data);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The extra 1 is passed straight to the divider decoration; its meaning is defined there.
        recyclerView.addItemDecoration(new DividerListItemDecoration(this, 1));
        recyclerView.setAdapter(adapter);

        //启动下载中和等待中的下载项
        List<DownloadEty> waitList = new ArrayList<>();
        // Two passes: items with status 1 are started in the first loop, and items with status 0
        // go to waitList and start only after all of those, so ongoing downloads are queued ahead
        // of waiting ones.
        for (DownloadEty item : data) {
            if (item.getDownStatus() == 1) {
                download(item);
            } else if (item.getDownStatus() == 0) {
                waitList.add(item);
            }
        }
        if (waitList.size() > 0) {
            for (DownloadEty item : waitList) {
                download(item);
            }
        }
        //点击监听
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (adapter.isEditMode()) {
                    ((DownloadingManagerAdapter.DownloadingManagerHolder) recyclerView.findViewHolderForAdapterPosition(position)).checkBox.performClick();
                } else {
                    // Guards against a stale position once downloadFinish or a delete has shrunk
                    // the list.
                    if (position >= data.size()) return;
                    DownloadEty item = data.get(position);
                    switch (item.getDownStatus()) {
                        case 0:
                            //先取消正在下载的项
                            for (DownloadEty downloadEty : data) {
                                if (downloadEty.getDownStatus() == 1) {
                                    cancelRequest(downloadEty);
                                    break;
                                }
                            }
                            //开启下载
                            download(item);
                            break;
                        case 1:
                            cancelRequest(item);
                            break;
                        case 3:
                        case 4:
                            // Status 3 or 4 is reset to 0 in memory and in the database, and the
                            // row is redrawn before downloading starts again.
                            item.setDownStatus(0);
                            DownloadDao.updateStatus(item.getResId(), item.getChapterId(), 0);
                            adapter.notifyItemChanged(position);
                            download(item);
                            break;
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int index) {
            }
        });
        //更新sd卡上存储空间
        updateSpace();
    }

    @Override
    public void cancelRequest(DownloadEty item) {
        DownloadManagerHelper.cancelRequest(item);
    }

    @Override
    public void download(DownloadEty item) {
        // Captured as final so the anonymous listener can match its row by id later, even after
        // the list has shifted.
        final long resId = item.getResId(); //资源id
        final long chapterId = item.getChapterId(); //章节id
        DownloadManagerHelper.download(this, item, new MyDownloadListener(this, this, resId, chapterId, item.getCategoryType()) {
            @Override
            public void downloadFinish() {
                // An explicit iterator lets the finished item be removed during the loop without a
                // ConcurrentModificationException.
                Iterator<DownloadEty> iterator = data.iterator();
                while (iterator.hasNext()) {
                    DownloadEty item = iterator.next();
                    if (item.getResId() == resId && item.getChapterId() == chapterId) {
                        // The finished item is also dropped from the selection so the delete count
                        // cannot include a row that no longer exists.
                        if (deleteList != null && deleteList.size() > 0) deleteList.remove(item);
                        iterator.remove();
                        break;
                    }
                }
                adapter.notifyDataSetChanged(); //刷新下载列表数据
                changeVisibility(); //处理列表页面UI
                // Refreshes the select-all and delete labels with the reduced selection size.
                if (deleteList != null) updateSelectCount(deleteList.size());
            }

            @Override
            public void updateSpace() {
                DownloadingDetailActivity.this.updateSpace();
            }
        });
    }

    @Override
    public void updateDownStatus(long resId, long chapterId, int downStatus) {
        for (int i = 0; i < data.size(); i++) {
            DownloadEty item = data.get(i);
            if (item.getResId() == resId && item.getChapterId() == chapterId) {
                boolean needRefresh = false;
                // When a status-1 update arrives for an item already at status 1, the row is not
                // rebound; only changes of status cause notifyItemChanged.
                if (downStatus == 1 && downStatus == item.getDownStatus())
                    needRefresh = true;
                item.setDownStatus(downStatus);
                DownloadDao.updateStatus(resId, chapterId, downStatus);
                if (!needRefresh) adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void updateDownProgress(long resId, long chapterId, int progress, long length, int downStatus) {
        for (int i = 0; i < data.size(); i++) {
            DownloadEty item = data.get(i);
            if (item.getResId() == resId && item.getChapterId() == chapterId) {
                // Returns null when the row is off screen; the model is still updated below so the
                // row binds correctly when it scrolls back.
                DownloadingManagerAdapter.DownloadingManagerHolder realHolder = (DownloadingManagerAdapter.DownloadingManagerHolder) recyclerView.findViewHolderForAdapterPosition(i);
                item.setDownProgress(progress);
                //更新progressBar下载进度、下载速度和大小
                if (realHolder != null) {
                    realHolder.progressBar.setProgress(progress);
                    String speedText = "";
                    // Speed buckets: below 1024 shows bytes, below 1 MiB shows whole KiB through
                    // integer division (e.g. 2047 gives "1K/S"), and anything larger shows MiB
                    // with one decimal (e.g. 1572864 gives "1.5M/S").
                    if (length < 1024) {
                        speedText = length + "B/S";
                    } else if (length >= 1024 && length < 1024 * 1024) {
                        speedText = length / 1024 + "K/S";
                    } else {
                        float s = length * 1.0f / 1024 / 1024;
                        speedText = String.format(Locale.CHINA, "%.1f", s) + "M/S";
                    }
                    // The speed text replaces the status text only while the item's current
                    // status, set before this call, is 1.
                    if (item.getDownStatus() == 1)
                        realHolder.tvStatus.setText(speedText);
                    // Downloaded size is derived from the percentage: a totalSize of 10485760
                    // bytes at progress 25 gives "2.5M/10.0M".
                    String downSizeText = String.format(Locale.CHINA, "%.1f", item.getTotalSize() * 1.0f * item.getDownProgress() / 100 / 1024 / 1024) + "M";
                    String totalSizeText = String.format(Locale.CHINA, "%.1f", item.getTotalSize() * 1.0f / 1024 / 1024) + "M";
                    realHolder.tvProgress.setText(downSizeText + "/" + totalSizeText);
                }
                boolean needRefresh = false;
                // Same rule as updateDownStatus: repeated status-1 progress ticks update the views
                // directly and skip notifyItemChanged, so the row is not rebound on every tick.
                if (downStatus == 1 && downStatus == item.getDownStatus())
                    needRefresh = true;
                item.setDownStatus(downStatus);
                // Status and progress are written together, so the stored record matches what the
                // row shows.
                DownloadDao.updateStatusAndProgress(resId, chapterId, downStatus, progress);
                if (!needRefresh) adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    //更新sd卡上的存储空间
    @Override
    public void updateSpace() {
        long total = Environment.getExternalStorageDirectory().getTotalSpace();
        long free = Environment.getExternalStorageDirectory().getFreeSpace();
        // Both byte counts are divided by 1024³, so the format string receives gigabytes as
        // floats.
        tvSpace.setText(getString(R.string.rs_aos_storage_space, total * 1.0f / (1024 * 1024 * 1024), free * 1.0f / (1024 * 1024 * 1024)));
        // Used-space percentage in long arithmetic: 64 GiB total and 16 GiB free gives 48·100/64 =
        // 75.
        progressBar.setProgress((int) ((total - free) * 100 / total));
    }

    /**
     * 更新列表数据
     */
    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
        changeVisibility();
        // Any previous selection count is discarded and the bottom bar shows zero selected.
        updateSelectCount(0);
    }

    @Override
    public void updateDeleteList(List<DownloadEty> deleteList) {
        // Keeps the caller's list object, so the clear calls in delete and selectAll empty that
        // same list.
        this.deleteList = deleteList;
        updateSelectCount(deleteList.size());
    }

    @Override
    public void updateSelectCount(int count) {
        // The select-all label switches to its cancel form only when every remaining row is
        // selected; a count of zero never matches, even with an empty list.
        if (count > 0 && count == data.size())
            tvSelectAll.setText(getString(R.string.rs_aos_cancel_all));
        else tvSelectAll.setText(getString(R.string.rs_aos_select_all));
        if (count > 0) {
            tvDelete.setText(getString(R.string.rs_aos_download_delete_enabled, count));
            tvDelete.setEnabled(true);
        } else {
            tvDelete.setText(getString(R.string.rs_aos_download_delete_disabled));
            tvDelete.setEnabled(false);
        }
    }

    @Override
    public void delete(View v) {
        String str = "\u786e\u5b9a\u8981\u5c06\u6240\u9009\u4e66\u7c4d\u5220\u9664\u5417\uff1f";
        if (deleteList != null && deleteList.size() > 0) {
            // The prompt text is chosen by the resType of the first selected item only; types 4
            // and 5 get their own prompts, and every other type keeps the default.
            if (deleteList.get(0).getResType() == 4)
                str = "\u786e\u5b9a\u8981\u5c06\u6240\u9009\u97f3\u9891\u5220\u9664\u5417\uff1f";
            else if (deleteList.get(0).getResType() == 5)
                str = "\u786e\u5b9a\u8981\u5c06\u6240\u9009\u89c6\u9891\u5220\u9664\u5417\uff1f";
        }
        new DialogView(this, str, "\u786e\u5b9a", "\u53d6\u6d88", new DialogView.IDialogListener() {
            @Override
            public void onClickOk() {
                // Removed from the list shown first; each selected item's local file and database
                // record are then deleted, and the selection is emptied.
                data.removeAll(deleteList);
                if (deleteList != null && deleteList.size() > 0) {
                    for (DownloadEty item : deleteList) {
                        DownloadManagerHelper.deleteLocalFile(item);
                        item.delete(item.getId());  //删除本地数据库记录
                    }
                    deleteList.clear();
                }
                // Space is recalculated after the files are gone, and refresh resets the bottom
                // bar to zero.
                updateSpace();
                refresh();
            }

            @Override
            public void onClickCancel() {
            }
        }).show();
    }

    /**
     * 全选
     */
    @Override
    public void selectAll(View v) {
        // Branches on the label text: text starting with the literal selects all rows through the
        // adapter, and any other text clears the selection and redraws every row.
        if (tvSelectAll.getText().toString().startsWith("全选")) {
            adapter.selectAll();
        } else {
            deleteList.clear();
            adapter.notifyDataSetChanged();
            updateSelectCount(0);
        }
    }

    private void changeVisibility() {
        // Shows the empty state and hides the edit action once the list is empty; nothing here
        // reverses this, because the list only shrinks on this screen.
        if (data.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            tvHeadRight.setVisibility(View.GONE);
        }
    }

}
