/*
 * Keeps at most one gift dialog on screen through a static reference. Each dialog is built from a
 * gift's poster when the poster is available, otherwise as a plain card. When a dialog closes, its
 * dismiss listener clears the reference if it still points at that dialog, then runs the task
 * passed to showGift. markDisplayed closes the current dialog from outside.
 */
package com.prisario.appwall.display;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.prisario.adv.AdImageLoader;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.display.GiftDialog;
import com.prisario.appwall.data.display.GiftDialogBase;
import com.prisario.appwall.data.display.GiftImageDialog;

/**
 * The one gift dialog on screen. The gift views call markDisplayed on any click, which closes it;
 * the task given to showGift runs once it is gone.
 */
public class AppWallDisplayState {
    /**
     * The dialog most recently shown by showGift, or null once it has been dismissed or replaced.
     */
    private static Dialog current;

    public static boolean isShowing() {
        return current != null && current.isShowing();
    }

    public static void markDisplayed() {
        Dialog dialog = current;
        // Cleared before dismiss, so the dismiss listener's identity check fails and cannot clear
        // a dialog shown later; the task still runs.
        current = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the gift in a dialog: with its poster when the poster is downloaded, else the plain
     * card.
     */
    public static void showGift(Context context, GiftEntity gift, final Runnable task) {
        // Showing a new gift first closes any open dialog, which also runs that earlier dialog's
        // task.
        markDisplayed();
        // The poster layout is used only when the gift says its poster is loaded and the image
        // loader actually returns a bitmap for that URL.
        Bitmap poster = gift.isPosterLoaded() ? AdImageLoader.getBitmap(gift.getPosterUrl()) : null;
        GiftDialogBase content = poster != null ? new GiftImageDialog(context, gift, poster) : new GiftDialog(context, gift);
        boolean land = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content.getView(land));
        Window window = dialog.getWindow();
        if (window != null) {
            // Removes the default window background, so only the content view's own background
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Without this check, a dismissal by back press or touch would leave current
                // pointing at a closed dialog.
                if (current == d) {
                    current = null;
                }
                // The task runs whatever caused the dismissal: a click, markDisplayed, a newer
                // showGift, or the user.
                if (task != null) {
                    task.run();
                }
            }
        });
        current = dialog;
        dialog.show();
    }
}
