/*
 * VideoView that sizes itself from custom XML attributes. A fixed width and height apply when the
 * parent sets no limits, and a width/height aspect ratio applies when exactly one side is capped
 * with AT_MOST. Other pairs of measure modes fall back to VideoView's own measuring.
 */
package cn.pelrito.memory.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.VideoView;

import cn.pelrito.memory.R;

public class DiyVideoView extends VideoView {




    /**
     * 自定义宽度
     */
    private int diyWidth;
    /**
     * 自定义高度
     */
    private int diyHeight;
    /**
     * 自定义宽高比<br>
     * <br>
     * diyWidth/diyHeight=aspect
     */
    private float aspect;

    public DiyVideoView(Context context) {
        this(context, null);
    }

    public DiyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 解析自定义属性
        TypedArray tyepdArray = context.obtainStyledAttributes(attrs, R.styleable.DiyVideoView);
        // Missing attributes default to 0, so an unconstrained measure with none of them set
        // yields a 0 x 0 view.
        diyWidth = tyepdArray.getDimensionPixelOffset(R.styleable.DiyVideoView_diyWidth, 0);
        diyHeight = tyepdArray.getDimensionPixelOffset(R.styleable.DiyVideoView_diyHeight, 0);
        aspect = tyepdArray.getFloat(R.styleable.DiyVideoView_diyAspect, 0f);
        tyepdArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 宽高测量模式相同时
        if (widthMode == heightMode) {
            // 宽高同值
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                // Both sides unconstrained, so the declared pixel size is used.
                setMeasuredDimension(diyWidth, diyHeight);
            } else {// 具体宽高或精确宽高
                // Both sides EXACTLY, or both AT_MOST.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Width takes the full allowed size and height follows the ratio; e.g. width 1080 with
            // aspect 1.5 gives height 720.
            setMeasuredDimension(widthSize, (int) (widthSize / aspect));
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Height is capped and width is derived from it. Example: height 600 with aspect 1.5
            // gives width 900. An exact width is kept and height is derived from it, within the cap.
            if (widthMode == MeasureSpec.EXACTLY) {
                setMeasuredDimension(widthSize, Math.min(heightSize, (int) (widthSize / aspect)));
            } else {
                setMeasuredDimension((int) (heightSize * aspect), heightSize);
            }
        } else {
            // Remaining pairs, such as EXACTLY with UNSPECIFIED.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
