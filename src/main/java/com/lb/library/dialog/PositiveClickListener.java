/*
 * Positive button handler for StandardDialog. It forwards to the params' positive listener with
 * BUTTON_POSITIVE, or dismisses when none is set, so a supplied listener decides whether the
 * dialog closes.
 */
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    final StandardDialog dialog;
    final AlertParams params;

    PositiveClickListener(StandardDialog dialog, AlertParams params) {
        this.dialog = dialog;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        if (this.params.positiveListener != null) {
            this.params.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
        } else {
            this.dialog.dismiss();
        }
    }
}
