/*
 * Lazily creates a spinner-style ProgressDialog with the stored message on the first call and
 * shows it. Each later call either dismisses it, when current equals max, or sets its progress to
 * current.
 */
package app.video.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import app.file.ui.ProgressDialogHelper;
import com.lb.library.LogUtil;

public class ProgressDialogListener extends ProgressDialogHelper {

    private String message;
    ProgressDialog progressDialog;

    @Override
    public void showProgress(Context context, int flag, int current, int max) {
        try {
            // The first call only creates and shows the dialog. Its current value is not applied.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(0);
                progressDialog.setMax(max);
                progressDialog.setMessage(message);
                progressDialog.show();
                return;
            }
            // Reaching max closes the dialog. For example, current 10 with max 10 dismisses it,
            // while 9 only updates the progress.
            if (current == max) {
                progressDialog.dismiss();
                return;
            }
            progressDialog.setProgress(current);
        } catch (Exception e) {
            if (LogUtil.enabled) {
                e.printStackTrace();
            }
        }
    }

    public ProgressDialogListener(String message) {
        this.message = message;
    }
}
