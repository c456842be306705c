package com.prisario.music.view.viewpager;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Every enabled side gets the same space. Between two neighbours the gap is twice that: space 8
 * gives 16 between items and 8 at the outer edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private int space;
	/**
	 * Left and right have no setters and stay enabled.
	 */
	private boolean leftEnabled = true;

	public void setTopEnabled(boolean topEnabled) {
		this.topEnabled = topEnabled;
	}

	public void setBottomEnabled(boolean bottomEnabled) {
		this.bottomEnabled = bottomEnabled;
	}

	private boolean topEnabled = true;
	private boolean rightEnabled = true;
	private boolean bottomEnabled = true;

	public SpaceItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The base call zeroes all sides, so a disabled side gets 0.
		super.getItemOffsets(outRect, view, parent, state);
		if (topEnabled)
			outRect.top = space;
		if (leftEnabled)
			outRect.left = space;
		if (rightEnabled)
			outRect.right = space;
		if (bottomEnabled)
			outRect.bottom = space;
	}
}
