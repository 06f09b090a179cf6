/*
 * Shows photos in a grid of square cells, each a third of the screen wide, and keeps a running
 * count of selected photos in step with each PhotoResource.isSelected flag. The count is seeded
 * from the list in the constructor and then changed by the per-item check click and by
 * chooseAll/unChooseAll. Each selection change posts a ChoosePhotoEvent on RxBus carrying the new
 * count. resId is attached only when selection starts (the count leaves 0) or ends (the count
 * drops to 0 or below). A tap on the item body instead posts a StringEvent with the position.
 */
package cn.pelrito.memory.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.pelrito.memory.BR;
import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ItemMmChoosePhotoBinding;
import cn.pelrito.memory.main.entity.PhotoResource;
import cn.pelrito.memory.main.event.ChoosePhotoEvent;
import cn.pelrito.memory.main.event.StringEvent;

import com.calvemex.common.base.component.RxBus;
import com.calvemex.library.utils.ScreenUtils;

import java.util.List;

/**
 * 选择图片的适配器
 */

public class SelectPhotoGridAdapter
        extends BaseBindingAdapter<PhotoResource, ItemMmChoosePhotoBinding> {
    /**
     * Must match the isSelected flags in mDatas, because it is counted from the list only once and
     * afterwards only stepped up or down by one.
     */
    private int mSelectCount = 0;
    private String resId;
    private int itemWidth;

    public SelectPhotoGridAdapter(Context mContext, List<PhotoResource> mDatas) {
        super(mContext, mDatas, R.layout.item_mm_choose_photo, BR.item);
        if (mDatas != null){
            for (PhotoResource resource:mDatas){
                if (resource.isSelected){
                    ++mSelectCount;
                }
            }
        }
        // Integer division, so a 1080-pixel-wide screen gives 360-pixel cells and a 1081-pixel one
        // also gives 360.
        itemWidth = ScreenUtils.getScreenWidth(mContext) / 3;
    }

    public int getSelectCount() {
        return mSelectCount;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    @Override
    public void onBindViewHolder(BaseBindingVH<ItemMmChoosePhotoBinding> holder, int position) {
        super.onBindViewHolder(holder, position);

    }

    @Override
    public void onCreateViewHolder(BaseBindingVH<ItemMmChoosePhotoBinding> holder) {
        super.onCreateViewHolder(holder);
        // Replaces the inflated root's layout params so every cell is a square of itemWidth by
        // itemWidth.
        holder.getBinding().getRoot().setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));
    }

    @Override
    public void bindExtraVariable(BaseBindingVH<ItemMmChoosePhotoBinding> holder,
                                  final int position) {
        // Both listeners below capture this resource and this bind-time position.
        final PhotoResource resource = mDatas.get(position);

        holder.getBinding().setCheckClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the count is updated, so the branch below follows the
                // new state.
                resource.isSelected = !resource.isSelected;
                notifyItemChanged(position);
                // 状态变化，则通知
                ChoosePhotoEvent changeEvent = new ChoosePhotoEvent(resource.isSelected,
                        resource);
                if (resource.isSelected) {
                    // resId marks the first selection, for example when the count goes from 0 to
                    // 1.
                    if (mSelectCount == 0) { // 开始选择图片了
                        changeEvent.resId = resId;
                    }
                    mSelectCount++;
                } else {
                    // 选择图片减少，取消
                    mSelectCount--;
                    // Dropping to zero, for example from 1 to 0, also carries resId so listeners
                    // see that selection ended.
                    if (mSelectCount <= 0) {
                        changeEvent.resId = resId;
                    }
                }
                changeEvent.selectCount = mSelectCount;

                RxBus.getDefault().post(changeEvent);
            }
        });

        holder.getBinding().setItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is sent as the string key plus the position rather than the resource.
                RxBus.getDefault()
                        .post(new StringEvent("photo_change_to_vp", position));
            }
        });
    }

    public void chooseAll(){
        ChoosePhotoEvent event ;
        // Only unselected items change, so none are counted twice; with 0 of 3 selected the events
        // carry counts 1, 2 and 3, and only the first carries resId.
        for (PhotoResource resource : mDatas) {
            if (!resource.isSelected){
                resource.isSelected = true;
                event = new ChoosePhotoEvent(true,resource);
                if (mSelectCount == 0){
                    event.resId = resId;
                }
                event.selectCount = ++mSelectCount;
                RxBus.getDefault().post(event);
            }
        }
        // A single full refresh after the loop instead of one refresh per item.
        notifyDataSetChanged();
    }

    public void unChooseAll(){
        ChoosePhotoEvent event ;
        for (PhotoResource resource : mDatas) {
            if (resource.isSelected){
                resource.isSelected = false;
                event = new ChoosePhotoEvent(false,resource);
                // Pre-decrement: with 2 selected, the events carry counts 1 and 0, and only the
                // last carries resId.
                if (--mSelectCount <= 0){
                    event.resId = resId;
                }
                event.selectCount = mSelectCount;
                RxBus.getDefault().post(event);
            }
        }
        notifyDataSetChanged();
    }
}
