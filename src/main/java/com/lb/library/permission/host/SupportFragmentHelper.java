package com.lb.library.permission.host;

import android.content.Context;

import androidx.fragment.app.l;
import androidx.fragment.app.s;

/**
 * Host for a support fragment of type l.
 */
class SupportFragmentHelper extends SupportHelper {
    public SupportFragmentHelper(l host) {
        super((Object) host);
    }

    @Override
    public void requestPermissions2(int requestCode, String... perms) {
        ((l) getHost()).requestPermissions(perms, requestCode);
    }

    @Override
    public Context getHostContext() {
        // The context is the fragment's lifecycle activity.
        return ((l) getHost()).getLifecycleActivity();
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        return ((l) getHost()).shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public s getSupportFragmentManager() {
        // The child manager scopes the rationale dialog to this fragment.
        return ((l) getHost()).getChildFragmentManager();
    }
}
