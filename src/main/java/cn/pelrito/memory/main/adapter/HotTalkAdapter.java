/*
 * Builds a sectioned list from titled groups of talks: each group shows a title row and then one
 * row per talk, all in one RecyclerView. getItemCount lays out the rows and records the group
 * index (negated for titles) and the talk index for each position. getItemViewType and
 * onBindViewHolder read those records to pick the layout and the data. Tapping a talk row opens
 * its detail screen.
 */
package cn.pelrito.memory.main.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.pelrito.memory.BR;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.entity.TitleTalk;
import cn.pelrito.memory.main.mvp.OnTalkItemClickListener;

import java.util.List;

public class HotTalkAdapter extends RecyclerView.Adapter<BaseBindingVH<ViewDataBinding>> {
    private Context mContext;
    private LayoutInflater mInfalter;

    List<TitleTalk> titleTalks = null;

    /**
     * Maps each position to a group index. Titles store the negated index and talk rows the plain
     * one, so group 0's title appears as 0 at position 0.
     */
    private SparseIntArray itemTitleArray;

    /*记录item的position对应的数据在talks中索引position*/
    private SparseIntArray itemWordPosition;

    public static final int TYPE_CATEGORY_TITLE = 0x10;
    public static final int TYPE_TALK_ITEM = 0x11;

    public HotTalkAdapter(Context context, List<TitleTalk> datas) {
        this.titleTalks = datas;
        mContext = context;
        this.mInfalter = LayoutInflater.from(context);
        itemTitleArray = new SparseIntArray();
        itemWordPosition = new SparseIntArray();
    }

    @Override
    public BaseBindingVH<ViewDataBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = null;
        switch (viewType) {
            case TYPE_CATEGORY_TITLE:
                binding = DataBindingUtil.inflate(mInfalter, R.layout.item_mm_hot_title, parent, false);
                return new BaseBindingVH<>(binding);
            case TYPE_TALK_ITEM:
                binding = DataBindingUtil.inflate(mInfalter, R.layout.item_mm_hot_talk, parent, false);
                return new BaseBindingVH<>(binding);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseBindingVH<ViewDataBinding> holder, int position) {
        int itemType = this.getItemViewType(position);
        switch (itemType) {
            case TYPE_CATEGORY_TITLE:
                // abs undoes the negation used for titles; position 0 holds 0 either way.
                final int titlePosition = Math.abs(itemTitleArray.get(position));
                TitleTalk titleTalk = titleTalks.get(titlePosition);
                holder.getBinding().setVariable(BR.titleTalk, titleTalk);
                break;
            case TYPE_TALK_ITEM:
                int titlePos = itemTitleArray.get(position);
                final TitleTalk titleTalk1 = titleTalks.get(titlePos);

                // Only valid once getItemCount has filled itemWordPosition for the current data.
                int itemPosition = itemWordPosition.get(position);

                final Talk talk = titleTalk1.talks.get(itemPosition);

                holder.getBinding().setVariable(BR.talk, talk);
                // The same listener instance is bound to every talk row, and it opens the detail
                // screen by the talk's id.
                holder.getBinding().setVariable(BR.itemClick, onTalkItemClickListener);
                break;
        }
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        if (titleTalks == null || titleTalks.isEmpty())
            return 0;
        /*第0个为标题item*/
        itemTitleArray.put(0, 0);
        // Example: groups of 1, 0 and 2 talks give row 0 as the title of group 0 and row 1 as its
        // talk. Row 2 is title (-1) with no talks after it, row 3 is title (-2), rows 4-5 are
        // talks 0-1 of group 2, and the count is 6.
        int position = 0;

        /*首先装载标题数据*/
        for (int i = 0; i < titleTalks.size(); i++) {
            /*title标记为负数*/
            itemTitleArray.put(position, -i);
            TitleTalk titleTalk = titleTalks.get(i);
            int wordSize = titleTalk.talks.size();
            position += 1;

            /*这里需要为每项数据记录对应的是哪一个词，方便在绑定的时候取数据*/
            for (int j = 0; j < wordSize; j++) {
                itemWordPosition.put(j + position, j);
                itemTitleArray.put((j + position), i);
            }

            position += wordSize;
        }

        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Missing keys read as 0, the same as group 0's talk rows, so only the explicit position
        // == 0 test marks the first title.
        int titlePosition = itemTitleArray.get(position);
        if (titlePosition < 0 || position == 0) {
            //负数或第0项为标题
            return TYPE_CATEGORY_TITLE;
        } else {
            return TYPE_TALK_ITEM;
        }
    }

    public void addDatas(List<TitleTalk> titleTalks) {
        // Adopts the given list when none is held. Otherwise it appends into the held list object,
        // which changes the caller's list, and it ignores a null argument.
        if (this.titleTalks == null) {
            this.titleTalks = titleTalks;
            notifyDataSetChanged();
        } else if (titleTalks != null) {
            this.titleTalks.addAll(titleTalks);
            notifyDataSetChanged();
        }
    }

    public void setDatas(List<TitleTalk> newDatas) {
        this.titleTalks = newDatas;
        notifyDataSetChanged();
    }

    /**
     * Number of groups, not of displayed rows.
     */
    public int getDataSize() {
        if (this.titleTalks == null)
            return 0;
        else
            return this.titleTalks.size();
    }

    private OnTalkItemClickListener onTalkItemClickListener = new OnTalkItemClickListener() {
        @Override
        public void onTalkItemClick(Talk talk) {
            Router.gotoTalkDetail(mContext, talk.id);
        }
    };
}
