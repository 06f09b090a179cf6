/*
 * Empty-state panel with an icon and a text, inflated from a layout, that forwards taps on its
 * inner panel to an OnRetryListener. A retry call happens only when a listener is set and
 * emptyEnable is true. setEmptyEnable(false) blocks retries without removing the listener.
 */
package com.mellalix.readsdk.widget.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellalix.readsdk.R;

public class EmptyView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private ImageView ivEmptyIcon;
    private TextView tvEmptyText;
    private LinearLayout layoutEmpty;
    private OnRetryListener onRetryListener;
    /**
     * Starts true, so retry taps work until they are disabled.
     */
    private boolean emptyEnable = true;
    /**
     * These codes differ from CommonLoadView's: there no-data is 2 and no-net is 1, so the two
     * sets cannot be swapped.
     */
    public static final int STATUS_NO_DATA = 1;
    public static final int STATUS_NO_NET = 2;
    private int viewStatus = STATUS_NO_DATA;

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context=context;
        View view = View.inflate(context, R.layout.layout_empty_view, null);
        layoutEmpty = view.findViewById(R.id.layout_empty);
        ivEmptyIcon = view.findViewById(R.id.iv_empty_icon);
        tvEmptyText = view.findViewById(R.id.tv_empty_text);
        // The listener sits on the inner layout, not on this view, so only taps on that inner
        // layout can trigger a retry.
        layoutEmpty.setOnClickListener(this);
        this.addView(view);
    }

    @Override
    public void onClick(View view) {
        // Only clicks from layoutEmpty are handled; any other view passed in is ignored.
        if (view == layoutEmpty) {
            if (onRetryListener != null && emptyEnable) {
                onRetryListener.onClickEmpty();
            }
        }
    }

    public void setEmptyText(String msg) {
        tvEmptyText.setText(msg);
    }

    /**
     * resId must name a drawable resource, because setImageResource loads it.
     */
    public void setEmptyDrawable(int resId) {
        ivEmptyIcon.setImageResource(resId);
    }
    public void setEmptyEnable(boolean isEmptyEnable){
        this.emptyEnable=isEmptyEnable;
    }

    public void setRetryListener(OnRetryListener retryListener){
        this.onRetryListener=retryListener;
    }
    
    /**
     * Retry callback, invoked from onClick on the UI thread.
     */
    public interface  OnRetryListener{
        void onClickEmpty();
    }
}
