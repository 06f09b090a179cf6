package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for RxPermissions 0.9.x's Permission (com.tbruyelle.rxpermissions2, not served): the
 * answer for one runtime permission.
 */
public class Permission {

    public final String name;
    public final boolean granted;
    /** Denied, but Android would still show the request again (the user did not tick "never ask"). */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
