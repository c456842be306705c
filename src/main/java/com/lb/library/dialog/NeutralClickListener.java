/*
 * Neutral button handler for StandardDialog. It forwards to the params' neutral listener with
 * BUTTON_NEUTRAL, or dismisses when none is set, so a supplied listener decides whether the dialog
 * closes.
 */
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

class NeutralClickListener implements View.OnClickListener {

    final StandardDialog dialog;
    final AlertParams params;

    NeutralClickListener(StandardDialog dialog, AlertParams params) {
        this.dialog = dialog;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        if (this.params.neutralListener != null) {
            this.params.neutralListener.onClick(this.dialog, DialogInterface.BUTTON_NEUTRAL);
        } else {
            this.dialog.dismiss();
        }
    }
}
