/*
 * Host chosen by the PermissionHelper factories below API 23, where permissions are granted at
 * install time. shouldShowRationale is always false. requestPermissions2 and showRationale throw,
 * so callers must not reach them on these versions.
 */
package com.lb.library.permission.host;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.lb.library.dialog.AlertParams;

import app.text.StringUtils;

class LegacyHelper extends PermissionHelper {

    public LegacyHelper(Object host) {
        super(host);
    }

    @Override
    public void requestPermissions2(int requestCode, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context getHostContext() {
        // The checks run in order: Activity first, then AndroidX Fragment, then framework
        // Fragment. Any other host type throws, with the host's toString in the message.
        if (getHost() instanceof Activity) {
            return ((Context) getHost());
        } else if (getHost() instanceof androidx.fragment.app.Fragment) {
            // An AndroidX fragment supplies getContext(), which is null when the fragment is
            // detached.
            return ((androidx.fragment.app.Fragment) getHost()).getContext();
        } else if (getHost() instanceof Fragment) {
            return ((Fragment) getHost()).getActivity();
        } else {
            throw new IllegalStateException(StringUtils.newStringBuilder("Unknown host: ").append(getHost()).toString());
        }
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        return false;
    }

    @Override
    public void showRationale(int requestCode, AlertParams config, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }
}
