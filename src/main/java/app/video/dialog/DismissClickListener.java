/*
 * Dialog button handler whose only action is to dismiss the dialog it was clicked in.
 */
package app.video.dialog;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }

    DismissClickListener() {
    }
}
