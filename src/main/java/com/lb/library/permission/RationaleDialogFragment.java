/*
 * Rationale dialog for hosts on framework fragments. The request code and permissions live in the
 * arguments Bundle and survive recreation, while the AlertParams sit only in a field.
 * onCreateDialog fills in default button texts, binds RationaleClickListeners to the parent
 * fragment or the activity, and builds a StandardDialog.
 */
package com.lb.library.permission;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.StandardDialog;

/**
 * Rationale dialog for hosts on framework fragments. The style is kept in memory only: after the
 * process is recreated the dialog comes back with the default style.
 */
public class RationaleDialogFragment extends DialogFragment {
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_PERMS = "perms";
    private AlertParams params;

    public static RationaleDialogFragment newInstance(int requestCode, AlertParams params, String... perms) {
        RationaleDialogFragment fragment = new RationaleDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_REQUEST_CODE, requestCode);
        args.putStringArray(KEY_PERMS, perms);
        fragment.setArguments(args);
        fragment.params = params;
        return fragment;
    }

    /**
     * Shows the dialog unless the manager has already saved its state.
     */
    public void showDialog(FragmentManager manager, String tag) {
        // isStateSaved exists only from API 26, so below that show is always called.
        if (android.os.Build.VERSION.SDK_INT >= 26 && manager.isStateSaved()) {
            return;
        }
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int requestCode = args.getInt(KEY_REQUEST_CODE);
        String[] perms = args.getStringArray(KEY_PERMS);
        // Not cancelable, so back presses and outside taps cannot close it; only a button, with
        // its action, does.
        setCancelable(false);
        Object host = getParentFragment() != null ? getParentFragment() : getActivity();
        // The caller's params are changed in place: button texts and listeners are written into
        // that object.
        AlertParams p = params != null ? params : AlertParams.create(getActivity());
        fillButtons(p, getActivity());
        p.positiveListener = new RationaleClickListener(host, requestCode, perms, true);
        p.negativeListener = new RationaleClickListener(host, requestCode, perms, false);
        return new StandardDialog(getActivity(), p);
    }

    /**
     * Fills only missing texts, using the system OK and Cancel strings; the compat dialog uses
     * this too.
     */
    static void fillButtons(AlertParams p, android.content.Context context) {
        if (p.positiveText == null) {
            p.positiveText = context.getString(android.R.string.ok);
        }
        if (p.negativeText == null) {
            p.negativeText = context.getString(android.R.string.cancel);
        }
    }
}
