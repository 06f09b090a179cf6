/*
 * A DXBaseView subclass whose constructors only forward to the parent, so it can be created in
 * code or inflated from layout XML.
 */
package com.velsanix.navi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velsanix.map.core.DXBaseView;

public class DXDriveNaviView extends DXBaseView{
    public DXDriveNaviView(Context context) {
        super(context);
    }

    public DXDriveNaviView(Context context, AttributeSet attr) {
        super(context,attr);
    }

    public DXDriveNaviView(Context context, AttributeSet attr, int i){ super(context, attr, i); }
}
