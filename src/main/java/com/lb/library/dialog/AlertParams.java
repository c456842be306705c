/*
 * Holds every setting StandardDialog reads to build an alert: title, message, up to three buttons
 * with their text, colour, background and listener, and an optional custom content view. The
 * create factory fills in a default look. hashCode mixes in the visible texts and colours, so
 * through the inherited toString, alerts with the same content and the same context get the same
 * dialog key.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lb.library.ColorStateUtils;

import app.media.util.MediaUtils;

public class AlertParams extends DialogParams {

    public int titleColor;
    public int titleSize;
    public String title;
    public int messageColor;
    public float messageSize;
    public String message;

    public int negativeTextColor;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public Drawable negativeBackground;

    public int neutralTextColor;
    public String neutralText;
    public DialogInterface.OnClickListener neutralListener;
    public Drawable neutralBackground;

    public int positiveTextColor;
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public Drawable positiveBackground;

    public float buttonSize;
    public Typeface titleTypeface;
    public Typeface buttonTypeface;
    public View contentView;

    public AlertParams() {
        // Button labels are upper-cased by default; set allCaps to false to keep them as given.
        this.allCaps = true;
    }

    public static AlertParams create(Context context) {
        AlertParams p = new AlertParams();
        // -10 is the marker that BaseDialog.show turns into 0.9 of the available dialog size; -2
        // is WRAP_CONTENT.
        p.width = -10;
        p.height = -2;
        p.background = new ColorDrawable(-1);
        p.cancelable = true;

        // Sizes are stored in pixels because StandardDialog applies them with COMPLEX_UNIT_PX.
        p.titleSize = MediaUtils.spToPx(context, 20.0F);
        p.messageSize = MediaUtils.spToPx(context, 16.0F);
        p.buttonSize = MediaUtils.spToPx(context, 14.0F);
        p.titleTypeface = p.buttonTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        p.canceledOnTouchOutside = true;
        p.dimAmount = 0.35F;
        p.messageColor = -10066330;
        // Each button gets a transparent background with a translucent state colour from
        // ColorStateUtils, alongside the opaque text colour set next.
        p.positiveBackground = ColorStateUtils.createColorDrawable(Color.TRANSPARENT, 0x1A1A9EF1);
        p.positiveTextColor = 0xFF1A9EF1;
        p.negativeBackground = ColorStateUtils.createColorDrawable(Color.TRANSPARENT, 0x1A1A9EF1);
        p.negativeTextColor = 0xFF1A9EF1;
        p.neutralBackground = ColorStateUtils.createColorDrawable(Color.TRANSPARENT, 0x1A1A9EF1);
        p.neutralTextColor = 0xFF1A9EF1;
        p.titleColor = Color.BLACK;
        return p;
    }

    @Override
    public int hashCode() {
        // Listeners, sizes, typefaces and backgrounds are left out, so params that differ only in
        // those values hash alike. DialogParams.getKey builds the key from toString().hashCode(),
        // and the default toString embeds this hash, so the texts and colours here decide whether
        // two params share a registry entry.
        int result = super.hashCode();
        result = 31 * result + (this.message == null ? 0 : this.message.hashCode());
        result = 31 * result + this.messageColor;
        result = 31 * result + (this.negativeText == null ? 0 : this.negativeText.hashCode());
        result = 31 * result + (this.neutralText == null ? 0 : this.neutralText.hashCode());
        result = 31 * result + (this.contentView == null ? 0 : this.contentView.hashCode());
        result = 31 * result + this.negativeTextColor;
        result = 31 * result + this.neutralTextColor;
        result = 31 * result + (this.positiveText == null ? 0 : this.positiveText.hashCode());
        result = 31 * result + this.positiveTextColor;
        result = 31 * result + (this.title == null ? 0 : this.title.hashCode());
        result = 31 * result + this.titleColor;
        return result;
    }
}
