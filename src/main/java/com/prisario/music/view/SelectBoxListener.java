package com.prisario.music.view;

/**
 * Receives the selected state of a SelectBox whenever it changes.
 */
public interface SelectBoxListener {

    /**
     * @param fromUser passed by the box; SelectBox passes true for clicks and code alike
     * @param selected the new selected state
     */
    void onSelectBoxChanged(SelectBox selectBox, boolean fromUser, boolean selected);
}
