/*
 * Permission host for an AndroidX Fragment. Requests and rationale checks go to the fragment, and
 * SupportHelper shows the rationale dialog in the fragment's child FragmentManager.
 */
package com.lb.library.permission.host;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Host for a support (AndroidX) fragment.
 */
class SupportFragmentHelper extends SupportHelper {
    public SupportFragmentHelper(Fragment host) {
        super((Object) host);
    }

    @Override
    public void requestPermissions2(int requestCode, String... perms) {
        ((Fragment) getHost()).requestPermissions(perms, requestCode);
    }

    @Override
    public Context getHostContext() {
        // The context is the fragment's activity.
        return ((Fragment) getHost()).getActivity();
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        return ((Fragment) getHost()).shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // The child manager, not the activity's, is used, so SupportHelper's duplicate-tag check
        // only sees dialogs added under this fragment.
        return ((Fragment) getHost()).getChildFragmentManager();
    }
}
