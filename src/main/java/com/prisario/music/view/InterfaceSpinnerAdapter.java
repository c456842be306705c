/*
 * BaseAdapter over the spinner's items array, which is read again on each call, so a replaced
 * array shows at the next refresh. Each row's view comes from SpinnerItemAdapter.createItemView,
 * which is told whether the row is the selected one.
 */
package com.prisario.music.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lists the items of a CustomInterfaceSpinner in its popup.
 */
class InterfaceSpinnerAdapter extends BaseAdapter {
    final CustomInterfaceSpinner spinner;

    InterfaceSpinnerAdapter(CustomInterfaceSpinner spinner, Object unused) {
        this.spinner = spinner;
    }

    @Override
    public int getCount() {
        // A null items array gives an empty list.
        return spinner.items == null ? 0 : spinner.items.length;
    }

    @Override
    public Object getItem(int position) {
        return spinner.items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return SpinnerItemAdapter.createItemView(convertView, parent, spinner.items[position], position == spinner.getSelectedPosition());
    }
}
