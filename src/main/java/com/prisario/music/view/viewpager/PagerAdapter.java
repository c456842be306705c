/*
 * Base page adapter that recycles view holders. instantiateItem takes a pooled holder or creates
 * one, sets its position, binds it, adds its view and marks it active. destroyItem undoes this: it
 * detaches the view and returns the holder to the pool. Subclasses supply the count, creation,
 * binding and an isItemChanged test.
 */
package com.prisario.music.view.viewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class PagerAdapter {

	private final DataSetObservable observable = new DataSetObservable();
	private DataSetObserver observer;

	private final List<PagerViewHolder> recycledViews = new LinkedList<>();
	private final List<PagerViewHolder> activeViews = new LinkedList<>();

	/**
	 * Returns the live pool list, not a copy.
	 */
	public List<PagerViewHolder> obtainCachedPages() {
		return recycledViews;
	}

	public List<PagerViewHolder> obtainPages() {
		return activeViews;
	}

	public abstract int getItemCount();

	public abstract void onBindViewHolder(PagerViewHolder object);

	public abstract PagerViewHolder onCreateViewHolder(int position);

	public abstract boolean isItemChanged(PagerViewHolder object);

	public void notifyDataSetChanged() {
		// The observer set through setObserver hears first, then the DataSetObservable's
		// observers.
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
		// onCreateViewHolder runs only when no holder is pooled. A reused holder may come from any earlier
		// position.
		if (!recycledViews.isEmpty())
			object = recycledViews.remove(0);
		else
			object = onCreateViewHolder(position);
		// The position is set before onBindViewHolder so that onBindViewHolder sees the new position.
		object.position = position;
		onBindViewHolder(object);
		// Pooled holders were detached in destroyItem, so their views have no parent when added
		// here.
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
