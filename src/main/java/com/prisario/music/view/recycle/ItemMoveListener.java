package com.prisario.music.view.recycle;

/**
 * Reports that an item moved from one position to another.
 */
public interface ItemMoveListener {
	/**
	 * @param formPosition
	 *            原始位置
	 * @param toPosition
	 *            目标位置
	 */
	void onItemMove(int formPosition, int toPosition);
}
