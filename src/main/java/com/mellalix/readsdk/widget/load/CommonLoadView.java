/*
 * Frame that inflates a status layout holding a LoadView and an EmptyView, and switches between
 * them by status code. setLoadStatus hides the whole frame, shows the loading animation, or shows
 * the empty panel. No-data and no-net both lead to the same empty panel with the default text and
 * icon. Every constructor calls initView, so the child references exist before any status call.
 */
package com.mellalix.readsdk.widget.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mellalix.readsdk.R;

/**
 * LoadView & EmptyView
 */
public class CommonLoadView extends FrameLayout {
    private Context context;

    /**
     * 加载条
     */
    private LoadView loadView;

    /**
     * 无数据或无网
     */
    private EmptyView emptyView;
    private FrameLayout layoutStatus;

    public static final int STATUS_HIDE = 0;
    public static final int STATUS_NO_NET = 1;
    public static final int STATUS_NO_DATA = 2;
    public static final int STATUS_LOADING = 3;

    public CommonLoadView(Context context) {
        super(context);
        initView(context);
    }

    public CommonLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is inflated with no parent, so the XML layout attributes on its root are
        // dropped and addView gives it the frame's default params.
        View view = View.inflate(context, R.layout.common_load_view, null);
        layoutStatus = view.findViewById(R.id.layout_status);
        emptyView = view.findViewById(R.id.empty_view);
        loadView = view.findViewById(R.id.load_view);
        addView(view);
    }


    /**
     * @param loadStatus STATUS_HIDE STATUS_NO_NET STATUS_NO_DATA STATUS_LOADING
     */
    public void setLoadStatus(int loadStatus) {
        // An unknown code matches no case, so nothing changes and the current visibility stays as
        // it was.
        switch (loadStatus) {
            case STATUS_HIDE:
                this.setVisibility(GONE);
                break;
            case STATUS_LOADING:
                this.setVisibility(VISIBLE);
                // The empty panel is hidden here so only the animation shows; the reverse switch
                // happens in setEmptyView(String, int).
                loadView.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                break;
            // Both cases share one branch, so no-data and no-net show identical text and icon.
            case STATUS_NO_DATA: //空页面
            case STATUS_NO_NET: //无网页面
                this.setVisibility(VISIBLE);
                setEmptyView();
                break;
        }
    }

    /**
     * Fills the empty panel with the default no-data string and the icon_loading image.
     */
    public void setEmptyView() {
        setEmptyView(context.getString(R.string.rs_aos_text_no_data), R.mipmap.icon_loading);
    }

    /**
     * Hides the loader and shows the panel. Callers can also use this directly to show a custom
     * message and any image resource id.
     */
    public void setEmptyView(String message, int resId) {
        loadView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        emptyView.setEmptyText(message);
        emptyView.setEmptyDrawable(resId);
    }

}
