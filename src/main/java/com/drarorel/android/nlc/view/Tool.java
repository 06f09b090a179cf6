/*
 * Static helpers that measure a TextView's current text width in pixels with the view's own paint,
 * and read the default display's width in pixels.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 测量控件文本宽度和屏幕宽度的工具类
 */
public class Tool {
    public static float getTextViewLength(TextView textView){
        TextPaint paint = textView.getPaint();
        String str = textView.getText().toString()+"";
        float textLength=paint.measureText(str);
        return textLength;
    }

    /**
     * The size is set on the TextPaint the view itself returns, so later measuring or drawing with
     * that paint also uses this size.
     */
    public static float getTextViewLength(TextView textView, float size){
        TextPaint paint = textView.getPaint();
        paint.setTextSize(size);
        String str = textView.getText().toString()+"";
        float textLength=paint.measureText(str);
        return textLength;
    }

    public static int getScreenWidth(Context context){
        WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
