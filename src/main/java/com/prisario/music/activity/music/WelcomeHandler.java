/*
 * Handler on the given looper that runs WelcomeActivity.runStartCheck when it receives message 11,
 * and ignores every other message.
 */
package com.prisario.music.activity.music;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity welcomeActivity, Looper looper) {
        super(looper);
        this.activity = welcomeActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        if (message.what == 11) {
            WelcomeActivity.runStartCheck(this.activity);
        }
    }
}
