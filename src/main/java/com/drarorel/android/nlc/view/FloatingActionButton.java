/*
 * A LinearLayout that draws a pill shape (a rectangle with two half-circle ends) in the
 * floatingactionbutton colour with a black shadow, provided it is at least as wide as it is tall.
 * When it is taller than wide, it falls back to LinearLayout's own drawing.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drarorel.android.nlc.R;

public class FloatingActionButton extends LinearLayout{
    private Context mcontext;

    public FloatingActionButton(Context context){
        super(context);
        mcontext = context;
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // r is half the height and cx is the centre of the right half-circle (width - r). For
        // example, width 200 and height 80 give r = 40 and cx = 160: the left arc fills 0..80, the
        // right arc fills 120..200 and the rectangle fills 40..160.
        int r = height / 2;
        int cx = width - height + r;
        if(height>width) {
            super.onDraw(canvas);
        }else {
            // A new Paint is built on every draw.
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            int color = mcontext.getResources().getColor(R.color.floatingactionbutton);
            paint.setColor(color); // 设置颜色
            paint.setStyle(Paint.Style.FILL);//设置填满
            int shadowColor = Color.BLACK;
            // Blur radius 10 with no offset, so the shadow spreads evenly on all sides.
            paint.setShadowLayer(10, 0, 0, shadowColor);//设置阴影
            // 画左半圆
            RectF left = new RectF(0, 0, r * 2, height);
            // Start angle 90 with a sweep of 180 runs clockwise from the bottom through the left
            // to the top; useCenter true fills the wedge.
            canvas.drawArc(left, 90, 180, true, paint);

            // 画右半圆
            RectF right = new RectF(cx - r, 0, width, height);
            // Start angle -90 with a sweep of 180 runs from the top through the right to the
            // bottom.
            canvas.drawArc(right, -90, 180, true, paint);

            // 中间填上长方形
            canvas.drawRect(r, 0, cx, height, paint);

        }
    }

}
