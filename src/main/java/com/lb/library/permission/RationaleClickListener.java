/*
 * Carries a request's host, code and permissions into a rationale dialog button, so the button can
 * finish the request after the dialog closes. The positive button builds a PermissionHelper for
 * the host and asks the system; the negative one reports the denial through PermissionUtil.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.DialogInterface;

import com.lb.library.permission.host.PermissionHelper;

/**
 * Buttons of the rationale dialogs: the positive one asks the system for the permissions, the
 * negative one reports them denied to the host.
 */
class RationaleClickListener implements DialogInterface.OnClickListener {
    private final Object host;
    private final int requestCode;
    private final String[] perms;
    private final boolean positive;

    RationaleClickListener(Object host, int requestCode, String[] perms, boolean positive) {
        this.host = host;
        this.requestCode = requestCode;
        this.perms = perms;
        this.positive = positive;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before anything else, and with a null host the click does nothing
        // more.
        dialog.dismiss();
        if (host == null) {
            return;
        }
        if (positive) {
            createHelper(host).requestPermissions2(requestCode, perms);
        } else {
            PermissionUtil.notifyDenied(host, requestCode, perms);
        }
    }

    private static PermissionHelper createHelper(Object host) {
        // AndroidX fragments are matched before framework ones; any other host must be an
        // Activity, or the cast throws.
        if (host instanceof androidx.fragment.app.Fragment) {
            return PermissionHelper.createForSupportFragment((androidx.fragment.app.Fragment) host);
        } else if (host instanceof android.app.Fragment) {
            return PermissionHelper.createForFragment((android.app.Fragment) host);
        }
        return PermissionHelper.createForActivity((Activity) host);
    }
}
