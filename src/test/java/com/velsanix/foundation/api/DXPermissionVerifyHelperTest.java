/*
 * Checks the order in which DXPermissionVerifyHelper asks for permissions. request() starts the
 * essential request with a listener that collects each granted list, then idles the main looper so
 * the permission activity gets started. asked() pops that started-for-result intent and reads the
 * names it requests. answer() returns one result for all of them and idles again so the helper can
 * move on. The pending field ties each answer to the request it replies to.
 */
package com.velsanix.foundation.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map screen's permissions: storage first, and Bluetooth and location only once storage is granted. */
@RunWith(RobolectricTestRunner.class)
public class DXPermissionVerifyHelperTest {
    private Activity activity;
    /**
     * Each hasPermission callback's list, in order; the tests expect only the location group to
     * arrive here.
     */
    private final List<List<String>> granted = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void request() {
        DXPermissionVerifyHelper.requestEssentialPermissions(activity, new DXPermissionVerifyListener() {
            @Override
            public void hasPermission(List<String> permissions, boolean all) {
                granted.add(permissions);
            }

            @Override
            public void noPermission(List<String> permissions, boolean never) {
            }
        });
        // Idling runs the work the request posted, so the permission activity has been started by
        // the time asked() looks for it.
        shadowOf(activity.getMainLooper()).idle();
    }

    private Intent pending;

    /** The permissions of the request the system was asked to show. */
    private String[] asked() {
        // Pops the next started-for-result intent. A second call with no new request gets null,
        // and the line fails with a NullPointerException.
        pending = shadowOf(activity).getNextStartedActivityForResult().intent;
        return pending.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    }

    /** The system's answer to that request, as the permission dialog gives it. */
    private void answer(int result) {
        String[] asked = asked();
        // Every asked name gets the same result; for example, two names answered with
        // PERMISSION_GRANTED give {0, 0}.
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // RESULT_OK, with the names and results in the extras, is how the permission dialog
        // reports back.
        shadowOf(activity).receiveResult(pending, Activity.RESULT_OK, data);
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void bothGroupsAreAskedOneAfterTheOther() {
        request();
        // target SDK 34: the media permissions stand for storage
        shadowOf(activity.getApplication()).grantPermissions(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_STORAGE_33);
        // Granting in the shadow first makes the helper's own permission checks agree with the
        // dialog's answer.
        answer(PackageManager.PERMISSION_GRANTED);
        assertArrayEquals(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_STORAGE_33,
                pending.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // The storage grant does not reach the listener; it only leads to the next request.
        assertTrue(granted.isEmpty());
        shadowOf(activity.getApplication()).grantPermissions(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_LOCATION);
        answer(PackageManager.PERMISSION_GRANTED);
        assertArrayEquals(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_LOCATION,
                pending.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // Exactly one callback, carrying the location permissions.
        assertEquals(Arrays.asList(Arrays.asList(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_LOCATION)), granted);
    }

    @Test
    public void aCancelledStorageRequestGoesNoFurther() {
        request();
        asked();
        // the system cancels the request: no permission is answered
        shadowOf(activity).receiveResult(pending, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[0])
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[0]));
        shadowOf(activity.getMainLooper()).idle();
        // Nothing further is started for result: without a storage answer, the helper never asks
        // for Bluetooth or location.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
