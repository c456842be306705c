/*
 * On a configuration-change broadcast, puts the floating window back at the helper's saved
 * position (lastX, lastY). It then pulls the window inside the left, right and top edges of the
 * current screen and re-lays it out, reading and writing the helper's fields directly.
 */
package com.prisario.mediaplayer.player.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lb.library.UiUtil;

public class VideoFloatingHelper$ConfigChangeReceiver extends BroadcastReceiver {
    final VideoFloatingHelper helper;

    public VideoFloatingHelper$ConfigChangeReceiver(VideoFloatingHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals("android.intent.action.CONFIGURATION_CHANGED")) {
            if (this.helper.windowManager != null) {
                // the saved position is applied
                this.helper.floatParams.x = this.helper.lastX;
                this.helper.floatParams.y = this.helper.lastY;
                if (this.helper.floatParams.x <= 0) {
                    this.helper.floatParams.x = 0;
                }

                // With a screen 1080 wide, a window 648 wide and a saved x of 600, 600 + 648 ≥
                // 1080, so x becomes 432 and the window's right edge meets the screen edge.
                if (this.helper.floatParams.x + this.helper.floatParams.width >= UiUtil.getScreenWidth(this.helper.context)) {
                    this.helper.floatParams.x = UiUtil.getScreenWidth(this.helper.context) - this.helper.floatParams.width;
                }

                if (this.helper.floatParams.y <= 0) {
                    this.helper.floatParams.y = 0;
                }

                this.helper.windowManager.updateViewLayout(this.helper.floatView, this.helper.floatParams);
            }
        }

    }
}
