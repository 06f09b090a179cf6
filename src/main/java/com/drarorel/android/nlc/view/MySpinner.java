/*
 * A button that acts as a drop-down picker: it shows the current option as its text and, when
 * clicked, opens a popup list of the options. Options come from a styled attribute array in init
 * or from setListData. They are kept twice, as plain strings in mTexts and as Pair entries for the
 * popup adapter. A pick in the popup updates mId, the button text and the listener, and blocks
 * later setSelectionDefault calls.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class MySpinner extends Button {
    private static final String TAG = "MySpinner";
    private Context mContext;
    private ArrayList<String> mTexts = new ArrayList<String>();
    private boolean mOnTop = false;


    /**
     * Width in dp given to each character of the longest option when sizing the popup list.
     */
    private static final int ZIFUWIDTH = 16;

    // 构造函数
    public MySpinner(Context context) {
        super(context);
        mContext = context;
        init(context, null);
    }

    // 接口监听器
    private OnItemSelectedListener mListener;
    private List<Pair<String, Object>> mlistSetupData = new ArrayList<Pair<String, Object>>();

    /**
     * Length of the longest option seen, never below 5; it only grows, even across setListData and
     * clear.
     */
    private int maxNum = 5;

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // 初始化：读取选项，点击时弹出下拉列表
    void init(Context context, AttributeSet attrs) {
        mContext = context;

        // Index 0 of the styled array holds the option texts and index 2 a flag stored in mOnTop;
        // the array is recycled once read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MySpinner);

        CharSequence[] entries = a.getTextArray(0);

        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                mTexts.add(entries[i].toString());
                // Each option is paired with 0 for the popup adapter.
                mlistSetupData.add(new Pair(entries[i].toString(), 0));
                if (entries[i].length() > maxNum)
                    maxNum = entries[i].length();
            }

        }
        mOnTop = a.getBoolean(2, false);
        a.recycle();
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupWindowView(v, mlistSetupData);
            }
        });
    }

    /**
     * Replaces all options and selects the first. An empty array makes setSelection(0) throw
     * IndexOutOfBoundsException, and mLock is not reset.
     */
    public void setListData(String[] value) {
        mTexts.clear();
        mlistSetupData.clear();
        for (int i = 0; i < value.length; i++) {
            mTexts.add(value[i]);
            mlistSetupData.add(new Pair(value[i], 0));
            if (value[i].length() > maxNum)
                maxNum = value[i].length();
        }
        setSelection(0);
    }

    // 设置接口监听器
    public void setOnItemSelectedListener(OnItemSelectedListener listner) {
        mListener = listner;
    }

    // 一级菜单选项监听器

    PopupMenu.OnPopupItemClickListener popupItemClickListener = new PopupMenu.OnPopupItemClickListener() {

        @Override
        public boolean onPopupItemClick(int iPosition) {

            // Shows the chosen text and forwards only the position; parent, view and id are passed
            // as null, null and 0.
            MySpinner.this.setText(mTexts.get(iPosition));
            if (mListener != null) {
                mListener.onItemSelected(null, null, iPosition, 0);
            }

            return false;
        }
    };


    public interface OnItemSelectedListener {
        // 参数说明， position对应的是选中的位置，其余参数未用到
        abstract void onItemSelected(AdapterView<?> parent, View view, int position, long id);

        abstract void onNothingSelected(AdapterView<?> parent);
    }

    private int mId = 0;
    /**
     * Set once the user picks from the popup; from then on setSelectionDefault does nothing, while
     * setSelection still applies.
     */
    private boolean mLock = false;

    // 供外部调用，设置索引
    public void setSelection(int position) {
        // Ignores the lock, so a selection made in code always takes effect; position must be a
        // valid index into mTexts.
        mId = position;
        setText(mTexts.get(position));
    }

    public void setSelectionDefault(int position) {
        if (mLock) return;
        mId = position;
        setText(mTexts.get(position));
    }


    private PopupJar mGeneralPopupWindow;//弹窗
    private GeneralPopupWindowListAdapter mGeneralPopupWindowAdapter;//弹窗适配器
    private ListView mGeneralPopupWindowListView;//弹窗显示内容

    //点击显示弹窗
    private void showPopupWindowView(View parent, List<Pair<String, Object>> lst) {
        // A new popup, adapter and list are built on every click from the current option pairs.
        mGeneralPopupWindow = new PopupJar(mContext);
        mGeneralPopupWindowAdapter = new GeneralPopupWindowListAdapter(  //设置弹窗适配器
                mContext, lst);
        View pView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.general_popup_window_view, null);
        LinearLayout pView4class = (LinearLayout) LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.general_popup_window_classview, null);

        LinearLayout pView_pop = (LinearLayout) pView.findViewById(R.id.popup_in_view);
        mGeneralPopupWindowListView = (ListView) pView4class.findViewById(R.id.listView1); //弹窗显示内容listview
        mGeneralPopupWindowListView.setAdapter(mGeneralPopupWindowAdapter);
        mGeneralPopupWindowListView.setOnItemClickListener(generalPopupWindow_item_click_listener); //弹窗中Item的点击事件

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.class_popupwindow_width),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The list width overrides the dimension given above: longest option length times 16 dp,
        // converted with MainActivity.mdm.density. For example, 8 characters at density 2 gives 8
        // * 16 * 2 = 256 pixels.
        layoutParams.width = (int) (maxNum * ZIFUWIDTH * MainActivity.mdm.density);
        pView_pop.addView(pView4class, layoutParams);
        mGeneralPopupWindow.setRootView(pView);
        mGeneralPopupWindow.mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        mGeneralPopupWindow.show(parent);
        // When both the popup root and the anchor report a left of 0, the root gets a left padding
        // of 5 and a right padding of its right edge plus 5.
        if (pView.getLeft() == 0 && parent.getLeft() == 0) {
            int width = pView.getRight() + 5;
            pView.setPadding(5, pView.getTop(), width, pView.getBottom());
        }
    }

    //弹窗Item点击事件
    public AdapterView.OnItemClickListener generalPopupWindow_item_click_listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dismisses first, then records the pick, locks setSelectionDefault and notifies the
            // listener with the position only.
            mGeneralPopupWindow.dismiss();
            mId = position;
            mLock = true;
            setText(mTexts.get(position));
            if (mListener != null) {
                mListener.onItemSelected(null, null, position, 0);
            }
        }
    };

    public int getCurId() {
        return mId;
    }

    /**
     * Empties both option lists but leaves the button text, mId and maxNum as they were.
     */
    public void clear() {
        mTexts.clear();
        mlistSetupData.clear();
    }
}
