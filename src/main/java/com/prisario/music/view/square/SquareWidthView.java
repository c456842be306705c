/*
 * Width-driven box: for example, width 200 at aspect 1.5 gives height 300, both EXACTLY.
 */
package com.prisario.music.view.square;

/**
 * Keeps the width and sets the height to width × aspect.
 */
public class SquareWidthView extends SquareBaseView {

	public SquareWidthView(float aspect) {
		super(aspect);
	}

	@Override
	public int[] computeSize(int measuredWidth, int measuredHeight) {
		return exactly(measuredWidth, measuredWidth * aspect);
	}
}
