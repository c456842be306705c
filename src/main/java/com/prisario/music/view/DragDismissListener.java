/*
 * Callback interface of DragDismissLayout, called through DismissRunnable.
 */
package com.prisario.music.view;

import android.view.View;

/**
 * Told by DragDismissLayout when its content has been dragged away.
 */
public interface DragDismissListener {

    void onSlideCompleted(View view);
}
