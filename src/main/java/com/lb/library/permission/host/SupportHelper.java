package com.lb.library.permission.host;

import android.util.Log;

import androidx.fragment.app.s;

import com.lb.library.dialog.AlertParams;
import com.lb.library.permission.RationaleDialogFragmentCompat;

/**
 * Shows the rationale with the compat dialog fragment; subclasses supply the manager.
 */
public abstract class SupportHelper extends PermissionHelper {

    public SupportHelper(Object host) {
        super(host);
    }

    @Override
    public void showRationale(int requestCode, AlertParams config, String... perms) {
        s fm = getSupportFragmentManager();
        // The lookup tag must match the tag passed to show below, or duplicates are not detected.
        Object fragment = fm.e("RationaleDialogFragmentCompat");
        if (fragment instanceof RationaleDialogFragmentCompat) {
            Log.d("BSPermissionsHelper", "Found existing fragment, not showing rationale.");
            return;
        }
        androidx.fragment.app.d_2 dialogFragment = RationaleDialogFragmentCompat.newInstance(requestCode, config, perms);

        // The dialog is shown only when fm.h() returns false; otherwise the call does nothing.
        if(!fm.h()) {
            dialogFragment.show(fm, "RationaleDialogFragmentCompat");
        }

    }

    public abstract s getSupportFragmentManager();
}
