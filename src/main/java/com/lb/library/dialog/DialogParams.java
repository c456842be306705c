/*
 * Settings common to every BaseDialog. getKey produces the identity that the dialog registry uses
 * as its key.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public class DialogParams {

    public Drawable background;

    public boolean canceledOnTouchOutside;
    public boolean cancelable;
    public float dimAmount;
    public DialogInterface.OnKeyListener onKeyListener;
    public DialogInterface.OnDismissListener onDismissListener;

    // A width of -10 means the width is scaled to the screen
    public int width;
    public int height;
    public int iconResId;
    public int titleResId;
    public int messageResId;
    public int layoutResId;

    public int softInputMode = -1;
    public boolean allCaps;
    protected String key;

    public String getKey(Context context) {
        if (key == null) {
            // The key is the context's string plus the hash of this object's toString. It is
            // computed once and cached, so later field changes never alter it, and a params object
            // reused with another context keeps its first key.
            key = context.toString() + toString().hashCode();
        }
        return key;
    }
}
