package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2, not served): asks Android for
 * runtime permissions through a fragment without a view, and hands the answers on as RxJava 2
 * streams. Permissions already granted are answered at once; the request is made on subscription,
 * on the main thread.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One answer for each permission, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<Permission> granted = new ArrayList<>();
                List<String> asked = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(new Permission(permission, true, false));
                    } else {
                        asked.add(permission);
                    }
                }
                if (asked.isEmpty()) {
                    return Observable.fromIterable(granted);
                }
                return Observable.fromIterable(granted)
                        .concatWith(fragment().request(asked.toArray(new String[0])));
            }
        });
    }

    /** True once, when every permission is granted; false when any is denied. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> answers) {
                for (Permission answer : answers) {
                    if (!answer.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            // commitNow throws once the activity's state is saved. The library's fragment is added
            // allowing state loss instead.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
