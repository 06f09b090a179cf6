/*
 * Binds magazine articles into chapter-style rows with fixed padding, colouring the article whose
 * id equals currChapterId. It shows the cache indicator when a file for that article exists under
 * the online-books directory for resId.
 */
package com.mellalix.readsdk.ui.details.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.ety.MagArticleEty;
import com.mellalix.readsdk.ui.details.adapter.holder.ChapterHolder;
import com.mellalix.readsdk.utils.FileUtil;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.obdenix.epub.lectek.android.sfreader.util.Constants;

import java.util.List;

public class MagArticleAdapter extends BaseRecyclerAdapter<ChapterHolder> {

    /**
     * Starts at -1, so nothing is highlighted until setCurrChapterId is called, unless an
     * article's id is -1.
     */
    private long currChapterId = -1;
    private Context context;
    private List<MagArticleEty> magArticleEtyList;
    private int paddingH;
    private int paddingV;
    private long resId;

    public MagArticleAdapter(Context context, List<MagArticleEty> magArticleEtyList) {
        this.context = context;
        this.magArticleEtyList = magArticleEtyList;
		paddingH = ScreenUtil.dip2px(21);
		paddingV = ScreenUtil.dip2px(15);
    }

    public void setCurrChapterId(long currChapterId) {
        this.currChapterId = currChapterId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    @Override
    public int getItemCount() {
        return magArticleEtyList.size();
    }

    @Override
    public ChapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ChapterHolder(LayoutInflater.from(context).inflate(R.layout.adapter_chapter, viewGroup, false));
    }

    @Override
    protected void onBindHolder(ChapterHolder holder, int i) {
        MagArticleEty magArticleEty = magArticleEtyList.get(i);
        holder.tvName.setPadding(paddingH,paddingV,paddingH,paddingV);

        // A null or empty title is bound as an empty string.
        if(TextUtils.isEmpty(magArticleEty.getTitle())){
            holder.tvName.setText("");
        }else {
            holder.tvName.setText(magArticleEty.getTitle());
        }
        if(currChapterId==magArticleEty.getArticleId()){
            holder.tvName.setTextColor(ContextCompat.getColor(context,R.color.rs_aos_color_008094));
        }else{
            holder.tvName.setTextColor(ContextCompat.getColor(context,R.color.rs_aos_color_222222));
        }

        // With no resId a cache path cannot be built, so the indicator is hidden.
        if(resId<=0){
            holder.ivCacheStatus.setVisibility(View.GONE);
            return;
        }

        // Uses the same per-chapter path as online books in ChapterAdapter, with the article id in
        // the chapter position; for example, resId 7 and article 42 give BOOKS_ONLINE followed by
        // "7/42".
        String filePath = Constants.BOOKS_ONLINE + resId + "/" + magArticleEty.getArticleId();
        if(FileUtil.exists(filePath)){
            holder.ivCacheStatus.setVisibility(View.VISIBLE);
        }else{
            holder.ivCacheStatus.setVisibility(View.GONE);
        }
    }
}
