/*
 * Maps reading-page style ids to a background colour and a text colour, and saves a chosen style
 * through PreferencesUtil together with both colours. saveStyle compares the stored style and
 * colours with those the id maps to, writes all three only when one of them differs, and returns
 * whether it wrote. Ids with no case in the two switches, such as READ_STYLE_CUSTOM (100) or 5,
 * fall back to a white background and black text.
 */
package com.obdenix.epub.lectek.android.sfreader.util;

import android.content.Context;
import android.graphics.Color;

/*
 *
 * 读取配置文件中的阅读页样式
 */
public final class ReadStyleUtil {
    
    public static final int READ_STYLE_WHITE = 0;
    public static final int READ_STYLE_NIGHT = 0x01;
    public static final int READ_STYLE_GREEN = 0x02;
    public static final int READ_STYLE_YELLOW = 0x03;
    public static final int READ_STYLE_PINK = 0x04;
    /**
     * No constant has id 5; BLUE is 6, which PreferencesUtil.getReadStyle uses as its default.
     */
    public static final int READ_STYLE_BLUE = 0x06;
    public static final int READ_STYLE_BROWN = 0x07;
    public static final int READ_STYLE_DARK_GRAY = 0X08;
    public static final int READ_STYLE_DARK_BLUE = 0X09;
    public static final int READ_STYLE_DARK_GREEN = 0X0a;
    
    /**
     * 自定义样式
     */
    public static final int READ_STYLE_CUSTOM = 100;
    
    /**  
     * 保存阅读样式
     */
    public static boolean saveStyle(Context context, int style){
        // The colours are checked as well as the id, so a stored style whose saved colours no
        // longer match its table entry is rewritten even when the id has not changed.
        boolean isChange = false;
        PreferencesUtil preferencesUtil = PreferencesUtil.getInstance(context);
        //获得历史记录
        int oldStyle = preferencesUtil.getReadStyle();
        if (style != oldStyle) {
            isChange = true;
        }
        if (preferencesUtil.getReadTextColor() != getTextColor(style)) {
            isChange = true;
        }

        if (preferencesUtil.getReadBgColor() != getBackgroudColor(style)) {
            isChange = true;
        }
        // For example, with style 6 stored along with the colours getTextColor(6) and
        // getBackgroudColor(6) give, passing 6 leaves isChange false and writes nothing; passing 1
        // writes style 1 with its night colours and returns true.
        if (isChange) {
            //保存样式、字体颜色和背景颜色
            preferencesUtil.setReadStyleParam(style, getTextColor(style), getBackgroudColor(style));
        }
        return isChange;
    }
    
    public static int getStyle(Context context) {
        PreferencesUtil preferencesUtil = PreferencesUtil.getInstance(context);
        return preferencesUtil.getReadStyle();
    }
    public static int getBackgroud(int style) {
        return 0;
    }
    public static int getBackgroudColor(int style) {
        // Color.parseColor turns each "#RRGGBB" string into an opaque ARGB int, so these values
        // compare equal with the ints that setReadStyleParam stored.
        switch (style) {
        case READ_STYLE_WHITE:
            return Color.parseColor("#FFFFFF");
        case READ_STYLE_GREEN: 
            return Color.parseColor("#E4F0E8");
        case READ_STYLE_YELLOW: 
            return Color.parseColor("#E6D7AE");
        case READ_STYLE_NIGHT: 
            return Color.parseColor("#333333");
        case READ_STYLE_PINK: 
            return Color.parseColor("#ffdcda");
        case READ_STYLE_BLUE: 
            return Color.parseColor("#cbdeef");
        case READ_STYLE_BROWN: 
            return Color.parseColor("#F0EBE4");
        case READ_STYLE_DARK_GRAY: 
            return Color.parseColor("#777777");
        case READ_STYLE_DARK_BLUE: 
            return Color.parseColor("#173341");
        case READ_STYLE_DARK_GREEN: 
            return Color.parseColor("#173324");
        }
        // Reached for any id without a case, for example READ_STYLE_CUSTOM.
        return Color.WHITE;
    }
    public static boolean isColor(int position) {
    	return true;
    }
    
    public static int getTextColor(int style) {
        switch (style) {
        case READ_STYLE_WHITE: 
            return Color.parseColor("#414141");
        case READ_STYLE_GREEN: 
            return Color.parseColor("#2b372d");
        case READ_STYLE_YELLOW: 
            return Color.parseColor("#3f2d19");
        case READ_STYLE_NIGHT: 
            return Color.parseColor("#808080");
        case READ_STYLE_PINK: 
            return Color.parseColor("#3d3230");
        case READ_STYLE_BLUE: 
            return Color.parseColor("#202e39");
        case READ_STYLE_BROWN: 
            return Color.parseColor("#b3a99f");
        case READ_STYLE_DARK_GRAY: 
            return Color.parseColor("#101010");
        case READ_STYLE_DARK_BLUE: 
            return Color.parseColor("#a2afb7");
        case READ_STYLE_DARK_GREEN: 
            return Color.parseColor("#a8beb1");
        }
        // Follows the same fallback rule as getBackgroudColor: an id with no case gives
        // Color.BLACK.
        return Color.BLACK;
    }
}
