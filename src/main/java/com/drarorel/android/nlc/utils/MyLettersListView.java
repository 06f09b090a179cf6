/*
 * A ListView that, on each draw, paints a shelf divider bitmap under every attached row and then
 * draws the rows on top. Each constructor decodes the divider from the same resource, and it is
 * stretched to the screen width at its own height.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarorel.android.nlc.R;

/**
 * 自定义ListView, 每一项下方绘制书架分隔图
 */
 public class MyLettersListView extends ListView{

	private Context mContext;
	private Bitmap background;

	public MyLettersListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.mContext = context;
		background = BitmapFactory.decodeResource(getResources(), R.drawable.book_shelf_divider);
	}
	
    public MyLettersListView(Context context, AttributeSet attrs){
    	super(context, attrs);
    	this.mContext = context;
    	background = BitmapFactory.decodeResource(getResources(), R.drawable.book_shelf_divider);
    }
    
    public MyLettersListView(Context context){
    	super(context);
    	this.mContext = context;
		background = BitmapFactory.decodeResource(getResources(), R.drawable.book_shelf_divider);
    }

	@Override
	protected void dispatchDraw(Canvas canvas){
		int count = getChildCount();
		
		if(count > 0){
            View child = getChildAt(0);
            child.getHeight();
        }
		
        int top = 0;
        
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        
        this.getHeight();
        int childHeight = 0;
        int bottom = 0;
        
        background.getWidth();
        int backgroundHeight = background.getHeight();
        
        for(int i=0; i<count; i++)
        {
            // Only the children currently attached are visited, and each must hold an ImageView
            // with id letters_shelf_imageview.
            View view = getChildAt(i);
            ImageView imageView = (ImageView)view.findViewById(R.id.letters_shelf_imageview);
            int DividerTop = imageView.getBottom();
            childHeight = view.getHeight();
            bottom = view.getBottom();
            background = Bitmap.createScaledBitmap(background, width, backgroundHeight, true);
            // The divider's y is the row's top plus its image's bottom. A row with bottom 240 and
            // height 120 whose image ends at 100 gets the divider at 220.
            top = bottom - childHeight + DividerTop;
            canvas.drawBitmap(background, 0, top, null);
        }
        // Calling super last keeps the rows above the divider in drawing order.
        super.dispatchDraw(canvas);
	}
}
