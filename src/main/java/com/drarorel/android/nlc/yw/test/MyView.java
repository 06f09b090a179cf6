/*
 * Paints a repeating paper bitmap over the view's whole area, blended in SCREEN mode so it can
 * only lighten what lies beneath. The bitmap is decoded and wrapped in a tiling shader once, in
 * the constructor. setPaperIntensity later changes only the paint's alpha and requests a redraw.
 */
package com.drarorel.android.nlc.yw.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.drarorel.android.nlc.R;

public class MyView extends View {
    private Paint paint = new Paint();
    BitmapShader shader;
    Matrix matrix;

    public MyView(Context context) {
        this(context, null);
    }

    public MyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.paper);
        shader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix = new Matrix();
        // An identity local matrix, so the tiles start at the view's origin.
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        paint.setAlpha(120);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPaint(paint);
    }

    public void setPaperIntensity(float intensity) {
        // Maps 0..1 to alpha 0..255, e.g. 0.5 gives 127; postInvalidate lets this be called from a
        // non-UI thread.
        paint.setAlpha((int) (intensity * 255.0f));
        postInvalidate();
    }
}
