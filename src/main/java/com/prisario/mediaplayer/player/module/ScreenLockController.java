/*
 * Reacts when the screen turns off. register subscribes a receiver to SCREEN_OFF and loads the
 * enabled switch from settings. onScreenOff acts only when enabled is on and setActive(true) has
 * been called. Depending on the display type from AudioController, it either calls handleScreenOff
 * or opens a lock screen activity through a launcher created by class name.
 */
package com.prisario.mediaplayer.player.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import app.media.util.MediaUtils;
import app.media3.SettingManager;

public class ScreenLockController {
    private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);
    private LockScreenLauncher lockOpener;
    private boolean active = false;
    private boolean enabled = true;

    static void onScreenOff(ScreenLockController controller, Context context) {
        if (controller.enabled && controller.active) {
            // Display types other than the two checked here do nothing.
            if (AudioController.getInstance().getDisplay().getType() == 2) {
                AudioController.getInstance().handleScreenOff();
            } else if (AudioController.getInstance().getDisplay().getType() == 4) {
                if (controller.lockOpener == null)
                    controller.lockOpener = (LockScreenLauncher) MediaUtils.createInstanceByName("com.prisario.music.reflect.LockOpener");
                LockScreenLauncher opener = controller.lockOpener;
                if (opener != null) {
                    opener.openLockActivity(context);
                }
            }
        }
    }

    public void register(Context context) {
        IntentFilter lockFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        context.registerReceiver(screenOffReceiver, lockFilter);
        enabled = SettingManager.getInstance().isLockScreenEnabled();
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void unregister(Context context) {
        // Android throws IllegalArgumentException if the receiver was not registered, so this must
        // follow register.
        context.unregisterReceiver(screenOffReceiver);
    }

    private static ScreenLockController instance;

    public static ScreenLockController getInstance() {
        if (instance == null) {
            synchronized (ScreenLockController.class) {
                if (instance == null) {
                    instance = new ScreenLockController();
                }
            }
        }
        return instance;
    }
}
