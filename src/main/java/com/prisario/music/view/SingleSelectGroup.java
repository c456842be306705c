/*
 * A linear layout that turns every TextView and ImageView inside it, at any depth, into one
 * single-choice group. After inflation it collects those views in layout order and handles their
 * clicks. A listener may intercept a click; otherwise an unselected item becomes the only selected
 * one and the listener is told its index.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectGroup extends LinearLayout implements
		View.OnClickListener {
	private int selectedIndex = -1;
	private final List<View> items = new ArrayList<>();
	private SingleSelectListener listener;

	public SingleSelectGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Walks depth first: nested groups are searched but not added, so an item's index follows the
	 * layout order of the leaf views.
	 */
	private void collectItems(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); ++i) {
			View child = root.getChildAt(i);
			if (child instanceof ViewGroup) {
				collectItems((ViewGroup) child);
			} else if (child instanceof TextView || child instanceof ImageView) {
				child.setOnClickListener(this);
				items.add(child);
			}
		}
	}

	public void setListener(SingleSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Only changes the views' selected flags and never calls the listener; an index outside
	 * 0..size-1 clears every item.
	 */
	public void setSelectedIndex(int index) {
		if (selectedIndex != index) {
			selectedIndex = index;
			for (int i = 0; i < items.size(); ++i) {
				View item = items.get(i);
				item.setSelected(index == i);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		items.clear();
		collectItems(this);
	}

	@Override
	public void onClick(View v) {
		int index = -1;
		for (int i = 0; i < items.size(); ++i) {
			if (items.get(i) == v) {
				index = i;
				break;
			}
		}
		if (listener != null) {
			if (listener.interceptGroupItemClick(this, v, index)) {
				return;
			}
		}
		// Clicking the item that is already selected changes nothing and tells the listener
		// nothing.
		if (!v.isSelected()) {
			for (int i = 0; i < items.size(); ++i) {
				items.get(i).setSelected(i == index);
			}
			selectedIndex = index;
			if (listener != null) {
				listener.onGroupItemClick(this, v, index);
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < items.size(); ++i) {
			items.get(i).setEnabled(enabled);
		}
	}
}
