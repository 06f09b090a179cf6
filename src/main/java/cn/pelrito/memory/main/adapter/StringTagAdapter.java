/*
 * Supplies flow-layout tag views for a list of strings, inflating a new data-bound item for each
 * position with the string as its text. setItemTextColor can give a single position its own text
 * color, and getView applies that color when the view is built.
 */
package cn.pelrito.memory.main.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ItemMmStringTagBinding;
import cn.pelrito.memory.main.widget.flowlayout.FlowLayout;

import java.util.List;

/**
 * 字符串标签的Adapter
 *
 */

public class StringTagAdapter extends cn.pelrito.memory.main.widget.flowlayout.TagAdapter<String> {

    private Context mContext;
    private LayoutInflater inflate;
    /**
     * Stores resolved color ints keyed by position; it is created on the first call to
     * setItemTextColor.
     */
    private SparseIntArray specialColors; // key 位置，值：颜色值

    public StringTagAdapter(Context context, List<String> datas) {
        super(datas);
        mContext = context;
        inflate = LayoutInflater.from(context);
    }


    @Override
    public View getView(FlowLayout parent, int position, String s) {
        ItemMmStringTagBinding binding = DataBindingUtil.inflate(inflate,
                R.layout.item_mm_string_tag, parent, false);
        binding.setTag(s);
        if (specialColors != null) { // 存在特殊项的字体颜色
            // -1 is the sentinel for a position with no override.
            int colorResId = specialColors.get(position, -1);
            if (colorResId != -1) { // 设置颜色
                // Despite its name, colorResId already holds the color value that setItemTextColor
                // resolved.
                binding.tag.setTextColor(colorResId);
            }
        }
        return binding.getRoot();
    }

    public void setDatas(List<String> datas) {
        // Keeps the caller's list reference, and notifyDataChanged makes the flow layout rebuild
        // its views.
        mTagDatas = datas;
        notifyDataChanged();
    }

    /**
     * 设置某项的字体颜色
     *
     * @param position   第几项
     * @param colorResId 当前项的字体颜色值资源 ID
     */
    public void setItemTextColor(int position, int colorResId) {
        if (specialColors == null) {
            specialColors = new SparseIntArray();
        }
        // Colors are keyed by position, not by string, so after addData or setDatas they stay with
        // whatever item ends up at that position.
        specialColors.put(position, mContext.getResources().getColor(colorResId));
    }

    public void addData(int position,String data){
        // Inserts into the caller's list, so position must be between 0 and size inclusive and the
        // list must support add.
        mTagDatas.add(position,data);
        notifyDataChanged();
    }

}
