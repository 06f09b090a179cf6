/*
 * Flattens a list of tag groups into one RecyclerView list, where each group gets a title row
 * followed by one row per talk. getItemCount walks the groups and fills two position maps.
 * getItemViewType and onBindViewHolder read those maps to choose the row kind and to find the
 * group and talk to bind. Talk rows open the talk detail screen through a shared listener, and
 * title rows can open the tag's talk list through onTitleClick.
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
import cn.pelrito.memory.main.entity.TagTalk;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.mvp.OnTalkItemClickListener;

import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter<BaseBindingVH<ViewDataBinding>> {
    private Context mContext;
    private LayoutInflater mInfalter;

    List<TagTalk> tagTalks = null;
    /**
     * Maps each row position to its group index. Title rows store the index negated and talk rows
     * store it unchanged. Group 0's title is stored as 0, which is why position 0 is treated as a
     * title explicitly.
     */
    private SparseIntArray itemTitleArray;

    /*记录item的position对应的数据在talks中索引position*/
    private SparseIntArray itemWordPosition;

    public static final int TYPE_CATEGORY_TITLE = 0x10;
    public static final int TYPE_TALK_ITEM = 0x11;

    public ClassifyAdapter(Context context, List<TagTalk> tagTalks) {
        this.tagTalks = tagTalks;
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
                binding = DataBindingUtil.inflate(mInfalter, R.layout.item_mm_classify_title, parent, false);
                return new BaseBindingVH<>(binding);
            case TYPE_TALK_ITEM:
                binding = DataBindingUtil.inflate(mInfalter, R.layout.item_mm_hot_talk, parent, false);
                return new BaseBindingVH<>(binding);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseBindingVH<ViewDataBinding> holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case TYPE_CATEGORY_TITLE:
                // Title rows store the group index negated, so abs recovers it; for group 0 the
                // stored value is already 0.
                final int titlePosition = Math.abs(itemTitleArray.get(position));
                TagTalk tagTalk = tagTalks.get(titlePosition);
                holder.getBinding().setVariable(BR.tagTalk, tagTalk);
                // Exposes this adapter to the title layout's binding; onTitleClick is the public
                // method it offers for that row.
                holder.getBinding().setVariable(BR.adapter, ClassifyAdapter.this);
                break;
            case TYPE_TALK_ITEM:
                int titlePos = itemTitleArray.get(position);
                final TagTalk tagTalk1 = tagTalks.get(titlePos);

                // The index of the talk inside its group is filled by getItemCount, so binding
                // relies on getItemCount having run for the current data.
                int itemPosition = itemWordPosition.get(position);

                final Talk talk = tagTalk1.talks.get(itemPosition);

                holder.getBinding().setVariable(BR.talk, talk);
                holder.getBinding().setVariable(BR.itemClick, onTalkItemClickListener);
                break;
        }
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        if (tagTalks == null || tagTalks.isEmpty())
            return 0;
        /*第0个为标题item*/
        itemTitleArray.put(0, 0);
        // Example: groups with 2 and 1 talks give row 0 as title (0), rows 1-2 as talks 0-1 of
        // group 0, row 3 as title (-1), row 4 as talk 0 of group 1, and a count of 5. A group with
        // no talks yields only its title row.
        int position = 0;

        /*首先装载标题数据*/
        for (int i = 0; i < tagTalks.size(); i++) {
            /*title标记为负数*/
            itemTitleArray.put(position, -i);
            TagTalk tagTalk = tagTalks.get(i);
            int wordSize = tagTalk.talks.size();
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
        // SparseIntArray returns 0 for unknown keys, so talk rows of group 0 read 0 just like the
        // first title; the position == 0 test is what tells them apart.
        int titlePostion = itemTitleArray.get(position);
        if (titlePostion < 0 || position == 0) {
            //负数或第0项为标题
            return TYPE_CATEGORY_TITLE;
        } else {
            return TYPE_TALK_ITEM;
        }
    }

    public void addDatas(List<TagTalk> tagTalks) {
        // With no current list, the given list is adopted as is. Otherwise its groups are appended
        // to the existing list object in place, which also changes the list passed earlier. A null
        // argument is ignored when a list already exists.
        if (this.tagTalks == null) {
            this.tagTalks = tagTalks;
            notifyDataSetChanged();
        } else if (tagTalks != null) {
            this.tagTalks.addAll(tagTalks);
            notifyDataSetChanged();
        }
    }
    public void setDatas(List<TagTalk> tagTalks) {
            // Replaces the list reference; null empties the view, since getItemCount then returns
            // 0.
            this.tagTalks = tagTalks;
            notifyDataSetChanged();
    }

    /**
     * Counts groups, not rows; the number of titles and talks together comes from getItemCount.
     */
    public int getDataSize() {
        if (this.tagTalks == null)
            return 0;
        else
            return this.tagTalks.size();
    }

    private OnTalkItemClickListener onTalkItemClickListener = new OnTalkItemClickListener() {
        @Override
        public void onTalkItemClick(Talk talk) {
            Router.gotoTalkDetail(mContext, talk.id);
        }
    };


    public void onTitleClick(TagTalk tagTalk) {
        /*跳转到词条列表*/
        Router.gotoClassifyTalks(mContext, tagTalk.tagId, tagTalk.name);
    }

}
