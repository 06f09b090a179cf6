/*
 * Lists question configurations for one parent row, marking each as selected and enabling it only
 * when its media path has a video. Taps, long presses and a drag handle are forwarded to
 * listeners. The click and long-click callbacks also receive parentPosition, so a host can tell
 * which parent list the event came from. onItemDissmiss removes a row from the backing list and
 * animates it away.
 */
package cn.pelrito.memory.main.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ItemMmDetailProblemBinding;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.video.VideoUtil;

import com.calvemex.library.utils.LogUtils;

import java.util.List;

public class DetailProblemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInfalter;
    /**
     * Backing list, shared with the caller through getDataList and changed in place by
     * onItemDissmiss.
     */
    private List<CommonConfig> mConfigs; // 问题配置

    /*parentView*/
    private ViewGroup parentView;
    /*当前view在父级中对应的position*/
    private int parentPosition = 0;

    private OnItemClickedListener mListener;

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public List<CommonConfig> getDataList() {
        return mConfigs;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.mListener = listener;
    }

    private OnItemDragListener mDragListener;

    public void setOnItemDragListener(OnItemDragListener dragListener) {
        this.mDragListener = dragListener;
    }


    public DetailProblemAdapter(Context context, List<CommonConfig> talkConfig) {
        this.mConfigs = talkConfig;
        this.mContext = context;
        this.mInfalter = LayoutInflater.from(context);
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMmDetailProblemBinding binding = DataBindingUtil.inflate(mInfalter, R.layout.item_mm_detail_problem, parent, false);
        return new ItemViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolderItem((ItemViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (mConfigs == null || mConfigs.size() == 0) {
            return 0;
        }
        return mConfigs.size();
    }

    private void bindViewHolderItem(final ItemViewHolder holder, final int position) {
        final CommonConfig config = mConfigs.get(position);

        // Computed once per bind, and both the enabled state and the click check use this value. A
        // video that appears later takes effect only after the row is rebound.
        final boolean hasVideo = VideoUtil.hasVideo(config.mediaPath);

        holder.questionTv.setText(config.name);
        holder.questionTv.setSelected(config.isSelected);
        holder.questionTv.setEnabled(hasVideo);

        /*单击事件*/
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "单击事件");
                int currentPosition = holder.getAdapterPosition();
                if (mListener != null && hasVideo && currentPosition != RecyclerView.NO_POSITION) {
                    // The index is read at click time so it stays current after earlier rows
                    // are removed via onItemDissmiss without rebinding.
                    mListener.onItemClicked(parentPosition, currentPosition, config);
                }
            }
        });

        /*排序item触发拖动事件*/
        holder.sortImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mDragListener != null) {
                    // Hands the holder to the drag listener. Returning false reports the long
                    // press as not consumed.
                    mDragListener.onDrag(holder);
                }
                return false;
            }
        });

        /*长按事件*/
        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.i(TAG, "长按事件");
                int currentPosition = holder.getAdapterPosition();
                // Unlike a tap, a long press is forwarded even when the item has no video.
                if (mListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    mListener.onItemLongClicked(parentPosition, currentPosition, config);
                }
                // Returning true consumes the long press, so the view treats it as handled.
                return true;
            }
        });
    }

    public void onItemDissmiss(int position) {
        // Removes from the same list object the caller holds. The position must be a current
        // adapter index, or List.remove throws IndexOutOfBoundsException.
        mConfigs.remove(position);
        notifyItemRemoved(position);
    }

    public interface OnItemClickedListener {
        void onItemClicked(int parentPosition, int position, CommonConfig config);

        void onItemLongClicked(int parentPosition, int position, CommonConfig config);
    }

    public interface OnItemDragListener {
        void onDrag(ItemViewHolder holder);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView questionTv;
        public ImageView sortImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            questionTv = (TextView) mView.findViewById(R.id.question_tv);
            sortImg = (ImageView) mView.findViewById(R.id.sort_img);
        }
    }

    private static final String TAG = "DetailProblemAdapter";

}
