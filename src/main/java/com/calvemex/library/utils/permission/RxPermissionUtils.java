/*
 * Wraps RxPermissions runtime permission requests behind one lazily created instance, plus
 * synchronous grant checks that use the Application stored by init. Each apply variant returns
 * silently on a null activity, a null callback or empty permission input. On API 23 and above,
 * each subscribes through the private Consumer, rechecks the live grant state where needed, and
 * either runs the callback or shows toasts from permissionFail and the settings dialog from
 * alertDialog. Below API 23 the callback runs at once, since permissions are granted at install
 * time there. The check methods return false until init has received a non-null Application.
 */
package com.calvemex.library.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calvemex.library.R;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Desc: 权限申请
 */

public class RxPermissionUtils {

    private static final String TAG = "RxPermissionUtils";
    /**
     * Set only by init; while it is null, every check method below returns false rather than
     * throwing.
     */
    private Application mApplication;

    /**
     * Private so that the only instance is the one held by RxPermissionUtilsHolder.
     */
    private RxPermissionUtils() {
    }

    public static RxPermissionUtils getInstance() {
        // The holder class is initialized on the first call here, so the instance is created
        // lazily and only once, with thread safety coming from class initialization.
        return RxPermissionUtilsHolder.sInstance;
    }

    public void init(Application application) {
        // A null argument is ignored, so a later init(null) keeps any Application stored earlier.
        if (application != null) {
            this.mApplication = application;
        }
    }


    /**
     * A non-static inner class, so a subclass instance needs an enclosing instance, for example
     * getInstance().new DefPermissionCallBack() { ... }; it adds nothing to PermissionCallBack.
     */
    public abstract class DefPermissionCallBack implements PermissionCallBack {

    }


    /**
     * The work to run once permission is settled; the apply methods catch any SecurityException it
     * throws and print it.
     */
    public interface PermissionCallBack {
        void accept() throws SecurityException;
    }


    public boolean checkSelfPermission(String permission) {
        boolean isGranted=false;
        if(mApplication!=null){
            // True only for PERMISSION_GRANTED; a denied or unknown permission gives false.
            isGranted=ContextCompat.checkSelfPermission(mApplication, permission)==PackageManager.PERMISSION_GRANTED;
        }
        return isGranted;
    }

    public boolean checkSelfPermissions(String... permissions){
        if(mApplication!=null){
            // True only when every listed permission is granted; an empty list gives true because
            // the loop never runs.
            return lacksPermissions(mApplication,permissions);
        }
        return false;
    }

    public boolean checkSDPermission(){
        if(mApplication!=null){
            // True only when both the read and write storage permissions are granted.
            return lacksPermissions(mApplication,Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ,Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return false;
    }

    public boolean checkWriteSDPermission(){
        return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean checkReadSDPermission(){
        return checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    /**
     * desc: 申请单个权限, 授权通过回调；不通过时提示被拒绝的权限或弹出设置对话框.
     * 授权成功后，后续针对权限所有操作在callback执行
     */
    public void apply(final FragmentActivity context, final PermissionCallBack callBack, final String permissions) {
        try {
            if (context == null) {
                return;
            }
            if (callBack == null) {
                return;
            }
            if (TextUtils.isEmpty(permissions)) {
                return;
            }

            // Runtime permissions exist from API 23; below it the callback runs immediately in the
            // else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // requestEach emits one Permission per requested name, so here it emits exactly
                // one.
                new RxPermissions(context).requestEach(permissions).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        boolean fact = false;
                        // Reads the live grant state for the same permission again, after the
                        // request has finished.
                        if (ContextCompat.checkSelfPermission(context, permissions) == PackageManager.PERMISSION_GRANTED) {
                            fact = true;
                        }
                        boolean current = permission.granted;

                        // When fact and permission.granted agree, the result is current, which
                        // equals both; when they differ, it is fact. The branch therefore always
                        // follows the live check. Example: granted is true but the live check
                        // denies, so the result is false and the else path runs.
                        if ((fact == permission.granted ? current : fact)) {
                            if (callBack != null) {
                                try {
                                    callBack.accept();
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // The rationale flag is true on a plain denial, so only a toast is
                            // shown. When it is false (denied with don't-ask-again), the settings
                            // dialog is shown instead, with finish false so that cancelling keeps
                            // the page open.
                            if (permission.shouldShowRequestPermissionRationale) {
                                permissionFail(permission.name, context);
                            } else {
                                alertDialog(context, false);
                            }
                        }
                    }
                });
            } else {
                // A SecurityException thrown here is caught by the outer catch.
                callBack.accept();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts any Context but forwards only a live Activity; non-Activity contexts and destroyed
     * activities return without running the callback.
     */
    public void apply(final Context mContext, final PermissionCallBack callBack, String permissions) {
        if (mContext == null) {
            return;
        }
        if (!(mContext instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) mContext;
        if (activity.isDestroyed()) {
            return;
        }

        apply((FragmentActivity) mContext, callBack, permissions);
    }

    /**
     * desc: 申请权限, 不论是否授权都回调
     */
    public void applyIgnore(final FragmentActivity context, final PermissionCallBack callBack, String permissions) {
        try {
            if (context == null) {
                return;
            }
            if (callBack == null) {
                return;
            }
            if (TextUtils.isEmpty(permissions)) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The emitted Permission is not inspected. The callback runs whether access was
                // granted or denied, so it has to check the permission itself before using
                // protected APIs.
                new RxPermissions(context).requestEach(permissions).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {

                        if (callBack != null) {
                            try {
                                callBack.accept();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                callBack.accept();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * desc: 申请多个权限, 拒绝后取消对话框时不关闭页面
     */
    public void applyBoll(final FragmentActivity context, final PermissionCallBack callBack, String... permissions) {
        // Delegates with finish false, so cancelling the settings dialog leaves the activity open.
        applyBoll(context, false, callBack, permissions);
    }

    /**
     * desc: 申请多个权限, 全部授权后回调；否则逐个提示被拒绝的权限并弹出设置对话框,
     * finish 为 true 时取消对话框会关闭页面.
     * 授权成功后，后续针对权限所有操作在callback执行
     */
    public void applyBoll(final FragmentActivity context, final boolean finish, final PermissionCallBack callBack, final String... permissions) {
        try {
            if (context == null) {
                return;
            }
            if (callBack == null) {
                return;
            }
            if (permissions == null || permissions.length == 0) {
                return;
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // request emits a single Boolean that is true only when every permission was
                // granted.
                new RxPermissions(context).request(permissions).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // Rechecks all permissions against the live state; the result is true only
                        // when each one is granted.
                        boolean fact = lacksPermissions(context, permissions);

                        // As in apply, the conditional always yields fact, so this branch runs
                        // when at least one permission is missing. Example: request reports true
                        // but one of two is still denied, so fact is false and the failure
                        // handling runs.
                        if (!(fact == aBoolean ? aBoolean : fact)) {
                            if (context != null) {
                                // Shows a toast for every requested permission, including ones
                                // already granted, then one dialog.
                                for (String permission : permissions) {
                                    permissionFail(permission, context);
                                }
                                alertDialog(context, finish);
                            }
                        } else if (callBack != null) {
                            try {
                                callBack.accept();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                callBack.accept();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same guards as the Context overload of apply, then delegates with finish false.
     */
    public void applyBoll(final Context mContext, final PermissionCallBack callBack, String... permissions) {
        if (mContext == null) {
            return;
        }
        if (!(mContext instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) mContext;
        if (activity.isDestroyed()) {
            return;
        }

        applyBoll((FragmentActivity) mContext, callBack, permissions);
    }

    /**
     * Desc: 判断是否已授予全部权限
     *
     * @param permissions 权限
     */
    private boolean lacksPermissions(Context context, String... permissions) {
        // Starts at true and ANDs in each result, so one denial makes the whole result false.
        // lacksPermission sits before the && operator, so it is still called, and logged, for
        // every entry.
        boolean permit = true;
        for (String permission : permissions) {
            permit = lacksPermission(context, permission) && permit;
        }
        return permit;
    }

    /**
     * Desc: 判断是否已授予权限
     *
     * @param permission 权限
     */
    private boolean lacksPermission(Context context, String permission) {

        // Returns true when the permission is granted and false otherwise, after logging the
        // permission name with the result.
        boolean isGrant = ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;

        Log.i("checkSelfPermission", permission + " " + isGrant);
        return isGrant;
    }

    private static class RxPermissionUtilsHolder {
        private static RxPermissionUtils sInstance = new RxPermissionUtils();
    }

    /**
     * desc: 一次性申请多个权限, 不论是否授权都回调
     */
    public void applyAllPermission(final FragmentActivity context, final PermissionCallBack callBack) {
        /**
         * 1. 高德地图-精准（gps）>宽线
         * 2. 录音
         * 3. 拍摄
         * 4. 日历
         */
        if (context == null) {
            return;
        }
        if (callBack == null) {
            return;
        }

        // Requests location, audio, camera and calendar as one batch; the combined Boolean is
        // ignored and the callback runs regardless of the outcome.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(context)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION
                            , Manifest.permission.ACCESS_COARSE_LOCATION
                            , Manifest.permission.RECORD_AUDIO
                            , Manifest.permission.CAMERA
                            , Manifest.permission.WRITE_CALENDAR
                            , Manifest.permission.READ_CALENDAR)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            if (callBack != null) {
                                try {
                                    callBack.accept();
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            try {
                // This method has no outer try, so a SecurityException from the callback is caught
                // here directly.
                callBack.accept();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 提示Dialog
     */
    private void alertDialog(final Activity context, final boolean finish) {
        if (context == null) {
            return;
        }
        // setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
        // the user has to pick one of the two buttons.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(context.getString(R.string.mm_lib_permission_title))
                .setMessage(context.getString(R.string.mm_lib_permission_message))
                .setPositiveButton(context.getString(R.string.mm_lib_go_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system details page for this app, addressed by a package: URI
                        // built from its own package name.
                        Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri mUri = Uri.fromParts("package", context.getPackageName(), null);
                        mIntent.setData(mUri);
                        context.startActivity(mIntent);
                        // The activity is finished after settings is launched, whatever the finish
                        // flag says.
                        context.finish();
                    }
                })
                .setNegativeButton(context.getString(R.string.mm_lib_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finish && context != null) {
                            // finishAffinity closes this activity and the ones below it in the
                            // task that share its affinity; it runs only when finish was true.
                            context.finishAffinity();
                        }
                    }
                })
                .create().show();
    }

    /**
     * 提示语
     */
    private void permissionFail(final String permission, Activity context) {
        // The read and write variants of a group share one message, and any permission not listed
        // shows no toast. Example: READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE both show the
        // storage message.
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                Toast.makeText(context, context.getString(R.string.mm_lib_permission_refuse_phone), Toast.LENGTH_SHORT).show();
                break;
            case Manifest.permission.CALL_PHONE:
                Toast.makeText(context, context.getString(R.string.mm_lib_permission_refuse_call_phone), Toast.LENGTH_SHORT).show();
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                Toast.makeText(context, context.getString(R.string.mm_lib_permission_refuse_sd), Toast.LENGTH_SHORT).show();
                break;
            case Manifest.permission.WRITE_CALENDAR:
            case Manifest.permission.READ_CALENDAR:
                Toast.makeText(context, context.getString(R.string.mm_lib_permission_refuse_calendar), Toast.LENGTH_SHORT).show();
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                Toast.makeText(context, context.getString(R.string.mm_lib_permission_refuse_location), Toast.LENGTH_SHORT).show();
                break;
            case Manifest.permission.CAMERA:
                Toast.makeText(context, context.getString(R.string.mm_lib_permission_refuse_camera), Toast.LENGTH_SHORT).show();
                break;
            case Manifest.permission.RECORD_AUDIO:
                Toast.makeText(context, context.getString(R.string.mm_lib_permission_refuse_audio), Toast.LENGTH_SHORT).show();
                break;
            case Manifest.permission.WRITE_CONTACTS:
                Toast.makeText(context, context.getString(R.string.mm_lib_permission_refuse_contacts), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * An Observer adapter that lets the anonymous subscribers above implement only accept; it
     * keeps the Disposable received in onSubscribe.
     */
    private abstract class Consumer<T> implements Observer<T> {
        private Disposable disposable;

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onNext(T t) {
            // Values are forwarded only while the subscription is live, so nothing reaches accept
            // after it has been disposed, or when onSubscribe never ran.
            if (disposable != null && !disposable.isDisposed()) {
                accept(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (disposable != null && !disposable.isDisposed()) {
                // Errors are disposed and printed, not passed on, so a failed request runs neither
                // the callback nor the failure handling.
                disposable.dispose();
            }
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            if (disposable != null && !disposable.isDisposed()) {
                // Disposing on completion releases the subscription once RxPermissions has emitted
                // all its results.
                disposable.dispose();
            }
        }

        public abstract void accept(T t);
    }

}
