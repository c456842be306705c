/*
 * Handles the negative button of a MaterialListDialog. It calls the params' negative listener with
 * BUTTON_NEGATIVE if one is set, and otherwise just dismisses; a listener that is supplied must
 * dismiss the dialog itself if the dialog should close.
 */
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * On click listener for negative button.
 */
class ListNegativeClickListener implements View.OnClickListener {

    final MaterialListDialog dialog;
    final ListParams params;

    ListNegativeClickListener(MaterialListDialog dialog, ListParams params) {
        this.dialog = dialog;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        if (params.negativeListener != null) {
            params.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        } else {
            dialog.dismiss();
        }
    }
}
