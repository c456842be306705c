/*
 * Handles the open button of the custom overlay permission dialog by asking
 * OverlayPermissionHelper to open a settings screen. On success it sets returnedFromSettings and
 * dismisses only its own dialog. On failure the dialog stays open and a toast reports the failure.
 */
package app.overlay;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

final class OpenPermissionButtonListener implements View.OnClickListener {
    final Activity activity;
    final AlertDialog dialog;

    OpenPermissionButtonListener(Activity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (OverlayPermissionHelper.openOverlaySettings(this.activity)) {
            OverlayPermissionHelper.returnedFromSettings = true;
            this.dialog.dismiss();
            return;
        }
        UiUtil.showToastRes(this.activity, (int) R.string.open_permission_failed);
    }
}
