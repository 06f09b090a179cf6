package com.velsanix.map.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's stack of layers: count RelativeLayouts, each filling the page, later ones drawn above
 * earlier ones. Views are placed in a layer with getChild(i).addView.
 */
public class DXGenericListViewLayout extends FrameLayout {
    private final List<RelativeLayout> mChildren = new ArrayList<RelativeLayout>();

    public DXGenericListViewLayout(Context context, int count) {
        super(context);
        // A count of 0 gives no layers, and getChild then throws IndexOutOfBoundsException for
        // every index.
        for (int i = 0; i < count; i++) {
            RelativeLayout child = new RelativeLayout(context);
            mChildren.add(child);
            addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public RelativeLayout getChild(int index) {
        return mChildren.get(index);
    }

    /** Fills parent with the layers. */
    public void attachToParament(RelativeLayout parent) {
        // A view can have only one parent, so the layers leave their old parent first; otherwise
        // addView throws IllegalStateException.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }
}
