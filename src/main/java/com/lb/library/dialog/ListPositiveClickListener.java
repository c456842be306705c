/*
 * Handles the positive button of a MaterialListDialog. It calls the params' positive listener with
 * BUTTON_POSITIVE if one is set, and otherwise just dismisses; a listener that is supplied decides
 * on its own whether the dialog closes.
 */
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * On click listener for positive button.
 */
class ListPositiveClickListener implements View.OnClickListener {

    final MaterialListDialog dialog;
    final ListParams params;

    ListPositiveClickListener(MaterialListDialog dialog, ListParams params) {
        this.dialog = dialog;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        if (params.positiveListener != null) {
            params.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        } else {
            dialog.dismiss();
        }
    }
}
