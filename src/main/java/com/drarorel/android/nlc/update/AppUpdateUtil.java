package com.drarorel.android.nlc.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.drarorel.android.nlc.bean.UpdateInfo;
import com.drarorel.android.nlc.utils.FileUtil;

import java.io.File;

/**
 * Where the downloaded apk of a new version lives, and handing it to the system installer.
 */
public class AppUpdateUtil {

    /** The apk file of the version, in the app's apk folder. */
    public static File getNewApk(UpdateInfo info) {
        // Named by version code, e.g. "nlc_120.apk" for 120, so each version has its own file.
        return new File(FileUtil.getApkDir(), "nlc_" + info.getVersion_code() + ".apk");
    }

    /** Opens the installer on the apk (through the app's FileProvider from Android 7). */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** Installs the downloaded apk of the version, if it is there. */
    public static void installNewApk(Context context, UpdateInfo info) {
        File file = getNewApk(info);
        if (file.exists()) {
            installApk(context, file);
        }
    }
}
