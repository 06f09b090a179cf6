/*
 * A compound view whose plus and minus buttons step a text size kept in shared preferences through
 * SPUtil. The stored number stays between 20 and 50. It is shown doubled and passed to the
 * OnSizeChangeListener doubled, so the user sees 40 to 100 in steps of 2. Each click reads and
 * writes the preference directly instead of keeping a copy in the view.
 */
package com.drarorel.android.nlc.yw.test;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.utils.SPUtil;

public class ChangeSizeView extends LinearLayout {
    /**
     * Preference key for the stored half-size; the shown size is always this value times two.
     */
    public static final String SP_SIZE_NUM = "SP_TEXT_NUM";

    private OnSizeChangeListener listener;

    static {
        // Runs once when the class loads: if getIntDefult reports -1 for the key, 30 is written,
        // so the first display shows 60.
        if (SPUtil.getInstance().getIntDefult(SP_SIZE_NUM) == -1) {
            SPUtil.getInstance().putInt(SP_SIZE_NUM, 30);
        }
    }

    public ChangeSizeView(Context context) {
        super(context);
        // Each constructor casts the context to Activity, so the view must be created with an
        // Activity context or the cast throws ClassCastException.
        Activity activity = (Activity) context;
        initView(activity);
    }

    public ChangeSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Activity activity = (Activity) context;
        initView(activity);
    }

    public ChangeSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Activity activity = (Activity) context;
        initView(activity);
    }

    private void initView(final Activity context) {
        LayoutInflater.from(context).inflate(R.layout.layout_changesize, this);
        final TextView textsize = (TextView) findViewById(R.id.tv_textsize);
        textsize.setText((SPUtil.getInstance().getInt(SP_SIZE_NUM) * 2) + "");

        findViewById(R.id.tv_textsizeadd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upper bound: at 49 a tap stores 50 and shows 100; at 50 the tap only shows the
                // toast.
                if (SPUtil.getInstance().getInt(SP_SIZE_NUM) < 50) {
                    SPUtil.getInstance().putInt(SP_SIZE_NUM, SPUtil.getInstance().getInt(SP_SIZE_NUM) + 1);
                    textsize.setText((SPUtil.getInstance().getInt(SP_SIZE_NUM) * 2) + "");
                    listener.onSizeChange(SPUtil.getInstance().getInt(SP_SIZE_NUM) * 2);
                } else {
                    Toast.makeText(context, "最大值为100", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.tv_textsizemin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lower bound: at 21 a tap stores 20 and shows 40; at 20 only the toast appears.
                if (SPUtil.getInstance().getInt(SP_SIZE_NUM) > 20) {
                    SPUtil.getInstance().putInt(SP_SIZE_NUM, SPUtil.getInstance().getInt(SP_SIZE_NUM) - 1);
                    textsize.setText((SPUtil.getInstance().getInt(SP_SIZE_NUM) * 2) + "");
                    listener.onSizeChange(SPUtil.getInstance().getInt(SP_SIZE_NUM) * 2);
                } else {
                    Toast.makeText(context, "最小值为40", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public interface OnSizeChangeListener {
        void onSizeChange(int size);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.listener = listener;
    }

}
