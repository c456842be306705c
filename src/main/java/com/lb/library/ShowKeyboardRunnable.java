/*
 * Requests focus for a view, then asks the input method to show the soft keyboard for it. UiUtil
 * posts it to that view.
 */
package com.lb.library;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
    final View view;
    final InputMethodManager inputMethodManager;

    ShowKeyboardRunnable(View view, InputMethodManager inputMethodManager) {
        this.view = view;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void run() {
        // Focus comes first because showSoftInput only acts for the view currently focused for
        // input.
        view.requestFocus();
        inputMethodManager.showSoftInput(view, 0);
    }
}
