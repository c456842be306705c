/*
 * Runnable that shows AudioController's floating player once the overlay permission check passes,
 * then clears returnedFromResult; without the permission, nothing changes.
 */
package com.prisario.music.activity.video;

import com.prisario.mediaplayer.player.module.AudioController;

import app.overlay.OverlayPermissionHelper;

class VideoPlayResumeTask implements Runnable {
    final VideoPlayActivity activity;

    VideoPlayResumeTask(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override
    public void run() {
        if (OverlayPermissionHelper.checkOverlayPermission(activity)) {
            AudioController.getInstance().showFloating();
            activity.returnedFromResult = false;
        }
    }
}
