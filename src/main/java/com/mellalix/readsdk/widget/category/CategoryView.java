package com.mellalix.readsdk.widget.category;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellalix.readsdk.ety.CategoryInfoEty;

import java.util.List;

/**
 * Category chips of the channel homes, four to a row; a tap hands the category to the listener.
 */
public class CategoryView extends LinearLayout {

    public interface CategoryListener {
        void onClickCategory(CategoryInfoEty ety);
    }

    private static final int COLUMNS = 4;
    private CategoryListener categoryListener;

    public CategoryView(Context context) {
        this(context, null);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCategoryListener(CategoryListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    public void updateView(List<CategoryInfoEty> list) {
        removeAllViews();
        if (list == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            CategoryInfoEty ety = list.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(ety.getCategoryName());
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            tv.setPadding(0, pad, 0, pad);
            tv.setOnClickListener(v -> {
                if (categoryListener != null) {
                    categoryListener.onClickCategory(ety);
                }
            });
            row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
