/*
 * Removes a ToastHelper's view from its window manager when any message is handled.
 */
package com.prisario.music.reflect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LauncherToastHandler extends Handler {

    final ToastHelper toast;

    LauncherToastHandler(ToastHelper toast, Looper looper) {
        super(looper);
        this.toast = toast;
    }

    @Override
    public void handleMessage(Message message) {
        // Clearing toastView makes later messages do nothing.
        if (toast.toastView != null) {
            toast.windowManager.removeView(toast.toastView);
            toast.toastView = null;
        }
    }
}
