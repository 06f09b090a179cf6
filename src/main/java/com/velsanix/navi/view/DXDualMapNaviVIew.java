/*
 * A DXDualMapView subclass that adds nothing; its three constructors forward to the parent so it
 * can be created in code or inflated from layout XML.
 */
package com.velsanix.navi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velsanix.map.api.DXDualMapView;

public class DXDualMapNaviVIew extends DXDualMapView{
    public DXDualMapNaviVIew(Context context) {
        super(context);
    }

    public DXDualMapNaviVIew(Context context, AttributeSet attr) {
        super(context,attr);
    }

    public DXDualMapNaviVIew(Context context, AttributeSet attr, int i){ super(context, attr, i); }
}
