package com.lb.library.permission;

import java.util.List;

/**
 * Results of a request made through PermissionUtil.
 */
public interface PermissionCallbacks {

    /**
     * The permissions of the request that are granted (all of them when they were already held).
     */
    void onPermissionsGranted(int requestCode, List perms);

    /**
     * The user turned the rationale down, so the request never reached the system.
     */
    void onPermissionsDenied(int requestCode, List perms);

    /**
     * Called after every answer of the system dialog, with the permissions still denied (empty
     * when all were granted). The host checks PermissionUtil.hasPermissions again.
     */
    void onPermissionsUpdated(int requestCode, List perms);
}
