/*
 * Image-based button whose clicks pass a fast-click check and then go out through the inherited
 * mOnClickEvent, with the control itself as the argument. The image comes from a path loaded
 * through DXBitmapFactory once initView has run.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velsanix.foundation.utils.DXBitmapFactory;
import com.velsanix.foundation.utils.DXUIViewUtils;

public class DXImageButtonControl extends DXUIControl {
	
	protected ImageView mImageView;
	protected String mImagePath = "location_none_2x.png";

	public DXImageButtonControl(Context context) {
		super(context);
	}
	
	public DXImageButtonControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXImageButtonControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public String getImagePath()
    {
    	return mImagePath;
    }
    
    @Override
    protected void initView() {

        mImageView = new ImageView(getContext());
        
        mImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (DXUIViewUtils.isFastClick()) {
                    return;
                }
            	mOnClickEvent.notifyListener(DXImageButtonControl.this);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(mImageView);
        
        // setImagePath depends on this flag: it loads a bitmap only after initView has created
        // mImageView and set the flag.
        isAddToView = true;
    }
    
    public void setImagePath(String imagePath)
    {
    	// The path is always stored, but initView loads no image. A path set before initView is
    	// not shown until setImagePath is called again.
    	mImagePath = imagePath;
    	
    	if(isAddToView){
    		Bitmap bitmap = DXBitmapFactory.getInstance().loadBitmapNoScale(imagePath);
        	mImageView.setImageBitmap(bitmap);
    	}
    }
}
