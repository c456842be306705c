/*
 * Permission host for a framework android.app.Fragment. Requests and rationale queries go to the
 * fragment itself, its context is the activity it is attached to, and rationale dialogs go into
 * its child FragmentManager.
 */
package com.lb.library.permission.host;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

class FragmentHelper extends FrameworkHelper {
    public FragmentHelper(android.app.Fragment host) {
        super(host);
    }

    @Override
    @SuppressLint("NewApi")
    public void requestPermissions2(int requestCode, String... perms) {
        ((Fragment) getHost()).requestPermissions(perms, requestCode);
    }

    @Override
    public Context getHostContext() {
        // getActivity() returns null while the fragment is not attached, so callers can get a null
        // context here.
        return ((Fragment) getHost()).getActivity();
    }

    @Override
    @SuppressLint("NewApi")
    public boolean shouldShowRationale(String perm) {
        return ((Fragment) getHost()).shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public FragmentManager getFragmentManager2() {
        return ((Fragment) getHost()).getChildFragmentManager();
    }
}
