/*
 * AndroidX counterpart of RationaleDialogFragment, used by AppCompat activities and AndroidX
 * fragments. The arguments hold the request code and permissions and the params field holds the
 * style. onCreateDialog binds RationaleClickListeners to the parent fragment or the activity and
 * returns a StandardDialog.
 */
package com.lb.library.permission;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.StandardDialog;

/**
 * Rationale dialog for AppCompat activities and AndroidX fragments. The style is kept in memory
 * only: after the process is recreated the dialog comes back with the default style.
 */
public class RationaleDialogFragmentCompat extends DialogFragment {
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_PERMS = "perms";
    private AlertParams params;

    public static RationaleDialogFragmentCompat newInstance(int requestCode, AlertParams params, String... perms) {
        RationaleDialogFragmentCompat fragment = new RationaleDialogFragmentCompat();
        Bundle args = new Bundle();
        args.putInt(KEY_REQUEST_CODE, requestCode);
        args.putStringArray(KEY_PERMS, perms);
        fragment.setArguments(args);
        fragment.params = params;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments and requireContext throw when the fragment has no arguments or is not
        // attached, rather than returning null.
        Bundle args = requireArguments();
        int requestCode = args.getInt(KEY_REQUEST_CODE);
        String[] perms = args.getStringArray(KEY_PERMS);
        setCancelable(false);
        Object host = getParentFragment() != null ? getParentFragment() : getActivity();
        AlertParams p = params != null ? params : AlertParams.create(requireContext());
        // Reuses the framework dialog's defaults so both dialogs label their buttons alike; the
        // caller's params get the texts and listeners written into them.
        RationaleDialogFragment.fillButtons(p, requireContext());
        p.positiveListener = new RationaleClickListener(host, requestCode, perms, true);
        p.negativeListener = new RationaleClickListener(host, requestCode, perms, false);
        return new StandardDialog(requireContext(), p);
    }
}
