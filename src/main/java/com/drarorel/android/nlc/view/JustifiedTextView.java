/*
 * Draws its own text so that wrapped lines fill the whole content width. It builds a StaticLayout
 * for the current text and width and reuses it until either changes. For each line it either
 * spreads the spare width evenly between characters or draws the line as it is. The final line and
 * lines ending in '\n' stay left-aligned. When the text is empty, the width is not positive, or
 * the layout cannot be built, the normal TextView drawing is used instead.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字两端对齐
 */
public class JustifiedTextView extends AppCompatTextView {
    
    private StaticLayout mLayout;
    private String mCacheText;
    /**
     * Together with mCacheText, this is the key for reusing mLayout; -1 never equals a real
     * positive width, so the first draw always builds.
     */
    private int mCacheWidth = -1;
    
    public JustifiedTextView(Context context) {
        this(context, null);
    }
    
    public JustifiedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }
    
    public JustifiedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText() == null ? "" : getText().toString();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        
        // With no text or no room, the custom drawing has nothing to lay out, so the base class
        // draws.
        if (TextUtils.isEmpty(text) || width <= 0) {
            super.onDraw(canvas);
            return;
        }
        
        // 缓存布局以提高性能
        if (mLayout == null || !text.equals(mCacheText) || mCacheWidth != width) {
            // The layout is rebuilt only when the text or content width differs from the cached
            // pair, since line breaking is costly to repeat every frame.
            mLayout = buildLayout(text, width);
            mCacheText = text;
            mCacheWidth = width;
        }
        
        if (mLayout == null) {
            super.onDraw(canvas);
            return;
        }
        
        TextPaint paint = getPaint();
        // StaticLayout only positions lines, so the paint color is set to the current state's text
        // color before each draw.
        paint.setColor(getCurrentTextColor());
        
        int saveCount = canvas.save();
        // Layout coordinates start at 0,0, so the canvas is shifted by the padding; restoreToCount
        // undoes this afterward.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        
        int lineCount = mLayout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            int lineStart = mLayout.getLineStart(i);
            int lineEnd = mLayout.getLineEnd(i);
            
            // 判断是否是该段落的最后一行 (包含换行符的情况)
            boolean lastLineOfParagraph = (lineEnd > 0 && text.charAt(lineEnd - 1) == '\n');
            
            String lineText;
            // 排除行尾换行符计算宽度
            int end = lineEnd;
            // Trailing '\n' and '\r' are trimmed so they are neither measured nor drawn; lineText
            // and d cover only visible characters.
            while (end > lineStart && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
                end--;
            }
            lineText = text.substring(lineStart, end);
            
            // The baseline is relative to the layout top, which the translate above has moved to
            // the padding edge.
            float baseline = mLayout.getLineBaseline(i);
            float d = paint.measureText(text, lineStart, end);
            
            // 除最后一行和段落末尾外，进行两端对齐
            if (i != lineCount - 1 && !lastLineOfParagraph && end - lineStart > 1) {
                // Only for justified lines with at least two characters, so spaceCount is never 0.
                // Spare width is split into one gap per pair of neighbours: width 300, measured
                // 280, 11 characters gives 20/10 = 2 px after each of the first ten, so the last
                // character ends near 300.
                float space = width - d;
                if (space > 0) {
                    int spaceCount = end - lineStart - 1;
                    float eachSpaceWidth = space / spaceCount;
                    
                    float x = 0;
                    for (int j = lineStart; j < end; j++) {
                        canvas.drawText(text, j, j + 1, x, baseline, paint);
                        x += paint.measureText(text, j, j + 1) + eachSpaceWidth;
                    }
                } else {
                    // A line that already fills or overflows the width is drawn unchanged.
                    canvas.drawText(lineText, 0, baseline, paint);
                }
            } else {
                canvas.drawText(lineText, 0, baseline, paint);
            }
        }
        
        canvas.restoreToCount(saveCount);
    }
    
    private StaticLayout buildLayout(String text, int width) {
        try {
            // Uses the view's own paint, line spacing and font padding so line breaks follow its
            // text settings; any exception returns null, and onDraw then hands drawing to the base
            // class.
            return new StaticLayout(text, getPaint(), width, 
                Layout.Alignment.ALIGN_NORMAL, 
                getLineSpacingMultiplier(), 
                getLineSpacingExtra(), 
                getIncludeFontPadding());
        } catch (Exception e) {
            return null;
        }
    }
}
