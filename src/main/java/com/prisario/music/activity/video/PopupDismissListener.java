/*
 * Dismiss listener for the question popup. When the popup closes, it sets the activity window's
 * alpha attribute back to 1.0, restoring full opacity.
 */
package com.prisario.music.activity.video;

import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final QuestionActivity activity;

    PopupDismissListener(QuestionActivity questionActivity) {
        this.activity = questionActivity;
    }

    @Override
    public void onDismiss() {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        window.setAttributes(params);
    }
}
