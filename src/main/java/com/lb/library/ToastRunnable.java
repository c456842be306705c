/*
 * Carries context, duration and text so showToastText can post a toast through Dispatcher when
 * called off the main thread.
 */
package com.lb.library;

import android.content.Context;

final class ToastRunnable implements Runnable {
    final Context context;
    final int duration;
    final CharSequence text;

    ToastRunnable(Context context, int duration, CharSequence text) {
        this.context = context;
        this.duration = duration;
        this.text = text;
    }

    @Override
    public void run() {
        UiUtil.showToastNow(context, duration, text);
    }
}
