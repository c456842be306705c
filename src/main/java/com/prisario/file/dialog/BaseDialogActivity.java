/*
 * Base for small dialog-styled activities that handle their own button clicks through
 * View.OnClickListener.
 */
package com.prisario.file.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * An Activity shown as a small dialog: no title bar, and a touch outside does not close it.
 */
public abstract class BaseDialogActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Only the activity's buttons or Back can end the dialog.
        setFinishOnTouchOutside(false);
    }
}
