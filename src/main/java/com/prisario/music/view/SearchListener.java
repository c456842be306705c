package com.prisario.music.view;

/**
 * Receives the query typed into a SearchView.
 */
public interface SearchListener {

    /**
     * Called on every text change, with "" when the text is cleared.
     */
    boolean onQueryTextChange(String query);

    /**
     * Called when the search icon or the keyboard's search action is used.
     */
    boolean onQueryTextSubmit(String query);
}
