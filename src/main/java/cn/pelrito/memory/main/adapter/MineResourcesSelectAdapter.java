/*
 * Adds a way to set the selection flag of one resource, found by id, in a data-binding list
 * adapter.
 */
package cn.pelrito.memory.main.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.pelrito.memory.databinding.ItemMmPhotoResourceBinding;
import cn.pelrito.memory.main.entity.MineResource;

import java.util.List;

public class MineResourcesSelectAdapter extends BaseBindingAdapter<MineResource, ItemMmPhotoResourceBinding> {
    public MineResourcesSelectAdapter(Context context, List<MineResource> datas, int layoutId, int variableId) {
        super(context, datas, layoutId, variableId);
    }

    public void changeSelectedState(boolean isSelected, String id) {
        for (int i = 0; i < mDatas.size(); i++) {
            MineResource resource = mDatas.get(i);
            // TextUtils.equals treats two nulls as equal. Only the first match is changed and
            // refreshed before the loop stops, and an unknown id changes nothing.
            if (TextUtils.equals(id, resource.resId)) {
                resource.isSelected = isSelected;
                notifyItemChanged(i);
                return;
            }
        }
    }
}
