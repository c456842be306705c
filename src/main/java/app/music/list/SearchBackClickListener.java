package app.music.list;

import android.view.View;

/**
 * The back button returns through the search fragment's goBack.
 */
class SearchBackClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchBackClickListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.goBack();
    }
}
