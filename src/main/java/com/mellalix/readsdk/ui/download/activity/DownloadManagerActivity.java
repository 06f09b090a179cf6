/*
 * Lists downloads in tabs, one per title in the download_category array. Each tab is backed by a
 * DownloadManagerFragment and a cached list of grouped DownloadEty lists. refreshData maps tab
 * titles to DAO queries, and dataMap keeps each tab's latest result by tab index. Only the visible
 * tab is reloaded, on resume and on page change, and its fragment is given the new data. Edit mode
 * is a single flag passed to whichever fragment becomes visible. The selection, a list of groups,
 * comes back through updateDeleteList and drives the bottom bar, deletion and select-all.
 */
package com.mellalix.readsdk.ui.download.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.dao.DownloadDao;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ui.download.fragment.DownloadManagerFragment;
import com.mellalix.readsdk.ui.download.helper.DownloadListResortHelper;
import com.mellalix.readsdk.ui.download.helper.DownloadManagerHelper;
import com.mellalix.readsdk.ui.download.view.IDownloadManagerView;
import com.mellalix.readsdk.widget.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadManagerActivity extends PlayBarBaseActivity implements IDownloadManagerView<List<DownloadEty>> {

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private TextView tvHeadRight;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private TextView tvSpace;
    private LinearLayout llBottomEdit;
    private TextView tvDelete;
    private TextView tvSelectAll;

    /**
     * Indexed like the tabs. The fragments are created once in initViews and reused by the pager
     * adapter.
     */
    private List<DownloadManagerFragment> fragmentList = new ArrayList<>();
    /**
     * Maps a tab index to the groups last loaded for that tab. updateSelectCount reads the current
     * tab's entry to decide whether everything is selected.
     */
    private HashMap<Integer, List<List<DownloadEty>>> dataMap = new HashMap<>();
    private List<List<DownloadEty>> deleteList; // 保存要删除的列表
    /**
     * Kept across tab switches, so a newly shown fragment opens in the same mode.
     */
    private boolean editMode = false;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_download_manager;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = findViewById(R.id.tv_toolbar_title);
        tvHeadRight = findViewById(R.id.tv_toolbar_right);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        progressBar = findViewById(R.id.pb_download_space);
        tvSpace = findViewById(R.id.tv_download_manager_sd_space);
        llBottomEdit = findViewById(R.id.ll_download_bottom_edit);
        tvDelete = findViewById(R.id.tv_download_bottom_delete);
        tvSelectAll = findViewById(R.id.tv_download_bottom_select);
        // Each title gets its data and fragment at the same index, so dataMap, fragmentList and
        // the pager positions line up. getCount and getPageTitle read the same array.
        final String[] strings = getResources().getStringArray(R.array.download_category);
        for (int i = 0; i < strings.length; i++) {
            List<List<DownloadEty>> downloadList = refreshData(strings[i]);
            dataMap.put(i, downloadList);
            fragmentList.add(DownloadManagerFragment.newInstance(downloadList));
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return strings.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return strings[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Maps a tab title to DownloadDao.getTask(1, n), where n is 0 for 全部, 1 for 图书, 2 for 文档, 6
     * for 期刊, 4 for 音频 and 5 for 视频. The result is grouped through DownloadListResortHelper, and a
     * title not listed returns null.
     */
    private List<List<DownloadEty>> refreshData(String title) {
        List<List<DownloadEty>> data = null;
        switch (title) {
            case "全部":
                data = DownloadListResortHelper.getList(DownloadDao.getTask(1, 0));
                break;
            case "图书":
                data = DownloadListResortHelper.getList(DownloadDao.getTask(1, 1));
                break;
            case "文档":
                data = DownloadListResortHelper.getList(DownloadDao.getTask(1, 2));
                break;
            case "期刊":
                data = DownloadListResortHelper.getList(DownloadDao.getTask(1, 6));
                break;
            case "音频":
                data = DownloadListResortHelper.getList(DownloadDao.getTask(1, 4));
                break;
            case "视频":
                data = DownloadListResortHelper.getList(DownloadDao.getTask(1, 5));
                break;
        }
        return data;
    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(view -> onBackPressed());
        // The label text decides the toggle, and only the visible fragment is told. Entering edit
        // mode resets the bottom bar to zero selected.
        tvHeadRight.setOnClickListener(view -> {
            if ("编辑".equals(tvHeadRight.getText().toString())) {
                editMode = true;
                fragmentList.get(viewPager.getCurrentItem()).setEditMode(editMode);
                tvHeadRight.setText("完成");
                llBottomEdit.setVisibility(View.VISIBLE);
                updateSelectCount(0);
            } else if ("完成".equals(tvHeadRight.getText().toString())) {
                editMode = false;
                fragmentList.get(viewPager.getCurrentItem()).setEditMode(editMode);
                tvHeadRight.setText("编辑");
                llBottomEdit.setVisibility(View.GONE);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The new page takes the current edit flag before its data is reloaded, so
                // switching tabs during editing keeps edit mode and resets the count.
                fragmentList.get(position).setEditMode(editMode);
                refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the visible tab each time the screen returns, so entries changed elsewhere show
        // up.
        refresh();
    }

    @Override
    protected void updateViews() {
        tvHeadTitle.setText("我的下载");
        tvHeadRight.setText("编辑");
        tvHeadRight.setVisibility(View.VISIBLE);
        updateSpace();
    }

    /**
     * 更新删除列表
     */
    @Override
    public void updateDeleteList(List<List<DownloadEty>> deleteList) {
        // The count here is the number of selected groups, not of single entries.
        this.deleteList = deleteList;
        updateSelectCount(deleteList.size());
    }

    /**
     * 刷新列表
     */
    @Override
    public void refresh() {
        // Queries only the current tab again. dataMap is updated before updateSelectCount, which
        // compares against its size.
        final String[] strings = getResources().getStringArray(R.array.download_category);
        List<List<DownloadEty>> downloadList = refreshData(strings[viewPager.getCurrentItem()]);
        dataMap.put(viewPager.getCurrentItem(), downloadList);
        fragmentList.get(viewPager.getCurrentItem()).setData(downloadList);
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
     * 刷新存储空间
     */
    @Override
    public void updateSpace() {
        // Converts bytes to GiB for the label and works out the used percentage in long
        // arithmetic: 48 of 64 GiB used gives 75.
        long mainSize = Environment.getExternalStorageDirectory().getTotalSpace();
        long mainFree = Environment.getExternalStorageDirectory().getFreeSpace();
        tvSpace.setText(getString(R.string.rs_aos_storage_space, 1.0f * mainSize / (1024 * 1024 * 1024), 1.0f * mainFree / (1024 * 1024 * 1024)));
        int percent = (int) ((mainSize - mainFree) * 100 / mainSize);
        progressBar.setProgress(percent);
    }

    /**
     * 更新选中的数量
     */
    @Override
    public void updateSelectCount(int count) {
        // A full selection means the selected group count equals the current tab's group count, so
        // 2 of 2 groups shows cancel-all. A count of 0 disables delete.
        if (count > 0 && count == dataMap.get(viewPager.getCurrentItem()).size()) {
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
        // The prompt uses the books wording on every tab.
        String msg = "确定要将所选书籍删除吗？";
        DialogView dialogView = new DialogView(this, msg, "确定", "取消", new DialogView.IDialogListener() {
            @Override
            public void onClickOk() {
                if (deleteList != null && deleteList.size() > 0) {
                    // Each entry in each selected group loses its local file and then its database
                    // row. Clearing the selection afterwards lets refresh start from zero.
                    for (List<DownloadEty> downloadEtyList : deleteList) {
                        for (DownloadEty downloadEty : downloadEtyList) {
                            // 删除本地文件
                            DownloadManagerHelper.deleteLocalFile(downloadEty);
                            // 删除数据库信息
                            downloadEty.delete(downloadEty.getId());
                        }
                    }
                    deleteList.clear();
                }
                // Storage is read again after deletion, and then the current tab is reloaded from
                // the database.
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
        // Follows the label from updateSelectCount. A 全选 prefix selects all in the visible
        // fragment; otherwise the selection is cleared and that fragment is redrawn.
        if (tvSelectAll.getText().toString().startsWith("全选")) {
            fragmentList.get(viewPager.getCurrentItem()).selectAll();
        } else {
            deleteList.clear();
            fragmentList.get(viewPager.getCurrentItem()).notifyDataSetChanged();
            updateSelectCount(0);
        }
    }

    /**
     * Starts DownloadingManagerActivity with no extras.
     */
    public void downloading(View v) {
        Intent intent = new Intent(this, DownloadingManagerActivity.class);
        startActivity(intent);
    }
}
