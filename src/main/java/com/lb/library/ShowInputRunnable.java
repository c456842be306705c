package com.lb.library;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Requests the soft keyboard without moving focus. UiUtil uses it when no target view is given.
 */
final class ShowInputRunnable implements Runnable {
    final InputMethodManager inputMethodManager;
    final View view;

    ShowInputRunnable(InputMethodManager inputMethodManager, View view) {
        this.inputMethodManager = inputMethodManager;
        this.view = view;
    }

    @Override
    public void run() {
        // With no view to show it for, the keyboard is toggled for the focused window.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
