/*
 * Shows full-screen, non-cancelable overlay dialogs and tracks up to two of them, a progress
 * dialog and a leave dialog, in static fields so callers can close them without holding a
 * reference. showLeave first closes whatever is tracked, builds a new leave dialog from one of two
 * layouts and shows it only while the host activity is not finishing. dismissAll clears both
 * fields, while dismissFor clears only the fields whose dialog belongs to a given activity.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lb.library.LogUtil;

import video.player.hd.videoplayer.R;

public class AdvProgressDialog extends Dialog implements DialogInterface.OnDismissListener {
    /**
     * Static slots for the tracked dialogs, read and cleared by the static helpers below.
     */
    private static AdvProgressDialog sProgressDialog;
    private static AdvProgressDialog sLeaveDialog;

    /**
     * The fullscreen option stretches the window to fill the screen and removes the dim behind it.
     * Back-key cancel and outside touches are disabled, so the dialog closes only through dismiss
     * calls.
     */
    public AdvProgressDialog(Context context, int layout, boolean fullscreen) {
        super(context, R.style.adv_custom_dialog);
        setContentView(layout);
        if (fullscreen) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0f;
            getWindow().setAttributes(params);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    /**
     * Each dismiss sits in its own try block, so a failure on the first still lets the second run.
     * Both fields are nulled whether or not dismiss threw.
     */
    public static void dismissAll() {
        try {
            if (sProgressDialog != null) {
                sProgressDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.logException("CustomProgressDialog", e);
        }
        sProgressDialog = null;
        try {
            if (sLeaveDialog != null) {
                sLeaveDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.logException("CustomProgressDialog", e);
        }
        sLeaveDialog = null;
    }

    /**
     * Matches by the dialog's context being this exact activity, so dialogs of other activities
     * stay tracked.
     */
    public static void dismissFor(Activity activity) {
        try {
            if (sProgressDialog != null && sProgressDialog.getContext() == activity) {
                sProgressDialog.dismiss();
                sProgressDialog = null;
            }
        } catch (Exception e) {
            LogUtil.logException("CustomProgressDialog", e);
        }
        try {
            if (sLeaveDialog != null && sLeaveDialog.getContext() == activity) {
                sLeaveDialog.dismiss();
                sLeaveDialog = null;
            }
        } catch (Exception e) {
            LogUtil.logException("CustomProgressDialog", e);
        }
    }

    /**
     * dismissAll runs first, so only the new leave dialog is tracked afterwards. allowShowAd picks
     * the layout with a message or the one without.
     */
    public static void showLeave(Context context, boolean allowShowAd) {
        dismissAll();
        sLeaveDialog = new AdvProgressDialog(context, allowShowAd ? R.layout.adv_show_leave : R.layout.adv_show_leave_no_msg, true);
        // The cast requires the context to be an Activity.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        sLeaveDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissal of a dialog still held in a static field clears both static fields.
        if (sProgressDialog == this || sLeaveDialog == this) {
            dismissAll();
        }
    }
}
