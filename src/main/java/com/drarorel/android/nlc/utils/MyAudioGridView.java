/*
 * A GridView that paints a shelf divider bitmap across the screen width under each row of audio
 * items, then draws the items over it. Each constructor decodes the bitmap once, and it is
 * rescaled for every row on every draw pass.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.drarorel.android.nlc.R;

/**
 * 自定义 GridView, 每行下方绘制书架分隔图
 */
public class MyAudioGridView extends GridView{

	private Context mContext;
	private Bitmap background;
	private int rowHeight;

	public MyAudioGridView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.mContext = context;
		background = BitmapFactory.decodeResource(getResources(), R.drawable.book_shelf_divider);
	}
	
    public MyAudioGridView(Context context, AttributeSet attrs){
    	super(context, attrs);
    	this.mContext = context;
    	background = BitmapFactory.decodeResource(getResources(), R.drawable.book_shelf_divider);
    }
    
    public MyAudioGridView(Context context){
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
        	// Every third child is taken as the start of a row, which assumes three columns. Each
        	// child must contain an ImageView with id audio_shelf_imageview.
        	if(i%3 == 0)
        	{
            View view = getChildAt(i);
            ImageView imageView = (ImageView)view.findViewById(R.id.audio_shelf_imageview);
            int DividerTop = imageView.getBottom();
            childHeight = view.getHeight();
            bottom = view.getBottom();
            // The field is replaced by the scaled copy, which keeps the bitmap's height but
            // stretches its width to the screen.
            background = Bitmap.createScaledBitmap(background, width, backgroundHeight, true);
            // The child's top plus the image's bottom inside the child gives the divider's y. A
            // child with bottom 500 and height 300 whose image ends at 280 gets the divider at
            // 480.
            top = bottom - childHeight + DividerTop;
            canvas.drawBitmap(background, 0, top, null);
        	}
        }
        super.dispatchDraw(canvas);
	}
}
