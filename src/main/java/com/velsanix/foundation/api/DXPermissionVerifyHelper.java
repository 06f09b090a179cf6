/*
 * Asks for storage permissions first, then Bluetooth and location permissions, and calls the
 * listener only when both rounds are fully granted. The storage set depends on the app's target
 * SDK: the three media permissions at 33 or above, otherwise the read/write pair. The chosen set
 * is kept in the static readPermission field. A denial in either round goes to
 * processPermissionsDenied, which shows a blocking dialog that opens the settings page or finishes
 * the activity. A partial grant shows a short toast instead.
 */
package com.velsanix.foundation.api;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.velsanix.foundation.xxpermission.OnPermissionCallback;
import com.velsanix.foundation.xxpermission.XXPermissions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DXPermissionVerifyHelper {
    public static String[] PERMISSIONS_REQUEST_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
    /**
     * Requested in place of the read/write pair when the app targets API 33 or higher.
     */
    public static String[] PERMISSIONS_REQUEST_STORAGE_33 = {


            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,


    };

    /**
     * Requested only after every storage permission is granted, and holds the Bluetooth
     * permissions as well as the location ones.
     */
    public static String[] PERMISSIONS_REQUEST_LOCATION = {
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    // 当前要申请的存储读写权限
    public static String[] readPermission;
    /**
     * Settings page type used by the storage dialog; the location dialog passes 1 directly.
     */
    static int iPermissionPageType = 1;

    private Activity mContext = null;

    /**
     * 处理权限被拒绝问题
     *
     * @param activity 当前Activity
     * @param denied   被拒绝的权限列表
     */
    static void processPermissionsDenied(final Activity activity, List<String> denied) {
      AlertDialog.Builder builder;
        // Location is checked first, so a list that denies both location and storage shows only
        // the location dialog. A list with neither, such as BLUETOOTH_SCAN alone, shows no dialog.
        if (denied.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
             builder = new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("您需要打开GPS定位权限，才可以提供准确的导航服务。\n请点击\"去设置\"-\"权限\"，开启GPS位置信息权限。")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            XXPermissions.gotoPermissionSettings(activity,1);
                            activity.finish();
                        }
                    })
                    .setCancelable(false);
            // Together with setCancelable(false), this keeps the dialog open until a button is
            // pressed, and each button finishes the activity.
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if (denied.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                ||denied.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !Collections.disjoint(denied, Arrays.asList(PERMISSIONS_REQUEST_STORAGE_33))) {
             builder = new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("您需要打开文件存储权限，才可以提供准确的导航服务。\n请点击\"去设置\"-\"权限\"，开启文件存储权限。")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens settings and then finishes the activity, just as the cancel
                            // button finishes it.
                            XXPermissions.gotoPermissionSettings(activity,iPermissionPageType);
                            activity.finish();
                        }
                    })
                    .setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }
    }

    public static void requestEssentialPermissions(final Activity activity, DXPermissionVerifyListener listener) {

        XXPermissions.with(activity);
        // 大于等于安卓13
        if (activity.getApplicationInfo().targetSdkVersion >= 33 ) {
            readPermission = PERMISSIONS_REQUEST_STORAGE_33;
        }else {
            // 小于安卓13
            readPermission = PERMISSIONS_REQUEST_STORAGE;
        }
            // The static readPermission is overwritten on every call before this request uses it.
            XXPermissions.with(activity).permission(readPermission).request(new OnPermissionCallback() {

                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // all is false when only some storage permissions were granted; that case
                    // shows a toast and never reaches the location request or the listener.
                    if (all) {
                            XXPermissions.with(activity).permission(PERMISSIONS_REQUEST_LOCATION).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                       // This is the only place the listener is called, and it
                                       // gets the location round's permission list.
                                       listener.hasPermission(permissions,all);
                                    } else {
                                        Toast.makeText(activity, "noPermission location", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // A denial in the location round is handled by a dialog; the
                                    // listener is not notified.
                                    processPermissionsDenied(activity, permissions);
                                }
                            });

                    } else {
                        Toast.makeText(activity, "noPermission read", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // A storage denial takes the same dialog path and skips the location request
                    // entirely.
                    processPermissionsDenied(activity, permissions);
                }
            });
    }
}
