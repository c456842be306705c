/*
 * Settings for a list dialog: items or a custom adapter, click listeners, the selected index, item
 * styling and colours, and two optional buttons. The colours feed ItemListAdapter, which takes its
 * highlight from the accent, secondary, tertiary and title colours in that order.
 */
package com.lb.library.dialog;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

public class ListParams extends DialogParams {

    public int titleColor;
    public int titleSize;
    public String title;
    // The dialog's title line, shown above the list.
    public String subtitle;
    public List items;

    public BaseAdapter adapter;
    public AdapterView.OnItemClickListener itemClickListener;
    public AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * -1 matches no row index, so by default no item is shown as selected.
     */
    public int selectedIndex = -1;
    public int itemTextColor;
    public int itemTextSize;
    public int itemPadding;
    public int itemIconResId;
    public int accentColor;
    public int secondaryColor;
    public int tertiaryColor;
    public Typeface titleTypeface;
    public Typeface buttonTypeface;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public Drawable negativeBackground;
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public Drawable positiveBackground;
    public float messageSize;

    public ListParams() {
        // Button labels are upper-cased unless allCaps is turned off.
        this.allCaps = true;
    }
}
