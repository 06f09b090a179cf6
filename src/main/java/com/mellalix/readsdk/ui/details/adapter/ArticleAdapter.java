/*
 * Binds magazine article titles into rows, colouring the row whose id matches selectArticleId. It
 * shows a lock icon to logged-out users when the screen says login is required.
 */
package com.mellalix.readsdk.ui.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.ety.MagArticleEty;
import com.mellalix.readsdk.ui.details.adapter.holder.ArticleHolder;
import com.mellalix.readsdk.utils.SPUtil;

import java.util.List;

public class ArticleAdapter extends BaseRecyclerAdapter<ArticleHolder> {

    private Context context;
    private List<MagArticleEty> articleList;
    /**
     * Defaults to 0, so no row is highlighted until it is set, unless an article's id is 0.
     */
    private long selectArticleId;
    private int mustLogin;

    public ArticleAdapter(Context context, List<MagArticleEty> articleList,int mustLogin) {
        this.context = context;
        this.articleList = articleList;
        this.mustLogin = mustLogin;
    }

    public void setSelectArticleId(long selectArticleId) {
        this.selectArticleId = selectArticleId;
    }

    @Override
    public int getItemCount() {
        return articleList.size();
    }

    @Override
    public ArticleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ArticleHolder(LayoutInflater.from(context).inflate(R.layout.adapter_article, viewGroup, false));
    }

    @Override
    protected void onBindHolder(ArticleHolder holder, int i) {
        MagArticleEty magArticleEty = articleList.get(i);
        if(magArticleEty.getArticleId()==selectArticleId){
            holder.tvName.setTextColor(ContextCompat.getColor(context,R.color.rs_aos_color_008094));
        }else{
            holder.tvName.setTextColor(ContextCompat.getColor(context,R.color.rs_aos_color_222222));
        }
        holder.tvName.setText(magArticleEty.getTitle());
        // The lock icon is only touched when no user id is stored; for a logged-in user its
        // visibility is not changed here.
        if(SPUtil.getUserId()<=0){
            holder.ivLock.setVisibility(1==mustLogin?View.VISIBLE:View.GONE);
        }
    }
}
