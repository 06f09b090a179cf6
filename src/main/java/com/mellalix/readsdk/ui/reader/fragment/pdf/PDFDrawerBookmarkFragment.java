/*
 * Shows the open PDF's bookmarks in a drawer list and lets the reader jump to one or delete it.
 * The list is not loaded here. It is the same List object that PDFReadActivity.instance returns,
 * so changes the activity makes to it appear once the adapter is told to redraw. A tap asks the
 * activity to jump to the bookmark's page. A long press opens a confirm dialog whose OK button
 * asks the activity to delete the bookmark. The activity then calls deleteBookmarkSuccess, through
 * PDFDrawerFragment, to refresh the rows and the empty state.
 */
package com.mellalix.readsdk.ui.reader.fragment.pdf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseFragment;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.dao.bean.BookmarkBean;
import com.mellalix.readsdk.ui.reader.activity.PDFReadActivity;
import com.mellalix.readsdk.ui.reader.adapter.PDFBookmarkAdapter;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.widget.DialogView;
import com.mellalix.readsdk.widget.PullToRefreshRecyclerView;
import com.mellalix.readsdk.widget.load.EmptyView;

import java.util.List;

public class PDFDrawerBookmarkFragment extends BaseFragment {
    private PullToRefreshRecyclerView recyclerView;
    private PDFBookmarkAdapter bookmarkAdapter;
    private List<BookmarkBean> markList;
    private EmptyView emptyView;
    private long resId;
    /**
     * Stores resId in the arguments bundle so it survives re-creation of the fragment; updateViews
     * reads it back from there.
     */
    public static PDFDrawerBookmarkFragment newInstance(long resId) {
        PDFDrawerBookmarkFragment fragment = new PDFDrawerBookmarkFragment();
        Bundle bundle =new Bundle();
        bundle.putLong("resId", resId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdf_drawer_bookmark, container, false);
    }

    @Override
    protected void initViews(View view){
        recyclerView=((PullToRefreshRecyclerView) view.findViewById(R.id.rv_bookmark));
        emptyView=((EmptyView) view.findViewById(R.id.empty_view));
    }

    @Override
    protected void updateViews() {
        resId=getArguments().getLong("resId");
        //添加分割线
        recyclerView.addItemDecoration(new DividerListItemDecoration(context, 1));
        //视图
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        //数据
        markList=PDFReadActivity.instance.getBookmarkList();
        //适配器
        bookmarkAdapter=new PDFBookmarkAdapter(getActivity(),markList);
        recyclerView.setAdapter(bookmarkAdapter);
        // The click position indexes markList directly, and this matches the adapter rows because
        // both use the same list. The page number is cast from long to int for jumpToPage.
        bookmarkAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                PDFReadActivity.instance.jumpToPage((int)markList.get(position).getPageNum());
            }

            @Override
            public void onItemLongClick(View v, int position) {
                showDelBookmark(position);
            }
        });
        // Runs after the adapter is attached, so it either sets the empty tip or redraws the rows
        // with the activity's current bookmarks.
        refreshBookMark();

    }
    /**
     * 刷新书签
     */
    public void refreshBookMark(){
        // DataUtil.isEmpty decides the branch for an empty or missing list. Otherwise the empty
        // view is hidden and the rows are redrawn. PDFDrawerFragment.setChapterId also calls this
        // whenever the reading position changes.
        if (DataUtil.isEmpty(markList)){
            emptyView.setEmptyText(getString(R.string.rs_aos_no_bookmark_tip));
        }else {
            emptyView.setVisibility(View.GONE);
            bookmarkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * position is captured when the dialog opens and read again when OK is pressed. Both buttons
     * restore full-screen mode in the reader after the dialog closes.
     */
    private void showDelBookmark(final int position) {
        new DialogView(getActivity(), "删除书签？", "确定", "取消",new DialogView.IDialogListener() {
            @Override
            public void onClickOk() {
                BookmarkBean bookmark=markList.get(position);
                deleteBookmark(bookmark);
                PDFReadActivity.instance.setFullScreen();
            }
            @Override
            public void onClickCancel() {
                PDFReadActivity.instance.setFullScreen();
            }
        }).show();
    }

    private void deleteBookmark(BookmarkBean bookmark) {
        PDFReadActivity.instance.deleteBookmark(bookmark);
    }
    /**
     * Called after the activity has removed a bookmark from the shared list. The adapter redraws,
     * and if that removal emptied the list, the empty view is shown again with its tip text.
     */
    public void deleteBookmarkSuccess(){
        bookmarkAdapter.notifyDataSetChanged();
        if (DataUtil.isEmpty(markList)){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyText(getString(R.string.rs_aos_no_bookmark_tip));
        }
    }
}
