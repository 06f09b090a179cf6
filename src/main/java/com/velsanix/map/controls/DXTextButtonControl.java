/*
 * Text button that forwards each click, after a fast-click check, through the inherited
 * mOnClickEvent with itself as the argument. setText stores the text and pushes it to the TextView
 * only after initView has created it.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsanix.foundation.utils.DXUIViewUtils;

public class DXTextButtonControl extends DXUIControl {

	protected TextView mTextView;
	protected String mText = "";

	public DXTextButtonControl(Context context) {
		super(context);
	}
	
	public DXTextButtonControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXTextButtonControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public String getText()
    {
    	return mText;
    }
    
    @Override
    protected void initView() {

        mTextView = new TextView(getContext());
        
        mTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (DXUIViewUtils.isFastClick()) {
                    return;
                }
                mOnClickEvent.notifyListener(DXTextButtonControl.this);
            }
        });
        
        // Styles the control itself, not the text view, with a drawable built from white, a 4 dp
        // value converted to pixels, 2 and normalColor.
        this.setBackgroundDrawable(DXUIViewUtils
                .createGradientDrawable(DXUIViewUtils.whiteColor,
                        DXUIViewUtils.Dp2Px(4),
                        2, DXUIViewUtils.normalColor));
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int padding = DXUIViewUtils.Dp2Px(5);
        mTextView.setPadding(padding, padding, padding, padding);
        addView(mTextView);
        
        isAddToView = true;
    }
    
    public void setText(String text)
    {
    	// mText starts as an empty string, so getText returns that until setText runs. Text set
    	// before initView is stored, but initView does not apply it.
    	mText = text;
    	
    	if(isAddToView){
    		mTextView.setText(mText);
    	}
    }

}
