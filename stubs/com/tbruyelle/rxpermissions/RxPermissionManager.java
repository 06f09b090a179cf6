// Stand-in for "RxPermissionManager" (com.tbruyelle.rxpermissions), a helper that no registry serves:
// asks for one runtime permission through Android's own permission API and reports granted, denied
// once, or denied for good; and offers to open the app's system settings.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class RxPermissionManager {

    private static final String TAG = "RxPermissionManager";

    public interface RxPermissionRequestCallback {
        void granted(String permissionCode);

        void deniedOnce(String permissionCode);

        void deniedWithNeverAskAgain(String permissionCode);
    }

    public static void executePermission(Activity activity, String permission, RxPermissionRequestCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.granted(permission);
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment.request(permission, callback);
    }

    /** Explains that a permission was turned off for good and offers the app's settings page. */
    public static void showPermissionSettingDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("所需权限已被禁止，请在设置中打开")
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** A view-less fragment that holds the callback until the system answers the request. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private String permission;
        private RxPermissionRequestCallback callback;

        void request(String permission, RxPermissionRequestCallback callback) {
            this.permission = permission;
            this.callback = callback;
            requestPermissions(new String[]{permission}, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            RxPermissionRequestCallback cb = callback;
            callback = null;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cb.granted(permission);
            } else if (shouldShowRequestPermissionRationale(permission)) {
                cb.deniedOnce(permission);
            } else {
                cb.deniedWithNeverAskAgain(permission);
            }
        }
    }
}
