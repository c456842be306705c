/*
 * Limits the box by width when width × aspect fits the height, and by height otherwise.
 */
package com.prisario.music.view.square;

/**
 * Takes the largest box of the aspect that fits inside the measured size.
 */
public class SquareAspectView extends SquareBaseView {

	public SquareAspectView(float aspect) {
		super(aspect);
	}

	@Override
	public int[] computeSize(int measuredWidth, int measuredHeight) {
		// For example, 300×400 at aspect 2 gives 600 > 400, so the box is 400 / 2 = 200 wide and
		// 400 high.
		if (measuredWidth * aspect <= measuredHeight) {
			return exactly(measuredWidth, measuredWidth * aspect);
		}
		return exactly(measuredHeight / aspect, measuredHeight);
	}
}
