/*
 * Chooses camera preview and picture sizes against the screen size, which a lazily created
 * singleton reads once in its constructor. getProperSize sorts a camera's supported sizes by
 * width, largest first. It returns an exact half-screen match if there is one, else the widest
 * size under a limit whose short-to-long ratio equals the screen's, else the result of a binary
 * search on width toward the screen height. The preview and picture getters cache their first
 * result. Further helpers read the raw "iso-values" parameter and pick the size closest to the
 * screen's aspect ratio.
 */
package cn.pelrito.memory.main.video;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;

import cn.pelrito.memory.app.Memory;

import com.calvemex.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraParamUtil {
    private final float ASPECT_RATIO_W = 4f;//宽比例
    private final float ASPECT_RATIO_H = 3f;//高比例
    private final int PREVIEW_MAX_WIDTH = 640;
    private Camera.Size properPictureSize;
    private Camera.Size properPreviewSize;

    private static CameraParamUtil myCamPara = null;
    private CameraSizeComparator sizeComparator = new CameraSizeComparator();

    private int screenWidth;
    private int screenHeight;
    /**
     * Screen size is fixed here, so later rotation or resizing does not change the choices.
     */
    private CameraParamUtil(){
        screenWidth = ScreenUtils.getScreenWidth(Memory.getInstance().getContext());
        screenHeight = ScreenUtils.getScreenHeight(Memory.getInstance().getContext());
    }
    public static CameraParamUtil getInstance(){
        if(myCamPara == null){
            myCamPara = new CameraParamUtil();
            return myCamPara;
        }else{
            return myCamPara;
        }
    }

    // 按宽度从大到小排序
    private final class CameraSizeComparator implements Comparator<Camera.Size>{

        public int compare(Camera.Size lhs, Camera.Size rhs) {
            // Only widths are compared, and Collections.sort is stable, so sizes of equal width
            // keep their original order.
            if(lhs.width == rhs.width){
                return 0;
            }
            else if(lhs.width > rhs.width){
                return -1;
            }
            else{
                return 1;
            }
        }

    }

    public Camera.Size getProperPreviewSize(List<Camera.Size> sizes) {
        return getProperPreviewSize(sizes, false);
    }
    public Camera.Size getProperPreviewSize(List<Camera.Size> sizes, boolean force) {
            // With force set, the size is computed fresh and returned without replacing the cached
            // one.
            if (properPreviewSize == null || force) {
                if (force) {
                    // The limit is half the longer screen side: 1080×1920 gives 960.
                    return getProperSize(sizes, screenWidth > screenHeight ? screenWidth/2:screenHeight/2);

                }
                properPreviewSize = getProperSize(sizes, screenWidth > screenHeight ? screenWidth/2:screenHeight/2);
            }
        return properPreviewSize;
    }

    public Camera.Size getProperPictureSize(List<Camera.Size> sizes) {
        if (properPictureSize == null) {
            properPictureSize = getProperSize(sizes, screenWidth > screenHeight ? screenWidth / 2 : screenHeight / 2);
        }
        return properPictureSize;
    }
    /**
     * Opens the default camera only when no picture size is cached, and releases it in every case;
     * if opening fails, the error is printed and the cached value, possibly null, is returned.
     */
    public Camera.Size getProperPictureSize(Context context) {
        Camera mCamera = null;
        try {
            if (properPictureSize == null) {
                mCamera = Camera.open();
                // initCameraParameters returns getProperPreviewSize's result, so the picture size
                // stored here is that preview size.
                properPictureSize = CameraHelper.initCameraParameters(context, mCamera);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCamera != null) mCamera.release();
        }
        return properPictureSize;
    }

    private Camera.Size getBestSize(List<Camera.Size> supportPreviewSizes, int limitedWidth) {
        // Takes the first element, which is the widest once getProperSize has sorted the list; an
        // empty list throws.
        return supportPreviewSizes.get(0);
    }

    /**
     * 选择合适的尺寸,优先取屏幕一半大小的尺寸,其次取小于限制且比例与屏幕相同的尺寸,
     * 都没有则按屏幕高度查找最接近的尺寸
     */
    public Camera.Size getProperSize(List<Camera.Size> supportPreviewSizes, int limitedWidth) {
        //从解析度最高开始比对 
        double screenRatio = (screenHeight * 1.0d / screenWidth);

        // Normalises the ratio to short side over long side, so 1920×1080 and 1080×1920 both give
        // 0.5625.
        if (screenRatio > 1) {
            screenRatio = 1 / screenRatio;
        }
        // Sorting happens in place, so the caller's list stays reordered afterwards.
        Collections.sort(supportPreviewSizes, sizeComparator);
        List<Camera.Size> choiceList = new ArrayList<Camera.Size>();
        for (int i = 0; i < supportPreviewSizes.size(); i++) {
            // An exact half-screen match returns at once and ignores limitedWidth: on 1080×1920, a
            // size of 960×540 is taken.
            if (supportPreviewSizes.get(i).height == screenWidth/2&&supportPreviewSizes.get(i).width == screenHeight/2) {
                return supportPreviewSizes.get(i);
            }
            Camera.Size s = supportPreviewSizes.get(i);
            if (s.width < limitedWidth && s.height < limitedWidth) {
                double sRatio = (
                        0.0d
                                + Double.valueOf(s.height) / s.width);

                // Uses exact double equality: on 1080×1920 with limit 960, 800×450 gives 0.5625
                // and qualifies, while 640×480 gives 0.75 and does not.
                if (sRatio == screenRatio) {
                    choiceList.add(s);
                }
            }
        }
        if (choiceList.size() > 0) {
            // The list keeps the sorted order, so the widest qualifying size wins.
            return choiceList.get(0);
        }
        // With an empty list the search returns 0, and get(0) then throws.
        return supportPreviewSizes.get(
                binarySearch(supportPreviewSizes, screenHeight, 0, supportPreviewSizes.size() - 1)
        );
    }

    private int binarySearch(List<Camera.Size> sizes, int target, int start, int end) {
        // A collapsed or crossed range returns start, so the result is where the search stopped,
        // not always the nearest width.
        if (end - start <= 0) {
            return start;
        }
        int pos = (start + end) / 2;
        int diff = sizes.get(pos).width - target;
        if (Math.abs(diff) == 0) {
            return pos;
        } else if (diff > 0) {
            pos++;
            return binarySearch(sizes, target, pos, end);
        } else {
            pos--;
            return binarySearch(sizes, target, start, pos);
        }
    }

    /**
     * 是否支持设置ISO
     */
    public static boolean isSupportISO(Camera.Parameters mCameraParameters) {
        // Any non-empty value counts as support; the string is not parsed.
        return !TextUtils.isEmpty(mCameraParameters.get("iso-values"));
    }

    /**
     * 获取支持的ISO值列表
     */
    public List<String> getSupportISOValues(Camera.Parameters mCameraParameters) {
        String isoValuesStr = mCameraParameters.get("iso-values");
        if (!TextUtils.isEmpty(isoValuesStr)) {
            // Values are split on commas without trimming, and the returned list is fixed-size;
            // null means the parameter is absent or empty.
            return Arrays.asList(isoValuesStr.split(","));
        }
        return null;
    }

    //选取与屏幕分辨率相同或宽高比最接近的尺寸
    protected Camera.Size getCloselyPreSize(List<Camera.Size> supportSizeList) {
        // The longer screen side is treated as width and the shorter as height, so the check works
        // in either orientation.
        int ReqTmpWidth = Math.max(this.screenWidth, this.screenHeight);
        int ReqTmpHeight = Math.min(this.screenWidth, this.screenHeight);

        //有与屏幕相同的尺寸就直接返回
        for (Camera.Size size:supportSizeList){
            if (size.width == ReqTmpWidth && size.height == ReqTmpHeight){
                return size;
            }
        }
        //计算当前分辨率的比例
        float curRatio = (float)ReqTmpWidth/(float)ReqTmpHeight;
        //宽高比的最小差值
        float tmpMinRatioDifference = Float.MAX_VALUE;
        Camera.Size mSize = null;
        for (int i = 0; i < supportSizeList.size(); i++) {
            Camera.Size size = supportSizeList.get(i);
            //相机的宽除以高
            float ratio = (float) size.width / size.height;
            float tmpMinRatioDifferenceFor = Math.abs(curRatio - ratio);
            // Strict less-than keeps the first of equally close sizes: on 1920×1080 the target is
            // about 1.778, which 1280×720 matches exactly and 640×480, at 1.333, misses by 0.444.
            if (tmpMinRatioDifferenceFor < tmpMinRatioDifference) {
                tmpMinRatioDifference = tmpMinRatioDifferenceFor;
                //最接近屏幕分辨率的比例
                mSize = size;
            }
        }
        // Null only for an empty list.
        return mSize;
    }

}
