package com.prisario.music.reflect;

import android.content.Context;

import com.lb.library.UiUtil;

import app.media3.SettingManager;

/**
 * Computes the vertical bounds of the desk lyric window once it is laid out
 * and restores its saved position.
 */
class DeskLrcLayoutTask implements Runnable {

    final DeskLrcUiController controller;
    final Context context;

    DeskLrcLayoutTask(DeskLrcUiController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void run() {
        controller.mMinY = 0;
        // The lowest position keeps the whole view on screen: a 2000 px screen and 300 px view
        // give mMaxY 1700, and a default y of 850 when nothing is saved.
        controller.mMaxY = UiUtil.getScreenHeight(context) - controller.mRootView.getHeight();
        controller.mLayoutParams.x = 0;
        controller.mLayoutParams.y = SettingManager.getInstance().getDeskLrcPositionY(controller.mMaxY / 2);
        // Clamps the saved y into range and applies it without saving it back.
        controller.moveBy(0, false);
    }
}
