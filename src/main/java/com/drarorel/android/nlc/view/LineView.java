/*
 * Draws one horizontal segment along the view's top edge, from x = position to x = position +
 * lineLength, with a 4 dp stroke in the search_line color. Callers move or resize the segment
 * through the setters.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drarorel.android.nlc.R;

public class LineView extends View {

    private final int LINE_HEIGHT_DP = 4;

    private int color;

    private float position;

    private float lineWidth;

    private float lineLength;

    public LineView(Context context) {
        super(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Width and color are set only in this constructor; the other two constructors leave both
        // at 0.
        this.lineWidth = ViewUtil.dip2px(context, LINE_HEIGHT_DP);
        this.color = getResources().getColor(R.color.search_line);
    }

    public LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(color);
        // The stroke is centred on y = 0, so only its lower half, about 2 of the 4 dp, lands
        // inside the canvas.
        paint.setStrokeWidth(lineWidth);

        // Draws along the top edge of this view's own canvas.
        canvas.drawLine(position, 0, position + lineLength, 0, paint);
    }


    public float getPosition() {
        return position;
    }

    /**
     * Does not redraw by itself; call invalidate() after changing the position or the length.
     */
    public void setPosition(float position) {
        this.position = position;
    }

    public float getLineLength() {
        return lineLength;
    }

    public void setLineLength(float lineLength) {
        this.lineLength = lineLength;
    }
}
