/*
 * Positive-button handler for the popup built by showPermissionPopup, asking
 * OverlayPermissionHelper to open a settings screen. When one opens, it sets returnedFromSettings
 * and calls BaseDialog.dismissAll(). When none opens, a toast reports the failure and no dialog is
 * dismissed.
 */
package app.overlay;

import android.app.Activity;
import android.content.DialogInterface;

import com.lb.library.UiUtil;
import com.lb.library.dialog.BaseDialog;

import video.player.hd.videoplayer.R;

final class OpenPermissionListener implements DialogInterface.OnClickListener {
    final Activity activity;

    OpenPermissionListener(Activity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        if (OverlayPermissionHelper.openOverlaySettings(this.activity)) {
            OverlayPermissionHelper.returnedFromSettings = true;
            BaseDialog.dismissAll();
            return;
        }
        UiUtil.showToastRes(this.activity, (int) R.string.open_permission_failed);
    }
}
