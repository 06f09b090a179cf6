package com.mellalix.readsdk.share;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Share panel: an optional title, the share targets in rows of spanCount, and a cancel button.
 * Item and cancel taps go to the listeners given in {@link #initData}.
 */
public class ShareBroadView extends LinearLayout {

    private final TextView tvTitle;
    private final LinearLayout itemsLayout;
    private final TextView tvCancel;
    /**
     * Number of cells per row. setSpanCount keeps it at 1 or more.
     */
    private int spanCount = 3;
    private ShareItemType[] itemTypes = new ShareItemType[0];
    private IShareBroadItemListener itemListener;
    private IShareBroadCancelListener cancelListener;

    public ShareBroadView(Context context) {
        this(context, null);
    }

    public ShareBroadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        tvTitle = new TextView(context);
        tvTitle.setText("分享到");
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(pad, pad, pad, pad);
        tvTitle.setTextColor(Color.DKGRAY);
        addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvCancel = new TextView(context);
        tvCancel.setText("取消");
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setPadding(pad, pad, pad, pad);
        tvCancel.setTextColor(Color.BLACK);
        // The listener is read at click time, so a later initData still takes effect for this
        // button.
        tvCancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClickBottomCancel();
            }
        });
        addView(tvCancel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Listeners are set before the cells are built, though cell clicks read them only when tapped.
     */
    public void initData(ShareItemType[] types, IShareBroadItemListener itemListener, IShareBroadCancelListener cancelListener) {
        this.itemListener = itemListener;
        this.cancelListener = cancelListener;
        setShareCustomItemList(types);
    }

    public void setShareCustomItemList(ShareItemType[] types) {
        // The array is kept as given, not copied. Null means no cells.
        itemTypes = types == null ? new ShareItemType[0] : types;
        fillItems();
    }

    public void setSpanCount(int spanCount) {
        // The floor of 1 guards the i % spanCount in fillItems against division by zero.
        this.spanCount = Math.max(1, spanCount);
        fillItems();
    }

    private void fillItems() {
        // Rebuilds every row from scratch, so repeated calls do not stack cells.
        itemsLayout.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < itemTypes.length; i++) {
            // Since i = 0 always starts a row, row is never null when a cell is added.
            if (i % spanCount == 0) {
                row = new LinearLayout(getContext());
                // The weight sum of spanCount keeps a short last row at full-row cell width. With
                // 7 items and span 3, rows hold 3, 3 and 1, and the single cell takes a third of
                // the width.
                row.setWeightSum(spanCount);
                itemsLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final ShareItemType type = itemTypes[i];
            TextView item = new TextView(getContext());
            item.setText(getItemName(type));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, dp(16), 0, dp(16));
            item.setTextColor(Color.DKGRAY);
            item.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.onItemClick(type);
                }
            });
            row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * TYPE_OTHER_ONE and TYPE_OTHER_TWO both show as "其他".
     */
    static String getItemName(ShareItemType type) {
        switch (type) {
            case TYPE_QQ:
                return "QQ";
            case TYPE_QQ_ZONE:
                return "QQ空间";
            case TYPE_SINA:
                return "微博";
            case TYPE_WEIXIN:
                return "微信";
            case TYPE_WEIXIN_CIRCLE:
                return "朋友圈";
            case TYPE_CLIPBROAD:
                return "复制链接";
            default:
                return "其他";
        }
    }

    public void showCancelButton(boolean isShow) {
        tvCancel.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setCancelTextSize(int size) {
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * id is a color resource id, not a color value.
     */
    public void setCancelTextColor(int id) {
        tvCancel.setTextColor(getResources().getColor(id, null));
    }

    public void showTitle(boolean isShow) {
        tvTitle.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleTextSize(int size) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * id is a color resource id, not a color value.
     */
    public void setTitleTextColor(int id) {
        tvTitle.setTextColor(getResources().getColor(id, null));
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. For example, 12 dp at density 2.625 gives 31.5 + 0.5, which
        // is 32 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
