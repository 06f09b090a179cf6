/*
 * Binds CommonConfig tags into item_mm_choose_tag rows and toggles each tag's isSelected flag when
 * it is clicked. When an IChooseLimiter is set, it is asked first with the prospective state and
 * the item, and the toggle happens only if it accepts; with no limiter, every click toggles.
 */
package cn.pelrito.memory.main.adapter;

import android.content.Context;

import cn.pelrito.memory.BR;
import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ItemMmChooseTagBinding;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.listener.OnCommonItemClickListener;
import cn.pelrito.memory.main.model.IChooseLimiter;

import java.util.List;

public class TagAdapter extends BaseBindingAdapter<CommonConfig, ItemMmChooseTagBinding> {
    private IChooseLimiter<CommonConfig> chooseLimiter;

    public TagAdapter(Context mContext, List<CommonConfig> mDatas) {
        super(mContext, mDatas, R.layout.item_mm_choose_tag, BR.tag);
    }

    @Override
    public void bindExtraVariable(BaseBindingVH<ItemMmChooseTagBinding> holder, final int position) {
        super.bindExtraVariable(holder, position);
        holder.getBinding().setTagClick(new OnCommonItemClickListener<CommonConfig>() {
            @Override
            public void onItemClick(int position, CommonConfig item) {
                super.onItemClick(position, item);
                // This is the prospective state, so clicking an unselected item calls accept(true,
                // item).
                boolean isSelected = !item.isSelected;
                // 有选择限制器时，由限制器决定是否切换选中状态
                if (chooseLimiter != null) {
                    if (chooseLimiter.accept(isSelected, item)) {
                        item.isSelected = !item.isSelected;
                        // Refreshes only the clicked row, using the position passed to the
                        // listener, which shadows the bound one.
                        notifyItemChanged(position);
                    }
                } else {
                    item.isSelected = !item.isSelected;
                    notifyItemChanged(position);
                }
            }

            // The single-argument callback does nothing here.
            @Override
            public void onItemClick(CommonConfig item) {

            }
        });
    }

    public void setChooseLimiter(IChooseLimiter<CommonConfig> chooseLimiter) {
        // Passing null removes the limit, so every click toggles.
        this.chooseLimiter = chooseLimiter;
    }
}
