/*
 * Reads this app's package name, version and signing certificate, and an apk file's certificate,
 * through the package manager. The context comes from init when it was called, otherwise from the
 * application class. A failed lookup gives 0, "" or null instead of throwing.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.drarorel.android.nlc.base.CountryLibraryApplication;

/**
 * This app's package name, version and signing certificate, and the certificate of an apk file.
 */
public class PackageInfoUtil {
    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context rather than the passed one, so no Activity is held by the
        // static field.
        sContext = context.getApplicationContext();
    }

    private static Context context() {
        return sContext != null ? sContext : CountryLibraryApplication.getContext();
    }

    private static PackageInfo packageInfo(int flags) {
        try {
            return context().getPackageManager().getPackageInfo(getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo(0);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo(0);
        return info == null ? "" : info.versionName;
    }

    /** The SHA-1 of this app's signing certificate, or null. */
    public static String getSignature() {
        PackageInfo info = packageInfo(PackageManager.GET_SIGNATURES);
        // GET_SIGNATURES is needed for info.signatures to be filled; only the first certificate is
        // hashed.
        return info == null ? null : digest(info.signatures);
    }

    /** The SHA-1 of the signing certificate of the apk at the path, or null. */
    public static String getUninstallAPKSignatures(String apkPath) {
        // getPackageArchiveInfo parses the file without installing it and gives null when it
        // cannot read it.
        PackageInfo info = context().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        return info == null ? null : digest(info.signatures);
    }

    private static String digest(Signature[] signatures) {
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        // Hashes the certificate's hex char string with SHA-1 as lower-case hex; GeneralUtils.SHA1
        // returns "" if hashing fails.
        return GeneralUtils.SHA1(signatures[0].toCharsString());
    }
}
