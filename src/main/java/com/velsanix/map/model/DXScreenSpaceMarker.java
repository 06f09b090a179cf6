/*
 * Shows one icon in a FrameLayout and can make it bounce. The call order matters: setIconPath has
 * to come before initialize, because initialize loads the bitmap from mIconPath at that moment.
 * startAnimation has to come after initialize, since it animates mImageView, which stays null
 * until then. Each call to initialize adds another ImageView.
 */
package com.velsanix.map.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velsanix.foundation.utils.DXBitmapFactory;
import com.velsanix.foundation.utils.DXUIViewUtils;

/**
 * 屏幕空间标注。
 */
public class DXScreenSpaceMarker extends FrameLayout {

    /**
     * Null until initialize runs; startAnimation dereferences it.
     */
    ImageView mImageView = null;
    /**
     * 文件路径。
     */
    protected String mIconPath = "";

    /**
     * 屏幕空间标注构造函数。
     */
    public DXScreenSpaceMarker(Context context) {
        super(context);
    }

    public DXScreenSpaceMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXScreenSpaceMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DXScreenSpaceMarker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initialize(){
        mImageView = new ImageView(getContext());
        // The path is read only here, so setIconPath after initialize does not change the
        // displayed image.
        Bitmap bitmap = DXBitmapFactory.getInstance().loadBitmapNoScale(mIconPath);
        mImageView.setImageBitmap(bitmap);
        mImageView.setMaxWidth(DXUIViewUtils.Dp2Px(32));
        mImageView.setMaxHeight(DXUIViewUtils.Dp2Px(32));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DXUIViewUtils.Dp2Px(40),DXUIViewUtils.Dp2Px(40));
        params.gravity = Gravity.CENTER;
        // With centre gravity, the 20 dp bottom margin shifts the icon upward inside its 40 dp
        // box.
        params.setMargins(0,0,0,DXUIViewUtils.Dp2Px(20));
        addView(mImageView,params);

    }

    /**
     * 设置文件路径。
     *
     * @param path 路径
     */
    public void setIconPath(String path) {
        mIconPath = path;
    }

    /**
     * 开始跳动动画。
     */
    public void startAnimation(){

        // Only the Y end value is non-zero: at fraction 1 the image would sit 1.5 of its own
        // heights above its start. The interpolator keeps the fraction between 0 and 0.5.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.5F);

        animation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                // Rising half, traced: v=0 gives 0, v=0.25 gives 0.375, v=0.5 gives 0.5, so the
                // peak offset is 0.5 × 1.5 = 0.75 of the image height. Falling half: v=0.75 gives
                // about 0.067 and v=1 gives 0, so the drop is faster than the rise.
                if (v <= 0.5){
                    // 上升段：0 到 0.5
                    return (float)(0.5 - 2.0 * (0.5-v)*(0.5-v));
                } else {
                    // 下落段：0.5 回到 0
                    float ret = (float)(0.5 - Math.sqrt((v-0.5f)*(1.5f-v)));
                    Log.d("animation:",""+ret);
                    return ret;
                }
            }
        });
        // 600 ms in total, so the rise and the fall take 300 ms each.
        animation.setDuration(600);

        mImageView.startAnimation(animation);

    }

}
