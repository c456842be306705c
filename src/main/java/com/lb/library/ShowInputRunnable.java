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
        inputMethodManager.showSoftInput(view, 0);
    }
}
