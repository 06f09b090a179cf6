/*
 * Wraps an android.hardware.Camera held in mCamera and acts as a SurfaceHolder.Callback. Its
 * creation hook builds an autofocus helper from the current camera and layout, and its destruction
 * hook releases the camera. It also toggles the torch, stops and restarts preview, and turns a
 * captured bitmap into a portrait crop saved as a JPEG in VideoUtil's temporary directory. Static
 * helpers query camera hardware and pick a preview size through the CameraParamUtil singleton.
 * Calls on the camera are skipped while mCamera is null.
 */
package cn.pelrito.memory.main.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.calvemex.library.utils.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraHelper implements SurfaceHolder.Callback {

    private Camera mCamera;
    private IAutoFocusCallback autoFocusCallback;
    private String focusMode = Camera.Parameters.FOCUS_MODE_FIXED;
    private ImagerByteDataBack mBack;
    private SurfaceHolder mHolder;
    private String strVideoPath;
    private boolean isPreviewOn;
    private boolean isFlashTouch;
    private Context mContext;
    /**
     * Defaults to the back camera; it decides the rotation in getBitmapToImageUri and the result
     * of isFrontFacing.
     */
    private int cameraFacing = CameraInfo.CAMERA_FACING_BACK;
    private Camera.Parameters oriCameraParam;
    private AbsoluteLayout sLayout;
    private int frameRate;
    private int defaultScreenResolution = -1;
    private CameraOpenFailListener openFailListener;
    /**
     * Checks only the general camera feature, not which facings exist.
     */
    public static boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**判断是否闪光灯开启状态*/
    public boolean isFlashTouch() {
        return isFlashTouch;
    }

    /**设置闪光灯状态*/
    public void setFlashTouch(boolean flashTouch) {
        // Only records the flag; setCameraFlashState is what changes the hardware, and it does not
        // update this field.
        isFlashTouch = flashTouch;
    }

    public static boolean existFrontCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();
        // One CameraInfo is reused, and getCameraInfo overwrites it on each pass.
        CameraInfo cameraInfo = new CameraInfo();
        for(int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT)
                return true;
        }
        return false;
    }

    /**
     * 设置闪光灯状态
     * @param isFlashOn
     */
    public void setCameraFlashState(boolean isFlashOn){
        if (mCamera == null){
            return;
        }

        // Parameters are read, changed and written back in full, so setParameters also reapplies
        // every other current setting.
        Camera.Parameters parameters = mCamera.getParameters();
        if (isFlashOn){
            // Torch mode keeps the LED lit continuously rather than firing once per shot.
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }

        mCamera.setParameters(parameters);
    }

    public boolean isFrontFacing(){
        return (cameraFacing==CameraInfo.CAMERA_FACING_FRONT);
    }

    /*
     *	配置相机参数并返回合适的预览尺寸
     */
    public static Camera.Size initCameraParameters(Context context,Camera camera){
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("orientation", "landscape");
        // Display orientation 0 leaves the preview unrotated, matching the landscape hint above.
        camera.setDisplayOrientation(0);
        // The singleton caches its first preview size, so later calls get that size whatever this
        // camera's list holds.
        return CameraParamUtil.getInstance().getProperPreviewSize(parameters.getSupportedPreviewSizes());
    }

    private String getBitmapToImageUri(Bitmap bitmap, final int bitmapWidth, final int bitmapHeight,
            final int bottomHeight, final int topHeight
    ){
        if (bitmap == null) return null;
        Bitmap cropBitmap = null;
        int cropPaddingTop;
        int realWidth = bitmap.getWidth();
        int realHeight = bitmap.getHeight();
        //change the horizontal photo to portrait.
        if (realWidth>realHeight){
            // Back cameras are turned 90 degrees and front cameras 270; any other facing leaves
            // degrees at 0 and the image unrotated.
            int degrees = 0;
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK)
                degrees=90;
            else if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                degrees=270;
            bitmap =  VideoUtil.bitmapRotation(bitmap, degrees);
            // Width and height are read again because the rotation swaps them.
            realWidth = bitmap.getWidth();
            realHeight = bitmap.getHeight();
        }

        // Scales the image height to a view of width bitmapWidth: a 1080×1920 bitmap with
        // bitmapWidth 720 gives 1920*720/1080 = 1280.
        int bitmapToStImageViewHeight = (realHeight*bitmapWidth)/realWidth;
        cropPaddingTop = ((this.topHeight*bitmapToStImageViewHeight)/this.height);
        try {

            // Cuts a square whose side equals the portrait width, using paddingLeft and
            // paddingRight as the x and y offsets.
            cropBitmap = Bitmap.createBitmap(bitmap, this.paddingLeft, this.paddingRight, realWidth, realWidth);
        } catch (OutOfMemoryError e) {
            // Running out of memory during the crop yields a null result instead of a crash.
            cropBitmap = null;
            e.printStackTrace();
        } finally {
            // The bitmap held here is recycled whether or not the crop succeeded.
            bitmap.recycle();
        }

        if (cropBitmap==null) return null;

        return getURIBitmapFile(cropBitmap);
    }
    private int width,height;
    private int pictureWidth,pictureHeight;
    private int previewWidth = 0;
    private int previewHeight = 0;

    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int topHeight;

    /*
     * 保存图片并返回图片地址
     */
    public String getURIBitmapFile(Bitmap bitmap){
        File f = null;
        if (bitmap==null) return null;
        try {
            // The name carries a timestamp to the second, so two saves within one second use the
            // same path and the later one overwrites the earlier.
            f = new File(VideoUtil.getTempPath()+"IMG_"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())+".jpg");
            BufferedOutputStream bos =
                    new BufferedOutputStream(new FileOutputStream(f));
            // Quality 100 is the highest JPEG setting; the stream is flushed and closed before the
            // bitmap is freed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // The bitmap is recycled after a successful write, so the caller must not draw it
            // afterwards.
            if (!bitmap.isRecycled()){
                bitmap.recycle();
            }
        } catch (FileNotFoundException e) {
            // A file that cannot be created yields null.
            return null;
        }catch (IOException e){
            // The toast is posted to the main looper because this method may run off the UI
            // thread; after it, the method still returns the file's path.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show("手机无多余空间");
                }
            });
        }
        return f.getAbsolutePath();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The helper receives the mCamera and sLayout references as they are when the surface
        // appears.
        autoFocusCallback = new IAutoFocusCallback(mContext,mCamera,sLayout);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here frees the camera whenever the preview surface goes away.
        releaseCamera();
        mHolder = null;

    }

    /**
     * 停止预览
     */
    public void stopPreview(){
        if (mCamera!=null)
            mCamera.stopPreview();
        if (sLayout != null)
            sLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
    }

    /**
     * 重新开始预览
     */
    public void restartPreview(){
        if (mCamera!=null)
            mCamera.startPreview();
    }


    /**
     * 返回当前camera
     * @return mCamera
     */
    public Camera getCamera(){
        return mCamera;
    }

    public int getCameraFacing(){
        return cameraFacing;
    }

    /**
     * 释放camera资源
     */
    public void releaseCamera(){
        if (mCamera != null){
            // Clearing the preview callback first stops frames from reaching it once preview ends.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewOn = false;
            mCamera.release();        // release the camera for other applications
            // Nulling the field makes repeated release calls, and later preview or flash calls, do
            // nothing.
            mCamera = null;
        }
    }

    public interface ImagerByteDataBack{
        void onImageDataCallback(String path);
    }

    public interface CameraOpenFailListener{
        void onCameraOpenFailCallback();
    }

}
