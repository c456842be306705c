/*
 * Click listener that dismisses the AlertDialog it was built with; showPermissionDialog attaches
 * it to the dialog's cancel image.
 */
package app.overlay;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final AlertDialog dialog;

    DismissDialogListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
