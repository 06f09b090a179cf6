/*
 * Requests Android runtime permissions through a chained builder. request() checks each listed
 * permission against the activity. If all are held it calls onGranted at once and synchronously.
 * Otherwise it adds a view-less fragment that carries the missing permissions, the full list and
 * the callback. The fragment asks the system when it attaches, sorts the answer into granted and
 * denied lists, removes itself and reports once.
 */
package com.velsanix.foundation.xxpermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests: with(activity).permission(...).request(callback). Permissions
 * already held are reported at once; the others are asked for through a headless fragment that
 * receives the system's answer.
 */
public class XXPermissions {
    private final Activity mActivity;
    /**
     * Permissions are added in call order and duplicates are kept, so a permission passed twice is
     * checked and reported twice.
     */
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permission list also lands here and reports onGranted with an empty list and
        // true.
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // Only the permissions not yet held go to the system dialog. mAll keeps the full list so
        // held ones are still reported as granted.
        fragment.mPermissions = missing.toArray(new String[0]);
        fragment.mAll = mPermissions;
        fragment.mCallback = callback;
        // The state-loss commit lets the request start even after the activity has saved its
        // state.
        mActivity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
    }

    /** Opens the app's page in the system settings, where the user can grant what was denied. */
    public static void gotoPermissionSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /** Asks for the missing permissions when attached and reports the answer once. */
    public static class PermissionFragment extends Fragment {
        static final String TAG = "XXPermissions";
        static final int REQUEST_CODE = 1025;
        String[] mPermissions;
        List<String> mAll;
        OnPermissionCallback mCallback;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // A fragment that was not built by request(), such as one restored by the system, has
            // no permissions set and asks for nothing.
            if (mPermissions != null) {
                requestPermissions(mPermissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // A null callback means this fragment has already reported or was never set up, so
            // later results are dropped.
            if (requestCode != REQUEST_CODE || mCallback == null) {
                return;
            }
            Activity activity = getActivity();
            // Starts from every requested permission, already-held ones included, and removes each
            // one that the answer does not grant.
            List<String> granted = new ArrayList<>(mAll);
            List<String> denied = new ArrayList<>();
            boolean never = false;
            List<String> answered = Arrays.asList(permissions);
            for (String permission : mPermissions) {
                int i = answered.indexOf(permission);
                // A permission missing from the answer arrays, as when the request is interrupted
                // and the arrays come back empty, counts as denied.
                if (i < 0 || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted.remove(permission);
                    denied.add(permission);
                    // never becomes true if any answered denial has no rationale to show, which
                    // Android reports when the user chose not to be asked again.
                    never |= i >= 0 && !activity.shouldShowRequestPermissionRationale(permission);
                }
            }
            OnPermissionCallback callback = mCallback;
            // The callback is cleared before the fragment is removed, so the result is delivered
            // only once.
            mCallback = null;
            activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Both callbacks can fire for one request. For example, with A already held, B granted
            // and C refused, the calls are onGranted([A, B], false) and then onDenied([C], never).
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
        }
    }
}
