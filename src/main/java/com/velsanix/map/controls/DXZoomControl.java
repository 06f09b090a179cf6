/*
 * Control with two stacked image views that call zoomIn and zoomOut on the map view given through
 * setMapView. initView creates both children, each 38 dp tall and as wide as the control, with the
 * zoom-out image placed below the zoom-in one.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velsanix.foundation.utils.DXBitmapFactory;
import com.velsanix.foundation.utils.DXUIViewUtils;
import com.velsanix.map.api.DXMapView;

public class DXZoomControl extends DXUIControl {
    protected DXMapView mMapView;
    protected ImageView mZoomInImageView;
    protected ImageView mZoomOutImageView;
    protected String mZoomInImagePath = "zoom_in_2x.png";
    protected String mZoomOutImagePath = "zoom_out_2x.png";
    /**
     * View id given to the zoom-in image so that the zoom-out image can be laid out BELOW it.
     */
    protected int id_iv_zoom_in = 12;

    public DXZoomControl(Context context) {
        super(context);
    }

    public DXZoomControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXZoomControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds only the two children. The base initView, which sets this control's own params, is
     * not called here.
     */
    @Override
    protected void initView() {

        mZoomInImageView = new ImageView(getContext());
        mZoomInImageView.setId(id_iv_zoom_in);
        mZoomInImageView.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("zoom_in_2x.png"));
        mZoomInImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks dereference mMapView, so setMapView has to be called before the user can
                // tap either image.
                mMapView.zoomIn();
            }
        });
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, DXUIViewUtils.Dp2Px(38));
        lp1.setMargins(0,0,0,0);
        addView(mZoomInImageView,lp1);

        mZoomOutImageView = new ImageView(getContext());
        mZoomOutImageView.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("zoom_out_2x.png"));
        mZoomOutImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMapView.zoomOut();
            }
        });
        LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, DXUIViewUtils.Dp2Px(38));
        lp3.setMargins(0, 0, 0, 0);
        lp3.addRule(RelativeLayout.BELOW, id_iv_zoom_in);
        addView(mZoomOutImageView, lp3);
    }

    public void setMapView(DXMapView mapView) {
        mMapView = mapView;
    }
}
