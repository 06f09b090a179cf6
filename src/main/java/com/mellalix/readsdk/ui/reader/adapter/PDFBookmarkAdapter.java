/*
 * Lists bookmarks in a RecyclerView, showing each one's chapter name, page number with a "页"
 * suffix, and last read time.
 */
package com.mellalix.readsdk.ui.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.dao.bean.BookmarkBean;
import com.mellalix.readsdk.ui.reader.adapter.holder.BookmarkHolder;

import java.util.List;

public class PDFBookmarkAdapter extends BaseRecyclerAdapter<BookmarkHolder> {
    private Context context;
    private List<BookmarkBean> bookmarkList;

    /**
     * The list is held by reference, so changes the caller makes appear after the adapter is
     * notified.
     */
    public PDFBookmarkAdapter(Context context, List<BookmarkBean> bookmarkList) {
        this.context = context;
        this.bookmarkList = bookmarkList;
    }


    @Override
    public int getItemCount() {
        return bookmarkList.size();
    }

    @Override
    public BookmarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookmarkHolder(LayoutInflater.from(context).inflate(R.layout.adapter_pdf_drawer_bookmark, parent, false));
    }

    @Override
    protected void onBindHolder(BookmarkHolder holder, int position) {
        final BookmarkBean bookmark = bookmarkList.get(position);
        holder.tvTilte.setText(bookmark.getChapterName());
        // A pageNum of 12 is shown as "12页".
        holder.tvPage.setText(bookmark.getPageNum() + "页");
        holder.tvDate.setText(bookmark.getLastReadTime());
    }
}
