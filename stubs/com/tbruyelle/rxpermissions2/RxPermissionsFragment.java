package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 * Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2, not served): the fragment
 * without a view that makes the system's permission request and receives its answer.
 */
public class RxPermissionsFragment extends Fragment {

    private final SparseArray<String[]> asked = new SparseArray<>();
    private final SparseArray<ReplaySubject<Permission>> answers = new SparseArray<>();
    private int nextRequestCode;

    /**
     * Every call makes its own system request, even for a permission an earlier request is still
     * waiting on; the library instead hands back the pending permission's existing subject and
     * asks the system only for the others.
     */
    Observable<Permission> request(String[] permissions) {
        int requestCode = ++nextRequestCode & 0xff;
        ReplaySubject<Permission> subject = ReplaySubject.create();
        asked.put(requestCode, permissions);
        answers.put(requestCode, subject);
        requestPermissions(permissions, requestCode);
        return subject;
    }

    /** A permission the answer leaves out (an interrupted request) counts as denied. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ReplaySubject<Permission> subject = answers.get(requestCode);
        if (subject == null) {
            return;
        }
        for (String permission : asked.get(requestCode)) {
            int i = Arrays.asList(permissions).indexOf(permission);
            boolean granted = i >= 0 && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permission, granted, !granted && shouldShowRequestPermissionRationale(permission)));
        }
        asked.remove(requestCode);
        answers.remove(requestCode);
        subject.onComplete();
    }
}
