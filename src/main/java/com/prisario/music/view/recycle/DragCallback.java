/*
 * ItemTouchHelper callback for drag-to-reorder, with swiping off. getMovementFlags decides for
 * each holder whether and in which directions it may move. Each accepted move goes to an
 * ItemMoveListener adapter in onMove and is then announced through notifyItemMoved in onMoved.
 * View holders that implement DragStateListener hear when their drag starts and ends.
 */
package com.prisario.music.view.recycle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DragCallback extends ItemTouchHelper.Callback {
	/**
	 * True lets ItemTouchHelper start a drag on long press; setLongPressDragEnabled(false) turns
	 * that off.
	 */
	private boolean longPressDragEnabled = true;
	private DragFilter filter;

	public DragCallback(DragFilter filter) {
		this.filter = filter;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return longPressDragEnabled;
	}

	public void setLongPressDragEnabled(boolean longPressDragEnabled) {
		this.longPressDragEnabled = longPressDragEnabled;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// A refused position gets no flags, so that item cannot move; without a filter every item
		// may move.
		if (filter != null && !filter.canDrag(viewHolder.getAdapterPosition())) {
			return 0;
		}
		int dragFlags;
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// Grids allow moves in four directions; other layout managers allow only up and down.
		if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
			dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
		} else {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		}
		// drag flags for the drag and idle states, no swipe flags
		return dragFlags << 16 | dragFlags;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// An adapter that implements ItemMoveListener moves its data; onMoved then notifies it.
		if (recyclerView.getAdapter() instanceof ItemMoveListener) {
			((ItemMoveListener) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
		}
		// Returning true makes ItemTouchHelper call onMoved, even when the adapter moved no data.
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// A holder that implements DragStateListener is told when its drag starts.
		if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof DragStateListener) {
			((DragStateListener) viewHolder).onDragStart();
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
		super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
		// Notifies with the holders' adapter positions read after super.onMoved, not with the
		// fromPos and toPos arguments.
		recyclerView.getAdapter().notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		if (viewHolder instanceof DragStateListener) {
			((DragStateListener) viewHolder).onDragEnd();
		}
		super.clearView(recyclerView, viewHolder);
	}
}
