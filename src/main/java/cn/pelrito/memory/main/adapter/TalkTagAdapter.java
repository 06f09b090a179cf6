/*
 * Supplies flow-layout views for Tag entries, inflating a new item_mm_tag binding for each
 * position and binding the Tag to it. setDatas swaps in a new list and has the layout rebuild.
 */
package cn.pelrito.memory.main.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ItemMmTagBinding;
import cn.pelrito.memory.main.entity.Tag;
import cn.pelrito.memory.main.widget.flowlayout.FlowLayout;

import java.util.List;

/**
 * 谈话标签的Adapter
 */

public class TalkTagAdapter extends cn.pelrito.memory.main.widget.flowlayout.TagAdapter<Tag> {

    private Context mContext;
    private LayoutInflater inflate;

    public TalkTagAdapter(Context context, List<Tag> datas) {
        super(datas);
        mContext = context;
        inflate = LayoutInflater.from(context);
    }


    @Override
    public View getView(FlowLayout parent, int position, Tag tag) {
        ItemMmTagBinding binding = DataBindingUtil.inflate(inflate,
                R.layout.item_mm_tag, parent, false);
        binding.setTag(tag);
        return binding.getRoot();
    }

    public void setDatas(List<Tag> datas) {
        // Keeps the caller's list reference, so later changes to that list are shown after the
        // next notifyDataChanged.
        mTagDatas = datas;
        notifyDataChanged();
    }
}
