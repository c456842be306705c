/*
 * Lets DragCallback refuse dragging for a given adapter position.
 */
package com.prisario.music.view.recycle;

public interface DragFilter {
	
	boolean canDrag(final int position);

}
