/*
 * Shows a bottom-anchored exit prompt holding one ad view before the app closes, then runs the
 * caller's exit action. showExit first decides whether to show anything. When ads are unavailable
 * or no ad view can be built, it runs the exit action directly. Otherwise it picks a native-ad or
 * gift view from a persisted counter and tracks the new dialog in a static field. The chosen
 * BaseExitView supplies portrait or landscape content, which is swapped in on each configuration
 * change before the whole tree is recolored for the light or dark theme. The exit button and the
 * back key both dismiss the dialog and then run the exit action.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.adv.AdvManager;
import com.prisario.adv.dialog.exit.AdmobExitView;
import com.prisario.adv.dialog.exit.BaseExitView;
import com.prisario.adv.dialog.exit.GiftExitView;
import com.prisario.adv.pref.AdPreferences;
import com.prisario.adv.request.AdRequestConfig;
import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.selection.rule.RateSelector;
import com.lb.library.configuration.ConfigurationFrameLayout;
import com.lb.library.configuration.OnConfigurationChangedListener;
import com.lb.library.LogUtil;

import app.media.util.MediaUtils;

import java.util.LinkedList;

import video.player.hd.videoplayer.R;

public class ExitDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnKeyListener,
        DialogInterface.OnShowListener, OnConfigurationChangedListener {
    /**
     * Currently tracked exit dialog; cleared by dismissExit and by onDismiss.
     */
    private static ExitDialog sExitDialog;
    /**
     * Runs when the user leaves through the exit button or the back key; may be null.
     */
    private final Runnable exitCallback;
    private boolean darkTheme;
    private final Activity activity;
    /**
     * Source of the ad content; it is asked for a fresh view on every configuration change.
     */
    private final BaseExitView adController;
    private final ConfigurationFrameLayout container;

    /**
     * Maps each known view id to its light or dark styling; ids not listed are left as they are.
     * Branches that set a text color cast to TextView, so those ids must be TextViews in the
     * inflated layouts. The native ad's headline, body and action ids share styling with the
     * gift's name, details and install ids.
     */
    private void applyTheme(View view, int id, boolean darkTheme) {
        if (id == R.id.appwall_layout_container) {
            view.setBackgroundResource(darkTheme ? R.drawable.adv_exit_container_bg_b : R.drawable.adv_exit_container_bg);
            return;
        }
        if (id == R.id.appwall_exit) {
            view.setBackgroundResource(darkTheme ? R.drawable.adv_btn_exit_selector_b : R.drawable.adv_btn_exit_selector);
            ((TextView) view).setTextColor(darkTheme ? 0x99ffffff : 0xff98a6bd);
            return;
        }
        if (id == R.id.appwall_flag) {
            ((TextView) view).setTextColor(darkTheme ? 0x99000000 : 0xdbffffff);
            view.setBackgroundColor(darkTheme ? 0x33ffffff : 0x33000000);
            return;
        }
        if (id == R.id.appwall_divider) {
            view.setBackgroundColor(darkTheme ? 0xfff1f1f1 : 0x99000000);
            return;
        }
        if (id == R.id.appwall_name || id == R.id.appwall_rate || id == R.id.admob_native_item_headline) {
            ((TextView) view).setTextColor(MediaUtils.getColorById(view.getContext(),
                    darkTheme ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b));
            return;
        }

        if (id == R.id.appwall_details || id == R.id.admob_native_item_body) {
            ((TextView) view).setTextColor(MediaUtils.getColorById(view.getContext(),
                    darkTheme ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b));
            return;
        }

        if (id == R.id.appwall_dialog_install || id == R.id.admob_native_item_action) {
            int radius = MediaUtils.dpToPx(view.getContext(), 40);
            int color = MediaUtils.getColorById(view.getContext(),
                    darkTheme ? R.color.appwall_color_install_blue : R.color.appwall_color_install_green);
            view.setBackground(MediaUtils.createRoundRipple(color, 0x26ffffff, radius));
        }
    }

    /**
     * Called once from the constructor and again whenever the container reports a change. It swaps
     * in the ad view for the new orientation and restyles everything under the container's parent,
     * including the view just added. If the controller returns null, the container stays empty and
     * no restyling happens.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        container.removeAllViews();
        View view = adController.getView(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (view != null) {
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Starting from the parent rather than the container means the container itself and
            // anything else under that parent are styled too.
            ViewGroup rootView = (ViewGroup) container.getParent();
            boolean darkTheme = this.darkTheme;
            // Walk the view tree breadth-first and apply theme colors to every view with an id.
            LinkedList<ViewGroup> viewQueue = new LinkedList<>();
            viewQueue.add(rootView);
            while (!viewQueue.isEmpty()) {
                ViewGroup parent = viewQueue.remove(0);
                // The root is checked here because the loop below only styles children.
                if (parent.getId() != 0) {
                    applyTheme(parent, parent.getId(), darkTheme);
                }
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = parent.getChildAt(i);
                    if (child.getId() != 0) {
                        applyTheme(child, child.getId(), darkTheme);
                    }
                    if (child instanceof ViewGroup) {
                        viewQueue.add((ViewGroup) child);
                    }
                }
            }
        }
    }

    /**
     * Window attributes are set after super.show so they apply to the shown window: full width,
     * content height, anchored at the bottom with half dimming. The transparent drawable is then
     * replaced by the themed background resource.
     */
    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.horizontalMargin = 0;
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(darkTheme ? R.drawable.adv_exit_dialog_bg_b : R.drawable.adv_exit_dialog_bg);
        }
    }

    /**
     * The content view and the container must exist before onConfigurationChanged is called
     * directly, because that method fills and styles the container.
     */
    public ExitDialog(Activity activity, boolean darkTheme, Runnable exit, BaseExitView adController) {
        super(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.exitCallback = exit;
        this.darkTheme = darkTheme;
        this.activity = activity;
        this.adController = adController;
        setContentView(R.layout.adv_exit_dialog);
        container = findViewById(R.id.appwall_layout_container);
        container.setConfigurationListener(this);
        // Fills the container for the current orientation right away.
        onConfigurationChanged(this.activity.getResources().getConfiguration());
        findViewById(R.id.appwall_exit).setOnClickListener(this);
        setOnDismissListener(this);
        setOnKeyListener(this);
        setOnShowListener(this);
    }

    /**
     * Shared close path for the exit button and the back key. The field is nulled in finally, so a
     * failing dismiss still drops the reference.
     */
    public static void dismissExit() {
        try {
            if (sExitDialog != null) {
                sExitDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.logException("RateDialog", e);
        } finally {
            sExitDialog = null;
        }
    }

    /**
     * Trace of the counter: stored values 0, 1, 2, 3, 4, 5 give showInternal true, true, false,
     * true, true, false, so counts 2, 5 and 8 try a gift first.
     */
    public static void showExit(Activity activity, boolean darkTheme, final Runnable exit) {
        // A null or finishing activity, or unavailable ads, skips the dialog and runs exit
        // immediately, so the caller's shutdown still happens.
        boolean available = AdRequestConfig.isAvailable() && activity != null && !activity.isFinishing();
        if (!available) {
            if (exit != null) {
                exit.run();
            }
            return;
        }
        // The counter is advanced before the choice, so it moves on even when no view gets built.
        int dialogCount = AdPreferences.getExitDialogCount();
        AdPreferences.setExitDialogCount(dialogCount + 1);
        // Every third time the gift entry is preferred over the native ad.
        boolean showInternal = dialogCount % 3 != 2;
        BaseExitView exitView = null;
        boolean admobNativeEnable = AdvManager.getInstance().isEnabled("ADMOB_NATIVE");
        // The native ad is used when it is its turn and enabled. Otherwise a gift is queried
        // through RateSelector, falling back to the native ad when no gift comes back and the
        // native ad is enabled. With neither, exitView stays null.
        if (showInternal && admobNativeEnable) {
            exitView = new AdmobExitView(activity);
        } else {
            GiftEntity gift = (GiftEntity) AppWall.getInstance().getDataSource().query(new RateSelector(true));
            if (gift != null) {
                exitView = new GiftExitView(activity, gift);
            } else if (admobNativeEnable) {
                exitView = new AdmobExitView(activity);
            }
        }
        if (exitView != null) {
            sExitDialog = new ExitDialog(activity, darkTheme, exit, exitView);
            sExitDialog.show();
            return;
        }
        // With no ad view to show, the code behaves as if the user had confirmed exit.
        if (exit != null) {
            exit.run();
        }
    }

    /**
     * The dialog is dismissed before the callback runs, so it is closed before the exit action
     * starts.
     */
    @Override
    public void onClick(View v) {
        if (R.id.appwall_exit == v.getId()) {
            dismissExit();
            if (exitCallback != null) {
                exitCallback.run();
            }
        }
    }

    /**
     * Runs for every dismissal, including those from dismissExit, so AdRequestConfig is told
     * whatever triggered the close.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        AdRequestConfig.onDialogDismissed();
        sExitDialog = null;
    }

    /**
     * Both down and up events of the back key are consumed, so default back handling never sees
     * them. Only the up event dismisses and exits, so one press runs the callback once. Other keys
     * return false and fall through.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismissExit();
                if (exitCallback != null) {
                    exitCallback.run();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Pairs with onDismiss, so AdRequestConfig sees each show matched by a dismissal.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        AdRequestConfig.onDialogShown();
    }
}
