package com.prisario.music.view.viewpager;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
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
	private boolean firstEnabled = true;
	private boolean lastEnabled = true;

	/**
	 * With false the first item gets no space before it: on the left in a horizontal list, on top
	 * otherwise.
	 */
	public void setFirstEnabled(boolean firstEnabled) {
		this.firstEnabled = firstEnabled;
	}

	/**
	 * With false the last item gets no space after it: on the right in a horizontal list, below
	 * otherwise.
	 */
	public void setLastEnabled(boolean lastEnabled) {
		this.lastEnabled = lastEnabled;
	}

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
		int position = parent.getChildAdapterPosition(view);
		boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
				&& ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
		if (!firstEnabled && position == 0) {
			if (horizontal)
				outRect.left = 0;
			else
				outRect.top = 0;
		}
		if (!lastEnabled && position == state.getItemCount() - 1) {
			if (horizontal)
				outRect.right = 0;
			else
				outRect.bottom = 0;
		}
	}
}
