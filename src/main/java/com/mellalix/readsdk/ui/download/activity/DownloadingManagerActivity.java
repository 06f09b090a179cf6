/*
 * Shows the unfinished downloads as rows, one row per inner list returned by
 * DownloadListResortHelper, and starts their downloads as soon as the list is built. Tapping a
 * single-entry row starts, pauses or restarts it, while only one task is allowed to run at a time.
 * MyDownloadListener callbacks come back through the IDownloadManagerView methods, which patch the
 * matching entry in data, write it to DownloadDao and redraw its row. An edit mode lets the user
 * pick whole rows into deleteList for deletion. The data and deleteList fields are shared by the
 * click handlers, the listener callbacks and refresh, and the adapter's row positions are the
 * indexes of data.
 */
package com.mellalix.readsdk.ui.download.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.dao.DownloadDao;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ui.download.adapter.DownloadingManagerAdapter;
import com.mellalix.readsdk.ui.download.helper.DownloadListResortHelper;
import com.mellalix.readsdk.ui.download.helper.DownloadManagerHelper;
import com.mellalix.readsdk.ui.download.listener.MyDownloadListener;
import com.mellalix.readsdk.ui.download.view.IDownloadManagerView;
import com.mellalix.readsdk.widget.DialogView;
import com.obdenix.epub.tyread.sfreader.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DownloadingManagerActivity extends PlayBarBaseActivity implements IDownloadManagerView<List<DownloadEty>> {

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
     * One inner list per adapter row, so a row position is an index into this list. refresh
     * replaces it with a newly loaded list.
     */
    private List<List<DownloadEty>> data;
    private DownloadingManagerAdapter adapter;

    /**
     * Filled by the adapter through updateDeleteList and stays null until then. It holds whole
     * groups, so its size is a count of rows and can be compared with data.size().
     */
    private List<List<DownloadEty>> deleteList;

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
        ivHeadLeft.setOnClickListener(v->
            onBackPressed()
        );

        tvHeadRight.setOnClickListener(view -> {
            // The header label is itself the edit-mode state. updateViews sets it to the edit text
            // first, and each tap swaps it.
            if ("编辑".equals(tvHeadRight.getText().toString())) {
                adapter.setEditMode(true);

                tvHeadRight.setText("完成");
                llBottomEdit.setVisibility(View.VISIBLE);

                // Only the bottom bar's labels are reset here. The adapter's own selection is left
                // as it is.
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
        tvHeadTitle.setText("正在下载");
        tvHeadRight.setText("编辑");
        tvHeadRight.setVisibility(View.VISIBLE);

        // refresh runs the same query later but reuses the adapter built here, so this method has
        // to run before refresh.
        data = DownloadListResortHelper.getList(DownloadDao.getDownloadNotFinish());
        changeVisibility();
        adapter = new DownloadingManagerAdapter(this, data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerListItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        //遍历data，获取所有正在现在以及未开始下载的item，并下载
        List<DownloadEty> unStartList = new ArrayList<>();
        // Entries with status 1 are started during the scan, and entries with status 0 are
        // collected and started after it, so tasks already running are handed to the helper before
        // tasks not yet started.
        for (List<DownloadEty> list : data) {
            for (DownloadEty download : list) {
                if (download.getDownStatus() == 1) {
                    download(download);
                } else if (download.getDownStatus() == 0) {
                    unStartList.add(download);
                }
            }
        }

        if (unStartList.size() > 0) {
            for (DownloadEty download : unStartList) {
                download(download);
            }
        }

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (adapter.isEditMode()) {
                    // In edit mode a row tap is routed to that row's checkbox, so the adapter owns
                    // the selection and reports it back through updateDeleteList.
                    DownloadingManagerAdapter.DownloadingManagerHolder holder = (DownloadingManagerAdapter.DownloadingManagerHolder)
                            recyclerView.findViewHolderForAdapterPosition(position);
                    holder.checkBox.performClick();
                } else {

                    if (position >= data.size()) {
                        return;
                    }

                    List<DownloadEty> list = data.get(position);
                    // A group with more than one entry opens the detail screen and passes the
                    // whole group as JSON under "data". Only single-entry rows are started or
                    // paused from here.
                    if (list.size() > 1) {
                        Intent intent = new Intent(DownloadingManagerActivity.this, DownloadingDetailActivity.class);
                        intent.putExtra("data", GsonUtil.objToJson(list));
                        startActivity(intent);
                    } else {
                        DownloadEty download = data.get(position).get(0);

                        int status = download.getDownStatus();
                        if (status == 0) {

                            // 只允许一个任务在下载：先取消当前正在下载的任务
                            for (List<DownloadEty> list2 : data) {
                                boolean breakFlag = false;
                                for (DownloadEty download2 : list2) {
                                    if (download2.getDownStatus() == 1) {
                                        cancelRequest(download2);
                                        breakFlag = true;
                                        break;
                                    }
                                }
                                if (breakFlag) {
                                    break;
                                }
                            }
                            download(download);

                        } else if (status == 1) {
                            // Only the request is cancelled here. The entry's status is not
                            // changed by this branch.
                            cancelRequest(download);

                        } else if (status == 3 || status == 4) {
                            // For status 3 or 4, the status is reset to 0 in memory and in the DAO
                            // and the row is redrawn before the download restarts.
                            download.setDownStatus(0);
                            DownloadDao.updateStatus(download.getResId(), download.getChapterId(), 0);
                            adapter.notifyItemChanged(position);

                            download(download);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });


        updateSpace();
    }

    @Override
    public void delete(View view) {
        new DialogView(this, "确定要将所选资源删除吗？", "确定", "取消", new DialogView.IDialogListener() {
            @Override
            public void onClickOk() {
                // For each entry of each selected group, the local file is removed and then the
                // record is deleted by id. The selection is then cleared, and refresh reloads data
                // from the DAO so the deleted rows disappear.
                if (deleteList != null && deleteList.size() > 0) {
                    for (List<DownloadEty> list : deleteList) {
                        for (DownloadEty download : list) {
                            DownloadManagerHelper.deleteLocalFile(download);
                            download.delete(download.getId());
                        }
                    }
                    deleteList.clear();
                }

                updateSpace();
                refresh();
            }

            @Override
            public void onClickCancel() {

            }
        }).show();
    }

    @Override
    public void selectAll(View view) {
        // This relies on the text that updateSelectCount sets. The select-all branch runs unless
        // every row is already selected. The else branch clears, in place, the list last passed to
        // updateDeleteList.
        if (tvSelectAll.getText().toString().startsWith("全选")) {
            adapter.selectAll();
        } else {
            deleteList.clear();
            adapter.notifyDataSetChanged();
            updateSelectCount(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume picks up DAO changes made while this screen was not showing.
        refresh();
    }

    @Override
    public void cancelRequest(DownloadEty download) {
        DownloadManagerHelper.cancelRequest(download);
    }

    //将下载相关参数，传递给下载器，下载器使用后，调用回调接口（下面重写的downloadListener），通知UI更新
    @Override
    public void download(DownloadEty download) {
        // The pair is kept because the listener below finds its entry by resId and chapterId, not
        // by object identity.
        final long resId = download.getResId();
        final long chapterId = download.getChapterId();

        DownloadManagerHelper.download(this, download, new MyDownloadListener(this, DownloadingManagerActivity.this,
                resId, chapterId, download.getCategoryType()) {
            @Override
            public void downloadFinish() {
                // The label lets the break leave both loops at the first match.
                outer:
                for (List<DownloadEty> list : data) {
                    for (DownloadEty download : list) {
                        if (download.getResId() == resId && download.getChapterId() == chapterId) {
                            // When the entry is the only one in its group, the whole group is
                            // dropped from data and from the selection, so the row disappears and
                            // the selected count still matches the rows. Otherwise only the entry
                            // is removed from its group.
                            if (list.size() == 1) {
                                if (deleteList != null && deleteList.size() > 0) {
                                    deleteList.remove(list);
                                }
                                data.remove(list);
                            }
                            list.remove(download);
                            break outer;
                        }
                    }
                }

                // A full redraw is used because removing a group shifts the positions of the rows
                // after it.
                adapter.notifyDataSetChanged();
                changeVisibility();
                if (deleteList != null) {
                    updateSelectCount(deleteList.size());
                }
            }

            @Override
            public void updateSpace() {
                // The call is qualified with the activity because an unqualified updateSpace()
                // here would call this listener method itself.
                DownloadingManagerActivity.this.updateSpace();
            }
        });
    }

    @Override
    public void updateDownStatus(long resId, long chapterId, int status) {
        boolean notPause = false;
        for (int i = 0; i < data.size(); i++) {
            List<DownloadEty> list = data.get(i);
            for (DownloadEty download : list) {
                if (download.getResId() == resId && download.getChapterId() == chapterId) {
                    // When status 1 arrives for an entry already at 1, the status is still stored
                    // but the row is not rebound. Only a change of status redraws it.
                    if (status == 1 &&
                            status == download.getDownStatus()) {
                        notPause = true;
                    }
                    download.setDownStatus(status);
                    DownloadDao.updateStatus(resId, chapterId, status);
                    if (!notPause) {
                        adapter.notifyItemChanged(i);
                    }
                    // Only the first entry matching the resId and chapterId pair is updated.
                    return;
                }
            }
        }
    }

    //下载时候，更新下载进度
    @Override
    public void updateDownProgress(long resId, long chapterId, int progress, long speed, int status) {
        for (int i = 0; i < data.size(); i++) {
            List<DownloadEty> list = data.get(i);
            for (DownloadEty download : list) {
                if (download.getResId() == resId && download.getChapterId() == chapterId) {
                    DownloadingManagerAdapter.DownloadingManagerHolder holder =
                            (DownloadingManagerAdapter.DownloadingManagerHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    download.setDownProgress(progress);
                    // Views are written directly only when the row is on screen (holder not null)
                    // and holds a single entry. Grouped rows get only the stored progress and the
                    // rebind below.
                    if (holder != null && list.size() == 1) {
                        holder.progressBar.setProgress(progress);
                        String speedText;

                        // speed is in bytes per second. For example, 512 gives "512B/S", 1536
                        // gives "1K/S" through integer division, and 3145728 gives "3.0M/S".
                        if (speed < 1024) {
                            speedText = speed + "B/S";
                        } else if (speed >= 1024 && speed < 1024 * 1024) {
                            speedText = (speed / 1024) + "K/S";
                        } else {
                            speedText = String.format(Locale.CHINA, "%.1f", (speed * 1.0f / 1024 / 1024)) + "M/S";
                        }
                        // The status is read before the new status is applied below, so the speed
                        // replaces the status text only while the entry was already running.
                        if (download.getDownStatus() == 1) {
                            holder.tvStatus.setText(speedText);
                        }

                        // For example, a total size of 10485760 with progress 45 gives 10485760 ×
                        // 45 / 100 / 1024 / 1024 = 4.5, so the text shows "4.5M/10.0M".
                        String finishSize = String.format(Locale.CHINA, "%.1f", (download.getTotalSize() * 1.0f * download.getDownProgress() / 100 / 1024 / 1024)) + "M";
                        String totalSize = String.format(Locale.CHINA, "%.1f", (download.getTotalSize() * 1.0f / 1024 / 1024)) + "M";
                        holder.tvProgress.setText(finishSize + "/" + totalSize);
                    }

                    // Same rule as in updateDownStatus: a repeated status 1 skips the rebind, so
                    // steady progress ticks only touch the holder's views above.
                    boolean notPause = false;
                    if (status == 1 &&
                            status == download.getDownStatus()) {
                        notPause = true;
                    }
                    download.setDownStatus(status);
                    // Status and progress are written to the DAO in a single call.
                    DownloadDao.updateStatusAndProgress(resId, chapterId, status, progress);
                    if (!notPause) {
                        adapter.notifyItemChanged(i);
                    }
                    return;
                }
            }
        }
    }

    //更新sd卡空间显示
    @Override
    public void updateSpace() {
        // Both values are in bytes. They are shown in GB and as a used percentage. For example, 64
        // GB total with 16 GB free gives (64 − 16) × 100 / 64 = 75.
        long totalBlocks = Environment.getExternalStorageDirectory().getTotalSpace();
        long availableBlocks = Environment.getExternalStorageDirectory().getFreeSpace();
        //设置文字
        tvSpace.setText(getString(R.string.rs_aos_storage_space, totalBlocks * 1.0f / 1024 / 1024 / 1024,
                                  availableBlocks * 1.0f / 1024 / 1024 / 1024));
        //设置进度
        progressBar.setProgress((int)((totalBlocks - availableBlocks) * 100 / totalBlocks));
    }

    @Override
    public void refresh() {
        // The adapter is handed the new list, so its positions keep matching data for the
        // callbacks that search it.
        data = DownloadListResortHelper.getList(DownloadDao.getDownloadNotFinish());
        changeVisibility();
        adapter.setData(data);
        // The label is reset to zero even though deleteList itself is not cleared here.
        updateSelectCount(0);
    }

    @Override
    public void updateDeleteList(List<List<DownloadEty>> deleteList) {
        this.deleteList = deleteList;
        // The count shown is the number of selected groups, which is the number of rows.
        updateSelectCount(deleteList.size());
    }

    @Override
    public void updateSelectCount(int deleteListSize) {
        // The cancel-all label needs at least one selection and every row selected. An empty list
        // with nothing selected still shows select all.
        if (deleteListSize > 0 && deleteListSize == data.size()) {
            tvSelectAll.setText(getString(R.string.rs_aos_cancel_all));
        } else {
            tvSelectAll.setText(getString(R.string.rs_aos_select_all));
        }
        if (deleteListSize > 0) {
            tvDelete.setText(getString(R.string.rs_aos_download_delete_enabled, deleteListSize));
            tvDelete.setEnabled(true);
        } else {
            tvDelete.setText(getString(R.string.rs_aos_download_delete_disabled));
            tvDelete.setEnabled(false);
        }
    }

    //根据数据是否为空，控制控件是否显示
    private void changeVisibility() {
        // With no rows, the edit button is hidden, so edit mode cannot be entered on an empty
        // list.
        if (data == null || data.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            tvHeadRight.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            tvHeadRight.setVisibility(View.VISIBLE);
        }
    }
}
