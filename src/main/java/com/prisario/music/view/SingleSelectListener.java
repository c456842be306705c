/*
 * Click callbacks for the items of a SingleSelectGroup: returning true from the first call cancels
 * the item's selection, and the second reports the click.
 */
package com.prisario.music.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Receives clicks on the items of a SingleSelectGroup.
 */
public interface SingleSelectListener {

    /**
     * @return true to cancel the selection of the clicked item
     */
    boolean interceptGroupItemClick(ViewGroup group, View view, int index);

    void onGroupItemClick(ViewGroup group, View view, int index);
}
