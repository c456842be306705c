/*
 * Permission host for an AppCompatActivity. Requests and rationale checks go through
 * ActivityCompat. The AndroidX FragmentManager it returns is where SupportHelper looks for and
 * shows the rationale dialog.
 */
package com.lb.library.permission.host;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

class AppCompatActivityHelper extends SupportHelper {
    public AppCompatActivityHelper(AppCompatActivity host) {
        super((Object) host);
    }

    @Override
    public void requestPermissions2(int requestCode, String... perms) {
        androidx.core.app.ActivityCompat.requestPermissions((Activity) getHost(), perms, requestCode);
    }

    @Override
    public Context getHostContext() {
        return (Context) getHost();
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        return androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale((Activity) getHost(), perm);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // This is the activity-level manager, so a rationale dialog shown from here belongs to the
        // whole activity rather than to one fragment.
        return ((AppCompatActivity) getHost()).getSupportFragmentManager();
    }
}
