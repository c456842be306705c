package com.prisario.music.view.viewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class PagerAdapter {

	/**
	 * Observers registered here are notified after the pager's own observer.
	 */
	private final DataSetObservable observable = new DataSetObservable();
	private DataSetObserver observer;

	/**
	 * Holders leave activeViews for recycledViews on destroy and come back from its head on
	 * instantiate.
	 */
	private final List recycledViews = new LinkedList();
	private final List activeViews = new LinkedList();

	public List getRecycledViews() {
		return recycledViews;
	}

	public List getActiveViews() {
		return activeViews;
	}

	public abstract int getCount();

	public abstract void setupItem(PagerViewHolder object);

	public abstract PagerViewHolder createItem(int position);

	public abstract boolean isViewFromObject(PagerViewHolder object);

	public void notifyDataSetChanged() {
		synchronized (this) {
			if (this.observer != null)
				this.observer.onChanged();
		}
		this.observable.notifyChanged();
	}

	void setObserver(DataSetObserver observer) {
		synchronized (this) {
			this.observer = observer;
		}

	}

	public Object instantiateItem(ViewGroup container, int position) {
		final PagerViewHolder object;
		// createItem runs only when no holder is pooled. A reused holder may come from any earlier
		// position.
		if (!recycledViews.isEmpty())
			object = (PagerViewHolder) recycledViews.remove(0);
		else
			object = createItem(position);
		// The position is set before setupItem so that setupItem sees the new position.
		object.position = position;
		setupItem(object);
		container.addView(object.view);
		activeViews.add(object);
		return object;
	}

	public void destroyItem(ViewGroup container, Object object) {
		PagerViewHolder object1 = (PagerViewHolder) object;
		container.removeView(object1.view);
		activeViews.remove(object1);
		recycledViews.add(object1);
	}

}
