/*
 * Shows the saved folders from the database in a grid, with a bottom popup for creating a folder
 * and, in edit mode, a second popup for deleting the selected folders. flushData reads every
 * folder through DBHanlderDao and replaces the FolderAdapter's data. A long press toggles edit
 * mode, and the delete icons add or remove folders in selectFolderBean, which the delete popup and
 * the background delete tasks both read. Going back, searching and opening a folder are passed to
 * FolderFragmentInterface, so that callback must be set before any of those clicks or they throw
 * NullPointerException. Both popups are dismissed when the fragment is hidden or its view
 * destroyed, and the create popup is rebuilt when it is shown again.
 */
package com.bratevel.phone.fragment.bookself;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.download.FileDownManager;
import com.bratevel.common.handler.FileHandler;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.CreateFolderActivity;
import com.bratevel.phone.adapter.RootAdapter;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.FolderBean;
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.DensityUtil;
import com.bratevel.phone.util.PopupWindowUtil;
import com.bratevel.phone.util.PublicDialogUtil;
import com.bratevel.phone.util.SearchUtil;
import com.bratevel.phone.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹列表
 */
public class FolderFragment extends BaseFragment implements OnClickListener {
    private TextView titleMiddleTv;
    private ImageView titleLeftIv;
    private ImageView tilteDownloadIv;
    private ImageView searchIv;
    private GridView folderGv;
    private FolderAdapter adapter;
    private View bottomLineV;
    /**
     * Request code passed to startActivityForResult; onActivityResult reloads the folders only
     * when this code comes back with RESULT_OK.
     */
    private final int REQUESTCODE = 10000;
    // 编辑状态的底部编辑窗口
    private PopupWindow botomDeletePW;
    /**
     * Rebuilt on every showBottomCreateFolder call and set to null by hidePw.
     */
    private PopupWindow botomCreatePW;

    /**
     * Host callback set through the setter; it stays null until then.
     */
    FolderFragmentInterface folderFragmentInterface;
    private DBHanlderDao dbDao;
    private PublicDialogUtil publicDialog;
    /**
     * Folders marked for deletion. The adapter draws and toggles them, the delete buttons refuse
     * to act while the list is empty, and the delete tasks consume it. It is cleared after a
     * delete and whenever the delete popup is dismissed.
     */
    private List<FolderBean> selectFolderBean = new ArrayList<FolderBean>();
    private PopupWindowUtil pwWindow;
    private FileDownManager fManager;
    private FileHandler fileHandler;
    private SearchUtil searchUtil;

    public void setFolderFragmentInterface(
            FolderFragmentInterface folderFragmentInterface) {
        this.folderFragmentInterface = folderFragmentInterface;
    }

    /**
     * Actions the fragment cannot handle itself and hands to its host.
     */
    public interface FolderFragmentInterface {
        public void goBack();

        public void showSearchFragment(String key);

        /**
         * In this class offTab always receives the folder's rank.
         */
        public void showOfflineInFolder(String name, int offTab, int folderId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout goes into the inherited rootView before the base class's onCreateView runs,
        // and that call's result is what is returned.
        rootView = inflater.inflate(R.layout.fragment_folder, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initDataBeforeView() {
        super.initDataBeforeView();
        dbDao = DBHanlderDao.getInstance(act);
        // The anonymous SearchUtil forwards the entered key to the host, so the host shows the
        // search results, not this fragment.
        searchUtil = new SearchUtil(act, 0) {

            @Override
            protected void doSearch(String key) {
                folderFragmentInterface.showSearchFragment(key);
            }
        };
        publicDialog = new PublicDialogUtil(act);
        fManager = FileDownManager.getInstance();
        fileHandler = new FileHandler();
        pwWindow = new PopupWindowUtil(act);
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        titleLeftIv = (ImageView) this.findViewById(R.id.title_left_iv);
        titleMiddleTv = (TextView) this.findViewById(R.id.title_middle_tv);
        titleMiddleTv.setText(R.string.all_folder);
        tilteDownloadIv = (ImageView) this.findViewById(R.id.title_download_iv);
        searchIv = (ImageView) this.findViewById(R.id.title_right_iv);
        folderGv = (GridView) this.findViewById(R.id.at_folder_gv);
        folderGv.setOnScrollListener(BitmapLoadUtil.getPauseOnScrollListener(folderGv));
        bottomLineV = this.findViewById(R.id.fr_folder_bottom_v);

        adapter = new FolderAdapter(act);
        folderGv.setAdapter(adapter);

        // The create popup appears as soon as the views are set up, anchored just below
        // bottomLineV.
        showBottomCreateFolder();
        titleLeftIv.setOnClickListener(this);
        tilteDownloadIv.setOnClickListener(this);
        searchIv.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, both popups are dismissed and their references dropped. When shown again,
        // the list is reloaded and the create popup rebuilt, because hidePw discarded the old one.
        if (hidden) {
            hidePw();
        } else {
            flushData();
            showBottomCreateFolder();
        }
    }

    @Override
    protected void loadDataAfterView() {
        super.loadDataAfterView();
        flushData();
    }

    /**
     * Gets the DAO again, then replaces the adapter's whole list on the calling thread.
     */
    private void flushData() {
        dbDao = DBHanlderDao.getInstance(act);
        List<FolderBean> list = dbDao.getFolderBeans();
        adapter.setData(list);
    }

    /**
     * Creates a fresh popup on each call. Tapping anywhere in its content opens the create-folder
     * screen. It spans the full width, does not react to outside touches and has a transparent
     * background.
     */
    private void showBottomCreateFolder() {
        botomCreatePW = new PopupWindow(act);
        View contentView = inflater.inflate(
                R.layout.view_folder_create, null);
        contentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showCreateFolderDialog();
            }
        });
        botomCreatePW.setContentView(contentView);
        botomCreatePW.setOutsideTouchable(false);
        botomCreatePW.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        botomCreatePW.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        botomCreatePW.showAsDropDown(bottomLineV, 0, 0);
    }

    /**
     * 显示编辑模式底部弹出窗口<br/>
     * 1.点击“删除”按钮删除文件夹，文件夹中的期刊保留<br/>
     * 2.点击“删除全部”，删除文件夹的同时删除文件夹中的期刊
     */
    private void showBottomDeleteFolder() {
        // Tapping each delete icon calls this method, so the guard keeps a second delete popup
        // from being stacked on one that is already showing.
        if (botomDeletePW != null && botomDeletePW.isShowing()) {
            return;
        }
        botomDeletePW = new PopupWindow(act);
        View contentView = inflater.inflate(
                R.layout.view_folder_delete, null);
        // Deletes only the folder rows. A confirmation dialog comes first, and the deletion runs
        // only from its leftClick.
        contentView.findViewById(R.id.view_folder_delete_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectFolderBean.isEmpty()) {
                    ToastUtil.show(act, R.string.please_select_to_delete);
                    return;
                }
                publicDialog.showDialog(getResources()
                                .getString(R.string.ensure_delete), "确定", "取消", new PublicDialogUtil.BtnClick() {
                            @Override
                            public void leftClick() {
                                super.leftClick();
                                deleteFolder();
                            }
                        }
                );
            }
        });
        // Same flow as the other button, but deleteFolderMag also removes every magazine in the
        // selected folders.
        contentView.findViewById(R.id.view_folder_mag_delete_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectFolderBean.isEmpty()) {
                    ToastUtil.show(act, R.string.please_select_to_delete);
                    return;
                }
                publicDialog.showDialog(getResources()
                                .getString(R.string.ensure_delete), "确定", "取消", new PublicDialogUtil.BtnClick() {
                            @Override
                            public void leftClick() {
                                super.leftClick();
                                deleteFolderMag();
                            }
                        }
                );
            }
        });
        botomDeletePW.setContentView(contentView);
        botomDeletePW.setOutsideTouchable(false);
        botomDeletePW.setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        botomDeletePW.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        // A negative y offset pulls the popup up over the bottom of the grid, by 60dp converted to
        // pixels; at a density of 2.0 that is -120 px.
        botomDeletePW.showAsDropDown(folderGv, 0, -DensityUtil.dip2px(act, 60));
        // Because dismissal clears the selection, leaving edit mode, hiding the fragment or
        // finishing a delete all start the next edit with nothing selected.
        botomDeletePW.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                selectFolderBean.clear();
            }
        });
    }

    /**
     * 删除文件夹，不删除期刊
     */
    private void deleteFolder() {
        // Shows the loading popup on the UI thread, deletes the selected folder rows on a worker
        // thread, then on the UI thread reloads the list, closes the delete popup and leaves edit
        // mode.
        new AsyncTask<Void, Void, Void>() {
            protected void onPreExecute() {
                super.onPreExecute();
                pwWindow.showLoadingPw();
            }

            @Override
            protected Void doInBackground(Void... params) {
                dbDao.deleteMultipleFolder(selectFolderBean);
                selectFolderBean.clear();
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                pwWindow.hideLoadingPw();
                ToastUtil.show(act, R.string.delete_success);
                flushData();
                if (botomDeletePW != null) botomDeletePW.dismiss();
                // doEdit(false) redraws the grid without delete icons, and would also dismiss the
                // delete popup if it were still set.
                adapter.doEdit(false);
            }
        }.execute();
    }

    /**
     * 删除文件夹，以及文件夹中的期刊
     */
    private void deleteFolderMag() {
        // Like deleteFolder, but for each selected folder it first loads that folder's offline
        // magazine entries by folder id and deletes each one, files and record, before the folder
        // rows are removed.
        new AsyncTask<Void, Void, Void>() {
            protected void onPreExecute() {
                super.onPreExecute();
                pwWindow.showLoadingPw();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Walks the selection before deleteMultipleFolder, because the folder ids are
                // needed to find each folder's magazines.
                for (FolderBean f : selectFolderBean) {
                    List<OfflineMagSubBean> list = dbDao.getOffmagzineLists(f.get_id(), 0);
                    for (OfflineMagSubBean o : list) {
                        delete(o);
                    }
                }
                dbDao.deleteMultipleFolder(selectFolderBean);
                selectFolderBean.clear();

                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                pwWindow.hideLoadingPw();
                ToastUtil.show(act, R.string.delete_success);
                flushData();
                if (botomDeletePW != null) botomDeletePW.dismiss();
                adapter.doEdit(false);
            }
        }.execute();
    }

    /**
     * 删除一本杂志
     */
    private void delete(OfflineMagSubBean offmagzineSub) {
        // Type 1 and type 2 entries have their downloads and files handled. For any other type
        // only the database record is removed.
        int type = offmagzineSub.getFileType();
        if (type == 1) {
            // An entry whose state is not DOWN_OVER still has a download task under its file id,
            // so it is removed from the queue and cancelled before its files are deleted.
            if (offmagzineSub.getState() != FileDownManager.DOWN_OVER) {
                fManager.removeListTask(offmagzineSub.getFileId());
                fManager.cancelTask(offmagzineSub.getFileId());
            }
            File dooFile = new File(offmagzineSub.getPath());
            // Deletes the whole parent directory of the stored path, and only if the file itself
            // exists; when the file is missing, the directory is left in place.
            if (dooFile.exists()) fileHandler.delete(dooFile.getParent());

            // When getTwRead() is 1 there is a second download with its own state, keyed by the
            // file id with "tw" in front: a file id of "123" gives task id "tw123". It is
            // cancelled and deleted the same way.
            if (offmagzineSub.getTwRead() == 1) {
                if (offmagzineSub.getState_tuwen() != FileDownManager.DOWN_OVER) {
                    fManager.removeListTask("tw" + offmagzineSub.getFileId());
                    fManager.cancelTask("tw" + offmagzineSub.getFileId());
                }
                // The path of this second download is resolved by ConstantUtil from the same
                // prefixed id.
                String filePath = ConstantUtil.getArtcleFileNamePath
                        ("tw" + offmagzineSub.getFileId());
                File dooFileTw = new File(filePath);
                if (dooFileTw.exists()) fileHandler.delete(dooFileTw.getParent());
            }

        } else if (type == 2) {
            if (offmagzineSub.getState() != FileDownManager.DOWN_OVER) {
                fManager.removeListTask(offmagzineSub.getFileId());
                fManager.cancelTask(offmagzineSub.getFileId());
            }
            File dooFile = new File(offmagzineSub.getPath());
            if (dooFile.exists()) fileHandler.delete(dooFile.getParent());
        }
        // 删除数据库中的期刊记录
        dbDao.deleteOfflineMagSubBeanById(offmagzineSub.getFileId());
    }

    /**
     * The new folder is saved by CreateFolderActivity; this fragment only reloads when it returns
     * RESULT_OK.
     */
    private void showCreateFolderDialog() {
        Intent intent = new Intent(act, CreateFolderActivity.class);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
            flushData();
        }
    }

    /**
     * Saves a folder with only its name set, then reloads the grid on the calling thread.
     */
    protected void creatFolder(String name) {
        FolderBean f = new FolderBean();
        f.setName(name);
        dbDao.saveFolderBean(f);
        // 重新加载数据
        flushData();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // The back and search clicks go to the host callback and to the SearchUtil popup; other
        // ids do nothing.
        switch (vid) {
            case R.id.title_left_iv:// 返回
                folderFragmentInterface.goBack();
                break;
            case R.id.title_download_iv:// 下载界面
                break;
            case R.id.title_right_iv:// 搜索按钮
                searchUtil.showSearchPw();
                break;
            default:
                break;
        }
    }

    /**
     * Grid adapter whose isEdit flag decides whether each card opens its folder or shows a delete
     * toggle.
     */
    private class FolderAdapter extends RootAdapter<FolderBean> {
        private boolean isEdit = false;

        public FolderAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holder;
            // A new row builds its holder and stores it as the view's tag; a recycled row reuses
            // that tag.
            if (convertView == null) {
                holder = new HolderView();
                convertView = inflater.inflate(R.layout.item_folder, null);
                holder.itemParant = (RelativeLayout) convertView
                        .findViewById(R.id.item_folder_parant_rl);
                holder.deleteIv = (ImageView) convertView
                        .findViewById(R.id.item_folder_delete_iv);
                holder.picIv = (ImageView) convertView
                        .findViewById(R.id.item_folder_pic_iv);
                holder.folderRl = (RelativeLayout) convertView.findViewById(R.id.item_folder_rl);
                holder.countTv = (TextView) convertView
                        .findViewById(R.id.item_folder_num_tv);
                holder.nameTv = (TextView) convertView
                        .findViewById(R.id.item_folder_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }

            FolderBean bean = getItem(position);
            // The first path, if any, is the cover image; a folder with no paths hides the image.
            if (bean.getPaths() != null && bean.getPaths().size() > 0) {
                holder.picIv.setVisibility(View.VISIBLE);
                String path = bean.getPaths().get(0);
                BitmapLoadUtil.display(holder.picIv, path);
            } else {
                holder.picIv.setVisibility(View.GONE);
            }
            // The background is reset to gray on every bind, so a recycled view does not keep the
            // selected look from another row.
            holder.folderRl.setBackgroundResource(R.drawable.folder_gray);
            // Builds the count label from getNum(); a num of 5 gives "共5本".
            holder.countTv.setText("共" + bean.getNum() + "本");
            holder.nameTv.setText(bean.getName());
            // In edit mode only folders whose id is not 0 get the delete toggle. A folder with id
            // 0 can be neither selected nor opened while editing.
            if (isEdit && bean.get_id() != 0) {
                holder.deleteIv.setVisibility(View.VISIBLE);
                // List.contains relies on FolderBean's equals to match the bound bean with a
                // selected one.
                if (!selectFolderBean.contains(bean)) {
                    holder.deleteIv
                            .setImageResource(R.drawable.folder_delete_white);
                    holder.folderRl.setBackgroundResource(R.drawable.folder_gray);
                } else {
                    holder.deleteIv
                            .setImageResource(R.drawable.folder_delete_black);
                    holder.folderRl.setBackgroundResource(R.drawable.folder_thin);
                }
                // Each bind attaches a new ItemClick holding this row's position, so a recycled
                // view never acts on its previous row.
                holder.deleteIv.setOnClickListener(new ItemClick(position,
                        holder));
                // Card clicks are removed in edit mode so tapping a card does not open the folder.
                holder.itemParant.setOnClickListener(null);
            } else if (isEdit) {
                holder.deleteIv.setVisibility(View.GONE);
                holder.itemParant.setOnClickListener(null);
            } else {
                holder.deleteIv.setVisibility(View.GONE);
                holder.itemParant.setOnClickListener(new ItemClick(position,
                        holder));
            }

            // Both branches attach the same listener, so a long press on any card, whatever its
            // id, toggles edit mode.
            if (bean.get_id() != 0) {
                holder.itemParant.setOnLongClickListener(longClick);
            } else {
                holder.itemParant.setOnLongClickListener(longClick);
            }
            return convertView;
        }

        private OnLongClickListener longClick = new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returns true to consume the long press, so it is not also handled as a click.
                doEdit(!isEdit);
                return true;
            }
        };

        /**
         * Leaving edit mode dismisses the delete popup, whose dismiss listener clears the
         * selection, and the redraw then removes the delete icons.
         */
        public void doEdit(boolean isEdit) {
            this.isEdit = isEdit;
            if (!isEdit) {
                if (botomDeletePW != null)
                    botomDeletePW.dismiss();
            }
            notifyDataSetChanged();
        }

        /**
         * Handles both the delete icon and the whole card, telling them apart by the clicked
         * view's id.
         */
        class ItemClick implements OnClickListener {
            int position;
            HolderView holderView;

            public ItemClick(int position, HolderView holderView) {
                this.position = position;
                this.holderView = holderView;
            }

            @Override
            public void onClick(View v) {
                FolderBean bean = getItem(position);
                if (v.getId() == R.id.item_folder_delete_iv) {
                    // remove returns false when the bean was not selected, so the pair toggles its
                    // selection. The delete popup is then shown, which does nothing if it is
                    // already open.
                    if (!selectFolderBean.remove(bean)) {
                        selectFolderBean.add(bean);
                    }
                    notifyDataSetChanged();
                    showBottomDeleteFolder();
                } else {
                    // Opens the folder, passing its name, its rank as the tab and its id.
                    folderFragmentInterface.showOfflineInFolder(bean.getName(), bean.getRank(), bean.get_id());
                }
            }

        }

        class HolderView {
            RelativeLayout itemParant;
            ImageView picIv;
            TextView nameTv;
            TextView countTv;
            ImageView deleteIv;
            RelativeLayout folderRl;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hidePw();
    }

    /**
     * Dropping the references as well means a later showBottomDeleteFolder passes its guard and
     * builds a new popup.
     */
    private void hidePw() {
        if (botomCreatePW != null) {
            botomCreatePW.dismiss();
            botomCreatePW = null;
        }
        if (botomDeletePW != null) {
            botomDeletePW.dismiss();
            botomDeletePW = null;
        }
    }
}
