/*
 * Shows a bottom rating prompt with a star bar, an emoji that reacts to the chosen star, rate and
 * exit buttons, and optionally one gift entry from the app wall. setupLayout rebuilds the layout,
 * listeners and theme colors. It runs from the constructor and again whenever the orientation
 * flips, so every view field is replaced on each rebuild. A star index of 3 or more, or a press on
 * rate, records the rating through AdPreferences and AdRequestConfig, closes the dialog and
 * reports onResult(true, false); exit reports onResult(false, true). The dialog is tracked in a
 * static field so it can be closed from anywhere, and each show and dismiss is reported to
 * AdRequestConfig.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdImageLoader;
import com.prisario.adv.AdvManager;
import com.prisario.adv.pref.AdPreferences;
import com.prisario.adv.request.AdRequestConfig;
import com.prisario.appwall.AppWall;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.LogConfig;
import com.prisario.appwall.selection.rule.RateSelector;
import com.lb.library.ColorStateUtils;
import com.lb.library.LogUtil;
import com.lb.library.UiUtil;
import com.lb.library.configuration.ConfigurationLinearLayout;
import com.lb.library.configuration.OnConfigurationChangedListener;

import app.media.util.MediaUtils;

import java.util.LinkedList;

import video.player.hd.videoplayer.R;

public class RateDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, RateDialogMarker,
        DialogInterface.OnShowListener, OnConfigurationChangedListener {
    /**
     * Currently tracked rating dialog; set by show2 and cleared by dismissDialog, dismissFor and
     * onDismiss.
     */
    private static RateDialog sRateDialog;
    private RateBar starRating;
    /**
     * One emoji per star index 0 to 4. The last entry also serves negative indices in
     * onStarSelected.
     */
    private final int[] emojiIds = new int[]{R.drawable.adv_emoji_0, R.drawable.adv_emoji_1, R.drawable.adv_emoji_2, R.drawable.adv_emoji_3,
            R.drawable.adv_emoji_4};
    private ImageView emojiView;
    /**
     * Built on the first star selection and reused afterwards.
     */
    private ScaleAnimation scaleAnim;
    private final RateResultListener listener;
    private final GiftEntity gift;
    /**
     * True only when the caller asked for a gift and the app wall config is enabled; it gates the
     * gift query.
     */
    private final boolean hasGiftAd;
    private final Activity activity;
    private boolean darkTheme;
    private TextView rateButton;
    /**
     * Orientation the current layout was built for. onConfigurationChanged compares against it so
     * it rebuilds only on a real flip.
     */
    private boolean isLandscape;

    /**
     * Per-id styling for the rate layout and the inflated gift view. GradientDrawable corner radii
     * come in x/y pairs starting at top-left, so indices 0-1 round the flag's top-left corner in
     * landscape and indices 2-3 its top-right corner in portrait.
     */
    private void applyTheme(View view, int id, boolean darkTheme) {
        if (id == R.id.adv_flag) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(darkTheme ? 0x1affffff : 0x1a000000);
            int radius = MediaUtils.dpToPx(view.getContext(), 10);
            float[] radii = new float[8];
            if (isLandscape) {
                radii[0] = radii[1] = radius;
            } else {
                radii[2] = radii[3] = radius;
            }
            shape.setCornerRadii(radii);
            view.setBackground(shape);
            ((TextView) view).setTextColor(darkTheme ? 0x66ffffff : 0xffffffff);
            return;
        }

        if (id == R.id.adv_gift_title) {
            ((TextView) view).setTextColor(MediaUtils.getColorById(view.getContext(),
                    darkTheme ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b));
            return;
        }
        if (id == R.id.adv_gift_des) {
            ((TextView) view).setTextColor(MediaUtils.getColorById(view.getContext(),
                    darkTheme ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b));
            return;
        }

        if (id == R.id.adv_gift_skip) {
            int radius = MediaUtils.dpToPx(view.getContext(), 40);
            int color = MediaUtils.getColorById(view.getContext(),
                    darkTheme ? R.color.appwall_color_install_blue : R.color.appwall_color_install_green);
            view.setBackground(MediaUtils.createRoundRipple(color, 0x26ffffff, radius));
            return;
        }

        if (id == R.id.adv_rate_title) {
            ((TextView) view).setTextColor(MediaUtils.getColorById(view.getContext(),
                    darkTheme ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b));
            return;
        }
        if (id == R.id.adv_rate_details) {
            ((TextView) view).setTextColor(MediaUtils.getColorById(view.getContext(),
                    darkTheme ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b));
            return;
        }
        // Rate and exit share one ripple background and one color state list, so both change
        // together with the theme.
        if (id == R.id.adv_rate_rate || id == R.id.adv_rate_exit) {
            view.setBackground(MediaUtils.createRoundRipple(darkTheme ? 0x1affffff : 0xffeeeeee, darkTheme ? 0x1affffff : 0x1a000000,
                    MediaUtils.dpToPx(activity, 8)));
            ((TextView) view).setTextColor(darkTheme ? ColorStateUtils.createColorStateList(0xffffffff, 0x80ffffff)
                    : ColorStateUtils.createColorStateList(0xff4d4d4d, 0x604d4d4d));
        }
    }

    /**
     * Loads the portrait or landscape layout and rebinds every view. It creates a new RateBar and
     * disables the rate button again, so after a rebuild the user must pick a star before rate can
     * be pressed.
     */
    private void setupLayout(boolean darkTheme) {
        setContentView(isLandscape ? R.layout.adv_rate_dialog_land : R.layout.adv_rate_dialog);
        emojiView = (ImageView) findViewById(R.id.adv_rate_emoji);
        starRating = new RateBar((ViewGroup) findViewById(R.id.adv_rate_star_container));
        starRating.setListener(this);
        rateButton = findViewById(R.id.adv_rate_rate);
        rateButton.setEnabled(false);
        TextView exitButton = findViewById(R.id.adv_rate_exit);
        rateButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        ConfigurationLinearLayout container = (ConfigurationLinearLayout) findViewById(R.id.adv_rate_container);
        container.setConfigurationListener(this);
        // After a rotation isLandscape already holds the new value, so this call returns at once
        // instead of re-entering setupLayout.
        onConfigurationChanged(activity.getResources().getConfiguration());
        if (gift != null) {
            ViewStub stub = findViewById(R.id.adv_rate_stub);
            // A ViewStub leaves the tree once inflated, so a null parent means it was already used
            // and must not be inflated again.
            if (stub != null && stub.getParent() != null) {
                View giftView = stub.inflate();
                if (giftView != null) {
                    ImageView icon = giftView.findViewById(R.id.adv_gift_icon);
                    TextView title = giftView.findViewById(R.id.adv_gift_title);
                    TextView des = giftView.findViewById(R.id.adv_gift_des);
                    AdImageLoader.loadImage(icon, gift.getIconUrl());
                    title.setText(gift.getTitle());
                    des.setText(gift.getDescription());
                    // The gift is stored as a tag keyed by the icon id; onClick reads it back to
                    // open the gift.
                    giftView.setTag(R.id.adv_gift_icon, gift);
                    giftView.setOnClickListener(this);
                }
            }
        }
        // Walk the view tree breadth-first and apply theme colors to every view with an id.
        LinkedList<ViewGroup> viewQueue = new LinkedList<>();
        // Starts at the rate container, so only views under it are styled.
        viewQueue.add(container);
        while (!viewQueue.isEmpty()) {
            ViewGroup parent = viewQueue.remove(0);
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

    /**
     * Registered on the container in setupLayout. It rebuilds only when the stored orientation
     * differs from the new one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (this.isLandscape == isLandscape) {
            return;
        }
        this.isLandscape = isLandscape;
        setupLayout(darkTheme);
    }

    /**
     * Example: index 2 shows emojiIds[2], index 7 wraps through the modulo to emojiIds[2], and any
     * negative index shows emojiIds[4]. Any selection enables the rate button.
     */
    public void onStarSelected(int index) {
        if (LogConfig.isDebug()) {
            Log.i("RateDialog", "onRate index:" + index);
        }
        int emojiIndex = emojiIds[4];
        if (index >= 0) {
            emojiIndex = emojiIds[index % emojiIds.length];
        }
        emojiView.setImageResource(emojiIndex);
        // The animation scales from 0 to 1 around the center, but RateDialogInterpolator maps time
        // so the emoji starts at full size, shrinks to half at 150 ms and returns to full size at
        // 300 ms.
        if (scaleAnim == null) {
            scaleAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setInterpolator(new RateDialogInterpolator(this));
            scaleAnim.setDuration(300);
        }
        emojiView.startAnimation(scaleAnim);
        rateButton.setEnabled(true);

        Context context = getContext();
        // High ratings finish without waiting for the rate button. The prompt is turned off, the
        // rating is recorded, AdvManager's rate-us action runs, and the dialog closes before the
        // listener hears onResult(true, false).
        if (index >= 3) {
            AdPreferences.setAdRate(false);
            AdRequestConfig.onRated();
            AdRequestConfig.setAdShowing(false);
            AdvManager.getInstance().onRateUs(context);
            dismissDialog();
            if (listener != null) {
                listener.onResult(true, false);
            }
        }
    }

    /**
     * Same window setup as the exit prompt: attributes set after super.show, a full-width bottom
     * sheet with half dimming, then the themed background.
     */
    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.horizontalMargin = 0;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(darkTheme ? R.drawable.adv_rate_dialog_bg_b : R.drawable.adv_rate_dialog_bg);
        }
    }

    /**
     * hasGiftAd, gift and isLandscape must be set before setupLayout reads them. Seeding
     * isLandscape from the current configuration lets the first onConfigurationChanged call inside
     * setupLayout return without rebuilding.
     */
    public RateDialog(Activity activity, RateResultListener listener, boolean darkTheme, boolean hasGiftAd) {
        super(activity, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.listener = listener;
        this.activity = activity;
        this.darkTheme = darkTheme;
        this.hasGiftAd = hasGiftAd && AppWall.getInstance().getConfig().isEnabled();
        this.gift = this.hasGiftAd ? ((GiftEntity) AppWall.getInstance().getDataSource().query(new RateSelector(true))) : null;
        this.isLandscape = UiUtil.isLandscape(activity.getResources().getConfiguration());
        setupLayout(darkTheme);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /**
     * The field is nulled in finally, so even a failing dismiss drops the reference.
     */
    public static void dismissDialog() {
        try {
            if (sRateDialog != null) {
                sRateDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.logException("RateDialog", e);
        } finally {
            sRateDialog = null;
        }
    }

    /**
     * Matches on the stored activity, so dialogs belonging to other activities stay tracked.
     */
    public static void dismissFor(Activity activity) {
        try {
            if (sRateDialog != null && sRateDialog.activity == activity) {
                sRateDialog.dismiss();
                sRateDialog = null;
            }
        } catch (Exception e) {
            LogUtil.logException("RateDialog", e);
        }
    }

    /**
     * Does nothing for a null or finishing activity; otherwise it replaces the tracked dialog with
     * a new one and shows it.
     */
    public static void show2(Activity activity, RateResultListener listener, boolean darkTheme, boolean hasGiftAd) {
        if (activity != null && !activity.isFinishing()) {
            sRateDialog = new RateDialog(activity, listener, darkTheme, hasGiftAd);
            sRateDialog.show();
        }
    }

    /**
     * Exit with a star already chosen still records the rating (toast, preference, config) but
     * reports onResult(false, true). Any click on neither button comes from the gift view, whose
     * tag holds its GiftEntity.
     */
    @Override
    public void onClick(View v) {
        if (R.id.adv_rate_exit == v.getId()) {
            // A non-negative index means a star has been picked.
            if (starRating.getSelectedIndex() >= 0) {
                UiUtil.showToastRes(getContext(), R.string.adv_rate_tip_2);
                AdPreferences.setAdRate(false);
                AdRequestConfig.onRateClicked();
                AdRequestConfig.setAdShowing(false);
            }
            dismissDialog();
            if (listener != null) {
                listener.onResult(false, true);
            }
        } else if (R.id.adv_rate_rate == v.getId()) {
            UiUtil.showToastRes(getContext(), R.string.adv_rate_tip_2);
            AdPreferences.setAdRate(false);
            AdRequestConfig.onRateClicked();
            AdRequestConfig.setAdShowing(false);
            dismissDialog();
            if (listener != null) {
                listener.onResult(true, false);
            }
        } else {
            Object obj = v.getTag(R.id.adv_gift_icon);
            if (obj instanceof GiftEntity) {
                GiftEntity gift = (GiftEntity) obj;
                AppWall.getInstance().openGift(gift);
            }
        }
    }

    /**
     * Runs for every dismissal path, keeping the static field and AdRequestConfig in step.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        AdRequestConfig.onDialogDismissed();
        sRateDialog = null;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdRequestConfig.onDialogShown();
    }
}
