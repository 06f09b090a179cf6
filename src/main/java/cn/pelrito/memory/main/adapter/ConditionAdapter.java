/*
 * Shows one fixed list of filter labels, with the isType flag given at construction choosing
 * between the type choices and the sort choices. The row at the chosen index is drawn in a
 * highlight colour. Each row reports its flag and index to an ItemSelectedListener when tapped.
 * The adapter never changes the highlighted index itself, so the selection shown stays the one
 * passed to the constructor.
 */
package cn.pelrito.memory.main.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ItemMmConditionTypeBinding;
import cn.pelrito.memory.databinding.ItemMmSortTypeBinding;

/**
 * 说明：排序适配器
 */
public class ConditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Labels for the two modes, four entries each. A row's position is its index into the chosen
     * array, and that index is what the listener receives.
     */
    public static final String[] TYPE = new String[]{"全部类型", "视频", "音频", "照片"};
    public static final String[] SORT = new String[]{"按时间排序", "按名称排序", "按采访地点排序", "按时长排序"};

    public static final int TYPE_CONDITION = 0x10;
    public static final int TYPE_SORT = 0x11;
    private ItemSelectedListener mListener;
    private Context mContext;
    private boolean isType; // true 表示分类，false 排序
    private String mConditions[]; // 排序或者分类的情况
    /**
     * Fixed at construction; an index outside 0..3 leaves every row unhighlighted.
     */
    private int mSelectedPos = 0; // 选中的position
    private LayoutInflater mInfalter;


    public ConditionAdapter(Context context, int selectedPos, boolean isType) {
        this.mConditions = isType ? TYPE : SORT;
        this.mSelectedPos = selectedPos;
        this.isType = isType;
        this.mContext = context;
        this.mInfalter = LayoutInflater.from(context);
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row of one adapter gets the same type, so the whole list uses a single layout.
        // Both layouts must contain a condition_tv view for ItemViewHolder to find.
        switch (viewType) {
            case TYPE_CONDITION:
                ItemMmConditionTypeBinding binding = DataBindingUtil.inflate(mInfalter, R.layout.item_mm_condition_type, parent, false);
                return new ItemViewHolder(binding.getRoot());
            case TYPE_SORT:
                ItemMmSortTypeBinding binding1 = DataBindingUtil.inflate(mInfalter, R.layout.item_mm_sort_type, parent, false);
                return new ItemViewHolder(binding1.getRoot());
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_CONDITION:
                bindViewHolderItem((ItemViewHolder) holder, position);
                break;
            case TYPE_SORT:
                bindViewHolderItem((ItemViewHolder) holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (mConditions == null || mConditions.length == 0) {
            return 0;
        }
        return mConditions.length;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the mode, never on the position.
        return isType ? TYPE_CONDITION : TYPE_SORT;
    }

    private void bindViewHolderItem(final ItemViewHolder holder, final int position) {
        String condition = mConditions[position];
        holder.conditionTv.setText(condition);
        if (mSelectedPos == position) {
            // The selected row uses a text colour separate from the rest. A colour is set on every
            // bind, so a recycled view does not keep the previous row's colour.
            holder.conditionTv.setTextColor(Color.parseColor("#00b8cf"));
        } else {
            holder.conditionTv.setTextColor(Color.parseColor("#707685"));
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing. The position captured at bind time matches
                // the row, because the label array is never changed after construction.
                if (mListener != null) {
                    mListener.onItemSelected(isType, position);
                }
            }
        });
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView conditionTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            conditionTv = (TextView) mView.findViewById(R.id.condition_tv);
        }
    }

    public interface ItemSelectedListener {
        void onItemSelected(boolean isType, int position);
    }
}
