/*
 * Builds a horizontal bottom bar with one tab per label, all read from XML attributes. Per-tab
 * icon arrays give a normal and a selected drawable, and text colors fall back to defaults. The
 * constructor reads the attributes first and then inflates the items. A click restyles every tab
 * through setTabsDisplay and then notifies the listener. Four parallel lists plus the label array
 * hold tab i at index i; each tab also has a red-dot indicator whose visibility callers toggle by
 * position.
 */
package com.calvemex.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvemex.widget.R;

import java.util.ArrayList;
import java.util.List;

public class BottomTab extends LinearLayout {

    private static final String TAG = "BottomTab";
    private Context mContext;
    private int mNormalTextColor;
    private int mSelectedTextColor;
    /**
     * The number of labels sets the number of tabs.
     */
    private CharSequence[] mLabels;
    /**
     * Both icon arrays stay open after construction because setTabsDisplay reads icon i from them
     * on every click.
     */
    private TypedArray mNormalTypedArray;
    private TypedArray mSelectedTypedArray;
    /**
     * The lists are filled in the same loop step, so entry i of each list belongs to tab i.
     */
    private List<CheckedTextView> mCheckedList = new ArrayList<CheckedTextView>();
    private List<View> mViewList = new ArrayList<View>();
    //提示小红点
    private List<ImageView> mIndicateImgs = new ArrayList<ImageView>();

    /**
     * The order matters: initMainViews reads mLabels and both icon arrays, which loadAttributes
     * must fill first.
     */
    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initMainViews(context);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.BottomTab, 0, 0);
        mLabels = typedArray.getTextArray(R.styleable.BottomTab_bottom_labels);
        // Both attributes must reference array resources; each is passed straight to
        // obtainTypedArray.
        int normal_icons =
                typedArray.getResourceId(R.styleable.BottomTab_normal_bottom_bar_icons, 0);
        int selected_icons =
                typedArray.getResourceId(R.styleable.BottomTab_selected_bottom_bar_icons, 0);
        mNormalTypedArray =
                context.getResources().obtainTypedArray(normal_icons);
        mSelectedTypedArray =
                context.getResources().obtainTypedArray(selected_icons);
        // Unset color attributes fall back to the fixed grey (normal) and red (selected) colors.
        mNormalTextColor = typedArray.getColor(R.styleable.BottomTab_normal_text_color,
                Color.parseColor("#7E8798"));
        mSelectedTextColor = typedArray.getColor(R.styleable.BottomTab_selected_text_color,
                Color.parseColor("#F84E4E"));
        /**
         * label的数量决定底部导航菜单的个数
         */
        if (mLabels != null && mLabels.length > 0) {
            // Recycles the styled attributes here because the early return skips the recycle at
            // the end.
            typedArray.recycle();
            return;
        }
        // A missing or empty label array is only reported through a printed stack trace and a log
        // line; nothing is thrown to the caller.
        try {
            throw new Exception("底部菜单的文字数组未添加...");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i(TAG, BottomTab.class.getSimpleName() + " 出错");
        }
        typedArray.recycle();
    }

    public void initMainViews(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.index_bottom_bar);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // One params object is shared by all items; weight 1 splits the bar's leftover width
        // equally among them.
        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;

        int length = mLabels.length;
        for (int i = 0; i < length; i++) {
            // The loop variable is copied into a final local so the click listener keeps its own
            // position.
            final int index = i;
            // Inflated with no parent, so the shared params given to addView decide the item's
            // size.
            View tabItemView = inflater.inflate(R.layout.tab_item, null);
            CheckedTextView titleTextView =
                    (CheckedTextView) tabItemView.findViewById(R.id.item_name);
            titleTextView.setCompoundDrawablesWithIntrinsicBounds
                    (null, mContext.getResources().getDrawable(mNormalTypedArray.getResourceId(i
                            , 0)), null
                            , null);
            titleTextView.setCompoundDrawablePadding(5);
            titleTextView.setText(mLabels[i]);
            ImageView indicate_img = (ImageView) tabItemView.findViewById(R.id.indicate_img);
            addView(tabItemView, layoutParams);
            // The tag stores the position, and setTabsDisplay compares it against the clicked
            // index.
            titleTextView.setTag(i);
            mCheckedList.add(titleTextView);
            mIndicateImgs.add(indicate_img);
            mViewList.add(tabItemView);
            // Restyles the tabs before calling the listener, and a null listener is skipped. For
            // example, clicking the third item gives index 2.
            tabItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabsDisplay(mContext, index);
                    if (mTabListener != null) {
                        mTabListener.onTabSelected(index);
                    }
                }
            });

            // Tab 0 starts selected. With three labels, tab 0 gets the selected icon and color,
            // and tabs 1 and 2 get the normal ones.
            if (i == 0) {
                titleTextView.setChecked(true);
                titleTextView.setCompoundDrawablesWithIntrinsicBounds
                        (null, mContext.getResources().getDrawable(mSelectedTypedArray.getResourceId(i, 0)), null,
                                null);
                titleTextView.setTextColor(mSelectedTextColor);
                tabItemView.setBackgroundColor(Color.rgb(250, 250, 250));
            } else {
                titleTextView.setChecked(false);
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable
                        (mNormalTypedArray.getResourceId(i, 0)), null, null);
                titleTextView.setTextColor(mNormalTextColor);
                tabItemView.setBackgroundColor(Color.rgb(250, 250, 250));
            }
        }
    }

    public void setIndicateDisplay(Context context, int position, boolean visible) {
        // Positions past the last tab are ignored. With three tabs, position 3 returns at once; a
        // negative position is not checked.
        if (mIndicateImgs.size() <= position) {
            return;
        }
        mIndicateImgs.get(position).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Walks every tab: the one whose tag equals index gets the selected icon and color, and all
     * others get the normal ones. It does not call the listener, so calling it directly changes
     * only the look.
     */
    public void setTabsDisplay(Context context, int index) {

        int length = mCheckedList.size();
        for (int i = 0; i < length; i++) {
            CheckedTextView localCheckedTextView = mCheckedList.get(i);
            //if 大括号内的为选中状态，else 大括号内为未选中状态
            if ((Integer) localCheckedTextView.getTag() == index) {
                Log.i(TAG, mLabels[index] + " is selected...");
                localCheckedTextView.setChecked(true);
                localCheckedTextView.setTextColor(mSelectedTextColor);
                mViewList.get(i).setBackgroundColor(Color.rgb(250, 250, 250));
                localCheckedTextView.setCompoundDrawablesWithIntrinsicBounds
                        (null, context.getResources()
                                .getDrawable(mSelectedTypedArray.getResourceId(i, 0)),
                                null, null);
            } else {
                localCheckedTextView.setChecked(false);
                localCheckedTextView.setTextColor(mNormalTextColor);
                mViewList.get(i).setBackgroundColor(Color.rgb(250, 250, 250));
                localCheckedTextView.setCompoundDrawablesWithIntrinsicBounds
                        (null, context.getResources()
                                .getDrawable(mNormalTypedArray.getResourceId(i, 0)),
                                null, null);
            }
        }

    }

    /**
     * Keeps the size the LinearLayout measured. For an EXACTLY spec it takes the larger of that
     * size and the spec size; for AT_MOST or UNSPECIFIED the 0 start value makes the max return
     * the measured size unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int contentWidth = 0;
        int contentHeight = 0;
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                contentWidth = widthSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:

                break;
        }
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                contentHeight = heightSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:

                break;
        }
        contentWidth = Math.max(getMeasuredWidth(), contentWidth);
        contentHeight = Math.max(getMeasuredHeight(), contentHeight);
        setMeasuredDimension(contentWidth, contentHeight);
    }

    /**
     * Stays null until set, and the click handler checks for null before using it.
     */
    private OnTabSelectedListener mTabListener;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.mTabListener = listener;
    }
}
