/*
 * Positions a RelativeLayout-based control by turning an anchor mode, an offset and a size, all in
 * dp, into RelativeLayout params with pixel margins. Setters store values in fields. addToView
 * builds the params through initView and marks the control as added. After that, setAnchorMode,
 * setControlSize and setPosition also rewrite the live layout params. beginUpdate and endUpdate
 * bracket a batch of changes, and commitChange runs when the batch closes.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velsanix.foundation.geometry.DXScreenCoord;
import com.velsanix.foundation.utils.DXUIViewUtils;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXOnViewClickEvent;

public class DXUIControl extends RelativeLayout {
    /**
     * Offset from the anchored corner in dp. Depending on mAnchorMode, x is measured from the left
     * or right edge and y from the top or bottom edge.
     */
    protected DXScreenCoord mPosition = new DXScreenCoord(0.f,0.f);
    /**
     * Width and height in dp. A negative component means WRAP_CONTENT when initView first builds
     * the params.
     */
    protected DXScreenCoord mControlSize = new DXScreenCoord(38.f,38.f);
    protected DXAnchorMode mAnchorMode = DXAnchorMode.TOP_LEFT;
    protected boolean isBenchUpdate = false;
    /**
     * Set only in addToView. Until then the setters just store values, and initView applies them
     * later.
     */
    protected boolean isAddToView  = false;

    public DXOnViewClickEvent mOnClickEvent = new DXOnViewClickEvent();

    /**
     * Built once by initView and then reused. Later calls overwrite its margins and its
     * non-negative size components.
     */
    protected  RelativeLayout.LayoutParams mLayoutParams = null;

    public DXUIControl(Context context) {
        super(context);
    }

    public DXUIControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXUIControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DXUIControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Margins place the offset on the anchored sides. For TOP_RIGHT with position (10, 20), left
     * is 0, top is 20 dp, right is 10 dp and bottom is 0, each converted with Dp2Px. Modes without
     * a case here, such as BOTTOM_CENTER, get zero margins. No alignment rules are added here.
     */
    protected void initView() {
        if(mLayoutParams == null) {
            int lpWidth = mControlSize.x >= 0 ? DXUIViewUtils.Dp2Px(mControlSize.x) : LayoutParams.WRAP_CONTENT;
            int lpHeight = mControlSize.y >= 0 ? DXUIViewUtils.Dp2Px(mControlSize.y) : LayoutParams.WRAP_CONTENT;
            mLayoutParams = new RelativeLayout.LayoutParams(lpWidth, lpHeight);
        }
        float x,y,x1,y1;
        switch (mAnchorMode) {
            case TOP_LEFT: {
                x = mPosition.x;
                y = mPosition.y;
                x1=0;
                y1=0;
            }break;
            case TOP_RIGHT: {
                x = 0;
                y = mPosition.y;
                x1=mPosition.x;
                y1=0;
            }break;
            case BOTTOM_LEFT: {
                x = mPosition.x;
                y = 0;
                x1=0;
                y1=mPosition.y;
            }break;
            case BOTTOM_RIGHT: {
                x = 0;
                y = 0;
                x1=mPosition.x;
                y1=mPosition.y;
            }break;
            default: {
                x = 0;
                y = 0;
                x1=0;
                y1=0;
            }break;
        }


        mLayoutParams.setMargins(DXUIViewUtils.Dp2Px(x), DXUIViewUtils.Dp2Px(y), DXUIViewUtils.Dp2Px(x1), DXUIViewUtils.Dp2Px(y1));
        // Start from the existing size so that a negative component keeps its earlier value
        // (WRAP_CONTENT on a fresh build) instead of being converted.
        int lpWidth = mLayoutParams.width;
        int lpHeight = mLayoutParams.height;
        if (mControlSize.x >= 0)
            lpWidth = DXUIViewUtils.Dp2Px(mControlSize.x);
        if (mControlSize.y >= 0)
            lpHeight = DXUIViewUtils.Dp2Px(mControlSize.y);

        mLayoutParams.width = lpWidth;
        mLayoutParams.height = lpHeight;

        setLayoutParams(mLayoutParams);
    }

    /**
     * initView has to install the params before the flag is set, because the setters then cast and
     * edit getLayoutParams.
     */
    public void addToView() {
        initView();
        isAddToView = true;
    }

    public void beginUpdate() {
        isBenchUpdate = true;
    }

    /**
     * Without a preceding beginUpdate this does nothing, so commitChange runs once per opened
     * batch.
     */
    public void endUpdate() {
        if(isBenchUpdate) {
            commitChange();
            isBenchUpdate = false;
        }
    }

    protected void commitChange() {

    }

    public DXAnchorMode getAnchorMode() {
        return mAnchorMode;
    }

    public DXScreenCoord getControlSize() {
        return mControlSize;
    }

    public DXScreenCoord getPosition() {
        return mPosition;
    }

    /**
     * Before addToView this only stores the mode. Afterwards it edits the current params in place,
     * recomputing the margins and adding rules. Top anchors go below the map view's top content
     * view, and bottom anchors go above its bottom content view. Right anchors also align to the
     * parent's right edge. The cast needs RelativeLayout params, as initView sets.
     */
    public void setAnchorMode(DXAnchorMode anchorMode) {
        mAnchorMode = anchorMode;
        if (isAddToView){
            //当前是addToView的情况
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) this.getLayoutParams();

            float x,y,x1,y1;
            switch (mAnchorMode) {
                case TOP_LEFT: {
                    x = mPosition.x;
                    y = mPosition.y;
                    x1=0;
                    y1=0;
                    lps.addRule(BELOW, DXMapView.TEXTVIEW_TOP_CONTENT_ID);
                }break;
                case TOP_RIGHT: {
                    x = 0;
                    y = mPosition.y;
                    x1=mPosition.x;
                    y1=0;

                    lps.addRule(ALIGN_PARENT_RIGHT);
                    lps.addRule(BELOW, DXMapView.TEXTVIEW_TOP_CONTENT_ID);
                }break;
                case BOTTOM_LEFT: {
                    x = mPosition.x;
                    y = 0;
                    x1=0;
                    y1=mPosition.y;
                    lps.addRule(ABOVE,DXMapView.TEXTVIEW_BOTTOM_CONTENT_ID);
                }break;
                case BOTTOM_RIGHT: {
                    x = 0;
                    y = 0;
                    x1=mPosition.x;
                    y1=mPosition.y;
                    lps.addRule(ALIGN_PARENT_RIGHT);
                    lps.addRule(ABOVE,DXMapView.TEXTVIEW_BOTTOM_CONTENT_ID);

                }break;
                // Only this method handles BOTTOM_CENTER. It uses the BOTTOM_RIGHT margins but
                // centres horizontally instead of aligning right.
                case BOTTOM_CENTER:{
                    x = 0;
                    y = 0;
                    x1=mPosition.x;
                    y1=mPosition.y;
                    lps.addRule(CENTER_HORIZONTAL);
                    lps.addRule(ABOVE,DXMapView.TEXTVIEW_BOTTOM_CONTENT_ID);
                }break;
                default: {
                    x = 0;
                    y = 0;
                    x1=0;
                    y1=0;
                }break;
            }
            lps.setMargins(DXUIViewUtils.Dp2Px(x), DXUIViewUtils.Dp2Px(y), DXUIViewUtils.Dp2Px(x1), DXUIViewUtils.Dp2Px(y1));
            this.setLayoutParams(lps);
        }
    }

    /**
     * After addToView, both components are converted with Dp2Px and written straight into the live
     * params.
     */
    public void setControlSize(DXScreenCoord controlSize) {
        mControlSize = controlSize;
        if (isAddToView){
            //当前是addToView的情况
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) this.getLayoutParams();
            lps.width = DXUIViewUtils.Dp2Px(mControlSize.x) ;
            lps.height = DXUIViewUtils.Dp2Px(mControlSize.y) ;
            this.setLayoutParams(lps);
        }
    }

    /**
     * Recomputes only the margins for the current anchor and leaves existing rules in place.
     * BOTTOM_CENTER falls to the default case and gets zero margins.
     */
    public void setPosition(DXScreenCoord position) {
        mPosition = position;
        if (isAddToView){
            //当前是addToView的情况
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) this.getLayoutParams();
            float x,y,x1,y1;
            switch (mAnchorMode) {
                case TOP_LEFT: {
                    x = mPosition.x;
                    y = mPosition.y;
                    x1=0;
                    y1=0;
                }break;
                case TOP_RIGHT: {
                    x = 0;
                    y = mPosition.y;
                    x1=mPosition.x;
                    y1=0;
                }break;
                case BOTTOM_LEFT: {
                    x = mPosition.x;
                    y = 0;
                    x1=0;
                    y1=mPosition.y;
                }break;
                case BOTTOM_RIGHT: {
                    x = 0;
                    y = 0;
                    x1=mPosition.x;
                    y1=mPosition.y;
                }break;
                default: {
                    x = 0;
                    y = 0;
                    x1=0;
                    y1=0;
                }break;
            }
            lps.setMargins(DXUIViewUtils.Dp2Px(x), DXUIViewUtils.Dp2Px(y), DXUIViewUtils.Dp2Px(x1), DXUIViewUtils.Dp2Px(y1));
            this.setLayoutParams(lps);
        }
    }
}
