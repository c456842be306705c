/*
 * Base for hosts that use the framework FragmentManager. showRationale shows a
 * RationaleDialogFragment in the manager the subclass supplies, unless one is already present
 * under the same tag.
 */
package com.lb.library.permission.host;

import android.app.FragmentManager;
import android.util.Log;

import com.lb.library.dialog.AlertParams;
import com.lb.library.permission.RationaleDialogFragment;

public abstract class FrameworkHelper extends PermissionHelper {

    public FrameworkHelper(Object host) {
        super((Object) host);
    }

    @Override
    public void showRationale(int requestCode, AlertParams config, String... perms) {
        FragmentManager fm = getFragmentManager2();
        // The tag looked up here must be the same string passed to showDialog below. Otherwise a
        // second call while the dialog is up would stack another dialog.
        android.app.Fragment fragment = fm.findFragmentByTag("RationaleDialogFragment");
        if (fragment instanceof RationaleDialogFragment) {
            Log.d("BFPermissionsHelper", "Found existing fragment, not showing rationale.");
            return;
        }
        RationaleDialogFragment.newInstance(requestCode, config, perms).showDialog(fm, "RationaleDialogFragment");
    }

    public abstract FragmentManager getFragmentManager2();
}
