/*
 * Forwards RecyclerView.Adapter's three required callbacks, unchanged, to abstract methods of its
 * own: createHolder, bindHolder and getDataCount. Subclasses implement only those three and work
 * with the single BaseViewHolder type.
 */
package com.prisario.music.view;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter whose subclasses only create and bind BaseViewHolders and count their data.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public abstract BaseViewHolder createHolder(ViewGroup parent, int viewType);

    public abstract void bindHolder(BaseViewHolder holder, int position);

    public abstract int getDataCount();

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }
}
