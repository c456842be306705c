/*
 * Sorts ItemInfo entries by ascending position; any other element type throws ClassCastException.
 */
package com.prisario.music.view.viewpager;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		ItemInfo llp = (ItemInfo) lhs;
		ItemInfo rlp = (ItemInfo) rhs;
		return llp.position - rlp.position;
	}
}
