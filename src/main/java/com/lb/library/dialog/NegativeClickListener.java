/*
 * Negative button handler for StandardDialog. It forwards to the params' negative listener with
 * BUTTON_NEGATIVE, or dismisses when none is set, so a supplied listener decides whether the
 * dialog closes.
 */
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {

    final StandardDialog dialog;
    final AlertParams params;

    NegativeClickListener(StandardDialog dialog, AlertParams params) {
        this.dialog = dialog;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        if (this.params.negativeListener != null) {
            this.params.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
        } else {
            this.dialog.dismiss();
        }
    }
}
