/*
 * Builds an alert dialog from AlertParams entirely in code: a vertical layout with an optional
 * title, message and custom content view, followed by a horizontal row of up to three text
 * buttons. The static helpers first look for a dialog already registered under the same params key
 * before creating a new one, so repeated calls with equal params reuse one instance. Each button
 * click goes to its listener in the params, or dismisses the dialog when no listener is given.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.media.util.MediaUtils;

public class StandardDialog extends BaseDialog {

    /**
     * Returns the registered dialog for this activity and params key if one exists, and otherwise
     * constructs one, which registers itself. It does not show the dialog.
     */
    public static BaseDialog getOrCreate(Activity activity, AlertParams params) {
        BaseDialog dialog = (BaseDialog) sDialogs.get(params.getKey(activity));
        return dialog != null ? dialog : new StandardDialog(activity, params);
    }

    public static void showDialog(Activity activity, AlertParams params) {
        // For a finishing activity, nothing is created, registered or shown.
        if (activity.isFinishing()) {
            return;
        }

        BaseDialog dialog = (BaseDialog) sDialogs.get(params.getKey(activity));
        if (dialog == null) {
            dialog = new StandardDialog(activity, params);
        }
        dialog.show();
    }

    @Override
    protected View createContentView(Context context, final DialogParams params) {
        // The cast holds because the only constructor takes AlertParams.
        AlertParams p = (AlertParams) params;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = MediaUtils.dpToPx(this.getContext(), 24.0F);
        int margin;
        // Only a 24dp top padding is set here; horizontal spacing comes from each child's margins.
        root.setPadding(0, padding, 0, 0);
        LinearLayout.LayoutParams titleParams;
        if (p.title != null) {
            TextView title = new TextView(context);
            title.setTextColor(p.titleColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) p.titleSize);
            title.setText(p.title);
            // Long titles are cut off at two lines.
            title.setMaxLines(2);
            if (p.titleTypeface != null) {
                title.setTypeface(p.titleTypeface);
            }

            titleParams = new LinearLayout.LayoutParams(-1, -2);
            titleParams.topMargin = 0;
            titleParams.leftMargin = titleParams.rightMargin = MediaUtils.dpToPx(context, 24.0F);
            titleParams.bottomMargin = MediaUtils.dpToPx(context, 20.0F);
            root.addView(title, titleParams);
        }

        LinearLayout.LayoutParams messageParams;
        if (p.message != null) {
            TextView cp = new TextView(context);
            cp.setTextColor(p.messageColor);
            cp.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.messageSize);
            cp.setText(p.message);
            // The line height is 1.2 times normal spacing, with no extra pixels added.
            cp.setLineSpacing(0.0F, 1.2F);
            messageParams = new LinearLayout.LayoutParams(-1, -2);
            messageParams.topMargin = 0;
            margin = MediaUtils.dpToPx(context, 24.0F);
            messageParams.leftMargin = margin;
            messageParams.bottomMargin = messageParams.rightMargin = margin;
            root.addView(cp, messageParams);
        }

        LinearLayout.LayoutParams contentParams;
        if (p.contentView != null) {
            // A view can have only one parent, so a content view still attached to an earlier
            // dialog is detached before it is added here.
            if (p.contentView.getParent() != null) {
                ((ViewGroup) p.contentView.getParent()).removeView(p.contentView);
            }

            contentParams = new LinearLayout.LayoutParams(-1, -2);
            contentParams.topMargin = 0;
            margin = MediaUtils.dpToPx(context, 24.0F);
            contentParams.leftMargin = margin;
            contentParams.bottomMargin = contentParams.rightMargin = margin;
            root.addView(p.contentView, contentParams);
        }

        // Without any button text, the layout ends here and no button row is created.
        if (p.negativeText == null && p.neutralText == null && p.positiveText == null) {
            return root;
        }

        LinearLayout.LayoutParams buttonParams;
        int buttonHeight = MediaUtils.dpToPx(this.getContext(), 36.0F);
        int buttonPadding = MediaUtils.dpToPx(this.getContext(), 8.0F);
        int buttonSpacing = MediaUtils.dpToPx(this.getContext(), 8.0F);
        int buttonMinWidth = MediaUtils.dpToPx(this.getContext(), 64.0F);
        LinearLayout buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonContainer.setPadding(buttonSpacing, 0, 0, 0);
        buttonContainer.setGravity(21);
        // The button row is 36dp high, with an 8dp margin above and below; every button fills that
        // height.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, buttonHeight);
        containerParams.topMargin = buttonSpacing;
        containerParams.bottomMargin = buttonSpacing;
        root.addView(buttonContainer, containerParams);
        TextView button;
        if (p.negativeText != null) {
            button = new TextView(context);
            button.setTextColor(p.negativeTextColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.buttonSize);
            button.setText(p.negativeText);
            // With allCaps, the label is upper-cased in the default locale and replaces the text
            // set just before it.
            String negativeLabel = p.allCaps ? p.negativeText.toUpperCase() : p.negativeText;
            button.setText(negativeLabel);
            button.setSingleLine();
            button.setGravity(17);
            if (p.buttonTypeface != null) {
                button.setTypeface(p.buttonTypeface);
            }

            button.setPadding(buttonPadding, 0, buttonPadding, 0);
            button.setMinWidth(buttonMinWidth);
            button.setBackground(p.negativeBackground);
            // Buttons are added in the order negative, neutral, positive, so their left-to-right
            // order is fixed whichever of them are present.
            button.setOnClickListener(new NegativeClickListener(this, p));
            LinearLayout.LayoutParams negativeParams = new LinearLayout.LayoutParams(-2, -1);
            // Each button has an 8dp right margin; together with the container's 8dp left padding,
            // this puts 8dp between buttons and after the last one.
            negativeParams.rightMargin = buttonSpacing;
            buttonContainer.addView(button, negativeParams);
        }

        if (p.neutralText != null) {
            button = new TextView(context);
            button.setTextColor(p.neutralTextColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.buttonSize);
            String neutralLabel = p.allCaps ? p.neutralText.toUpperCase() : p.neutralText;
            button.setText(neutralLabel);
            button.setSingleLine();
            if (p.buttonTypeface != null) {
                button.setTypeface(p.buttonTypeface);
            }

            button.setPadding(buttonPadding, 0, buttonPadding, 0);
            button.setMinWidth(buttonMinWidth);
            button.setGravity(17);
            button.setBackground(p.neutralBackground);
            // A click calls params.neutralListener, or dismisses the dialog when that listener is
            // null.
            button.setOnClickListener(new NeutralClickListener(this, p));
            buttonParams = new LinearLayout.LayoutParams(-2, -1);
            buttonParams.rightMargin = buttonSpacing;
            buttonContainer.addView(button, buttonParams);
        }

        if (p.positiveText != null) {
            button = new TextView(context);
            button.setTextColor(p.positiveTextColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, p.buttonSize);
            button.setText(p.positiveText);
            button.setSingleLine();
            if (p.buttonTypeface != null) {
                button.setTypeface(p.buttonTypeface);
            }

            String positiveLabel = p.allCaps ? p.positiveText.toUpperCase() : p.positiveText;
            button.setText(positiveLabel);
            button.setPadding(buttonPadding, 0, buttonPadding, 0);
            button.setGravity(17);
            button.setMinWidth(buttonMinWidth);
            button.setBackground(p.positiveBackground);
            // A click calls params.positiveListener, or dismisses the dialog when that listener is
            // null.
            button.setOnClickListener(new PositiveClickListener(this, p));
            buttonParams = new LinearLayout.LayoutParams(-2, -1);
            buttonParams.rightMargin = buttonSpacing;
            buttonContainer.addView(button, buttonParams);
        }

        return root;
    }

    /**
     * Constructing the dialog also registers it under the params key and builds its whole layout,
     * through BaseDialog's constructor.
     */
    public StandardDialog(Context context, AlertParams params) {
        super(context, params);
    }
}
