/*
 * Shows a given toast again; showTimedToast posts it after a delay.
 */
package com.lb.library;

import android.widget.Toast;

final class ToastShowRunnable implements Runnable {
    final Toast toast;

    ToastShowRunnable(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.show();
    }
}
