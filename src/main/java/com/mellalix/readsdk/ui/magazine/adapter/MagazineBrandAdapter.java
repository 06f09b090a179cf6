/*
 * Shows a list of column resources as brand cards, each reading the brand entity nested in its
 * column resource to fill a cover image, a brand name and a company line. The cover size is worked
 * out once in the constructor and reused on every bind, so the card's layout size and the size
 * asked of the image loader always match.
 */
package com.mellalix.readsdk.ui.magazine.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.MagBrandEty;
import com.mellalix.readsdk.ui.magazine.adapter.holder.MagazineBrandHolder;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;

import java.util.List;

public class MagazineBrandAdapter extends BaseRecyclerAdapter<MagazineBrandHolder> {

    private Activity activity;
    private List<ColumnResEty> brandList;

    private int coverWidth, coverHeight;

    public MagazineBrandAdapter(Activity activity, List<ColumnResEty> brandList) {
        this.activity = activity;
        this.brandList = brandList;
        coverWidth = ScreenUtil.dip2px(68.0F);
        // Integer math with the multiplication done first keeps precision: a width of 204 px gives
        // 204 * 180 / 135 = 272 px, a 135:180 portrait cover.
        coverHeight = coverWidth * 180 / 135;
    }

    @Override
    public int getItemCount() {
        return brandList.size();
    }

    @Override
    public MagazineBrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MagazineBrandHolder(LayoutInflater.from(activity)
                .inflate(R.layout.adapter_magazine_brand, parent, false));
    }

    @Override
    protected void onBindHolder(MagazineBrandHolder holder, int position) {
        // Each column resource is expected to carry a brand entity, because its getters are called
        // here with no null check.
        MagBrandEty magBrandEty = brandList.get(position).getMagBrandEty();

        // The card is resized on every bind, so a recycled holder always gets the current cover
        // size before the image is loaded into it.
        holder.cvCover.setLayoutParams(new LinearLayout.LayoutParams(coverWidth, coverHeight));
        ImageLoaderUtil.loadSizeImage(holder.ivCover, magBrandEty.getCoverUrl(),
                coverWidth, coverHeight);

        holder.tvName.setText(magBrandEty.getBrandName());
        // An empty company clears the author text, so a recycled holder does not keep a
        // previous row's company.
        if (!TextUtils.isEmpty(magBrandEty.getCompany())) {
            holder.tvAuthor.setText(magBrandEty.getCompany());
        } else {
            holder.tvAuthor.setText("");
        }
    }
}
