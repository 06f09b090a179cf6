/*
 * Supplies dot indicator views for a banner, one per position up to the size given at
 * construction. The host sets the highlighted dot with setCurrentIndex. getView then builds a
 * square ImageView that shows one thumbIds drawable for the current index and the other drawable
 * for every other position.
 */
package cn.pelrito.memory.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelrito.memory.R;

import com.calvemex.library.utils.DensityUtil;

public class BannerPointAdapter extends BaseAdapter {

    public static final int STORE_BANNER = 2;
    public static final int PROCURE_DETAIL = 3;

    private Context context;
    private int currentIndex = 0;
    private int size;
    private int height;
    private Integer[] thumbIds = {
            R.drawable.shape_mm_point_grey,
            R.drawable.shape_mm_point_white};

    private int type = 1;

    public BannerPointAdapter(Context context, int size) {
        this.context = context;
        this.size = size;

        // 5dp is converted to pixels once and used as both the width and the height of every dot.
        height = DensityUtil.dip2px(context, 5.0f);
    }

    /**
     * This only stores the index and does not notify, so the dots redraw only when the host
     * refreshes the adapter.
     */
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int arg0) {
        int index = 1;
        if (arg0 == this.currentIndex) {
            index = 0;
        }
        return thumbIds[index];
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        // convertView is not reused, so each call creates a new view.
        ImageView i = new ImageView(this.context);
        i.setLayoutParams(new AbsListView.LayoutParams(height, height));
        if (arg0 == this.currentIndex) {
            i.setImageResource(thumbIds[1]);
        } else {
            i.setImageResource(thumbIds[0]);
        }
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        i.setAdjustViewBounds(true);
        return i;
    }


    public void setPointType(int type) {
        this.type = type;
    }
}
