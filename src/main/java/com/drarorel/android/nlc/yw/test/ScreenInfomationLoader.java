/*
 * A lazily created singleton that reads the application's display metrics and configuration and
 * derives pixel, density and physical-size values from them. The constructor computes the diagonal
 * in inches and the scale factors, and most getters answer from those stored values. isLargeV2,
 * getStatusHeight and isInMagicWindow query resources again on each call. getScreenWidth subtracts
 * a navigation width that callers supply through setNaviWidth; that width starts at 0.
 */
package com.drarorel.android.nlc.yw.test;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.drarorel.android.nlc.base.CountryLibraryApplication;

import java.lang.ref.WeakReference;

public class ScreenInfomationLoader {
    public static final float LARGE_SCREEN = 6.0f;
    private static WeakReference<Context> mContext;
    private static ScreenInfomationLoader mInstance;
    private float mScale = 1.0f;
    private float mTextScale = 1.0f;
    private int mNaviWidth = 0;
    /**
     * Both are fetched from the application when the singleton is first created.
     */
    private Configuration mConfig = CountryLibraryApplication.getInstance().getResources().getConfiguration();
    private DisplayMetrics mDisplay = CountryLibraryApplication.getInstance().getResources().getDisplayMetrics();
    private float mScreenSize; //屏幕尺寸

    private ScreenInfomationLoader() {
        // Diagonal in inches from pixels over dpi: 1080x1920 at 480 dpi gives 2.25 and 4.0 inches,
        // and sqrt(21.06) is about 4.59.
        float temp = mDisplay.widthPixels * 1.0f / mDisplay.densityDpi;
        temp *= temp;
        float height = mDisplay.heightPixels * 1.0f / mDisplay.densityDpi;
        temp += height * height;
        mScreenSize = (float) Math.sqrt(temp);
        // Both operands are int, so 480 dpi over 160 gives 3.
        mScale = mDisplay.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        mTextScale = mDisplay.scaledDensity;
    }

    public static ScreenInfomationLoader getInstance() {
        // Locks on the class, so concurrent first calls create only one instance.
        synchronized (ScreenInfomationLoader.class) {
            if (mInstance == null)
                mInstance = new ScreenInfomationLoader();
            return mInstance;
        }
    }

    public static void init(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    public float getDensity() {
        return mDisplay.density;
    }

    public int getStatusHeight() {
        int statusHeight = 0;
        try {
            // Looks up the platform's status_bar_height dimension id by reflection and converts it
            // to pixels; if any step throws, the trace is printed and 0 is returned.
            Class<?> localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            int height = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
            statusHeight = CountryLibraryApplication.getInstance().getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    public void setNaviWidth(int width) {
        this.mNaviWidth = width;
    }

    public int getNaviWidth() {
        return this.mNaviWidth;
    }

    public int getScreenWidth() {
        return mDisplay.widthPixels - mNaviWidth;
    }

    public int getWidth() {
        return mDisplay.widthPixels;
    }

    public int getWidthDP() {
        return (int) (mDisplay.widthPixels / mDisplay.density);
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive input to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) ((dp * mDisplay.density) + 0.5f);
    }

    public int getHeight() {
        return mDisplay.heightPixels;
    }

    public float getSize() {
        return mScreenSize;
    }

    public float getScale() {
        return mScale;
    }

    public float getTextScale() {
        return mTextScale;
    }

    public boolean isLarge() {
        // True at 6 inches or more; the 4.59-inch example above is not large.
        return mScreenSize >= LARGE_SCREEN ? true : false;
    }

    public Configuration getConfiguration() {
        return mConfig;
    }

    public boolean isLargeV2() {
        Context context = CountryLibraryApplication.getInstance();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float width = (dm.widthPixels * 1.0f / dm.densityDpi);
        // In that window mode the width is doubled before the diagonal is taken.
        if (ScreenInfomationLoader.getInstance().isInMagicWindow(context)) {
            width = width * 2;
        }
        float height = dm.heightPixels * 1.0f / dm.densityDpi;
        float diagonalLength = (float) Math.sqrt((width * width + height * height));
        return diagonalLength >= LARGE_SCREEN;
    }

    public boolean isInMagicWindow(Context activity) {
        Configuration config = activity.getResources().getConfiguration();
        // Detection rests only on the configuration's toString text containing that marker.
        return config.toString().contains("hw-magic-windows");
    }

}
