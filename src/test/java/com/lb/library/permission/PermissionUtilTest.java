/*
 * Tests PermissionUtil's request flow on an activity. setUp denies the permission to the
 * application, then builds HostActivity, which records which PermissionCallbacks method fired and
 * with what list. Each answer test first checks that the system was asked. It then delivers the
 * system's answer by calling onRequestPermissionsResult directly, which HostActivity forwards to
 * PermissionUtil. In the third test the permission is already held: no system request is made and
 * success is reported at once.
 */
package com.lb.library.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;

/**
 * The kit asks the system for a missing permission, then hands the answer to the host's
 * PermissionCallbacks: granted, and denied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilTest {
    private static final String PERM = Manifest.permission.RECORD_AUDIO;
    /**
     * Used only to match the system request and its result to this request.
     */
    private static final int CODE = 12307;

    public static class HostActivity extends Activity implements PermissionCallbacks {
        /**
         * Raw lists left null until their callback runs, so null means the callback was never
         * called.
         */
        List granted;
        List denied;
        List updated;

        @Override
        public void onPermissionsGranted(int requestCode, List perms) {
            granted = perms;
        }

        @Override
        public void onPermissionsDenied(int requestCode, List perms) {
            denied = perms;
        }

        @Override
        public void onPermissionsUpdated(int requestCode, List perms) {
            updated = perms;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Forwarding here is what turns the system's answer into the PermissionCallbacks calls
            // recorded above.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    private HostActivity activity;

    @Before
    public void setUp() {
        // Denying first makes hasPermissions false, so request has to ask the system.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(PERM);
        // setup takes the activity through create, start and resume before it asks for anything.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    /**
     * Shared first half of the answer tests: the system got the right code and permission, and
     * neither callback has fired yet.
     */
    private void askAndCheckTheSystemWasAsked() {
        assertFalse(PermissionUtil.hasPermissions(activity, PERM));
        PermissionUtil.request(new PermissionRequest(activity, CODE, PERM).build());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(CODE, asked.requestCode);
        assertEquals(PERM, asked.requestedPermissions[0]);
        assertNull(activity.granted);
        assertNull(activity.updated);
    }

    @Test
    public void grantIsCalledBack() {
        askAndCheckTheSystemWasAsked();
        // The grant goes to the application before the result is delivered, so hasPermissions at
        // the end sees it.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERM);
        activity.onRequestPermissionsResult(CODE, new String[]{PERM}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(Collections.singletonList(PERM), activity.granted);
        assertTrue(activity.updated.isEmpty());
        assertTrue(PermissionUtil.hasPermissions(activity, PERM));
    }

    @Test
    public void denialIsCalledBack() {
        askAndCheckTheSystemWasAsked();
        // Per these assertions, a denial reaches onPermissionsUpdated with the permission, while
        // granted stays null.
        activity.onRequestPermissionsResult(CODE, new String[]{PERM}, new int[]{PackageManager.PERMISSION_DENIED});

        assertNull(activity.granted);
        assertEquals(Collections.singletonList(PERM), activity.updated);
        assertFalse(PermissionUtil.hasPermissions(activity, PERM));
    }

    @Test
    public void permissionAlreadyHeldIsReportedWithoutAsking() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERM);
        PermissionUtil.request(new PermissionRequest(activity, CODE, PERM).build());

        // A null last request means the system was never asked.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Collections.singletonList(PERM), activity.granted);
        assertTrue(activity.updated.isEmpty());
    }
}
