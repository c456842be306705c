/*
 * Posted runnable for the settings screen. If overlay permission is now granted, it turns on item
 * 0's state and switch and shows the desktop lyrics. Without permission, nothing changes.
 */
package com.prisario.music.activity.music;

import com.prisario.mediaplayer.player.module.DeskLrcController;

import app.overlay.OverlayPermissionHelper;

class SettingRefreshRunnable implements Runnable {
    final SettingActivity activity;

    SettingRefreshRunnable(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (OverlayPermissionHelper.checkOverlayPermission(this.activity)) {
            this.activity.updateItemState(0, true);
            this.activity.updateItemSwitch(0, true);
            DeskLrcController.getInstance().setDeskLrcShown(true);
        }
    }
}
