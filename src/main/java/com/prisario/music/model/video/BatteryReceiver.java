/*
 * Listens for battery broadcasts and pushes the level and charging state into a VideoDisplayView.
 * It writes the percentage into the view's batteryText and passes the same percentage, with the
 * charging flag, to VideoDisplayView.updateBatteryImage.
 */
package com.prisario.music.model.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Shows the battery level ("NN%") and its icon on a VideoDisplayView whenever the battery state
 * changes.
 */
class BatteryReceiver extends BroadcastReceiver {
    final VideoDisplayView view;

    BatteryReceiver(VideoDisplayView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with any other action leaves the view untouched.
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // A missing scale defaults to 100, which makes the level already a percentage; a scale of
        // 0 or less falls back to the raw level below.
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level is turned into a percentage, e.g. 45 of 50 gives 90.
        int percent = scale > 0 ? level * 100 / scale : level;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // A full battery counts as charging, the same as one that is charging.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        view.batteryText.setText(percent + "%");
        VideoDisplayView.updateBatteryImage(view, percent, charging);
    }
}
