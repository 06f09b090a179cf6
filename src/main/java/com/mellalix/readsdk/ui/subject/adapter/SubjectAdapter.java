/*
 * Binds a list of SubjectEty items to RecyclerView rows. Each row shows the subject name and, when
 * the item has a banner image string, a cover sized to the screen width. The cover size is
 * computed once in the constructor and reused for every bind, and SubjectHolder supplies the views
 * being filled.
 */
package com.mellalix.readsdk.ui.subject.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.ety.SubjectEty;
import com.mellalix.readsdk.ui.subject.adapter.holder.SubjectHolder;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.List;

public class SubjectAdapter extends BaseRecyclerAdapter<SubjectHolder> {

    private Activity activity;
    private List<SubjectEty> subjectList;
    private int coverWidth;
    private int coverHeight;

    public SubjectAdapter(Activity activity, List<SubjectEty> subjectList){
        this.activity = activity;
        this.subjectList = subjectList;
        // The cover spans the screen width minus 16dp and is a third as tall. For example, on a
        // 1080px screen where 16dp is 48px, it is 1032 by 344 after integer division.
        this.coverWidth = ScreenUtil.screenWidth - ScreenUtil.dip2px(16.0F);
        this.coverHeight = coverWidth / 3;
    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }

    @Override
    public SubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubjectHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_subject, parent, false));
    }

    @Override
    protected void onBindHolder(SubjectHolder holder, int position) {
        SubjectEty subject = subjectList.get(position);
        holder.tvName.setText(subject.getName());
        // Rows without a banner hide the cover frame. Because holders are recycled, the else
        // branch must set it VISIBLE again, or a reused row would stay hidden.
        if(TextUtils.isEmpty(subject.getBannerImgs())){
            holder.flCover.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(coverWidth, coverHeight);
            holder.flCover.setLayoutParams(coverParams);
            ImageLoaderUtil.loadBannerSizeImage(holder.ivCover, subject.getBannerImgs(), coverWidth, coverHeight);
            holder.flCover.setVisibility(View.VISIBLE);
        }
    }

}
