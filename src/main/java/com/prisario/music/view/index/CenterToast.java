/*
 * Shows a message view inside the activity's content frame and removes it one second after
 * dismissDelayed, through ToastDismissRunnable. The shown flag is cleared by that runnable and
 * stops show from adding the view a second time. Both show and dismissDelayed first cancel any
 * pending removal, so repeated touches keep the message up.
 */
package com.prisario.music.view.index;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.theme.ColorThemeManager;

import com.lb.library.Dispatcher;

import video.player.hd.videoplayer.R;

public class CenterToast {
    private Runnable dismissRunnable = new ToastDismissRunnable(this);
    boolean shown = false;
    View view;
    ViewGroup container;

    public void show() {
        Dispatcher.getInstance().removeCallbacks(dismissRunnable);
        if (!shown) {
            // The text color is read from the current theme each time the view is attached, so a
            // theme change applies the next time the message appears.
            int toastTextColor = ColorThemeManager.getInstance().getTheme().getBorderColor();
            ((TextView) view.findViewById(android.R.id.message)).setTextColor(toastTextColor);
            container.addView(view);
            shown = true;
        }
    }

    public CenterToast(Activity activity) {
        container = activity.findViewById(android.R.id.content);
        view = activity.getLayoutInflater().inflate(R.layout.layout_center_toast, null);
    }

    public void dismissDelayed() {
        Dispatcher.getInstance().removeCallbacks(dismissRunnable);
        Dispatcher.getInstance().postDelayed(dismissRunnable, 1000L);
    }

    public void setMessage(String message) {
        ((TextView) view.findViewById(android.R.id.message)).setText(message);
    }
}
