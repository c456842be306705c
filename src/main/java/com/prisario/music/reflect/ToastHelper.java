/*
 * Shows a short text message in a window added straight to the WindowManager, outside any activity
 * layout. The TextView is created and added on the first showToast call and reused afterwards,
 * with only its text changing. Each call also restarts a 3-second delayed message 0 on a
 * main-looper handler that is given this instance.
 */
package com.prisario.music.reflect;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import app.media.util.MediaUtils;

import video.player.hd.videoplayer.R;

class ToastHelper {
    private final Handler handler = new LauncherToastHandler(this, Looper.getMainLooper());

    final WindowManager windowManager;
    private final Context context;
    /**
     * Package-private and null until the first showToast call, after which the same view stays in
     * the window.
     */
    TextView toastView;

    public ToastHelper(Context context) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
    }

    /**
     * The argument is a string resource id, passed to TextView.setText(int).
     */
    public void showToast(int message) {
        // Removing the pending message first keeps only one timer: calls at 0 ms and 2000 ms leave
        // a single message due at 5000 ms.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 3000L);

        if (toastView == null) {
            toastView = new TextView(context);
            toastView.setBackgroundResource(R.drawable.shape_toast);
            toastView.setTextColor(Color.BLACK);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = MediaUtils.isOreoOrLater() ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
            params.format = 1;
            // this constant is used only for its integer value as the window flags
            params.flags = android.R.drawable.ic_dialog_dialer;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Because gravity is bottom, y lifts the view 48 dp, converted to pixels, above the
            // bottom edge.
            params.y = MediaUtils.dpToPx(context, 48.0F);
            windowManager.addView(toastView, params);
        }
        toastView.setText(message);
    }
}
