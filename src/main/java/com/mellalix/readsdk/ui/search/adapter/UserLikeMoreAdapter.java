/*
 * Fills a RecyclerView with column resources, inflating one adapter_user_like_more row per entry.
 * The cover size is read from ScreenUtil once, at construction. On each bind it is passed to
 * ColumnResHelper along with the entry and ConstantTools.COLUMN_FORMAT_ONE, and ColumnResHelper
 * fills the holder's views.
 */
package com.mellalix.readsdk.ui.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.config.ConstantTools;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ui.common.helper.ColumnResHelper;
import com.mellalix.readsdk.ui.search.adapter.holder.UserLikeMoreHolder;
import com.mellalix.readsdk.utils.ScreenUtil;

import java.util.List;

/*
 * 用户最喜欢adapter
 */
public class UserLikeMoreAdapter extends BaseRecyclerAdapter<UserLikeMoreHolder> {

    private Activity activity;
    /**
     * The adapter keeps the caller's list reference, so the caller can add or remove entries and
     * then notify the adapter to refresh the rows.
     */
    private List<ColumnResEty> resList;
    private int coverWidth;
    private int coverHeight;

    public UserLikeMoreAdapter(Activity activity, List<ColumnResEty> resList) {
        this.activity = activity;
        this.resList = resList;
        this.coverWidth = ScreenUtil.getCommonListWidth();
        this.coverHeight = ScreenUtil.getCommonListHeight();
    }

    @Override
    public int getItemCount() {
        return resList.size();
    }

    @Override
    public UserLikeMoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserLikeMoreHolder(LayoutInflater.from(activity).inflate(
                R.layout.adapter_user_like_more, parent, false));
    }

    @Override
    protected void onBindHolder(UserLikeMoreHolder holder, int position) {
        // Position indexes resList directly, so getItemCount and binding always agree on the same
        // list.
        ColumnResHelper.setColumnRes(holder, resList.get(position), ConstantTools.COLUMN_FORMAT_ONE, coverWidth, coverHeight);
    }
}
