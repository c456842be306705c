/*
 * Carries out LockScreenLauncher by passing the given context to LockScreenActivity.launch; @Keep
 * stops code shrinking from removing it.
 */
package com.prisario.music.reflect;

import android.content.Context;

import androidx.annotation.Keep;

import com.prisario.mediaplayer.player.module.LockScreenLauncher;
import com.prisario.music.activity.music.LockScreenActivity;

@Keep
public class LockOpener implements LockScreenLauncher {

    public LockOpener() {
    }

    @Override
    public void openLockActivity(Context context) {
        LockScreenActivity.launch(context);
    }
}
