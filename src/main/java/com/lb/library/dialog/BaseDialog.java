/*
 * Base for dialogs that keep a static registry of open instances, keyed by their params' key, so a
 * dialog for the same params and context can be found, reused or dismissed later. The constructor
 * registers the dialog, builds the content through the subclass's createContentView inside a
 * configuration-aware root, and applies the cancel flags. show then sizes and dims the window, and
 * a configuration change resizes dialogs with a scaled width. Every dismiss path removes the entry
 * from the registry, and dismiss also runs the params' dismiss listener.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lb.library.UiUtil;
import com.lb.library.configuration.ConfigurationFrameLayout;
import com.lb.library.configuration.OnConfigurationChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import video.player.hd.videoplayer.R;

public abstract class BaseDialog extends Dialog implements OnConfigurationChangedListener {
    /**
     * Static map from key to BaseDialog, shared by every subclass. An entry stays until the dialog
     * is dismissed, so it keeps the dialog and its context reachable until then.
     */
    protected static final Map sDialogs = new HashMap();
    private DialogParams params;
    private String key;

    public BaseDialog(Context context, DialogParams params) {
        super(context, R.style.CommonDialog);
        this.params = params;
        key = params.getKey(context);
        sDialogs.put(this.params.getKey(context), this);
        UiUtil.isLandscape(context.getResources().getConfiguration());
        // The no-title feature has to be requested before setContentView, which is why this call
        // comes first.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ConfigurationFrameLayout root = new ConfigurationFrameLayout(context);
        root.setConfigurationListener(this);
        // This runs the subclass's createContentView while this constructor is still executing, so
        // subclass fields are not yet initialized at that point.
        View content = createContentView(context, this.params);
        root.addView(content, new FrameLayout.LayoutParams(-1, this.params.height));
        this.setContentView(root);
        this.setCancelable(params.cancelable);
        this.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
    }

    public static void dismissByParams(Activity activity, DialogParams params) {
        String key = params.getKey(activity);
        if (!sDialogs.isEmpty()) {
            // The entry is removed first; the removal inside dismiss then finds nothing and does
            // no harm.
            BaseDialog dialog = (BaseDialog) sDialogs.remove(key);
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();

        if (this.getWindow() != null && this.params != null) {
            WindowManager.LayoutParams wmParams = this.getWindow().getAttributes();
            if (wmParams != null) {
                // A width of -10 becomes the size UiUtil.getDialogSize returns for a 0.9 fraction.
                // Any other value, such as -1 or a pixel count, is used as it is.
                wmParams.width = this.params.width == -10 ? UiUtil.getDialogSize(this.getContext(), 0.9F) : this.params.width;
                wmParams.height = this.params.height;
                wmParams.gravity = Gravity.CENTER;
                wmParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                wmParams.dimAmount = this.params.dimAmount;
                // -1 is the default in DialogParams and keeps the window's own soft input mode.
                if (params.softInputMode != -1) {
                    wmParams.softInputMode = params.softInputMode;
                }

                this.getWindow().setAttributes(wmParams);
                if (this.params.background != null) {
                    this.getWindow().setBackgroundDrawable(this.params.background);
                } else {
                    // Without a background in the params, the window falls back to plain white.
                    this.getWindow().setBackgroundDrawableResource(android.R.color.white);
                }
            }
        }
    }

    protected abstract View createContentView(Context context, DialogParams params);

    public static void dismissAll() {
        if (sDialogs.isEmpty()) {
            return;
        }

        // The map is copied and cleared before any dialog is dismissed, because dismiss removes
        // its own key from sDialogs and would otherwise change the map while it is being iterated.
        HashMap ds = new HashMap(sDialogs);
        sDialogs.clear();

        for (Object o : ds.values()) {
            BaseDialog dialog = (BaseDialog) o;
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dismissAllForActivity(Activity activity) {
        if (sDialogs.isEmpty()) {
            return;
        }

        // Keys start with the context's toString, so this matches every dialog whose key was built
        // with this activity as the context.
        String prefix = activity.toString();
        Iterator iter = sDialogs.keySet().iterator();
        ArrayList<BaseDialog> removing = new ArrayList<BaseDialog>();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            if (key.startsWith(prefix)) {
                BaseDialog dialog = (BaseDialog) sDialogs.get(key);
                removing.add(dialog);
                // Entries are removed through the iterator so the loop keeps working. Dismissing
                // waits until after the loop because dismiss also writes to sDialogs.
                iter.remove();
            }
        }

        for (BaseDialog dialog : removing) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        removing.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Window window = this.getWindow();
        // Only dialogs with a scaled width are resized; fixed widths are left alone.
        if (window != null && this.params != null && this.params.width == -10) {
            WindowManager.LayoutParams p = window.getAttributes();
            if (p == null) {
                return;
            }

            // The width is recomputed from the new configuration so the 0.9 fraction follows the
            // rotated screen.
            p.width = UiUtil.getScaledSize(this.getContext(), newConfig, 0.9F);
            window.setAttributes(p);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Deregistering happens first, so the dialog leaves the registry even if the listener
            // or the framework's dismiss throws. Such exceptions are printed and swallowed.
            sDialogs.remove(key);

            if (params != null && params.onDismissListener != null) {
                params.onDismissListener.onDismiss(this);
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When the key listener returns true, it consumes the key-up event and the default
        // handling is skipped.
        if (params != null && params.onKeyListener != null && params.onKeyListener.onKey(this, keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
