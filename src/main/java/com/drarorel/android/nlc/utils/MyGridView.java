/*
 * Draws a shelf divider under each row of journal cells. dispatchDraw paints the bitmap for every
 * row, then calls super so the cells cover it. Each constructor decodes the divider from the same
 * resource, and it is stretched to the screen width at its own height.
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
 * 自定义GridView, 每行下方绘制书架分隔图
 */
public class MyGridView extends GridView{
	private Context mContext;
	private Bitmap background;
	private int rowHeight;

	public MyGridView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.mContext = context;
		background = BitmapFactory.decodeResource(getResources(), R.drawable.book_shelf_divider);
	}
	
    public MyGridView(Context context, AttributeSet attrs){
    	super(context, attrs);
    	this.mContext = context;
    	background = BitmapFactory.decodeResource(getResources(), R.drawable.book_shelf_divider);
    }
    
    public MyGridView(Context context){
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
        int top = 0;//上方的距离
        int width = mContext.getResources().getDisplayMetrics().widthPixels;//获得屏幕的宽度
        int childHeight = 0;
        int bottom = 0;//底部的坐标
        
        background.getWidth();
        int backgroundHeight = background.getHeight();
        
        for(int i=0; i<count; i++)
        {
        	// Rows are found by taking each child whose index is a multiple of 3, so the grid is
        	// expected to have three columns. With any other column count there is no longer one
        	// divider per row.
        	if(i%3 == 0)
        	{
        		//每行第一个格子
            View view = getChildAt(i);
            //获取ImageView底部的坐标
            ImageView imageView = (ImageView)view.findViewById(R.id.journal_shelf_imageview);
            // The child layout must hold an ImageView with id journal_shelf_imageview. Its bottom
            // is measured from the child's top, not the grid's.
            int DividerTop = imageView.getBottom();
            childHeight = view.getHeight();
            //底部的坐标
            bottom = view.getBottom();
            background = Bitmap.createScaledBitmap(background, width, backgroundHeight, true);
            // For a cell spanning 100 to 400 whose image ends 250 below the cell's top, top is 400
            // - 300 + 250 = 350.
            top = bottom - childHeight + DividerTop;
            //距离顶部的位置
            canvas.drawBitmap(background, 0, top, null);
        	}
        }
        super.dispatchDraw(canvas);
	}
}
