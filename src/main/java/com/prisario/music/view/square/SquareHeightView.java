/*
 * Height-driven box: for example, height 300 at aspect 1.5 gives width 200, both EXACTLY.
 */
package com.prisario.music.view.square;

/**
 * Keeps the height and sets the width to height / aspect.
 */
public class SquareHeightView extends SquareBaseView {

	public SquareHeightView(float aspect) {
		super(aspect);
	}

	@Override
	public int[] computeSize(int measuredWidth, int measuredHeight) {
		return exactly(measuredHeight / aspect, measuredHeight);
	}
}
