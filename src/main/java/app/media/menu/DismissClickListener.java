/*
 * Button listener that only dismisses the dialog it belongs to; the LyricFileDialog argument is
 * ignored.
 */
package app.media.menu;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(LyricFileDialog dialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
