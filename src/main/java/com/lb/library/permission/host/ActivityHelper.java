/*
 * Permission host for a plain framework Activity. Each call casts the stored host back to Activity
 * and forwards to ActivityCompat. getFragmentManager2 returns the activity's framework
 * FragmentManager, and FrameworkHelper shows the rationale dialog there.
 */
package com.lb.library.permission.host;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;

class ActivityHelper extends FrameworkHelper {

    public ActivityHelper(Activity host) {
        super(host);
    }

    @Override
    public void requestPermissions2(int requestCode, String... perms) {
        androidx.core.app.ActivityCompat.requestPermissions(((Activity) getHost()), perms, requestCode);
    }

    @Override
    public Context getHostContext() {
        return ((Context) getHost());
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        return androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(((Activity) getHost()), perm);
    }

    @Override
    public FragmentManager getFragmentManager2() {
        return ((Activity) getHost()).getFragmentManager();
    }

}
