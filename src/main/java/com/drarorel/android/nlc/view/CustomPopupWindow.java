/*
 * A popup that, when it is dismissed while it is showing, sets the background of a linked
 * ImageView to the downtriangle drawable.
 */
package com.drarorel.android.nlc.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.drarorel.android.nlc.R;

public class CustomPopupWindow extends PopupWindow {
    private ImageView image;
    public CustomPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        
    }

    @Override
    public void setOutsideTouchable(boolean touch) {
        super.setOutsideTouchable(touch);
    }
    public void setImage(ImageView image){
        this.image = image;
    }
    @Override
    public void dismiss() {
        // Read before super.dismiss() clears the showing state, so dismissing an already hidden
        // window leaves the image alone.
        boolean wasShowing = isShowing();
        super.dismiss();
        if(wasShowing && image != null){
            image.setBackgroundResource(R.drawable.downtriangle);
        }
    }
}
