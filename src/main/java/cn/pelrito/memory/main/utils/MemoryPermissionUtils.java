package cn.pelrito.memory.main.utils;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.calvemex.library.utils.permission.RxPermissionUtils;

/**
 * The camera, microphone and storage permissions that recording needs.
 */
public class MemoryPermissionUtils {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean hasPermission() {
        return RxPermissionUtils.getInstance().checkSelfPermissions(PERMISSIONS);
    }

    /**
     * Asks for what is missing; callBack runs once all are granted (none: only asks).
     */
    public static void checkPermission(FragmentActivity activity, RxPermissionUtils.PermissionCallBack callBack) {
        if (callBack == null) {
            callBack = new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void accept() {
                }
            };
        }
        RxPermissionUtils.getInstance().applyBoll(activity, callBack, PERMISSIONS);
    }
}
