/*
 * Implemented by view holders that DragCallback notifies when their drag starts and ends.
 */
package com.prisario.music.view.recycle;

public interface DragStateListener {

	void onDragStart();

	void onDragEnd();

}
