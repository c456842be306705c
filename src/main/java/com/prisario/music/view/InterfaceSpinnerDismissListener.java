/*
 * PopupWindow dismiss hook for CustomInterfaceSpinner: it forwards the close to the spinner's
 * listener, read at the moment the popup closes, and does nothing when there is none.
 */
package com.prisario.music.view;

import android.widget.PopupWindow;

/**
 * Tells the spinner's listener that the popup has closed.
 */
class InterfaceSpinnerDismissListener implements PopupWindow.OnDismissListener {
    final CustomInterfaceSpinner spinner;

    InterfaceSpinnerDismissListener(CustomInterfaceSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onDismiss() {
        if (spinner.listener != null) {
            spinner.listener.onPopupDisplayChanged(false);
        }
    }
}
