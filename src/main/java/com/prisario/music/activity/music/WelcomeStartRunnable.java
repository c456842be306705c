package com.prisario.music.activity.music;

/**
 * When run, calls WelcomeActivity.openMainActivity for the activity it holds.
 */
class WelcomeStartRunnable implements Runnable {

    final WelcomeActivity activity;

    @Override
    public void run() {
        WelcomeActivity.openMainActivity(activity);
    }

    WelcomeStartRunnable(WelcomeActivity welcomeactivity1) {
        activity = welcomeactivity1;
    }
}
