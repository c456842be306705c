/*
 * Holds the Activity, an optional style and a request code, and build turns them into a
 * StandardDialog; the nested SettingsClickListener does the work of the positive button.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.BaseDialog;
import com.lb.library.dialog.StandardDialog;

import video.player.hd.videoplayer.R;

/**
 * Builds the dialog shown after a denial: its positive button opens the app's system settings
 * page with startActivityForResult under the request code, so the answer comes back through the
 * host's onActivityResult.
 */
public class PermissionRequestBuilder {
    private final Activity activity;
    private AlertParams alertParams;
    /**
     * Used when setRequestCode is never called; the host's onActivityResult must check for this
     * code.
     */
    private int requestCode = 16061;

    public PermissionRequestBuilder(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequestBuilder setStyle(AlertParams params) {
        this.alertParams = params;
        return this;
    }

    public PermissionRequestBuilder setAlertParams(AlertParams params) {
        return setStyle(params);
    }

    public PermissionRequestBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public BaseDialog build() {
        // A given style is changed in place: a missing title and message get the
        // storage-permission texts.
        AlertParams p = alertParams != null ? alertParams : AlertParams.create(activity);
        if (p.title == null) {
            p.title = activity.getString(R.string.permission_title);
        }
        if (p.message == null) {
            p.message = activity.getString(R.string.permissions_storage_msg);
        }
        // Button texts are left to RationaleDialogFragment.fillButtons.
        RationaleDialogFragment.fillButtons(p, activity);
        // Set last, so any positive listener in the style is always replaced by the settings
        // opener.
        p.positiveListener = new SettingsClickListener(activity, requestCode);
        return new StandardDialog(activity, p);
    }

    static class SettingsClickListener implements DialogInterface.OnClickListener {
        private final Activity activity;
        private final int requestCode;

        SettingsClickListener(Activity activity, int requestCode) {
            this.activity = activity;
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismissed before leaving, so the dialog is gone when the user comes back from
            // settings.
            dialog.dismiss();
            // The package:<name> data Uri points the settings page at this app's own entry.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
