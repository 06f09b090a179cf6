/*
 * Shows a list of magazine brand entities as full-width rows with a sized cover, a fixed
 * magazine-type icon, the category name, a combined title, and a publisher line and an intro line.
 * The cover size comes from the shared list width and is computed once in the constructor. Each
 * bind resizes the cover frame and loads the image at that same size.
 */
package com.mellalix.readsdk.ui.magazine.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.ety.MagBrandEty;
import com.mellalix.readsdk.ui.magazine.adapter.holder.MagazineListHolder;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.List;

public class MagazineBrandListAdapter extends BaseRecyclerAdapter<MagazineListHolder> {

    private Activity activity;
    private List<MagBrandEty> magazineList;

    private int coverWidth, coverHeight;

    public MagazineBrandListAdapter(Activity activity, List<MagBrandEty> magazineList) {
        this.activity = activity;
        this.magazineList = magazineList;

        coverWidth = ScreenUtil.getCommonListWidth();
        // The cast drops the fraction: a width of 200 gives 270, and a width of 201 gives 271.35,
        // which becomes 271.
        coverHeight = (int) (coverWidth * 1.35);
    }

    @Override
    public int getItemCount() {
        return magazineList.size();
    }

    @Override
    public MagazineListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MagazineListHolder(LayoutInflater.from(activity)
                .inflate(R.layout.adapter_magazine_brand_list, parent, false));
    }

    @Override
    protected void onBindHolder(MagazineListHolder holder, int position) {
        MagBrandEty ety = magazineList.get(position);

        holder.flCover.setLayoutParams(new FrameLayout.LayoutParams(coverWidth, coverHeight));
        ImageLoaderUtil.loadSizeImage(holder.ivCover, ety.getCoverUrl(),
                coverWidth, coverHeight);

        // Every row gets the same magazine icon, whatever the entity holds; only the type text
        // next to it changes.
        holder.ivIcon.setImageResource(R.mipmap.icon_type_magazine);
        holder.tvType.setText(ety.getCategoryName());

        // The title is built as brand(magazine), so brand "A" and magazine "B" show "A(B)"; a null
        // part would print as "null" through string concatenation.
        holder.tvName.setText(ety.getBrandName() + "(" + ety.getMagName() + ")");

        // Publisher and intro are only shown when non-empty; otherwise they are cleared so
        // recycled rows keep no text from an earlier binding.
        if (!TextUtils.isEmpty(ety.getCompany())) {
            // A fixed label is put in front of the company name and only shown when there is a
            // name, so an empty company never leaves a bare label.
            holder.tvAuthor.setText("出版社：" + ety.getCompany());
        } else {
            holder.tvAuthor.setText("");
        }

        if (!TextUtils.isEmpty(ety.getDescription())) {
            holder.tvIntro.setText("简介：" + ety.getDescription());
        } else {
            holder.tvIntro.setText("");
        }
    }
}
