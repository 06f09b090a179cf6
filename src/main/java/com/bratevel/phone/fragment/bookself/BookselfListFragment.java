/*
 * Shared base of the bookshelf pages. A subclass supplies the title, the rows to load from the
 * local database, the left-button action and, optionally, search handling. This class builds the
 * title bar and list, and it reloads through flushData after the view loads and whenever the page
 * is shown again. A long press toggles the adapter's edit mode, and the adapter calls
 * showDeleteMovePopW to open or close a bottom bar whose delete and move buttons act on
 * adapter.selectData. Both actions end edit mode and reload, so the list matches the database.
 */
package com.bratevel.phone.fragment.bookself;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.download.FileDownManager;
import com.bratevel.common.handler.FileHandler;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BookseflAdapter;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.FolderBean;
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.util.SearchUtil;
import com.bratevel.phone.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A bookshelf page: a title bar (left button, title, local search) over the downloaded magazines
 * that loadList picks, reloaded each time the page shows again.
 */
public abstract class BookselfListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Protected so a subclass can end edit mode, as the home shelf does before its folder page
     * covers it.
     */
    protected BookseflAdapter adapter;
    private TextView emptyTv;
    private SearchUtil searchUtil;
    /**
     * Non-null only while the bar is shown; showEditPw relies on this to avoid opening a second
     * popup.
     */
    private PopupWindow editPw;

    protected abstract CharSequence getTitle();

    protected abstract List<OfflineMagSubBean> loadList(DBHanlderDao dbDao);

    protected abstract void onTitleLeft();

    /** Search text typed in the title bar's search box; a page without search returns false. */
    protected boolean onSearch(String key) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bookself_list, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        ((TextView) findViewById(R.id.title_middle_tv)).setText(getTitle());
        findViewById(R.id.title_left_iv).setOnClickListener(this);
        findViewById(R.id.title_right_iv).setOnClickListener(this);
        // Probes the subclass with a null key: an override that returns true keeps the search
        // button. Such an override must treat null as a probe and not search, as the home and
        // folder pages do.
        if (!onSearch(null)) {
            findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        }
        // The search popup reports the typed text through doSearch, which reaches the same
        // onSearch hook, this time with a non-null key.
        searchUtil = new SearchUtil(act, 0) {
            @Override
            protected void doSearch(String key) {
                onSearch(key);
            }
        };
        emptyTv = (TextView) findViewById(R.id.fr_bookself_empty_tv);
        ListView listView = (ListView) findViewById(R.id.fr_bookself_lv);
        // The adapter's request to show or hide the edit bar is forwarded to showEditPw.
        adapter = new BookseflAdapter(act, listView) {
            @Override
            public void showDeleteMovePopW(boolean isShow) {
                showEditPw(isShow);
            }
        };
        listView.setAdapter(adapter);
        // a long press flips the edit mode, whose check boxes pick magazines to delete or move
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setEdit(!adapter.isEdit());
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /** The bottom bar of the edit mode (delete, move into a folder), shown while magazines are checked. */
    private void showEditPw(boolean isShow) {
        // Does nothing when asked to show while a bar is already up, or to hide while none is.
        // Hiding dismisses the bar and clears the reference, so the next show builds a fresh one.
        if (!isShow || editPw != null) {
            if (!isShow && editPw != null) {
                editPw.dismiss();
                editPw = null;
            }
            return;
        }
        View contentView = LayoutInflater.from(act).inflate(R.layout.view_bookself_edit, null);
        contentView.findViewById(R.id.view_bookself_delete_tv).setOnClickListener(this);
        contentView.findViewById(R.id.view_bookself_move_tv).setOnClickListener(this);
        editPw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to rootView at the bottom with zero offsets and full width.
        editPw.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns file ids in adapter.selectData order; the list is empty when nothing is checked.
     */
    private List<String> selectedIds() {
        List<String> ids = new ArrayList<String>();
        for (OfflineMagSubBean bean : adapter.selectData) {
            ids.add(bean.getFileId());
        }
        return ids;
    }

    /** Deletes the checked magazines: their downloads, files and shelf rows. */
    private void deleteSelected() {
        FileDownManager fManager = FileDownManager.getInstance();
        FileHandler fileHandler = new FileHandler();
        for (OfflineMagSubBean bean : adapter.selectData) {
            // Each entry may have two download tasks, its id and the id with "tw" in front (e.g.
            // "42" and "tw42"). Both are dropped from the queue and cancelled before any file is
            // touched.
            for (String id : new String[]{bean.getFileId(), "tw" + bean.getFileId()}) {
                fManager.removeListTask(id);
                fManager.cancelTask(id);
            }
            for (String path : new String[]{bean.getPath(), bean.getPath_tuwen()}) {
                // A null or already-missing path is skipped; otherwise the whole parent folder of
                // the file is deleted, not just the file.
                if (path != null && new File(path).exists()) {
                    fileHandler.delete(new File(path).getParent());
                }
            }
        }
        // The database rows go last, keyed by selectedIds() over the same selection, and edit mode
        // ends only after that.
        DBHanlderDao.getInstance(act).deleteMultipleOfflineMagSubBean(selectedIds());
        ToastUtil.show(act, R.string.delete_success);
        adapter.setEdit(false);
        flushData();
    }

    /** Lets the reader pick a folder and moves the checked magazines into it. */
    private void moveSelected() {
        final List<FolderBean> folders = DBHanlderDao.getInstance(act).getFolderBeans();
        // Dialog labels follow the order of getFolderBeans, so the tapped index maps back to the
        // same FolderBean; with no folders the dialog lists nothing.
        String[] names = new String[folders.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = folders.get(i).getName();
        }
        new AlertDialog.Builder(act).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The checked ids are read when a folder is tapped, not when the dialog opened.
                DBHanlderDao.getInstance(act).updateMultipleOfflineMagSubBean(folders.get(which).get_id(), selectedIds());
                adapter.setEdit(false);
                flushData();
            }
        }).show();
    }

    @Override
    protected void loadDataAfterView() {
        super.loadDataAfterView();
        flushData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only ends edit mode. Showing again reloads, because another page may have deleted
        // or moved entries in the meantime. The adapter check covers calls made before
        // initRootView has run.
        if (hidden && adapter != null) {
            adapter.setEdit(false);
        } else if (!hidden && adapter != null) {
            flushData();
        }
    }

    private void flushData() {
        adapter.setData(loadList(DBHanlderDao.getInstance(act)));
        // The empty notice follows the reloaded count; zero rows shows it.
        emptyTv.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the title bar and the popup's buttons, told apart by view id.
        int id = v.getId();
        if (id == R.id.title_left_iv) {
            onTitleLeft();
        } else if (id == R.id.title_right_iv) {
            searchUtil.showSearchPw();
        } else if (id == R.id.view_bookself_delete_tv) {
            deleteSelected();
        } else if (id == R.id.view_bookself_move_tv) {
            moveSelected();
        }
    }
}
