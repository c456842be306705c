/*
 * Builds the consent card in code, makes it the only child of the given container, and removes it
 * when either button is clicked. show asks the callback for the config once. The card then shows
 * the asset text, or a tappable link to the URL, or nothing when both are missing. Agreeing stores
 * the flag before dismissing and calling onAgreed, so the host already sees shouldShow as false.
 * Declining stores nothing, so the prompt comes back next time.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import video.player.hd.videoplayer.R;

/**
 * The first-start consent prompt, built into a container of the host screen: the policy text
 * (from the bundled asset, else a link to the online copy) with agree and decline buttons.
 * Agreeing is remembered and hands over to {@link PrivacyCallback#onAgreed()}; declining closes
 * the host when finishOnDecline is set.
 */
public class PrivacyPolicyView implements View.OnClickListener {
    private final Activity activity;
    private final ViewGroup container;
    private final boolean finishOnDecline;
    private final int color;
    /**
     * May be set after construction, but it must be set before show for its config to be used and
     * for onAgreed to run.
     */
    private PrivacyCallback callback;
    private View contentView;
    /**
     * Kept so that onClick can tell the agree button apart from any other clicked view.
     */
    private Button agreeButton;

    public PrivacyPolicyView(Activity activity, ViewGroup container, boolean finishOnDecline, int color) {
        this.activity = activity;
        this.container = container;
        this.finishOnDecline = finishOnDecline;
        this.color = color;
    }

    public void setCallback(PrivacyCallback callback) {
        this.callback = callback;
    }

    public void show() {
        if (container == null || activity.isFinishing()) {
            return;
        }
        PrivacyConfig config = callback != null ? callback.getConfig() : null;
        if (config == null) {
            // With no callback or no config, an empty config makes both sources null, and the text
            // area stays blank.
            config = new PrivacyConfig();
        }
        int padding = dp(16);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        layout.setBackground(background);
        // A clickable card consumes taps, so they do not fall through to views under the prompt.
        layout.setClickable(true);

        TextView tipView = new TextView(activity);
        tipView.setText(R.string.start_page_tip);
        tipView.setTextColor(0xFF222222);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(tipView);

        TextView policyView = new TextView(activity);
        policyView.setTextColor(0xFF555555);
        policyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        policyView.setPadding(0, padding / 2, 0, padding / 2);
        String text = PrivacyPolicyHelper.readAsset(activity, config.getAssetName());
        if (text != null) {
            policyView.setText(text);
        } else if (config.getUrl() != null) {
            SpannableString link = new SpannableString(config.getUrl());
            // The whole URL text becomes one link in the accent colour, and LinkMovementMethod
            // opens it on tap.
            link.setSpan(new URLSpan(config.getUrl()), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyView.setText(link);
            policyView.setLinkTextColor(color);
            policyView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(policyView);
        // A height of 0 with weight 1 gives the scrolling text only the space that is left, so the
        // buttons below stay on screen however long the policy is.
        layout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button declineButton = new Button(activity);
        declineButton.setText(R.string.cancel);
        declineButton.setTextColor(0xFF777777);
        declineButton.setBackgroundColor(Color.TRANSPARENT);
        declineButton.setOnClickListener(this);
        buttons.addView(declineButton);
        agreeButton = new Button(activity);
        agreeButton.setText(R.string.ok);
        agreeButton.setTextColor(color);
        agreeButton.setBackgroundColor(Color.TRANSPARENT);
        agreeButton.setOnClickListener(this);
        buttons.addView(agreeButton);
        layout.addView(buttons);

        contentView = layout;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Clearing the container first keeps a repeated show from stacking two cards.
        container.removeAllViews();
        container.addView(contentView, params);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view == agreeButton) {
            PrivacyPolicyHelper.setAgreed(activity);
            dismiss();
            if (callback != null) {
                callback.onAgreed();
            }
        } else {
            // Any click not on the agree button is handled as a decline.
            dismiss();
            if (finishOnDecline) {
                activity.finish();
            }
        }
    }

    private void dismiss() {
        if (contentView != null) {
            container.removeView(contentView);
            contentView = null;
        }
        // The container is hidden even when no card was ever shown.
        container.setVisibility(View.GONE);
    }

    private int dp(float value) {
        // The cast rounds down: at density 2.625, dp(12) is 31.5 and becomes 31 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
