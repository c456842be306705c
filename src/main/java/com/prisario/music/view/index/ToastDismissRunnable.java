/*
 * Removes the toast view from its container and clears shown, so the next show attaches it again;
 * any exception is printed and not rethrown.
 */
package com.prisario.music.view.index;

class ToastDismissRunnable implements Runnable {
    final CenterToast toast;

    ToastDismissRunnable(CenterToast centerToast) {
        toast = centerToast;
    }

    @Override
    public void run() {
        try {
            toast.container.removeView(toast.view);
            toast.shown = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
