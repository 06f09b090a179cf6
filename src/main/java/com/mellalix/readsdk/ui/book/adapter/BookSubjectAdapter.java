/*
 * Shows a list of subjects, each as a name and a banner image whose size comes from the screen
 * width. The cover size is computed once in the constructor and applied to every bound row. The
 * list passed in is read both for the item count and for each row.
 */
package com.mellalix.readsdk.ui.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.ety.SubjectEty;
import com.mellalix.readsdk.ui.book.adapter.holder.BookSubjectHolder;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.List;

public class BookSubjectAdapter extends BaseRecyclerAdapter<BookSubjectHolder> {

    private Context context;
    private List<SubjectEty> subjectList;
    private int coverWidth;
    private int coverHeight;

    public BookSubjectAdapter(Context context, List<SubjectEty> subjectList) {
        this.context = context;
        this.subjectList = subjectList;
        // Half the screen width minus 24dp. For example, a 1080 px screen where 24dp maps to 72 px
        // gives 540 - 72 = 468.
        coverWidth = ScreenUtil.screenWidth / 2 - ScreenUtil.dip2px(24f);
        // Integer division runs first, so 468 / 5 = 93 and the height is 186, a ratio of about
        // 2:5.
        coverHeight = coverWidth / 5 * 2;
    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }

    @Override
    public BookSubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookSubjectHolder(LayoutInflater.from(context).inflate(R.layout.adapter_book_subject, parent, false));
    }

    @Override
    protected void onBindHolder(BookSubjectHolder holder, int position) {
        final SubjectEty ety = subjectList.get(position);
        holder.tvName.setText(ety.getName());
        holder.ivCover.setLayoutParams(new LinearLayout.LayoutParams(coverWidth, coverHeight));
        ImageLoaderUtil.loadImage(holder.ivCover, ety.getBannerImgs());
    }
}
