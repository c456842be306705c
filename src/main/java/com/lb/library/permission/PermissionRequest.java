/*
 * Keeps a fixed helper, request code and permission list, plus a dialog style that can change.
 * Callers chain setStyle and build, and the package-private getters hand these values to the rest
 * of the permission package.
 */
package com.lb.library.permission;

import android.app.Activity;

import com.lb.library.dialog.AlertParams;
import com.lb.library.permission.host.PermissionHelper;

import video.player.hd.videoplayer.R;

/**
 * One runtime permission request from an Activity: request code, permissions and the style of
 * the rationale dialog shown when the system says a rationale is due.
 */
public class PermissionRequest {
    private final PermissionHelper helper;
    private final int requestCode;
    private final String[] perms;
    private AlertParams alertParams;

    public PermissionRequest(Activity activity, int requestCode, String... perms) {
        this.helper = PermissionHelper.createForActivity(activity);
        this.requestCode = requestCode;
        // The array is copied here and again in getPerms, so changes by the caller or by a reader
        // never reach the stored permissions.
        this.perms = perms.clone();
    }

    public PermissionRequest setStyle(AlertParams params) {
        this.alertParams = params;
        return this;
    }

    public PermissionRequest setAlertParams(AlertParams params) {
        return setStyle(params);
    }

    /**
     * Fills in what the style leaves empty: title, message and the two buttons.
     */
    public PermissionRequest build() {
        Activity activity = (Activity) helper.getHostContext();
        if (alertParams == null) {
            // Without a style, AlertParams.create makes one, so getAlertParams is null only until
            // build runs.
            alertParams = AlertParams.create(activity);
        }
        // Only null fields are filled, so a title or button given in the style is kept; the style
        // object passed in is changed in place.
        if (alertParams.title == null) {
            alertParams.title = activity.getString(R.string.permission_title);
        }
        if (alertParams.message == null) {
            alertParams.message = activity.getString(R.string.permissions_storage_msg);
        }
        if (alertParams.positiveText == null) {
            alertParams.positiveText = activity.getString(android.R.string.ok);
        }
        if (alertParams.negativeText == null) {
            alertParams.negativeText = activity.getString(android.R.string.cancel);
        }
        return this;
    }

    PermissionHelper getHelper() {
        return helper;
    }

    int getRequestCode() {
        return requestCode;
    }

    String[] getPerms() {
        return perms.clone();
    }

    AlertParams getAlertParams() {
        return alertParams;
    }
}
