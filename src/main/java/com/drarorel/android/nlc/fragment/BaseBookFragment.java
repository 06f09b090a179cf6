/*
 * Shows one type of resource item (journals, books, audio, video and so on) in a grid, and lets
 * the user select several items and delete them. initView reads the resType and assetsType
 * arguments and turns them into a BookInfo through getTitleByType. It hands that BookInfo to the
 * presenter, wires the grid to the subclass adapter, and then asks the presenter for local and
 * network data. The presenter answers through onLoadLocalData and onLoadNetData, which replace
 * journallocallist and switch between the loading, content and empty views. Edit mode starts with
 * a long press and ends through the classify listener or onHiddenChanged; selections are kept as
 * grid positions in selectedJournalIndex and as items in selectedJournallist, and removeData
 * deletes them.
 */
package com.drarorel.android.nlc.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.data.BookEditUtils;
import com.drarorel.android.nlc.myinterface.MVPBaseFragment;
import com.drarorel.android.nlc.myinterface.book.BookPresenter;
import com.drarorel.android.nlc.myinterface.book.BookView;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.SPUtil;
import com.drarorel.android.nlc.view.BaseBookAdapter;
import com.drarorel.android.nlc.view.LoadBookDataProgress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseBookFragment<T extends Object> extends MVPBaseFragment<BookView<T>, BookPresenter<BookView<T>, T>> implements BookView<T> {
/**
 * Argument keys read in initView; a missing key yields -1.
 */
protected static String ASSETSTYPE = "assetsType";
protected static String RESTYPE = "resType";
    /**
     * Static, so one edit flag is shared by all instances of every subclass.
     */
    public static boolean mEditing = false;
    protected BookInfo bookInfo;
    protected BaseBookAdapter<T> mAdapter;
    protected Activity mActivity;
    /**
     * Replaced as a whole by onLoadLocalData and onLoadNetData; grid click positions index into
     * it.
     */
    protected List<T> journallocallist = new ArrayList<>();
    protected TextView audio_no_content;
    protected LoadBookDataProgress progress;
    /**
     * Filled together with selectedJournalIndex: the index list holds grid positions, and this
     * list holds the items at those positions.
     */
    protected List<T> selectedJournallist = new ArrayList<>();
    protected List<Integer> selectedJournalIndex = new ArrayList<>();
    /**
     * Toggled by the select-all button; removeData reads it to choose between audioDelAll and
     * endBookEdit.
     */
    protected boolean mSelectAll = false;
    /**
     * Must be set through setListener before any selection or edit change, because those paths
     * call showDeleteSize on it without a null check.
     */
    protected BookEditUtils.DelBooksListener listener;

    public BookEditUtils.ClassifyListener getBookEditUtils() {
        return listener1;
    }

    /**
     * Handed out by getBookEditUtils; the edit bar's select-all, delete and done actions land in
     * these three methods.
     */
    private BookEditUtils.ClassifyListener listener1 = new BookEditUtils.JournalClassifyListener() { //期刊的分类部分主要就是操作期刊适配器的各种实现
        @Override
        public void selectAllBook() {
            // Acts as a toggle: the first press selects everything, and the next press clears the
            // selection.
            if (!mSelectAll) {
                if (mAdapter != null) {
                    audioSelectAll();
                }
            } else {
                if (mAdapter != null) {
                    unAudioSelectAll();
                }
            }
        }

        @Override
        public void deleteBook() {
            // Keeps the edit bar up and the bottom navigation hidden. The confirmation dialog
            // appears only when at least one position is selected; otherwise only a toast is
            // shown.
            BookFragment_V3.ShowClassifyBar(true);
            refreshBottom(false);
            if (selectedJournalIndex.size() > 0) {
                showHintDialog(); //显示提示框
            } else {
                CommonUtils.show(getContext(), "请选择");
            }
        }

        @Override
        public void classifyComplete() {
            endBookEdit();
        }
    };

    public void setListener(BookEditUtils.DelBooksListener listener) {
        this.listener = listener;
    }

    /**
     * Scans the whole list. The Integer is unboxed for the comparison, so entries are compared by
     * numeric value.
     */
    private boolean hasAdd(List<Integer> list, int i) {
        Boolean has = false;
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j) == i) {
                has = true;
            }
        }
        return has;
    }

    /**
     * Clears both selection lists and resets the delete label. With an empty list, only mSelectAll
     * changes.
     */
    public void unAudioSelectAll() {
        mSelectAll = false;
        int k = journallocallist.size();
        if (k != 0) {
            selectedJournalIndex.clear();
            selectedJournallist.clear();
            mAdapter.notifyDataSetChanged();
            listener.showDeleteSize("删除");

        }
    }

    /**
     * Selects items only while the adapter is editable; otherwise only the label is refreshed.
     * With three items, positions 0, 1 and 2 are added (hasAdd skips any already present) and the
     * label becomes 删除 ( 3 ).
     */
    public void audioSelectAll() {
        mSelectAll = true;
        int k = journallocallist.size();
        if (k != 0) {
            if (mAdapter.isEditable) {
                for (int i = 0; i < k; i++) {
                    if (!hasAdd(selectedJournalIndex, i)) {
                        selectedJournalIndex.add(i);
                    }
                    selectedJournallist.add(journallocallist.get(i));
                    mAdapter.notifyDataSetChanged();
                }
            }
            int size = selectedJournalIndex.size();
            listener.showDeleteSize("删除 ( " + size + " )");
        }
    }

    /**
     * Registered in initView. Entering edit mode shows the edit bar, hides the bottom navigation
     * and turns on the adapter's check boxes.
     */
    AdapterView.OnItemLongClickListener audio_listview_onlongclicklistener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The item selection is cleared only when a long press turns edit mode on; when edit
            // mode is already on the press returns false.
            if (!mEditing) {
                selectedJournallist.clear();
                mAdapter.notifyDataSetChanged();
                mEditing = true;
                BookFragment_V3.ShowClassifyBar(true); //显示编辑底栏
                refreshBottom(false); //隐藏下方按钮，让编辑底栏置于最底端
                mAdapter.setEditable(true);
                return true;
            }
            return false;
        }
    };

    /**
     * In edit mode, a tap toggles the selection of that position and swaps the check image
     * directly on the pressed view. Outside edit mode, the subclass opens the item.
     */
    AdapterView.OnItemClickListener onAudioItemClicklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            T mBookLocal = journallocallist.get(position);
            if (mAdapter.isEditable()) {
                ImageView imageView = view.findViewById(R.id.audio_shelf_check);
                if (selectedJournalIndex.contains(position)) {
                    // The cast selects remove(Object), which removes the value. remove(int) would
                    // remove by index: removing position 5 from the list [2, 5] would throw
                    // instead of removing the entry 5.
                    selectedJournalIndex.remove((Integer) position);
                    selectedJournallist.remove(mBookLocal);
                    imageView.setImageResource(R.drawable.ic_shelf_unchecked);
                } else {
                    selectedJournalIndex.add(position);
                    selectedJournallist.add(mBookLocal);
                    imageView.setImageResource(R.drawable.ic_shelf_checked);
                }

                // The label reflects the count; for example, two selected items give 删除 ( 2 ), and
                // none gives plain 删除.
                int size = selectedJournalIndex.size();
                if (size > 0) {
                    listener.showDeleteSize("删除 ( " + selectedJournalIndex.size() + " )");
                } else if (selectedJournalIndex.size() == 0) {
                    listener.showDeleteSize("删除");
                }
            } else {
                OnClickItemIntoActivity(mBookLocal);
            }
        }
    };
    public GridView mGridView;


    @Override
    public void initView() {
        // Requires fragment arguments. A missing type stays at -1, and getLongQianSdkData then
        // skips the local load.
        assetsType = getArguments().getInt(ASSETSTYPE, -1);
        resType = getArguments().getInt(RESTYPE, -1);
        bookInfo = getTitleByType(resType, assetsType);
        ((BookPresenter) mPresenter).initBookInfo(bookInfo);

        audio_no_content = rootView.findViewById(R.id.book_no_content);
        audio_no_content.setText("没有内容，快去" + bookInfo.getTitle() + "中下载喜欢的内容吧");
        audio_no_content.setTextColor(mActivity.getResources().getColor(R.color.black));

        FrameLayout frameLayout = rootView.findViewById(R.id.frameLayout);
        progress = new LoadBookDataProgress(mActivity);
        frameLayout.addView(progress);
        mAdapter = getAdapter();
        mGridView = getGridView();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(onAudioItemClicklistener);
        mGridView.setOnItemLongClickListener(audio_listview_onlongclicklistener);

        mGridView.setVisibility(View.VISIBLE);
        audio_no_content.setVisibility(View.GONE);
        // The loading view stays up until a presenter callback calls showContent or showEmpty.
        showLoading();
        UpdateData();
    }

    /**
     * Maps resType to a title, an icon and three endpoints (list, add, delete); for example, type
     * 4 gets the mp3 icon and the audio endpoints. Types 0, 2 and 3 get only a title, with icon -1
     * and empty URLs, and any other type gets an empty title. The method also writes the resType
     * field.
     */
    private BookInfo getTitleByType(int type, int AssetsType) {
        int assetsType = AssetsType;
        resType = type;
        int iconDrawle = -1;
        String title;
        String getdataUrl = "";
        String adddataUrl = "";
        String delectdataUrl = "";
        switch (type) {
            case 0:
                title = "期刊";
                break;
            case 1:
                iconDrawle = R.drawable.icon_book_book;
                title = "图书";
                getdataUrl = "http://app.reading.example/app/user/lqbook/downlist";
                adddataUrl = "http://app.reading.example/app/user/lqbook/down?status=1";
                delectdataUrl = "http://app.reading.example/app/user/lqbook/down?status=0";
                break;
            case 2:
                title = "pdf";
                break;
            case 3:
                title = "图片";
                break;
            case 4:
                iconDrawle = R.drawable.icon_book_mp3;
                title = "听书";
                getdataUrl = "http://app.reading.example/app/user/lqaudio/downlist";
                adddataUrl = "http://app.reading.example/app/user/lqaudio/down?status=1";
                delectdataUrl = "http://app.reading.example/app/user/lqaudio/down?status=0";
                break;
            case 5:
                iconDrawle = R.drawable.icon_book_video;
                title = "视频";
                getdataUrl = "http://app.reading.example/app/user/lqvedio/downlist";
                adddataUrl = "http://app.reading.example/app/user/lqvedio/down?status=1";
                delectdataUrl = "http://app.reading.example/app/user/lqvedio/down?status=0";
                break;
            default:
                title = "";
                break;

        }
        BookInfo bookInfo = new BookInfo();
        bookInfo.setAssetsType(assetsType);
        bookInfo.setResType(resType);
        bookInfo.setIconDrawle(iconDrawle);
        bookInfo.setGetdataUrl(getdataUrl);
        bookInfo.setTitle(title);
        bookInfo.setAdddataUrl(adddataUrl);
        bookInfo.setDelectdataUrl(delectdataUrl);
        return bookInfo;
    }

    /**
     * Hiding the fragment leaves edit mode; showing it again reloads both data sources.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            endBookEdit();
        } else {
            UpdateData();

        }
    }

    /**
     * Restores the normal UI but leaves mEditing untouched, so leaving edit mode goes through
     * endBookEdit.
     */
    public void endEdit() {
        BookFragment_V3.ShowClassifyBar(false); //关闭编辑底栏
        refreshBottom(true); //显示底部导航栏
        if (mAdapter != null) {
            mAdapter.setEditable(false); //隐藏列表项复选框、打开
        }
        if (selectedJournallist != null) {
            selectedJournallist.clear();
        }
        if (selectedJournalIndex != null) {
            selectedJournalIndex.clear();
        }
    }

    /**
     * The mEditing guard turns repeated calls, such as a hide after classifyComplete, into no-ops.
     */
    public void endBookEdit() {
        if (mEditing) {
            mEditing = false;
            endEdit();
            listener.showDeleteSize("删除"); //展示删除状态
        }
    }

    protected int assetsType = -1;
    protected int resType = -1;

    /**
     * The dialog cannot be dismissed by tapping outside it. Only confirm deletes; cancel keeps
     * both the selection and edit mode.
     */
    void showHintDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("您确定要删除所选" + bookInfo.getTitle() + "吗？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeData();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Order matters: the presenter deletes each selected item, then audioCloudDel removes the
     * items from the adapter and syncs them, and only then is the view state chosen from the size
     * of journallocallist.
     */
    public void removeData() {
        for (T item :
                selectedJournallist) {
            ((BookPresenter) mPresenter).toDelectSdkData(item);
        }

        audioCloudDel(); //从云端删除
        if (journallocallist.size() > 0) {
            showContent();
        } else {
            showEmpty();
        }

        // When items were selected, audioCloudDel has already cleared selectedJournalIndex, so the
        // check compares 0 with the item count and resets mSelectAll.
        if(selectedJournalIndex.size()<=selectedJournallist.size()){
            mSelectAll=false;
        }

        if (mSelectAll) {
            audioDelAll();
        } else {
            endBookEdit(); //退出编辑状态
            listener.showDeleteSize("删除"); //展示删除状态
        }
    }
    /**
     * Removes every selected item from the adapter, then shows the empty view and resets the
     * label.
     */
    private void audioDelAll() {
        int size = selectedJournalIndex.size();
        if (size > 0) {
            selectedJournalIndex.clear();
            for (int i = 0; i < selectedJournallist.size(); i++) {
                mAdapter.remove(selectedJournallist.get(i));
            }
            mAdapter.notifyDataSetChanged();
        }
        showEmpty();
        listener.showDeleteSize("删除");
    }
    /**
     * For each selected item, the item is removed from the adapter. Unless the
     * is_synchronize_closed preference is true, its JSON from getJsonObjectByT is also sent to the
     * presenter's sync call. The index list is cleared on the first pass.
     */
    public void audioCloudDel() {
        for (int i = 0; i < selectedJournallist.size(); i++) {
            T bookLocal = selectedJournallist.get(i);
            selectedJournalIndex.clear();
            mAdapter.remove(bookLocal); //本页从列表移除
            mAdapter.notifyDataSetChanged();
            if (!SPUtil.getInstance().getBoolean("is_synchronize_closed")) { //判断同步下载是否开启
                JSONObject jsonObject = getJsonObjectByT(bookLocal);
                ((BookPresenter) mPresenter).toSyncJournalBooks("http://app.reading.example/app/user/listenbook/down?status=0", jsonObject);
            }
        }

    }

    /**
     * The subclass builds the sync request body for one item.
     */
    public abstract JSONObject getJsonObjectByT(T item);

    /**
     * True shows the main bottom navigation; false hides it so the edit bar sits at the bottom.
     */
    public void refreshBottom(boolean b) {
        MainActivity.ShowBottomBar(b);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void initData() {


    }

    /**
     * The local load runs only when the first permission in MainActivity.permissions is granted;
     * the network load runs whenever a presenter exists. Both callbacks replace journallocallist,
     * so the one that arrives last decides the shown list.
     */
    public void UpdateData() {
        if (MainActivity.selfPermissionGranted(MainActivity.permissions[0])) {
            getLongQianSdkData();
        }
        if (mPresenter != null) {
            ((BookPresenter) mPresenter).toGetNetData();
        }

    }

    private void getLongQianSdkData() {
        // Skipped while either type is still -1.
        if (assetsType != -1 && resType != -1 && mPresenter != null)
            ((BookPresenter) mPresenter).toGetLocalData(assetsType, resType);
    }

    @Override
    public void showLoading() {

        // showLoading passes state 0 to the progress view; showContent uses 2, and showEmpty uses
        // 1.
        progress.setState(0);
        mGridView.setVisibility(View.GONE);
        audio_no_content.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        progress.setState(2);
        mGridView.setVisibility(View.VISIBLE);
        // The only place the current list is pushed into the adapter.
        mAdapter.setData(journallocallist);
        audio_no_content.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the items and their check states when the fragment returns to the foreground.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        progress.setState(1);
        // Unlike showContent, this also hides the progress view itself.
        progress.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
        audio_no_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {

    }

    @Override
    public void onLoadLocalData(List<T> journallocallist) {
        // No size check here, so an empty local result still shows the content view with an empty
        // grid.
        this.journallocallist = journallocallist;
        showContent();
    }

    @Override
    public void onLoadNetData(List<T> journallocallist) {

        // Without a login token, the network result is ignored, the empty view is shown and no
        // sync runs.
        if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
            showEmpty();
        } else {
            this.journallocallist = journallocallist;
            // Subclass hook that can adjust the list before it is displayed; it receives the same
            // list object that the field now holds.
            toDoData(journallocallist);
            if (this.journallocallist.size() > 0) {
                showContent();
            } else {
                showEmpty();
            }
            ((BookPresenter) mPresenter).syncJournalBooks(); //获取完网络数据后上传本地数据

        }

    }

    protected void toDoData(List<T> journallocallist) {

    }

    public void getJournalFromLocalToRemote() {
        if (mPresenter != null) {
            ((BookPresenter) mPresenter).syncJournalBooks();
        } else {
            LogSuperUtil.i("booktest", "?");
        }
    }

    public abstract BaseBookAdapter<T> getAdapter();

    public abstract GridView getGridView();

    public abstract void OnClickItemIntoActivity(T item);

    /**
     * Value holder built by getTitleByType and given to the presenter's initBookInfo. For types
     * without an icon or endpoints, it keeps icon -1 and empty URLs.
     */
    public static class BookInfo {
        private int iconDrawle;
        private String title;
        private int assetsType;
        private int resType;
        private String getdataUrl;
        private String adddataUrl;
        private String delectdataUrl;

        public int getIconDrawle() {
            return iconDrawle;
        }

        public void setIconDrawle(int iconDrawle) {
            this.iconDrawle = iconDrawle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getAssetsType() {
            return assetsType;
        }

        public void setAssetsType(int assetsType) {
            this.assetsType = assetsType;
        }

        public int getResType() {
            return resType;
        }

        public void setResType(int resType) {
            this.resType = resType;
        }

        public String getGetdataUrl() {
            return getdataUrl;
        }

        public void setGetdataUrl(String getdataUrl) {
            this.getdataUrl = getdataUrl;
        }

        public String getAdddataUrl() {

            return adddataUrl;
        }

        public void setAdddataUrl(String adddataUrl) {
            this.adddataUrl = adddataUrl;
        }

        public String getDelectdataUrl() {
            return delectdataUrl;
        }

        public void setDelectdataUrl(String delectdataUrl) {
            this.delectdataUrl = delectdataUrl;
        }
    }
}
