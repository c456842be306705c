package com.prisario.music.activity.music;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.AndroidUtil;

class MainExitRunnable implements Runnable {

    final MainActivity activity;

    @Override
    public void run() {
        // With nothing playing the whole application exits; while playing, only this activity
        // ends.
        if(!AudioController.getInstance().isPlaying())
            ((MyApplication)ActivityLifecycleManager.getInstance().getApplication2()).exit();
        else
            AndroidUtil.end(activity);
    }

    MainExitRunnable(MainActivity mainactivity1) {
        activity = mainactivity1;
    }
}
