/*
 * Builds the body of a simple list dialog from a ListParams: an optional subtitle, then a ListView
 * fed by the caller's adapter or by an ItemListAdapter built from the items, then an optional row
 * holding the secondary and primary buttons, stacked vertically in that order. createContentView
 * overrides BaseDialog's hook and casts the DialogParams back to ListParams, so it relies on
 * receiving the ListParams given to the constructor. showDialog reuses a dialog already stored in
 * sDialogs under the params' key for that activity, or else builds a new one, and then shows it.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.media.util.MediaUtils;

import com.lb.library.LogUtil;
import com.lb.library.UiUtil;

/**
 * 简单列表对话框。
 */
public class MaterialListDialog extends BaseDialog {

    @Override
    protected View createContentView(Context context, DialogParams dialogParams) {
        // The cast throws ClassCastException if the params are not a ListParams.
        ListParams listParams = (ListParams) dialogParams;

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(0, 0, 0, 0);

        // The subtitle borrows the title's color and size and the button typeface, is capped at
        // two lines, and gets 24dp top and side margins with a 12dp bottom margin.
        if (listParams.subtitle != null) {
            TextView textSubtitle = new TextView(context);
            textSubtitle.setTextColor(listParams.titleColor);
            textSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, listParams.titleSize);
            textSubtitle.setText(listParams.subtitle);
            textSubtitle.setMaxLines(2);
            if (listParams.buttonTypeface != null) {
                textSubtitle.setTypeface(listParams.buttonTypeface);
            }
            LinearLayout.LayoutParams textSubtitleLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textSubtitleLP.topMargin = MediaUtils.dpToPx(context, 24.0f);
            textSubtitleLP.leftMargin = textSubtitleLP.rightMargin = MediaUtils.dpToPx(context, 24.0f);
            textSubtitleLP.bottomMargin = MediaUtils.dpToPx(context, 12.0f);
            mainLayout.addView(textSubtitle, textSubtitleLP);
        }

        // A list is added when either items or an adapter is set; with neither, the dialog shows
        // only the subtitle and buttons.
        if (listParams.items != null || listParams.adapter != null) {
            ListView listView = new ListView(context);

            // itemPadding is used as the divider color: 0 removes dividers entirely, and any other
            // value draws a 1px divider in that color.
            if (listParams.itemPadding == 0) {
                if (LogUtil.enabled) {
                    Log.i("CommenMaterialList", "setDivider false");
                }
                listView.setDivider(null);
                listView.setDividerHeight(0);
            } else {
                if (LogUtil.enabled) {
                    Log.i("CommenMaterialList", "setDivider true - >" + listParams.itemPadding);
                }
                listView.setDivider(new ColorDrawable(listParams.itemPadding));
                listView.setDividerHeight(1);
            }
            // A transparent selector and cache color hint stop the ListView from painting its own
            // press highlight and scrolling background.
            listView.setSelector(new ColorDrawable(0));
            listView.setCacheColorHint(0);
            listView.setOnItemClickListener(listParams.itemClickListener);
            listView.setOnItemLongClickListener(listParams.itemLongClickListener);

            // The generated adapter is written back into listParams, so building another dialog
            // from the same params reuses it instead of creating a new one.
            if (listParams.adapter == null) {
                listParams.adapter = new ItemListAdapter(context, listParams);
            }
            listView.setAdapter(listParams.adapter);

            // Measure one item to estimate the list height
            int listItemHeight;
            {
                // Only the row at position 0 is measured, with no convertView and no parent, and
                // its height stands in for every row, so rows are assumed to share one height.
                View itemView = listParams.adapter.getView(0, null, null);
                itemView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                listItemHeight = itemView.getMeasuredHeight();
            }
            // Example: 48px rows and 20 items give 960px; on a 1920px-tall portrait screen the cap
            // is 1920*2/3 = 1280, so the list wraps its content, while 30 items (1440px) are fixed
            // at 1280 and scroll. Landscape uses 2/4, half the screen height. A count of 0 still
            // reserves one row.
            int listHeight = listItemHeight * Math.max(1, listParams.adapter.getCount());
            int maxListHeight = (UiUtil.getScreenHeight(getContext()) * 2 / (UiUtil.isLandscape(getContext()) ? 4 : 3));
            // Below the cap WRAP_CONTENT lets the ListView size itself; at or above it a fixed
            // height keeps the dialog on screen and makes the list scroll.
            if (listHeight >= maxListHeight) {
                listHeight = maxListHeight;
            } else {
                listHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            LinearLayout.LayoutParams listViewLP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
            listViewLP.topMargin = listViewLP.bottomMargin = MediaUtils.dpToPx(context, 8.0f);
            listViewLP.leftMargin = listViewLP.rightMargin = 0;
            mainLayout.addView(listView, listViewLP);
        }

        // The button row is shown when positiveText or negativeText is set. positiveText labels
        // the primary button and negativeText the secondary one.
        if (listParams.positiveText != null || listParams.negativeText != null) {
            // Sizes in dp: a 36dp button row, 8dp inner padding and margins, and a 64dp minimum
            // button width.
            int lineHeight = MediaUtils.dpToPx(getContext(), 36.0f);
            int inteval = MediaUtils.dpToPx(getContext(), 8.0f);
            int interval2 = MediaUtils.dpToPx(getContext(), 8.0f);
            int minButtonWidth = MediaUtils.dpToPx(getContext(), 64.0f);

            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout.setPadding(interval2, 0, 0, 0);
            // RIGHT pushes the buttons to the end of the row, and CENTER_VERTICAL centers them
            // within the 36dp height.
            buttonLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams buttonLayoutLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
            buttonLayoutLp.topMargin = buttonLayoutLp.bottomMargin = interval2;
            mainLayout.addView(buttonLayout, buttonLayoutLp);

            // The secondary button is added first, so it sits to the left of the primary button.
            if (listParams.negativeText != null) {
                TextView buttonSecondary = new TextView(context);
                buttonSecondary.setTextColor(listParams.tertiaryColor);
                buttonSecondary.setTextSize(TypedValue.COMPLEX_UNIT_PX, listParams.messageSize);
                buttonSecondary.setText(listParams.negativeText);
                // This call replaces the text set just above; with allCaps the label is
                // upper-cased using the default locale.
                buttonSecondary.setText(listParams.allCaps ? listParams.negativeText.toUpperCase() : listParams.negativeText);
                buttonSecondary.setSingleLine();
                buttonSecondary.setGravity(Gravity.CENTER);
                if (listParams.titleTypeface != null) {
                    buttonSecondary.setTypeface(listParams.titleTypeface);
                }
                buttonSecondary.setPadding(inteval, 0, inteval, 0);
                buttonSecondary.setMinWidth(minButtonWidth);
                buttonSecondary.setBackground(listParams.negativeBackground);
                // The listener gets this dialog and the params, so the click can reach both the
                // dialog and the caller's settings.
                buttonSecondary.setOnClickListener(new ListNegativeClickListener(this, listParams));

                LinearLayout.LayoutParams negativeLP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                negativeLP.rightMargin = interval2;
                buttonLayout.addView(buttonSecondary, negativeLP);
            }

            if (listParams.positiveText != null) {
                TextView buttonPrimary = new TextView(context);
                buttonPrimary.setTextColor(listParams.secondaryColor);
                buttonPrimary.setTextSize(TypedValue.COMPLEX_UNIT_PX, listParams.messageSize);
                buttonPrimary.setText(listParams.positiveText);
                buttonPrimary.setSingleLine();
                if (listParams.titleTypeface != null) {
                    buttonPrimary.setTypeface(listParams.titleTypeface);
                }
                buttonPrimary.setText(listParams.allCaps ? listParams.positiveText.toUpperCase() : listParams.positiveText);
                buttonPrimary.setPadding(inteval, 0, inteval, 0);
                buttonPrimary.setGravity(Gravity.CENTER);
                buttonPrimary.setMinWidth(minButtonWidth);
                buttonPrimary.setBackground(listParams.positiveBackground);
                // The primary button is styled like the secondary one but uses secondaryColor and
                // positiveBackground.
                buttonPrimary.setOnClickListener(new ListPositiveClickListener(this, listParams));

                LinearLayout.LayoutParams positiveLP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                positiveLP.rightMargin = interval2;
                buttonLayout.addView(buttonPrimary, positiveLP);
            }
        }

        return mainLayout;
    }

    /**
     * 构造器。
     */
    public MaterialListDialog(Context context, ListParams params) {
        super(context, params);
    }


    /**
     * Returns without showing anything when the activity is finishing, since a dialog cannot be
     * shown for a closing window.
     */
    public static void showDialog(Activity activity, ListParams params) {
        if (activity.isFinishing()) {
            return;
        }

        // A dialog already stored under this key is shown again rather than creating a duplicate.
        BaseDialog baseDialog = (BaseDialog) sDialogs.get(params.getKey(activity));
        if (baseDialog == null) {
            baseDialog = new MaterialListDialog(activity, params);
        }
        baseDialog.show();
    }

}
