package com.drarorel.android.nlc.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks at once for the runtime permissions the app's jobs need (storage, camera, microphone,
 * location) that are not granted yet.
 */
public class PermissionUtils {
    /**
     * When a request is made, the answer comes to the activity's onRequestPermissionsResult with
     * this code. The grant callback is not called from here then.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /** Requests the missing ones; when none is missing the grant callback runs at once. */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Only missing permissions are asked for, so granted ones prompt no one again.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Runs at once on the caller's thread, before requestMultiPermissions returns.
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            // The system dialog is asynchronous. This returns before the user answers.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
        }
    }
}
