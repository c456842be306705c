/*
 * Two constants naming the left and right drag boundaries of the clip.
 */
package com.prisario.mediaplayer.soundclip;

// 拖动的左右边界
enum DragHandle {
    DRAG_LEFT, DRAG_RIGHT
}
