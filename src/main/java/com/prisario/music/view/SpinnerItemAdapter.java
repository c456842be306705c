/*
 * Reads the spinner's items array on every call and never copies it, so the count and the rows
 * always follow the array the spinner holds now. getView compares each position with the spinner's
 * selected position on every call and hands the row to createItemView, which reuses a TextView row
 * or builds a new one.
 */
package com.prisario.music.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.media.util.MediaUtils;
import app.theme.ColorThemeManager;

/**
 * Lists the items of a CustomSpinner in its popup, the selected one in the theme's accent colour.
 */
class SpinnerItemAdapter extends BaseAdapter {
    final CustomSpinner spinner;

    SpinnerItemAdapter(CustomSpinner spinner, Object unused) {
        this.spinner = spinner;
    }

    @Override
    public int getCount() {
        // A null items array gives an empty list instead of a NullPointerException.
        return spinner.items == null ? 0 : spinner.items.length;
    }

    @Override
    public Object getItem(int position) {
        return spinner.items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(convertView, parent, spinner.items[position], position == spinner.getSelectedPosition());
    }

    /**
     * Shared with InterfaceSpinnerAdapter: one padded line of text, 48dp high at least, white at night, else black.
     */
    static View createItemView(View convertView, ViewGroup parent, String text, boolean selected) {
        // convertView is cast directly, so a recycled row must be a TextView, as the rows built
        // here are.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(parent.getContext());
            // The horizontal padding is 16dp, the vertical padding half of that, and the minimum
            // height three times it; this styling is set only on new views, and recycled rows keep
            // theirs.
            int padding = MediaUtils.dpToPx(parent.getContext(), 16);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setTextSize(15);
            textView.setMinHeight(padding * 3);
            textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        }
        // Colour and text are set on every call, because a recycled row may have been the selected
        // one or may have held another item.
        ColorThemeManager themeManager = ColorThemeManager.getInstance();
        int normal = themeManager.isNightMode() ? 0xffffffff : 0xff000000;
        textView.setTextColor(selected ? themeManager.getTheme().getBorderColor() : normal);
        textView.setText(text);
        return textView;
    }
}
