/*
 * Exit action for the main screen: when nothing is playing it releases the application's modules
 * through BaseApplication; while audio plays it only ends the main activity.
 */
package com.prisario.music.activity.music;

import com.prisario.mediaplayer.activity.BaseApplication;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.AndroidUtil;

class MainExitRunnable implements Runnable {

    final MainActivity activity;

    @Override
    public void run() {
        if(!AudioController.getInstance().isPlaying())
            ((BaseApplication)ActivityLifecycleManager.getInstance().getApplication()).releaseModules();
        else
            AndroidUtil.end(activity);
    }

    MainExitRunnable(MainActivity mainactivity1) {
        activity = mainactivity1;
    }
}
