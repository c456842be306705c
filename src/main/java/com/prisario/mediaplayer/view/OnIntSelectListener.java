/*
 * A single-method callback through which a picker hands back an int.
 */
package com.prisario.mediaplayer.view;

/**
 * Told the value chosen in a ColorSelectView (the colour).
 */
public interface OnIntSelectListener {
    void onIntSelected(int value);
}
