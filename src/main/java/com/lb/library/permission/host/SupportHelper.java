/*
 * Base for hosts that use the AndroidX FragmentManager. showRationale builds a
 * RationaleDialogFragmentCompat and shows it under a fixed tag in the manager the subclass
 * supplies. Nothing is shown when a fragment with that tag already exists.
 */
package com.lb.library.permission.host;

import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lb.library.dialog.AlertParams;
import com.lb.library.permission.RationaleDialogFragmentCompat;

public abstract class SupportHelper extends PermissionHelper {

    public SupportHelper(Object host) {
        super(host);
    }

    @Override
    public void showRationale(int requestCode, AlertParams config, String... perms) {
        FragmentManager fm = getSupportFragmentManager();
        // The lookup tag must equal the tag passed to show() below, or the duplicate check never
        // matches. A second call while the dialog is up would then stack another one.
        Object fragment = fm.findFragmentByTag("RationaleDialogFragmentCompat");
        if (fragment instanceof RationaleDialogFragmentCompat) {
            Log.d("BSPermissionsHelper", "Found existing fragment, not showing rationale.");
            return;
        }
        // The dialog is built before the saved-state check, so it is created even in cases where
        // it is then dropped.
        DialogFragment dialogFragment = RationaleDialogFragmentCompat.newInstance(requestCode, config, perms);

        // The dialog is shown only when fm.isStateSaved() returns false; otherwise the call does nothing.
        if(!fm.isStateSaved()) {
            dialogFragment.show(fm, "RationaleDialogFragmentCompat");
        }

    }

    public abstract FragmentManager getSupportFragmentManager();
}
