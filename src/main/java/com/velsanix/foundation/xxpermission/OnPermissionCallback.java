package com.velsanix.foundation.xxpermission;

import java.util.List;

/**
 * Result of a permission request: the granted ones (all: every requested permission), and the
 * denied ones (never: the user chose not to be asked again).
 */
public interface OnPermissionCallback {
    /**
     * all is true only when no requested permission was denied.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * never is true when at least one denied permission can no longer be asked for.
     */
    void onDenied(List<String> permissions, boolean never);
}
