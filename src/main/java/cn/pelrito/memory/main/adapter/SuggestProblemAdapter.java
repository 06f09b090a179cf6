/*
 * Lists CommonConfig entries as RecyclerView rows, each showing a name and a check image.
 * setSelectedItems supplies a selected list that is matched to rows by id. A selected entry with a
 * non-empty mediaPath is shown disabled with its check hidden, while other selected entries show
 * the selected check. A row tap passes the entry to the ItemClickedListener if one is set, and the
 * adapter itself changes no selection state.
 */
package cn.pelrito.memory.main.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ItemMmSuggestProblemBinding;
import cn.pelrito.memory.main.entity.CommonConfig;

import java.util.List;

public class SuggestProblemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CommonConfig> mConfigs;

    private Context mContext;

    private LayoutInflater mInfalter;

    private ItemClickedListener mListener;

    /**
     * Null until setSelectedItems is called; while it is null, rows show only the unselected check
     * image.
     */
    private List<CommonConfig> mSelectedConfigs;

    public void setItemClickedListener(ItemClickedListener listener) {
        mListener = listener;
    }

    public SuggestProblemAdapter(Context context, List<CommonConfig> configs) {
        mConfigs = configs;
        mContext = context;
        mInfalter = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMmSuggestProblemBinding binding = DataBindingUtil.inflate(mInfalter,
                R.layout.item_mm_suggest_problem, parent, false);
        // The holder wraps only the root view and finds its child views by id rather than through
        // the binding.
        return new ItemViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolderItem((ItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (mConfigs != null && mConfigs.size() != 0) {
            return mConfigs.size();
        }
        return 0;
    }

    private void bindViewHolderItem(ItemViewHolder holder, int position) {
        CommonConfig config = mConfigs.get(position);
        holder.questionTv.setText(config.name);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClicked(config);
                }
            }
        });

        if (mSelectedConfigs != null) {
            CommonConfig selectedQuery = getSelectQuestion(config.id);
            if (selectedQuery != null) {
                // For example, a selected entry with an empty mediaPath stays enabled with a
                // visible check, while one that has a path is disabled and its check is hidden,
                // although the selected image is still set.
                boolean enable = TextUtils.isEmpty(selectedQuery.mediaPath);
                holder.questionTv.setEnabled(enable);
                holder.mView.setEnabled(enable);
                holder.selectImg.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
                holder.selectImg.setImageResource(R.drawable.ic_mm_chk_selected);
            } else {
                // Recycled holders may still be disabled from an earlier bind, so the enabled
                // state and check visibility are reset here.
                holder.questionTv.setEnabled(true);
                holder.mView.setEnabled(true);
                holder.selectImg.setVisibility(View.VISIBLE);
                holder.selectImg.setImageResource(R.drawable.ic_mm_chk_unselected);
            }
        } else {
            // With no selection list, only the check image is set.
            holder.selectImg.setImageResource(R.drawable.ic_mm_chk_unselected);
        }
    }

    /**
     * Linear scan by id that returns the first match, or null when the entry is not selected.
     */
    private CommonConfig getSelectQuestion(int id) {
        for (CommonConfig config : mSelectedConfigs) {
            if (config.id == id) return config;
        }
        return null;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public View mView;
        public TextView questionTv;
        public ImageView selectImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            questionTv = (TextView) itemView.findViewById(R.id.question_tv);
            selectImg = (ImageView) itemView.findViewById(R.id.select_img);
        }
    }

    public interface ItemClickedListener {
        void onItemClicked(CommonConfig config);
    }

    public void setSelectedItems(List<CommonConfig> selectedItems) {
        mSelectedConfigs = selectedItems;
        // Uses a full refresh because any row's state may change with the new list.
        notifyDataSetChanged();
    }
}
