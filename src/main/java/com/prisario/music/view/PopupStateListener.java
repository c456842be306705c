/*
 * Callback interface of CustomInterfaceSpinner's popup.
 */
package com.prisario.music.view;

/**
 * Told by CustomInterfaceSpinner when its popup opens (true) and closes (false).
 */
public interface PopupStateListener {

    void onPopupDisplayChanged(boolean displayed);
}
