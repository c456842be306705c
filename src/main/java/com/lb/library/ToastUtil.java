/*
 * Two static shortcuts that forward to UiUtil.showToastText; the two-argument form fixes the
 * duration at Toast.LENGTH_SHORT, and callers pass a duration for anything else.
 */
package com.lb.library;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast shortcuts over UiUtil.showToastText, so at most one toast is visible and calls off the
 * main thread are posted to it.
 */
public class ToastUtil {

    public static void show(Context context, int duration, CharSequence text) {
        UiUtil.showToastText(context, duration, text);
    }

    public static void show(Context context, CharSequence text) {
        UiUtil.showToastText(context, Toast.LENGTH_SHORT, text);
    }
}
